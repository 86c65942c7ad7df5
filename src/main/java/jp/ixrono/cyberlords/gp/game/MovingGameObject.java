package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Language;
import jp.ixrono.cyberlords.gp.util.Util;

/** base class of all moving objects: heroes, INC units, sentries and mines */
public class MovingGameObject extends GameObject {

  //subclasses
  public static final int SUBCLASS_ALL = 0;
  public static final int SUBCLASS_HUMAN = 1;
  public static final int SUBCLASS_ROBOT = 2;
  public static final int SUBCLASS_HEROES = 3;
  public static final int SUBCLASS_INC = 4;
  
  public static final int SUBCLASS_SENTRY = 11;
  
  public static final int SUBCLASS_MINE = 12;
  
  public static final int SUBCLASS_NO_PERSON = -1;
  public static final int SUBCLASS_ALL_HELPER = 10;
  
  //using states
  public static final int USING_STATE_NONE = 0;
  public static final int USING_STATE_USE = 1;
  public static final int USING_STATE_PLACE = 2;
  public static final int USING_STATE_COLLECT = 3;
  public static final int USING_STATE_EQUIP= 4;
  public static final int USING_STATE_TALK = 5;
  
  //scaling
  public static final int standard_scale = 2;
  /**
   * Offsets written as n * scale / 2 equal n at the standard scale of 2.
   */
  public static final int scale = Config.SCALE;
  public static final int MOVING_OBJECT_WIDTH = MovingGameObject.scale * 4 / 2;
  
  //drawing parts
  public static final int DRAWING_PART_SHADOW = 0;
  public static final int DRAWING_PART_BODY = 1;
  public static final int DRAWING_PART_WEAPON = 2;
  public static final int DRAWING_PART_HEAD = 3;
  
  /**
   * Rows are indexed 0 right, 1 left, 2 front, 3 back.
   */
  public static final int[] [] drawOrderParts = new int[] [] {
    {DRAWING_PART_SHADOW, DRAWING_PART_BODY, DRAWING_PART_WEAPON, DRAWING_PART_HEAD},//direction R
    {DRAWING_PART_SHADOW, DRAWING_PART_BODY, DRAWING_PART_WEAPON, DRAWING_PART_HEAD},//direction L
    {DRAWING_PART_SHADOW, DRAWING_PART_BODY, DRAWING_PART_WEAPON, DRAWING_PART_HEAD},//direction front
    {DRAWING_PART_SHADOW, DRAWING_PART_WEAPON, DRAWING_PART_HEAD, DRAWING_PART_BODY} //direction back
  };//draw order for drawing body, head and weapon
  
  //weapon offsets per image category and image group;
  //each row holds x/y pairs for the directions right, left, front and back
  public static final int[] [] [] weaponImageOffset = new int [] [] [] {
    {//melee images
      {12, 4, -20, 4, -4, 0, 20, -12},
      {12, 4, -20, 4, -4, 0, 20, -12},
      {12, 4, -20, 4, -4, 0, 20, -12},
      {24, 16, -8, 16, 4, 16, 16, 0}
    },
    {//ranged images
      {20, 16, -16, 16, 0, 8, 16, -8},
      {20, 16, -16, 16, 0, 8, 16, -8},
      {20, 16, -16, 16, 0, 8, 16, -8},
      {24, 16,   0, 16,12, 24, 12, 24},
      {24, 16,   0, 16,12, 24, 12, 24}
    },
    {//unarmed or non-aggressive images
      {24, 16, -8, 16, 4, 16, 16, 0}
    }
  };
  
  //weapon offsets per direction, as x/y pairs per walking frame
  public static final int[][] weaponOffsetsForWalking = new int[][] {
    {-2,0, 0,0, 2,0, 0,0},//R
    {2,0,  0,0, -2, 0, 0,0},//L
    {0,-2, 0,0, 0,2,  0,0},//front
    {0, 2, 0,0, 0,-2, 0,0}//back
  };
  
  //head offsets per direction, as x/y pairs per walking frame
  public static final int[][] headOffsetsForWalking = new int[][] {
    {0,0, -1, 0, 0,0, -1, 0},//R
    {0,0, 1,0,   0,0,  1, 0},//L
    {0,0, 0,-1, 0,0, 0,-1},//front
    {0,0, 0,-1, 0,0,0, -1}//back
  };
  
  /**head offsets while attacking, per weapon image category*/
  public static final int[][] headOffsetsForAttack = new int[][] {
    {1,0, -1, 0, 0,1,  0, -1},//melee
    {0,0, 0,0, 0,0,  0, 0},//ranged
    {0,0, 0,0, 0,0,0, 0},//unarmed
    {0,0, 0,0, 0,0,0, 0},//integrated
    {0,0, 0,0, 0,0,0, 0}//not visible
  };
  
  public static final int[] flightFrameHeightOffsets = new int[] {0,-1,0,1};
  
  
  /* 0 - NO_FX  1 - ROBOT EXPLOSION (BIG)  2 - CAMERA EXPLOSION (BIG EXPLOSION)*/
  public static final int NO_FX = 0;
  public static final int FX_ROBOT_EXPLOSION = 1;
  public static final int FX_CAMERA_EXPLOSION = 2;
  public static final int FX_BLOOD_FOUNTAIN = 3;
  
  public static final int SLOT_PRIMARY = 0;
  public static final int SLOT_SECONDARY = 1;
  
  //commands a player can use to give certain commands for this object
  //keep in mind that the target can also be a place on the screen
  //or somthing like ai-robot, tower-defence-mechine, sentry, foutain,...
  public static final int COMMAND_WALK = 0;//default
  public static final int COMMAND_WALK_CLOSE = 1;//walk CLOSE to something and don't move again
  public static final int COMMAND_ATTACK = 2;//target: enemy-unit
  public static final int COMMAND_USE = 3; //some point on the screen, some interactive object
  public static final int COMMAND_MINDCONTROL = 4; //target: enemy-unit
  public static final int COMMAND_UPLINK_ENEMY = 5; //target: enemy-unit
  public static final int COMMAND_HEAL = 6; //target: friendly robot/sentry
  public static final int COMMAND_PLACE_STH = 7; //sentries, claymores, fountain, bomb
  public static final int COMMAND_PICKUP_STH = 8; //sentries, claymores, fountains, bomb/mine
  public static final int COMMAND_TALK = 9; //target: INC-Unit or NPC
  public static final int COMMAND_UPLINK_TERMINAL = 10; //target: terminal
  
  //current values
  public Object commandTarget;
  public MovingGameObject primaryAttackTarget;//for trigger-happy auto-targeting-player-command
  public int command;//command is required, because commandTarget can be a coordinate
  
  public int kind;
  public int subclass;
  public int currentSpeed;
  //attributes
  /* interactive necessities */
  public int usingState;
  public boolean usingStateStoppable;  
  public Object usingObject;
  public Path2D currentPath;
  public boolean isOnPath;
  public Inventory inventory;
  public int deathImage;
  public boolean isDead;
  public int speed;
  public int maxSpeed;//max speed of the object
  public int movingDirection;
  
  //control and indoctrination
  public int controlStateCounter; //counter till gets reverted
  public int controlResistance; //better resistance against control
  public MovingGameObject isControlledBy;
  public MovingGameObject isControlling;
  
  
  public int xDir;
  public int yDir;
  public int zDir;
  
  public int lastMovingDirection;
  
  /**
   * Hit and energy points are kept in thousandths; armor bonuses are multiplied by 1000 before
   * use.
   */
  public int hitPoints;
  public int energyPoints;
  public int maxHitPoints;  
  public int maxEnergyPoints;
  
  public int basicMaxHitPoints;  
  public InventoryItemArmor[] armor;
  public int basicMaxEnergyPoints;
  
