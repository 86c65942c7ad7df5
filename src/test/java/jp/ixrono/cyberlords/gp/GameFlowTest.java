package jp.ixrono.cyberlords.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.hg.j2me.J2MEActivity;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.Message;
import jp.ixrono.cyberlords.gp.game.MovingObjectINC;
import jp.ixrono.cyberlords.gp.game.Pointer;
import jp.ixrono.cyberlords.gp.game.SaveGameManager;
import jp.ixrono.cyberlords.gp.sound.AndroidSound;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

/** The in-game jobs from travelling to the ad banner, each played from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Player.SCREEN)
public class GameFlowTest {
	private final Player p = new Player();
	private J2MEActivity j2;

	@After
	public void tearDown() {
		p.close();
	}

	/** Walking onto the east edge of area 0 leads to area 2 and autosaves into slot 0. */
	@Test
	public void travelToTheSecondAreaAutosaves() {
		j2 = p.newGame();
		walk(31, 14);
		until("area 2", 400, () -> Game.area == 2);
		until("the autosave", 100, () -> (SaveGameManager.saveGameStatus & 1) != 0);
		assertTrue(stored(3));
		assertEquals(2 * Game.realTilesize + Game.realTilesize / 2, Game.hcr.activeHeroes[0].x, Game.realTilesize);
	}

	/** The save screen writes slot 2; the load screen brings the party back to where it was saved, Kade's pistol still put away. */
	@Test
	public void savingAndLoadingFromTheQuickMenu() {
		j2 = p.newGame();
		int x = Game.hcr.activeHeroes[0].x;
		key(KeyEvent.KEYCODE_BUTTON_SELECT);
		until("the inventory", 20, () -> Game.characterInventoryMode);
		choose(0);
		int[] hand = Pointer.pointerBox[Pointer.POINTER_EQUIPMENT_SLOT_BOX_0 + 2].clone(), list = Pointer.pointerBox[Pointer.POINTER_INVENTORY_VERTICAL_BOX].clone();
		touch(MotionEvent.ACTION_DOWN, (hand[0] + hand[2]) / 2, (hand[1] + hand[3]) / 2);
		touch(MotionEvent.ACTION_MOVE, (hand[0] + hand[2] + list[0] + list[2]) / 4, (hand[1] + hand[3] + list[1] + list[3]) / 4);
		touch(MotionEvent.ACTION_MOVE, (list[0] + list[2]) / 2, (list[1] + list[3]) / 2);
		touch(MotionEvent.ACTION_UP, (list[0] + list[2]) / 2, (list[1] + list[3]) / 2);
		assertEquals(null, Game.hcr.activeHeroes[0].useSlots[0]);
		choose(0);
		key(KeyEvent.KEYCODE_BUTTON_SELECT);
		until("the map", 20, () -> !Game.characterInventoryMode);
		quickMenu(2);
		p.follow();
		p.click(R.id.button_save_2);
		backToGame();
		until("slot 2 saved", 100, () -> (SaveGameManager.saveGameStatus & 4) != 0);
		assertTrue(stored(9));
		walk(20, 14);
		until("the walk", 400, () -> Game.hcr.activeHeroes[0].x > x + 2 * Game.realTilesize);
		quickMenu(1);
		p.follow();
		p.click(R.id.button_load_2);
		backToGame();
		until("slot 2 loaded", 400, () -> Game.hcr.activeHeroes[0].x == x && HG.getState() == 0 && HG.systemState == 0);
		assertEquals(null, Game.hcr.activeHeroes[0].useSlots[0]);
	}

	/** Resting three times at Joss's unlocks "Well Rested" in the game, and the main menu's list shows it achieved. */
	@Test
	public void restingUnlocksAnAchievement() {
		j2 = p.newGame();
		talkToJoss();
		choose(0);
		for (int i = 0; i < 3; i++) {
			talkToJoss();
			choose(2);
			until("the rest over", 200, () -> !Game.partyRestMode && Game.freezeColorValue == 0);
		}
		until("the achievement", 200, () -> Game.messageOptionSelectMode && Game.hcr.dScreen.id == 168);
		choose(0);
		quickMenu(4);
		choose(0);
		leave();
		p.click(R.id.button_achievements);
		ListView list = p.follow().findViewById(R.id.help_scroll_view);
		p.pass(200);
		assertEquals("Well Rested (5)", ((TextView) list.getChildAt(0).findViewById(R.id.achievementitem_toptext)).getText().toString());
	}

	/** Joss's job taken, the thug shot, his chip picked up, Joss told: the outro, the main menu, and Ultra open. */
	@Test
	public void solvingTheQuestEndsTheGame() {
		j2 = p.newGame();
		talkToJoss();
		choose(0);
		MovingObjectINC thug = inc(1);
		pointAt(thug.x, thug.y - Game.realTilesize / 2);
		until("the thug dead", 800, () -> thug.isDead);
		until("the dying done", 200, () -> !thug.isInDyingAnimation);
		pointAt(thug.x, thug.y);
		until("the quest solved", 400, () -> Game.qm.getNumberOfQuets() == 0);
		talkToJoss();
		choose(0);
		choose(0);
		assertTrue(leave() instanceof OutroScreenActivity);
		p.click(R.id.story_city_view);
		assertTrue(p.follow() instanceof MainMenuActivity);
		p.click(R.id.button_start);
		assertTrue(p.follow().findViewById(R.id.button_difficulty_ultra).isClickable());
	}

	/**
	 * The sentinel of area 2 kills the party; the game-over dialog offers the saves and its yes
	 * loads the autosave; the quick menu's exit asks first, and yes leads to the main menu.
	 */
	@Test
	public void thePartysDeathAndQuitting() {
		j2 = p.newGame();
		walk(31, 14);
		until("the party dead", 1200, () -> !Game.hcr.oneAlive);
		until("the game-over question", 200, () -> Game.messageOptionSelectMode && Game.hcr.dScreen.id == 992);
		choose(0);
		leave();
		p.click(R.id.button_load_auto);
		j2 = p.enterGame();
		assertEquals(2, Game.area);
		until("the party up again", 40, () -> Game.hcr.oneAlive);
		quickMenu(4);
		choose(0);
		assertTrue(leave() instanceof MainMenuActivity);
	}

	/** The area's music plays, opening the door plays its effect; a blocked tap vibrates only while the option is on. */
	@Test
	public void soundAndVibration() {
		j2 = p.newGame();
		p.frames(4);
		assertTrue(playing(2) || playing(3) || playing(4));
		walk(15, 10);
		until("the door sound", 200, () -> played(28));
		Vibrator v = (Vibrator) j2.getSystemService(Context.VIBRATOR_SERVICE);
		walk(20, 10);
		assertEquals(100, shadowOf(v).getMilliseconds());
		ShadowVibrator.reset();
		quickMenu(3);
		p.follow();
		p.click(R.id.settings_check_vibration);
		p.click(R.id.custom_back);
		backToGame();
		walk(21, 10);
		assertEquals(0, shadowOf(v).getMilliseconds());
	}

	/** The banner stand-in is there but hidden; the inventory hides it and shows it again on closing. */
	@Test
	public void adBannerShowsWhenTheInventoryCloses() {
		j2 = p.newGame();
		View ad = j2.findViewById(R.id.ad);
		assertTrue(ad instanceof AdView);
		assertEquals(View.INVISIBLE, ad.getVisibility());
		key(KeyEvent.KEYCODE_BUTTON_SELECT);
		until("the inventory", 20, () -> Game.characterInventoryMode);
		p.idle();
		assertEquals(View.GONE, ad.getVisibility());
		choose(0);
		key(KeyEvent.KEYCODE_BUTTON_SELECT);
		until("the map", 20, () -> !Game.characterInventoryMode);
		p.idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	private void talkToJoss() {
		MovingObjectINC joss = inc(0);
		pointAt(joss.x, joss.y - Game.realTilesize / 2);
		until("Joss talking", 400, () -> Game.messageOptionSelectMode);
	}

	private static MovingObjectINC inc(int id) {
		for (Object o : Game.gom.gameObjectsINC) {
			if (((MovingObjectINC) o).id == id) {
				return (MovingObjectINC) o;
			}
		}
		return null;
	}

	private static boolean playing(int id) {
		return AndroidSound.sounds[id] != null && AndroidSound.sounds[id].isPlaying();
	}

	private static boolean played(int id) {
		return AndroidSound.sounds[id] != null && shadowOf(AndroidSound.sounds[id]).getState() != ShadowMediaPlayer.State.PREPARED;
	}

	/** Follows the screen the game starts on leaving, which it does on the game thread. */
	private android.app.Activity leave() {
		p.waitFor("the game to start a screen", 5000, () -> shadowOf(j2).peekNextStartedActivity() != null);
		return p.follow();
	}

	private boolean stored(int store) {
		return new File(j2.getFilesDir(), "h4hstore" + store + "/1").exists();
	}

	/** Opens the quick menu with the back key and taps its slot. */
	private void quickMenu(int slot) {
		key(KeyEvent.KEYCODE_BACK);
		until("the quick menu", 40, () -> Game.qmenu.offsetY == Game.qmenu.maxOffsetY);
		int w = j2.getView().getWidth() - Game.hudWidth;
		tap(Game.hudWidth + w * slot / 5 + w / 10, j2.getView().getHeight() - Game.qmenu.offsetY + 4);
	}

	/** Ends the screens that finished and goes on with the game, as the system does. */
	private void backToGame() {
		p.idle();
		for (org.robolectric.android.controller.ActivityController<?> ac : p.controllers) {
			if (ac.get().isFinishing() && !ac.get().isDestroyed()) {
				ac.pause().stop().destroy();
			}
		}
		p.current = j2;
	}

	/** Pans the map so that the tile is in the middle, then taps it. */
	private void walk(int tx, int ty) {
		pointAt(tx * Game.realTilesize + Game.realTilesize / 2, ty * Game.realTilesize + Game.realTilesize / 2);
	}

	/** Pans the map so that the map point is in the middle, then taps it. */
	private void pointAt(int x, int y) {
		View v = j2.getView();
		int cx = Game.hudWidth + (v.getWidth() - Game.hudWidth) / 2, cy = v.getHeight() / 2;
		int dx = Game.hudWidth + x - Game.cameraX - cx, dy = y - Game.cameraY - cy;
		Player.drawGame(j2);
		touch(MotionEvent.ACTION_DOWN, cx, cy);
		touch(MotionEvent.ACTION_MOVE, cx - dx, cy - dy);
		touch(MotionEvent.ACTION_MOVE, cx - dx, cy - dy);
		touch(MotionEvent.ACTION_UP, cx - dx, cy - dy);
		p.frames(30);
		tap(Game.hudWidth + x - Game.cameraX, y - Game.cameraY);
	}

	/** Taps the game view, after drawing it so that its touch boxes are set. */
	private void tap(int x, int y) {
		Player.drawGame(j2);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		j2.getView().dispatchTouchEvent(e);
		e.recycle();
		p.frames(2);
	}

	/** Takes option i of the message the game shows: a tap selects it, a second tap takes it. */
	private void choose(int i) {
		BooleanSupplier ready = () -> {
			Message m = Game.mm.messages[Game.mm.currentSelectMessage];
			return Game.messageOptionSelectMode && m != null && m.moveX == 0 && m.moveY == 0 && !m.countingToFadeOut;
		};
		for (int f = 0; !ready.getAsBoolean(); f++) {
			assertTrue("no message to answer", f < 200);
			p.frames(1);
		}
		Message m = Game.mm.messages[Game.mm.currentSelectMessage];
		Player.drawGame(j2);
		int[] b = Pointer.pointerBox[Pointer.POINTER_MESSAGE_OPTION_BOX_0 + i].clone();
		tap((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
		tap((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
		p.waitFor("the choice taken", 5000, () -> HG.paused || !Arrays.asList(Game.mm.messages).contains(m));
	}

	private void key(int code) {
		j2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		p.frames(2);
		j2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		p.frames(2);
	}

	/** Runs game frames until the condition holds, closing the tutorial hints that come up meanwhile. */
	private void until(String what, int frames, BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("no " + what + " after " + frames + " frames", i < frames);
			p.frames(1);
			if (Game.messageOptionSelectMode && Game.dialogMode && Game.hcr.dScreen.id >= 100 && Game.hcr.dScreen.id <= 132) {
				choose(0);
			}
		}
	}
}
