/*
 * Resource spec that holds one Sheet, set and read through accessors.
 */
package app.ui.spec;

import app.render.api.Sheet;

public interface ShapeSpec extends ResourceSpec {

    public void  setSheet(Sheet _shape);
    public Sheet getSheet();

}
