/*
 * A bound service that returns a local Binder, so clients in the same process can get this service
 * instance directly.
 */
package com.garnovan.taxi.android.customer.ux1;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.garnovan.core.lib.utils.L;

public class TaxiCustomerService00 extends Service
{
	public TaxiCustomerService00()
	{
		L.warn("[TaxiCustomerService00] new");
	}
	
	/**
	 * One binder instance is created per service instance and returned to every client that binds.
	 */
	private final IBinder mBinder = new LocalTaxiDriverServiceBinder();
	
	public class LocalTaxiDriverServiceBinder extends Binder
	{
		public Service getService()
		{
			// Returns the enclosing service instance itself, so a client can call its methods
			// directly.
			return TaxiCustomerService00.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}
	
	@Override
	public void onCreate()
	{
		A.reportCommonEvent("service.onCreate");
		
		L.warn("[TaxiCustomerService00] onCreate");
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy()
	{
		A.reportCommonEvent("service.onDestroy");
		
		L.warn("[TaxiCustomerService00] onDestroy");
		
		super.onDestroy();
		
		// Called after super.onDestroy, and true also removes any foreground notification.
		stopForeground(true);
	}
}
