/*
 * Reads JVM system properties to answer two questions: whether the running Java version is at
 * least a given one, and which platform family the OS name belongs to. parseVersion splits a
 * version string on dots and underscores into integer parts, and compareVersions walks those parts
 * in order. When a property lookup throws SecurityException, the methods return false or -1
 * instead of rethrowing.
 */
package app.util;

import java.util.StringTokenizer;
import java.util.Vector;

public class VersionChecker {
    /**
     * Strings de configuração.
     */
    private static String[] configStrings = new String[] { "Linux".intern(),
            "OS/2".intern(),
            "os.name".intern(),
            "Mac".intern(),
            "Windows".intern(),
            "java.version".intern()
    };

    /**
     * Verifica se a versão atual é igual ou superior à versão referenciada.
     *
     * @param version Versao.
     * @return <CODE>true</CODE> indica que a versão atual é igual ou superior à versão
     *         referenciada. <CODE>false</CODE> indica que a versão atual é inferior
     *         à versão referenciada.
     */
    public static boolean isCurrentVersionAtLeast(String version) {
        try {
            // configStrings[5] is the java.version property key.
            return compareVersions(System.getProperty(configStrings[5]), version);
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Identifica a plataforma atual.
     *
     * @return Valor numérico que identifica a plataforma utilizada.
     */
    public static int detectPlatform() {
        try {
            String platform = System.getProperty(configStrings[2]);

            // Names containing Windows or OS/2 give 0, names containing Linux or Mac give 1, and
            // any other name gives -1.
            if ((platform.indexOf(configStrings[4]) != -1) || (platform.indexOf(configStrings[1]) != -1)) {
                return 0;
            } else if ((platform.indexOf(configStrings[0]) != -1) || (platform.indexOf(configStrings[3]) != -1)) {
                return 1;
            }
        } catch (SecurityException e) {
            return -1;
        }

        return -1;
    }

    public static boolean compareVersions(String current, String required) {
        if ((current == null) || (required == null)) {
            return false;
        }

        int[] firstVersion = null, secondVersion = null;

        try {
            firstVersion = parseVersion(current);
            secondVersion = parseVersion(required);
        } catch (NumberFormatException e) {
            // A part that is not a number, such as "9-ea", makes parseInt throw, so the result is
            // false.
            return false;
        }

        // Only the leading parts that both versions have are compared; "1.8.0_201" becomes
        // [1,8,0,201] and "1.7" becomes [1,7], and at index 1, 8 > 7 gives true.
        int length = Math.min(firstVersion.length, secondVersion.length);

        for (int i = 0; i < length; i++) {
            if (firstVersion[i] > secondVersion[i]) {
                return true;
            }
            if (firstVersion[i] < secondVersion[i]) {
                return false;
            }
        }

        // All shared parts were equal, so the shorter version counts as equal: "1.8" against
        // "1.8.0_201" is true in either order.
        return true;
    }

    private static int[] parseVersion(final String version) throws NumberFormatException {
        Vector vector = new Vector();
        // StringTokenizer skips empty tokens, so "1..2" parses as [1,2].
        StringTokenizer outerTokenizer = new StringTokenizer(version, ".", false);

        while (outerTokenizer.hasMoreTokens()) {
            String token = outerTokenizer.nextToken();

            StringTokenizer innerTokenizer = new StringTokenizer(token, "_", false);

            while (innerTokenizer.hasMoreTokens()) {
                vector.addElement(innerTokenizer.nextToken());
            }
        }

        int[] array = new int[vector.size()];

        for (int i = 0; i < vector.size(); i++) {
            array[i] = Integer.parseInt((String) vector.elementAt(i));
        }

        return array;
    }
}
