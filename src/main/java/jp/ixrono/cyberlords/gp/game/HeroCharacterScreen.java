package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.KeyHandler;
import jp.ixrono.cyberlords.gp.util.Language;

/**
 * Holds all state for one open screen; every slot operation acts on the hero at
 * parent.lastSelectedSingle, so changing that index changes which hero's equipment is read and
 * written.
 */
public class HeroCharacterScreen {

	/**
	 * The constructor sets RIGHT unconditionally; the BOTTOM branches in the navigation and cursor
	 * code only matter if inventoryOrientation is changed afterwards.
	 */
	public static final int INVENTORY_ORIENTATION_BOTTOM = 0;
	public static final int INVENTORY_ORIENTATION_RIGHT = 1;

	/**
	 * Part 0 of an equipment slot holds the armor or hand item (getInventoryItemFromSlot), part 1
	 * holds the implant of the matching kind (inventorySlotItems).
	 */
	public static final int SELECTED_PART_TOP = 0;
	public static final int SELECTED_PART_BOTTOM = 1;

	/**
	 * Being true, it makes drawCharacterScreen register touch boxes and draw slot frames for every
	 * equipment part.
	 */
	public static final boolean USE_GFX_FOR_SLOTS = true;

	/**
	 * These values sit above the slot indexes 0 to 4, so setStatus and getStatus can tell them
	 * apart and index slotStatus only with real slot numbers.
	 */
	public static final int SELECTION_CHARACTERS = 6;
	public static final int SELECTION_INVENTORY = 5;
	public static final int SELECTION_TRADING = 7;
	/**
	 * Layout numbers below are written for scale 2 and multiplied by scale/standard_scale; with
	 * scale 3 an offset of -30 becomes -30*3/2 = -45.
	 */
	public static final int standard_scale = 2;

	public static final int INVENTORY_SLOT_HEAD = 0;
	public static final int INVENTORY_SLOT_RIGHT_ARM = 1;
	public static final int INVENTORY_SLOT_LEFT_ARM = 2;
	public static final int INVENTORY_SLOT_BODY = 3;
	public static final int INVENTORY_SLOT_LEGS = 4;
	public static final int INVENTORY_SLOT_MAX_SLOTS = 5;

	public static final int SLOT_FLAG_SELECTABLE = 1;
	public static final int SLOT_FLAG_HIGHLIGHTED = 2;

	public static int scale = Config.SCALE;

	/**
	 * Height of one implant power bar and the step between bars; 6 pixels at scale 2, 9 at scale
	 * 3.
	 */
	public static final int implantPowerSize = (6 * scale) / standard_scale;

	/**
	 * Pairs of (x, y) offsets from centerX/centerY, one pair per slot index; at scale 2 they are
	 * head (-30,-24), right arm (-30,24), left arm (30,-24), body (0,0) and legs (30,24).
	 */
	public static final int[] inventorySlotPositions = { ((-30) * scale)
			/ standard_scale, ((-24) * scale) / standard_scale,
			((-30) * scale) / standard_scale,
			((24) * scale) / standard_scale,

			((30) * scale) / standard_scale, ((-24) * scale) / standard_scale,
			0, 0, ((30) * scale) / standard_scale,
			((24) * scale) / standard_scale };

	/**
	 * Groups of four values x1, y1, x2, y2 around the center, six lines in all; the drawing code
	 * scales them by scale/4, so at scale 2 the first line runs from (-20,-40) to (-1,-40) after
	 * integer truncation.
	 */
	public static final int[] inventoryLines = { -41, -80, -2, -80, 60, -9, 60, 2, 26,
			2, 60, 2, -60, 10, -60, 2, -60, 2, -26, 2, 22, 70, 42, 70, };

	// implant kind for each equipment slot
	public static final int[] inventorySlotItems = { 0, 2, 2, 1, 3 };

	/**
	 * Inventory shown in the side strip; inventoryStatus holds one flag word per entry of
	 * inv.items in the same order.
	 */
	public Inventory inv;
	/**
	 * Roster that owns the heroes, the group inventory and lastSelectedSingle, the index of the
	 * hero being edited.
	 */
	public HeroCharacterRoster parent;
	/**
	 * The constructor sets isTradingScreen only when isInventoryScreen is false, so exactly one of
	 * the two holds after construction.
	 */
	public boolean isInventoryScreen;
	public boolean isTradingScreen;

	/**
	 * Cursor field group (slot 0 to 4, or one of the SELECTION_ values) and, in selectedPart, the
	 * sub-index inside it: slot part, hero index or trading cell.
	 */
	public int selectedItem;
	public int inventoryOrientation;

	public int centerX;
	public int centerY;

	/**
	 * Field chosen by the last activate and the item in it; SELECTION_CHARACTERS with part 0 and a
	 * null object is the cleared state that clearStatus restores.
	 */
	public int confirmedItem;
	public int confirmedPart;
	public InventoryItem confirmedObject;
	/**
	 * While itemDragging is set, drawCharacterScreen hides the item at draggingItem/draggingPart,
	 * stores it in draggingObject and draws it under the pointer shifted by draggingItemOffsetY.
	 */
	public boolean itemDragging;
	public int draggingItem;
	public int draggingPart;
	public InventoryItem draggingObject;
	public int draggingItemOffsetY;

	public int selectedPart;
	/**
	 * Target of the current activate; the accept callbacks read these after the dialog closes, so
	 * they must stay unchanged between activate and the callback.
	 */
	public int activateItem;
	public int activatePart;

	/**
	 * Bit flags built from SLOT_FLAG_ values, indexed [slot][part] and by inventory position; both
	 * arrays are rebuilt on every reset, so inventoryStatus always has the inventory size at that
	 * moment.
	 */
	public int[][] slotStatus;
	public int[] inventoryStatus;

	/**
	 * cursorX/Y is drawn; gotoCursorX/Y is the target that run() moves it toward each frame.
	 */
	public int cursorX, cursorY;
	public int gotoCursorX, gotoCursorY;

	/**
	 * Trading grid size in cells; tradingSlotRebuy is the last cell, index 11 for a 4 by 3 grid,
	 * and holds the most recently sold item.
	 */
	public int tradingSlotsX, tradingSlotsY;
	public int tradingSlotRebuy;

	/**
	 * Field the cursor returns to when leaving the characters column or the inventory, and where
	 * jumpBackToCenter lands when nothing can be placed.
	 */
	public int lastSelectedItem;
	public int lastSelectedPart;

	/**
	 * Trade found by id in setTradingInventory; its tradeInventory supplies cells 0 onward of the
	 * grid.
	 */
	public Trade tradingInventory;
	public int tradingInventoryID;
	/**
	 * Top-left pixel of the trading grid, chosen so that the grid is centered on centerX/centerY.
	 */
	public int startTradingX, startTradingY;

	/**
	 * Vertical position of the scanline overlay in thousandths of a pixel; drawing divides by
	 * 1000.
	 */
	public int scanlineY;

	/**
	 * Set by an implant upgrade and cleared again when that upgrade also earns an achievement.
	 */
	public boolean requestRatemeNotification;

	/**
	 * Lays out the screen from the canvas size, starts with nothing confirmed, and places the
	 * cursor at its target immediately instead of letting it glide in.
	 */
	public HeroCharacterScreen(Inventory inv, HeroCharacterRoster parent,
			boolean isInventoryScreen) {
		this.inv = inv;
		this.parent = parent;
		this.isInventoryScreen = isInventoryScreen;

		// The whole canvas height is used, so centerY is the vertical middle of the screen.
		int space = Gfx.canvasHeight;
		// Width of the inventory column: 20 pixels at scale 2.
		int inventoryWidth = 20 * scale / standard_scale;

		if (!isInventoryScreen) {
			isTradingScreen = true;
		}

		// decide where to put the inventory at first

		selectedItem = SELECTION_INVENTORY;
		int addToCenter = (47 * 2 * scale) / standard_scale;
		if (Gfx.isImageAvailable(67)) {
			addToCenter -= Gfx.getImageHeight(67) / 2;
		}

		// The inventory becomes a column at the right edge; its height is shortened by the width
		// of image 135.
		inventoryOrientation = INVENTORY_ORIENTATION_RIGHT;
		inv.prepareDraw(Gfx.canvasWidth - inventoryWidth, 0,
				inventoryWidth, Gfx.canvasHeight
						- Gfx.getImageWidth(135), this);
		// Horizontal middle of the space between the HUD and the inventory column; with canvas
		// 480, HUD 60 and column 20 this gives (480-20+60)/2 = 260.
		centerX = (Gfx.canvasWidth - inventoryWidth + Game.hudWidth) / 2;
		centerY = space / 2;

		// Cleared state; the print shows the starting part on the console.
		confirmedItem = SELECTION_CHARACTERS;
		confirmedPart = 0;
		System.out.println("PART ON CREATE:" + confirmedPart);

		itemDragging = false;
		// Arrays are created before updateGotoXYSelector and any status lookup, which index them.
		slotStatus = new int[INVENTORY_SLOT_MAX_SLOTS][2];
		inventoryStatus = new int[inv.items.size()];

		// With selectedItem at SELECTION_INVENTORY and RIGHT orientation the target is
		// (canvasWidth, canvasHeight/2), and copying it makes the cursor start there.
		updateGotoXYSelector();
		cursorX = gotoCursorX;
		cursorY = gotoCursorY;

		// A 4 by 3 grid gives rebuy cell 11, and leaving the characters column later returns the
		// cursor to cell 10.
		if (isTradingScreen) {
			tradingSlotsX = 4;
			tradingSlotsY = 3;
			tradingSlotRebuy = tradingSlotsX * tradingSlotsY - 1;

			lastSelectedItem = SELECTION_TRADING;
			lastSelectedPart = 10;
			// With a field size of 40 the grid spans 160 by 120 pixels, so its left edge is
			// centerX - 80 and its top edge centerY - 60.
			startTradingX = centerX - tradingSlotsX * Inventory.fieldSize / 2;
			startTradingY = centerY - tradingSlotsY * Inventory.fieldSize / 2;
		}
		// On the equipment screen the cursor first returns to the body slot's implant part.
		if (isInventoryScreen) {
			lastSelectedItem = INVENTORY_SLOT_BODY;
			lastSelectedPart = SELECTED_PART_BOTTOM;

			if (isInventoryScreen) {
				// The tutorial is queued only while game trigger 115 is unset and the group
				// inventory holds more than one item.
				if (!Game.gtm.getGameTrigger(115)) {
					if (parent.groupInventory.items.size() > 1) {
						Game.gtm.addTutorialTriggerToQueue(115);
					}
				}
			}
		}

		Game.hideAds();
		requestRatemeNotification = false;

	}

	/**
	 * Searches the game's trade list by id, keeping the last match, and then refreshes that
	 * trade's inventory. The id must match a trade, because the refresh dereferences whatever
	 * tradingInventory holds.
	 */
	public void setTradingInventory(int id) {
		tradingInventoryID = id;

		for (int t = 0; t < Game.tm.trades.size(); t++) {
			Trade tmp = (Trade) Game.tm.trades.elementAt(t);
			if (tmp.id == id) {
				tradingInventory = tmp;
			}
		}
		tradingInventory.updateInventory();
	}

