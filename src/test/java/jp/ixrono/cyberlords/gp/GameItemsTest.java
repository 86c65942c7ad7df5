package jp.ixrono.cyberlords.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hg.j2me.J2MEActivity;

import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.GameObjectInteractive;
import jp.ixrono.cyberlords.gp.game.GameObjectMine;
import jp.ixrono.cyberlords.gp.game.GameObjectSentry;
import jp.ixrono.cyberlords.gp.game.HeroOptions;
import jp.ixrono.cyberlords.gp.game.Inventory;
import jp.ixrono.cyberlords.gp.game.InventoryItem;
import jp.ixrono.cyberlords.gp.game.Message;
import jp.ixrono.cyberlords.gp.game.MovingObjectHero;
import jp.ixrono.cyberlords.gp.game.MovingObjectINC;
import jp.ixrono.cyberlords.gp.game.Pointer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The in-game item jobs: loot, inventory, trading, implants, the action ring and resting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Player.SCREEN)
public class GameItemsTest {
	private final Player p = new Player();
	private J2MEActivity j2;

	@After
	public void tearDown() {
		// a new game keeps the screen modes of the last one in this process: close what is open
		if (j2 != null && Game.characterInventoryMode) {
			key(KeyEvent.KEYCODE_SEARCH);
		}
		p.close();
	}

	@Test
	public void searchTheCrateThenEquipAndUseItems() {
		j2 = p.newGame();
		MovingObjectHero kade = Game.hcr.activeHeroes[0];
		key(KeyEvent.KEYCODE_SEARCH); // the inventory
		assertTrue(Game.characterInventoryMode);
		dragBox(Pointer.POINTER_EQUIPMENT_SLOT_BOX_0 + 2, Pointer.POINTER_INVENTORY_VERTICAL_BOX); // the hand's pistol into the list
		assertEquals(null, kade.useSlots[0]); // the pistol is off
		assertTrue(has(3));
		tapItem(1000);
		tapBox(Pointer.POINTER_EQUIPMENT_SLOT_BOX_0 + 2); // a medikit in the hand
		assertEquals(1000, kade.useSlots[0].id);
		key(KeyEvent.KEYCODE_SEARCH);
		assertTrue(!Game.characterInventoryMode);
		hurtKade(1, 8, 19); // by the thug
		int hurt = kade.hitPoints;
		ring(0, HeroOptions.OPTION_USE_MEDIC);
		tapBox(Pointer.POINTER_PORTRAIT_BOX_0); // on Kade himself
		until("the medikit heals", () -> kade.hitPoints > hurt);
		tapTile(15, 10); // the door
		until("the door open", () -> ((GameObjectInteractive) Game.gom.gameObjectsInteractive.elementAt(0)).isUsed);
		tapTile(6, 5); // the crate behind it
		until("the helmet", () -> has(3000));
		key(KeyEvent.KEYCODE_SEARCH);
		int hp = kade.maxHitPoints;
		tapItem(3000);
		tapBox(Pointer.POINTER_EQUIPMENT_SLOT_BOX_0); // the head
		assertEquals(3000, kade.armor[0].id);
		assertEquals(hp + 10000, kade.maxHitPoints);
		assertTrue(!has(3000));
	}

	@Test
	public void buyAndSellAtTheTrader() {
		j2 = p.newGame();
		talk(0); // takes the job
		talk(0); // trade
		assertTrue(Game.characterInventoryMode && Game.hcr.cScreen.isTradingScreen);
		Inventory stock = Game.hcr.cScreen.tradingInventory.tradeInventory;
		assertEquals(3200, ((InventoryItem) stock.items.elementAt(3)).id);
		tapBox(Pointer.POINTER_TRADING_SLOT_BOX_0 + 3);
		tapBox(Pointer.POINTER_TRADING_SLOT_BOX_0 + 3); // the boots, for 3
		choose(0);
		assertEquals(197, Game.hcr.groupInventory.totalCash);
		assertTrue(has(3200));
		assertEquals(3000, ((InventoryItem) Game.hcr.cScreen.tradingInventory.tradeInventory.items.elementAt(3)).id);
		tapItem(3200);
		tapItem(3200);
		choose(0); // sold back for 1
		assertEquals(198, Game.hcr.groupInventory.totalCash);
		assertTrue(!has(3200));
		assertEquals(3200, Game.hcr.cScreen.tradingInventory.rebuyItem.id);
	}

	@Test
	public void restingHealsTheParty() {
		j2 = p.newGame();
		MovingObjectHero kade = Game.hcr.activeHeroes[0];
		talk(0); // takes the job
		key(KeyEvent.KEYCODE_SEARCH);
		dragBox(Pointer.POINTER_EQUIPMENT_SLOT_BOX_0 + 2, Pointer.POINTER_INVENTORY_VERTICAL_BOX); // Kade puts his pistol away
		key(KeyEvent.KEYCODE_SEARCH);
		hurtKade(1, 8, 19);
		until("the fight over", () -> Game.hcr.allOutOfCombat);
		talk(2); // rest
		until("the party healed", () -> kade.hitPoints == kade.maxHitPoints);
	}

