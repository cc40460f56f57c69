/*
 * Shows the startup splash screen, with a progress line while startup runs and, when startup
 * fails, an error overlay with an icon, title, message and one or two bottom buttons. createView
 * binds every view field, so it has to run before any show or sync method touches them. Each error
 * path ends in syncActionButtons, which stores the chosen mode in actionMode. The primary-button,
 * alt-button and hardware-back handlers then read that mode to decide between opening the store
 * page, exiting, restarting, going back, opening location settings or rerunning the subclass's
 * doStep. Subclasses supply doStep and may override setupMoreInfoForNetwork, which does nothing
 * here.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.exceptions.AppUnautorizedException;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.utils.NetworkMonitorHelper;
import com.garnovan.taxi.android.utils.NetworkStatusSummary;

/**
 * Subclasses implement doStep, the startup step that the alt button reruns. The state shared
 * between the show methods and the button handlers is actionMode, exitReason and
 * displayOkForLoginErrorAsBack.
 */
public abstract class SplashScreen_AbstractBase extends AbstractUXScreen {

   /**
    * The MODE values are only compared for equality against actionMode, and all ten are distinct.
    * Their numeric size carries no meaning.
    */
   public static final int     MODE_RETRY                                      = 91000;
   public static final int     MODE_OK_FOR_ERROR                               = 91002;                 // "OK"
   public static final int     MODE_SETTINGS                                   = 91005;
   public static final int     MODE_EXIT                                       = 91021;                 // "EXIT"
   public static final int     MODE_REBOOT                                     = 91022;                 // "REBOOT"
   public static final int     MODE_GOOGLE_PLAY_UPGRADE_CANCEL                 = 91023;
   public static final int     MODE_GOOGLE_PLAY_UPGRADE_EXIT                   = 91024;
   public static final int     MODE_APP_FORCE_UPGRADE__OR__EXIT                = 91025;
   public static final int     MODE_APP_RECOMMEND_UPGRADE__OR__CONTINUE        = 91026;
   /**
    * This mode is not set anywhere in this class. syncActionButtons gives it an alt button with
    * the caller's label, and that button reaches the RETRY branch of doOnAltAction, which reruns
    * doStep.
    */
   public static final int     MODE_DIFF_GOOGLE_EMAIL_CANCEL_CONFIRM           = 91004;

   /**
    * These fields and all the view fields below are null until createView binds them.
    */
   protected View              panelSplashProgress;
   protected View              imageViewCenteredLogo;
   protected View              progressBarSplash;
   protected TextView          textViewProgressInfo;
   protected View              panelSplashOverlay;

   /**
    * This class binds the location status labels but never writes to them. Their container,
    * panelStatusLocationProvidersMain, is made visible only when syncActionButtons runs with
    * MODE_SETTINGS.
    */
   protected TextView          textViewStatusGPSLocationProvider;
   protected TextView          textViewStatusNetworkLocationProvider;
   protected TextView          textViewStatusGPSLocationProviderMain1;
   protected TextView          textViewStatusGPSLocationProviderMain2;
   protected TextView          textViewStatusNetworkLocationProviderMain1;
   protected TextView          textViewStatusNetworkLocationProviderMain2;
   /**
    * These two panels replace each other. Panel 20 is the short view of the error and panel 30 is
    * the expanded "more info" view. The textView29 and textView39 links switch between them.
    */
   protected View              panelSplashOverlay20;
   protected View              panelSplashOverlay30;
   protected View              panelStatusLocationProvidersMain;

   /**
    * Both images always get the same icon. textView20 holds the error title and textView21 the
    * message. textView28, textView29 and textView39 are the underlined links handled in
    * implonClick.
    */
   protected ImageView         imageView20;
   protected ImageView         imageView30;
   protected TextView          textView19;
   protected TextView          textView20;
   protected TextView          textView21;
   protected TextView          textView22;
   protected TextView          textView28;
   protected TextView          textView29;
   protected TextView          textView39;

   /**
    * When a caller sets this flag, the next call that shows the error overlay shows textView19
    * once and clears the flag. Every later error hides textView19 again.
    */
   protected boolean           hack_showSwitchToErrorOnce;
   /**
    * Only syncActionButtons writes this field. Before the first sync it is 0, which matches no
    * mode. In that state the primary button logs a warning, hardware back is ignored and the alt
    * button reruns doStep.
    */
   protected int               actionMode;
   /**
    * This flag only changes the button label and the log text. In both cases the OK-mode handlers
    * go on to call super.doOnBack.
    */
   protected boolean           displayOkForLoginErrorAsBack;
   /**
    * showCommonFatalError writes this field. The restart, exit and log calls in the action
    * handlers read it.
    */
   protected String            exitReason;

