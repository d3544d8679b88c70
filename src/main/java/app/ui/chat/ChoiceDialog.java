package app.ui.chat;

import java.awt.Component;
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
import java.awt.event.KeyListener;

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
            final String okButton,
            final String cancelButton) {

        super(frame, title);

        this.buttonSet = buttonSet;

        okResult = 1;
        cancelResult = 2;
        result = 0;
        this.prompt = ((prompt != null) ? prompt : (strings[2]));
        okText = ((okButton != null) ? okButton : (strings[0]));
        this.cancelText = ((cancelButton != null) ? cancelButton : (strings[1]));
        dialog = this;
        setLayout(new GridLayout(2, 1));

        buildLayout();

        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        final Dimension size = getSize();

        setBounds((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2, size.width, size.height);

        addWindowListener(new DialogCloseListener(this));

    }

    private void buildLayout() {

        final Dimension panelSize = new Dimension(90, 25);

        okButton = new ActionButton(okText);
        cancelButton = new ActionButton(cancelText);

        okButton.addActionListener((ActionListener) this);
        okButton.setSize(panelSize);
        okButton.addKeyListener((KeyListener) new EnterOkListener(this));
        cancelButton.addKeyListener((KeyListener) new EnterCancelListener(this));
        cancelButton.addActionListener((ActionListener) this);
        cancelButton.setSize(panelSize);


        final Panel panel = new Panel(new FlowLayout());
        panel.add((Component) okButton);
        panel.add((Component) cancelButton);

        final FontMetrics fontMetrics = getFontMetrics(getFont());
        final int n2 = fontMetrics.stringWidth(prompt);
        final int n3 = (n2 > panelSize.getWidth() * 2.0) ? n2 : ((int) (panelSize.getWidth() * 2.0));
        setSize(n3 + 50, 150);

        add((Component) new TextLabel(prompt));
        add((Component) panel);
        cancelButton.requestFocus();
    }

    public void actionPerformed(final ActionEvent ke) {

        if (ke.getSource() == cancelButton) {

            result = cancelResult;
            setVisible(false);
        }
        if (ke.getSource() == okButton) {

            result = okResult;
            setVisible(false);
        }
    }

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

    private static String[] strings = new String[3];

    static {

        strings[0] = "".intern();
        strings[1] = "".intern();
        strings[2] = "".intern();

    }

}
