/*
 * Holds one quest built from a design record and tests whether it is done. The record's first six
 * entries give id, name, description, event, experience and achievement points; from index 6 come
 * condition codes, each followed by its arguments, and all must hold. When they do, or the quest
 * is already marked solved, checkForSolve grants experience and achievements and runs the matching
 * event.
 */
package jp.ixrono.cyberlords.gp.game;

/**
 * Represents a quest in the game that the player can solve to gain experience points.
 */
public class QuestItem
{
	public int[] source;
	public int id;
	public int name;
	public int description;
	public int eventID;
	public int xp;
	public int achievementPoints;
	/**
	 * Kill-count baseline for code 12; -1 means it is taken from the current count at the first
	 * check.
	 */
	public int value;

	public boolean hasBeenSolved;

	/**
	 * Creates a new quest.
	 */
	public QuestItem(int[] source,int value)
	{
		this.source=source;
		
		id=source[0];
		name=source[1];
		description=source[2];
		eventID=source[3];
		xp=source[4];		
		achievementPoints=source[5];
		this.value=value;
		this.hasBeenSolved=false;
	}

	/**
	 * Checks if the quest has been solved. If so, experience and achievements are granted and the quest's event is run.
	 */
	public boolean checkForSolve()
	{
		boolean defaultResult=false;
		boolean isSolved=true;
		int pos=6;
		
		// Codes 0 and 13 take one entry, 1, 4, 7 and 10 two, and 2, 3, 5, 6, 11 and 12 three; a
		// failing check clears isSolved while the scan goes on.
		while(pos<source.length)
		{
			switch(source[pos])
			{
				case 0:
					pos++;
					break;
				case 1:
					if(!Game.gtm.getGameTrigger(source[pos+1]))
						isSolved=false;
					pos+=2;
					break;
				case 2:
					InventoryItemQuest i=new InventoryItemQuest(source[pos+1],source[pos+2]);
					if(!Game.hcr.groupInventory.hasItem(i))
						isSolved=false;
					pos+=3;
					break;
				case 3:
					InventoryItemAmmo in=new InventoryItemAmmo(source[pos+1],source[pos+2]);
					if(!Game.hcr.groupInventory.hasItem(in))
						isSolved=false;		
					pos+=3;
					break;
				case 4:
					InventoryItemArmor install=new InventoryItemArmor(source[pos+1]);			
					if(!Game.hcr.groupInventory.hasItem(install))
						isSolved=false;
					pos+=2;
					break;			
				case 5:
					InventoryItemWeapon in2=new InventoryItemWeapon(source[pos+1],source[pos+2]);			
					if(!Game.hcr.groupInventory.hasItem(in2))
						isSolved=false;
					pos+=3;
					break;				
				case 6:
					InventoryItemSpecial in3=new InventoryItemSpecial(source[pos+1],source[pos+2]);			
					if(!Game.hcr.groupInventory.hasItem(in3))
						isSolved=false;
					pos+=3;
					break;				
				case 7:
					if(Game.hcr.groupInventory.totalCash<source[pos+1])
						isSolved=false;	
					pos+=2;				
					break;				
				case 10:
					InventoryItemImplants in4=new InventoryItemImplants(source[pos+1]);			
					if(!Game.hcr.groupKnowledge.hasItem(in4))
						isSolved=false;
					pos+=2;					
					break;
				case 11:
					if(!Game.wsm.getINCStatus(source[pos+1],source[pos+2],1))
						isSolved=false;
					pos+=3;					
					break;
				case 12:
					if(value==-1){
						value=Game.kcm.getNumberOfKills(source[pos+1]);
					}
					// Needs source[pos+2] kills beyond the baseline, e.g. baseline 5 and 3
					// required means 8 kills.
					if(Game.kcm.getNumberOfKills(source[pos+1])<(value+source[pos+2]))
						isSolved=false;
					pos+=3;					
					break;
				case 13:
					// Code 13 keeps the quest unsolved.
					isSolved=false;
					pos++;
					break;
				default:
					break;
			}
		}
		
		// Rewards are granted on every call that finds the quest solved; this method never sets
		// hasBeenSolved.
		if(isSolved||hasBeenSolved)
		{
			if(xp>0)
				Game.hcr.gainXP(xp,this);

			if(id==11)
				Game.ach.add(5,1);
			if(id==32)
				Game.ach.add(6,1);
			
			
			if(eventID!=-1)
			{
				// Each event whose first entry equals eventID runs, placed at the first active
				// hero's position.
				for(int e=0;e<GameDesignEvents.events.length;e++)
				{
					if(GameDesignEvents.events[e][0]==eventID)
					{
						EventQueue eq=new EventQueue(GameDesignEvents.events[e],1,Game.hcr.activeHeroes[0].x,Game.hcr.activeHeroes[0].y,false);
						eq.run();						
					}					
				}
			}
		}		
		
		return isSolved||hasBeenSolved?true:defaultResult;		
	}	
}