	@Test
	public void implantThenUpgrade() {
		j2 = p.newGame();
		MovingObjectHero kade = Game.hcr.activeHeroes[0];
		fitShield();
		assertEquals(10011, kade.implants[1].id);
		assertEquals(150, Game.hcr.groupInventory.totalCash);
		MovingObjectINC thug = (MovingObjectINC) Game.gom.gameObjectsINC.elementAt(1);
		tapMap(thug.x, thug.y);
		until("the thug dead", () -> thug.isDead);
		tapMap(thug.x, thug.y); // walks onto him and takes the chip: the quest is solved
		until("the experience", () -> kade.xp >= 100);
		int xp = kade.xp;
		key(KeyEvent.KEYCODE_SEARCH);
		tapBox(Pointer.POINTER_EQUIPMENT_SLOT_BOX_0 + 7);
		tapBox(Pointer.POINTER_EQUIPMENT_SLOT_BOX_0 + 7);
		choose(0); // upgrade
		assertEquals(1, kade.implantsPowerLevel[1]);
		assertEquals(xp - 100, kade.xp);
	}

	@Test
	public void actionRingPlacesMineAndSentryAndSwitchesTheShield() {
		j2 = p.newGame();
		MovingObjectHero kade = Game.hcr.activeHeroes[0], mira = Game.hcr.activeHeroes[1];
		fitShield();
		ring(0, HeroOptions.OPTION_USE_MINES);
		tapTile(14, 17);
		until("the mine placed", () -> Game.gom.gameObjectsPlaceableHelpers.size() == 1);
		assertTrue(Game.gom.gameObjectsPlaceableHelpers.elementAt(0) instanceof GameObjectMine);
		assertTrue(has(1100) && ((InventoryItem) Game.hcr.groupInventory.items.elementAt(index(1100))).stackSize == 1);
		ring(1, HeroOptions.OPTION_USE_SENTRY);
		tapTile(19, 17);
		until("the sentry placed", () -> Game.gom.gameObjectsPlaceableHelpers.size() == 2);
		assertTrue(Game.gom.gameObjectsPlaceableHelpers.elementAt(1) instanceof GameObjectSentry);
		assertEquals(null, mira.useSlots[1]);
		ring(0, HeroOptions.OPTION_END_SHIELD); // a fitted shield starts on
		assertTrue(!kade.heroStatus[MovingObjectHero.HERO_STATUS_SHIELDED]);
		ring(0, HeroOptions.OPTION_START_SHIELD);
		assertTrue(kade.heroStatus[MovingObjectHero.HERO_STATUS_SHIELDED]);
		ring(1, HeroOptions.OPTION_SELECT_ALL);
		assertTrue(kade.isSelected && mira.isSelected);
		ring(1, HeroOptions.OPTION_INVENTORY);
		assertTrue(Game.characterInventoryMode);
	}

	/** Takes Joss's job, then has him fit the shield implant to Kade for 50 on the knowledge screen. */
	private void fitShield() {
		talk(0); // takes the job
		talk(1); // implants
		assertTrue(Game.characterInventoryMode && Game.hcr.cScreen.inv == Game.hcr.groupKnowledge);
		tapItem(10011);
		tapBox(Pointer.POINTER_EQUIPMENT_SLOT_BOX_0 + 7); // the body's implant slot
		choose(0);
		key(KeyEvent.KEYCODE_SEARCH);
		assertTrue(!Game.characterInventoryMode);
	}

	/** Sends Kade alone towards the enemy until he is hit, then the party shoots the enemy dead. */
	private void hurtKade(int enemy, int tx, int ty) {
		MovingObjectHero kade = Game.hcr.activeHeroes[0];
		MovingObjectINC inc = (MovingObjectINC) Game.gom.gameObjectsINC.elementAt(enemy);
		tapBox(Pointer.POINTER_PORTRAIT_BOX_0 + 1);
		tapBox(Pointer.POINTER_PORTRAIT_BOX_0); // Kade alone
		tapTile(tx, ty);
		until("Kade hit", () -> kade.hitPoints < kade.maxHitPoints);
		tapBox(Pointer.POINTER_PORTRAIT_BOX_0); // the whole party
		tapMap(inc.x, inc.y);
		until("the enemy dead", () -> inc.isDead);
	}

