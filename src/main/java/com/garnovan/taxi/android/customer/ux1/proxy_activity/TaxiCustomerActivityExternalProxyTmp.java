/*
 * Runs as a short-lived trampoline activity that starts one child task and turns its outcome into
 * its own result before finishing. On the first resume it reads the launching intent. One carrying
 * a _system_requestCode extra is dispatched to Facebook login, a Google sign-in intent, an image
 * picker or a QR scanner; any other is parsed as a view link and, if it becomes an ExternalLink,
 * forwarded to the main activity. Child results return through onActivityResult and are routed by
 * request code to on_* handlers that build the reply intent.
 */
package com.garnovan.taxi.android.customer.ux1.proxy_activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.ProcessHelper;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.model.ExternalLink;
import com.garnovan.taxi.android.customer.ux1.model.ExternalLinkParser;
import com.garnovan.taxi.android.customer.ux1.utils.U;

/**
 * Holds per-request state that must survive a possible recreation while a child activity is in
 * front.
 */
public class TaxiCustomerActivityExternalProxyTmp extends Activity {
  /**
   * Created in onCreate only when the process mode is 101; Facebook login starts through it, and
   * the Facebook SDK request codes are handed to it.
   */
  private FacebookHelper facebookHelper;

  //----------------------------------------------
  //    initialize
  //----------------------------------------------
  
  protected boolean wasProxyCalled;
  /**
   * Set when any activity result arrives, so the onResume that follows skips the proxy call once;
   * unlike the other fields, it is not written to the saved state.
   */
  protected boolean wasonActivityResultCalled;
  /**
   * loginSource, expectedAccountType and loginMode are copied from the launching intent and echoed
   * back in each Facebook and Google result, so the caller can match the reply to its request.
   */
  private String loginSource;
  /**
   * Set only for Google requests and returned by on_google_result.
   */
  private String googleEmail;
  private String expectedAccountType;
  private String loginMode;
  
  private void mlog(String st){
    U.logProxyActivityEvent("[exproxy] "+st);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mlog("** onCreate - enter [hashCode: "+hashCode()+"]");
    
    final int processMode = ProcessHelper.getModeOfCurrentProcess();
    // Setup only proceeds in process mode 101; in any other mode only warnings are logged and
    // facebookHelper stays unset.
    if(processMode!=101){
      L.warn(" ** unexpected processMode in proxy activity ["+processMode+"]");
      L.warn(" ** getProcessName ["+ProcessHelper.getProcessName()+"]");
    } else {
      if(savedInstanceState==null){
        mlog("** onCreate - detected new activity");
      } else {
        // A recreated instance restores its flags and fields, so onResume does not repeat the
        // proxy call and the result handlers still have the values to echo.
        wasProxyCalled = savedInstanceState.getBoolean("wasProxyCalled");
        loginSource = savedInstanceState.getString("loginSource");
        expectedAccountType = savedInstanceState.getString("expectedAccountType");
        loginMode = savedInstanceState.getString("loginMode");
        googleEmail = savedInstanceState.getString("googleEmail");
        mlog("** onCreate - detected recreated activity [wasProxyCalled: "+wasProxyCalled+", loginSource: "+loginSource+", expectedAccountType: "+expectedAccountType+", loginMode: "+loginMode+", googleEmail: "+googleEmail+"]");
      }
      facebookHelper = new FacebookHelper(this);
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // Writes the same keys that onCreate reads back.
    savedInstanceState.putBoolean("wasProxyCalled", wasProxyCalled);
    savedInstanceState.putString("loginSource", loginSource);
    savedInstanceState.putString("expectedAccountType", expectedAccountType);
    savedInstanceState.putString("loginMode", loginMode);
    savedInstanceState.putString("googleEmail", googleEmail);
    super.onSaveInstanceState(savedInstanceState);
    
    mlog("** onSaveInstanceState [wasProxyCalled: "+wasProxyCalled+", loginSource: "+loginSource+", expectedAccountType: "+expectedAccountType+", loginMode: "+loginMode+", googleEmail: "+googleEmail+"]");
  }
  
  @Override  
  public void onPause() {
    super.onPause();
    mlog("** onPause");
  }
  
  @Override  
  public void onResume(){
    super.onResume();
    
    mlog("** onResume - enter");
    
    // the proxy call is performed only once; a resume after an activity result does nothing
    if(wasonActivityResultCalled){
      mlog("** onResume - detected wasonActivityResultCalled - do nothing");
      wasonActivityResultCalled = false;
    } else if(!wasProxyCalled){
      mlog("** onResume - detected (!wasProxyCalled) - call proxy");
      wasProxyCalled = true;
      performProxyCall();
    } else {
      mlog("** onResume - detected default - do nothing");
    }

  }

  @Override
  public void finish(){
    mlog("** call finish()");
    super.finish();
  }
  
  public void onDestroy(){
    super.onDestroy();
  }
  
  //----------------------------------------------
  //    callbacks
  //----------------------------------------------

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any exception from routing or from a handler is logged and not rethrown.
    try{
      onActivityResultImpl(requestCode, resultCode, data);
    } catch(Throwable x){
      L.warn("x in exproxy.onActivityResult",x);      
    }
  }

