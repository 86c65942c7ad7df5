package jp.ixrono.cyberlords.gp.game;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.hg.j2me.J2MEActivity;
import com.hg.j2me.lcdui.Graphics;

import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.util.Gfx;

public class Message {

	/**
	 * The current x position
	 */
	public int x;

	/**
	 * The current y position
	 */
	public int y;

	/**
	 * The remaining move speed for the message box on the x axis 
	 */
	public int moveX;

	/**
	 * The remaining move speed for the message box on the y axis 
	 */
	public int moveY;


	/**
	 * The width
	 */
	public int width;
	/**
	 * The height
	 */
	public int height;

	/**
	 * The max time the message will be visible in milliseconds
	 */
	public int maxTimer;

	/**
	 * A counter to display the message only for a given time
	 */
	public int currentTimer;

	/**
	 * The style of the message box
	 */
	public int style;

	/**
	 * The Message text
	 */
	public Smartbox messageBox;

	/**
	 * The background color of the message box
	 */
	public int bgColor;

	/**
	 * The outline color of the message box
	 */
	public int outlineColor;

	/**
	 * Image of the message box
	 */
	public int img;

	/**
	 * These are the inner margins between the box edge and the text: 4 px at scale 2 and 6 px at
	 * scale 3.
	 */
	public int spacerX;
	public int spacerY;

	/**
	 * Below this many milliseconds left, a fading message slides right instead of just counting
	 * down.
	 */
	public static final int DISAPPEARS_AT = 200;

	public boolean countingToFadeOut;

	public int maxHeight;
	public int alphaValue;

	/**
	 * A list of message options the user can choose
	 */
	public Vector options;

	/**
	 * Specifies which option is selected by the user.<br> 
	 * The option with index = selectedOption is considered as default and affected
	 * by the changeMessageSelectedOption methods.
	 */
	public int selectedOption;

	/**
	 * Specifies if the message options selection box is visible or not.
	 */
	public boolean showOptionsSelector;

	/**
	 * Standard style: 
	 * <br>•Counting to fade out
	 * <br>•max. Half of the screen
	 */
	public static final int STYLE_BOTTOM = 0;

	/**
	 * Confirmation style
	 * <br>•Not counting to fade out
	 * <br>•max. Fill screen, but leave room for the options buttons
	 */
	public static final int STYLE_CENTER_CONFIRM = 1;

	private static final int standard_scale = 2;
	private static final int scale = Config.SCALE;

	/**
	 * Constructor to create the message
	 * @param x x position
	 * @param y y position
	 * @param width width
	 * @param height height
	 * @param style the style of the message
	 */
	public Message(int x, int y, int width, int height, int style) {
		this.x = x;
		this.y = y;

		moveX = 0;
		moveY = 0;
		this.width = width;
		this.height = height;
		this.style = style;

		options = new Vector();
		selectedOption = 0;
		showOptionsSelector = true;



		switch(style) {
		case STYLE_BOTTOM:
			currentTimer = 1000;
			bgColor = 0x151a24;
			outlineColor = 0xa0aabb;
			img = 92;
			spacerX = (4 * scale) / standard_scale;
			spacerY = (4 * scale) / standard_scale;
			countingToFadeOut = true;
			maxHeight = Gfx.canvasHeight / 2;
			alphaValue = 192;
			break;

		case STYLE_CENTER_CONFIRM:
			// This sits just above DISAPPEARS_AT, but confirm boxes never count down, so it never
			// fades.
			currentTimer = 200 + 1;
			bgColor = 0x27230f;
			outlineColor = 0xd5c25d;
			img = 93;
			spacerX = (4 * scale) / standard_scale;
			spacerY = (4 * scale) / standard_scale;
			countingToFadeOut = false;
			// The height leaves room for the option row, a margin and twice the ad banner height.
			maxHeight = Gfx.canvasHeight - MessageManager.OPTIONS_HEIGHT - (12 * scale) / 2 - Game.adBannerHeight * 2;
			alphaValue = 255;
			break;
		}

		// The text area is the box minus a margin on each side. The scrollbar sits at its right
		// edge, one image-100 width in.
		messageBox = new Smartbox((width - spacerX * 2), (height - spacerY * 2), 0, 0);

		messageBox.setScrollDelay(0, 0);
		messageBox.setContentWidth(width - spacerX * 2);

		messageBox.setScrollbarOffset(width - spacerX * 2 - Gfx.getImageWidth(100));

		// maxTimer starts equal to the initial timer and grows with it in increaseTimer.
		maxTimer = currentTimer;

	}

