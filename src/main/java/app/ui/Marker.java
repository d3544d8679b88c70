package app.ui;

/**
 * Marks a UI component. In addition to any other implemented
 * interfaces, this interface implies that an implementing object is a
 * component in a UI "part" of an application.
 *
 */

public interface Marker { }
