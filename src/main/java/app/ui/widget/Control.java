package app.ui.widget;

/**
 * Models the behavior of an interactive presentation element.
 *
 */

public interface Control extends Widget { }
