/*
 * Key listener for the Cancel button: typing Enter records the dialog's cancelResult and hides it,
 * just as a click on Cancel does.
 */
package app.ui.chat;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterCancelListener extends KeyAdapter {

    private final ChoiceDialog dialog;

    EnterCancelListener(final ChoiceDialog dialog) {

        this.dialog = dialog;

    }

    public void keyTyped(final KeyEvent ke) {

        if ((ke.getKeyChar()) == '\n') {

            ChoiceDialog.setResult(dialog, dialog.cancelResult);
            ChoiceDialog.getDialog(dialog).setVisible(false);

        }
    }

}
