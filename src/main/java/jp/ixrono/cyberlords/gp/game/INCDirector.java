package jp.ixrono.cyberlords.gp.game;

import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Util;

/**
 * This class organises the behaviour of all non combatable characters. It also
 * handles their physical interaction with the game world it self and their
 * basic graphics.
 *
 */
public class INCDirector {
	/** Reference to the background map. */
	public BackgroundMap bgm;
	/** Reference to the basic game world map. */
	public BasicMap bm;	
	/** Integer values for enemy HP multipliers, depending on the difficulty. */
	public int enemyHitPointMultiplier;
	/** Counter for the enemy difficulty value. */
	public int enemyDifficultyValueCounter; 
		
	/** Integer to temporarily store the selectable object. */
	public int currentEnemySelectable;
	/** Distance from the selector to the selectable object. */
	public int currentEnemySelectableRange;	

	/** List of kills. */
	public int[] enemyKillList;	
	
	/** Vector to store redirector points. */
	public Vector redirectorPoints = new Vector();

	/** Current enemy difficulty value. */
	public int enemyDifficultyValue;	
	
	/** Array to store the ammount of active units in a spawning point. */
	public int[] spawningPointsAmmount = new int[7];
	/** Largest ID for spawning points.*/
	public int maxSpawningPointID;
	
	/** Reference to the game objects. */
	public GameObjectManager gom;
	/** Reference to the hero roster. */
	public HeroCharacterRoster hcr;
	/** Reference to the world status manager. */
	public WorldStatusManager wsm;
	/** Currently selected enemy difficulty level. */
	public int enemyDifficulty;
	/** Collision manager reference. */
	public CollisionManager cm;
	/** Counter for unit groups. */
	public int unitGroupCounter = 0;

	/**
	 * Constructor to create the INC director.
	 * @param bm
	 *            Reference to the game world.
	 * @param bgm
	 *            Reference to the background map.
	 * @param gom
	 *            Reference to the game objects.
	 * @param hcr
	 *            Reference to the active heroes.
	 * @param wsm
	 *            Reference to the logical game world.
	 * @param dif
	 *            Starting difficulty level.
	 */
	public INCDirector(BasicMap bm, BackgroundMap bgm, GameObjectManager gom, HeroCharacterRoster hcr, WorldStatusManager wsm, int dif) {
		this.bm = bm;
		this.gom = gom;
		this.hcr = hcr;
		this.wsm = wsm;
		this.enemyDifficulty = dif;		
	}
	    
	/**
	 * Determines wether an object is a target of a certain type of collision detection.
	 * @param type 
	 *             Type of collision detection used.
	 * @return Always true.
	 */
	public boolean isCollsionObject(int type) {
		return true;
	}

	/**
	 * Removes a non combatable character by id.
	 * @param id
	 *            ID of the non combatable character to be removed.
	 */
	public void removeINC(int id) {
		// Matches are removed from both the update list and the draw order, so the character is
		// neither moved nor drawn afterwards.
		for (int e = 0; e < gom.gameObjectsINC.size(); e++) {
			MovingObjectINC ec = (MovingObjectINC) gom.gameObjectsINC
					.elementAt(e);
			if (ec.id == id) {
				gom.gameObjectsINC.removeElement(ec);
				gom.gameObjectsDraworder.removeElement(ec);
			}
		}
	}

	/**
	 * Set selected non combatable character aggressive.
	 * @param id
	 *            ID of the non combatable character.
	 * @param aggro
	 *            Desired aggressive state.
	 */
	public void setAggressive(int id, boolean aggro) {
		for (int e = 0; e < gom.gameObjectsINC.size(); e++) {
			MovingObjectINC ec = (MovingObjectINC) gom.gameObjectsINC
					.elementAt(e);
			if (ec.id == id) {
				ec.setAggressive(aggro);
			}
		}
	}

