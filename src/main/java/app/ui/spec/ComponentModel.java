/*
 * Gives access to one spec of each kind, from the root shape spec through to the toggle spec.
 */
package app.ui.spec;

public interface ComponentModel {

    public ShapeSpec       getRoot();
    public ShapeFlagSpec   getPanelSpec();
    public ButtonSpec      getTextSpec();
    public ValueSpec       getValueSpec();
    public ValueFlagSpec   getFlagSpec();
    public ToggleSpec      getToggleSpec();

}
