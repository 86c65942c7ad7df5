/*
 * Shows the achievements screen. The layout is loaded first so the shared menu base class can wire
 * up its background, back button and music. Each start refreshes the score shown in the title and
 * enables the list's scrollbar. The framed background is shown and hidden with the activity.
 */
package jp.ixrono.cyberlords.gp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.menu.BackgroundBoxView;

public class AchievementMenuActivity extends CustomMenuActivity
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before super.onCreate, because CustomMenuActivity.onCreate looks
        // up views in it.
        setContentView(R.layout.achievementlist); 
        super.onCreate(savedInstanceState);
        try{
            // Looked up by reflection: platforms without setOverScrollMode throw here, and the
            // empty catch leaves the list with its default over-scroll behaviour.
            Method m = ViewGroup.class.getMethod("setOverScrollMode", int.class);
            if(m != null)
            {
                ViewGroup av = (ViewGroup) findViewById(R.id.help_scroll_view);
                m.invoke(av, 2);
            }
        }catch(Exception e){ }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        BackgroundBoxView bView = (BackgroundBoxView) findViewById(R.id.box_help_item_menu);
        bView.onGfxShow();
        
        TextView tView = (TextView) findViewById(R.id.achievementlist_toptext);
        // updateScore runs first so totalScore is current when the title text is built from it and
        // maxTotalScore.
        Game.ach.updateScore();
        tView.setText(getResources().getString(R.string.T_MENU_ACHIEVEMENTS) + " (" + Game.ach.totalScore + "/" + Game.ach.maxTotalScore + ")");
        
        ListView lView = (ListView) findViewById(R.id.help_scroll_view);
        lView.setVerticalScrollBarEnabled(true);
        lView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    public void onStop()
    {
       super.onStop();
       BackgroundBoxView bView = (BackgroundBoxView) findViewById(R.id.box_help_item_menu);
       bView.onGfxHidden();
    }
}
