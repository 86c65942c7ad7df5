/*
 * Draws a menu backdrop from three tiled bitmaps and a glow strip that crawls upward. onDraw tiles
 * a bottom gradient row, stacks fill rows above it to the top, draws the glow row centred on
 * glowY, and calls invalidate so it redraws continuously. nextAnimationStep, driven by the
 * AnimationController, moves glowY between frames. The step is scaled by density, so setDensity
 * must be called first; with the default 0 the glow never moves. onGfxShow loads the bitmaps
 * lazily and onGfxHidden drops them, after which onDraw reloads them.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import jp.ixrono.cyberlords.gp.AnimationController;
import jp.ixrono.cyberlords.gp.R;

public class BackgroundMenuView extends View implements
		AnimationController.AnimationStepListener {
	BitmapDrawable BG_BOTTOM;
	BitmapDrawable BG_FILL;
	BitmapDrawable BG_GLOW;

	/**
	 * Y of the glow row's centre in pixels; it starts at 0 and is moved below the bottom once it
	 * leaves the top.
	 */
	public float glowY;

	public BackgroundMenuView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public BackgroundMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackgroundMenuView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		synchronized (this) {

		}
	}

	public float density;

	public void setDensity(float d) {
		this.density = d;
	}

	public float getDensity() {
		return density;
	}

	public void onGfxShow() {
		if (BG_BOTTOM == null) {
			BG_BOTTOM = (BitmapDrawable) this.getContext().getResources()
					.getDrawable(R.drawable.inv_gradient_bottom);
			BG_FILL = (BitmapDrawable) this.getContext().getResources()
					.getDrawable(R.drawable.inv_bg);
			BG_GLOW = (BitmapDrawable) this.getContext().getResources()
					.getDrawable(R.drawable.inv_scanline);

		}
	}

	public void onGfxHidden() {
		BG_BOTTOM = null;
		BG_FILL = null;
		BG_GLOW = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (BG_BOTTOM == null) {
			onGfxShow();
		}
		int bottomNull = canvas.getHeight() - BG_BOTTOM.getIntrinsicHeight();
		for (int bottomRowOffset = 0; bottomRowOffset < canvas.getWidth(); bottomRowOffset += BG_BOTTOM
				.getIntrinsicWidth()) {
			canvas
					.drawBitmap(BG_BOTTOM.getBitmap(), bottomRowOffset,
							bottomNull, null);
		}
		// Example: with height 800, a bottom tile 100 high and fill tiles 64 high, bottomNull
		// starts at 700 and fill rows go at 636, 572 … down to -4, which is eleven rows with the
		// last partly above the top edge.
		while (bottomNull > 0) {
			bottomNull -= BG_FILL.getIntrinsicHeight();
			for (int bottomRowOffset = 0; bottomRowOffset < canvas.getWidth(); bottomRowOffset += BG_FILL
					.getIntrinsicWidth()) {
				canvas.drawBitmap(BG_FILL.getBitmap(), bottomRowOffset,
						bottomNull, null);

			}
		}

		bottomNull = (int) glowY;
		for (int bottomRowOffset = 0; bottomRowOffset < canvas.getWidth(); bottomRowOffset += BG_GLOW
				.getIntrinsicWidth()) {
			canvas.drawBitmap(BG_GLOW.getBitmap(), bottomRowOffset, bottomNull
					- BG_GLOW.getIntrinsicHeight() / 2, null);
		}

		// Once the glow is fully above the top, for example below -20 for a tile 20 high on an
		// 800-high canvas, it restarts at 20 + 1200 = 1220, well below the bottom, so there is a
		// pause before it reappears.
		if (glowY < 0 - BG_GLOW.getIntrinsicHeight()) {
			glowY = BG_GLOW.getIntrinsicHeight() + canvas.getHeight() * 1.5f;
		}

		invalidate();
	}

	@Override
	public void nextAnimationStep(int currentStep) {
		if (this.getWidth() > 0) {
			this.glowY -= 6.0f * density;
		}
	}
}