   /**************************************************************************
    ************* "lifecycle / panel interface" methods
    **************************************************************************/

   public SplashScreen_AbstractBase(SingletonsHolder theSingletonsHolder) {
      super(theSingletonsHolder, R.layout.screen_splash);
   }

   @Override
   protected void createView()
   {
      super.createView();

      panelSplashProgress = findById(R.id.panelSplashProgress);
      progressBarSplash = findById(R.id.progressBarSplash);
      textViewProgressInfo = (TextView)findById(R.id.textViewProgressInfo);

      // install top and background logos
      adjustLayoutForLogos();

      // install centered logos
      imageViewCenteredLogo = findById(R.id.imageViewCenteredLogo);

      // setup context overlay
      panelSplashOverlay = findById(R.id.panelSplashOverlay);

      // setup bottom buttons
      installActionButton(R.string.common_button_label__settings_allcaps);
      // These are only the initial labels. syncActionButtons later rewrites or hides both buttons
      // to match the current mode.
      installAltActionButton(R.string.common_button_label__retry_allcaps);

      // setup error loc source controls
      panelStatusLocationProvidersMain = findById(R.id.panelStatusLocationProvidersMain);
      panelSplashOverlay20 = findById(R.id.panelSplashOverlay20);
      panelSplashOverlay30 = findById(R.id.panelSplashOverlay30);

      // Each label is wrapped in underline tags and later converted by U.xformatHtml, so the three
      // texts look like links.
      String moreInfoHtmlLabel = "<u>" + U.xgetString(R.string.common_label__link_online_help_allcaps) + "</u>";
      String moreInfo2HtmlLabel = "<u>" + U.xgetString(R.string.common_label__link_more_info_allcaps) + "</u>";
      String moreInfo3HtmlLabel = "<u>" + U.xgetString(R.string.common_label__link_less_info_allcaps) + "</u>";

      textViewStatusGPSLocationProvider = (TextView)findById(R.id.textViewStatusGPSLocationProvider);
      textViewStatusNetworkLocationProvider = (TextView)findById(R.id.textViewStatusNetworkLocationProvider);
      textViewStatusGPSLocationProviderMain1 = (TextView)findById(R.id.textViewStatusGPSLocationProviderMain1);
      textViewStatusGPSLocationProviderMain2 = (TextView)findById(R.id.textViewStatusGPSLocationProviderMain2);
      textViewStatusNetworkLocationProviderMain1 = (TextView)findById(R.id.textViewStatusNetworkLocationProviderMain1);
      textViewStatusNetworkLocationProviderMain2 = (TextView)findById(R.id.textViewStatusNetworkLocationProviderMain2);

      imageView20 = (ImageView)findById(R.id.imageView20);
      imageView30 = (ImageView)findById(R.id.imageView30);
      textView19 = (TextView)findById(R.id.textView19);
      textView20 = (TextView)findById(R.id.textView20);
      textView21 = (TextView)findById(R.id.textView21);
      textView22 = (TextView)findById(R.id.textView22);
      textView28 = (TextView)findById(R.id.textView28);
      textView28.setText(U.xformatHtml(moreInfoHtmlLabel));
      // All three links share one listener, which sends the click to implonClick.
      textView28.setOnClickListener(onClickListener);
      textView29 = (TextView)findById(R.id.textView29);
      textView29.setText(U.xformatHtml(moreInfo2HtmlLabel));
      textView29.setOnClickListener(onClickListener);
      textView39 = (TextView)findById(R.id.textView39);
      textView39.setText(U.xformatHtml(moreInfo3HtmlLabel));
      textView39.setOnClickListener(onClickListener);

      // The screen starts with the error overlay hidden and the centered logo showing. This call
      // also resets the overlay to its short panel.
      showErrorOverlay(false);
   }

   @Override
   public void onPreGotScreenOwnership()
   {
      super.onPreGotScreenOwnership();
      // A "view" event is logged each time the screen gains ownership, so it is logged again when
      // the screen is shown again.
      logScreenEvent("view");
   }

   /**************************************************************************
    ************* "user interface" action methods
    **************************************************************************/

   protected void showProgressIndicator(int textId)
   {
      textViewProgressInfo.setText(textId);
      panelSplashProgress.setVisibility(View.VISIBLE);
      // Hiding the error overlay brings the centered logo back. The bottom buttons are left as
      // they were.
      showErrorOverlay(false);
   }

   protected void hideProgressIndicator() {
      // Only the progress panel is hidden. The logo and the error overlay keep their state.
      panelSplashProgress.setVisibility(View.GONE);
   }

