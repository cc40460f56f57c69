package com.garnovan.core.lib.api_impl.geo.routegenerators.model;

import java.util.List;

/**
 * A directions reply as Gson reads it from JSON: {"status": ..., "routes": [...]}.
 */
public class DirectionsResponse {
	private DirectionsStatus status;
	private List<DirectionsRoute> routes;

	public DirectionsStatus getStatus() {
		return status;
	}

	public List<DirectionsRoute> getRoute() {
		return routes;
	}

	@Override
	public String toString() {
		return "directions [status: " + status + ", routes: " + routes + "]";
	}
}
