/*
 * Turns the single onTaskComplete callback into two hooks a subclass can override. A failure goes
 * to onError, which by default shows the shared dialog manager's standard error dialog for the
 * exception. A success goes to onComplete, which does nothing by default.
 */
package com.garnovan.taxi.android.customer.ux1.api;

import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;

public class DefaultFinishTaskCallbackX<CompleteType> implements IFinishTaskCallbackX<CompleteType>
{
    private SingletonsHolder singletonsHolder;

    public DefaultFinishTaskCallbackX(SingletonsHolder singletonsHolder)
    {
        this.singletonsHolder = singletonsHolder;
    }

    @Override
    public void onTaskComplete(Object taskId, boolean isError, Throwable exception, CompleteType result)
    {
        // Only isError picks the branch, so result is dropped on error and exception is dropped on
        // success.
        if(isError) {
            onError(taskId, exception);
        } else {
            onComplete(taskId, result);
        }
    }

    protected void onComplete(Object taskId, CompleteType result)
    {
    }

    protected void onError(Object taskId, Throwable exception)
    {
        singletonsHolder.dialogManager.showStandardErrorDialog(exception);
    }
}
