/*
 * Holds at most one IS2DMNetworkLayer at a time, created on connect from the config's host and
 * port plus the login type, listener and credentials, and dropped on disconnect or when found with
 * status 1. Login type, config and listener must be set before s2dm_connect, because the layer
 * gets them when it is built; setting a new listener afterwards does not reach an existing layer.
 * The connection methods are synchronized on this instance, so connect, disconnect, send and
 * status queries run one at a time.
 */
package com.garnovan.taxi.android.lib.s2dm_v2;

import com.garnovan.core.lib.api.IConfigProvider;
import com.garnovan.core.lib.api.exceptions.AppRuntimeException;
import com.garnovan.core.lib.api.s2dm.IS2DMMessageHandler;
import com.garnovan.core.lib.api.s2dm.S2DMLoginType;
import com.garnovan.core.lib.api.s2dm.S2DMService;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;

public class S2DMServiceImpl implements S2DMService {

    private IS2DMMessageHandler listener;
    private IS2DMNetworkLayer s2dmNetworkLayer;
    private IConfigProvider configProvider;
    private S2DMLoginType loginType;

    public void setLoginType(S2DMLoginType loginType) {
        this.loginType = loginType;
    }

    @Override
    public void setEndPointConfig(IConfigProvider config) {
        this.configProvider = config;
    }


    @Override
    public void init(Object theSingletonsHolder) {
    }

    @Override
    public void setListener(IS2DMMessageHandler alistener) {
        this.listener = alistener;
    }


    @Override
    synchronized public void sendMessage(String mes) {
        if (DevConstants.dumpS2DMTraffic)
            L.log("[service] sendMessage [" + mes + "]");
        // With no layer, a message is dropped without any error.
        if (s2dmNetworkLayer != null)
            s2dmNetworkLayer.sendMessage(mes);
    }


    @Override
    synchronized public void s2dm_connect(String userName, String password) {
        try {
            if (DevConstants.dumpS2DMTraffic)
                L.log("[service] connect - enter [" + userName + " / ***]");

            // Status 1 is also what getConnStatus reports with no layer. Clearing the dead layer
            // sends the code into the else branch and builds a fresh one; keeping it would make
            // this call ignored as already connected.
            if ((s2dmNetworkLayer != null) && (s2dmNetworkLayer.getConnStatus() == 1)) {
                // dead network layer
                s2dmNetworkLayer = null;
            }

            if (s2dmNetworkLayer != null) {
                // already connected
                if (DevConstants.dumpS2DMTraffic)
                    L.log("[service] already connected - ignore");
            } else {
                // A missing config provider throws here and ends up logged by the Throwable catch
                // below, leaving no layer.
                String host = configProvider.getS2DMServiceHost();
                int port = configProvider.getS2DMServicePort();
                s2dmNetworkLayer = new S2DMNetworkLayerImpl(loginType, this.listener, host, port, userName, password);

                s2dmNetworkLayer.s2dm_network_connect();
            }
        } catch(AppRuntimeException x){
            // AppRuntimeException reaches the caller; any other failure is only logged.
            throw x;
        } catch (Throwable x) {
            L.warn("x in S2DMServiceImpl.connect", x);
        }
    }


    @Override
    synchronized public void s2dm_disconnect() {
        try {
            if (s2dmNetworkLayer == null) {
                if (DevConstants.dumpS2DMTraffic)
                    L.log("[service] already disconnected - ignore");
            } else {
                if (DevConstants.dumpS2DMTraffic)
                    L.log("[service] disconnect - enter");

                s2dmNetworkLayer.s2dm_network_disconnect();
                // Cleared only after the layer's disconnect returns, so the next connect builds a
                // new layer.
                s2dmNetworkLayer = null;

                if (DevConstants.dumpS2DMTraffic)
                    L.log("[service] disconnect - done");
            }
        } catch (Throwable x) {
            L.warn("x in S2DMServiceImpl.disconnect", x);
        }
    }


    /**
     * 1 means no layer, the same value connect treats as dead.
     */
    public synchronized int getConnStatus() {
        if (s2dmNetworkLayer == null)
            return 1;
        else
            return s2dmNetworkLayer.getConnStatus();
    }


    public synchronized String getConnDebugInfo() {
        // Empty string when there is no layer.
        return (s2dmNetworkLayer == null) ? "" : s2dmNetworkLayer.getConnDebugInfo();
    }
}
