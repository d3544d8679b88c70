/*
 * Value spec with flags and an alternate Labelled that also carries label text.
 */
package app.ui.spec;

public interface ToggleSpec extends ValueFlagSpec, LabelSpec {

}
