/*
 * Lists the customer's order templates and sends a tap either into building an order or into
 * editing, depending on the Boolean passed at construction. Each time the screen is about to gain
 * ownership it clears the model's template-for-edit and reloads the adapter. A row's popup button
 * opens a menu: update opens the template edit screen, and delete asks for confirmation, then
 * calls the tasks helper and reloads the list when the task completes. The chosen row, template
 * and template id are kept in fields between the popup, the dialog and the task callback.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.favorites;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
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
import com.garnovan.taxi.customer.core_impl.model.InternalManageTemplatePack;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;
import com.garnovan.taxi.customer.lib.DialogType;

/**
 * список шаблонов
 */
public class TemplateListScreen extends AbstractUXScreen implements IPanelStackItemX 
{
	private ITasksHelper	tasksHelper;
	private IDialogManager  dialogManager;
	
	private ListView     		listMain;
	private TemplateListAdapter	adapter;
	
	private boolean isEditMode;
	
	/**
	 * Starts true so the first load is not logged; only later reloads log the row count.
	 */
	private boolean isFirstListUpdate = true;
	
	public TemplateListScreen(SingletonsHolder theSingletonsHolder,Object adata)
	{
		super(theSingletonsHolder, R.layout.screen_template_list);

		// adata must be a Boolean: null throws a NullPointerException and any other type throws a
		// ClassCastException. True selects edit mode.
		isEditMode = ((Boolean)adata).booleanValue();

		dialogManager = singletonsHolder.dialogManager;
		
		tasksHelper = singletonsHolder.tasksHelper;
		
		screenDebugPrefix = "screen_template_list";
		logScreenExit=true;
	}
	@Override protected void createView()
	{
		super.createView();

		// Edit mode hides the title and shows the create button; selection mode shows a title and
		// hides that button.
		if (isEditMode) {
			hideScreenTitle();
		} else {
			setScreenTitle(R.string.screen_templates__create_order_from_template_title);
		}
		
		// The adapter gets adapterListener, so a row's popup button calls back into
		// implpopupButtonPressed.
		adapter = new TemplateListAdapter(singletonsHolder,adapterListener,isEditMode);

		listMain = (ListView)findById(R.id.listMain);
		listMain.setAdapter(adapter);
		
		listMain.setOnItemClickListener(onItemClickListener);

		setListEmptyMessage(R.string.info_common__template_list__no_data);
		installActionButton(R.string.common_button_initiate_create_label);
		
		if (!isEditMode) {
		  buttonAction_setVisibility(View.GONE);	
		} else {
		  buttonAction_setVisibility(View.VISIBLE);
		}
		
	}
	@Override public void showView()
	{
		super.showView();
	}
	@Override public void onPreGotScreenOwnership()
	{
        updateListData();
	}
    @Override public void onGotScreenOwnership()
	{
	}
    @Override public void onLostScreenOwnership()
	{
	}
    
    /**
     * Public hook that lets other code force the same refresh used on gaining ownership.
     */
    public void onFavouriteDeleted(){
    	updateListData();    	
    }
    
    private void updateListData() {
    	// Clearing the template-for-edit means a template from an earlier edit is not still
    	// selected when the list comes back.
    	model.setTemplateForEdit(null);
    	adapter.reload();

    	if (!isFirstListUpdate) {
          logScreenEvent("update data ["+adapter.getCount()+"]");
    	}
    	
    	isFirstListUpdate = false; 
    }
	
    /**
     * Remembers the template awaiting confirmation between the dialog and its listener; a second
     * request overwrites it, so only one pending delete is tracked.
     */
    private int currentTemplateId;
    private void deleteTemplateConfirmationDialog(int templateid)
    {
    	this.currentTemplateId = templateid;				

		DialogContentV3.Builder  ditems = new DialogContentV3.Builder().
		 buttonBackTextId(R.string.dialog_common_button_back_label).
		 buttonActionTextId(R.string.dialog_common_button_confirm_label).
		 message1TextId(R.string.dialog_delete_template_confirm_message);
		
		singletonsHolder.dialogManager.showDialog(dialogActionListener,DialogType.COMMON_DIALOG_V3, ditems.build());		
    }
    @Override  protected void doOnAction()
    {
    	logScreenEvent("onAction - initiate create");
    	doCreateNewTemplate();
    }

