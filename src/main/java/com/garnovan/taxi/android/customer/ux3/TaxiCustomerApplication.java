/*
 * Configures the shared customer app for the ux3 variant by writing static fields on UIConfigData
 * and DevConstants, which the shared code reads later. The constructor points UIConfigData at a
 * communicator factory and at the ux3 activity and service subclasses, so shared code that reads
 * those class fields creates these subclasses. configureUXBrandingCode overrides the base hook. It
 * sets the branding code, the ux3 flag and reserved dp margins, then calls
 * configureUXBrandingCode_ux3. That method reads boolean resources and sets menu, help and FAQ
 * array IDs, the default panel and the in-order sub-screen factory. It then maps action names to
 * screen classes. These fields are process-wide statics, so whichever code writes them last wins.
 */
package com.garnovan.taxi.android.customer.ux3;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.favorites.TabsFavouriteAddressesScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.favorites.TemplateUpdateScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.WhatsNewScreen_ux4;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.menu.menu2.MenuPageDefinition_ux3;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.startup.LoginWizard_Step1_Main;
import com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3.CommonPointSelectScreen_newux3;
import com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3.ConfigureOrderMessageScreen_ux3;
import com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3.ConfigureOrderScreen_ux3;
import com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3.EndPointWizardSelectScreen_newux3;
import com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3.HomeScreen_ux3;
import com.garnovan.taxi.android.customer.ux1.uinew.screens_ux3.InOrderMainSubScreenFactory_ux3;
import com.garnovan.taxi.android.customer.ux1.uinew.screensx.StartupNewWelcome_0_Init;
import com.garnovan.taxi.android.customer.ux1.utils.net.DefCommunicatorFactory;

public class TaxiCustomerApplication extends TaxiCustomerApplication00 {

	/**
	 * Assigns only factory and class references and reads no resources; resource-backed settings
	 * are left to configureUXBrandingCode_ux3.
	 */
	public TaxiCustomerApplication() {
		UIConfigData.communicatorFactory = new DefCommunicatorFactory();

		UIConfigData.uxconfig_class_TaxiCustomerActivityMain = TaxiCustomerActivityMain.class;
		UIConfigData.uxconfig_class_TaxiCustomerActivityExternalProxy = TaxiCustomerActivityExternalProxy.class;

		UIConfigData.uxconfig_class_TaxiCustomerService = TaxiCustomerService.class;
		UIConfigData.uxconfig_class_TaxiCustomerGcmIntentService = TaxiCustomerGcmIntentService.class;
	}
	
	@Override
	protected void configureUXBrandingCode() {
		
		DevConstants.env_branding_code= "ux3";
		DevConstants.env_is_ux3 = true;

		DevConstants.RESERVED_LEFT_DP = 30;
		DevConstants.RESERVED_TOP_DP = 150;
		DevConstants.RESERVED_RIGHT_DP = 60;
		DevConstants.RESERVED_BOTTOM_DP = 60;

		// Called after the branding fields and reserved margins are set, so an override in a
		// subclass already sees them.
		configureUXBrandingCode_ux3();
	}
	
	protected void configureUXBrandingCode_ux3() {
		// These flags come from boolean resources, so their values follow the resource
		// configuration in effect when this method runs.
		UIConfigData.config_hide_terms_and_conditions = getResources().getBoolean(R.bool.config_hide_terms_and_conditions);

		UIConfigData.config_hide_epayments_from_statistics_screen = getResources().getBoolean(R.bool.config_hide_epayments_from_statistics_screen);

		UIConfigData.config_ux3_allow_single_point_orders = getResources().getBoolean(R.bool.config_ux3_allow_single_point_orders);
		
		UIConfigData.menu_factory = new MenuPageDefinition_ux3();

		// Only array resource IDs are stored here; the arrays themselves are not loaded at this
		// point.
		UIConfigData.help_normal_array_pages_resourceId = R.array.array_help_normal_pages;
		UIConfigData.help_normal_array_headers_resourceId = R.array.array_help_normal_headers;
		UIConfigData.help_normal_array_footers_resourceId = R.array.array_help_normal_footers;
		UIConfigData.help_normal_array_images_resourceId = R.array.array_help_normal_images;

		UIConfigData.help_corporate_array_pages_resourceId = R.array.array_help_corporate_pages;
		UIConfigData.help_corporate_array_headers_resourceId = R.array.array_help_corporate_headers;
		UIConfigData.help_corporate_array_footers_resourceId = R.array.array_help_corporate_footers;
		UIConfigData.help_corporate_array_images_resourceId = R.array.array_help_corporate_images;

		UIConfigData.faq_normal_array__questions = R.array.array_faq_normal__questions;
		UIConfigData.faq_normal_array__answers = R.array.array_faq_normal__answers;
		UIConfigData.faq_corporate_array__questions = R.array.array_faq_corporate__questions;
		UIConfigData.faq_corporate_array__answers = R.array.array_faq_corporate__answers;

		// --------------------------------------
		
		UIConfigData.defPanelClass = StartupNewWelcome_0_Init.class;

		UIConfigData.inOrderMainSubScreenFactory = new InOrderMainSubScreenFactory_ux3();

		// One screen class can serve several actions; CommonPointSelectScreen_newux3 handles the
		// start-point, end-point and select-address actions.
		installActionHandler("SHOW_UX3_END_POINT_WIZARD", EndPointWizardSelectScreen_newux3.class);
		installActionHandler("SHOW_UX3_UPDATE_ORDER_START_POINT", CommonPointSelectScreen_newux3.class);
		installActionHandler("SHOW_UX3_UPDATE_ORDER_END_POINT", CommonPointSelectScreen_newux3.class);

		// favourite addresses
		installActionHandler("SHOW_TABS_FAVOURITE_ADDRESSES", TabsFavouriteAddressesScreen.class);
		installActionHandler("SHOW_TEMPLATE_UPDATE", TemplateUpdateScreen.class);
		installActionHandler("SHOW_SELECT_ADDRESS", CommonPointSelectScreen_newux3.class);
		
		// own actions for ux3
		installActionHandler("SHOW_UX3_CONFIGURE_ORDER", ConfigureOrderScreen_ux3.class);
		// a venue code's order (TasksHelperImpl.process_venue_code) is confirmed on the same screen
		installActionHandler("SHOW_UX4_CONFIRM_ORDER", ConfigureOrderScreen_ux3.class);
		installActionHandler("SHOW_UX4_CONFIGURE_ORDER_MESSAGE", ConfigureOrderMessageScreen_ux3.class);
		installActionHandler("SHOW_UX4_WHATS_NEW", WhatsNewScreen_ux4.class);
		installActionHandler("SHOW_HOME", HomeScreen_ux3.class);

		// The before-login and for-login actions both open the same first login wizard step.
		installActionHandler("SHOW_SCREEN_BEFORE_LOGIN", LoginWizard_Step1_Main.class);
		installActionHandler("SHOW_SCREEN_FOR_LOGIN", LoginWizard_Step1_Main.class);
	}
	
}
