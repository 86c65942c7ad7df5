/*
 * Shows the four save slots (autosave and slots 1 to 3) and starts the game with the one the
 * player picks. onCreate labels each button from the bits of SaveGameManager.saveGameStatus and
 * makes only used slots clickable. A click writes the chosen slot and a loading request into
 * static Game fields. onActivityChange then hands control to J2MEActivity and closes this menu.
 */
package jp.ixrono.cyberlords.gp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hg.j2me.J2MEActivity;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.SaveGameManager;
import jp.ixrono.cyberlords.gp.menu.MenuSound;
import jp.ixrono.cyberlords.gp.util.Language;

/**
 * Load Game menu.
 */
public class LoadMenuActivity extends CustomMenuActivity {
	/*
	 * View Basics
	 */
	/**
	 * Creation of the Activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.load_game_menu);
		super.onCreate(savedInstanceState);
		
		int id = 0;
		// The loop index e is both the slot number and the bit tested in saveGameStatus, so button
		// e always matches bit e and the value later written to Game.requestedSavegame.
		for (int e = 0; e < 4; e++) {
			String txt = "";
			
			switch (e) {
				case 0: {
					id = R.id.button_load_auto;
					// Only the autosave slot gets a prefix; the other slots start from the empty
					// txt set above.
					txt = Language.removeSpecialChars(getResources().getString(R.string.T_MENU_AUTOSAVE)) + " - ";
					break;
				}
				case 1: {
					id = R.id.button_load_1;
					break;
				}
				case 2: {
					id = R.id.button_load_2;
					break;
				}
				case 3: {
					id = R.id.button_load_3;
					break;
				}
			}
			
			// Load the string.
			Button mb = (Button) findViewById(id);
			// Example: a status of 5 (binary 0101) enables the autosave button and slot 2, while
			// slots 1 and 3 show the unused text and cannot be clicked.
			if ((SaveGameManager.saveGameStatus & (1 << e)) > 0) {
				txt += SaveGameManager.getSavegameStringFromMenu(e, this);
				mb.setClickable(true);
			} else {
				txt += Language.removeSpecialChars(getResources().getString(R.string.T_MENU_UNUSED));
				mb.setClickable(false);
			}
			
			mb.setText(txt);
		}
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
			 * Load Game.
			 */
			case R.id.button_load_auto: {
				/*
				 * Load autosave game.
				 */
				Game.requestedLoadingState = 2;
				Game.requestedSavegame = 0;
				Game.requestedApplicationLoadResources = true;
				
				this.onActivityChange();
				break;
			}
			case R.id.button_load_1: {
				/*
				 * Load savegame 1.
				 */
				Game.requestedLoadingState = 2;
				Game.requestedSavegame = 1;
				Game.requestedApplicationLoadResources = true;
				
				this.onActivityChange();
				break;
			}
			case R.id.button_load_2: {
				/*
				 * Load savegame 2.
				 */
				Game.requestedLoadingState = 2;
				Game.requestedSavegame = 2;
				Game.requestedApplicationLoadResources = true;
				
				this.onActivityChange();
				break;
			}
			case R.id.button_load_3: {
				/*
				 * Load savegame 3.
				 */
				Game.requestedLoadingState = 2;
				Game.requestedSavegame = 3;
				Game.requestedApplicationLoadResources = true;
				
				this.onActivityChange();
				break;
			}
			default: {
				super.onButtonClick(v);
				break;
			}
		}
	}
	
	/**
	 * Leave this activity.
	 */
	private void onActivityChange() {
		// The menu music stops first, then the game activity starts and this one finishes. The
		// transition override comes last so it applies to that start and finish.
		MenuSound.getInstance().onStop(this);
		HG.paused = false;
        final Intent i = new Intent(this, J2MEActivity.class);
		this.startActivity(i);
		stopForcedByUser = true;
		this.finish();
		ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
	}
}
