/*
 * Declares Factory, an interface with no methods, which DefaultFactory implements.
 */
package app.factory;

public interface Factory {
}
