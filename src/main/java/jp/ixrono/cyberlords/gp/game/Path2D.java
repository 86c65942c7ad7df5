package jp.ixrono.cyberlords.gp.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.HG;

/**
 * Represents a 2D-coordinate path that can be followed by a game object.
 */
public class Path2D
{
	Vector path=new Vector();
	int currentPosition=0;
	/**
	 * This is the index of the last point, -1 while the path is empty. Each add keeps it equal to
	 * path.size()-1.
	 */
	int lastPosition=-1;	
	boolean lastPositionReached=false;
	
	/**
	 * Adds a new point to the path.
	 */
	public void add(Vector2D pos)
	{
		path.addElement(pos);
		lastPosition++;
	}

	/**
	 * Adds a new point to the path.
	 */
	public void add(int x,int y)
	{
		Vector2D pos=new Vector2D(x,y);
		path.addElement(pos);
		lastPosition++;
	}

	/**
	 * @return the current position on the way.
	 */
	public Vector2D getCurrent()
	{
		// The index is clamped to the last point. On an empty path the index is -1, so elementAt
		// fails.
		return (Vector2D)path.elementAt(Math.min(currentPosition,lastPosition));
	}

	/**
	 * @return the next position on the way.
	 */
	public Vector2D getNext()
	{
		// At the end of the path this returns the last point again instead of running past it.
		return (Vector2D)path.elementAt(Math.min(currentPosition+1,lastPosition));
	}

	/**
	 * Makes the next position the current position. Do this when the current position has been reached.
	 */
	public void moveCurrent()
	{
		// The index never moves past the last point. Only the flag changes, so "reached" is
		// reported on the first call after arriving at the last point.
		if(currentPosition==lastPosition)
		{
			lastPositionReached=true;
		}
		else
		{
			if(currentPosition<lastPosition)
				currentPosition++;
		}
	}

	/**
	 * @return true if the last position of the path has been reached, false if not.
	 */
	public boolean isLastPositionReached()
	{
		boolean lastPositionReached=this.lastPositionReached;
		// An empty path always counts as finished.
		lastPositionReached|=lastPosition==-1;
		return lastPositionReached;
	}	

	/**
	 * Lets the path point to its first position again.
	 */
	public void resetPath()
	{
		currentPosition=0;
		lastPositionReached=false;
	}

	/**
	 * Copies all coordinates of a given path into this path.
	 */
	public void createDuplicate(Path2D p)
	{
		// Each point is copied into a new Vector2D, so the two paths share no point objects. The
		// points are appended after any points this path already has.
		for(int e=0;e<p.path.size();e++)
		{
			Vector2D v=(Vector2D)p.path.elementAt(e);
			add(new Vector2D(v.x,v.y));
		}
	}

	/**
	 *	Calculates the length of this path in map units.
	 */
	public int getLength()
	{
		int length=0;
		
		// This sums the navigation costs between consecutive points, so fewer than two points give
		// 0.
		for(int e=0;e<path.size()-1;e++)
		{
			Vector2D vStart=(Vector2D)path.elementAt(e);
			Vector2D vEnd=(Vector2D)path.elementAt(e+1);
			length+=Game.nm.getCosts(vStart.x,vStart.y,vEnd.x,vEnd.y);
		}
		
		return length;
	}

	/**
	 * Writes this path to a stream out.
	 */
	public void save(DataOutputStream out)
	{
		try
		{
			// The stream layout is current index, last index, one reached byte (1 or 0), then
			// lastPosition+1 pairs of x and y. load reads it in the same order.
			out.writeInt(currentPosition);			
			out.writeInt(lastPosition);			
			if(lastPositionReached)
			{
				out.writeByte(1);
			}
			else
			{
				out.writeByte(0);
			}
			for(int e=0;e<=lastPosition;e++)
			{
				Vector2D v=(Vector2D)path.elementAt(e);
				out.writeInt(v.x);		
				out.writeInt(v.y);
			}				
		}
		catch(Throwable e)
		{
			   HG.handleError(e,"write MovingGameObject");		
		}
	}	

	/**
	 * Loads this path from a stream in.
	 */
	public void load(DataInputStream in)
	{
		try
		{
			currentPosition=in.readInt();			
			int l=in.readInt();	
			
			byte posReached=in.readByte();
			if(posReached==1)
			{
				lastPositionReached=true;
			}
			else
			{
				lastPositionReached=false;
			}
			
			// This reads l+1 points. add() raises lastPosition once per point, so it ends at l
			// only when the path was empty before loading.
			for(int e=0;e<=l;e++)
			{
				int x=in.readInt();
				int y=in.readInt();
				add(x,y);
			}
		}
		catch(Throwable e)
		{
			   HG.handleError(e,"write MovingGameObject");		
		}		
	}		
}