	/**
	 * Increases the timer. Will not do anything with all styles but STYLE_BOTTOM because all others
	 * are not counting to fade out automatically.
	 * @param value increase the current timer by this value
	 */
	public void increaseTimer(int value) {
		if(this.style == STYLE_BOTTOM) {
			maxTimer += value;
			currentTimer += value;
		}
	}

	/**
	 * Draws the message and all his options.
	 * @param g the graphics context
	 */
	public void draw(Graphics g) {
		int drawX = x;
		int drawY = y;
		int drawOptionImage;

		// This alpha applies to everything drawn here and is reset to 255 at the end.
		g.setAlpha(alphaValue);

		//draw rectangle
		switch(style) {
		// STYLE_BOTTOM falls through, so both styles draw the box the same way.
		case STYLE_BOTTOM:

		case STYLE_CENTER_CONFIRM:
			// A non-negative img selects a tiled image. Otherwise a filled rectangle is drawn, and
			// bgColor below 0 skips the fill.
			if(img >= 0) {
				DrawFunctions.drawTiledSlot(g, drawX, drawY, width, messageBox.height + spacerY * 2, 0, img);
			} else {
				if(bgColor >= 0) {
					g.setColor(bgColor);

					g.fillRect(drawX, drawY, width, messageBox.height + spacerY * 2);
				}
				g.setColor(outlineColor);
				g.drawRect(drawX + 2, drawY + 2, width - 5, messageBox.height - 5 + spacerY * 2);
			}
			break;
		}


		//draw message
		Pointer.setPointerBox(Pointer.POINTER_MESSAGE_BOX, spacerX + drawX, spacerY + drawY, messageBox.width, messageBox.height);
		messageBox.paint(g, spacerX + drawX, spacerY + drawY, Graphics.LEFT | Graphics.TOP);


		//draw message options
		if(this.options.size() > 0) {
			drawY = (messageBox.height + drawY + spacerY * 2);

			for(int e = 0; e < this.options.size(); e++) {

				MessageOption mo = (MessageOption)(this.options.elementAt(e));
				// Both edges use the same formula, so widths add up to exactly width. With width
				// 100 and 3 options: offsets 0, 33, 66 and widths 33, 33, 34.
				int currentOffsetX = (e) * width / options.size();
				int currentWidth = ((e + 1)) * width / options.size() - currentOffsetX;

				drawOptionImage = img;

				// Only the first POINTER_MESSAGE_OPTION_BOX_COUNT options get touch boxes.
				if(e < Pointer.POINTER_MESSAGE_OPTION_BOX_COUNT) Pointer.setPointerBox(Pointer.POINTER_MESSAGE_OPTION_BOX_0 + e, drawX + currentOffsetX, drawY, currentWidth, MessageManager.OPTIONS_HEIGHT);

				if(img >= 0) {
					// The selected option uses the next image, img + 1.
					if(this.selectedOption == e && showOptionsSelector) {
						drawOptionImage++;
					}
					DrawFunctions.drawTiledSlot(g, drawX + currentOffsetX, drawY, currentWidth, MessageManager.OPTIONS_HEIGHT, 0, drawOptionImage);
				} else {

					if(bgColor >= 0) {
						g.setColor(bgColor);
						if(this.selectedOption == e && showOptionsSelector) {
							g.setColor(0x876f2f);
						}
						g.fillRect(drawX + currentOffsetX, drawY, currentWidth, MessageManager.OPTIONS_HEIGHT);
					}

					g.setColor(outlineColor);
					g.drawRect(drawX + currentOffsetX + 2, drawY + 2, currentWidth - 5, MessageManager.OPTIONS_HEIGHT - 5);
				}
				if(mo.img >= 0 && mo.frm >= 0) {

					Paint paint = new Paint();
			        DisplayMetrics dm = new DisplayMetrics();
			        J2MEActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(dm);
			        // The text size follows the device's scaled density. The baseline is shifted
			        // down by 10 scaled units from the option's centre.
			        paint.setTextSize(16*dm.scaledDensity);
			        paint.setColor(Color.WHITE);
			        paint.setTextAlign(Paint.Align.CENTER);
			        paint.setTypeface(Typeface.DEFAULT_BOLD);
			        paint.setAntiAlias(true);
			        int strMsg_Y = (int) (10*dm.scaledDensity);

					// option label depends on the option's frame and the option that follows it
					if (mo.frm == 1) {
						g.getCanvas().drawText("否", drawX + currentOffsetX + currentWidth/2, drawY + MessageManager.OPTIONS_HEIGHT/2 + strMsg_Y, paint);
					} else if (mo.frm == 4) {
						g.getCanvas().drawText("解除", drawX + currentOffsetX + currentWidth/2, drawY + MessageManager.OPTIONS_HEIGHT/2 + strMsg_Y, paint);
					} else if (mo.frm == 0) {
						if (mo.option == 8) {
							g.getCanvas().drawText("关闭", drawX + currentOffsetX + currentWidth/2, drawY + MessageManager.OPTIONS_HEIGHT/2 + strMsg_Y, paint);
						} else if (e < options.size() - 1) {
							// The label of a frame-0 option depends on the frame of the option
							// after it. If that frame is neither 1 nor 4, no label is drawn.
							if (((MessageOption)options.elementAt(e + 1)).frm == 4) {
								g.getCanvas().drawText("关闭", drawX + currentOffsetX + currentWidth/2, drawY + MessageManager.OPTIONS_HEIGHT/2 + strMsg_Y, paint);
							} else if (((MessageOption)options.elementAt(e + 1)).frm == 1) {
								g.getCanvas().drawText("是", drawX + currentOffsetX + currentWidth/2, drawY + MessageManager.OPTIONS_HEIGHT/2 + strMsg_Y, paint);
							}
						} else {
							g.getCanvas().drawText("OK", drawX + currentOffsetX + currentWidth/2, drawY + MessageManager.OPTIONS_HEIGHT/2 + strMsg_Y, paint);
						}
					} else {
						g.getCanvas().drawText("OK", drawX + currentOffsetX + currentWidth/2, drawY + MessageManager.OPTIONS_HEIGHT/2 + strMsg_Y, paint);
					}
				}
				if(mo.number >= 0) {
					Gfx.drawNumber(g, drawX + currentOffsetX + currentWidth/2, drawY + MessageManager.OPTIONS_HEIGHT/2, mo.number, Graphics.HCENTER | Graphics.VCENTER, 90);
				}

			}
		}

		g.setAlpha(255);
	}

