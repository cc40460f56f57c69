/*
 * Adapts the shared S2DM message dispatcher to Android by wiring in the order controller and S2DM
 * service, and by supplying the platform sound and vibration for an order sent to the market.
 */
package com.garnovan.taxi.android.customer.ux1.s2dm;

import com.garnovan.core.lib.api.s2dm.S2DMService;
import com.garnovan.taxi.android.customer.ux1.utils.PlaySound;
import com.garnovan.taxi.customer.core_impl.S2DMMessageDispatcher;
import com.garnovan.taxi.customer.lib.OrderLifecycleController;

public class AndroidS2DMMessageDispatcher extends S2DMMessageDispatcher {

    public AndroidS2DMMessageDispatcher(OrderLifecycleController orderLifecycleController, S2DMService s2dm) {
        super();
        this.orderLifecycleController = orderLifecycleController;
        this.s2dm = s2dm;
    }

    @Override
    protected void playAudioNotificationForOrderOnMarket() {
        PlaySound.playSoundByKey("TAXI_ORDER_DISPATCHING_MARKET");
        PlaySound.vibrate();
    }

}
