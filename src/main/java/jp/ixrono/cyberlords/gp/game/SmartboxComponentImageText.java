/*
 * Lays out a portrait image beside the first lines of a text, or prefixes the speaker's name when
 * there is no image. Each draw call reveals more of the text, one character per TIME_PER_CHARACTER
 * of elapsed time. The constructor breaks the text into lines, records cumulative character
 * offsets and derives the reveal and talk durations; draw advances both clocks by
 * HG.CURRENT_DELAY. When the owner is a Message, its showOptionsSelector flag is cleared on
 * creation and set by setFinished, and the owner can set it to skip to the full text.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Language;
import jp.ixrono.cyberlords.gp.util.Util;

public class SmartboxComponentImageText {

	public static final int TIME_PER_CHARACTER = 25;
	public int currentTextPosition;
	public int totalTextLength;
	public int fontHeight;
	public int imageID;
	public int frm;
	public int[] added_data;
	public int spacer;
	public Object parent;
	public boolean animated;
	/**
	 * Offset of 0 to 2 added to imageID to pick the talking animation image.
	 */
	public int animationImageIDAdd;
	public int animationImageLastChangeTime;
	public int imageWidth;
	public int imageHeight;
	/**
	 * Number of leading lines indented to the right of the image.
	 */
	public int linesWithImage;
	public String outputStrings[];
	public int totalHeight;
	/**
	 * stringPositions[e] counts the characters before line e; the last entry holds the total.
	 */
	public int stringPositions[];
	public int currentTime;
	public int currentTalkTime;
	public int maxTime;
	public int maxTalkTime;

	public SmartboxComponentImageText(int imageID, int frm, int speaker, String txt,
		int[] added_data, int width, int arrow_width, int spacer, Object parent, Boolean animated) {
		fontHeight = Gfx.getFontHeight(added_data[Smartbox.CONTENT_DATA_TEXT_FONT]);
		this.imageID = imageID;
		this.frm = frm;
		this.added_data = added_data;
		this.spacer = spacer;
		this.parent = parent;
		this.animated = animated.booleanValue();
		animationImageIDAdd = 0;
		animationImageLastChangeTime = 0;


		if (imageID != -1) {
			imageWidth = Gfx.getImageWidth(imageID);
			imageHeight = Gfx.getImageHeight(imageID);
			// Lines needed to cover the image plus the spacer: image height 40, spacer 2 and font
			// height 12 give 41/12+1 = 4.
			int requiredLines = (imageHeight + spacer - 1) / fontHeight + 1;
			linesWithImage = requiredLines;
		} else {
			linesWithImage = 0;
			txt = Language.get(speaker) + ": " + txt;
		}

		outputStrings = Language.breakLines(txt, Gfx.getFont((added_data[Smartbox.CONTENT_DATA_TEXT_FONT])), width - arrow_width - spacer, linesWithImage, imageWidth);

		totalHeight = Math.max(outputStrings.length * fontHeight, imageHeight);

		stringPositions = new int[outputStrings.length + 1];
		stringPositions[0] = 0;
		for (int e = 0; e < outputStrings.length; ++e) {
			stringPositions[e + 1] = stringPositions[e];
			stringPositions[e + 1] += outputStrings[e].length();
		}
		currentTime = 0;
		currentTalkTime = 0;
		maxTime = stringPositions[outputStrings.length] * TIME_PER_CHARACTER;
		// Talking lasts twice the reveal time but at least 1500; 20 characters give maxTime 500,
		// so the talk time is raised to 1500.
		maxTalkTime = maxTime * 200 / 100;
		if (maxTalkTime < 1500) {
			maxTalkTime = 1500;
		}
		if (parent instanceof Message) {
			((Message) parent).showOptionsSelector = false;
		}
	}

	public void draw(Graphics g, int x, int y) {

		int ypos = y;

		if (imageID != -1) {
			if (animated) {
				if (currentTalkTime < maxTalkTime) {
					currentTalkTime += HG.CURRENT_DELAY;
					// Every 100 time units the offset steps by 1 or 2 modulo 3, so the image
					// changes at each step.
					if (currentTalkTime > animationImageLastChangeTime + 100) {
						animationImageLastChangeTime += 100;
						animationImageIDAdd = (animationImageIDAdd + Util.random(2) + 1) % 3;
					}
				} else {
					animationImageIDAdd = 0;
				}
			}
			int drawImageID = imageID + animationImageIDAdd;
			// With at least linesWithImage lines, the image bottom sits spacer pixels above the
			// end of the indented lines; shorter text puts it at the top.
			if (outputStrings.length >= linesWithImage) {
				Gfx.drawImage(g, x, linesWithImage * fontHeight + y - spacer, drawImageID, frm, Graphics.LEFT | Graphics.BOTTOM);
			} else {
				Gfx.drawImage(g, x, y, drawImageID, frm, Graphics.LEFT | Graphics.TOP);
			}
		}

		for (int e = 0; e < outputStrings.length; ++e) {
			int xpos = x;
			if (e < linesWithImage) {
				xpos += imageWidth + spacer;
			}
			// Fully revealed lines are drawn whole, and the current line shows pos characters: a
			// line starting at character 10 at currentTime 300 shows (300-250)/25 = 2.
			if (currentTime >= stringPositions[e + 1] * TIME_PER_CHARACTER) {
				Gfx.drawString(g, xpos, ypos, outputStrings[e], added_data[Smartbox.CONTENT_DATA_TEXT_FONT],
					Graphics.LEFT | Graphics.TOP,
					added_data[Smartbox.CONTENT_DATA_TEXT_STYLE],
					added_data[Smartbox.CONTENT_DATA_TEXT_COLOR_FG],
					added_data[Smartbox.CONTENT_DATA_TEXT_COLOR_BG]
					);
			} else {
				int pos = (currentTime - stringPositions[e] * TIME_PER_CHARACTER) / TIME_PER_CHARACTER;
				if (pos > 0) {
					Gfx.drawString(g, xpos, ypos, outputStrings[e].substring(0, pos), added_data[Smartbox.CONTENT_DATA_TEXT_FONT],
						Graphics.LEFT | Graphics.TOP,
						added_data[Smartbox.CONTENT_DATA_TEXT_STYLE],
						added_data[Smartbox.CONTENT_DATA_TEXT_COLOR_FG],
						added_data[Smartbox.CONTENT_DATA_TEXT_COLOR_BG]
						);
				}
			}
			ypos += fontHeight;
		}


		// If the owner has set showOptionsSelector, the reveal jumps to the end.
		if (parent instanceof Message) {
			Message m = (Message) parent;
			if (m.showOptionsSelector) {
				setFinished();
			}
		}


		if (currentTime < maxTime) {
			currentTime += HG.CURRENT_DELAY;
		} else {
			setFinished();
		}
	}

	/**
	 * Jumps the reveal to its end; the talk animation keeps running on its own clock.
	 */
	public void setFinished() {
		currentTime = maxTime;

		if (parent instanceof Message) {
			Message m = (Message) parent;

			m.showOptionsSelector = true;

		}
	}
}
