/*
 * Base class for the menu screens. It routes volume keys to the music stream and stops the
 * animation timer and listeners when paused. On pause or stop it either mutes the game sound, when
 * an in-game menu Game.qmenu is open, or stops the menu music. The stopForcedByUser flag lets a
 * screen that leaves by its own navigation skip that sound handling; the flag is cleared again on
 * create and resume.
 */
package jp.ixrono.cyberlords.gp;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Timer;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.menu.MenuSound;
import jp.ixrono.cyberlords.gp.sound.Sound;

public class BasicMenuActivity extends Activity
{
    Timer timer = null;
    /**
     * Holds the most recently created menu activity, which getInstance returns.
     */
    static Activity mActivity;
    AnimationController animController = AnimationController.getInstance();
    /**
     * True once this screen has closed or moved on by itself, so onPause and onStop leave the
     * sound alone.
     */
    Boolean stopForcedByUser;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        stopForcedByUser = false;
        // Set the STREAM_MUSIC to the volume buttons
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mActivity = this;
    }
    
    public static Activity getInstance()
    {
    	return mActivity;
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
       super.onStop();
       if(!stopForcedByUser)
       {
    	   if(Game.qmenu == null)
               MenuSound.getInstance().onStop( BasicMenuActivity.this );
           else Sound.mute();
       }
       if(timer != null)
       {
    	   // Cancelling in both onStop and onPause is harmless because the field is nulled after
    	   // the first cancel.
    	   timer.cancel();
    	   timer.purge();
    	   timer = null;
       }
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        stopForcedByUser = false;
    }
    
    @Override
    protected void onPause()
    {
       super.onPause();
       if(timer != null)
       {
           timer.cancel();
           timer.purge();
           timer = null;
       }
       if(animController != null)
    	   animController.stop();
       if(!stopForcedByUser)
       {
           if(Game.qmenu != null)
        	   Sound.mute();
           else MenuSound.getInstance().onStop( BasicMenuActivity.this );
       }
    }
    
    public void onBack()
    {
    	if(Game.qmenu != null) Game.qmenu.deactivate();
    	stopForcedByUser = true;
        finish();
        // Called right after finish so the given animations replace the default close transition.
        ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean handled = true;
        switch( keyCode )
        {
            // The menu key is swallowed: nothing happens, but it counts as handled.
            case KeyEvent.KEYCODE_MENU : 
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN : 
            case KeyEvent.KEYCODE_VOLUME_UP : 
            	handled = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_BACK : 
            	onBack();
                break;
            default : 
            	handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }
}
