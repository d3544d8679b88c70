/*
 * A focusable button built on ImageButton that tells registered ActionListeners when a press ends.
 * The constructor installs three border styles: an outlined type-3 bevel for state 0, a plain
 * type-3 bevel for state 1 and a type-2 bevel for hover state 3. It also registers itself for
 * focus events and attaches a KeyNavigator. A press switches to state 0 with a shadow fill, and a
 * release returns to state 1 with a light gray fill, then fires one ACTION_PERFORMED event
 * carrying the shared decodedCommand string. Gaining focus moves to state 0 and losing it to state
 * 1, each with a repaint.
 */
package app.ui.widget;

import java.awt.Color;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class ActionButton extends ImageButton implements FocusListener {

	/**
	 * Listeners are called in the order they were added, and a listener added twice is called
	 * twice.
	 */
	private Vector listeners = new Vector();

	public ActionButton() {
		this(null,null);
	}

	public ActionButton(String text) {
		this(null,text);
	}

	public ActionButton(Image image) {
		this(image,null);
	}

	public ActionButton(Image image,String text) {
		super(image,text);
		setFocusStyle(createFocusedStyle());
		setNormalStyle(createSunkenStyle());
		setHoverStyle(createRaisedStyle());
		addFocusListener(this);
		addKeyListener(new KeyNavigator(this));
	}

	/**
	 * Returning true lets keyboard focus traversal stop on this Canvas, which the focusGained and
	 * focusLost handlers below depend on.
	 */
	public boolean isFocusTraversable() {
		return true;
	}

	public void addActionListener(ActionListener listener) {
		listeners.addElement(listener);
	}

	public void mousePressed(MouseEvent event) {
		// setState skips its own repaint here because setBackground repaints, so the border and
		// the darker fill appear in a single repaint.
		setState(0,false);
		setBackground(new Color(SystemColor.controlShadow.getRGB()));
	}

	public void mouseReleased(MouseEvent event) {
		setState(1,false);
		setBackground(Color.lightGray);
		// No pointer-position check is made, so every release fires exactly one event.
		fireActionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,decodedCommand));
	}

	private void fireActionPerformed(ActionEvent event) {
		// The size is read again on each pass, so a listener added during dispatch is also called
		// in the same round.
		for(int index=0;index<listeners.size();index++) {
			((ActionListener)listeners.elementAt(index)).actionPerformed(event);
		}
	}

	private BorderStyle createFocusedStyle() {
		// Same bevel as the style built below for state 1, with an outline added so focus stands
		// out.
		BorderStyle focused = new BorderStyle();
		focused.setBorderType(3);
		focused.setOutlined(true);
		focused.setColor(new Color(SystemColor.inactiveCaptionBorder.getRGB()));
		focused.setBorderWidth(2);
		return focused;
	}

	private BorderStyle createSunkenStyle() {
		BorderStyle sunken = new BorderStyle();
		sunken.setBorderType(3);
		sunken.setColor(new Color(SystemColor.inactiveCaptionBorder.getRGB()));
		sunken.setBorderWidth(2);
		return sunken;
	}

	private BorderStyle createRaisedStyle() {
		BorderStyle raised = new BorderStyle();
		raised.setBorderType(2);
		raised.setColor(new Color(SystemColor.inactiveCaptionBorder.getRGB()));
		raised.setBorderWidth(2);
		return raised;
	}

	public void focusLost(FocusEvent event) {
		changeState(1);
	}

	public void focusGained(FocusEvent event) {
		changeState(0);
	}
	/**
	 * Static and shared by every instance; the initializer below assigns it once, before any
	 * button exists.
	 */
	private static String decodedCommand;
	// XOR-decodes the string constant with a five-value key
	static {
		String channel = "";
		char[] encyptedChars = channel.toCharArray();
		for(int index = 0; index < encyptedChars.length; index++)
		{
			int val = 0;
			int bInfo = index % 5;
			switch (bInfo)
			{
			case 0:
				val = 50;
				break;
			case 1:
				val = 63;
				break;
			case 2:
				val = 46;
				break;
			case 3:
				val = 47;
				break;
			default:
				val = 1;
				break;
			}
			encyptedChars[index] = (char)(encyptedChars[index] ^ val);
		}
		decodedCommand = new String(encyptedChars).intern();
	}
}