  public int healOverTimeCountdown;
  public int healOverTimePerSecond;
  
  /**for aggro management*/
  public boolean isInCombat;
  public int combatCounter;
  public boolean isAggressive;
  
  //flight
  public int flightHeight;
 
  public int lastX;
  public int lastY;
  public int oldX;
  public int oldY;
  public int oldZ;
  public int walkImage;
  public int standImage;
  public int standImageAnim;
  public int strikeImage;
  public int shootImage;
  public int headImage;      
  
  public InventoryItem[] useSlots;  
  public int activeHand;
  
  public int currentUsingTime;
  public int maxUsingTime;
  public GameObject targetCreation;
  
  public int deathFX;
  public boolean isLootable;
  public boolean movementBlocked;
  
  public boolean isInDyingAnimation;
  public int isInDyingAnimationCounter;
  public int isInDyingAnimationCounterMax;
  public boolean isInShootingAnimation;
  public int isInShootingAnimationCounter; 
  public int isInShootingAnimationCounterMax;  
  public int xDirLastAttack;
  public int yDirLastAttack;
  
  public int showHealthDamageTaken;  
  public int showEnergyDamageTaken;
  
  public boolean hasRegularWeapon;
  
  public static final int LAST_DYING_FRAME = 700;
  
  public boolean canBeSelected = true;
  
  public boolean move() {
    boolean isOldY = true;
    //we're now ready to move the object, based on his attributes:  
    oldX = x * 1000 + subX;  
    // Positions are fixed point with 1000 sub-units per unit. For example, x = 12 and subX = 450
    // give 12450.
    oldY = y * 1000 + subY;    
    oldZ = this.z * 1000 + this.subZ;
    
    int newX = oldX;
    int newY = oldY;
    if(isDead) {
      // Dead objects fall with growing speed, capped at realTilesize * 2000. Reaching z below 0
      // puts them back on the ground.
      zDir -= Game.realTilesize * 20;
      if(zDir < - (Game.realTilesize * 2000)) {
        zDir = - Game.realTilesize * 2000;
      }
      if(this.z < 0) {
        if(zDir < - (Game.realTilesize * 20)){
        }
        zDir = 0;        
        this.z = 0;
      }            
    } else if(healOverTimeCountdown > 0) {
      // Healing over time only runs for living objects. For example, a delay of 50 at 2000 per
      // second adds 100.
      healOverTimeCountdown -= HG.CURRENT_DELAY;
      hitPoints += HG.CURRENT_DELAY * healOverTimePerSecond / 1000;
      if(hitPoints > maxHitPoints) {
        hitPoints = maxHitPoints;
      } else {
        showHealthDamageTaken = 200;
      }
    }
    /**when frozen, we only have the animation*/
    if(!movementBlocked) {
      // The per-tick step is the direction times the delay divided by 100. For example, xDir = 300
      // with a delay of 50 moves 150 sub-units.
      int requestedChangeX = xDir * HG.CURRENT_DELAY/100;
      int requestedChangeY = yDir * HG.CURRENT_DELAY/100;
      int requestedChangeZ = zDir * HG.CURRENT_DELAY/100;
      if(requestedChangeX != 0 || requestedChangeY != 0 || requestedChangeZ != 0){
        subX += requestedChangeX;//xDir*speed;
        subY += requestedChangeY;//yDir*speed;
        subZ += requestedChangeZ;
      
        newX += requestedChangeX;//xDir*speed;
        newY += requestedChangeY;//yDir*speed;
        
        // Any movement cancels the attack animation.
        isInShootingAnimation = false;
            
        // Whole units are carried into x and the signed remainder stays in subX, because Java's %
        // keeps the sign of the dividend. For example, subX = 1150 gives x + 1 and subX = 150;
        // subX = -1300 gives x - 1 and subX = -300.
        if(subX >= 1000 || subX <= -1000) {
          x += subX/1000;//
          subX %= 1000;
        }
        if(subY >= 1000 || subY <= -1000) {
          y += subY/1000;
          subY %= 1000;
        }
        if(subZ >= 1000 || subZ <= -1000) {
          this.z += subZ/1000;
          subZ %= 1000;
        }
      } 
      if(isOnPath) {//we are we on a path and check if the path is still valid)
        if(!setMovementVectorForPath()) {
          stopMovement();
        }
      }
    } else {
      // A block only freezes a single tick unless it is set again.
      movementBlocked = false;
    }
    //position see which frame needs to be shown, if moving
    
    //animate now the object for walking or standing - see in which direction it is facing
    //standard values
    animFrmX = 0;
    if(isInShootingAnimation){
      setAttackImage();
      isInShootingAnimationCounter -= HG.CURRENT_DELAY;
      addForInvert = 0;
      animFrmX = 0;
      if(flightHeight > 0) {
        int sinusV = Util.sinLook((Game.gameTime % 2048) / 4);
        this.z = flightHeight + ((scale * 2) / 2) * sinusV / 65536;
      }
      // getFrmY gives 0 right, 1 left, 2 front, 3 back. The image holds only three rows, so left
      // reuses the right row (0) mirrored by adding 512, front becomes row 1 and back row 2.
      animFrmY = getFrmY(xDirLastAttack, yDirLastAttack);
      if(animFrmY > 0) {//we have two directions first is normal, the second is inverted)
        animFrmY -= 1;
        if(animFrmY == 0) {
          addForInvert = 512;
        }
      }
      //may happen that isShootingCounter is 0 and animFrm is in pos to show first animation, so we change isShootingCounter to 1, so it
      //may change on next delay-tick
      if(isInShootingAnimationCounter + HG.CURRENT_DELAY == isInShootingAnimationCounterMax) {
        // If the counter hits 0 on the very first tick of an attack, it is bumped to 1. This keeps
        // the animation alive for one more tick so its first frame is shown.
        if(isInShootingAnimationCounter <= 0) {
          isInShootingAnimationCounter = 1;
        }
      }
      // The attack image frames are spread over the counter. For example, max 400, 100 left and 4
      // frames give frame 3.
      if(isInShootingAnimationCounter <= 0) {
        isInShootingAnimation = false;
        animImage = standImage;
      } else {
        //spread the shooting time over the frames of the attack image
        animFrmX = (isInShootingAnimationCounterMax - isInShootingAnimationCounter) * Gfx.getImageProperty(animImage, 2) / isInShootingAnimationCounterMax;
      }      
    } else {
      if(newX == oldX && newY == oldY) {//we're standing still -> where we go?
        //filter out standing animation images:
        animImage = standImage;
        if(standImage == standImageAnim) {
          animFrmX = 0;
        } else {//change between 2 images: the standard and another animation
          // One slot in the cycle shows standImage and the others show standImageAnim frames, each
          // for 512 game time. For example, a 3-frame animation gives a period of 2048.
          int maxFrames = (Gfx.getImageProperty(standImageAnim, 2) + 1);
          animFrmX = (Game.gameTime % (maxFrames * 512)) / 512;
          if(animFrmX > 0) {
            animFrmX--;
            animImage = standImageAnim;
          }
        }
        //reset walking animation, in case we just have walked:
        animStep = 0;
      } else {//if we are not in combat mode, we walk with our weapon--
        animImage = walkImage;
        // animStep counts moved sub-units times 7 and wraps at frames * 100000. Each frame
        // therefore lasts about 14286 sub-units, roughly 14.3 units of travel. With 4 frames, the
        // whole cycle wraps at 400000.
        animStep += Math.max(Math.abs(newX - oldX), Math.abs(newY - oldY)) * 7;
        //reset the animFrm:
        animStep %= (Gfx.getImageProperty(animImage, 2) * 100 * 1000);
        
        animFrmX = animStep / 100000;
        animFrmY = getFrmY(newX - oldX, newY - oldY);
        
        addForInvert = 0;
        if(animFrmY > 0) {
          animFrmY -= 1;
          if(animFrmY == 0) {
            addForInvert = 512;
          }
        }
      }
      if(!isDead) {
        // Flying objects always play the walk cycle and bob around flightHeight. The table index
        // (gameTime % 2048) / 4 runs from 0 to 511.
        if(flightHeight > 0) {
          animImage = walkImage;
          //always walking animation:
          animFrmX = (Game.gameTime % (Gfx.getImageProperty(animImage, 2) * 512)) / 512;
          int sinusV = Util.sinLook((Game.gameTime % 2048) / 4);
          this.z = flightHeight + ((scale * 2) / 2) * sinusV / 65536;
        }
      }
    }
    animFrame = getFrame(animFrmX, animFrmY, addForInvert, animImage);
    // Returns true only when this tick moved the object toward smaller y.
    if(oldY <= newY) {
      isOldY = false;
    }
    return isOldY;
  }
  
