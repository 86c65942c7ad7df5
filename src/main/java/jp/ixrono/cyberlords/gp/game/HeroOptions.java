/*
 * Builds and runs a ring of up to six option icons around one hero. The constructor fills options
 * from the hero's implants and use slots. An option whose body or arm implant is already active
 * gets ADD_FOR_DISABLE added, so choosing it switches that implant off. updateOptions advances the
 * open, close and rotation animation and returns false once the ring has closed. drawOptions
 * places each icon on a circle of radius currentDistance and registers its touch box. selectOption
 * ends Game.optionMode and sets Game's cursor and target flags, and when subMenu is set,
 * selection, updating, drawing and closing are passed on to it.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.KeyHandler;
import jp.ixrono.cyberlords.gp.util.Util;

/**
 * Radial option menu shown around a hero
 * 
 * 
 */
public class HeroOptions {

	public static final int OPTION_NO_OPTION = 0;
	public static final int OPTION_INVENTORY = 1;
	public static final int OPTION_START_UPLINK = 2;
	public static final int OPTION_START_MINDCONTROL = 3;
	public static final int OPTION_SWITCH_PRIMARY_WEAPON = 4;
	public static final int OPTION_START_SHIELD = 6;
	/**
	 * Each END code equals its START code plus ADD_FOR_DISABLE, which is how the option for an
	 * active implant is stored and recognised.
	 */
	public static final int OPTION_END_SHIELD = 106;
	public static final int OPTION_START_INVISIBILITY = 7;
	public static final int OPTION_END_INVISIBILITY = 107;
	public static final int OPTION_START_ATTACKSPEED = 8;
	public static final int OPTION_END_ATTACKSPEED = 108;
	public static final int OPTION_START_PRECISSION = 9;
	public static final int OPTION_END_PRECISSION = 109;
	public static final int OPTION_USE_MEDIC = 10;
	public static final int OPTION_USE_MEDIC_RANGE = 11;
	public static final int OPTION_USE_SENTRY = 12;
	public static final int OPTION_USE_MINES = 13;
	public static final int OPTION_SELECT_ALL = 15;
	/**
	 * The constructor can fill at most six slots: inventory, two special items and three implants
	 * make six, and select-all is added only while a slot is still free.
	 */
	public static final int OPTION_SLOT_MAX_SLOTS = 6;
	public static final int OPTION_END_UPLINK = 102;
	public static final int OPTION_END_MINDCONTROL = 103;
	public static final int ADD_FOR_DISABLE = 100;

	public static final int maxAnim = 200;

	public static final int DIRECTION_UP = 0;
	public static final int DIRECTION_DOWN = 1;
	public static final int DIRECTION_LEFT = 2;
	public static final int DIRECTION_RIGHT = 3;

	public static final int standard_scale = 2;
	public static int scale = Config.SCALE;

	/**
	 * Radius of the fully open ring; at scale 2 it is 24.
	 */
	public static int maxDistance = scale * 24 / 2;
	
	/**
	 * Image and frame pairs, indexed by option * 2
	 */
	public static final int[] imageLookUp = {
		-1, -1, 88, 0, 86, 1,
		86, 2, 86, 3, -1, -1,
		86, 16, 86, 17, 86, 18,
		86, 19, 89, 0, 89, 4,
		89, 2, 89, 1, -1, -1,
		88, 1
		};
	
	/**
	 * Pairs of x and y steps for DIRECTION_UP, DOWN, LEFT and RIGHT in that order, read at
	 * direction * 2: up is (0, -1) and right is (1, 0).
	 */
	public static final int[] offsetLookUp = {
		0, -1, 0, 1, -1, 0, 1, 0
	};
	
	public static final int[] keyLookUp = {
		2, 5, 3, 4
	};

