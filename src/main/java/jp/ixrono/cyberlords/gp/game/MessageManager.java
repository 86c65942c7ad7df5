/*
 * Holds up to six on-screen message boxes in a fixed slot array and fills them with content. A
 * caller opens a box with createNewMessage, which picks a slot and makes it current. The add
 * methods then append text, images, maps, items, spacers or selectable options to that current
 * box, and most of them lengthen its display timer and re-derive its height. finishNewMessage then
 * pushes the other bottom-stacked boxes upward by the new box's height. run() advances every box
 * each frame, frees finished slots and keeps Game.messageOptionSelectMode in step with whether any
 * box still offers options; draw() paints them.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import java.lang.reflect.Array;

import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Language;

public class MessageManager {

	public static final int SMARTBOX_MAX_TEXTSTYLES = 8;

	public static int[] standardImg;
	public static int[] standardSpacer;
	public static int[] largeSpacer;
	public static int[] comboBarData;
	public static int[] textAndCashData;
	public static int[] iconBarData;
	public static int[] employeeData;
	public static int[] finalStatsData;
	public static int[] standardSpecial;
	public static int[][] standardText;
	public static int[][] standardImageTextPairs;

	public static final int SMARTBOX_TEXTSTYLE_WHITE_LEFT = 0;
	public static final int SMARTBOX_TEXTSTYLE_RED_LEFT = 1;
	public static final int SMARTBOX_TEXTSTYLE_WHITE_CENTER = 2;
	public static final int SMARTBOX_TEXTSTYLE_AWESOME = 3;
	public static final int SMARTBOX_TEXTSTYLE_GRAY_LEFT = 4;
	public static final int SMARTBOX_TEXTSTYLE_GRAY_CENTER = 5;
	public static final int SMARTBOX_TEXTSTYLE_CAPTION_LEFT = 6;
	public static final int SMARTBOX_TEXTSTYLE_CAPTION_CENTER = 7;

	private static final int standard_scale = 2;
	private static final int scale = Config.SCALE;

	/**
	 * Slot table; a null entry is a free slot, and run() writes null back when a box reports it
	 * has finished.
	 */
	public Message[] messages = new Message[6];
	/**
	 * Slot that every add method writes into; only createNewMessage changes it, so it must be
	 * called before any add.
	 */
	public int currentMessage;

	public int currentStyle;
	/**
	 * Refreshed only by run(), so it describes the state after the last frame, not after the
	 * latest createNewMessage.
	 */
	public boolean hasAnyMessage = false;

	public int characterImg;

	public static final int MAX_MESSAGES = 6;
	public static final int globalInfoBoxStandardHeight = 0;
	public int smartboxTextStyle;
	/**
	 * Scales the base height of 20 by Config.SCALE over 2, multiplying first so integer division
	 * loses less: scale 2 gives 20, scale 3 gives 30.
	 */
	public static final int OPTIONS_HEIGHT = 20 * scale / standard_scale ;
	/**
	 * Slot of the box whose options take input; run() sets it to the highest-numbered slot that
	 * still has options.
	 */
	public int currentSelectMessage;

	/**
	 * setSmartboxStyles rebuilds the static style tables, so every new instance replaces the
	 * arrays shared by all instances.
	 */
	public MessageManager() {
		setSmartboxStyles();
	}

	/**
	 * Style 0 boxes stack up from the bottom edge and style 1 boxes slide in from the right; any
	 * other style leaves the slot unchanged and still moves currentMessage to 0.
	 */
	public void createNewMessage(int style) {
		currentMessage = 0;
		currentStyle = style;

		if (style == 0) {
			// Takes the lowest free slot; setting i to MAX_MESSAGES ends the loop. If all six are
			// in use, currentMessage stays 0 and slot 0 is replaced.
			for (int i = 0; i < MAX_MESSAGES; i++) {
				if (messages[i] == null) {
					currentMessage = i;
					i = MAX_MESSAGES;
				}
			}
		}
		if (style == 1) {
			// Searches downward from slot 5 and stops at slot 1, so the loop never picks slot 0;
			// when slots 1 to 5 are all taken, slot 0 is replaced.
			for (int i = MAX_MESSAGES - 1; i > 0; i--) {
				if (messages[i] == null) {
					currentMessage = i;
					i = 0;
				}
			}
		}
		if (style == 0) {
			// The box starts at the HUD width and the full canvas height with zero size;
			// updateHeight later gives it a negative moveY that lifts it into view.
			messages[currentMessage] = new Message(Game.hudWidth + 0 * scale
					/ standard_scale, Gfx.canvasHeight, Gfx.canvasWidth
					- Game.hudWidth - 0 * scale / standard_scale, 0,
					currentStyle);
		}
		if (style == 1) {
			// Starts just past the right edge, vertically centred on the space left after
			// OPTIONS_HEIGHT.
			messages[currentMessage] = new Message(Gfx.canvasWidth,
					(Gfx.canvasHeight - OPTIONS_HEIGHT) / 2, Gfx.canvasWidth
							- Game.hudWidth - 4 * scale / standard_scale, 0,
					currentStyle);
			// Negative moveX carries the box leftward by the canvas width less the HUD and a
			// 2*scale/2 margin; with canvas 240, HUD 40 and scale 2 that is -198.
			messages[currentMessage].moveX = -(Gfx.canvasWidth - Game.hudWidth
					- 2 * scale / standard_scale);
		}
	}

	/**
	 * Call after all content has been added, because the shift uses the new box's final height and
	 * spacerY.
	 */
	public void finishNewMessage() {
		if (currentStyle == 0) {
			for (int i = 0; i < MAX_MESSAGES; i++) {
				if (messages[i] != null) {
					if (i != currentMessage) {
						if (messages[i].style == 0) {
							// Each other bottom-stacked box moves up by the new height plus 1 plus
							// twice spacerY: height 40 and spacerY 3 lift it by 47. Style 1 boxes
							// are left alone.
							messages[i].moveY -= messages[currentMessage].messageBox.height
									+ 1
									+ messages[currentMessage].spacerY
									* standard_scale;
						}
					}
				}
			}
		}
	}

	/**
	 * Runs once per frame, before draw, so slots freed here are no longer painted.
	 */
	public void run() {
		boolean hasOptionsOnMessages = false;
		boolean foundAnyMessage = false;

		for (int i = 0; i < MAX_MESSAGES; i++) {
			if (messages[i] != null) {
				// A false return from Message.run means the box is done; its slot becomes free for
				// createNewMessage.
				if (!messages[i].run()) {
					messages[i] = null;
				} else {
					foundAnyMessage = true;

					if (messages[i].options.size() > 0) {
						hasOptionsOnMessages = true;
						currentSelectMessage = i;
					}
				}
			}
		}

		// Only on the frame when the last box with options disappears while select mode was still
		// on does it request this image set and call Gfx.loadImages.
		if (!hasOptionsOnMessages && Game.messageOptionSelectMode) {
			Gfx.requestImageGroups(64, false);
			Gfx.requestImage(106, false);
			Gfx.requestImage(107, false);
			Gfx.requestImage(108, false);
			Gfx.requestImage(109, false);
			Gfx.requestImage(110, false);
			Gfx.requestImage(111, false);
			Gfx.requestImage(112, false);
			Gfx.requestImage(113, false);
			Gfx.requestImage(114, false);
			Gfx.requestImage(115, false);
			Gfx.requestImage(116, false);
			Gfx.requestImage(117, false);
			Gfx.requestImage(118, false);
			Gfx.requestImage(119, false);
			Gfx.requestImage(120, false);
			Gfx.requestImage(121, false);
			Gfx.requestImage(122, false);
			Gfx.requestImage(123, false);
			Gfx.requestImage(124, false);
			Gfx.requestImage(105, false);

			Gfx.requestImage(301, true);
			Gfx.requestImage(302, true);
			Gfx.requestImage(303, true);
			Gfx.loadImages(false);
		}

		// Written after the loop, so select mode turns off only once no remaining box has options.
		Game.messageOptionSelectMode = hasOptionsOnMessages;
		hasAnyMessage = foundAnyMessage;
	}

	/**
	 * Paints in slot order, so a box in a higher slot is drawn over a lower one.
	 */
	public void draw(Graphics g) {
		for (int i = 0; i < MAX_MESSAGES; i++) {
			if (messages[i] != null) {
				messages[i].draw(g);
			}
		}
	}

	public void updateHeight() {
		// Height follows the content but is capped at maxHeight.
		messages[currentMessage].messageBox.height = Math.min(
				messages[currentMessage].messageBox.content_height,
				messages[currentMessage].maxHeight);

		if (messages[currentMessage].style == 0) {
			// Style 0 rises by its full height plus twice spacerY: height 40, spacerY 3 gives
			// moveY -46.
			messages[currentMessage].moveY = -(messages[currentMessage].messageBox.height + messages[currentMessage].spacerY
					* standard_scale)
					- MessageManager.globalInfoBoxStandardHeight;
		}

		if (messages[currentMessage].style == 1) {
			// Style 1 moves by half that sum; integer division truncates toward zero, so height
			// 40, spacerY 3 gives -(46)/2 = -23.
			messages[currentMessage].moveY = -(messages[currentMessage].messageBox.height + messages[currentMessage].spacerY
					* standard_scale)
					/ standard_scale;
		}
	}

	/**
	 * t is added to the box's display timer. The style row is copied, so the shared standardText
	 * row is never passed to the box itself.
	 */
	public void addTxt(String txt, int textStyle, int t) {
		int[] duplicateOfStyle = new int[standardText[textStyle].length];
		for (int i = 0; i < standardText[textStyle].length; i++) {
			duplicateOfStyle[i] = standardText[textStyle][i];
		}
		messages[currentMessage].messageBox.addText(txt, duplicateOfStyle);
		messages[currentMessage].increaseTimer(t);
		updateHeight();
	}

	/**
	 * Uses a default timer increase of 500.
	 */
	public void addTxt(String txt, int textStyle) {
		addTxt(txt, textStyle, 500);
	}

	/**
	 * Passes the shared standardImg array itself, not a copy, and changes neither the timer nor
	 * the height.
	 */
	public void addImage(int i, int frm) {
		messages[currentMessage].messageBox.addImage(i, frm, standardImg);
	}

	/**
	 * Adds a fixed 750 to the timer and then re-derives the height.
	 */
	public void addImageAndTxt(String txt, int img, int frm, int speaker,
			int textStyle, boolean animated) {
		int[] duplicateOfStyle = createDuplicateOfStyle(standardText[textStyle]);
		messages[currentMessage].messageBox.addImageAndText(txt, img, frm,
				speaker, duplicateOfStyle, messages[currentMessage], animated);
		messages[currentMessage].increaseTimer(750);
		updateHeight();
	}

	
	/**
	 * Adds 2000 to the timer but does not call updateHeight; the height is recomputed only by a
	 * later add call.
	 */
	public void addMap(int mapID, int textStyle) {
		int[] duplicateOfStyle = createDuplicateOfStyle(standardText[textStyle]);
		messages[currentMessage].messageBox.addMap(mapID, duplicateOfStyle);
		messages[currentMessage].increaseTimer(2000);
	}


	
	/**
	 * Writes through Game.mm, not this instance, so the label lands in whichever box Game.mm
	 * currently has open.
	 */
	public void addTxtForItems(Inventory inv) {
		Game.mm.addTxt(Language.get(546) + ": ", MessageManager.SMARTBOX_TEXTSTYLE_WHITE_CENTER);
		
	}
	
	/**
	 * Implant items get label text 559 and all other items text 546.
	 */
	public void addTxtForItems(InventoryItem it) {
		if (it instanceof InventoryItemImplants)
			Game.mm.addTxt(Language.get(559) + ": ", MessageManager.SMARTBOX_TEXTSTYLE_WHITE_CENTER);
		else			
			Game.mm.addTxt(Language.get(546) + ": ", MessageManager.SMARTBOX_TEXTSTYLE_WHITE_CENTER);
	}

	public void addSmallSpacer() {
		int[] duplicateOfStyle = createDuplicateOfStyle(standardSpacer);
		// 4*scale/2 is cast to byte, so the result must stay within -128..127; scale 2 gives 4.
		messages[currentMessage].messageBox.addSpacer(new Byte(
				(byte) (4 * scale / standard_scale)), duplicateOfStyle);
		updateHeight();
	}

	/**
	 * Twice the small spacer: scale 2 gives 8.
	 */
	public void addLargeSpacer() {
		int[] duplicateOfStyle = createDuplicateOfStyle(largeSpacer);
		messages[currentMessage].messageBox.addSpacer(new Byte(
				(byte) (8 * scale / standard_scale)), duplicateOfStyle);
		updateHeight();
	}

	public void addItems(Inventory inv) {
		int[] duplicateOfStyle = createDuplicateOfStyle(standardSpecial);
		Inventory visibleLootInventory = inv.clone();
		messages[currentMessage].messageBox.addItems(visibleLootInventory, duplicateOfStyle);
		
		// The timer grows by 500 per item in the clone, so three items add 1500.
		messages[currentMessage].increaseTimer(visibleLootInventory.items.size() * 500);
		updateHeight();
	}
	
	/**
	 * Clones the item before handing it to the box and adds a flat 500 to the timer.
	 */
	public void addItems(InventoryItem inv) {
		int[] duplicateOfStyle = createDuplicateOfStyle(standardSpecial);
		InventoryItem visibleLootItem = inv.clone();
		messages[currentMessage].messageBox.addItem(visibleLootItem, duplicateOfStyle);
		
		messages[currentMessage].increaseTimer(500);
		updateHeight();
	}
	
	/**
	 * Every addOption overload turns on Game.messageOptionSelectMode at once instead of waiting
	 * for the next run().
	 */
	public void addOption(Object parent, int option) {
		MessageOption mo = new MessageOption(parent,
				messages[currentMessage], option, -1, -1, -1);
		messages[currentMessage].options.addElement(mo);
		updateHeight();
		Game.messageOptionSelectMode = true;
		currentSelectMessage = currentMessage;
	}

	public void addOption(Object parent, int option, int optionValue) {
		MessageOption mo = new MessageOption(parent,
				messages[currentMessage], option, optionValue, -1, -1);
		messages[currentMessage].options.addElement(mo);
		updateHeight();
		Game.messageOptionSelectMode = true;
		currentSelectMessage = currentMessage;
	}

	public void addOption(Object parent, int option, int img, int frm) {
		MessageOption mo = new MessageOption(parent,
				messages[currentMessage], option, -1, img, frm);
		messages[currentMessage].options.addElement(mo);
		updateHeight();
		Game.messageOptionSelectMode = true;
		currentSelectMessage = currentMessage;
	}

	/**
	 * Unlike the other overloads, this one leaves currentSelectMessage unchanged; the next run()
	 * sets it to the highest slot with options.
	 */
	public void addOption(Object parent, int option, int optionValue, int img,
			int frm) {
		MessageOption mo = new MessageOption(parent,
				messages[currentMessage], option, optionValue, img, frm);
		messages[currentMessage].options.addElement(mo);
		updateHeight();
		Game.messageOptionSelectMode = true;
	}

	/**
	 * Static and called from every constructor. Rows RED_LEFT and AWESOME are never filled in and
	 * stay all zero.
	 */
	public static void setSmartboxStyles() {
		int[] textDimensions = { SMARTBOX_MAX_TEXTSTYLES, 7 };
		// Creates the same 8 by 7 int table as new int[8][7].
		standardText = ((int[][]) Array.newInstance(Integer.TYPE, textDimensions));
		standardImg = new int[6];
		standardSpecial = new int[3];

		int[] pairDimensions = { SMARTBOX_MAX_TEXTSTYLES, 9 };
		standardImageTextPairs = ((int[][]) Array.newInstance(Integer.TYPE, pairDimensions));
		// Each text row has 7 entries. Left and centre rows differ only in entry 0 (20 against
		// 17), and gray rows differ from white rows in entry 5.
		standardText[SMARTBOX_TEXTSTYLE_WHITE_LEFT][0] = 20;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_LEFT][1] = 16
				* scale / standard_scale;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_LEFT][2] = 0;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_LEFT][3] = 1;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_LEFT][4] = 0;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_LEFT][5] = 16777215;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_LEFT][6] = 8421631;

		standardText[SMARTBOX_TEXTSTYLE_WHITE_CENTER][0] = 17;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_CENTER][1] = 16
				* scale / standard_scale;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_CENTER][2] = 0;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_CENTER][3] = 1;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_CENTER][4] = 0;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_CENTER][5] = 16777215;
		standardText[SMARTBOX_TEXTSTYLE_WHITE_CENTER][6] = 8421631;

		standardText[SMARTBOX_TEXTSTYLE_GRAY_LEFT][0] = 20;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_LEFT][1] = 16 * scale
				/ standard_scale;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_LEFT][2] = 0;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_LEFT][3] = 1;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_LEFT][4] = 0;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_LEFT][5] = 10526880;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_LEFT][6] = 8421631;

		standardText[SMARTBOX_TEXTSTYLE_GRAY_CENTER][0] = 17;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_CENTER][1] = 16 * scale
				/ standard_scale;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_CENTER][2] = 0;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_CENTER][3] = 1;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_CENTER][4] = 0;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_CENTER][5] = 10526880;
		standardText[SMARTBOX_TEXTSTYLE_GRAY_CENTER][6] = 8421631;

		// Caption rows use 2 in entry 3 where the other rows use 1; CAPTION_CENTER keeps the white
		// value in entry 5 while CAPTION_LEFT keeps the gray one.
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_LEFT][0] = 20;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_LEFT][1] = 16 * scale
				/ standard_scale;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_LEFT][2] = 0;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_LEFT][3] = 2;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_LEFT][4] = 0;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_LEFT][5] = 10526880;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_LEFT][6] = 8421631;

		standardText[SMARTBOX_TEXTSTYLE_CAPTION_CENTER][0] = 17;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_CENTER][1] = 16 * scale
				/ standard_scale;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_CENTER][2] = 0;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_CENTER][3] = 2;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_CENTER][4] = 0;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_CENTER][5] = 16777215;
		standardText[SMARTBOX_TEXTSTYLE_CAPTION_CENTER][6] = 8421631;

		// Among the six entries only index 0 is nonzero; all the others keep their default 0.
		standardImg[0] = 17;
		standardImg[5] = 0;
		standardImg[5] = 0;
		standardImg[3] = 0;

		// Only WHITE_LEFT fills the two extra columns 7 and 8; the gray pair rows leave them at 0.
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_WHITE_LEFT][0] = 20;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_WHITE_LEFT][1] = 16 * scale
				/ standard_scale;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_WHITE_LEFT][2] = 0;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_WHITE_LEFT][3] = 1;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_WHITE_LEFT][4] = 0;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_WHITE_LEFT][5] = 16777215;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_WHITE_LEFT][6] = 8421631;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_WHITE_LEFT][7] = 0;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_WHITE_LEFT][8] = 2 * scale
				/ standard_scale;

		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_LEFT][0] = 20;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_LEFT][1] = 16 * scale
				/ standard_scale;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_LEFT][2] = 0;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_LEFT][3] = 1;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_LEFT][4] = 0;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_LEFT][5] = 10526880;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_LEFT][6] = 8421631;

		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_CENTER][0] = 17;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_CENTER][1] = 16 * scale
				/ standard_scale;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_CENTER][2] = 0;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_CENTER][3] = 1;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_CENTER][4] = 0;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_CENTER][5] = 10526880;
		standardImageTextPairs[SMARTBOX_TEXTSTYLE_GRAY_CENTER][6] = 8421631;

		// Each of these style arrays has six zero entries; the spacer methods copy standardSpacer
		// and largeSpacer from here.
		int[] SPACE_STYLE = new int[6];
		standardSpacer = SPACE_STYLE;

		int[] FINALSTATS_STYLE = new int[6];
		finalStatsData = FINALSTATS_STYLE;

		int[] TEXTANDCASH_STYLE = new int[6];
		textAndCashData = TEXTANDCASH_STYLE;

		int[] LARGE_SPACER_STYLE = new int[6];
		largeSpacer = LARGE_SPACER_STYLE;

		int[] ICONBAR_STYLE = new int[6];
		iconBarData = ICONBAR_STYLE;

		int[] EMPLOYEE_STYLE = new int[6];
		employeeData = EMPLOYEE_STYLE;

		int[] COMBOBAR_STYLE = new int[6];
		comboBarData = COMBOBAR_STYLE;
	}

	/**
	 * Copies element by element, so the caller can change the result without touching the shared
	 * table; a null source throws NullPointerException.
	 */
	public int[] createDuplicateOfStyle(int source[]) {
		int[] duplicate = new int[source.length];
		for (int i = 0; i < source.length; i++) {
			duplicate[i] = source[i];
		}
		return duplicate;
	}

}
