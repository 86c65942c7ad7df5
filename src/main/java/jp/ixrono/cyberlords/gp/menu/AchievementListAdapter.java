/*
 * Binds each AchievementItem to a row: getView reuses or inflates the row, then fills a title, a
 * progress line and an icon from string and drawable resources picked by the item's kind. The same
 * list is kept in items and also passed to the base adapter, and rows are read from it by
 * position.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ixrono.cyberlords.gp.R;
import jp.ixrono.cyberlords.gp.game.AchievementItem;
import jp.ixrono.cyberlords.gp.util.Language;

/**
 * Adapter that shows achievements in a list.
 */
public class AchievementListAdapter extends ArrayAdapter<AchievementItem> 
{

ArrayList<AchievementItem> items;
Context context;

    public AchievementListAdapter(Context context, int textViewResourceId, ArrayList<AchievementItem> items) 
    {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // Reuses the recycled row when the list provides one; otherwise inflates a fresh row with
        // no parent.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.achievementlist_item, null);
        }
        AchievementItem ai = items.get(position);
        if (ai != null) {
            TextView tt = (TextView)v.findViewById(R.id.achievementitem_toptext);
            TextView bt = (TextView)v.findViewById(R.id.achievementitem_bottomtext);
            ImageView iv = (ImageView)v.findViewById(R.id.achievementitem_image);
            if (tt != null) {
            	// Opaque light grey title; the progress line below uses a slightly darker grey.
            	tt.setTextColor(0xFFE0E0E0);
            	if (ai.isAchieved) {
            		// The title id is offset by kind from ac_t_0, so kind 3 reads the string three
            		// ids past it; achieved items also append their score in parentheses.
            		tt.setText(Language.removeSpecialChars((String)context.getResources().getText(R.string.ac_t_0+ai.kind))+" ("+ai.score+")");
            	}
            	else {
            		tt.setText(Language.removeSpecialChars((String)context.getResources().getText(R.string.ac_t_0+ai.kind)));
            	}
            }
            if (bt != null)  {
            	bt.setTextColor(0xFFC0C0C0);
            	// The shown amount is capped at the maximum, so an amount of 12 against a maximum
            	// of 10 reads "10/10".
            	bt.setText(Language.removeSpecialChars((String)context.getResources().getText(R.string.ac_1_0+ai.kind))+": "+Math.min(ai.getAmmount(), ai.getMaxAmmount())+"/"+ai.getMaxAmmount());
            }
            if (iv != null) 	{
            	if (ai.isAchieved) {
            		// Achieved items show the icon kind steps past ach_01, while every unachieved
            		// item shares ach_00.
            		iv.setImageDrawable((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.ach_01+ai.kind));
            	}
            	else {
            		iv.setImageDrawable((BitmapDrawable)getContext().getResources().getDrawable(R.drawable.ach_00));
            	}
            	
            }
        }
        return v;
    }
}
