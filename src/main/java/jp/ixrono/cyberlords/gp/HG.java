/*
 * Runs the game's top-level loop as a MIDlet. startApp sets the scale from screen density.
 * initialize then resets the shared static state, builds the canvas and ad banner, and starts a
 * fade that triggers the first load. After that, run executes one frame and re-queues itself
 * through Display.callSerially. Each frame picks a systemState such as loading, paused, fading,
 * menu or game, and the loop and the static input and paint handlers branch on it, passing most
 * work to Game or MoreGames. Commands are ints whose bits 12 to 15 pick a target, and loads run on
 * a LoadingThread whose finishing command the loop runs.
 */
package jp.ixrono.cyberlords.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hg.j2me.J2MEActivity;
import com.hg.j2me.lcdui.Canvas;
import com.hg.j2me.lcdui.Display;
import com.hg.j2me.lcdui.Font;
import com.hg.j2me.lcdui.Graphics;
import com.hg.j2me.lcdui.Image;
import com.hg.j2me.midlet.MIDlet;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import jp.ixrono.cyberlords.gp.canvas.AndroidCanvas;
import jp.ixrono.cyberlords.gp.conf.Config;
import jp.ixrono.cyberlords.gp.game.DrawFunctions;
import jp.ixrono.cyberlords.gp.game.Game;
import jp.ixrono.cyberlords.gp.game.GameDesignDialogs;
import jp.ixrono.cyberlords.gp.game.GameDesignEvents;
import jp.ixrono.cyberlords.gp.game.GameDesignQuests;
import jp.ixrono.cyberlords.gp.game.MenuImpl;
import jp.ixrono.cyberlords.gp.game.Pointer;
import jp.ixrono.cyberlords.gp.game.SaveGameManager;
import jp.ixrono.cyberlords.gp.menu.DecisionMaker;
import jp.ixrono.cyberlords.gp.moregames.MoreGames;
import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.KeyHandler;
import jp.ixrono.cyberlords.gp.util.Language;

/**
 * Nearly every field and handler is static, so one running game exists per process. The
 * constructor stores the object in instance so static code such as handleCommand and the loading
 * branch of run can call destroyApp and resumeApp.
 */
public class HG extends MIDlet {

    /**
     * These values double as the per-frame step: run adds fadeState to fadeStep, so a fade-out
     * counts up by 1 and a fade-in counts down by 1. A value of 0 means no fade and makes
     * maintainSystemState skip the FADING mode.
     */
    public static final int SCREEN_FADE_DISABLED = 0;
    public static final int SCREEN_FADE_IN = -1;
    public static final int SCREEN_FADE_OUT = 1;

    /**
     * command & 0xF000 selects the target and command & 0x0FFF carries the value. For example
     * CMD_TARGET_STATE | 7 is 0x3007, which handleCommand turns into setState(7), and
     * CMD_TARGET_LOADING | 5 is 0x2005, which starts load(5, parameter, -1).
     */
    public static final int CMD_TARGET_SYSTEM = 1 * 0x1000;

    public static final int CMD_TARGET_LOADING = 2 * 0x1000;
    /**
     * handleCommand has no case for CMD_TARGET_SET_MENU or CMD_TARGET_PUSH_MENU, so commands with
     * these targets go to Game.onCommand with the full value, target bits included.
     */
    public static final int CMD_TARGET_SET_MENU = 4 * 0x1000;
    public static final int CMD_TARGET_STATE = 3 * 0x1000;
    public static final int CMD_TARGET_PUSH_MENU = 5 * 0x1000;
    public static final int CMD_TARGET_MOREGAMES = 6 * 0x1000;

    /**
     * Equals 0x1801. handleCommand matches it by exact value inside the system branch, clears the
     * splash image and calls Game.onStartApplication.
     */
    public static final int CMD_AFTER_APP_LOADING = CMD_TARGET_SYSTEM + 0x801;

    /**
     * Loop modes held in systemState. maintainSystemState picks one each frame from the shared
     * flags unless the current mode is GAME, CONSOLE or DIA_SHOW; those persist until code resets
     * systemState to SYSTEM_STATE_UNKNOWN. The value 7 is declared further down as
     * SYSTEM_STATE_DIA_SHOW.
     */
    private static final int SYSTEM_STATE_GAME = 0;
    private static final int SYSTEM_STATE_MENU = 1;
    private static final int SYSTEM_STATE_PAUSED = 2;
    private static final int SYSTEM_STATE_FADING = 3;
    private static final int SYSTEM_STATE_ERROR = 4;
    private static final int SYSTEM_STATE_LOADING = 5;
    private static final int SYSTEM_STATE_CONSOLE = 6;
    private static final int SYSTEM_STATE_SPLASH = 8;
    private static final int SYSTEM_STATE_USER_NOTIFY = 9;
    private static final int SYSTEM_STATE_MOREGAMES = 10;
    private static final int SYSTEM_STATE_UNKNOWN = -1;

    /**
     * Set true in startApp before initialize and false in destroyApp. startApp runs its setup only
     * while it is false, and run re-queues itself only while it is true, so destroyApp stops the
     * loop after the current frame.
     */
    static boolean alive;

    /**
     * Set by the first LoadingThread run once the one-time resources exist. Until then setPause
     * ignores every call and maintainSystemState cannot choose GAME.
     */
    public static boolean baseResourcesAvailable;

    private static Canvas canvas;

    /**
     * error and errorMessage are cleared when the console or error screen is closed.
     * errorScrolling is the console's vertical offset in pixels, kept between a negative lower
     * bound and 0.
     */
    private static Throwable error;
    private static String[] errorMessage;
    private static int errorScrolling;

    /**
     * Vector of already wrapped text lines shown by the console. Log methods start the first line
     * of each entry with a one-letter tag (X, M, W or E) that paint turns into a colour; paint
     * draws any other line indented.
     */
    private static Vector console;

    private static boolean profilerEnabled;
    private static int[] profilerTimes;
    private static int profilerPtr;
    private static int profilerMax;
    private static int profilerAvg;

    /**
     * Non-null from load until run has executed the finished thread's command. While it is set,
     * maintainSystemState chooses SYSTEM_STATE_LOADING ahead of pause, fade, menu and game.
     */
    private static LoadingThread loadingThread;
    public static boolean paused;
    private static boolean pausedSplash;

    /**
     * systemState is the loop's own mode, while state is the game state that setState hands to
     * Game.onLeave and Game.onEnter; the two change independently.
     */
    static int systemState = SYSTEM_STATE_UNKNOWN;
    static int state = -1;

    /**
     * timeout holds the milliseconds left before timeoutCommand runs; it drops by 25 each GAME
     * frame, and 0 means nothing is pending. A key or click on the splash screen sets it to 0.
     */
    private static Image currentSplash;
    private static int timeout;
    private static int timeoutCommand;

    private static long lastPaintCall;

    /*
     * Fading is rendered as canvas scaling.
     */
    static byte fadeState = SCREEN_FADE_DISABLED;
    /**
     * fadeCommand and fadeParameter run when the fade-out passes fadeMax. fadeType is passed back
     * to Game for drawing and for onScreenFadeFinished, and fadeStep moves between -1 and fadeMax
     * + 1.
     */
    static int fadeCommand = -1;
    static int fadeParameter = -1;
    static int fadeType = 0;
    static int fadeStep = 0;
    static int fadeMax = 0;

    /**
     * Two-slot menu stack; menuBottom and menuTop of -1 mean empty. maintainSystemState enters
     * SYSTEM_STATE_MENU when menuTop is not -1, and setState empties the stack on every game state
     * change.
     */
    static Menu[] menuStack = new Menu[2];
    static byte menuBottom = -1;
    static byte menuTop = -1;

    /**
     * Digits typed on the pause screen, four bits per digit with the newest in the low bits. It is
     * reset to 0 on pause and when the console code matches.
     */
    private static long cheatCode;