  protected void onActivityResultImpl(int requestCode, int resultCode, Intent data) {
    // Set before routing, so the resume after a result with any request code, even an unrecognised
    // one, skips the proxy call.
    wasonActivityResultCalled = true;
    mlog("** onActivityResult - requestCode: "+requestCode+", resultCode: "+resultCode+", data: "+data);
    
    // The Facebook SDK codes form an inclusive range, tested before the single codes.
    if(requestCode>=Constants.activity_code_facebook_sdk_min && requestCode<=Constants.activity_code_facebook_sdk_max){
      facebookHelper.onActivityResult(requestCode, resultCode, data);
    } else if(requestCode==Constants.request_code_google_login){
      on_google_result(resultCode);
    } else if(requestCode==Constants.request_code_profile_image_upload){
      on_select_picture_result(resultCode,data);
    } else if(requestCode==Constants.request_code_scan_qr_code){
      on_scan_qr_code_result(resultCode,data);  
    } else {
      // Unknown codes go to the default handling and nothing here finishes the activity.
      L.warn("** exproxy.onActivityResult - requestCode: "+requestCode+", resultCode: "+resultCode+", data: "+data);
      super.onActivityResult(requestCode, resultCode, data);
    }

  }

  //----------------------------------------------
  //    processing proxy call
  //----------------------------------------------
  
  private void performProxyCall(){
    try{
      performProxyCallImpl();
    } catch(Throwable x){
      L.warn("x in exproxy.performProxyCall",x);
      finishWithWarning("x in performProxyCall ["+x+"]");
    }
  }
  
  private void performProxyCallImpl() throws Exception {
    
    final Intent intent = getIntent();
    // A missing launching intent finishes at once.
    if(intent==null){
      finishWithWarning("(intent == null) in performProxyCall");
      return;
    }
    
    loginSource = intent.getStringExtra("loginSource");
    expectedAccountType = intent.getStringExtra("expectedAccountType");
    loginMode = intent.getStringExtra("loginMode");
    
    mlog("** performProxyCall [loginSource: "+loginSource+", expectedAccountType: "+expectedAccountType+", loginMode: "+loginMode+"]");
    
    // The presence of _system_requestCode separates internal requests from external links.
    if(intent.getStringExtra("_system_requestCode")!=null){
      processInternalRequest();
    } else {
      processExternalRequest();
    }
    
  }
  
  /**
   * The caller sees RESULT_OK with a null data intent, so a failure here shows only as the missing
   * data intent.
   */
  private void finishWithWarning(String st){
    L.warn("finishWithWarning ["+st+"]");
    mlog(" ** finishWithWarning ["+st+"]");
    setResult(RESULT_OK,null);
    finish();    
  }
    
  private void processExternalRequest(){
    final Intent intent = getIntent();
    mlog("processExternalRequest intent ["+intent+"]");
    
    mlog("processExternalRequest getAction ["+intent.getAction()+"], isView ["+(Intent.ACTION_VIEW.equals(intent.getAction()))+"]");
    mlog("processExternalRequest getCategories ["+intent.getCategories()+"], isBrowsable ["+intent.hasCategory(Intent.CATEGORY_BROWSABLE)+"]");
    mlog("processExternalRequest getData ["+intent.getData()+"] getScheme: ["+intent.getScheme()+"]");
    
    // A view intent without data has no link to parse.
    if(intent.getData()==null){
      finishWithWarning("processExternalRequest - (intent.getData() == null) ["+intent.getData()+"]");
      return;
    }
    
    // The concatenation turns the Uri into its string form.
    final String data_url = ""+intent.getData();
    final Object olink = ExternalLinkParser.decodeDataUrl(data_url);
    
    // Only an ExternalLink from the parser counts as accepted; null or any other object is
    // rejected.
    final boolean wasAccepted = ((olink!=null && olink instanceof ExternalLink)?true:false);
    if(wasAccepted){
      // forward the link to the main activity
      final Intent intentout = new Intent(this, UIConfigData.uxconfig_class_TaxiCustomerActivityMain);
      // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing main activity and removes the
      // activities above it, rather than stacking a new instance; the link travels as data_url
      // with the request code string 80606.
      intentout.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intentout.putExtra("_system_requestCode", "80606");
      intentout.putExtra("data_url",""+data_url);
      startActivity(intentout);
      // No result is set because the link is handed on rather than returned.
      finish();
    } else {
      finishWithWarning("processExternalRequest - unexpected data_url ["+data_url+"]");
    }
    
  }
  
