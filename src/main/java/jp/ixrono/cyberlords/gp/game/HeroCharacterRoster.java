/*
 * Manages the active hero party: a fixed pool with one hero object per design entry, and an array
 * of up to MAX_NUMBER_OF_HEROES active members packed from index 0 up to numberOfHeroes - 1.
 * Heroes are added from the pool and removed with the array shifted down. The selection state in
 * lastSelectedSingle is cycled by switchHero and corrected on removal. moveGroupTo places heroes
 * directly, while moveSelectedHeroes plans paths for the selected heroes. moveAll is the per-frame
 * update for combat state, death and revival, auto-targeting and movement, and it pays out combat
 * XP through gainXP. Several methods open screens and set mode flags on Game.
 */
package jp.ixrono.cyberlords.gp.game;

import android.util.Log;

import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Language;
import jp.ixrono.cyberlords.gp.util.Util;

public class HeroCharacterRoster
{
	private static final String TAG = "HeroCharacterRoster";
	/**
	 * Divisor for Config.SCALE in defaultOffsets, so the offsets grow with the scale; with a scale
	 * of 4 each offset is twice what it would be at scale 2.
	 */
	final public static int standard_scale = 2;
	/**
	 * Sizes activeHeroes in the constructor; addHeroToRoster refuses new members once
	 * numberOfHeroes reaches it.
	 */
	public static int MAX_NUMBER_OF_HEROES = 4;

	// Variables
	public int numberOfHeroes;
	/**
	 * Index into activeHeroes of the single selected hero, or -1 when switchHero has selected the
	 * whole group; starts at -1.
	 */
	public int lastSelectedSingle;
	/**
	 * Both flags are recomputed at the start of every moveAll call and then steer XP payout, the
	 * failure countdown and revival.
	 */
	public boolean allOutOfCombat;
	public boolean oneAlive;
	/**
	 * Filled without gaps from index 0 to numberOfHeroes - 1; slots beyond that are null, and
	 * removeHeroFromRoster shifts entries down to keep this.
	 */
	public MovingObjectHero[] activeHeroes;

	// Hero Group Vars
	public Vector heroes;

	/**
	 * Written by updateSelectorOption: the index of the nearest selectable hero or -1, and its
	 * squared distance or 99999 when there is none.
	 */
	public int currentHeroSelectable;
	public int currentHeroSelectableRange;

	// scale
	public static final int scale = Config.SCALE;
	/**
	 * Pairs of x,y offsets per party slot i, read at [2i] and [2i+1] by moveGroupTo; at a scale of
	 * 2 the four slots get (0,-10), (-7,-3), (7,3) and (0,10) pixels around the tile centre.
	 */
	public static final int[] defaultOffsets = { 0, -scale * 10 / standard_scale, -scale * 7 / standard_scale, -scale * 3 / standard_scale, scale * 7 / standard_scale, scale * 3 / standard_scale, 0, scale * 10 / standard_scale };

	// Countdown before the failure dialog once no hero is alive
	public int gameFailedDelayCount;

	// Game Object Manager
	public GameObjectManager gom;

	// Screen
	public HeroCharacterScreen cScreen;

	/**
	 * Created by startDialogScreen.
	 */
	public DialogScreen dScreen;

	// Inventory of the whole group
	public Inventory groupInventory;

	// Knowledge
	public Inventory groupKnowledge;

	/**
	 * One entry per ammo category, but updateAmmoAmmount only fills category 0; the maximum only
	 * ever rises.
	 */
	public int[] groupAmmoCounter;
	public int[] groupAmmoCounterMax;

	/**
	 * Paid out to every active hero by moveAll through gainXP once all heroes are out of combat,
	 * then reset to 0.
	 */
	public int xpCombatCounter;

	/**
	 * Builds the pool with one MovingObjectHero per row of GameDesignHeroes.heroes, at (0,0) with
	 * the id from column 0; no hero is active until addHeroToRoster is called.
	 */
	public HeroCharacterRoster(GameObjectManager gom)
	{
		this.gom = gom;

		activeHeroes = new MovingObjectHero[MAX_NUMBER_OF_HEROES];

		numberOfHeroes = 0;
		lastSelectedSingle = -1;
		currentHeroSelectable = -1;

		heroes = new Vector();

		for (int i = 0; i < GameDesignHeroes.heroes.length; i++)
		{
			heroes.addElement(new MovingObjectHero(0, 0, GameDesignHeroes.heroes[i][0]));
		}

		groupInventory = new Inventory(true, false, this);
		groupKnowledge = new Inventory(false, true, this);

		groupAmmoCounter = new int[1];
		groupAmmoCounterMax = new int[1];
	}