    /**
     * Text and flags of the full-screen user message; a userMsgID of -1 means none is shown. A tap
     * on a critical message ends the app and a tap on a clickable one dismisses it, while one that
     * is neither cannot be closed by input.
     */
    static String[] userMsg = null;
    static int userMsgID = -1;
    static boolean userMsgIsCritical = false;
    static boolean userMsgIsClickable = false;

    static int defaultCanvasWidth = 0;
    static int defaultCanvasHeight = 0;
    public static int helpState = -1;

    /**
     * Option values indexed by position in optionsMapping, loaded lazily by getOption. Only
     * indices 4, 5, 6 and 8 are read from and written to preferences; index 9 starts at -1 and the
     * rest start at 0 in each process.
     */
    static byte[] options = null;
    static byte[] optionsBackup = null;
    static final String[] optionsMapping = {"SoundOff", "SwitchMusic", "SwitchSound", "SwitchSoundMusic",
            "VolumeMusic", "VolumeSound", "Vibration", "Backlight", "Language", "Tutorial"};

    /**
     * Handshake between run and paint: run sets it before canvas.repaint and paint clears it when
     * it finishes. If it is already false after repaint returns, the frame was drawn synchronously
     * and run loops directly instead of re-queuing.
     */
    private static boolean requestDraw;

    /**
     * Milliseconds the last frame took, measured by padFrameTime and capped at 75. It is set to 0
     * while paused, so NOW and Game.gameTime stop.
     */
    public static int CURRENT_DELAY;

    public static HG instance = null;
    /**
     * Game clock in milliseconds: the sum of CURRENT_DELAY over unpaused frames since initialize.
     */
    public static int NOW = 0;

    /**
     * Makes the next frame re-derive systemState in maintainSystemState. This is needed to leave
     * the GAME, CONSOLE or DIA_SHOW modes, which are not re-derived on their own.
     */
    public static void clearSystemState() {
        systemState = SYSTEM_STATE_UNKNOWN;
    }

    /**
     * The first call reads the preference file into a new 10-byte array; later calls ignore
     * context and return the cached byte. Missing keys fall back to 1 for language and vibration
     * and 50 for both volumes. On a fresh install getOption(4, ctx) returns 50 and getOption(7,
     * ctx) returns 0.
     */
    public static byte getOption(int option, Context context) {
        if (options == null) {
            SharedPreferences preferences = context.getSharedPreferences("CyberlordsSettings", 0);
            options = new byte[10];
            options[9] = -1;
            options[8] = (byte) preferences.getInt(optionsMapping[8], 1);
            options[4] = (byte) preferences.getInt(optionsMapping[4], 50);
            options[5] = (byte) preferences.getInt(optionsMapping[5], 50);
            options[6] = (byte) preferences.getInt(optionsMapping[6], 1);
        }
        return options[option];
    }

    /**
     * Loading first keeps the preference-backed slots from staying at zero when a setter runs
     * before any getter. The change lives only in memory until writeOptions commits it. Values are
     * truncated to a byte, so 300 is stored as 44.
     */
    public static void setOption(int option, int value, Context context) {
        if (options == null) {
            getOption(option, context);
        }
        options[option] = (byte) value;
    }

    /**
     * Persists only the language, volume and vibration slots, using the names at the same indices
     * in optionsMapping; other slots are lost when the process ends. Does nothing if options was
     * never loaded, and a failing write is logged and ignored. commit writes synchronously on the
     * calling thread.
     */
    public static void writeOptions(Context context) {
        if (options != null) {
            try {
                SharedPreferences preferences = context.getSharedPreferences("CyberlordsSettings", 0);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(optionsMapping[8], options[8]);
                editor.putInt(optionsMapping[4], options[4]);
                editor.putInt(optionsMapping[5], options[5]);
                editor.putInt(optionsMapping[6], options[6]);
                editor.commit();
            } catch (Exception e) {
                Log.e(TAG, "writeOption() faild");
            }
        }
    }

    /**
     * Copies all ten option bytes into a reusable backup array. options must already be loaded,
     * since the copy reads options.length.
     */
    public static void backupOptions() {
        if (optionsBackup == null) {
            optionsBackup = new byte[10];
        }
        System.arraycopy(options, 0, optionsBackup, 0, options.length);
    }

    /**
     * Leaves alive false so the first startApp performs setup.
     */
    public HG() {
        super();
        alive = false;
        instance = this;
    }

