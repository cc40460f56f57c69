/*
 * Feeds JSON text straight to a JsonDataPostProcessor for FavouriteDriverBean, built with true as
 * its second argument, and checks how eventTime text becomes an instant. A numeric offset is
 * applied as given, and text without one is read as Sofia local time. Other date text fails with
 * 7001, and a literal null body fails with 7000.
 */
package com.garnovan.core.lib.api_impl.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.easytaxi.services.mappmodel.client.FavouriteDriverBean;

import org.junit.Test;

import java.time.Instant;

/**
 * Server dates come as text: with a numeric zone, or without one meaning Europe/Sofia time.
 */
public class JsonDataPostProcessorDateTest {

	private static FavouriteDriverBean parse(String eventTime) {
		JsonDataPostProcessor<FavouriteDriverBean> p = new JsonDataPostProcessor<FavouriteDriverBean>(FavouriteDriverBean.class, true);
		p.dataPostProcess("{\"eventTime\":\"" + eventTime + "\",\"statusType\":\"FAVOURITE\"}");
		return p.result;
	}

	@Test
	public void dateWithZoneIsReadInThatZone() {
		FavouriteDriverBean b = parse("2024-05-01T10:00:00+0200");
		assertEquals(Instant.parse("2024-05-01T08:00:00Z").toEpochMilli(), b.getEventTime().getTime());
		assertEquals("FAVOURITE", b.getStatusType());
	}

	@Test
	public void dateWithoutZoneIsSofiaTimeInSummerAndWinter() {
		// 10:00 without a zone is 07:00 UTC in summer and 08:00 UTC in winter, so the parser
		// follows the zone's three-hour and two-hour offsets rather than one fixed offset.
		assertEquals(Instant.parse("2024-05-01T07:00:00Z").toEpochMilli(), parse("2024-05-01T10:00:00").getEventTime().getTime());
		assertEquals(Instant.parse("2024-01-15T08:00:00Z").toEpochMilli(), parse("2024-01-15T10:00:00").getEventTime().getTime());
	}

	@Test
	public void otherDateTextIsAParseError7001() {
		try {
			parse("01.05.2024 10:00");
			fail();
		} catch (AppServiceRequestFailed x) {
			assertEquals(7001, x.getResponseCode());
		}
	}

	@Test
	public void nullBodyIs7000WhenAnObjectIsRequired() {
		JsonDataPostProcessor<FavouriteDriverBean> p = new JsonDataPostProcessor<FavouriteDriverBean>(FavouriteDriverBean.class, true);
		try {
			p.dataPostProcess("null");
			fail();
		} catch (AppServiceRequestFailed x) {
			assertEquals(7000, x.getResponseCode());
		}
	}
}
