/*
 * Keeps a flat int table of per-sound properties and flag bits, and fronts the playback engine
 * with game rules: no new effect once 8 are flagged playing, no restart of a playing sound, random
 * background tracks chosen by group, and follow-up sounds when one finishes. The order of calls
 * matters: readSoundTable fills the table, init builds the queue and the AndroidSound engine,
 * requests mark which prefetchable sounds to keep, and loadSounds creates or releases players to
 * match. Finished players come back through onSoundFinished.
 */
package jp.ixrono.cyberlords.gp.sound;

import com.hg.j2me.J2MEActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.game.GameDesignSound;
import jp.ixrono.cyberlords.gp.util.Util;

public final class Sound {
	public static final int KIND_SFX = 0;
	public static final int KIND_LOOP = 1;
	public static final int KIND_JINGLE = 2;

	/**
	 * Each sound owns PROPERTY_COUNT consecutive ints, so a property sits at id * 6 + property;
	 * sound 3's flags are at 3 * 6 + 4 = 22.
	 */
	public static final int PROPERTY_KIND = 0;
	public static final int PROPERTY_GROUP = 1;
	public static final int PROPERTY_RESOURCE = 2;
	public static final int PROPERTY_NEXT = 3;
	public static final int PROPERTY_FLAGS = 4;
	public static final int PROPERTY_PRIORITY = 5;

	public static final int PROPERTY_COUNT = 6;

	/**
	 * Values of PROPERTY_NEXT; NEXT_NONE means no follow-up when the sound finishes.
	 */
	public static final int NEXT_NONE = -1;
	public static final int NEXT_LOOP = 9999;

	/**
	 * Bits in PROPERTY_FLAGS; AndroidSound sets and clears the same bits in the shared table.
	 */
	public static final int FLAG_PREFETCH = 1;
	public static final int FLAG_REQUESTED = 2;
	public static final int FLAG_PAUSED = 4;
	public static final int FLAG_PLAYING = 8;
	public static final int FLAG_KEEPED = 16;

	/**
	 * Shares bit 16 with FLAG_KEEPED, so the combined mask is 48.
	 */
	public static final int FLAG_MUSIC = FLAG_KEEPED;
	public static final int FLAG_SOUND = 32;
	public static final int FLAG_SOUND_AND_MUSIC = FLAG_MUSIC | FLAG_SOUND;

	/**
	 * Layout of soundQueue: 20 slots, each holding a sound id (-1 when empty) and a tick timer.
	 */
	private static final int QUEUE_MAX_PROPS = 2;
	private static final int QUEUE_SOUND_ID = 0;
	private static final int QUEUE_SOUND_TIMER = 1;

	private static final int QUEUE_MAX_TICKS_LIFE = 2;
	private static final int QUEUELENGTH = 20;

	/**
	 * Closed and cleared after init, play and loadSounds whenever it is set.
	 */
	private static DataInputStream psIn = null;
	private static int currentPackedSound = -1;

	// Sound table
	protected static int soundCount = 0;
	protected static int[] soundTable = null;
	protected static long[] soundTimeout = null;

	// Sound engine
	private static ISound soundEngine = null;

	// Sound play detection
	private static int backgroundGroup = -1;
	/**
	 * Sound id last chosen by playRandom; stop does not clear it.
	 */
	private static int lastPlayingLoop = -1;
	/**
	 * Last sound started through play, and its group; stop and stopAll reset both to -1.
	 */
	private static int playingSound = -1;
	private static int playingGroup = -1;
	private static long frameTimeout = -1;

	// Sound queue ([QID][QVAL])
	private static int[][] soundQueue = (int[][]) null;

	/**
	 * Must run before init, because the AndroidSound constructor reads the table's length.
	 */
	public static final void readSoundTable() {
		// Number IDs
		soundCount = 38;

		// Arrays
		soundTable = new int[soundCount * PROPERTY_COUNT];
		soundTimeout = new long[soundCount];

		// Fill sound properties
		GameDesignSound.setSounds();
	}

	/**
	 * The bound of 38 matches soundCount from readSoundTable. Only the flag bits change; players
	 * keep running, and stopAll still catches them through isPlaying.
	 */
	public static final void removePlayingFlags() {
		if (soundTable != null)
			for (int i = 0; i < 38; i++) {
				int stOffset = i * PROPERTY_COUNT;
				soundTable[stOffset + PROPERTY_FLAGS] &= (~FLAG_PLAYING);
				soundTable[stOffset + PROPERTY_FLAGS] &= (~FLAG_PAUSED);
			}
	}