	/**
	 * Takes the item out of the equipment slot at activateItem and returns it to the inventory.
	 * The test reads confirmedItem, and the two values match when the dialog came from activating
	 * the same equipment field twice.
	 */
	public void acceptRemove() {
		// only the top part of an equipment slot can be cleared
		if (confirmedItem != SELECTION_INVENTORY && confirmedPart == 0) {

			// When heroStatus[6] is set, clearing the right arm first clears implant kind 2
			// (inventorySlotItems[1]), which both arm slots share.
			if (confirmedItem == INVENTORY_SLOT_RIGHT_ARM
					&& parent.activeHeroes[parent.lastSelectedSingle].heroStatus[6]) {
				putKnowledgeItemToSlot(null, activateItem);
			}

			// The item goes into the inventory before the slot is emptied, and clearStatus
			// rebuilds inventoryStatus for the new item count.
			InventoryItem selectedInventory = getInventoryItemFromSlot(activateItem);
			if (selectedInventory != null) {
				inv.addItem(selectedInventory);
				inv.updateDraw();
				putInventoryItemToSlot(null, activateItem);
				clearStatus();
			}
		}

	}

	/**
	 * Resets the dragging fields on Game.hcr.cScreen, not on this object, and clears this object's
	 * selection.
	 */
	public void unselectItem() {
		clearStatus();
		Game.hcr.cScreen.draggingItem = -1;
		Game.hcr.cScreen.draggingPart = -1;
		Game.hcr.cScreen.itemDragging = false;
	}

	/**
	 * Applies a choice confirmed in a dialog. Activating the same field again upgrades an equipped
	 * implant with hero xp; otherwise it performs the swap or implant installation that activate
	 * proposed.
	 */
	public void acceptActivate() {
		// same field accepted again: upgrade the implant's power level with xp
		if (confirmedItem == activateItem && confirmedPart == activatePart) {
			// Only implants can be upgraded; for any other confirmed object the repeated
			// activation changes nothing here and plays no sound.
			if (confirmedObject instanceof InventoryItemImplants) {
				InventoryItemImplants imp = (InventoryItemImplants) confirmedObject;
				// Maps the equipment slot to its implant kind, so either arm upgrades kind 2.
				int slotInPlayer = inventorySlotItems[confirmedItem];
				// The cost is the entry for the current level: at level 0 it is xpToUpgrade[0], at
				// level 2 it is xpToUpgrade[2]. No xp check happens here; showItemInfo compares xp
				// before it offers the confirm options.
				int xpToUpgrade = imp.xpToUpgrade[parent.activeHeroes[parent.lastSelectedSingle].implantsPowerLevel[slotInPlayer]];

				// xp is deducted before the level rises, and update() recalculates the hero from
				// the new level.
				parent.activeHeroes[parent.lastSelectedSingle].xp -= xpToUpgrade;
				parent.activeHeroes[parent.lastSelectedSingle].implantsPowerLevel[slotInPlayer]++;
				parent.activeHeroes[parent.lastSelectedSingle].update();
				requestRatemeNotification = true;
				
				// Level 3 is the top level; reaching it grants achievement 13 and drops the
				// pending rating request.
				if (parent.activeHeroes[parent.lastSelectedSingle].implantsPowerLevel[slotInPlayer] == 3) {
					Game.ach.add(13, 1);
					requestRatemeNotification = false;
				}

				// check if all implants are fully upgraded
				boolean everythingFilled = true;
				// Checks implant kinds 0 to 3; if all four are at level 3 the second achievement
				// is granted.
				for (int i = 0; i < 4; i++) {
					if (parent.activeHeroes[parent.lastSelectedSingle].implantsPowerLevel[i] < 3) {
						everythingFilled = false;
					}
				}

				if (everythingFilled) {
					Game.ach.add(15, 1);
					requestRatemeNotification = false;
				}
				Sound.queueSound(32);
			}
		} else {
			// new item selected
			if (getStatus(activateItem, activatePart, SLOT_FLAG_SELECTABLE)) {
				// if changing from inventory to slot...
				if (activateItem == SELECTION_INVENTORY) {
					// we have selected something from the inventory, then:
					InventoryItem selectedInventory = (InventoryItem) inv.items
							.elementAt(activatePart);
					// check special case implants
					if (!selectedInventory.isKnowledge) {

						// With heroStatus[6] set, the right-arm item is locked and only a notice
						// dialog is shown.
						if (confirmedItem == INVENTORY_SLOT_RIGHT_ARM
								&& parent.activeHeroes[parent.lastSelectedSingle].heroStatus[6]) {
							// cannot change equipment
							Game.mm.createNewMessage(1);
							Game.mm.addTxt(Language.get(570), 2);
							Game.mm.addOption(this, 0);
							Game.mm.finishNewMessage();
						} else {

							// Swap into an occupied slot: one unit is split off the inventory
							// stack and equipped, and the old item goes back to the inventory. The
							// empty-slot case is handled directly in activate without a dialog.
							if (confirmedObject != null) {
								InventoryItem iNew = selectedInventory.clone();
								inv.consumeOneOfItem(selectedInventory);
								iNew.stackSize = 1;
								putInventoryItemToSlot(iNew, confirmedItem);
								inv.addItem(confirmedObject);
								inv.updateDraw();
								clearStatus();
							}
						}
					}
					// Implant path; category 23 implants require a regular weapon whose category
					// is not 10 in the right arm.
					if (selectedInventory.isKnowledge) {
						boolean mayUse = true;
						if (selectedInventory.category == 23) {
							// this kind needs a regular weapon in the right arm
							InventoryItem inSlot = getInventoryItemFromSlot(INVENTORY_SLOT_RIGHT_ARM);
							if (inSlot instanceof InventoryItemWeapon) {
								InventoryItemWeapon w = (InventoryItemWeapon) inSlot;
								if (w.isRegularWeapon()
										&& w.category != 10) {
									mayUse = true;
								} else {
									mayUse = false;
								}
							} else {
								mayUse = false;
							}
						}
						// The clone is installed after effectsOnReplaceImplant has cleared any
						// conflicting left-hand item. Only costsToImplant in cash is taken from
						// the group inventory.
						if (mayUse) {
							InventoryItem iNew = selectedInventory.clone();
							effectsOnReplaceImplant(iNew);
							putKnowledgeItemToSlot(iNew, confirmedItem);
							// use cash
							InventoryItemImplants imp = (InventoryItemImplants) iNew;
							parent.groupInventory
									.consumeFullItem(new InventoryItemCash(
											imp.costsToImplant));
						} else {
							Game.mm.createNewMessage(1);
							Game.mm.addTxt(Language.get(571), 2);
							Game.mm.addOption(this, 0);
							Game.mm.finishNewMessage();
						}
						// Clears the selection whether or not the implant could be used.
						clearStatus();
					}
				} else {
					// we have selected something else, so check exchanging items only
					if (activatePart == SELECTED_PART_TOP) {
						// Cursor was on an equipment item part while an inventory item was
						// confirmed, so the roles are reversed compared with the branch above.
						InventoryItem selectedInventory = getInventoryItemFromSlot(activateItem);
						if (activateItem == INVENTORY_SLOT_RIGHT_ARM
								&& parent.activeHeroes[parent.lastSelectedSingle].heroStatus[6]) {
							// cannot change equipment
							Game.mm.createNewMessage(1);
							Game.mm.addTxt(Language.get(570), 2);
							Game.mm.addOption(this, 0);
							Game.mm.finishNewMessage();
						} else {

							if (selectedInventory != null) {

								// confirmedObject is the inventory item here: one unit goes to the
								// slot and the previous slot item returns to the inventory.
								InventoryItem iNew = confirmedObject.clone();
								inv.consumeOneOfItem(confirmedObject);
								iNew.stackSize = 1;
								putInventoryItemToSlot(iNew, activateItem);
								inv.addItem(selectedInventory);
								inv.updateDraw();
								clearStatus();
							}
						}
					}
					if (activatePart == SELECTED_PART_BOTTOM) {
						// check implant equip
						boolean mayUse = true;
						// Same weapon requirement as above, checked for the confirmed inventory
						// implant.
						if (confirmedObject.category == 23) {
							// this kind needs a regular weapon in the right arm
							InventoryItem selectedInventory = getInventoryItemFromSlot(INVENTORY_SLOT_RIGHT_ARM);
							if (selectedInventory instanceof InventoryItemWeapon) {
								InventoryItemWeapon w = (InventoryItemWeapon) selectedInventory;
								if (w.isRegularWeapon()
										&& w.category != 10) {
									mayUse = true;
								} else {
									mayUse = false;
								}
							} else {
								mayUse = false;
							}
						}
						// Installs into the slot kind of activateItem and pays costsToImplant from
						// the group inventory.
						if (mayUse) {

							System.out.println("IMPLANTED AS NANOGEAR");
							InventoryItem iNew = confirmedObject.clone();
							effectsOnReplaceImplant(iNew);
							putKnowledgeItemToSlot(iNew, activateItem);
							// use cash
							InventoryItemImplants imp = (InventoryItemImplants) iNew;					
							parent.groupInventory.consumeFullItem(new InventoryItemCash(imp.costsToImplant));
						} else {
							Game.mm.createNewMessage(1);
							Game.mm.addTxt(Language.get(571), 2);
							Game.mm.addOption(this, 0);
							Game.mm.finishNewMessage();
						}
						clearStatus();
					}
				}
			}
			// Played for every non-upgrade path, including the refused ones.
			Sound.queueSound(31);
		}
	}

	/**
	 * Sells size units of the confirmed item for half of its buy price: value*50*size/10000, for
	 * example value 400 and size 3 gives 6 while buying costs 12. The product is formed in int
	 * before dividing, so value*size above about 42 million overflows. The sold units become the
	 * only rebuy item, replacing any earlier one.
	 */
	public void acceptSell(int size) {
		if (confirmedObject != null) {
			int price = confirmedObject.value
					* 50 * size / 10000;
			InventoryItem iNew = confirmedObject.clone();
			iNew.stackSize = size;

			tradingInventory.rebuyItem = iNew;
			inv.consumeFullItem(iNew);
			inv.addItem(new InventoryItemCash(price));
			inv.updateDraw();
			// Achievement 16 grows by the cash earned.
			Game.ach.add(16, price);
			// update trade inventory
			tradingInventory.updateInventory();
			Sound.queueSound(33);
		}
		clearStatus();
	}

	/**
	 * Buys the confirmed trading item for the whole stack; a rebuy costs half as much as a new
	 * purchase, both truncated by integer division.
	 */
	public void acceptBuy(boolean isRebuy) {
		if (confirmedObject != null) {
			int price;
			if (isRebuy) {
				// rebuy
				price = confirmedObject.value
						* 50
						* confirmedObject.stackSize / 10000;
			} else {
				// buy new
				price = confirmedObject.value
						* 100
						* confirmedObject.stackSize / 10000;
			}
			InventoryItem iNew = confirmedObject.clone();
			inv.addItem(iNew);
			inv.consumeFullItem(new InventoryItemCash(price));
			inv.updateDraw();

			// For a regular cell the displayed index is mapped to the trade's own list position
			// before it is flagged with 2; the rebuy cell simply empties.
			if (confirmedPart != tradingSlotRebuy) {
				Integer intHelper = (Integer) tradingInventory.positionInList
						.elementAt(confirmedPart);
				int position = intHelper.intValue();
				tradingInventory.setFlag(position, 2);
			} else {
				tradingInventory.rebuyItem = null;
			}

			// update trade inventory
			tradingInventory.updateInventory();

			Sound.queueSound(33);
		}
		clearStatus();
	}

	public void rejectActivate() {

	}

