/*
 * Represents the player-controlled hero, built from one row of GameDesignHeroes.heroes. update()
 * runs once per tick and advances its timers by HG.CURRENT_DELAY. It regenerates energy and
 * applies each installed implant's effect by category, writing the results into the heroStatus and
 * heroStatusLevel arrays. switchImplantStatus sets the toggleable statuses and queues a HUD notice
 * through setShowHud. saveSpecific and loadSpecific must read and write fields in the same order,
 * and the draw methods render selection markers and a progress bar for an item being used.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.KeyHandler;

public class MovingObjectHero extends MovingGameObject
{
	/**
	 * Values for showHudStyle; update() falls back to SHOW_HUD_STYLE_EMPTY once showHudCounter
	 * drops below zero.
	 */
	public static final int SHOW_HUD_STYLE_EMPTY = 0;
	public static final int SHOW_HUD_STYLE_IMPLANT_DEACTIVATED = 1;
	public static final int SHOW_HUD_STYLE_COMMAND = 2;
	public static final int SHOW_HUD_STYLE_IMPLANT_STATUS_CHANGED = 3;
	public static final int SHOW_HUD_STYLE_IMPLANT_UPGRADE_POSSIBLE = 4;
	public static final int SHOW_HUD_STYLE_NOTHING = 5;

	/**
	 * Indices into heroStatus and heroStatusLevel; HERO_STATUS_MAX_STATUS sizes both arrays and
	 * bounds the save and load loops.
	 */
	public static final int HERO_STATUS_SHIELDED = 0;
	public static final int HERO_STATUS_INVISIBLE = 1;
	public static final int HERO_STATUS_ATTACKSPEED_BOOSTED = 2;
	public static final int HERO_STATUS_PRECISSION_BOOSTED = 3;
	public static final int HERO_STATUS_DUAL_HANDED = 4;
	public static final int HERO_STATUS_SNEAKING = 5;
	public static final int HERO_STATUS_WEAPON_LINKED = 6;
	public static final int HERO_STATUS_EVADING = 7;
	public static final int HERO_STATUS_MAX_STATUS = 8;

	/**
	 * Slot indices into implants and implantsPowerLevel; IMPLANTS_MAX_IMPLANTS sizes both arrays.
	 */
	public static final int IMPLANTS_HEAD = 0;
	public static final int IMPLANTS_BODY = 1;
	public static final int IMPLANTS_ARM = 2;
	public static final int IMPLANTS_LEG = 3;
	public static final int IMPLANTS_MAX_IMPLANTS = 4;

	/**
	 * The argument i is matched against column 0 of the hero table to find the row; if no row
	 * matches, ref stays 0 and the first row is used.
	 */
	public MovingObjectHero(int argX, int argY, int i)
	{
		isSelected = true;
		ref = 0;
		armor = new InventoryItemArmor[3];
		useSlots = new InventoryItem[2];
		heroStatus = new boolean[HERO_STATUS_MAX_STATUS];
		heroStatusLevel = new int[HERO_STATUS_MAX_STATUS];
		
		implants = new InventoryItemImplants[IMPLANTS_MAX_IMPLANTS];
		implantsPowerLevel = new int[IMPLANTS_MAX_IMPLANTS];
		implants[IMPLANTS_HEAD] = null;
		implants[IMPLANTS_BODY] = null;
		implants[IMPLANTS_ARM] = null;
		implants[IMPLANTS_LEG] = null;
		
		
		initPosition(argX, argY);
		isAggressive = true;
		
		id = i;
		kind = i;
		for (int j = 0; j < GameDesignHeroes.heroes.length; j++)
		{
			if (GameDesignHeroes.heroes[j][0] == i)
			{
				ref = j;
				// Setting j to the length ends the search at the first matching row.
				j = GameDesignHeroes.heroes.length;
			}
		}

		name = GameDesignHeroes.heroes[ref][1];
		// The low 16 bits hold the stand image, and bit 0x10000 marks a separate animated stand
		// image that shifts the later images by one; for 0x10005 stand is 5, anim 6, walk 7, shoot
		// 8, strike 9, death 10.
		standImage = GameDesignHeroes.heroes[ref][8] & 0xFFFF;
		standImageAnim = standImage;
		if((GameDesignHeroes.heroes[ref][8] & 0x10000) > 0)
			standImageAnim++;
		
		walkImage = standImageAnim + 1;
		shootImage = standImageAnim + 2;
		strikeImage = standImageAnim + 3;
		deathImage = standImageAnim + 4;
		headImage = GameDesignHeroes.heroes[ref][11];
		// Steps back to the nearest lower image index that Gfx reports as available.
		while ( !Gfx.isImageAvailable(headImage) )
		{
			headImage --;
		}

		deathFX = GameDesignHeroes.heroes[ref][26];
		xp = GameDesignHeroes.heroes[ref][2];
		maxSpeed = GameDesignHeroes.heroes[ref][3];
		// Points are kept scaled by 1000, so a table value of 50 gives 50000.
		basicMaxHitPoints = GameDesignHeroes.heroes[ref][4] * 1000;
		basicMaxEnergyPoints = GameDesignHeroes.heroes[ref][5] * 1000;
		hitPoints = basicMaxHitPoints;
		energyPoints = basicMaxEnergyPoints;
		yOffset = GameDesignHeroes.heroes[ref][25] * scale / 2;
		// Columns 14 to 16 hold armor ids; a negative id leaves that armor slot empty.
		for (int k = 0; k < 3; k++)
		{
			if (GameDesignHeroes.heroes[ref][k + 14] >= 0)
				armor[k] = new InventoryItemArmor(GameDesignHeroes.heroes[ref][k + 14]);
		}
		Inventory inv = new Inventory(true, false, this);
		// Columns 12 and 13 hold the ids of the two use-slot items; negative means empty.
		for (int l = 0; l < 2; l++)
		{
			if (GameDesignHeroes.heroes[ref][l + 12] >= 0)
				useSlots[l] = inv.createItemByID(GameDesignHeroes.heroes[ref][l + 12], 1);
		}

		
		// Each implant takes two columns, its id then its power level; for the leg slot (l = 3)
		// these are columns 23 and 24.
		for (int l = 0; l < IMPLANTS_MAX_IMPLANTS; l++)
		{
			if (GameDesignHeroes.heroes[ref][l*2+17] >= 0)
			{
				implants[l] = new InventoryItemImplants(GameDesignHeroes.heroes[ref][l*2+17]);
				implants[l].setToDefaultState(this);
			}
			implantsPowerLevel[l] = GameDesignHeroes.heroes[ref][l*2+17+1];
		}

		portraitImage = GameDesignHeroes.heroes[ref][27];
		portraitFrame = GameDesignHeroes.heroes[ref][28];

		updateArmorStats(true);
		switchToRegularWeapon();

		speed = maxSpeed;
		isOnPath = false;

		lastCountOpenUpgradeSlots = 0;

		animFrame = 0;
		animFrmX = 0;
		animFrmY = 0;
		animImage = standImage;
	}

	/**
	 * Starting a new path puts the hero back on its regular weapon.
	 */
	@Override
	public void gotNewPath()
	{
		isOnPath = true;
		switchToRegularWeapon();
	}

	public void update()
	{
		// These four statuses are passive: they are cleared every tick and set again only if a
		// matching implant is present. Shield, invisibility, attack speed and precision are left
		// as switchImplantStatus set them.
		heroStatus[HERO_STATUS_DUAL_HANDED] = false;
		heroStatus[HERO_STATUS_SNEAKING] = false;
		heroStatus[HERO_STATUS_WEAPON_LINKED] = false;
		heroStatus[HERO_STATUS_EVADING] = false;
		
		combatCounter -= HG.CURRENT_DELAY;
		showEnergyDamageTaken -= HG.CURRENT_DELAY;
		showHealthDamageTaken -= HG.CURRENT_DELAY;
		speed = maxSpeed;
		// Combat ends once the combat timer has run down to zero or below.
		if (combatCounter <= 0)
		{
			isInCombat = false;
		}
		if (!isInCombat && !isDead)
		{
			if (!heroStatus[HERO_STATUS_INVISIBLE])
			{
				// The rate is maxEnergyPoints / 10000 per ms, so a max of 50000 gives 5 per ms;
				// integer division yields no regeneration when the max is below 10000.
				energyPoints += (maxEnergyPoints / 10000) * HG.CURRENT_DELAY;// 10% per second
				if (energyPoints > maxEnergyPoints)
					energyPoints = maxEnergyPoints;
			}
			else
			{
				// count each full second spent invisible
				if ((Game.gameTime+HG.CURRENT_DELAY)%1000 < 500 && (Game.gameTime)%1000 >= 500)
					Game.ach.add(12, 1);
			}
		}
		if(isDead)
		{
		}

		
		for (int loopVar = 0; loopVar < IMPLANTS_MAX_IMPLANTS; loopVar++)
		{
			if (implants[loopVar] != null)
			{
				// Higher implant levels drain less power: level 1 gives 100, level 3 gives 80.
				int powerUsageMultiplier = 100 - (implants[loopVar].itemLevel-1) * 10;
				switch (implants[loopVar].category)
				{
					// Categories 1 and 2 fill an empty second use slot with the weapon id 9999 or
					// 9998.
					case 1:
						if (useSlots[1] == null)
						{
							useSlots[1] = new InventoryItemWeapon(9999, 1);
						}
					break;
					case 2:
						if (useSlots[1] == null)
						{
							useSlots[1] = new InventoryItemWeapon(9998, 1);
						}
					break;
					case 3:
						// The level is read from the fixed slot for the implant's body part, not
						// from loopVar: its power level plus its itemLevel.
						heroStatusLevel[HERO_STATUS_DUAL_HANDED] = implantsPowerLevel[IMPLANTS_HEAD] + implants[IMPLANTS_HEAD].itemLevel;
						heroStatus[HERO_STATUS_DUAL_HANDED] = true;
					break;
					case 11:
						heroStatusLevel[HERO_STATUS_SHIELDED] = implantsPowerLevel[IMPLANTS_BODY] + implants[IMPLANTS_BODY].itemLevel;
						implants[loopVar].isActive = heroStatus[HERO_STATUS_SHIELDED];
					break;
					case 12:
						heroStatusLevel[HERO_STATUS_INVISIBLE] = implantsPowerLevel[IMPLANTS_BODY] + implants[IMPLANTS_BODY].itemLevel;
						if (heroStatus[HERO_STATUS_INVISIBLE])
						{			
							// With a 50 ms delay and multiplier 80 this drains 800*50*80/10000 =
							// 320 points.
							int energyRequired = 800 * HG.CURRENT_DELAY * powerUsageMultiplier / 10000;// 8 energy points per ms at full power usage
							energyPoints -= energyRequired;
							if (energyPoints < 0)
							{
								energyPoints = 0;
								heroStatus[HERO_STATUS_INVISIBLE] = false;
							}
							// While detected, the invisibility budget drains and invisibility ends
							// when it goes negative. isDetected is cleared here, so detection must
							// be flagged again on each tick to keep draining.
							if (isDetected)
							{
								currentInvisibility -= HG.CURRENT_DELAY;
								if (currentInvisibility < 0)
								{
									heroStatus[HERO_STATUS_INVISIBLE] = false;
								}
								isDetected = false;
							}
							else
							{
								// While undetected, the budget refills by the elapsed time, capped
								// at maxInvisibility.
								currentInvisibility += HG.CURRENT_DELAY;
								if (currentInvisibility > maxInvisibility)
									currentInvisibility = maxInvisibility;
							}
						}
						// Mirrors the status onto the implant so its active state matches.
						implants[loopVar].isActive = heroStatus[HERO_STATUS_INVISIBLE];
					break;
					case 13:
						if (!isInCombat && !isDead)
						{
							int level = implantsPowerLevel[IMPLANTS_BODY] + implants[IMPLANTS_BODY].itemLevel;
							// At level 2 regeneration stops at 55 percent of max hit points.
							if (hitPoints < maxHitPoints * (level * 15 + 25) / 100)// regenerate up to (25 + 15 per level) percent of max hit points
							{
								// The rate works out to maxHitPoints / 10000 per ms; with a max of
								// 80000 and a 50 ms delay this adds 800*50/100 = 400.
								hitPoints += (maxHitPoints / 100) * HG.CURRENT_DELAY / 100;
							}
						}
					break;
					case 22:
						heroStatusLevel[HERO_STATUS_PRECISSION_BOOSTED] = implantsPowerLevel[IMPLANTS_ARM] + implants[IMPLANTS_ARM].itemLevel;
						implants[loopVar].isActive = heroStatus[HERO_STATUS_PRECISSION_BOOSTED];
					break;
					case 21:
						heroStatusLevel[HERO_STATUS_ATTACKSPEED_BOOSTED] = implantsPowerLevel[IMPLANTS_ARM] + implants[IMPLANTS_ARM].itemLevel;
						implants[loopVar].isActive = heroStatus[HERO_STATUS_ATTACKSPEED_BOOSTED];
					break;
					case 23:
						heroStatusLevel[HERO_STATUS_WEAPON_LINKED] = implantsPowerLevel[IMPLANTS_ARM] + implants[IMPLANTS_ARM].itemLevel;
						heroStatus[HERO_STATUS_WEAPON_LINKED] = true;
					break;
					case 32:
						heroStatusLevel[HERO_STATUS_EVADING] = implantsPowerLevel[IMPLANTS_LEG] + implants[IMPLANTS_LEG].itemLevel;
						heroStatus[HERO_STATUS_EVADING] = true;
					break;
					case 31:
						// Speed boost of 115 percent plus 10 per level, so level 2 gives maxSpeed
						// * 135 / 100. It is recomputed from maxSpeed on every tick.
						int multiplier = 115 + (implantsPowerLevel[IMPLANTS_LEG] + implants[IMPLANTS_LEG].itemLevel) * 10;
						speed = maxSpeed * multiplier / 100;
					break;
					case 33:
						heroStatusLevel[HERO_STATUS_SNEAKING] = implantsPowerLevel[IMPLANTS_LEG] + implants[IMPLANTS_LEG].itemLevel;
						heroStatus[HERO_STATUS_SNEAKING] = true;
					break;
				}
			}
		}
		showHudCounter -= HG.CURRENT_DELAY;
		if (showHudCounter < 0)
		{
			showHudStyle = SHOW_HUD_STYLE_EMPTY;
		}

		// Queues tutorial 105 below half health outside area 1, and tutorial 111 when energy falls
		// under a tenth of max. Each is queued only while its trigger is not yet set.
		if ( ! Game.gtm.getGameTrigger(105) && hitPoints < maxHitPoints / 2 && Game.area != 1)
		{
			Game.gtm.addTutorialTriggerToQueue(105);
		}
		if ( ! Game.gtm.getGameTrigger(111) && energyPoints < maxEnergyPoints / 10)
		{
			Game.gtm.addTutorialTriggerToQueue(111);
		}
	}

	/**
	 * t is the display duration, stored both as the countdown that update() decrements and as its
	 * starting maximum.
	 */
	public void setShowHud(int img, int frm, int displayimg, int displayframe, int style, int t)
	{
		showHudIconImage = img;
		showHudIconFrame = frm;
		showHudIconOverlayImage = displayimg;
		showHudIconOverlayFrame = displayframe;
		showHudStyle = style;
		showHudMaxCounter = t;
		showHudCounter = t;
	}

	/**
	 * Only categories 11, 12, 21 and 22 change a status flag; any other category still plays the
	 * sound and shows the HUD notice. Activation plays sound 26, and deactivation plays sound 27
	 * with overlay image 88, frame 2.
	 */
	public void switchImplantStatus(int slot, boolean status)
	{
		int implantCategory = implants[slot].category;
		
		switch (implantCategory)
		{
			case 11:
				heroStatus[HERO_STATUS_SHIELDED] = status;
				break;
			case 12:
				heroStatus[HERO_STATUS_INVISIBLE] = status;
				break;
			case 21:
				heroStatus[HERO_STATUS_ATTACKSPEED_BOOSTED] = status;
				break;
			case 22:
				heroStatus[HERO_STATUS_PRECISSION_BOOSTED] = status;
				break;
		}
		if (status)
		{
			Sound.queueSound(26);
			setShowHud(implants[slot].img, implants[slot].frm, -1, -1,
			SHOW_HUD_STYLE_IMPLANT_STATUS_CHANGED, 1000);
		}
		if (!status)
		{
			Sound.queueSound(27);
			setShowHud(implants[slot].img, implants[slot].frm, 88, 2,
			SHOW_HUD_STYLE_IMPLANT_STATUS_CHANGED, 1000);
		}
	}
	
	/**
	 * Each optional slot is written as a byte, 1 followed by the item's own record or -1 alone.
	 * loadSpecific reads each item record as two ints, id then stack size, so the layout must stay
	 * in step with it.
	 */
	@Override
	public void saveSpecific(DataOutputStream out)
	{
		int j;

		try
		{
			for (j = 0; j < 3; j++)
			{
				if (armor[j] != null)
				{
					out.writeByte(1);
					armor[j].save(out);
				}
				else
					out.writeByte(-1);
			}

			for (j = 0; j < 2; j++)
			{
				if (useSlots[j] != null)
				{
					out.writeByte(1);
					useSlots[j].save(out);
				}
				else
					out.writeByte(-1);
			}
			
			out.writeInt(activeHand);
			
			for(j=0; j < IMPLANTS_MAX_IMPLANTS; j++)
			{
				if (implants[j] != null)
				{
					out.writeByte(1);
					implants[j].save(out);
				}
				else
					out.writeByte(-1);
				out.writeInt(implantsPowerLevel[j]);
			}

			for(j=0; j < HERO_STATUS_MAX_STATUS; j++)
			{
				if (heroStatus[j])
					out.writeByte(1);
				else
					out.writeByte(0);
				out.writeInt(heroStatusLevel[j]);
			}

			out.writeInt(xp);
			out.writeInt(id);
			if (isDetected)
				out.writeByte(1);
			else
				out.writeByte(0);
			if (isDetectedBy != null)
			{
				out.writeByte(1);
				// The detector's id is written as a single byte.
				out.writeByte( isDetectedBy.id );
			}
			else
				out.writeByte(-1);
			out.writeInt(currentInvisibility);
			out.writeInt(maxInvisibility);
		}
		catch (Throwable e)
		{
			HG.handleError(e, "write MovingGameObject Heroes");
		}
	}
	
	/**
	 * Reads the fields in the same order saveSpecific writes them. Items are rebuilt through
	 * Inventory.createItemByID and cast to the armor or implant type of their slot.
	 */
	@Override
	public void loadSpecific(DataInputStream in)
	{
		int loadStackSize;
		int loadId;
		Inventory inv = new Inventory(true, true, this);

		try
		{
			for (int j = 0; j < 3; j++)
			{
				byte hasItem = in.readByte();
				if (hasItem == 1)
				{
					loadId = in.readInt();
					loadStackSize = in.readInt();
					InventoryItem item = inv.createItemByID(loadId, loadStackSize);
					armor[j] = (InventoryItemArmor) item;
				}
				else
					armor[j] = null;
			}

			for (int j = 0; j < 2; j++)
			{
				byte hasItem = in.readByte();
				if (hasItem == 1)
				{
					loadId = in.readInt();
					loadStackSize = in.readInt();
					InventoryItem item = inv.createItemByID(loadId, loadStackSize);
					useSlots[j] = item;
				}
				else
					useSlots[j] = null;
			}

			activeHand = in.readInt();

			for (int j = 0; j < IMPLANTS_MAX_IMPLANTS; j++)
			{
				byte hasItem = in.readByte();
				if (hasItem == 1)
				{
					loadId = in.readInt();
					loadStackSize = in.readInt();
					InventoryItem item = inv.createItemByID(loadId, loadStackSize);
					implants[j] = (InventoryItemImplants) item;
				}
				else
					implants[j] = null;
				implantsPowerLevel[j] = in.readInt();
			}
			
			for(int j=0; j < HERO_STATUS_MAX_STATUS; j++)
			{
				byte hasItem = in.readByte();
				if (hasItem == 1)
					heroStatus[j] = true;
				else
					heroStatus[j] = false;
				heroStatusLevel[j] = in.readInt();
			}
			
			xp = in.readInt();

			id = in.readInt();
			byte hasItem = in.readByte();
			if (hasItem == 1)
				isDetected = true;
			else
				isDetected = false;
			// The detector id byte is always consumed so the following ints stay aligned. It is
			// applied only when isDetectedBy already refers to an object.
			if (in.readByte() == 1)
			{
				byte detectedByID = in.readByte();
				if (isDetectedBy != null)
					isDetectedBy.id = detectedByID;
			}

			currentInvisibility = in.readInt();
			maxInvisibility = in.readInt();

			// Recomputes armor-derived stats from the restored equipment.
			updateArmorStats(false);
		}
		catch (Throwable e)
		{
			HG.handleError(e, "write MovingGameObject Heroes");
		}
	}

	/**
	 * The selection flag drives the marker drawn in drawBottomLayer.
	 */
	public boolean isSelected = true;
	public boolean showPossibleUpgrade;
	public int ref = 0;

	public int id;
	public int lastCountOpenUpgradeSlots;

	public int portraitImage;
	public int portraitFrame;

	public boolean[] heroStatus;
	public int[] heroStatusLevel;

	public InventoryItemImplants[] implants;
	public int[] implantsPowerLevel;

	/**
	 * Invisibility budget in the same time units as HG.CURRENT_DELAY; it drains while detected and
	 * refills otherwise.
	 */
	public int currentInvisibility;
	public int maxInvisibility;
	public boolean isDetected;
	/**
	 * Only its id is saved, as one byte.
	 */
	public MovingObjectINC isDetectedBy;

	/**
	 * HUD notice state set by setShowHud and counted down in update().
	 */
	public int showHudIconImage;
	public int showHudIconFrame;
	public int showHudIconOverlayImage;
	public int showHudIconOverlayFrame;
	public int showHudStyle;
	public int showHudMaxCounter;
	public int showHudCounter;

	public int xp;
	public int name;

	@Override
	public void drawBottomLayer(Graphics g, int scrollX, int scrollY, int logicOffsetX, int logicOffsetY)
	{
		// In control mode 1, a selectable hero gets frame 1 of image 96, and a selected hero gets
		// frame 0 below. While invisible, both markers are hidden for the second half of each
		// game-time second.
		if (canBeSelected)
		{
			if (KeyHandler.getControlMode() == 1)
			{
				// blink while invisible
				if (!heroStatus[HERO_STATUS_INVISIBLE] || Game.gameTime % 1000 < 500)
				{
					int x2 = x - scrollX + logicOffsetX;
					int y2 = y - scrollY - z + logicOffsetY + yOffset;
					Gfx.drawImage(g, x2, y2 + Game.scale * 2 / 2, 96, 1,
					33);
				}
			}
		}
		if (isSelected)
		{
			if (!heroStatus[HERO_STATUS_INVISIBLE] || Game.gameTime % 1000 < 500)
			{
				int x2 = x - scrollX + logicOffsetX;
				int y2 = y - scrollY - z + logicOffsetY + yOffset;
				Gfx.drawImage(g, x2, y2 + Game.scale * 2 / 2, 96, 0,
				33);
			}
		}
	}

	@Override
	public void drawExtraInformation(Graphics g, int scrollX, int scrollY, int logicOffsetX, int logicOffsetY)
	{
	}

	@Override
	public void drawTopLayer(Graphics g, int scrollX, int scrollY, int logicOffsetX, int logicOffsetY)
	{
		// Shows a progress bar while an item is in use, but only when maxUsingTime is positive,
		// which also keeps the division from failing.
		if (usingState > 0 && !isDead)
		{
			if (maxUsingTime > 0)
			{
				// draw: using progressbar
				int maxUsingWidth = Game.scale * 18 / 2;
				// With scale 2 the bar is 18 wide with a 14-pixel inner track; halfway through the
				// use time this gives a filled width of 7.
				int usingWidth = (maxUsingWidth-4) * currentUsingTime / maxUsingTime;
				int height = scale * 5 / 2;
				int yPos = y - scrollY - z + logicOffsetY - Game.scale * 28 / 2;
				int xPos = x - scrollX - maxUsingWidth / 2 + logicOffsetX;
				
				g.setColor(0x00D1E55C);
				g.drawRect(xPos, yPos, maxUsingWidth-1, height-1);
				g.setColor(0x00000000);
				g.fillRect(xPos + 1, yPos + 1, maxUsingWidth-2, height-2);
				g.setColor(0x00D1E55C);
				g.fillRect(xPos + 2, yPos + 2, usingWidth, height - 4);
				
				// The unfilled part of the track is painted with the first lookup colour.
				g.setColor(DrawFunctions.colorLookUp[0]);
				g.fillRect(xPos + 2 + usingWidth, yPos + 2, maxUsingWidth - usingWidth-4, height - 4);
			}
		}
	}
}