	/**
	 * Also resets the follow-up to NEXT_NONE. Loops lose the prefetch flag, so requestSound
	 * ignores them and AndroidSound.stop releases their player.
	 */
	public static void setSound(int id, int kind, int resource, int group) {
		soundTable[id
				* PROPERTY_COUNT + PROPERTY_KIND] = kind;
		soundTable[id
				* PROPERTY_COUNT + PROPERTY_RESOURCE] = resource;
		soundTable[id
				* PROPERTY_COUNT + PROPERTY_GROUP] = group;
		soundTable[id
				* PROPERTY_COUNT + PROPERTY_NEXT] = -1;
		if (kind == KIND_LOOP)
			setSoundPrefetch(id, false);
	}

	public static void setSoundPrefetch(int id, boolean set) {
		if (set)
			soundTable[id
					* PROPERTY_COUNT + PROPERTY_FLAGS] |= Sound.FLAG_PREFETCH;
		else
			soundTable[id
					* PROPERTY_COUNT + PROPERTY_FLAGS] &= ~Sound.FLAG_PREFETCH;
	}

	/**
	 * Must come after setSound, which would otherwise reset it to NEXT_NONE.
	 */
	public static void setSoundNext(int id, int next) {
		soundTable[id * PROPERTY_COUNT + PROPERTY_NEXT] = next;
	}

	/**
	 * Stores the priority that updateQueue and play compare.
	 */
	public static void setSoundProperty(int id, int property) {
		soundTable[id * PROPERTY_COUNT + PROPERTY_PRIORITY] = property;
	}

	public static void init() {
		try {
			int[] dimensions = { QUEUELENGTH, QUEUE_MAX_PROPS };
			// Creates a 20 by 2 int array; clearQueue then marks every slot empty.
			soundQueue = (int[][]) Array.newInstance(int.class, dimensions);

			clearQueue();

			if ("JSR135Sound" != null) {
				// If the table was not read, the constructor throws, the error is reported below
				// and soundEngine stays null, so play, stop, mute and resume do nothing.
				soundEngine = new AndroidSound();
				if (psIn != null) {
					psIn.close();
					psIn = null;
				}
			}
		} catch (Throwable e) {
			HG.handleError(e, "Sound.init()");
		}
	}

	protected static int getSoundResource(int id) throws IOException {
		return soundTable[id * PROPERTY_COUNT + PROPERTY_RESOURCE];
	}

	protected static byte[] getSoundData(int id) throws IOException {
		return null;
	}

	/**
	 * A muted sound still counts as playing, because mute leaves this bit set.
	 */
	public static boolean isSoundPlaying(int soundId) {
		return (soundTable[soundId
				* PROPERTY_COUNT + PROPERTY_FLAGS] & Sound.FLAG_PLAYING) > 0;
	}

	public static void setBackgroundLoopGroup(int group) {
		setBackgroundLoopGroup(group, true);
	}

	public static void setLastPlayingLoop(int loop) {
		lastPlayingLoop = loop;
	}

	/**
	 * Stops every sound first; a group of -1 or start false only records the group for later
	 * finishes or calls.
	 */
	public static void setBackgroundLoopGroup(int group, boolean start) {
		stopAll();

		System.out.println("==>>>> GROUP:" + group);

		backgroundGroup = group;

		if (group != -1 && start)
			playRandom(backgroundGroup);
	}

	public static int getBackgroundLoopGroup() {
		return backgroundGroup;
	}

	public static int getLastPlayingLoop() {
		return lastPlayingLoop;
	}

	public static int getPlayingSound() {
		return playingSound;
	}

	public static int getPlayingGroup() {
		return playingGroup;
	}

	/**
	 * Timers are left as they are; only the id marks a slot free.
	 */
	public static void clearQueue() {
		for (int e = 0; e < QUEUELENGTH; e++)
			soundQueue[e][QUEUE_SOUND_ID] = -1;
	}

	/**
	 * Plays at once through play instead of filling soundQueue.
	 */
	public static void queueSound(int id) {
		if (soundEngine != null)
			play(id);
	}

