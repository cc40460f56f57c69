package com.garnovan.core.lib.utils;

/**
 * A Runnable whose failure is logged instead of thrown, so work posted to the UI thread cannot
 * bring it down. Subclasses put their work in runx().
 */
public abstract class RunnableX implements Runnable {

	public abstract void runx();

	@Override
	public void run() {
		try {
			runx();
		} catch (Throwable x) {
			L.warn("  ** x in RunnableX.run [" + UC.classNameOnly(this) + "]", x);
		}
	}
}