	public HeroOptions(MovingObjectHero heroRef, Object parentRef,
			int rightOffsetX, int rightOffsetY) {
		hc = heroRef;
		parent = parentRef;
		subMenu = null;
		// The ring is centered on the hero's position plus the given offset, raised by half the
		// height of the hero's current animation image.
		centerX = hc.x + rightOffsetX;
		centerY = hc.y + rightOffsetY - Gfx.getImageHeight(hc.animImage)
				/ 2;
		options = new int[OPTION_SLOT_MAX_SLOTS];
		optionsRef = new InventoryItem[OPTION_SLOT_MAX_SLOTS];
		optionModeAnim = 0;
		optionModeAnimDirection = 1;
		numberOfOptions = 0;
		topItem = 0;
		topItemTarget = 0;
		topItemSubOffset = 0;
		topItemScrollDirection = 0;
		// -1 means the matching implant adds no option.
		int overrideHeadImplantOption = -1;
		int overrideArmImplantOption = -1;
		int overrideBodyImplantOption = -1;
		for (int i = 0; i < OPTION_SLOT_MAX_SLOTS; i++) {
			options[i] = 0;
		}
		// Implants
		if (heroRef.implants[0] != null) {
			switch (heroRef.implants[0].category) {
			case 1:
				overrideHeadImplantOption = OPTION_START_UPLINK;
				break;
			case 2:
				overrideHeadImplantOption = OPTION_START_MINDCONTROL;
				break;
			}
		}
		if (heroRef.implants[1] != null) {
			switch (heroRef.implants[1].category) {
			case 11:
				overrideBodyImplantOption = OPTION_START_SHIELD;
				break;
			case 12:
				overrideBodyImplantOption = OPTION_START_INVISIBILITY;
				break;
			}
			// An active body implant is stored as its END code, so an active shield becomes 106
			// and choosing it switches the implant off.
			if (heroRef.implants[1].isActive && overrideBodyImplantOption >= 0)
				overrideBodyImplantOption += ADD_FOR_DISABLE;
		}
		if (heroRef.implants[2] != null) {
			switch (heroRef.implants[2].category) {
			case 21:
				overrideArmImplantOption = OPTION_START_ATTACKSPEED;
				break;
			case 22:
				overrideArmImplantOption = OPTION_START_PRECISSION;
				break;
			}
			if (heroRef.implants[2].isActive && overrideArmImplantOption >= 0)
				overrideArmImplantOption += ADD_FOR_DISABLE;
		}
		// A menu whose parent is another HeroOptions gets no options; only a top-level menu is
		// filled.
		if (!(parentRef instanceof HeroOptions)) {
			options[numberOfOptions] = OPTION_INVENTORY;
			numberOfOptions++;
			int numberOfRegularWeapons = 0;
			int numberOfSpecialWeapons = 0;
			int[] specialWeaponNeedsSetting = new int[2];
			InventoryItem[] specialWeaponNeedsSettingRef = new InventoryItem[2];
			for (int i = 0; i < 2; i++) {
				specialWeaponNeedsSetting[i] = -1;
				if (heroRef.useSlots[i] != null) {
					// Items with category below 50 count as regular weapons, while those at 50 and
					// above are special items that each may get their own option.
					if (heroRef.useSlots[i].category < 50)
						numberOfRegularWeapons++;
					if (heroRef.useSlots[i].category >= 50) {
						numberOfSpecialWeapons++;
						specialWeaponNeedsSetting[i] = heroRef.useSlots[i].category;
						specialWeaponNeedsSettingRef[i] = heroRef.useSlots[i];
					}
				}
			}
			if (numberOfSpecialWeapons > 0) {
				for (int i = 0; i < 2; i++) {
					boolean foundSth = false;
					if (specialWeaponNeedsSetting[i] >= 0) {
						switch (specialWeaponNeedsSetting[i]) {
						case 50:
							// For category 50, an id other than 1000 or 1050 still takes a slot
							// but leaves it as OPTION_NO_OPTION, which drawOptions shows as an
							// empty background and selectOption ignores.
							switch (specialWeaponNeedsSettingRef[i].id) {
							case 1000:
								options[numberOfOptions] = OPTION_USE_MEDIC;
								break;
							case 1050:
								options[numberOfOptions] = OPTION_USE_MEDIC_RANGE;
								break;
							}
							foundSth = true;
							break;
						case 100:
							options[numberOfOptions] = OPTION_USE_SENTRY;
							foundSth = true;
							break;
						case 101:
							options[numberOfOptions] = OPTION_USE_MINES;
							foundSth = true;
							break;
						}
						if (foundSth) {
							// The item is kept next to its option so that selectOption can read
							// its id when creating a sentry or mine.
							optionsRef[numberOfOptions] = specialWeaponNeedsSettingRef[i];
							numberOfOptions++;
							specialWeaponNeedsSetting[i] = -1;
							numberOfSpecialWeapons--;
						}
					}
				}
			} else if (numberOfRegularWeapons == 2) {
				options[numberOfOptions] = OPTION_SWITCH_PRIMARY_WEAPON;
				numberOfOptions++;
				// The item in the hand that is not active; drawOptions paints it over the switch
				// option.
				switchToSlotWeapon = heroRef.useSlots[1 - heroRef.activeHand];
			}
			if (overrideHeadImplantOption >= 0) {
				options[numberOfOptions] = overrideHeadImplantOption;
				numberOfOptions++;
			}
			if (overrideBodyImplantOption >= 0) {
				options[numberOfOptions] = overrideBodyImplantOption;
				numberOfOptions++;
			}
			if (overrideArmImplantOption >= 0) {
				options[numberOfOptions] = overrideArmImplantOption;
				numberOfOptions++;
			}
			// The size check keeps select-all from writing past the six-slot array when the other
			// options already fill it.
			if (Game.hcr.numberOfHeroes > 1 && numberOfOptions < OPTION_SLOT_MAX_SLOTS) {
				options[numberOfOptions] = OPTION_SELECT_ALL;
				numberOfOptions++;
			}
		}
	}