   // ... and hides big logo
   //
   protected void showErrorOverlay(boolean isVisible)
   {
      // Every call, whether showing or hiding the overlay, resets it to the short panel 20. An
      // earlier "more info" expansion therefore never carries over to the next error.
      panelSplashOverlay20.setVisibility(View.VISIBLE);
      panelSplashOverlay30.setVisibility(View.GONE);
      if (isVisible) {
         if (hack_showSwitchToErrorOnce) {
            hack_showSwitchToErrorOnce = false;
            textView19.setVisibility(View.VISIBLE);
         } else {
            textView19.setVisibility(View.GONE);
         }
         imageViewCenteredLogo.setVisibility(View.GONE);
         panelSplashOverlay.setVisibility(View.VISIBLE);
      } else {
         imageViewCenteredLogo.setVisibility(View.VISIBLE);
         panelSplashOverlay.setVisibility(View.GONE);
      }
   }

   protected void adjustLayoutForLogos()
   {
      // The status bar height lifts both logo layers by the same amount. For example, with an
      // offset of 24 px the centered logo gets 24 px of bottom padding, and the background frame
      // gets a top margin of -24 px, so it starts 24 px above its parent and reaches under the
      // status bar.
      int offset = U.getStatusBarHeight();

      View view;
      FrameLayout.LayoutParams lp;

      view = findById(R.id.panelSplashCenteredLogo);
      view.setPadding(0, 0, 0, offset);

      FrameLayout panelSplashBackgroundLogo = (FrameLayout)findById(R.id.panelSplashBackgroundLogo);
      lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      lp.setMargins(0, -offset, 0, 0);
      panelSplashBackgroundLogo.setLayoutParams(lp);
   }

   protected void showDialogForRegistrationReason(String reasonEx)
   {
      int title1TextId;
      int message1TextId;

      // The constant is compared with equals, so a null reasonEx does not throw. It falls through
      // to the final branch, is logged, and is shown as the internal server error message.
      if ("OK".equals(reasonEx)) {
         title1TextId = R.string.dialog_registration_successful_title;
         message1TextId = R.string.dialog_registration_successful_message;
      } else if ("INVALID_PROMO_CODE".equals(reasonEx)) {
         title1TextId = R.string.dialog_registration_error__title;
         message1TextId = R.string.dialog_registration_error__invalid_code_message;
      } else if ("REGISTRATION_CLOSED".equals(reasonEx)) {
         title1TextId = R.string.dialog_registration_error__title;
         message1TextId = R.string.dialog_registration_error__closed1_message;
      } else if ("CANNOT_OBTAIN_EMAIL".equals(reasonEx)) {
         title1TextId = R.string.dialog_registration_error__title;
         message1TextId = R.string.dialog_registration_error__cannot_obtain_email;
      } else if ("ALREADY_REGISTERED".equals(reasonEx)) {
         title1TextId = R.string.dialog_registration_error__title;
         message1TextId = R.string.dialog_registration_error__already_registered;
      } else if ("EMAIL_BUSY".equals(reasonEx)) {
         title1TextId = R.string.dialog_registration_error__title;
         message1TextId = R.string.dialog_registration_error__email_busy;
      } else if ("INVALID_USERNAME".equals(reasonEx)) {
         title1TextId = R.string.dialog_registration_error__title;
         message1TextId = R.string.dialog_registration_error__invalid_username_message;
      } else if ("INVALID_CREDENTIALS".equals(reasonEx)) {
         title1TextId = R.string.dialog_registration_error__title;
         message1TextId = R.string.dialog_registration_error__internal_server_error_message;
      } else if ("INTERNAL_SERVER_ERROR".equals(reasonEx)) {
         title1TextId = R.string.dialog_registration_error__title;
         message1TextId = R.string.dialog_registration_error__internal_server_error_message;
      } else {
         L.warn("   ** unexpected getReasonEx in showDialogForRegistrationReason [" + reasonEx + "]");
         title1TextId = R.string.dialog_registration_error__title;
         message1TextId = R.string.dialog_registration_error__internal_server_error_message;
      }
      // Every reason, including success, is shown in MODE_OK_FOR_ERROR. The single button
      // therefore leaves the screen through doOnBack and never retries.
      showCommonError(MODE_OK_FOR_ERROR, title1TextId, message1TextId, R.drawable.icon_splash_login_error);
   }

