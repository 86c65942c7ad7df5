/*
 * Runs the quick menu, a bar of five slots (quest log, load, save, settings, exit) that slides up
 * from the bottom of the canvas to the right of the HUD. activate and deactivate only set a flag,
 * and run moves offsetY toward maxOffsetY or back to 0 on each tick. draw places the bar at y -
 * offsetY, registers a Pointer hit box for the top tab and each slot, and clears those boxes while
 * another game mode is showing. performAction acts on selectedItem by opening an Android activity
 * or, for exit, a dialog screen.
 */
package jp.ixrono.cyberlords.gp.game;

import android.content.Intent;

import com.hg.j2me.J2MEActivity;
import com.hg.j2me.lcdui.Graphics;

import jp.ixrono.cyberlords.gp.HG;
import jp.ixrono.cyberlords.gp.LoadIngameMenuActivity;
import jp.ixrono.cyberlords.gp.OptionsActivity;
import jp.ixrono.cyberlords.gp.QuestlogActivity;
import jp.ixrono.cyberlords.gp.R;
import jp.ixrono.cyberlords.gp.ReflectAPI;
import jp.ixrono.cyberlords.gp.SaveIngameMenuActivity;
import jp.ixrono.cyberlords.gp.util.Gfx;
import jp.ixrono.cyberlords.gp.util.KeyHandler;

public class QuickMenu {
    public static final int QUICKSLOT_QUESTLOG = 0;
    public static final int QUICKSLOT_LOAD = 1;
    public static final int QUICKSLOT_SAVE = 2;
    public static final int QUICKSLOT_SETTINGS = 3;
    public static final int QUICKSLOT_EXIT = 4;

    public static final int QUICKSLOT_VIEW_NORMAL = 0;
    public static final int QUICKSLOT_VIEW_QUESTLOG = 1;
    public static final int QUICKSLOT_VIEW_LOAD = 2;
    public static final int QUICKSLOT_VIEW_SAVE = 3;
    public static final int QUICKSLOT_VIEW_SETTINGS = 4;
    public static final int QUICKSLOT_VIEW_EXIT = 5;

    /**
     * Counts calls to run, not time, and is used for how long a selection stays visible in control
     * mode 2.
     */
    public static final int SHOW_LAST_SELECTED_TICKS = 5;

    public int selectedItemCounter;
    /**
     * -1 means no slot is selected, and performAction then does nothing.
     */
    public int selectedItem = 0;

    public static final int SCROLL_DIRECTION_UP = 1;
    public static final int SCROLL_DIRECTION_DOWN = -1;

    public int offsetY = 0;
    public int scrollDirection = 0;
    public boolean activated = false;
    /**
     * Full slide distance, for example 20 * 2 / 2 = 20 when Game.scale is 2.
     */
    public int maxOffsetY = 20 * Game.scale / 2;

    public int x;
    public int y;
    public int maxWidth;
    public int maxItems;
    public int view;

    public QuickMenu(){
        selectedItem = 0;
        offsetY = 0;
        scrollDirection = 0;
        activated = false;
        maxOffsetY = 20 * Game.scale / 2;
        x = Game.hudWidth;
        y = Gfx.canvasHeight;
        maxWidth = Gfx.canvasWidth - x;
        maxItems = 5;
        view = QUICKSLOT_VIEW_NORMAL;
    }

