/*
 * Listener for an S2DM connection. It receives text lines tagged with a process name, connection
 * status changes and a physical disconnect notice.
 */
package com.garnovan.core.lib.api.s2dm;

public interface IS2DMMessageHandler {
	
	public static String INTERNAL_MESSAGE_RECONNECT = "INTERNAL_MESSAGE_RECONNECT";
	
	/**
	 * Interface fields are implicitly static and final, so these are constants numbered 1 to 6 for
	 * the connection states.
	 */
	public int S2DM_CONN_STATUS_DISCONNECTED = 1;
	public int S2DM_CONN_STATUS_CONNECTING = 2;
	public int S2DM_CONN_STATUS_SENDING_LOGIN = 3;
	public int S2DM_CONN_STATUS_LOGON_ERROR = 4;
	public int S2DM_CONN_STATUS_LOGON_OK = 5;
	public int S2DM_CONN_STATUS_DISCONNECTING = 6;

	void onLineRecieved(String messageForProcessName, String line);
	void onS2DMConnectionStatusChange(int status, String statusMessage, int statusExtra);
	void hack_on_physical_disconnect();	

}