   // locationMode: 0 = enabled, 1 = disabled, other = not available
   protected void installLocationProviderModeInLabel(TextView textField, int locationMode)
   {
      // Mode 0 is shown in green, mode 1 in red, and any other value in gray with the "not
      // available" text.
      if (locationMode == 0) {
         textField.setText(R.string.common_label__status_enabled_allcaps);
         textField.setTextColor(Color.parseColor("#00ff00"));
      } else if (locationMode == 1) {
         textField.setText(R.string.common_label__status_disabled_allcaps);
         textField.setTextColor(Color.parseColor("#ff0000"));
      } else {
         textField.setText(R.string.common_label__status_not_available);
         textField.setTextColor(Color.parseColor("#808080"));
      }
   }

   protected void showFatalErrorForNoLocationProviders()
   {
      // This is a dead end: the screen shows a single EXIT button, and the reason string is later
      // passed to U.exit.
      showFatalErrorWithExit(R.string.splash_error__no_location_providers__title_allcaps,
            R.string.splash_error__no_location_providers__message_1, R.drawable.icon_splash_gps_error,
            "splash2 - no location providers");
   }

   // ### private
   private void showFatalErrorWithReboot(int titleTextId, int messageTextId, int imageId, String exitReason)
   {
      showCommonFatalError(MODE_REBOOT, titleTextId, messageTextId, imageId, exitReason);
   }

   // ### private
   private void showFatalErrorWithExit(int titleTextId, int messageTextId, int imageId, String exitReason)
   {
      showCommonFatalError(MODE_EXIT, titleTextId, messageTextId, imageId, exitReason);
   }

   // ### private
   private void showCommonFatalError(int actionMode, int titleTextId, int messageTextId, int imageId, String exitReason)
   {
      // The reason is stored before the buttons are set up, so whichever button the user then taps
      // passes this reason to restart or exit.
      this.exitReason = exitReason;

      // An imageId of 0 or less hides both images. showCommonError, by contrast, always hands its
      // id straight to setImageResource.
      if (imageId > 0) {
         imageView20.setImageResource(imageId);
         imageView30.setImageResource(imageId);
         imageView20.setVisibility(View.VISIBLE);
         imageView30.setVisibility(View.VISIBLE);
      } else {
         imageView20.setVisibility(View.GONE);
         imageView30.setVisibility(View.GONE);
      }

      textView20.setText(titleTextId);
      textView21.setText(messageTextId);
      textView20.setVisibility(View.VISIBLE);
      textView21.setVisibility(View.VISIBLE);
      textView22.setVisibility(View.GONE);
      textView28.setVisibility(View.GONE);
      textView29.setVisibility(View.GONE);

      // The mode decides the labels. The four upgrade modes get an update button plus a second
      // button. MODE_EXIT gets a single EXIT button. MODE_REBOOT, and any other mode, gets a
      // single restart button.
      if (actionMode == MODE_APP_FORCE_UPGRADE__OR__EXIT) {
         syncActionButtons(actionMode, R.string.common_login_error__x_upgrade__button_label_update_allcaps,
               R.string.common_button_label__exit_allcaps);
      } else if (actionMode == MODE_APP_RECOMMEND_UPGRADE__OR__CONTINUE) {
         syncActionButtons(actionMode, R.string.common_login_error__x_upgrade__button_label_update_allcaps,
               R.string.common_login_error__x_upgrade__button_label_ignore_allcaps);
      } else if (actionMode == MODE_GOOGLE_PLAY_UPGRADE_EXIT) {
         syncActionButtons(actionMode,
               R.string.splash_error__google_play_services_recommend_update__button_label_update_allcaps,
               R.string.common_button_label__exit_allcaps);
      } else if (actionMode == MODE_GOOGLE_PLAY_UPGRADE_CANCEL) {
         syncActionButtons(actionMode,
               R.string.splash_error__google_play_services_recommend_update__button_label_update_allcaps,
               R.string.splash_error__google_play_services_recommend_update__button_label_cancel_allcaps);
      } else if (actionMode == MODE_EXIT) {
         syncActionButtons(actionMode, R.string.common_button_label__exit_allcaps);
      } else {
         syncActionButtons(actionMode, R.string.dialog_common_button_restart_label);
      }
      showErrorOverlay(true);
   }

   protected void showErrorForExceptionWithRetry(Throwable x)
   {
      // Errors shown this way end with the retry button, which reruns doStep.
      showErrorForException(MODE_RETRY, x);
   }

   protected void showErrorForException(int actionMode, Throwable x)
   {
      showErrorForException(actionMode, false, x);
   }