	/**
	 * Returns the pooled hero placed at (x,y) and appended to the party, selected and registered
	 * with gom, or null if that id is already active, the party is full, or no pooled hero has
	 * that id. The pooled object itself is used, so its state carries over if it is removed and
	 * added again.
	 */
	public MovingObjectHero addHeroToRoster(int id, int x, int y)
	{
		MovingObjectHero result = null;

		boolean alreadyInRoster = false;
		for (int i = 0; i < activeHeroes.length; i++)
		{
			if (activeHeroes[i] != null)
			{
				if (activeHeroes[i].id == id)
				{
					alreadyInRoster = true;
				}
			}
		}

		if ((numberOfHeroes < MAX_NUMBER_OF_HEROES) && alreadyInRoster == false)
		{
			for (int i = 0; i < heroes.size(); i++)
			{
				MovingObjectHero hero = (MovingObjectHero) heroes.elementAt(i);

				if (hero.id == id)
				{
					activeHeroes[numberOfHeroes] = hero;
					activeHeroes[numberOfHeroes].isSelected = true;
					activeHeroes[numberOfHeroes].x = x;
					activeHeroes[numberOfHeroes].y = y;
					numberOfHeroes++;
					gom.addNewGameObject(hero);

					result = hero;
				}
			}
		}

		return result;
	}

	/**
	 * Unregisters the hero from gom's hero and draw-order lists, shifts later members down and
	 * clears the last slot, then fixes lastSelectedSingle. Example with three heroes: removing
	 * index 1 while index 2 is selected moves that hero to 1 and the selection follows to 1.
	 * Removing the selected index 1 sets it to 0, and switchHero then selects index 1, which now
	 * holds the next hero. The hero stays in the pool.
	 */
	public void removeHeroFromRoster(int id)
	{
		for (int i = 0; i < numberOfHeroes; i++)
		{
			if (activeHeroes[i].id == id)
			{
				// Remove from all arrays
				gom.gameObjectsHero.removeElement(activeHeroes[i]);
				gom.gameObjectsDraworder.removeElement(activeHeroes[i]);

				for (int j = i; j < numberOfHeroes - 1; j++)
				{
					activeHeroes[j] = activeHeroes[j + 1];
				}
				activeHeroes[numberOfHeroes - 1] = null;
				numberOfHeroes--;

				// Correct selected char
				if (lastSelectedSingle > i)
				{
					lastSelectedSingle--;
				}
				else if (lastSelectedSingle == i)
				{
					lastSelectedSingle--;
					switchHero();
				}
			}
		}
	}

	/**
	 * Places every member directly (no path) around the centre of tile (x,y): with realTilesize
	 * 32, tile (3,5) gives centre (112,176), plus each slot's offset from defaultOffsets.
	 */
	public void moveGroupTo(int x, int y)
	{
		int dirX, dirY;

		int centerX = Game.realTilesize * x + Game.realTilesize / 2;
		int centerY = Game.realTilesize * y + Game.realTilesize / 2;

		for (int i = 0; i < numberOfHeroes; i++)
		{
			// The displacement is kept instead of assigning the target directly because the sign
			// of dirY decides which way the draw order is corrected.
			dirX = defaultOffsets[i * 2] + centerX - activeHeroes[i].x;
			dirY = defaultOffsets[i * 2 + 1] + centerY - activeHeroes[i].y;

			activeHeroes[i].x += dirX;
			activeHeroes[i].y += dirY;

			if (dirY > 0)
			{
				Game.gom.correctDrawOrder(activeHeroes[i], false);
			}
			else
			{
				Game.gom.correctDrawOrder(activeHeroes[i], true);
			}
		}

		// Camera target that brings the group centre under the selector's screen position.
		Game.gotoCameraX = centerX - Game.selectorX;
		Game.gotoCameraY = centerY - Game.selectorY;
	}

