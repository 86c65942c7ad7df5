/*
 * Models one attack in flight, from a melee swing or bullet to a grenade, healing shot or control
 * wave. The constructor rolls damage and the hit once, from the attacker's active-hand weapon,
 * hero status bonuses and the distance. It also turns the projectile kind into two step budgets,
 * one for the flight and one for the aftermath. Each move call spends elapsed delay from those
 * budgets and interpolates the position toward the target, setting resolve once the flight budget
 * is spent. draw and drawExplosion read the same counters to place the grenade arc, the shadows
 * and the explosion frames.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Util;

public class GameObjectShots extends MovingGameObject {

	/**
	 * Flight starts at the source's position taken when the shot is built; endX/endY are refreshed
	 * by move while the target is followed and keep the last known point after that.
	 */
	public int startX, startY, endX, endY;
	
	public MovingGameObject source;
	public GameObject target;
	//true.. CP follows its Target
	public boolean followTarget;
	/**
	 * hits is decided once in the constructor; resolve turns true on the first move that empties
	 * the flight budget; damageDone starts false and is not changed here.
	 */
	public boolean damageDone, resolve, hits;
	/**
	 * Budgets are counted in units of HG.CURRENT_DELAY; each current counter runs down from its
	 * max to zero, and their ratio drives both interpolation and drawing.
	 */
	public int maxStepsToTarget;
	public int currentStepsToTarget;
	public int maxStepsToResolve;
	public int currentStepsToResolve;
	
	public static final int PISTOL_SHELL_SLOW = 10;
	public static final int PISTOL_SHELL_NORMAL = 11;
	public static final int PISTOL_SHELL_FAST = 12;
	public static final int SHOTGUN_SHELL = 13;
	public static final int GRANADE = 30;
	public static final int HEALTH_SHOT_MELEE = 90;
	public static final int HEALTH_SHOT_RANGED = 91;
	public static final int DELAYED_SELF_DESTRUCT = 75;
	public static final int EXPLOSIVES = 50;
	public static final int MELEE_COMBAT = 0;
	
	public static final int WAVE_MINDCONTROL = 100;
	public static final int WAVE_UPLINK = 101;
	
	public int damage, maxRange, projectile, aoeRange;
	public int minPrecission, maxPrecission, specialPower;
	//Bitfield with Hit-Flags. 1-Player, 2-Aggro [EnemyOnly], 4-notAggro [EnemyOnly], 8-Mines [EnemyOnly], 16-Sentry, 24-Allied Robots
	public int hitFlag;
	public final static int HIT_FLAG_PLAYER=1;
	public final static int HIT_FLAG_ENEMY_AUTOAGGRO=2;
	public final static int HIT_FLAG_ENEMY_NOT_AUTOAGGRO=4;
	/**
	 * Either enemy kind, as a mask combining the two enemy bits.
	 */
	public final static int HIT_FLAG_ENEMY=2+4;
	public final static int HIT_FLAG_MINES=8;
	public final static int HIT_FLAG_SENTRY=16;
	public final static int HIT_FLAG_PLAYER_HELPER=24;
	/**
	 * 127 sets the lowest seven bits, covering every flag value above.
	 */
	public final static int HIT_FLAG_ALL=127;
	
	public GameObjectShots(int x, int y, int z, MovingGameObject source, GameObject target, int distance, int hitFlag) {
		this.x=x;
		this.y=y;
		this.z=z;
		this.target=target;
		this.source=source;
		this.hitFlag=hitFlag;
		this.followTarget=true;
		this.damageDone=false;
		this.resolve=false;
		this.hits=false;
		int autoHitPopUp = 0;
		int autoAvoidPopUp = 0;
		int autoDmgPopUp = 0;
		int timeSpeedPrecentage = 0;

		source.refreshCombatMode();
		InventoryItem usedWeapon=source.useSlots[source.activeHand];
		if(source instanceof MovingObjectHero) {
			MovingObjectHero sourceH=(MovingObjectHero)source;
			// Status 1 is cleared here whatever the weapon, but only a melee weapon gets the +300
			// percent damage bonus and the Game.ach.add(9, 1) call from it.
			if(sourceH.heroStatus[1]) {
				sourceH.heroStatus[1]=false;
				if(usedWeapon instanceof InventoryItemWeapon) {
					InventoryItemWeapon w=(InventoryItemWeapon)usedWeapon;
					if(w.projectile==MELEE_COMBAT) {
						autoDmgPopUp+=300;
						Game.ach.add(9, 1);
					}
				}
			}
		}
		if(target instanceof MovingObjectHero){
			MovingObjectHero h = (MovingObjectHero)target;
			h.refreshCombatMode();
			// A target hero with status 7 gets an evade chance of 10 plus 5 per level, e.g. level
			// 2 gives 20 percent, rolled after the hit roll below.
			if(h.heroStatus[7]){
				autoAvoidPopUp = 10 + (h.heroStatusLevel[7] * 5);
			}
		}
		if(usedWeapon instanceof InventoryItemWeapon) {
			InventoryItemWeapon w=(InventoryItemWeapon)usedWeapon;
			// Weapon range is kept in tenths of a tile and converted to pixels, e.g. 50 with a
			// 32-pixel tile gives 160.
			this.maxRange = w.maxRange * Game.realTilesize / 10;
			this.minPrecission = w.minPrecission;
			this.maxPrecission = w.maxPrecission;
			this.projectile = w.projectile;
			this.aoeRange=0;
			this.specialPower = GameObjectShots.SPECIAL_POWER_NONE;
			if(source instanceof MovingObjectHero) {
				MovingObjectHero sh=(MovingObjectHero)source;
		        if(sh.heroStatus[3]){
		        	// Cost falls by 250 per level from 2000, e.g. level 2 costs 1500; if the hero
		        	// lacks the energy nothing is deducted and no precision bonus applies.
		        	final int energyCosts = -250*sh.heroStatusLevel[3]+2000;
		        	if(energyCosts <= sh.energyPoints ){
		        		sh.energyPoints -= energyCosts;
		        		autoHitPopUp = 15 + (sh.heroStatusLevel[3] * 5);        			            		
		        	}
		        }
		        if(sh.heroStatus[6]){
		        	// Adds 20 plus 6 per level percent, on top of any melee bonus from status 1.
		        	autoDmgPopUp += (20 + (sh.heroStatusLevel[6]) * 6);
		        }
			}
			// Example: min 10, max 20 and a roll of 5 give 15; with autoDmgPopUp 300 the next step
			// adds 15*300/100 = 45, giving 60.
			this.damage = w.minDamage + Util.random(w.maxDamage - w.minDamage); 
			this.damage += (damage*autoDmgPopUp)/100;
			
			// timeSpeedPrecentage is the percent of the flight budget that stays fixed at any
			// distance; the rest scales with distance below. Projectile kinds not listed leave
			// both budgets at zero.
			switch(projectile) {
				case MELEE_COMBAT:
					timeSpeedPrecentage = 100;
					this.maxStepsToTarget = 100;
					this.maxStepsToResolve = 0;
					break;
				//Shell follows Target and hits almost instant
				case PISTOL_SHELL_FAST:
				case PISTOL_SHELL_NORMAL:
				case PISTOL_SHELL_SLOW:
					timeSpeedPrecentage = 10;
					this.maxStepsToTarget = 300;
					this.maxStepsToResolve = 0;
					break;
				case SHOTGUN_SHELL:
					timeSpeedPrecentage = 10;
					this.maxStepsToTarget = 300;
					this.maxStepsToResolve = 0;
					this.aoeRange = Game.realTilesize*10/10;
					break;
				//Granade flies in an arc
				case GRANADE:
					timeSpeedPrecentage = 50;
					this.maxStepsToTarget = 1000;
					this.maxStepsToResolve = 1000;	
					this.aoeRange = Game.realTilesize*20/10;
					break;
				// At 0 percent the flight budget is fully proportional to distance, so a
				// self-destruct at distance zero resolves on the first move.
				case DELAYED_SELF_DESTRUCT:
					timeSpeedPrecentage = 0;
					this.maxStepsToTarget = 300;
					this.maxStepsToResolve = 1000;	
					this.aoeRange = Game.realTilesize*31/10;
				break;					
				case HEALTH_SHOT_MELEE:
					timeSpeedPrecentage = 10;
					this.specialPower = GameObjectShots.SPECIAL_POWER_HEAL;
					this.maxStepsToTarget = 100;
					this.maxStepsToResolve = 0;	
				break;
				case HEALTH_SHOT_RANGED:
					timeSpeedPrecentage = 10;
					this.specialPower = GameObjectShots.SPECIAL_POWER_HEAL;
					this.maxStepsToTarget = 1000;
					this.maxStepsToResolve = 0;	
				break;
				case WAVE_MINDCONTROL:
					timeSpeedPrecentage = 10;
					this.specialPower = GameObjectShots.SPECIAL_POWER_CONTROL;
					this.maxStepsToTarget = 300;
					this.maxStepsToResolve = 0;
				break;
				case WAVE_UPLINK:
					timeSpeedPrecentage = 10;
					this.specialPower = GameObjectShots.SPECIAL_POWER_CONTROL;
					this.maxStepsToTarget = 300;
					this.maxStepsToResolve = 0;
				break;
			}
			// Precision falls linearly from maxPrecission at distance 0 to minPrecission at
			// maxRange, plus autoHitPopUp; e.g. 40 to 90 over range 100 at distance 50 gives 40 +
			// 50*50/100 = 65, and the shot hits if Util.random(100) is below it.
			int precission = this.minPrecission + autoHitPopUp + (this.maxPrecission - this.minPrecission) * (this.maxRange - distance) / this.maxRange;
			if (Util.random(100) < precission) {
				this.hits = true;
			}
			// The evade roll can only cancel a hit; the heal check after it overrides both rolls.
			if(Util.random(100) < autoAvoidPopUp){
				this.hits = false;
			}
			if(specialPower == SPECIAL_POWER_HEAL){
				//healing always hits
				this.hits = true;
			}
		}
		// Example: a pistol (10 percent, 300 steps) with maxRange 100 at distance 50 gets (10*300
		// + 90*300*50/100)/100 = (3000 + 13500)/100 = 165 steps.
		this.maxStepsToTarget = ((timeSpeedPrecentage*this.maxStepsToTarget)+((100-timeSpeedPrecentage)*this.maxStepsToTarget*distance/this.maxRange))/100;
		
		this.startX=source.x;
		this.startY=source.y;
		this.currentStepsToTarget=this.maxStepsToTarget;
		this.currentStepsToResolve=this.maxStepsToResolve;
		
		//if the hero has used some item, consume it !
		if(source instanceof MovingObjectHero) {
			// Consumable items are taken from the group inventory; when consumeItem returns false
			// the hand slot and both the attack and command targets are cleared.
			if(usedWeapon.consume>0) {
				if(!Game.hcr.groupInventory.consumeItem(usedWeapon)) {
				source.useSlots[source.activeHand]=null;
				source.primaryAttackTarget=null;
				source.commandTarget=null;
				} 
			}

		}
	}
	
	/**
	 * Draws nothing until the flight counter reaches zero, then picks a frame by how much of the
	 * resolve budget is spent, e.g. 500 of 1000 spent with 9 frames gives 500*8/1000 = frame 4,
	 * and the last frame once the counter is zero. Only the grenade and self-destruct kinds call
	 * it, and both have a resolve budget of 1000, which keeps the division valid.
	 */
	public void drawExplosion(Graphics g, int cameraX, int cameraY, int offsetX, int offsetY) {
		//GRANADE EXPLOSION	
		int explosionImage=340;
		if (this.currentStepsToTarget<=0) {
			int imgNumFrames=Gfx.getImageProperty(explosionImage, 2);
			int cur_frame=(this.maxStepsToResolve-this.currentStepsToResolve)*(imgNumFrames-1)/this.maxStepsToResolve;
			Gfx.drawImage(g, this.x-cameraX+offsetX, this.y-cameraY+offsetY, explosionImage, cur_frame, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}
	
	@Override
	public void draw(Graphics g, int cameraX, int cameraY, int offsetX, int offsetY) {
		int addHPixel=0;
		final int COMPETITOR_VERTICAL_OSSET_GRENADE=Game.realTilesize/2;
		final int COMPETITOR_MAX_FLIGHT_HEIGHT=Game.realTilesize*3;
		if (this.projectile==GRANADE) {
			// posPerc256 runs from 256 at launch to 0 on landing; the lift is a half-tile linear
			// term shrinking to zero plus an arc term of 75 percent of three tiles scaled by
			// Util.sinLook(256 - posPerc256)/65536.
			int posPerc256=(this.currentStepsToTarget*256)/this.maxStepsToTarget;
			int sinusV=Util.sinLook(256-posPerc256);
			addHPixel=(COMPETITOR_VERTICAL_OSSET_GRENADE*posPerc256)/256+75*COMPETITOR_MAX_FLIGHT_HEIGHT/100*sinusV/65536;
			}
		// A ranged health shot is drawn at a constant half-tile height.
		if (this.projectile==HEALTH_SHOT_RANGED) {
			addHPixel=COMPETITOR_VERTICAL_OSSET_GRENADE;
		}
		// Pistol and shotgun shells have no sprite and draw nothing.
		switch(this.projectile) {
		case SHOTGUN_SHELL:
		case PISTOL_SHELL_FAST:
		case PISTOL_SHELL_SLOW:
		case PISTOL_SHELL_NORMAL:
			break;
		case GRANADE:
			// While flying, the 8-pixel shadow line sits on the ground point and ignores z and
			// lift, while the sprite is raised by both; once landed only the explosion shows.
			if (this.currentStepsToTarget>0) {
				//Shadow
				g.setColor(0x000000);
				g.drawLine(this.x-cameraX-8/2+offsetX, this.y-cameraY+offsetY, this.x-cameraX+8/2+offsetX, this.y-cameraY+offsetY);
				//Image
				Gfx.drawImage(g, this.x-cameraX+offsetX, this.y-cameraY-this.z-addHPixel+offsetY, 30, 0, Graphics.HCENTER | Graphics.BOTTOM);
			}
			// Called every frame; drawExplosion itself skips drawing until landing.
			drawExplosion(g, cameraX, cameraY, offsetX, offsetY);
			break;
		case DELAYED_SELF_DESTRUCT:
			drawExplosion(g, cameraX, cameraY, offsetX, offsetY);
			break;
		case HEALTH_SHOT_RANGED:
			//Shadow
			g.setColor(0x000000);
			g.drawLine(this.x-cameraX-8/2+offsetX, this.y-cameraY+offsetY, this.x-cameraX+8/2+offsetX, this.y-cameraY+offsetY);
			//Image
			Gfx.drawImage(g, this.x-cameraX+offsetX, this.y-cameraY-this.z-addHPixel+offsetY, 32, 0, Graphics.HCENTER | Graphics.BOTTOM);
		break;
		}
	}
	
	@Override
	public boolean move() {
		oldX=this.x;
		oldY=this.y;
		oldZ=this.z;
		boolean somethingChanged=true;
		//Get the target position
		if (this.followTarget) {
			if(target!=null && !resolve) {
				endX=(int)target.x;
				endY=(int)target.y+target.yOffset;
			}
			if (target==null) this.followTarget=false;
		}
		
		//move the shell in direction of the target
		this.currentStepsToTarget-=HG.CURRENT_DELAY;
		if (this.currentStepsToTarget<=0) {
			this.currentStepsToTarget=0;
			this.resolve=true;
			this.currentStepsToResolve-=HG.CURRENT_DELAY;
			if (this.currentStepsToResolve<=0) {
				this.currentStepsToResolve=0;
			}
		}
		
		// Linear blend weighted by the remaining flight steps, e.g. start 0, end 100 and a budget
		// of 300 with 150 left give (0*150 + 100*150)/300 = 50; a zero budget jumps straight to
		// the end point.
		int difX=this.maxStepsToTarget==0 ? endX : (this.startX*this.currentStepsToTarget + endX*(maxStepsToTarget-this.currentStepsToTarget))/this.maxStepsToTarget;
		int difY=this.maxStepsToTarget==0 ? endY : (this.startY*this.currentStepsToTarget + endY*(maxStepsToTarget-this.currentStepsToTarget))/this.maxStepsToTarget;
		//interpolate between startX, startY and Target(=case of Target not FollowTarget -> Target always last known target position)
		this.x=difX;
		this.y=difY;
		
		//if shell hits the ground, resolve the hit
		
		if (this.resolve) {
			// The position is recomputed from the end point on each call, so this offset stays at
			// one pixel below endY rather than adding up.
			this.y+=1;
		}
		
		// Returns true only when the new y is smaller than the old one; a shot moving down the
		// screen or standing still reports no change.
		if (oldY<=this.y) somethingChanged=false;
		
		return somethingChanged;
	}
	
	
	/**
	 * specialPower takes one of these; only HEAL changes the hit roll, forcing a hit.
	 */
	public static final int SPECIAL_POWER_HEAL=2,SPECIAL_POWER_NONE=0,SPECIAL_POWER_CONTROL=1;
	
}
