/*
 * Button that can shrink its text to fit its width. readAttributes reads a case-insensitive
 * "textautoscale" flag from the layout XML. onSizeChanged then measures the label, and if it is
 * wider than 90% of the button, lowers the text size in proportion. It keeps the unscaled size so
 * that the next resize starts from it.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import java.util.HashMap;

public class FontButton extends Button {

	private static final String FONTFILE_ENDING = ".ttf";
	private static final String FONTFACE_ATTRIBUTE_NAME = "fontname";
	private static final String TEXT_AUTOMATIC_SCALING = "textautoscale";

	private static final float MAX_PERCENTAGE_OF_WIDTH = 90.0f; // if width of
																// text is
																// bigger than
																// this % of
																// button's
																// width, make
																// text smaller
	private static final float MIN_PERCENTAGE_OF_ORIGINAL_TEXT_SIZE = 50.0f;

	static HashMap<String, Typeface> readyFonts = null;

	boolean useTextAutomaticScaling = false;

	/**
	 * A value of -1 means the text size is not scaled at present; any other value is the size to
	 * restore.
	 */
	float originalTextSize = -1.0f;

	public FontButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	/**
	 * No attributes are read here, so automatic scaling stays off.
	 */
	public FontButton(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	private void readAttributes(AttributeSet attrs) {
		String fontname = null;
		int count = attrs.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String attrName = attrs.getAttributeName(i);
			if (FONTFACE_ATTRIBUTE_NAME.equalsIgnoreCase(attrName)) {
				fontname = attrs.getAttributeValue(i);
			}
			if (TEXT_AUTOMATIC_SCALING.equalsIgnoreCase(attrName)) {
				useTextAutomaticScaling = attrs.getAttributeBooleanValue(i, false);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!useTextAutomaticScaling) {
			super.onSizeChanged(w, h, oldw, oldh);
		} else {
			
			// Restoring the original size first makes each resize measure from the unscaled size
			// instead of shrinking again and again.
			if (originalTextSize != -1.0f) {
				setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
				originalTextSize = -1.0f;
			}
			
			super.onSizeChanged(w, h, oldw, oldh);
			
			Paint textPaint = new Paint();
			textPaint.setTypeface(getTypeface());
			textPaint.setTextSize(getTextSize());
			textPaint.setTextScaleX(getTextScaleX());
			float textWidth = textPaint.measureText(getText().toString());

			if (textWidth > (w * MAX_PERCENTAGE_OF_WIDTH / 100.0f)) {

				float goalWidth = (w * MAX_PERCENTAGE_OF_WIDTH / 100.0f);
				originalTextSize = getTextSize();

				// Example: w 200 gives a goal of 180. Text 240 wide at size 24 gives a new size of
				// 18, which is above the floor of 12, so it is applied. Text 400 wide would need
				// 10.8, which is below the floor, so the size is left as it is rather than
				// clamped.
				float goalSize = originalTextSize * goalWidth / textWidth;
				if (goalSize > originalTextSize * MIN_PERCENTAGE_OF_ORIGINAL_TEXT_SIZE / 100.0f) {
					setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) goalSize);
				}
			}
		}
	}
}
