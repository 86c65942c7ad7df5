/*
 * Edits the music and sound volumes, vibration and tutorial settings stored as HG options. onStart
 * loads the values into the widgets. It also decides from Game.qmenu whether the screen was opened
 * in game, which switches the Change Difficulty button and how music changes are applied. Dragging
 * a slider stores the value at once and previews it. Music changes adjust the running loop, and
 * sound changes play a short effect. saveSettings writes all four values and persists them on Back
 * or before opening difficulty selection.
 */
package jp.ixrono.cyberlords.gp;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.GameDesignSound;
import jp.ixrono.cyberlords.gp.menu.FontButton;
import jp.ixrono.cyberlords.gp.menu.MenuSound;
import jp.ixrono.cyberlords.gp.sound.Sound;

/**
 * Options menu.
 */
public class OptionsActivity extends CustomMenuActivity implements
		SeekBar.OnSeekBarChangeListener {
	private CheckBox cbTutorial;
	private CheckBox cbVibra;
	private SeekBar sbMusic;
	private SeekBar sbSound;

	/**
	 * Preview player for the sound slider. It is created in onCreate and released and cleared in
	 * onDestroy.
	 */
	MediaPlayer mSfx = null;

	/**
	 * True when the screen was opened from the game, decided by Game.qmenu in onStart.
	 */
	boolean isIngame = false;

	/*
	 * View Basics
	 */

	/**
	 * Creation of the Activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.optionmenu);
		super.onCreate(savedInstanceState);

		TextView titleView = (TextView) findViewById(R.id.optionmenu_headline);

		cbTutorial = (CheckBox) findViewById(R.id.settings_check_tutorial);
		// The checkboxes reuse the headline font.
		cbTutorial.setTypeface(titleView.getTypeface());

		cbVibra = (CheckBox) findViewById(R.id.settings_check_vibration);
		cbVibra.setTypeface(titleView.getTypeface());

		sbMusic = (SeekBar) findViewById(R.id.settings_slider_music);
		sbSound = (SeekBar) findViewById(R.id.settings_slider_sound);

		sbMusic.setOnSeekBarChangeListener(this);
		sbSound.setOnSeekBarChangeListener(this);

		// MediaPlayer.create returns null when it cannot create the player, so every use checks
		// mSfx first.
		mSfx = MediaPlayer.create(this, R.raw.collect_item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The finally block clears the field even when release throws.
		if (mSfx != null) {
			try {
				mSfx.release();
			} catch (IllegalStateException e) {
				return;
			} finally {
				mSfx = null;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Load volumes of sound and music
		byte volMusic = HG.getOption(4, this);
		byte volSound = HG.getOption(5, this);
		byte vibra = HG.getOption(6, this);
		byte tutorial = HG.getOption(8, this);

		sbMusic.setProgress(volMusic);
		sbSound.setProgress(volSound);

		// Any nonzero stored byte shows the box as checked.
		cbVibra.setChecked(vibra == 0 ? false : true);
		cbTutorial.setChecked(tutorial == 0 ? false : true);

		// Hide the "Change Difficulty" button if the options are
		// called from the main menu.
		FontButton fb = (FontButton) findViewById(R.id.button_change_difficulty);
		// Without an in-game menu the screen was opened from the main menu, so difficulty cannot
		// be changed.
		if (Game.qmenu == null) {
			fb.setVisibility(View.GONE);
			isIngame = false;
		} else {
			fb.setVisibility(View.VISIBLE);
			isIngame = true;
		}
	}

	/**
	 * Save the settings
	 **/
	public void saveSettings() {
		// Slider values are stored as read. Checkboxes are stored as 1 or 0, and writeOptions then
		// persists all options together.
		HG.setOption(4, sbMusic.getProgress(), OptionsActivity.this);
		HG.setOption(5, sbSound.getProgress(), OptionsActivity.this);
		HG.setOption(6,
				cbVibra.isChecked() ? 1
						: 0,
				OptionsActivity.this);
		HG.setOption(
				8,
				(cbTutorial.isChecked() ? 1
						: 0),
				OptionsActivity.this);
		HG.writeOptions(OptionsActivity.this);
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
			 * Change difficulty.
			 */
			case R.id.button_change_difficulty: {

				// The settings are saved here because this path leaves without going through
				// onBack.
				this.saveSettings();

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
	 * Back key is pressed.
	 */
	@Override
	public void onBack() {
		super.onBack();
		this.saveSettings();
	}

	/**
	 * Leave this activity.
	 */
	private void onActivityChange() {
		HG.paused = false;
		// This activity is not finished here, so it stays below the difficulty screen.
		final Intent i = new Intent(this, DifficultySelectOptionActivity.class);
		this.startActivity(i);
		this.stopForcedByUser = true;
		ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user react. The setProgress calls in onStart therefore neither play
		// sound nor write options.
		if (fromUser) {
			switch (seekBar.getId()) {
				case R.id.settings_slider_music: {
					// -1 from getLastPlayingLoop means no loop is known. Example: progress 75 sets
					// that loop's volume to 0.75.
					if (this.isIngame) {
						// Starts the last background loop again if it has stopped, so the new
						// volume can be heard.
						if (Sound.getLastPlayingLoop() != -1 && !Sound.isSoundPlaying(Sound.getLastPlayingLoop()))
							Sound.play(Sound.getLastPlayingLoop());
						
						if (Sound.getLastPlayingLoop() != -1) {
							Sound.updateVolume(Sound.getLastPlayingLoop(),
								(float) progress / 100.0f);
						}
						
						HG.setOption(
							4,
							progress, this);
					} else {
						// In the menu, the menu loop group is selected when no loop is playing.
						// MenuSound then applies the new volume.
						if (Sound.getLastPlayingLoop() == -1 || !Sound.isSoundPlaying(Sound.getLastPlayingLoop()))
							Sound.setBackgroundLoopGroup(GameDesignSound.SOUND_GROUP_MENU);
						
						HG.setOption(
							4,
							progress, this);
						MenuSound.getInstance().onUpdateVolume(this, true);
					}
					break;
				}
				case R.id.settings_slider_sound: {
					// Both branches store the sound volume the same way.
					if (this.isIngame) {
						HG.setOption(
								5,
								progress, this);
					} else {
						HG.setOption(
								5,
								progress, this);
					}

					if (mSfx != null) {
						float volume;

						volume = MenuSound
								.getCurrentVolume(32);

						// The preview starts only if it is not already playing. An
						// IllegalStateException from a player in the wrong state is ignored, so
						// dragging continues without sound.
						try {
							mSfx.setVolume(volume, volume);

							if (!mSfx.isPlaying()) {
								mSfx.start();
							}
						} catch (IllegalStateException e) {
						}

					}

					break;
				}
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
