/*
 * A Factory implementation whose constructor accepts a parent Factory and stores no state.
 */
package app.factory;

public class DefaultFactory implements Factory {

    public DefaultFactory(Factory parent) {
    }
}