   protected void showErrorForException(int actionMode, boolean isFirstAttemptAfterRegister, Throwable x)
   {
      String message;
      int title1TextId;
      int message1TextId;
      // The exception types are checked in order and the first match wins. A null x matches none
      // of them and ends in the generic internal-error branch.
      if (x instanceof AppNetworkException) {
         showCommonError(actionMode, R.string.dialog_common_network_error_title_allcaps,
               R.string.dialog_common_network_error_message, R.drawable.icon_splash_network_error);
         // The same "sne" tag goes to both the network status query and the stats dump. The
         // subclass hook runs only after the overlay has been filled.
         setupMoreInfoForNetwork(NetworkMonitorHelper.getNetworkStatus("sne"));
         TaxiCustomerApplication00.getSingletonsHolder().communicator.dumpCommunicatonStats("sne");
      } else if (x instanceof AppUnautorizedException) {
         if (isFirstAttemptAfterRegister) {
            showCommonError(actionMode,
                  R.string.common_login_error__x_bad_user_pass_after_register__title_allcaps,
                  R.string.common_login_error__x_bad_user_pass_after_register__message,
                  R.drawable.icon_splash_login_error);
         } else {
            showCommonError(actionMode,
                  R.string.common_login_error__x_bad_user_pass_common__title_allcaps,
                  R.string.common_login_error__x_bad_user_pass_common__message,
                  R.drawable.icon_splash_login_error);
         }
      } else if (x instanceof AppServiceRequestFailed) {
         // For service failures the hook and the stats dump run first, before any overlay content
         // is chosen, and they also run for the upgrade and reboot codes that return early below.
         setupMoreInfoForNetwork(NetworkMonitorHelper.getNetworkStatus("sse"));
         TaxiCustomerApplication00.getSingletonsHolder().communicator.dumpCommunicatonStats("sse");
         AppServiceRequestFailed xasrf = (AppServiceRequestFailed)x;
         int errorCode = xasrf.getResponseCode();
         String what = xasrf.getResponseMessage();
         String moreInfo = null;
         int imageId = R.drawable.icon_splash_network_error;
         // The redirect target is only logged unless the DevConstants flag is on. Either way,
         // handling then continues with the response code.
         String browserUrlForHttpRedirect = xasrf.getBrowserUrlForHttpRedirect();
         if (browserUrlForHttpRedirect != null) {
            L.warn("   ** browserUrlForHttpRedirect2: " + browserUrlForHttpRedirect);
            if (DevConstants.config_openExternalBrowserOnHttpRedirect) {
               U.openUrlInBrowser(browserUrlForHttpRedirect);
            }
         }
         // These three codes switch to the fatal layout and return at once, so the title and
         // message formatting below is skipped for them.
         if (errorCode == ServiceConstantsBase.LOCAL_SERVICE_ERROR__APP_UPGRADE_REQUIRED) {
            showCommonFatalError(MODE_APP_FORCE_UPGRADE__OR__EXIT,
                  R.string.common_login_error__x_upgrade_required__title_allcaps,
                  R.string.common_login_error__x_upgrade_required__message, 0, "exit from APP_UPGRADE_REQUIRED");
            return;
         } else if (errorCode == ServiceConstantsBase.LOCAL_SERVICE_ERROR__APP_UPGRADE_RECOMMENDED) {
            showCommonFatalError(MODE_APP_RECOMMEND_UPGRADE__OR__CONTINUE,
                  R.string.common_login_error__x_upgrade_recommended__title_allcaps,
                  R.string.common_login_error__x_upgrade_recommended__message, 0, "????");
            return;
         } else if (errorCode == ServiceConstantsBase.LOCAL_SERVICE_ERROR__XMODULES_REQUIRE_REBOOT) {
            showFatalErrorWithReboot(R.string.dialog_common_upgrade_needs_restart_title,
                  R.string.dialog_common_upgrade_needs_restart_message, 0, "splash - app restart required");
            return;
         } else {
            title1TextId = R.string.dialog_common_service_request_error_title_allcaps;
            message1TextId = R.string.dialog_common_service_request_error_message;
            // The range check includes both ends. Codes in it use the login icon, and the server's
            // own text is put in front of the message.
            if (errorCode >= ServiceConstantsBase.SERVER_SERVICE_ERROR__EXPLICIT_ERROR_CODE_MIN && errorCode <= ServiceConstantsBase.SERVER_SERVICE_ERROR__EXPLICIT_ERROR_CODE_MAX) {
               imageId = R.drawable.icon_splash_login_error;
               moreInfo = xasrf.getXappErrorMessage(); // NOTE: can be null
               message1TextId = R.string.dialog_common_service_request_error_message_423;
            } else if (errorCode == ServiceConstantsBase.LOCAL_SERVICE_ERROR__EXTERNAL_TEXT) {
               // special case
               message1TextId = R.string.external_service_error_text__formatter;
            } else if (errorCode == ServiceConstantsBase.LOCAL_SERVICE_ERROR__CANNOT_UPDATE_XMODULES) {
               // special case
               title1TextId = R.string.dialog_common_upgrade_error_title;
               message1TextId = R.string.dialog_common_upgrade_error_message;
            } else if (errorCode == ServiceConstantsBase.LOCAL_SERVICE_ERROR__ACCOUNT_NOT_PERSONAL) {
               // For the three account codes the id is reset to 0. showCommonError passes that 0
               // on to setImageResource.
               imageId = 0;
               title1TextId = R.string.common_login_error__x_not_personal_title_allcaps;
               message1TextId = R.string.common_login_error__x_not_personal_message;
            } else if (errorCode == ServiceConstantsBase.LOCAL_SERVICE_ERROR__ACCOUNT_NOT_CORPORATE) {
               imageId = 0;
               title1TextId = R.string.common_login_error__x_not_corporate_title_allcaps;
               message1TextId = R.string.common_login_error__x_not_corporate_message;
            } else if (errorCode == ServiceConstantsBase.LOCAL_SERVICE_ERROR__INCOMPATIBLE_CREDENTIALS) {
               imageId = 0;
               title1TextId = R.string.common_login_error__incompatible_credentials_title_allcaps;
               message1TextId = R.string.common_login_error__incompatible_credentials_message;
            }
            // The title and the message are both formatted with the code and the response message
            // as arguments, so either resource string can embed them. For example, code 500 with
            // the message "Server Error" can appear in both.
            String formattedTitle = U.xformatString(title1TextId, errorCode, what);
            message = U.xformatString(message1TextId, errorCode, what);
            if (moreInfo != null) {
               // The server text and two HTML line breaks are put in front of the formatted
               // message.
               message =
                     moreInfo + "<br /><br />" + message;
            }
            // Any mode other than MODE_OK_FOR_ERROR is stored as MODE_RETRY inside
            // showCommonError.
            showCommonError(actionMode, formattedTitle, message, imageId);
         }
      } else {
         // This branch catches every other Throwable, and a null x as well, which is logged as
         // "null". The stats dump is tagged "unknown_error".
         L.warn("  ** unexpected error:  " + x);
         showCommonError(actionMode, R.string.dialog_common_internal_error_title_allcaps,
               R.string.dialog_common_internal_error_message, 0);
         TaxiCustomerApplication00.getSingletonsHolder().communicator.dumpCommunicatonStats("unknown_error");
      }
   }

