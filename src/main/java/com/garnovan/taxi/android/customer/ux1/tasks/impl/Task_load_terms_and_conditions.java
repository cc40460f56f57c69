/*
 * Task that fetches the terms-and-conditions text as a styled Spanned string from the string
 * provider and returns it as the task result. No proxy call is made; only a loading label is shown
 * meanwhile.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import android.text.Spanned;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;

class Task_load_terms_and_conditions extends Task_abstract_base<Object> {
    public Task_load_terms_and_conditions(SingletonsHolder singletonsHolder, IFinishTaskCallbackX<Object> finishCallback) {
    	super(singletonsHolder, R.string.progress_dialog_loading__loading_label, finishCallback);
    }

    @Override
    protected Object runTask() throws Exception {
    	final Spanned data = singletonsHolder.getString.getStringByID( R.string.terms_and_conditions_text);
    	return data;
    }
}