	/**
	 * Performs all movement operations to all non combatable characters.
	 */
	public void moveAll() {
		for (int e = 0; e < gom.gameObjectsINC.size(); e++) {
			MovingObjectINC ec = (MovingObjectINC) gom.gameObjectsINC
					.elementAt(e);
			// The damage display timers count down by the frame delay every frame, whatever state
			// the character is in.
			ec.showEnergyDamageTaken -= HG.CURRENT_DELAY;
			ec.showHealthDamageTaken -= HG.CURRENT_DELAY;
			// This branch runs only once per character because it sets isDead. Dead characters are
			// also made aggressive, which updateSelectorOption relies on to report them as option
			// 0.
			if (ec.hitPoints <= 0 && ec.isDead == false) {
				ec.animImage = ec.deathImage;
				ec.animFrmX = 0;
				ec.animFrmY = 0;
				ec.animFrame = 0;
				ec.isDead = true;
				ec.isAggressive=true;
				ec.isInDyingAnimation = true;
				Game.wsm.setStatus(gom, Game.area, ec, 1, true);
				Game.wsm.setStatus(gom, Game.area, ec, 4, true);
				Game.kcm.addKill(ec.kind);
				Game.hcr.xpCombatCounter += ec.xp;
				// Subclass 1 plays one of several sounds numbered from 18 upward, chosen at
				// random.
				if (ec.subclass==1){Sound.queueSound(Util.random(4)+18);}
				if (ec.subclass==2){Sound.queueSound(27);}				
				// A character with a death weapon fires it at itself and gets a short 200
				// countdown. Otherwise the countdown is 1000, doubled to 2000 when there is
				// nothing to drop.
				if (ec.weaponUseOnDeath >= 0) {
					ec.activeHand = 0;
					ec.useSlots[0] = ec.inventory.createItemByID(
							ec.weaponUseOnDeath, 1);
					Game.pm.createNewShot(ec.x, ec.y, 0, ec, ec, 1, 6);
					ec.isInDyingAnimationCounterMax = 200;
				} else {
					ec.isInDyingAnimationCounterMax = 1000;
					if (ec.inventory.items.size() == 0) {
						ec.isInDyingAnimationCounterMax += 1000;
					}
				}
				ec.isInDyingAnimationCounter = ec.isInDyingAnimationCounterMax;
			} else if (ec.isInDyingAnimation) {
				// Airborne corpses keep falling until z reaches 0, and only then does the death
				// animation advance.
				if (ec.z!=0) {ec.move();               // Landing on ground.
                } else { ec.proceedDyingAnimation();   // Animation.
				ec.triggerDeathFX(); }
				// When the countdown is spent, an empty inventory removes the character
				// completely. Any items turn it into loot instead.
				if (ec.isInDyingAnimationCounter <= 0) {
					ec.isInDyingAnimation = false;
					ec.isInDyingAnimationCounter = 0;
					if (ec.inventory.items.size() == 0) {
						gom.gameObjectsINC.removeElement(ec);
						gom.gameObjectsDraworder.removeElement(ec);
						// Step back because removal shifts the next element into index e; without
						// this it would be skipped.
						e--;
					}
					else {
					    ec.convertToLoot();
					}
				}
			} else if (ec.isDead == false) {
				int shootTimeMultiplier = 100;
				ec.animImage = ec.walkImage;
				ec.combatCounter -= HG.CURRENT_DELAY;
				if (ec.combatCounter <= 0) {
					ec.isInCombat = false;
				}

				if (ec.isOnPatrol)
					ec.speed = ec.maxSpeed * GameDesignAreas.patrolSpeed / 100;
				else
					ec.speed = ec.maxSpeed;

				// If an enemy is being controlled
				if (ec.controlStateCounter >= 1 && ec.controlStateCounter<40000) {
					// Control slows the character linearly. A counter of 1 keeps full speed and
					// shooting rate, while 20000 gives about half speed and a multiplier of 50.
					ec.speed = ec.speed
							* (39999 - (ec.controlStateCounter - 1)) / 39999;
					shootTimeMultiplier = 			
					  (39999 - (ec.controlStateCounter - 1)) * 100 / 39999;
				}
				// From 40000 up the character is held in place. From 60000 up it shoots again at
				// half rate.
				if (ec.controlStateCounter>=40000) {ec.speed=0;}
				if(ec.controlStateCounter>=60000) {shootTimeMultiplier=50;}

				gom.correctDrawOrder(ec,ec.move());
				if (ec.isAggressive) {
					// Control decays each frame. With delay 50 and controlResistance 0 it drops by
					// 50*2000*100/10000 = 1000. The resistance only counts in whole thousands, so
					// 5000 gives 1050.
					ec.controlStateCounter -= HG.CURRENT_DELAY * 2000
							* (ec.controlResistance / 1000 + 100) / 10000;
					if (ec.controlStateCounter < 0) {
						ec.controlStateCounter = 0;
						ec.isControlledBy = null;
					}

					// A controller holding the counter in [40000, 60000) freezes the AI
					// completely.
					if (ec.isControlledBy == null
							|| ec.controlStateCounter < 40000
							|| ec.controlStateCounter >= 60000) {
						ec.am.run();
						ec.isDetecting = false;
						MovingGameObject selectedAttackTarget = null;
						int recognitionRange = ec.detectingRange;
						int requiredShootingDist = 0;
						int bestShootingDist = 0;
						// The hit flags start at 17. Bit 2 is added when the primary target is
						// another character. Above 60000 the flags are replaced by 6.
						int hitflag = 17;
						if (ec.primaryAttackTarget instanceof MovingObjectINC) {
							hitflag |= 2;
						}
						if (ec.controlStateCounter >= 60000) {
							hitflag = 6;		
						}
						
						// Pre loop pov init
						InventoryItemWeapon weapon = null;
						if (ec.useSlots[ec.activeHand] instanceof InventoryItemWeapon) {
							weapon = (InventoryItemWeapon) ec.useSlots[ec.activeHand];
							// Weapon timers run slower under control, scaled by
							// shootTimeMultiplier.
							weapon.reloadTime -= HG.CURRENT_DELAY * shootTimeMultiplier / 100;
							weapon.shootTime -= HG.CURRENT_DELAY * shootTimeMultiplier / 100;
							// Weapon range is in tenths of a tile. For example, maxRange 50 with a
							// tile size of 32 gives 160.
							requiredShootingDist = weapon.maxRange
									* Game.realTilesize / 10;
							// Only targets closer than the weapon range can be chosen. Without a
							// weapon both values are 0, so only the primary target can be
							// selected.
							bestShootingDist = requiredShootingDist;
						}
						// Line of Sight Checker only if it is not controlled
						if (ec.controlStateCounter < 60000) {
							for (int i = 0; i < hcr.numberOfHeroes; i++) {
								if (hcr.activeHeroes[i].isDetectedBy == ec) {
									// Clear this enemy's previous detection before recomputing it.
									hcr.activeHeroes[i].isDetectedBy = null;
								}
								int dist = Game.nm.getCosts(ec.x, ec.y,
										hcr.activeHeroes[i].x,
										hcr.activeHeroes[i].y);
								if (hcr.activeHeroes[i].heroStatus[5]) {
									// This status makes the hero seem farther away. At level 2 the
									// factor is 155%, so a cost of 100 counts as 155.
									int distanceMultiplier = hcr.activeHeroes[i].heroStatusLevel[5] * 15 + 125;
									dist = dist * distanceMultiplier / 100;
								}
								if (hcr.activeHeroes[i].heroStatus[1]
										&& dist < recognitionRange) {
									hcr.activeHeroes[i].isDetected = true;
									hcr.activeHeroes[i].isDetectedBy = ec;
									ec.isDetecting = true;
								}
								// Heroes with status 1 can only be detected, never targeted.
								// Because && binds tighter than ||, the primary target is
								// considered regardless of range.
								if (hcr.activeHeroes[i].heroStatus[1] == false
										&& (ec.primaryAttackTarget == null
												&& (dist < bestShootingDist || dist < recognitionRange) || ec.primaryAttackTarget == hcr.activeHeroes[i])) {
									boolean hasSight = false;
									// Line of sight between enemy and target
									if (Game.nm.hasConnection(ec.x, ec.y,
											hcr.activeHeroes[i].x,
											hcr.activeHeroes[i].y, true)) {
										hasSight = true;
									}
									// The primary target is chosen even without line of sight,
									// unless it is dead.
									if ((hasSight
											&& dist < bestShootingDist) || ec.primaryAttackTarget == hcr.activeHeroes[i]) {
										if (hcr.activeHeroes[i].isDead==false){
										selectedAttackTarget = hcr.activeHeroes[i];
										bestShootingDist = dist;
										}
										else{hcr.activeHeroes[i].refreshCombatMode();}
									}
									if (hasSight && dist < recognitionRange) {
										ec.am.addAggro(hcr.activeHeroes[i],4,HG.CURRENT_DELAY);
										ec.refreshCombatMode();
									}
								}
							}

							// Line of sight checker for Placeables (Sentries)

							for (int i = 0; i < gom.gameObjectsPlaceableHelpers.size(); i++) {
								GameObjectPlaceableHelper gop = (GameObjectPlaceableHelper) gom.gameObjectsPlaceableHelpers.elementAt(i);
								if (gop != null && gop instanceof GameObjectSentry){
									int dist = Game.nm.getCosts(ec.x, ec.y, gop.x, gop.y);
									// Precedence as above: the primary target bypasses the range
									// test.
									if (((dist < bestShootingDist) || (dist< recognitionRange)) && ec.primaryAttackTarget == null || ec.primaryAttackTarget == gop ) 
									{
										boolean hasSight = false;
										// Line of sight between enemy and target
										if (Game.nm.hasConnection(ec.x, ec.y, gop.x,
												gop.y, true)) {
											hasSight = true;
										}
										if ((hasSight && dist < bestShootingDist) || ec.primaryAttackTarget == gop) {
											selectedAttackTarget = gop;
											bestShootingDist = dist;
										}
										if (hasSight && dist < recognitionRange) {
											ec.am.addAggro(gop,4,HG.CURRENT_DELAY);
										}
									}
								}
							}
	                        if (ec.isDetecting) {
	                            for (int i = 0; i < hcr.numberOfHeroes; i++) {
							        if (hcr.activeHeroes[i].isDetectedBy == ec) {
								        hcr.activeHeroes[i].isDetected=true;
							        }
						        }
	                        }
						}
						
						// Line of Sight Checker for Non Combatable
						
						if (ec.primaryAttackTarget instanceof MovingObjectINC
								|| ec.controlStateCounter >= 60000) {

							// Other characters become targets only when the primary target is one,
							// or under full control. They must be within the current best distance
							// and in sight.
							for (int i = 0; i < gom.gameObjectsINC.size(); i++) {
								MovingObjectINC ecTarget = (MovingObjectINC) gom.gameObjectsINC
										.elementAt(i);
								if (ecTarget != null && ecTarget!=ec) {
									int dist = Game.nm.getCosts(ec.x, ec.y,
											ecTarget.x, ecTarget.y);
									
									if (dist < bestShootingDist) {
										boolean hasSight = false;
										// Line of sight between enemy and target
										if (Game.nm.hasConnection(ec.x, ec.y,
												ecTarget.x, ecTarget.y, true)) {
											hasSight = true;
										}
										if (hasSight && dist < bestShootingDist && ecTarget.isDead==false) {
											selectedAttackTarget = ecTarget;
											bestShootingDist = dist;
										}
									}
								}
							}
						}
						
						// Fire only when both the shoot and reload timers have elapsed. They are
						// then clamped to zero.
						if (weapon != null && weapon.shootTime <= 0
								&& weapon.reloadTime <= 0) {

							weapon.shootTime = 0;
							weapon.reloadTime = 0;
							boolean doAttack = true;

							if (doAttack) {
								if (selectedAttackTarget != null) {
									// In range, the character shoots and stops. Otherwise it paths
									// toward the target, unless it is already on a path.
									if (bestShootingDist < requiredShootingDist) {
										if (Game.pm.createNewShot(ec.x, ec.y,0, ec, selectedAttackTarget,bestShootingDist, hitflag)) {
											ec.stopMovement();
											ec.isOnPatrol(false);
										}
									} else {
										if (ec.isOnPath == false) {
											ec.commandTarget = selectedAttackTarget;
											ec.command = 2;
											ec.currentPath = new Path2D();
											ec.currentPath = Game.nm.findPath(
													ec,
													selectedAttackTarget.x,
													selectedAttackTarget.y);
											ec.gotNewPath();
										}
									}
								} else if (ec.speed > 0) {
									// With no target, the strategy runs only if the character can
									// move, so held characters do not wander.
									updateStrategy(ec);
								}
							}
						}
					}
				}
			} else if (ec.isDead) {
				if (ec.z!=0) {ec.move();// Landing on ground
                } else {ec.triggerDeathFX();}
				if (ec.isLootable) {
					boolean closeEnoughToLoot = false;
					// POV loop
					for (int i = 0; i < hcr.numberOfHeroes; i++) {
						// A living hero within two thirds of a tile on both axes collects the
						// loot.
						if (hcr.activeHeroes[i].isDead == false
								&& Math.abs(hcr.activeHeroes[i].x - ec.x) < Game.realTilesize * 2 / 3
								&& Math.abs(hcr.activeHeroes[i].y - ec.y) < Game.realTilesize * 2 / 3) {
							closeEnoughToLoot = true;
							// Setting i ends the loop after the first qualifying hero.
							i = hcr.numberOfHeroes;
						}
					}
					if (closeEnoughToLoot) {
						Game.mm.createNewMessage(0);
						Game.mm.addTxtForItems(ec.inventory);
                        Game.mm.addItems(ec.inventory);
						Game.mm.finishNewMessage();
						hcr.recieveItems(ec.inventory);
						wsm.setStatus(gom, Game.area, ec, 2, true);
						gom.gameObjectsINC.removeElement(ec);
						gom.gameObjectsDraworder.removeElement(ec);
						Sound.queueSound(25);						
						// Step back to avoid skipping the element shifted into index e.
						e--;
					}
				}
			}
  		}
	}