	// Returns the index of the base mover, or -1 if none was found
	public int moveSelectedHeroes(int x, int y, NodeManager nm, int startingWith)
	{
		// Walks the party cyclically from startingWith; for 3 heroes and startingWith 2 the order
		// is 2, 0, 1. The first selected hero in the target's area gets a full path and becomes
		// the base mover. Later selected heroes reuse its path when they can connect to it,
		// otherwise they search their own path. Each of them then gets an end point spread around
		// the base end point so they do not stack.
		int counter;
		int index;

		boolean isBaseMover = true;
		int baseMover = -1;
		int firstX = 0;
		int firstY = 0;
		int lastX = 0;
		int lastY = 0;
		int preLastX = 0;
		int preLastY = 0;

		// Random start plus 60 per startingWith; the follower search below adds 16 per try and
		// wraps at 512.
		int startAngle = (Util.random(360) + startingWith * 60) % 360;
		int maxVariance;

		int posX = 0;
		int posY = 0;

		Vector2D p;

		for (counter = startingWith; counter < numberOfHeroes + startingWith; counter++)
		{
			index = counter % numberOfHeroes;

			if (activeHeroes[index].isSelected)
			{
				// Move to same tile?
				if (isBaseMover)
				{
					// Compares the area ids of the hero's tile and the target tile; a selected
					// hero in another area is skipped and the next selected one is tried as base
					// mover.
					if (nm.areaMap[activeHeroes[index].x / Game.realTilesize][activeHeroes[index].y / Game.realTilesize] == nm.areaMap[x / Game.realTilesize][y / Game.realTilesize])
					{
						// First mover
						activeHeroes[index].currentPath = new Path2D();
						activeHeroes[index].currentPath = nm.findPath(activeHeroes[index], x, y);

						// At least two nodes are required because the reads below use elements 1
						// and size - 2.
						if (activeHeroes[index].currentPath.path.size() > 1)
						{
							// Only if found a valid path with 2 nodes at least
							activeHeroes[index].gotNewPath();

							// Stores the base path's start, second node, last node and
							// second-to-last node; the followers below join and spread around
							// these.
							firstX = ((Vector2D) activeHeroes[index].currentPath.path.elementAt(1)).x;
							firstY = ((Vector2D) activeHeroes[index].currentPath.path.elementAt(1)).y;
							posX = ((Vector2D) activeHeroes[index].currentPath.path.elementAt(0)).x;
							posY = ((Vector2D) activeHeroes[index].currentPath.path.elementAt(0)).y;
							lastX = ((Vector2D) activeHeroes[index].currentPath.path.elementAt(activeHeroes[index].currentPath.path.size() - 1)).x;
							lastY = ((Vector2D) activeHeroes[index].currentPath.path.elementAt(activeHeroes[index].currentPath.path.size() - 1)).y;
							preLastX = ((Vector2D) activeHeroes[index].currentPath.path.elementAt(activeHeroes[index].currentPath.path.size() - 2)).x;
							preLastY = ((Vector2D) activeHeroes[index].currentPath.path.elementAt(activeHeroes[index].currentPath.path.size() - 2)).y;

							baseMover = index;
							isBaseMover = false;
						}
					}
				}
				else
				{
					// All other movers
					if (nm.hasConnection(activeHeroes[index].x, activeHeroes[index].y, firstX, firstY, false))
					{
						// Follower can reach the base's second node directly: copy the base path
						// and replace its start node with the follower's own position.
						Path2D pCopy = new Path2D();
						pCopy.createDuplicate(activeHeroes[baseMover].currentPath);
						pCopy.path.removeElementAt(0);
						pCopy.path.insertElementAt(new Vector2D(activeHeroes[index].x, activeHeroes[index].y), 0);
						activeHeroes[index].currentPath = pCopy;
					}
					else if (nm.hasConnection(activeHeroes[index].x, activeHeroes[index].y, posX, posY, false))
					{
						// Follower can reach the base's start node: copy the path, put the
						// follower's position in front, and raise lastPosition by one along with
						// the insert.
						Path2D pCopy = new Path2D();
						pCopy.createDuplicate(activeHeroes[baseMover].currentPath);
						pCopy.path.insertElementAt(new Vector2D(activeHeroes[index].x, activeHeroes[index].y), 0);
						pCopy.lastPosition++;
						activeHeroes[index].currentPath = pCopy;
					}
					else
					{
						// No copy necessary - new pathfinding needed
						activeHeroes[index].currentPath = new Path2D();
						activeHeroes[index].currentPath = nm.findPath(activeHeroes[index], x, y);
					}

					// The end point is spread only when the follower has a path.
					if (activeHeroes[index].currentPath != null)
					{
						// Each follower starts 60 further round, so successive followers spread in
						// different directions.
						startAngle += 60;
						// Search radius starts at one tile; every time startAngle wraps past 512
						// it widens by an eighth of a tile, so the search spirals outward until a
						// candidate connects.
						maxVariance = Game.realTilesize * 8 / 8;

						boolean foundEnd = false;
						while (foundEnd == false)
						{
							startAngle += 16;
							if (startAngle > 512)
							{
								startAngle -= 512;
								maxVariance += Game.realTilesize / 8;
							}

							// With command 2 the radius is capped at three quarters of the weapon
							// range on every try; a range of 40 caps it at 30.
							if (activeHeroes[index].command == 2)
							{
								maxVariance = Math.min(maxVariance, activeHeroes[index].getCurrentWeaponRange() * 3 / 4);
							}

							// The candidate is a point on a circle around the base end point: the
							// cosLook/sinLook values are multiplied by the radius and divided by
							// 65536.
							p = new Vector2D(lastX + (Util.cosLook(startAngle) * maxVariance) / 65536, lastY + (Util.sinLook(startAngle) * maxVariance) / 65536);

							// Only candidates strictly inside the map's pixel bounds are tested.
							if (p.x > 0 && p.y > 0 && p.x < Game.bm.width * Game.realTilesize && p.y < Game.bm.height * Game.realTilesize)
							{
								// Preferred case: if the candidate connects to the second-to-last
								// node, it replaces the final node, so the follower does not walk
								// to the base end first; otherwise it is appended if it connects
								// to the end node itself.
								if (nm.hasConnection(p.x, p.y, preLastX, preLastY, false) && activeHeroes[index].currentPath.path.size() > 1)
								{
									activeHeroes[index].currentPath.path.removeElementAt(activeHeroes[index].currentPath.path.size() - 1);
									activeHeroes[index].currentPath.lastPosition--;
									activeHeroes[index].currentPath.add(p);
									foundEnd = true;
								}
								else if (nm.hasConnection(p.x, p.y, lastX, lastY, false))
								{
									activeHeroes[index].currentPath.add(p);
									foundEnd = true;
								}
							}
						}

						// Called once the follower's path is final; the base mover had its own
						// call right after its path was found.
						activeHeroes[index].gotNewPath();
					}
				}
			}
		}
		return baseMover;
	}