	/**
	 * Each occupied slot loses one tick and is freed when its timer reaches -1; among the rest the
	 * highest priority wins and is played and freed. If no slot survives, maxPrio stays -1 and
	 * nothing plays.
	 */
	public static void updateQueue() {
		if (soundEngine != null) {
			int selectedSound = -1;
			int maxPrio = -1;
			for (int e = 0; e < QUEUELENGTH; e++)
				if (soundQueue[e][QUEUE_SOUND_ID] >= 0) {
					(soundQueue[e][QUEUE_SOUND_TIMER])--;
					if (soundQueue[e][QUEUE_SOUND_TIMER] == -1)
						soundQueue[e][QUEUE_SOUND_ID] = -1;
					else {
						int prio = soundTable[e * PROPERTY_COUNT
								+ PROPERTY_PRIORITY];
						if (prio > maxPrio) {
							maxPrio = prio;
							selectedSound = e;
						}
					}
				}

			if (maxPrio >= 0) {
				play(soundQueue[selectedSound][QUEUE_SOUND_ID]);
				soundQueue[selectedSound][QUEUE_SOUND_ID] = -1;
			}
		}
	}

	public static final void play(int id) {
		try {

			if (soundEngine != null) {
				int stOffset = id * PROPERTY_COUNT;
				// The options are only read here; a disabled option results in zero volume in the engine.
				if ((soundTable[stOffset + PROPERTY_FLAGS] & Sound.FLAG_SOUND_AND_MUSIC) != Sound.FLAG_SOUND_AND_MUSIC) {
					if (soundTable[stOffset + PROPERTY_KIND] != 0
							&& HG.getOption(4, J2MEActivity.getInstance()) <= 0) {
					}
					if (soundTable[stOffset + PROPERTY_KIND] == 0
							&& HG.getOption(5, J2MEActivity.getInstance()) <= 0) {
					}
				}

				// A sound already flagged playing is not restarted.
				if ((soundTable[stOffset + PROPERTY_FLAGS] & Sound.FLAG_PLAYING) > 0)
					return;

				// Kind 0 is KIND_SFX; once 8 effects are flagged playing, a new effect is dropped
				// rather than replacing one.
				if (soundTable[id * PROPERTY_COUNT + PROPERTY_KIND] == 0) {
					int soundsPlaying = 0;
					int lowestPrioSound = -1;
					for (int i = 0; i < soundCount; i++) {
						if ((soundTable[i
								* PROPERTY_COUNT + PROPERTY_FLAGS] & Sound.FLAG_PLAYING) > 0
								&& soundTable[i
										* PROPERTY_COUNT + PROPERTY_KIND] == 0) {
							soundsPlaying++;
							if (lowestPrioSound == -1)
								lowestPrioSound = i;
							else if (soundTable[i
									* PROPERTY_COUNT + PROPERTY_PRIORITY] < soundTable[lowestPrioSound
									* PROPERTY_COUNT + PROPERTY_PRIORITY])
								lowestPrioSound = i;
						}
					}
					if (soundsPlaying >= 8) {
						return;
					}

				}

				// Prefetch recreates a player that stop or loadSounds released, and does nothing
				// when the slot is filled.
				soundEngine.prefetch(id);
				soundEngine.play(id);

				if (psIn != null) {
					psIn.close();
					psIn = null;
				}

				// Recorded even if the engine failed to start the sound, since AndroidSound.play
				// handles its own errors.
				playingSound = id;
				playingGroup = soundTable[stOffset + PROPERTY_GROUP];
			}

		} catch (Throwable e) {
			HG.handleError(e, "Sound.play(" + id + ")");
		}
	}

	/**
	 * Rows of GameDesignSound.soundGroups hold a group id followed by sound ids, and the last
	 * matching row wins. For a row {5, 10, 11, 12}, groupCount is 3 and the pick is shifted by one
	 * past the group id. With no match or a row holding only the id, sound 2 plays.
	 */
	public static final void playRandom(int group) {
		int groupCount = 0;
		int sGroup = 0;

		for (int e = 0; e < GameDesignSound.soundGroups.length; e++)
			if (GameDesignSound.soundGroups[e][0] == group) {
				groupCount = GameDesignSound.soundGroups[e].length - 1;
				sGroup = e;
			}

		if (groupCount > 0) {
			int selected = Util.random(groupCount);
			play(GameDesignSound.soundGroups[sGroup][selected + 1]);
			setLastPlayingLoop(GameDesignSound.soundGroups[sGroup][selected + +1]);
		} else {
			play(2);
			setLastPlayingLoop(2);
		}
	}

	/**
	 * Clears playingSound and playingGroup whatever id was stopped.
	 */
	public static final void stop(int id) {
		if (soundEngine != null) {
			soundEngine.stop(id);
			playingGroup = -1;
			playingSound = -1;
		}
	}

