/*
 * Plays the closing story. Game.requestedGameEnd picks the story view's style, and a dialog music
 * track plays. A 40 ms timer advances the animation until the view sets textOver, then returns to
 * the main menu. A tap on the view or Back leaves early through the same onActivityChange.
 */
package jp.ixrono.cyberlords.gp;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.menu.MenuSound;
import jp.ixrono.cyberlords.gp.menu.StoryCityView;

public class OutroScreenActivity extends BasicMenuActivity {
	/*
	 * Animation Controller
	 */
	AnimationController animController = AnimationController.getInstance();
	
	/*
	 * View Basics
	 */
	/**
	 * Creation of the Activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* 
		 * Set View
		 */
		this.setContentView(R.layout.city_story_screen);
		
		/*
		 * Pass the game end style and display density to the story view.
		 */
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final StoryCityView mView = (StoryCityView) findViewById(R.id.story_city_view);
		// The stored game end selects the style shown, scaled by the screen density.
		mView.setStyle(Game.requestedGameEnd, dm.density);
		
		// The track is only prepared here; onStart starts it.
		MenuSound.getInstance().onInit(this, R.raw.quest_dialog);
	}
	
	/**
	 * Activity starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		final StoryCityView mView = (StoryCityView) findViewById(R.id.story_city_view);
		mView.onGfxShow();
		
		MenuSound.getInstance().onStart(this);
	}
	
	/**
	 * Activity ends.
	 */
	@Override
	public void onStop() {
		super.onStop();
		final StoryCityView mView = (StoryCityView) findViewById(R.id.story_city_view);
		mView.onGfxHidden();
	}
	
	/**
	 * Resume and pause
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		final StoryCityView scView = (StoryCityView) findViewById(R.id.story_city_view);
		final TimerTask animationTask = new TimerTask() {
			@Override
			public void run() {
				if (scView.getVisibility() == View.VISIBLE) {
					if (scView.textOver) {
						// The flag is cleared before leaving so the next 40 ms tick does not call
						// onActivityChange a second time.
						scView.textOver = false;
						onActivityChange();
					} else {
						animController.nextStep();
					}
				}
			}
		};
		
		animController.register(scView);
		
		// Init timer
		timer = new Timer();
		// 40 ms period, as in the main menu: 25 animation steps per second.
		timer.scheduleAtFixedRate(animationTask, (long) 40, (long) 40);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/*
	 * Event Handling
	 */
	@Override
	public void onBack() {
		// Back skips the rest of the story in the same way as a tap.
		this.onActivityChange();
	}
	
	public void onButtonClick(final View v) {
		switch (v.getId()) {
			/*
			 * Error handling
			 */
			case -1: {
				Log.i("Cyberlords", "btn_UNKNOWN");
				break;
			}
			
			/*
			 * Mouse click on the image.
			 */
			case R.id.story_city_view: {
				this.onActivityChange();
				break;
			}
			
			default: {
				break;
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			MenuSound.getInstance().onStart(this);
		}
	}
	
	/**
	 * Leave activity
	 */
	private void onActivityChange() {
		HG.paused = false;
	    final Intent i = new Intent(this, MainMenuActivity.class);
	    // REORDER_TO_FRONT brings an existing main menu instance to the front instead of stacking
	    // a new one.
	    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		this.startActivity(i);
		this.finish();
		ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.story_activity_exit);
		
		// The music stops after the switch to the main menu has been started.
		MenuSound.getInstance().onStop(this);
	}
}
