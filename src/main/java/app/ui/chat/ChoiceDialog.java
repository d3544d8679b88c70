/*
 * A prompt dialog: the prompt text sits above OK and Cancel buttons, and the dialog is centred on
 * the screen. A click or an Enter key on a button records okResult (1) or cancelResult (2) and
 * hides the dialog. Closing the window only hides it, so the result stays 0 if neither button was
 * chosen. The key and window listeners reach the dialog's state through the static getDialog and
 * setResult accessors.
 */
package app.ui.chat;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.ui.widget.ActionButton;
import app.ui.widget.TextLabel;

class ChoiceDialog extends Dialog implements ActionListener {

    private String prompt;
    private String okText;
    private String cancelText;
    public int okResult;
    public int cancelResult;
    private Dialog dialog;
    private ActionButton okButton;
    private ActionButton cancelButton;
    private int result;
    private final ButtonSet buttonSet;

    public ChoiceDialog(
            final ButtonSet buttonSet,
            final Frame frame,
            final String title,
            final String prompt,
            final String okLabel,
            final String cancelLabel) {

        super(frame, title);

        this.buttonSet = buttonSet;

        okResult = 1;
        cancelResult = 2;
        result = 0;
        // Any null label falls back to its entry in the strings table.
        this.prompt = ((prompt != null) ? prompt : (strings[2]));
        okText = ((okLabel != null) ? okLabel : (strings[0]));
        this.cancelText = ((cancelLabel != null) ? cancelLabel : (strings[1]));
        dialog = this;
        setLayout(new GridLayout(2, 1));

        buildLayout();

        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final Dimension size = getSize();

        // Centres the dialog on the screen: a 230x150 dialog on a 1920x1080 screen is placed at
        // (845, 465).
        setBounds((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2, size.width, size.height);

        addWindowListener(new DialogCloseListener(this));

    }

    private void buildLayout() {

        final Dimension buttonSize = new Dimension(90, 25);

        okButton = new ActionButton(okText);
        cancelButton = new ActionButton(cancelText);

        okButton.addActionListener(this);
        okButton.setSize(buttonSize);
        okButton.addKeyListener(new EnterOkListener(this));
        cancelButton.addKeyListener(new EnterCancelListener(this));
        cancelButton.addActionListener(this);
        cancelButton.setSize(buttonSize);


        final Panel panel = new Panel(new FlowLayout());
        panel.add(okButton);
        panel.add(cancelButton);

        // The width is the prompt's pixel width if that exceeds two button widths (180), else 180,
        // plus a 50-pixel margin. For example, a 120-pixel prompt gives a dialog 230 wide.
        final FontMetrics fontMetrics = getFontMetrics(getFont());
        final int promptWidth = fontMetrics.stringWidth(prompt);
        final int dialogWidth = (promptWidth > buttonSize.getWidth() * 2.0) ? promptWidth : ((int) (buttonSize.getWidth() * 2.0));
        setSize(dialogWidth + 50, 150);

        add(new TextLabel(prompt));
        add(panel);
        // Cancel asks for focus, so an Enter pressed before any other input goes to
        // EnterCancelListener.
        cancelButton.requestFocus();
    }

    public void actionPerformed(final ActionEvent event) {

        if (event.getSource() == cancelButton) {

            result = cancelResult;
            setVisible(false);
        }
        if (event.getSource() == okButton) {

            result = okResult;
            setVisible(false);
        }
    }

    /**
     * Returns 0 until a button or Enter key sets okResult or cancelResult.
     */
    public int getResult() {

        return result;

    }

    /**
     * @return the dialog
     */
    static Dialog getDialog(final ChoiceDialog dialog) {
        return dialog.dialog;
    }

    /**
     * @param result the result to set
     */
    static int setResult(final ChoiceDialog dialog, final int result) {
        return dialog.result = result;
    }

    /**
     * Default texts by index: 0 is the OK label, 1 the Cancel label and 2 the prompt.
     */
    private static String[] strings = new String[3];

    static {

        strings[0] = "".intern();
        strings[1] = "".intern();
        strings[2] = "".intern();

    }

}
