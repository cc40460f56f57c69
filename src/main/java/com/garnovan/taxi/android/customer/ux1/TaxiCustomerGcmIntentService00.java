/*
 * Handles incoming push intents on the worker thread of an IntentService. onHandleIntent wraps
 * onHandleIntentImpl so that the wake lock is always released. Registration replies, errors and
 * token reset commands are handled first: errors are ignored, a registration id is stored, and a
 * reset clears the stored id. Any intent that none of these branches returns on is passed to
 * PlainMessagesProcessor.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.push_messages_handler.PlainMessagesProcessor;
import com.garnovan.taxi.android.customer.ux1.utils.PushMessagesUtils;

public class TaxiCustomerGcmIntentService00 extends IntentService
{
   public TaxiCustomerGcmIntentService00()
   {
      // The string is the IntentService worker thread name.
      super("TaxiCustomerGcmIntentService");
      
      L.warn("[ygcm][TaxiCustomerGcmIntentService] new");
   }
   
   private PlainMessagesProcessor plainMessagesProcessor;
   
   @Override
   public void onCreate()
   {
      super.onCreate();
      
      L.warn("[ygcm][TaxiCustomerGcmIntentService] onCreate");
      
      // The processor is created once for each service instance and reused for every intent that
      // instance handles.
      plainMessagesProcessor = new PlainMessagesProcessor(this);
   }
   
   @Override
   protected void onHandleIntent(Intent intent)
   {
      try
      {
         onHandleIntentImpl(intent);
      }
      catch (Throwable x)
      {
         L.warn("  x in TaxiCustomerGcmIntentService.onHandleIntent", x);
      }
      
      // Runs after both success and failure, so the wake lock started by the receiver is always
      // released.
      WakefulBroadcastReceiver.completeWakefulIntent(intent);
   }
   
   private void onHandleIntentImpl(Intent intent)
   {
      Bundle extras = intent.getExtras();
      
      // Without extras there is nothing to classify, so the intent is not passed to the processor
      // either.
      if (extras == null)
      {
         L.warn("      (extras == null) in [ygcm][TaxiCustomerGcmIntentService] onHandleIntent - extras: [" + extras + "]");
         
         return;
      }
      
      extras.containsKey("data");
         
      GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
      
      String messageType = gcm.getMessageType(intent);
      
      L.warn("[ygcm][TaxiCustomerGcmIntentService] onHandleIntent - messageType: [" + messageType + "] extras: [" + extras + "]");
      
      String versionCode = DevConstants.env_app_version_code;
      
      //----------------------------
      
      if ((messageType == null) && extras.containsKey("android.support.content.wakelockid"))
      {
         if (extras.containsKey("error") && "SERVICE_NOT_AVAILABLE".equals(extras.get("error")))
         {
            L.warn("[ygcm][TaxiCustomerGcmIntentService]  ** expected SERVICE_NOT_AVAILABLE: " + extras);
            
            return;
         }
         
         if (extras.containsKey("error") && "PHONE_REGISTRATION_ERROR".equals(extras.get("error")))
         {
            L.warn("[ygcm][TaxiCustomerGcmIntentService]  ** expected PHONE_REGISTRATION_ERROR: " + extras);
            
            return;
         }
         
         if (extras.containsKey("error") && "AUTHENTICATION_FAILED".equals(extras.get("error")))
         {
            L.warn("  ** [ygcm][TaxiCustomerGcmIntentService]  ** strange but expected AUTHENTICATION_FAILED: " + extras);
            
            L.warn("[ygcm][TaxiCustomerGcmIntentService]  ** strange but expected AUTHENTICATION_FAILED: " + extras);
            
            return;
         }
         
         if (extras.containsKey("error") && "InternalServerError".equals(extras.get("error")))
         {
            L.warn("[ygcm][TaxiCustomerGcmIntentService]  ** expected InternalServerError: " + extras);
            
            return;
         }
         
         // The id is compared with the stored one. If it is the same, nothing happens; if none is
         // stored, it is saved with the current version code; otherwise the method only logs and
         // returns.
         if (extras.containsKey("registration_id"))
         {
            String gcmRegistrationId = extras.get("registration_id").toString().trim();
            
            String oldGCMRegistrationId = PushMessagesUtils.getGCMRegistrationId();
            
            if (gcmRegistrationId.equals(oldGCMRegistrationId))
            {
               L.warn("[ygcm][TaxiCustomerGcmIntentService]  ** expected known registration_id: " + extras);
               return;
            }
            
            if (oldGCMRegistrationId.length() == 0)
            {
               L.warn("[ygcm][TaxiCustomerGcmIntentService]  ** install new registration_id: " + extras);
               
               PushMessagesUtils.saveGcmRegistrationId(versionCode, gcmRegistrationId);
               
               L.warn("[ygcm][gcmRegistrationId] new2 ]]" + gcmRegistrationId + "[[");
               
               return;
            }
            
            L.warn("[ygcm][TaxiCustomerGcmIntentService]  ** replace existing registration_id: " + extras);
            
            L.warn("[ygcm][gcmRegistrationId] new xxxx ]]" + gcmRegistrationId + "[[");
            
            return;
         }
         
      }
      else if ("gcm".equals(messageType) && extras.containsKey("android.support.content.wakelockid") && extras.containsKey("CMD")
               && extras.containsKey("from"))
      {
         String cmd = extras.get("CMD").toString().trim();
         String from = extras.get("from").toString().trim();
         
         // A full reset from google.com/iid stores an empty registration id, and an empty stored
         // id lets the next registration reply be saved as new.
         if ("RST_FULL".equals(cmd) && "google.com/iid".equals(from))
         {
            L.warn("   ** [TaxiCustomerGcmIntentService]  ** got token reset (after backup / restore): " + extras);
            
            PushMessagesUtils.saveGcmRegistrationId(versionCode, "");
            
            return;
         }
         
      }
      
      //------------------------------
      
      boolean wasRecognized = plainMessagesProcessor.process(extras);
      
      if (!wasRecognized)
         L.warn("   ** [TaxiCustomerGcmIntentService] unexpected push: " + extras);
    }
}
