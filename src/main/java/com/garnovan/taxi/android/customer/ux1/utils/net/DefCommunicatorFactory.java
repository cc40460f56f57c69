/*
 * Supplies a new CombinedURLCommunicator for each createCommunicator call, giving each one mode
 * retries and own-server HTTPS handling.
 */
package com.garnovan.taxi.android.customer.ux1.utils.net;

import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.ICommunicatorFactory;

public class DefCommunicatorFactory implements ICommunicatorFactory {

    @Override
    public ICommunicator createCommunicator() {
       return new CombinedURLCommunicator();
    }
}
