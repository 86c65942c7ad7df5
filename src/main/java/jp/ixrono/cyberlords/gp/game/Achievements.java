/*
 * Holds the fixed table of achievements, indexed by their kind constants, and turns progress into
 * queued dialog announcements. Game code calls add with a kind and an amount; once an item reaches
 * its maximum it is marked achieved, its dialog id is queued once and progress is saved. run,
 * called repeatedly, pops one queued id per call into a dialog screen whenever no message or
 * option selection is showing, and updateScore sums scores for display.
 */
package jp.ixrono.cyberlords.gp.game;

import com.hg.j2me.lcdui.Graphics;

import java.util.Vector;

public class Achievements {
	
	public AchievementItem[] achievements;
	public static final int ACHIEVEMENT_WINNER = 0;
	public static final int ACHIEVEMENT_CYBERLORD = 1;
	public static final int ACHIEVEMENT_KILLER_1 = 2;
	public static final int ACHIEVEMENT_KILLER_2 = 3;
	public static final int ACHIEVEMENT_KILLER_3 = 4;
	public static final int ACHIEVEMENT_SIDE_QUEST_RIOTS_DEN = 5;
	public static final int ACHIEVEMENT_SIDE_QUEST_DPC = 6;
	public static final int ACHIEVEMENT_MINES = 7;
	public static final int ACHIEVEMENT_AUTO_GUNS = 8;
	public static final int ACHIEVEMENT_SNEAK_ATTACK = 9;
	public static final int ACHIEVEMENT_MANIPULATE = 10;
	public static final int ACHIEVEMENT_MEDIKITS = 11;
	public static final int ACHIEVEMENT_INVISIBLE = 12;
	public static final int ACHIEVEMENT_SLOT_FULL = 13;
	public static final int ACHIEVEMENT_ALL_UPGRADES = 14;
	public static final int ACHIEVEMENT_ALL_SLOTS_FULL = 15;
	public static final int ACHIEVEMENT_SALESMAN = 16;
	public static final int ACHIEVEMENT_OBJECTS_SEARCHED = 17;
	public static final int ACHIEVEMENT_RESTED = 18;
	
	public static final int ACHIEVEMENT_MAX_ACHIEVEMENTS = 19;
	
	/**
	 * Added to a kind to form the dialog id that announces it, so kind 14 opens dialog 164.
	 */
	public static final int ADDITIONAL_OFFSET_FOR_DIALOGS = 150;
	
	public Vector achievementsTriggerQueue;
	
	public int totalScore;
	public int maxTotalScore;
	
	public Achievements() {
		// Every slot from 0 to ACHIEVEMENT_MAX_ACHIEVEMENTS - 1 is filled, which updateScore
		// relies on; arguments are kind, target amount, score and bit-flag mode.
		achievements = new AchievementItem[ACHIEVEMENT_MAX_ACHIEVEMENTS];
		achievements[ACHIEVEMENT_WINNER] = new AchievementItem(ACHIEVEMENT_WINNER, 1, 10, false);
		achievements[ACHIEVEMENT_CYBERLORD] = new AchievementItem(ACHIEVEMENT_CYBERLORD, 1, 25, false);
		achievements[ACHIEVEMENT_KILLER_1] = new AchievementItem(ACHIEVEMENT_KILLER_1, 50, 5, false);
		achievements[ACHIEVEMENT_KILLER_2] = new AchievementItem(ACHIEVEMENT_KILLER_2, 500, 10, false);
		achievements[ACHIEVEMENT_KILLER_3] = new AchievementItem(ACHIEVEMENT_KILLER_3, 1000, 20, false);
		achievements[ACHIEVEMENT_SIDE_QUEST_RIOTS_DEN] = new AchievementItem(ACHIEVEMENT_SIDE_QUEST_RIOTS_DEN, 1, 5, false);
		achievements[ACHIEVEMENT_SIDE_QUEST_DPC] = new AchievementItem(ACHIEVEMENT_SIDE_QUEST_DPC, 1, 10, false);
		achievements[ACHIEVEMENT_MINES] = new AchievementItem(ACHIEVEMENT_MINES, 10, 10, false);
		achievements[ACHIEVEMENT_AUTO_GUNS] = new AchievementItem(ACHIEVEMENT_AUTO_GUNS, 10, 10, false);
		achievements[ACHIEVEMENT_SNEAK_ATTACK] = new AchievementItem(ACHIEVEMENT_SNEAK_ATTACK, 25, 10, false);
		achievements[ACHIEVEMENT_MANIPULATE] = new AchievementItem(ACHIEVEMENT_MANIPULATE, 10, 10, false);
		achievements[ACHIEVEMENT_MEDIKITS] = new AchievementItem(ACHIEVEMENT_MEDIKITS, 25, 10, false);		
		achievements[ACHIEVEMENT_INVISIBLE] = new AchievementItem(ACHIEVEMENT_INVISIBLE, 300, 10, false);
		achievements[ACHIEVEMENT_SLOT_FULL] = new AchievementItem(ACHIEVEMENT_SLOT_FULL, 1, 5, false);
		// The only bit-flag item: twelve distinct indices 0 to 11 must each be added at least
		// once.
		achievements[ACHIEVEMENT_ALL_UPGRADES] = new AchievementItem(ACHIEVEMENT_ALL_UPGRADES, 12, 20, true);
		achievements[ACHIEVEMENT_ALL_SLOTS_FULL] = new AchievementItem(ACHIEVEMENT_ALL_SLOTS_FULL, 1, 10, false);
		achievements[ACHIEVEMENT_SALESMAN] = new AchievementItem(ACHIEVEMENT_SALESMAN, 2500, 10, false);
		achievements[ACHIEVEMENT_OBJECTS_SEARCHED] = new AchievementItem(ACHIEVEMENT_OBJECTS_SEARCHED, 10, 5, false);
		achievements[ACHIEVEMENT_RESTED] = new AchievementItem(ACHIEVEMENT_RESTED, 3, 5, false);
		achievementsTriggerQueue = new Vector();
	}
	