	/**
	 * Run of the message object.
	 * Will handle the animations and the time to fade out.
	 * @return Returns false, which means that the message is dead if the
	 * corresponding timer is exceeded otherwise true if it is alive.
	 */
	public boolean run() {
		boolean alive = true;

		if(moveX != 0) {
			int changeSpeed = Game.capChangeSpeedBasedOnTimeSpan(HG.CURRENT_DELAY);
			// The step is the scaled share, but at least one pixel toward the target. x + moveX stays
			// constant, so the box ends where it was aimed.
			int change = moveX > 0 ? Math.max((moveX * changeSpeed) / 100, 1) : Math.min((moveX * changeSpeed) / 100, -1);
			x += change;
			moveX -= change;
		}
		if(moveY != 0) {
			int changeSpeed = Game.capChangeSpeedBasedOnTimeSpan(HG.CURRENT_DELAY);
			int change = moveY > 0 ? Math.max((moveY * changeSpeed) / 100, 1) : Math.min((moveY * changeSpeed) / 100, -1);
			y += change;
			moveY -= change;

		}

		if(countingToFadeOut) {
			// While options are being selected, a message without options holds its timer until it
			// has already begun to disappear.
			if(!Game.messageOptionSelectMode || this.options.size() > 0 || currentTimer < Message.DISAPPEARS_AT) {
				currentTimer -= HG.CURRENT_DELAY;
			}
			if(currentTimer < 0) {
				alive = false;

			}

			if(currentTimer < Message.DISAPPEARS_AT) {
				// The box slides one canvas width over the last DISAPPEARS_AT milliseconds.
				x += HG.CURRENT_DELAY * Gfx.canvasWidth / Message.DISAPPEARS_AT;
			}
		}

		return alive;
	}
}
