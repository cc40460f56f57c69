/*
 * Changes the customer password on the server while the default progress dialog is shown, then
 * stores the password and refreshes the proxy credentials. The extended callback receives the
 * result.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;

class Task_change_password extends Task_abstract_base<Object> {

	private String password;

	public Task_change_password(SingletonsHolder singletonsHolder, String password, IFinishTaskCallbackX<Object> finishCallbackx) {
		super(singletonsHolder, R.string.progress_dialog_default_message,  finishCallbackx);
		this.password = password;
	}

	@Override
	protected Object runTask() throws Exception {
		proxy.proxiChangePassword(password);
		// Runs only after the server call returns, so if it throws, the stored password and proxy
		// credentials stay unchanged.
		preferences.setCustomerPassword(password);
		proxy.setCredentials(preferences.getCustomerLoginType(), preferences.getCustomerUsername(), preferences.getCustomerPassword());
		return null;
	}

}
