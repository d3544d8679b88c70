package app.ui.widget;

/**
 * Marks a presentation element that toggles between a primary
 * and an alternate look.
 *
 */

public interface Pane extends Widget { }
