/*
 * Layout element whose width and height can be set.
 */
package app.model.layout;

public interface Sizeable extends Element {
    public void setWidth(int w);
    public void setHeight(int h);
    public boolean equals(Object o);
    public String toString();
}
