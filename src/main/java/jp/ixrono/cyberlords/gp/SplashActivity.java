/*
 * Splash screen that plays two images in sequence and then opens the main menu. The first image
 * starts leaving after 3000 ms, and the second enters 600 ms after that. The end of the second
 * image's animation drives step: the first end schedules the second image's exit, and the next end
 * starts MainMenuActivity and closes the splash. Back closes the splash at any time, and the menu
 * key is swallowed.
 */
package jp.ixrono.cyberlords.gp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashActivity extends Activity implements AnimationListener {

	private static final int DURATION_MILLISECS = 3000;
	
	/**
	 * Counts handled animation ends: 0 until the second image has entered, then 1.
	 */
	private int step = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		
        ImageView image = (ImageView)findViewById(R.id.view_splash_image);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.activity_exit);
        // The exit is delayed by DURATION_MILLISECS, so the first image stays on screen for 3
        // seconds. setFillAfter keeps it in its final state afterwards.
        a.setStartTime(AnimationUtils.currentAnimationTimeMillis()+DURATION_MILLISECS);
        a.setFillAfter(true);
        image.setAnimation(a);
        image.postInvalidateDelayed(DURATION_MILLISECS);
        
        image = (ImageView)findViewById(R.id.view_splash_image2);
        a = AnimationUtils.loadAnimation(this, R.anim.activity_enter);
        // The enter starts at 3600 ms, 600 ms after the first image begins to leave.
        a.setStartTime(AnimationUtils.currentAnimationTimeMillis()+DURATION_MILLISECS+600);
        a.setFillAfter(true);
        image.setAnimation(a);
        image.postInvalidateDelayed(DURATION_MILLISECS);
        // The listener is attached only to the second image, so onAnimationEnd first fires when
        // this enter finishes.
        a.setAnimationListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onButtonClick(View v) {
		switch(v.getId()) {
		case -1:
			Log.i("Cyberlords", "btn_UNKNOWN");
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		// Back ends the splash before the main menu is ever started.
		case KeyEvent.KEYCODE_BACK:
			finish();
			ret = true;
			break;
		// The menu key is consumed, so no options menu opens on the splash.
		case KeyEvent.KEYCODE_MENU:
			ret = true; break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			ret = super.onKeyDown(keyCode, event); break;
		default:
			ret = super.onKeyDown(keyCode, event); break;
		}
		return ret;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// After the enter, the second image's exit is scheduled 3000 ms later with the same
		// listener. That brings a second end event, which takes the other branch.
		if (step == 0) {
			ImageView image = (ImageView)findViewById(R.id.view_splash_image2);
	        Animation a = AnimationUtils.loadAnimation(this, R.anim.activity_exit);
	        a.setStartTime(AnimationUtils.currentAnimationTimeMillis()+DURATION_MILLISECS);
	        a.setFillAfter(true);
	        image.setAnimation(a);
	        image.postInvalidateDelayed(DURATION_MILLISECS);
	        a.setAnimationListener(this);	
			step++;
		} else {
			// The splash is finished after the main menu starts, so back from the menu does not
			// return to it.
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
			ReflectAPI.overridePendingTransition(this,
					R.anim.activity_enter, R.anim.activity_exit);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
