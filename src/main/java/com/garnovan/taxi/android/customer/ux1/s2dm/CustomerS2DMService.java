/*
 * Extends the S2DM service so that, while connected, the app's Android service runs in the
 * foreground with an ongoing notification. init must run first, because it supplies the context
 * and string lookup used later. The first connect binds to the customer service, and the binding
 * callback stores the service and promotes it; later connects promote it directly. Disconnecting
 * takes the service out of the foreground and removes its notification.
 */
package com.garnovan.taxi.android.customer.ux1.s2dm;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.garnovan.core.lib.api.exceptions.AppRuntimeException;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.A;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerService00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;
import com.garnovan.taxi.android.lib.s2dm_v2.S2DMServiceImpl;

public class CustomerS2DMService extends S2DMServiceImpl {
	private SingletonsHolder singletonsHolder;
	private Context ctx;
	/**
	 * Set by the binding callback and cleared when the service disconnects; null until the first
	 * bind completes.
	 */
	private Service androidService;
	private GetString getString;
	
	public CustomerS2DMService() {
		super();
	}
	
	public void init(final Object theSingletonsHolder) {
		super.init(theSingletonsHolder);
		singletonsHolder = (SingletonsHolder) theSingletonsHolder;
		ctx = singletonsHolder.application;
		getString = singletonsHolder.getString;
	}
	
	public void s2dm_connect(String userName, String password) {
		try {
			A.reportCommonEvent("customer_s2dm_service.s2dm_connect");
			super.s2dm_connect(userName, password);
			// Binding is asynchronous, so foreground promotion waits for onServiceConnected when
			// no service is held yet.
			if (androidService == null) {
				Intent serviceIntent = new Intent();
				serviceIntent.setClass(ctx, UIConfigData.uxconfig_class_TaxiCustomerService);
				boolean res = ctx.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
				if (!res) {
					throw new RuntimeException("ctx.bindService returns false");
				}
			} else {
				startForeground();
			}
		} catch (AppRuntimeException x) {
			// App exceptions are rethrown unchanged; any other failure is logged and replaced by a
			// RuntimeException that carries no cause.
			L.warn("[service] connect - xx", x);
			throw x;
		} catch (Throwable x) {
			L.warn("x in CustomerS2DMService.connect", x);
			throw new RuntimeException("x in CustomerS2DMService.connect");
		}
	}
	
	public void s2dm_disconnect() {
		try {
			A.reportCommonEvent("customer_s2dm_service.s2dm_disconnect");
			super.s2dm_disconnect();
			if (androidService != null) {
				// true also removes the foreground notification.
				androidService.stopForeground(true);
			}
		} catch (Throwable x) {
			L.warn("x in CustomerS2DMService.disconnect", x);
			throw new RuntimeException("x in CustomerS2DMService.disconnect");
		}
	}
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			androidService = null;
		}
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Casting to the local binder gives direct access to the service object within the
			// same process.
			androidService = ((TaxiCustomerService00.LocalTaxiDriverServiceBinder) service).getService();
			startForeground();
		}
	};
	private void startForeground() {
		try {
			if (androidService != null) {
				Intent intent = new Intent(ctx, UIConfigData.uxconfig_class_TaxiCustomerActivityMain);
				// CLEAR_TOP with SINGLE_TOP brings an existing main activity forward instead of
				// stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
						Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, 0);
				Notification.Builder builder = new Notification.Builder(ctx)
					.setContentTitle(getString.getStringByID(R.string.app_name))
					.setContentText(getString.getStringByID(R.string.notification_service_foreground_message))
					.setTicker(getString.getStringByID(R.string.app_name))
					.setSmallIcon(R.drawable.app_notification_icon_small)
					.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.app_notification_icon_large))
	                .setContentIntent(pi);
				Notification note = deprecated_getNotification(builder);
				// FLAG_NO_CLEAR keeps the notification from being removed when the user clears all
				// notifications.
				note.flags |= Notification.FLAG_NO_CLEAR;
				androidService.startForeground(1010, note);
			}
		} catch (Throwable x) {
			// Failures are only logged, so neither connect nor the binding callback is interrupted
			// by them.
			L.warn("x in CustomerS2DMService.startForeground", x);
		}
	}
	
	@SuppressWarnings("deprecation")
	public static Notification deprecated_getNotification(Notification.Builder b) {
		return b.getNotification();
	}
}