	/**
	 * This function moves the option menu to its next item to the left
	 */
	public void moveLeft() {
		if (numberOfOptions > 1) {
			// Adding numberOfOptions keeps the index non-negative, so from item 0 of 3 the target
			// becomes 2. Only the target is set here, and updateOptions performs the rotation.
			topItemTarget = (topItem - 1 + numberOfOptions) % numberOfOptions;
			topItemScrollDirection = -1;
		}
	}

	/**
	 * This function moves the option menu to its next item to the right
	 */
	public void moveRight() {
		if (numberOfOptions > 1) {
			topItemTarget = (topItem + 1) % numberOfOptions;
			topItemScrollDirection = 1;
		}
	}

	/**
	 * This accepts the topmost item as the selected one
	 */
	public void acceptTopItem() {
		int selection = topItem;
		// A rotation more than halfway to the next item counts as that item: topItem 1 of 3,
		// scrolling right with an offset of 600, selects item 2.
		if (topItemScrollDirection == 1 && topItemSubOffset > 500)
			selection = (selection + 1) % numberOfOptions;
		if (topItemScrollDirection == -1 && topItemSubOffset < -500)
			selection = (numberOfOptions + selection - 1) % numberOfOptions;
		selectOption(selection);
	}

	public void selectOption(int slot) {
		if (subMenu == null) {
			lastSelectedOption = slot;
			// lastSelectedOption is recorded even for an empty slot, but nothing else happens for
			// it.
			if (!(options[slot] == OPTION_NO_OPTION)) {
				if (options[slot] >= ADD_FOR_DISABLE) {
					// The END code is reduced to its START code before switchOption runs, because
					// switchOption's cases only match START codes.
					options[slot] -= ADD_FOR_DISABLE;
					switchOption(slot, false);
					Game.cursorIngameMode = true;
					Game.optionMode = false;
				} else {
					Game.optionMode = false;
					switch (options[slot]) {
					case OPTION_INVENTORY:
						Game.hcr.startCharacterInventoryScreen();
						break;
					case OPTION_START_UPLINK:
						Game.cursorTargetSelectMode = true;
						Game.cursorTargetKind = 2;
						break;
					case OPTION_START_MINDCONTROL:
						Game.cursorTargetSelectMode = true;
						Game.cursorTargetKind = 1;
						break;
					case OPTION_SWITCH_PRIMARY_WEAPON:
						hc.activeHand = 1 - hc.activeHand;
						hc.switchToRegularWeapon();
						Game.cursorIngameMode = true;
						break;
					case OPTION_START_SHIELD:
					case OPTION_START_ATTACKSPEED:
					case OPTION_START_PRECISSION:
						switchOption(slot, true);
						Game.cursorIngameMode = true;
						break;
					case OPTION_START_INVISIBILITY:
						// invisibility duration grows with the hero's status level
						hc.maxInvisibility = hc.heroStatusLevel[1] * 1000 + 3000;
						// At status level 2 the timer starts at 2 * 1000 + 3000 = 5000.
						hc.currentInvisibility = hc.maxInvisibility;
						Game.cursorIngameMode = true;
						switchOption(slot, true);
						Game.cursorIngameMode = true;
						break;
					case OPTION_USE_MEDIC:
					case OPTION_USE_MEDIC_RANGE:
						Game.cursorTargetSelectMode = true;
						Game.cursorTargetKind = 3;
						break;
					case OPTION_USE_SENTRY: {
						InventoryItemSpecial iis = (InventoryItemSpecial) optionsRef[slot];
						// Created at 0, 0 and held in hc.targetCreation while target selection
						// runs.
						hc.targetCreation = new GameObjectSentry(0, 0, iis.id,
								hc);
						Game.cursorTargetSelectMode = true;
						Game.cursorTargetKind = -1;
					}
						break;
					case OPTION_USE_MINES: {
						InventoryItemSpecial iis = (InventoryItemSpecial) optionsRef[slot];
						hc.targetCreation = new GameObjectMine(0, 0, iis.id, hc);
						Game.cursorTargetSelectMode = true;
						Game.cursorTargetKind = -1;
					}
						break;
					case OPTION_SELECT_ALL: {
						for (int i = 0; i < Game.hcr.numberOfHeroes; i++) {
							Game.hcr.activeHeroes[i].isSelected = true;
						}
						Game.hcr.lastSelectedSingle = -1;
						Game.optionMode = false;
						Game.cursorIngameMode = true;
					}
						break;
					}
				}
			}
		} else {
			subMenu.selectOption(slot);
		}
		// Every call sets Game.justKeypressed to 500, including calls for an empty slot and calls
		// passed on to subMenu.
		Game.justKeypressed = 500;
	}

