/*
 * Hides a ChoiceDialog when the user closes its window. The recorded result is left unchanged.
 */
package app.ui.chat;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter {

    private final ChoiceDialog dialog;

    DialogCloseListener(final ChoiceDialog dialog) {

        this.dialog = dialog;

    }

    public void windowClosing(final WindowEvent we) {

        ChoiceDialog.getDialog(dialog).hide();

        return;

    }

}
