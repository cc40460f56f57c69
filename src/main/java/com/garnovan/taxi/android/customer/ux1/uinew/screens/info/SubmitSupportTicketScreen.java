/*
 * Shows one trip in a disabled list above a web page whose URL carries that trip's details and the
 * logged-in user's details as query parameters. The constructor picks the first entry of
 * last10Trips as the default trip and turns off loading in showView, so the page is loaded only
 * from onPreGotScreenOwnership. A trip chosen on another screen is handed over through the static
 * hack_external_selected_tripInfo field, which is read and cleared each time the screen regains
 * ownership. The list and web view are rebuilt only when the trip object differs from the one last
 * shown, and only type 101 offers the action button that opens the trip selector.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.view.View;
import android.widget.ListView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.reports.HistoryScreenListAdapter;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalHistoryPack;
import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalUnifiedHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class SubmitSupportTicketScreen extends WebViewScreen {

  /**
   * Written from outside this class and consumed once by onPreGotScreenOwnership, which nulls it
   * right after reading, so a later return to this screen keeps the current trip.
   */
  public static LocalTripHistoryInfo hack_external_selected_tripInfo;

  private ListView listMain;
  private HistoryScreenListAdapter adapter;
  private LocalHistoryPack screenData;
  /**
   * Compared by reference, not by equals, against tripInfo to decide whether the list and web page
   * must be reloaded.
   */
  private LocalTripHistoryInfo lastDisplayedTripInfo;
  private LocalTripHistoryInfo tripInfo;
  private View panelInfoWhenUserHasTrips;
  private View panelInfoWhenUserDoesNotHaveTrips;


  public SubmitSupportTicketScreen(SingletonsHolder theSingletonsHolder, Object data) {
    super(theSingletonsHolder, R.layout.screen_submit_support_ticket);
    // data must be a LocalHistoryPack; any other type fails here with ClassCastException.
    screenData = (LocalHistoryPack)data;

    // With an empty trip list tripInfo stays null, and createView shows the no-trips panel instead
    // of the list.
    if (screenData.last10Trips.size() > 0) {
      tripInfo = screenData.last10Trips.get(0);
    }

    // Stops the base showView from loading webViewUrl, because the URL here depends on the trip
    // and is built later.
    autoLoadUrlInShow = false;

    // 101 and 102 each get their own prefix, and every other type value falls to the last branch.
    if (screenData.type == 101) {
      screenDebugPrefix = "screen_support_ticket__from_menu";
    }
    else if (screenData.type == 102) {
      screenDebugPrefix = "screen_support_ticket__from_trip_end";
    }
    else {
      screenDebugPrefix = "screen_support_ticket__from_troll_protection";
    }
    logScreenExit = true;

    jsLogPrefix = "support_ticket";
  }

  @Override
  protected void createView() {
    super.createView();

    setScreenTitle(R.string.screen_submit_support_ticket__title_allcaps);
    panelInfoWhenUserHasTrips = findById(R.id.panelInfoWhenUserHasTrips);
    panelInfoWhenUserDoesNotHaveTrips = findById(R.id.panelInfoWhenUserDoesNotHaveTrips);
    // adapter and listMain are created only in the else branch, so they stay null when there is no
    // trip.
    if (tripInfo == null) {
      logScreenEvent("init [<no trip>]");
      panelInfoWhenUserHasTrips.setVisibility(View.GONE);
      panelInfoWhenUserDoesNotHaveTrips.setVisibility(View.VISIBLE);
    }
    else {
      panelInfoWhenUserHasTrips.setVisibility(View.VISIBLE);
      panelInfoWhenUserDoesNotHaveTrips.setVisibility(View.GONE);
      adapter = new HistoryScreenListAdapter(singletonsHolder, null);
      listMain = (ListView)findById(R.id.listMain);
      listMain.setAdapter(adapter);
      // Disabled so the single trip row is display-only.
      listMain.setEnabled(false);

      // Only type 101 gets the select button, which is the way doOnAction is reached.
      if (screenData.type == 101) {
        installActionButton(R.string.screen_submit_support_ticket__button_select_allcaps);
      }

      logScreenEvent("init");
    }
  }

  // ******** screen lifecycle
  @Override
  public void onPreGotScreenOwnership() {
    // Read and clear before anything else, so the handed-over trip is used at most once.
    LocalTripHistoryInfo externalInfo = hack_external_selected_tripInfo;
    hack_external_selected_tripInfo = null;
    if (externalInfo != null) {
      tripInfo = externalInfo;
    }

    // On the first call with no trips and no handover, both values are null and nothing is
    // reloaded.
    if (lastDisplayedTripInfo == tripInfo) {
      if (tripInfo == null) {
        logScreenEvent("view <nothing>");
      }
      else {
        logScreenEvent("view same trip [" +tripInfo.getOrderID() +"]");
      }
    }
    else {
      // Remember the shown trip before reloading, so the next ownership call with the same trip
      // skips the rebuild.
      lastDisplayedTripInfo = tripInfo;
      if (externalInfo != null) {
        logScreenEvent("view other trip [" +tripInfo.getOrderID() +"]");
      }
      else {
        logScreenEvent("view last trip [" +tripInfo.getOrderID() +"]");
      }

      // The adapter always receives a one-item list that wraps the current trip.
      List<LocalUnifiedHistoryItem> listData = new ArrayList<LocalUnifiedHistoryItem>();
      listData.add(new LocalUnifiedHistoryItem(tripInfo));
      adapter.reload(listData);

      // Each change of trip builds a fresh URL and, through loadUrlInNewWebView, a new WebView.
      String url = prepareWebViewUrl(tripInfo);
      loadUrlInNewWebView(url);
    }
  }

  // ******** standard actions
  @Override
  protected void doOnAction() {
    logScreenEvent("doOnAction");
    showTripForTicketSelectorScreen();
  }

  // ********
  private void showTripForTicketSelectorScreen() {
    // The selector receives the same screenData this screen was built with.
    singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_SELECT_TRIP_FOR_SUPPORT_TICKET, screenData);
  }


  // ******** logic for webview url

  private String prepareWebViewUrl(LocalTripHistoryInfo tripInfo) {
    // Email and phone come from the logged-in user and end up in the mail and phoneNumber
    // parameters.
    String userEmail = model.getLoggedUserInfo().getEmail();
    String phoneNumber = model.getLoggedUserInfo().getFullPhoneNumber();
    model.getLoggedUserInfo().hasVerifiedMobileNumber();

    L.warn("[omgtracking_webview] [support_ticket] [" +DevConstants.env_app_lang + "] [order_id: " +tripInfo.getOrderID() +"] " +TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername());

    String distanceInfo = U.formatDistanceInMeters(tripInfo.tripDistanceInMeters);
    // Without a driver bean, both name and alias are empty, so driverInfo becomes " / ".
    String driverName = (tripInfo.getDriverInfoBean() != null) ? tripInfo.getDriverInfoBean().getDriverName() : "";
    String driverAlias = (tripInfo.getDriverInfoBean() != null) ? tripInfo.getDriverInfoBean().getDriverAlias() : "";

    // A configured support URL is used if it is non-blank after trimming; otherwise the built-in
    // path is used, which buildAbsoluteUrl prefixes with the server host.
    String url = buildAbsoluteUrl(UIConfigData.global__webview_url_support_screen);
    if (url == null) {
      url = buildAbsoluteUrl("/EasyTaxiResources/customerwebinfo/customerForms/custRedirect.html");
    }
    String driverInfo = driverName + " / " +driverAlias;
    String tripPrice = "";
    if (tripInfo.getPrice() != null) {
      tripPrice = ViewHelperCommon.formatPriceWithCurrency(tripInfo);
    }
    // The base URL gets "?" here, so loadUrlInNewWebView later joins its own suffix with "&".
    // Every value passes through jsurlEncode, and ord joins the order ID and date time with " / ".
    return url + "?ord=" + jsurlEncode(tripInfo.getOrderID() + " / " + tripInfo.getDateTime())
      + "&aAddr=" + jsurlEncode(tripInfo.getStartAddress())
      + "&bAddr=" + jsurlEncode(tripInfo.getDestAddress())
      + "&dist=" + jsurlEncode(distanceInfo)
      + "&tCom=" + jsurlEncode(tripInfo.getTaxiCompanyName())
      + "&aNum=" + jsurlEncode(tripInfo.getCarNumber())
      + "&drvrWNum=" + jsurlEncode(driverInfo)
      + "&mail=" + jsurlEncode(userEmail)
      + "&bill=" + jsurlEncode(tripPrice)
      + "&phoneNumber=" + jsurlEncode(phoneNumber);
  }

  @SuppressWarnings("deprecation")
  private static String jsurlEncode(String text) {
    // Null text is first replaced through nullToNA; any "+" in the encoded result is then turned
    // into "%20".
    String res = ViewHelperCommon.nullToNA(text);
    return U.urlEncode(res).replace("+", "%20");
  }

}
