/*
 * Shape spec that adds enabled and checked flags and an alternate Sheet.
 */
package app.ui.spec;

import app.render.api.Sheet;

public interface ShapeFlagSpec extends ShapeSpec, FlagSpec {

    public void  setAltSheet(Sheet _shape);
    public Sheet getAltSheet();

}