   protected void showErrorForGooglePlayServicesForcedUpdate()
   {
      // The forced update uses the layout with an update button and an EXIT button. The optional
      // update below differs only in its cancel label and its reason string.
      showCommonFatalError(MODE_GOOGLE_PLAY_UPGRADE_EXIT,
            R.string.splash_error__google_play_services_recommend_update__title_allcaps,
            R.string.splash_error__google_play_services_recommend_update__message_1, 0,
            "exit from forced google play services update");
   }

   protected void showErrorForGooglePlayServicesOptionalUpdate()
   {
      showCommonFatalError(MODE_GOOGLE_PLAY_UPGRADE_CANCEL,
            R.string.splash_error__google_play_services_recommend_update__title_allcaps,
            R.string.splash_error__google_play_services_recommend_update__message_1, 0,
            " ?? google play services update");
   }

   protected void showErrorWithRetryForNoLocation()
   {
      // The no-location error normally ends with a retry, so doStep runs again when the user taps
      // it.
      showErrorWithRetryForNoLocation(MODE_RETRY);
   }

   protected void showErrorWithRetryForNoLocation(int actionMode)
   {
      showCommonError(actionMode, R.string.splash_error__no_location_available_yet__title_allcaps,
            R.string.splash_error__no_location_available_yet__message_1, R.drawable.icon_splash_gps_error);
   }

   protected void showCommonError(int actionMode, int title1TextId, int message1TextId, int imageId)
   {
      // The text ids are turned into strings here, so the String overload receives plain text.
      // That text may still hold HTML, because that overload runs it through xformatHtml.
      showCommonError(actionMode, U.xgetString(title1TextId), U.xgetString(message1TextId), imageId);
   }