	public void switchOption(int o, boolean active) {
		switch (options[o]) {
		case OPTION_START_SHIELD:
			// Shield and invisibility toggle implant slot 1, and attack speed and precision toggle
			// slot 2, the same slots the constructor reads them from.
			hc.switchImplantStatus(1, active);
			break;
		case OPTION_START_INVISIBILITY:
			hc.switchImplantStatus(1, active);
			break;
		case OPTION_START_ATTACKSPEED:
			hc.switchImplantStatus(2, active);
			break;
		case OPTION_START_PRECISSION:
			hc.switchImplantStatus(2, active);
			break;
		}
		// Switching an implant off queues tutorial trigger 116, unless that trigger is already
		// set.
		if (!active && !Game.gtm.getGameTrigger(116)) {
			Game.gtm.addTutorialTriggerToQueue(116);
		}
	}

	public void drawOptions(Graphics g, int cameraX, int cameraY) {
		// Items are spaced evenly in the angle units of Util.sinLook; with 4 options they are 128
		// apart.
		int anglePerItem = 512 / numberOfOptions;
		// Opacity follows the opening animation: at scale 2, a distance of 12 out of 24 gives an
		// alpha of 127.
		g.setAlpha(currentDistance * 255 / maxDistance);
		int imgW = Gfx.getImageWidth(87);
		int imgH = Gfx.getImageHeight(87);
		Pointer.setPointerBox(
				Pointer.POINTER_CIRCLE_OPTION_CENTER,
				centerX - cameraX - currentDistance + imgW / 2,
				centerY - cameraY - currentDistance + imgH / 2,
				currentDistance, currentDistance);
		// The angle is negated so that topItem, plus its partial scroll, lands at angle zero; with
		// 4 options, an offset of 500 turns the ring by 64.
		int currentAngle = -(topItem * anglePerItem + (topItemSubOffset * anglePerItem) / 1000);
		// When not scrolling in control mode 1, frames 0 and 1 of image 131 are drawn on either
		// side of the top position.
		if(KeyHandler.getControlMode() == 1 && topItemScrollDirection == 0 && numberOfOptions > 1) {
			int x = centerX - cameraX;
			int y = centerY - cameraY - currentDistance;
			Gfx.drawImage(g, x - Gfx.getImageWidth(imageLookUp[OPTION_START_UPLINK]) /2 - (scale * 2) / 2, y, 131, 0, Graphics.VCENTER | Graphics.RIGHT);
			Gfx.drawImage(g, Gfx.getImageWidth(imageLookUp[OPTION_START_UPLINK]) /2 + x + (scale * 2) / 2, y, 131, 1, Graphics.VCENTER | Graphics.LEFT);
		}
		for (int optionIndex = 0; optionIndex < numberOfOptions; optionIndex++) {
			// The lookup results are divided by 65536, so they are fixed-point values with 16
			// fractional bits; at angle zero the item sits currentDistance straight above the
			// center.
			int x = centerX - cameraX + (Util.sinLook(currentAngle) * currentDistance) / 65536;
			int y = centerY - cameraY - (Util.cosLook(currentAngle) * currentDistance) / 65536;
			
			// Taking the index modulo 100 maps an END code to its START images: 106 gives 212 %
			// 100 = 12, the same pair as the shield.
			int img = imageLookUp[(options[optionIndex] * 2) % 100];
			int frm = imageLookUp[(options[optionIndex] * 2 + 1) % 100];
			
			if (options[optionIndex] != OPTION_NO_OPTION) {
				imgW = Gfx.getImageWidth(87);
				imgH = Gfx.getImageHeight(87);
				Pointer.setPointerBox(
						Pointer.POINTER_CIRCLE_OPTION_BOX_0 + optionIndex, x
								- imgW / 2, y - imgH / 2, imgW, imgH);
			}
			if (subMenu != null) {
				if (lastSelectedOption != optionIndex) {
				}
			}
			Gfx.drawImage(g, x, y, 87, 0, Graphics.VCENTER
					| Graphics.HCENTER);
			if (options[optionIndex] != OPTION_NO_OPTION) {
				Gfx.drawImage(g, x, y, img, frm, Graphics.VCENTER | Graphics.HCENTER);
			}
			// Options for active implants get frame 2 of image 88 drawn over their icon.
			if (options[optionIndex] >= ADD_FOR_DISABLE)
				Gfx.drawImage(g, x, y, 88, 2, Graphics.VCENTER | Graphics.HCENTER);
			if (options[optionIndex] == OPTION_SWITCH_PRIMARY_WEAPON) {
				if (switchToSlotWeapon != null) {
					Gfx.drawImage(g, x, y, switchToSlotWeapon.img,
							switchToSlotWeapon.frm, Graphics.VCENTER | Graphics.HCENTER);
				}
			}
			currentAngle += anglePerItem;
		}
		if (subMenu != null) {
			subMenu.drawOptions(g, cameraX, cameraY);
		}
		// Alpha is reset to opaque so that drawing done after this call is not faded.
		g.setAlpha(0xFF);
	}

