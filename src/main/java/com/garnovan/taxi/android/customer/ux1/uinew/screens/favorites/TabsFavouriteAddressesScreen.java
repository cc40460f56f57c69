/*
 * Hosts two tabs, saved addresses and templates, and links them so that a deletion on the address
 * tab reaches the template tab. The addresses tab is added first and the templates tab second, and
 * onNewSelectedTab relies on that order.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.favorites;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemX;

public class TabsFavouriteAddressesScreen extends AbstractUXScreen implements IPanelStackItemX, AddressListScreen.IAddressListScreenParent {

	private AddressListScreen addressListScreen;
	private TemplateListScreen templateListScreen;

	public TabsFavouriteAddressesScreen(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder, R.layout.screen_common_tabs3);

		screenDebugPrefix = "screen_tabs_fav";	
		logScreenExit = true;
	}

	@Override
	protected void createView() {
		super.createView();

		setScreenTitle(R.string.screen_tabs_favourites__title_allcaps);

		addressListScreen = new AddressListScreen(singletonsHolder, null);
		templateListScreen = new TemplateListScreen(singletonsHolder, true);
		// Registering as parent lets an address deletion be passed on to the template list.
		addressListScreen.setIAddressListScreenParent(this);
		addTabScreen(R.string.screen_tabs_favourites_addresses__subtitle_allcaps, addressListScreen);
		addTabScreen(R.string.screen_tabs_favourites_templates__subtitle_allcaps, templateListScreen);
	}

	@Override
	public void showView() {
		super.showView();
		// Both child adapters exist only after createView, so the counts are read after
		// super.showView().
		logScreenEvent("init [" + addressListScreen.getAdapterCount() + "|" + templateListScreen.getAdapterCount() + "]");
	}

	@Override
	protected void onNewSelectedTab(int newPos) {
		// Index 1 is the templates tab because it was added second; every other index is logged as
		// addresses.
		if(newPos == 1)
			logScreenEvent("view tab templates [" + templateListScreen.getAdapterCount() + "]");
		else
			logScreenEvent("view tab addresses [" + addressListScreen.getAdapterCount() + "]");
	}

	@Override
	public void onFavouriteDeleted() {		
		// Templates can refer to the deleted point, so the event is passed on to the template
		// list.
		templateListScreen.onFavouriteDeleted();
	}
}
