/*
 * Logs disconnect events of receiving connections through the logger BaseConnection shares,
 * choosing the log level by event type. Message texts come from a table decoded when the class
 * loads.
 */
package app.net.session.transport;

import app.event.BaseEvent;
import app.event.DisconnectEvent;
import app.event.EventListener;

class ErrorListener implements EventListener {

    public void onEvent(BaseEvent e) {

        // No logger exists until some BaseConnection has been built, so events before that are
        // dropped.
        if (BaseConnection.getLogger() == null) {
            return;
        }

        if (!(e instanceof DisconnectEvent)) {
            return;
        }

        int type = e.getType();

        Object payload = e.getPayload();

        // Types 15 and 14 log at info, 12 at warn, and 13 at error with the payload appended via
        // String.valueOf, so a null payload prints as null; other types log nothing.
        switch (type) {
            case 15:

                BaseConnection.getLogger().info(strings[2]);

                break;

            case 12:

                BaseConnection.getLogger().warn(strings[1]);

                break;

            case 14:

                BaseConnection.getLogger().info(strings[3]);

                break;

            case 13:

                BaseConnection.getLogger().error(new StringBuffer().append(strings[0]).append(payload).toString());

                break;

        }

    }

    private final BaseConnection owner;

    private ErrorListener(BaseConnection owner) {

        this.owner = owner;

    }

    ErrorListener(BaseConnection owner, ReservedPlaceholder marker) {

        this(owner);

    }

    private static String[] strings = { decode(""), decode(""), decode(""), decode("") };

    // Decodes an entry of the obfuscated string table

    private static String decode(String s) {

        // XORs each character with one of five keys chosen by index modulo 5 and interns the
        // result.
        char[] cs = s.toCharArray();

        for (int i = 0; i < cs.length; i++) {

            int key;

            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 50;
                    break;
            }

            cs[i] = (char)(cs[i] ^ key);

        }

        return new String(cs).intern();

    }

}
