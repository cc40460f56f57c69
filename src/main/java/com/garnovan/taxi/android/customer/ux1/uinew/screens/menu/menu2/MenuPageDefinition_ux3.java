/*
 * Builds the grouped menu structure: one server-message leaf followed by six groups for
 * promotions, payments, trips, options, help and exit, each listing its leaf entries. Leaves name
 * what to run through ViewActions constants, some with attached data such as a report period or a
 * payment operation. Favourite addresses instead uses a literal action code. In MenuFragment a
 * childless top-level entry runs its action on tap, while a group expands to show its children.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.menu2;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.utils.TimeUtils;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsOperation;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;

public final class MenuPageDefinition_ux3 implements MenuItemsFactory
{

	/**
	 * Each call builds new objects, so the report periods and the LocalPaymentInstrumentsOperation
	 * attached to leaves are computed while this method runs, not once for the class.
	 */
	@Override
	public MenuItemDefinition[] getMenuItems()
	{
		// The third and fourth strings of each entry feed the menu reporting events, and several
		// repeat. Payment transactions and trip history both use "21" and "history", and all three
		// help leaves use "201" and "help", so their events carry the same names. The promotions
		// group has an action code, but because it has children, a tap on it in MenuFragment
		// expands the group rather than running that code. The two scan entries share one icon and
		// label but differ in debug names and actions.
		MenuItemDefinition[] grouped_menu_items = {

		new MenuItemDefinition(R.drawable.icon_menu2_server_message, R.string.menu_ux1_item__server_message, "10", "server_message",
				ViewActions.OPEN_SERVER_MENU_POS_1)
		,
				new MenuItemDefinition(R.drawable.icon_menu2_promotions_standard, R.string.menu_ux1_item__promotions, "15", "promotions",
						new MenuItemDefinition[] {
								new MenuItemDefinition(R.drawable.icon_menu2_promotions_new, R.string.menu_ux1_item__server_message, "10",
										"server_message", ViewActions.OPEN_SERVER_MENU_PROMO_POS_1),
								new MenuItemDefinition(R.drawable.icon_menu2_promotions_mastercard, R.string.menu_ux4_item__promotions_mastercard,
										"16", "promo_mastercard", ViewActions.SHOW_MASTERCARD_PROMO_INFO_FROM_MENU),
								new MenuItemDefinition(R.drawable.icon_menu2_register_voucher,
										R.string.menu_ux4_item__payments_register_any_promo_code, "17", "promo_enter_code", ViewActions.OPEN_PROMOTIONS_VIEW_5_ENTER_ANY_PROMO_CODE) }, "DUMMY_GROUP_PROMOTIONS")
		,

		new MenuItemDefinition(R.drawable.icon_menu2_payments, R.string.menu_ux4_item__payments, "20", "payments", new MenuItemDefinition[] {
				new MenuItemDefinition(R.drawable.icon_menu2_card, R.string.menu_ux4_item__payment_instruments, "12", "payment_instruments",
						ViewActions.SHOW_PAYMENT_INSTRUMENTS, new LocalPaymentInstrumentsOperation()),
				new MenuItemDefinition(R.drawable.icon_menu2_payments_transactions, R.string.menu_ux4_item__x_payments_transactions, "21",
						"history", ViewActions.SHOW_HISTORY_TMP2,TimeUtils.calcPeriodInfoForFilter(LocalReportPeriod.PERIOD_LAST_10, LocalReportPeriod.FILTER_MODE_TRANSACTIONS_ONLY))
				,
				new MenuItemDefinition(R.drawable.icon_menu2_reports, R.string.menu_ux4_item__balance_statistics, "22","reports", ViewActions.SHOW_STATISTICS, TimeUtils.calcPeriodInfo(LocalReportPeriod.PERIOD_CURRENT_MONTH))
		})


		,
				new MenuItemDefinition(R.drawable.icon_menu2_trips, R.string.menu_ux4_item__trips, "20", "trips", new MenuItemDefinition[] {
						new MenuItemDefinition(R.drawable.icon_menu2_history, R.string.menu_ux4_item__x_trips_history, "21", "history", ViewActions.SHOW_HISTORY,
								TimeUtils.calcPeriodInfoForFilter(LocalReportPeriod.PERIOD_LAST_10, LocalReportPeriod.FILTER_MODE_TRIPS_ONLY))
						,
						new MenuItemDefinition(R.drawable.icon_menu2_favourite_addresses, R.string.menu_ux4_item__favourite_addresses_templates_tabs, "23",
								"favourite_addresses", "SHOW_TABS_FAVOURITE_ADDRESSES")
						,
						new MenuItemDefinition(R.drawable.icon_menu2_favourite_drivers, R.string.menu_ux4_item__favourite_drivers, "24",
								"favourite_drivers", ViewActions.SHOW_FAVOURITE_DRIVERS)
				})
		,
				new MenuItemDefinition(R.drawable.icon_menu2_options, R.string.menu_ux4_item__options, "30", "options", new MenuItemDefinition[] {
						new MenuItemDefinition(R.drawable.icon_menu2_profile, R.string.menu_ux4_item__my_profile, "31", "my_profile",
								ViewActions.SHOW_TABS_MY_RPOFILE)
						,
						new MenuItemDefinition(R.drawable.icon_menu2_about_app, R.string.menu_ux1_item__about_app, "32", "about_app",
								ViewActions.SHOW_ABOUT_APP_AND_TERMS)
						,
						new MenuItemDefinition(R.drawable.icon_menu2_qr, R.string.menu_ux1_item__scan, "14", "scan1", ViewActions.OPEN_EXTERNAL_QR_SCAN)
						,
						new MenuItemDefinition(R.drawable.icon_menu2_qr, R.string.menu_ux1_item__scan, "15", "scan2", ViewActions.SHOW_QR_SCAN_SCREEN)
				})
		,
				new MenuItemDefinition(R.drawable.icon_menu2_help, R.string.menu_ux4_item__help, "30", "help", new MenuItemDefinition[] {
						new MenuItemDefinition(R.drawable.icon_menu2_help_support_ticket, R.string.menu_ux4_item__help_support_ticket, "201", "help",
								ViewActions.SHOW_SUBMIT_SUPPORT_TICKET, TimeUtils.calcPeriodInfo(LocalReportPeriod.PERIOD_LAST_10_TRIPS_ONLY))
						,
						new MenuItemDefinition(R.drawable.icon_menu2_help_faq, R.string.menu_ux4_item__help_faq, "201", "help",
								ViewActions.SHOW_FAQ)
						,
						new MenuItemDefinition(R.drawable.icon_menu2_help_how_to, R.string.menu_ux4_item__help_how_to, "201", "help",
								ViewActions.SHOW_HELP)
				})
		,
				new MenuItemDefinition(R.drawable.icon_menu2_exit, R.string.menu_ux4_item__exit, "30", "exit", new MenuItemDefinition[] {
						new MenuItemDefinition(R.drawable.icon_menu2_exit_change_profile, R.string.menu_ux4_item__change_profile_x, "41", "logout",
								ViewActions.MENU_LOGOUT_REQUESTED)
						,
						new MenuItemDefinition(R.drawable.icon_menu2_exit_shutdown, R.string.menu_ux4_item__shutdown, "41", "exit",
								ViewActions.MENU_EXIT_REQUESTED)
				})

		};

		// The caller receives this new array and can keep or change it without affecting later
		// calls.
		return grouped_menu_items;
	}

}