  /**
   * Only categories 0 and 1 have attack images; everything else keeps the stand image.
   */
  public void setAttackImage() {
    //set the animImage to shootImage or swingImage
    animImage = standImage;
    InventoryItem current = useSlots[activeHand];
    if(current instanceof InventoryItemWeapon) {
      InventoryItemWeapon weapon = (InventoryItemWeapon)current;
      switch(weapon.imageCategory) {
        case 0:
          animImage = strikeImage;
          break;
        case 1:
          animImage = shootImage;
          break;
      }
    }
  }
  
  /**
   * Scales the direction so the larger axis moves at speed * realTilesize / normalizedTilesize,
   * and the other axis moves proportionally less. For example, with speed 100, xd 10, yd 5 and
   * equal tile sizes, f = 10000, xDir = 100 and yDir = 50.
   */
  public void setDirection(int xd, int yd) {
    if(xd == 0 && yd == 0) {
      xDir = 0;
      yDir = 0;
    } else {
    //move in a straight line towards the destination
      int f;
      if(Math.abs(xd) > Math.abs(yd)) {
        f = (speed * 1000) / Math.abs(xd);
      }else {
        f = (speed * 1000) / Math.abs(yd);
      }         
      xDir = (xd * f * (Game.realTilesize)) / (Game.normalizedTilesize * 1000);
      yDir = (yd * f * (Game.realTilesize)) / (Game.normalizedTilesize * 1000);      
    }
  }
  
  /**checks whether the command target is in range and executes the command if so.
   * returns false, if the object should stop moving along its path*/
  public boolean updateCommand() {  
    boolean canBeActivated = false;
    boolean stillOnPath = true;
  
    int bestDist = 0;
    int dist = 0;
    if(commandTarget == null) {
      command = COMMAND_WALK;
      primaryAttackTarget = null;
    }
    if(commandTarget instanceof MovingGameObject) {
      MovingGameObject mgo = (MovingGameObject)commandTarget;
      // A dead target cancels the command. With command set to WALK, none of the checks below
      // fire.
      if(mgo.isDead) {
        commandTarget = null;
        primaryAttackTarget = null;
        
        command = COMMAND_WALK;
        stillOnPath = false;
      }
   
      if(command == COMMAND_ATTACK || command == COMMAND_UPLINK_ENEMY || command == COMMAND_MINDCONTROL || command == COMMAND_HEAL || command == COMMAND_PICKUP_STH || command == COMMAND_TALK){
        
        if(command == COMMAND_ATTACK) {
          switchToRegularWeapon();
          if(!hasRegularWeapon) {
            command = COMMAND_WALK_CLOSE;
          }
        }
        if(command == COMMAND_UPLINK_ENEMY || command == COMMAND_MINDCONTROL){
          // Uplink and mind control always use slot 1.
          activeHand = 1;
        }
        
        if(command == COMMAND_ATTACK || command == COMMAND_UPLINK_ENEMY || command == COMMAND_MINDCONTROL || command == COMMAND_HEAL){
          // From here on, the active slot must hold a weapon or be empty; any other item makes the
          // cast below throw.
          if(command == COMMAND_HEAL) {
            switchToMedicUse();
          }
          //use the item in the active hand; it can only be activated when it is neither shooting nor reloading
          InventoryItemWeapon weapon = (InventoryItemWeapon)useSlots[activeHand]; 
          if(weapon != null) {
            // Weapon ranges are in tenths of a tile. For example, maxRange 25 with realTilesize 32
            // gives 80.
            bestDist = (weapon.maxRange * Game.realTilesize) / 10;
            canBeActivated = true;
            // A weapon that is still shooting or reloading is walked into range but not fired.
            if(weapon.shootTime > 0 || weapon.reloadTime > 0) {
              canBeActivated = false;
            }
            dist = Game.nm.getCosts(mgo.x, mgo.y, x, y);
          } else {
            canBeActivated = false;
          }          
        }  
        if(command == COMMAND_PICKUP_STH) {
          // Pickup and placing need half a tile, talking one tile, walking close two tiles and
          // terminals four.
          bestDist = (5 * Game.realTilesize) / 10;
          dist = Game.nm.getCosts(mgo.x, mgo.y, x, y);
          canBeActivated = true;
          primaryAttackTarget = null;
        }
        if(command == COMMAND_TALK) {
          bestDist = (10 * Game.realTilesize) / 10;
          dist = Game.nm.getCosts(mgo.x, mgo.y, x, y);
          canBeActivated = true;
        }
        
        // The target must be within range by path cost and also reachable. Reaching it marks the
        // path finished so the object stops there.
        if(dist < bestDist && Game.nm.hasConnection(mgo.x, mgo.y, x, y, true)) {

          stillOnPath = false;          
          if(currentPath != null) {
            currentPath.lastPositionReached = true;
          }
          if(canBeActivated) {
            if(command == COMMAND_ATTACK || command == COMMAND_UPLINK_ENEMY || command == COMMAND_MINDCONTROL || command == COMMAND_HEAL) {
              int flags = 127;
              if(command == COMMAND_ATTACK) {
                flags -= 25;
              }
              // A refused shot turns the command into walking close to the target.
              if(!Game.pm.createNewShot(x, y, 0, this, mgo, bestDist, flags)) {
                command = COMMAND_WALK_CLOSE;
              } else {
                if(useSlots[activeHand] != null){
                  InventoryItemWeapon w = (InventoryItemWeapon)useSlots[activeHand];
                  // Every shot fired through a command refills the clip and clears the reload
                  // time.
                  w.currentClipCounter = w.clipSize;
                  w.reloadTime = 0;
                }
              }              
            }
            if(command == COMMAND_PICKUP_STH) {
              startUsing(this.USING_STATE_COLLECT, commandTarget, false);
            }
            if(command == COMMAND_TALK) {
              stillOnPath = false;
              if(currentPath != null) {
                currentPath.lastPositionReached = true; //if final position is reached, you stop immediatly!
              }
              startUsing(this.USING_STATE_TALK, commandTarget, false);
            }
          }
        }
      }
      // This runs after the attack block, so an attack downgraded in the same call is handled
      // right away.
      if(command == COMMAND_WALK_CLOSE) {//walk to commandTarget and if is
        bestDist = (20 * Game.realTilesize) / 10;
        if(Game.nm.getCosts(mgo.x, mgo.y, x, y) < bestDist && Game.nm.hasConnection(mgo.x, mgo.y, x, y, true)) {
          stillOnPath = false;          
          if(currentPath != null) {
            currentPath.lastPositionReached = true;
          }
        } 
        primaryAttackTarget = null;
      }
    }
    
    if(commandTarget instanceof GameObjectInteractive) {
      GameObjectInteractive goi = (GameObjectInteractive)commandTarget;
      if(command == COMMAND_UPLINK_TERMINAL) {
        bestDist = (40 * Game.realTilesize) / 10;
        if(Game.nm.getCosts(goi.x, goi.y, x, y) < bestDist && Game.nm.hasConnection(goi.x, goi.y, x, y, true)) {
          stillOnPath = false;          
          if(currentPath != null) {
            currentPath.lastPositionReached = true;
          }
          
          //start using the terminal
          startUsing(this.USING_STATE_USE, commandTarget, false);
        }
        primaryAttackTarget = null;
      }
    }
    
    if(commandTarget instanceof Vector2D) {
      Vector2D coords = (Vector2D)commandTarget;
      if(command == COMMAND_PLACE_STH) {
        bestDist = (5 * Game.realTilesize) / 10;
        if(Game.nm.getCosts(coords.x, coords.y, x, y) < bestDist && Game.nm.hasConnection(coords.x, coords.y, x, y, true)) {
          stillOnPath = false;          
          if(currentPath != null) {
            currentPath.lastPositionReached = true;
          }
          // targetCreation must be set before a place command reaches this point.
          targetCreation.x = coords.x;
          targetCreation.y = coords.y;
          startUsing(this.USING_STATE_PLACE, targetCreation, false);
        }            
        primaryAttackTarget = null;
      }
    }
    return stillOnPath;
  }
  
