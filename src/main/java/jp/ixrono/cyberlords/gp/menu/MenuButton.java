/*
 * Button that draws its own background plus an extra "src" image pinned to its top-right corner.
 * The XML background is removed from the view at construction, so the framework does not draw it
 * across the whole view. onMeasure may grow the height to fit src and sets the bounds of both
 * drawables. onDraw paints the background, then the label, then src on top.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

public class MenuButton extends Button {

	/*
	 * XML Attributes (All optional, but likely set) android:background -
	 * Background of the normal button! android:src - Image that is drawn over
	 * the normal background
	 */

	private Drawable background;
	private Drawable src;
	private int backgroundHeight;

	private StaticLayout text;
	private TextPaint p;

	/**
	 * No attributes are parsed here, so the normal background is kept and there is no src.
	 */
	public MenuButton(Context context) {
		super(context);
	}

	public MenuButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(attrs);
		setFocusable(true);
		setClickable(true);
	}

	private void parseAttributes(AttributeSet attrs) {
		for (int x = 0; x < attrs.getAttributeCount(); x++) {
			if (attrs.getAttributeName(x).equals("src")) {
				int id = attrs.getAttributeResourceValue(x, 0);
				if (id != 0) {
					src = getResources().getDrawable(id);
				}
				// Only the first "src" attribute is read.
				break;
			}
		}
		background = getBackground();
		setBackgroundDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);

		int maxWidth = getMeasuredWidth();
		int maxHeight = getMeasuredHeight();
		backgroundHeight = maxHeight;
		// Height grows only when the parent left it open and src plus compound padding is taller.
		// Example: measured height 40, src 60 and paddings of 5 and 5 give 70.
		if (mode != MeasureSpec.EXACTLY && src != null) {
			int paddingHeight = src.getIntrinsicHeight()
					+ getCompoundPaddingTop() + getCompoundPaddingBottom();
			if (maxHeight < paddingHeight) {
				maxHeight = paddingHeight;
				setMeasuredDimension(maxWidth, maxHeight);
			}
		}
		if (src != null && background != null) {
			// The background keeps its height from before any growth and is centred: (70-40)/2 =
			// 15, so it spans 15..55. It stops half the src width short of the right edge, so src
			// overlaps its end.
			int topMargin = (maxHeight - backgroundHeight) / 2;
			background.setBounds(0, topMargin, maxWidth - src.getIntrinsicWidth() / 2, topMargin + backgroundHeight);
			int topLeft = getMeasuredWidth() - src.getIntrinsicWidth();
			src.setBounds(topLeft, 0, topLeft + src.getIntrinsicWidth(), src
					.getIntrinsicHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (background != null) {
			background.draw(canvas);
		}
		super.onDraw(canvas);
		if (src != null) {
			src.draw(canvas);
		}
	}

}