	/**
	 * Per-frame party update. A first pass computes allOutOfCombat and oneAlive. XP, tutorial
	 * triggers and the failure countdown follow. A second pass runs each hero through one of four
	 * states: death start, dying animation, alive, or revival of a dead hero once combat is over.
	 */
	public void moveAll()
	{
		int i;

		// Check - all out of combat?
		allOutOfCombat = true;
		oneAlive = false;

		for (i = 0; i < numberOfHeroes; i++)
		{
			if (activeHeroes[i].isInCombat)
			{
				allOutOfCombat = false;
			}

			if (!activeHeroes[i].isDead)
			{
				oneAlive = true;
				// Refilled while anyone is alive, so the countdown always starts from 2500 after
				// the last hero dies; at a delay of 50 per frame it expires after 50 frames.
				gameFailedDelayCount = 2500;
			}
		}

		if (allOutOfCombat)
		{
			if (xpCombatCounter > 0)
			{
				// Each active hero receives the full counter; it is not split between them.
				gainXP(xpCombatCounter, this);

				xpCombatCounter = 0;
				Game.showAllertAmmoGone = false; // Null Allert Ammo Gone on Combat End!
			}
		}

		// Tutorial Triggers
		if (!Game.gtm.getGameTrigger(113) && Game.gameTime >= 210 * 1000)
		{
			Game.gtm.addTutorialTriggerToQueue(113);
		}

		if (!Game.gtm.getGameTrigger(119) && Game.gameTime >= 300 * 1000)
		{
			Game.gtm.addTutorialTriggerToQueue(119);
		}

		if (!Game.gtm.getGameTrigger(118) && numberOfHeroes >= 3)
		{
			// Queued only with three or more heroes while at least one of them is in combat.
			if (!allOutOfCombat)
			{
				Game.gtm.addTutorialTriggerToQueue(118);
			}
		}

		// Trigger Dialog Failure Screen
		if (!oneAlive)
		{
			gameFailedDelayCount -= HG.CURRENT_DELAY;

			if (gameFailedDelayCount <= 0)
			{
				// Once the countdown expires, one of two dialogs is queued depending on whether
				// saveGameStatus is positive; this repeats on every later frame.
				if (SaveGameManager.saveGameStatus > 0)
				{
					Game.queuedDialogID = 992;
				}
				else
				{
					Game.queuedDialogID = 991;
				}
			}
		}

		// Do move all hero group members - with Dying Animation and Logic Interlock!
		for (i = 0; i < numberOfHeroes; i++)
		{
			// update runs for every hero, dead ones included, before the state handling below.
			activeHeroes[i].update();

			// Only on the first frame with hit points at or below zero: the hero is marked dead,
			// the animation restarts on the death image, both targets are cleared and a 1000 dying
			// counter is set.
			if (activeHeroes[i].hitPoints <= 0 && !activeHeroes[i].isDead)
			{
				// Start the dying animation
				activeHeroes[i].isDead = true;
				activeHeroes[i].animFrmX = 0;
				activeHeroes[i].animFrmY = 0;
				activeHeroes[i].animFrame = 0;
				activeHeroes[i].animImage = activeHeroes[i].deathImage;
				activeHeroes[i].commandTarget = null;
				activeHeroes[i].primaryAttackTarget = null;
				activeHeroes[i].isInDyingAnimation = true;
				activeHeroes[i].isInDyingAnimationCounter = 1000;
				activeHeroes[i].isInDyingAnimationCounterMax = 1000;

				// Heroes with headImage below 57 get a random sound offset from 18; all others get
				// sound 22.
				if (activeHeroes[i].headImage < 57)
				{
					Sound.queueSound(Util.random(4) + 18);
				}
				else
				{
					Sound.queueSound(22);
				}
			}
			else if (activeHeroes[i].isInDyingAnimation)
			{
				// Do Death Animation
				activeHeroes[i].proceedDyingAnimation();

				// After the animation ends the hero stays isDead until the revival branch applies.
				if (activeHeroes[i].isInDyingAnimationCounter <= 0)
				{
					activeHeroes[i].isInDyingAnimation = false;
					activeHeroes[i].isInDyingAnimationCounter = 0;
				}
			}
			else if (!activeHeroes[i].isDead)
			{
				// Living heroes default to the walk image each frame; the branches below may
				// override it.
				activeHeroes[i].animImage = activeHeroes[i].walkImage;

				// Using in progress?
				if (activeHeroes[i].usingState > 0)
				{
					// Animation stops in this state!
					activeHeroes[i].animImage = activeHeroes[i].standImage;
					// While using an object the hero stands still on frame column 0.
					activeHeroes[i].animFrmX = 0;

					// Correct object specific Y
					if (activeHeroes[i].usingObject instanceof GameObject)
					{
						GameObject go = ((GameObject) activeHeroes[i].usingObject);
						// Facing row toward the used object; rows above 0 are shifted down by one,
						// so a result of 1 becomes row 0 with addForInvert 512, while 3 becomes
						// row 2 with addForInvert 0.
						activeHeroes[i].animFrmY = activeHeroes[i].getFrmY(go.x - activeHeroes[i].x, go.y - activeHeroes[i].y);
						activeHeroes[i].addForInvert = 0;
						if (activeHeroes[i].animFrmY > 0)
						{
							activeHeroes[i].animFrmY--;
							if (activeHeroes[i].animFrmY == 0)
							{
								activeHeroes[i].addForInvert = 512; // Invert left and right
							}
						}
					}

					activeHeroes[i].animFrame = activeHeroes[i].getFrame(activeHeroes[i].animFrmX, activeHeroes[i].animFrmY, 0, activeHeroes[i].animImage);
					// finishUsing fires only once the remaining time drops below zero, not at
					// exactly zero.
					activeHeroes[i].currentUsingTime -= HG.CURRENT_DELAY;
					if (activeHeroes[i].currentUsingTime < 0)
					{
						activeHeroes[i].finishUsing();
					}
				}
				else
				{
					if (activeHeroes[i].currentPath != null)
					{
						// Clearing a finished path is what allows regular attacks, which require
						// currentPath to be null.
						if (activeHeroes[i].currentPath.isLastPositionReached())
						{
							activeHeroes[i].currentPath = null;
						}
					}

					// Do combat update if move is done and ATTACK Button or Auto Targeting is pressed!
					boolean doAttack = false;
					InventoryItemWeapon weapon = null;
					if (activeHeroes[i].useSlots[activeHeroes[i].activeHand] != null && activeHeroes[i].useSlots[activeHeroes[i].activeHand] instanceof InventoryItemWeapon)
					{
						weapon = (InventoryItemWeapon) activeHeroes[i].useSlots[activeHeroes[i].activeHand];
						// Both timers run down every frame while a weapon is in the active hand
						// and are clamped to 0 only once both have run out.
						weapon.shootTime -= HG.CURRENT_DELAY;
						weapon.reloadTime -= HG.CURRENT_DELAY;

						// Weapon ready?
						if (weapon.shootTime <= 0 && weapon.reloadTime <= 0)
						{
							weapon.shootTime = 0;
							weapon.reloadTime = 0;

							// Regular attacks happen only while standing still and only if
							// hasRegularWeapon is set.
							if (activeHeroes[i].currentPath == null && activeHeroes[i].hasRegularWeapon)
							{
								doAttack = true;
							}

							// A category 99 weapon keeps firing only while its primary target
							// lives; otherwise the hero falls back to the regular weapon.
							if (weapon.category == 99)
							{
								if (activeHeroes[i].primaryAttackTarget != null)
								{
									// Target still alive?
									if (activeHeroes[i].primaryAttackTarget.isDead == false)
									{
										doAttack = true;
									}
									else
									{
										activeHeroes[i].switchToRegularWeapon();
									}
								}
								else
								{
									activeHeroes[i].switchToRegularWeapon();
								}
							}

							if (weapon.category == 50)
							{
								if (activeHeroes[i].primaryAttackTarget != null)
								{
									// Evaluate heal usage - target hurt enough?
									int vetsCount = getNumberOfValueableHeals(activeHeroes[i].primaryAttackTarget, weapon);

									// Category 50 needs at least one worthwhile use on the target
									// by getNumberOfValueableHeals; otherwise the target is
									// dropped and the regular weapon restored.
									if (vetsCount >= 1)
									{
										doAttack = true;
									}
									else
									{
										activeHeroes[i].primaryAttackTarget = null;
										activeHeroes[i].switchToRegularWeapon();
									}
								}
								else
								{
									activeHeroes[i].switchToRegularWeapon();
								}
							}

							// A dead primary target clears both targets and resets command to 0;
							// this runs after the weapon-category checks.
							if (activeHeroes[i].primaryAttackTarget != null)
							{
								// Check - Target alive still?
								if (activeHeroes[i].primaryAttackTarget.isDead)
								{
									activeHeroes[i].primaryAttackTarget = null;
									activeHeroes[i].commandTarget = null;
									activeHeroes[i].command = 0;
								}
							}
						}
					}

					// Check for weapon free possibility
					if (!(activeHeroes[i].primaryAttackTarget instanceof MovingObjectINC) && activeHeroes[i].heroStatus[1])
					{
						// With heroStatus[1] set, attacks go ahead only against a MovingObjectINC
						// target; every other case, including no target, is cancelled.
						doAttack = false;
					}

					if (doAttack)
					{
						boolean allowed = false;
						// Search radius in pixels; maxRange 50 with realTilesize 32 gives 160. It
						// shrinks to each closer target found.
						int bestDist = weapon.maxRange * Game.realTilesize / 10;
						int lookUpSize = gom.gameObjectsINC.size();
						// Bit mask handed to createNewShot: 127, narrowed to 0x7b (123) when there
						// is no primary target, and further with 0x66 on each allowed INC, so 127
						// & 0x7b & 0x66 gives 0x62.
						int lookUpArray = 127;
						int dist;
						MovingGameObject selectedTarget = null;

						if (activeHeroes[i].primaryAttackTarget instanceof MovingObjectHero)
						{
							lookUpSize = numberOfHeroes;
						}

						if (activeHeroes[i].primaryAttackTarget instanceof GameObjectPlaceableHelper)
						{
							lookUpSize = gom.gameObjectsPlaceableHelpers.size();
						}

						if (activeHeroes[i].primaryAttackTarget instanceof MovingObjectINC)
						{
							// Only consider INC's with isAutoTarget = true -
							// nearest will be supervisor (primaryAttackTarget)
						}

						if (activeHeroes[i].primaryAttackTarget == null)
						{
							lookUpArray &= 0x7b;
						}

						// The candidate list follows the primary target's type: party members,
						// placeable helpers, or the INC list (also used with no target); setting j
						// to lookUpSize ends the loop early.
						for (int j = 0; j < lookUpSize; j++)
						{
							MovingGameObject mgo;

							if (activeHeroes[i].primaryAttackTarget instanceof MovingObjectHero)
							{
								mgo = activeHeroes[j];

								if (!mgo.isDead)
								{
									// Any hero can be a valid target!
									if (mgo == activeHeroes[i].primaryAttackTarget)
									{
										allowed = true;
									}
								}
							}
							else if (activeHeroes[i].primaryAttackTarget instanceof GameObjectPlaceableHelper)
							{
								mgo = (GameObjectPlaceableHelper) gom.gameObjectsPlaceableHelpers.elementAt(j);

								if (!mgo.isDead)
								{
									// Any helper can be a valid target!
									if (mgo == activeHeroes[i].primaryAttackTarget)
									{
										allowed = true;
									}
								}
							}
							else
							{
								mgo = (MovingObjectINC) gom.gameObjectsINC.elementAt(j);

								// INC candidates must be aggressive and alive, and either
								// auto-targeted or the primary target itself.
								if (mgo.isAggressive && !mgo.isDead)
								{
									MovingObjectINC inc = (MovingObjectINC) mgo;
									if (inc.isAutoTarget || mgo == activeHeroes[i].primaryAttackTarget)
									{
										allowed = true;
										lookUpArray &= 0x66;
									}
								}
							}

							if (allowed)
							{
								// Path cost from nm.getCosts is the distance. Without a primary
								// target the nearest candidate in range with a clear line
								// (hasConnection with true) wins. With one, only that target
								// qualifies, and only while it is inside weapon range.
								dist = Game.nm.getCosts(mgo.x, mgo.y, activeHeroes[i].x, activeHeroes[i].y);

								if (((dist < bestDist) && activeHeroes[i].primaryAttackTarget == null) || (mgo == activeHeroes[i].primaryAttackTarget && dist < weapon.maxRange * Game.realTilesize / 10))
								{
									// Check if someone is in between
									if (Game.nm.hasConnection(mgo.x, mgo.y, activeHeroes[i].x, activeHeroes[i].y, true))
									{
										bestDist = dist;
										selectedTarget = mgo;
									}

									// Stop search once the primary target is reached
									if (mgo == activeHeroes[i].primaryAttackTarget)
									{
										j = lookUpSize;
									}
								}
								// Reset so the next candidate is judged on its own.
								allowed = false;
							}
						}

						// Create New Particle
						if (selectedTarget != null)
						{
							// Switch to regular weapon if no shot could be created
							if (!Game.pm.createNewShot(activeHeroes[i].x, activeHeroes[i].y, 0, activeHeroes[i], selectedTarget, bestDist, lookUpArray))
							{
								// When no shot can be created the hero falls back to the regular
								// weapon with command 1.
								activeHeroes[i].switchToRegularWeapon(); // Switch to regular weapon
								activeHeroes[i].command = 1;
							}
						}
					}

					// move() reports whether the hero moved, which picks the flag for the
					// draw-order correction.
					if (activeHeroes[i].move())
					{
						// Object has moved
						gom.correctDrawOrder(activeHeroes[i], true);
					}
					else
					{
						// Not moved
						gom.correctDrawOrder(activeHeroes[i], false);
					}
				}
			}
			else if (allOutOfCombat && oneAlive)
			{
				// All out of combat.. recover from dying
				activeHeroes[i].hitPoints = 1;
				// A dead hero whose dying animation has ended is revived at 1 hit point, standing,
				// once combat is over and someone is alive.
				activeHeroes[i].isDead = false;
				activeHeroes[i].standUpForDraworder();

				activeHeroes[i].animFrmX = 0;
				activeHeroes[i].animFrmY = 1;
				activeHeroes[i].animImage = activeHeroes[i].standImage;
				activeHeroes[i].animFrame = activeHeroes[i].getFrame(activeHeroes[i].animFrmX, activeHeroes[i].animFrmY, 0, activeHeroes[i].animImage);

				// Tutorial trigger
				if (!Game.gtm.getGameTrigger(112))
				{
					Game.gtm.addTutorialTriggerToQueue(112);
				}
			}
		}
	}

