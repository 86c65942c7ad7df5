/*
 * Draws a SeekBar as a track bitmap with a thumb bitmap slid along it by progress, using a
 * highlighted track while focused. The view's size is fixed to the bitmaps' own sizes, whatever
 * the layout asks for.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import jp.ixrono.cyberlords.gp.R;

public class CustomSlider extends SeekBar {
	public CustomSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		bdSliderIcon = (BitmapDrawable) this.getContext().getResources()
				.getDrawable(R.drawable.menu_slider);
		bdBackground = (BitmapDrawable) this.getContext().getResources()
				.getDrawable(R.drawable.menu_soundbar);
		bdBackgroundSel = (BitmapDrawable) this.getContext().getResources()
		.getDrawable(R.drawable.menu_soundbar_sel);

		// Each key press moves progress by 5.
		this.setKeyProgressIncrement(5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// super still runs because onMeasure must end with setMeasuredDimension. Its result is
		// then replaced by the track width and the height of the taller bitmap.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width;
		int height;
		width = bdBackground.getIntrinsicWidth();
		height = Math.max(bdSliderIcon.getIntrinsicHeight(), bdBackground
				.getIntrinsicHeight());
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bSliderIcon = this.bdSliderIcon.getBitmap();
		Bitmap bBack;
		if (this.isFocused())
			 bBack = this.bdBackgroundSel.getBitmap();
		else
			 bBack = this.bdBackground.getBitmap();
		// The track is centred vertically on the thumb's height.
		canvas.drawBitmap(bBack, 0, (bSliderIcon.getHeight() - bBack
				.getHeight()) / 2, null);

		float width = this.getWidth() - bSliderIcon.getWidth();
		// Example: width 300 with a thumb 40 wide leaves 260 of travel, so progress 50 of 100 puts
		// the thumb at x 130. This is float division, so a max of 0 gives NaN or infinity rather
		// than an exception.
		float posX = (width * this.getProgress() / this.getMax());
		canvas.drawBitmap(bSliderIcon, posX, 0, null);
	}

	BitmapDrawable bdSliderIcon = null;
	BitmapDrawable bdBackgroundSel = null;
	BitmapDrawable bdBackground = null;
	Paint mPaint = null;
}
