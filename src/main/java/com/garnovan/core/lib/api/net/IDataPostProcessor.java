/*
 * A callback given a whole CommonRequestPack; a pack holds one in its dataPostProcessor field.
 */
package com.garnovan.core.lib.api.net;

public interface IDataPostProcessor {

	void dataPostProcess(CommonRequestPack requestPack);
}
