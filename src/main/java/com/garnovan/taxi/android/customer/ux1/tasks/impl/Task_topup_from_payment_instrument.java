/*
 * Task that tops up the balance from a payment instrument and records how the balance moved.
 * runTask reads the balance first and then performs the top-up. A finally block reads the balance
 * again, logs the difference alongside the requested amount, and passes it with an error code to a
 * shared balance-change logger. If the top-up throws, its exception still propagates after this
 * logging.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.utils.BalanceMonitorHelper;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentTopupParams;

class Task_topup_from_payment_instrument extends Task_abstract_base<Object> {
	
	private LocalPaymentInstrumentTopupParams params;
	
	public Task_topup_from_payment_instrument(SingletonsHolder singletonsHolder, LocalPaymentInstrumentTopupParams params, IFinishTaskCallbackX<Object> finishCallback) {
    	super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
        this.params = params;
    }

	@Override
	protected Object runTask() throws Exception {

		// If the top-up throws, this stays false and errCode keeps "error_x", so the finally block
		// logs the attempt as failed.
		boolean isSuccessfullRegistration = false;
		String errCode = "error_x";

		final String topupRequestAmount = ""+params.amount;
		final BalanceMonitorHelper helper = new BalanceMonitorHelper(proxy);
		
		try {
			helper.loadBalanceBefore();
			proxy.doTopupFromPaymentInstrument(params);
			isSuccessfullRegistration = true;
			errCode = null;
            return null;

		} finally {
            helper.loadBalanceAfter(!isSuccessfullRegistration);
            L.warn("[topup_from_payment_instrument] " + helper.getBalanceDiff() + ", req_amount: [" + topupRequestAmount + "]");

            final String comment = "[topup: " + topupRequestAmount + "]";
            CommonTaskUtils.logBalanceChange(helper, errCode, comment);
		}
	}
}
