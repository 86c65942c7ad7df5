/*
 * Plays game sounds through one Android MediaPlayer per sound id, driven by the static Sound
 * class. It shares Sound's property table by reference, so the flag bits it sets or clears
 * (playing, paused, kept) are the same ones Sound reads. Players are created lazily in prefetch,
 * started in play at a volume taken from the music or effects option, and either released or
 * rewound in stop depending on the prefetch flag. When a player finishes, onCompletion maps it
 * back to its id and hands it to Sound.onSoundFinished.
 */
package jp.ixrono.cyberlords.gp.sound;

import android.media.MediaPlayer;

import com.hg.j2me.J2MEActivity;

import jp.ixrono.cyberlords.gp.HG;

public class AndroidSound implements MediaPlayer.OnCompletionListener, ISound {

	static int numberOfSounds = 0;
	static int[] soundTable = null;
	public static MediaPlayer[] sounds = null;
	static int bgm = 0;
	public static int numberOfPlayedSFX = 0;

	/**
	 * Sound.readSoundTable must have run first, since the table length sets the player count: with
	 * 38 sounds of 6 properties that is 228 ints and 38 slots.
	 */
	public AndroidSound() {
		soundTable = Sound.soundTable;
		numberOfSounds = soundTable.length / Sound.PROPERTY_COUNT;
		sounds = new MediaPlayer[numberOfSounds];
	}

	/**
	 * Creates a player only when the slot is empty and the flags are not -1; any exception is
	 * swallowed, leaving the slot null so a later play does nothing.
	 */
	public void prefetch(int id) {
		MediaPlayer player;
		try {
			int stOffset = id * Sound.PROPERTY_COUNT;
			int flags = soundTable[stOffset + Sound.PROPERTY_FLAGS];

			if ((player = sounds[id]) == null
					&& (flags != -1)) {
				player = sounds[id] = MediaPlayer.create(
						J2MEActivity.getInstance(),
						Sound.getSoundResource(id));
				try {
					player.setLooping(false);
				} catch (Throwable e) {
				}
				player.setOnCompletionListener(this);
			}
		} catch (Throwable e) {
		}
	}

	public void play(int id) {

		try {
			int stOffset = 0;
			int soundFlags = 0;

			boolean isMusic = false;
			boolean isSfx = false;

			MediaPlayer player;
			player = sounds[id];

			if (player != null) {
				// Get play type
				stOffset = id * Sound.PROPERTY_COUNT;
				soundFlags = soundTable[stOffset + Sound.PROPERTY_KIND];
				isMusic = (soundFlags == Sound.KIND_LOOP || soundFlags == Sound.KIND_JINGLE);
				isSfx = (soundFlags == Sound.KIND_SFX);

				float volume = 0;

				if (isMusic) {
					// The option is read as a percentage: 100 gives 0.965^0 = 1.0, 50 gives
					// 0.965^50 ≈ 0.17, and 0 skips the branch so the volume stays 0.
					int optionValue = 100 - HG.getOption(4, J2MEActivity.getInstance());
					if (optionValue < 100) {
						volume = (1 * ((float) Math.pow(0.965f, optionValue)));
					}
				}

				if (isSfx) {
					int optionValue = 100 - HG.getOption(5, J2MEActivity.getInstance());
					if (optionValue < 100) {
						// Music and effect kinds exclude each other, so volume is still 0 here and
						// the max simply takes the effects curve.
						volume = Math.max(volume, (1 * ((float) Math.pow(0.965f, optionValue))));
					}

					// Each effect played since the last sweep gets the kept flag and raises the
					// counter; once 12 are counted, all kept effects are stopped, unflagged and
					// released before this one is marked, so the sound about to start is not in
					// the sweep.
					if ((soundTable[(id * Sound.PROPERTY_COUNT) + Sound.PROPERTY_FLAGS] & Sound.FLAG_KEEPED) == 0) {
						if (numberOfPlayedSFX >= 12) {

							for (int i = 0; i < sounds.length; i++) {
								if ((soundTable[(i * Sound.PROPERTY_COUNT)
										+ Sound.PROPERTY_FLAGS] & Sound.FLAG_KEEPED) > 0
										&& (soundTable[(i * Sound.PROPERTY_COUNT)
												+ Sound.PROPERTY_KIND] == Sound.KIND_SFX)) {

									stop(i);
									soundTable[(i * Sound.PROPERTY_COUNT)
											+ Sound.PROPERTY_FLAGS] &= ~(Sound.FLAG_KEEPED);

									if (sounds[i] != null) {
										sounds[i].setOnCompletionListener(null);
										sounds[i].release();
										sounds[i] = null;
									}
								}
							}

							numberOfPlayedSFX = 0;

						}
						numberOfPlayedSFX++;
						soundTable[(id * Sound.PROPERTY_COUNT)
								+ Sound.PROPERTY_FLAGS] |= Sound.FLAG_KEEPED;
					}
				}

				if (player != null) {

					player.setVolume(volume, volume);
					player.start();

					// Sound.play checks this bit to avoid restarting a sound, and stop clears it.
					soundTable[(id * Sound.PROPERTY_COUNT)
							+ Sound.PROPERTY_FLAGS] |= Sound.FLAG_PLAYING;
				}
			}

		} catch (Throwable e) {
			HG.handleError(
					e,
					"JSR135Sound.PLAY" + id + "(#" + e + ")");
		}
	}

