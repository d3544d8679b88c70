package app.ui;

import app.util.ChainedException;

/**
 * The <code>ComponentException</code> class represents exceptions
 * raised by the UI layer.
 *
 */

public class ComponentException extends ChainedException {

    /**
     * Constructs a component exception with no detail message and
     * no cause.
     *
     */
    public ComponentException() {
        // do nothing
    }

    /**
     * Constructs a component exception with <code>message</code> as
     * its detail message and no cause.
     *
     * @param  message String representing the detail message for
     *                 this exception.
     */
    public ComponentException(String message) {
        super(message);
    }

    /**
     * Constructs a component exception with <code>message</code> as
     * its detail message and <code>cause</code> as its cause.
     *
     * @param  message String representing the detail message for
     *                 this exception.
     * @param  cause Throwable representing the cause for this
     *               exception.
     */
    public ComponentException(String message, Throwable cause) {
        super(message, cause);
    }

}
