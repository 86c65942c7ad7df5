/*
 * Builds a weapon from the GameDesignItems.weapons row for the id, copying range, precision,
 * damage, projectile, timing, energy cost, clip, image and sound columns; column 8 feeds
 * maxPrecission and column 9 feeds minPrecission. The constructor then fills the runtime counters
 * reloadTime, currentClipCounter and shootTime to their maxima, so a new or cloned weapon starts
 * loaded and ready. Grenades and medikits become consumable stacks of up to 50, while every other
 * weapon is a single, non-consumed item. getDamagePerSecond estimates sustained damage over one
 * full clip and reload cycle.
 */
package jp.ixrono.cyberlords.gp.game;

public class InventoryItemWeapon extends InventoryItem {


	//Weapon categories
	public static final int PISTOL = 0;
	public static final int KNIFE = 1;
	public static final int GRANADE = 10;
	public static final int MEDIKIT = 50;
	public static final int POWER = 99;
	public static final int SELF_DESTRUCT = 98;

	public int maxRange;
	public int minPrecission;
	public int maxPrecission;
	public int minDamage;
	public int maxDamage;
	public int projectile;
	public int maxShootTime;
	public int energyCosts;
	public int clipSize;
	public int maxReloadTime;
	public int imageCategory;
	public int imageGroup;
	public int sound;

	public int reloadTime;
	public int currentClipCounter;
	public int shootTime;


	public static final int IMAGE_CATEGORY_STRIKE = 0;
	public static final int IMAGE_CATEGORY_SHOOT = 1;
	public static final int IMAGE_CATEGORY_SPECIAL = 2;
	public static final int IMAGE_CATEGORY_FULLY_INTEGRATED = 3;
	public static final int IMAGE_CATEGORY_NOT_VISIBLE = 4;

	public InventoryItemWeapon(int id, int stackSize) {
		this.id = id;
		this.stackSize = stackSize;


		for (int i = 0; i < GameDesignItems.weapons.length; i++) {
			if(GameDesignItems.weapons[i][0] == id) {
				name = GameDesignItems.weapons[i][2];
				description = GameDesignItems.weapons[i][3];
				value = GameDesignItems.weapons[i][1];
				category = GameDesignItems.weapons[i][4];

				img = GameDesignItems.weapons[i][5];
				frm = GameDesignItems.weapons[i][6];
				maxRange = GameDesignItems.weapons[i][7];
				minPrecission = GameDesignItems.weapons[i][9];
				maxPrecission = GameDesignItems.weapons[i][8];
				minDamage  = GameDesignItems.weapons[i][10];
				maxDamage = GameDesignItems.weapons[i][11];
				projectile = GameDesignItems.weapons[i][13];
				maxShootTime = GameDesignItems.weapons[i][12];
				energyCosts = GameDesignItems.weapons[i][14];
				clipSize = GameDesignItems.weapons[i][15];
				maxReloadTime = GameDesignItems.weapons[i][16];
				imageCategory = GameDesignItems.weapons[i][17];
				imageGroup = GameDesignItems.weapons[i][18];
				sound = GameDesignItems.weapons[i][19];

			}			
		}

		img = substituteImageWhenMissing(img);

		// A reload never takes less time than the interval between shots.
		if(maxReloadTime < maxShootTime) maxReloadTime = maxShootTime;
		reloadTime = maxReloadTime;
		currentClipCounter = clipSize;
		shootTime = maxShootTime;

		// Weapons use the 300000 band, where range dominates; for example, value 1000 and range 5
		// give 300000 + 5 + 750 = 300755.
		sortOrder = 300000 + (value / 200) + maxRange * 150;

		// Medikits ignore range and take a fixed 90000 offset instead; for example, value 400
		// gives 390002.
		if(category == InventoryItemWeapon.MEDIKIT) sortOrder = 300000 + (value / 200) + 90000;

		maxStackSize = 1;
		consume = 0;
		isKnowledge = false;
		// Grenades and medikits are spent on use and stack, unlike other weapons.
		if(category == InventoryItemWeapon.GRANADE) {
			maxStackSize = 50;
			consume = 1;
		}
		if(category == InventoryItemWeapon.MEDIKIT) {
			maxStackSize = 50;
			consume = 1;
		}


	}


	@Override
	public InventoryItem clone() {
		InventoryItemWeapon theClone = new InventoryItemWeapon(this.id, this.stackSize);
		return theClone;
	}

	/**
	 * Averages the per-shot damage, multiplies it by the clip size, and divides by the time to
	 * fire the whole clip plus reload, scaled by 1000. For example, damage 10 to 20, clip 6, shot
	 * time 500 and reload 1500 give 90 * 1000 / (5 * 500 + 1500) = 22 after integer truncation.
	 */
	public int getDamagePerSecond() {
		int averageDamage = (minDamage + maxDamage) / 2;
		int totalDamage = averageDamage * clipSize;
		int totalTime = (clipSize - 1) * maxShootTime + maxReloadTime;
		int dps = (totalDamage * 1000) / totalTime;
		return dps;
	}

}
