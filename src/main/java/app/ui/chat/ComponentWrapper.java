/*
 * Shared single instance that puts a component inside a Swing scroll pane. The pane scrolls
 * vertically as needed and never horizontally.
 */
package app.ui.chat;

import java.awt.Component;

import javax.swing.JScrollPane;

public class ComponentWrapper {

    private static ComponentWrapper instance = new ComponentWrapper();

    public static ComponentWrapper getInstance() {
        return instance;
    }

    public Component wrapInScroll(final Component component) {
        final JScrollPane scrollPane = new JScrollPane(component, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The pane's preferred size is copied from the component's current size, so wrapping does
        // not change the requested space.
        scrollPane.setPreferredSize(component.getSize());
        return scrollPane;
    }
}
