/*
 * Shows the signed-in customer's referral code for sharing once every check required by a
 * share-referral-code VerifyInfoHolder is done. Until then it shows a locked panel with a
 * done/total counter and a button that starts the verification flow. createView builds the holder,
 * finds the views, wires one shared click listener and syncs the panels, and
 * onPreGotScreenOwnership syncs them again each time the screen returns. onGotScreenOwnership then
 * either submits an email left in the static hack_entered_email_for_invitaion, or, for a screen
 * created after a verification cycle, shows an error dialog, stays put or reopens verification.
 * Share builds formatted message text; send and more-info hand off to view actions.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.easytaxi.services.mappmodel.client.InvitationBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.api.DefaultFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalLoggedUserInfo;

public class ShareReferralCodeScreen extends AbstractUXScreen {

  /**
   * Keeps the user info captured in createView and recomputes its counts on every call, so each
   * sync reflects the current state of that object.
   */
  private VerifyInfoHolder verifyInfoHolder;

  private View panelRestrictionsLocked, panelRestrictionsUnlocked;

  private TextView textViewReferralCode;
  private ImageView imageViewReferralCode;

  private TextView textViewMoreInfo1, textViewMoreInfo2;

  private View panelShareCodeButtons = null;
  private View panelAllVerifyButtonsNavigation, panelButtonVerify, panelButtonShare, panelButtonSend;
  private TextView textViewButtonVerify_1, textViewButtonVerify_2;

  /**
   * One listener serves all five clickable views; implonClick tells them apart by comparing the
   * clicked view with the stored fields.
   */
  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      implonClick(v);
    }
  };


  public ShareReferralCodeScreen(SingletonsHolder theSingletonsHolder, Object adata) {
    super(theSingletonsHolder, R.layout.screen_share_referral_code);

    screenDebugPrefix = "screen_promo__invite_friend";
    logScreenExit = true;

  }

  @Override
  protected void createView() {
    super.createView();

    // Must be built before the status lookup and before syncUIForReferralCode, since both read it.
    verifyInfoHolder = VerifyInfoHolder.createShareReferralCodeHolder(model.getLoggedUserInfo());

    // A screen not opened from the menu counts as opened at the end of a verification cycle, so
    // its first onGotScreenOwnership runs checkAutoOpenAfterVerificationCycle.
    isCreatedAfterVerificationCycle = !UIConfigData.global__feature_unlock_mode_calledFromMenu;
    setScreenTitle(R.string.screen_tabs_promotions_invite_friend__subtitle_allcaps);

    String suffixVerificationStatus = ProtectedScreensHelper.getVerificationStatus(
      singletonsHolder,
      verifyInfoHolder);
    String cycleSuffix = ProtectedScreensHelper.getCycleSuffix();

    logScreenEvent("init " + suffixVerificationStatus + cycleSuffix);


    panelRestrictionsLocked = findById(R.id.panelRestrictionsLocked);
    panelRestrictionsUnlocked = findById(R.id.panelRestrictionsUnlocked);

    textViewReferralCode = (TextView) findById(R.id.textViewReferralCode);
    imageViewReferralCode = (ImageView) findById(R.id.imageViewReferralCode);

    textViewButtonVerify_1 = (TextView) findById(R.id.textViewButtonVerify_1);
    textViewButtonVerify_2 = (TextView) findById(R.id.textViewButtonVerify_2);

    textViewMoreInfo1 = (TextView) findById(R.id.textViewMoreInfo1);
    textViewMoreInfo2 = (TextView) findById(R.id.textViewMoreInfo2);

    textViewMoreInfo1.setOnClickListener(onClickListener);
    textViewMoreInfo2.setOnClickListener(onClickListener);


    panelShareCodeButtons = findById(R.id.panelShareCodeButtons);
    panelAllVerifyButtonsNavigation = findById(R.id.panelAllVerifyButtonsNavigation);
    panelButtonVerify = findById(R.id.panelButtonVerify);
    panelButtonShare = findById(R.id.panelButtonShare);
    panelButtonSend = findById(R.id.panelButtonSend);

    panelButtonVerify.setOnClickListener(onClickListener);
    panelButtonShare.setOnClickListener(onClickListener);
    panelButtonSend.setOnClickListener(onClickListener);

    // Both more-info views get the same string.
    textViewMoreInfo1.setText(singletonsHolder.getString.getStringByID(R.string.screen_promo_invite_friend__message_4_allcaps));
    textViewMoreInfo2.setText(singletonsHolder.getString.getStringByID(R.string.screen_promo_invite_friend__message_4_allcaps));


    // Runs only after every view field is found, because the sync sets visibility and text on them
    // without null checks.
    syncUIForReferralCode();

  }

  /**
   * Reset to false after the first check, so the post-cycle decision runs at most once per screen
   * instance.
   */
  private boolean isCreatedAfterVerificationCycle;

  /**
   * Static and public, so it is shared by all instances and other code can leave an email here; it
   * is read and cleared in onGotScreenOwnership.
   */
  public static String hack_entered_email_for_invitaion = null;

  @Override
  public void onPreGotScreenOwnership() {
    super.onPreGotScreenOwnership();

    // Re-syncs before the screen is shown again, so verifications finished on another screen
    // unlock the code here.
    syncUIForReferralCode();

  }

  @Override
  public void onGotScreenOwnership() {
    super.onGotScreenOwnership();

    // A pending email takes priority. When both apply, isCreatedAfterVerificationCycle stays true,
    // and the cycle check runs on a later ownership.
    if (hack_entered_email_for_invitaion != null) {
      // an email entered for an invitation is submitted once this screen is back on top

      String email = hack_entered_email_for_invitaion;
      // Cleared before submitting, so a repeated ownership call does not send the same invitation
      // twice.
      hack_entered_email_for_invitaion = null;

      doSubmitInvitation(email);
    }  else if (isCreatedAfterVerificationCycle) {
      // returned after a verification cycle
      isCreatedAfterVerificationCycle = false;

      checkAutoOpenAfterVerificationCycle();

    }
  }
  /**
   * Checks run in a fixed order: a stored reload error, then all checks verified, then an exit
   * from card registration with no payment instrument registered. Only when none applies is
   * verification reopened.
   */
  private void checkAutoOpenAfterVerificationCycle() {

    if (UIConfigData.global__exception_during_reload_of_locked_data != null) {
      Throwable x = UIConfigData.global__exception_during_reload_of_locked_data;
      // Cleared before the dialog is shown, so the same error is reported only once.
      UIConfigData.global__exception_during_reload_of_locked_data = null;
      logScreenEvent("detected cycle end [with error] - display error dialog for x: " + x);

      IDialogActionListener dialogActionListener = new IDialogActionListener() {
        @Override
        public void onDialogAction(ActionType action, Object... data) {
          // Any action on the error dialog closes this screen.
          doOnBack("auto close screen");
        }
      };
      DialogContentV3Utils.showSimpleDialogForException(x, singletonsHolder.dialogManager, dialogActionListener);

    } else if (verifyInfoHolder.allCriteriasVerified()) {
      logScreenEvent("detected cycle end [allCriteriasVerified] - stay on same screen");
    } else if (UIConfigData.global__cycle_exit_from_card_registration_workflow && !model.getLoggedUserInfo().hasRegisteredPaymentInstrument()) {
      logScreenEvent("detected cycle end [no hasRegisteredCard] - stay on same screen");
    } else {
      logScreenEvent("detected cycle end - auto open verify");
      openCommonVerifyScreen();
    }

  }

    /**
     * Views other than the five compared here are ignored.
     */
    private void implonClick(View v) {
    if (v == textViewMoreInfo1) {
      onClickedOnMoreInfo();
    } else if (v == textViewMoreInfo2) {
      onClickedOnMoreInfo();
    } else if (v == panelButtonVerify) {
      onClickedOnReveal();
    } else if (v == panelButtonShare) {
      onClickedOnShare();
    } else if (v == panelButtonSend) {
      onClickedOnSend();
    }
  }

  private void onClickedOnShare() {
    LocalLoggedUserInfo user = model.getLoggedUserInfo();
    String userEmail = ViewHelperCommon.nullToNA(user.getEmail());
    String userReferralCode = ViewHelperCommon.nullToNA(user.getReferralCode());
    String rawtextSubject = singletonsHolder.activityContext.getResources().getString(R.string.screen_promo_invite_friend_share__message_subject);
    String rawtextBody= singletonsHolder.activityContext.getResources().getString(R.string.screen_promo_invite_friend_share__message_body);

    // Both format strings receive the email and then the referral code as arguments, with null
    // values replaced by nullToNA.
    String textSubject = String.format(rawtextSubject, userEmail, userReferralCode);
    String textBody = String.format(rawtextBody, userEmail, userReferralCode);

    String shareUrl = null;

    // append the sender's referral code to the download link found in the body
    String olddownloadUrl = "http://download.example/ts.jsp";
    // The link is rewritten only when the body contains it. Every occurrence gets a referrer
    // parameter holding the URL-encoded sender code, and shareUrl stays null and is logged as null
    // otherwise.
    if (textBody.indexOf(olddownloadUrl) != -1) {
      String baseUrl = "http://download.example/ts.jsp?";
      String suffix = "referrer=" + U.urlEncode("sender_referral_code=" + userReferralCode);
      String url = baseUrl + suffix;
      textBody = textBody.replace(olddownloadUrl, url);
      shareUrl = url;
    }

    logScreenEvent(getUserPrefix() + " onClickedOnShare: " + shareUrl);

    // The subject and body go to U.shareText with the activity context.
    U.shareText(singletonsHolder.activityContext, textSubject, textBody);
  }

  private void openCommonVerifyScreen() {
    ProtectedScreensHelper.startWithVerification(singletonsHolder, verifyInfoHolder);
  }

  private void onClickedOnReveal() {
    logScreenEvent("action - verify");
    openCommonVerifyScreen();
  }

  private void onClickedOnSend() {
    logScreenEvent(getUserPrefix() + " onClickedOnSend");
    singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_SEND_INVITATION_VIA_EMAIL_DIALOG);
  }

  private void onClickedOnMoreInfo() {
    logScreenEvent("action - more info");
    singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_INVITE_FRIEND_MORE_INFO_WEB_VIEW);
  }

  /**
   * Builds an invitation bean with only the email and passes it to the send_invitation task;
   * success is reported through the callback below.
   */
  private void doSubmitInvitation(String email) {

    logScreenEvent(getUserPrefix() + " doSubmitInvitation [" + email + "]");


    InvitationBean invitationBean = new InvitationBean();
    invitationBean.setEmail(email);

    IFinishTaskCallbackX<Object> finishTaskCallbackX = new DefaultFinishTaskCallbackX<Object>(singletonsHolder) {
      @Override
      public void onComplete(final Object taskId, final Object result) {

        // The result object is not inspected, so any completion shows the success toast.
        send_invitation_implonComplete(result);

      }
    };


    singletonsHolder.tasksHelper.send_invitation(invitationBean, finishTaskCallbackX);
  }


  /**
   * Builds the user identifier used at the start of the share, send and invite log lines, with
   * missing email or code replaced by nullToNA.
   */
  private String getUserPrefix() {
    LocalLoggedUserInfo user = model.getLoggedUserInfo();
    String userEmail = ViewHelperCommon.nullToNA(user.getEmail());
    String userReferralCode = ViewHelperCommon.nullToNA(user.getReferralCode());
    String prefix = "user: [" + userEmail + "] code: [" + userReferralCode + "]";
    return prefix;
  }
  private void send_invitation_implonComplete(Object x) {
    showToastMessage(R.string.invitation_dialog_message_succesfull);
  }

  /**
   * Switches between locked and unlocked layouts from the holder's counts. For example, 1 of 3
   * done shows the locked panel and the verify buttons with "1" and "3", while 3 of 3 hides them
   * and shows the code and share buttons. The image view is hidden in both branches.
   */
  private void syncUIForReferralCode() {
    int doneSteps = verifyInfoHolder.getNumberOfDoneVerifications();
    int maxSteps = verifyInfoHolder.getTotalNumberOfRequiredVerifications();

    if (doneSteps < maxSteps) {
      panelAllVerifyButtonsNavigation.setVisibility(View.VISIBLE);

      // The counts are passed as strings into the HTML-formatted button texts.
      textViewButtonVerify_1.setText(U.xformatHtml(R.string.screen_promo_invite_friend__button_need_verify_line_1_allcaps, new Object[]{doneSteps + "", maxSteps + ""}));
      textViewButtonVerify_2.setText(U.xformatHtml(R.string.screen_promo_invite_friend__button_need_verify_line_2_allcaps, new Object[]{doneSteps + "", maxSteps + ""}));

      // restrictions ui
      panelRestrictionsLocked.setVisibility(View.VISIBLE);
      panelRestrictionsUnlocked.setVisibility(View.GONE);
      imageViewReferralCode.setVisibility(View.GONE);
      textViewReferralCode.setVisibility(View.GONE);
      panelShareCodeButtons.setVisibility(View.GONE);

    } else {

      // restrictions ui
      panelRestrictionsLocked.setVisibility(View.GONE);
      panelRestrictionsUnlocked.setVisibility(View.VISIBLE);

      panelAllVerifyButtonsNavigation.setVisibility(View.GONE);


      String curReferralCode = model.getLoggedUserInfo().getReferralCode();

      imageViewReferralCode.setVisibility(View.GONE);
      textViewReferralCode.setVisibility(View.VISIBLE);
      // The code is read fresh from the model on each sync, so it matches the current user info.
      textViewReferralCode.setText(curReferralCode);
      panelShareCodeButtons.setVisibility(View.VISIBLE);


    }

  }

}
