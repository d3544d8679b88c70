/*
 * Exception the locators throw when a requested service has not been set.
 */
package app.locator;

import app.util.ChainedException;

public class ConfigException extends ChainedException {
    public ConfigException() {
        super();
    }
    public ConfigException(String message) {
        super(message);
    }
}
