/*
 * Builds the app's top-level navigation menu once and caches it. On the first call it reads two
 * pushed-text entries from the local server config into static fields. It then takes the factory's
 * menu definitions and filters each level, top and one level of children, through the same removal
 * rules driven by dev flags and UI config. Finally it drops top-level groups left with no
 * children. Every edit works on arrays by copy-and-shrink or in-place slot replacement, keyed by
 * the item's ViewAction or action code.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.menu2;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.model.LocalConfig_PushedText;
import com.garnovan.taxi.android.customer.ux1.model.LocalServerConfig;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;

public final class MenuUtils {

    /**
     * Cached result; null until the first getTopLevelMenuItems call and never cleared here, so
     * later flag or config changes are not picked up.
     */
    private static MenuItemDefinition[] topLevelItems;

    /**
     * Null means the server-driven menu entry at this position is removed; otherwise its label is
     * replaced with menu_name.
     */
    private static LocalConfig_PushedText pushedText_menu_pos_1;

    private static LocalConfig_PushedText pushedText_menu_promotion_pos_1;


    /**
     * Not synchronized; the cache is checked and filled without locking.
     */
    public static MenuItemDefinition[] getTopLevelMenuItems() {
        if (topLevelItems == null) {
            LocalServerConfig serverConfig = TaxiCustomerApplication00.getSingletonsHolder().model.getLocalServerConfig();
            // These fields must be set before rebuildTopLevelItems runs, because
            // adjustedMenuOptionsLocal reads them while filtering each level.
            pushedText_menu_pos_1 = serverConfig.getPushedText("dialog_in_menu_pos_1");
            pushedText_menu_promotion_pos_1 = serverConfig.getPushedText("webview_in_menu_promotion_pos_1");

            MenuItemDefinition[] items = rebuildTopLevelItems();
            topLevelItems = removeEmptyMenuGroups(items);
        }
        return topLevelItems;
    }

    /**
     * Walks from the end so removing index i leaves the indices of the items not yet visited
     * unchanged. Only top-level groups are checked, and a group counts as empty after its children
     * have already been filtered.
     */
    private static MenuItemDefinition[] removeEmptyMenuGroups(MenuItemDefinition[] items) {
        for (int i = items.length - 1; i >= 0; i--) {
            if (items[i].isMenuGroup && items[i].children.length == 0) {
                items = removeItem(items, i);
            }
        }
        return items;
    }

    private static MenuItemDefinition[] rebuildTopLevelItems() {
        MenuItemDefinition[] oldpages = UIConfigData.menu_factory.getMenuItems();
        MenuItemDefinition[] newpages = adjustedMenuOptionsLocal(oldpages);
        for (int i = 0; i < newpages.length; i++) {
            newpages[i] = adjustedMenuItem(newpages[i]);
        }
        return newpages;
    }

    /**
     * removeMenuOption returns the same array when nothing matched, so a new definition is created
     * only when a child was actually removed. A label replacement writes into the children array
     * in place and keeps its identity.
     */
    private static MenuItemDefinition adjustedMenuItem(MenuItemDefinition old) {
        MenuItemDefinition res = old;
        MenuItemDefinition[] newchildren = adjustedMenuOptionsLocal(old.children);
        if (newchildren != old.children) {
            res = new MenuItemDefinition(old, newchildren);
        }
        return res;
    }


    /**
     * Empty arrays are returned untouched. Each rule removes at most the first item with that
     * action, so a duplicated action survives once per extra copy. Several rules overlap, so one
     * action may be targeted more than once.
     */
    private static MenuItemDefinition[] adjustedMenuOptionsLocal(MenuItemDefinition[] items) {
        if (items.length != 0) {
            if (!DevConstants.areDevOptionsEnabled) {
                items = removeMenuOption(items, ViewActions.SHOW_DEV_OPTIONS);
            }

            if (!DevConstants.isMasterCardPromo) {
                items = removeMenuOption(items, ViewActions.SHOW_MASTERCARD_PROMO_INFO_FROM_MENU);
                items = removeMenuOption(items, ViewActions.SHOW_MASTERCARD_PROMO_INFO);
            }
            if (DevConstants.isCorporateAccount) {
                items = removeMenuOption(items, ViewActions.OPEN_EXTERNAL_QR_SCAN);
                items = removeMenuOption(items, ViewActions.SHOW_QR_SCAN_SCREEN);
                items = removeMenuOption(items, ViewActions.OPEN_PROMOTIONS_VIEW_3_INVITE_FRIEND);
                items = removeMenuOption(items, ViewActions.OPEN_PROMOTIONS_VIEW_5_ENTER_ANY_PROMO_CODE);
                items = removeMenuOption(items, ViewActions.SHOW_HISTORY_TMP2);
                items = removeMenuOption(items, ViewActions.SHOW_PAYMENT_INSTRUMENTS);

                items = removeMenuOption(items, ViewActions.SHOW_SWITCH_TO_CORP_ACCOUNT_MAIN);

                // Matched by action code string rather than by ViewAction.
                items = removeMenuOption(items, "DUMMY_GROUP_PROMOTIONS");

            } else {
                items = removeMenuOption(items, ViewActions.SHOW_SWITCH_TO_PERSONAL_ACCOUNT_LOGIN);
            }
            // Invite-friend is removed if any of three conditions holds: corporate account, this
            // workflow flag, or an account not from the same distributor.
            if (UIConfigData.global__disable_invite_friend_workflow) {
                items = removeMenuOption(items, ViewActions.OPEN_PROMOTIONS_VIEW_3_INVITE_FRIEND);
            }
            if (!DevConstants.isAccountFromSameDistributor) {
                items = removeMenuOption(items, ViewActions.OPEN_PROMOTIONS_VIEW_3_INVITE_FRIEND);
            }
            // Exactly one of the two statistics variants is removed, so at most one remains.
            if (UIConfigData.config_hide_epayments_from_statistics_screen) {
                items = removeMenuOption(items, ViewActions.SHOW_STATISTICS);
            } else {
                items = removeMenuOption(items, ViewActions.SHOW_STATISTICS_NO_EPAYMENTS);
            }
            // SHOW_QR_SCAN_SCREEN is removed on both branches; OPEN_EXTERNAL_QR_SCAN is kept only
            // outside ux3 and outside corporate accounts.
            if (DevConstants.env_is_ux3) {
                items = removeMenuOption(items, ViewActions.OPEN_EXTERNAL_QR_SCAN);
                items = removeMenuOption(items, ViewActions.SHOW_QR_SCAN_SCREEN);

            } else {
                items = removeMenuOption(items, ViewActions.SHOW_QR_SCAN_SCREEN);
            }

            if (!DevConstants.show_temp_menu_to_simulate_referral_code) {
                items = removeMenuOption(items, ViewActions.TEMP_CONFIGURE_INSTALL_REFERRAL_CODE);
                items = removeMenuOption(items, ViewActions.TEMP_RESTART_IN_WELCOME_MODE);
            }


            if (pushedText_menu_pos_1 != null) {
                items = replaceMenuOptionText(items, ViewActions.OPEN_SERVER_MENU_POS_1, pushedText_menu_pos_1.menu_name);
            } else {
                items = removeMenuOption(items, ViewActions.OPEN_SERVER_MENU_POS_1);
            }


            if (pushedText_menu_promotion_pos_1 != null) {
                items = replaceMenuOptionText(items, ViewActions.OPEN_SERVER_MENU_PROMO_POS_1, pushedText_menu_promotion_pos_1.menu_name);

            } else {
                items = removeMenuOption(items, ViewActions.OPEN_SERVER_MENU_PROMO_POS_1);

            }


        }
        return items;
    }

    /**
     * Replaces the slot in the given array rather than copying it, so the caller's array is
     * changed.
     */
    private static MenuItemDefinition[] replaceMenuOptionText(MenuItemDefinition[] items, ViewAction action, String newMenuName) {
        int foundIndex = findIndex(items, action);
        if (foundIndex != -1) {
            items[foundIndex] = new MenuItemDefinition(items[foundIndex], newMenuName);
        }
        return items;
    }


    private static MenuItemDefinition[] removeMenuOption(MenuItemDefinition[] items, ViewAction action) {
        int foundIndex = findIndex(items, action);
        return foundIndex != -1 ? removeItem(items, foundIndex) : items;
    }

    private static MenuItemDefinition[] removeMenuOption(MenuItemDefinition[] items, String actionCode) {
        int foundIndex = findIndex(items, actionCode);
        return foundIndex != -1 ? removeItem(items, foundIndex) : items;
    }

    /**
     * Compares by reference, not equals.
     */
    private static int findIndex(MenuItemDefinition[] olditems, ViewAction action) {
        int foundIndex = -1;
        for (int i = 0; i < olditems.length; i++) {
            if (olditems[i].oaction == action) {
                foundIndex = i;
                break;
            }
        }
        return foundIndex;
    }

    private static int findIndex(MenuItemDefinition[] olditems, String actionCode) {
        int foundIndex = -1;
        for (int i = 0; i < olditems.length; i++) {
            // Calling equals on the argument lets items with a null actionCode be skipped without
            // error.
            if (actionCode.equals(olditems[i].actionCode)) {
                foundIndex = i;
                break;
            }
        }
        return foundIndex;
    }

    /**
     * foundIndex must be a valid index, or the copy overflows the shorter array. Example:
     * [a,b,c,d] with foundIndex 1 gives a new array [a,c,d].
     */
    private static MenuItemDefinition[] removeItem(MenuItemDefinition[] olditems, int foundIndex) {
        MenuItemDefinition[] newitems = new MenuItemDefinition[olditems.length - 1];
        int nn = 0;
        for (int i = 0; i < olditems.length; i++) {
            if (foundIndex != i) {
                newitems[nn++] = olditems[i];
            }
        }
        return newitems;
    }


}