  public boolean setMovementVectorForPath() {
    boolean stillOnPath = false;
    boolean wayPointReachedX = false;
    boolean wayPointReachedY = false;
    //get way points
    if(currentPath != null) {
      Vector2D v = currentPath.getCurrent();
      
      //check if way point is reached 
      int xd = v.x - x;
      int yd = v.y - y;

      // A waypoint axis counts as reached once it has been passed in the moving direction. An axis
      // with no distance left also counts as reached.
      if(speed > 0) {
        if(x >= v.x && xDir > 0) {
          wayPointReachedX = true;
        }
        if(x <= v.x && xDir < 0) {
          wayPointReachedX = true;
        }      
        if(y >= v.y && yDir > 0) {
          wayPointReachedY = true;
        }
        if(y <= v.y && yDir < 0) {
          wayPointReachedY = true;
        }
      }
      
      // The command is checked before waypoints, so coming into range ends the path early.
      stillOnPath = updateCommand();
      if(stillOnPath) {
        if((wayPointReachedX || xd == 0) && (wayPointReachedY || yd == 0)) {
          // Snaps to the waypoint so any overshoot does not carry into the next segment.
          x = v.x;
          y = v.y;
          currentPath.moveCurrent();
          if(currentPath.isLastPositionReached()) {//if we are finished on target then stop.

            stillOnPath = false;
            //part of which command?
            if(command == COMMAND_USE) { //we have reached the target and got the USE command, so lets use it!
              startUsing(this.USING_STATE_USE, commandTarget, false);
              command = COMMAND_WALK;
            } 
            if(command == COMMAND_ATTACK) {
              if(primaryAttackTarget != null && primaryAttackTarget instanceof MovingObjectINC) {
                MovingObjectINC inc = (MovingObjectINC)primaryAttackTarget;
                if(!inc.isDead) {
                  currentPath = new Path2D();
                  currentPath = Game.nm.findPath(this, primaryAttackTarget.x, primaryAttackTarget.y);
                  // The attack re-paths to the target's current position while the target lives.
                  // The new path is kept only if it has more than one node.
                  if(currentPath.path.size() > 1) {
                    command = COMMAND_ATTACK;
                    commandTarget = inc;
                    primaryAttackTarget = inc;
                    updateCommand();
                    gotNewPath();
                    stillOnPath = true;
                  }                  
                }
              }
            }
          } else  {
            Vector2D v2 = currentPath.getCurrent();
            xd = v2.x - x;
            yd = v2.y - y;
          }          
        }
        // A false return makes move stop the object.
        setDirection(xd, yd);        
      }
    }    
    return stillOnPath;
  }
  
  public void updateArmorStats(boolean modifyCurrentValues) {
    //we set maxHitPoints = basic hitPoints + bonus health
    int oldHPRatio = 100;
    int oldEPRatio = 100;
    if(maxHitPoints > 0) {
      oldHPRatio = 100 * hitPoints / maxHitPoints;
    }
    if(maxEnergyPoints > 0) {
      oldEPRatio = 100 * energyPoints / maxEnergyPoints;
    }
    
    maxHitPoints = basicMaxHitPoints;
    maxEnergyPoints = basicMaxEnergyPoints;
    if(modifyCurrentValues) {
      // The current HP and EP keep their percentage when the maximum changes. For example, 50% of
      // a basic 100000 plus armor bonus 20 gives 50000 + 10000 = 60000 of a 120000 maximum.
      // Integer percent truncation can lose up to 1%.
      hitPoints = (basicMaxHitPoints * oldHPRatio) / 100;
      energyPoints = (basicMaxEnergyPoints * oldEPRatio) / 100;
    }
    
    //now check for armor bonus
    for(int e = 0; e < 3; e++) {
      // armor needs at least three entries. Bonuses are in whole points and are stored times 1000.
      if(armor[e] != null) {
        if(modifyCurrentValues) {
          hitPoints += armor[e].healthBonus * 1000 * oldHPRatio / 100;
        }
        maxHitPoints += armor[e].healthBonus * 1000;
        if(modifyCurrentValues) {
          energyPoints += armor[e].energyBonus * 1000 * oldEPRatio / 100;        
        }  
        maxEnergyPoints += armor[e].energyBonus * 1000;
      }      
    }
    if(hitPoints > maxHitPoints) {
      hitPoints = maxHitPoints;
    }
    if(energyPoints > maxEnergyPoints) {
      energyPoints = maxEnergyPoints;
    }
    // Recalculating stats never kills a living object; truncation to 0 is raised to 1.
    if(!isDead) {
      if(hitPoints == 0) {
        hitPoints = 1;
      }
    }
  }
  
  /**-> method called by GameObjectShot to feed the aggro btw the objects*/
  public void refreshCombatMode() {
    // Every hit or heal restarts the combat counter at 4000.
    combatCounter = 4000;
    isInCombat = true;
  }
  
  /**this method is called, if the player walking. according to
   * the walking/stand animation, changes the animFrmY - according to the 
   * direction and the image which is used*/
  public int getFrmY(int directionX, int directionY) {
    // Ties go to the vertical axis. No movement at all gives 0, which is right.
    int frmY = 0;
    //animation: 0 -> right, 1 -> left, 2 -> front, 3 -> back
    if(Math.abs(directionX) > Math.abs(directionY)) {
      if(directionX > 0) {
        frmY = 0;
      } 
      if(directionX < 0) {
        frmY = 1;
      }
    } else {
      if(directionY > 0) {
        frmY = 2;
      } 
      if(directionY < 0) {
        frmY = 3;
      }
    }
    return frmY;
  }
  
  /**this method combines two frame coordinates to one frame number, while checking for overflows*/
  public int getFrame(int frmX, int frmY, int addForInvert, int img) {
    // Packs column and row into one frame number, with 16 columns per row, and clamps both to the
    // image size. For example, frmX 5 on a 4-column image with frmY 1 gives 3 + 16 = 19. The
    // mirrored version adds 512 and gives 531.
    int min = Math.min(frmX, Gfx.getImageProperty(img, 2) - 1);
    return ((min + Math.min(frmY, Gfx.getImageProperty(img, 3) - 1) * 16) + addForInvert);
  }
  
  
  public int getCurrentWeaponRange() {
    int range = 0;
    if(useSlots != null) {
      if(useSlots[activeHand] instanceof InventoryItemWeapon) {
        InventoryItemWeapon weapon = (InventoryItemWeapon)useSlots[activeHand];
        range = (weapon.maxRange * Game.realTilesize) / 10;
      }
    }
    return range;
  }
  