	/**
	 * Ignores ids already waiting, so repeated triggers before run shows them produce one dialog.
	 */
	public void addAchievementTriggerToQueue(int id) {
		boolean doubles = false;
		for (int i = 0; i < achievementsTriggerQueue.size(); i++) {
			Integer cmpID = (Integer)achievementsTriggerQueue.elementAt(i);
			if (id == cmpID.intValue()) {
				doubles = true;
			}
		}
		if (!doubles) {
			achievementsTriggerQueue.addElement(new Integer(id));
		}
	}
	
	public void run() {
		if (achievementsTriggerQueue.size() > 0) {
			//only show the next achievement while no message and no option selection is active
			if (!Game.messageOptionSelectMode && !Game.mm.hasAnyMessage) {
				boolean skip = false;
				
				Integer id = (Integer)achievementsTriggerQueue.elementAt(0);
				
				if (!skip) {
					// The dialog opens at the position of the first active hero.
					Game.hcr.startDialogScreen(id.intValue(), Game.hcr.activeHeroes[0].x, Game.hcr.activeHeroes[0].y);
				}
				// The id is removed as soon as its dialog starts, so the next one can only appear
				// on a later call once no message or selection is active.
				achievementsTriggerQueue.removeElementAt(0);
			}
		}
	}
	
	public void draw(Graphics g) {
	}
	
	/**
	 * isAchieved is set again on every call past the maximum, but wasShown limits the announcement
	 * and save to the first time.
	 */
	public void add(int kind, int numbers) {
		achievements[kind].add(numbers);
		if (achievements[kind].getAmmount() >= achievements[kind].getMaxAmmount()) {
			achievements[kind].isAchieved = true;
			if (!achievements[kind].wasShown) {
				addAchievementTriggerToQueue(achievements[kind].kind + ADDITIONAL_OFFSET_FOR_DIALOGS);
				achievements[kind].wasShown = true;
				//we'll write immediately, just in case we exit brutally right here in the moment
				SaveGameManager.writeAchievements();
			}
		}
	}
	
	/**
	 * Recomputed from scratch each call; with the table above maxTotalScore is 200, and achieving
	 * only WINNER and CYBERLORD gives totalScore 35.
	 */
	public void updateScore() {
		totalScore = 0;
		maxTotalScore = 0;
		
		for (int i = 0; i < ACHIEVEMENT_MAX_ACHIEVEMENTS; i++) {
			maxTotalScore += achievements[i].score;
			if (achievements[i].isAchieved) {
				totalScore += achievements[i].score;
			}
		}
	}
}
