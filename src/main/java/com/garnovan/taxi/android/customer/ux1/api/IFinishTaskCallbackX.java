package com.garnovan.taxi.android.customer.ux1.api;

/**
 * Receives the result of a background task on the UI thread: either an error (isError true,
 * exception set, result null) or the task's result.
 */
public interface IFinishTaskCallbackX<CompleteType>
{
    public void onTaskComplete(Object taskId, boolean isError, Throwable exception, CompleteType result);
}
