/*
 * Builds the main Frame from a SelectionPanel and a ChatPanel. The SelectionPanel listens to all
 * three shared record tables, so every put or remove reaches the lists, and the ChatPanel listens
 * to the SelectionPanel. The frame itself handles every button's action: send, reply and font
 * changes go to the chat panel, and delete goes through a confirmation dialog. Static
 * package-level accessors expose the buttons and the reversed flag to other code in the package.
 */
package app.ui.chat;

import app.storage.TableRegistry;
import app.ui.widget.ActionButton;
import app.ui.widget.SelectionPanel;
import app.util.VersionChecker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The main window: the message lists beside the chat panel, and the buttons below.
 */
public class ButtonSet extends Frame implements ActionListener {

    final SelectionPanel selectionPanel;
    final ChatPanel chatPanel;

    private final ActionButton sendButton = new ActionButton("Send");
    private final ActionButton replyButton = new ActionButton("Reply");
    private final ActionButton closeButton = new ActionButton("Close");
    private final ActionButton deleteButton = new ActionButton("Delete");
    private final ActionButton exitButton = new ActionButton("Exit");
    private final ActionButton growButton = new ActionButton("A+");
    private final ActionButton shrinkButton = new ActionButton("A-");

    // Windows puts the buttons on the left, in the reverse order
    private final boolean reversed = VersionChecker.detectPlatform() == 0;

    public ButtonSet() {
        super("Program");
        // A single size object serves both panels and the frame's initial size.
        final Dimension size = new Dimension(640, 420);
        selectionPanel = new SelectionPanel(size, "Inbox", "Outbox");
        chatPanel = new ChatPanel(size);

        final TableRegistry registry = TableRegistry.getInstance();
        registry.getReceivedStore().addListener(selectionPanel);
        registry.getSavedStore().addListener(selectionPanel);
        registry.getOutboxStore().addListener(selectionPanel);
        // The chat panel receives the selection panel's events.
        selectionPanel.addPanelListener(chatPanel);

        sendButton.addActionListener(this);
        replyButton.addActionListener(this);
        closeButton.addActionListener(this);
        deleteButton.addActionListener(this);
        exitButton.addActionListener(this);
        growButton.addActionListener(this);
        shrinkButton.addActionListener(this);

        setLayout(new BorderLayout());
        add(selectionPanel, BorderLayout.WEST);
        add(chatPanel, BorderLayout.CENTER);
        add(new ButtonPanel(this, 7, reversed), BorderLayout.SOUTH);
        addWindowListener(new FrameCloseListener(this, this));
        setSize(size);
    }

    /**
     * Matches the event source by identity against each button; any other source is ignored.
     */
    public void actionPerformed(final ActionEvent event) {
        final Object source = event.getSource();
        if (source == sendButton) {
            chatPanel.sendMessage();
        } else if (source == replyButton) {
            chatPanel.echoLine();
        } else if (source == growButton) {
            chatPanel.growFont();
        } else if (source == shrinkButton) {
            chatPanel.shrinkFont();
        } else if (source == deleteButton) {
            deleteSelected();
        } else if (source == closeButton || source == exitButton) {
            setVisible(false);
        }
    }

    private void deleteSelected() {
        // Without a selection, nothing happens and no dialog opens.
        if (!selectionPanel.hasSelection()) {
            return;
        }
        final ChoiceDialog dialog = new ChoiceDialog(this, this, "Delete",
                "Delete the selected message?", "Yes", "No");
        // Modal, so setVisible blocks until the dialog is answered and getResult can be read right
        // after.
        dialog.setModal(true);
        dialog.setVisible(true);
        // Only the dialog's ok result removes the selection; any other result leaves it.
        if (dialog.getResult() == dialog.okResult) {
            selectionPanel.removeSelected();
        }
        // The dialog is disposed in either case to release its native resources.
        dialog.dispose();
    }

    /**
     * Accessors for the private buttons, for use by other classes in this package.
     */
    static ActionButton getSendButton(final ButtonSet buttons) {
        return buttons.sendButton;
    }

    static ActionButton getReplyButton(final ButtonSet buttons) {
        return buttons.replyButton;
    }

    static ActionButton getCloseButton(final ButtonSet buttons) {
        return buttons.closeButton;
    }

    static ActionButton getDeleteButton(final ButtonSet buttons) {
        return buttons.deleteButton;
    }

    static ActionButton getExitButton(final ButtonSet buttons) {
        return buttons.exitButton;
    }

    static ActionButton getGrowButton(final ButtonSet buttons) {
        return buttons.growButton;
    }

    static ActionButton getShrinkButton(final ButtonSet buttons) {
        return buttons.shrinkButton;
    }

    /**
     * True when VersionChecker.detectPlatform returned 0 at the time the frame was built.
     */
    static boolean isReversed(final ButtonSet buttons) {
        return buttons.reversed;
    }
}