	public boolean updateOptions() {
		boolean alive = true;
		if (subMenu != null) {
			// A submenu that has finished closing is dropped, and this menu neither animates nor
			// scrolls while a submenu exists.
			if (!subMenu.updateOptions()) {
				subMenu = null;
			}
		} else {
			// The value moves by HG.CURRENT_DELAY in the current direction; direction 0 holds it
			// at maxAnim 200 once the ring is fully open.
			optionModeAnim += HG.CURRENT_DELAY * optionModeAnimDirection;
			if (optionModeAnimDirection == 1 && optionModeAnim >= maxAnim) {
				optionModeAnim = maxAnim;
				optionModeAnimDirection = 0;
			}
			// Only a closing ring that reaches 0 returns false, which is what makes a parent menu
			// drop it.
			if (optionModeAnimDirection == -1 && optionModeAnim <= 0) {
				optionModeAnim = 0;
				alive = false;
			}
			currentDistance = optionModeAnim * maxDistance / maxAnim;
			if (topItemScrollDirection != 0) {
				// An offset of 1000 equals one item, so one step takes 200 units of
				// HG.CURRENT_DELAY; topItem advances item by item until it reaches topItemTarget,
				// and then the offset and direction reset.
				topItemSubOffset += topItemScrollDirection * HG.CURRENT_DELAY * 5;
				if (topItemSubOffset > 1000) {
					topItemSubOffset -= 1000;
					topItem = (topItem + 1) % numberOfOptions;
					if (topItem == topItemTarget) {
						topItemScrollDirection = 0;
						topItemSubOffset = 0;
					}
				}
				if (topItemSubOffset < -1000) {
					topItemSubOffset += 1000;
					topItem = (topItem + numberOfOptions - 1) % numberOfOptions;
					if (topItem == topItemTarget) {
						topItemScrollDirection = 0;
						topItemSubOffset = 0;
					}
				}
			}
		}
		return alive;
	}

