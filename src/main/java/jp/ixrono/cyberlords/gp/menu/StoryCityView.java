/*
 * Draws an animated story scene: a city picture with a scrolling block of text and, depending on
 * the style, a shrinking taxi, explosions with smoke, swinging searchlights or a pulsing image.
 * setStyle must run first because it sets density, the text paint and the wrapped lines, and
 * onGfxShow chooses which bitmaps to load by the style it stored. Each nextAnimationStep advances
 * the shared counters (animationStep, tickDelay, scroll and taxi offsets, explosion states).
 * onDraw only reads those counters and calls invalidate at its end, so it redraws continuously.
 * textOver is raised once, when the text has scrolled past the picture.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.AnimationController;
import jp.ixrono.cyberlords.gp.R;
import jp.ixrono.cyberlords.gp.util.Language;

public class StoryCityView extends View implements AnimationController.AnimationStepListener {
	public static final int STYLE_INTRO = 0;
	public static final int STYLE_OUTRO_EXPLOSIONS = 1;
	public static final int STYLE_OUTRO_LIGHTS = 2;
	public static final int STYLE_OUTRO_OMEGA = 3;
	public static final int STYLE_NO_TEXT = 4;
	/**
	 * breakLines treats these as control characters. ESCAPE_CHAR makes the next character literal,
	 * BREAK_FORCE ends the line, and BREAK_HINT marks a possible hyphenation point that is never
	 * printed; SYLLABLE_CHAR is appended when a line breaks at such a hint.
	 */
	static final char ESCAPE_CHAR = (char) 92;
	static final char BREAK_FORCE = (char) 10;
	static final char BREAK_HINT = (char) 124;
	static final char SYLLABLE_CHAR = (char) 45;
	/**
	 * A BREAK_BEFORE character closes the current word, and it is dropped if it would overflow the
	 * line. A BREAK_AFTER character closes the word and stays at the end of the line.
	 */
	static final char BREAK_BEFORE[] = {' ', ' ', (char) 9};
	static final char BREAK_AFTER[] = {'-', '.', ',', '/'};
	public static final int FONT_SIZE = 20;
	/**
	 * Bitmaps are loaded lazily by onGfxShow and set to null by onGfxHidden. Only the ones the
	 * current style uses are filled, and slot 3 of STORY_TAXI is never filled.
	 */
	public BitmapDrawable STORY_0;
	public BitmapDrawable STORY_0_GRAD_BOTTOM;
	public BitmapDrawable STORY_0_GRAD_TOP;
	public BitmapDrawable STORY_RIGHT;
	public BitmapDrawable STORY_EXPLOSION[];
	public BitmapDrawable STORY_SMOKE[];
	public BitmapDrawable STORY_TAXI[];
	public BitmapDrawable STORY_CYBERLORD;
	public BitmapDrawable STORY_SEARCHLIGHT;
	public int style;
	public float density;
	public String outputText[];
	/**
	 * Starts at 0 and only decreases, by density per step once tickDelay is negative; the text
	 * baselines move up with it.
	 */
	public float scrollTextOffsetY;
	public boolean textOver;
	public Paint paint;
	public Paint paintTxt;
	/**
	 * One counter per explosion point: a negative value is the wait before it appears, and 0..399
	 * selects one of four frames.
	 */
	public int explosionStates[];
	public Random r;
	/**
	 * Taxi motion state: the offsets grow negative from 0, while speed and size shrink by 2% each
	 * step.
	 */
	public float taxiOffsetX;
	public float taxiOffsetY;
	public float taxiSpeed;
	public float taxiSize;
	public float taxiStartX;
	public float taxiStartY;
	/** Animation steps left before the text and the taxi start moving. */
	public int tickDelay = 0;
	/** Current animation step. */
	public int animationStep;

	/**
	 * The constructors only reset the scroll and end-of-text flags. paintTxt and outputText stay
	 * null until setStyle, which onDraw depends on.
	 */
	public StoryCityView(Context context) {
		super(context);
		scrollTextOffsetY = 0;
		textOverLocked = false;
		textOver = false;
	}

	public StoryCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollTextOffsetY = 0;
		textOverLocked = false;
		textOver = false;
	}

	public StoryCityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scrollTextOffsetY = 0;
		textOverLocked = false;
		textOver = false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		synchronized (this) {
		}
	}

	/**
	 * Sets the style and density, builds the text paint, and wraps the style's text. Only the
	 * intro and no-text styles reset the taxi fields.
	 */
	public void setStyle(int style, float density) {
		this.style = style;
		this.density = density;

		paintTxt = new Paint();
		paintTxt.setColor(0xffffffff);
		paintTxt.setTextSize(FONT_SIZE * density);
		paintTxt.setTypeface(Typeface.DEFAULT);
		paintTxt.setAntiAlias(true);
		paintTxt.setShadowLayer(1.0f, 2 * density, 2 * density, 0xa0000000);
		paintTxt.setTextAlign(Paint.Align.LEFT);

		switch (style) {
		case STYLE_INTRO:
			// Wraps at 320 * density pixels, and with indentLines 0 every line gets that full
			// width.
			outputText = breakLines(Language.removeSpecialChars(getResources().getString(R.string.T_PROLOGUE)), paintTxt, (int) (320 * density), 0, 0);
			taxiSize = 2.5f;
			taxiSpeed = 2.4f;
			taxiOffsetX = 0;
			taxiOffsetY = 0;
			break;

		case STYLE_OUTRO_EXPLOSIONS:
			outputText = breakLines(Language.removeSpecialChars(getResources().getString(R.string.T_EPILOGUE_TEXT_01) + "\n" + getResources().getString(R.string.T_EPILOGUE_TEXT_04)), paintTxt, (int) (320 * density), 0, 0);
			break;

		case STYLE_OUTRO_LIGHTS:
			outputText = breakLines(Language.removeSpecialChars(getResources().getString(R.string.T_EPILOGUE_TEXT_02) + "\n" + getResources().getString(R.string.T_EPILOGUE_TEXT_04)), paintTxt, (int) (320 * density), 0, 0);
			break;

		case STYLE_OUTRO_OMEGA:
			outputText = breakLines(Language.removeSpecialChars(getResources().getString(R.string.T_EPILOGUE_TEXT_03) + "\n" + getResources().getString(R.string.T_EPILOGUE_TEXT_04)), paintTxt, (int) (320 * density), 0, 0);
			break;

		case STYLE_NO_TEXT:
			outputText = breakLines(Language.removeSpecialChars(getResources().getString(R.string.T_EPILOGUE_TEXT_03) + "\n" + getResources().getString(R.string.T_EPILOGUE_TEXT_04)), paintTxt, (int) (320 * density), 0, 0);
			taxiSize = 2.5f;
			taxiSpeed = 2.4f;
			taxiOffsetX = 0;
			taxiOffsetY = 0;
			break;
		}
		// Since nextAnimationStep decrements this before testing it, scrolling and taxi motion
		// begin on the 51st step.
		tickDelay = 50;
	}

	/**
	 * Runs only while STORY_0 is null, so repeated calls keep the loaded bitmaps. The switch
	 * relies on the style set by setStyle.
	 */
	public void onGfxShow() {
		if (STORY_0 == null) {
			STORY_0 = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_0);
			STORY_0_GRAD_BOTTOM = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_0_grad_bottom);
			STORY_0_GRAD_TOP = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_0_grad_top);
			STORY_RIGHT = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_0_right);
			STORY_EXPLOSION = new BitmapDrawable[4];
			STORY_SMOKE = new BitmapDrawable[4];
			STORY_TAXI = new BitmapDrawable[4];
			switch (style) {
			case STYLE_INTRO:
				STORY_TAXI[0] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_taxi_00);
				STORY_TAXI[1] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_taxi_01);
				STORY_TAXI[2] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_taxi_02);
				break;

			case STYLE_OUTRO_EXPLOSIONS:
				STORY_EXPLOSION[0] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_explosion_00);
				STORY_EXPLOSION[1] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_explosion_01);
				STORY_EXPLOSION[2] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_explosion_02);
				STORY_EXPLOSION[3] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_explosion_03);
				STORY_SMOKE[0] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_smoke_00);
				STORY_SMOKE[1] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_smoke_01);
				STORY_SMOKE[2] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_smoke_02);
				STORY_SMOKE[3] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_smoke_03);
				break;

			case STYLE_OUTRO_LIGHTS:
				STORY_SEARCHLIGHT = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_searchlight);
				break;

			case STYLE_OUTRO_OMEGA:
				STORY_CYBERLORD = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_cyberlord);
				break;

			case STYLE_NO_TEXT:
				STORY_SEARCHLIGHT = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_searchlight);
				STORY_TAXI[0] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_taxi_00);
				STORY_TAXI[1] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_taxi_01);
				STORY_TAXI[2] = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.story_taxi_02);
				break;
			}
			// Built for every style, one entry per x,y pair in offsetsExplosions (15). Each starts
			// with a random delay of 0..4999 so the explosions do not fire together.
			explosionStates = new int[offsetsExplosions.length / 2];
			r = new Random();
			for (int i = 0; i < explosionStates.length; i++) {
				explosionStates[i] = -r.nextInt(5000);
			}
		}
	}

	/**
	 * Drops the bitmap references; the next onDraw sees STORY_0 as null and reloads them through
	 * onGfxShow, which also rerolls the explosion delays.
	 */
	public void onGfxHidden() {
		STORY_0 = null;
		STORY_0_GRAD_BOTTOM = null;
		STORY_0_GRAD_TOP = null;
		STORY_RIGHT = null;
		STORY_EXPLOSION = null;
		STORY_SMOKE = null;
		STORY_TAXI = null;
		STORY_CYBERLORD = null;
		STORY_SEARCHLIGHT = null;
	}

	/**
	 * Pairs of x,y in unscaled units measured from the top-left corner of STORY_0; onDraw
	 * multiplies them by density.
	 */
	public int offsetsLights[] = new int[]{
		165, 90,
		183, 90,
		227, 90,
		234, 90,
		158, 145,
		200, 145,
		248, 145,
	};
	public int offsetsExplosions[] = new int[]{
		164, 87,
		192, 46,
		191, 66,
		216, 81,
		188, 88,
		232, 82,
		210, 86,
		257, 136,
		190, 110,
		153, 135,
		250, 138,
		179, 83,
		156, 83,
		190, 93,
		235, 126,
	};

	/**
	 * Smoke anchors: each pair becomes the bottom-left corner of a smoke bitmap.
	 */
	public int offsetsSmoke[] = new int[]{
		232, 80,
		252, 136,
		145, 131,
		213, 119,
	};

	/**
	 * Paints one frame, in order: background, city picture, style effects, clipped scrolling text,
	 * then the gradient and right-side overlays on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (STORY_0 == null) {
			onGfxShow();
		}
		synchronized (this) {
		}
		int canvState = canvas.save();
		float virtualCanvasHeight = canvas.getHeight();
		float virtualCanvasWidth = canvas.getWidth();
		float realCanvasHeight = canvas.getHeight();
		float realCanvasWidth = canvas.getWidth();
		float virtualRealRelation = 1f;
		// Wide screens get a virtual canvas 560 * density wide. Example: density 2 and width 1600
		// give a relation of 1600 / 1120 ≈ 1.43, so the virtual size is 1120 by height / 1.43.
		if (virtualCanvasWidth > (560 * density)) {
			virtualRealRelation = (realCanvasWidth / (560 * density));
			virtualCanvasWidth = virtualCanvasWidth / virtualRealRelation;
			virtualCanvasHeight = virtualCanvasHeight / virtualRealRelation;
		}
		// Translating by half the size difference and then scaling about the virtual centre maps
		// virtual 0 to real 0 and virtual width to real width, so the virtual canvas fills the
		// view exactly.
		canvas.translate((realCanvasWidth - virtualCanvasWidth) / 2, (realCanvasHeight - virtualCanvasHeight) / 2);
		canvas.scale(virtualRealRelation, virtualRealRelation, virtualCanvasWidth / 2, virtualCanvasHeight / 2);

		float centerX = virtualCanvasWidth / 2;
		float centerY = virtualCanvasHeight / 2;

		// A fresh paint each frame starts fully opaque; the effects below change its alpha and set
		// it back to 255.
		paint = new Paint();
		paint.setColor(0xff100e08);
		canvas.drawRect(0, 0, virtualCanvasWidth, virtualCanvasHeight, paint);
		canvas.drawBitmap(STORY_0.getBitmap(), centerX - (STORY_0.getIntrinsicWidth() / 2), centerY - (STORY_0.getIntrinsicHeight() / 2), null);

		switch (style) {
		case STYLE_INTRO:
			if (tickDelay < 0) {
				// Limits the taxi to the picture, inset 12 * density at the top, right and bottom.
				canvas.clipRect(centerX - (STORY_0.getIntrinsicWidth() / 2), centerY - (STORY_0.getIntrinsicHeight() / 2) + (12 * density), centerX + (STORY_0.getIntrinsicWidth() / 2) - (12 * density), centerY + (STORY_0.getIntrinsicHeight() / 2) - (12 * density), Region.Op.REPLACE);
				Matrix m = new Matrix();
				// The pre-scale shrinks the bitmap before it is translated, so the taxi starts
				// near the right edge of the virtual canvas and drifts left and up by the offsets.
				m.preTranslate((2 * centerX) - (8 * density) + taxiOffsetX, (centerY) - (16 * density) + taxiOffsetY);
				m.preScale(taxiSize, taxiSize);
				// Plays frames 0,1,2,1, each for two steps, so only the three loaded taxi bitmaps
				// are used.
				int anim = (animationStep / 2) % 4;
				if (anim == 3) {
					anim = 1;
				}
				canvas.drawBitmap(STORY_TAXI[anim].getBitmap(), m, null);
			}
			break;

		case STYLE_OUTRO_EXPLOSIONS:
			// An explosion is drawn only while its state is 0..398, as frame state / 100, centred
			// on its point.
			for (int i = 0; i < explosionStates.length; i++) {
				if (explosionStates[i] >= 0) {
					int frm = explosionStates[i] / 100;
					canvas.drawBitmap(STORY_EXPLOSION[frm].getBitmap(), centerX - (STORY_0.getIntrinsicWidth() / 2) + (offsetsExplosions[i * 2] * density) - (STORY_EXPLOSION[frm].getIntrinsicWidth() / 2), centerY - (STORY_0.getIntrinsicHeight() / 2) + (offsetsExplosions[i * 2 + 1] * density) - (STORY_EXPLOSION[frm].getIntrinsicHeight() / 2), paint);
				}
			}
			for (int i = 0; i < offsetsSmoke.length / 2; i++) {
				// All smoke plumes share one cycle of four frames, each held for three steps.
				int frm = (animationStep % 12) / 3;
				canvas.drawBitmap(STORY_SMOKE[frm].getBitmap(), centerX - (STORY_0.getIntrinsicWidth() / 2) + ((offsetsSmoke[i * 2] * density)), centerY - (STORY_0.getIntrinsicHeight() / 2) + (offsetsSmoke[i * 2 + 1] * density) - STORY_SMOKE[frm].getIntrinsicHeight(), paint);
			}
			break;

		case STYLE_OUTRO_LIGHTS:
			for (int i = 0; i < offsetsLights.length / 2; i++) {
				// Alpha swings between 129 and 255 and the angle between 130 and 230 degrees;
				// adding i * 20 to the step offsets each light's phase.
				paint.setAlpha((int) ((Math.sin((animationStep + (i * 20)) / 15.0f) * 63) + 192));
				int angle = (int) ((Math.sin((animationStep + (i * 20)) / (30.0f)) + 0.0) * 50) + 180;
				Matrix m = new Matrix();
				// The translation puts the bitmap's bottom-centre on the light point, and the
				// rotation turns the beam about that same point.
				m.preTranslate(centerX - (STORY_0.getIntrinsicWidth() / 2) + (offsetsLights[i * 2] * density) - (STORY_SEARCHLIGHT.getIntrinsicWidth() / 2), centerY - (STORY_0.getIntrinsicHeight() / 2) + (offsetsLights[i * 2 + 1] * density) - STORY_SEARCHLIGHT.getIntrinsicHeight());
				m.preRotate(angle, (STORY_SEARCHLIGHT.getIntrinsicWidth() / 2), (STORY_SEARCHLIGHT.getIntrinsicHeight()));
				canvas.drawBitmap(STORY_SEARCHLIGHT.getBitmap(), m, paint);
				paint.setAlpha(255);
			}
			break;

		case STYLE_OUTRO_OMEGA:
			// Alpha pulses between 33 and 159, so the image never becomes fully opaque.
			paint.setAlpha((int) ((Math.sin(animationStep / 15.0f) * 63) + 96));
			canvas.drawBitmap(STORY_CYBERLORD.getBitmap(), centerX - (STORY_CYBERLORD.getIntrinsicWidth() / 2), centerY - (STORY_CYBERLORD.getIntrinsicHeight() / 2), paint);
			paint.setAlpha(255);
			break;

		// Draws the same searchlights and taxi as the other styles, but the text block below is
		// skipped for this style.
		case STYLE_NO_TEXT:
			for (int i = 0; i < offsetsLights.length / 2; i++) {
				paint.setAlpha((int) ((Math.sin((animationStep + (i * 20)) / 15.0f) * 63) + 192));
				int angle = (int) ((Math.sin((animationStep + (i * 20)) / (30.0f)) + 0.0) * 50) + 180;
				Matrix m = new Matrix();
				m.preTranslate(centerX - (STORY_0.getIntrinsicWidth() / 2) + (offsetsLights[i * 2] * density) - (STORY_SEARCHLIGHT.getIntrinsicWidth() / 2), centerY - (STORY_0.getIntrinsicHeight() / 2) + (offsetsLights[i * 2 + 1] * density) - STORY_SEARCHLIGHT.getIntrinsicHeight());
				m.preRotate(angle, (STORY_SEARCHLIGHT.getIntrinsicWidth() / 2), (STORY_SEARCHLIGHT.getIntrinsicHeight()));
				canvas.drawBitmap(STORY_SEARCHLIGHT.getBitmap(), m, paint);
				paint.setAlpha(255);
			}

			if (tickDelay < 0) {
				canvas.clipRect(centerX - (STORY_0.getIntrinsicWidth() / 2), centerY - (STORY_0.getIntrinsicHeight() / 2) + (12 * density), centerX + (STORY_0.getIntrinsicWidth() / 2) - (12 * density), centerY + (STORY_0.getIntrinsicHeight() / 2) - (12 * density), Region.Op.REPLACE);
				Matrix m = new Matrix();
				m.preTranslate((2 * centerX) - (8 * density) + taxiOffsetX, (centerY) - (16 * density) + taxiOffsetY);
				m.preScale(taxiSize, taxiSize);
				int anim = (animationStep / 2) % 4;
				if (anim == 3) {
					anim = 1;
				}
				canvas.drawBitmap(STORY_TAXI[anim].getBitmap(), m, null);
			}
			break;
		}

		// Picks the line with the most characters, not the widest one in pixels. Half its measured
		// width sets a common left x, so the block is left-aligned and roughly centred.
		int outputTextMaxLength = 0;
		int idx = 0;
		for (int i = 0; i < outputText.length; i++) {
			if (outputTextMaxLength < outputText[i].length()) {
				outputTextMaxLength = outputText[i].length();
				idx = i;
			}
		}
		float outputTextWidth = paintTxt.measureText(outputText[idx]) / 2;
		// Text is visible only in a full-width band matching the picture height, inset 12 *
		// density at the top and bottom.
		canvas.clipRect(0, centerY - (STORY_0.getIntrinsicHeight() / 2) + (12 * density), canvas.getWidth(), centerY + (STORY_0.getIntrinsicHeight() / 2) - (12 * density), Region.Op.REPLACE);
		if (tickDelay < 0 && style != STYLE_NO_TEXT) {
			for (int i = 0; i < (outputText.length); i++) {
				// The first baseline starts at the picture's bottom edge and rises with
				// scrollTextOffsetY; later lines are spaced (int) (22 * density) apart.
				canvas.drawText(outputText[i], centerX - outputTextWidth, (STORY_0.getIntrinsicHeight() / 2) + centerY + scrollTextOffsetY + (int) ((22 * density)) * i, paintTxt);
			}
		}
		// REPLACE restores the whole virtual canvas, so the overlays below are not limited to the text band.
		canvas.clipRect(0, 0, virtualCanvasWidth, virtualCanvasHeight, Region.Op.REPLACE);

		// Drawn after the clip is reset, so these overlays cover the ends of the text band.
		// STORY_RIGHT is right-aligned to the width of STORY_0_GRAD_TOP.
		canvas.drawBitmap(STORY_RIGHT.getBitmap(), centerX + (STORY_0_GRAD_TOP.getIntrinsicWidth() / 2) - STORY_RIGHT.getIntrinsicWidth(), centerY - (STORY_RIGHT.getIntrinsicHeight() / 2), null);
		canvas.drawBitmap(STORY_0_GRAD_TOP.getBitmap(), centerX - (STORY_0_GRAD_TOP.getIntrinsicWidth() / 2), centerY - (STORY_0.getIntrinsicHeight() / 2), null);
		canvas.drawBitmap(STORY_0_GRAD_BOTTOM.getBitmap(), centerX - (STORY_0_GRAD_BOTTOM.getIntrinsicWidth() / 2), centerY + (STORY_0.getIntrinsicHeight() / 2) - STORY_0_GRAD_BOTTOM.getIntrinsicHeight(), null);

		// Undoes the translate, scale and clips so that later drawing on this canvas is
		// unaffected.
		canvas.restoreToCount(canvState);
		// Requests the next frame straight away, so the view redraws continuously, not only when a
		// step arrives.
		invalidate();
	}

	/**
	 * Steps are ignored until the view has a width, so nothing advances before layout.
	 */
	@Override
	public void nextAnimationStep(int currentStep) {
		if (getWidth() > 0) {
			animationStep++;
			tickDelay--;
			if (tickDelay < 0) {
				// Speed decays by 2% per step, so the total travel is bounded: from 2.4 the speeds
				// add up to 2.4 / 0.02 = 120, giving at most 300 * density to the left and 3.6 *
				// density upward. Size halves in about 35 steps (2.5 × 0.98^35 ≈ 1.23).
				scrollTextOffsetY = scrollTextOffsetY - (density * 1.0f);
				taxiOffsetX = taxiOffsetX - (taxiSpeed * 2.5f * density);
				taxiOffsetY = taxiOffsetY - (taxiSpeed * 0.03f * density);
				taxiSpeed = taxiSpeed * 0.98f;
				taxiSize = taxiSize * 0.98f;
			}

			if (explosionStates != null) {
				for (int i = 0; i < explosionStates.length; i++) {
					// With +20 per step, a visible explosion lasts about 20 steps, and the delay
					// of up to 4999 means up to about 250 idle steps.
					explosionStates[i] += 20;
					if (explosionStates[i] >= 399) {
						explosionStates[i] = -r.nextInt(5000);
					}
				}
			}

			// Ends once the text has scrolled past the picture height plus all its lines. Example:
			// picture 300 px, 10 lines at density 1 gives 520, so about 521 steps after the delay.
			if ((Math.abs(scrollTextOffsetY) > STORY_0.getIntrinsicHeight() + (outputText.length * (22 * density))) && (!textOverLocked)) {
				textOver = true;
				textOverLocked = true;
			}
		}
	}

	/**
	 * Latches after the first crossing, so textOver is not set true again even if it is later
	 * cleared.
	 */
	public boolean textOverLocked;

	/**
	 * Greedy word wrap measured in pixels. Characters collect in word, which moves into line at
	 * each break character; an overflow emits line and carries the word on. Example at 10 px per
	 * character and width 100: "aaaa bbbbbb" yields "aaaa" and "bbbbbb". Lines before indentLines
	 * are limited to max_width - indent.
	 */
	public static String[] breakLines(String text, Paint paint, int max_width, int indentLines, int indent) {
		char characters[] = text.toCharArray();
		int cursor = 0;
		int char_width = 0;
		int word_width = 0;
		int line_width = 0;
		int hint_width = 0;
		boolean escape = false;
		boolean break_before = false;
		boolean break_after = false;
		boolean break_syllable = false;

		Vector result = new Vector();
		StringBuffer line = new StringBuffer();
		StringBuffer word = new StringBuffer();

		while (cursor < characters.length) {
			if (escape) {
				escape = false;
			} else {
				switch (characters[cursor]) {
				// The escaped character skips the control and break-class checks below but is
				// still measured and added to the word.
				case ESCAPE_CHAR:
					escape = true;
					cursor++;
					continue;
				case BREAK_HINT:
					// The hint reserves the width of the hyphen that may be appended here.
					hint_width = charWidth(SYLLABLE_CHAR, paint);
					if (word.length() > 0) {
						if (((line_width + word_width + hint_width) <= ((result.size() >= indentLines) ? max_width : (max_width - indent)))) {
							line = line.append(word);
							line_width += word_width;
							word = word.delete(0, word.length());
							word_width = 0;
							// The word so far fits with a hyphen, so it joins the line and this
							// position becomes a hyphenation point.
							break_syllable = true;
						} else {
							if (break_syllable) {
								line = line.append(SYLLABLE_CHAR);
								result.addElement(line.toString());
								line.delete(0, line.length());
								line_width = 0;

								break_syllable = false;
								// The cursor is not advanced, so the same hint is processed again
								// with the word on a fresh line.
								continue;
							}
						}
					}
					cursor++;
					continue;
				// Emits the line plus the pending word, even when both are empty, so consecutive
				// forced breaks produce blank lines.
				case BREAK_FORCE:
					line = line.append(word);
					result.addElement(line.toString());
					line = line.delete(0, line.length());
					word = word.delete(0, word.length());
					line_width = 0;
					word_width = 0;
					break_before = false;
					break_after = false;
					break_syllable = false;
					cursor++;
					continue;
				}
				for (int i = 0; i < BREAK_BEFORE.length; i++) {
					if (characters[cursor] == BREAK_BEFORE[i]) {
						break_before = true;
						break;
					}
				}
				for (int i = 0; i < BREAK_AFTER.length; i++) {
					if (characters[cursor] == BREAK_AFTER[i]) {
						break_after = true;
						break;
					}
				}
			}
			char_width = charWidth(characters[cursor], paint);
			// Adding this character would exceed the limit for the next result line.
			if ((line_width + word_width + char_width) > ((result.size() >= indentLines) ? max_width : (max_width - indent))) {
				if (break_before) {
					line = line.append(word);
					result.addElement(line.toString());
					line.delete(0, line.length());
					word.delete(0, word.length());
					word_width = 0;
					line_width = 0;

					break_before = false;
					break_after = false;
					break_syllable = false;

					// The overflowing break-before character is discarded, not carried to the next
					// line.
					cursor++;
					continue;
				} else {
					// Breaks at the last hyphenation point and retries the same character on the
					// new line without advancing the cursor.
					if ((break_syllable) && (((!break_after)) || (word.length() > 0))) {
						line = line.append(SYLLABLE_CHAR);
						result.addElement(line.toString());
						line.delete(0, line.length());
						line_width = 0;

						break_syllable = false;
						continue;
					} else {
						// The word fits on a line of its own, so only the line is emitted and the
						// word carries over.
						if ((word_width + char_width) <= ((result.size() >= indentLines) ? max_width : (max_width - indent))) {
							result.addElement(line.toString());
							line.delete(0, line.length());
							line_width = 0;
						} else {
							// A word wider than a whole line is emitted as is and split mid-word,
							// with no hyphen.
							if (line.length() > 0) {
								result.addElement(line.toString());
								line.delete(0, line.length());
								line_width = 0;
							}
							if (word.length() > 0) {
								line = line.append(word);
								result.addElement(line.toString());
								line.delete(0, line.length());
								word.delete(0, word.length());
								line_width = 0;
								word_width = 0;
							}
						}
					}
				}
			}
			word = word.append(characters[cursor]);
			word_width += charWidth(characters[cursor], paint);
			// A break character ends the word, moving it into the line so that a later overflow
			// can break there.
			if ((break_after) || (break_before)) {
				line = line.append(word);
				line_width += word_width;
				word.delete(0, word.length());
				word_width = 0;

				break_before = false;
				break_after = false;
				break_syllable = false;
			}
			cursor++;
		}

		// Flushes any remaining text; an empty input gives an empty array.
		if ((line.length() + word.length()) > 0) {
			result.addElement(line.append(word).toString());
		}

		String strings[] = new String[result.size()];
		for (int i = 0; i < strings.length; i++) {
			String buf = (String) result.elementAt(i);
			if (buf != null) {
				// Trimming removes the spaces kept at the ends of wrapped lines.
				strings[i] = buf.trim();
			}
		}
		return strings;
	}

	public static int charWidth(char ch, Paint p) {
		// Truncates the float width to an int, so summed widths can fall short by just under one
		// pixel per character.
		return (int) p.measureText("" + ch);
	}
}
