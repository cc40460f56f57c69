package host;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Host part: Android keeps the GpsStatus listener API for apps that target SDK 30 or lower (the app's
 * manifest targets 22); Robolectric's shadow refuses it on every SDK above 30, whatever the target.
 */
@Implements(LocationManager.class)
public class ShadowLocationManagerTarget30 extends ShadowLocationManager {

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return true;
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
	}
}
