/*
 * Stand-in for the outside logging library: a named logger that hands on to java.util.logging.
 */
package lib.core.logging;

import java.util.logging.Level;

public class Logger {

    private java.util.logging.Logger logger;

    public Logger(String name) {
        logger = java.util.logging.Logger.getLogger(name);
    }

    public void debug(String message) {
        logger.fine(message);
    }

    public void debug(String message, Throwable cause) {
        logger.log(Level.FINE, message, cause);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void warn(String message) {
        logger.warning(message);
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(String message, Throwable cause) {
        logger.log(Level.SEVERE, message, cause);
    }
}