	public void stop(int id) {
		try {
			MediaPlayer sound;
			int stOffset = id * Sound.PROPERTY_COUNT;

			sound = sounds[id];

			// Cleared before the player is touched, so the flag drops even when the slot is null
			// and the isPlaying call throws into the silent catch.
			soundTable[(id * Sound.PROPERTY_COUNT)
					+ Sound.PROPERTY_FLAGS] &= (~Sound.FLAG_PLAYING);

			if (sound.isPlaying()) {
				sound.stop();

				// Sounds without the prefetch flag, such as loops set up by Sound.setSound, are
				// released and their slot nulled, so Sound.play must prefetch again; prefetched
				// ones are prepared again, as a stopped MediaPlayer needs, and rewound to 0 for
				// reuse.
				if ((soundTable[stOffset + Sound.PROPERTY_FLAGS] & Sound.FLAG_PREFETCH) == 0) {
					try {
						sound.setOnCompletionListener(null);
						sound.release();
						sounds[id] = null;
						System.gc();
					} catch (Throwable e) {
						HG.handleError(e,
								"JSR135Sound.stop(" + id + ")#close");
					}
				} else {
					try {
						sound.prepare();
						sound.seekTo(0);
					} catch (Exception e) {
					}
				}
			}

		} catch (Throwable e) {
		}
	}

	public void mute() {
		// Marks each paused player so resume restarts only those and not sounds that were idle.
		for (int i = 0; i < Sound.soundCount; i++)
			if (sounds[i] != null && sounds[i].isPlaying()) {
				sounds[i].pause();
				soundTable[(i * Sound.PROPERTY_COUNT)
						+ Sound.PROPERTY_FLAGS] |= Sound.FLAG_PAUSED;
			}
	}

	public void resume() {
		for (int i = 0; i < Sound.soundCount; i++)
			if ((soundTable[(i * Sound.PROPERTY_COUNT)
					+ Sound.PROPERTY_FLAGS] & Sound.FLAG_PAUSED) > 0
					&& sounds[i] != null) {
				soundTable[(i * Sound.PROPERTY_COUNT)
						+ Sound.PROPERTY_FLAGS] &= (~Sound.FLAG_PAUSED);
				sounds[i].start();
			}
	}

	/**
	 * Requested sounds without a player are prefetched and unrequested ones lose their player.
	 * Progress runs from 95 to 99: with 38 sounds the last step is 95 + 37 * 5 / 38 = 95 + 4.
	 */
	public void loadSounds() {
		int stoffset;

		int loadingStateBegin = 95;

		for (int i = 0; i < sounds.length; i++) {
			stoffset = i * Sound.PROPERTY_COUNT;
			if ((soundTable[stoffset + Sound.PROPERTY_FLAGS] & Sound.FLAG_REQUESTED) == 0) {
				if (sounds[i] != null)
					sounds[i].release();
				sounds[i] = null;
			} else {
				if (((soundTable[stoffset + Sound.PROPERTY_FLAGS] & Sound.FLAG_REQUESTED) > 0)
						&& (sounds[i] == null)) {
					prefetch(i);
				}
			}
			HG.updateLoadingProgress(loadingStateBegin + i * 5 / sounds.length);
		}

	}

	public void updateOptionsVolume(int groupId, int soundid){

	}

	public void updateOptions(){

	}

	/**
	 * Negative ids and players that are not playing are ignored.
	 */
	public void updateVolume(int soundid, float volume){
		if (soundid >=0 && sounds[soundid] != null && sounds[soundid].isPlaying())
			sounds[soundid].setVolume(volume, volume);
	}

	/**
	 * Finds the id by a linear search over the slots; a player that is not in the table is
	 * ignored.
	 */
	public void onCompletion(MediaPlayer mp) {
		int id = -1;
		try {
			for (int i = 0; i < Sound.soundCount; i++)
				if (sounds[i] == mp) {
					id = i;
					break;
				}
			if (id != -1)
				Sound.onSoundFinished(id);
		} catch (Throwable e) {
			HG.handleError(e, "JSR135Sound.playerUpdate");
		}
	}
}
