package jp.ixrono.cyberlords.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.hg.j2me.J2MEActivity;

import jp.ixrono.cyberlords.gp.game.Game;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper that plays the app as a person would: starts screens the way the app starts them,
 * clicks, lets time pass, and takes pictures of what is shown.
 */
public class Player {
	/** A landscape phone screen. */
	public static final String SCREEN = "w640dp-h360dp-land-hdpi";

	public final List<ActivityController<?>> controllers = new ArrayList<>();
	public Activity current;

	public Player() {
		// Robolectric's media players play what they are told the length of: every sound 300 ms,
		// but the looped menu and story music an hour, as Robolectric doubles a looped player's
		// events on each lap.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
				source.equals(raw(R.raw.menu_loop)) || source.equals(raw(R.raw.quest_dialog)) ? 3600000 : 300, 0));
	}

	private static DataSource raw(int id) {
		return DataSource.toDataSource("android.resource://jp.ixrono.cyberlords.gp/" + id);
	}

	/** Starts the launcher screen. */
	public Activity launch() {
		return start(new Intent(Intent.ACTION_MAIN).setClassName("jp.ixrono.cyberlords.gp", SplashActivity.class.getName()));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = (Class) Class.forName(intent.getComponent().getClassName());
			ActivityController<?> ac = Robolectric.buildActivity(c, intent).setup().windowFocusChanged(true);
			controllers.add(ac);
			current = ac.get();
			idle();
			return current;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Follows the screen that the current one started, ending the screens that finished, as the
	 * system does; fails when there is none.
	 */
	public Activity follow() {
		Intent next = shadowOf(current).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no screen was started by " + current.getClass().getSimpleName());
		}
		for (ActivityController<?> ac : controllers) {
			if (ac.get().isFinishing() && !ac.get().isDestroyed()) {
				ac.pause().stop().destroy();
			}
		}
		return start(next);
	}

	/** From the launcher through the main menu, Start, the difficulty and the intro into the game. */
	public J2MEActivity newGame() {
		launch();
		pass(8000);
		follow();
		click(R.id.button_start);
		follow();
		click(R.id.button_difficulty_normal);
		follow();
		click(R.id.story_city_view);
		return enterGame();
	}

	/** Follows into J2MEActivity, hands it its surface and runs it until the area is on screen. */
	public J2MEActivity enterGame() {
		Object old = Game.gom; // a game played before in this process leaves its objects
		J2MEActivity j2 = (J2MEActivity) follow();
		surface(j2);
		waitFor("the area on screen", 60000, () -> Game.gom != null && Game.gom != old && HG.getState() == 0 && HG.systemState == 0);
		return j2;
	}

	public void click(int id) {
		View v = current.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + id + " on " + current.getClass().getSimpleName());
		}
		v.performClick();
		idle();
	}

	/** Lets the main thread run what is due. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms of clock time pass, drawing the current screen as the system would. */
	public void pass(long ms) {
		if (current instanceof J2MEActivity) {
			frames((int) (ms / 25));
			return;
		}
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			if (current != null && !(current instanceof J2MEActivity)) {
				draw(current.getWindow().getDecorView());
			}
		}
	}

	/**
	 * Runs n frames of the game: the game thread paces its frames to 25 ms of real time (its
	 * System.currentTimeMillis is not Robolectric's); each ends once the frame is painted.
	 */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			int before = HG.NOW;
			shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
			for (int wait = 0; (HG.NOW == before || ScreenHolder.paintedAt != HG.NOW) && !HG.paused && wait < 200; wait++) {
				sleep(1);
			}
		}
	}

	/** Waits, in real time, until the condition holds, running the main thread meanwhile. */
	public void waitFor(String what, long ms, BooleanSupplier condition) {
		for (long waited = 0; !condition.getAsBoolean(); waited += 10) {
			if (waited > ms) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
			sleep(10);
		}
	}

	/** Real time: System and SystemClock run on Robolectric's clock. */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands the game its surface, as the system does once J2MEActivity's window is up. */
	public void surface(J2MEActivity j2) {
		SurfaceView view = j2.getView();
		SurfaceHolder holder = new ScreenHolder(view.getWidth(), view.getHeight());
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			holder.addCallback(cb);
		}
		ReflectionHelpers.setField(shadowOf(view), "fakeSurfaceHolder", holder);
		for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
		}
	}

	/** A surface the game thread paints each frame into, as it paints the screen of a device. */
	static class ScreenHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		/** The HG.NOW of the last frame painted. */
		static volatile int paintedAt;
		final Bitmap screen;
		final ReentrantLock painting = new ReentrantLock();

		ScreenHolder(int w, int h) {
			screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		@Override
		public android.graphics.Canvas lockCanvas(android.graphics.Rect dirty) {
			painting.lock();
			return new android.graphics.Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(android.graphics.Canvas canvas) {
			paintedAt = HG.NOW;
			painting.unlock();
		}
	}

	public static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		return b;
	}

	/** The picture the game thread painted last, at the game view's size. */
	public static Bitmap drawGame(J2MEActivity j2) {
		ScreenHolder s = (ScreenHolder) shadowOf(j2.getView()).getFakeSurfaceHolder();
		s.painting.lock();
		try {
			return s.screen.copy(Bitmap.Config.ARGB_8888, false);
		} finally {
			s.painting.unlock();
		}
	}

	/** Saves a picture of the current screen under target/screens/ and returns it. */
	public Bitmap shot(String name) {
		Bitmap b = current instanceof J2MEActivity ? drawGame((J2MEActivity) current) : draw(current.getWindow().getDecorView());
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return b;
	}

	/**
	 * Ends every screen started and waits for the game thread to end: the game's statics are
	 * shared with the next test.
	 */
	public void close() {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			try {
				controllers.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished
			}
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("J2ME Game Thread")) {
				try {
					t.join(2000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}
}
