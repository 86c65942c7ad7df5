/*
 * Shared click handler for the save and load menu buttons: it maps each button's view id to a slot
 * number and asks SaveGameManager to load or save that slot. Load slot 0 is the automatic save,
 * which has no save button. Every id is printed to standard output, and unknown ids are then
 * ignored.
 */
package jp.ixrono.cyberlords.gp.menu;

import android.view.View;

import jp.ixrono.cyberlords.gp.R;
import jp.ixrono.cyberlords.gp.game.SaveGameManager;

public class MenuButtonClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		System.out.println("Button clicked at: " + id);
		switch (id) {
		case R.id.button_load_auto:
			SaveGameManager.performLoadFromView(0);
			break;
		case R.id.button_load_1:
			SaveGameManager.performLoadFromView(1);
			break;
		case R.id.button_load_2:
			SaveGameManager.performLoadFromView(2);
			break;
		case R.id.button_load_3:
			SaveGameManager.performLoadFromView(3);
			break;
		case R.id.button_save_1:
			SaveGameManager.performSaveFromView(1);
			break;
		case R.id.button_save_2:
			SaveGameManager.performSaveFromView(2);
			break;
		case R.id.button_save_3:
			SaveGameManager.performSaveFromView(3);
			break;
		default:
			break;
		}
	}

}
