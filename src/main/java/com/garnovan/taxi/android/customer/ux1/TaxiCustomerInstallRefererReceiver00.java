/*
 * Handles the install referrer broadcast: it parses the referrer string into pairs, takes a
 * tracking code and a sender referral code, and stores both. onReceive catches every failure from
 * onReceiveImpl, so a bad intent cannot end the receiver with an exception.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.utils.U;

import java.util.Map;

public class TaxiCustomerInstallRefererReceiver00 extends BroadcastReceiver
{
	
	/**
	 * Receives com.android.vending.INSTALL_REFERRER and stores the install tracking code
	 * and the sender referral code taken from the referrer string.
	 */

	public TaxiCustomerInstallRefererReceiver00()
	{
		L.warn("[RefererReceiver] new");  
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			onReceiveImpl(context, intent);
		}
		catch (Throwable x)
		{
			L.warn("   x in RefererReceiver.onReceiveImpl", x); 
		}
	}

	public void onReceiveImpl(Context context, Intent intent) throws Exception
	{
		// Any other action is logged and ignored; a null action throws here, and onReceive catches
		// it.
		if (!intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))
		{
			L.warn("  xx [RefererReceiver.onReceiveImpl] bad intent.getAction ["+intent.getAction()+"]"); 
			return;
		}

		Bundle extras = intent.getExtras();

		if (extras == null)
		{
			L.warn("  xx [RefererReceiver.onReceiveImpl] bad extras ["+extras+"]"); 
			return;
		}

		String referrerString = extras.getString("referrer");
		
		L.warn("[RefererReceiver.onReceiveImpl] referrerString ["+referrerString+"]"); 
		
		// The referrer string is decoded into key and value pairs, and only the two keys read
		// below are used.
		Map<String, String> map = U.decodeUrlPairs(referrerString);

		String tracking_code = map.get("tracking_code");
		
		// A missing key becomes an empty string, so both setters below always receive a non-null
		// value.
		if (tracking_code == null) 
			tracking_code = "";
		
		String sender_referral_code = map.get("sender_referral_code");

		if (sender_referral_code == null) 
			sender_referral_code = "";
		
		if ((tracking_code.length() > 0) || (sender_referral_code.length() > 0))
		L.warn("[RefererReceiver.onReceiveImpl] tracking_code ["+tracking_code+"], sender_referral_code ["+sender_referral_code+"]");
		
		// referral codes are 7 characters long
		if (sender_referral_code.length() > 7)
		{
			L.warn("   ** [RefererReceiver.onReceiveImpl] sender_referral_code too long ["+sender_referral_code.length()+"] ["+sender_referral_code+"]"); 
			
			sender_referral_code = sender_referral_code.substring(0, 7);
		}
		else  if ((sender_referral_code.length() > 0) && (sender_referral_code.length() < 7))
			L.warn("   ** [RefererReceiver.onReceiveImpl] sender_referral_code too short ["+sender_referral_code.length()+"] ["+sender_referral_code+"]");
		
		// Both values are stored even when they are empty, which replaces any codes stored
		// earlier.
		U.setInstallTrackingCode(tracking_code);
		
		U.setInstallSenderReferralCode(sender_referral_code);
	}
}
