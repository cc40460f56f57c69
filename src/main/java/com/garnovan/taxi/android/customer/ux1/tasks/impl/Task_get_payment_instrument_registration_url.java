/*
 * Asks the server for a payment instrument registration URL. The constructor keeps the request
 * parameters, and runTask passes them to the inherited proxy's getPaymentInstrumentRegisterUrl and
 * returns the reply as a LocalPaymentInstrumentRegistrationInfo. The default progress-dialog
 * message resource goes to the base task, and any exception from the proxy call propagates out of
 * runTask.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentRegistrationInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentRegistrationRequestParams;

class Task_get_payment_instrument_registration_url extends Task_abstract_base<LocalPaymentInstrumentRegistrationInfo> {

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    private LocalPaymentInstrumentRegistrationRequestParams params;

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    public Task_get_payment_instrument_registration_url(
            SingletonsHolder singletonsHolder,
            LocalPaymentInstrumentRegistrationRequestParams params,
            IFinishTaskCallbackX<LocalPaymentInstrumentRegistrationInfo> finishCallback
    ) {
        // Passes the progress message resource along with the callback, the same base setup that
        // the history tasks use.
        super(singletonsHolder, R.string.progress_dialog_default_message, finishCallback);
        // Stored as given with no check here, so a null value reaches the proxy call.
        this.params = params;
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
    @Override
    protected LocalPaymentInstrumentRegistrationInfo runTask() throws Exception {
        // The proxy's reply is returned without checking, so a null reply becomes a null result.
        LocalPaymentInstrumentRegistrationInfo data = proxy.getPaymentInstrumentRegisterUrl(params);
        return data;
    }

//-----------------------------------------------------------------------------------------------------------
//-----------------------------------------------------------------------------------------------------------
}