	/** Holds the hero's portrait until his action ring is open, then takes the option. */
	private void ring(int hero, int option) {
		int[] b = box(Pointer.POINTER_PORTRAIT_BOX_0 + hero);
		touch(MotionEvent.ACTION_DOWN, (b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
		p.frames(20);
		touch(MotionEvent.ACTION_UP, (b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
		p.waitFor("the action ring", 5000, () -> Game.ho != null && Game.ho.optionModeAnimDirection == 0);
		int i = 0;
		while (Game.ho.options[i] != option) {
			i++;
		}
		tapBox(Pointer.POINTER_CIRCLE_OPTION_BOX_0 + i);
	}

	private static boolean has(int id) {
		return index(id) >= 0;
	}

	private static int index(int id) {
		for (int i = 0; i < Game.hcr.groupInventory.items.size(); i++) {
			if (((InventoryItem) Game.hcr.groupInventory.items.elementAt(i)).id == id) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the trader, waits for his dialog and takes option i. */
	private void talk(int i) {
		tapTile(17, 12);
		p.waitFor("Joss's dialog", 10000, () -> Game.dialogMode);
		choose(i);
	}

	/** Takes option i of the message on screen: a tap selects it, a tap on the selected one takes it. */
	private void choose(int i) {
		p.waitFor("a message with options", 10000, () -> {
			Message m = Game.mm.messages[Game.mm.currentSelectMessage];
			return Game.messageOptionSelectMode && m != null && m.moveX == 0 && m.moveY == 0 && !m.countingToFadeOut;
		});
		Message m = Game.mm.messages[Game.mm.currentSelectMessage];
		int[] b = box(Pointer.POINTER_MESSAGE_OPTION_BOX_0 + i);
		tap((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
		if (!m.countingToFadeOut) {
			tap((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
		}
		p.waitFor("the choice taken", 5000, () -> !java.util.Arrays.asList(Game.mm.messages).contains(m));
	}

	/** Takes the tutorials and achievements the game brings up on its own while any is due. */
	private void settle() {
		until("the dialogs taken", () -> !Game.dialogMode && Game.gtm.tutorialTriggerQueue.isEmpty() && Game.ach.achievementsTriggerQueue.isEmpty());
	}

	/** Plays on until the condition holds, taking the dialogs the game brings up on its own. */
	private void until(String what, BooleanSupplier condition) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out waiting for " + what, i < 2400);
			if (Game.dialogMode && Game.messageOptionSelectMode) {
				choose(0);
			} else {
				p.frames(1);
			}
		}
	}

	private void key(int code) {
		settle();
		until("the game to take keys", () -> Game.justKeypressed <= 0);
		j2.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		p.frames(2);
		j2.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		p.frames(2);
	}

	/** Taps the middle of a touch box once the messages on screen have run out. */
	private void tapBox(int box) {
		settle();
		int[] b = box(box);
		tap((b[0] + b[2]) / 2, (b[1] + b[3]) / 2);
	}

	/** Drags from the middle of one touch box to the middle of another. */
	private void dragBox(int from, int to) {
		settle();
		int[] a = box(from), b = box(to);
		drag((a[0] + a[2]) / 2, (a[1] + a[3]) / 2, (a[0] + a[2] - b[0] - b[2]) / 2, (a[1] + a[3] - b[1] - b[3]) / 2);
	}

	/** Where the game last drew the touch box: {left, top, right, bottom}. */
	private int[] box(int box) {
		p.frames(1);
		return Pointer.pointerBox[box].clone();
	}

	/** Taps the item in the list of the inventory screen, scrolling the list to it first. */
	private void tapItem(int id) {
		settle();
		Inventory inv = Game.hcr.cScreen.inv;
		int k = 0;
		while (((InventoryItem) inv.items.elementAt(k)).id != id) {
			k++;
		}
		int[] b = box(Pointer.POINTER_INVENTORY_VERTICAL_BOX);
		int x = (b[0] + b[2]) / 2, fs = Inventory.fieldSize, h = b[3] - b[1];
		for (int dy; (dy = k * fs - inv.selectorOffset) < 0 || dy + fs > h; ) {
			dy = k * fs - inv.selectorGotoPosition;
			drag(x, dy > 0 ? b[3] - fs / 4 : b[1] + fs / 4, 0, Math.max(-h / 2, Math.min(h / 2, dy)));
		}
		tap(x, b[1] + k * fs + fs / 2 - inv.selectorOffset);
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		j2.getView().dispatchTouchEvent(e);
		e.recycle();
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		p.frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		p.frames(2);
	}

	private void tapTile(int tx, int ty) {
		tapMap(tx * Game.realTilesize + Game.realTilesize / 2, ty * Game.realTilesize + Game.realTilesize / 2);
	}

	/** Drags the map until the spot is on screen, then taps it. */
	private void tapMap(int mx, int my) {
		settle();
		int ts = Game.realTilesize;
		int cx = j2.getView().getWidth() / 2, cy = j2.getView().getHeight() / 2;
		int x = mx - Game.cameraX + Game.hudWidth, y = my - Game.cameraY;
		if (x < Game.hudWidth + ts || x > 2 * cx - 2 * ts || y < ts || y > 2 * cy - 2 * ts) {
			drag(cx, cy, x - cx, y - cy);
			x = mx - Game.cameraX + Game.hudWidth;
			y = my - Game.cameraY;
		}
		tap(x, y);
	}

	/** Drags from (x, y) by (-dx, -dy): what was dx, dy away from the finger comes under it. */
	private void drag(int x, int y, int dx, int dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x - dx * i / 10, y - dy * i / 10);
			p.frames(1);
		}
		touch(MotionEvent.ACTION_MOVE, x - dx, y - dy);
		p.frames(1);
		touch(MotionEvent.ACTION_UP, x - dx, y - dy);
		p.frames(30);
	}
}
