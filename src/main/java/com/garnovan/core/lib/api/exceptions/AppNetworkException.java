/*
 * Wraps a network failure. The message is the network_error key, " / " and the cause's text, and
 * the cause is kept for getInternalReason.
 */
package com.garnovan.core.lib.api.exceptions;

public class AppNetworkException extends AppRuntimeException {
	private static final long serialVersionUID = 1L;
	private Throwable internalReason;

	public AppNetworkException(Throwable reason) {
		super(ExceptionsLocalization.NETWORK_ERROR + " / " + reason);
		this.internalReason = reason;
	}
	
	public Throwable getInternalReason() {
		return internalReason;
	}
}
