package jp.ixrono.cyberlords.gp.game;

public class GameDesignConst {

	/**
	 * Four entries, so any index into it must stay within 0 to 3.
	 */
	final static public int DIFFICULTY_TABLE[] = {650, 1000, 1350, 1700};

	final static public int TUTORIAL_AREA = 1;

	//Trading
	final static public int BUY_PRICE = 100;
	/**
	 * Selling and rebuying share one value, half of BUY_PRICE.
	 */
	final static public int SELL_PRICE = 50;
	final static public int REBUY_PRICE = 50;

	//Improvables
	final static public int AUTOREGENERATION_BASE_VALUE = 25;			//base value per Second
	final static public int AUTOREGENERATION_VALUE_PER_LEVEL = 15;		//value per level per Second

	final static public int MOVEMENTSPEED_BASE_VALUE = 15;			//base value in %
	final static public int MOVEMENTSPEED_VALUE_PER_LEVEL = 10;		//value per level in %

	final static public int DUAL_HANDED_USE_SPEED_BONUS_BASE_VALUE = 20;			//base value in %
	final static public int DUAL_HANDED_USE_SPEED_BONUS_PER_LEVEL = 10;			//value per level in %

	final static public int ATTACKSPEED_BOOST_BASE_VALUE = 15;			//base value in %
	final static public int ATTACKSPEED_BOOST_PER_LEVEL_VALUE = 5;		//value per level in %
	final static public int ATTACKSPEED_BOOST_ENERGY_COSTS = 2000;
	/**
	 * Negative per-level value, so applying it per level lowers the cost: 2000 + 4 × -250 = 1000.
	 */
	final static public int ATTACKSPEED_BOOST_PER_LEVEL_ENERGY_COSTS = -250;

	final static public int PRECISSION_BOOST_BASE_VALUE = 15;			//base value in %
	final static public int PRECISSION_BOOST_PER_LEVEL_VALUE = 5;		//value per level in %
	final static public int PRECISSION_BOOST_ENERGY_COSTS = 2000;
	final static public int PRECISSION_BOOST_PER_LEVEL_ENERGY_COSTS = -250;

	/**
	 * 40000 plus three levels of 20000 gives 100000, the same as CONTROL_FULL.
	 */
	final static public int CONTROL_BASE_VALUE = 40000;
	final static public int CONTROL_PER_LEVEL = 20000;
	final static public int COMBAT_MAX_COUNTER = 4000;
	final static public int CONTROL_FULL = 100000;

	final static public int CONTROL_NONE = 0;
	/**
	 * Same value as CONTROL_BASE_VALUE.
	 */
	final static public int CONTROL_BLOCKED = 40000;
	/**
	 * Kept at 1 so it differs from CONTROL_NONE while staying far below the other control values.
	 */
	final static public int CONTROL_SLOWED = 1;

	final static public int CONTROL_INC_DURING_ATTACK = 1500;
	final static public int CONTROL_DECAY = 2000;
	/**
	 * Equals base plus one level: 40000 + 20000 = 60000.
	 */
	final static public int CONTROL_SLAVE = 60000;
	final static public int CONTROL_SLAVE_SHOOT_TIME_MULTILPIER = 50;

	final static public int EVADE_BASE_VALUE = 10;
	final static public int EVADE_VALUE_PER_LEVEL_DAMAGE = 5;

	final static public int ENEMY_XTRA_HP_PER_LEVEL = 10;			//value per level as xtra HP for Enemys in %
	final static public int ENEMY_XTRA_EP_PER_LEVEL = 10;			//value per level xtra EP for Enemys in %
	final static public int ENEMY_XTRA_DAMAGE_PER_LEVEL = 10;		//value per level as xtra damage for Enemys in %

	final static public int SHIELD_BASE_VALUE_DAMAGE = 25;			//base damage prevention per hit
	final static public int SHIELD_BASE_VALUE_ENERGY = 40;			//base energy needed for shield

	final static public int SHIELD_VALUE_PER_LEVEL_DAMAGE = 10;		//value per level for Shield
	final static public int SHIELD_VALUE_PER_LEVEL_ENERGY = 5;		//value per level for Shield

	final static public int INVISIBILITY_BASE_VALUE = 3000;					//base value for max invisibility in ticks
	/**
	 * Base plus per level, e.g. 3000 + 2 × 1000 = 5000 at level 2.
	 */
	final static public int INVISIBILITY_VALUE_PER_LEVEL = 1000;			//value per level for Invisibility
		
	final static public int MAINTAINANCE_ENERGY_COSTS_INVISIBILITY = 800;	//energy per second maintainance costs

	final static public int WEAPON_LINKED_DAMAGE_BASE_VALUE = 20;		//base value for extra damage in %
	/**
	 * Base plus per level, e.g. 20 + 5 × 6 = 50 % at level 5.
	 */
	final static public int WEAPON_LINKED_DAMAGE_PER_LEVEL = 6;		//extra damage per level in %

	final static public int AOE_VIBRA_RANGE = 11;
	final static public int GRENADE_AOE_RANGE = 20;
	final static public int SELF_DESTRUCT_AOE_RANGE = 31;
	final static public int SHOTGUN_AOE_RANGE = 10;

	final static public int BACKSTAB_BONUS = 300;		//Bonus for successfull backstab in %

	final static public int MINIMUM_HEAL_EFFICENCY = 50;
	final static public int TIME_FOR_COMPLETE_ENERGY_RECOVERY = 10000;

	final static public int PATROL_SPEED = 50;
	
	final static public int TALKTIME_MULTIPLIER = 200;
	final static public int TALKTIME_MIN_TALKTIME = 1500;
	final static public int TALKTIME_FRAME_DURATION = 100;
	final static public int POINTER_DISPLAY_SELECTOR_DURATION = 300;
	
	/* USAGE TIME CONSTANTS */
	final static public int USING_TIME_SEARCH = 1000;
    final static public int USING_TIME_TERMINAL = 2000;
    final static public int USING_TIME_OPEN = 500;
    final static public int USING_TIME_UNLOCK = 2500;
    final static public int USING_TIME_UNLOCK_FAIL = 1000;
    final static public int USING_TIME_COLLECT_SENTRY = 1000;
    final static public int USING_TIME_COLLECT_MINE = 1000;
    final static public int USING_TIME_PLACE_SENTRY = 1000;
    final static public int USING_TIME_PLACE_MINE = 1000;
    final static public int USING_TIME_EQUIP_OUT_OF_COMBAT = 500;
    final static public int USING_TIME_EQUIP_IN_COMBAT = 2000;
    
}