	/**
	 * Deselects all members, then selects member nr, which must be below numberOfHeroes.
	 */
	public void changeHero(int nr)
	{
		for (int i = 0; i < numberOfHeroes; i++)
		{
			activeHeroes[i].isSelected = false;
		}
		activeHeroes[nr].isSelected = true;
	}

	/**
	 * Cycles the selection: with three heroes it goes -1, 0, 1, 2, then back to -1 with all heroes
	 * selected. In character inventory mode it wraps from the last hero to 0 instead, so a single
	 * hero stays selected.
	 */
	public void switchHero()
	{
		if (lastSelectedSingle == numberOfHeroes - 1)
		{
			if (Game.characterInventoryMode == false)
			{
				for (int i = 0; i < numberOfHeroes; i++)
				{
					if (activeHeroes[i] != null)
						activeHeroes[i].isSelected = true;
				}
				lastSelectedSingle = -1;
			}
			else
			{
				lastSelectedSingle = 0;
				changeHero(lastSelectedSingle);
			}
		}
		else
		{
			lastSelectedSingle++;
			changeHero(lastSelectedSingle);
		}
	}

	/**
	 * Only kind 3 does anything. It finds the hero nearest to (x,y), measured from y minus the
	 * hero's yOffset, within maxRange squared: a scale of 2 gives 12, so 144. It marks that hero
	 * canBeSelected and returns 4; otherwise the old option is returned with every hero unmarked.
	 */
	public int updateSelectorOption(int oldSelectorOption, int x, int y, int kind, boolean wideRange)
	{
		int newSelectorOption = oldSelectorOption;

		int maxRange = Game.scale * 12 / 2; // Adjusted for Game Scale
		int maxDist = maxRange * maxRange;
		int index;

		if (wideRange)
		{
			// Wide range doubles the limit to 288, but each hero must first pass a pre-test.
			maxDist *= 2;
		}

		currentHeroSelectable = -1;
		currentHeroSelectableRange = 99999;

		if (kind == 3)
		{
			boolean evaluateBestDist;
			int currentDist;

			for (index = 0; index < numberOfHeroes; index++)
			{
				activeHeroes[index].canBeSelected = false;
				evaluateBestDist = false;

				if (wideRange)
				{
					// Pre-test shifts the point by maxRange/3 and weights the vertical term by
					// 2/3; it must stay under maxRange squared.
					currentDist = (activeHeroes[index].x - x) * (activeHeroes[index].x - x) + ((activeHeroes[index].y - activeHeroes[index].yOffset - y - maxRange / 3) * (activeHeroes[index].y - activeHeroes[index].yOffset - y - maxRange / 3)) * 2 / 3; // Sheight = 2, Swidth = 3;
					if (currentDist < (maxRange * maxRange))
					{
						evaluateBestDist = true;
					}
				}

				if (wideRange == false || evaluateBestDist == true)
				{
					currentDist = (activeHeroes[index].x - x) * (activeHeroes[index].x - x) + (activeHeroes[index].y - activeHeroes[index].yOffset - y) * (activeHeroes[index].y - activeHeroes[index].yOffset - y);

					if (currentDist < maxDist)
					{
						// The limit shrinks to the best distance so far, so later heroes must be
						// strictly closer to take over.
						maxDist = currentDist;
						currentHeroSelectable = index;
						currentHeroSelectableRange = maxDist;
					}
				}
			}

			if (currentHeroSelectable >= 0)
			{
				activeHeroes[currentHeroSelectable].canBeSelected = true;
				newSelectorOption = 4;
			}
		}

		return newSelectorOption;
	}