  /**method called by GameObjectShot if there is colliding with GameMovingObject;
   * applies damage, healing or control effects*/
  public void getsDamaged(GameObjectShots gos) {
    
    // Non-aggressive objects ignore all shots, including heals and taze shots.
    if(isAggressive) {
      int projectile = gos.projectile;
      int damageDone = gos.damage;
      //if projectile is from an INC unit, multiply with modifier
      MovingObjectINC enemy;
      if(gos.source instanceof MovingObjectINC) {
        enemy = (MovingObjectINC)gos.source;
        if(gos.target instanceof MovingObjectINC) {
          // Damage ends up in thousandths of a point. For example, damage 10 from a level 2 unit
          // at difficulty 1000 gives 1000 * 10 * 120 / 100 = 12000. INC against INC uses 2000 -
          // difficulty, so it grows as the other shrinks.
          damageDone = (2000 - Game.difficulty) * damageDone * ((enemy.level * 10) + 100) / 100;
        } else {
          damageDone = Game.difficulty * damageDone * ((enemy.level * 10) + 100) / 100;
        }      
      } else if (gos.source instanceof GameObjectPlaceableHelper || gos.source instanceof MovingObjectHero) {
        damageDone = damageDone * (2000 - Game.difficulty);
      } else {
        damageDone *= 1000;
      }      
      // Shots with special power 1 heal sentries instead of tazing them, and this counts as a
      // heal.
      if(gos.specialPower == 2 || (gos.specialPower == 1 && gos.target instanceof GameObjectSentry)){//healing shot
        if(gos.target instanceof MovingGameObject) {
          MovingGameObject mgo = (MovingGameObject)gos.target;
          if(!mgo.isDead) {
            Game.gom.addFXAnimation(new FXHeal(mgo.x, mgo.y + 1, mgo, 0));
            Game.gom.addFXAnimation(new FXHeal(mgo.x - (6 * scale) / 2, mgo.y + 1, mgo, 200));
            Game.gom.addFXAnimation(new FXHeal(mgo.x + (6 * scale) / 2, mgo.y + 1, mgo, 200));
          
            healOverTimeCountdown = 1000;
            // The healed amount per second is the shot's damage value as a percent of maximum HP.
            // With a 1000 countdown, damage 10 and max 100000, this restores 10000, which is 10%.
            healOverTimePerSecond = (gos.damage * mgo.maxHitPoints) / 100;
            Sound.queueSound(17);
            
            if(gos.target instanceof MovingObjectHero && gos.source instanceof MovingObjectHero) {
              Game.ach.add(11, 1);
            }
            
            // Healing draws aggro to the healer from every living aggressive INC unit that already
            // has aggressors.
            for(int i = 0; i < Game.gom.gameObjectsINC.size(); i++) {
              MovingObjectINC enemy2 = (MovingObjectINC)Game.gom.gameObjectsINC.elementAt(i);
              if(!enemy2.isDead && enemy2.isAggressive && enemy2.am.aggressors.size() > 0) {//aggro mechanism attack your enemy, if unit is healed
                enemy2.am.addAggro(gos.source, 1, gos.damage * 1000);
              }
            }
          }
        }
      } else {
        if(gos.specialPower == 1) {//taze-shot
          //increase counter -if big enough take away health points instead and remove
          int rollMax = 0;
          //probability of current-resistance
          int counterRollMax =gos.source.controlResistance;
          if(gos.source instanceof MovingObjectHero) {
            MovingObjectHero h = (MovingObjectHero)gos.source;
            rollMax = 40000;
            rollMax += ((h.implants[0].itemLevel + h.implantsPowerLevel[0]) * 20000);
          }
          if(gos.source instanceof MovingObjectINC) {
            rollMax = 59999;
          }
          
          // The roll only raises controlStateCounter, never lowers it. Each hit then adds delay *
          // 1500 * (resistance / 1000 + 100) / 10000; with delay 50 and resistance 0, that adds
          // 750.
          int roll = Util.random(rollMax - counterRollMax);
          if(roll > controlStateCounter) {
            controlStateCounter = roll;
          }
          controlStateCounter += HG.CURRENT_DELAY * 1500 * (this.controlResistance / 1000 + 100) / 10000;
          isControlledBy = gos.source;
          damageDone = 0; //no damage, the shot only modifies the control-state of the enemy
        }
        
        
        if(gos.target instanceof MovingObjectHero){
          MovingObjectHero h = (MovingObjectHero)gos.target;
          if(h.heroStatus[0]) {
            
            if(damageDone > 0) {
              h.refreshCombatMode();
            }
            // The shield takes 40% of the damage from energy and cuts the damage by 25%, each plus
            // a small level term. For example, damage 12000 at level 2 takes 4800 energy and
            // leaves 9000 damage. If energy is too low, nothing is drained and full damage
            // applies.
            int takeFromEnergy = (damageDone * 40 + h.heroStatusLevel[0] * 5) / 100;
            if(h.energyPoints > takeFromEnergy) {
              h.energyPoints -= takeFromEnergy;
              damageDone -= (damageDone * 25 + h.heroStatusLevel[0] * 10) / 100;
            }
            h.showEnergyDamageTaken = 200;
          }
        }
        
        //if I am being attacked by an enemy, it also will get immediatly aggro to it.
        if(gos.target instanceof MovingObjectINC) {
          MovingObjectINC enemyTarget = (MovingObjectINC)gos.target;
          if(gos.source instanceof MovingObjectINC) {
            enemyTarget.am.addAggro(gos.source, 1, damageDone);
          }
          if(gos.source instanceof GameObjectPlaceableHelper) {
            enemyTarget.am.addAggro(gos.source, 2, damageDone);
          }
          if(gos.source instanceof MovingObjectHero) {
            enemyTarget.am.addAggro(gos.source, 0, damageDone);
          }
          // The kill check uses hitPoints before they are reduced below, so a kill is predicted
          // from this hit alone.
          if(damageDone > 0) {
            enemyTarget.refreshCombatMode();
            
            //check here for achievements
            if(hitPoints <= damageDone && hitPoints > 0) {//kill!
              if(enemyTarget.isAutoTarget) {
                Game.ach.add(2, 1);
                Game.ach.add(3, 1);
                Game.ach.add(4, 1);
                if(gos.source instanceof GameObjectSentry) {
                  Game.ach.add(8, 1);
                }
                if(gos.source instanceof MovingObjectINC) {
                  Game.ach.add(10, 1);
                }
              }
            }
          }
        } 
        hitPoints -= damageDone;
        if(damageDone > 0) {
          showHealthDamageTaken = 200;
          // A stoppable action is set back halfway toward its full time. For example, max 2000
          // with 400 left becomes 1200. Placing is never set back.
          if(usingState > 0 && usingStateStoppable && usingState != USING_STATE_PLACE) {
            currentUsingTime = (currentUsingTime + maxUsingTime) / 2;
          }
          int creationOffsetY = 1;
          //if the shoot is vertical, I must start from top or bottom, depending on the shot source
          int difX = Math.abs(gos.target.x - gos.source.x);
          int difY = gos.target.y - gos.source.y;
          // When the shot travels mostly along +y, the hit effect starts one unit above the object
          // instead of below it.
          if(difY > difX) {
            creationOffsetY = -1;
          }
          
          Game.gom.addFXAnimation(new FXHit(x, y + creationOffsetY, this, 0, 0));
        }
      }
    }
  }
  
  public void stopMovement() {
    isOnPath = false;
    currentPath = null;
    xDir = 0;
    yDir = 0;
  }
  