    /**
     * Shows a local image in place of the ad banner. The first call creates it and positions it
     * like the banner: the left margin centres a 328 dp wide box in the area right of the HUD,
     * then shifts it 4 dp. With widthPixels 1280, hudWidth 193 and density 2, bannerWidth is 656
     * and the margin is 1087 / 2 + 193 - 328 + 8 = 416. Later calls only make it visible again,
     * and not while Game.characterInventoryMode is set.
     */
    void checkInFailOver(ViewGroup layout) {
        if (mFailOver == null) {
            mFailOver = new ImageView(J2MEActivity.getInstance());
            mFailOver.setId(R.id.ad_substitute);
            mFailOver.setImageResource(R.drawable.mg);
            DisplayMetrics dm = new DisplayMetrics();
            J2MEActivity.getInstance().getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);

            float density = J2MEActivity.getInstance().getResources()
                    .getDisplayMetrics().density;

            int bannerWidth = Math.round(328.0f * density);

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            p.leftMargin = (dm.widthPixels - Game.hudWidth) / 2
                    + Game.hudWidth - bannerWidth / 2
                    + (int) (4.f * density);
            p.topMargin = (int) (4.0f * density);
            mFailOver.setLayoutParams(p);
            mFailOver.setFocusable(false);
            layout.addView(mFailOver);
        } else {
            if (!Game.characterInventoryMode) {
                mFailOver.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reschedules itself every 20 minutes on Game.adTimer, so one call starts a repeating chain
     * that lasts until that timer is cancelled. Each run, including the immediate first one, sets
     * Game.adCleanUp when an AdView exists; clearAdViewLeak resets that flag.
     */
    void scheduledAdCleanup() {
        if (Game.adTimer == null) {
            Game.adTimer = new Timer();
        }
        // The task runs on the timer thread; it only sets a flag and touches no views.
        Game.adTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                scheduledAdCleanup();
            }
        }, WA_ADMOB_FORCED_REFRESH);
        if (Game.adRef != null) {
            Game.adCleanUp = true;
        }
    }

    /**
     * Delays in milliseconds: 90 seconds before a failed ad is requested again, and 20 minutes
     * between cleanup flags.
     */
    private static final long WA_ADMOB_FAIL_REFRESH_INTERVAL = 1000 * 90;
    private static final long WA_ADMOB_FORCED_REFRESH = 1000 * 60 * 20;

    /**
     * Replaces the ad timer. Cancelling the old one also ends any running cleanup chain. A
     * one-shot task then retries the ad request after 90 seconds, and scheduledAdCleanup starts a
     * fresh chain on the new timer. Scheduling errors are logged and swallowed.
     */
    void rescheduleAdRequest() {
        try {
            if (Game.adTimer != null) {
                Game.adTimer.cancel();
                Game.adTimer.purge();
                Game.adTimer = null;
            }
            Game.adTimer = new Timer();
            Game.adTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    J2MEActivity context = J2MEActivity.getInstance();
                    if (context != null) {
                        // Android views may only be changed on the UI thread, so the request is
                        // posted there from the timer thread.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked on the UI thread because closeJ2MEActivity may have
                                // destroyed and cleared the AdView in the meantime.
                                if (Game.adRef != null) {
                                    AdRequest adRequest = new AdRequest.Builder()
                                            .build();
                                    Game.adRef.loadAd(adRequest);
                                    Game.adRef.setFocusable(false);
                                }
                            }
                        });
                    }
                }
            }, WA_ADMOB_FAIL_REFRESH_INTERVAL);
            scheduledAdCleanup();
        } catch (Exception e) {
            android.util.Log.e("Aporkalypse", "Schedule Timer", e);
        }
    }

    /**
     * Removes all but the last two child views of the AdView, starting from index 0; with 5
     * children it removes 3. Game.adRef must be non-null here. Clears the flag set by
     * scheduledAdCleanup.
     */
    void clearAdViewLeak() {
        if (Game.adRef.getChildCount() > 2) {
            Game.adRef.removeViews(0, Game.adRef.getChildCount() - 2);
        }
        Game.adCleanUp = false;
    }

    /**
     * Runs setup only while alive is false, so later calls do nothing. Order matters: the scale
     * values must exist before initialize computes Game.hudWidth from Game.scale, and alive must
     * be true before run, or run would not re-queue itself.
     */
    @Override
    public void startApp() {
        if (!alive) {
            int density = J2MEActivity.getInstance().getDensity();
            android.util.Log.e("cc", "Density: " + density);
            // Known density buckets map to fixed scales of roughly 6 per 160 dpi.
            switch (density) {
                case DisplayMetrics.DENSITY_LOW: // 120
                    Config.SCALE = 4;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM: // 160
                    Config.SCALE = 6;
                    break;
                case DisplayMetrics.DENSITY_HIGH: // 240
                    Config.SCALE = 9;
                    break;
                case DisplayMetrics.DENSITY_TV: // 213
                    Config.SCALE = 8;
                    break;
                case DisplayMetrics.DENSITY_XHIGH: // 320
                    Config.SCALE = 12;
                    break;
                case DisplayMetrics.DENSITY_XXHIGH: // 480
                    Config.SCALE = 18;
                    break;
                default:
                    // Other densities scale linearly with integer division: 400 dpi gives 400 * 6
                    // / 160 = 15. The explicit TV case gives 8, where this formula would give 7
                    // for 213.
                    Config.SCALE = (density * 6) / DisplayMetrics.DENSITY_MEDIUM;
                    break;
            }
            // Touch sizes grow with density relative to 160 dpi and are truncated: at 240 dpi a
            // base of 50 becomes 75. The click tolerance is derived from the softkey height base.
            Config.POINTER_SOFTKEY_WIDTH = Config.POINTER_SOFTKEY_WIDTH_BASE
                    * density / DisplayMetrics.DENSITY_MEDIUM;
            Config.POINTER_SOFTKEY_HEIGHT = Config.POINTER_SOFTKEY_HEIGHT_BASE
                    * density / DisplayMetrics.DENSITY_MEDIUM;
            Config.POINTER_CLICK_TOLERANCE = Config.POINTER_SOFTKEY_HEIGHT_BASE
                    * density / DisplayMetrics.DENSITY_MEDIUM;
            Game.scale = Config.SCALE;
            DrawFunctions.scale = Config.SCALE;
            Pointer.scale = Config.SCALE;
            // Integer division drops fractions; with SCALE equal to STANDARD_SCALE the result is
            // 2.
            Pointer.POINTER_EXPANDED = 2 * Config.SCALE
                    / Config.STANDARD_SCALE;
            // Tile size in pixels is scale * 8, for example 96 at scale 12, while the normalized
            // tile size stays 32.
            Game.realTilesize = (Game.scale * 16) / 2;
            Game.normalizedTilesize = 32;
            Font.setFontDimensions(9, 12, 18);
            alive = true;
            initialize();
            // Index 7 is not read from preferences, so this is true only if setOption set it
            // earlier in the same process.
            if (getOption(7, J2MEActivity.getInstance()) == 1) {
                J2MEActivity.getInstance().getView().setKeepScreenOn(true);
            }
            // Starts the first frame directly; each frame then re-queues run itself.
            run();
        }
    }

    /**
     * Clearing alive stops run from re-queuing, so the loop ends after the current frame.
     */
    @Override
    public void destroyApp(boolean unconditional) {
        alive = false;
        notifyDestroyed();
    }

    @Override
    public void pauseApp() {
        // Both directions go through setPause, which does nothing before the base resources have
        // loaded.
        setPause(true);
    }

    public void resumeApp() {
        setPause(false);
    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * Acts only after the base resources exist and only on a real change, so repeated calls change
     * nothing. Pausing clears systemState so the next frame re-derives SYSTEM_STATE_PAUSED even
     * from the sticky GAME mode; it also mutes sound, drops held keys so none stay pressed after
     * resume, and discards a half-typed cheat code. Resuming keeps the AdView from taking focus
     * and resumes sound.
     */
    public static void setPause(boolean paused) {
        if (baseResourcesAvailable && HG.paused != paused) {
            HG.paused = paused;
            if (paused) {
                systemState = SYSTEM_STATE_UNKNOWN;
                Sound.mute();
                KeyHandler.releaseAllKeys();
                cheatCode = 0;
            } else {
                if(Game.adRef != null) {
                    Game.adRef.setFocusable(false);
                }
                Sound.resume();
            }
        }
    }

    /**
     * Game.onLeave runs before the menu stack is cleared and Game.onEnter after it, so menus
     * opened while leaving are discarded and menus opened on entering stay. Clearing systemState
     * lets the next frame pick MENU or GAME for the new state.
     */
    public static void setState(int newState) {
        int oldState = state;
        state = newState;
        Game.onLeave(oldState, newState);
        for (int i = menuStack.length; --i >= 0;) {
            menuStack[i] = null;
        }
        menuBottom = -1;
        menuTop = -1;
        Game.onEnter(newState, oldState);
        systemState = SYSTEM_STATE_UNKNOWN;
    }

    public static int getState() {
        return state;
    }

    /**
     * The thread starts at once. Clearing systemState makes the next frame enter
     * SYSTEM_STATE_LOADING, and run executes command after the thread ends.
     */
    public static void load(int loader, int parameter, int command) {
        loadingThread = new LoadingThread(loader, parameter, command);
        loadingThread.start();
        systemState = SYSTEM_STATE_UNKNOWN;
    }

    /**
     * Stores progress on the active loading thread, where paint reads it for the loading screen;
     * the yield lets other threads run. Ignored when no load is active.
     */
    public static void updateLoadingProgress(int progress) {
        if (loadingThread != null) {
            loadingThread.progress = progress;
            Thread.yield();
        }
    }

    /**
     * -1 means no command. Otherwise the target bits choose the handler: 0x3004 becomes
     * setState(4) and 0x6002 becomes MoreGames.onCommand(2, parameter), while targets with no case
     * go to Game.onCommand unchanged. Any throwable is logged to the console with the command in
     * hex instead of escaping.
     */
    public static void handleCommand(int command, int parameter) {
        try {
            if (command != -1) {
                int commandTarget = command & 0xF000;
                int commandValue = command & 0x0FFF;
                switch (commandTarget) {
                    case CMD_TARGET_SYSTEM:
                        switch (command) {
                            case CMD_AFTER_APP_LOADING:
                                currentSplash = null;
                                Game.onStartApplication();
                                break;
                            // 4100 is 0x1004, so it arrives here through the system target; it
                            // ends the app. Other system values are ignored.
                            case 4100:
                                instance.destroyApp(false);
                                break;
                        }
                        break;
                    case CMD_TARGET_LOADING:
                        // The load has no follow-up command unless Game.onLoad returns one.
                        load(commandValue, parameter, -1);
                        break;
                    case CMD_TARGET_STATE:
                        setState(commandValue);
                        break;
                    case CMD_TARGET_MOREGAMES:
                        MoreGames.onCommand(commandValue, parameter);
                        break;
                    default:
                        Game.onCommand(command, parameter);
                        break;
                }
            }
        } catch (Throwable e) {
            handleError(e, "HG.handleCommand(0x" + Integer.toHexString(command)
                    + ", " + parameter + ")");
        }
    }

    /**
     * Returns whether the key was consumed. Key 20 held over a second, or double-clicked, opens
     * the console from any mode before normal dispatch. Otherwise the key goes to the handler for
     * the current systemState, and any throwable is logged rather than thrown.
     */
    public static boolean handleKeyPress(int vkeyCode, boolean doubleClick,
            boolean repeat) {
        boolean handled = false;
        if (systemState != SYSTEM_STATE_CONSOLE
                && vkeyCode == 20
                && (KeyHandler.getKeyPressTime(20) > 1000 || doubleClick)) {
            systemState = SYSTEM_STATE_CONSOLE;
            handled = true;
        } else {
            try {
                switch (systemState) {
                    case SYSTEM_STATE_GAME:
                        handled = Game.onKeyPressed(vkeyCode, doubleClick,
                                repeat);
                        break;
                    case SYSTEM_STATE_FADING:
                        // Key 0 skips the fade. If it is still fading out, the pending command
                        // runs first so the transition is not lost; a fade-in just stops.
                        if (vkeyCode == 0 && !repeat) {
                            if (fadeState == SCREEN_FADE_OUT) {
                                handleCommand(fadeCommand, fadeParameter);
                            }
                            fadeState = SCREEN_FADE_DISABLED;
                            Game.onScreenFadeFinished(fadeType);
                            handled = true;
                        }
                        break;
                    case SYSTEM_STATE_CONSOLE:
                        // Other keys fall through into the SYSTEM_STATE_ERROR case, so the console
                        // shares its scrolling and remaining keys.
                        if (vkeyCode == 6
                                || vkeyCode == 20) {
                            systemState = SYSTEM_STATE_UNKNOWN;
                            errorMessage = null;
                            error = null;
                            handled = true;
                            break;
                        }

                    case SYSTEM_STATE_ERROR:
                        switch (vkeyCode) {
                            case 6:
                            case 20:
                                systemState = SYSTEM_STATE_UNKNOWN;
                                errorMessage = null;
                                error = null;
                                handled = true;
                                break;
                            // errorScrolling stays within [end, 0]: key 2 moves it 1 pixel toward
                            // 0, and a double click jumps to 0.
                            case 2:
                                if (doubleClick) {
                                    errorScrolling = 0;
                                } else {
                                    errorScrolling++;
                                    if (errorScrolling > 0) {
                                        errorScrolling = 0;
                                    }
                                }
                                break;
                            case 5: {
                                // end is the lowest offset. With 100 lines, a 20-pixel font and an
                                // 800-pixel canvas it is -2000 + 400 = -1600, which leaves the
                                // last line near the middle of the screen.
                                int end = -console.size()
                                        * Font.getDefaultFont().getHeight()
                                        + Gfx.canvasHeight / 2;
                                if (doubleClick) {
                                    errorScrolling = end;
                                } else {
                                    errorScrolling--;
                                    if (errorScrolling < end) {
                                        errorScrolling = end;
                                    }
                                }
                            }
                                break;
                            case 10:
                                System.gc();
                                break;
                            case 19:
                                // This check makes key 19 clear the log only in console mode, not
                                // on the error screen.
                                if (systemState == SYSTEM_STATE_CONSOLE) {
                                    console.removeAllElements();
                                    errorScrolling = 0;
                                }
                                break;
                        }
                        break;
                    case SYSTEM_STATE_SPLASH:
                        if (vkeyCode == 0) {
                            timeout = 0;
                        }
                        break;
                    case SYSTEM_STATE_USER_NOTIFY:
                        if (vkeyCode == 0) {
                            if (userMsgIsCritical) {
                                handleCommand(4100, 0);
                            } else if (userMsgIsClickable) {
                                resetUserMessage();
                            }
                        }
                        break;
                    case SYSTEM_STATE_MOREGAMES:
                        handled = MoreGames.onKeyPressed(vkeyCode, repeat);
                        break;
                    case SYSTEM_STATE_PAUSED:
                        // These keys resume; any other key is ignored while it repeats.
                        if (vkeyCode == 1 || vkeyCode == 20
                                || vkeyCode == 19 || vkeyCode == 6) {
                            instance.resumeApp();
                            handled = true;
                        } else if (!repeat) {
                            if (vkeyCode >= 9
                                    && vkeyCode <= 18) {
                                // Keys 9 to 18 stand for digits 0 to 9 and are appended as a new
                                // low nibble: after keys 10 and 11 the code is 0x12.
                                // Game.onCheatCode sees each prefix first and unpauses when it
                                // accepts one.
                                cheatCode = cheatCode << 4;
                                cheatCode |= vkeyCode - 9;
                                if (Game.onCheatCode(cheatCode)) {
                                    setPause(false);
                                } else {
                                    // Only the low 32 bits are compared; a match opens the console
                                    // and starts a fresh code.
                                    switch ((int) cheatCode) {
                                        case 2457:
                                            systemState = SYSTEM_STATE_CONSOLE;
                                            cheatCode = 0;
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                }
            } catch (Throwable e) {
                handleError(e, "HG.handleKeyPress(" + vkeyCode + ", " + repeat
                        + ")");
            }
        }
        return handled;
    }

    /**
     * Only GAME and MOREGAMES receive releases; in other modes the release is reported as
     * unhandled.
     */
    public static boolean handleKeyRelease(int vkeyCode) {
        boolean handled = false;
        try {
            switch (systemState) {
                case SYSTEM_STATE_GAME:
                    handled = Game.onKeyReleased(vkeyCode);
                    break;
                case SYSTEM_STATE_MOREGAMES:
                    handled = MoreGames.onKeyReleased(vkeyCode);
                    break;
            }
        } catch (Throwable e) {
            handleError(e, "HG.handleKeyRelease(" + vkeyCode + ")");
        }
        return handled;
    }

    /**
     * Unlisted modes such as LOADING, MENU or UNKNOWN report the press as handled, which swallows
     * touches while they are active. In USER_NOTIFY any press, not only a completed click, closes
     * the message or ends the app, yet the press is reported as unhandled.
     */
    public static boolean handlePointerPressed(int x, int y,
            boolean performedClick, boolean doubleClick) {
        boolean handled = false;
        try {
            switch (systemState) {
                case SYSTEM_STATE_GAME:
                    handled = Game.onPointerPressed(x, y, performedClick,
                            doubleClick);
                    break;
                case SYSTEM_STATE_MOREGAMES:
                    handled = MoreGames.onPointerPressed(x, y, performedClick,
                            doubleClick);
                    break;
                case SYSTEM_STATE_PAUSED:
                    if (Game.onPointerPressedPause(x, y, performedClick)) {
                        handled = true;
                    }
                    break;
                case SYSTEM_STATE_FADING:
                    if (performedClick) {
                        if (fadeState == SCREEN_FADE_OUT) {
                            handleCommand(fadeCommand, fadeParameter);
                        }
                        fadeState = SCREEN_FADE_DISABLED;
                        Game.onScreenFadeFinished(fadeType);
                        handled = true;
                    }
                    break;
                case SYSTEM_STATE_SPLASH:
                    if (performedClick) {
                        timeout = 0;
                        handled = true;
                    }
                    break;
                case SYSTEM_STATE_CONSOLE:
                case SYSTEM_STATE_ERROR:
                    break;
                case SYSTEM_STATE_USER_NOTIFY:
                    if (userMsgIsCritical) {
                        handleCommand(4100, 0);
                    } else if (userMsgIsClickable) {
                        resetUserMessage();
                    }
                    break;
                default:
                    handled = true;
                    break;
            }
        } catch (Throwable e) {
            handleError(e, "HG.handlePointerPressed(" + x + ", " + y + ", "
                    + performedClick + ")");
        }
        return handled;
    }

    /**
     * In the console and error modes a vertical drag scrolls the log by the same number of pixels,
     * clamped to [end, 0] as with the keys: dragging down 30 pixels adds 30.
     */
    public static boolean handlePointerMove(int x, int y, int oldX, int oldY) {
        boolean handled = false;
        try {
            switch (systemState) {
                case SYSTEM_STATE_GAME:
                    handled = Game.onPointerMove(x, y, oldX, oldY);
                    break;
                case SYSTEM_STATE_PAUSED:
                    handled = Game.onPointerMovePause(x, y, oldX, oldY);
                    break;
                case SYSTEM_STATE_MOREGAMES:
                    handled = MoreGames.onPointerMove(x, y, oldX, oldY);
                    break;
                case SYSTEM_STATE_CONSOLE:
                case SYSTEM_STATE_ERROR:
                    int end = -console.size() * Font.getDefaultFont().getHeight() + Gfx.canvasHeight / 2;
                    errorScrolling += (y - oldY);
                    if (errorScrolling > 0) {
                        errorScrolling = 0;
                    }
                    if (errorScrolling < end) {
                        errorScrolling = end;
                    }
                    break;
            }
        } catch (Throwable e) {
            handleError(e, "HG.handlePointerMove(" + x + ", " + y + ", " + oldX
                    + ", " + oldY + ")");
        }
        return handled;
    }

    /**
     * Only the GAME mode receives long presses.
     */
    public static boolean handlePointerHold(int x, int y) {
        boolean handled = false;
        try {
            switch (systemState) {
                case SYSTEM_STATE_GAME:
                    handled = Game.onPointerHold(x, y);
                    break;
            }
        } catch (Throwable e) {
            handleError(e, "HG.handlePointerHold(" + x + ", " + y + ")");
        }
        return handled;
    }

    /**
     * Releases go only to the game and pause handlers, and nothing reports whether they were used.
     */
    public static void handlePointerReleased(int x, int y) {
        try {
            switch (systemState) {
                case SYSTEM_STATE_GAME:
                    Game.onPointerReleased(x, y);
                    break;
                case SYSTEM_STATE_PAUSED:
                    Game.onPointerReleasedPause(x, y);
                    break;
            }
        } catch (Throwable e) {
            handleError(e, "HG.handlePointerReleased(" + x + ", " + y + ")");
        }
    }

    /**
     * Updates only the stored canvas size; console lines already wrapped keep their old width.
     */
    public static void handleSizeChanged(int w, int h) {
        Gfx.canvasWidth = w;
        Gfx.canvasHeight = h;
    }

    /**
     * The entry gets the X tag, the optional location and the exception text. It is wrapped to the
     * canvas width minus 20, appended to the console and also printed. console is created in
     * initialize, so these log methods need startApp to have run.
     */
    public static void handleError(Throwable e, String message) {
        String text = "X ";
        if (message != null)
            text += "Exception in: " + message + "\n";
        text += e.toString();
        String[] lines = Language.breakLines(text, Font.getDefaultFont(),
                Gfx.canvasWidth - 20);
        for (int i = 0; i < lines.length; i++) {
            console.addElement(lines[i]);
        }
        System.out.println(text);
    }

    /**
     * The M, W and E tags select the colour paint uses for the first line of each entry.
     */
    public static void logMessage(String message) {
        System.out.println(message);
        String[] lines = Language.breakLines("M " + message,
                Font.getDefaultFont(), Gfx.canvasWidth - 20);
        for (int i = 0; i < lines.length; i++) {
            console.addElement(lines[i]);
        }
    }

    public static void logWarning(String message) {
        System.out.println(message);
        String[] lines = Language.breakLines("W " + message,
                Font.getDefaultFont(), Gfx.canvasWidth - 20);
        for (int i = 0; i < lines.length; i++) {
            console.addElement(lines[i]);
        }
    }

    public static void logError(String message) {
        System.out.println("" + message);
        String[] lines = Language.breakLines("E " + message,
                Font.getDefaultFont(), Gfx.canvasWidth - 20);
        for (int i = 0; i < lines.length; i++) {
            console.addElement(lines[i]);
        }
    }

    /**
     * An interruption is logged to the console rather than rethrown.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            handleError(e, null);
        }
    }

    /**
     * Only one timeout can be pending; returns false without change if one is. The delay counts
     * down 25 ms per GAME frame regardless of real frame time, so 1000 fires the command after 40
     * game frames, and other modes do not count.
     */
    public static boolean registerTimeout(int delay, int command) {
        boolean timeoutRegistered;
        if (timeout == 0) {
            timeout = delay;
            timeoutCommand = command;
            timeoutRegistered = true;
        } else {
            timeoutRegistered = false;
        }
        return timeoutRegistered;
    }

    public static void fadeScreen(int fader, int command) {
        // Uses -1 as the command parameter.
        fadeScreen(fader, command, -1);
    }

    /**
     * Starts a fade-out whose length comes from Game.initFade. Clearing systemState makes the next
     * frame enter FADING unless loading or pause take precedence. With fadeMax 10 the step goes
     * from 1 to 11 and the command runs at 11; a fade-in then counts down from its own maximum
     * until the step drops below 0.
     */
    public static void fadeScreen(int fader, int command, int parameter) {
        fadeType = fader;
        fadeCommand = command;
        fadeParameter = parameter;
        fadeState = SCREEN_FADE_OUT;
        fadeMax = Game.initFade(fadeType, fadeState);
        fadeStep = 0;
        systemState = SYSTEM_STATE_UNKNOWN;
    }

    /**
     * Start of the current frame; padFrameTime measures from it and resets it.
     */
    long startTime = System.currentTimeMillis();
    long endTime = System.currentTimeMillis();

    /**
     * maintainSystemState never derives this mode but keeps it while it is set. paint draws it
     * like the game screen, and the loop does no per-mode work for it.
     */
    private static final int SYSTEM_STATE_DIA_SHOW = 7;

    /**
     * Busy-waits with Thread.yield until the frame has lasted at least 25 ms. When the frame
     * already took longer, the target becomes elapsed + 5: a 40 ms frame gives xtraDelay 40 + 5 -
     * 25 = 20 and a wait until 45 ms. The total is stored in CURRENT_DELAY, capped at 75, and the
     * clock restarts for the next frame.
     */
    private void padFrameTime() {
        endTime = System.currentTimeMillis();
        long l = endTime - startTime;

        int waitTime = 25;
        long xtraDelay = 0;
        if ((System.currentTimeMillis() - startTime) > waitTime) {
            xtraDelay = ((System.currentTimeMillis() - startTime + (waitTime / 5)) - waitTime);
        }

        while ((System.currentTimeMillis() - startTime) < (waitTime + xtraDelay)) {
            Thread.yield();
        }
        CURRENT_DELAY = (int) ((System.currentTimeMillis() - startTime));

        if (CURRENT_DELAY > 3 * (waitTime)) {
            CURRENT_DELAY = 3 * (waitTime);
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * A pending user message takes precedence over every other mode. Otherwise the sticky modes
     * are kept, and any other mode is re-derived by priority: loading, pause, fade, more-games
     * screen, menu, then game once base resources exist; if none applies, the mode stays as it
     * was. After a clickable message is dismissed paused is still set, so the next frame shows the
     * pause screen.
     */
    private void maintainSystemState() {
        if (userMsgID != -1) {
            systemState = SYSTEM_STATE_USER_NOTIFY;
        } else if (systemState != SYSTEM_STATE_GAME
                && systemState != SYSTEM_STATE_CONSOLE
                && systemState != SYSTEM_STATE_DIA_SHOW) {

            if (error != null) {
            }
            if (loadingThread != null) {
                systemState = SYSTEM_STATE_LOADING;
            } else if (paused) {
                systemState = SYSTEM_STATE_PAUSED;
            } else if (fadeState != SCREEN_FADE_DISABLED) {
                systemState = SYSTEM_STATE_FADING;
            } else if (MoreGames.isActive()) {
                systemState = SYSTEM_STATE_MOREGAMES;
            } else if (menuTop != -1) {
                systemState = SYSTEM_STATE_MENU;
            } else if (baseResourcesAvailable) {
                systemState = SYSTEM_STATE_GAME;
            }
        }
    }

    /**
     * Performs one frame and arranges the next: save handling, frame pacing, mode choice, sound
     * and clocks, key processing, mode-specific work, then a repaint. The loop repeats inside this
     * call only when the mode is UNKNOWN or the repaint already ran; otherwise callSerially queues
     * run again. Exceptions from the frame are printed and the loop goes on.
     */
    @Override
    public void run() {
        boolean keepRunning = true;
        while (keepRunning) {
            keepRunning = false;
            try {
                // Advance pending saving while in game or menu state
                if (systemState == 1
                        || systemState == 0) {
                    // Saving is a handshake over frames. 1 becomes 2 only while the please-wait
                    // prompt is enabled, 2 becomes 3 at the end of that frame, and 3 triggers the
                    // write at the start of the next GAME or MENU frame, so at least one frame
                    // with the prompt is drawn before the write.
                    if (SaveGameManager.showLoadingProcess && SaveGameManager.doSaving == 1) {
                        SaveGameManager.doSaving = 2;
                    }
                    // Perform saving.
                    if (SaveGameManager.doSaving == 3) {
                        SaveGameManager.writeSavegame(SaveGameManager.outstandingSlot);
                    }
                }

                padFrameTime();

                maintainSystemState();

                if (!paused) {
                    Sound.updateQueue();
                    Sound.updateSounds();
                    // Paused frames report 0 elapsed time, so nothing timed by CURRENT_DELAY
                    // advances while paused.
                    NOW += CURRENT_DELAY;
                } else {
                    CURRENT_DELAY = 0;
                }

                // Key events are dispatched after the mode is chosen, so handlers see this frame's
                // systemState.
                KeyHandler.processKeys();

                switch (systemState) {
                    case SYSTEM_STATE_GAME:
                        // The timeout runs only in GAME mode and counts the nominal 25 ms per
                        // frame.
                        if (timeout != 0) {
                            timeout -= 25;
                            if (timeout <= 0) {
                                timeout = 0;
                                handleCommand(timeoutCommand, 0);
                            }
                        }
                        if (!paused) {
                            Game.gameTime += CURRENT_DELAY;
                        }
                        Game.onRun();
                        break;
                    case SYSTEM_STATE_LOADING:
                        // The finished thread's command runs here on the loop thread, followed by
                        // resumeApp. Clearing the reference lets the next frame leave LOADING,
                        // which is not sticky.
                        if (loadingThread != null && !loadingThread.isAlive()) {
                            handleCommand(loadingThread.command, loadingThread.parameter);
                            instance.resumeApp();
                            loadingThread = null;
                        }
                        break;
                    case SYSTEM_STATE_FADING:
                        // A fade-out ends when the step passes fadeMax: the command runs at that
                        // midpoint, Game.initFade returns the fade-in length, and stepping
                        // restarts from its top. A fade-in ends when the step goes below 0, which
                        // switches the fade off and notifies Game.
                        fadeStep += fadeState;
                        if (fadeState == SCREEN_FADE_OUT) {
                            if (fadeStep > fadeMax) {
                                handleCommand(fadeCommand, fadeParameter);
                                fadeCommand = -1;
                                fadeState = SCREEN_FADE_IN;
                                fadeMax = Game.initFade(fadeType, fadeState);
                                fadeStep = fadeMax;
                            }
                        } else if (fadeStep < 0) {
                            fadeState = SCREEN_FADE_DISABLED;
                            Game.onScreenFadeFinished(fadeType);
                        }
                        break;
                    case SYSTEM_STATE_MOREGAMES:
                        MoreGames.onRun();
                        break;
                }

                Sound.updateSounds();
                Thread.yield();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Once the write stage is reached, the prompt stays for saveLoadingProcessDelay more
            // frames and is hidden when the count hits 0.
            if (SaveGameManager.saveLoadingProcessDelay > 0
                    && SaveGameManager.doSaving >= 3) {
                SaveGameManager.saveLoadingProcessDelay--;
                if (SaveGameManager.saveLoadingProcessDelay == 0) {
                    SaveGameManager.showLoadingProcess = false;
                }
            }

            if (SaveGameManager.doSaving == 2) {
                // Render frame with saving prompt.
                SaveGameManager.doSaving = 3;
            }

            // Once alive is false nothing re-queues run and the loop ends. In UNKNOWN mode no
            // repaint is requested; the loop runs another frame at once, which gives
            // maintainSystemState another pass.
            if (alive) {
                if (systemState != SYSTEM_STATE_UNKNOWN) {
                    requestDraw = true;
                    canvas.repaint();
                    // If requestDraw is still true, paint has not run yet, so callSerially queues
                    // the next frame to follow the pending repaint. If it is false, paint ran
                    // synchronously and the loop continues in this call.
                    if (requestDraw) {
                        Display.getDisplay(this).callSerially(this);
                    } else {
                        keepRunning = true;
                    }
                } else {
                    keepRunning = true;
                }
            }
        }
    }

    /**
     * Draws according to systemState; in UNKNOWN or ERROR mode nothing is drawn. Throwables are
     * logged to the console, and requestDraw is cleared at the end either way so run knows this
     * paint has finished.
     */
    public static void paint(Graphics g) {
        try {

            switch (systemState) {
                case SYSTEM_STATE_CONSOLE:

                    Gfx.clearScreen(g, 0);
                    int h = Font.getDefaultFont().getHeight();
                    // Lines start at errorScrolling + 10 and are drawn only once their y is below
                    // the top edge; drawing stops once the next y is past the bottom. color
                    // persists across lines, so untagged continuation lines take the colour of the
                    // entry above them.
                    int y = errorScrolling + 10;
                    int color = 16777215;
                    for (int i = 0; i < console.size(); i++) {
                        if (y > 0) {
                            String line = console.elementAt(i).toString();

                            int x;
                            switch (line.charAt(0)) {
                                case 'W':
                                    color = 16744448;
                                    x = 10;
                                    break;
                                case 'E':
                                    color = 16711680;
                                    x = 10;
                                    break;
                                case 'X':
                                    color = 10485760;
                                    x = 10;
                                    break;
                                case 'M':
                                    color = 16777215;
                                    x = 10;
                                    break;
                                default:
                                    x = 20;
                                    break;
                            }
                            Gfx.drawString(g, x, y, line, color);
                        }
                        y += h;
                        if (y > Gfx.canvasHeight) {
                            break;
                        }
                    }
                    Gfx.resetClip(g);
                    break;
                case SYSTEM_STATE_GAME:
                case SYSTEM_STATE_MENU:
                case SYSTEM_STATE_FADING:
                case SYSTEM_STATE_DIA_SHOW:
                    paintScreen(g);
                    break;
                case SYSTEM_STATE_SPLASH:
                    if (currentSplash != null) {
                        // Anchor 3 combines HCENTER and VCENTER in the MIDP Graphics constants, so
                        // the splash is centred on the canvas.
                        Gfx.clearScreen(g, Gfx.getColor(state + 0));
                        g.drawImage(currentSplash, Gfx.canvasWidth / 2,
                                Gfx.canvasHeight / 2, 3);
                    }
                    break;
                case SYSTEM_STATE_LOADING:
                    if (loadingThread != null) {
                        Game.drawLoadingScreen(g, loadingThread.loader,
                                loadingThread.progress);
                    }
                    break;
                case SYSTEM_STATE_PAUSED:
                    Game.drawPauseScreen(g);
                    break;
                case SYSTEM_STATE_USER_NOTIFY:
                    drawUserMessage(g);
                    break;
                case SYSTEM_STATE_MOREGAMES:
                    MoreGames.onPaint(g);
                    break;
            }
        } catch (Throwable e) {
            handleError(e, "HG.paint()");
        }
        requestDraw = false;
    }

    public static void paintScreen(Graphics g) {
        if (fadeState != SCREEN_FADE_DISABLED) {
            // During a fade the game screen is scaled about the canvas centre by 1 + fadeStep /
            // (fadeMax / 4). At step 0 the scale is 1 and at fadeMax it is 5; with fadeMax 20 and
            // step 10 it is 3. save and restore keep the please-wait text and the fade overlay
            // unscaled.
            float s = (1f + fadeStep * 1.f / (fadeMax * .25f));
            g.getCanvas().save();
            g.getCanvas().scale(s, s, Gfx.canvasWidth / 2, Gfx.canvasHeight / 2);
        }
        if (Gfx.images != null) {
            Game.drawGameScreen(g);
        }
        if (fadeState != SCREEN_FADE_DISABLED) {
            g.getCanvas().restore();
        }
        if (SaveGameManager.showLoadingProcess) {
            DrawFunctions.drawPleaseWait(g, SaveGameManager.saveGameMessage);
        }
        if (fadeState != SCREEN_FADE_DISABLED) {
            Game.drawScreenFade(g, fadeType, fadeStep, fadeMax, fadeState);
        }
    }

    public static Image getSplash() {
        return currentSplash;
    }

    /**
     * A critical message already showing cannot be replaced by a non-critical one; the new request
     * then re-shows the old ID and flags. The text is wrapped to the canvas width minus 5, the
     * game is paused and the mode switches at once. maintainSystemState then keeps the mode while
     * userMsgID is not -1.
     */
    public static void initUserMessage(int textID, boolean critical,
            boolean clickable) {
        if (userMsgIsCritical && !critical) {
            textID = userMsgID;
            critical = userMsgIsCritical;
            clickable = userMsgIsClickable;
        }

        userMsgIsCritical = critical;
        userMsgID = textID;
        userMsgIsClickable = clickable;
        userMsg = Language.breakLines(Language.get(textID),
                Font.getDefaultFont(), Gfx.canvasWidth - 5);
        setPause(true);
        systemState = SYSTEM_STATE_USER_NOTIFY;
    }

    /**
     * Leaves paused unchanged, so if the message paused the game, the next frame falls back to the
     * pause screen.
     */
    public static void resetUserMessage() {
        userMsg = null;
        userMsgID = -1;
        userMsgIsClickable = false;
    }

    public static void drawUserMessage(Graphics g) {
        Gfx.clearScreen(g, 0);
        if (userMsg != null) {
            String[] usermsg = userMsg;
            int fontHeight = Font.getDefaultFont().getHeight();

            // The block of lines is centred vertically: 3 lines of 20 pixels on an 800-pixel
            // canvas start at (800 - 60) / 2 = 370.
            int current_y = (usermsg.length * fontHeight * -1 + Gfx.canvasHeight) / 2;

            for (int i = 0; i < usermsg.length; i++) {
                // Anchor 17 is HCENTER | TOP in MIDP terms, centring each line on the middle
                // column.
                Gfx.drawString(g, Gfx.canvasWidth / 2, current_y, usermsg[i], -1,
                        17, 1, 16777215, 0);
                current_y += fontHeight;
            }
        }
    }

    /**
     * Shuts down this screen and moves to activity c. It drops the graphics and pauses the game,
     * saves achievements, then starts c, brought to the front if it already exists. It finishes
     * this activity with the enter animation chosen by requestOutroScreen.
     */
    public static void closeJ2MEActivity(Class c, boolean requestOutroScreen) {
        // Calls Gfx.requestImageGroups with false for each of the eight group bits from 1 to 128
        // before dropping Gfx.images.
        Gfx.requestImageGroups(128, false);
        Gfx.requestImageGroups(2, false);
        Gfx.requestImageGroups(1, false);
        Gfx.requestImageGroups(32, false);
        Gfx.requestImageGroups(16, false);
        Gfx.requestImageGroups(64, false);
        Gfx.requestImageGroups(8, false);
        Gfx.requestImageGroups(4, false);
        Gfx.images = null;
        Game.qmenu = null;
        // The game stops here, as onPause would stop it, so no frame runs on the released game.
        setPause(true);

        J2MEActivity j2 = J2MEActivity.getInstance();
        SaveGameManager.writeAchievements();
        Intent i = new Intent(j2, c);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        j2.startActivity(i);
        j2.finish();
        if (!requestOutroScreen) {
            ReflectAPI.overridePendingTransition(j2,
                    R.anim.activity_enter,
                    R.anim.activity_exit);
        } else {
            ReflectAPI.overridePendingTransition(j2,
                    R.anim.story_activity_enter,
                    R.anim.activity_exit);
        }

        // The ad view is destroyed and cleared and the ad timer cancelled, so a pending retry
        // finds Game.adRef null.
        if (Game.adRef != null) {
            Game.adRef.setAdListener(null);
            Game.adRef.destroy();
            Game.adRef = null;
        }
        if (Game.adTimer != null) {
            Game.adTimer.cancel();
            Game.adTimer.purge();
            Game.adTimer = null;
        }
    }
    /**
     * Fallback banner image, created on first use by checkInFailOver and hidden when an ad loads.
     */
    ImageView mFailOver = null;

    /**
     * Only reports DecisionMaker's hasPsxKeys result; initialize uses it to decide on touchpad
     * pointer handling.
     */
    public static boolean isSonyXperiaPlayDevice() {
        return DecisionMaker.getInstance().hasPsxKeys();
    }

    /**
     * Looks up setProcessPositionEvents(boolean) by reflection on the class of the view root's
     * parent and calls it. If the method is absent, the exception is logged and nothing changes.
     */
    private void setProcessTouchpadAsPointer(boolean processAsPointer) {
        try {
            View root = J2MEActivity.getInstance().getWindow().getDecorView().getRootView();
            if (root != null) {
                ViewParent viewRoot = root.getParent();
                if (viewRoot != null) {
                    Method setProcessPositionEvents = viewRoot.getClass()
                            .getMethod("setProcessPositionEvents", boolean.class);
                    setProcessPositionEvents.invoke(viewRoot, processAsPointer);
                }
            }
        } catch (Exception ex) {
            android.util.Log.e("Cyberlords", "Unable to set processTouchpadAsPointer: "
                    + ex.toString());
        }
    }

    /**
     * Resets every static field the loop uses, since static fields outlive a single object within
     * the process, then builds the display and the banner. If creating or showing the canvas
     * fails, destroyApp is called. It ends with a fade whose midpoint command starts the first
     * load.
     */
    private void initialize() {
        baseResourcesAvailable = false;
        NOW = 0;
        canvas = null;
        error = null;
        errorMessage = null;
        errorScrolling = 0;
        console = new Vector();

        profilerEnabled = false;
        profilerTimes = new int[64];
        profilerPtr = 0;
        profilerMax = 0;
        profilerAvg = 0;

        loadingThread = null;
        paused = false;
        systemState = SYSTEM_STATE_UNKNOWN;
        state = -1;

        currentSplash = null;
        timeout = 0;
        timeoutCommand = -1;

        lastPaintCall = -1;

        fadeState = SCREEN_FADE_DISABLED;
        fadeCommand = -1;
        fadeType = 0;
        fadeStep = 0;
        fadeMax = 0;

        menuStack = new Menu[2];
        menuBottom = -1;
        menuTop = -1;

        cheatCode = 0;

        try {
            canvas = new AndroidCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            // Gfx takes its canvas size from the new canvas here; handleSizeChanged keeps it
            // current afterwards.
            Gfx.canvasHeight = canvas.getHeight();
            Gfx.canvasWidth = canvas.getWidth();
        } catch (Exception e) {
            destroyApp(true);
        }

        DisplayMetrics dm = new DisplayMetrics();
        J2MEActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = J2MEActivity.getInstance().getResources().getDisplayMetrics().density;

        View gameView = J2MEActivity.getInstance().findViewById(R.id.gamescreen);
        // The game view requests focus before the layout blocks focus for its descendants, and
        // each ad view is also set non-focusable.
        gameView.setFocusable(true);
        gameView.requestFocus();

        final RelativeLayout layout = (RelativeLayout) J2MEActivity.getInstance().findViewById(R.id.game_layout);

        layout.setKeepScreenOn(true);
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The HUD column is scale * 16 + 1 pixels wide, 193 at scale 12; the banner and its
        // fallback are centred in the space to its right.
        Game.hudWidth = ((Game.scale * 32) / 2) + 1;

        if (isSonyXperiaPlayDevice()) {
            setProcessTouchpadAsPointer(true);
        }
        // Banner sizes are in dp converted by density: 50 dp tall, a 328 x 56 dp border image at
        // the top edge, and the ad inset 4 dp inside it. The fallback image is added between the
        // border and the ad, so the later-added ad draws above it. The first request is made at
        // once.
        if (Game.requestAdBanner) {
            int bannerHeight = Math.round(50.0f * dm.density);
            Game.adBannerHeight = bannerHeight;
            int bannerWidth = Math.round(328.0f * dm.density);
            BitmapDrawable bannerBorder = (BitmapDrawable) J2MEActivity.getInstance().getResources().getDrawable(R.drawable.admob_border);
            Game.adRef = null;
            Game.adCleanUp = false;
            String publisherId = J2MEActivity.getInstance().getAdmobPublisherId();
            AdView adRef = new AdView(J2MEActivity.getInstance());
            adRef.setAdUnitId(publisherId);
            adRef.setAdSize(AdSize.BANNER);
            adRef.setId(R.id.ad);
            Game.adRef = adRef;
            adRef.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failed request shows the local fallback image in the banner slot.
                    checkInFailOver(layout);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A successful load restores the banner height and hides the fallback image if
                    // one was created.
                    Game.adBannerHeight = bannerHeight;
                    if (mFailOver != null) {
                        mFailOver.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
            adRef.setId(R.id.ad);
            adRef.setVisibility(View.VISIBLE);
            adRef.setFocusable(false);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    Math.round(AdSize.BANNER.getWidth() * dm.density),
                    Math.round(AdSize.BANNER.getHeight() * dm.density));
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Same left-margin formula as checkInFailOver, so the ad and its fallback overlap; the
            // border image uses the formula without the 4 dp shift.
            p.leftMargin = (dm.widthPixels - Game.hudWidth) / 2
                    + Game.hudWidth - bannerWidth / 2
                    + (int) (4.f * density);
            p.topMargin = (int) (4.0f * density);
            adRef.setLayoutParams(p);
            ImageView bannerBg = new ImageView(J2MEActivity.getInstance());
            bannerBg.setImageDrawable(bannerBorder);
            bannerBg.setId(R.id.ad_border);
            bannerBg.setFocusable(false);
            RelativeLayout.LayoutParams bgP = new RelativeLayout.LayoutParams(
                    Math.round(328.0f * dm.density),
                    Math.round(56.0f * dm.density));
            bgP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            bgP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bgP.leftMargin = (dm.widthPixels - Game.hudWidth) / 2
                    + Game.hudWidth - bannerWidth / 2;
            bgP.topMargin = 0;
            bannerBg.setLayoutParams(bgP);
            layout.addView(bannerBg);
            checkInFailOver(layout);
            layout.addView(adRef);
            AdRequest adRequest = new AdRequest.Builder().build();
            adRef.loadAd(adRequest);
        }
        // Reads the base graphics table and requests two images, then loads them before the first
        // frame runs.
        Gfx.readGraphicsTable("/gt");
        Gfx.requestImage(127 + 10, true);
        Gfx.requestImage(127 + 9, true);
        Gfx.loadImages(false);
        Sound.removePlayingFlags();
        // The fade's command is Game.requestedLoadingState with the loading target bits, so at its
        // midpoint handleCommand calls load(requestedLoadingState, 0, -1). requestedLoadingState
        // must fit in the low 12 bits for this to decode as a load.
        fadeScreen(0, Game.requestedLoadingState | CMD_TARGET_LOADING, 0);
    }

    static String TAG = "HG";

    @Override
    public boolean onCreateOptionsMenu(Activity caller, Menu menu) {
        // Only forwards the request to Game.requestMenu and returns false.
        Game.requestMenu();
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Activity caller, Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(Activity caller, MenuItem menu) {
        return false;
    }

    public static boolean handleControlModeChanged(int controlMode,
            int controlModeOld) {
        boolean handled = false;
        // Control mode changes reach the game only in GAME mode.
        switch (systemState) {
            case SYSTEM_STATE_GAME:
                handled = Game.onControlModeChanged(controlMode, controlModeOld);
                break;
        }
        return handled;
    }

    public static void handleJoystickMove(int padId, float touchX, float touchY, float oldX, float oldY) {
        // padId and the old position are unused; the new position goes to Game.moveByJoystick in
        // any mode, even while paused.
        Game.moveByJoystick(touchX, touchY);

    }

    public static void handleJoystickRelease(int padId, float touchX, float touchY) {
    }

    public static void handleJoystickPress(int padId, float touchX, float touchY) {
    }

    @Override
    public void keyboardShown() {
    }

    @Override
    public void keyboardHidden() {
    }

    /**
     * Background loader. The loop thread reads loader and progress for the loading screen, and
     * command and parameter once the thread has ended; run may replace command with the result of
     * Game.onLoad.
     */
    static class LoadingThread extends Thread {

        protected int loader;

        protected int parameter;

        protected int command;

        protected int progress = 0;

        protected LoadingThread(int loader, int parameter, int command) {
            super();
            this.loader = loader;
            this.parameter = parameter;
            this.command = command;
            System.out.println("LoadingThread, loading:" + loader);
        }

        @Override
        public void run() {
            try {
                if (Game.requestedApplicationLoadResources) {
                    KeyHandler.init();
                    Language.init();
                    // Read graphics table
                    Gfx.readGraphicsTable("/c");
                    Gfx.readGraphicsTable("/f");

                    // Init quests, dialogs and events
                    GameDesignQuests.initBigVersion();
                    GameDesignDialogs.initBigVersion();
                    GameDesignEvents.initBigVersion();

                    // Init save games
                    int[] emptySaveGameTimeList = new int[4];
                    SaveGameManager.saveGameTime = emptySaveGameTimeList;
                    int[] emptySaveGameAreaList = new int[4];
                    SaveGameManager.saveGameArea = emptySaveGameAreaList;
                    SaveGameManager.loadAvailable();
                    SaveGameManager.loadAchievements();

                    // Init background vehicle lists.
                    MenuImpl.backgroundVehicles = new Vector[3];
                    for (int i = 0; i < 3; i++) {
                        MenuImpl.backgroundVehicles[i] = new Vector();
                    }

                    // Small scales draw through a background buffer
                    if (Config.SCALE <= 1) {
                        Game.useBackgroundBuffer = true;
                        DrawFunctions.updateBackgroundMapSize();
                        DrawFunctions.backgroundImg = Image.createImage(DrawFunctions.backgroundMapMaxWidth,
                                DrawFunctions.backgroundMapMaxHeight);
                        DrawFunctions.backgroundG = DrawFunctions.backgroundImg.getGraphics();
                    }

                    // Set before MoreGames.init and before the request flag is cleared; from here
                    // on setPause acts and GAME mode becomes reachable.
                    HG.baseResourcesAvailable = true;

                    MoreGames.init();

                    Game.requestedApplicationLoadResources = false;
                }

                HG.logMessage("Loading: Game.onLoad");
                // A result other than -1 replaces the command run after loading.
                int newCmd = Game.onLoad(loader, parameter);
                if (newCmd != -1) {
                    command = newCmd;
                }

                HG.logMessage("Loading: Gfx.loadImages");
                Gfx.loadImages(true);
                HG.logMessage("Loading: Sound.loadSounds");
                Sound.loadSounds();
                HG.logMessage("Loading: Language.updateGroups");
                Language.updateGroups();

                // The loading screen can show the full bar for 200 ms before
                // Game.onLoadingFinished runs.
                progress = 100;
                HG.sleep(200L);
                Game.onLoadingFinished(loader, parameter);
                System.gc();
            } catch (Throwable e) {
                command = -1; // cancel command
                HG.logError(e.getMessage());
                HG.handleError(e, "LoadingThread.run");
            }
        }
    }

}
