/*
 * Layout element whose delay in milliseconds can be set.
 */
package app.model.layout;

public interface Timed extends Element {
    public void setDelay(long millis);
    public boolean equals(Object o);
    public String toString();
}
