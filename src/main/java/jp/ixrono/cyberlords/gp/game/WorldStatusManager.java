/*
 * Keeps the persistent per-area state of enemies and interactive objects: packed status flags, and
 * which container or enemy holds which item. updateArea runs when an area's objects are loaded; on
 * the first visit it hands out random and fixed items and records enemy aggression, then on every
 * visit it refills inventories and removes, respawns or re-applies state to the objects held by
 * GameObjectManager. setStatus records changes during play and drops item assignments once they
 * are taken. save and load write and read the whole table as bytes and ints, one block per area in
 * a fixed order.
 */
package jp.ixrono.cyberlords.gp.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.util.Util;

public class WorldStatusManager {

	/**
	 * Powers of 8, so each enemy slot owns 3 bits and the ten slots per int fill bits 0 to 29;
	 * multiplying by a flag (1, 2 or 4) picks one bit inside the slot.
	 */
	public static final int[] enemyValueLookup = {1, 8, 64, 512, 4096, 32768, 262144, 2097152, 16777216, (int) 134217728};
	/**
	 * Powers of 4, so each object slot owns 2 bits and the fifteen slots per int fill bits 0 to
	 * 29; a flag of 1 or 2 picks one bit inside the slot.
	 */
	public static final int[] objectValueLookup = {1, 4, 16, 64, 256, 1024, 4096, 16384, 65536, 262144, 1048576, 4194304, 16777216, 67108864, (int) 268435456};

	public final static int ENEMY_FLAG_DEAD = 1;
	public final static int ENEMY_FLAG_LOOTED = 2;
	public final static int ENEMY_FLAG_AGGRESSIVE = 4;
	public final static int OBJECT_FLAG_UNLOCKED = 1;
	public final static int OBJECT_FLAG_USED = 2;

	/**
	 * Each area row holds 60/10 = 6 ints for enemies and 60/15 = 4 ints for objects, so ids must
	 * stay below 60 and areas below 200.
	 */
	public final static int MAX_AREAS = 200;
	public final static int MAX_ENEMY_ID = 60;
	public final static int MAX_ENEMYS_PER_VALUE = 10;
	public final static int MAX_OBJECT_ID = 60;
	public final static int MAX_OBJECTS_PER_VALUE = 15;

	/**
	 * Each element is a Vector2D with x as the object or enemy id and y as an item index; y below
	 * FIXED_ITEM indexes the random item pool, y of FIXED_ITEM or more indexes
	 * GameDesignAreas.fixedItems at y-64.
	 */
	public Vector[] itemInObjectLocations;
	public Vector[] itemInEnemyLocations;
	public int[][] enemyStatus;
	public int[][] interactiveObjectsStatus;

	public final static int FIXED_ITEM = 64;

	/**
	 * The per-area vectors stay null until updateArea first initializes that area or load reads
	 * it.
	 */
	public WorldStatusManager() {
		itemInObjectLocations = new Vector[MAX_AREAS];
		itemInEnemyLocations = new Vector[MAX_AREAS];
		enemyStatus = new int[MAX_AREAS][(MAX_ENEMY_ID/MAX_ENEMYS_PER_VALUE)];
		interactiveObjectsStatus = new int[MAX_AREAS][(MAX_OBJECT_ID/MAX_OBJECTS_PER_VALUE)];
	}

