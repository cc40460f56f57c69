package com.garnovan.core.lib;

public interface ILocalServiceCoverageInfo {

	/**
	 * The bounds of the serviced area, used to limit address searches.
	 */
	double[] getMaxServicedArea();
}
