/*
 * Signals a rejected login: the message is the not_autorized key followed directly by the given
 * text, with no separator.
 */
package com.garnovan.core.lib.api.exceptions;

public class AppUnautorizedException extends AppRuntimeException {
	private static final long serialVersionUID = 1L;

	public AppUnautorizedException(String xappLoginError) {
		super(ExceptionsLocalization.NOT_AUTORIZED + xappLoginError);
	}
}
