package com.garnovan.taxi.android.lib.resolver_v2;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.ResolveLocAddressRequest;

/**
 * Receives the result of IAddressLocResolveProvider.asyncResolve. Called on the resolve thread,
 * also for requests superseded by a newer one (status -101).
 */
public interface IAddressLocResolveListener {

    void onResolveDone(ResolveLocAddressRequest lar, LocAddressBean lab);
}
