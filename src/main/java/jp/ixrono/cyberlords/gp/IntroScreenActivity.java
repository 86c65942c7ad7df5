/*
 * Plays the story intro before the game, where a StoryCityView runs its animation on the shared
 * AnimationController with its own dialog music. A 40 ms timer steps the animation while the view
 * is visible. Once the view sets textOver, or the player taps it or presses back, the screen opens
 * J2MEActivity and closes. It extends BasicMenuActivity directly, so it has none of the custom
 * menu background or back button.
 */
package jp.ixrono.cyberlords.gp;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.hg.j2me.J2MEActivity;

import java.util.Timer;
import java.util.TimerTask;

import jp.ixrono.cyberlords.gp.menu.MenuSound;
import jp.ixrono.cyberlords.gp.menu.StoryCityView;

public class IntroScreenActivity extends BasicMenuActivity
{
    /**
     * Shadows the inherited field but holds the same singleton.
     */
    AnimationController animController = AnimationController.getInstance();
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout can be set after super.onCreate here, since BasicMenuActivity looks up no
        // views.
        setContentView(R.layout.city_story_screen); 
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        StoryCityView mView = (StoryCityView) findViewById(R.id.story_city_view);
        mView.setStyle(0, dm.density);
        MenuSound.getInstance().onInit(IntroScreenActivity.this, R.raw.quest_dialog);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        StoryCityView mView = (StoryCityView) findViewById(R.id.story_city_view);
        mView.onGfxShow();
        MenuSound.getInstance().onStart( IntroScreenActivity.this );
    }
    
    @Override
    public void onStop()
    {
       super.onStop();
       StoryCityView mView = (StoryCityView) findViewById(R.id.story_city_view);
       mView.onGfxHidden();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        final StoryCityView scView = (StoryCityView) findViewById(R.id.story_city_view);
        TimerTask animationTask = new TimerTask()
	    {
	        @Override
	        public void run()
	        {
	            if(scView.getVisibility() == View.VISIBLE)
	            {
	                // textOver is cleared before moving on, so the next tick, which may fire
	                // before onPause cancels the timer, does not start the game twice.
	                if(scView.textOver)
	                {
	                    scView.textOver = false;
	                    onActivityChange();
	                }
	                else animController.nextStep();
	            }
	        }
	    };
	    // Registered again on each resume because BasicMenuActivity.onPause clears all listeners.
	    animController.register( scView );
        timer = new Timer();
        timer.scheduleAtFixedRate(animationTask, 40, 40);
    }
    
    @Override
    protected void onPause()
    {
       super.onPause();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
       super.onWindowFocusChanged(hasFocus);
       if(hasFocus)
       {
           MenuSound.getInstance().onStart( IntroScreenActivity.this );
       }
    }

    @Override
    public void onBack()
    {
        // Back skips the story and goes into the game instead of leaving.
        onActivityChange();
    }
    
    public void onButtonClick(View v)
    {
        switch(v.getId())
        {
            case R.id.story_city_view : 
                onActivityChange();
                break;
            case -1 : 
                Log.i("Cyberlords", "btn_UNKNOWN"); 
                break;
        }
    }
    
    private void onActivityChange()
    {
        HG.paused = false;
        Intent i = new Intent(this, J2MEActivity.class);
        startActivity(i);
        stopForcedByUser = true;
        finish();
        ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.story_activity_exit);
        // Music stops after the switch; stopForcedByUser keeps the base class from doing it again
        // in onPause and onStop.
        MenuSound.getInstance().onStop( IntroScreenActivity.this );
    }

}
