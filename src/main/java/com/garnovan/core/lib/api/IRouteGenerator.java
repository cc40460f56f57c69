package com.garnovan.core.lib.api;

import com.garnovan.core.lib.Route;
import com.garnovan.core.lib.SimpleLocation;

public interface IRouteGenerator {

	/**
	 * The driving route from start to end, with texts in searchLang; null when none could be
	 * built.
	 */
	Route getRoute(SimpleLocation start, SimpleLocation end, String searchLang);
}