   // all "error" are in this form
   protected void showCommonError(int actionMode, String title1Text, String message1Text, int imageId)
   {
      // The images are set even when imageId is 0. The extra text view and both links are hidden,
      // so only the title and the message stay visible.
      imageView20.setImageResource(imageId);
      imageView30.setImageResource(imageId);
      textView20.setText(U.xformatHtml(title1Text));
      textView21.setText(U.xformatHtml(message1Text));
      textView20.setVisibility(View.VISIBLE);
      textView21.setVisibility(View.VISIBLE);
      textView22.setVisibility(View.GONE);
      textView28.setVisibility(View.GONE);
      textView29.setVisibility(View.GONE);
      // Only MODE_OK_FOR_ERROR keeps its own mode, with a Back or OK label. Every other mode,
      // MODE_SETTINGS included, is stored as MODE_RETRY with label 0. That hides the primary
      // button and leaves the fixed retry label on the alt button.
      if (actionMode == MODE_OK_FOR_ERROR) {
         if (displayOkForLoginErrorAsBack) {
            syncActionButtons(MODE_OK_FOR_ERROR, R.string.dialog_common_button_back_label);
         } else {
            syncActionButtons(MODE_OK_FOR_ERROR, R.string.dialog_common_button_ok_label);
         }
      } else {
         syncActionButtons(MODE_RETRY, 0);
      }
      showErrorOverlay(true);
   }

   protected void setupMoreInfoForNetwork(NetworkStatusSummary networkSummary)
   {
      // override in sub-classes
   }

   protected void syncActionButtons(int actionMode, int labelTextId)
   {
      // Passing 0 as the alt label only matters for the modes that read it. MODE_RETRY and
      // MODE_SETTINGS ignore it.
      syncActionButtons(actionMode, labelTextId, 0);
   }

   protected void syncActionButtons(int actionMode, int labelTextId, int altLabelTextId)
   {
      // The mode is stored first. The handlers read it later, whether the buttons below end up
      // visible or not.
      this.actionMode = actionMode;
      // A label id of 0 or less hides the primary button completely instead of leaving it empty.
      if (labelTextId > 0) {
         textViewButtonBottomAction.setText(U.xformatHtml(labelTextId));
         panelButtonBottomAction.setVisibility(View.VISIBLE);
      } else {
         panelButtonBottomAction.setVisibility(View.GONE);
      }
      // The location status panel is hidden on every sync and shown again only in the
      // MODE_SETTINGS branch.
      panelStatusLocationProvidersMain.setVisibility(View.GONE);

      // update "alt action" area
      if (actionMode == MODE_APP_FORCE_UPGRADE__OR__EXIT) {
         textViewButtonBottomAltAction.setText(U.xformatHtml(altLabelTextId));
         panelButtonBottomAltAction.setVisibility(View.VISIBLE);
      } else if (actionMode == MODE_APP_RECOMMEND_UPGRADE__OR__CONTINUE) {
         textViewButtonBottomAltAction.setText(U.xformatHtml(altLabelTextId));
         panelButtonBottomAltAction.setVisibility(View.VISIBLE);
      } else if (actionMode == MODE_GOOGLE_PLAY_UPGRADE_EXIT) {
         textViewButtonBottomAltAction.setText(U.xformatHtml(altLabelTextId));
         panelButtonBottomAltAction.setVisibility(View.VISIBLE);
      } else if (actionMode == MODE_GOOGLE_PLAY_UPGRADE_CANCEL) {
         textViewButtonBottomAltAction.setText(U.xformatHtml(altLabelTextId));
         panelButtonBottomAltAction.setVisibility(View.VISIBLE);
      } else if (actionMode == MODE_DIFF_GOOGLE_EMAIL_CANCEL_CONFIRM) {
         textViewButtonBottomAltAction.setText(U.xformatHtml(altLabelTextId));
         panelButtonBottomAltAction.setVisibility(View.VISIBLE);
      } else if (actionMode == MODE_RETRY) {
         // Retry ignores altLabelTextId and always uses the fixed retry label.
         textViewButtonBottomAltAction.setText(U.xformatHtml(R.string.common_button_label__retry_allcaps));
         panelButtonBottomAltAction.setVisibility(View.VISIBLE);
      } else if (actionMode == MODE_SETTINGS) {
         panelStatusLocationProvidersMain.setVisibility(View.VISIBLE);
         // ... and leave "alt action" as hidden
         panelButtonBottomAltAction.setVisibility(View.GONE);
      } else {
         panelButtonBottomAltAction.setVisibility(View.GONE);
      }
   }

   /**************************************************************************
    ************* "callbacks" interface
    **************************************************************************/

