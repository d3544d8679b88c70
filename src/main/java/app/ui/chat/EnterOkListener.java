/*
 * Key listener for the OK button: typing Enter records the dialog's okResult and hides it, just as
 * a click on OK does.
 */
package app.ui.chat;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterOkListener extends KeyAdapter {

    private final ChoiceDialog dialog;

    EnterOkListener(final ChoiceDialog dialog) {

        this.dialog = dialog;

    }

    public void keyTyped(final KeyEvent ke) {

        if ((ke.getKeyChar()) == '\n') {

            ChoiceDialog.setResult(dialog, dialog.okResult);
            ChoiceDialog.getDialog(dialog).setVisible(false);

        }

    }

}
