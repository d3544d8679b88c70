/*
 * Declares the callback that receives a DataEvent carrying a chunk of data bytes.
 */
package app.net.store.data;

public interface DataListener {

    public void onData(DataEvent event);
}