   protected View.OnClickListener onClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
         implonClick(view);
      }
   };

   protected void implonClick(View v) {
      // Clicks are matched by comparing the view itself against the bound fields. Clicks from any
      // other view are ignored.
      if (v == textView28) {
         U.doCallSupportNumber(singletonsHolder.activityContext, "startup_splash");
      } else if (v == textView29) {
         logScreenEvent("display 'MORE INFO' for loc source problem");
         // This swaps the short panel for the expanded one. The next showErrorOverlay call
         // switches it back.
         panelSplashOverlay20.setVisibility(View.GONE);
         panelSplashOverlay30.setVisibility(View.VISIBLE);
      } else if (v == textView39) {
         logScreenEvent("display 'LESS INFO' for loc source problem");
         panelSplashOverlay20.setVisibility(View.VISIBLE);
         panelSplashOverlay30.setVisibility(View.GONE);
      }
   }

   /**
    * Called from doOnAltAction for every mode except the forced-upgrade exit.
    */
   protected abstract void doStep();   // -> implement in sub-class

   @Override
   protected void doOnAction()
   {
      // The primary button acts according to the stored mode. Both upgrade modes open the store
      // details page for the package name configured in DevConstants and stay on this screen.
      if (actionMode == MODE_APP_FORCE_UPGRADE__OR__EXIT) {
         logScreenEvent("  doOnAction: UPDATE for MODE_APP_FORCE_UPGRADE__OR__EXIT");
         U.openUrlInBrowser("market://details?id=" + DevConstants.env_app_package_name);
      } else if (actionMode == MODE_APP_RECOMMEND_UPGRADE__OR__CONTINUE) {
         logScreenEvent("  doOnAction: UPDATE for MODE_APP_RECOMMEND_UPGRADE__OR__CONTINUE");
         U.openUrlInBrowser("market://details?id=" + DevConstants.env_app_package_name);
      } else if (actionMode == MODE_OK_FOR_ERROR) {
         if (displayOkForLoginErrorAsBack) {
            logScreenEvent("  doOnAction: 'BACK' for error");
         } else {
            logScreenEvent("  doOnAction: 'OK' for error");
         }
         // Both label variants leave the screen the same way, through the parent's doOnBack.
         super.doOnBack();
      } else if (actionMode == MODE_REBOOT) {
         logScreenEvent("  doOnAction: REBOOT" + " (" + exitReason + ")");
         // Restart and exit return right away, and both pass the stored exitReason.
         U.restartApp(exitReason);
         return;
      } else if (actionMode == MODE_EXIT) {
         logScreenEvent("  doOnAction: EXIT" + " (" + exitReason + ")");
         U.exit(0, exitReason);
         return;
      } else if (actionMode == MODE_SETTINGS) {
         logScreenEvent("  doOnAction: SETTINGS");
         U.openLocationProviderSettings(singletonsHolder.activityContext);
      } else {
         // The log call includes a new Throwable so that a stack trace is recorded. This branch is
         // reached by MODE_RETRY, the Google Play update modes,
         // MODE_DIFF_GOOGLE_EMAIL_CANCEL_CONFIRM and the initial 0.
         L.warn(" ** unexpected case in doOnAction [actionMode: " + actionMode + "]", new Throwable());
      }
   }

   @Override
   protected void doOnAltAction()
   {
      // The forced-upgrade exit is the only alt path that does not rerun doStep.
      if (actionMode == MODE_APP_FORCE_UPGRADE__OR__EXIT) {
         logScreenEvent("  doOnAltAction: EXIT for MODE_APP_FORCE_UPGRADE__OR__EXIT");
         U.exit(0, exitReason);
         return;
      } else if (actionMode == MODE_APP_RECOMMEND_UPGRADE__OR__CONTINUE) {
         logScreenEvent("  doOnAltAction: CONTINUE for MODE_APP_RECOMMEND_UPGRADE__OR__CONTINUE");
         // The static flag is set before doStep runs again, so that rerun already sees the user's
         // choice to continue.
         DevConstants.ignoreRecommendedUpgradeSuggestion = true;
      } else {
         // Every other mode reaches doStep through this branch, including the initial 0 and the
         // Google Play modes.
         logScreenEvent("  doOnAltAction: RETRY");
      }
      doStep();
   }

   @Override
   public boolean onPanelStackItemHardwareBackKey()
   {
      // Hardware back does something only in MODE_OK_FOR_ERROR. The method returns true in every
      // mode, so the key is always consumed and cannot leave the splash screen while it shows
      // retry or fatal errors.
      if (actionMode == MODE_OK_FOR_ERROR) {
         if (displayOkForLoginErrorAsBack) {
            logScreenEvent("  doOnHardwareBack: 'BACK' for error");
         } else {
            logScreenEvent("  doOnHardwareBack: 'OK' for error");
         }
         super.doOnBack();
      } else {
         logScreenEvent("doOnHardwareBack - ignore");
      }
      return true;
   }

}
