/*
 * Message keys that the exception classes in this package put into their messages.
 */
package com.garnovan.core.lib.api.exceptions;

public interface ExceptionsLocalization {
	
	String NETWORK_ERROR = "network_error";
	String NOT_AUTORIZED = "not_autorized";
	String SERVICE_REQUEST_FAILED = "service_request_failed";
	String UNKNOWN = "unknown_exception";
}
