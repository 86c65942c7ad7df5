/*
 * Shows the quest log over the game. The background box animation runs between onStart and onStop.
 * The back button, or the custom back view, closes it and deactivates the in-game menu.
 */
package jp.ixrono.cyberlords.gp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.menu.BackgroundBoxView;

/**
 * Quest log screen.
 */
public class QuestlogActivity extends CustomMenuActivity {
	/*
	 * View Basics
	 */
	/**
	 * Creation of the Activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.questlog);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The box animation is shown here and hidden again in onStop.
		final BackgroundBoxView bView = (BackgroundBoxView) findViewById(R.id.box_help_item_menu);
		bView.onGfxShow();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		final BackgroundBoxView bView = (BackgroundBoxView) findViewById(R.id.box_help_item_menu);
		bView.onGfxHidden();
	}
	
	/*
	 * Event Handling
	 */
	
	/**
	 * Mouse clicked event.
	 */
	@Override
	public void onButtonClick(final View v) {
		switch (v.getId()) {
			/*
			 * Error handling
			 */
			case -1: {
				Log.i("Cyberlords", "btn_UNKNOWN");
				break;
			}
			case R.id.custom_back: {
				this.onBack();
				break;
			}
			default: {
				break;
			}
		}
	}
	
	@Override
	public void onBack() {
		this.finish();
		// Requires Game.qmenu to be set, so this screen is only valid when opened from the game.
		Game.qmenu.deactivate();
		this.stopForcedByUser = true;
		ReflectAPI.overridePendingTransition(this, R.anim.fadein, R.anim.fadeout);
	}
}