	/**
	 * Sums stack sizes of category 0 ammo items in the group inventory. The maximum only rises and
	 * is capped at 1000: totals of 550 then 200 leave the maximum at 550, and 1500 sets it to
	 * 1000.
	 */
	public void updateAmmoAmmount()
	{
		for (int i = 0; i < 1; i++)
		{
			groupAmmoCounter[i] = 0;

			for (int j = 0; j < groupInventory.items.size(); j++)
			{
				InventoryItem ii = (InventoryItem) groupInventory.items.elementAt(j);

				if (ii instanceof InventoryItemAmmo)
				{
					if (ii.category == i)
					{
						groupAmmoCounter[i] += ii.stackSize;
					}
				}
			}

			if (groupAmmoCounter[i] > groupAmmoCounterMax[i])
			{
				groupAmmoCounterMax[i] = Math.min(groupAmmoCounter[i], 1000);
			}
		}
	}

	/**
	 * The same source is passed to both group inventories, which were constructed with opposite
	 * flags.
	 */
	public void recieveItems(Inventory inv)
	{
		groupInventory.transferItems(inv);
		groupKnowledge.transferItems(inv);
	}

	/**
	 * Counts how many average heals fit into the target's missing hit points as a percentage,
	 * stopping once less than half a heal remains. Example: 40 of 100 HP gives 60, and damage
	 * 20–30 averages 25. 12 < 60 gives 1 with 35 left, 12 < 35 gives 2 with 10 left, and 12 < 10
	 * stops, so the result is 2.
	 */
	public int getNumberOfValueableHeals(MovingGameObject mgo, InventoryItemWeapon weapon)
	{
		int ammount = 0;
		int hpDifference = 100 - (mgo.hitPoints * 100) / mgo.maxHitPoints;
		int averageHpHeal = (weapon.minDamage + weapon.maxDamage) / 2;

		while (averageHpHeal * 50 / 100 < hpDifference)
		{
			ammount++;

			hpDifference -= averageHpHeal;
		}

		return ammount;
	}

