/*
 * Keeps a player's or container's items as a Vector of stacks, with a running cash total, and
 * draws them as a scrolling strip with an eased selector. addItem tops up matching stacks, splits
 * the rest into new stacks of at most maxStackSize and inserts them by sortOrder; consumeItem
 * drains stacks from the end of the list. totalCash is shared state: addItem raises it, while
 * consumeItem and transferItems lower it. For display, prepareDraw (and updateDraw after the item
 * count changes) must run before run and draw, since both read the field counts and pixel sizes it
 * computes.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.KeyHandler;
import jp.ixrono.cyberlords.gp.util.Util;

public class Inventory {
	
	/**
	 * Pixel position of the selector inside the visible window; selectorOffset is how far the
	 * strip has scrolled, so their sum is the selector's pixel position along the whole list.
	 */
	public int selectorPosition = 0;
	public int selectorOffset = 0;
	public int numberOfDrawableFields;
	/**
	 * Target pixel position along the whole list that run eases selectorPosition + selectorOffset
	 * toward; flicks and input move this value, not the selector itself.
	 */
	public int selectorGotoPosition;
	/**
	 * Index of the field nearest the selector, recomputed at the end of each run.
	 */
	public int selectedItem = 0;
	
	public static final int standard_scale = 2;
	public static final int scale =  Config.SCALE;
	
	/**
	 * Edge length of one item field in pixels, e.g. SCALE 2 gives 2 * 20 / 2 = 20.
	 */
	public static final int fieldSize  =	scale * 20 / standard_scale ;
	/**
	 * Evaluates to 0, so every offset built from arrowSize adds nothing and the blocks guarded by
	 * arrowSize > 0 do not draw.
	 */
	public static final int arrowSize  =	scale *  0 / standard_scale ;	
	
	public int drawingWidth;
	public int drawingHeight;
	public int startDrawingX;
	public int startDrawingY;
	public int startDrawingOffsetX;
	public int startDrawingOffsetY;
	/**
	 * Unit direction of the strip: (1,0) when horizontal, (0,1) when vertical, used to step from
	 * one field to the next.
	 */
	public int xDir, yDir;	
	
	public int requiredTotalSize;
	public int requiredItemSize;
	public int numberOfDrawableItems;

	public HeroCharacterScreen drawingParent;
	public Vector items = new Vector();
	public int totalCash = 0;
	public boolean mayContainKnowledge;
	public boolean mayContainItems;
	/**
	 * Owner of the inventory; only when it is a HeroCharacterRoster does addItem queue tutorial
	 * triggers and record implant achievements.
	 */
	public Object parent;

	public Inventory(boolean forItems, boolean knowledge, Object parent) {
		this.mayContainKnowledge = knowledge;
		this.mayContainItems = forItems;
		this.parent = parent;
	}

	/**
	 * Moves each item the source may hand over into this inventory; items of a kind this one
	 * cannot hold stay in the source.
	 */
	public void transferItems(Inventory inv) {
		for (int j = 0; j < inv.items.size(); j++) {
			InventoryItem it = (InventoryItem)inv.items.elementAt(j);
			
			if (it.isKnowledge && mayContainKnowledge) {
				// Knowledge is never stacked twice: if this inventory already holds enough of it,
				// the copy is simply dropped from the source.
				if (!hasItem(it)) {
					addItem(it);
				}
				inv.items.removeElement(it);
				// Stepping back compensates for the shift caused by removeElement, so the next
				// source entry is not skipped.
				j--;
			}
			
			if (!it.isKnowledge && mayContainItems) {
				addItem(it);
				// The removal below bypasses consumeItem, so the source's totalCash has to be
				// lowered here by hand.
				if (it instanceof InventoryItemCash) inv.totalCash -= it.stackSize;
				inv.items.removeElement(it);
				j--;
			}
		}
	}

	/**
	 * The clone's parent is this inventory, not this inventory's parent, so adds into the clone
	 * never count as a HeroCharacterRoster and fire no tutorial events. Its items go through
	 * addItem, which rebuilds totalCash and may merge stacks.
	 */
	@Override
	public Inventory clone() {
		Inventory theClone = new Inventory(mayContainItems, mayContainKnowledge, this);
		for (int j = 0; j < items.size(); j++) {
			InventoryItem it = (InventoryItem)items.elementAt(j);
			InventoryItem newCloneItem = it.clone();

			theClone.addItem(newCloneItem);
		}
		return theClone;
	}

	/**
	 * Returns null when no table or ID band matches. If an ID appears in several tables, the table
	 * checked last wins. Armor and implants ignore ammount because their constructors take only
	 * the ID.
	 */
	public InventoryItem createItemByID(int itemID, int ammount) {
		InventoryItem creation = null;
		int i;
		for (i = 0; i < GameDesignItems.weapons.length ; i ++) {
			if (itemID == GameDesignItems.weapons[i][0])
				creation = new InventoryItemWeapon(itemID, ammount);
		}
		for (i = 0; i < GameDesignItems.specialItems.length ; i ++) {
			if (itemID == GameDesignItems.specialItems[i][0])
				creation = new InventoryItemSpecial(itemID, ammount);
		}
		for (i = 0; i < GameDesignItems.ammo.length ; i ++) {
			if (itemID == GameDesignItems.ammo[i][0])
				creation = new InventoryItemAmmo(itemID, ammount);
		}
		for (i = 0; i < GameDesignItems.questItems.length ; i ++) {
			if (itemID == GameDesignItems.questItems[i][0])
				creation = new InventoryItemQuest(itemID, ammount);
		}
		for (i = 0; i < GameDesignItems.armor.length ; i ++) {
			if (itemID == GameDesignItems.armor[i][0])
				creation = new InventoryItemArmor(itemID);
		}
		for (i = 0; i < GameDesignImplants.implants.length ; i ++) {
			if (itemID == GameDesignImplants.implants[i][0])
				creation = new InventoryItemImplants(itemID);
		}

		if (itemID == 9000) creation = new InventoryItemCash(ammount);
		// These bands are checked last, so they override any table match. For 9250 the result is
		// cash worth 250, whatever ammount was passed; for 4030 it is ammo with ID 4000 and a
		// stack of 30.
		if (itemID > 9000 && itemID <= 9500) creation = new InventoryItemCash(itemID - 9000);
		if (itemID > 4000 && itemID <= 4500) creation = new InventoryItemAmmo(4000, itemID - 4000);

		return creation;
	}			

	public void addItem(InventoryItem addingItem) {
		addItem(addingItem, true);
	}
	
	/**
	 * First tops up existing stacks with the same ID, then inserts what is left as fresh stacks of
	 * at most maxStackSize. addingItem itself is never stored; its stackSize is overwritten with
	 * each chunk. Example: ammo with maxStackSize 9999, an existing stack of 9990, and 20 added
	 * leaves 9999 in the old stack and puts a new stack of 11 right after it.
	 */
	public void addItem(InventoryItem addingItem, boolean allowMerge) {
		
		int ammountToAdd = addingItem.stackSize;
		int lastAddedPosition = -1;
		int startPositionToAdd = -1;
		if (addingItem instanceof InventoryItemCash) totalCash += ammountToAdd;
		
		for (int j = 0; j < items.size(); j++) {
			InventoryItem it = (InventoryItem)items.elementAt(j);
			
			if (it.id == addingItem.id && allowMerge)  {
				if (it.stackSize <= it.maxStackSize) {
				int canAdd = Math.min(it.maxStackSize - it.stackSize, ammountToAdd);
				it.stackSize += canAdd;
				ammountToAdd -= canAdd;
				lastAddedPosition = j;
				}
				
				// An implant with the same ID already present stops all further adding, so a
				// duplicate implant is never inserted while merging is allowed.
				if (addingItem instanceof InventoryItemImplants) ammountToAdd = 0;
			}
			

			
			// Remembers the first entry with a lower sortOrder, so new stacks land before it and
			// the list keeps descending sortOrder; this only applies while nothing has merged.
			if (addingItem.sortOrder > it.sortOrder && lastAddedPosition < 0 && startPositionToAdd < 0)
				startPositionToAdd = j;
		}
		// After a merge, overflow stacks go directly behind the last stack that was topped up,
		// keeping equal IDs next to each other.
		if (lastAddedPosition >= 0) startPositionToAdd = lastAddedPosition + 1;
		if (startPositionToAdd == -1) startPositionToAdd = items.size();
		
		// Each pass builds a new instance of the same subclass for one chunk. Incrementing the
		// insert index keeps the chunks in order.
		while (ammountToAdd > 0) {
			int canAdd = Math.min(addingItem.maxStackSize, ammountToAdd);
			addingItem.stackSize = canAdd;
			
			ammountToAdd -= canAdd;
			
			if (addingItem instanceof InventoryItemArmor) {
				InventoryItemArmor iNew = new InventoryItemArmor(addingItem.id);
				items.insertElementAt(iNew, startPositionToAdd);
			}
			
			if (addingItem instanceof InventoryItemWeapon) {
				InventoryItemWeapon iNew = new InventoryItemWeapon(addingItem.id, canAdd);
				items.insertElementAt(iNew, startPositionToAdd);
			}
			
			if (addingItem instanceof InventoryItemSpecial) {
				InventoryItemSpecial iNew = new InventoryItemSpecial(addingItem.id, canAdd);
				items.insertElementAt(iNew, startPositionToAdd);
			}
			
			if (addingItem instanceof InventoryItemCash) {
				InventoryItemCash iNew = new InventoryItemCash(canAdd);
				items.insertElementAt(iNew, startPositionToAdd);
			}
			
			if (addingItem instanceof InventoryItemQuest) {
				InventoryItemQuest iNew = new InventoryItemQuest(addingItem.id, canAdd);
				items.insertElementAt(iNew, startPositionToAdd);
			}
			
			if (addingItem instanceof InventoryItemAmmo) {
				InventoryItemAmmo iNew = new InventoryItemAmmo(addingItem.id, canAdd);
				items.insertElementAt(iNew, startPositionToAdd);
			}
			
			if (addingItem instanceof InventoryItemImplants) {
				InventoryItemImplants iNew = new InventoryItemImplants(addingItem.id);
				items.insertElementAt(iNew, startPositionToAdd);
				
				if (Game.gtm != null && parent instanceof HeroCharacterRoster) {
					int requestedTTrigger = -1;
					int implantNr = -1;
					// Maps each listed implant ID to a tutorial trigger and an achievement index.
					// Other IDs leave implantNr at -1, so no achievement is recorded for them.
					switch (iNew.id) {
						case 10000: requestedTTrigger = 121; implantNr = 0; break;
						case 10002: requestedTTrigger = 122; implantNr = 1; break;
						case 10003: requestedTTrigger = 123; implantNr = 2; break;
						case 10011: requestedTTrigger = 124; implantNr = 3; break;
						case 10012: requestedTTrigger = 125; implantNr = 4; break;
						case 10013: requestedTTrigger = 126; implantNr = 5; break;
						case 10021: requestedTTrigger = 127; implantNr = 6; break;
						case 10022: requestedTTrigger = 128; implantNr = 7; break;
						case 10023: requestedTTrigger = 129; implantNr = 8; break;
						case 10031: requestedTTrigger = 130; implantNr = 9; break;
						case 10032: requestedTTrigger = 131; implantNr = 10; break;
						case 10033: requestedTTrigger = 132; implantNr = 11; break;
					}
					Game.gtm.addTutorialTriggerToQueue(requestedTTrigger);
					if (implantNr >= 0) {
						Game.ach.add(14, implantNr);
					}
				}
			}
			
			startPositionToAdd++;
		}
		
		// Runs after every add, whatever the item type.
		if (Game.hcr != null)			
			Game.hcr.updateAmmoAmmount();
			
		if (parent instanceof HeroCharacterRoster) {
			HeroCharacterRoster parent = ((HeroCharacterRoster)this.parent);
			
			if (Game.gtm != null) {
				if (addingItem instanceof InventoryItemArmor) {
					// Each tutorial is queued only while its game trigger is still unset; of
					// these, only trigger 103 is also set here.
					if (!Game.gtm.getGameTrigger(100) && addingItem.category == 0) Game.gtm.addTutorialTriggerToQueue(100);
					if (!Game.gtm.getGameTrigger(101) && addingItem.category == 1) Game.gtm.addTutorialTriggerToQueue(101);
					if (!Game.gtm.getGameTrigger(102) && addingItem.category == 2) Game.gtm.addTutorialTriggerToQueue(102);
				}
					
				if (addingItem instanceof InventoryItemWeapon) {
					if (!Game.gtm.getGameTrigger(103) && addingItem.category == 0) {
						Game.gtm.addTutorialTriggerToQueue(103);
						Game.gtm.setGameTrigger(103);
					}
				}
					
				if (addingItem instanceof InventoryItemImplants) {
					if (!Game.gtm.getGameTrigger(106)) Game.gtm.addTutorialTriggerToQueue(106);
				}
						
				if (addingItem instanceof InventoryItemWeapon) {
					if (!Game.gtm.getGameTrigger(120) && addingItem.category == 10) Game.gtm.addTutorialTriggerToQueue(120);
					if (!Game.gtm.getGameTrigger(109) && addingItem.category == 50) Game.gtm.addTutorialTriggerToQueue(109);
				}
					
				if (addingItem instanceof InventoryItemSpecial) {
					if (!Game.gtm.getGameTrigger(108) && addingItem.category == 101) Game.gtm.addTutorialTriggerToQueue(108);
					if (!Game.gtm.getGameTrigger(110) && addingItem.category == 100) Game.gtm.addTutorialTriggerToQueue(110);
				}
			}
		}			
	}
	
	/**
	 * Sums the stacks of every entry with the item's ID and reports whether they cover
	 * item.stackSize; a request with stackSize 0 is always met, even if the ID is absent.
	 */
	public boolean hasItem(InventoryItem item) {
		int requiredStackSize = item.stackSize;
		for (int j = items.size() - 1; j >= 0; j--) {
			InventoryItem it = (InventoryItem)items.elementAt(j);
			
			if (it.id == item.id)  {
				requiredStackSize -= it.stackSize;
			}
		}
		return (requiredStackSize <= 0);
	}

	public boolean consumeFullItem(InventoryItem item) {
		return consumeItem(item, item.stackSize);
	}
	
	public boolean consumeItem(InventoryItem item) {
		return consumeItem(item, item.consume);
	}
	
	public boolean consumeOneOfItem(InventoryItem item) {
		return consumeItem(item, 1);
	}
	
	/**
	 * Walks backward so that removeElementAt does not skip entries; the stacks at the end of the
	 * list are drained first. It returns true only when the whole amount was taken. A shortfall
	 * still leaves the drained stacks removed, and totalCash has already been lowered by the full
	 * requested amount.
	 */
	public boolean consumeItem(InventoryItem item, int ammount) {
		boolean consumed = false;
		if (item instanceof InventoryItemCash) totalCash -= ammount;

		int ammountToConsume = ammount;
		for (int j = items.size() - 1; j >= 0; j--) {
			InventoryItem it = (InventoryItem)items.elementAt(j);
			
			if (it.id == item.id)  {
				if (ammountToConsume >= it.stackSize) {
					ammountToConsume -= it.stackSize;
					it.stackSize = 0;
					items.removeElementAt(j);
				} else {
					it.stackSize -= ammountToConsume;
					ammountToConsume = 0;
				}
			}
		}
		return (ammountToConsume <= 0)? true:consumed;
	}
	
	/**
	 * Per-frame update that applies flick momentum, clamps the target and scroll, then eases the
	 * selector toward the target.
	 */
	public void run() {
		
		if (Game.inventoryFlickMoveCounter > 0) {
			Game.inventoryFlickMoveCounter--;
			selectorGotoPosition += Game.inventoryFlickMoveDirection;
			// Flick speed decays by a quarter each frame, e.g. 40, 30, 22, 16, until the counter
			// runs out.
			Game.inventoryFlickMoveDirection = (int)(Game.inventoryFlickMoveDirection * 0.75f);
		}
		
		int cursorChangeSpeed = Game.capChangeSpeedBasedOnTimeSpan(HG.CURRENT_DELAY / 2);
		
		if (selectorOffset + numberOfDrawableFields * fieldSize > items.size() * fieldSize) {
			selectorOffset =items.size() * fieldSize - numberOfDrawableFields * fieldSize;
		}
		if (selectorGotoPosition < 0) selectorGotoPosition = 0;
		if (selectorGotoPosition > (items.size() - 1) * fieldSize) selectorGotoPosition = (items.size() - 1) * fieldSize;
		
		// Moves by cursorChangeSpeed percent of the remaining distance, but at least 1 pixel so
		// the selector always arrives.
		if (selectorPosition + selectorOffset < selectorGotoPosition) {
			
			int dif = (selectorGotoPosition - (selectorPosition + selectorOffset)) * cursorChangeSpeed / 100;
			if (dif == 0) dif = 1;
			
			selectorPosition += dif;
			// The selector stays at the centre of the window while the strip scrolls under it;
			// with 5 fields of 20 pixels, requiredItemSize is 100 and the centre is 40.
			if (selectorPosition > requiredItemSize / 2 - fieldSize / 2 ) {
				selectorOffset += selectorPosition - (requiredItemSize / 2 - fieldSize / 2);
				selectorPosition = requiredItemSize / 2 - fieldSize / 2;
			}	

			// Scrolling cannot pass the last field; any excess goes back into selectorPosition, so
			// the selector moves toward the edge instead.
			if (selectorOffset > items.size() * fieldSize - requiredItemSize) {
				selectorPosition += selectorOffset - (items.size() * fieldSize - requiredItemSize);
				selectorOffset = items.size() * fieldSize - requiredItemSize;			
			}
		}
		
		if (selectorPosition + selectorOffset > selectorGotoPosition) {
			
			int dif = (selectorGotoPosition - (selectorPosition + selectorOffset)) * cursorChangeSpeed / 100;
			if (dif == 0) dif = -1;
			
			selectorPosition += dif;
			if (selectorPosition < requiredItemSize / 2 - fieldSize / 2 ) {
				selectorOffset += selectorPosition - (requiredItemSize / 2 - fieldSize / 2);
				selectorPosition = requiredItemSize / 2 - fieldSize / 2;
			}	

			// At the start of the list, negative scroll turns into selector movement toward the
			// first field.
			if (selectorOffset < 0) { 
				selectorPosition += selectorOffset;
				selectorOffset = 0;
			}

		}
		// Rounds to the nearest field: a sum of 35 with 20-pixel fields gives (35 + 10) / 20 = 2.
		selectedItem = (selectorOffset + selectorPosition + fieldSize / 2)/fieldSize;
	}
	
	/**
	 * Stores the drawing area and owning screen; a strip that is wider than it is tall runs
	 * horizontally, otherwise vertically.
	 */
	public void prepareDraw(int x, int y, int width, int height, HeroCharacterScreen heroCharacterScreen) {
		drawingParent = heroCharacterScreen;
		drawingWidth = width;
		drawingHeight = height;
		startDrawingX = x;
		startDrawingY = y;
		startDrawingOffsetX = 0;
		startDrawingOffsetY = 0;
		
		if (width > height) {
			xDir = 1;
			yDir = 0;
		} else {
			xDir = 0;
			yDir = 1;
		}
		
		updateDraw();
	}
	
	/**
	 * Fits as many whole fields as the area allows, capped at the item count, and centres the
	 * strip. Example: width 130 with 20-pixel fields gives 6 fields, 120 pixels used, and an
	 * offset of 5.
	 */
	public void updateDraw() {
		if (drawingWidth > drawingHeight) {
			numberOfDrawableFields = (drawingWidth - arrowSize * 2) / fieldSize;
			if (numberOfDrawableFields > items.size()) numberOfDrawableFields = items.size();
			requiredTotalSize = numberOfDrawableFields * fieldSize + arrowSize * 2; 
			requiredItemSize = numberOfDrawableFields * fieldSize;
			
			startDrawingOffsetX = (drawingWidth - requiredTotalSize) / 2;
			
		} else {
			numberOfDrawableFields = (drawingHeight - arrowSize * 2) / fieldSize;
			if (numberOfDrawableFields > items.size()) numberOfDrawableFields = items.size();
			requiredTotalSize = numberOfDrawableFields * fieldSize + arrowSize * 2;
			requiredItemSize = numberOfDrawableFields * fieldSize;
			
			startDrawingOffsetY = (drawingHeight - requiredTotalSize) / 2;
		}
	}
	
	/**
	 * flagList, when given, needs one entry per item: bit 2 picks background frame 1, bit 1 picks
	 * frame 2, and otherwise frame 0 is used.
	 */
	public void draw(Graphics g, boolean drawSelector, int[] flagList) {
		int selectorOffsetX = 0;
		int selectorOffsetY = 0;
		int x = startDrawingX + startDrawingOffsetX;
		int y = startDrawingY + startDrawingOffsetY;
		
		// draw field
		if (arrowSize > 0) {
			g.setColor(0xffff00);
			
			g.fillRect(x + 1, y + 1, fieldSize - arrowSize * xDir - 2,  fieldSize - arrowSize * yDir - 2);
		}
		
		y += yDir * arrowSize;
		x += xDir * arrowSize;
		
		if (drawingWidth > drawingHeight) {
			// Clips to the visible window and shifts every item back by the scroll amount, so only
			// fields inside the window show. The same box is registered with Pointer for touch
			// input.
			g.clipRect(x, y, requiredItemSize, drawingHeight);	
			selectorOffsetX = -selectorOffset; 
			
			Pointer.setPointerBox(Pointer.POINTER_INVENTORY_HORIZONTAL_BOX, x, y, requiredItemSize, drawingHeight);
			
		} else {
			g.clipRect(x, y, drawingWidth, requiredItemSize);
			selectorOffsetY = -selectorOffset; 
			
			Pointer.setPointerBox(Pointer.POINTER_INVENTORY_VERTICAL_BOX, x, y, drawingWidth, requiredItemSize);
			
		}
	
		// inventory elements
		for (int j = 0; j < items.size(); j++) {
			InventoryItem it = (InventoryItem)items.elementAt(j);

			if (flagList != null) {
			if ((flagList[j] & 2) > 0)  {
				Gfx.drawImage(g, x + selectorOffsetX, y + selectorOffsetY, 70, 1, Graphics.TOP | Graphics.LEFT);
			} else if  ((flagList[j] & 1) > 0)  {
				Gfx.drawImage(g, x + selectorOffsetX, y + selectorOffsetY, 70, 2, Graphics.TOP | Graphics.LEFT);	
			} else {
				Gfx.drawImage(g, x + selectorOffsetX, y + selectorOffsetY, 70, 0, Graphics.TOP | Graphics.LEFT);	
			}
			}
			
			// The item being dragged is handed to the screen as draggingObject and left out of its
			// slot.
			if (drawingParent.itemDragging && drawingParent.draggingItem == 5 && drawingParent.draggingPart == j) {
				drawingParent.draggingObject = it;
				it = null;
			}
				
			if (it != null) it.draw(g, x + selectorOffsetX, y + selectorOffsetY, fieldSize, fieldSize, false);
			y += yDir * fieldSize;
			x += xDir * fieldSize;
		}	

		// Gives the arrows a small offset that swings with Util.sinLook over game time.
		int sinusVariance = (scale * 2 / 2) * Util.sinLook( (Game.gameTime / 2) % 512 ) / 65536;

		if (drawingWidth > drawingHeight) {
			// The first arrow shows once the strip has scrolled; the second shows while
			// selectorOffset + requiredItemSize is still less than the full length of the list.
			if (selectorOffsetX < 0) Gfx.drawImage(g, startDrawingX + startDrawingOffsetX + arrowSize + Gfx.getImageWidth(99) + sinusVariance, y + fieldSize / 2, 99, 0, Graphics.VCENTER | Graphics.HCENTER);
			if (selectorOffsetX - requiredItemSize > -items.size() * fieldSize) Gfx.drawImage(g, startDrawingX + startDrawingOffsetX + requiredItemSize + arrowSize - Gfx.getImageWidth(99) - sinusVariance, y + fieldSize / 2, 99, 1, Graphics.VCENTER | Graphics.HCENTER);
			
			// The selector frame is drawn only in control mode 1.
			if (drawSelector && KeyHandler.getControlMode() == 1) {
				int selectorBaseX = startDrawingX + startDrawingOffsetX + arrowSize;
				Gfx.drawImage(g, selectorPosition + selectorBaseX, y, 70, 4, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			if (selectorOffsetY < 0) Gfx.drawImage(g, x + fieldSize / 2, startDrawingY + startDrawingOffsetY + arrowSize + sinusVariance + Gfx.getImageWidth(100)  , 100, 0, Graphics.VCENTER | Graphics.HCENTER);
			if (selectorOffsetY - requiredItemSize > -items.size() * fieldSize) Gfx.drawImage(g, x + fieldSize / 2, startDrawingY + startDrawingOffsetY + arrowSize - Gfx.getImageWidth(100) + requiredItemSize - sinusVariance, 100, 1, Graphics.VCENTER | Graphics.HCENTER);
			
			if (drawSelector && KeyHandler.getControlMode() == 1)		
				Gfx.drawImage(g, x, startDrawingY + startDrawingOffsetY + arrowSize + selectorPosition, 70, 4, Graphics.TOP | Graphics.LEFT);	
		}
		
		// Clears the strip clip before the trailing field is drawn outside the window.
		Gfx.resetClip(g);
		
		// draw field
		if (drawingWidth > drawingHeight) {
			x = startDrawingX + startDrawingOffsetX + arrowSize + requiredItemSize;
		} else {
			y = startDrawingY + startDrawingOffsetY + arrowSize + requiredItemSize;
		}

		if (arrowSize > 0) {
			g.setColor(0xffff00);
			g.fillRect(x + 1, y + 1, fieldSize - arrowSize * xDir - 2,  fieldSize - arrowSize * yDir - 2);
		}
		
	}

}
