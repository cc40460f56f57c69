package com.garnovan.taxi.android.lib.resolver_v2.impl;

/**
 * One way of resolving a request. The result (status and results) is written into lab.
 */
public interface IResolveHelper {

	void resolveLab(LocAddressBeanImpl lab);
}
