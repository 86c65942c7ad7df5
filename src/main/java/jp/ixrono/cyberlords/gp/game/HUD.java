/*
 * Draws a column of four hero portrait slots at the left edge and the on-screen soft key labels.
 * Each visible element is also registered with Pointer as a touch box. draw paints each slot in
 * layers, with later layers covering earlier ones. It reads hero state from the
 * HeroCharacterRoster given to the constructor and mode flags from Game. drawSoftkeys picks which
 * key labels to show from Game's mode flags and sizes their touch areas from Config.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.KeyHandler;

/**
 * Controls the heads up display, drawing and updating of it.
 * 
 */
public class HUD {

	/**
	 * Sprite intended scale
	 */
	public static final int standard_scale = 2;
	/**
	 * Offsets below are written as (scale * n) / 2, so n is a pixel count at standard_scale 2;
	 * with a scale of 4, (scale * 3) / 2 gives 6 pixels.
	 */
	public static final int scale = Config.SCALE;

	/**
	 * xO becomes the width of the portrait column, and the roster reference is read on every draw.
	 */
	public HUD(int hH, int xO, HeroCharacterRoster hcrRef) {
		height = hH;
		width = xO;
		hcr = hcrRef;
	}

	/**
	 * Draw function
	 */
	public void draw(Graphics g) {
		/**
		 * Hero portrait boxes are drawn here
		 */
		g.setColor(1052168);
		// Filling the full column height first also covers the one-pixel gaps left between slots.
		g.fillRect(0, 0, width, Gfx.canvasHeight);
		for (int i = 0; i < 4; i++) {
			// Each slot gets an equal share of the canvas height, inset by one pixel at top and
			// bottom; with a canvas height of 320 and a roster maximum of 4, slot 2 starts at y
			// 161 and is 78 high.
			int boxX = 0, boxY = Gfx.canvasHeight / HeroCharacterRoster.MAX_NUMBER_OF_HEROES * i + 1, boxW = width, boxH = Gfx.canvasHeight
					/ HeroCharacterRoster.MAX_NUMBER_OF_HEROES - 2;
			// Becomes true only for living heroes whose showHudStyle is neither 0 nor 5; it gates
			// the icon layers drawn further down.
			boolean needsHudShow = false;
			if (i < hcr.numberOfHeroes) {
				// active character
				Pointer.setPointerBox(Pointer.POINTER_PORTRAIT_BOX_0 + i, boxX, boxY, boxW, boxH);
				if (hcr.activeHeroes[i].showHudStyle != 0 && hcr.activeHeroes[i].showHudStyle != 5) {
					needsHudShow = true;
				}
				// A dead hero's slot uses the style-2 frame and suppresses the icon, but the
				// portrait, upgrade marker and stats below are still drawn.
				if (hcr.activeHeroes[i].isDead) {
					// draw DEAD box for dead heroes
					DrawFunctions.drawTiledSlot(g, boxX, boxY, boxW, boxH, 2,
							69);
					needsHudShow = false;
				} else {
					if (i == hcr.currentHeroSelectable) {
						// draw selectable box
						if (!Game.characterInventoryMode) {
							// Only in control mode 1, outside inventory mode, does the hero at
							// currentHeroSelectable get the style-1 frame; otherwise that slot
							// looks like a regular one.
							if (KeyHandler.getControlMode() == 1)
								DrawFunctions.drawTiledSlot(g, boxX, boxY, boxW,
										boxH, 1, 69);
							else
								DrawFunctions.drawTiledSlot(g, boxX, boxY, boxW,
										boxH, 0, 69);
						} else {
							DrawFunctions.drawTiledSlot(g, boxX, boxY, boxW,
									boxH, 0, 69);
						}
					} else {
						// draw regular box
						DrawFunctions.drawTiledSlot(g, boxX, boxY, boxW,
								boxH, 0, 69);
					}
				}
				// In inventory mode a selected hero's slot is overdrawn with style 1, whether or
				// not the hero is dead.
				if (hcr.activeHeroes[i].isSelected && Game.characterInventoryMode) {
					DrawFunctions.drawTiledSlot(g, boxX, boxY, boxW, boxH,
							1, 69);
				}
				// draw actual portrait
				int localY = boxY + boxH + 1;

				// The portrait is bottom-anchored at boxY + boxH - scale and shifted left of the
				// slot center by (scale * 3) / 2.
				Gfx.drawImage(g, boxX + boxW / 2 - (scale * 3) / 2, localY
						- (scale * 2) / 2 - 1,
						hcr.activeHeroes[i].portraitImage,
						hcr.activeHeroes[i].portraitFrame,
						Graphics.BOTTOM | Graphics.HCENTER);
				if (hcr.activeHeroes[i].showPossibleUpgrade) {
					// The upgrade marker alternates between frames 0 and 1 of image 68, switching
					// every 500 units of Game.gameTime.
					Gfx.drawImage(g, boxX + boxW - (scale * 11) / 2, boxY + boxH
							- (scale * 2) / 2, 68,
							(Game.gameTime % 1000) / 500,
							Graphics.BOTTOM | Graphics.RIGHT);
				}
				// Up to three layers are stacked at the slot center: background image 87, the
				// hero's icon, and then the overlay, which is drawn only when its image index is
				// not negative.
				if (needsHudShow) {
					Gfx.drawImage(g, boxX + boxW / 2 - (scale * 3) / 2, boxY
							+ boxH / 2,
							87, 0, Graphics.VCENTER | Graphics.HCENTER);
					Gfx.drawImage(g, boxX + boxW / 2 - (scale * 3) / 2, boxY
							+ boxH / 2,
							hcr.activeHeroes[i].showHudIconImage,
							hcr.activeHeroes[i].showHudIconFrame,
							Graphics.VCENTER | Graphics.HCENTER);
					if (hcr.activeHeroes[i].showHudIconOverlayImage >= 0) {
						Gfx.drawImage(g, boxX + boxW / 2 - (scale * 4) / 2,
								boxY + boxH / 2,
								hcr.activeHeroes[i].showHudIconOverlayImage,
								hcr.activeHeroes[i].showHudIconOverlayFrame,
								Graphics.VCENTER | Graphics.HCENTER);
					}
				}
				// Outside inventory mode every selected hero gets the style-3 frame on top; inside
				// it, this happens only while the character screen's selectedItem is 6.
				if (hcr.activeHeroes[i].isSelected) {
					// draw SELECTED box
					if (!Game.characterInventoryMode) {
						DrawFunctions.drawTiledSlot(g, boxX, boxY, boxW, boxH,
								3, 69);
					}
					if (Game.characterInventoryMode
							&& Game.hcr.cScreen.selectedItem == 6) {
						DrawFunctions.drawTiledSlot(g, boxX, boxY, boxW, boxH,
								3, 69);
					}
				}
				// Stats fill a strip along the slot's right edge, starting scale pixels below the
				// top and (scale * 4) / 2 shorter than the slot.
				DrawFunctions.drawStats(g, boxX + boxW
						- ((scale * 9) / 2 + 1), boxY + (scale * 2) / 2, boxH
						- (scale * 4) / 2, (scale * 4) / 2,
						hcr.activeHeroes[i], false);
			} else {
				// draw EMPTY box for empty slots
				DrawFunctions.drawTiledSlot(g, boxX, boxY, boxW, boxH, 0,
						69);
			}
		}
	}

