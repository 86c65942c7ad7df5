/*
 * Checks the design tables for duplicate ids, then runs every design event once, reporting
 * problems through callWarning. checkForDoubleIDs reads column 0 of each row into the bit set
 * idCheck through hasID and addID, so resetIDs must run before the first table and again wherever
 * a new id space begins. The five item tables and implants share one id space with no reset
 * between them, so an id reused across them is reported. checkCurrentArea separately checks the
 * current area's trigger areas and the random item and cash settings.
 */
package jp.ixrono.cyberlords.gp.game;

public class DesignChecker {
    /**
     * Bit set of ids seen so far; it is null once checkDesignData finishes, so addID and hasID
     * need resetIDs first.
     */
    public static int[] idCheck;

    public static void checkDesignData() {
        resetIDs();
        checkForDoubleIDs(GameDesignItems.weapons, "DOUBLE ID AT WEAPONS.");
        checkForDoubleIDs(GameDesignItems.armor, "DOUBLE ID AT ARMOR.");
        checkForDoubleIDs(GameDesignItems.specialItems, "DOUBLE ID AT SPECIAL ITEMS.");
        checkForDoubleIDs(GameDesignItems.ammo, "DOUBLE ID AT AMMO ITEMS.");
        checkForDoubleIDs(GameDesignItems.questItems, "DOUBLE ID AT QUEST ITEMS.");
        checkForDoubleIDs(GameDesignImplants.implants, "DOUBLE ID AT IMPLANTS.");
        resetIDs();
        checkForDoubleIDs(GameDesignEvents.events, "DOUBLE ID AT EVENTS.");
        resetIDs();
        checkForDoubleIDs(GameDesignDialogs.dialogs, "DOUBLE ID AT DIALOGS.");
        resetIDs();
        checkForDoubleIDs(GameDesignDialogs.threads, "DOUBLE ID AT DIALOGS-THREADS.");
        resetIDs();
        checkForDoubleIDs(GameDesignHeroes.heroes, "DOUBLE ID AT HEROES.");
        resetIDs();
        checkForDoubleIDs(GameDesignINC.incs, "DOUBLE ID AT INCS.");
        resetIDs();
        checkForDoubleIDs(GameDesignIO.interactiveObjects, "DOUBLE ID AT INTERACTIVE OBJECTS.");
        resetIDs();
        checkForDoubleIDs(GameDesignDO.decorationObjects, "DOUBLE ID AT DECORATION OBJECTS.");
        resetIDs();
        checkForDoubleIDs(GameDesignQuests.quests, "DOUBLE ID AT QUESTS.");

        idCheck = null;
        // Each event row is wrapped in an EventQueue and run once with arguments 1, 0, 0 and the
        // flag true, whereas dialog options pass their location and false.
        for (int e = 0; e < GameDesignEvents.events.length; e++) {
            EventQueue eq = new EventQueue(GameDesignEvents.events[e], 1, 0, 0, true);
            eq.run();
        }
    }

    public static void resetIDs() {
        // 10000 slots of 30 bits cover ids 0 to 299999; an id of 300000 or more makes id / 30
        // index past the end.
        idCheck = new int[10000];
    }

    // Each int slot holds 30 ids as single bits.
    public static void addID(int id) {
        // Example: id 65 gives slot 2, bit 5 and mask 32.
        int arrayPos = id / 30;
        int bitPos = id % 30;
        int value = 1 << bitPos;
        idCheck[arrayPos] |= value;
    }

    public static boolean hasID(int id) {
        boolean exists = false;
        int arrayPos = id / 30;
        int bitPos = id % 30;
        int value = 1 << bitPos;

        // Bits stay in positions 0 to 29, so the mask never reaches the sign bit and a set bit
        // always gives a positive result.
        if ((idCheck[arrayPos] & value) > 0) {
            exists = true;
        }
        return exists;
    }

    public static void checkForDoubleIDs(int[][] testArray, String txt) {
        for (int e = 0; e < testArray.length; e++) {
            int id = testArray[e][0];
            // The first row with an id is recorded; each later row with the same id is reported
            // with its element index instead.
            if (hasID(id)) {
                callWarning(txt + " ID IS: " + id + " AT ELEMENT NO.: " + e);
            } else {
                addID(id);
            }
        }
    }

    public static void checkCurrentArea() {
        // Trigger slots 0 to 6 are checked; an empty slot passes, but a present area whose
        // setEvent is false is reported.
        for (int e = 0; e < 7; e++) {
            if (Game.atm.areas[e] != null && !Game.atm.areas[e].setEvent) {
                callWarning("EXISTING TRIGGER AREA " + e + " DOES NOT HAVE AN EVENT!");
            }
        }
        if (GameDesignAreas.randomObjectItems.size() < GameDesignAreas.pickForRandomObjects) {
            callWarning("TOO LESS RANDOM ITEMS FOR " + GameDesignAreas.pickForRandomObjects +
                    " PLACEMENTS IN INTERACTIVE OBJECTS");
        }
        if (GameDesignAreas.randomEnemyItems.size() < GameDesignAreas.pickForRandomEnemys) {
            callWarning("TOO LESS RANDOM ITEMS FOR " + GameDesignAreas.pickForRandomEnemys +
                    " PLACEMENTS IN ENEMYS");
        }
        // Warns only when a drop chance is set while both the minimum and maximum cash are zero.
        if (GameDesignAreas.chanceForCashDrop > 0
                && GameDesignAreas.minCashPerEnemy == 0
                && GameDesignAreas.maxCashPerEnemy == 0) {
            callWarning("NO CASH VALUE FOR RANDOM CASH DROP CHANCE. CHANCE IS: "
                    + GameDesignAreas.chanceForCashDrop + " %");
        }
    }

    public static void callWarning(String txt) {
    }
}
