/*
 * Lists the achievements from Game.ach with the achieved ones first, each group keeping array
 * order. Only the attribute constructors build this list and attach it through an
 * AchievementListAdapter.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;

import jp.ixrono.cyberlords.gp.R;
import jp.ixrono.cyberlords.gp.game.AchievementItem;
import jp.ixrono.cyberlords.gp.game.Game;

public class AchievementListView extends ListView {

	AchievementListAdapter adapter;
	
	/**
	 * This constructor builds no list and attaches no adapter.
	 */
	public AchievementListView(Context context) {
		super(context);
	}

	public AchievementListView(Context context, AttributeSet attrs) 
	{
	    this(context, attrs, 0);
	}

	public AchievementListView(Context context, AttributeSet attrs, int defStyle) 
	{
	    super(context, attrs, defStyle);		
	    
	    //init the list
	    ArrayList<AchievementItem> listItems = new ArrayList<AchievementItem>();
	    
        // Fixed count, so Game.ach.achievements must hold at least 19 entries.
        int numberOfAchievements = 19;
	    
	    for (int e = 0; e<numberOfAchievements;e++)	    
	    {
	    	if (Game.ach.achievements[e].isAchieved)
	    	{
	    		listItems.add(Game.ach.achievements[e]);
	    	}
	    }
	    
	    // A second pass appends the unachieved entries after all achieved ones.
	    for (int e = 0; e<numberOfAchievements;e++)	    
	    {
	    	if (Game.ach.achievements[e].isAchieved == false)
	    	{
	    		listItems.add(Game.ach.achievements[e]);
	    	}
	    }
	    
	    adapter = new AchievementListAdapter(context, R.layout.achievementlist_item, listItems);
	    setAdapter(adapter);
	}	

}
