package jp.ixrono.cyberlords.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hg.j2me.J2MEActivity;

import jp.ixrono.cyberlords.gp.game.FXHit;
import jp.ixrono.cyberlords.gp.game.FXRobotExplosion;
import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.GameObjectInteractive;
import jp.ixrono.cyberlords.gp.game.Inventory;
import jp.ixrono.cyberlords.gp.game.InventoryItem;
import jp.ixrono.cyberlords.gp.game.MovingObjectHero;
import jp.ixrono.cyberlords.gp.game.MovingObjectINC;
import jp.ixrono.cyberlords.gp.game.Pointer;
import jp.ixrono.cyberlords.gp.game.QuestItem;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Language;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The in-game jobs, played from the launcher through the menus into the game, by taps and keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Player.SCREEN)
public class GamePlayTest {
	private static final int HERO_0_BLUE = 0x3060e0, HERO_1_BLUE = 0x40a8f0, HUD_BAR = 0x10161b;

	private final Player p = new Player();
	private J2MEActivity j2;

	@Before
	public void setUp() {
		j2 = p.newGame();
	}

	@After
	public void tearDown() {
		p.close();
	}

	private static MovingObjectHero hero(int i) {
		return Game.hcr.activeHeroes[i];
	}

	/** Where a map point is on the game view. */
	private static int screenX(int mapX) {
		return mapX - Game.cameraX + Game.hudWidth;
	}

	private static int screenY(int mapY) {
		return mapY - Game.cameraY;
	}

	private void touch(int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		j2.getView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses the game view at x, y for the given frames. */
	private void press(int x, int y, int frames) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		p.frames(frames);
		touch(MotionEvent.ACTION_UP, x, y);
		p.frames(2);
	}

	private void tap(int x, int y) {
		press(x, y, 2);
	}

	/** Taps the portrait of hero i on the HUD. */
	private void tapPortrait(int i) {
		tap(Game.hudWidth / 2, Gfx.canvasHeight / 4 * i + Gfx.canvasHeight / 8);
	}

	private void key(int code) {
		j2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		p.frames(2);
		j2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		p.frames(2);
	}

