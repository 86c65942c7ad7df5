/*
 * Holds one aggressor's aggro, capped at 1000000, that drains over time.
 */
package jp.ixrono.cyberlords.gp.game;

import jp.ixrono.cyberlords.gp.HG;

public class AggroObject {

	public MovingGameObject aggressor;
	public int aggroValue;
	
	public AggroObject(MovingGameObject aggressor, int startAggro) {
		this.aggressor = aggressor;
		this.aggroValue = startAggro;
	}
	
	public void addAggro(int value) {
		aggroValue += value;
		if (aggroValue >= 1000000) {
			aggroValue = 1000000;
		}
	}
	
	/**
	 * Returns true if we don't have any aggro left
	 */
	public boolean releaseAggro() {
		// Drains 50 per delay unit, e.g. 1000 at a delay of 20; a dead aggressor zeroes it at
		// once.
		aggroValue -= HG.CURRENT_DELAY * 50;
		if (aggroValue < 0 || aggressor.isDead) {
			aggroValue = 0;
		}

		return aggroValue == 0;
	}
}
