package host;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Host part: the device's geocoding service. On a phone, Geocoder asks the platform's geocoder
 * provider, which knows the addresses around a point and finds addresses by name; Robolectric's own
 * shadow answers only what a test sets on one Geocoder instance, which the app creates itself on its
 * resolve thread. Here the service knows the addresses the host placed (AppDriver.placeAddress) and
 * answers both lookups from them: the addresses near a point, nearest first, and the addresses whose
 * text holds every word of a name.
 */
@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {

	/** How far from a point the service still reports an address, in metres. */
	public static final float NEAR_METRES = 150;

	private static final List<Address> known = new ArrayList<>();

	/** The service knows this address from now on. */
	public static synchronized void add(Address address) {
		known.add(address);
	}

	@Resetter
	public static synchronized void reset() {
		known.clear();
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
		List<Address> out = new ArrayList<>();
		synchronized (ShadowDeviceGeocoder.class) {
			for (Address a : known) {
				if (distance(a, latitude, longitude) <= NEAR_METRES) {
					out.add(a);
				}
			}
		}
		out.sort(Comparator.comparingDouble(a -> distance(a, latitude, longitude)));
		return out.size() > maxResults ? new ArrayList<>(out.subList(0, maxResults)) : out;
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		return getFromLocationName(locationName, maxResults, 0, 0, 0, 0);
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
			double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
		boolean bounded = lowerLeftLatitude != 0 || lowerLeftLongitude != 0 || upperRightLatitude != 0 || upperRightLongitude != 0;
		String[] words = locationName.toLowerCase(Locale.ROOT).split("[\\s,]+");
		List<Address> out = new ArrayList<>();
		synchronized (ShadowDeviceGeocoder.class) {
			for (Address a : known) {
				if (bounded && (a.getLatitude() < lowerLeftLatitude || a.getLatitude() > upperRightLatitude
						|| a.getLongitude() < lowerLeftLongitude || a.getLongitude() > upperRightLongitude)) {
					continue;
				}
				String text = (a.getAddressLine(0) + " " + a.getLocality() + " " + a.getCountryName()).toLowerCase(Locale.ROOT);
				boolean all = true;
				for (String w : words) {
					all &= text.contains(w);
				}
				if (all && out.size() < maxResults) {
					out.add(a);
				}
			}
		}
		return out;
	}

	private static float distance(Address a, double latitude, double longitude) {
		float[] r = new float[1];
		Location.distanceBetween(a.getLatitude(), a.getLongitude(), latitude, longitude, r);
		return r[0];
	}
}