	public void updateArea(GameObjectManager gom, int area, boolean entering) {

		// The game trigger at area+0x0640 marks an area whose items have already been handed out,
		// so the random rolls happen once per area and later visits reuse the stored assignments.
		if (!Game.gtm.getGameTrigger(area+0x0640)) {
			itemInObjectLocations[area] = new Vector();
			itemInEnemyLocations[area] = new Vector();

			//Setup Item Locations for Objects
			int e = 0;
			int i = 0;

			int maxObjects = gom.gameObjectsInteractive.size();
			int maxEnemys = gom.gameObjectsINC.size();
			int maxItemsObjects = GameDesignAreas.randomObjectItems.size();
			int maxItemsEnemys = GameDesignAreas.randomEnemyItems.size();
			int maxItemsObjectsToPick = GameDesignAreas.pickForRandomObjects;
			int maxItemsEnemysToPick = GameDesignAreas.pickForRandomEnemys;
			boolean[] alreadyPackedForObjects = new boolean[maxItemsObjects];
			boolean[] alreadyPackedForEnemys = new boolean[maxItemsEnemys];

			for (e=0;e<maxItemsObjects;e++) {
				alreadyPackedForObjects[e] = false;
			}
			for (e=0;e<maxItemsEnemys;e++) {
				alreadyPackedForEnemys[e] = false;
			}

			Util.setRandomSeed();

			// Picks distinct pool indices by starting at a random slot and stepping forward to the
			// next free one; the pick count must not exceed the pool size, since the probe only
			// stops on a free slot.
			for (e=0;e<maxItemsObjectsToPick;e++) {
				i = Util.random(maxItemsObjects);
				while (alreadyPackedForObjects[i] == true) {
					i = (i+1) % maxItemsObjects;
				}
				alreadyPackedForObjects[i] = true;
			}

			for (e=0;e<maxItemsEnemysToPick;e++) {
				i = Util.random(maxItemsEnemys);
				while (alreadyPackedForEnemys[i] == true) {
					i = (i+1) % maxItemsEnemys;
				}
				alreadyPackedForEnemys[i] = true;
			}

			int item = 0;
			// The fixed list is flat (id, fixedIndex) pairs; adding 0x40 tags the index as fixed,
			// e.g. pair (12, 3) becomes (12, 67).
			if (GameDesignAreas.fixedItemInObjectsPlacementList != null) {
				for (e=0;e<GameDesignAreas.fixedItemInObjectsPlacementList.length/2;e++) {
					itemInObjectLocations[area].addElement(new Vector2D(GameDesignAreas.fixedItemInObjectsPlacementList[e*2], GameDesignAreas.fixedItemInObjectsPlacementList[e*2 + 1]+0x40));
				}
			}
			if (GameDesignAreas.fixedItemInEnemysPlacementList != null) {
				for (e=0;e<GameDesignAreas.fixedItemInEnemysPlacementList.length/2;e++) {
					itemInEnemyLocations[area].addElement(new Vector2D(GameDesignAreas.fixedItemInEnemysPlacementList[e*2], GameDesignAreas.fixedItemInEnemysPlacementList[e*2 + 1]+0x40));
				}
			}
			// Each pick retries random objects until it finds a container with an empty inventory,
			// then gives it the next flagged pool index in ascending order; such a container must
			// exist or the loop does not end.
			for (e=0;e<maxItemsObjectsToPick;e++) {
				boolean setItem = false;
				while (setItem == false) {
					i = Util.random(maxObjects);
					GameObjectInteractive goi = (GameObjectInteractive) gom.gameObjectsInteractive.elementAt(i);
					if (goi.isContainer) {
						if (goi.inventory.items.size() == 0) {
							while (alreadyPackedForObjects[item] == false) {
								item++;
							}
							int id = goi.id;
							Vector2D itemSetting = new Vector2D(id,item);
							itemInObjectLocations[area].addElement(itemSetting);
							setItem = true;
							item++;
						}
					}
				}
			}
			item = 0;
			// Enemies only qualify when aggressive, auto-targeting and empty-handed, and the pool
			// walk restarts from index 0.
			for (e=0;e<maxItemsEnemysToPick;e++) {
				boolean setItem = false;
				while (setItem == false) {
					i = Util.random(maxEnemys);
					MovingObjectINC ec = (MovingObjectINC) gom.gameObjectsINC.elementAt(i);
					if (ec.isAggressive) {
						if ((ec.isAutoTarget) && (ec.inventory.items.size() == 0)) {
							while (alreadyPackedForEnemys[item] == false) {
								item++;
							}
							int id = ec.id;
							Vector2D itemSetting = new Vector2D(id,item);
							itemInEnemyLocations[area].addElement(itemSetting);
							setItem = true;
							item++;
						}
					}
				}
			}

			//setupINCStatus
			for (e=0;e<gom.gameObjectsINC.size();e++) {
				// Records every enemy's starting aggression so later visits can restore it even
				// after it changes in play.
				MovingObjectINC ec = (MovingObjectINC) gom.gameObjectsINC.elementAt(e);
				if (ec.isAggressive) setINCStatus(area,ec.id,ENEMY_FLAG_AGGRESSIVE,true);
				else setINCStatus(area,ec.id,ENEMY_FLAG_AGGRESSIVE,false);
			}
			// Set last, after the assignments exist, so the next call goes straight to reapplying
			// them.
			Game.gtm.setGameTrigger(area+0x0640);
		}

		//assign Items to Objects for this Area
		for (int e=0;e<itemInObjectLocations[area].size();e++) {
			// Runs on every call, re-adding the stored items to freshly loaded objects; entries
			// removed by setStatus are no longer re-added.
			Vector2D itemSetting = (Vector2D) itemInObjectLocations[area].elementAt(e);
			for (int i=0;i<gom.gameObjectsInteractive.size();i++) {
				GameObjectInteractive goi = (GameObjectInteractive) gom.gameObjectsInteractive.elementAt(i);
				if (goi.id == itemSetting.x) {
					if (itemSetting.y < FIXED_ITEM) goi.inventory.items.addElement(GameDesignAreas.randomObjectItems.elementAt(itemSetting.y));
					else goi.inventory.items.addElement(GameDesignAreas.fixedItems.elementAt(itemSetting.y-FIXED_ITEM));
					}
			}
		}

		//assign Items to Enemys for this Area
		for (int e=0;e<itemInEnemyLocations[area].size();e++) {
			Vector2D itemSetting = (Vector2D) itemInEnemyLocations[area].elementAt(e);
			for (int i=0;i<gom.gameObjectsINC.size();i++) {
				MovingObjectINC ec = (MovingObjectINC) gom.gameObjectsINC.elementAt(i);
				if (ec.id == itemSetting.x) {
					if (itemSetting.y < FIXED_ITEM) ec.inventory.items.addElement(GameDesignAreas.randomEnemyItems.elementAt(itemSetting.y));
					else ec.inventory.items.addElement(GameDesignAreas.fixedItems.elementAt(itemSetting.y-FIXED_ITEM));
					}
			}
		}

		for (int e=0;e<gom.gameObjectsINC.size();e++) {
			MovingObjectINC ec = (MovingObjectINC) gom.gameObjectsINC.elementAt(e);
			// Enemies with dialog 0 are always made aggressive and the flag is stored, overriding
			// the recorded state.
			if (ec.dialog == 0) {
				setINCStatus(area, ec.id, ENEMY_FLAG_AGGRESSIVE, true);
				ec.setAggressive(true);
			}
		}

		//Cash roll at enemys respawn in every area
		int [] cashAtRespawn = new int[MAX_ENEMY_ID];
		// Seeding with the area entry seed makes the cash rolls, and the respawn rolls that
		// follow, repeat for the same seed.
		Util.setSeed(Game.areaEnterTimeSeed);
		for (int e=0;e<MAX_ENEMY_ID;e++) {
			// Amount is min plus random(max-min); e.g. min 10, max 30 gives 10 to 29. Ids whose
			// drop roll fails keep 0.
			int cash = Util.random(GameDesignAreas.maxCashPerEnemy - GameDesignAreas.minCashPerEnemy) + GameDesignAreas.minCashPerEnemy;
			if (Util.random(100) < GameDesignAreas.chanceForCashDrop) {
				cashAtRespawn[e] = cash;
			}
		}

		//Setup Enemys/Interactive Objects
		int i = 0;
		// Index-based loop because dead enemies may be removed in place; i-- keeps the next
		// element from being skipped.
		while (i<gom.gameObjectsINC.size()) {
			MovingObjectINC ec = (MovingObjectINC) gom.gameObjectsINC.elementAt(i);
			int enemyID = ec.id;
			if (getINCStatus(area, enemyID, ENEMY_FLAG_DEAD)) {
				if ((getINCStatus(area, enemyID, ENEMY_FLAG_LOOTED)) || (ec.inventory.items.size() == 0)) {
					// Only looted or empty-handed dead enemies can respawn, and only when
					// entering; the respawned enemy gets its rolled cash.
					if (ec.respawnChance > Util.random(100) && entering) {
						setINCStatus(area, enemyID, ENEMY_FLAG_DEAD, false);
						ec.inventory.addItem(new InventoryItemCash(cashAtRespawn[ec.id]));
					} else {
						gom.gameObjectsINC.removeElementAt(i);
						gom.gameObjectsDraworder.removeElement(ec);
						i--;
					}
				} else {
					// Dead but still holding loot: shown as a lying corpse that can be searched.
					ec.isDead = true;
					ec.deathFX = 0;
					ec.isInDyingAnimationCounterMax = 9999;
					ec.isInDyingAnimationCounter = 0;
					ec.layDownForDraworder();
					ec.convertToLoot();
				}
			} else {
				if (getINCStatus(area, enemyID, ENEMY_FLAG_AGGRESSIVE)) ec.isAggressive = true;
				else ec.isAggressive = false;
			}
			i++;
		}
		i = 0;
		// Reapplies object flags; a used container loses its inventory and a used door is opened.
		while (i<gom.gameObjectsInteractive.size()) {
			GameObjectInteractive goi = (GameObjectInteractive) gom.gameObjectsInteractive.elementAt(i);
			int objectID = goi.id;
			if (getObjectStatus(area, objectID, OBJECT_FLAG_UNLOCKED)) goi.isLocked = false;
			if (getObjectStatus(area, objectID, OBJECT_FLAG_USED)) {
				goi.isUsed = true;
				if (goi.isDoor) goi.openDoor(Game.bm,false);
				if (goi.isContainer) goi.inventory = null;
			}
			i++;
		}
		// Restores a fresh seed so gameplay randomness no longer follows the area seed.
		Util.setRandomSeed();
	}