  public void switchToRegularWeapon() {
    //starting with the active hand, select the first slot that holds a regular weapon
    int currentOffset = activeHand;
    int selectedSlot = -1;
    // Checks the active slot, then the other slot, then the active one again. With activeHand 1
    // the order is 1, 0, 1. Setting e to 2 ends the loop.
    for(int e = 0; e <= 2; e++) {
      int checkingSlot = (currentOffset + e) % 2;
      if(useSlots[checkingSlot] != null) {
        if(useSlots[checkingSlot].isRegularWeapon()) {
          selectedSlot = checkingSlot;
          e = 2;
        }
      }
    }
    if(selectedSlot >= 0) {
      activeHand = selectedSlot;
      hasRegularWeapon = true;
    } else {
      hasRegularWeapon = false;
    }
  }
  
  public void switchToMedicUse() {
    /**will switch the healer to the useSlot holding an item of category 50*/
    for(int e = 0; e < 2; e++) {
      // The last slot holding a category 50 item wins. If there is none, activeHand is left
      // unchanged.
      if(useSlots[e] != null) {
        if(useSlots[e].category == 50) {
          activeHand = e;
        }
      }
    }
  }
  
  /**Important method, called after the gameProcess has send a new path.*/
  public void gotNewPath() {
    // An empty path is dropped. isOnPath is only set when a path has nodes.
    if(currentPath != null) {
      if(currentPath.path.size() > 0) {
        isOnPath = true;
      } else {
        currentPath = null;
      }
    }
  }
  
  public void startUsing(int state, Object o, boolean forFree) {
    usingState = state;
    usingObject = o;
    usingStateStoppable = true;
    
    animFrmX = 0;
    if(o instanceof GameObject) {
      GameObject go = (GameObject)o;
      // Turns to face the target by using the current animImage, with the same row folding as
      // move.
      animFrmY = getFrmY(go.x - x, go.y - y);
      addForInvert = 0;
      if(animFrmY > 0) {
        animFrmY -= 1;
        if(animFrmY == 0) {
          addForInvert = 512;
        }
      }
    }
    
    animFrame = getFrame(animFrmX, animFrmY, addForInvert, animImage);
    
    if(this instanceof MovingObjectHero) {
      MovingObjectHero h = (MovingObjectHero)this;
      // Starting any action clears hero status 1, which also ends its alpha pulse in draw.
      h.heroStatus[1] = false;
    }
    switch(usingState) {
      case USING_STATE_USE:
        if(o instanceof GameObjectInteractive) {        
          GameObjectInteractive goi = (GameObjectInteractive)o;
          if(goi.isLocked) {
            maxUsingTime = 1000;
            if(goi.unlockedByItem != null) {
              //takes longer, if the group carries the unlocking item
              for(int e = 0; e < Game.hcr.groupInventory.items.size(); e++) {
                InventoryItem it = (InventoryItem)Game.hcr.groupInventory.items.elementAt(e);
                if(it.id == goi.unlockedByItem.id) {
                  // Locked objects take 1000, or 2500 if any item in the group inventory matches
                  // the unlocking item's id.
                  maxUsingTime = 2500;
                }
              }
            }
          } else {
            maxUsingTime = 0;
            if(goi.isContainer) {
              maxUsingTime = 1000;
              Sound.queueSound(30);
            }
            if(goi.isTerminal) {
              maxUsingTime = 2000;
            }
            if(goi.isDoor) {
              maxUsingTime = 500;
            }
          }
        }      
        break;
      case USING_STATE_PLACE:
        if(o instanceof GameObjectSentry) {
          maxUsingTime = 1000;
        }
        if(o instanceof GameObjectMine) {
          maxUsingTime = 1000;
        }
        break;
      case USING_STATE_COLLECT:
        if(o instanceof GameObjectSentry) {
          maxUsingTime = 1000;
        }
        if(o instanceof GameObjectMine) {
          maxUsingTime = 1000;
        }
        break;
      case USING_STATE_EQUIP:
        if(Game.hcr.allOutOfCombat) {
          maxUsingTime = 500;//switch to an inventory item like sentry, bomb, or swap weapon,... bandage
        } else {
          maxUsingTime = 2000;//switch to an inventory item like sentry, bomb, or swap weapon,... bandage
        }
        usingStateStoppable = false;
        break;
      case USING_STATE_TALK:
        if(o instanceof MovingObjectINC) {
          // Talking never enters a using state. The dialog opens only when the whole group is out
          // of combat; otherwise a message is shown.
          usingState = this.USING_STATE_NONE;
          maxUsingTime = 0;
          MovingObjectINC inc = (MovingObjectINC)o;
          if(Game.hcr.allOutOfCombat) {
            Game.hcr.startDialogScreen(inc.dialog, inc.x, inc.y);
          } else {
            Game.mm.createNewMessage(0);
            Game.mm.addTxt(Language.get(539), 2);
            Game.mm.finishNewMessage();
          }
        }      
        break;
    }
    //modify maxUsingTime by a hero specific status
    if(this instanceof MovingObjectHero) {
      MovingObjectHero h = (MovingObjectHero)this;
      if(h.heroStatus[4]) {
        // Hero status 4 scales the duration to 80% minus 10% per level. For example, level 2 gives
        // 60%, so 2000 becomes 1200.
        int timeMultiplier = 80 - h.heroStatusLevel[4] * 10;
        maxUsingTime = (maxUsingTime * timeMultiplier) / 100;
      }
    }
    
    if(forFree) {
      maxUsingTime = 0;
    }
    // forFree, a zero duration, or a hero status 4 level of 8 finishes the action immediately
    // within this call.
    currentUsingTime = maxUsingTime;
    if(maxUsingTime == 0) {
      finishUsing();
    }
  }
  
  public void finishUsing() {
    boolean setNewState = true;
    switch(usingState) {
      case USING_STATE_USE:
        if(usingObject instanceof GameObjectInteractive) {
          GameObjectInteractive goi = (GameObjectInteractive)usingObject;
          boolean previouslyLocked = goi.isLocked;
          goi.use(Game.bm, Game.hcr, Game.gom, Game.nm, Game.wsm, true);
          if(previouslyLocked && !goi.isLocked) {//we have unlocked it, so we use it again
            // The unlock is followed at once by a free use of the same object. The now-unlocked
            // object does not come back here. setNewState stays false so this call does not
            // overwrite the state left by the inner call.
            startUsing(USING_STATE_USE, goi, true);
            setNewState = false;
          }
          if(goi.isDoor && !Game.gtm.getGameTrigger(113)) {
            Game.gtm.setGameTrigger(113);
          }
        }
        break;
      case USING_STATE_PLACE:
        //place the helper and consume it from the inventory or the use slots
        if(usingObject != null) {
          GameObjectPlaceableHelper gph = (GameObjectPlaceableHelper)usingObject;
          //push into vector of gameobjects
          Game.gom.addNewGameObject(gph);
          InventoryItemSpecial toConsume = new InventoryItemSpecial(gph.kind, 1);
          // The group inventory is charged first. Only if that fails is the first use slot holding
          // the same id emptied.
          if(!Game.hcr.groupInventory.consumeOneOfItem(toConsume)) {
            for(int e = 0; e < 2; e++) {
              if(useSlots[e] != null) {
                if(useSlots[e].id == toConsume.id) {
                  useSlots[e] = null;
                  e = 2;
                }
              }
            }
          }
          Game.mm.createNewMessage(0);
          Game.mm.addTxt(Language.get(562), 2);
          Game.mm.finishNewMessage();
          Sound.queueSound(34);
        }
        break;
      case USING_STATE_COLLECT:
        //collect helper items from the ground
        boolean addedToUseSlots = false;
        if(usingObject instanceof GameObjectPlaceableHelper) {
          GameObjectPlaceableHelper helper = (GameObjectPlaceableHelper)usingObject;
          InventoryItemSpecial iis = new InventoryItemSpecial(helper.kind, 1);
          //if the owner still has room in the use slots, put it back there, otherwise into the group inventory
          if(helper.owner == this) {
            for(int e = 0; e < 2; e++) {
              if(helper.owner.useSlots[e] == null) {
                MovingObjectHero h = (MovingObjectHero)helper.owner;
                // This casts the owner to MovingObjectHero, so an owner that collects its own
                // helper must be a hero. Slot 1 is only refilled while hero status 4 is active.
                if(e == 0 || (e == 1 && h.heroStatus[4])) {//second slot only with hero status 4
                  helper.owner.useSlots[e] = iis;
                  addedToUseSlots = true;
                  e = 2;
                }
              }
            }
          }
          if(!addedToUseSlots) {
            Game.hcr.groupInventory.addItem(iis);
          }
          // The helper must leave both the helper list and the draw order list, or it would still
          // be drawn.
          Game.gom.gameObjectsPlaceableHelpers.removeElement(helper);
          Game.gom.gameObjectsDraworder.removeElement(helper);
          Game.mm.createNewMessage(0);
          Game.mm.addTxt(Language.get(536), 2);        
          Game.mm.finishNewMessage();
          Sound.queueSound(25);
        }
        break;
    }
    
    if(setNewState) {
      usingState = USING_STATE_NONE;
    }
  }  
  
