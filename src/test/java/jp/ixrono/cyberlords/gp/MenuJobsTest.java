/*
 * Drives the app's menus under Robolectric through the shared Player helper, step by step as a
 * player would: splash, main menu, new game, save and load, options, help, achievements and quit.
 * Before each test, freshProcess clears the static options and quick menu and records every
 * MediaPlayer created, so that music can find the player for a raw resource and check it. The
 * game-view helpers draw or run frames before and between touches, so that the touch boxes and
 * slide animations are where the game draws them. A test that spans a restart calls close and then
 * freshProcess again.
 */
package jp.ixrono.cyberlords.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hg.j2me.J2MEActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.ixrono.cyberlords.gp.game.AchievementItem;
import jp.ixrono.cyberlords.gp.game.Achievements;
import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.Pointer;
import jp.ixrono.cyberlords.gp.game.SaveGameManager;
import jp.ixrono.cyberlords.gp.menu.ScrollArrowView;
import jp.ixrono.cyberlords.gp.sound.AndroidSound;
import jp.ixrono.cyberlords.gp.sound.Sound;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The menu jobs, each played from the launcher as a player plays them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Player.SCREEN)
public class MenuJobsTest {
	private final Player p = new Player();
	/**
	 * Filled in creation order by the listener set in freshProcess; music scans all of it, so the
	 * newest player for a resource wins.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void freshProcess() {
		// what a new process starts with: no options read yet, no game running
		HG.options = null;
		Game.qmenu = null;
		// Every player the shadows create is kept, so tests can check which sound or loop plays
		// and at what volume.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
	}

	@After
	public void tearDown() {
		p.close();
	}

	private MainMenuActivity mainMenu() {
		// The splash hands over between 4 and 8 seconds, as
		// launchShowsTheSplashImagesThenTheMainMenu checks, so 8 seconds pass before following
		// into the menu, and 500 ms more let it settle.
		p.launch();
		p.pass(8000);
		p.follow();
		p.pass(500);
		return (MainMenuActivity) p.current;
	}

	private MediaPlayer music(int raw) {
		// Stays null when no player for the resource was ever created.
		MediaPlayer last = null;
		for (MediaPlayer mp : players) {
			if (shadowOf(mp).getSourceResId() == raw) {
				last = mp;
			}
		}
		return last;
	}

	private String text(int id) {
		return ((TextView) p.current.findViewById(id)).getText().toString();
	}

	private void key(int code) {
		p.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		p.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		// Down and up go straight after each other to the current activity, then 100 ms pass for
		// what the key starts.
		p.pass(100);
	}

	private static void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Taps the slider at the fraction of its length and returns the value it takes. */
	private int slide(int id, float at) {
		SeekBar bar = p.current.findViewById(id);
		// The bar takes its progress from where the touch lands, so a tap at 0.2 of the width
		// gives about a fifth of its range.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * at, bar.getHeight() / 2f);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * at, bar.getHeight() / 2f);
		return bar.getProgress();
	}

	/** In the game: a tap, after drawing so that the touch boxes are set. */
	private void tap(J2MEActivity j2, int x, int y) {
		Player.drawGame(j2);
		touch(j2.getView(), MotionEvent.ACTION_DOWN, x, y);
		// Two frames between down and up let the game loop see the press before the release.
		p.frames(2);
		touch(j2.getView(), MotionEvent.ACTION_UP, x, y);
		p.frames(2);
	}

	/** In the game: the back key opens the quick menu, then a tap on its slot. */
	private void quickMenu(J2MEActivity j2, int slot) {
		key(KeyEvent.KEYCODE_BACK);
		// The menu slides up from the bottom; a tap before offsetY reaches maxOffsetY would land
		// where the menu is not yet drawn.
		until(() -> Game.qmenu.offsetY == Game.qmenu.maxOffsetY);
		int w = j2.getView().getWidth() - Game.hudWidth;
		// The width right of the HUD is split into five slots and the tap goes to a slot's middle,
		// 4 pixels below the menu's top edge: with width 800 and hudWidth 100, w is 700 and slot 2
		// lands at x = 100 + 280 + 70 = 450.
		tap(j2, Game.hudWidth + w * slot / 5 + w / 10, j2.getView().getHeight() - Game.qmenu.offsetY + 4);
	}