	/**
	 * Also stops players still running whose flag was cleared, for example by removePlayingFlags;
	 * reads AndroidSound.sounds directly.
	 */
	public static final void stopAll() {
		if (soundEngine != null) {
			for (int i = 0; i < soundCount; i++)
				if ((soundTable[i
						* PROPERTY_COUNT + PROPERTY_FLAGS] & Sound.FLAG_PLAYING) > 0
						|| (AndroidSound.sounds[i] != null && AndroidSound.sounds[i]
								.isPlaying()))
					soundEngine.stop(i);
			playingGroup = -1;
			playingSound = -1;
		}
	}

	public static final void mute() {
		try {
			if (soundEngine != null)
				soundEngine.mute();
		} catch (Throwable e) {
			HG.handleError(e, "Sound.mute()");
		}
	}

	public static final void resume() {
		try {
			if (soundEngine != null)
				soundEngine.resume();
		} catch (Throwable e) {
			HG.handleError(e, "Sound.resume()");
		}
	}

	/**
	 * Clears every request; callers then request groups or ids and call loadSounds to release the
	 * rest.
	 */
	public static void resetSoundRequests() {
		for (int i = 0; i < Sound.soundCount; i++) {
			int stoffset = i * Sound.PROPERTY_COUNT;
			soundTable[stoffset + Sound.PROPERTY_FLAGS] &= ~Sound.FLAG_REQUESTED;
		}
	}

	public static void requestSoundGroup(int group) {
		if (group >= 0) {
			for (int i = 0; i < soundCount; i++) {
				int stoffset = i * Sound.PROPERTY_COUNT;
				if (soundTable[stoffset + Sound.PROPERTY_GROUP] == group) {
					Sound.requestSound(i);
				}
			}
		}
	}

	public static void requestSound(int id) {
		requestSound(id, true);
	}

	public static void requestSound(int id, boolean request) {
		// Out-of-range ids and sounds without the prefetch flag are ignored, so loops are not
		// requested.
		if (id >= 0 && id < Sound.soundCount) {
			int stoffset = id * Sound.PROPERTY_COUNT;

			if ((soundTable[stoffset + PROPERTY_FLAGS] & FLAG_PREFETCH) != 0) {
				if (request) {
					soundTable[stoffset + Sound.PROPERTY_FLAGS] |= Sound.FLAG_REQUESTED;
				} else if (!request) {
					soundTable[stoffset + Sound.PROPERTY_FLAGS] &= ~Sound.FLAG_REQUESTED;
				}
			}
			 
		}
	}

	/**
	 * Creates players for requested sounds and releases the others, so it belongs after the
	 * requests are set.
	 */
	public static void loadSounds() {
		try {
			soundEngine.loadSounds();

			if (psIn != null) {
				psIn.close();
				psIn = null;
			}
		} catch (Throwable e) {
			HG.handleError(e, "loadSounds()");
		}
	}
	
	public static void updateOptions(){
		soundEngine.updateOptions();
	}

	public static void updateOptionsVolume(int groupId, int soundid){
		soundEngine.updateOptionsVolume(groupId, soundid);
	}
	
	public static void updateVolume(int soundid, float volume){
		soundEngine.updateVolume(soundid, volume);
	}


	public static void updateSounds() {
	}

	/**
	 * Reached from AndroidSound.onCompletion. The stop first clears the playing flag and releases
	 * or rewinds the player, so the sound can start again.
	 */
	protected static void onSoundFinished(int id) {
		int stOffset = id * PROPERTY_COUNT;

		stop(id);

		// Without a follow-up, background music repeats by picking a new random track from the
		// current background group.
		if ((soundTable[stOffset + PROPERTY_KIND] == KIND_LOOP
				|| soundTable[stOffset + PROPERTY_KIND] == KIND_JINGLE)
				&& soundTable[stOffset + PROPERTY_NEXT] == NEXT_NONE)
			playRandom(getBackgroundLoopGroup());

		// A follow-up plays next, and if it is a loop its group becomes the background group.
		// Example: a jingle with next 7, where sound 7 is a loop in group 3, sets backgroundGroup
		// to 3 and plays 7.
		if (soundTable[stOffset + PROPERTY_NEXT] != NEXT_NONE) {
			int next = soundTable[stOffset + PROPERTY_NEXT];

			int group = soundTable[next * PROPERTY_COUNT + PROPERTY_GROUP];
			if (soundTable[next
					* PROPERTY_COUNT + PROPERTY_KIND] == KIND_LOOP)
				backgroundGroup = group;
			play(next);
		}
	}
}