	/**
	 * Determines a units strategic behaviour.
	 * @param ec
	 *            Current non combatible character.
	 */
	public void updateStrategy(MovingObjectINC ec) {
		// Patrol Route
		if (ec.aiPrototype == 1 && ec.isOnPath ==false) {
			// newPath.x is the route index, negative when there is none. newPath.y is the closest
			// waypoint on that route.
			Vector2D newPath = Game.wpm.findClosest(ec.x, ec.y,
					ec.lastPatrolRoute);

			int startingField = newPath.y;

			if (newPath.x >= 0) {
				ec.currentPath = new Path2D();
				// A direction of 0 means unset and starts as forward.
				if (ec.patrolDirection == 0) {
					ec.patrolDirection = 1;
				}
				// Circular routes wrap at the ends. Open routes reverse on every call but are
				// forced away from an end waypoint.
				if (Game.wpm.isCircle[newPath.x]) {
					if (ec.patrolDirection == 1
							&& startingField == Game.wpm.wayPointRoutes[newPath.x].length - 1)
						startingField = 0;
					if (ec.patrolDirection == -1 && startingField == 0)
						startingField = Game.wpm.wayPointRoutes[newPath.x].length - 1;
				} else {// We go back and forth
					ec.patrolDirection *= -1;
					if (ec.patrolDirection == 1
							&& startingField == Game.wpm.wayPointRoutes[newPath.x].length - 1)
						ec.patrolDirection = -1;
					if (ec.patrolDirection == -1 && startingField == 0)
						ec.patrolDirection = 1;
				}
				// The path starts at the current position, followed by the route waypoints in the
				// chosen direction.
				ec.currentPath.add(ec.x, ec.y);

				if (ec.patrolDirection == 1) {
					for (int i = startingField; i < Game.wpm.wayPointRoutes[newPath.x].length; i++) {
						ec.currentPath
								.add(Game.wpm.wayPointRoutes[newPath.x][i].x,
									 Game.wpm.wayPointRoutes[newPath.x][i].y);
					}
				}

				if (ec.patrolDirection == -1) {
					for (int i = startingField; i >= 0; i--) {
						ec.currentPath
								.add(Game.wpm.wayPointRoutes[newPath.x][i].x,
									 Game.wpm.wayPointRoutes[newPath.x][i].y);
					}
				}

				// The route index is stored as a byte, so route indices above 127 would not be
				// kept correctly.
				ec.lastPatrolRoute = (byte) newPath.x;
				ec.isOnPatrol(true);
				ec.gotNewPath();
			} else {
				// With no patrol route, the character walks back to its origin.
				ec.patrolDirection = 0;
				ec.isOnPatrol(false);
				ec.currentPath = new Path2D();
				ec.currentPath = Game.nm.findPath(ec, ec.origonX, ec.origonY);
				ec.gotNewPath();
			}
		}

		// Back to standard position
		if (ec.aiPrototype == 0
				&& ((ec.x < ec.origonX - Game.realTilesize / 2)
						|| (ec.y < ec.origonY - Game.realTilesize / 2) || (ec.x > ec.origonX
						+ Game.realTilesize / 2) || (ec.y > ec.origonY + Game.realTilesize / 2))
				&& ec.isOnPath ==false) {
			ec.currentPath = new Path2D();
			ec.currentPath = Game.nm.findPath(ec, ec.origonX, ec.origonY);
			ec.gotNewPath();
		}

		// Walk to random position
		if (ec.aiPrototype == 2 && ec.isOnPath ==false) {
			// Subtracting five tiles centres the random offset on the current position.
			int newPosX = ec.x + Util.random(Game.realTilesize * 10)
					- Game.realTilesize * 5;
			int newPosY = ec.y + Util.random(Game.realTilesize * 10)
					- Game.realTilesize * 5;
			// The target must lie strictly inside the map, excluding 0.
			if (newPosX > 0 && newPosY > 0
					&& newPosX < Game.bm.width * Game.realTilesize
					&& newPosY < Game.bm.height * Game.realTilesize) {
				if (bm.isFree(ec.x, ec.y, false, false) == false) {
					ec.unstuck();
				}
				// Both the target and the point half a tile above it must be free. They must also
				// be reachable from both the current position and the origin, which keeps
				// wandering inside the origin's region.
				if (bm.isFree(newPosX, newPosY, false, false)
						&& bm
								.isFree(newPosX, newPosY - Game.realTilesize
										/ 2, false, false)
						&& Game.nm.hasConnection(ec.x, ec.y, newPosX, newPosY,
								true)
						&& Game.nm.hasConnection(ec.origonX, ec.origonY, newPosX,
								newPosY, true)) {
					ec.currentPath = new Path2D();
					ec.currentPath = Game.nm.findPath(ec, newPosX, newPosY);
					ec.gotNewPath();
					// Patrol state is set only if a path was found.
					if (ec.currentPath != null) {
						ec.isOnPatrol(true);
					}
				}
			}
		}
		// Follow Hero:
		if (ec.aiPrototype == 3 && ec.isOnPath ==false) {
			if (Game.hcr.oneAlive) {
				// Hero 0 is followed only when it stands in the same area region as this
				// character. Pixels are converted to tiles by dividing by the tile size.
				if (Game.nm.areaMap[Game.hcr.activeHeroes[0].x
						/ Game.realTilesize][Game.hcr.activeHeroes[0].y
						/ Game.realTilesize] == Game.nm.areaMap[ec.x
						/ Game.realTilesize][ec.y / Game.realTilesize]) {
					ec.currentPath = new Path2D();
					ec.currentPath = Game.nm.findPath(ec, Game.hcr.activeHeroes[0].x,
							Game.hcr.activeHeroes[0].y);
					ec.gotNewPath();
				}
			} else {
				ec.currentPath = new Path2D();
				ec.currentPath = Game.nm.findPath(ec, ec.origonX, ec.origonY);
				ec.gotNewPath();
			}
		}

	}

