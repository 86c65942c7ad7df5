/*
 * Runs the title screen. It loads configuration, save slot status, options and sounds, and decides
 * which buttons are visible. A 40 ms timer steps the background and scroller animations through
 * the inherited animController and redraws them. Clicks and the menu key open the other menu
 * activities; each sets stopForcedByUser before leaving. Back stops the menu music and asks for
 * confirmation before exiting with System.exit. onDestroy kills the process, which discards every
 * static field.
 */
package jp.ixrono.cyberlords.gp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hg.android.Configuration;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import jp.ixrono.cyberlords.ads.Ads_interstitial;
import jp.ixrono.cyberlords.gp.game.SaveGameManager;
import jp.ixrono.cyberlords.gp.menu.BackgroundCityView;
import jp.ixrono.cyberlords.gp.menu.FontButton;
import jp.ixrono.cyberlords.gp.menu.MenuHorizontalScrollView;
import jp.ixrono.cyberlords.gp.menu.MenuSound;
import jp.ixrono.cyberlords.gp.menu.ScrollArrowView;
import jp.ixrono.cyberlords.gp.sound.Sound;

public class MainMenuActivity extends BasicMenuActivity {
	public static Ads_interstitial mInterstitial;

	/*
	 * Constants for Configuration keywords
	 */
	private static final String CONFIG_FACEBOOK = "facebook";
	/**
	 * Feature key read through Configuration. The URL sub-key below is read from the same feature
	 * when the buy button is clicked.
	 */
	private static final String CONFIG_BUYNOW = "buy.now";
	private static final String CONFIG_BUYNOW_URL = "url";
	private static final String CONFIG_MOREGAMES = "moregames";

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
		this.setContentView(R.layout.mainmenu);

		/*
		 * Initialize
		 */
		Configuration.init(this.getApplicationContext());

		/*
		 * Reset savegame info arrays.
		 */
		SaveGameManager.saveGameTime = new int[4];
		// There are four entries per array, one for each slot index 0 to 3. This matches the
		// autosave and three load buttons in LoadMenuActivity. The arrays are replaced before the
		// stored data is loaded into them.
		SaveGameManager.saveGameArea = new int[4];

		/*
		 * Load stored savegame data.
		 */
		SaveGameManager.loadWithContext(this.getApplicationContext(), 2);
		// Both loads must finish before the Continue check below, which reads
		// SaveGameManager.saveGameStatus.
		SaveGameManager.loadWithContext(this.getApplicationContext(), 1);

		/*
		 * Load options.
		 */
		HG.getOption(0, this);

		/*
		 * Load sounds.
		 */
		Sound.readSoundTable();
		Sound.init();
		// Prepares the menu loop here; onStart and onWindowFocusChanged start playback.
		MenuSound.getInstance().onInit(this, R.raw.menu_loop);

		/*
		 * Change visibility of the buttons.
		 */
		View fb = null;

		// Full version check
		if (!this.hasBuyFullButton() || !getPackageName().endsWith("free")) {
			// Hide "Buy Full" Button If it's not the free version or no buy
			// config has set.
			fb = (FontButton) findViewById(R.id.button_buy_now);
			// The button stays only when a buy feature is configured and the package name ends
			// with "free". If either is missing, it is hidden.
			fb.setVisibility(View.GONE);
		}

		// Hide facebook button if it is not enabled
		if (!this.hasFacebook()) {
			// hasFacebook returns false, so this button is hidden on every start.
			findViewById(R.id.button_facebook).setVisibility(View.GONE);
		}

		// Hide moregames button if it is not configured
		if (!this.hasMoregames()) {
			findViewById(R.id.button_moregames).setVisibility(View.GONE);
		}

		// Continue button behavior
		fb = (View) findViewById(R.id.button_continue);
		// Any set slot bit makes the status positive. In that case Continue is shown and takes
		// focus; otherwise Start does.
		if (SaveGameManager.saveGameStatus > 0) {
			fb.setVisibility(View.VISIBLE);
			fb.requestFocus();
		} else {
			fb.setVisibility(View.GONE);

			// Set focus to Start Button
			fb = (FontButton) findViewById(R.id.button_start);
			fb.requestFocus();
		}
		