	/**
	 * Reads one flag bit; e.g. enemy 23 with ENEMY_FLAG_LOOTED gives int 2, slot 3, bit 512*2 =
	 * 1024.
	 */
	public boolean getINCStatus(int area, int nr, int status) {
		boolean set = false;
		int i = (nr/MAX_ENEMYS_PER_VALUE);
		int offset = nr % MAX_ENEMYS_PER_VALUE;
		int addressBit = enemyValueLookup[offset] * status;
		if ((enemyStatus[area][i] & addressBit) > 0) set = true;
		return set;
	}

	/**
	 * E.g. object 17 with OBJECT_FLAG_USED gives int 1, slot 2, bit 16*2 = 32.
	 */
	public boolean getObjectStatus(int area, int nr, int status) {
		boolean set = false;
		int i = (nr/MAX_OBJECTS_PER_VALUE);
		int offset = nr % MAX_OBJECTS_PER_VALUE;
		int addressBit = objectValueLookup[offset] * status;
		if ((interactiveObjectsStatus[area][i] & addressBit) > 0) set = true;
		return set;
	}

	/**
	 * Clearing ANDs with 0x7FFFFFFF minus the bit, which removes only that bit because bits 30 and
	 * 31 are never used.
	 */
	public void setINCStatus(int area, int nr, int status, boolean set) {
		int i = (nr/MAX_ENEMYS_PER_VALUE);
		int offset = nr % MAX_ENEMYS_PER_VALUE;
		int addressBit = enemyValueLookup[offset] * status;
		if (set) enemyStatus[area][i] |= addressBit;
		else enemyStatus[area][i] &= (0x7FFFFFFF - addressBit);
	}

