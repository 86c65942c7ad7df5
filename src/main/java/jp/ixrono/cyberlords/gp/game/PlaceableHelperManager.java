/*
 * Runs the player's placed sentries and mines each frame and lets the selector pick the one
 * nearest a point. updateSelectorOption scans gom.gameObjectsPlaceableHelpers for the closest
 * matching helper, flags it canBeSelected and stores its index and squared distance in the two
 * public fields. moveAll walks the same list: a helper out of hit points is marked dead, plays a
 * dying countdown and is then removed; mines explode as they die; sentries fire through
 * Game.pm.createNewShot.
 */
package jp.ixrono.cyberlords.gp.game;

import jp.ixrono.cyberlords.gp.HG;

public class PlaceableHelperManager {
	/**
	 * Index of the helper picked by the last updateSelectorOption call, or -1 if none was in
	 * range; the next field holds its squared distance, 99999 when none.
	 */
	public int currentHelperSelectable;
	public int currentHelperSelectableRange;
	
	public GameObjectManager gom;
	
	
	public PlaceableHelperManager(GameObjectManager gom) {
		this.gom = gom;
	}
	
	/**
	 * Marks the placeable helper nearest to the given position as selectable
	 * and returns the selector option to use.
	 */
	public int updateSelectorOption(int oldSelectorOption, int x, int y, int subclass, boolean wideRange){
		int newSelectorOption = oldSelectorOption;
		// Search radius, squared below so no square root is needed; with Game.scale 10 it is 60,
		// compared as 3600.
		int maxDist=Game.scale*12/2;
		int currentDist=0;
		
		// Wide range shifts the probe point by a third of the radius along y and later weights
		// vertical distance by two thirds.
		if (wideRange){
			y+=maxDist/3;
		}
		
		currentHelperSelectable=-1;
		currentHelperSelectableRange=99999;
		maxDist*=maxDist;			
		for(int e=0;e<gom.gameObjectsPlaceableHelpers.size();e++)
		{
			GameObjectPlaceableHelper goph=(GameObjectPlaceableHelper)gom.gameObjectsPlaceableHelpers.elementAt(e);
			// Subclass 10 accepts every helper, 11 only sentries and 12 only mines; each match is
			// cleared first so only the nearest stays flagged.
			if(goph!=null && (subclass==10 || 
							   (subclass==11 && goph instanceof GameObjectSentry) || 
							   (subclass==12 && goph instanceof GameObjectMine)))
			{
				goph.canBeSelected=false;
				if (!wideRange){				
					// Measured to y minus yOffset; with dx 30 and dy 30 this gives 1800, or 1500
					// in wide range, both inside 3600.
					currentDist=(goph.x-x)*(goph.x-x)+(goph.y-goph.yOffset-y)*(goph.y-goph.yOffset-y);
				}
				if (wideRange){				
					currentDist=(goph.x-x)*(goph.x-x)+(goph.y-goph.yOffset-y)*(goph.y-goph.yOffset-y)*2/3;
				}
				if(currentDist<maxDist)
				{
					maxDist=currentDist;
					currentHelperSelectable=e;
					currentHelperSelectableRange=maxDist;
				}
			}
		}
		
		if(currentHelperSelectable>=0)
		{
			((GameObjectPlaceableHelper)gom.gameObjectsPlaceableHelpers.elementAt(currentHelperSelectable)).canBeSelected=true;
			// Option 8 only when a helper was found; otherwise the caller's option passes through.
			newSelectorOption=8;
		}
		
		return newSelectorOption;
	}
	