	/**
	 * Adds xp to each active hero, then counts for each of the four implant slots which of levels
	 * 1 and 2 above the current power level the hero's total xp could pay for. Each slot is
	 * checked against the full total. Example: 500 xp and costs 200 and 400 from level 0 give one
	 * level. A count above lastCountOpenUpgradeSlots flags the hero; that value never falls here.
	 */
	public void gainXP(int xp, Object giver)
	{
		for (int ix = 0; ix < numberOfHeroes; ix++)
		{
			activeHeroes[ix].xp += xp;

			int countSlotsToUpgrade = 0;

			// Calculate Virtual XP to spend
			for (int ip = 0; ip < 4; ip++)
			{
				int virtualXPToSpend = activeHeroes[ix].xp;
				InventoryItemImplants selectedImplant = activeHeroes[ix].implants[ip];

				if (selectedImplant != null)
				{
					for (int lvlcount = 1; lvlcount < 3; lvlcount++)
					{
						// Check
						if (lvlcount > activeHeroes[ix].implantsPowerLevel[ip] && virtualXPToSpend >= selectedImplant.xpToUpgrade[lvlcount - 1])
						{
							virtualXPToSpend -= selectedImplant.xpToUpgrade[lvlcount - 1];
							countSlotsToUpgrade++;
						}
					}
				}
			}

			// More upgrade slots open than last time?
			if (countSlotsToUpgrade > activeHeroes[ix].lastCountOpenUpgradeSlots)
			{
				activeHeroes[ix].lastCountOpenUpgradeSlots = countSlotsToUpgrade;
				activeHeroes[ix].showPossibleUpgrade = true;

				// Post tutorial trigger - to tell user about possible upgrade of implants
				if (!Game.gtm.getGameTrigger(107))
				{
					Game.gtm.addTutorialTriggerToQueue(107);
				}
			}
		}

		// Add notification msg
		Game.mm.createNewMessage(0);
		// A QuestItem giver adds a named line and a sound before the XP line.
		if (giver instanceof QuestItem)
		{
			QuestItem qi = (QuestItem) giver;
			Game.mm.addTxt(Language.get(563) + ": " + Language.get(qi.name), 7, 2500);
			Sound.queueSound(29);
		}
		Game.mm.addTxt(Language.get(573) + ": " + xp, 2);
		Game.mm.finishNewMessage();
	}

