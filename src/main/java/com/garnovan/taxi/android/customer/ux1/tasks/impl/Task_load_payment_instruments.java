/*
 * Background task that can apply one change to the user's payment instruments, either selecting a
 * default or removing one, and then reloads and returns the instrument summary. After the reload
 * it updates the shared model on the UI thread. The model records whether a registered card
 * exists, and when one does, electronic payment is switched on for the order request.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.core.lib.utils.RunnableX;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsOperation;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsSummary;

class Task_load_payment_instruments extends Task_abstract_base<LocalPaymentInstrumentsSummary> {
	
	private final LocalPaymentInstrumentsOperation request;
	
    public Task_load_payment_instruments(SingletonsHolder singletonsHolder, LocalPaymentInstrumentsOperation request, IFinishTaskCallbackX<LocalPaymentInstrumentsSummary> finishCallback) {
    	super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
    	
        // A null request is replaced by a default-constructed operation, so runTask can read its
        // fields without a null check.
        this.request = request != null ? request : new LocalPaymentInstrumentsOperation();
    }

	@Override
	protected LocalPaymentInstrumentsSummary runTask() throws Exception {
		
		// 1036: select default instrument, 1037: remove instrument
		if (request.type==LocalPaymentInstrumentsOperation.TYPE_SELECT_DEFAULT) {
			proxy.selectDefaultPaymentInstrument(request.instrumentId);
		} else if (request.type==LocalPaymentInstrumentsOperation.TYPE_REMOVE) {
			proxy.removePaymentInstrument(request.instrumentId);
		}
		
		// The summary is read after the change, so it reflects the selection or removal just made.
		final LocalPaymentInstrumentsSummary data = proxy.getPaymentInstrumentsSummary();
		final boolean hasRegisteredCard = data.hasRegisteredPaymentInstrument();

        // The model is changed on the UI thread, and this call waits for that change, so the model
        // is up to date before the summary is returned.
        U.postToUIThreadAndWait(new RunnableX() {
			@Override
			public void runx() {

                model.getLoggedUserInfo().setHasRegisteredCard(hasRegisteredCard);
                if (hasRegisteredCard) {
                    // The preference is only switched on here; it is never cleared when no card
                    // remains.
                    model.getLocalOrderRequestInfo().set_pref_epayment(true);
                }
            }
		});

		return data;
	}
}
