package jp.ixrono.cyberlords.gp.game;

/**
 * Hero design table and the starting party of a new game.
 */
public class GameDesignHeroes {

	/**
	 * 0 id, 1 name text, 2 start xp, 3 max speed, 4 health, 5 energy, 6/7 unused, 8 stand image
	 * (walk, shoot, strike and death follow), 9/10 unused, 11 head image, 12/13 hand slot items,
	 * 14..16 head, body and leg armor, 17..24 (implant, power level) for head, body, arm and leg,
	 * 25 y offset, 26 death effect (3 blood), 27/28 portrait image and frame. -1 means none.
	 */
	public static int[][] heroes = {
		{0, 576, 0, 8000, 100, 100, 0, 0, 254, 0, 0, 33, 3, 1100, -1, -1, -1, -1, 0, -1, 0, -1, 0, -1, 0, 0, 3, 301, 0},
		{1, 577, 0, 8000, 80, 120, 0, 0, 259, 0, 0, 33, 3, 1200, -1, 3001, -1, -1, 0, -1, 0, -1, 0, -1, 0, 0, 3, 301, 1},
	};

	/**
	 * New game in area 0: both heroes stand south of the map centre (the camera starts there) and
	 * the group gets its first ammo, cash, medikits, mines and an implant to fit.
	 */
	public static void initBasicGroup(HeroCharacterRoster hcr) {
		int ts = Game.realTilesize;
		hcr.addHeroToRoster(0, 16 * ts + ts / 2, 14 * ts + ts / 2);
		hcr.addHeroToRoster(1, 17 * ts + ts / 2, 14 * ts + ts / 2);
		hcr.moveGroupTo(16, 14);
		hcr.lastSelectedSingle = 0;
		hcr.groupInventory.addItem(new InventoryItemAmmo(4000, 200));
		hcr.groupInventory.addItem(new InventoryItemCash(200));
		hcr.groupInventory.addItem(new InventoryItemWeapon(1000, 3));
		hcr.groupInventory.addItem(new InventoryItemSpecial(1100, 2));
		hcr.groupInventory.addItem(new InventoryItemWeapon(8, 1));
		hcr.groupKnowledge.addItem(new InventoryItemImplants(10011));
	}
}
