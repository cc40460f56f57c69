/*
 * Supplies platform helpers: the distance between two coordinate pairs and an elapsed real-time
 * count as a long.
 */
package com.garnovan.core.lib.api;

public interface ICoreHelper {
	float distanceBetween(double startLatitude, double startLongitude, double endLatitude, double endLongitude);
	long elapsedRealtime();
}
