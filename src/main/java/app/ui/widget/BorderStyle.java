/*
 * Describes and paints a component border: a type, a base color, padding, a width and an optional
 * dark outline. getInsets adds the width to each padding so callers can place content inside the
 * border, and paint draws into a given Graphics over a rectangle. When no color is set, the first
 * paint picks one from the border type and the caller's background and keeps it for later paints.
 * clone copies every field into a new instance.
 */
package app.ui.widget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

public class BorderStyle implements Cloneable {

	private Color color;
	// 0: none, 1: solid frame, 2 and 3: two-tone bevels with opposite shading
	private int borderType = 0;
	private int topPadding = 0;
	private int leftPadding = 0;
	private int bottomPadding = 0;
	private int rightPadding = 0;
	private int reservedFirst = 0;
	private int reservedSecond = 0;
	private int borderWidth = 0;
	private boolean outlined = false;

	public BorderStyle() {
		color = null;
	}

	public Object clone() {
		BorderStyle style = new BorderStyle();
		style.borderType = borderType;
		style.color = color;
		style.topPadding = topPadding;
		style.leftPadding = leftPadding;
		style.bottomPadding = bottomPadding;
		style.rightPadding = rightPadding;
		style.reservedFirst = reservedFirst;
		style.reservedSecond = reservedSecond;
		style.borderWidth = borderWidth;
		style.outlined = outlined;
		return style;
	}

	public void setBorderType(int type) {
		borderType = type;
	}

	public void setColor(Color color) {
		this.color = color;
	}
	
	public void setOutlined(boolean outlined) {
		this.outlined = outlined;
	}
	
	public void setBorderWidth(int borderWidth) {
		// Negative widths are clamped, so -3 is stored as 0 and the insets never fall below the
		// padding.
		this.borderWidth = Math.max(borderWidth,0);
	}
	
	public int getBorderWidth() {
		return borderWidth;
	}

	public Insets getInsets() {
		// For example, width 2 with zero padding gives Insets(2,2,2,2).
		int borderPadding = borderWidth;
		return new Insets(topPadding + borderPadding,
						  leftPadding + borderPadding,
						  bottomPadding + borderPadding,
						  rightPadding + borderPadding);
	}

	public void paint(Graphics target, Color background,int x, int y,int width,int height) {
		// the first paint fixes the border color if none was set
		if (this.color == null) {
			// A solid frame contrasts with the background: black gives white, and anything else,
			// including a null background, gives black.
			if (this.borderType == 1) {
				if (Color.black.equals(background))
					this.color = Color.white;
				else
					this.color = Color.black;
			} else {
				// Bevels are shaded from the background itself, with light gray when none is
				// given.
				if (background == null)
					this.color = Color.lightGray;
				else 
					this.color = background;
			}
		}
		if (this.color != null) {
			int x1 = x;
			int y1 = y;
			int x2 = x + width - 1;
			int y2 = y + height - 1;
			if (this.borderType == 1 && this.borderWidth > 0) {
				target.setColor(this.color);
				// Each pass draws a rectangle one pixel further in and 2 pixels smaller; width 3
				// on a 20x10 area draws sizes 19x9, 17x7 and 15x5.
				for (int index = 0; index < this.borderWidth; index++) {
					target.drawRect(x1 + index, y1 + index, (width - 1) - (index * 2),
							(height - 1) - (index * 2));
				}
			} else if (this.borderType == 2
					|| this.borderType == 3) {
				// Slot 0 is the outer top/left edge, 1 the inner top/left, 2 the inner
				// bottom/right and 3 the outer bottom/right; type 2 darkens the top/left, and type
				// 3 brightens it.
				Color colors[] = new Color[4];
				if (this.borderType == 2) {
					colors[1] = this.color.darker();
					colors[0] = colors[1].darker();
					colors[2] = this.color;
					colors[3] = colors[2].brighter();
				} else if (this.borderType == 3) {
					colors[1] = this.color;
					colors[0] = colors[1].brighter();
					colors[2] = this.color.darker();
					colors[3] = colors[2].darker();
				}
				// Bevels draw at most two rings, so widths above 2 add no lines but still widen
				// the insets.
				if (this.borderWidth > 0) {
					target.setColor(colors[0]);
					// Top and left lines stop one pixel short so the bottom/right color owns the
					// corner pixels.
					target.drawLine(x1, y1, x2 - 1, y1);
					target.drawLine(x1, y1, x1, y2 - 1);
					target.setColor(colors[3]);
					target.drawLine(x1, y2, x2, y2);
					target.drawLine(x2, y1, x2, y2);
				}
				if (this.borderWidth > 1) {
					target.setColor(colors[1]);
					target.drawLine(x1 + 1, y1 + 1, x2 - 2, y1 + 1);
					target.drawLine(x1 + 1, y1 + 1, x1 + 1, y2 - 2);
					target.setColor(colors[2]);
					target.drawLine(x1 + 1, y2 - 1, x2 - 1, y2 - 1);
					target.drawLine(x2 - 1, y1 + 1, x2 - 1, y2 - 1);
				}
			}
			if (this.outlined) {
				// The outline is drawn last, over the outer ring, three darkening steps below the
				// base color.
				target.setColor(this.color.darker().darker().darker());
				target.drawRect(x1, y1, width - 1, height - 1);
			}
		}
	}
}
