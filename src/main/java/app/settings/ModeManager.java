package app.settings;

import app.util.VersionChecker;

/**
 * Tells which display modes this runtime supports: mode 1, Swing text areas, from Java 1.2 on.
 */
public class ModeManager {

    private static ModeManager instance = new ModeManager();

    public static ModeManager getInstance() {
        return instance;
    }

    /**
     * Only mode 1 can be supported, and only when VersionChecker reports at least 1.2.
     */
    public static boolean isSupportedMode(int mode) {
        if (mode == 1) {
            return VersionChecker.isCurrentVersionAtLeast("1.2");
        }
        return false;
    }
}