	/**
	 * Updates all placeable helpers: dying, movement, sentry shooting and mine triggering.
	 * Dead helpers are removed.
	 */
	public void moveAll() {
		for(int e=0;e<gom.gameObjectsPlaceableHelpers.size();e++)
		{
			GameObjectPlaceableHelper gph=(GameObjectPlaceableHelper)gom.gameObjectsPlaceableHelpers.elementAt(e);
			// First frame at zero hit points starts a 1000 countdown; a dying mine shoots itself
			// with distance 1 and flags 6, which moveShots' area damage reads as both enemy kinds,
			// and counts achievement 7.
			if(!(gph.hitPoints>0)&&!gph.isDead) {
				gph.isDead=true;
				gph.isInDyingAnimation=true;
				gph.isInDyingAnimationCounter=1000;
				gph.isInDyingAnimationCounterMax=1000;
				if(gph instanceof GameObjectMine){
					Game.pm.createNewShot(gph.x,gph.y,0,gph,gph,1,6);//mine explodes
					Game.ach.add(7,1);
				}
			} else {					
				if(gph.isInDyingAnimation) {
					// Once the countdown ends, a later frame reaches the removal branch.
					gph.isInDyingAnimationCounter-=HG.CURRENT_DELAY;
					if(gph.isInDyingAnimationCounter<=0) {
						gph.isInDyingAnimation=false;
						gph.isInDyingAnimationCounter=0;
					}
				} else {									
					if(!gph.isDead){
						gom.correctDrawOrder(gph,gph.move());
						
						if (gph.isAggressive){
							gph.controlStateCounter-=HG.CURRENT_DELAY;
							if(gph instanceof GameObjectSentry){
								if(gph.useSlots[gph.activeHand] instanceof InventoryItemWeapon) {//do weapon stuff
									InventoryItemWeapon weapon=(InventoryItemWeapon)gph.useSlots[gph.activeHand];
									weapon.shootTime-=HG.CURRENT_DELAY;
									weapon.reloadTime-=HG.CURRENT_DELAY;
									if(weapon.shootTime<=0&&weapon.reloadTime<=0){
										weapon.shootTime=0;
										weapon.reloadTime=0;
										boolean doAttack=true;
										
										if(doAttack) {
											// Range is maxRange in tenths of a tile, e.g. 50 with
											// a 32 tile gives 160; the nearest living, aggressive,
											// auto-target enemy with a connection wins.
											int bestDist=weapon.maxRange*Game.realTilesize/10;
											MovingGameObject selectedTarget=null;
											for (int i=0; i<gom.gameObjectsINC.size(); i++) {
												MovingObjectINC ec = (MovingObjectINC)gom.gameObjectsINC.elementAt(i);
												if(ec!=null && !ec.isDead && ec.isAggressive && ec.isAutoTarget) {
													int dist=Game.nm.getCosts(gph.x,gph.y,ec.x,ec.y);
													if(dist<bestDist){
														if(Game.nm.hasConnection(gph.x,gph.y,ec.x,ec.y,true)){
															selectedTarget=ec;
															bestDist=dist;
														}
													}
												}									
											}									
											if(selectedTarget!=null) {
												if(Game.pm.createNewShot(gph.x,gph.y,0,gph,selectedTarget,bestDist,6)) {
													//do nothing
												}
											}
										}
									}
								}
							}
							 
							if(gph instanceof GameObjectMine){
								boolean explodes=false;
								GameObjectMine m=(GameObjectMine)gph;
								for (int i=0; i<gom.gameObjectsINC.size(); i++) {
									MovingObjectINC ec = (MovingObjectINC)gom.gameObjectsINC.elementAt(i);
									if(ec!=null && !ec.isDead && ec.isAggressive) {
										int dist=Game.nm.getCosts(gph.x,gph.y,ec.x,ec.y);
										// Setting hit points to -1 makes the next moveAll call run
										// the death branch, so the mine explodes then.
										if(dist<m.triggerArea*Game.realTilesize/10){
											if(Game.nm.hasConnection(gph.x,gph.y,ec.x,ec.y,true)){
												explodes=true;//mine explodes
											}
										}
									}									
								}
								if(explodes) {
									gph.hitPoints=-1;
								}
							}						
						}
					} else { //is dead
						gom.gameObjectsPlaceableHelpers.removeElement(gph);
						gom.gameObjectsDraworder.removeElement(gph);	
						// Step back so the element shifted into slot e is not skipped.
						e--;			
					}
				}
			}	
		}	
	}
}
