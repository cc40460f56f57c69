/*
 * Gathers results coming from outside the main activity into one pending ExternalDelayedRequest
 * and later dispatches it. Such results are activity results, a deep link saved at app start, or a
 * deep-link intent delivered through the proxy activity. onActivityResult and onResume1 only queue
 * requests. onResume2 turns a deep-link intent into a request and then processes the pending one:
 * it moves the request into the Model and hands it either to the processor saved when the activity
 * was launched or to the deep-link and affiliate-link logic. Only one request and one processor
 * are held at a time, and a newer one replaces an older one with just a warning. onResume1 must
 * run before onResume2 so that a saved deep link is queued before processing.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.app.Activity;
import android.content.Intent;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.model.ExternalDelayedRequest;
import com.garnovan.taxi.android.customer.ux1.model.ExternalLink;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;
import com.garnovan.taxi.android.customer.ux1.utils.LocalGooglePlayServicesUtil;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class ExternalCommunicationManager {
    
    /**
     * Static, so it can be set before this manager exists; checkForSavedDeepLink reads and clears
     * it on the next onResume1.
     */
    public static String savedDeepLinkOnAppStart;
    
    private SingletonsHolder singletonsHolder;
    private Activity parentActivity;
    
    private Model model;
        
    /**
     * At most one pending request, which processExternalDelayedRequestImpl moves into the model
     * and clears.
     */
    private ExternalDelayedRequest savedExternalDelayedRequest;
    /**
     * Set when an activity is launched for a result, and cleared just before it is called with the
     * next processed request.
     */
    private ExternalDelayedRequestProcessor savedProcessor;
    
    /**
     * Used only in warning text, when a second launch overwrites a processor that is still saved.
     */
    private int savedRequestCode;   
   
    public ExternalCommunicationManager(SingletonsHolder sh, Activity parentActivity) {
        
        this.singletonsHolder= sh;
        this.parentActivity = parentActivity;
        
        this.model = singletonsHolder.model;
    }
    
    /**
     * Does not act on results right away: it queues them as a delayed request for onResume2. Only
     * RESULT_OK and RESULT_CANCELED are handled, and any throwable is logged and swallowed so it
     * never reaches the activity.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        
        try {
            
        	U.logProxyActivityEvent("[main_activity] onActivityResult [requestCode: " + requestCode + ", resultCode: " + resultCode + ", resultIntent: " + data + "]");
        	U.flushProxyActivityWorkflow();
        	
            if( (resultCode == Activity.RESULT_OK) || (resultCode == Activity.RESULT_CANCELED)) {
                boolean wasActivityCanceled = ( (resultCode == Activity.RESULT_CANCELED) ? true : false );
                
                // After a Play services update, the app restarts whenever the services now check
                // as available, even if the update screen was canceled.
                if( requestCode == Constants.request_code_update_google_play_services )  {          	
                    // restart the app once Google Play services became up to date

                    L.warn(" [GooglePlayServices] - onActivityResult [1] [wasActivityCanceled: " + wasActivityCanceled + "]");
                    if(LocalGooglePlayServicesUtil.isGooglePlayServicesAvailableAndUpToDate()) {
                        L.warn(" [GooglePlayServices] - onActivityResult [2] - detected up-to-date - RESTART APP");
                        U.restartApp("onActivityResult - after update_google_play_services");
                    } else {
                       L.warn(" [GooglePlayServices] - onActivityResult [3] - detected no change");
                    }
                } else if( (requestCode == Constants.request_new_location_settings_api) ||(requestCode == Constants.request_code_open_any_url) || (requestCode == Constants.request_code_register_payment_instrument) ) {
                    // ignore
                } else if( (requestCode == Constants.request_code_facebook_login)
                        || (requestCode == Constants.request_code_google_login)
                        || (requestCode == Constants.request_code_profile_image_upload)
                        || (requestCode == Constants.request_code_scan_qr_code) ) {
                    

                    // A QR scan result is recoded as callback_deep_link so that it follows the
                    // deep-link path. The flag lets processExternalDelayedRequestImpl run its
                    // venue code at once (case_0).
                    boolean isResultFromInternalQRScan = false;
                    if (requestCode==Constants.request_code_scan_qr_code) {
                    	U.logProxyActivityEvent("[main_activity] replace request_code_scan_qr_code with callback_deep_link");
                        requestCode = Constants.callback_deep_link;
                        isResultFromInternalQRScan = true;
                    }

                    ExternalDelayedRequest newDelayedRequest = new ExternalDelayedRequest(requestCode, wasActivityCanceled, resultCode, data, isResultFromInternalQRScan);
                    setNewExternalDelayedRequest(newDelayedRequest);
                
                } else {
                    // Results with any other request code, including ones started by
                    // tmpstartActivityForResult, are logged and dropped.
                    L.warn("  ** unexpected requestCode in ExternalCommunicationManager [requestCode: " + requestCode + ", resultCode: " + resultCode + ", resultIntent: " + data + "]");            
                }
            } else {
                // unexpected result code
                L.warn(" ** unexpected resultCode - [requestCode: " + requestCode + ", resultCode: " + resultCode + ", resultIntent: " + data + "]");
            }
        } catch(Throwable th) {
            L.warn("x in MainActivity.onActivityResult", th);
        }
    }

    /**
     * Clears the static field before checking it, so a saved link is consumed once. A null or
     * empty link queues nothing.
     */
    private void checkForSavedDeepLink() {
        
        // check and create external request if need
        String data_url = savedDeepLinkOnAppStart;
        savedDeepLinkOnAppStart = null;
        
        if (( data_url == null) || (data_url.length()==0)) {
            // not deep link
            return;
        }
        
        // Wraps the URL under the data_url extra so that the deep-link code can read it the same
        // way as from a proxy result.
        Intent intent = new Intent();
        intent.putExtra(Constants.data_url, data_url);      
        
        int requestCode = Constants.callback_deep_link;
        L.warn(" ** checkForSavedDeepLink create new external request for [requestCode: " + requestCode + "] [data_url: " + data_url + "]");
        U.logProxyActivityEvent("checkForSavedDeepLink create new external request for [requestCode: " + requestCode + "] [data_url: " + data_url + "]");
        
        ExternalDelayedRequest newDelayedRequest = new ExternalDelayedRequest(requestCode, false, -222, intent);
        setNewExternalDelayedRequest(newDelayedRequest);

    }


    /**
     * Only queues work; actual processing is left to onResume2.
     */
    void onResume1() {

        // first we save external call case and later will process it
        checkForSavedDeepLink();

        // Logs only when there is something to trace, keeping ordinary resumes quiet.
        if( U.hasLoggedProxyEvents() || hasExternalDelayedRequest() || hasDeepLinkIntent() )
            U.logProxyActivityEvent("[ExternalCommunicationManager] onResume [hasDeepLinkIntent: " + hasDeepLinkIntent() + ", hasExternalDelayedRequest: " + hasExternalDelayedRequest() + "]");

    }

    void onResume2() {

        // The deep-link intent is turned into the pending request first, so the processing step
        // below dispatches it during the same resume.
        if( hasDeepLinkIntent() ) {
            processDeepLinkRequest();
        }
    	
        if( hasExternalDelayedRequest() ) {
            processExternalDelayedRequest();
        }
    }

    private boolean hasExternalDelayedRequest() {
        return this.savedExternalDelayedRequest != null;
    }
    
    /**
     * A deep-link intent is recognised by the system_requestCode extra, which
     * startProxyActivityForResultImpl puts on proxy intents.
     */
    private boolean hasDeepLinkIntent() {
        Intent intent = parentActivity.getIntent();
                
        return (intent != null) && (intent.getStringExtra(Constants.system_requestCode) != null);
    }

    /**
     * Overwrites without merging: an earlier unprocessed request is lost and only a warning is
     * logged.
     */
    private void setNewExternalDelayedRequest( ExternalDelayedRequest newDelayedRequest ) { 
        if (this.savedExternalDelayedRequest != null) {
            L.warn("(savedExternalDelayedRequest != null) [saved: " + savedExternalDelayedRequest + ", new: " + newDelayedRequest + "]");
        }
        
        this.savedExternalDelayedRequest = newDelayedRequest;
    }
    
     
    protected void processDeepLinkRequest() {
        try {          
            processDeepLinkRequestImpl();           
        } catch(Throwable th) {
            L.warn("x in MainActivity.processDeepLinkRequest",th);
        }
        // The flush runs after the try, so it happens even when processing throws.
        U.flushProxyActivityWorkflow();
    }

    protected void processDeepLinkRequestImpl() {

        Intent intent = parentActivity.getIntent();
        // The activity's intent is cleared first, so the next hasDeepLinkIntent returns false and
        // the same link is never processed twice, even if parsing below fails.
        parentActivity.setIntent(null);
        
        String requestCodest = intent.getStringExtra(Constants.system_requestCode);
        String data_url = intent.getStringExtra(Constants.data_url);
      
        U.logProxyActivityEvent("processDeepLinkRequest enter - [requestCodest: " + requestCodest + ", data_url: " + data_url + "]");
         
        int requestCode;
        // A non-numeric code throws NumberFormatException, which processDeepLinkRequest catches
        // and logs. By then the intent is already cleared, so the link is not queued.
        requestCode = Integer.parseInt(requestCodest);

        U.logProxyActivityEvent("processDeepLinkRequest [requestCode: " + requestCode + "]");

        // A new data URL is treated as a deep link, so "80606" becomes 80707 and reaches the
        // callback_deep_link branch later.
        if ( requestCode == Constants.request_code_new_data_url) {
            requestCode = Constants.callback_deep_link;
        }

        U.logProxyActivityEvent("processDeepLinkRequest create new external request for [requestCode: " + requestCode + "]");
        
        ExternalDelayedRequest newDelayedRequest = new ExternalDelayedRequest(requestCode, false, -222, intent);
        setNewExternalDelayedRequest(newDelayedRequest);

    }
 

    protected void processExternalDelayedRequest() {
        try {          
        	processExternalDelayedRequestImpl();
        } catch(Throwable th) {
            L.warn("x in MainActivity.processExternalDelayedRequest",th);
        }
        U.flushProxyActivityWorkflow();
    }
    
    /**
     * The request is moved into the model and cleared here before dispatch. A saved processor is
     * cleared before it is called, so it can launch another activity and register a new processor.
     * Without a processor, only callback_deep_link requests are handled; any other request just
     * stays in the model.
     */
    protected void processExternalDelayedRequestImpl() {

        if(savedExternalDelayedRequest==null) {
            return;
        }

        model.setExternalDelayedRequest(savedExternalDelayedRequest);

        savedExternalDelayedRequest = null;
        
        if( savedProcessor != null ) {
            ExternalDelayedRequestProcessor processor = savedProcessor;
            savedProcessor = null;
            processor.onNewExternalDelayedRequest();
        } else {

            ExternalDelayedRequest req = model.getExternalDelayedRequest();

            if( req.requestCode == Constants.callback_deep_link ) {
                    						
                U.logProxyActivityEvent("[processExternalDelayedRequest] detected callback_deep_link [requestCode: " + req.requestCode + "]");

                // With a pending affiliate link, exactly one of four cases runs, depending on QR
                // origin, order state and login state.
                if( U.getPendingAffiliateLink( true ) != null ) {

                    if (req.isResultFromInternalQRScan) {

                        U.logProxyActivityEvent("[processExternalDelayedRequest] (req.isResultFromInternalQRScan) case_0 - internal QR scan - execute now");

                        ExternalLink affiliateLink = U.getPendingAffiliateLink( false );
                        // The second lookup must also find the link; the throw is caught and
                        // logged by processExternalDelayedRequest.
                        if( affiliateLink == null )
                            throw new RuntimeException("(affiliateLink == null)");

                        L.warn(" ** [affiliate_code] case_0 - detected internal QR scan - execute process_venue_code");

                        singletonsHolder.tasksHelper.process_venue_code(affiliateLink.linkCode);
                    
                    } else if (AppStateHelper.isInOrder()) {

                        // Case_1: an order is already running, so the request is removed from the
                        // model and the link is not acted on.
                        U.logProxyActivityEvent("[processExternalDelayedRequest] (U.getPendingAffiliateLink(true) != null) case_1 - isInOrder - cleanup request");

                        // affiliate link detected BUT we already are in order - drop the request

                        model.setExternalDelayedRequest(null);

                        L.warn(" ** [affiliate_code] case_1 - detected in order - cleanup request");

                    } else if ( !AppStateHelper.isLoggedInApp() ) {

                        // Case_2: the request stays in the model, untouched, until after login.
                        U.logProxyActivityEvent("[processExternalDelayedRequest] (U.getPendingAffiliateLink(true) != null) case_2 - not isLoggedInApp  - ignore (wait for login)");

                        L.warn(" ** [affiliate_code] case_2 - wait for login");

                    } else {

                        // Case_3: the link's URL is saved in preferences and the app restarts, so
                        // the link is handled by the restarted app.
                        U.logProxyActivityEvent("[processExternalDelayedRequest] (U.getPendingAffiliateLink(true) != null) case_3 - else - perform restart ?");

                        // app is launched from affiliate code - perform restart !!!

                        String data_url = req.resultIntent.getStringExtra(Constants.data_url);

                        U.logProxyActivityEvent("[processExternalDelayedRequest] saveDeepLinkForAfterRestart - data_url [" + data_url + "]");

                        AppPreferences.saveDeepLinkForAfterRestart(data_url);

                        L.warn(" ** [affiliate_code] case_3 - restart for affiliate code - data_url [" + data_url + "]");

                        U.restartApp("restart for affiliate code");
                    }
                } else if (!AppStateHelper.isLoggedInApp()) {

                    // if not logged in do nothing - only save request
                    U.logProxyActivityEvent("[processExternalDelayedRequest] detected not isLoggedInApp - ignore, wait for login");

                } else {
                    U.logProxyActivityEvent("[processExternalDelayedRequest] detected isLoggedInApp - trigger screen change");
                    // Logged in with no affiliate link: the deep link is handed to U for the
                    // screen change.
                    U.processExternalDelayedRequest_for_DeepLink(singletonsHolder); 
                }
            } 
        }
    }

	/**
	 * Launches the caller's intent directly, not through the proxy. Its result returns through
	 * onActivityResult, where only the listed request codes become a request for the processor.
	 */
	public void tmpstartActivityForResult(Intent intent, int requestCode, ExternalDelayedRequestProcessor processor) {
    	if(savedProcessor!=null){
            L.warn("(savedProcessor != null) [" + savedRequestCode + " / " + savedProcessor + "] [" + requestCode + " / " + processor + "]");
    	}
    	savedRequestCode = requestCode;
        this.savedProcessor = processor;
        parentActivity.startActivityForResult(intent, requestCode);
    }
    
    
    public void startProxyActivityForResult(int requestCode, ExternalDelayedRequestProcessor processor) {
    	// The plain variant passes no login extras, so the proxy intent carries only the request
    	// code.
    	startProxyActivityForResultImpl( null, null, null,  requestCode, processor, null, null, null );
    }
    
    public void xstartProxyActivityForResult(String expectedAccountType, String loginSource, String loginMode, int requestCode, ExternalDelayedRequestProcessor processor, String googleEmail, Intent googleChildIntent, String loginViaFaceBookMode) {
        startProxyActivityForResultImpl(expectedAccountType, loginSource, loginMode, requestCode, processor, googleEmail, googleChildIntent, loginViaFaceBookMode);
    }

    /**
     * Saves the processor and request code, then starts the configured proxy activity. Each
     * optional argument is added as an extra only when it is non-null.
     */
    private void startProxyActivityForResultImpl(String expectedAccountType, String loginSource, String loginMode, int requestCode, ExternalDelayedRequestProcessor processor, String googleEmail, Intent googleChildIntent, String loginViaFaceBookMode) {

        if(savedProcessor!=null){
            L.warn("(savedProcessor != null) [" + savedRequestCode + " / " + savedProcessor + "] [" + requestCode + " / " + processor + "]");
        }

        savedRequestCode = requestCode;
        this.savedProcessor = processor;

        L.warn("[main_activity] startProxyActivityForResult [requestCode: " + requestCode + "]");

        U.logProxyActivityEvent("[main_activity] startProxyActivityForResult [requestCode: " + requestCode + "]");

        // start the configured proxy activity instead of the real one

        Class<?> clazz =  UIConfigData.uxconfig_class_TaxiCustomerActivityExternalProxy;
        Intent proxyintent = new Intent(parentActivity, clazz);

        // Stored as a string because processDeepLinkRequestImpl reads it with getStringExtra and
        // parses it back into a number.
        proxyintent.putExtra(Constants.system_requestCode, "" + requestCode);

        if(loginSource!= null) {
            U.logProxyActivityEvent("[main_activity] startProxyActivityForResult - set [loginSource: " + loginSource + "]");
            proxyintent.putExtra("loginSource", loginSource);
        }

        if(expectedAccountType!= null) {
            U.logProxyActivityEvent("[main_activity] startProxyActivityForResult - set [expectedAccountType: " + expectedAccountType + "]");
            proxyintent.putExtra("expectedAccountType", expectedAccountType);
        }

        if (loginMode!= null) {
            U.logProxyActivityEvent("[main_activity] startProxyActivityForResult - set [loginMode: " + loginMode + "]");
            proxyintent.putExtra("loginMode", loginMode);
        }

        if (googleEmail != null) {
            U.logProxyActivityEvent("[main_activity] startProxyActivityForResult - set [googleEmail: " + googleEmail + "]");
            proxyintent.putExtra("googleEmail", googleEmail);
        }

        if (googleChildIntent != null) {
            U.logProxyActivityEvent("[main_activity] startProxyActivityForResult - set [googleChildIntent: " + googleChildIntent + "]");
            proxyintent.putExtra("googleChildIntent", googleChildIntent);
        }

        if (loginViaFaceBookMode != null) {
            U.logProxyActivityEvent("[main_activity] startProxyActivityForResult - set [loginViaFaceBookMode: " + loginViaFaceBookMode + "]");
            proxyintent.putExtra("loginViaFaceBookMode", loginViaFaceBookMode);
        }
            
        parentActivity.startActivityForResult(proxyintent, requestCode);
    }


}