	/**
	 * Handles the confirm key. Activating the same field twice opens an info dialog. A valid
	 * target for the confirmed object either moves the item at once or asks through a dialog, and
	 * any other field becomes the new confirmed field.
	 */
	public void activate() {
		// Copies the cursor, then replaces the part for groups whose real index is kept elsewhere.
		activateItem = selectedItem;
		activatePart = selectedPart;

		// handling item specific positions in slots
		if (activateItem == SELECTION_INVENTORY) {
			// For the inventory the part is the inventory's own selected entry, not selectedPart.
			activatePart = inv.selectedItem;
		}
		// same for characters
		if (activateItem == SELECTION_CHARACTERS) {
			// For the characters column the part is the current hero index.
			activatePart = parent.lastSelectedSingle;
		}

		// if the item is the same as before...
		if (confirmedItem == activateItem && confirmedPart == activatePart) {
			// Second activation of the hero shows name, hit points, energy and xp; points are
			// stored in thousandths, so 45000 hit points display as 45.
			if (confirmedItem == SELECTION_CHARACTERS) {
				Game.mm.createNewMessage(1);
				Game.mm.addTxt(Language.get(parent.activeHeroes[confirmedPart].name),
						7);

				Game.mm.addTxt(Language.get(334) + ": "
						+ (parent.activeHeroes[parent.lastSelectedSingle].hitPoints / 1000)
						+ "/"
						+ (parent.activeHeroes[parent.lastSelectedSingle].maxHitPoints / 1000),
						5);

				Game.mm.addTxt(Language.get(333) + ": "
						+ (parent.activeHeroes[parent.lastSelectedSingle].energyPoints / 1000)
						+ "/"
						+ (parent.activeHeroes[parent.lastSelectedSingle].maxEnergyPoints / 1000),
						5);

				Game.mm.addSmallSpacer();

				Game.mm.addTxt(Language.get(538) + ": "
						+ parent.activeHeroes[parent.lastSelectedSingle].xp,
						5);
				Game.mm.addOption(this, 0);
				Game.mm.finishNewMessage();
			} else if (confirmedObject != null) {
				// The dialog depends on the screen: item details with equip options, or the buy
				// and sell offer.
				if (isInventoryScreen) {
					showItemInfo(confirmedObject);
				}
				if (isTradingScreen) {
					showTradeInfo(confirmedObject);
				}
			} else {
				// general explanation of the empty equipment slots
				if (confirmedItem < INVENTORY_SLOT_MAX_SLOTS) {
					// An empty equipment part gets an explanation text chosen by slot and part;
					// both arms share one text for the implant part, and txt stays -1 for other
					// values so that no dialog opens.
					int txt = -1;
					if (confirmedItem == INVENTORY_SLOT_HEAD
							&& confirmedPart == SELECTED_PART_TOP) {
						txt = 613;
					}
					if (confirmedItem == INVENTORY_SLOT_HEAD
							&& confirmedPart == SELECTED_PART_BOTTOM) {
						txt = 614;
					}

					if (confirmedItem == INVENTORY_SLOT_BODY
							&& confirmedPart == SELECTED_PART_TOP) {
						txt = 608;
					}
					if (confirmedItem == INVENTORY_SLOT_BODY
							&& confirmedPart == SELECTED_PART_BOTTOM) {
						txt = 609;
					}

					if (confirmedItem == INVENTORY_SLOT_RIGHT_ARM
							&& confirmedPart == SELECTED_PART_TOP) {
						txt = 612;
					}
					if ((confirmedItem == INVENTORY_SLOT_RIGHT_ARM || confirmedItem == INVENTORY_SLOT_LEFT_ARM)
							&& confirmedPart == SELECTED_PART_BOTTOM) {
						txt = 611;
					}
					if (confirmedItem == INVENTORY_SLOT_LEFT_ARM
							&& confirmedPart == SELECTED_PART_TOP) {
						txt = 610;
					}

					if (confirmedItem == INVENTORY_SLOT_LEGS
							&& confirmedPart == SELECTED_PART_TOP) {
						txt = 615;
					}
					if (confirmedItem == INVENTORY_SLOT_LEGS
							&& confirmedPart == SELECTED_PART_BOTTOM) {
						txt = 616;
					}
					if (txt >= 0) {
						Game.mm.createNewMessage(1);
						Game.mm.addTxt(Language.get(txt), 5);
						Game.mm.addOption(this, 8);
						Game.mm.finishNewMessage();
					}
				}
			}
		} else
		// if we are on selectable field...
		if (getStatus(activateItem, activatePart, SLOT_FLAG_SELECTABLE)
				|| (activateItem == SELECTION_TRADING && activatePart < tradingInventory.tradeInventory.items
						.size())) {
			// and if changing from inventory to slot...
			if (activateItem == SELECTION_INVENTORY) {
				// we have selected something from the inventory, then:
				InventoryItem selectedInventory = (InventoryItem) inv.items
						.elementAt(activatePart);
				// check special case implants
				if (!selectedInventory.isKnowledge) {
					// not implants

					if (confirmedObject == null) {
						// place from inventory to character
						InventoryItem iNew = selectedInventory.clone();
						// The slot is empty, so one unit is equipped at once without asking.
						inv.consumeOneOfItem(selectedInventory);
						inv.updateDraw();
						iNew.stackSize = 1;
						putInventoryItemToSlot(iNew, confirmedItem);
						clearStatus();
					} else {
						// Occupied slot: the dialog compares the inventory item with the equipped
						// one, and acceptActivate performs the swap.
						askForChange(confirmedObject, selectedInventory);
					}

				}
				if (selectedInventory.isKnowledge) {
					// Implants always go through the cost dialog.
					InventoryItemImplants imp = (InventoryItemImplants) selectedInventory;
					askForImplant(imp);
				}
			} else if (activateItem == SELECTION_TRADING) {

				// getStatus never reports trading cells as selectable, so the condition above lets
				// any cell holding an item through; choosing it only confirms the item.
				confirmedObject = (InventoryItem) tradingInventory.tradeInventory.items
						.elementAt(activatePart);
				updateStatus(activateItem, activatePart, false);

			} else {
				// An equipment item part was chosen after an inventory item had marked it
				// selectable.
				if (activatePart == SELECTED_PART_TOP) {
					InventoryItem selectedInventory = getInventoryItemFromSlot(activateItem);
					if (selectedInventory == null) {
						// free slot -> place item
						InventoryItem iNew = confirmedObject.clone();
						// One unit of the confirmed inventory stack is equipped and the remainder
						// stays in the inventory.
						inv.consumeOneOfItem(confirmedObject);
						inv.updateDraw();
						iNew.stackSize = 1;
						putInventoryItemToSlot(iNew, activateItem);
						clearStatus();
					} else {
						askForChange(selectedInventory, confirmedObject);
					}
				}
				if (activatePart == SELECTED_PART_BOTTOM) {
					// A selectable implant part implies the confirmed object is an implant, as
					// updateStatus marks these parts only for implants.
					InventoryItemImplants imp = (InventoryItemImplants) confirmedObject;
					askForImplant(imp);
				}

			}
		} else {
			// select the field and highlight where it can be placed
			updateStatus(activateItem, activatePart, false);
		}
		// Click sound for every activation, including info dialogs.
		Sound.queueSound(31);
	}

	/**
	 * Restores the cleared state with empty flag arrays; inventoryStatus is resized to the current
	 * inventory, so call it after items are added or removed.
	 */
	public void clearStatus() {
		slotStatus = new int[INVENTORY_SLOT_MAX_SLOTS][2];
		inventoryStatus = new int[inv.items.size()];
		confirmedItem = SELECTION_CHARACTERS;
		confirmedPart = 0;
		confirmedObject = null;

	}

	/**
	 * Makes (item, part) the confirmed field and rebuilds the flags. Fields where the confirmed
	 * object can go are marked selectable, and the confirmed field itself is marked highlighted.
	 */
	public void updateStatus(int item, int part, boolean byDragging) {
		// Fresh arrays drop every earlier flag and follow the current inventory size.
		slotStatus = new int[INVENTORY_SLOT_MAX_SLOTS][2];
		inventoryStatus = new int[inv.items.size()];
		confirmedItem = item;
		confirmedPart = part;

		// used when drawing for hightlighting
		if (item == SELECTION_INVENTORY) {
			// An inventory item marks the equipment parts that accept it.
			confirmedObject = (InventoryItem) inv.items.elementAt(part);

			// Armor category 0, 1 and 2 map to head, body and legs; other categories mark nothing.
			if (confirmedObject instanceof InventoryItemArmor) {
				switch (confirmedObject.category) {
				case 0:
					setStatus(INVENTORY_SLOT_HEAD, SELECTED_PART_TOP,
							SLOT_FLAG_SELECTABLE, true);
					break;
				case 1:
					setStatus(INVENTORY_SLOT_BODY, SELECTED_PART_TOP,
							SLOT_FLAG_SELECTABLE, true);
					break;
				case 2:
					setStatus(INVENTORY_SLOT_LEGS, SELECTED_PART_TOP,
							SLOT_FLAG_SELECTABLE, true);
					break;
				}
			}
			// Weapons and special items fit the right arm, and the left arm only when the hero has
			// heroStatus[4].
			if (confirmedObject instanceof InventoryItemSpecial
					|| confirmedObject instanceof InventoryItemWeapon) {
				setStatus(INVENTORY_SLOT_RIGHT_ARM, SELECTED_PART_TOP,
						SLOT_FLAG_SELECTABLE, true);
				// Guards the hero lookup, which the other branches index without a check.
				if (parent.lastSelectedSingle >= 0) {
					if (parent.activeHeroes[parent.lastSelectedSingle].heroStatus[4]) {
						setStatus(INVENTORY_SLOT_LEFT_ARM, SELECTED_PART_TOP,
								SLOT_FLAG_SELECTABLE, true);
					}
				}
			}
			// check implants
			if (confirmedObject instanceof InventoryItemImplants) {
				// Implant slot values follow inventorySlotItems: 0 head, 1 body, 3 legs, and 2 for
				// both arm implant parts.
				InventoryItemImplants imp = (InventoryItemImplants) confirmedObject;
				switch (imp.slot) {
				case 0:
					setStatus(INVENTORY_SLOT_HEAD, SELECTED_PART_BOTTOM,
							SLOT_FLAG_SELECTABLE, true);
					break;
				case 1:
					setStatus(INVENTORY_SLOT_BODY, SELECTED_PART_BOTTOM,
							SLOT_FLAG_SELECTABLE, true);
					break;
				case 3:
					setStatus(INVENTORY_SLOT_LEGS, SELECTED_PART_BOTTOM,
							SLOT_FLAG_SELECTABLE, true);
					break;
				case 2:
					setStatus(INVENTORY_SLOT_LEFT_ARM, SELECTED_PART_BOTTOM,
							SLOT_FLAG_SELECTABLE, true);
					setStatus(INVENTORY_SLOT_RIGHT_ARM, SELECTED_PART_BOTTOM,
							SLOT_FLAG_SELECTABLE, true);
					break;
				}
			}
		} else if (item == SELECTION_CHARACTERS) {
			// nothing here, for now
		} else if (item == SELECTION_TRADING) {
			// An empty trading cell leaves confirmedObject null; the rebuy cell takes the rebuy
			// item, which may itself be null.
			confirmedObject = null;
			if (confirmedPart == tradingSlotRebuy) {
				confirmedObject = tradingInventory.rebuyItem;
			}
			// Any index below the item count takes the stocked item, and this is checked after the
			// rebuy case.
			if (confirmedPart < tradingInventory.tradeInventory.items.size()) {
				confirmedObject = (InventoryItem) tradingInventory.tradeInventory.items
						.elementAt(confirmedPart);
			}
		} else {
			// While dragging from a slot, only the slot itself is confirmed and no inventory
			// targets are marked.
			if (!byDragging) {
				// equipment slot selected
				if (part == SELECTED_PART_TOP) {
					// The equipped item becomes the confirmed object, null for an empty slot.
					confirmedObject = getInventoryItemFromSlot(item);

					// check all items in inventory if they can be put here
					for (int fl = 0; fl < inventoryStatus.length; fl++) {
						// Applies the same slot rules as the inventory branch, in reverse, marking
						// each inventory entry that could go here.
						InventoryItem cmp = (InventoryItem) inv.items
								.elementAt(fl);
						boolean isFitting = false;
						if (item == INVENTORY_SLOT_BODY
								&& cmp instanceof InventoryItemArmor
								&& cmp.category == 1) {
							isFitting = true;
						}
						if (item == INVENTORY_SLOT_HEAD
								&& cmp instanceof InventoryItemArmor
								&& cmp.category == 0) {
							isFitting = true;
						}
						if (item == INVENTORY_SLOT_LEGS
								&& cmp instanceof InventoryItemArmor
								&& cmp.category == 2) {
							isFitting = true;
						}
						if (item == INVENTORY_SLOT_RIGHT_ARM
								&& (cmp instanceof InventoryItemSpecial || cmp instanceof InventoryItemWeapon)) {
							isFitting = true;
						}
						// Left-arm items are accepted only when the hero has heroStatus[4].
						if (parent.activeHeroes[parent.lastSelectedSingle].heroStatus[4]) {
							if (item == INVENTORY_SLOT_LEFT_ARM
									&& (cmp instanceof InventoryItemSpecial || cmp instanceof InventoryItemWeapon)) {
								isFitting = true;
							}
						}
						if (isFitting) {
							setStatus(SELECTION_INVENTORY, fl,
									SLOT_FLAG_SELECTABLE, true);
						}
					}
				}
				// implant slot selected
				if (part == SELECTED_PART_BOTTOM) {
					// check the implants slot to which it belongs
					int selectedImplantKind = inventorySlotItems[confirmedItem];
					// The confirmed object is the hero's implant of that kind; both arms read
					// implants[2].
					confirmedObject = parent.activeHeroes[parent.lastSelectedSingle].implants[selectedImplantKind];

					// check all items in inventory if they can be put here
					for (int fl = 0; fl < inventoryStatus.length; fl++) {
						InventoryItem cmp = (InventoryItem) inv.items
								.elementAt(fl);
						if (cmp instanceof InventoryItemImplants) {
							InventoryItemImplants imp = (InventoryItemImplants) cmp;
							boolean isFitting = false;
							if (item == INVENTORY_SLOT_BODY
									&& imp.slot == 1) {
								isFitting = true;
							}
							if (item == INVENTORY_SLOT_HEAD
									&& imp.slot == 0) {
								isFitting = true;
							}
							if (item == INVENTORY_SLOT_LEGS
									&& imp.slot == 3) {
								isFitting = true;
							}
							if ((item == INVENTORY_SLOT_RIGHT_ARM || item == INVENTORY_SLOT_LEFT_ARM)
									&& imp.slot == 2) {
								isFitting = true;
							}
							if (isFitting) {
								setStatus(SELECTION_INVENTORY, fl,
										SLOT_FLAG_SELECTABLE, true);
							}
						}
					}
				}
			}
		}

		// setStatus ignores the characters and trading groups, so only slot and inventory fields
		// gain the highlight.
		if (confirmedItem != -1 && confirmedPart != -1) {
			setStatus(confirmedItem, confirmedPart, SLOT_FLAG_HIGHLIGHTED, true);
		}
	}

