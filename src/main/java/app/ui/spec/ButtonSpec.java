/*
 * Declares a button spec as a shape spec with flags that also carries label text.
 */
package app.ui.spec;

public interface ButtonSpec extends ShapeFlagSpec, LabelSpec {

}
