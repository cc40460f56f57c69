/*
 * Shows the customer's saved addresses in a list and lets the user create, edit or delete them.
 * The adapter is built in createView and reloaded each time the screen is about to get ownership,
 * so createView must run before onPreGotScreenOwnership. Tapping a row or the action button sends
 * a manage-favourite request to the SHOW_SELECT_ADDRESS action. A row's popup button opens a menu
 * whose choice either does the same thing or asks for confirmation and then deletes on the server
 * through tasksHelper. Fields shared between these callbacks hold the popup's row and point, and
 * the id waiting for confirmation.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.favorites;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnovan.taxi.android.customer.ux1.InternalManagePOIPack;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.DefaultFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.AllUIActions;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.CommonPopupActionUIInfo;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.DefaultPopup;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.DefaultPopupActionListener;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemX;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;
import com.garnovan.taxi.customer.lib.DialogType;

import java.util.List;

public class AddressListScreen extends AbstractUXScreen implements IPanelStackItemX {

	/**
	 * Callback for the enclosing screen, called after a delete completes and the list has been
	 * reloaded.
	 */
	public interface IAddressListScreenParent {
		void onFavouriteDeleted();
	}

	private AddressListAdapter adapter;

	@SuppressWarnings("unused")
	private IDialogManager dialogManager;
	private ITasksHelper tasksHelper;

	private IAddressListScreenParent parentScreen;


	private ListView listMain;

	/**
	 * Skips the "update data" log for the first load, so only later reloads are logged.
	 */
	private boolean isFirstListUpdate = true;

	/**
	 * data is not read; the managers are copied from the holder into fields for use by later
	 * callbacks.
	 */
	public AddressListScreen(SingletonsHolder theSingletonsHolder, Object data) {
		super(theSingletonsHolder, R.layout.screen_address_list);

		screenDebugPrefix = "screen_fav_list";	
		logScreenExit = true;

		dialogManager = singletonsHolder.dialogManager;
		tasksHelper = singletonsHolder.tasksHelper;
	}

	public void setIAddressListScreenParent(IAddressListScreenParent parent) {
		parentScreen = parent;
	}

	@Override
	protected void createView() {
		super.createView();

		hideScreenTitle();

		adapter = new AddressListAdapter(singletonsHolder, adapterListener);
		listMain = (ListView)findById(R.id.listMain);
		listMain.setAdapter(adapter);
		listMain.setOnItemClickListener(onItemClickListener);

		// Text the list shows when the adapter has no rows.
		setListEmptyMessage(R.string.info_common__address_list__no_data);

		// Pressing this button ends in doOnAction, which starts creating a new address.
		installActionButton(R.string.common_button_initiate_create_label);
	}

	@Override
	public void onPreGotScreenOwnership() {
		// Reloading on every ownership gain lets changes made to the model on other screens show
		// when this screen comes back.
		updateListData();
	}

	@Override
	public void onGotScreenOwnership() {
	}

	@Override
	public void onLostScreenOwnership() {
	}

	private void updateListData() {
		adapter.reload();
		if(!isFirstListUpdate)
			logScreenEvent("update data [" + adapter.getCount() + "]");
		isFirstListUpdate = false;
	}

	/**
	 * Holds the id between showing the confirmation dialog and the user's answer, because the
	 * dialog listener reads it back later; opening a second dialog would overwrite it.
	 */
	private int currentPOIId;

	private void deletePOIConfirmationDialog(int id){
		currentPOIId = id;
		// The message resource depends only on whether any template uses this point; an empty list
		// picks the no-templates text.
		List<LocalTemplate> templatesWithThisPOI = model.getTemplateWithPOI(currentPOIId);
		int message1TextId;
		if (!templatesWithThisPOI.isEmpty()) {
			message1TextId = R.string.poi_delete_message_with_templates;
		} else {
			message1TextId = R.string.poi_delete_message_no_templates;
		}

		IDialogActionListener dialogActionListener = new IDialogActionListener() {
			@Override
			public void onDialogAction(IDialogActionListener.ActionType action,
					Object... data) {
				
				// The listener ignores the extra data and passes only the action type on.
				confirm_delete_onDialogAction(action);
			}
		};
		DialogContentV3.Builder builder = new DialogContentV3.Builder()
		.buttonBackTextId(R.string.dialog_common_button_back_label)
		.buttonActionTextId(R.string.dialog_common_button_confirm_label)
		.message1TextId(message1TextId)
		;
		singletonsHolder.dialogManager.showDialog(dialogActionListener, DialogType.COMMON_DIALOG_V3, builder.build());
	}

	@Override
	protected void doOnAction() {
		logScreenEvent("onAction - initiate create");
		doManagePoi(null);
	}
	
	private void doManagePoi(LocalPOI lpoi) {
		// doOnAction passes null, while row taps and the update menu item pass an existing point;
		// the request type and mode are the same in every case.
		InternalManagePOIPack req = new InternalManagePOIPack(U.createFromPOI(lpoi), InternalManagePOIPack.MODE_MANAGE_FAVOURITE); 
		singletonsHolder.viewActionExecutor.executeAction("SHOW_SELECT_ADDRESS", req);
	}

	private AddressListAdapter.AdapterListener adapterListener = new AddressListAdapter.AdapterListener() {
		@Override
		public void popupButtonPressed(int pos, LocalPOI info, View listItemView) {
			implpopupButtonPressed(pos, info, listItemView);
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			implonItemClick(parent, v, pos, id);
		}
	};

	public void implonItemClick(AdapterView<?> parent, View v, int pos, long id) {
		logScreenEvent("onItemClick [" + pos + "] - initiate update");
		// The adapter item wraps the point, so the tapped position is turned into its LocalPOI
		// here.
		doManagePoi(adapter.getItem(pos).lpoi);
	}

	/**
	 * Any action other than ACTION_BACK counts as confirmation and triggers the server delete.
	 */
	private void confirm_delete_onDialogAction(IDialogActionListener.ActionType action) {

		if(action == IDialogActionListener.ActionType.ACTION_BACK) {
			logScreenEvent("onPopupAction - request 'delete' canceled");
		}else{
			logScreenEvent("onPopupAction - request 'delete' confirmed - call server api");
			deletePOI(currentPOIId);	
		}		
	}

	private void deletePOI(int poiId){
		// onComplete passes the result on to delete_address_implonTaskComplete; any other outcome
		// is left to DefaultFinishTaskCallbackX.
		IFinishTaskCallbackX<Object> callback = new DefaultFinishTaskCallbackX<Object>(singletonsHolder) {
			@Override
			public void onComplete(Object taskId, Object value) {
				delete_address_implonTaskComplete(value);
			}
		};
		tasksHelper.delete_address(poiId, callback);
	}

	/**
	 * After a delete the steps run in order: a toast, a log line, a reload from the model, and
	 * then a notice to the parent so that other tabs can react.
	 */
	private void delete_address_implonTaskComplete(Object value) {
		final int toastMessageId = R.string.toast_update_address_delete_ok; 
		showToastMessage(toastMessageId);

		String debugst = "";
		// objectForPopup is the row most recently chosen through the popup, so it describes the
		// point the delete was started from.
		if (objectForPopup != null) 
		{
			debugst += " [address: " + objectForPopup.getResolvedAddress() + "]";
			debugst += " [id: " + objectForPopup.getServerPoiId() + ", serverName: " + objectForPopup.getServerPOIName() + "]";
		} else {
			debugst = " <null>";
		}
		logScreenEvent("poi deleted" + debugst);

		updateListData();
		
		if(parentScreen != null){
			parentScreen.onFavouriteDeleted();
		}
	}

	/**
	 * Set when a row's popup button is pressed and read by the popup, dialog and task callbacks
	 * that follow.
	 */
	private int objectForPopupPos;
	private LocalPOI objectForPopup;

	private void implpopupButtonPressed(int pos, LocalPOI info, View listItemView) {
		objectForPopup = info;
		objectForPopupPos = pos;

		CommonPopupActionUIInfo[] actions = AllUIActions.DEF_ACTIONS_ADDRESS_LIST;
		DefaultPopup popup = new DefaultPopup(ctx, popupActionListener, actions);
		popup.showPopup(listItemView);
	}

	private DefaultPopupActionListener popupActionListener = new DefaultPopupActionListener() {

		@Override
		public void onPopupShown() {
			implonPopupShown();
		}

		@Override
		public void onPopupDismissed() {
			implonPopupDismissed();
		}

		@Override
		public void onPopupItemSelected(CommonPopupActionUIInfo obj) {
			implonPopupItemSelected(obj);
		}
	};

	private void implonPopupShown() {
		logScreenEvent("onPopupShown [pos: " + objectForPopupPos + "] [" + adapter.getCount() + "]");
		// Highlights the row whose popup is open; dismissing the popup sets -1, which clears the
		// highlight.
		adapter.setPopupPos(objectForPopupPos);
	}

	private void implonPopupDismissed() {
		adapter.setPopupPos(-1);
	}

	// 1701 - update address, 1702 - delete address
	private void implonPopupItemSelected(CommonPopupActionUIInfo uiaction) {

		if(uiaction.actionId == AllUIActions.ACTION_ADDRESS_UPDATE){
			logScreenEvent("onPopupAction - initiate update");
			doManagePoi(objectForPopup);
		}else if (uiaction.actionId == AllUIActions.ACTION_ADDRESS_DELETE){
			logScreenEvent("onPopupAction - request 'delete'");
			// The delete is keyed by the point's server id, not by its list position.
			deletePOIConfirmationDialog(objectForPopup.getServerPoiId());
		}  
	}


	/**
	 * Package-private so the tabs screen can log row counts.
	 */
	int getAdapterCount(){
		return adapter.getCount();
	}

}
