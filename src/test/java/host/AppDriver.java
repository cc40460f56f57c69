package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.android.controller.ActivityController;

import backend.BackendStandIn;

import com.garnovan.taxi.android.customer.ux3.TaxiCustomerActivityMain;

/**
 * Test host: starts the backend stand-in and the app's main activity as Android would, lets the UI settle
 * (the app's tasks run on their own threads and post back to the main looper), reads and drives the screen.
 */
public class AppDriver {

	public final ActivityController<TaxiCustomerActivityMain> controller;
	public final Activity activity;

	private AppDriver(ActivityController<TaxiCustomerActivityMain> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Where the device is, unless a test moves it (the centre of Sofia). */
	public static final double DEVICE_LAT = 42.6977;
	public static final double DEVICE_LON = 23.3219;

	private static double deviceLat = DEVICE_LAT;
	private static double deviceLon = DEVICE_LON;

	/** Starts the backend stand-in and the main activity, and lets the first screens settle. */
	public static AppDriver start() {
		BackendStandIn.start();
		moveDevice(DEVICE_LAT, DEVICE_LON);
		AppDriver d = new AppDriver(Robolectric.buildActivity(TaxiCustomerActivityMain.class).setup());
		d.settle(3000);
		return d;
	}

	/** The stand-in's seeded account. */
	public static final String DEMO_EMAIL = "demo@example.com";
	public static final String DEMO_PASSWORD = "demo123";

	/**
	 * Logs in through the app's own screens (welcome, other ways, own account) with the given credentials.
	 */
	public void login(String email, String password) {
		click(com.garnovan.taxi.android.customer.ux1.R.id.panelOtherLogin);
		click(com.garnovan.taxi.android.customer.ux1.R.id.buttonTaxistarsLogin);
		type(com.garnovan.taxi.android.customer.ux1.R.id.editTextEmail, email);
		type(com.garnovan.taxi.android.customer.ux1.R.id.editTextPassword, password);
		click(com.garnovan.taxi.android.customer.ux1.R.id.buttonLogin);
		settle(5000);
	}

	/** Starts the app and logs in with the stand-in's seeded account. */
	public static AppDriver startLoggedIn() {
		AppDriver d = start();
		d.login(DEMO_EMAIL, DEMO_PASSWORD);
		return d;
	}

	/** The device's location services are on and report this fix, as a phone outdoors would. */
	public static void moveDevice(double lat, double lon) {
		deviceLat = lat;
		deviceLon = lon;
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager slm = shadowOf(lm);
		slm.setLocationEnabled(true);
		slm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		slm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location fix = new Location(provider);
			fix.setLatitude(lat);
			fix.setLongitude(lon);
			fix.setAccuracy(10);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			slm.simulateLocation(fix);
		}
	}

	/** Runs the main looper while the app's background work posts back, advancing the clock by ms in all. */
	public void settle(long ms) {
		for (long done = 0; done < ms; done += 100) {
			if (done % 1000 == 0) {
				// the device's receivers report a fresh fix each second
				moveDevice(deviceLat, deviceLon);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public View root() {
		return activity.getWindow().getDecorView();
	}

	/** The texts of the visible text views, in layout order. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		collect(root(), out);
		return out;
	}

	public String screenText() {
		return String.join(" | ", texts());
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = v instanceof EditText ? ((EditText) v).getHint() : ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** The visible view with this id on the current window, or null. */
	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		return (T) findVisible(root(), id);
	}

	private static View findVisible(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View f = findVisible(g.getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Clicks the visible view with this id and lets the UI settle. */
	public void click(int id) {
		View v = view(id);
		if (v == null) {
			throw new AssertionError("no visible view " + activity.getResources().getResourceEntryName(id) + " on: " + screenText());
		}
		v.performClick();
		settle(1500);
	}

	/** Types into the visible text field with this id. */
	public void type(int id, String text) {
		TextView v = view(id);
		if (v == null) {
			throw new AssertionError("no visible field " + activity.getResources().getResourceEntryName(id) + " on: " + screenText());
		}
		v.setText(text);
	}

	/** The app's warning log, where its own code reports what went wrong. */
	public String warnLog() {
		try {
			File f = new File(activity.getDir("warn_log", 0), "warn.log");
			return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
		} catch (Exception e) {
			return e.toString();
		}
	}
}
