/*
 * Wraps an unexpected failure. The message is the unknown_exception key, an underscore and the
 * cause's text, and the cause is kept.
 */
package com.garnovan.core.lib.api.exceptions;

public class AppUnknownException extends AppRuntimeException {
	
	private static final long serialVersionUID = 1L;
	private Throwable internalReason;

	public AppUnknownException(Throwable internalReason) {
		super(ExceptionsLocalization.UNKNOWN + "_" + internalReason);
		this.internalReason = internalReason;
	}

	public Throwable getInternalReason() {
		return internalReason;
	}
}