	/**
	 * Returns the equipped item for slot indexes 0 to 4 and null for any other value.
	 */
	public InventoryItem getInventoryItemFromSlot(int slot) {
		InventoryItem selectedInventory = null;
		switch (slot) {
		case INVENTORY_SLOT_HEAD:
			selectedInventory = parent.activeHeroes[parent.lastSelectedSingle].armor[0];
			break;
		case INVENTORY_SLOT_BODY:
			selectedInventory = parent.activeHeroes[parent.lastSelectedSingle].armor[1];
			break;
		case INVENTORY_SLOT_LEGS:
			selectedInventory = parent.activeHeroes[parent.lastSelectedSingle].armor[2];
			break;
		case INVENTORY_SLOT_RIGHT_ARM:
			selectedInventory = parent.activeHeroes[parent.lastSelectedSingle].useSlots[0];
			break;
		case INVENTORY_SLOT_LEFT_ARM:
			selectedInventory = parent.activeHeroes[parent.lastSelectedSingle].useSlots[1];
			break;
		}
		return selectedInventory;
	}

	// put an inventory item, NOT a knowledge item here
	public void putInventoryItemToSlot(InventoryItem item, int slot) {
		// A null item empties the slot. Armor slots require InventoryItemArmor, and changing a
		// hand item clears the hero's commandTarget.
		switch (slot) {
		case INVENTORY_SLOT_HEAD:
			parent.activeHeroes[parent.lastSelectedSingle].armor[0] = (InventoryItemArmor) item;
			break;
		case INVENTORY_SLOT_BODY:
			parent.activeHeroes[parent.lastSelectedSingle].armor[1] = (InventoryItemArmor) item;
			break;
		case INVENTORY_SLOT_LEGS:
			parent.activeHeroes[parent.lastSelectedSingle].armor[2] = (InventoryItemArmor) item;
			break;
		case INVENTORY_SLOT_RIGHT_ARM:
			parent.activeHeroes[parent.lastSelectedSingle].useSlots[0] = item;
			parent.activeHeroes[parent.lastSelectedSingle].commandTarget = null;
			break;
		case INVENTORY_SLOT_LEFT_ARM:
			parent.activeHeroes[parent.lastSelectedSingle].useSlots[1] = item;
			parent.activeHeroes[parent.lastSelectedSingle].commandTarget = null;
			break;
		}
		// Stats are recalculated after every change; startUsing(4) runs only when something was
		// equipped.
		parent.activeHeroes[parent.lastSelectedSingle].updateArmorStats(true);
		if (item != null) {
			parent.activeHeroes[parent.lastSelectedSingle].startUsing(
					4, null, false);
		}
	}

	/**
	 * Stores an implant, or null to remove it, under the kind for this slot; both arm slots write
	 * implants[2], so one implant serves both arms.
	 */
	public void putKnowledgeItemToSlot(InventoryItem item, int slot) {
		InventoryItemImplants imps = (InventoryItemImplants) item;
		parent.activeHeroes[parent.lastSelectedSingle].implants[inventorySlotItems[slot]] = imps;

		parent.activeHeroes[parent.lastSelectedSingle].update();
		if (imps != null) {
			parent.activeHeroes[parent.lastSelectedSingle].startUsing(
					4, null, false);
			// A new implant is reset to its default state on this hero, and game trigger 106 is
			// set.
			imps.setToDefaultState(parent.activeHeroes[parent.lastSelectedSingle]);
			Game.gtm.setGameTrigger(106);
		}
	}

	/**
	 * Resolves left-hand conflicts before an implant is installed. Implant categories 1 and 2
	 * empty the left hand, returning its item to the group inventory unless it has category 99.
	 * Category 3 removes only a category 99 item and does not return it.
	 */
	public void effectsOnReplaceImplant(InventoryItem item) {
		InventoryItemImplants imp = (InventoryItemImplants) item;
		if (imp.category == 1
				|| imp.category == 2) {
			if (parent.activeHeroes[parent.lastSelectedSingle].useSlots[1] != null) {
				if (parent.activeHeroes[parent.lastSelectedSingle].useSlots[1].category != 99) {
					InventoryItem iNew2 = parent.activeHeroes[parent.lastSelectedSingle].useSlots[1]
							.clone();
					Game.hcr.groupInventory
							.addItem(iNew2);
				}
				parent.activeHeroes[parent.lastSelectedSingle].useSlots[1] = null;
			}
		}
		if (imp.category == 3) {
			if (parent.activeHeroes[parent.lastSelectedSingle].useSlots[1] != null) {
				if (parent.activeHeroes[parent.lastSelectedSingle].useSlots[1].category == 99) {
					parent.activeHeroes[parent.lastSelectedSingle].useSlots[1] = null;
				}
			}
		}
	}

	/**
	 * Sets or clears flag bits. Clearing masks with 127 - flag: for flag 2 the mask is 125, which
	 * drops only bit 1, so flags must be single bits below 128. The characters and trading groups
	 * are ignored.
	 */
	public void setStatus(int item, int part, int flag, boolean set) {
		if (item == SELECTION_INVENTORY) {
			if (set) {
				inventoryStatus[part] |= flag;
			} else {
				inventoryStatus[part] &= 127 - flag;
			}
		} else if (item == SELECTION_CHARACTERS) {
			// character status here

		} else if (item == SELECTION_TRADING) {
			// nothing here

		} else {
			if (set) {
				slotStatus[item][part] |= flag;
			} else {
				slotStatus[item][part] &= 127 - flag;
			}
		}

	}