	public void startCharacterInventoryScreen()
	{
		// Forces a single hero to be selected: with the whole group selected (-1), switchHero
		// moves the selection to index 0.
		if (Game.hcr.lastSelectedSingle < 0)
		{
			Game.hcr.switchHero();
		}

		// Activate Screen
		cScreen = new HeroCharacterScreen(groupInventory, this, true);
		Game.characterInventoryMode = true;
		Game.cursorIngameMode = false;
	}

	/**
	 * Same as the inventory screen but shows the group knowledge.
	 */
	public void startCharacterKnowledgeScreen()
	{
		if (Game.hcr.lastSelectedSingle < 0)
		{
			Game.hcr.switchHero();
		}

		// Activate Screen
		cScreen = new HeroCharacterScreen(groupKnowledge, this, true);
		Game.characterInventoryMode = true;
		Game.cursorIngameMode = false;
	}

	/**
	 * Opens the screen with false as the third argument and the trading inventory chosen by id;
	 * the current selection is left as it is.
	 */
	public void startCharacterTradingScreen(int id)
	{
		// Activate Screen
		cScreen = new HeroCharacterScreen(groupInventory, this, false);
		cScreen.setTradingInventory(id);
		Game.characterInventoryMode = true;
		Game.cursorIngameMode = false;
	}

	public void startDialogScreen(int dialog, int x, int y)
	{
		// Activate Screen
		dScreen = new DialogScreen(dialog, Game.dm, x, y);

		if (dScreen == null)
		{
			Log.e(TAG, "startDialogScreen() failed");
		}

		// Switches the game into dialog mode with the ingame cursor off.
		Game.dialogMode = true;
		Game.cursorIngameMode = false;
	}

	/**
	 * Restores hit and energy points to their maximums for living members only; dead heroes are
	 * left as they are.
	 */
	public void healParty()
	{
		for (int ix = 0; ix < numberOfHeroes; ix++)
		{
			if (!activeHeroes[ix].isDead) // Do not heal up dead people ;)
			{
				activeHeroes[ix].energyPoints = activeHeroes[ix].maxEnergyPoints;
				activeHeroes[ix].hitPoints = activeHeroes[ix].maxHitPoints;
			}
		}
	}
}
