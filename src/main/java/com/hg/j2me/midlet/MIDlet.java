package com.hg.j2me.midlet;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.hg.j2me.J2MEActivity;

/**
 * Base of the game hosted by J2MEActivity. The activity's game thread calls run() once per pass,
 * and it forwards the lifecycle, keyboard, navigation and options menu events to this class.
 */
public abstract class MIDlet implements Runnable {

	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	public abstract void keyboardShown();

	public abstract void keyboardHidden();

	public abstract boolean onCreateOptionsMenu(Activity caller, Menu menu);

	public abstract boolean onPrepareOptionsMenu(Activity caller, Menu menu);

	public abstract boolean onOptionsItemSelected(Activity caller, MenuItem item);

	/**
	 * The activity is being paused by the system, so the game pauses too.
	 */
	public void onSystemPause() {
		pauseApp();
	}

	/**
	 * The game does not react to the navigation keys appearing or disappearing.
	 */
	public void navigationShown() {
	}

	public void navigationHidden() {
	}

	/**
	 * Ends the hosting activity. Its onDestroy then ends the process unless j2me_end is
	 * "stayalive".
	 */
	public void notifyDestroyed() {
		J2MEActivity activity = J2MEActivity.getInstance();
		if (activity != null) activity.finish();
	}
}
