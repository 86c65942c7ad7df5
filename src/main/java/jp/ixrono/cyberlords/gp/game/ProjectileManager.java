/*
 * Fires weapons and settles where shots land. createNewShot checks the source's active slot: a
 * weapon charges hero ammo and energy, sets shoot and reload timers and queues its sound, a
 * special item fires for free, and either way a GameObjectShots is added to Game.gom with the
 * shooter's animation and attack direction set. moveShots advances each shot every frame, applies
 * damage once on arrival, to the target alone or to everything the hit flags allow in its area,
 * spawns explosion rings, and removes the shot after its resolve steps run out.
 */
package jp.ixrono.cyberlords.gp.game;

import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Language;
import jp.ixrono.cyberlords.gp.util.Util;

/**
 * Creates, moves and resolves projectiles in the game.
 */
public class ProjectileManager {
	public GameObjectManager gom;
	
	public ProjectileManager(GameObjectManager gom) {
		this.gom = gom;
	}


	/**
	 * Returns true only when a shot was added; target is read for the attack direction, so it must
	 * not be null then.
	 */
	public boolean createNewShot(int x,int y,int z,MovingGameObject source,GameObject target,int distance,int hitflags) {
		boolean created=false;
		boolean itemCheck=false;	
		boolean hasAmmo=true;		
		
		int ammoSize=0;
		
		int reloadMultiplier=100;
		int regularShootingFrameLength=200;
		
		if(source.useSlots[source.activeHand] instanceof InventoryItemWeapon) {
			InventoryItemWeapon w=(InventoryItemWeapon)source.useSlots[source.activeHand];
			int ammoKind=-1;
			// Projectiles 10 to 13 use ammo kind 0, one round per shot; shooting frames last 300
			// for 10, 150 for 11, 50 for 12 and 200 otherwise.
			if(w.projectile==10||w.projectile==11||w.projectile==12||w.projectile==13){
				ammoKind=0;
				ammoSize=1;
			}
			if(w.projectile==10) {
				regularShootingFrameLength=300;
			}
			if(w.projectile==12) {
				regularShootingFrameLength=50;
			}
			if(w.projectile==11) {
				regularShootingFrameLength=150;
			}
						
			// Only heroes spend group ammo; other shooters and projectiles without an ammo kind go
			// straight to the energy check.
			if(source instanceof MovingObjectHero) {
				MovingObjectHero h=(MovingObjectHero)source;
				if(ammoKind>=0&&w.energyCosts<=h.energyPoints) {
					if(Game.hcr.groupAmmoCounter[ammoKind]>=ammoSize) {
						Game.hcr.groupAmmoCounter[ammoKind]-=ammoSize;
						Game.hcr.groupInventory.consumeFullItem(new InventoryItemAmmo(4000,ammoSize));
						// Hero status 2 costs 2000 minus 250 per level and cuts the reload
						// multiplier by 15 plus 5 per level; at level 2 that is 1500 energy and a
						// multiplier of 75, paid only if the weapon's cost still fits.
						if(h.heroStatus[2]) {
							int energyCosts=-250*h.heroStatusLevel[2]+2000;
							if(energyCosts+w.energyCosts<=h.energyPoints) {
								h.energyPoints-=energyCosts;
								reloadMultiplier-=5*h.heroStatusLevel[2]+15;
							}	
						}	
						// Below a third of the maximum, warnings fire at 30, 20, 10 and 0 percent,
						// rounded down to tens above 5 and fifties above 100; maximum 200 gives
						// 60, 40, 20 and 0. Setting e to -1 stops after the first match.
						if(Game.hcr.groupAmmoCounter[ammoKind]<Game.hcr.groupAmmoCounterMax[ammoKind]/3) {
							for(int e=3;e>=0;e--) {
								int border=Game.hcr.groupAmmoCounterMax[ammoKind]*e/10;
								if(border>5&&border<=30) { border-=border%10; }
								if(border>30&&border<=100) { border-=border%10; }
								if(border>100) { border-=border%50; }
								if(Game.hcr.groupAmmoCounter[ammoKind]==border) {
									Game.mm.createNewMessage(0);
									if(e>0) {
										Game.mm.addTxt(Language.get(534)+": "+border,2);
									}	else {
										Game.mm.addTxt(Language.get(533),2);																	
									}
									Game.mm.finishNewMessage();
									e=-1;
								}
							}
						}
					} else {
						// The empty alert shows only while Game.showAllertAmmoGone is false, and
						// this sets it.
						if(!Game.showAllertAmmoGone) {
							Game.mm.createNewMessage(0);
							Game.mm.addTxt(Language.get(533),2);
							Game.mm.finishNewMessage();
							Game.showAllertAmmoGone=true;	
						}						
						hasAmmo=false;
					}
				}
				if(hasAmmo)
					h.setShowHud(w.img,w.frm,-1,-1,2,1000);
			}			
			if(hasAmmo) {
				if(w.energyCosts<=source.energyPoints){
					itemCheck=true;
					source.energyPoints-=w.energyCosts;
					// Timers scale by the multiplier, e.g. maxShootTime 400 at 75 gives 300;
					// reload starts only when the clip empties, which also refills it.
					w.shootTime=w.maxShootTime*reloadMultiplier/100;
					w.currentClipCounter--;
					if(w.currentClipCounter<=0) {
						w.currentClipCounter=w.clipSize;	
						w.reloadTime=w.maxReloadTime*reloadMultiplier/100;					
					}				
					switch(w.projectile) {
						case 0:
						case 10:
						case 11:
						case 12:
						case 13:
							Sound.queueSound(w.sound);
						break;
					}
				}
			}
		}
		// Special items need no ammo or energy.
		if(source.useSlots[source.activeHand] instanceof InventoryItemSpecial){
			itemCheck=true;			
		}
		
		if(itemCheck) {	
			GameObjectShots sh=new GameObjectShots(x,y,z,source,target,distance,hitflags);
			Game.gom.addNewGameObject(sh);		
			source.isInShootingAnimation=true;
			source.isInShootingAnimationCounterMax=regularShootingFrameLength;
			source.isInShootingAnimationCounter=source.isInShootingAnimationCounterMax;
	
			// Direction runs from the shot's start to the target.
			source.xDirLastAttack=target.x-sh.x;
			source.yDirLastAttack=target.y-sh.y;
			created=true;
		}
		return created;
	}

