/*
 * Network transport contract: connect, disconnect, send messages, and report connection status.
 */
package com.garnovan.taxi.android.lib.s2dm_v2;

public interface IS2DMNetworkLayer
{
    // connection state
    void s2dm_network_connect()    ;
    void s2dm_network_disconnect() ;

    void   sendMessage( String message );

    int    getConnStatus()   ;
    String getConnDebugInfo();
}