	/**
	 * Get information about selectable objects close to the selector.
	 * @param oldSelectorOption
	 *            Current selector option.
	 * @param x
	 *            Selector x coordinate.
	 * @param y
	 *            Selector y coordinate.
	 * @param specification
	 *            Kind of unit.
	 * @param wideRange
	 *            Larger search range.
	 * @return New selector option.
	 */
	public int updateSelectorOption(int oldSelectorOption, int x, int y, int specification, boolean wideRange) {
		int newSelectorOption = oldSelectorOption;
		// Distances here are squared. The wide range doubles the squared limit, which is about
		// 1.41 times the radius.
		int maxRange = Game.scale*12/2;
		
		int maxDist = maxRange * maxRange;
		if (wideRange) {
			maxDist *= 2;
		}
		
		currentEnemySelectable = -1;
		currentEnemySelectableRange = 99999;
		for (int e = 0; e < gom.gameObjectsINC.size(); e++) {
			MovingObjectINC inc = (MovingObjectINC) gom.gameObjectsINC.elementAt(e);
			if (inc != null) {
				inc.canBeSelected = false;
				boolean evaluateBestDist = false;
				int currentDist;
				if (wideRange) {
					// The wide pre-check measures from a point maxRange/3 lower, with vertical
					// distance weighted by 2/3.
					currentDist = (int) ((inc.x - x) * (inc.x - x) 
							+ (inc.y - inc.yOffset - y - maxRange/3) * (inc.y - inc.yOffset - y - maxRange/3) * 2 / 3);
					if (currentDist < maxRange * maxRange) {
						evaluateBestDist = true;
					}
				}
				if (!wideRange || evaluateBestDist) {
					currentDist = (int) ((inc.x - x) * (inc.x - x) 
							+ (inc.y - inc.yOffset - y) * (inc.y - inc.yOffset - y));
					if (currentDist < maxDist) {
						if (specification == 0 || (inc.subclass == specification && inc.isAggressive)) {
							// Shrinking maxDist to each match makes the nearest qualifying
							// character win.
							maxDist = currentDist;
							// This stores an index into gameObjectsINC, valid only until that list
							// changes.
							currentEnemySelectable = e;
							currentEnemySelectableRange = maxDist;
						}
					}
				}
			}
		}
		
		if (currentEnemySelectable >= 0) {
			MovingObjectINC enSelectable = (MovingObjectINC) gom.gameObjectsINC
					.elementAt(currentEnemySelectable);
			enSelectable.canBeSelected = true;
			switch (specification) {
				case 0 :
					newSelectorOption = 3;
					// Non-aggressive overrides dead: 9 if the character has dialog, otherwise 1.
					if (enSelectable.isDead) {
						newSelectorOption = 0;
					}
					if (!enSelectable.isAggressive) {
						if (enSelectable.dialog > 0) {
							newSelectorOption = 9;
						}
						else {
							newSelectorOption = 1;
						}
					}
					break;
				case 1 :
					if (!enSelectable.isDead) {
						newSelectorOption = 5;
					}
					break;
				case 2 :
					if (!enSelectable.isDead) {
						newSelectorOption = 6;
					}
					break;
				default :
					break;
			}
		}
		return newSelectorOption;
	}
}
