/*
 * Holds the shared Android objects an order lifecycle controller needs. init copies them from a
 * SingletonsHolder, and init_s2dm injects the S2DM service separately.
 */
package com.garnovan.taxi.android.customer.ux1.x_in_order.controller;

import android.content.Context;

import com.garnovan.core.lib.api.IConfigProvider;
import com.garnovan.core.lib.api.IPreferences;
import com.garnovan.core.lib.api.s2dm.S2DMService;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.service_proxy.ServiceProxy;

public class AndroidOrderLifecycleControllerBase {

	// set from the SingletonsHolder in init()
	protected Context context;
	protected Model model;
	protected IConfigProvider configProvider;
	protected IDialogManager dialogManager;
	protected ServiceProxy proxy;
	protected IPreferences preferences;
	protected ITasksHelper tasksHelper;

	// preinited by OrderSingletonsHolder
	protected S2DMService s2dm;

	/**
	 * Takes an Object but casts it to SingletonsHolder, so any other type throws
	 * ClassCastException. All fields stay null until this method runs.
	 */
	public void init(Object theSingletonsHolder) {
		SingletonsHolder singletonsHolder = (SingletonsHolder) theSingletonsHolder;

		context = singletonsHolder.application;
		model = singletonsHolder.model;
		configProvider = singletonsHolder.configProvider;
		proxy = singletonsHolder.proxy;
		dialogManager = singletonsHolder.dialogManager;
		preferences = singletonsHolder.preferences;
		tasksHelper = singletonsHolder.tasksHelper;
	}

	public void init_s2dm(S2DMService as2dm) {
		s2dm = as2dm;
	}
}
