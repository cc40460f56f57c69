package com.garnovan.core.lib.api.exceptions;

/**
 * Unchecked base of the app exceptions, so server calls can throw them without a throws clause.
 */
public class AppRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AppRuntimeException(String message) {
		super(message);
	}
}