	/**
	 * Starts closing this menu and every submenu below it.
	 */
	public void closeAllMenus() {
		optionModeAnimDirection = -1;
		if (subMenu != null) {
			subMenu.closeAllMenus();
		}
	}

	/**
	 * Only the innermost menu starts closing, and its parents stay open.
	 */
	public void closeActiveMenu() {
		if (subMenu != null) {
			subMenu.closeActiveMenu();
		} else {
			optionModeAnimDirection = -1;
		}
	}

	/**
	 * Current distance of the options from the center, 0 up to maxDistance
	 */
	public int currentDistance;

	/**
	 * Radial center x, y
	 */
	public int centerX, centerY;

	/**
	 * Animation progress of radial options
	 */
	public int optionModeAnim;

	/**
	 * Options are either expanding or shrinking
	 */
	public int optionModeAnimDirection;

	/**
	 * Top item of list of items
	 */
	public int topItem;

	/**
	 * Target topitem of list of items, default same with topItem
	 */
	public int topItemTarget;

	/**
	 * Rotation offset towards the next item, in thousandths of an item step
	 */
	public int topItemSubOffset;

	/**
	 * direction of scrolling
	 */
	public int topItemScrollDirection;

	/**
	 * Number of options in menu
	 */
	public int numberOfOptions;

	/**
	 * Link to reference of hero
	 */
	public MovingObjectHero hc;

	/**
	 * List of options
	 */
	public int[] options;

	/**
	 * Pointers to original options, inventory items
	 */
	public InventoryItem[] optionsRef;

	/**
	 * Last selected option
	 */
	public int lastSelectedOption;

	/**
	 * Null unless the constructor offered OPTION_SWITCH_PRIMARY_WEAPON.
	 */
	public InventoryItem switchToSlotWeapon;

	/**
	 * Object which created this instance
	 */
	public Object parent;

	/**
	 * SubMenu object, used for presenting more data and allow setting
	 */
	public HeroOptions subMenu;
}
