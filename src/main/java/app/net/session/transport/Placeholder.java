/*
 * Empty package-private class; CounterListener's constructor takes it as a parameter type.
 */
package app.net.session.transport;

class Placeholder {

}
