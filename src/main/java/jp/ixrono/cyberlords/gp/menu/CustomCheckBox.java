/*
 * Replaces CheckBox drawing with the label at the left and a box icon flush right, which switches
 * to a highlighted version while focused. When checked, a tick cut from a sprite strip is drawn in
 * the box. The icons and the text paint are set up once in the constructor, so any text size,
 * typeface or scale set on the widget later is not used in drawing.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import jp.ixrono.cyberlords.gp.R;

public class CustomCheckBox extends CheckBox {

	private Paint mPaint;

	Paint textPaint = null;
	BitmapDrawable checkBoxIcon = null;
	BitmapDrawable checkBoxIconSel = null;
	BitmapDrawable checkBoxCheckIcon = null;

	float density;

	@SuppressWarnings("synthetic-access")
	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		checkBoxIcon = (BitmapDrawable) this.getContext().getResources()
				.getDrawable(R.drawable.menu_checkbox);
		checkBoxIconSel = (BitmapDrawable) this.getContext().getResources()
				.getDrawable(R.drawable.menu_checkbox_sel);
		checkBoxCheckIcon = (BitmapDrawable) this.getContext().getResources()
				.getDrawable(R.drawable.softkeys);

		textPaint = new Paint();
		textPaint.setTypeface(this.getTypeface());
		textPaint.setTextSize(this.getTextSize());
		textPaint.setTextScaleX(this.getTextScaleX());
		// 0x00FFFFFF has zero alpha; the next line makes the colour opaque white.
		textPaint.setColor(0x00FFFFFF);
		textPaint.setAlpha(255);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setAntiAlias(true);

		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap cbiDraw;
		if (this.isFocused())
			cbiDraw = checkBoxIconSel.getBitmap();
		else
			cbiDraw = checkBoxIcon.getBitmap();

		// ascent() is negative, so the baseline sits half the ascent below the middle, which
		// centres the upper part of the glyphs vertically.
		canvas.drawText((String) this.getText(), 0,
				-textPaint.ascent() / 2 + this.getHeight() / 2, textPaint);
		canvas.drawBitmap(cbiDraw, this.getWidth()
				- checkBoxIcon.getIntrinsicWidth(), 0.0f, mPaint);
		if (isChecked()) {
			float offset = density * 6;

			canvas.save();
			// The clip is the strip's leftmost sixth, shifted 6 dp in from the right edge. For
			// width 200, a strip 180 wide and density 1.5, the offset is 9 and the clip runs from
			// 161 to 191. REPLACE discards the current clip, and save/restore puts it back.
			canvas
					.clipRect(this.getWidth() / 1.0f
							- (checkBoxCheckIcon.getIntrinsicWidth() / 6)
							- offset, 0, this.getWidth() / 1.0f - offset, this
							.getHeight(), Region.Op.REPLACE);
			canvas
					.drawBitmap(checkBoxCheckIcon.getBitmap(), this.getWidth()
							- checkBoxCheckIcon.getIntrinsicWidth() / 6 - offset,
							0.0f, mPaint);
			canvas.restore();
		}
	}
}
