/*
 * Checks RouteGenerator against a fake communicator that answers with a fixed Directions reply. It
 * asserts that the request URL carries origin and destination with six decimals. A reply with a
 * route yields a Route whose distance is the first leg's text and whose points come from the
 * overview polyline, and an empty route list yields null. RouteJsonDataPostProcessor, run alone,
 * turns each failing status or non-JSON body into an AppServiceRequestFailed with its own code.
 * Each test builds its own communicator, so no state is shared between tests.
 */
package com.garnovan.core.lib.api_impl.geo.routegenerators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnovan.core.lib.Route;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.ICommunicator;

import org.junit.Test;

/**
 * The route is parsed from Google Directions JSON and its overview polyline decoded.
 */
public class RouteGeneratorTest {

	/**
	 * One route with one leg; the test expects the encoded points to give three locations, and the
	 * distance text rather than the meter value to become the Route distance.
	 */
	private static final String OK_REPLY = "{\"geocoded_waypoints\":[],\"routes\":[{\"summary\":\"A1\","
			+ "\"overview_polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"},"
			+ "\"legs\":[{\"distance\":{\"text\":\"5.2 km\",\"value\":5230},\"duration\":{\"text\":\"9 mins\",\"value\":540}}]}],"
			+ "\"status\":\"OK\"}";

	/** Answers every request with a fixed body and runs the pack's post-processor, as the app's communicator does. */
	private static class FixedReplyCommunicator implements ICommunicator {
		final String body;
		String requestedUrl;

		FixedReplyCommunicator(String body) {
			this.body = body;
		}

		@Override
		public void doProcessRequest(CommonRequestPack pack) {
			// Keeps the URL for the query assertion, then sets the reply content before running
			// the post-processor, the same order codeFor uses below.
			requestedUrl = pack.originalUrl;
			pack.r.content = body;
			pack.dataPostProcessor.dataPostProcess(pack);
		}

		@Override
		public boolean hasSessionCookie() {
			return false;
		}

		@Override
		public void dumpCommunicatonStats(String string) {
		}

		@Override
		public void setCredentials(String a, String b, String c) {
		}
	}

	@Test
	public void okReplyGivesDecodedPointsAndFirstLegDistance() {
		FixedReplyCommunicator comm = new FixedReplyCommunicator(OK_REPLY);
		Route route = new RouteGenerator(comm).getRoute(new SimpleLocation(42.1, 23.1), new SimpleLocation(42.2, 23.2), "en");

		// Coordinates are formatted with six decimals, so 42.1 appears as 42.100000 in the origin
		// parameter.
		assertTrue(comm.requestedUrl.contains("origin=42.100000,23.100000&destination=42.200000,23.200000"));
		assertEquals("5.2 km", route.getDistance());
		assertEquals(3, route.getRouteItems().size());
		assertEquals(38.5, route.getRouteItems().get(0).getLatitude(), 1e-9);
		assertEquals(-120.2, route.getRouteItems().get(0).getLongitude(), 1e-9);
		assertEquals(43.252, route.getRouteItems().get(2).getLatitude(), 1e-9);
		assertEquals(-126.453, route.getRouteItems().get(2).getLongitude(), 1e-9);
	}

	@Test
	public void noRouteGivesNull() {
		FixedReplyCommunicator comm = new FixedReplyCommunicator("{\"routes\":[],\"status\":\"ZERO_RESULTS\"}");
		// codeFor shows the post-processor throws 7041 for this same body, yet getRoute returns
		// null, so getRoute does not let that failure escape.
		assertNull(new RouteGenerator(comm).getRoute(new SimpleLocation(41.1, 22.1), new SimpleLocation(41.2, 22.2), "en"));
	}

	@Test
	public void statusDecidesTheErrorCode() {
		assertEquals(7042, codeFor("{\"routes\":[],\"status\":\"OVER_QUERY_LIMIT\"}"));
		assertEquals(7041, codeFor("{\"routes\":[],\"status\":\"ZERO_RESULTS\"}"));
		// A status of OK with an empty route list still gives 7041, the same as ZERO_RESULTS.
		assertEquals(7041, codeFor("{\"routes\":[],\"status\":\"OK\"}"));
		// A body that is not JSON at all gives 7001.
		assertEquals(7001, codeFor("<html>quota</html>"));
	}

	private static int codeFor(String body) {
		CommonRequestPack pack = new CommonRequestPack("http://example.invalid/");
		pack.r.content = body;
		try {
			// Runs the post-processor alone on a bare pack, with no communicator, so the URL is
			// never requested; fail throws, so the return after it only satisfies the compiler.
			new RouteJsonDataPostProcessor().dataPostProcess(pack);
			fail("no error for " + body);
			return 0;
		} catch (AppServiceRequestFailed x) {
			return x.getResponseCode();
		}
	}
}
