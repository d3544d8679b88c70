/*
 * Gives access to a layout's dimension element and timing element.
 */
package app.model.layout;

public interface Layout {
    public Sizeable getDimension();
    public Timed getTiming();
}
