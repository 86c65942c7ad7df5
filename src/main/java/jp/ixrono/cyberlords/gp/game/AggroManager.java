package jp.ixrono.cyberlords.gp.game;

import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Util;

/**
 * Per-enemy aggro table with one AggroObject per aggressor; aggro decays each frame, and the
 * highest preference value picks the attack target.
 */
public class AggroManager {

	public Vector aggressors;
	
	//how much aggro is being released per unit of frame delay
	public final static int aggroReleaseValue = 50;
	public final static int MAX_AGGRO = 1000000;
	
	public final static int ACTION_HERO_SHOOT = 0; 
	public final static int ACTION_OVERTAKEN_ENEMY_SHOOT = 1;
	public final static int ACTION_HELPER_SHOOT = 2;
	public final static int ACTION_HEAL = 3;
	public final static int ACTION_SEE_ENEMY = 4;
	public final static int ACTION_GETTING_CALLED = 5;
	
	/**
	 * Indexed by the ACTION_ constants, so the order must match them.
	 */
	public final static int[] aggroAdds = 
	{
		50, //hero just shot an enemy
		 25, //enemy controlled by a hero shoots
		 75, //hero's ally shoots an enemy
		 50, //hero got healed
		100, //enemy sees hero
		 55 //called by an ally
	};
	
	public int countdownForUpdate;
	public int countdownForCalling;
	
	public MovingObjectINC parent;
	
	public AggroManager(MovingObjectINC parent) {
		aggressors = new Vector();
		this.parent = parent;
	}
	
	public void run() {
		countdownForUpdate -= HG.CURRENT_DELAY;
		countdownForCalling -= HG.CURRENT_DELAY;
		
		releaseAggro();
		
		// The target is re-chosen only when the countdown runs out, not every frame.
		if (countdownForUpdate <= 0) {
			MovingGameObject newTarget = chooseTarget(); 
			parent.primaryAttackTarget = newTarget;
			if (newTarget != null) {
				parent.isOnPatrol(false);
				parent.isOnPath = false;
			}
			//now, there's a small period for response time until they can decide to go for sombody else
			countdownForUpdate = Util.random(1500) + 1500;
		}
		//let's alert our friends
		if (countdownForCalling <= 0 && parent.controlStateCounter < 1) {
			// Set before the loop because this 2000 also multiplies the called friends' aggro: 55
			// * 2000 = 110000.
			countdownForCalling = 2000;
			//we'll do that only if we're fighting
			if (aggressors.size() > 0) {
				for (int i = 0; i < Game.gom.gameObjectsINC.size(); i++) {
					MovingObjectINC frd = (MovingObjectINC)Game.gom.gameObjectsINC.elementAt(i);
					// Only idle, auto-targeting friends are called, so nobody already fighting is
					// pulled away.
					if (frd != parent && frd.am.aggressors.size() == 0 && frd.isAutoTarget) {
						int dist = Game.nm.getCosts(parent.x, parent.y, frd.x, frd.y);
						if (dist < parent.allertingRange) {
							// Friends are pointed at the first aggressor in the list, which need
							// not be this enemy's current target.
							AggroObject ao = (AggroObject)aggressors.elementAt(0);
							//only alert friends in the same area as the aggressor
							if (Game.nm.areaMap[ao.aggressor.x / Game.realTilesize][ao.aggressor.y / Game.realTilesize] ==
								Game.nm.areaMap[frd.x / Game.realTilesize][frd.y / Game.realTilesize]) {
								//being called adds aggro towards the aggressor
								frd.am.addAggro(ao.aggressor, ACTION_GETTING_CALLED, countdownForCalling);
								// A value of 1 makes the friend choose a target on its next run
								// instead of waiting out its own countdown.
								frd.am.countdownForUpdate = 1;
								//and you won't be called by your friends again for the next 5 seconds
								frd.am.countdownForCalling = 5000;
							}
						}
					}
				}
				//if we're attacking, we'll sound the alarm here for all
				if (!parent.isAutoTarget && parent.speed == 0) {
					//just to be sure
					if (parent.detectingRange > 0) {
						Sound.queueSound(23);
					}
				}
			}
		}
	}
	
	public void addAggro(MovingGameObject aggressor, int action, int value) {
		boolean added = false;
		// value scales the base; e.g. ACTION_SEE_ENEMY with value 3 adds 300. Zero or negative
		// results create no entry.
		int aggroToAdd = aggroAdds[action] * value;
		if (aggroToAdd > 0) {
			for (int i = 0; i < aggressors.size(); i++) {
				AggroObject ao = (AggroObject)aggressors.elementAt(i);
				if (ao.aggressor == aggressor) {
					ao.addAggro(aggroToAdd);
					added = true;
				}
			}
			if (!added) {
				AggroObject ao = new AggroObject(aggressor, aggroToAdd);
				aggressors.addElement(ao);
			}
		}
	}
	
	public void releaseAggro() {
		for (int i = 0; i < aggressors.size(); i++) {
			AggroObject ao = (AggroObject)aggressors.elementAt(i);
			if (ao.releaseAggro()) {
				aggressors.removeElementAt(i);
				// Step back so the element shifted into slot i is not skipped.
				i--;
			}
		}
	}
	
	public MovingGameObject chooseTarget() {
		MovingGameObject target = null;
		int maxValue = 0;
		
		//above this control state counter no target is chosen
		if (parent.controlStateCounter < 60000) {
			for (int i = 0; i < aggressors.size(); i++) {
				AggroObject ao = (AggroObject)aggressors.elementAt(i);
				int value = getPreferValue(ao); 
				// maxValue starts at 0 and the test is strict, so a value of 0 or less is never
				// chosen and ties keep the earlier aggressor.
				if (value > maxValue) {
					maxValue = value;
					target = ao.aggressor; 
				}
			}
		} else {
			target = null;
		}
		
		return target;
	}
	
	//we will calculate the battleIQ into the decision
	public int getPreferValue(AggroObject target) {
		// E.g. battleIQ 40 gives multipliers 80 for distance, 20 for lost hp and 40 for aggro;
		// aggro counts only in whole steps of 5000.
		int distMultiplier = 100;
		int hpMultiplier = 0;
		int aggroMultiplier = 0;
		
		int aggro = target.aggroValue;
		//closer aggressors get a higher value, at least 1
		int dist = Math.max(Game.normalizedTilesize * 5 - (Game.nm.getCosts(parent.x, parent.y, target.aggressor.x, target.aggressor.y) * Game.normalizedTilesize / Game.realTilesize), 1);
		// Percent of hitpoints lost, so wounded aggressors score higher.
		int hp = 100 - (100 * target.aggressor.hitPoints / target.aggressor.maxHitPoints);
		
		//a higher battleIQ shifts weight from distance to remaining hitpoints and aggro
		distMultiplier -= (parent.battleIQ / 2);
		hpMultiplier += (parent.battleIQ / 2);
		
		aggroMultiplier += parent.battleIQ;
		return (dist * distMultiplier + hp * hpMultiplier) + (aggro / 5000) * aggroMultiplier;
	}
}
