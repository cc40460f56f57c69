/*
 * Shows the customer's payment instruments in a list and lets them add a card, set one as default,
 * remove one or top one up from a per-row popup. Pressing a row's popup button records that row's
 * instrument and position, and the popup's shown and dismissed callbacks highlight and clear that
 * row in the adapter. Choosing select-default or remove builds a LocalPaymentInstrumentsOperation
 * and opens a confirm dialog. On confirm, the operation goes to
 * tasksHelper.load_payment_instruments, and the returned summary replaces screenData and reloads
 * the list. Removals also log instrument counts and list snapshots taken before and after.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import android.view.View;
import android.widget.ListView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.BaseDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.AllUIActions;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.CommonPopupActionUIInfo;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.DefaultPopup;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup.DefaultPopupActionListener;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsOperation;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsSummary;
import com.garnovan.taxi.customer.lib.DialogType;

import java.util.ArrayList;
import java.util.List;

public class PaymentInstrumentsScreen extends AbstractUXScreen
{
  /**
   * Sole consumer of screenData.instruments; each reload replaces all rows, and its count and data
   * feed the before/after snapshots.
   */
  private PaymentInstrumentsListAdapter             adapter;
  /**
   * Replaced by the constructor argument, by hack_external_data on ownership, or by a successful
   * server response; updateListData always reads the current value.
   */
  private LocalPaymentInstrumentsSummary            screenData;
  private ListView                                  listMain;
  private View                                      panelMasterCardPromo;
  /**
   * Set when a row's popup button is pressed and read later by the popup and dialog callbacks,
   * which get no row information of their own, so only the latest pressed row is tracked.
   */
  private LocalPaymentInstrumentInfo                objectForPopup;
  /**
   * Operation waiting for confirmation; getPrefix also reads it to decide whether account-monitor
   * lines are written.
   */
  private LocalPaymentInstrumentsOperation          actionForDialog;
  private int                                       objectForPopupPos;
  private View.OnClickListener                      onClickListener               = new View.OnClickListener()
                                                                                  {
                                                                                    @Override
                                                                                    public void onClick(final View v)
                                                                                          {
                                                                                      implonClick(v);
                                                                                    }
                                                                                  };
  /**
   * Both counts stay -1 until a confirmed operation runs and are only used in log text.
   */
  private int                                       numberOfInstrumentsOnExit     = -1;
  private int                                       numberOfInstrumentsOnEnter    = -1;
  /**
   * Snapshots are copied into new lists so that later adapter reloads cannot change them before
   * logAccountCardsDiff compares them.
   */
  private List<LocalPaymentInstrumentInfo>          instrumentsOnEnter;
  private List<LocalPaymentInstrumentInfo>          instrumentsOnExit;

  private PaymentInstrumentsListAdapter.AdapterListener adapterListener             = new PaymentInstrumentsListAdapter.AdapterListener()
                                                                                    {
                                                                                      @Override
                                                                                      public void popupButtonPressed(final int pos,
                                                                                                                     final LocalPaymentInstrumentInfo info,
                                                                                                                     final View listItemView) {
                                                                                        implpopupButtonPressed(pos, info, listItemView);
                                                                                      }
                                                                                    };

  private DefaultPopupActionListener                popupActionListener           = new DefaultPopupActionListener()
                                                                                  {
                                                                                    @Override
                                                                                    public void onPopupShown()
                                                                                          {
                                                                                      implonPopupShown();
                                                                                    }

                                                                                    @Override
                                                                                    public void onPopupDismissed()
                                                                                          {
                                                                                      implonPopupDismissed();
                                                                                    }

                                                                                    @Override
                                                                                    public void onPopupItemSelected(CommonPopupActionUIInfo obj)
                                                                                          {
                                                                                      implonPopupItemSelected(obj);
                                                                                    }
                                                                                  };

  public PaymentInstrumentsScreen(final SingletonsHolder theSingletonsHolder, final Object data)
        {
    super(theSingletonsHolder, R.layout.screen_payment_instruments_list);

    // The cast throws if data is another type; screenData must also be non-null by showView,
    // because updateListData dereferences it.
    this.screenData = (LocalPaymentInstrumentsSummary) data;
    {
      // Field initializers run before this body, so adapterListener is already set when the
      // adapter receives it.
      this.adapter = new PaymentInstrumentsListAdapter(adapterListener);
    }

    screenDebugPrefix = "screen_payment_instruments_list";
    logScreenExit = true;
  }

  // AbstractUXScreen
  @Override
  protected void createView()
        {
    super.createView();

    // Raised here and lowered in teardown, so each createView needs a matching teardown or the
    // shared counter stays high.
    DevConstants.hack_hideRegisterCardButtonInMastercardInfo++;

    this.listMain = (ListView) findById(R.id.listMain);
    {
      listMain.setAdapter(adapter);
    }

    setScreenTitle(R.string.screen_payment_instruments_list__title_allcaps);
    setListEmptyMessage(R.string.screen_register_payment_instrument__no_data_for_cards_list_default);

    installActionButton(R.string.screen_payment_instruments_list__button_add_card_allcaps);

    panelMasterCardPromo = findById(R.id.panelMasterCardPromo);
    {
      panelMasterCardPromo.setOnClickListener(onClickListener);
      // The banner is made visible only when both flags allow it; otherwise the layout's own
      // visibility is kept.
      if (DevConstants.isMasterCardPromo && DevConstants.hack_hideMastercardBanner == false) {
        panelMasterCardPromo.setVisibility(View.VISIBLE);
      }
    }
    
    View panelBottomStatusNew = findById(R.id.panelBottomStatusNew);
    {
      panelBottomStatusNew.setVisibility(View.VISIBLE);
    }

    logScreenEvent("init");
  }

  /**
   * Static hand-off: when set before this screen regains ownership, the value is used once and
   * then cleared, so later ownership changes keep the current data.
   */
  static LocalPaymentInstrumentsSummary hack_external_data;
  
  @Override
  public void onPreGotScreenOwnership()
  {
    super.onPreGotScreenOwnership();
    
    if (hack_external_data != null) {
      this.screenData = hack_external_data;
      hack_external_data = null;
      updateListData();
    }
  }


  @Override
  public void teardown()
        {
    super.teardown();

    // Balances the increment made in createView.
    DevConstants.hack_hideRegisterCardButtonInMastercardInfo--;
  }

  @Override
  public void showView()
        {
    super.showView();
    // Reloads on every show so the list always reflects the current screenData.
    updateListData();
    logScreenEvent("install data [def: " + adapter.getDefaultInstrumentIndex() + "] [" + adapter.getCount() + "]");
  }

  @Override
  protected void doOnAction()
        {
    logScreenEvent("onAction - add");
    ProtectedScreensHelper.onRegisterPaymentInstrumentFromList(singletonsHolder);
  }

  private void implonClick(final View v)
        {
    // Only the banner panel is given this listener; the check keeps other views from opening the
    // promo.
    if (v == panelMasterCardPromo) {
      logScreenEvent("onAction - banner click");

      DevConstants.hack_mastercardPromoOpenedFrom = "payment_instruments_list";
      singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_MASTERCARD_PROMO_INFO);
    }
  }

  private void implpopupButtonPressed(final int pos, final LocalPaymentInstrumentInfo info, final View listItemView)
        {
    // Stored before the popup opens because the popup listener's callbacks receive only the chosen
    // action.
    objectForPopup = info;
    objectForPopupPos = pos;
    CommonPopupActionUIInfo[] ACTIONS = AllUIActions.DEF_ACTIONS_PAYMENT_INSTRUMENT_LIST;
    DefaultPopup popup = new DefaultPopup(ctx, popupActionListener, ACTIONS);
    popup.showPopup(listItemView);
  }

  public void implonPopupShown()
        {
    logScreenEvent("onPopupShown [pos: " + objectForPopupPos + "] [" + adapter.getCount() + "]");
    // The adapter highlights this row while the popup is open; dismissal resets it to -1.
    adapter.setPopupPos(objectForPopupPos);
  }

  public void implonPopupDismissed()
        {
    adapter.setPopupPos(-1);
  }

  public void implonPopupItemSelected(final CommonPopupActionUIInfo actionInfo)
        {
    // Cleared first so that top-up or an unknown action leaves it null, which makes getPrefix
    // return null and turns off monitor logging.
    actionForDialog = null;

    IDialogActionListener dialogActionListener = new BaseDialogActionListener()
          {
      @Override
      public void onDialogActionConfirm(final Object... data)
            {
        // Reads actionForDialog at confirm time, so it sends whatever operation the latest popup
        // selection stored.
        operation_onDialogActionConfirm();
      }
    };

    // Only these three action ids are handled; any other id does nothing.
    if (actionInfo.actionId == AllUIActions.ACTION_PAYMENT_INSTRUMENT_SELECT) {
      logScreenEvent("onPopupAction - request 'select as default'");
      // operation type 1036: make default
      actionForDialog = new LocalPaymentInstrumentsOperation(LocalPaymentInstrumentsOperation.TYPE_SELECT_DEFAULT, objectForPopup.id, objectForPopup);

      singletonsHolder.dialogManager.showDialog(dialogActionListener, DialogType.PAYMENT_INSTRUMENT_DIALOG, actionForDialog);
    }
    else if (actionInfo.actionId == AllUIActions.ACTION_PAYMENT_INSTRUMENT_REMOVE) {
      logScreenEvent("onPopupAction - request 'remove'");
      // operation type 1037: remove card
      actionForDialog = new LocalPaymentInstrumentsOperation(LocalPaymentInstrumentsOperation.TYPE_REMOVE, objectForPopup.id, objectForPopup);

      singletonsHolder.dialogManager.showDialog(dialogActionListener, DialogType.PAYMENT_INSTRUMENT_DIALOG, actionForDialog);
    }
    else if (actionInfo.actionId == AllUIActions.ACTION_PAYMENT_INSTRUMENT_TOPUP) {
      logScreenEvent("onPopupAction - request 'topup'");

      // Top-up skips the confirm dialog and sends no operation from this screen.
      singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_TOPUP_FROM_PAYINSTRUMENT, objectForPopup);
    }
  }

  private void operation_onDialogActionConfirm()
        {
    logScreenEvent("onPopupAction - request confirmed - send to server");
    
    // Snapshot taken before the request so the result handler can compare old and new lists.
    numberOfInstrumentsOnEnter = adapter.getCount();
    instrumentsOnEnter = new ArrayList<LocalPaymentInstrumentInfo>(adapter.getData());
    
    logAccountMonitorMessageWithSuffix("__1_enter", "[old: " + numberOfInstrumentsOnEnter + "]");

    IFinishTaskCallbackX<LocalPaymentInstrumentsSummary> callback = new IFinishTaskCallbackX<LocalPaymentInstrumentsSummary>() {
      @Override
      public void onTaskComplete(final Object taskId, final boolean isError, final Throwable x, final LocalPaymentInstrumentsSummary value)
            {
        load_payment_instruments_implonTaskComplete(isError, x, value);
      }
    };

    // Sends the confirmed operation; the callback receives the refreshed summary or an error.
    singletonsHolder.tasksHelper.load_payment_instruments(actionForDialog, callback);
  }

  private void load_payment_instruments_implonTaskComplete(final boolean isError, final Throwable x, final LocalPaymentInstrumentsSummary value)
        {
    // On error, screenData and the list stay unchanged and only an error dialog is shown.
    if (isError) {
      singletonsHolder.dialogManager.showStandardErrorDialog(x);
      logAccountMonitorMessageWithSuffix("__9_error", "error_2 - x: " + x);
    }
    else {
      screenData = value;
      updateListData();
      logScreenEvent("update data [def: " + adapter.getDefaultInstrumentIndex() + "] [" + adapter.getCount() + "]");
      
      // Example: removing one of 3 cards gives "[new: 2, old: 3]" under the
      // acc_card_remove__2_done tag.
      numberOfInstrumentsOnExit = adapter.getCount();
      instrumentsOnExit = new ArrayList<LocalPaymentInstrumentInfo>(adapter.getData());
      
      logAccountMonitorMessageWithSuffix("__2_done", "[new: " + numberOfInstrumentsOnExit + ", old: " + numberOfInstrumentsOnEnter + "]");
      // Called for every successful operation, including select-default, with a fixed tag.
      RegisterPaymentInstrumentHelper.logAccountCardsDiff("acc_card_z_remove__exit", instrumentsOnEnter, instrumentsOnExit);
    }
  }

  private void updateListData()
        {
    adapter.reload(screenData.instruments);
  }

  // ----------------------------------------------------------------------------
  // ----------------------------------------------------------------------------

  private String getPrefix()
        {
    // only card removal is monitored
    if (actionForDialog != null && actionForDialog.type == LocalPaymentInstrumentsOperation.TYPE_REMOVE)
      return "acc_card_remove";

    // Null means no monitoring, which is the case for select-default or when no operation is
    // pending.
    return null;
  }

  private void logAccountMonitorMessageWithSuffix(final String suffix, final String text)
        {
    String prefix = getPrefix();
    if (prefix != null) {
      prefix = prefix + suffix;
      logAccountMonitorMessage(prefix, text);
    }
  }

  private void logAccountMonitorMessage(final String prefix, final String text)
        {
    // Line format: [prefix] [device id / username] text, for example "[acc_card_remove__1_enter]
    // [... / ...] [old: 3]".
    L.warn("[" + prefix + "] [" + U.getAndroidDeviceId() + " / " + TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername() + "] " + text);
  }
}
