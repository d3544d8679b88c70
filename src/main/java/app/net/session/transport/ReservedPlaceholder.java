/*
 * Empty package-private class; ErrorListener's constructor takes it as a parameter type.
 */
package app.net.session.transport;

class ReservedPlaceholder {

}