	public void moveShots() {
		for (int e=0; e<gom.gameObjectsShot.size(); e++) {			
			GameObjectShots sh = (GameObjectShots)gom.gameObjectsShot.elementAt(e);
			boolean up=sh.move();
			gom.correctDrawOrder(sh,up);
			// A shot resolves once its steps to target run out; damageDone is set first so damage
			// lands once.
			if(sh.currentStepsToTarget<=0) {
				if(sh.damageDone==false) {	
					sh.damageDone=true;				
					// Without area and with followTarget, only a living MovingGameObject target is
					// hit, and only if the shot hits.
					if(sh.aoeRange<=0&&sh.followTarget) {	
						if(sh.target!=null&&sh.hits) {
							if(sh.target instanceof MovingGameObject){
								MovingGameObject mgo=(MovingGameObject)sh.target;
								if(mgo.hitPoints>0) {
									mgo.getsDamaged(sh);
								}
							}
						}
					} else {
						// Area damage reaches anything within aoeRange path cost, or the target
						// itself, with a connection; hit flag bits choose who: 1 heroes, 2
						// auto-target enemies, 4 other enemies, 8 mines, 0x10 sentries. Enemies
						// must be aggressive.
						int i;
						for (i=0; i<gom.gameObjectsINC.size(); i++) {
							MovingObjectINC en = (MovingObjectINC)gom.gameObjectsINC.elementAt(i);										
							int range=Game.nm.getCosts(sh.x,sh.y,en.x,en.y);
							if(range<sh.aoeRange||en==sh.target) {
								if(en!=null&&en.hitPoints>0&&en.isAggressive&&((en.isAutoTarget&&(sh.hitFlag&2)>0)||(!en.isAutoTarget&&(sh.hitFlag&4)>0))) {												
										if(Game.nm.hasConnection(sh.x,sh.y,en.x,en.y,true)){									
										en.getsDamaged(sh);
									}
								}
							}
						}
						for (i=0; i<gom.gameObjectsPlaceableHelpers.size(); i++) {
														GameObjectPlaceableHelper gph=(GameObjectPlaceableHelper)gom.gameObjectsPlaceableHelpers.elementAt(i);
														int range=Game.nm.getCosts(sh.x,sh.y,gph.x,gph.y);
														if(range<sh.aoeRange||gph==sh.target) {
															if(gph!=null&&gph.hitPoints>0&&((gph instanceof GameObjectMine&&(sh.hitFlag&8)>0)||(gph instanceof GameObjectSentry&&(sh.hitFlag&0x10)>0))) {												
																	if(Game.nm.hasConnection(sh.x,sh.y,gph.x,gph.y,true)){									
																	gph.getsDamaged(sh);
																}
															}
														}
													}
						for (i=0;i<Game.hcr.numberOfHeroes;i++) {								
							MovingObjectHero h=Game.hcr.activeHeroes[i];
							int range=Game.nm.getCosts(sh.x,sh.y,h.x,h.y);
							if(range<sh.aoeRange||h==sh.target) {
								if(h!=null&&h.hitPoints>0&&(sh.hitFlag&1)>0) {												
									if(Game.nm.hasConnection(sh.x,sh.y,h.x,h.y,true)){									
										h.getsDamaged(sh);
									}
								}
							}						
						}
												
						// Blasts of at least 1.1 tiles queue sound 16.
						if(sh.aoeRange>=Game.realTilesize*11/10){
							Sound.queueSound(16);
						}
							
						if(sh.aoeRange>Game.realTilesize/2){											
							// Rings sit half a tile apart; aoeRange 80 with a 32 tile gives 4, so
							// rings 1 to 3. Angle steps shrink from 60 toward 8 as rings widen,
							// and the angle carries over between rings.
							int explosionCircles=(sh.aoeRange/(Game.realTilesize/2))-1;
							
							int angle=0;																					
							boolean withVibra=false;	
							for(i=1;i<explosionCircles;i++){
								int movePerCircle=Math.max(64-i*4,8);									
								for(int j=0;j<=512/movePerCircle;j++){
									angle+=movePerCircle;								
													
									int addX=(Util.cosLook(angle)*(Game.realTilesize*i/2))/65536;
									int addY=(Util.sinLook(angle)*(Game.realTilesize*i/2))/65536;		
									
									// Only the middle ring's first point asks for vibration, and
									// the flag clears once an explosion is placed.
									if((i==(explosionCircles+1)/2)&&j==0)withVibra=true;											
									
									if(Game.nm.hasConnection(sh.x,sh.y,sh.x+addX,sh.y+addY,withVibra)){											
										Game.gom.addFXAnimation(new FXExplosion(sh.x+addX,sh.y+addY,0,i*100,withVibra,sh.aoeRange*100/Game.realTilesize+100));
										withVibra=false;
									}
								}
							}								
						}										
					}
				} else {
					// A resolved shot stays until currentStepsToResolve runs out, then leaves both
					// lists; e-- avoids skipping the next shot.
					if(sh.currentStepsToResolve<=0) {
						gom.gameObjectsShot.removeElement(sh);
						gom.gameObjectsDraworder.removeElement(sh);
						e--;
					}
				}
			}
		}
	}
}
