/*
 * Menu shown during play that lets the player save into one of three slots. On creation, each slot
 * button shows either a summary of the save held in that slot or a fallback text. A click on a
 * slot records the slot number, saves to it through SaveGameManager and closes the screen with a
 * fade. The back button closes the screen without saving.
 */
package jp.ixrono.cyberlords.gp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.SaveGameManager;
import jp.ixrono.cyberlords.gp.util.Language;

public class SaveIngameMenuActivity extends CustomMenuActivity {
	/**
	 * Slot picked by the last click, from 1 to 3, or -1 while no slot is picked.
	 */
	public int requestedSaveGame;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is installed before super.onCreate, so its views already exist when the
		// superclass setup runs.
		this.setContentView(R.layout.save_game_menu);
		super.onCreate(savedInstanceState);
		int id = 0;
		// Slots are numbered 1 to 3, and bit i of saveGameStatus marks slot i as used. For
		// example, a status of 0b0110 gives summaries on buttons 1 and 2, and button 3 shows text
		// 531 with its special characters removed.
		for (int i = 1; i < 4; i++) {
			switch (i) {
			case 1:
				id = R.id.button_save_1; break;
			case 2:
				id = R.id.button_save_2; break;
			case 3:
				id = R.id.button_save_3; break;
			default:
				break;
			}
			((Button)findViewById(id)).setText(((SaveGameManager.saveGameStatus & (1 << i)) > 0) ?
					SaveGameManager.getSavegameStringFromMenu(i, this) :
						Language.removeSpecialChars(Language.get(531)));
		}
		requestedSaveGame = -1;
	}

	@Override
	public void onButtonClick(View v) {
		switch(v.getId()) {
		case R.id.button_save_1:
			requestedSaveGame = 1;
			onActivityChange();
			break;
		case R.id.button_save_2:
			requestedSaveGame = 2;
			onActivityChange();
			break;
		case R.id.button_save_3:
			requestedSaveGame = 3;
			onActivityChange();
			break;
		case R.id.custom_back:
			onBack();
			break;
		case -1:
			Log.i("Cyberlords", "btn_UNKNOWN");
			break;
		}
	}

	@Override
	public void onBack() {
		finish();
		Game.qmenu.deactivate();
		stopForcedByUser = true;
		ReflectAPI.overridePendingTransition(this,
				R.anim.fadein, R.anim.fadeout);
	}
	
	/**
	 * The game is unpaused and the stop is flagged as user-forced before the save runs, then the
	 * screen closes with a fade.
	 */
	private void onActivityChange() {
		HG.paused = false;
		stopForcedByUser = true;
		SaveGameManager.performSaveFromView(this.requestedSaveGame);
		finish();
		ReflectAPI.overridePendingTransition(this,
				R.anim.fadein, R.anim.fadeout);
	}
	
}