		// This is requested after the button focus above, so the scroller takes focus if it can.
		findViewById(R.id.menu_igm_scroller).requestFocus();
		

		/*
		 * Pass the display density to the background view.
		 */
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final BackgroundCityView bView = 
				(BackgroundCityView) findViewById(R.id.bgn_city);
		bView.setDensity(dm.density);

		final MenuHorizontalScrollView hsView = 
				(MenuHorizontalScrollView) findViewById(R.id.menu_igm_scroller);

		ScrollArrowView leftArrowView = 
				(ScrollArrowView) findViewById(R.id.menu_left_arrow);

		ScrollArrowView rightArrowView = 
				(ScrollArrowView) findViewById(R.id.menu_right_arrow);

		// Connects the arrow views to the scroller.
		hsView.setArrows(leftArrowView, rightArrowView);

		// setOverScrollMode is looked up by reflection; failures are ignored.
		try {
			// The argument 2 is View.OVER_SCROLL_NEVER. Where the method is missing, getMethod
			// throws and the empty catch leaves the default scrolling.
			Method m = ViewGroup.class.getMethod("setOverScrollMode",
					new Class[] { int.class });

			if (m != null) {
				ViewGroup av = (ViewGroup) hsView;
				m.invoke(av, new Object[] { 2 });
			}
		} catch (Exception e) {	}
	}

	/**
	 * Activity starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		BackgroundCityView cView = (BackgroundCityView) findViewById(R.id.bgn_city);
		cView.onGfxShow();
		FontButton fb = (FontButton) findViewById(R.id.button_continue);
		// Visibility is checked again on each start, because the activity comes back to the front
		// after other screens without being recreated.
		if (SaveGameManager.saveGameStatus > 0) {
			fb.setVisibility(View.VISIBLE);
		} else {
			fb.setVisibility(View.GONE);
		}

		// onInit is repeated before onStart because onBack and onDestroy call MenuSound.onDestroy.
		MenuSound.getInstance().onInit(this, R.raw.menu_loop);
		MenuSound.getInstance().onStart(this);
	}

	/**
	 * Activity ends.
	 */
	@Override
	public void onStop() {
		super.onStop();
		BackgroundCityView cView = (BackgroundCityView) findViewById(R.id.bgn_city);
		cView.onGfxHidden();
	}

	/**
	 * Activity destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MenuSound.getInstance().onDestroy(this);
		// Ending the process after destruction also drops the static state of SaveGameManager,
		// Game and the ad field.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Resume and pause
	 */
	@Override
	protected void onResume() {
		super.onResume();

		BackgroundCityView bgView = (BackgroundCityView) findViewById(R.id.bgn_city);
		final MenuHorizontalScrollView hsView = 
				(MenuHorizontalScrollView) findViewById(R.id.menu_igm_scroller);

		// The task runs on the Timer thread. postInvalidate is used because it may be called off
		// the UI thread. The background animation only advances while the background is visible.
		TimerTask animationTask = new TimerTask() {
			@Override
			public void run() {
				if (hsView.getVisibility() == View.VISIBLE) {
					hsView.postInvalidate();
				}

				if (bgView.getVisibility() == View.VISIBLE) {
					animController.nextStep();
				}
			}
		};

		// Both views are registered with the shared controller before the timer starts stepping
		// it.
		animController.register(bgView);
		animController.register(hsView);

		timer = new Timer();
		// The first run comes after 40 ms and then every 40 ms, which is 25 steps per second.
		timer.scheduleAtFixedRate(animationTask, 40, 40);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/*
	 * Settings for available in current application
	 */
	/**
	 * @return If Facebook button is used in current application
	 */
	private boolean hasFacebook() {
		return false;
	}

	/**
	 * @return If current (free) application configuration demands "Buy Full"
	 * button.
	 */
	private boolean hasBuyFullButton() {
		// A feature counts as configured when Configuration returns a non-null entry for the key.
		return (Configuration.getFeature(CONFIG_BUYNOW) != null);
	}

	/**
	 * @return If current application configuration demands "Moregames" button
	 */
	private boolean hasMoregames() {
		return (Configuration.getFeature(CONFIG_MOREGAMES) != null);
	}

	/*
	 * Event Handling
	 */
	/**
	 * Mouse clicked event.
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
			/*
			 * Error handling
			 */
			case -1: {
				Log.i("Cyberlords", "btn_UNKNOWN");
				break;
			}
			/*
			 * Context menu navigation buttons
			 */
			case R.id.button_continue: {
				this.startActivity(new Intent(this, LoadMenuActivity.class));
				ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
				// Each navigation case opens its activity with the custom animation and sets
				// stopForcedByUser. This menu is not finished, so it stays underneath.
				this.stopForcedByUser = true;
				break;
			}
			case R.id.button_start: {
				this.startActivity(new Intent(this, DifficultySelectStartGameActivity.class));
				ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
				this.stopForcedByUser = true;
				break;
			}
			case R.id.button_help: {
				this.startActivity(new Intent(this, HelpMenuActivity.class));
				ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
				this.stopForcedByUser = true;
				break;
			}
			case R.id.button_options: {
				Intent i = new Intent(this, OptionsActivity.class);
				this.startActivity(i);
				ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
				this.stopForcedByUser = true;
				break;
			}
			case R.id.button_achievements: {
				Intent i = new Intent(this, AchievementMenuActivity.class);
				this.startActivity(i);
				ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
				this.stopForcedByUser = true;
				break;
			}

			case R.id.button_buy_now: {
				String buyfullLink = Configuration.getFeatureConfigString(CONFIG_BUYNOW, CONFIG_BUYNOW_URL);
				
				// A null or empty configured URL makes the click do nothing.
				if (buyfullLink != null  && buyfullLink.length() > 0)
					this.startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse(buyfullLink)));
				break;
			}
			case R.id.button_facebook: {
				this.startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://www.facebook.com/examplegames")));
				break;
			}
			case R.id.moregame_Button:{
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));  
	            startActivity(it); 
				break;
			}
			default: {
				break;
			}
		}
	}

	/**
	 * Key clicked event.
	 */
	@Override
	public boolean onKeyDown(final int keycode, final KeyEvent event) {
		// Menu and Back are reported as handled; every other key, including volume, gets the
		// superclass result.
		boolean result = true;

		switch (keycode) {
			/*
			 * Menu
			 */
			case KeyEvent.KEYCODE_MENU: {
				Intent i = new Intent(this, OptionsActivity.class);
				this.startActivity(i);
				ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
				this.stopForcedByUser = true;
				break;
			}

			/*
			 * Return
			 */
			case KeyEvent.KEYCODE_BACK: {
				this.onBack();
				break;
			}

			/*
			 * Other key combinations
			 */
			case KeyEvent.KEYCODE_VOLUME_UP:
			// The volume keys are passed to super so the system volume control keeps working.
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				result = super.onKeyDown(keycode, event);
				break;
			}
			default: {
				result = super.onKeyDown(keycode, event);
				break;
			}
		}

		return result;
	}

	/**
	 * Backbutton pressed
	 */
	public void onBack() {
		// The music stops before the dialog appears. The positive button ends the app with
		// System.exit(0). The negative button has no listener and only closes the dialog, after
		// which onWindowFocusChanged restarts the music.
		MenuSound.getInstance().onDestroy(this); 
		this.getBaseContext();
		new AlertDialog.Builder(this)
		.setMessage("结束软件。可以吗？")
			.setPositiveButton("是",
					new DialogInterface.OnClickListener(){
				public void onClick(
						DialogInterface arg0, int arg1) {
					System.exit(0);
				}
			}
					)
					.setNegativeButton("否", null)
					.show();
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus returns when the activity first shows and when a dialog over it closes, which
		// restarts the menu music.
		if (hasFocus) {
			MenuSound.getInstance().onStart(this);
		}
	}
}