  private void processInternalRequest() throws Exception {
    final Intent intent = getIntent();
    final String requestCodest = intent.getStringExtra("_system_requestCode");
        
    mlog("performProxyCall enter - [requestCodest: "+requestCodest+"]");
    
    // parseInt throws NumberFormatException for non-numeric text; performProxyCall catches it and
    // finishes with a warning.
    final int requestCode = Integer.parseInt(requestCodest);
    if(requestCode==Constants.request_code_facebook_login)
      proxyCallFacebook(intent);
    else if(requestCode==Constants.request_code_google_login)
      proxyCallGoogle(intent);
    else if(requestCode==Constants.request_code_profile_image_upload)
      proxyCallPictureSelector();
    else if(requestCode==Constants.request_code_scan_qr_code)
      proxyCallQRScan();
    else
      finishWithWarning("performProxyCall - unknown requestCode ["+requestCode+"]");
  }
    
  private void proxyCallFacebook(Intent intent){
    mlog("proxyCallFacebook");
        
    // The mode extra is null when absent and is passed to the helper as is.
    final String loginViaFaceBookMode = intent.getStringExtra("loginViaFaceBookMode");
    
    facebookHelper.doFacebookLogin(loginViaFaceBookMode);
  }
  
  private void proxyCallGoogle(Intent intent){
    mlog("proxyCallGoogle");
    // Kept so on_google_result can return it after the child finishes.
    googleEmail = intent.getStringExtra("googleEmail");
    mlog("proxyCallGoogle - googleEmail: "+googleEmail);
    final Intent googleChildIntent = intent.getParcelableExtra("googleChildIntent");
    mlog("proxyCallGoogle - googleChildIntent: "+googleChildIntent);
    // resolveActivity gives null when no activity matches. A null child intent, or a target in
    // this app's own package, finishes with a warning instead of launching.
    final ComponentName target = (googleChildIntent==null ? null : googleChildIntent.resolveActivity(getPackageManager()));
    if(target==null || getPackageName().equals(target.getPackageName())){
      finishWithWarning("proxyCallGoogle - unexpected googleChildIntent ["+googleChildIntent+"]");
      return;
    }
    // Pinning the resolved component sends the launch to the activity checked above. Clearing the
    // four URI grant flags means the started activity gets no URI permissions from this intent.
    googleChildIntent.setComponent(target);
    googleChildIntent.setFlags(googleChildIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    dostartActivityForResult(googleChildIntent,Constants.request_code_google_login);
  }

  private void proxyCallPictureSelector(){
    try{
      proxyCallPictureSelectorImpl();
    } catch(Throwable e){
      // Failures here return RESULT_CANCELED, unlike finishWithWarning, which returns RESULT_OK.
      L.warn("    ** x in proxyCallPictureSelector");
      final Intent intent = new Intent();
      setResult(RESULT_CANCELED, intent);
      finish();    
    }
  }
  
  private void proxyCallPictureSelectorImpl(){
    mlog("proxyCallPictureSelector");
    final Intent newintent = new Intent();
    newintent.setType("image/*");
    newintent.setAction(Intent.ACTION_GET_CONTENT);
    // The chooser offers the apps that serve image content; the chosen item's URI arrives in
    // on_select_picture_result.
    dostartActivityForResult(Intent.createChooser(newintent, "Select Picture"),Constants.request_code_profile_image_upload);
  }

  private void proxyCallQRScan(){
    try {
      proxyCallQRScanImpl();
    } catch (Throwable x) {
      L.warn("x in proxyCallQRScan",x);
      final Intent intent = new Intent();
      setResult(RESULT_CANCELED, intent);
      finish();    
    }
    
  }
  
  private void proxyCallQRScanImpl() throws Exception {
    mlog("proxyCallQRScan");
    // the scanner activity is resolved by name at runtime
    final String className = "com.google.zxing.client.android.CaptureActivity";
    mlog(" ** className: "+className);
    // forName throws ClassNotFoundException if the scanner class is not on the classpath;
    // proxyCallQRScan then returns RESULT_CANCELED.
    final Class<?> clazz = Class.forName(className);
    mlog(" ** clazz: "+clazz);
    dostartActivityForResult(new Intent(this, clazz),Constants.request_code_scan_qr_code);
  }
  
    
  //----------------------------------------------
  //    callbacks for facebook and google
  //----------------------------------------------
    
  void on_facebook_login_cancel(int cancelCode){
    // The cancel code is sent as text together with the three login fields, under RESULT_OK.
    mlog("** on_facebook_login_cancel ("+cancelCode+")");
    final Intent intent = new Intent();
    intent.putExtra("cancelCode", ""+cancelCode);
    intent.putExtra("loginSource", loginSource);
    intent.putExtra("expectedAccountType", expectedAccountType);
    intent.putExtra("loginMode", loginMode);
    setResult(RESULT_OK, intent);
    finish();
  }

  void on_facebook_login_ok(final String email, final String accessToken){
    mlog("** on_facebook_login_ok ("+email+", "+(accessToken==null?null:"<hidden>")+")");
    final Intent intent = new Intent();
    // A cancelCode of "1" marks success in the same extra the cancel path uses; a null email or
    // token becomes an empty string.
    intent.putExtra("cancelCode", "1");
    intent.putExtra("loginSource", loginSource);
    intent.putExtra("expectedAccountType", expectedAccountType);
    intent.putExtra("loginMode", loginMode);
    intent.putExtra("facebookEmail", email==null?"":email);
    intent.putExtra("facebookAccessToken", accessToken==null?"":accessToken);
    // Built from two flags: "0" is prefixed when the empty-email workaround ran, then "w" is added
    // if the web dialog was shown, else "a". Both set gives "0w"; neither gives "a".
    intent.putExtra("facebookLoginSubvendor",""+(DevConstants.wasFacebookEmptyEmailWorkaroundDone?"0":"") + (DevConstants.wasFacebookWebDialogDisplayed?"w":"a"));
    setResult(RESULT_OK, intent);
    finish();
  }

  void on_google_result(int resultCode){
    mlog("** on_google_result (resultCode: "+resultCode+")");
    final Intent intent = new Intent();
    // The child's code is returned as text, for example RESULT_OK becomes "-1" and RESULT_CANCELED
    // "0", while this activity's own result is RESULT_OK either way.
    intent.putExtra("_system_resultCode", ""+resultCode);
    intent.putExtra("loginSource", loginSource);
    intent.putExtra("expectedAccountType", expectedAccountType);
    intent.putExtra("loginMode", loginMode);
    intent.putExtra("googleEmail", googleEmail);
    
    setResult(RESULT_OK, intent);
    finish();
  }
  
  void on_select_picture_result(int resultCode, Intent data){
    mlog("** on_select_picture_result (resultCode: "+resultCode+")");
    // Expects a non-null data intent when the picker reports RESULT_OK.
    if(resultCode==RESULT_OK){
      final String picture_url = data.getDataString();
      // Only a non-empty URI string is returned as a selection; an empty or missing one falls
      // through to the cancel reply.
      if(picture_url!=null && picture_url.length()>0){
        mlog("** on_select_picture_result - return [picture_url: "+picture_url+"]");
        final Intent intent = new Intent();
        intent.putExtra("_system_resultCode", ""+resultCode);
        intent.putExtra("picture_url", ""+picture_url);
        setResult(RESULT_OK, intent);
        finish();
        return;
      }
      L.warn("bad picture_url in on_select_picture_result [picture_url: "+picture_url+"]");
    } else if(resultCode==RESULT_CANCELED){
    } else {
      L.warn("bad resultCode in on_select_picture_result [resultCode: "+resultCode+"]");
    }
    
    mlog("** on_select_picture_result - return 'canceled' selection");    
    
    final Intent intent = new Intent();
    // A cancelled, failed or empty selection is reported as _system_resultCode "0" under
    // RESULT_OK, the same extra the success path uses for the child's code.
    intent.putExtra("_system_resultCode", "0");
    setResult(RESULT_OK, intent);
    finish();
  }

  
  void on_scan_qr_code_result(int resultCode, Intent data){
    mlog("** on_scan_qr_code_result (resultCode: "+resultCode+")");
    if(resultCode==RESULT_OK){
      
      // When the PARSED_URI extra is absent this is null, and the concatenation below sends the
      // text "null".
      String data_url = data.getStringExtra("PARSED_URI");
      
      mlog("** on_scan_qr_code_result [data_url: "+data_url+"]");
      final Intent intent = new Intent();
      intent.putExtra("data_url", ""+data_url);
      setResult(RESULT_OK, intent);
      finish();
      
    } else {
      
      if(resultCode==RESULT_CANCELED){
      } else {
        L.warn("bad resultCode in on_scan_qr_code_result [resultCode: "+resultCode+"]");
      }
      
      mlog("** on_scan_qr_code_result - return 'canceled'");
            
      final Intent intent = new Intent();
      // Unlike the picture path, any scan result other than RESULT_OK is reported as
      // RESULT_CANCELED with an empty intent.
      setResult(RESULT_CANCELED, intent);
      finish();

    }
  }
  
  //----------------------------------------------
  //    helper methods  
  //----------------------------------------------

  private void dostartActivityForResult(Intent intent, int requestCode){
    // Each child launch passes through here and is logged with its request code, which
    // onActivityResultImpl later uses to route the reply.
    mlog("call startActivityForResult [requestCode: "+requestCode+"]");
    startActivityForResult(intent, requestCode);
  }

}
