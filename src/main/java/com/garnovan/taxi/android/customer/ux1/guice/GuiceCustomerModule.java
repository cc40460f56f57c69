/*
 * Guice bindings for customer-side app services, each held as one instance per injector. configure
 * binds ShowToast as a singleton, and the provider methods build the preferences object, task
 * helper, common helper and dialog manager. The preferences provider needs a Context binding from
 * elsewhere in the same injector.
 */
package com.garnovan.taxi.android.customer.ux1.guice;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.garnovan.core.lib.api.IPreferences;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.dialogs.impl.DialogManager;
import com.garnovan.taxi.android.customer.ux1.preferences.CustomerUXPreferences;
import com.garnovan.taxi.android.customer.ux1.tasks.impl.TasksHelperImpl;
import com.garnovan.taxi.android.customer.ux1.utils.AndroidCoreHelper;
import com.garnovan.taxi.android.customer.ux1.utils.ShowToast;
import com.garnovan.taxi.customer.lib.ICommonHelper;

public class GuiceCustomerModule extends AbstractModule {


	@Override
	protected void configure() {
		
		bind(ShowToast.class).in(Scopes.SINGLETON);
	}
	
	@Provides @Singleton
	public CustomerUXPreferences getPreferences(Context ctx) {
		CustomerUXPreferences p = new CustomerUXPreferences(ctx);
		return p;
	}
	
	@Provides @Singleton
	public IPreferences getPref(CustomerUXPreferences pref) {
		// Returns the CustomerUXPreferences singleton itself, so requests for IPreferences and for
		// CustomerUXPreferences share one object.
		return pref;
	}
	
	@Provides @Singleton
	public ITasksHelper getITasksHelper() {
		ITasksHelper res = new TasksHelperImpl();
		return res;
	}
	
	@Provides @Singleton
	public ICommonHelper getCommonHelper() {
		ICommonHelper res = new AndroidCoreHelper();
		return res;
	}
	
	@Provides @Singleton
	public IDialogManager getDialogManager() {
		IDialogManager dialogManager = new DialogManager();
		return dialogManager;
	}
	
}
