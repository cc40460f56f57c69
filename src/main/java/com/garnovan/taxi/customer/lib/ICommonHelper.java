/*
 * Adds nothing to ICoreHelper; gives this package its own name for it.
 */
package com.garnovan.taxi.customer.lib;

import com.garnovan.core.lib.api.ICoreHelper;

public interface ICommonHelper extends ICoreHelper {
}