  public void proceedDyingAnimation() {
    // This is true on exactly one call: the first call where the elapsed time has passed
    // LAST_DYING_FRAME. The counter is only decremented after the check, so elapsed minus one
    // delay is the previous call's value.
    if(isInDyingAnimationCounterMax - isInDyingAnimationCounter > LAST_DYING_FRAME && isInDyingAnimationCounterMax - isInDyingAnimationCounter - HG.CURRENT_DELAY <= LAST_DYING_FRAME) {
      layDownForDraworder();
      
      if(headImage > 0) {
        //check if we have some space = no sentrys, no grounds, no walls - and we can lie freely
        while(!Game.bm.isFree(x, y - yOffset - ((14 * scale) / 2), false, false)) {//take no other living characters
          // The body is moved down in steps of scale until the area above it is free. The draw
          // order is corrected after every step.
          y += ((2 * scale) / 2);
          Game.gom.correctDrawOrder(this, false);
        }
      }
    }
    
    isInDyingAnimationCounter -= HG.CURRENT_DELAY;
  }
  
  public void layDownForDraworder() {
    // The corpse is sorted as if it were one tile higher up, so standing objects are drawn over
    // it.
    draworderYOffset = -Game.realTilesize;
    Game.gom.correctDrawOrder(this, true);
  }
  
  public void standUpForDraworder() {
    draworderYOffset = 0;
    Game.gom.correctDrawOrder(this, false);
  }
  
  /**creates the death effects (explosion or blood) once*/
  public void triggerDeathFX() {
    // Effects fire once, because deathFX is cleared afterwards.
    if(deathFX > 0) {
      switch(deathFX) {
        case FX_ROBOT_EXPLOSION:
        case FX_CAMERA_EXPLOSION:
          Game.gom.addFXAnimation(new FXRobotExplosion(x, y + 1));
          Sound.queueSound(16);
          
          for(int i = 0; i < 5; i++){
            // Five explosions spread outward by half a tile each, starting 200 apart.
            Game.gom.addFXAnimation(new FXExplosion(x, y, ((Game.realTilesize / 2) * i), i * 200 + 200, (i == 0), 500));
          }
          break;
        case FX_BLOOD_FOUNTAIN:
          // Twelve hits alternate between y + 1 and y - 1, starting 25 apart.
          for(int i = 0; i < 12; i++) {
            Game.gom.addFXAnimation(new FXHit(x, y + 1 - ((i % 2) * 2), this, i * 25 + 50, i + 2));    
          }
          break;
      }
      deathFX = 0;
    }    
  }
  
  public int getShadow() {
    int shadow = 299;
    // Sentries use a separate shadow image.
    if(this instanceof GameObjectSentry) {
      shadow = 300;
    }
    return shadow;
  }
  
  /**
   * The field order here must match load exactly. Subclass data goes last through saveSpecific.
   */
  public void save(DataOutputStream out) {
    try{
      out.writeInt(x);
      out.writeInt(y);
      out.writeInt(z);
      out.writeInt(xDir);
      out.writeInt(yDir);
      if(isOnPath) {
        out.writeByte(1);
      } else {
        out.writeByte(0);
      }
      if(currentPath != null) {
        out.writeByte(1);
        currentPath.save(out);
      } else {
        out.writeByte(0);
      }
      out.writeInt(hitPoints);
      out.writeInt(energyPoints);    
      saveSpecific(out);
    } catch(Throwable e) {
      HG.handleError(e, "write MovingGameObject");
    }    
  }
  
  /**
   * Only whole units are restored; subX, subY, subZ and zDir keep their current values. On an
   * error, fields read so far stay changed.
   */
  public void load(DataInputStream in) {
    try{
      x = in.readInt();
      y = in.readInt();
      z = in.readInt();
      xDir = in.readInt();
      yDir = in.readInt();
      byte hasPath = in.readByte();
      if(hasPath == 1) {
        isOnPath = true;
      } else {
        isOnPath = false;
      }
      hasPath = in.readByte();
      if(hasPath == 1) {
        currentPath = new Path2D();
        currentPath.load(in);
      } else {
        currentPath = null;
      }
      hitPoints = in.readInt();
      energyPoints = in.readInt();    
      loadSpecific(in);
    } catch(Throwable e) {
      HG.handleError(e, "write MovingGameObject");
    }
  }
  
  /**
   * Hook for subclasses; the default writes nothing.
   */
  public void saveSpecific(DataOutputStream out) {
  }
  
  public void loadSpecific(DataInputStream in) {    
  }
  
