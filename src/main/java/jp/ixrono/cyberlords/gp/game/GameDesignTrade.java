/*
 * Registers the three traders with the given TradingManager, each under its own id constant. For
 * every trader the code calls addTrade first, then adds a fixed list of ammo, weapon, armor and
 * special item objects through addItemToTrade, and ends with makeAvailable. Some items are passed
 * with an extra true flag and others are not. The same id must be used in all three steps, because
 * that id is the only link between a trader's creation, its items and its availability.
 */
package jp.ixrono.cyberlords.gp.game;

/**
 * Sets up the traders and the items they offer.
 *
 */

public class GameDesignTrade {

    /**
     * These ids key every call for one trader, so each must stay distinct. Reusing a value would
     * add a second trader's items to the first one.
     */
    public final static int TRADE_BULLET = 1;
    public final static int TRADE_SLUG = 2;
    public final static int TRADE_TRAVIS = 3;

    /**
     * Builds all three traders in a single pass. Each trader's block follows the same order, and
     * new items belong between that trader's addTrade and makeAvailable calls.
     */
    public static void initTraders(TradingManager tm) {
        tm.addTrade(TRADE_BULLET);
        tm.addItemToTrade(TRADE_BULLET, new InventoryItemAmmo(4000, 100), true);
        tm.addItemToTrade(TRADE_BULLET, new InventoryItemAmmo(4000, 500), true);
        tm.addItemToTrade(TRADE_BULLET, new InventoryItemWeapon(1000, 10), true);
        tm.addItemToTrade(TRADE_BULLET, new InventoryItemArmor(3200));
        tm.addItemToTrade(TRADE_BULLET, new InventoryItemArmor(3000));
        tm.addItemToTrade(TRADE_BULLET, new InventoryItemWeapon(8, 1));
        tm.addItemToTrade(TRADE_BULLET, new InventoryItemWeapon(13, 1));
        tm.addItemToTrade(TRADE_BULLET, new InventoryItemSpecial(1100, 5), true);
        // Bullet's last argument is 6, although eight items were added above, so this number does
        // not follow from the item count.
        tm.makeAvailable(TRADE_BULLET, 0, 6);

        tm.addTrade(TRADE_SLUG);
        tm.addItemToTrade(TRADE_SLUG, new InventoryItemAmmo(4000, 100), true);
        tm.addItemToTrade(TRADE_SLUG, new InventoryItemAmmo(4000, 500), true);
        tm.addItemToTrade(TRADE_SLUG, new InventoryItemWeapon(1000, 10), true);
        tm.addItemToTrade(TRADE_SLUG, new InventoryItemSpecial(1100, 5), true);
        tm.addItemToTrade(TRADE_SLUG, new InventoryItemArmor(3201));
        tm.addItemToTrade(TRADE_SLUG, new InventoryItemArmor(3001));
        tm.addItemToTrade(TRADE_SLUG, new InventoryItemWeapon(6, 1));
        tm.addItemToTrade(TRADE_SLUG, new InventoryItemWeapon(16, 1));
        tm.addItemToTrade(TRADE_SLUG, new InventoryItemWeapon(3, 1));
        tm.makeAvailable(TRADE_SLUG, 0, 8);

        tm.addTrade(TRADE_TRAVIS);
        tm.addItemToTrade(TRADE_TRAVIS, new InventoryItemAmmo(4000, 100), true);
        tm.addItemToTrade(TRADE_TRAVIS, new InventoryItemAmmo(4000, 500), true);
        tm.addItemToTrade(TRADE_TRAVIS, new InventoryItemWeapon(1000, 10), true);
        tm.addItemToTrade(TRADE_TRAVIS, new InventoryItemWeapon(50, 10), true);
        tm.addItemToTrade(TRADE_TRAVIS, new InventoryItemArmor(3101));
        tm.addItemToTrade(TRADE_TRAVIS, new InventoryItemArmor(3001));
        tm.addItemToTrade(TRADE_TRAVIS, new InventoryItemWeapon(10, 1));
        tm.addItemToTrade(TRADE_TRAVIS, new InventoryItemWeapon(101, 1));
        tm.addItemToTrade(TRADE_TRAVIS, new InventoryItemSpecial(1200, 1), true);
        tm.addItemToTrade(TRADE_TRAVIS, new InventoryItemSpecial(1100, 5), true);
        tm.makeAvailable(TRADE_TRAVIS, 0, 7);

    }


}
