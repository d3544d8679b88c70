/*
 * Empty package-private class declaring no fields, methods or constructors.
 */
package app.net.session.transport;

class EmptyPlaceholder {

}