	/** In the game: takes the first option of the question shown. */
	private void yes(J2MEActivity j2) {
		// Waits until the selected message exists and has stopped sliding, so its option box is
		// where it is drawn.
		until(() -> Game.messageOptionSelectMode && Game.mm.messages[Game.mm.currentSelectMessage] != null
				&& Game.mm.messages[Game.mm.currentSelectMessage].moveY == 0);
		int[] b = Pointer.pointerBox[Pointer.POINTER_MESSAGE_OPTION_BOX_0];
		tap(j2, (b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
		// The first tap selects the option; the second, on the selected option, takes it.
		tap(j2, (b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
	}

	private void until(BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// Fails after 400 frames without the condition, running one frame per check.
			assertTrue(i < 400);
			p.frames(1);
		}
	}

	@Test
	public void launchShowsTheSplashImagesThenTheMainMenu() {
		Activity splash = p.launch();
		assertNotNull(((ImageView) splash.findViewById(R.id.view_splash_image)).getDrawable());
		assertNotNull(((ImageView) splash.findViewById(R.id.view_splash_image2)).getDrawable());
		p.pass(4000);
		// Nothing has started after 4 seconds; by 8 seconds the splash is finishing and has
		// started the main menu.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		p.pass(4000);
		assertTrue(splash.isFinishing());
		assertTrue(p.follow() instanceof MainMenuActivity);
	}

	@Test
	public void mainMenuAnimatesTheCityAndPlaysMusic() {
		MainMenuActivity menu = mainMenu();
		View city = menu.findViewById(R.id.bgn_city);
		Bitmap first = Player.draw(city);
		// Fresh drawings of the city are compared with the first until one differs, which shows
		// the view animates.
		p.waitFor("the city to move", 5000, () -> !Player.draw(city).sameAs(first));
		ScrollArrowView arrow = menu.findViewById(R.id.menu_left_arrow);
		p.waitFor("the scroll arrow", 5000, () -> arrow.fadeStatus > 0);
		assertTrue(music(R.raw.menu_loop).isPlaying());
		// Continue stays hidden here; loadFromTheMainMenuStartsTheSavedGame clicks it after a save
		// has been made.
		assertEquals(View.GONE, menu.findViewById(R.id.button_continue).getVisibility());
	}

	@Test
	public void newGameGoesThroughDifficultyAndIntroIntoTheGame() {
		mainMenu();
		MediaPlayer menuMusic = music(R.raw.menu_loop);
		p.click(R.id.button_start);
		p.follow();
		assertFalse(p.current.findViewById(R.id.button_difficulty_ultra).isClickable());
		p.click(R.id.button_difficulty_hard);
		assertTrue(p.follow() instanceof IntroScreenActivity);
		p.pass(1000);
		assertTrue(music(R.raw.quest_dialog).isPlaying());
		// Going into the intro ends the menu loop's player while the dialog music plays.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuMusic).getState());
		p.click(R.id.story_city_view);
		p.enterGame();
		assertEquals(2, Game.difficultyStep);
	}

	@Test
	public void loadFromTheMainMenuStartsTheSavedGame() {
		J2MEActivity j2 = p.newGame();
		// Slot 2 of the quick menu opens the save screen, where slot 1 is saved.
		quickMenu(j2, 2);
		p.follow();
		p.click(R.id.button_save_1);
		// The game becomes current again so that frames run it until bit value 2 of saveGameStatus
		// is set.
		p.current = j2;
		until(() -> (SaveGameManager.saveGameStatus & 2) != 0);
		// Eighty more frames let game time run on past the save, so a loaded time below left shows
		// that it came from the save.
		p.frames(80);
		int left = Game.gameTime;
		// Slot 4 asks to leave the game; yes confirms, and the game starts the main menu.
		quickMenu(j2, 4);
		yes(j2);
		p.waitFor("the main menu", 5000, () -> shadowOf(j2).peekNextStartedActivity() != null);
		p.follow();
		p.click(R.id.button_continue);
		p.follow();
		String unused = p.current.getString(R.string.T_MENU_UNUSED);
		assertEquals(p.current.getString(R.string.T_MENU_AUTOSAVE) + " - " + unused, text(R.id.button_load_auto));
		assertEquals("0:00 " + p.current.getString(R.string.area_00), text(R.id.button_load_1));
		assertEquals(unused, text(R.id.button_load_2));
		assertFalse(p.current.findViewById(R.id.button_load_3).isClickable());
		p.click(R.id.button_load_1);
		// The click only requests the load: state 2 and save 1 are set, and the game is entered
		// afterwards.
		assertEquals(2, Game.requestedLoadingState);
		assertEquals(1, Game.requestedSavegame);
		p.enterGame();
		assertEquals(0, Game.area);
		assertTrue(SaveGameManager.saveGameTime[1] <= Game.gameTime && Game.gameTime < left);
	}

	@Test
	public void optionsAreKeptAcrossRestartsAndChangeDifficultyInGame() {
		mainMenu();
		MediaPlayer menuMusic = music(R.raw.menu_loop);
		float before = shadowOf(menuMusic).getLeftVolume();
		p.click(R.id.button_options);
		OptionsActivity o = (OptionsActivity) p.follow();
		assertEquals(View.GONE, o.findViewById(R.id.button_change_difficulty).getVisibility());
		int musicVolume = slide(R.id.settings_slider_music, 0.2f);
		// The music slider changes the playing loop's volume at once.
		assertTrue(shadowOf(menuMusic).getLeftVolume() < before);
		int soundVolume = slide(R.id.settings_slider_sound, 0.9f);
		// Moving the sound slider plays the collect_item sound.
		assertTrue(music(R.raw.collect_item).isPlaying());
		p.click(R.id.settings_check_vibration);
		p.click(R.id.settings_check_tutorial);
		p.click(R.id.custom_back);
		assertTrue(o.isFinishing());

		// Closing and re-running freshProcess clears the statics, so the values read below must
		// come from the stored options.
		p.close();
		freshProcess();
		mainMenu();
		p.click(R.id.button_options);
		o = (OptionsActivity) p.follow();
		assertEquals(musicVolume, ((SeekBar) o.findViewById(R.id.settings_slider_music)).getProgress());
		assertEquals(soundVolume, ((SeekBar) o.findViewById(R.id.settings_slider_sound)).getProgress());
		// Both boxes were checked before the clicks above, so after the restart they must read
		// unchecked.
		assertFalse(((CheckBox) o.findViewById(R.id.settings_check_vibration)).isChecked());
		assertFalse(((CheckBox) o.findViewById(R.id.settings_check_tutorial)).isChecked());

		p.close();
		J2MEActivity j2 = p.newGame();
		quickMenu(j2, 3);
		p.follow();
		// Change difficulty shows only when the options are reached from the game; from the main
		// menu it is gone.
		assertEquals(View.VISIBLE, p.current.findViewById(R.id.button_change_difficulty).getVisibility());
		int loop = Sound.getLastPlayingLoop();
		// In the game, the loop's volume follows progress over 100: progress 70 would give 0.70.
		float volume = slide(R.id.settings_slider_music, 0.7f) / 100f;
		assertEquals(volume, shadowOf(AndroidSound.sounds[loop]).getLeftVolume(), 0.001f);
		p.click(R.id.button_change_difficulty);
		p.follow();
		p.click(R.id.button_difficulty_easy);
		assertEquals(0, Game.difficultyStep);
	}

	@Test
	public void helpShowsItsFivePages() {
		mainMenu();
		p.click(R.id.button_help);
		Activity help = p.follow();
		int[] pages = { R.id.button_help_control, R.id.button_help_actions, R.id.button_help_status,
				R.id.button_help_nanogear, R.id.button_help_info };
		for (int i = 0; i < pages.length; i++) {
			// Each follow moves current to the opened page, so it is set back to the help menu
			// before each click.
			p.current = help;
			p.click(pages[i]);
			Activity item = p.follow();
			// helpState follows the index in pages, from 0 to 4.
			assertEquals(i, HG.helpState);
			assertNotNull(item.findViewById(R.id.box_help_item_menu));
			p.click(R.id.custom_back);
			assertTrue(item.isFinishing());
		}
		assertTrue(text(R.id.help_info_handygames_link).contains("\n1.0.3\n"));
	}

	@Test
	public void achievementsListDoneOnesFirstWithTheScore() throws Exception {
		// an earlier session rested enough for "Well Rested" and defeated 7 enemies: its stored list
		AchievementItem[] items = new Achievements().achievements;
		items[2].ammount = 7;
		items[18].ammount = 3;
		items[18].isAchieved = true;
		// Writes the achievements store the menu reads: an int 0, the count, then for each item
		// its kind, amount, maximum and score, followed by three bytes, the last two set to the
		// achieved flag.
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "h4hstore1/1");
		f.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			out.writeInt(0);
			out.writeInt(items.length);
			for (AchievementItem a : items) {
				out.writeInt(a.kind);
				out.writeInt(a.ammount);
				out.writeInt(a.maxAmmount);
				out.writeInt(a.score);
				out.write(new byte[] { 0, (byte) (a.isAchieved ? 1 : 0), (byte) (a.isAchieved ? 1 : 0) });
			}
		}
		mainMenu();
		p.click(R.id.button_achievements);
		p.follow();
		p.pass(200);
		// Only item 18 is achieved, and its score of 5 is what the header counts.
		assertEquals("Achievements (5/200)", text(R.id.achievementlist_toptext));
		ListView list = p.current.findViewById(R.id.help_scroll_view);
		assertEquals(18, ((AchievementItem) list.getItemAtPosition(0)).kind);
		assertEquals(0, ((AchievementItem) list.getItemAtPosition(1)).kind);
		assertEquals("Well Rested (5)", ((TextView) list.getChildAt(0).findViewById(R.id.achievementitem_toptext)).getText().toString());
		// Item 2 sits in row 3 because the achieved item 18 goes ahead of kinds 0 and 1.
		assertEquals("Defeat enemies: 7/50", ((TextView) list.getChildAt(3).findViewById(R.id.achievementitem_bottomtext)).getText().toString());
	}

	@Test
	public void moreGamesLinkAndQuitConfirmation() {
		MainMenuActivity menu = mainMenu();
		assertEquals(View.GONE, menu.findViewById(R.id.button_buy_now).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.button_facebook).getVisibility());
		View more = menu.findViewById(R.id.moregame_Button);
		assertTrue(more.isShown());
		more.performClick();
		// More games starts a view intent for a store page, not an activity of the app.
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString().startsWith("https://play.google.com/"));
		// Back opens a quit question; its negative button closes it and leaves the menu open.
		key(KeyEvent.KEYCODE_BACK);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		p.idle();
		assertFalse(quit.isShowing());
		assertFalse(menu.isFinishing());
	}
}
