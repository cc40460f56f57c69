package com.garnovan.taxi.android.customer.ux1.api;

/**
 * The older two-method task callback; called on the UI thread with either the result or the error.
 */
public interface IFinishTaskCallback<CompleteType>
{
    public void onComplete(Object taskId, CompleteType value);

    public void onError(Object taskId, Throwable x);
}