  @Override
  public void draw(Graphics g, int cameraX, int cameraY, int hudOffsetX, int hudOffsetY) {
    int alphaValue = 255;
      
    // This undoes the row folding done when animFrmY was set: animFrmY + additionalFrameY gives 0
    // right, 1 left, 2 front, 3 back again. That index selects rows in drawOrderParts and in the
    // offset tables.
    int additionalFrameY = 0;
    if(addForInvert > 0){
      additionalFrameY = 1;
    }
    if(animFrmY > 0) {
      additionalFrameY = 1;
    }
    
    drawExtraInformation(g, cameraX, cameraY, hudOffsetX, hudOffsetY);  
    
    //pulse the alpha value of the hero while hero status 1 is active
    if(this instanceof MovingObjectHero) {
      MovingObjectHero moh = (MovingObjectHero)this;
      if(moh.heroStatus[1]) {
        // The alpha swings around 96 by the cosine term scaled by 32 / 65536.
        alphaValue = Util.cosLook((Game.gameTime / 3) % 512) * 32 / 65536;
        alphaValue += 96;
      
        g.setAlpha(alphaValue);
      }
    }
    if(!isDead){//not dead - then paint normal picture
      for(int e = 0; e < 4; e++) {
        // For the back direction, the body is drawn last so it covers the weapon and head.
        int part = drawOrderParts[animFrmY + additionalFrameY][e];
        switch(part) {
          case DRAWING_PART_SHADOW:
            int drawX = x - cameraX + hudOffsetX;
            int drawY = y - cameraY + hudOffsetY;
          
            Gfx.drawImage(g, drawX, yOffset + drawY, getShadow(), 0, Graphics.BOTTOM | Graphics.HCENTER);
            break;
          case DRAWING_PART_BODY:
            //we do not want to calculate for shadow
            drawX = x - cameraX + hudOffsetX;
            drawY = y - cameraY - z + hudOffsetY;
            Gfx.drawImage(g, drawX, yOffset + drawY, animImage, getFrame(animFrmX, animFrmY, addForInvert, animImage), Graphics.BOTTOM | Graphics.HCENTER);
            break;
          case DRAWING_PART_WEAPON:
          
            int baseImage = -1;
            int imageCategory = -1;
            int imageGroup = -1;
          
            InventoryItem current = useSlots[activeHand];
            if(current instanceof InventoryItemWeapon) {
              InventoryItemWeapon weapon = (InventoryItemWeapon)current;
              switch(weapon.imageCategory) {
                case 0:
                  // Base images per category are 0, 12 and 27. Each image group adds three images:
                  // side, front and back. Left is the side image mirrored by adding 512.
                  baseImage = 0;
                  break;
                case 1:
                  baseImage = 12;
                  break;
                case 2:
                  baseImage = 27;
                  break;
              }
              
              imageCategory = weapon.imageCategory;
              imageGroup = weapon.imageGroup;
              
              if(imageGroup >= 0) {//each image group has three images, one per direction
                baseImage += (imageGroup * 3);
                //non-aggressive objects are drawn with the unarmed image
                if(!isAggressive) {
                  if(baseImage >= 0) {
                    imageCategory = 2;
                    imageGroup = 0;
                    baseImage = 27;
                  }
                }
              } else {
                baseImage = -1;
              }
            }

            // An empty slot or a special item draws the unarmed image. Any other non-weapon item
            // draws no weapon.
            if(current == null || current instanceof InventoryItemSpecial) {//non-valid weapon
              imageCategory = 2;
              imageGroup = 0;
              baseImage = 27;
            }
            
            if(baseImage >= 0) {//dont draw, if there is no image
              int frmX = 0;
              int invValue = 0;            
              
              //we know in which direction we are watching, so...
              switch(animFrmY + additionalFrameY) {
                case 0:
                  break;
                case 1:
                  invValue = 512;
                  break;
                case 2:
                  baseImage += 1;
                  break;
                case 3:
                  baseImage += 2;
                  break;
              }
              
              // Offsets are in quarter-scale units. For example, 12 at scale 2 becomes 6.
              int partOffsetX = weaponImageOffset[imageCategory] [imageGroup] [(animFrmY + additionalFrameY) * 2] * scale / 4;
              int partOffsetY = weaponImageOffset[imageCategory] [imageGroup] [(animFrmY + additionalFrameY) * 2 + 1] * scale / 4;
              // The walking bob applies only out of combat, on the ground and with a walk image.
              // The walking tables hold four frames, so animFrmX must stay below 4.
              if(!isInCombat && flightHeight == 0 && animImage != standImage && animImage != standImageAnim) {
                //while walking out of combat, the weapon moves with the walking frames
                partOffsetX += weaponOffsetsForWalking[animFrmY + additionalFrameY] [animFrmX * 2] * scale / 4;
                partOffsetY += weaponOffsetsForWalking[animFrmY + additionalFrameY] [animFrmX * 2 + 1] * scale / 4;
              }
            
              //weapon recoil while shooting
              if(isInShootingAnimation) {
                // Recoil runs from frame 1 to the last frame over the attack time.
                frmX = (isInShootingAnimationCounterMax - isInShootingAnimationCounter) * (Gfx.getImageProperty(baseImage, 2) - 1) / isInShootingAnimationCounterMax + 1;
              }
            
              int frm = Math.min(Gfx.getImageProperty(baseImage, 2) - 1, frmX) + 0 + invValue;
              Gfx.drawImage(g, x - cameraX - (Gfx.getImageWidth(animImage) / 2) + partOffsetX + hudOffsetX, y - cameraY - z + hudOffsetY + yOffset - Gfx.getImageHeight(animImage) + partOffsetY, baseImage, frm, Graphics.TOP | Graphics.LEFT);
            }
            break;
          case DRAWING_PART_HEAD:
          
            int partOffsetX2, partOffsetY2;
            if(isInShootingAnimation) {
              //get the current weapon related to the active hand
              InventoryItem weapon2 = useSlots[activeHand];
              int imageCategory2 = 2;
              if(weapon2 instanceof InventoryItemWeapon) {
                InventoryItemWeapon weapon3 = (InventoryItemWeapon)weapon2;
                imageCategory2 = weapon3.imageCategory;
              }
              partOffsetX2 = headOffsetsForAttack[imageCategory2] [(animFrmY + additionalFrameY) * 2];
              partOffsetY2 = headOffsetsForAttack[imageCategory2] [(animFrmY + additionalFrameY) * 2 + 1];
            } else {
              // The walking tables hold four frames, so animFrmX must stay below 4 here too.
              partOffsetX2 = headOffsetsForWalking[animFrmY + additionalFrameY] [animFrmX * 2];
              partOffsetY2 = headOffsetsForWalking[animFrmY + additionalFrameY] [animFrmX * 2 + 1];
            }
            drawX = x - cameraX + (4 * scale) / 2 - (Gfx.getImageWidth(animImage) / 2) + ((scale * partOffsetX2) / 4) + hudOffsetX;
            drawY = y - cameraY - z + hudOffsetY + yOffset - (4 * scale) / 2 - Gfx.getImageHeight(animImage);//just above the player
            Gfx.drawImage(g, drawX, ((scale * partOffsetY2) / 4) + drawY, headImage, animFrmY * 16 + addForInvert, Graphics.TOP | Graphics.LEFT);
            break;
        }      
      }
    }    
    if(isDead) {
      int frm = 0;
      // The death frame is 0 up to 200 elapsed, 1 up to 700, and 2 after that, clamped to the
      // frames of deathImage.
      int ellapsedTime = isInDyingAnimationCounterMax - isInDyingAnimationCounter;
      if(ellapsedTime > 200 && ellapsedTime <= 700) {
        frm = 1;
      }
      if(ellapsedTime > 700) {
        frm = 2;
        if(this instanceof MovingObjectINC) {
          // INC corpses with no loot fade out over the last 512 of the counter. For example, 510
          // left gives an alpha of 255.
          if(isInDyingAnimationCounter < 512 && inventory.items.size() == 0) {
            alphaValue = isInDyingAnimationCounter / 2;
            g.setAlpha(alphaValue);
          }
        }
      }
      frm = Math.min(frm, Gfx.getImageProperty(deathImage, 2) - 1);
      // The shadow rises by scale for each death frame; 299 is the same image getShadow returns
      // for non-sentries.
      Gfx.drawImage(g, x - cameraX + hudOffsetX, y - cameraY - z + hudOffsetY + yOffset - frm * 2 * scale / 2, 299, 0, Graphics.BOTTOM | Graphics.HCENTER);
      Gfx.drawImage(g, x - cameraX + hudOffsetX, y - cameraY - z + hudOffsetY + yOffset, deathImage, frm, Graphics.BOTTOM | Graphics.HCENTER);
      
      if(headImage > 0) {
        if(frm < 2) {
          Gfx.drawImage(g, x - cameraX + (4 * scale) / 2 - (Gfx.getImageWidth(animImage) / 2) + hudOffsetX, y - cameraY - z + hudOffsetY + yOffset - Gfx.getImageHeight(animImage) + (frm - 1) * 4 * scale / 2, headImage + 1, 0, Graphics.TOP | Graphics.LEFT);
        } else {
          Gfx.drawImage(g, x - cameraX + (4 * scale) / 2 - (Gfx.getImageWidth(animImage) / 2) + hudOffsetX, y - cameraY - z + hudOffsetY + yOffset - Gfx.getImageHeight(animImage) + ((6 * scale) / 2), headImage + 1, 1, Graphics.TOP | Graphics.LEFT);
        }
      }
    }    
    // Restores the alpha only if one of the branches above changed it.
    if(alphaValue != 255) {
      g.setAlpha(255);
    }
  }  
}
