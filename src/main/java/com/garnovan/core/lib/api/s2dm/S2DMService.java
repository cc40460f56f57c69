/*
 * Client for the S2DM channel. It is set up with an untyped context, a listener and an
 * IConfigProvider for host and port, then connects with credentials, sends text and disconnects.
 */
package com.garnovan.core.lib.api.s2dm;

import com.garnovan.core.lib.api.IConfigProvider;

public interface S2DMService {
	
	public void init( Object ctx );
	
	public void setListener(IS2DMMessageHandler s2dmMessageHandler);
	
	public void setEndPointConfig(IConfigProvider configProvider);

	public void s2dm_connect(String customerUsername, String customerPassword);

	public void s2dm_disconnect();

	public void sendMessage(String string);
	

}
