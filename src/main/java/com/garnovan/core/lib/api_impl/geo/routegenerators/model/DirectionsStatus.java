package com.garnovan.core.lib.api_impl.geo.routegenerators.model;

/**
 * The "status" of a directions reply; Gson leaves an unknown status null.
 */
public enum DirectionsStatus {
	OK, NOT_FOUND, ZERO_RESULTS, MAX_WAYPOINTS_EXCEEDED, INVALID_REQUEST, OVER_QUERY_LIMIT, REQUEST_DENIED, UNKNOWN_ERROR
}