	/**
	 * Returns false for the characters and trading groups; the inventory part must be below
	 * inventoryStatus.length, which was fixed at the last reset.
	 */
	public boolean getStatus(int item, int part, int flag) {
		boolean result = false;
		if (item == SELECTION_INVENTORY) {
			if ((inventoryStatus[part] & flag) > 0) {
				result = true;
			}
		} else {
			if (item == SELECTION_CHARACTERS) {
				// character status here

			} else if (item == SELECTION_TRADING) {
				// nothing here

			} else {
				if ((slotStatus[item][part] & flag) > 0) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * The dialog lists iNew's stats with their change from iOld; its two options lead to confirm
	 * and cancel handling.
	 */
	public void askForChange(InventoryItem iOld, InventoryItem iNew) {

		Game.mm.createNewMessage(1);
		addItemSpecToMessage(iNew, iOld);

		Game.mm.addSmallSpacer();
		Game.mm.addTxt(Language.get(554), 7);
		Game.mm.addOption(this, 1);
		Game.mm.addOption(this, 2);
		Game.mm.finishNewMessage();

	}

	/**
	 * Shows the implant, its cost and the group's cash. When the cash is short a warning is added
	 * and only option 2 is offered.
	 */
	public void askForImplant(InventoryItemImplants imp) {

		Game.mm.createNewMessage(1);
		addItemSpecToMessage(imp, null);

		Game.mm.addSmallSpacer();
		if (imp.costsToImplant > parent.groupInventory.totalCash) {
			Game.mm.addTxt(Language.get(558), 7);
			Game.mm.addSmallSpacer();
		}
		Game.mm.addTxt(
				Language.get(560) + ": "
						+ imp.costsToImplant,
				5);
		Game.mm
				.addTxt(Language.get(537) + ": "
						+ parent.groupInventory.totalCash,
						5);

		if (imp.costsToImplant > parent.groupInventory.totalCash) {
			Game.mm.addOption(this, 2);
		} else {
			Game.mm.addSmallSpacer();
			Game.mm.addTxt(Language.get(561), 5);
			Game.mm.addOption(this, 1);
			Game.mm.addOption(this, 2);
		}
		Game.mm.finishNewMessage();
	}

	/**
	 * Asks for confirmation before an equipment item is removed.
	 */
	public void askForConfirmRemove() {
		Game.mm.createNewMessage(1);
		Game.mm.addSmallSpacer();
		Game.mm.addTxt(Language.get(572), 7);
		Game.mm.addOption(this, 3);
		Game.mm.addOption(this, 2);
		Game.mm.finishNewMessage();
	}

	/**
	 * Info only, with a single close option.
	 */
	public void showImplantInfo(InventoryItem item) {
		Game.mm.createNewMessage(1);
		addItemSpecToMessage(item, null);
		Game.mm.addOption(this, 0);
		Game.mm.finishNewMessage();

	}

	/**
	 * Builds the buy or sell dialog from the confirmed field. Inventory items show sell prices at
	 * half value and offer stack amounts; trading cells show the buy or rebuy price and the
	 * player's cash.
	 */
	public void showTradeInfo(InventoryItem item) {
		Game.mm.createNewMessage(1);
		addItemSpecToMessage(item, null);

		// Quest items, cash and zero-value items cannot be sold, so only a notice and a close
		// option appear.
		if (confirmedItem == SELECTION_INVENTORY) {
			// we have just selected an inventory item
			if (confirmedObject instanceof InventoryItemQuest
					|| confirmedObject instanceof InventoryItemCash
					|| confirmedObject.value == 0) {
				Game.mm.addSmallSpacer();
				Game.mm.addTxt(Language.get(547), 7);
				Game.mm.addOption(this, 0);
			} else {
				// Same sell formula as acceptSell: value 300 and stack 4 gives 300*50*4/10000 = 6.
				int price = item.value * 50
						* item.stackSize / 10000;

				Game.mm.addSmallSpacer();
				// A single item gets option 5 with extra arguments 1, 134 and 0.
				if (item.stackSize == 1) {
					Game.mm.addTxt(Language.get(549) + ": "
							+ price,
							7);
					Game.mm.addSmallSpacer();
					Game.mm.addTxt(Language.get(553), 5);
					Game.mm.addOption(this, 5, 1, 134, 0);
					Game.mm.addOption(this, 2);
				} else {
					// The per-unit price is shown only when it is at least 1, that is for a value
					// of 200 or more.
					int sellSize = 1;
					int singlePrice = item.value
							* 50 / 10000;
					if (singlePrice > 0) {
						Game.mm.addTxt(Language.get(551) + ": "
								+ singlePrice,
								7);
					}
					Game.mm.addTxt(Language.get(550) + ": "
							+ price,
							7);
					Game.mm.addSmallSpacer();

					// The partial amount grows with the stack: below 20 units it is 1, from 20 to
					// 49 it is 5, from 50 to 199 it is 10, and from 200 it is 50; a stack of 75
					// offers 10 or all 75.
					if (item.stackSize >= 20 && item.stackSize < 50)
						sellSize = 5;
					if (item.stackSize >= 50 && item.stackSize < 200)
						sellSize = 10;
					if (item.stackSize >= 200)
						sellSize = 50;

					Game.mm.addTxt(Language.get(545), 5);
					Game.mm.addOption(this, 5, sellSize);
					Game.mm.addOption(this, 5, item.stackSize);
					Game.mm.addOption(this, 2);
				}
			}
		}

		// The rebuy cell costs half the buy price, like the price the item was sold for.
		if (confirmedItem == SELECTION_TRADING) {
			Game.mm.addSmallSpacer();
			if (confirmedPart == tradingSlotRebuy) {
				// rebuy
				int price = item.value * 50
						* item.stackSize / 10000;
				// Affordability is checked against the group inventory's cash, and the buy option
				// is added only when the price fits.
				if (price > parent.groupInventory.totalCash) {

					Game.mm.addTxt(Language.get(543), 7);
					Game.mm.addSmallSpacer();
				}
				Game.mm.addTxt(Language.get(548) + ": "
						+ price, 7);

				Game.mm.addTxt(Language.get(537) + ": "
						+ inv.totalCash,
						7);

				if (price <= parent.groupInventory.totalCash) {
					Game.mm.addSmallSpacer();
					Game.mm.addTxt(Language.get(552), 5);
					Game.mm.addOption(this, 7);
				}

			} else {
				// buy new
				int price = item.value * 100
						* item.stackSize / 10000;
				// New stock costs the full value*100*stackSize/10000; value 250 with stack 2 costs
				// 5.
				if (price > parent.groupInventory.totalCash) {

					Game.mm.addTxt(Language.get(543), 7);
					Game.mm.addSmallSpacer();
				}
				Game.mm.addTxt(Language.get(548) + ": "
						+ price, 7);

				Game.mm.addTxt(Language.get(537) + ": "
						+ inv.totalCash,
						7);

				if (price <= parent.groupInventory.totalCash) {
					Game.mm.addSmallSpacer();
					Game.mm.addTxt(Language.get(544), 5);
					Game.mm.addOption(this, 6);
				}
			}

			// Every trading dialog ends with option 2, so there is always a way out.
			Game.mm.addOption(this, 2);
		}
		Game.mm.finishNewMessage();
	}

	/**
	 * Shows an item's details. For an equipped implant it adds the upgrade cost, the hero's xp and
	 * the upgrade options. For other items that are not in the inventory it adds a remove option.
	 */
	public void showItemInfo(InventoryItem item) {

		Game.mm.createNewMessage(1);
		addItemSpecToMessage(item, null);
		// Implants are indexed here by imp.slot directly, for both the level and the cost.
		if (item instanceof InventoryItemImplants && confirmedItem != SELECTION_INVENTORY) {
			InventoryItemImplants imp = (InventoryItemImplants) item;
			if (parent.activeHeroes[parent.lastSelectedSingle].implantsPowerLevel[imp.slot] < 3) {
				int implantKind = inventorySlotItems[imp.slot];
				int xpToUpgrade = imp.xpToUpgrade[parent.activeHeroes[parent.lastSelectedSingle].implantsPowerLevel[imp.slot]];
				int xpAvailable = parent.activeHeroes[parent.lastSelectedSingle].xp;

				if (parent.activeHeroes[parent.lastSelectedSingle].implantsPowerLevel[imp.slot] < 3) {
					Game.mm.addTxt(Language.get(568) + ": "
							+ xpToUpgrade,
							5);
				} else {
					Game.mm.addTxt(Language.get(567), 5);
				}
				Game.mm.addTxt(Language.get(538) + ": "
						+ xpAvailable,
						5);
				// Confirm and cancel options are offered only when xp covers the next level, and
				// acceptActivate then spends it.
				if (xpAvailable >= xpToUpgrade
						&& parent.activeHeroes[parent.lastSelectedSingle].implantsPowerLevel[imp.slot] < 3) {
					Game.mm.addSmallSpacer();
					Game.mm.addTxt(Language.get(569), 5);
					Game.mm.addOption(this, 1);
					Game.mm.addOption(this, 2);
				} else {
					Game.mm.addOption(this, 0);
				}
			} else {
				Game.mm.addOption(this, 0);
			}
		} else {
			// Option 8 is always present; removal is offered only for equipped items while
			// inv.mayContainItems holds, as option 4 instead of 3 when the right arm is locked by
			// heroStatus[6].
			Game.mm.addOption(this, 8);
			if (confirmedItem != SELECTION_INVENTORY && inv.mayContainItems) {
				if (confirmedItem == INVENTORY_SLOT_RIGHT_ARM
						&& parent.activeHeroes[parent.lastSelectedSingle].heroStatus[6]) {
					Game.mm.addOption(this, 4);
				} else {
					Game.mm.addOption(this, 3);
				}
			}
		}
		Game.mm.finishNewMessage();
	}

	/**
	 * Adds name, description and stat lines for iNew. When iOld has the same type each stat shows
	 * its difference; with a null or different-type iOld every difference stays 0 and none is
	 * printed.
	 */
	public void addItemSpecToMessage(InventoryItem iNew, InventoryItem iOld) {

		Game.mm.addTxt(Language.get(iNew.name), 7);
		// Quest items 2014 and 2015 also show map 0 or 1.
		if (iNew instanceof InventoryItemQuest
				&& (iNew.id == 2014 || iNew.id == 2015)) {
			Game.mm.addMap(iNew.id - 2014, 7);
		}
		Game.mm.addTxt(Language.get(iNew.description), 5);

		if (iNew instanceof InventoryItemWeapon) {
			InventoryItemWeapon wNew = (InventoryItemWeapon) iNew;
			int changeDamage = 0;
			int changeDPS = 0;
			int changeRange = 0;
			int changePrecission = 0;

			// Averages are truncated: minDamage 5 and maxDamage 8 show as 6.
			int damage = (wNew.minDamage + wNew.maxDamage) / 2;
			// Category 50 weapons show only the damage line, under its own label; all others show
			// damage, DPS, range and precision.
			if (wNew.category != 50) {
				int dps = wNew.getDamagePerSecond();
				int range = wNew.maxRange;
				int precission = (wNew.minPrecission + wNew.maxPrecission) / 2;

				// Differences are computed only between two non-category-50 weapons.
				if (iOld instanceof InventoryItemWeapon) {
					InventoryItemWeapon wOld = (InventoryItemWeapon) iOld;
					if (iOld.category != 50) {
						changeDamage = damage
								- (wOld.minDamage + wOld.maxDamage) / 2;
						changeDPS = dps - wOld.getDamagePerSecond();
						changeRange = range - wOld.maxRange;
						changePrecission = precission
								- (wOld.minPrecission + wOld.maxPrecission) / 2;
					}
				}

				Game.mm.addSmallSpacer();
				addSingleComponent(Language.get(335) + ": ",
						damage, changeDamage);
				// DPS is multiplied by 10 for tenths formatting, so it always ends in .0; a DPS of
				// 7 prints 7.0.
				addSingleComponent(Language.get(336) + ": ",
						dps * 10, changeDPS * 10, 10);
				// Range is read as tenths: 125 prints 12.5, and a change of -15 prints (-1.5).
				addSingleComponent(Language.get(339) + ": ", range, changeRange, 10);
				addSingleComponent(Language.get(338) + "(%): ",
						precission, changePrecission);
			}

			// Damage is shown as a percentage for this category.
			if (wNew.category == 50) {
				Game.mm.addSmallSpacer();
				addSingleComponent(Language.get(337) + "(%): ",
						damage, changeDamage);
			}
		}
		// Armor lists its health and energy bonuses, with differences against an old armor piece.
		if (iNew instanceof InventoryItemArmor) {
			InventoryItemArmor aNew = (InventoryItemArmor) iNew;

			int changeHp = 0;
			int changeEn = 0;

			int hp = aNew.healthBonus;
			int en = aNew.energyBonus;

			if (iOld instanceof InventoryItemArmor) {
				InventoryItemArmor aOld = (InventoryItemArmor) iOld;
				changeHp = hp - aOld.healthBonus;
				changeEn = en - aOld.energyBonus;
			}

			Game.mm.addSmallSpacer();
			addSingleComponent(Language.get(334) + ": ", hp, changeHp);
			addSingleComponent(Language.get(333) + ": ", en, changeEn);
		}
		if (iNew instanceof InventoryItemSpecial && iOld instanceof InventoryItemSpecial) {
		}
	}

	/**
	 * Adds one stat line. A divisor of 1 prints whole numbers with a signed change; any other
	 * divisor prints value/10 and value%10 as one decimal. A zero change prints no brackets in
	 * either form.
	 */
	public void addSingleComponent(String txt, int value, int change,
			int additionalDivide) {

		String s;
		// Whole form: value 12 with change -3 gives "12 (-3)", and change 4 gives "12 (+4)".
		if (additionalDivide == 1) {

			s = txt + value;
			if (change < 0) {
				s += " (" + change + ")";
			}
			if (change > 0) {
				s += " (+" + change + ")";
			}
		} else {
			// The sign is written separately and the absolute change is split into whole part and
			// tenths.
			s = txt + (value / 10);
			s += ".";
			s += value % 10;
			if (change != 0) {
				if (change < 0) {
					s += " (-";
				}
				if (change > 0) {
					s += " (+";
				}
				int abs = Math.abs(change);
				s += abs / 10;
				s += ".";
				s += abs % 10;
				s += ")";
			}
		}
		Game.mm.addTxt(s, 5);
	}

	/**
	 * Whole-number form with a divisor of 1.
	 */
	public void addSingleComponent(String txt, int value, int change) {
		addSingleComponent(txt, value, change, 1);
	}

	/**
	 * Per-frame update: advances the inventory, moves the cursor a fraction of its remaining
	 * distance, moves the scanline and clears the hero's upgrade hint on the equipment screen.
	 */
	public void run() {
		// Percentage of the remaining distance to cover this frame, derived from the frame delay.
		int cursorChangeSpeed = Game
				.capChangeSpeedBasedOnTimeSpan(HG.CURRENT_DELAY * 2 / 3);

		inv.run();
		// Easing step; when it truncates to 0 but the cursor is not yet there, it moves 1 pixel
		// toward the target. A distance of 7 at speed 10 gives 0, so the step is 1.
		int dif = (gotoCursorX - cursorX) * cursorChangeSpeed / 100;
		if (gotoCursorX - cursorX != 0 && dif == 0)
			dif = (gotoCursorX - cursorX)
					/ (Math.abs(gotoCursorX - cursorX));

		cursorX += dif;
		dif = (gotoCursorY - cursorY) * cursorChangeSpeed / 100;
		if (gotoCursorY - cursorY != 0 && dif == 0)
			dif = (gotoCursorY - cursorY)
					/ (Math.abs(gotoCursorY - cursorY));

		cursorY += dif;

		// The line moves up by CURRENT_DELAY*50000*scale/2/1000 thousandths per frame; a delay of
		// 40 at scale 2 moves it 2000, i.e. 2 pixels.
		scanlineY -= HG.CURRENT_DELAY * (50000*scale)
				/ standard_scale / 1000;

		// Once it passes half a canvas height above the top, it restarts one and a half canvas
		// heights down, which leaves a pause before it reappears.
		if (scanlineY < -Gfx.canvasHeight * 1000 / standard_scale) {
			scanlineY = 3 * Gfx.canvasHeight * 1000 / standard_scale;
		}

		// Cleared every frame while this screen runs, and only when a hero is selected.
		if (parent.lastSelectedSingle >= 0) {
			if (isInventoryScreen) {
				parent.activeHeroes[parent.lastSelectedSingle].showPossibleUpgrade = false;
			}
		}

	}

	/**
	 * Computes the cursor target from selectedItem and selectedPart; run() then eases the cursor
	 * toward it.
	 */
	public void updateGotoXYSelector() {
		// update XY depending on what is selected

		if (selectedItem >= 0 && selectedItem <= 4) {
			// Slot position plus half a field up for the item part or down for the implant part:
			// head top at scale 2 with field size 40 is (centerX-30, centerY-44).
			gotoCursorX = centerX;
			gotoCursorY = centerY;
			gotoCursorX += inventorySlotPositions[selectedItem * 2];
			gotoCursorY += inventorySlotPositions[selectedItem * 2 + 1];
			if (selectedPart == SELECTED_PART_TOP) {
				gotoCursorY -= Inventory.fieldSize / 2;
			}
			if (selectedPart == SELECTED_PART_BOTTOM) {
				gotoCursorY += Inventory.fieldSize / 2;
			}
		}

		// Characters column: left edge, vertical middle.
		if (selectedItem == SELECTION_CHARACTERS) {
			gotoCursorX = 0;
			gotoCursorY = Gfx.canvasHeight / 2;
		}
		// Inventory: the edge where the strip lies, at its middle.
		if (selectedItem == SELECTION_INVENTORY) {
			if (inventoryOrientation == INVENTORY_ORIENTATION_BOTTOM) {
				gotoCursorX = Gfx.canvasWidth / 2;
				gotoCursorY = Gfx.canvasHeight;
			}
			if (inventoryOrientation == INVENTORY_ORIENTATION_RIGHT) {
				gotoCursorX = Gfx.canvasWidth;
				gotoCursorY = Gfx.canvasHeight / 2;
			}
		}

		if (selectedItem == SELECTION_TRADING) {
			// Center of the cell; with 4 columns, part 6 is column 2, row 1.
			gotoCursorX = startTradingX + Inventory.fieldSize * (selectedPart % tradingSlotsX) + Inventory.fieldSize / 2;
			gotoCursorY = startTradingY + Inventory.fieldSize * (selectedPart / tradingSlotsX) + Inventory.fieldSize / 2;
		}
	}

	/**
	 * Moves the selection for direction 0 up, 1 down, 2 left or 3 right, following fixed neighbour
	 * tables for the equipment layout and the grid logic for trading, then recomputes the cursor
	 * target.
	 */
	public void moveSelection(int direction) {
		switch (direction) {
		// Up. In the inventory column it scrolls; in the characters column it picks the previous
		// hero, clamped at 0.
		case 0:
			Game.justKeypressed = 300;
			if (selectedItem == SELECTION_INVENTORY) {
				if (inventoryOrientation == INVENTORY_ORIENTATION_RIGHT) {
					inv.selectorGotoPosition -= Inventory.fieldSize;
				}
				if (inventoryOrientation == INVENTORY_ORIENTATION_BOTTOM) {
					jumpBackToCenter();
				}
			} else
			// select previous hero
			if (selectedItem == SELECTION_CHARACTERS) {
				// The selection is cleared before the hero changes, so no flags point at the other
				// hero's slots.
				clearStatus();
				parent.lastSelectedSingle = Math.max(
						parent.lastSelectedSingle - 1, 0);
				confirmedPart = parent.lastSelectedSingle;
				// change hero
				parent.changeHero(parent.lastSelectedSingle);
				Game.justKeypressed = 300;
			} else if (selectedPart == SELECTED_PART_BOTTOM && isInventoryScreen) {
				// Implant part to item part of the same slot.
				selectedPart = SELECTED_PART_TOP;
			} else {
				// Remembers the field left so that moving right from the characters column returns
				// here.
				lastSelectedPart = selectedPart;
				lastSelectedItem = selectedItem;

				if (isInventoryScreen) {
					switch (selectedItem) {
					case INVENTORY_SLOT_RIGHT_ARM:
						selectedItem = INVENTORY_SLOT_HEAD;
						break;
					case INVENTORY_SLOT_LEFT_ARM:
						selectedItem = SELECTION_CHARACTERS;
						break;
					case INVENTORY_SLOT_HEAD:
						selectedItem = SELECTION_CHARACTERS;
						break;
					case INVENTORY_SLOT_LEGS:
						selectedItem = INVENTORY_SLOT_LEFT_ARM;
						break;
					case INVENTORY_SLOT_BODY:
						selectedItem = SELECTION_CHARACTERS;
						break;
					}
					// The part is flipped after the move, so leaving an item part lands on the
					// implant part above: up from right arm top reaches head bottom.
					selectedPart = 1 - selectedPart;
				}
				// On the trading screen the grid decides the move, and leaving the top row is not
				// possible.
				if (isTradingScreen) {
					moveThroughTrading(0, -1);
				}
			}
			break;
		// Down. In the characters column it picks the next hero, clamped at numberOfHeroes-1, but
		// only in RIGHT orientation.
		case 1:
			Game.justKeypressed = 300;
			if (selectedItem == SELECTION_CHARACTERS) {
				if (inventoryOrientation == INVENTORY_ORIENTATION_RIGHT) {
					clearStatus();
					parent.lastSelectedSingle = Math.min(
							parent.lastSelectedSingle + 1,
							parent.numberOfHeroes - 1);
					confirmedPart = parent.lastSelectedSingle;
					// change hero
					parent.changeHero(parent.lastSelectedSingle);
					Game.justKeypressed = 300;
				}
			} else if (selectedItem == SELECTION_INVENTORY) {
				if (inventoryOrientation == INVENTORY_ORIENTATION_RIGHT) {
					inv.selectorGotoPosition += Inventory.fieldSize;
				}
			} else if (selectedPart == SELECTED_PART_TOP && isInventoryScreen) {
				// Item part to implant part of the same slot.
				selectedPart = SELECTED_PART_BOTTOM;
			} else {
				lastSelectedPart = selectedPart;
				lastSelectedItem = selectedItem;

				if (isInventoryScreen) {
					// The part flips first: left arm bottom becomes legs top, head bottom becomes
					// right arm top.
					selectedPart = 1 - selectedPart;
					switch (selectedItem) {
					case INVENTORY_SLOT_RIGHT_ARM:
						if (inventoryOrientation == INVENTORY_ORIENTATION_BOTTOM) {
							selectedItem = SELECTION_INVENTORY;
						}
						// In RIGHT orientation the bottom row has nothing below, so the cursor
						// stays on the implant part.
						if (inventoryOrientation == INVENTORY_ORIENTATION_RIGHT) {
							selectedPart = SELECTED_PART_BOTTOM;
						}
						break;
					case INVENTORY_SLOT_LEFT_ARM:
						selectedItem = INVENTORY_SLOT_LEGS;
						break;
					case INVENTORY_SLOT_HEAD:
						selectedItem = INVENTORY_SLOT_RIGHT_ARM;
						break;
					case INVENTORY_SLOT_LEGS:
						if (inventoryOrientation == INVENTORY_ORIENTATION_BOTTOM) {
							selectedItem = SELECTION_INVENTORY;
						}
						if (inventoryOrientation == INVENTORY_ORIENTATION_RIGHT) {
							selectedPart = SELECTED_PART_BOTTOM;
						}
						break;
					case INVENTORY_SLOT_BODY:
						if (inventoryOrientation == INVENTORY_ORIENTATION_BOTTOM) {
							selectedItem = SELECTION_INVENTORY;
						}
						if (inventoryOrientation == INVENTORY_ORIENTATION_RIGHT) {
							selectedPart = SELECTED_PART_BOTTOM;
						}
						break;
					}
				}
				if (isTradingScreen) {
					moveThroughTrading(0, 1);
				}
			}
			break;
		// Left. In RIGHT orientation it leaves the inventory column back to the equipment fields;
		// in the characters column nothing happens.
		case 2:
			if (selectedItem == SELECTION_INVENTORY) {
				if (inventoryOrientation == INVENTORY_ORIENTATION_BOTTOM) {
					inv.selectorGotoPosition -= Inventory.fieldSize;
				}
				// Returns to the first slot the confirmed item fits, if any, otherwise to the last
				// field.
				if (inventoryOrientation == INVENTORY_ORIENTATION_RIGHT) {
					jumpBackToCenter();
				}

				Game.justKeypressed = 300;
			} else if (selectedItem == SELECTION_CHARACTERS) {
			} else {
				Game.justKeypressed = 300;
				lastSelectedPart = selectedPart;
				lastSelectedItem = selectedItem;

				if (isInventoryScreen) {
					if (selectedItem == INVENTORY_SLOT_LEFT_ARM) {
						if (selectedPart == SELECTED_PART_TOP) {
							selectedItem = INVENTORY_SLOT_HEAD;
						} else
						if (selectedPart == SELECTED_PART_BOTTOM) {
							selectedItem = INVENTORY_SLOT_BODY;
							selectedPart = SELECTED_PART_TOP;
						}
					} else if (selectedItem == INVENTORY_SLOT_LEGS) {
						if (selectedPart == SELECTED_PART_TOP) {
							selectedItem = INVENTORY_SLOT_BODY;
							selectedPart = SELECTED_PART_BOTTOM;
						} else
						if (selectedPart == SELECTED_PART_BOTTOM) {
							selectedItem = INVENTORY_SLOT_RIGHT_ARM;
						}
					} else if (selectedItem == INVENTORY_SLOT_BODY) {
						if (selectedPart == SELECTED_PART_TOP) {
							selectedItem = INVENTORY_SLOT_HEAD;
						} else
						if (selectedPart == SELECTED_PART_BOTTOM) {
							selectedItem = INVENTORY_SLOT_RIGHT_ARM;
						}
						selectedPart = 1 - selectedPart;
					} else if (selectedItem == INVENTORY_SLOT_HEAD
							|| selectedItem == INVENTORY_SLOT_RIGHT_ARM) {
						// The left column of slots leads to the characters column, with the part
						// set to the current hero so a second activation shows its stats.
						selectedPart = parent.lastSelectedSingle;
						confirmedPart = parent.lastSelectedSingle;
						selectedItem = SELECTION_CHARACTERS;
					}
				}

				if (isTradingScreen) {
					moveThroughTrading(-1, 0);
				}
			}
			break;
		// Right. From the characters column it restores the field remembered on entry.
		case 3:

			if (selectedItem == SELECTION_INVENTORY) {
				if (inventoryOrientation == INVENTORY_ORIENTATION_BOTTOM) {
					inv.selectorGotoPosition += Inventory.fieldSize;
				}
				Game.justKeypressed = 300;
			} else if (selectedItem == SELECTION_CHARACTERS) {
				selectedItem = lastSelectedItem;
				selectedPart = lastSelectedPart;
				Game.justKeypressed = 300;
			} else {
				Game.justKeypressed = 300;
				lastSelectedPart = selectedPart;
				lastSelectedItem = selectedItem;

				if (isInventoryScreen) {
					if (selectedItem == INVENTORY_SLOT_HEAD) {
						if (selectedPart == SELECTED_PART_TOP) {
							selectedItem = INVENTORY_SLOT_LEFT_ARM;
						} else if (selectedPart == SELECTED_PART_BOTTOM) {
							selectedItem = INVENTORY_SLOT_BODY;
							selectedPart = SELECTED_PART_TOP;
						}
					} else if (selectedItem == INVENTORY_SLOT_RIGHT_ARM) {
						if (selectedPart == SELECTED_PART_TOP) {
							selectedItem = INVENTORY_SLOT_BODY;
							selectedPart = SELECTED_PART_BOTTOM;
						} else if (selectedPart == SELECTED_PART_BOTTOM) {
							selectedItem = INVENTORY_SLOT_LEGS;
						}
					} else if (selectedItem == INVENTORY_SLOT_BODY) {
						if (selectedPart == SELECTED_PART_TOP) {
							selectedItem = INVENTORY_SLOT_LEFT_ARM;
						} else if (selectedPart == SELECTED_PART_BOTTOM) {
							selectedItem = INVENTORY_SLOT_LEGS;
						}
						selectedPart = 1 - selectedPart;
					} else if (selectedItem == INVENTORY_SLOT_LEGS
							|| selectedItem == INVENTORY_SLOT_LEFT_ARM) {
						// The right column of slots leads into the inventory in RIGHT orientation.
						if (inventoryOrientation == INVENTORY_ORIENTATION_RIGHT) {
							selectedItem = SELECTION_INVENTORY;
						}
						Game.justKeypressed = 300;
					}
				}
				// Same as testing isTradingScreen, as exactly one of the two flags is set.
				if (!isInventoryScreen) {
					moveThroughTrading(1, 0);
				}
			}
			break;
		}
		// Recomputed after every direction so that run() starts moving toward the new field.
		updateGotoXYSelector();

	}

	/**
	 * Steps through the trading grid in cell coordinates. Stepping past the left edge enters the
	 * characters column, past the top it stays, and the inventory side depends on orientation. In
	 * those cases selectedPart is left unchanged, so the grid cell can be restored later.
	 */
	public void moveThroughTrading(int xDir, int yDir) {
		boolean regularMoveOK = true;
		// Row-major cell index: part 7 in a 4-column grid is x 3, y 1.
		int x = selectedPart % tradingSlotsX;
		int y = selectedPart / tradingSlotsX;

		x += xDir;
		y += yDir;

		// The top row clamps; the move is rejected, so selectedPart keeps the old cell.
		if (y < 0) {
			y = 0;
			regularMoveOK = false;
		}

		// Leaving to the left switches to the characters column; moveSelection has already stored
		// this cell as the return point.
		if (x < 0) {
			selectedItem = SELECTION_CHARACTERS;
			regularMoveOK = false;
		}
		// In BOTTOM orientation the inventory lies below the grid, and the right edge clamps.
		if (inventoryOrientation == INVENTORY_ORIENTATION_BOTTOM) {
			if (x >= tradingSlotsX) {
				x = tradingSlotsX - 1;
				regularMoveOK = false;
			}
			if (y >= tradingSlotsY) {
				selectedItem = SELECTION_INVENTORY;
				regularMoveOK = false;
			}
		}

		if (inventoryOrientation == INVENTORY_ORIENTATION_RIGHT) {
			if (x >= tradingSlotsX) {
				selectedItem = SELECTION_INVENTORY;
				regularMoveOK = false;
			}
			if (y >= tradingSlotsY) {
				y = tradingSlotsY - 1;
				regularMoveOK = false;
			}
		}

		// Only an in-bounds move changes the cell; moving right from cell 7 gives x 4, which leads
		// to the inventory instead.
		if (regularMoveOK) {
			selectedItem = SELECTION_TRADING;
			selectedPart = tradingSlotsX * y + x;
		}
	}

	/**
	 * When an item is confirmed on the equipment screen, puts the cursor on the first selectable
	 * equipment part, scanning slots 0 to 4 and for each the item part before the implant part.
	 * Otherwise it returns to the remembered field.
	 */
	public void jumpBackToCenter() {
		boolean regularJump = true;
		if (confirmedObject != null && isInventoryScreen) {
			// Setting both counters past their limits ends both loops at the first match.
			for (int x = 0; x < INVENTORY_SLOT_MAX_SLOTS; x++) {
				for (int part = 0; part < 2; part++) {
					if ((slotStatus[x][part] & SLOT_FLAG_SELECTABLE) > 0) {
						regularJump = false;
						selectedItem = x;
						selectedPart = part;
						// Leaves the outer loop after this pass.
						x = INVENTORY_SLOT_MAX_SLOTS;
						part = 2;
					}
				}
			}

		}
		// Also used when nothing is selectable, so the cursor never stays in the inventory without
		// a target.
		if (regularJump) {
			selectedItem = lastSelectedItem;
			selectedPart = lastSelectedPart;
		}
	}

	/**
	 * Draws the whole screen from the current state: background, scanline, inventory, equipment
	 * slots with implant bars or the trading grid with prices, then the cursor and any dragged
	 * item. It also registers touch boxes for every slot and cell each frame.
	 */
	public void drawCharacterScreen(Graphics g) {
		if (parent.lastSelectedSingle < 0) {
		}
		// redraw background separately
		for (int x = 0; x < Gfx.canvasWidth; x += Gfx
				.getImageWidth(66)) {
			// Image 66 is tiled along the bottom edge.
			Gfx.drawImage(g, x, Gfx.canvasHeight, 66,
					0, Graphics.BOTTOM | Graphics.LEFT);
		}

		// Image 65 is tiled upward from just above the bottom row until a row reaches past the top
		// edge.
		for (int y = Gfx.canvasHeight
				- Gfx.getImageHeight(66)
				- Gfx.getImageHeight(65); y >= -Gfx
				.getImageHeight(65); y -= Gfx
				.getImageHeight(65)) {
			for (int x = 0; x < Gfx.canvasWidth; x += Gfx
					.getImageWidth(65)) {
				Gfx.drawImage(g, x, y, 65, 0, Graphics.TOP
						| Graphics.LEFT);
			}
		}

		// Centre image 67 appears only on the equipment screen.
		if (isInventoryScreen) {
			Gfx.drawImage(g, centerX, centerY, 67, 0,
					Graphics.VCENTER | Graphics.HCENTER);
		}

		// draw scanlines here
		for (int x = 0; x < Gfx.canvasWidth; x += Gfx
				.getImageWidth(71)) {
			// Scanline images tiled across at the position kept by run(), converted from
			// thousandths.
			Gfx.drawImage(g, x, scanlineY / 1000, 71, 0,
					Graphics.VCENTER | Graphics.LEFT);
		}

		// draw inventory to the right
		inv.draw(g, selectedItem == SELECTION_INVENTORY, inventoryStatus);
		// Inventory status flags passed to the inventory let it highlight the entries that fit the
		// confirmed slot.
		if (isInventoryScreen) {
			g.setColor(0xD6C25A);
			// Connecting lines are scaled by scale/4, unlike the slot offsets, which use scale/2.
			for (int e = 0; e < inventoryLines.length / 4; e++) {
				g.drawLine(
						centerX + (inventoryLines[e * 4] * scale) / 4,
						centerY + (inventoryLines[e * 4 + 1] * scale) / 4,
						centerX + (inventoryLines[e * 4 + 2] * scale) / 4,
						centerY + (inventoryLines[e * 4 + 3] * scale) / 4);
			}

			// Each slot draws its item part above its anchor point and its implant part below it.
			for (int e = 0; e < INVENTORY_SLOT_MAX_SLOTS; e++) {
				int startX = -Inventory.fieldSize / 2;
				int startY = -Inventory.fieldSize / 2;
				startX += inventorySlotPositions[e * 2];
				startY += inventorySlotPositions[e * 2 + 1];
				int selectedImplantKind = inventorySlotItems[e];
				InventoryItemImplants selectedImplant = parent.activeHeroes[parent.lastSelectedSingle].implants[selectedImplantKind];
				InventoryItem selectedInventory = getInventoryItemFromSlot(e);

				for (int part = 0; part < 2; part++) {

					// Touch box ids run two per slot, item part first: slot e part p uses base +
					// e*2 + p.
					if (USE_GFX_FOR_SLOTS) {
						Pointer
								.setPointerBox(
										Pointer.POINTER_EQUIPMENT_SLOT_BOX_0
												+ e * 2 + part, centerX + startX,
										centerY + startY - Inventory.fieldSize / 2
												+ Inventory.fieldSize * part,
										Inventory.fieldSize, Inventory.fieldSize);
						// Highlighted parts use frame 1 of image 70, and selectable parts
						// alternate between frames 0 and 2 every 500 units of game time.
						if ((slotStatus[e][part] & SLOT_FLAG_HIGHLIGHTED) > 0) {
							Gfx
									.drawImage(
											g,
											centerX + startX,
											centerY + startY - Inventory.fieldSize
													/ 2 + Inventory.fieldSize * part,
											70, 1,
											Graphics.TOP | Graphics.LEFT);
						} else if ((slotStatus[e][part] & SLOT_FLAG_SELECTABLE) > 0) {
							Gfx
									.drawImage(
											g,
											centerX + startX,
											centerY + startY - Inventory.fieldSize
													/ 2 + Inventory.fieldSize * part,
											70,
											0 + ((Game.gameTime % 1000) / 500) * 2,
											Graphics.TOP | Graphics.LEFT);
						} else {
							// The left arm's item part counts as unusable without heroStatus[4];
							// its implant part is drawn as usable either way.
							if (e == INVENTORY_SLOT_LEFT_ARM
									&& !parent.activeHeroes[parent.lastSelectedSingle].heroStatus[4]
									&& part != SELECTED_PART_BOTTOM) {
								drawEmptySlot(g, centerX + startX, centerY + startY
										- Inventory.fieldSize / 2 + Inventory.fieldSize
										* part, false);
							} else {
								drawEmptySlot(g, centerX + startX, centerY + startY
										- Inventory.fieldSize / 2 + Inventory.fieldSize
										* part, true);
							}
						}
					}

				}
				// Image 72 is drawn beside each slot at the seam between its two parts.
				Gfx.drawImage(g, centerX + startX + Inventory.fieldSize - 1,
						centerY + startY + Inventory.fieldSize / 2,
						72, 0, Graphics.VCENTER
								| Graphics.LEFT);

				// A slot item being dragged is left out here and drawn under the pointer at the
				// end.
				if (itemDragging && draggingItem == e
						&& draggingPart == SELECTED_PART_TOP) {
					draggingObject = selectedInventory;
					selectedInventory = null;
				}

				// draw armorslot
				if (selectedInventory != null
						&& (e != INVENTORY_SLOT_LEFT_ARM || parent.activeHeroes[parent.lastSelectedSingle].heroStatus[4])) {
					// A left-arm item is drawn only if the hero has heroStatus[4].
					selectedInventory.draw(g, centerX + startX, centerY + startY
							- Inventory.fieldSize / 2, Inventory.fieldSize,
							Inventory.fieldSize, false);
				}

				// Three power bars stack upward from the bottom of the implant part. Reached
				// levels are filled; unreached bars blink while the xp still unspent in this loop
				// covers their cost.
				if (selectedImplant != null) {
					selectedImplant.draw(g, centerX + startX, centerY + startY
							+ Inventory.fieldSize / 2, Inventory.fieldSize,
							Inventory.fieldSize, false);
					// Local copy of xp that the loop spends bar by bar, so blinking shows how many
					// upgrades in a row the xp would pay for.
					int virtualXPToSpend = parent.activeHeroes[parent.lastSelectedSingle].xp;

					int x = centerX + startX - implantPowerSize;
					int y = centerY + startY + (Inventory.fieldSize * 3 / 2)
							- implantPowerSize;
					// power level bars, blinking where the xp would suffice
					for (int bar = 0; bar < 3; bar++) {
						// Empty bar background first, then the fill on top.
						Gfx.drawImage(g, x + 1, y + 1, 68, 0,
								Graphics.TOP | Graphics.LEFT);
						if (parent.activeHeroes[parent.lastSelectedSingle].implantsPowerLevel[selectedImplantKind] > bar) {
							Gfx.drawImage(g, x + 1, y + 1,
									68, 1,
									Graphics.TOP | Graphics.LEFT);
						} else {
							// Example: xp 150, level 1, costs 50, 100, 200. Bar 0 is filled; bar 1
							// blinks and leaves 50; bar 2 needs 200 and stays empty.
							if (virtualXPToSpend >= selectedImplant.xpToUpgrade[bar]) {
								if (HG.NOW % 1000 < 500) {
									Gfx.drawImage(g, x + 1, y + 1,
											68, 1,
											Graphics.TOP | Graphics.LEFT);
								}
								virtualXPToSpend -= selectedImplant.xpToUpgrade[bar];
							}
						}
						y -= implantPowerSize;
					}
				}
			}
		}

		// Trading layout: the player's cash above the grid, the grid itself, and a price panel
		// below the grid for the confirmed item.
		if (isTradingScreen) {
			int tradingSlot = 0;
			int cashOutputOffsetX = 0;
			// The cash display is centred halfway between the top of the screen and the grid.
			Gfx.drawImage(g, centerX + cashOutputOffsetX, startTradingY / 2,
					85, 0, Graphics.VCENTER
							| Graphics.HCENTER);
			Gfx.drawNumber(g, centerX + cashOutputOffsetX, startTradingY / 2
					+ (5 * scale) / standard_scale, inv.totalCash, 3,
					90);

			// Cells are counted row by row, matching the cell index that moveThroughTrading uses.
			for (int y = 0; y < tradingSlotsY; y++) {
				for (int x = 0; x < tradingSlotsX; x++) {
					if (tradingInventory != null) {
						// Touch boxes and cell contents are drawn only once a trade is set.
						Pointer
								.setPointerBox(
										Pointer.POINTER_TRADING_SLOT_BOX_0
												+ tradingSlot,
										startTradingX + Inventory.fieldSize * x,
										startTradingY + Inventory.fieldSize * y,
										Inventory.fieldSize, Inventory.fieldSize);

						// Cells below the item count show stock; the last cell shows the rebuy
						// item, and every other cell is drawn empty.
						if (tradingSlot < tradingInventory.tradeInventory.items
								.size() || tradingSlot == tradingSlotRebuy) {
							InventoryItem it = null;

							int price = 0;
							// Buy price at full value; the rebuy cell below uses half.
							if (tradingSlot != tradingSlotRebuy) {
								it = (InventoryItem) tradingInventory.tradeInventory.items
										.elementAt(tradingSlot);
								price = it.value
										* 100
										* it.stackSize / 10000;
							}
							if (tradingSlot == tradingSlotRebuy
									&& tradingInventory.rebuyItem != null) {
								it = tradingInventory.rebuyItem;
								price = it.value
										* 50
										* it.stackSize / 10000;
							}

							// slot

							if (it != null && confirmedPart == tradingSlot
									&& confirmedItem == SELECTION_TRADING) {
								// Frame 1 marks the confirmed cell, and only when it holds an
								// item.
								Gfx.drawImage(g, startTradingX + Inventory.fieldSize
										* x, startTradingY + Inventory.fieldSize
										* y, 70, 1,
										Graphics.TOP | Graphics.LEFT);
							} else {
								Gfx.drawImage(g, startTradingX + Inventory.fieldSize
										* x, startTradingY + Inventory.fieldSize
										* y, 70, 0,
										Graphics.TOP | Graphics.LEFT);
							}

							// A cell being dragged is left out and drawn under the pointer
							// instead.
							if (itemDragging && draggingItem == SELECTION_TRADING
									&& draggingPart == tradingSlot) {
								draggingObject = it;
								it = null;
							}

							// draw item
							if (it != null) {
								it
										.draw(g, startTradingX + Inventory.fieldSize
												* x, startTradingY
												+ Inventory.fieldSize * y,
												Inventory.fieldSize,
												Inventory.fieldSize, false);
								// Frame 3 marks items the group cannot afford, compared with the
								// group inventory's cash.
								if (price > Game.hcr.groupInventory.totalCash) {
									Gfx.drawImage(g, startTradingX
											+ Inventory.fieldSize * x, startTradingY
											+ Inventory.fieldSize * y,
											70, 3,
											Graphics.TOP | Graphics.LEFT);
								} else {
									// Affordable stock cells get frame 5 when their showAsInfinite
									// entry is true.
									if (tradingSlot != tradingSlotRebuy) {
										Boolean b = (Boolean) tradingInventory.showAsInfinite
												.elementAt(tradingSlot);
										if (b) {
											Gfx.drawImage(g, startTradingX
													+ Inventory.fieldSize * x,
													startTradingY
															+ Inventory.fieldSize
															* y,
													70, 5,
													Graphics.TOP | Graphics.LEFT);
										}
									}
									// The rebuy item always gets frame 5 when affordable.
									if (tradingSlot == tradingSlotRebuy) {
										Gfx.drawImage(g, startTradingX
												+ Inventory.fieldSize * x,
												startTradingY + Inventory.fieldSize
														* y,
												70, 5,
												Graphics.TOP | Graphics.LEFT);
									}
								}
							}
						} else {
							// draw empty slot
							Gfx.drawImage(g, startTradingX + Inventory.fieldSize
									* x, startTradingY + Inventory.fieldSize * y,
									70, 0,
									Graphics.TOP | Graphics.LEFT);
						}
					}
					tradingSlot++;
				}
			}

			// display selected item info with usage for output
			// draw confirmedObject

			if (confirmedObject != null) {
				// Price panel: sell price with image 126 for an inventory item, buy or rebuy price
				// with image 125 for a trading cell.
				int cashForObject = 0;
				int imageForTrading = 0;
				if (confirmedItem == SELECTION_INVENTORY) {
					cashForObject = confirmedObject.value
							* 50
							* confirmedObject.stackSize / 10000;
					imageForTrading = 126;
				}
				if (confirmedItem == SELECTION_TRADING) {
					if (confirmedPart == tradingSlotRebuy) {
						cashForObject = confirmedObject.value
								* 50
								* confirmedObject.stackSize / 10000;
					} else {
						cashForObject = confirmedObject.value
								* 100
								* confirmedObject.stackSize / 10000;
					}
					imageForTrading = 125;
				}

				// Nothing is shown for items that cannot be traded, matching the refusal in
				// showTradeInfo.
				if (confirmedObject instanceof InventoryItemQuest
						|| confirmedObject instanceof InventoryItemCash
						|| confirmedObject.value == 0) {
					// draw nothing
				} else {
					// The panel is centred vertically between the bottom of a three-row grid and
					// the bottom of the canvas.
					int sellOutputOffsetX = -(Inventory.fieldSize * 3) / 2;
					int sellOutputY = (Gfx.canvasHeight + (startTradingY + Inventory.fieldSize * 3)) / 2;
					confirmedObject.draw(g, centerX + sellOutputOffsetX, sellOutputY
							- Inventory.fieldSize / 2, Inventory.fieldSize,
							Inventory.fieldSize, false);

					Gfx.drawImage(g, centerX + sellOutputOffsetX
							+ (Inventory.fieldSize * 3) / 2, sellOutputY,
							imageForTrading, 0, Graphics.VCENTER
									| Graphics.HCENTER);

					Gfx.drawImage(g, centerX + sellOutputOffsetX
							+ (Inventory.fieldSize * 4) / 2
							+ Gfx.getImageWidth(imageForTrading), sellOutputY,
							85, 0, Graphics.VCENTER
									| Graphics.HCENTER);
					Gfx.drawNumber(g, centerX + sellOutputOffsetX
							+ (Inventory.fieldSize * 4) / 2
							+ Gfx.getImageWidth(imageForTrading), sellOutputY
							+ (5 * scale) / standard_scale, cashForObject, 3,
							90);
				}
			}

		}

		// The cursor image is drawn only between the HUD and the inventory column, and only in
		// RIGHT orientation.
		if (cursorX > Game.hudWidth && cursorX < inv.startDrawingX
				&& inventoryOrientation == INVENTORY_ORIENTATION_RIGHT) {
			Gfx.drawImage(g, cursorX, cursorY, 70, 4,
					Graphics.VCENTER | Graphics.HCENTER);
		}

		// The dragged item is drawn last so it appears above everything, centred on the pointer.
		if (itemDragging && draggingObject != null) {
			draggingObject.draw(g, KeyHandler.getPointerX() - Inventory.fieldSize
					/ 2, KeyHandler.getPointerY() - Inventory.fieldSize / 2
					+ draggingItemOffsetY, Inventory.fieldSize,
					Inventory.fieldSize, false);
		}
	}

	/**
	 * Frame 0 of image 70 marks a part that can take an item, frame 3 one that cannot.
	 */
	public void drawEmptySlot(Graphics g, int x, int y, boolean canBePlaced) {
		int frm = 3;
		if (canBePlaced) {
			frm = 0;
		}
		Gfx.drawImage(g, x, y, 70, frm,
				Graphics.TOP | Graphics.LEFT);

	}

}