	/**
	 * Draw softkey
	 */
	public void drawSoftkeys(Graphics g) {
		// -1 hides the key; any other value is the frame of image 134 used as that key's label.
		int leftSoftKey = -1;
		int rightSoftKey = -1;
		int rCorrect = 0;
		if (!Game.dialogMode) {
			if (Game.characterInventoryMode) {
				// The right key appears only while the character screen exists and no message
				// option is being picked; its label is frame 1 once an object is confirmed, else
				// frame 0.
				if (Game.hcr.cScreen != null && !Game.messageOptionSelectMode) {
					if (Game.hcr.cScreen.confirmedObject == null) {
						rightSoftKey = 0;
					} else {
						rightSoftKey = 1;
					}
					// At scale 2, rCorrect shifts the right label by 10 / 8 = 1 pixel.
					rCorrect = (scale * 5) / 8;
				}
			} else if (Game.cursorIngameMode || Game.cursorTargetSelectMode
					|| Game.optionMode) {
				if (!Game.cameraDriveMode) {
					if (Game.sleepMode) {
						// In sleep mode the left label alternates between frames 3 and 2, each
						// held for 512 units of Game.gameTime.
						if (Game.gameTime % 1024 < 512) {
							leftSoftKey = 3;
						} else {
							leftSoftKey = 2;
						}
					} else {
						leftSoftKey = 3;
					}
					rightSoftKey = -1;
				}
			}
		}
		// Both offsets stay zero, so the keys sit flush with the bottom edge.
		int tH = 0;
		int bOX = 0;
		if (leftSoftKey >= 0) {
			// The left key sits just right of the HUD column at Game.hudWidth, with its label
			// centered on background image 135.
			Gfx.drawImage(g, bOX + Game.hudWidth,
					Gfx.canvasHeight - Gfx.getImageHeight(135) - tH, 135,
					0, Graphics.TOP | Graphics.LEFT);
			Gfx.drawImage(g, bOX + Game.hudWidth
					+ Gfx.getImageWidth(135) / 2, Gfx.canvasHeight - Gfx.getImageHeight(135) / 2
					- tH, 134, leftSoftKey, Graphics.VCENTER
					| Graphics.HCENTER);
			if (HG.isSonyXperiaPlayDevice()) {
				Gfx.drawImage(g, bOX + Game.hudWidth
						+ Gfx.getImageWidth(135), Gfx.canvasHeight
						- Gfx.getImageHeight(129) - tH, 129, 0,
						Graphics.TOP | Graphics.LEFT);
			}
		}
		if (rightSoftKey >= 0) {
			Gfx.drawImage(g, Gfx.canvasWidth - bOX - Gfx.getImageWidth(103),
					Gfx.canvasHeight - Gfx.getImageHeight(103) - tH, 103, 0,
					Graphics.TOP | Graphics.LEFT);
			Gfx.drawImage(g, Gfx.canvasWidth - bOX
					- Gfx.getImageWidth(103) / 2 + rCorrect, Gfx.canvasHeight
					- Gfx.getImageHeight(103) / 2 - tH, 134, rightSoftKey,
					Graphics.VCENTER | Graphics.HCENTER);
			if (HG.isSonyXperiaPlayDevice()) {
				Gfx.drawImage(g, Gfx.canvasWidth - bOX
						- Gfx.getImageWidth(103), Gfx.canvasHeight
						- Gfx.getImageHeight(130) - tH, 130, 0,
						Graphics.TOP | Graphics.RIGHT);
			}
		}
		int skWidth = Config.POINTER_SOFTKEY_WIDTH;
		int skHeight = Config.POINTER_SOFTKEY_HEIGHT;
		// Touch areas are never smaller than the left key image.
		skWidth = Math.max(skWidth, Gfx.getImageWidth(135));
		skHeight = Math.max(skHeight, Gfx.getImageHeight(135));
		// A box is set only for a key drawn in this call; a hidden key's box keeps whatever it
		// held before.
		if (leftSoftKey >= 0)
		Pointer.setPointerBox(Pointer.POINTER_LSK_BOX, Game.hudWidth, Gfx.canvasHeight
					- skHeight, skWidth, skHeight);
		if (rightSoftKey >= 0)
		Pointer.setPointerBox(Pointer.POINTER_RSK_BOX, Gfx.canvasWidth - skWidth,
					Gfx.canvasHeight - skHeight, skWidth, skHeight);
	}

	/**
	 * Width of HUD
	 */
	public int width;

	/**
	 * Height of HUD
	 */
	public int height;

	/**
	 * Instance reference of HeroCharacterRoster
	 */
	public HeroCharacterRoster hcr;
}
