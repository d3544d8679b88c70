/*
 * A Canvas that draws an optional image followed by optional text inside a border chosen by its
 * current state. The styles array holds one BorderStyle per state, and the constructor fills all
 * four slots with one borderless default that subclasses may replace. paint renders into an
 * off-screen image: it fills the background, draws the current state's border, then places the
 * image and text within that border's insets by the alignment. The image is registered with a
 * MediaTracker under ID 0, and paint waits for it to load. Mouse entry and exit switch to the
 * hover and normal states, and enable and disable select the normal and disabled states.
 */
package app.ui.widget;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ImageButton extends Canvas implements MouseListener {

	// indexed by state: 0 pressed/focused, 1 normal, 2 disabled, 3 hover
	protected BorderStyle[] styles;
	/**
	 * This fill color is kept apart from the component background: the setBackground override
	 * stores only here, while getBackground still feeds the border color.
	 */
	private Color backgroundColor;
	private Image image = null;
	private String text = null;
	private MediaTracker tracker = null;
	/**
	 * Field initializers run after the static initializer, so decodedText is already assigned when
	 * this font is created.
	 */
	private Font labelFont = new Font(decodedText,Font.BOLD,12);
	// 1: right, 2: left, 3: centered
	private int alignment = 3;
	private int state = 1;

	public ImageButton() {
		this(null,null);
	}

	public ImageButton(String text) {
		this(null,text);
	}

	public ImageButton(Image image) {
		this(image,null);
	}

	public ImageButton(Image image,String text) {
		// The array must exist before setStyles, which writes every slot.
		styles = new BorderStyle[4];
		tracker = new MediaTracker(this);
		setStyles(createDefaultStyle());
		this.image = image;
		if(this.image != null) {
			loadImage(image);
		}
		this.text = text;
		// A default size until a layout manager resizes the button.
		setSize(50,25);
		setFont(labelFont);
		addMouseListener(this);
	}

	private void loadImage(Image image) {
		this.image = image;
		tracker.addImage(image, 0);
		// Passing true starts loading without blocking; paint waits for completion later.
		tracker.checkID(0,true);
		repaint();
	}

	public void setText(String text) {
		this.text = text;
		// invalidate makes the layout ask again for the preferred size, which depends on the text
		// width.
		invalidate();
		repaint();
	}

	public void setFocusStyle(BorderStyle style) {
		styles[0] = style;
	}

	public void setNormalStyle(BorderStyle style) {
		styles[1] = style;
	}

	public void setHoverStyle(BorderStyle style) {
		styles[3] = style;
	}

	public void setStyles(BorderStyle style) {
		setFocusStyle(style);
		setNormalStyle(style);
		setHoverStyle(style);
		// Slot 2, the disabled state, has no setter of its own and is filled only here.
		styles[2] = style;
		repaint();
	}

	public void enable() {
		changeState(1);
		// The state changes before the superclass call, so the repaint already shows the new
		// border.
		super.enable();
	}

	public void disable() {
		changeState(2);
		super.disable();
	}

	public void paint(Graphics g) {
		Dimension size = getSize();
		if(size.width>0 && size.height>0) {
			// draw into an off-screen buffer, then copy it in one go
			Image buffer = createImage(size.width,size.height);
			// createImage returns null while the component is not displayable, so nothing is
			// painted then.
			if (buffer == null)
				return;
			Graphics target = buffer.getGraphics();
			if(backgroundColor != null) {
				target.setColor(backgroundColor);
				target.fillRect(0,0,size.width,size.height);
			}
			// The component background, not backgroundColor, is passed on, so a border with no
			// color derives its color from it.
			styles[state].paint(target,getBackground(),0,0,size.width,size.height);
			try {
				if(image != null && !tracker.checkID(0))
					tracker.waitForID(0);
				int iw = 0;
				int ih = 0;
				int lw = 0;
				int lh = 0;
				int x = 0;
				int y = 0;
				Insets insets = styles[state].getInsets();
				// A failed image load leaves out both image and text, but the border still
				// appears. Without an image, ID 0 holds nothing and reports no error.
				if(!tracker.isErrorID(0)) {
					if(image != null) {
						iw = image.getWidth(this);
						ih = image.getHeight(this);
					}
					if(text != null) {
						lw = textWidth(text);
						lh = getFontMetrics(getFont()).getHeight();
					}
					switch(alignment) {
						case 1:
							x = (size.width-(insets.left+insets.right)-(lw+iw))-insets.right;
							break;
						case 2:
							x = insets.left;
							break;
						case 3:
							// For example, width 100 with 2-pixel insets and 40 pixels of content
							// gives x = 2 + (96 - 40) / 2 = 30, so the content spans 30 to 70.
							x = insets.left+(size.width-(insets.left+insets.right)-(lw+iw))/2;
							break;
					}
					if(image != null) {
						// The image is centered vertically within the inner height.
						y = insets.top + (size.height-(insets.top+insets.bottom)-ih)/2;
						target.drawImage(image,x,y,this);
					}
					if(text != null) {
						target.setColor(Color.black);
						// The baseline is derived from the inner height and the font height:
						// height 25 with 2-pixel insets and a 15-pixel font gives (21 + 15) / 2 =
						// 18. The text starts right after the image.
						y = ((size.height-(insets.top+insets.bottom))+lh)/2;
						target.drawString(text,x+iw,y);
					}
				}
				g.drawImage(buffer,0,0,null);
				target.dispose();
			} catch (InterruptedException e) {}
		}
	}

	public void setBackground(Color color) {
		// The superclass is not called, so the component background, and with it the border color
		// source, stays unchanged.
		backgroundColor = color;
		repaint();
	}

	public Dimension preferredSize() {
		Dimension size = getSize();
		Dimension updated = new Dimension(0,0);
		FontMetrics metrics;
		int iw = 0;
		int ih = 0;
		int lw = 0;
		int lh = 0;
		int maxBorder = 0;
		metrics = getFontMetrics(getFont());
		if(text != null) {
			lw = textWidth(text);
			lh = metrics.getHeight();
		}
		if(image != null) {
			iw = image.getWidth(this);
			ih = image.getHeight(this);
		}
		maxBorder = 0;
		for(int index=0;index<styles.length;index++) {
			if(styles[index] != null)
				maxBorder = Math.max(maxBorder,styles[index].getBorderWidth());
		}
		// The widest border among all four styles is added once, not per side, and the result
		// never falls below the current size; 30-pixel text with a width-2 border on a 50x25
		// button still returns 50x25.
		updated.width = (iw+lw) + maxBorder;
		updated.height = Math.max(lh,ih) + maxBorder;
		if(size.width > updated.width)
			updated.width = size.width;
		if(size.height > updated.height)
			updated.height = size.height;
		return updated;
	}

	private int textWidth(String text) {
		return getFontMetrics(getFont()).stringWidth(text);
	}

	private BorderStyle createDefaultStyle() {
		BorderStyle def = new BorderStyle();
		def.setBorderType(0);
		return def;
	}

	protected void changeState(int newState) {
		setState(newState,true);
	}

	/**
	 * paint indexes styles by this value, so it must be 0 to 3. Callers that pass false must
	 * repaint another way.
	 */
	protected void setState(int newState,boolean repaint) {
		if(state != newState) {
			state = newState;
		}
		if(repaint)
			repaint();
	}

	/**
	 * Left empty here; ActionButton overrides mousePressed and mouseReleased.
	 */
	public void mouseClicked(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
		changeState(3);
	}

	public void mouseExited(MouseEvent event) {
		changeState(1);
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}
	/**
	 * Static, assigned once by the initializer below and used as the label font name.
	 */
	private static String decodedText;
	// XOR-decodes the string constant with a five-value key
	static {
		String aInfo = "";
		char[] encyptedChars = aInfo.toCharArray();
		for(int index = 0; index < encyptedChars.length; index++)
		{
			int val = 0;
			int bInfo = index % 5;
			switch (bInfo)
			{
			case 0:
				val = 126;
				break;
			case 1:
				val = 103;
				break;
			case 2:
				val = 72;
				break;
			case 3:
				val = 51;
				break;
			default:
				val = 121;
				break;
			}
			encyptedChars[index] = (char)(encyptedChars[index] ^ val);
		}
		decodedText = new String(encyptedChars).intern();
	}
}
