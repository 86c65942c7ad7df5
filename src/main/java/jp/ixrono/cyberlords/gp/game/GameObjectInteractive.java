/*
 * Builds an interactive map object from the row of GameDesignIO.interactiveObjects that matches
 * its kind, and handles what happens when it is used. Flag bits make the object a door, a
 * container or a terminal, and one object may be several of these. For an unlocked object, use()
 * gives a container's items to the heroes, starts a camera drive over whatever a terminal
 * controls, runs the event queue and opens each tile of a door run. For a locked object it tries
 * to consume the key item from the group inventory, or it points the camera at the controlling
 * object. A door spans neighbouring map cells found by getDoorSize, and each cell is opened
 * through its own openDoor; draw() then slides opened doors upward while animationState runs.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Language;

/**
 * Static game objects
 */
public class GameObjectInteractive extends StaticGameObject
{

	/**
	 * Cleared on any passive use, by a matching key item, or for each tile of a door run when the
	 * key is found.
	 */
	public boolean isLocked;
	public boolean isUsed;
	public Inventory inventory;
	public int id;
	public int animationState;
	public int animationStateMax;
	public boolean isDoor;
	public boolean isContainer;
	public boolean isTerminal;
	/**
	 * Stays -1 unless set elsewhere; a terminal unlocks objects whose value equals its id, and a
	 * locked object with a value of 0 or more points the camera at the object with that id.
	 */
	public int unlockedByObjectID;
	public InventoryItem unlockedByItem;
	/**
	 * Holds the offset count from column 11; the two arrays below hold that many pixel offsets,
	 * scaled from percentages of a tile.
	 */
	public int usingOffsets;
	public int[] usingOffsetY;
	public int[] usingOffsetX;
	/**
	 * Stays null unless column 10 names an event row.
	 */
	public EventQueue eventQueue;
	
	public GameObjectInteractive(int xC, int yC, int kindC, int idC)
	{
		// Starts at 0, so an unknown kind falls back to row 0.
		int ref = 0;
		for (int i = 0; i < GameDesignIO.interactiveObjects.length; i++)
		{
			if (kindC == GameDesignIO.interactiveObjects[i][0])
			{
				ref = i;
				// Setting i to the length ends the loop at the first matching row.
				i = GameDesignIO.interactiveObjects.length;
			}
		}
		int offsets = GameDesignIO.interactiveObjects[ref][11];
		usingOffsetY = new int[offsets];
		usingOffsetX = new int[offsets];
		kind = kindC;
		id = idC;
		x = xC;
		y = yC;
		animFrmX = 0; 
		animFrmY = 0;
		eventQueue = null;
		usingOffsets = offsets;
		isUsed = false;
		isLocked = false;
		unlockedByItem = null;
		unlockedByObjectID = -1;
		animationState = 0;
		animationStateMax = 1000;
		isDoor = false;
		isContainer = false;
		isTerminal = false;
		animImage = GameDesignIO.interactiveObjects[ref][2];
		// Column 9 is a bit set: 0x01 door, 0x02 container, 0x04 terminal.
		if ((GameDesignIO.interactiveObjects[ref][9] & 0x02) > 0) // isContainer
		{
			isContainer = true;
		}
		if ((GameDesignIO.interactiveObjects[ref][9] & 0x01) > 0) // isDoor
		{
			isDoor = true;
		}
		if ((GameDesignIO.interactiveObjects[ref][9] & 0x04) > 0) // isTerminal
		{
			isTerminal = true;
		}
			animFrame = GameDesignIO.interactiveObjects[ref][3];
			// The frame index is split into column and row of a sheet 16 frames wide, so frame 35
			// gives column 3, row 2.
			animFrmX = animFrame % 16;
			animFrmY = animFrame / 16;
		animCounter = 0;
		// Column 7 is a percentage of a tile; with 50 and a tile size of 32, y moves down by 15.
		y += (GameDesignIO.interactiveObjects[ref][7] * Game.realTilesize / 100) - 1;
		draworderYOffset = GameDesignIO.interactiveObjects[ref][6] * Game.realTilesize / 100;
		fieldWidth = (byte)GameDesignIO.interactiveObjects[ref][4]; 
		fieldHeight = (byte)GameDesignIO.interactiveObjects[ref][5]; 
		// Centres objects wider than one tile: a field width of 3 with tile 32 gives an offset of
		// 32.
		xOffset = (fieldWidth - 1) * Game.realTilesize / 2; 
		int eventQueueId = GameDesignIO.interactiveObjects[ref][10];
		if (eventQueueId != -1)
		{
			// There is no break, so the last matching event row wins; the queue gets y after the
			// shift above.
			for (int i = 0; i < GameDesignEvents.events.length; i++)
			{
				if (GameDesignEvents.events[i][0] == eventQueueId)
				{
					eventQueue = new EventQueue(GameDesignEvents.events[i], 1, x, y, false);
				}
			}
		}
		for (int i = 0; i < offsets; i++)
		{
			// Offsets are stored from column 12 as x,y pairs, so offset i reads columns 12+2i and
			// 13+2i.
			usingOffsetY[i] = GameDesignIO.interactiveObjects[ref][(i * 2) + 13] * Game.realTilesize / 100;
			usingOffsetX[i] = GameDesignIO.interactiveObjects[ref][(i * 2) + 12] * Game.realTilesize / 100;
		}
		if (isContainer)
		{
			// Only containers get an inventory; the container branch of use() depends on it.
			inventory = new Inventory(true, true, this);
		}
		animSpeed = GameDesignIO.interactiveObjects[ref][8];
		// Only objects with an animation speed are registered for standard animation.
		if (animSpeed > 0)
		{
			Game.gom.addStandardAnimation(this);
		}
	}

