/*
 * Adds the shared look of the custom menu screens on top of BasicMenuActivity: the animated
 * background view, the optional controller back icon and the back button handling. Subclasses set
 * their layout before calling onCreate, since the views are looked up here. On resume a timer
 * advances the shared AnimationController about 25 times a second while the background is visible.
 * Music resumes on start and whenever the window regains focus.
 */
package jp.ixrono.cyberlords.gp;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.menu.BackgroundMenuView;
import jp.ixrono.cyberlords.gp.menu.DecisionMaker;
import jp.ixrono.cyberlords.gp.menu.MenuSound;
import jp.ixrono.cyberlords.gp.sound.Sound;

public class CustomMenuActivity extends BasicMenuActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

       final DisplayMetrics dm = new DisplayMetrics();
       getWindowManager().getDefaultDisplay().getMetrics(dm);
       
       BackgroundMenuView bView = (BackgroundMenuView) findViewById(R.id.bgn_custom_menu);
       bView.setDensity(dm.density);
       
       // Every layout used by a subclass needs bgn_custom_menu, psx_back_button and custom_back;
       // button_help_info is optional and null-checked.
       ImageView iView = (ImageView) findViewById(R.id.psx_back_button);
       if(DecisionMaker.getInstance().hasPsxKeys())
    	   iView.setVisibility(View.VISIBLE);
       else iView.setVisibility(View.GONE);
       
       View btView = findViewById(R.id.custom_back);
       btView.setFocusable(false);
       View ibView = findViewById(R.id.button_help_info);
       if(ibView != null) ibView.setFocusable(false);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        BackgroundMenuView mView = (BackgroundMenuView) findViewById(R.id.bgn_custom_menu);
        mView.onGfxShow();
        // In-game menus resume the game sound; otherwise the menu's own music restarts.
        if(Game.qmenu != null)
        	Sound.resume();
        else MenuSound.getInstance().onStart( CustomMenuActivity.this );
    }

    @Override
    public void onStop()
    {
       super.onStop();
       BackgroundMenuView mView = (BackgroundMenuView) findViewById(R.id.bgn_custom_menu);
       mView.onGfxHidden();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
       super.onWindowFocusChanged(hasFocus);
       if(hasFocus)
       {
    	   if(Game.qmenu == null)
               MenuSound.getInstance().onStart( CustomMenuActivity.this );
           else Sound.resume();
       }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        final BackgroundMenuView bmView = (BackgroundMenuView) findViewById(R.id.bgn_custom_menu);
        // The task runs on the timer thread and only advances steps while the background is shown.
        TimerTask animationTask = new TimerTask()
	    {
	        @Override
	        public void run()
	        {
	            if(bmView.getVisibility() == View.VISIBLE)
	            {
	                animController.nextStep();
	            }
	        }
	    };
	    animController.register( bmView );
        timer = new Timer();
        // The first step comes after 40 ms and then one every 40 ms, about 25 steps per second;
        // BasicMenuActivity.onPause cancels the timer.
        timer.scheduleAtFixedRate(animationTask, 40, 40);
    }
    
    @Override
    protected void onPause()
    {
       super.onPause();
    }
    
    public void onButtonClick(View v)
    {
        switch(v.getId())
        {
            case R.id.custom_back : 
                onBack();
                break;
            // Ids equal to -1 are logged; any other unknown id is ignored.
            case -1 : 
                Log.i("Cyberlords", "btn_UNKNOWN"); 
                break;
        }
    }
}
