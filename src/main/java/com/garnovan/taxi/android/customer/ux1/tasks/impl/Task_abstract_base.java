/*
 * Base for background tasks. A subclass implements runTask, and the caller invokes execute, which
 * can show a progress dialog and hands the task to TaskExecutor. run then calls runTask and passes
 * the result to onComplete, or any Throwable to onError. Both methods post to the UI thread, hide
 * the dialog and notify callbackx in preference to callback. The constructor copies the shared
 * services from SingletonsHolder.
 */
package com.garnovan.taxi.android.customer.ux1.tasks.impl;

import android.app.Application;
import android.os.SystemClock;

import com.garnovan.core.lib.api.IPreferences;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.utils.ErrorChannels;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallback;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.service_proxy.ServiceProxy;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.tasks.TaskExecutor;

abstract class Task_abstract_base<CompleteType> implements Runnable {

	abstract protected CompleteType runTask() throws Exception;
	
	protected IFinishTaskCallback<CompleteType> callback;
	protected IFinishTaskCallbackX<CompleteType> callbackx;

	protected IPreferences preferences;
	protected IDialogManager dialogManager;
	protected Application application;
	protected ServiceProxy proxy;
	protected Model model;
	protected ICommunicator communicator;

	/**
	 * Passed to ErrorChannels on completion and on error. The base class never assigns it, so it
	 * stays null unless a subclass sets it.
	 */
	protected String errorChannel;

	/**
	 * Returned unchanged to the callbacks; subclasses assign it.
	 */
	protected Object taskId;
	/**
	 * Zero means no progress dialog is shown or hidden.
	 */
	protected int progressMessageId;
	protected int progresszOrderOffset;
	protected SingletonsHolder singletonsHolder;
	
	/**
	 * Taken at construction so run can detect a task that starts late on the executor.
	 */
	private final long createTime;

	public Task_abstract_base(SingletonsHolder singletonsHolder, int progressMessageId) {
		this(singletonsHolder, progressMessageId, null, null);
	}

	public Task_abstract_base(SingletonsHolder singletonsHolder, int progressMessageId, IFinishTaskCallback<CompleteType> callback) {
		this(singletonsHolder, progressMessageId, callback, null);
	}

	public Task_abstract_base(SingletonsHolder singletonsHolder, int progressMessageId, IFinishTaskCallbackX<CompleteType> callbackx) {
		this(singletonsHolder, progressMessageId, null, callbackx);
	}

	public Task_abstract_base(SingletonsHolder singletonsHolder, int progressMessageId, IFinishTaskCallback<CompleteType> callback, IFinishTaskCallbackX<CompleteType> callbackx) {
		this.singletonsHolder = singletonsHolder;
		this.progressMessageId = progressMessageId;
		this.callback = callback;
		this.callbackx = callbackx;
		
		this.application = singletonsHolder.application;
		this.proxy = singletonsHolder.proxy;
		this.model = singletonsHolder.model;
		this.preferences = singletonsHolder.preferences;
		this.dialogManager = singletonsHolder.dialogManager;
		this.communicator = singletonsHolder.communicator;
		
		createTime = SystemClock.elapsedRealtime();
	}

	protected void execute() {
		if ( progressMessageId != 0 ) {
			dialogManager.showProgressDialog(progresszOrderOffset, progressMessageId);
		}
		TaskExecutor.execute(this);
	}

	@Override
	public void run() {
		try {
			long curTime = SystemClock.elapsedRealtime();
			long timeDiff = curTime - createTime;
			// For example, creation at 10000 ms and start at 11500 ms gives 1500, which triggers
			// the warning; the task still runs.
			if ( timeDiff > 1000L ) {
				L.warn ( "    ** ["+U.classNameOnly(this)+"] delayed task start - time: "+timeDiff+" millis" );
			}
			CompleteType result = runTask();
			onComplete(result);
		} catch (Throwable x) {
			onError(x);
		}
	}

	/**
	 * A non-null suffix from ErrorChannels is logged as restored. Dialog and callback work is
	 * posted because run executes on the executor, not the UI thread.
	 */
	public void onComplete(final CompleteType value) {
		String errorSuffix = ErrorChannels.onOperationDoneForChannel(errorChannel);
		if ( errorSuffix != null ) {
			L.warn ( "["+U.classNameOnly(this)+"] "+errorSuffix+" restored");
		}
		U.postToUIThread(new Runnable() {
			@Override
			public void run() {
				if (progressMessageId != 0) {
					dialogManager.hideProgressDialog(progresszOrderOffset);
				}
				if (callback != null || callbackx != null) {
					// When both callbacks are set, only callbackx is called, with error=false and
					// a null throwable.
					if ( callbackx != null ) {
						callbackx.onTaskComplete(taskId, false, null, value);
					} else {
						callback.onComplete(taskId, value);
					}
				}
			}
		});
	}

	public void onError(final Throwable x) {
		String errorSuffix = ErrorChannels.onOperationErrorForChannel(errorChannel, "");
		if ( errorSuffix != null ) {
			L.warn ( "["+U.classNameOnly(this)+"] "+errorSuffix+" onError", x);
		}
		U.postToUIThread(new Runnable() {
			@Override
			public void run() {
				if (progressMessageId != 0) {
					dialogManager.hideProgressDialog(progresszOrderOffset);
				}
				if (callback != null || callbackx != null) {
					if ( callbackx != null ) {
						// Errors reach callbackx with error=true, the throwable and a null value.
						callbackx.onTaskComplete(taskId, true, x, null);
					} else {
						callback.onError(taskId, x);
					}
				}
			}
		});
	}

}
