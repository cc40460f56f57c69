package com.garnovan.taxi.android.customer.ux1.utils;

/**
 * Hands one value between threads, typically set inside U.postToUIThreadAndWait on the UI thread
 * and read afterwards by the worker thread.
 */
public class SyncedObjectHolder<T> {

	private T value;

	public SyncedObjectHolder() {
	}

	public synchronized void set(T value) {
		this.value = value;
	}

	public synchronized T get() {
		return value;
	}
}
