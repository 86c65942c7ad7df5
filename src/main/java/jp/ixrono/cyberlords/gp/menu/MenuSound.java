/*
 * Plays menu music through one shared instance that owns a looping MediaPlayer. onInit creates the
 * player or swaps it for a new track, and onUpdateVolume, onStart, onStop and onDestroy then
 * resume, pause or release it as the volume option and screen state change. Each of these methods
 * takes its volume from getCurrentVolume, which maps stored options onto an exponential curve.
 * musicID keeps the last track so that a released player can be rebuilt later.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import jp.ixrono.cyberlords.gp.HG;

public class MenuSound implements MediaPlayer.OnCompletionListener {

	private MediaPlayer mLoop = null, mIntro = null;
	public final static float STEP_SCALAR = 0.965f;
	private static Context appContext;
	
	private static MenuSound sInstance = null;
	private int musicID;
	
	public static MenuSound getInstance(){
		if (sInstance == null){
			sInstance = new MenuSound();
		}
		return sInstance;
	}
	
	private MenuSound(){
		
	}
	
	private static boolean sHasPlayedIntro = true;
    public void onInit(Context c, int sound_id){
    	
    	if (mLoop == null){
    		float left = getCurrentVolume(16), right = left;
	    	
	    	mLoop = MediaPlayer.create(c, sound_id);
	    	
	    	mLoop.setLooping(true);
   	    	mLoop.setVolume(left, right);
	    	mLoop.start();
	    	appContext = c;
    	} else if (sound_id != musicID) {
    		mLoop.stop();
    		mLoop.release();
    		
    		float left = getCurrentVolume(16), right = left;
	    	
	    	mLoop = MediaPlayer.create(c, sound_id);
	    	
	    	mLoop.setLooping(true);
   	    	mLoop.setVolume(left, right);
	    	mLoop.start();
    	}

    	// Negative ids are not remembered, so the previous track stays the one that gets rebuilt.
    	if (sound_id>=0){
	    	musicID = sound_id;
    	}
    	
    	
    }
    
    // flag 0x10 selects the music option, 0x20 the sound effects option
    public static float getCurrentVolume(int whichVolume){
    	boolean music = (whichVolume & 0x10) != 0;
    	boolean sfx = (whichVolume & 0x20) != 0;
    	float volume = 0f;
    	int multiplier;
    		
    	// The option is inverted so that a higher setting gives a smaller exponent. Option 100
    	// gives 0.965^0 = 1.0 and option 90 gives 0.965^10 ≈ 0.70. Option 0 gives a multiplier of
    	// 100, which skips the branch and leaves 0 (silent).
    	if(music){
    		multiplier = 100 - HG.getOption(4, appContext);
    		
    		if (multiplier<100){
            	volume += 1.0f * (float) Math.pow(STEP_SCALAR, multiplier);
            } 
    	}
    	
    	if(sfx){
    		int yence = 100 - HG.getOption(5, appContext);
    		
    		if(yence<100){
    			// When both flags are set, the louder of the two curves wins rather than their
    			// sum.
    			volume = Math.max(volume, 1.0f * (float) Math.pow(STEP_SCALAR, yence));
    		}
    	}
    	
    	return volume;
    }
    
    public void onUpdateVolume(Context c, boolean isOn){
    	if (isOn && mLoop == null){
    		onInit(c, musicID);
    	}
    	
    	if(mLoop!=null){
    		float currentVolume = getCurrentVolume(16);
    		// A zero volume pauses the player rather than releasing it, so raising the option
    		// later resumes the same player.
    		if(currentVolume == 0){	
    			onStop(c);
    		} else if(!mLoop.isPlaying() && isOn){
    			// start?
    			onStart(c);
    		} else {
    			// make sure that the volume is set properly
    			mLoop.setVolume(currentVolume, currentVolume);
    		}
    	}
    }
    
    public void onStart(Context c){
    	if (mLoop == null){
    		onInit(c, musicID);
    	}
    	
    	if (!sHasPlayedIntro){
    		try{
	    		float volume = getCurrentVolume(16);
	       		if(volume>0){
	       			mIntro.setVolume(volume, volume);
	       			mLoop.setVolume(volume, volume);
	       			if (mIntro != null && !mIntro.isPlaying()){
	       				mIntro.start();
	       			} 
	       		};
    		} catch(IllegalStateException e){
    			Log.e("Aporkalypse", "Sound playback not introing!");
    		} finally {
    			sHasPlayedIntro = true;
    		}
    	} else if (mLoop != null && !mLoop.isPlaying()){
    		try{
	    		float volume = getCurrentVolume(16);
	       		if(volume>0){
	       			mLoop.setVolume(volume, volume);
	       			mLoop.start();
	       		};
    		} catch(IllegalStateException e){
    			Log.e("Aporkalypse", "Sound playback not working!");
    		}
    	}
    }
    
    /**
     * Pauses instead of stopping, because a stopped MediaPlayer cannot be restarted with start(),
     * and onStart relies on start().
     */
    public void onStop(Context c){
    	if ( mLoop != null){
    		if (mLoop.isPlaying()){
	    		try{
	    			mLoop.pause();
	    		} catch(IllegalStateException e){
	    			Log.e("Aporkalypse", "Sound pause not working!");
	    		}
	    	}
    	}
    }
    
    public void onDestroy(Context c){
    	if ( mLoop != null ){
    		try{
    			mLoop.stop();
    	    	mLoop.release();
    	    	// Clearing the reference lets the next onInit or onStart build a fresh player for
    	    	// musicID.
    	    	mLoop = null;
    		} catch(IllegalStateException e) {
    			Log.e("Aporkalypse", "Sound release not working!");
    		}
    	}
    }

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only the intro player's completion hands over to the loop, and the intro is released
		// before the loop starts.
		if (mp == mIntro && mLoop != null){
   			mIntro.release();
   			mIntro = null;
   			mLoop.start();
   		}
	}
	
}
