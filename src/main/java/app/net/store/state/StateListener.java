/*
 * Declares the callback that receives a StateEvent telling whether a stage succeeded.
 */
package app.net.store.state;

public interface StateListener {

    public void onState(StateEvent event);
}