	/** The empty HUD slot blends its translucent fill over the bar; x86 and Arm round the blend apart by one. */
	private static void assertHudBar(int pixel) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(HUD_BAR >> shift & 0xff, pixel >> shift & 0xff, 1);
		}
	}

	/** Whether the colour is within a tile around x, y on the picture. */
	private static boolean near(Bitmap b, int x, int y, int colour) {
		int r = Game.realTilesize / 2;
		for (int dy = -r; dy <= r; dy += 2) {
			for (int dx = -r; dx <= r; dx += 2) {
				int px = x + dx, py = y + dy;
				if (px >= 0 && py >= 0 && px < b.getWidth() && py < b.getHeight() && (b.getPixel(px, py) & 0xffffff) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressWarnings("rawtypes")
	private ActivityController game() {
		return p.controllers.get(p.controllers.size() - 1);
	}

	/** The game loop runs and draws the area, the party and the HUD; it pauses and resumes with the activity. */
	@Test
	public void gameLoopDrawsAndPausesWithTheActivity() throws InterruptedException {
		int now = HG.NOW;
		p.frames(20);
		assertTrue(HG.NOW >= now + 20 * 25);
		Bitmap b = p.shot("9-game");
		assertTrue(near(b, screenX(hero(0).x), screenY(hero(0).y) - Game.realTilesize / 2, HERO_0_BLUE));
		assertTrue(near(b, screenX(hero(1).x), screenY(hero(1).y) - Game.realTilesize / 2, HERO_1_BLUE));
		assertHudBar(b.getPixel(10, b.getHeight() - 10));
		assertTrue(near(b, Game.hudWidth / 2, b.getHeight() / 8, HERO_0_BLUE));

		game().pause().windowFocusChanged(false);
		assertTrue(HG.paused);
		game().resume();
		game().windowFocusChanged(true);
		p.waitFor("the pause screen", 5000, () -> HG.systemState == 2);
		now = HG.NOW;
		Thread.sleep(200);
		assertEquals(now, HG.NOW);
		tap(400, 200);
		p.waitFor("the game again", 5000, () -> !HG.paused && HG.systemState == 0);

		game().pause();
		game().resume();
		p.waitFor("the pause screen", 5000, () -> HG.systemState == 2);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		p.waitFor("the game again", 5000, () -> !HG.paused && HG.systemState == 0);
		p.frames(4);
		assertTrue(HG.NOW > now);
	}

	/** One hero, the next, all are selected by portrait taps and keys; the party moves by touch and by keys; a slow press is no click. */
	@Test
	public void selectingAndMovingTheParty() {
		tapPortrait(1);
		assertFalse(hero(0).isSelected);
		assertTrue(hero(1).isSelected);

		int x0 = hero(0).x, x1 = hero(1).x, y1 = hero(1).y, toX = x1 + 3 * Game.realTilesize;
		press(screenX(toX), screenY(y1), 20);
		p.frames(20);
		assertEquals(x1, hero(1).x);
		tap(screenX(toX), screenY(y1));
		p.waitFor("Mira at the tapped tile", 10000, () -> Math.abs(hero(1).x - toX) < Game.realTilesize / 2 && hero(1).currentPath == null);
		assertEquals(x0, hero(0).x);

		key(KeyEvent.KEYCODE_BUTTON_R1);
		assertTrue(hero(0).isSelected);
		assertFalse(hero(1).isSelected);
		key(KeyEvent.KEYCODE_BUTTON_L1);
		assertTrue(hero(1).isSelected);
		key(KeyEvent.KEYCODE_BUTTON_L1);
		assertTrue(hero(0).isSelected);
		assertFalse(hero(1).isSelected);
		j2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		p.frames(15);
		j2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		p.waitFor("Kade walking left", 10000, () -> hero(0).x < x0 - Game.realTilesize && hero(0).currentPath == null);

		key(KeyEvent.KEYCODE_BUTTON_Y);
		assertTrue(hero(0).isSelected && hero(1).isSelected);
		p.shot("10-party");
	}

	private static MovingObjectINC inc(int id) {
		for (Object o : Game.gom.gameObjectsINC) {
			if (((MovingObjectINC) o).id == id) {
				return (MovingObjectINC) o;
			}
		}
		return null;
	}

	/** Talking to Joss opens the dialog with its options; yes gives quest 1, which the quest log lists. */
	@Test
	public void talkingToJossGivesTheQuest() {
		MovingObjectINC joss = inc(0);
		tap(screenX(joss.x), screenY(joss.y));
		p.waitFor("the dialog", 10000, () -> Game.dialogMode && Game.messageOptionSelectMode);
		p.shot("11-dialog");
		assertEquals(2, Game.mm.messages[Game.mm.currentSelectMessage].options.size());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		p.waitFor("the quest", 5000, () -> !Game.dialogMode && Game.qm.getNumberOfQuets() == 1);
		assertEquals(1, ((QuestItem) Game.qm.quests.elementAt(0)).id);
		assertFalse(((QuestItem) Game.qm.quests.elementAt(0)).hasBeenSolved);
		p.waitFor("the dialog gone", 5000, () -> !Game.messageOptionSelectMode);
		int w = j2.getView().getWidth(), h = j2.getView().getHeight();
		tap(w - 20, h - 20);
		p.frames(10);
		tap(Game.hudWidth + (w - Game.hudWidth) / 10, h - 40);
		ViewGroup screen = p.follow().findViewById(R.id.questlog_layout);
		ListView log = null;
		for (int i = 0; i < screen.getChildCount(); i++) {
			log = screen.getChildAt(i) instanceof ListView ? (ListView) screen.getChildAt(i) : log;
		}
		p.pass(500);
		assertEquals(1, log.getCount());
		TextView name = log.getChildAt(0).findViewById(R.id.toptext);
		assertEquals(Language.removeSpecialChars(Language.get(((QuestItem) Game.qm.quests.elementAt(0)).name)), name.getText().toString());
	}

	/** Drags the map by dx, dy in steps, ending still so that it does not flick on. */
	private void drag(int dx, int dy) {
		int x = j2.getView().getWidth() / 2, y = j2.getView().getHeight() / 2;
		press(x, y, dx, dy, 10);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		p.frames(1);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
		until("the map still", 200, () -> Game.cameraX == Game.gotoCameraX && Game.cameraY == Game.gotoCameraY);
	}

	/** Puts a finger down at x, y and moves it by dx, dy in the given steps, a frame each. */
	private void press(int x, int y, int dx, int dy, int steps) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		p.frames(1);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
			p.frames(1);
		}
	}

	private static int count(Class<?> fx) {
		int n = 0;
		for (Object o : Game.gom.animationPoolFX.toArray()) {
			n += fx.isInstance(o) ? 1 : 0;
		}
		return n;
	}

	/** Drags the map until the map point is near the middle of the view. */
	private void show(int mapX, int mapY) {
		int cx = j2.getView().getWidth() / 2, cy = j2.getView().getHeight() / 2;
		for (int i = 0; i < 10 && (Math.abs(screenX(mapX) - cx) > Game.realTilesize || Math.abs(screenY(mapY) - cy) > Game.realTilesize); i++) {
			drag(Math.max(-cx, Math.min(cx, cx - screenX(mapX))), Math.max(-cy, Math.min(cy, cy - screenY(mapY))));
		}
	}

	/** Waits for a message with options (such as a tutorial hint) and takes its first option by keys. */
	private void ok() {
		until("a message", 100, () -> Game.messageOptionSelectMode);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		until("the message gone", 200, () -> !Game.messageOptionSelectMode);
	}

	/** Takes hero i's gun off: in the inventory screen it is dragged from the hand to the list. */
	private void disarm(int i) {
		tapPortrait(i);
		key(KeyEvent.KEYCODE_BUTTON_SELECT);
		ok();
		int[] from = Pointer.pointerBox[Pointer.POINTER_EQUIPMENT_SLOT_BOX_0 + 2], to = Pointer.pointerBox[Pointer.POINTER_INVENTORY_VERTICAL_BOX];
		int x = (from[0] + from[2]) / 2, y = (from[1] + from[3]) / 2, dx = (to[0] + to[2]) / 2 - x, dy = (to[1] + to[3]) / 2 - y;
		press(x, y, dx, dy, 5);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
		p.frames(2);
		ok();
		key(KeyEvent.KEYCODE_BUTTON_SELECT);
	}

	/** The party shoots the thug (blood) and the robot behind the door (explosion) dead; the robot shoots an unarmed hero dead. */
	@Test
	public void fightingTheThugAndTheRobot() {
		MovingObjectINC thug = inc(1), robot = inc(2);
		show(thug.x, thug.y);
		tap(screenX(thug.x), screenY(thug.y) - Game.realTilesize / 2);
		until("the thug dead", 1000, () -> thug.isDead);
		until("his blood", 100, () -> count(FXHit.class) >= 12);

		GameObjectInteractive door = (GameObjectInteractive) Game.gom.gameObjectsInteractive.elementAt(0);
		show(door.x, door.y);
		tap(screenX(door.x), screenY(door.y) - Game.realTilesize / 2);
		until("the door open", 1000, () -> door.isUsed);
		disarm(1);
		assertEquals(null, hero(1).useSlots[0]);
		show(robot.x, robot.y);
		tap(screenX(robot.x - Game.realTilesize), screenY(robot.y));
		until("the robot shooting", 400, () -> robot.isInShootingAnimation);
		assertHudBar(Player.drawGame(j2).getPixel(10, Gfx.canvasHeight - 10));
		until("the hint on Mira's health", 3000, () -> Game.messageOptionSelectMode);
		assertTrue(hero(1).hitPoints < hero(1).maxHitPoints / 2);
		ok();
		until("Mira dead", 3000, () -> hero(1).isDead);

		tapPortrait(0);
		show(robot.x, robot.y);
		tap(screenX(robot.x), screenY(robot.y) - Game.realTilesize / 2);
		assertEquals(2, hero(0).command);
		until("the robot exploding", 1000, () -> count(FXRobotExplosion.class) > 0);
		assertTrue(robot.isDead);
		p.shot("12-robot-dead");
	}

	/** Kade takes the knife from the group's list into his hand on the inventory screen and strikes the thug dead next to him. */
	@Test
	public void strikingTheThugWithAKnife() {
		MovingObjectINC thug = inc(1);
		tapPortrait(0);
		key(KeyEvent.KEYCODE_BUTTON_SELECT);
		ok();
		Inventory inv = Game.hcr.cScreen.inv;
		int k = 0;
		while (((InventoryItem) inv.items.elementAt(k)).id != 8) {
			k++;
		}
		int[] list = Pointer.pointerBox[Pointer.POINTER_INVENTORY_VERTICAL_BOX], hand = Pointer.pointerBox[Pointer.POINTER_EQUIPMENT_SLOT_BOX_0 + 2];
		int x = (list[0] + list[2]) / 2, fs = Inventory.fieldSize;
		for (int n = 0; n < 5 && list[1] + (k + 1) * fs - inv.selectorOffset > list[3]; n++) { // scrolls the list up to the knife
			touch(MotionEvent.ACTION_DOWN, x, list[3] - fs / 4);
			for (int i = 1; i <= 5; i++) {
				touch(MotionEvent.ACTION_MOVE, x, list[3] - fs / 4 - fs * i / 5);
				p.frames(1);
			}
			touch(MotionEvent.ACTION_UP, x, list[3] - fs / 4 - fs);
			p.frames(30);
		}
		tap(x, list[1] + k * fs + fs / 2 - inv.selectorOffset);
		tap((hand[0] + hand[2]) / 2, (hand[1] + hand[3]) / 2);
		ok(); // swaps the pistol for it
		assertEquals(8, hero(0).useSlots[0].id);
		key(KeyEvent.KEYCODE_BUTTON_SELECT);
		ok(); // the hint on the pistol now in the list
		show(thug.x, thug.y);
		tap(screenX(thug.x), screenY(thug.y) - Game.realTilesize / 2);
		until("the thug dead", 2000, () -> thug.isDead);
		assertTrue(Math.abs(hero(0).x - thug.x) <= Game.realTilesize * 3 / 2 && Math.abs(hero(0).y - thug.y) <= Game.realTilesize * 3 / 2);
		assertEquals(200, Game.hcr.groupAmmoCounter[0]); // struck, not shot
		until("his blood", 100, () -> count(FXHit.class) >= 12);
	}

	/** Runs frames until the condition holds, at most the given number. */
	private void until(String what, int frames, BooleanSupplier done) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("no " + what + " in " + frames + " frames", i < frames);
			p.frames(1);
		}
	}
}
