package jp.ixrono.cyberlords.gp.game;

import java.util.Vector;

/**
 * Per-area loot settings and the events of the area triggers defined in the maps.
 */
public class GameDesignAreas {

	public static Vector randomObjectItems;
	public static Vector randomEnemyItems;
	public static Vector fixedItems;
	/** Pairs of (object or INC id, fixedItems index); null for none. */
	public static int[] fixedItemInObjectsPlacementList;
	public static int[] fixedItemInEnemysPlacementList;
	public static int pickForRandomObjects;
	public static int pickForRandomEnemys;
	public static int chanceForCashDrop;
	public static int minCashPerEnemy;
	public static int maxCashPerEnemy;
	public static int patrolSpeed;

	/**
	 * Sets every field for the area and arms its triggers. The items of the maps are placed by
	 * the .o files, so no random or fixed loot is used; enemies drop some cash.
	 */
	public static void init(int area) {
		randomObjectItems = new Vector();
		randomEnemyItems = new Vector();
		fixedItems = new Vector();
		fixedItemInObjectsPlacementList = null;
		fixedItemInEnemysPlacementList = null;
		pickForRandomObjects = 0;
		pickForRandomEnemys = 0;
		chanceForCashDrop = 50;
		minCashPerEnemy = 10;
		maxCashPerEnemy = 30;
		patrolSpeed = GameDesignConst.PATROL_SPEED;

		switch (area) {
		case 0:
			// east edge: go to area 2
			Game.atm.areas[0].setEventForArea(10);
			break;
		case 2:
			// west edge: back to area 0
			Game.atm.areas[0].setEventForArea(11);
			break;
		}
	}
}
