/*
 * Fills the options menu of any calling activity from the settings menu resource. It handles no
 * item selections, so items fall back to the caller's own handling.
 */
package jp.ixrono.cyberlords.gp;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class Settings {
	public static boolean onCreateOptionsMenu(final Activity caller, Menu menu) {
		MenuInflater inflater = caller.getMenuInflater();
		inflater.inflate(R.menu.settings, menu);
		return true;
	}
	
	public static boolean onPrepareOptionsMenu(final Activity caller, Menu menu) {
		return true;
	}
	
	/**
	 * Returning false marks the item as not handled here.
	 */
	public static boolean onOptionsItemSelected(final Activity caller, MenuItem item) {
		return false;
	}
	
}