    private AdapterView.OnItemClickListener  onItemClickListener = new AdapterView.OnItemClickListener(){
		@Override public void onItemClick(AdapterView<?> parent, View view,
								 int pos, long id)
		{
			implonItemClick(parent, view, pos, id);
		}
	};
	private void implonItemClick(AdapterView<?> parent, View view,
										 int pos, long id)
    {
		// In selection mode a tap builds an order from the template; in edit mode it opens the
		// template for update.
		LocalTemplate template = adapter.getItem(pos).template;
		
		if (!isEditMode) {
			if (DevConstants.env_is_ux4) {
                logScreenEvent("onItemClick - template selected");
				// Under ux4 the template is handed back through a static field in UIConfigData,
				// and the previous screen is restored instead of opening a new one.
				UIConfigData.tmp_hack_ux4_template_just_selected_template = template;
				doOnBack();
			} else {
                logScreenEvent("onItemClick - template selected");
				LocalPOI fromPOI = model.getFirstPOIForTemplate(template);
				LocalPOI toPOI   = model.getSecondPOIForTemplate(template);
	
				// The order request's first and second addresses are built from the template's two
				// POIs, and the selected service is reset before the configure screen opens.
				model.getLocalOrderRequestInfo().setFirstLab(U.createFromPOI(fromPOI));
				model.getLocalOrderRequestInfo().setSecondLab(U.createFromPOI(toPOI));
				model.getLocalOrderRequestInfo().setSelectedService(null);
			
			singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_CONFIGURE_ORDER_FROM_TEMPLATE);
			}
		} else {
            logScreenEvent("onItemClick - initiate update");
			doUpdateTemplate(template);
		}
	}

	
	@SuppressWarnings("deprecation")
	private void doCreateNewTemplate()
    {
		// The new screen receives an InternalManageTemplatePack with a null template. The old
		// screen receives Boolean true, which TemplateUpdateScreen reads as create mode, and it
		// copies the model's template-for-edit, so that is cleared first.
		final boolean debugUseOldUX4ManageTemplateScreen = DevConstants.useOldUX4ManageTemplateScreen;
		if (!debugUseOldUX4ManageTemplateScreen && DevConstants.env_is_ux4) {	
	        InternalManageTemplatePack reqdata = new InternalManageTemplatePack(InternalManageTemplatePack.ACTION_CREATE_TEMPLATE, null);					        
			singletonsHolder.viewActionExecutor.executeAction("SHOW_TEMPLATE_UPDATE",reqdata);
		} else {		
			model.setTemplateForEdit(null);
			singletonsHolder.viewActionExecutor.executeAction("SHOW_TEMPLATE_UPDATE",new Boolean(true));
		}
	}
	@SuppressWarnings("deprecation")
	private void doUpdateTemplate(LocalTemplate template)
    {
		final boolean debugUseOldUX4ManageTemplateScreen = DevConstants.useOldUX4ManageTemplateScreen;
		if (!debugUseOldUX4ManageTemplateScreen && DevConstants.env_is_ux4) {	
	        InternalManageTemplatePack reqdata = new InternalManageTemplatePack(InternalManageTemplatePack.ACTION_UPDATE_TEMPLATE, template);					        
			singletonsHolder.viewActionExecutor.executeAction("SHOW_TEMPLATE_UPDATE",reqdata);
		} else {
			// The old screen reads the template from the model, and Boolean false selects update
			// mode.
			model.setTemplateForEdit(template);
			singletonsHolder.viewActionExecutor.executeAction("SHOW_TEMPLATE_UPDATE",new Boolean(false));
		}
	}
	private IDialogActionListener  dialogActionListener = new IDialogActionListener(){
		@Override
		public void onDialogAction(IDialogActionListener.ActionType action, Object... opt_par)
		{
			confirm_delete_onDialogAction(action);
		}
    };
    /**
     * Any action other than ACTION_BACK counts as confirmation and triggers the server delete.
     */
    private void confirm_delete_onDialogAction(IDialogActionListener.ActionType action)
	{
		if (action == IDialogActionListener.ActionType.ACTION_BACK) {
	    	logScreenEvent("onPopupAction - request 'delete' canceled");
			return;
		}
		
        logScreenEvent("onPopupAction - request 'delete' confirmed - call server api");
    	deleteTemplate(this.currentTemplateId);
	}
	
	
	
	private void deleteTemplate(final int taskid)
	{
		final IFinishTaskCallbackX<Object>  callback = new DefaultFinishTaskCallbackX<Object>(singletonsHolder){
			@Override public void onComplete(Object tid, Object value) {
				delete_template_implonTaskComplete(value); }
		};
	  // The callback reloads the adapter when the delete task completes.
	  tasksHelper.delete_template(taskid,callback);
	}
    /**
     * The result value is not used. Only the adapter is reloaded here; the template-for-edit is
     * left as is and no row count is logged.
     */
    private void delete_template_implonTaskComplete(Object value)
	{
	    logScreenEvent("template deleted");
		int toastMessageId = R.string.toast_update_template_delete_ok;
		showToastMessage(toastMessageId);
		
		adapter.reload();
	}
    
    private LocalTemplate objectForPopup;
	private int objectForPopupPos;
	/**
	 * Stores the row and template so that the popup callbacks, which get no row data, can act on
	 * them later.
	 */
	private void implpopupButtonPressed(int pos, LocalTemplate object, View view)
	{
		this.objectForPopup = object;
		this.objectForPopupPos   = pos;

		CommonPopupActionUIInfo[]  actions = AllUIActions.DEF_ACTIONS_TEMPLATE_LIST;				
		DefaultPopup  popup = new DefaultPopup(this.ctx,popupActionListener,actions);			
		popup.showPopup(view);			
	}
    private TemplateListAdapter.AdapterListener  adapterListener = new TemplateListAdapter.AdapterListener(){
		@Override public void popupButtonPressed(int pos, LocalTemplate ainfo, View view) {
		  implpopupButtonPressed(pos, ainfo, view);
		}
	};
   
    private DefaultPopupActionListener  popupActionListener = new DefaultPopupActionListener(){
		@Override public void    onPopupShown()     {
			implonPopupShown();
		}
		@Override public void   onPopupDismissed() {
          implonPopupDismissed();
		}		
		@Override public void  onPopupItemSelected(CommonPopupActionUIInfo obj)
		{
			implonPopupItemSelected(obj);
		}
	};
	private void implonPopupShown()
	{
        logScreenEvent("onPopupShown [pos: "+this.objectForPopupPos+"] ["+adapter.getCount()+"]");
		
		// Tells the adapter which row owns the open popup; dismissal resets this to -1.
		adapter.setPopupPos(this.objectForPopupPos);
	}
	private void implonPopupDismissed()
	{
		adapter.setPopupPos(-1);
	}
	/**
	 * Action ids other than update and delete are ignored.
	 */
	private void implonPopupItemSelected(CommonPopupActionUIInfo uiaction)
	{
		// 1721 - update, 1722 - delete
		if (uiaction.actionId==AllUIActions.ACTION_TEMPLATE_UPDATE) 
		{
		    logScreenEvent("onPopupAction - initiate update");
		    doUpdateTemplate(objectForPopup);
		}
		else
		if (uiaction.actionId==AllUIActions.ACTION_TEMPLATE_DELETE)
		{
	    	logScreenEvent("onPopupAction - request 'delete'");
			deleteTemplateConfirmationDialog(objectForPopup.getOrderTemplateID());
		}
	}

  int  getAdapterCount() { return adapter.getCount(); }
  
}
