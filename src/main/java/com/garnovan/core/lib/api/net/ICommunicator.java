/*
 * Runs the request described by a CommonRequestPack. The call returns nothing, so results travel
 * back through the pack. The same object also holds credentials and reports whether it has a
 * session cookie.
 */
package com.garnovan.core.lib.api.net;

public interface ICommunicator {
	
	void doProcessRequest(CommonRequestPack pack) ;
	
	boolean hasSessionCookie();

	void dumpCommunicatonStats(String string);

	void setCredentials(String customerUsername_, String customerPassword_, String customerLoginType_);
}
