/*
 * Shows one dialog through Game.mm. The constructor finds the Dialog with the given id, picks its
 * highest-priority thread, requests speaker images, counts the thread row's speaker/text pairs and
 * option triples, and shows the first line. Game.mm calls doOption with 0 to advance, which calls
 * prepareDialog for the next pair; on the last line prepareDialog builds one EventQueue per
 * option, and choosing one runs it and leaves dialog mode.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.sound.Sound;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.Language;

public class DialogScreen {

    public int id;
    public DialogManager dm;
    public int locationX;
    public int locationY;
    public int ref;
    public Dialog currentDialog;
    public DialogThread currentThread;
    public int maxOptions;
    public EventQueue[] dialogEvents;
    public int[] dialogOptions;
    /**
     * Index of the speaker/text pair being shown; it can jump by two when a music marker is
     * consumed.
     */
    public int dialogCounter = 0;
    public int maxDialogsCounter = 0;

    public DialogScreen(int id, DialogManager dm, int locationX, int locationY) {
        this.id = id;
        this.dm = dm;
        this.locationX = locationX;
        this.locationY = locationY;
        ref = 0;
        int e;
        // The id must exist in dm.dialogs, since currentDialog is used unguarded below; with
        // duplicate ids the last match wins.
        for (e = 0; e < dm.dialogs.size(); e++) {
            Dialog d = (Dialog) dm.dialogs.elementAt(e);
            if (d.id == id) {
                ref = e;
                currentDialog = d;
            }
        }
        int highestThreadValue = -1;
        for (e = 0; e < currentDialog.threads.size(); e++) {
            DialogThread dt = (DialogThread) currentDialog.threads.elementAt(e);
            // Strict > keeps the first thread on ties, and a thread needs priority 0 or more to be
            // picked at all; the dialog must hold at least one such thread.
            if (dt.priority > highestThreadValue) {
                currentThread = dt;
                highestThreadValue = dt.priority;
            }
        }
        // Speaker/text pairs come first; speakers are stored as negative values.
        for (int i = 2; GameDesignDialogs.threads[currentThread.ref][i] <= -1; i += 2) {
            int speakerRef = -GameDesignDialogs.threads[currentThread.ref][i];
            if (speakerRef < 128) {
                int speaker = GameDesignDialogs.SPEAKER_LOOK_UP[speakerRef - 1];
                if (speaker > 4 && speaker < 128) {
                    // Speakers 5 to 127 request three consecutive images; speaker 6 requests 307,
                    // 308 and 309.
                    for(int m=0; m<3; m++){
                        Gfx.requestImage((speaker - 5) * 3 + 304 + m, true);
                    }
                }
            }
            maxDialogsCounter++;
        }
        // Thread ids 150 to 168 also request image achievementNr + 106; id 152 requests 108.
        if (currentThread.id >= 150 && currentThread.id < 169) {
            int achievementNr = currentThread.id - 150;
            Gfx.requestImage(achievementNr + 106, true);
        }
        Gfx.loadImages(false);
        // Remaining entries are options of three values each: event id, button image, button frame.
        maxOptions = GameDesignDialogs.threads[currentThread.ref].length - ((maxDialogsCounter * 2) + 2);
        maxOptions /= 3;

        dialogEvents = new EventQueue[maxOptions];
        dialogOptions = new int[maxOptions];

        if (prepareDialog(dialogCounter)) {
            dialogCounter++;
        }
    }

    public boolean prepareDialog(int c) {
        boolean increaseDialogCounter = false;
        // -99998 marks a background music change before the next line.
        if (GameDesignDialogs.threads[currentThread.ref][c * 2 + 2] == -99998) {
            Sound.setBackgroundLoopGroup(GameDesignDialogs.threads[currentThread.ref][c * 2 + 3]);
            // The marker pair is skipped, and returning true tells the caller to move
            // dialogCounter past it as well.
            c++;
            increaseDialogCounter = true;
        }
        if (GameDesignDialogs.threads[currentThread.ref][c * 2 + 2] != -99999) {

            int speaker, speakerRef, speakerName, img = 0, frm = 0;
            boolean useAnimation = true;
            speakerRef = -GameDesignDialogs.threads[currentThread.ref][c * 2 + 2];

            if (speakerRef < 128) {
                // SPEAKER_LOOK_UP is indexed from 1, so speakerRef 1 reads entry 0; values of 128
                // and above are used as the speaker directly.
                speaker = GameDesignDialogs.SPEAKER_LOOK_UP[speakerRef - 1];
            } else {
                speaker = speakerRef;
            }
            speakerName = speakerRef + 86;

            if (speaker >= 1 && speaker <= 4) {
                img = 301;
                frm = speaker - 1;
            }
            if (speaker > 4 && speaker < 128) {
                img = (speaker - 5) * 3 + 304;
                frm = 0;
            }
            if (speaker >= 128) {
                int rest;
                rest = speaker - 128;
                img = 86;
                // With Gfx.getImageProperty(86, 2) returning 4 and rest 9, the frame is 9 % 4 + 9
                // / 4 * 16 = 1 + 32 = 33; these speakers are shown without animation.
                frm = rest % Gfx.getImageProperty(86, 2) + rest / Gfx.getImageProperty(86, 2) * 16;
                useAnimation = false;
            }

            Game.mm.createNewMessage(1);
            Game.mm.addImageAndTxt(Language.get(GameDesignDialogs.threads[currentThread.ref][c * 2 + 3]), img, frm, speakerName, 7, useAnimation);
            // Every line but the last gets a single continue option 0; the last line shows the
            // option buttons instead.
            if (c < maxDialogsCounter - 1) {
                Game.mm.addOption(this, 0);
            } else {
                int optRef = 0;
                for (int e = 0; e < maxOptions; e++) {
                    int opt = GameDesignDialogs.threads[currentThread.ref][maxDialogsCounter * 2 + 2 + e * 3];
                    for (int i = 0; i < GameDesignEvents.events.length; i++) {
                        if (GameDesignEvents.events[i][0] == opt) {
                            // The last event row with a matching id wins, and optRef is not reset
                            // per option, so an unmatched id reuses the previous option's row, or
                            // row 0 for the first.
                            optRef = i;
                        }
                    }
                    int buttonImg = GameDesignDialogs.threads[currentThread.ref][maxDialogsCounter * 2 + 2 + e * 3 + 1];
                    int buttonFrm = GameDesignDialogs.threads[currentThread.ref][maxDialogsCounter * 2 + 2 + e * 3 + 2];
                    dialogEvents[e] = new EventQueue(
                            GameDesignEvents.events[optRef],
                            1, locationX, locationY, false);
                    dialogOptions[e] = opt;
                    Game.mm.addOption(this, opt, buttonImg, buttonFrm);
                }
            }
        } else if (currentThread.id >= 150 && currentThread.id < 169) {
            int achievementNr = currentThread.id - 150;

            Game.mm.createNewMessage(1);
            Game.mm.addImage(achievementNr + 106, 0);
            Game.mm.addTxt(Language.get(achievementNr + 0), 2);
            Game.mm.addSmallSpacer();

            Game.mm.addTxt(Language.get(achievementNr + 19) + ": \\" + Game.ach.achievements[achievementNr].maxAmmount +
                    "\\/\\" + Game.ach.achievements[achievementNr].maxAmmount, 5);
            Game.mm.addOption(this, 1);

        }
        Game.mm.finishNewMessage();
        return increaseDialogCounter;
    }

    public void doOption(int option) {
        boolean dialogEnd = false;
        // Option 0 advances to the next pair until the counter reaches maxDialogsCounter, then
        // ends the dialog.
        if (option == 0) {
            if (dialogCounter < maxDialogsCounter) {
                dialogCounter++;
                if (prepareDialog(dialogCounter)) {
                    dialogCounter++;
                }
            } else {
                dialogEnd = true;
            }
        } else {
            dialogEnd = true;
            int optRef = -1;
            // Any other option ends the dialog and runs the EventQueue at the matching index; an
            // option not found, such as 1 from the achievement card unless an option id is 1, runs
            // nothing.
            for (int i = 0; i < maxOptions; i++) {
                if (dialogOptions[i] == option) {
                    optRef = i;
                }
            }
            if (optRef >= 0) {
                dialogEvents[optRef].run();
            }
        }
        if (dialogEnd) {
            // The cursor returns to in-game mode only when neither the inventory nor the options
            // screen is open.
            if (!Game.characterInventoryMode && !Game.optionMode) {
                Game.cursorIngameMode = true;
            }
            Game.dialogMode = false;
        }
    }

    public void rejectActivate(int option) {
    }

    public void run() {
    }

    public void draw(Graphics g) {
    }
}
