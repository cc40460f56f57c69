/*
 * A wakeful broadcast receiver for push messages: it sends each intent it receives to the
 * configured GCM intent service while holding a wake lock.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.garnovan.core.lib.utils.L;

public class TaxiCustomerGcmBroadcastReceiver00 extends WakefulBroadcastReceiver
{
   public TaxiCustomerGcmBroadcastReceiver00()
   {
      L.warn("[ygcm][TaxiCustomerGcmBroadcastReceiver] new");
   }
   
   @Override
   public void onReceive(Context context, Intent intent)
   {
      L.warn("[ygcm][TaxiCustomerGcmBroadcastReceiver] onReceive");
      
      // The target service class comes from UIConfigData, so the intent is sent to whichever class
      // that field names.
      ComponentName comp = new ComponentName(context.getPackageName(), UIConfigData.uxconfig_class_TaxiCustomerGcmIntentService.getName());
      
      // The wake lock taken here is released when the service calls completeWakefulIntent.
      startWakefulService(context, (intent.setComponent(comp)));
      
      setResultCode(Activity.RESULT_OK);
    }
}