	/**
	 * Locks the game object using the given item
	 * @param item
	 */
	public void lock(InventoryItem item)
	{
		this.isLocked = true;
		unlockedByItem = item;
	}
	
	/**
	 * Uses the game object
	 * @param map
	 * @param hcr
	 * @param gom
	 * @param nm
	 * @param area
	 * @param activeUse
	 */
	public void use(BasicMap map, HeroCharacterRoster hcr, GameObjectManager gom, NodeManager nm, WorldStatusManager area, boolean activeUse)
	{
		// A passive use records status 1 and unlocks without a key, so the unlocked branch below
		// always runs for it.
		if (!activeUse)
		{
			area.setStatus(gom, Game.area, this, 1, true);
			if (isLocked)
			{
				isLocked = false;
				Sound.queueSound(24);
			}
		}
		if (!isLocked)
		{
			// Container
			if (isContainer)
			{
				if (activeUse)
				{
					boolean showItem = false;
					// An empty or missing item list shows text 540 instead of handing over items.
					if ((inventory != null) && (inventory.items != null) && (inventory.items.size() > 0))
					{
						showItem = true;
					}
					if (showItem)
					{
						Game.mm.createNewMessage(0);
						Game.mm.addTxtForItems(inventory);
						Game.mm.addItems(inventory);
						Game.mm.finishNewMessage();
						hcr.recieveItems(inventory);
						Sound.queueSound(25);
					}
					else
					{
						Game.mm.createNewMessage(0);
						Game.mm.addTxt(Language.get(540), 2);
						Game.mm.finishNewMessage();
					}
				}
				else
				{
					// A passive use empties the container without giving anything to the heroes.
					if (inventory.items != null)
					{
						inventory.items.removeAllElements();
					}
				}
				// The achievement counts only the first use of each container.
				if (!isUsed)
				{
					isUsed = true;
					Game.ach.add(17, 1);
				}
				// Status 2 is recorded for both active and passive use.
				area.setStatus(gom, Game.area, this, 2, true);
			}
			
			if (isTerminal)
			{
				Sound.queueSound(26);
				// The drive collects locked objects this terminal unlocks and living INC enemies
				// it disables.
				Game.cd = new CameraDrive(1000, Game.cameraX, Game.cameraY, false);
				for (int i = 0; i < gom.gameObjectsInteractive.size(); i++)
				{
					GameObjectInteractive goi = (GameObjectInteractive)gom.gameObjectsInteractive.elementAt(i);
					if (goi.unlockedByObjectID == id)
					{
						if (goi.isLocked)
						{
							Game.cd.add(goi);
						}
					}
				}
				
				for (int i = 0; i < gom.gameObjectsINC.size(); i++)
				{
					MovingObjectINC enemy = (MovingObjectINC)gom.gameObjectsINC.elementAt(i);
					if (enemy.disabledByObjectID == id)
					{
						if (!enemy.isDead)
						{
							Game.cd.add(enemy);
						}
					}
				}
				
				// If nothing was collected, the drive is dropped and camera drive mode is switched
				// off.
				if (Game.cd.visits.size() == 0)
				{
					Game.cameraDriveMode = false;
					Game.cd = null;
				}
			}
			
			if (eventQueue != null)
			{
				// The event queue runs only on an active use.
				if (activeUse)
				{
					eventQueue.run();
				}
			}
			
			// Is it a door?
			if (isDoor)
			{
				// get the length of the door
				Vector2D range = this.getDoorSize(map, x, y);
				// set all tiles to the open door tile
				for (int i = range.x; i <= range.y; i++)
				{
					// Each tile column of the run is looked up by pixel position on the same row,
					// and is opened and given both statuses.
					GameObjectInteractive goi = (GameObjectInteractive)gom.getObjectAt(i * Game.realTilesize, y);
					goi.openDoor(map, true);
					area.setStatus(gom, Game.area, goi, 1, true);
					area.setStatus(gom, Game.area, goi, 2, true);
				}
				Sound.queueSound(28);
				// let the AI recalculate its pathfinding
				nm.addNodesForDoor(range, y);
			}
			
		}
		else
		{
			// Scans the group inventory for an item with the key's id.
			boolean wasUnlocked = false;
			if (this.unlockedByItem != null)
			{
				for (int i = 0; i < Game.hcr.groupInventory.items.size(); i++)
				{
					InventoryItem item = (InventoryItem)Game.hcr.groupInventory.items.elementAt(i);
					if (item.id == unlockedByItem.id)
					{
						// A consumable key is used up: cash takes the key's own stack size, which
						// acts as the price, while other items go through the single-argument
						// consume call; a key with consume 0 is kept.
						if (item.consume > 0)
						{
							// cash?
							if (item instanceof InventoryItemCash)
							{
								if (Game.hcr.groupInventory.hasItem(unlockedByItem))
								{
									Game.hcr.groupInventory.consumeItem(unlockedByItem, unlockedByItem.stackSize);
									wasUnlocked = true;
								}
							}
							else if (Game.hcr.groupInventory.hasItem(unlockedByItem))
							{
								Game.hcr.groupInventory.consumeItem(unlockedByItem);
								wasUnlocked = true;
							}
						}
						else
						{
							wasUnlocked = true;
						}
						if (wasUnlocked)
						{
							// Unlocking a door clears the lock on every tile of its run but does
							// not open it; another use is needed.
							if (this.isDoor)
							{
								Vector2D range = this.getDoorSize(map, x, y);
								for (int j = range.x; j <= range.y; j++)
								{
									GameObjectInteractive goi = (GameObjectInteractive)gom.getObjectAt(j * Game.realTilesize, y);
									goi.isLocked = false;
								}
							}
							else
							{
								isLocked = false;
							}
							area.setStatus(gom, Game.area, this, 1, true);
							// we might have used an item so the index might be incorrect now
							i = Game.hcr.groupInventory.items.size();
							// create message
							Game.mm.createNewMessage(0);
							Game.mm.addTxt(Language.get(566) + ": ", 2);
							Game.mm.addItems(unlockedByItem);
							Game.mm.addTxt(Language.get(unlockedByItem.name), 2);
							Game.mm.finishNewMessage();
						}
					}
				}
				// No usable key shows text 555 together with the required item.
				if (!wasUnlocked)
				{
					Game.mm.createNewMessage(0);
					Game.mm.addTxt(Language.get(555), 2);
					Game.mm.addItems(unlockedByItem);
					Game.mm.addTxt(Language.get(unlockedByItem.name), 2);
					Game.mm.finishNewMessage();							
				}
			}
			else
			{
				// With no key item, a controlling object is shown by a camera drive to every
				// object with that id.
				if (this.unlockedByObjectID >= 0)
				{
					// signal door to player
					Game.mm.createNewMessage(0);
					Game.mm.addTxt(Language.get(557), 2);
					Game.mm.finishNewMessage();
					Game.cd = new CameraDrive(1500, Game.cameraX, Game.cameraY, true);
					for (int i = 0; i < gom.gameObjectsInteractive.size(); i++)
					{
						GameObjectInteractive goi = (GameObjectInteractive)gom.gameObjectsInteractive.elementAt(i);
						if (goi.id == unlockedByObjectID)
						{
							Game.cd.add(goi);
						}
					}
				}
				else
				{
					Game.mm.createNewMessage(0);
					Game.mm.addTxt(Language.get(556), 2);
					Game.mm.finishNewMessage();
				}
			}
			// This sound plays on every locked attempt, whether or not it succeeded.
			Sound.queueSound(24);
		}
	}

