package com.garnovan.taxi.android.lib.resolver_v2;

import com.garnovan.core.lib.IExModule;
import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.ResolveLocAddressRequest;

/**
 * Extension module that resolves requests on a background thread and reports each one through its
 * listener.
 */
public interface IAddressLocResolveProvider extends IExModule {
    void flushStats();
    // this is async method - returns immeditely and uses listener.onResolveDone to notify
    //   the resolved results.
    // The logic of the function:
    //   - enquire the object and set the lar params
    public LocAddressBean asyncResolve(ResolveLocAddressRequest lar, IAddressLocResolveListener listener);
}