    /**
     * In control mode 1 the last selection is kept, or slot 0 is chosen when nothing was selected.
     * Any other mode starts with no selection.
     */
    public void activate(){
        if (!activated){
            activated = true;
            if (KeyHandler.getControlMode() == 1){
                if (selectedItem == -1)
                    selectedItem = 0;
                selectedItemCounter = SHOW_LAST_SELECTED_TICKS;
            }
            else{
                selectedItem = -1;
            }
        }
    }
    public void deactivate(){
        if (activated){
            activated = false;
        }
    }
    public void run(){
        if (activated){
            // Step is maxOffsetY * CURRENT_DELAY / 200 in integer math. For example 20 * 50 / 200
            // = 5, so four ticks open the bar fully. When maxOffsetY * CURRENT_DELAY is below 200
            // the step is 0 and the bar does not move.
            offsetY += ((maxOffsetY * HG.CURRENT_DELAY) / 200);
            if (offsetY > maxOffsetY)
                offsetY = maxOffsetY;
        }
        else{
            offsetY -= ((maxOffsetY * HG.CURRENT_DELAY) / 200);
            if (offsetY < 0)
                offsetY = 0;
        }
        // In control mode 2 the highlighted slot is cleared after SHOW_LAST_SELECTED_TICKS ticks.
        // The counter is only refilled by activate in mode 1 or by code elsewhere.
        if (KeyHandler.getControlMode() == 2 && selectedItemCounter > 0){
            --selectedItemCounter;
            if (selectedItemCounter <= 0){
                selectedItemCounter = 0;
                selectedItem = -1;
            }
        }
    }
    public void setSelectedItem(int item){
        selectedItem = item;
    }
    public void performAction(){
        switch(selectedItem){
            case QUICKSLOT_QUESTLOG:
                J2MEActivity j2me = J2MEActivity.getInstance();
                Intent intent = new Intent(j2me, QuestlogActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                j2me.setActivityTransition();
                j2me.startActivity(intent);
                // The fade override has to follow startActivity to apply to that transition. The
                // other three slots repeat this pattern.
                ReflectAPI.overridePendingTransition(j2me, R.anim.fadein, R.anim.fadeout);
                break;
            case QUICKSLOT_LOAD:
                j2me = J2MEActivity.getInstance();
                intent = new Intent(j2me, LoadIngameMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                j2me.setActivityTransition();
                j2me.startActivity(intent);
                ReflectAPI.overridePendingTransition(j2me, R.anim.fadein, R.anim.fadeout);
                break;
            case QUICKSLOT_SAVE:
                j2me = J2MEActivity.getInstance();
                intent = new Intent(j2me, SaveIngameMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                j2me.setActivityTransition();
                j2me.startActivity(intent);
                ReflectAPI.overridePendingTransition(j2me, R.anim.fadein, R.anim.fadeout);
                break;
            case QUICKSLOT_SETTINGS:
                j2me = J2MEActivity.getInstance();
                intent = new Intent(j2me, OptionsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                j2me.setActivityTransition();
                j2me.startActivity(intent);
                ReflectAPI.overridePendingTransition(j2me, R.anim.fadein, R.anim.fadeout);
                break;
            case QUICKSLOT_EXIT:
                // The menu is closed before the dialog screen starts.
                deactivate();
                Game.hcr.startDialogScreen(993, 0, 0);
                break;
        }
    }
    public void performBack(){
        deactivate();
    }
    public static final int ID_ADD = 1000;
    public void draw(Graphics g){
        int x = this.x;
        int frm = 0;
        // The bar and its hit boxes exist only when no inventory, dialog, option or camera-drive
        // mode is active.
        if (!Game.characterInventoryMode && !Game.dialogMode && !Game.optionMode && !Game.cameraDriveMode){
            Gfx.drawTiledBarX(g, this.x, (y - offsetY), maxWidth, 101);
            // Anchor 20 is TOP|LEFT, so the tab sits just above the bar's top edge at the right
            // end. This keeps it on screen even when offsetY is 0.
            Gfx.drawImage(g, this.x + maxWidth - Gfx.getImageWidth(103), (y - offsetY) - Gfx.getImageHeight(103), 103, 0, 20);
            // Anchor 3 centres icon 104 on the tab, raised by Game.scale pixels.
            Gfx.drawImage(g, this.x + maxWidth - Gfx.getImageWidth(103)/2, (y - offsetY) - Gfx.getImageHeight(103)/2 - Game.scale * 2 / 2, 104, frm, 3);
            if (HG.isSonyXperiaPlayDevice()){
                // Anchor 24 is TOP|RIGHT, which lines this image's right edge up with the tab's
                // left edge.
                Gfx.drawImage(g, this.x + maxWidth - Gfx.getImageWidth(103), (y - offsetY) - Gfx.getImageHeight(130), 130, 0, 24);
            }
            Pointer.setPointerBox(Pointer.POINTER_BOX_QUICK_MENU_TOP, this.x + maxWidth - Gfx.getImageWidth(103), (y - offsetY) - Gfx.getImageHeight(103), Gfx.getImageWidth(103), Gfx.getImageHeight(103));
            for (int i=0; i<maxItems; i++){
                // Centre of the i-th of maxItems equal columns. With maxWidth 500, slot 0 lands at
                // x + 50 and slot 2 at x + 250.
                int xi = this.x + maxWidth * i / maxItems + maxWidth / 2 / maxItems;
                if (selectedItem == i){
                    int yi = ((y - offsetY) + Gfx.getImageHeight(103) / 2);
                    // The highlight is drawn before the slot icon, so it appears behind it.
                    Gfx.drawImage(g, xi, Game.scale * 7 / 8 + yi, 132, 0, 3);
                }
                int yi = ((y - offsetY) + Gfx.getImageHeight(103) / 2);
                Gfx.drawImage(g, xi, Game.scale * 7 / 8 + yi, 102, i, 3);
                // Each slot's hit box is as wide as the tab image, centred on xi, and starts at
                // the bar's top.
                Pointer.setPointerBox(Pointer.POINTER_BOX_QUICK_MENU_SLOT_0 + i, xi - Gfx.getImageWidth(103) / 2, y - offsetY, Gfx.getImageWidth(103), Gfx.getImageHeight(103));
            }
        }
        else{
            // The top box and every slot box are reset to -1 while the menu is hidden.
            Pointer.setPointerBox(Pointer.POINTER_BOX_QUICK_MENU_TOP, -1, -1, -1, -1);
            for (int i=0; i<maxItems; i++){
                Pointer.setPointerBox(Pointer.POINTER_BOX_QUICK_MENU_SLOT_0 + i, -1, -1, -1, -1);
            }
        }
    }
}