	/**
	 * Searches left and right from the provided position to find the connected doors.
	 * @param map	Reference to the map
	 * @param x	X-Position
	 * @param y	Y-Position
	 * @return	Vector2D with left and right tile index of the door
	 */
	public Vector2D getDoorSize(BasicMap map, int x, int y)
	{
		// Converts pixels to tile indices; it scans left while the neighbour's map value is 72 and
		// right while in bounds and 72. Example: from tile 5, with tiles 3, 4 and 6 at 72 and
		// tiles 2 and 7 not, the result is (3, 6).
		int startX = x / Game.realTilesize;
		int endX = x / Game.realTilesize;
		boolean check = true;
		while (check)
		{
			if (startX > 0)
			{
				if (map.mapData[startX - 1][y / Game.realTilesize] == 72)
				{
					startX--;
				}
				else
				{
					check = false;
				}
			}
			else
			{
				check = false;
			}
		}
		check = true;
		while(check)
		{
			if (endX + 1 < map.getWidth())
			{
				if (map.mapData[endX + 1][y / Game.realTilesize] == 72)
				{
					endX++;
				}
				else
				{
					check = false;
				}
			}
			else
			{
				check = false;
			}
		}
		return new Vector2D(startX, endX);
	}

	/**
	 * Opens the door and sets animation for using door (if desired)
	 * @param map	Reference to the map
	 * @param forAnimation	Display animation for using door?
	 */
	public void openDoor(BasicMap map, boolean forAnimation)
	{
		// Writes 48 into this object's map cell and marks it used, which draw() checks.
		map.mapData[x / Game.realTilesize][y / Game.realTilesize] = 48;
		isUsed = true;
		if (forAnimation)
		{
			Game.gom.addUsingAnimation(this);
		}
	}

