/*
 * A chat pane with a read-only display area for the latest received message, a send button and an
 * editable compose area below it. sendMessage encodes the compose text into a timestamped
 * ByteRecord and puts it in the shared outbox table, keyed by send time. onEvent receives
 * SlotEvents: code 300 shows an item and code 100 clears the display if that item is the one
 * shown. ModeManager decides the kind of text area: Swing areas in scroll panes when mode 1 is
 * supported, plain AWT areas otherwise. Font size changes always apply to both areas together.
 */
package app.ui.chat;

import app.storage.ByteRecord;
import app.storage.RecordTable;
import app.storage.Slot;
import app.storage.SlotEvent;
import app.storage.TableRegistry;
import app.storage.TimestampFormatter;
import app.storage.Transformer;
import app.settings.ModeManager;
import app.ui.widget.ActionButton;
import app.ui.widget.BorderStyle;

import app.event.Event;

import ext.ui.input.text.AwtTextArea;
import ext.ui.input.text.TextDisplay;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public class ChatPanel extends Panel implements Transformer, ActionListener, MouseMotionListener, FocusListener, KeyListener {

    private ActionButton sendButton;
    private TextDisplay displayArea;
    private TextDisplay editArea;
    /**
     * Holds the record last shown by a code-300 slot; code-100 items are compared against it to
     * decide whether to clear the display.
     */
    private ByteRecord lastMessage = null;
    boolean enabled = true;
    private Image sendButtonImage;
    private BorderStyle backgroundPainter;
    /**
     * Set by initAreas before layoutPanel reads it. True means AWT areas are in use and need no
     * scroll-pane wrapping.
     */
    private boolean plainMode = true;
    /**
     * These three tables are static, so all ChatPanels share them, and each new instance reassigns
     * them from the registry.
     */
    private static RecordTable receivedStore;
    private static RecordTable savedStore;
    private static RecordTable outboxStore;

    public ChatPanel(final Dimension size) {
        this(size, null);
    }

    public ChatPanel(final Dimension size, final Image sendButtonImage) {
        if (sendButtonImage != null) {
            this.sendButtonImage = sendButtonImage;
        }
        receivedStore = TableRegistry.getInstance().getReceivedStore();
        savedStore = TableRegistry.getInstance().getSavedStore();
        outboxStore = TableRegistry.getInstance().getOutboxStore();
        layoutPanel(size);
    }

    private void layoutPanel(final Dimension size) {
        // The panel takes 55 percent of the given width; for example, 800 wide gives 440.
        setSize((int) (size.width * 0.55), size.height);
        setLayout(new GridBagLayout());
        setBackground(Color.lightGray);
        // initAreas must run before the grid is built, because it creates both areas and sets
        // plainMode, which the wrapping choices below read.
        initAreas();

        // With no image, the button is a text button labelled from strings[1], in bold 12-point
        // type using the font name in strings[0].
        if (sendButtonImage == null) {
            sendButton = new ActionButton(strings[1]);
            sendButton.setFont(new Font(strings[0], Font.BOLD, 12));
        } else {
            sendButton = new ImageButton(this, sendButtonImage);
        }

        sendButton.setSize(new Dimension(100, 25));
        sendButton.addActionListener(this);

        final Insets insets = new Insets(2, 2, 2, 2);
        final Insets noInsets = new Insets(0, 0, 0, 0);
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // One constraints object is reused and changed between add calls, so every field changed
        // for one component must be reset before the next one. The display fills rows 0 to 3 and
        // stretches both ways. The send button sits on row 4 with no weight, so it keeps its
        // height. The edit area fills rows 6 to 9.
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = insets;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;

        // Swing areas are wrapped in a JScrollPane. AWT areas already carry their own vertical
        // scrollbar from createArea.
        final Component displayComponent = (plainMode) ? (Component) displayArea : ComponentWrapper.getInstance().wrapInScroll((Component) displayArea);
        add(displayComponent, gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.insets = noInsets;
        add(sendButton, gridBagConstraints);

        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = insets;

        final Component editComponent = (plainMode) ? (Component) editArea : ComponentWrapper.getInstance().wrapInScroll((Component) editArea);
        add(editComponent, gridBagConstraints);
    }

    private void initAreas() {

        ModeManager.getInstance();
        // When mode 1 is supported, both areas come from TextAreaFactory as Swing areas. Otherwise
        // createArea builds AWT ones.
        if (ModeManager.isSupportedMode(1)) {

            plainMode = false;
            final TextAreaFactory textAreaFactory = new TextAreaFactory();
            displayArea = textAreaFactory.createTextArea(false);
            editArea = textAreaFactory.createTextArea(true);

        } else {

            plainMode = true;
            displayArea = this.createArea(false);
            editArea = this.createArea(true);

        }

        ((Component) displayArea).addMouseMotionListener(this);
        ((Component) displayArea).addFocusListener(this);
        editArea.addKeyListener(this);
        final Font font = new Font(strings[2], Font.PLAIN, 12);
        displayArea.setFont(font);
        editArea.setFont(font);
    }

    /**
     * Quotes the displayed message into the editor. The strings[3] prefix, the display text and a
     * newline are inserted at the start of the edit area, then the caret is moved there. If the
     * display area is empty, nothing happens.
     */
    public void echoLine() {
        if (displayArea.getText().length() > 0) {

            final StringBuffer sb = new StringBuffer();
            sb.append(strings[3]).append(displayArea.getText()).append("\n");
            editArea.insert(sb.toString(), 0);
            editArea.requestFocus();
            editArea.setCaretPosition(0);
            validate();
        }
    }

    /**
     * An empty edit area sends nothing. The same millisecond value both timestamps the record and
     * becomes its outbox key. applyTimestamp returns the record that is actually stored.
     */
    public void sendMessage() {
        if (editArea.getText().length() > 0) {
            ByteRecord message = new ByteRecord();
            final long currentTimeMillis = new Date().getTime();
            final TimestampFormatter timestampFormatter = new TimestampFormatter();
            message.setTimestamp(currentTimeMillis);
            message = timestampFormatter.applyTimestamp(message);

            // Preferred charset first, then the second one, then the platform default.
            try {
                message.setData(editArea.getText().getBytes(strings[5]));
            } catch (final UnsupportedEncodingException unsupportedEncodingException) {
                try {
                    message.setData(editArea.getText().getBytes(strings[4]));
                } catch (final UnsupportedEncodingException ex) {
                    message.setData(editArea.getText().getBytes());
                }
            }
            outboxStore.put(new Long(currentTimeMillis), message);
            // The edit area is cleared only after the record has been put in the outbox.
            editArea.setText("");
        }
    }

    /**
     * Clears the display only when the given item equals the last message shown. If no message has
     * been shown yet, it does nothing.
     */
    private void clearIfMatches(final ByteRecord byteRecord) {

        if (lastMessage != null) {

            try {
                if (lastMessage.equals(byteRecord)) {
                    displayArea.setText("");
                }
            } catch (NullPointerException ex) {
            }

        }
    }

    /**
     * Font size has a floor of 2: size 3 becomes 2, and size 2 stays at 2. The new font is based
     * on the display area's font and applied to both areas. validate runs even when the size is
     * unchanged.
     */
    public void shrinkFont() {
        final Font displayAreaFont = displayArea.getFont();
        int fontSize = displayAreaFont.getSize();
        if (fontSize > 2) {
            --fontSize;
            final Font font = new Font(displayAreaFont.getName(), displayAreaFont.getStyle(), fontSize);
            displayArea.setFont(font);
            editArea.setFont(font);
        }
        validate();
    }

    /**
     * Unlike shrinkFont, there is no upper limit here: each call adds one point to the display
     * font and applies it to both areas.
     */
    public void growFont() {
        final Font displayAreaFont = displayArea.getFont();
        int fontSize = displayAreaFont.getSize();
        ++fontSize;
        final Font font = new Font(displayAreaFont.getName(), displayAreaFont.getStyle(), fontSize);
        displayArea.setFont(font);
        editArea.setFont(font);
        validate();
    }

    @Override
    public void onEvent(final Event event) {
        if (event instanceof SlotEvent) {
            this.handlePacket((SlotEvent) event);
        }
    }

    /**
     * The two checks are independent. Code 300 records and shows the item, code 100 may clear it,
     * and any other code is ignored.
     */
    private void handlePacket(final SlotEvent slotEvent) {
        final Slot slot = slotEvent.getSlot();
        if (slot.getCode() == 300) {
            lastMessage = slot.getItem();
            showMessage(lastMessage);
        }
        if (slot.getCode() == 100) {
            clearIfMatches(slot.getItem());
        }
    }

    /**
     * Decoding tries the charset in strings[5], then the one in strings[4], then the platform
     * default, in the same order as sendMessage. The caret is reset to 0 so the start of the
     * message is in view.
     */
    private void showMessage(final ByteRecord byteRecord) {
        try {
            displayArea.setText(new String(byteRecord.getData(), strings[5]));
        } catch (UnsupportedEncodingException e) {
            try {
                displayArea.setText(new String(byteRecord.getData(), strings[4]));
            } catch (UnsupportedEncodingException ex) {
                displayArea.setText(new String(byteRecord.getData()));
            }
        }
        displayArea.setCaretPosition(0);
        validate();
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        if (event.getSource() == sendButton) {
            this.sendMessage();
        }
    }

    /**
     * The background style is painted first, and super.paint then draws the child components over
     * it.
     */
    public void paint(final Graphics graphics) {
        final Dimension size = this.getSize();
        if (backgroundPainter != null) {
            backgroundPainter.paint(graphics, getBackground(), 0, 0, size.width, size.height);
        }
        super.paint(graphics);
        this.validate();
    }

    public void setBackgroundPainter(final BorderStyle backgroundPainter) {
        this.backgroundPainter = backgroundPainter;
    }

    /**
     * Returns the current size plus the painter's insets. For example, 440x300 with insets of 5 on
     * every side gives 450x310. With no painter, it returns just the current size.
     */
    public Dimension getPreferredSize() {
        final Dimension dimension = new Dimension();
        dimension.width = this.getSize().width;
        dimension.height = this.getSize().height;
        int width = 0;
        int height = 0;
        if (backgroundPainter != null) {
            final Insets insets = backgroundPainter.getInsets();
            width = insets.left + insets.right;
            height = insets.top + insets.bottom;
        }
        dimension.width += width;
        dimension.height += height;
        return dimension;
    }

    /**
     * A drag in the display area snaps its caret back to the start.
     */
    @Override
    public void mouseDragged(final MouseEvent event) {
        if (event.getSource() == displayArea) {
            displayArea.setCaretPosition(0);
        }
    }

    @Override
    public void mouseMoved(final MouseEvent mouseEvent) {
    }

    /**
     * Focus that lands on the display area is handed to the editor, so typing always goes into the
     * compose area.
     */
    @Override
    public void focusGained(final FocusEvent focusEvent) {
        if (focusEvent.getSource() == displayArea) {
            editArea.requestFocus();
            validate();
        }
    }

    @Override
    public void focusLost(final FocusEvent focusEvent) {
    }

    /**
     * Builds an AWT text area 5 rows by 5 columns with only a vertical scrollbar; the grid
     * stretches it to fill its cell.
     */
    private TextDisplay createArea(final boolean editable) {
        final AwtTextArea textArea = new AwtTextArea("", 5, 5, TextArea.SCROLLBARS_VERTICAL_ONLY);
        textArea.setEditable(editable);
        return textArea;
    }

    @Override
    public void keyPressed(final KeyEvent keyEvent) {
    }

    @Override
    public void keyReleased(final KeyEvent keyEvent) {
    }

    /**
     * Each character typed in the editor triggers a re-layout.
     */
    @Override
    public void keyTyped(final KeyEvent keyEvent) {
        if (keyEvent.getSource() == editArea) {
            this.validate();
        }
    }

    /**
     * Strings used by this panel, by index: 0 is the send-button font name, 1 the send label, 2
     * the font name for both areas, 3 the echo prefix, 4 the fallback charset and 5 the preferred
     * charset.
     */
    private static String[] strings = new String[6];

    static {
        strings[0] = "".intern();
        strings[1] = "Send".intern();
        strings[2] = "".intern();
        strings[3] = "".intern();
        strings[4] = "".intern();
        strings[5] = "".intern();
    }
}
