/*
 * Shared base for mines and sentries that holds the design row index, the owner and the group. On
 * save it writes the owner as a hero id, or -1 when the owner is not a hero, and on load it looks
 * for that id among the active heroes.
 */
package jp.ixrono.cyberlords.gp.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import jp.ixrono.cyberlords.gp.HG;

/**
 * Base game object for all objects which can be placed by a character, like mines and sentries
 */
public class GameObjectPlaceableHelper extends MovingGameObject
{
	public int ref;
	public MovingGameObject owner;
	public int group;
	public static final byte GROUP_MINE = 1;
	public static final byte GROUP_SENTRY = 2;
	
	@Override
	public void saveSpecific(DataOutputStream os)
	{
		try
		{
			// Only hero owners are saved; any other owner, including null, is written as -1.
			if (owner instanceof MovingObjectHero)
			{
				MovingObjectHero hero = (MovingObjectHero)owner;
				os.writeInt(hero.id);
			}
			else
			{
				os.writeInt(-1);
			}
			
		}
		catch (Throwable e)
		{
			HG.handleError(e, "write MovingGameObject");
		}
	}

	@Override
	public void loadSpecific(DataInputStream is)
	{
		try{
			int ownerID = is.readInt();
			owner = null;
			// The owner stays null for -1 or for an id that no active hero has; there is no break,
			// so the last matching hero wins.
			if (ownerID >= 0)
			{
				for (int i = 0; i < Game.hcr.numberOfHeroes; i++)
				{
					if (Game.hcr.activeHeroes[i].id == ownerID)
					{
						owner = Game.hcr.activeHeroes[i];
					}
				}
			}
		}
		catch (Throwable e)
		{
			HG.handleError(e, "write MovingGameObject");
		}
	}

}