	@Override
	public void draw(Graphics g, int cameraX, int cameraY, int hudOffsetX, int hudOffsetY)
	{
		// Extra information is drawn before the object; here that hook is empty.
		drawExtraInformation(g, cameraX, cameraY, hudOffsetX, hudOffsetY);
		int currentImage = animImage;
		int currentFrame = animFrame;
		if (animSpeed > 0)
		{
			if (!isUsed)
			{
				// Once animCounter reaches animSpeed, the next image is used with frame
				// (animCounter - animSpeed) / animSpeed; with speed 4 and counter 12 the frame is
				// 2.
				if (animCounter >= animSpeed)
				{
					currentImage++;
					currentFrame = (animCounter - animSpeed) / animSpeed;
				}
			}
			else
			{
				// A used object switches to the image two further on if that image exists, so its
				// animation comes from the image after that.
				if (Gfx.isImageAvailable(animImage + 2))
				{
					currentImage += 2;
				}
				if (animCounter >= animSpeed)
				{
					currentImage++;
					currentFrame = (animCounter - animSpeed) / animSpeed;
				}
			}
		}
		if (!isDoor)
		{
			int screenX = x - cameraX + hudOffsetX;
			int drawX = xOffset + screenX;
			int drawY = y - cameraY - z + hudOffsetY;
			Gfx.drawImage(g, drawX, yOffset + drawY, currentImage, currentFrame, 33);
		}
		if (isDoor)
		{
			if (!isUsed)
			{
				Gfx.drawImage(g, x - cameraX + hudOffsetX + xOffset, y - cameraY - z + hudOffsetY + yOffset, animImage, 0 , 33);
			}
			else if (animationState > 0)
			{
				// The door rises from 0 to two tiles as animationState falls: with a max of 1000,
				// a state of 250 and tile 32, it rises (750 * 64) / 1000 = 48 pixels.
				int maxHeight = Game.realTilesize * 2;
				int xtraHeight = ((animationStateMax - animationState) * maxHeight) / animationStateMax;
				// The clip keeps the image's original area, so the door disappears upward instead
				// of drawing above it.
				g.setClip(0, y - cameraY - z + hudOffsetY + yOffset - Gfx.getImageHeight(animImage), Gfx.canvasWidth, Gfx.getImageHeight(animImage));
				Gfx.drawImage(g, x - cameraX + hudOffsetX + xOffset, y - cameraY - z + hudOffsetY + yOffset - xtraHeight, animImage, 0 , 33);				
				// Resetting the clip keeps later draws unclipped; a used door whose animationState
				// is 0 draws nothing.
				Gfx.resetClip(g);
			}
		}
	}

	/**
	 * Empty hook, so interactive objects draw no extra information.
	 */
	@Override
	public void drawExtraInformation(Graphics g, int cameraX, int cameraY, int hudOffsetX, int hudOffsetY) {
	}
	
	
}