	public void setObjectStatus(int area, int nr, int status, boolean set) {
		int i = (nr/MAX_OBJECTS_PER_VALUE);
		int offset = nr % MAX_OBJECTS_PER_VALUE;
		int addressBit = objectValueLookup[offset] * status;
		if (set) interactiveObjectsStatus[area][i] |= addressBit;
		else interactiveObjectsStatus[area][i] &= (0x7FFFFFFF - addressBit);
	}

	/**
	 * Finds the object's id by identity in the manager's lists; if it is not there, nr stays -1
	 * and nothing changes.
	 */
	public void setStatus(GameObjectManager gom, int area, GameObject go, int status, boolean set) {
		int nr = -1;
		if (go instanceof MovingObjectINC) {
			for (int e=0;e<gom.gameObjectsINC.size();e++) {
				MovingObjectINC ec = (MovingObjectINC) gom.gameObjectsINC.elementAt(e);
				if (ec == go) nr = ec.id;
			}
			if (nr>=0) {
				setINCStatus(area, nr, status, set);
				// Once looted, the enemy's item entries are removed so updateArea does not give
				// the items back on a later visit.
				if ((status == ENEMY_FLAG_LOOTED)&&(set)) {
					MovingObjectINC ec = (MovingObjectINC) go;
					for (int e=0;e<itemInEnemyLocations[area].size();e++) {
						Vector2D itemSetting = (Vector2D) itemInEnemyLocations[area].elementAt(e);
						if (ec.id == itemSetting.x) {
							itemInEnemyLocations[area].removeElementAt(e);
							e--;
						}
					}
				}
			}
		}
		if (go instanceof GameObjectInteractive) {
			for (int e=0;e<gom.gameObjectsInteractive.size();e++) {
				GameObjectInteractive goi = (GameObjectInteractive) gom.gameObjectsInteractive.elementAt(e);
				if (goi == go) nr = goi.id;
			}
			if (nr>=0) {
				setObjectStatus(area, nr, status, set);
				// Same for a used container, whose items count as taken.
				if ((status == OBJECT_FLAG_USED)&&(set)) {
					GameObjectInteractive goi = (GameObjectInteractive) go;
					if (goi.isContainer) {
						for (int e=0;e<itemInObjectLocations[area].size();e++) {
							Vector2D itemSetting = (Vector2D) itemInObjectLocations[area].elementAt(e);
							if (goi.id == itemSetting.x) {
								itemInObjectLocations[area].removeElementAt(e);
								e--;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Per area, in order: a marker byte (1 with two counted lists of byte pairs, or -1 if the area
	 * is uninitialized), then 6 enemy status ints and 4 object status ints; load must read in this
	 * same order.
	 */
	public void save(DataOutputStream out) {
		int e =0;
		try {
			while (e<MAX_AREAS) {
				if (Game.gtm.getGameTrigger(e+0x0640)) {
					out.writeByte(1);

					out.writeByte(itemInObjectLocations[e].size());
					for (int i=0;i<itemInObjectLocations[e].size();i++) {
						Vector2D data = (Vector2D) itemInObjectLocations[e].elementAt(i);
						out.writeByte(data.x);
						out.writeByte(data.y);
					}
					out.writeByte(itemInEnemyLocations[e].size());
					for (int i=0;i<itemInEnemyLocations[e].size();i++) {
						Vector2D data = (Vector2D) itemInEnemyLocations[e].elementAt(i);
						out.writeByte(data.x);
						out.writeByte(data.y);
					}
				} else {
					out.writeByte(-1);
				}
				// Status ints are written for every area, initialized or not, to keep the layout
				// fixed.
				for (int i=0;i<(MAX_ENEMY_ID/MAX_ENEMYS_PER_VALUE);i++) {
					out.writeInt(enemyStatus[e][i]);
				}
				for (int i=0;i<(MAX_OBJECT_ID/MAX_OBJECTS_PER_VALUE);i++) {
					out.writeInt(interactiveObjectsStatus[e][i]);
				}
				e++;
			}
		}
		catch (Throwable ex) {
			HG.handleError(ex, "write MovingGameObject INCs");
		}
	}

	/**
	 * Mirrors save; areas with a -1 marker keep their existing item vectors while their status
	 * ints are still overwritten.
	 */
	public void load(DataInputStream in) {
		int e = 0;
		try {
			while (e<MAX_AREAS) {
				if (in.readByte() == 1) {
					itemInObjectLocations[e] = new Vector();
					itemInEnemyLocations[e] = new Vector();
					// Counts and values are read as signed bytes, so they round-trip only up to
					// 127.
					byte ammount = in.readByte();
					for (int i=0;i<ammount;i++) {
						byte x = in.readByte();
						byte y = in.readByte();
						Vector2D data = new Vector2D(x,y);
						itemInObjectLocations[e].addElement(data);
					}
					ammount = in.readByte();
					for (int i=0;i<ammount;i++) {
						byte x = in.readByte();
						byte y = in.readByte();
						Vector2D data = new Vector2D(x,y);
						itemInEnemyLocations[e].addElement(data);
					}
				}
				for (int i=0;i<(MAX_ENEMY_ID/MAX_ENEMYS_PER_VALUE);i++) {
					enemyStatus[e][i] = in.readInt();
				}

				for (int i=0;i<(MAX_OBJECT_ID/MAX_OBJECTS_PER_VALUE);i++) {
					interactiveObjectsStatus[e][i] = in.readInt();
				}
				e++;
			}
		}
		catch (Throwable ex) {
			HG.handleError(ex, "write MovingGameObject INCs");
		}
	}

	
}
