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

	/**
	 * Starts the backend stand-in and the main activity, and lets the first screens settle; on a fresh
	 * install's language screen keeps the language offered and goes on to the login screen (passWelcome).
	 */
	public static AppDriver start() {
		AppDriver d = startAtWelcome();
		d.passWelcome();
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

	/** How long (on the UI's clock) a step waits for what the app's background work brings before giving up. */
	public static final long WAIT = 20000;

	/**
	 * Runs the UI, half a second at a time, until the condition holds or ms have passed (the app's threads get
	 * real time in each step, however busy the machine); true when it holds.
	 */
	public boolean waitUntil(java.util.function.BooleanSupplier condition, long ms) {
		for (long done = 0; done < ms && !condition.getAsBoolean(); done += 500) {
			settle(500);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}

	/** Waits (running the UI) up to WAIT for the screen to show this text; true when it does. */
	public boolean waitForText(String text) {
		return waitUntil(() -> screenText().contains(text), WAIT);
	}

	/**
	 * Taps the visible view with this id at its place, as a finger does (waiting up to WAIT for it to show),
	 * and lets the UI settle.
	 */
	public void click(int id) {
		waitFor(id, WAIT);
		View v = view(id);
		if (v == null) {
			throw new AssertionError("no visible view " + activity.getResources().getResourceEntryName(id) + " on: " + screenText());
		}
		// the user first scrolls the view into sight
		v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
		tap(v);
		settle(1500);
	}

	/** Types into the visible text field with this id (waiting up to WAIT for it to show). */
	public void type(int id, String text) {
		waitFor(id, WAIT);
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
			// the file first: what the uploader trims off it after that is at the log host by the time it is asked
			String file = f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
			return (f.getPath().equals(com.garnovan.taxi.android.utils.FileLoggerHelper.getWarnLogFileName()) ? uploadedLog() : "") + file;
		} catch (Exception e) {
			return e.toString();
		}
	}

	/**
	 * Android answers bindService(BIND_AUTO_CREATE) for the app's own service by creating it and handing the
	 * caller the binder its onBind returns; Robolectric hands null unless told which binder the service gives.
	 * Call before the app binds (before start()).
	 */
	public static void appServiceBindsLikeAndroid() {
		Class<? extends android.app.Service> cls = com.garnovan.taxi.android.customer.ux3.TaxiCustomerService.class;
		Context app = RuntimeEnvironment.getApplication();
		android.content.Intent intent = new android.content.Intent(app, cls);
		android.app.Service service = Robolectric.buildService(cls, intent).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				intent, new android.content.ComponentName(app, cls), service.onBind(intent));
	}

	/** The visible texts inside the view with this id (e.g. one dialog layer), in layout order. */
	public List<String> textsIn(int id) {
		List<String> out = new ArrayList<>();
		View v = root().findViewById(id);
		if (v != null) {
			collect(v, out);
		}
		return out;
	}

	/**
	 * The device's geocoding service knows this address at this point from now on (ShadowDeviceGeocoder):
	 * the app's resolver finds it for a location within 150 m and for a search naming its words.
	 */
	public static void placeAddress(double lat, double lon, String street, String number, String city) {
		android.location.Address a = new android.location.Address(java.util.Locale.ENGLISH);
		a.setLatitude(lat);
		a.setLongitude(lon);
		a.setThoroughfare(street);
		a.setSubThoroughfare(number);
		a.setAddressLine(0, street + " " + number);
		a.setLocality(city);
		a.setCountryName("Bulgaria");
		a.setCountryCode("BG");
		ShadowDeviceGeocoder.add(a);
	}

	/**
	 * Opens the home screen's side menu as the user does, by tapping its handle button (the drawer
	 * takes a tap on its handle as a toggle; waits up to WAIT for the handle to show), and lets the
	 * drawer's animation run.
	 */
	public void openMenu() {
		if (view(com.garnovan.taxi.android.customer.ux1.R.id.expandableListViewMenu) != null) {
			return;   // already open
		}
		waitFor(com.garnovan.taxi.android.customer.ux1.R.id.btnHandle, WAIT);
		View h = view(com.garnovan.taxi.android.customer.ux1.R.id.btnHandle);
		if (h == null) {
			throw new AssertionError("no menu handle on: " + screenText());
		}
		tap(h);
		settle(1500);
	}

	/**
	 * The device's back key: a key down and up through the window's key dispatch (the app handles back
	 * in onKeyDown and consumes the key up, so Activity.onBackPressed is never reached).
	 */
	public void backKey() {
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		settle(1500);
	}

	/** Taps the tab with this title (a string id) on the visible tab host, as the user does. */
	public void openTab(int titleId) {
		waitFor(android.R.id.tabhost, WAIT);
		android.widget.TabHost th = view(android.R.id.tabhost);
		if (th == null) {
			throw new AssertionError("no tabs on: " + screenText());
		}
		String title = activity.getString(titleId);
		android.widget.TabWidget tw = th.getTabWidget();
		for (int i = 0; i < tw.getTabCount(); i++) {
			List<String> t = new ArrayList<>();
			collect(tw.getChildTabViewAt(i), t);
			if (t.contains(title)) {
				tw.getChildTabViewAt(i).performClick();
				settle(1000);
				return;
			}
		}
		throw new AssertionError("no tab " + title + " on: " + screenText());
	}

	/** A finger's tap (down, up) on the middle of the view, through the window's touch dispatch. */
	public void tap(View v) {
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		float x = loc[0] + v.getWidth() / 2f;
		float y = loc[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
		activity.dispatchTouchEvent(down);
		down.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
		activity.dispatchTouchEvent(up);
		up.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's swipe from right to left across the middle of the view, through the window's touch dispatch. */
	public void swipeLeft(View v) {
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		float y = loc[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 5 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 20, action, loc[0] + v.getWidth() * (0.9f - 0.16f * i), y, 0);
			activity.dispatchTouchEvent(e);
			e.recycle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		settle(1500);
	}

	/**
	 * Opens the side menu and taps the entry with this text (a string id, R.string.menu_...): a group
	 * with entries opens, a leaf runs its action. With more ids, taps down the path: group, then entry.
	 * Lets the UI settle after the last tap.
	 */
	public void openMenuItem(int... path) {
		openMenu();
		for (int i = 0; i < path.length; i++) {
			tapMenuRow(activity.getString(path[i]), i < path.length - 1);
		}
		settle(2000);
	}

	/**
	 * Taps the entry of the open side menu that shows this text (for entries named by the server's config,
	 * which have no string of the app's): a group opens or closes, a leaf runs its action.
	 */
	public void tapMenuEntry(String text) {
		tapMenuRow(text, false);
		settle(1200);
	}

	private void tapMenuRow(String text, boolean toOpen) {
		android.widget.ExpandableListView list = view(com.garnovan.taxi.android.customer.ux1.R.id.expandableListViewMenu);
		if (list == null) {
			throw new AssertionError("side menu not open on: " + screenText());
		}
		// find the entry among the list's rows (groups, and the entries of open groups), bring it into view
		List<String> seen = new ArrayList<>();
		android.widget.ExpandableListAdapter ad = list.getExpandableListAdapter();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			long packed = -1;
			if (text.equals(rowText(ad.getGroupView(g, false, null, list)))) {
				if (toOpen && list.isGroupExpanded(g)) {
					return;   // the group is open already (the menu keeps its state between uses)
				}
				packed = android.widget.ExpandableListView.getPackedPositionForGroup(g);
			} else if (list.isGroupExpanded(g)) {
				for (int c = 0; c < ad.getChildrenCount(g) && packed == -1; c++) {
					if (text.equals(rowText(ad.getChildView(g, c, false, null, list)))) {
						packed = android.widget.ExpandableListView.getPackedPositionForChild(g, c);
					}
				}
			}
			seen.add(rowText(ad.getGroupView(g, false, null, list)));
			if (packed == -1) {
				continue;
			}
			int pos = list.getFlatListPosition(packed);
			list.setSelection(pos);
			settle(300);
			View row = list.getChildAt(pos - list.getFirstVisiblePosition());
			// what the list does for a tap on a row
			list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
			settle(800);
			return;
		}
		throw new AssertionError("no menu entry '" + text + "' among " + seen);
	}

	private static String rowText(View row) {
		TextView tv = row.findViewById(com.garnovan.taxi.android.customer.ux1.R.id.listItemTextView);
		return tv == null ? null : tv.getText().toString();
	}

	/**
	 * Android's media player plays any sound or recording it is given (here: one second long); Robolectric's
	 * refuses a data source it was not told about. Call before start().
	 */
	public static void mediaPlaysLikeAndroid() {
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
				source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Clicks the row showing this text in the visible list (ListView or ExpandableListView) with this id,
	 * as the user taps it.
	 */
	public void clickListItem(int listId, String text) {
		waitFor(listId, WAIT);
		android.widget.AdapterView<?> list = view(listId);
		if (list == null) {
			throw new AssertionError("no visible list " + activity.getResources().getResourceEntryName(listId) + " on: " + screenText());
		}
		clickRow(list, text);
	}

	/** Clicks the row showing this text in the list with this id inside the popup window shown last. */
	public void clickPopupListItem(int listId, String text) {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup == null || !popup.isShowing()) {
			throw new AssertionError("no popup window showing on: " + screenText());
		}
		clickRow((android.widget.AdapterView<?>) popup.getContentView().findViewById(listId), text);
	}

	/** Clicks the row showing this text (waiting up to WAIT for the list's data to bring it). */
	private void clickRow(android.widget.AdapterView<?> list, String text) {
		View row = waitForRow(list, text);
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		settle(1500);
	}

	/** Waits (running the UI) up to WAIT for a row of the list, all rows laid out, to show this text; throws if none does. */
	private View waitForRow(android.widget.AdapterView<?> list, String text) {
		View[] found = new View[1];
		waitUntil(() -> {
			list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 1080, 1920);
			for (int i = 0; i < list.getChildCount(); i++) {
				List<String> rowTexts = new ArrayList<>();
				collect(list.getChildAt(i), rowTexts);
				if (String.join(" ", rowTexts).contains(text)) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		}, WAIT);
		if (found[0] == null) {
			List<String> all = new ArrayList<>();
			collect(list, all);
			throw new AssertionError("no row '" + text + "' in " + all);
		}
		return found[0];
	}

	/** Types into the visible text field with this id and presses the keyboard's enter key. */
	public void typeAndEnter(int id, String text) {
		type(id, text);
		View v = view(id);
		v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		settle(2000);
	}

	/** Waits (running the UI) up to ms for a visible view with this id; true when it shows. */
	public boolean waitFor(int id, long ms) {
		return waitUntil(() -> view(id) != null, ms);
	}

	/**
	 * Orders a taxi the way the user does, from the home screen: taps the pin (the pick-up is the address
	 * under it, where the device is - place it with placeAddress before start), and on the order screen
	 * picks the destination by searching its text (null: no destination), writes the note to the driver
	 * (null: none), keeps the service offered and presses the order button. Returns when the in-order
	 * screen shows; throws if it does not. The app's service must bind (appServiceBindsLikeAndroid() before
	 * start()).
	 */
	public void sendOrder(String destinationSearch, String message) {
		sendOrder(destinationSearch, null, message);
	}

	/** As sendOrder(destinationSearch, message), choosing the service with this name from the list (null: keep). */
	public void sendOrder(String destinationSearch, String service, String message) {
		waitForPinAddress();
		click(com.garnovan.taxi.android.customer.ux1.R.id.panelNewMapCenterAnimMarker);
		if (destinationSearch != null) {
			if (view(com.garnovan.taxi.android.customer.ux1.R.id.panelSelectEndPoint) != null) {
				click(com.garnovan.taxi.android.customer.ux1.R.id.panelSelectEndPoint);
			}
			// else single-point orders are not allowed and the end point wizard opened: pick it there
			pickPointBySearch(destinationSearch);
		}
		if (service != null) {
			click(com.garnovan.taxi.android.customer.ux1.R.id.txtChooseService);
			clickPopupListItem(com.garnovan.taxi.android.customer.ux1.R.id.listServices, service);
		}
		if (message != null) {
			click(com.garnovan.taxi.android.customer.ux1.R.id.panelOrderMessage);
			type(com.garnovan.taxi.android.customer.ux1.R.id.editTextMessage, message);
			backKey();
		}
		click(com.garnovan.taxi.android.customer.ux1.R.id.panelButtonBottomAction);
		if (!waitFor(com.garnovan.taxi.android.customer.ux1.R.id.panelHostPancakeInfo, 20000)) {
			throw new AssertionError("no in-order screen after the order button: " + screenText());
		}
	}

	/**
	 * Drags the map with one finger until its centre (under the pin) is at this point, as the user moves
	 * the map: the touches go to the map's touch-observing wrapper, which passes them on to the map view.
	 */
	public void dragMapTo(double lat, double lon) {
		com.mapbox.mapboxsdk.views.MapView map = activity.findViewById(com.garnovan.taxi.android.customer.ux1.R.id.mapview);
		View wrapper = map;
		while (!wrapper.getClass().getSimpleName().equals("TouchableWrapper")) {
			wrapper = (View) wrapper.getParent();
		}
		com.mapbox.mapboxsdk.views.util.Projection p = map.getProjection();
		double ppd = 100 / (p.fromPixels(100, 0).getLongitude() - p.fromPixels(0, 0).getLongitude());
		float dx = (float) (-(lon - map.getCenter().getLongitude()) * ppd);
		float dy = (float) ((lat - map.getCenter().getLatitude()) * ppd);
		float x = wrapper.getWidth() / 2f, y = wrapper.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		wrapper.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			wrapper.dispatchTouchEvent(android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(),
					android.view.MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		}
		wrapper.dispatchTouchEvent(android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(),
				android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		settle(2000);
	}

	/** On a point select screen: opens the search, searches the text, picks the first result, confirms the pin. */
	public void pickPointBySearch(String search) {
		waitForPinAddress();
		click(com.garnovan.taxi.android.customer.ux1.R.id.buttonXXNewActionBarCommand);
		typeAndEnter(com.garnovan.taxi.android.customer.ux1.R.id.editTextOverlaySearchAddress, search);
		clickListItem(com.garnovan.taxi.android.customer.ux1.R.id.expandableListViewTmp, search.split("[\\s,]+")[0]);
		settle(2000);
		waitForPinAddress();
		click(com.garnovan.taxi.android.customer.ux1.R.id.panelNewMapCenterAnimMarker);
	}

	/**
	 * On the home or a point select screen: waits (running the UI) up to WAIT for the map's pin to show, with the
	 * address under it resolved (until then the screen ignores a tap on the pin and keeps its search button disabled).
	 */
	public void waitForPinAddress() {
		waitUntil(() -> view(com.garnovan.taxi.android.customer.ux1.R.id.panelNewMapCenterAnimMarker) != null
				&& view(com.garnovan.taxi.android.customer.ux1.R.id.buttonXXNewActionBarCommand) != null
				&& view(com.garnovan.taxi.android.customer.ux1.R.id.buttonXXNewActionBarCommand).isEnabled(), WAIT);
	}

	/**
	 * Starts the backend stand-in and the main activity, and lets the first screens settle, leaving the
	 * welcome screens a fresh install shows (the language choice) as they are.
	 */
	public static AppDriver startAtWelcome() {
		BackendStandIn.start();
		moveDevice(DEVICE_LAT, DEVICE_LON);
		AppDriver d = new AppDriver(Robolectric.buildActivity(TaxiCustomerActivityMain.class).setup());
		d.settle(3000);
		// the first screen shows once the start-up work is done: the language choice, the login or the home screen
		d.waitUntil(() -> d.view(com.garnovan.taxi.android.customer.ux1.R.id.textViewWelcomeTitle1) != null
				|| d.view(com.garnovan.taxi.android.customer.ux1.R.id.panelOtherLogin) != null
				|| d.view(com.garnovan.taxi.android.customer.ux1.R.id.panelNewMapCenterAnimMarker) != null, WAIT);
		return d;
	}

	/** On the welcome language screen (fresh install): keeps the language offered and presses next. */
	public void passWelcome() {
		if (view(com.garnovan.taxi.android.customer.ux1.R.id.textViewWelcomeTitle1) != null) {
			click(com.garnovan.taxi.android.customer.ux1.R.id.panelButtonBottomAction);
			waitFor(com.garnovan.taxi.android.customer.ux1.R.id.panelOtherLogin, WAIT);   // the start-up checks run first
		}
	}

	/**
	 * Android's part when the app starts an activity of its own for a result (e.g. the Facebook login proxy,
	 * which the manifest runs in the app's ":default" process): the caller pauses, the started activity runs
	 * in its process until it finishes, its result goes back to the caller's onActivityResult, the caller
	 * resumes. The one JVM stands for that process by the process name the app reads (ProcessHelper).
	 * Returns the finished activity.
	 */
	public Activity runStartedActivityForResult() {
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		if (started == null) {
			throw new AssertionError("no activity started for a result on: " + screenText());
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		String process = processOf(started.intent.getComponent());
		String own = org.robolectric.util.ReflectionHelpers.getStaticField(com.garnovan.taxi.android.customer.ux1.ProcessHelper.class, "cachedProcessName");
		controller.pause();
		Activity other;
		try {
			org.robolectric.util.ReflectionHelpers.setStaticField(com.garnovan.taxi.android.customer.ux1.ProcessHelper.class, "cachedProcessName", process);
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, started.intent).setup();
			other = c.get();
			for (int i = 0; i < 100 && !other.isFinishing(); i++) {
				settle(100);
			}
		} finally {
			org.robolectric.util.ReflectionHelpers.setStaticField(com.garnovan.taxi.android.customer.ux1.ProcessHelper.class, "cachedProcessName", own);
		}
		org.robolectric.shadows.ShadowActivity so = shadowOf(other);
		shadowOf(activity).receiveResult(started.intent, so.getResultCode(), so.getResultIntent());
		controller.resume();
		settle(1500);
		return other;
	}

	/**
	 * As runStartedActivityForResult, for an activity that itself starts another for a result (the app's proxy
	 * opening the system's picture chooser): that one is answered with resultCode and data as the chosen app
	 * would (a picked picture: RESULT_OK, data = its uri), then the first runs to its end and answers the app.
	 * Returns the finished activity.
	 */
	public Activity runStartedActivityForResult(int childResultCode, android.content.Intent childData) {
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		if (started == null) {
			throw new AssertionError("no activity started for a result on: " + screenText());
		}
		String own = org.robolectric.util.ReflectionHelpers.getStaticField(com.garnovan.taxi.android.customer.ux1.ProcessHelper.class, "cachedProcessName");
		controller.pause();
		Activity other;
		try {
			org.robolectric.util.ReflectionHelpers.setStaticField(com.garnovan.taxi.android.customer.ux1.ProcessHelper.class, "cachedProcessName", processOf(started.intent.getComponent()));
			other = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
			org.robolectric.shadows.ShadowActivity.IntentForResult child = null;
			for (int i = 0; i < 50 && child == null && !other.isFinishing(); i++) {
				settle(100);
				child = shadowOf(other).getNextStartedActivityForResult();
			}
			if (child == null) {
				throw new AssertionError("the started activity started none for a result");
			}
			shadowOf(other).receiveResult(child.intent, childResultCode, childData);
			for (int i = 0; i < 100 && !other.isFinishing(); i++) {
				settle(100);
			}
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		} finally {
			org.robolectric.util.ReflectionHelpers.setStaticField(com.garnovan.taxi.android.customer.ux1.ProcessHelper.class, "cachedProcessName", own);
		}
		org.robolectric.shadows.ShadowActivity so = shadowOf(other);
		shadowOf(activity).receiveResult(started.intent, so.getResultCode(), so.getResultIntent());
		controller.resume();
		settle(1500);
		return other;
	}

	private static String processOf(android.content.ComponentName cn) {
		try {
			return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(cn, 0).processName;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Asks the backend stand-in's own controls (GET http://127.0.0.1/standin/<pathAndQuery>) and returns the body. */
	public static String standin(String pathAndQuery) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1/standin/" + pathAndQuery).openConnection();
			try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				return in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Android's part when the browser (or another app) opens a link: the package manager resolves the VIEW intent
	 * through the manifest's intent filters (fails when nothing resolves), and the resolved activity runs in the
	 * process the manifest gives it (":default", stood for as in runStartedActivityForResult) until it finishes;
	 * an activity it starts (the main activity, singleTask) gets the intent as a new intent. Returns the intent
	 * the resolved activity forwarded, or null when it forwarded none.
	 */
	public android.content.Intent openLink(String url) {
		android.content.Intent view = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
		view.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
		android.content.pm.ResolveInfo ri = activity.getPackageManager().resolveActivity(view, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
		if (ri == null) {
			throw new AssertionError("no activity resolves " + url);
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		String own = org.robolectric.util.ReflectionHelpers.getStaticField(com.garnovan.taxi.android.customer.ux1.ProcessHelper.class, "cachedProcessName");
		controller.pause();
		Activity proxy;
		try {
			org.robolectric.util.ReflectionHelpers.setStaticField(com.garnovan.taxi.android.customer.ux1.ProcessHelper.class, "cachedProcessName",
					processOf(new android.content.ComponentName(activity, cls)));
			proxy = Robolectric.buildActivity(cls, view).setup().get();
			for (int i = 0; i < 20 && !proxy.isFinishing(); i++) {
				settle(100);
			}
		} finally {
			org.robolectric.util.ReflectionHelpers.setStaticField(com.garnovan.taxi.android.customer.ux1.ProcessHelper.class, "cachedProcessName", own);
		}
		if (!proxy.isFinishing()) {
			throw new AssertionError("the proxy activity stays open for " + url);
		}
		android.content.Intent forwarded = shadowOf(proxy).getNextStartedActivity();
		if (forwarded != null) {
			if (!activity.getClass().getName().equals(forwarded.getComponent().getClassName())) {
				throw new AssertionError("the proxy started another activity: " + forwarded);
			}
			controller.newIntent(forwarded);
		}
		controller.resume();
		settle(2000);
		return forwarded;
	}

	/** Another app starts the (exported) main activity while it runs: singleTask, so pause, onNewIntent, resume. */
	public void newIntent(android.content.Intent intent) {
		controller.pause();
		controller.newIntent(intent);
		controller.resume();
		settle(2000);
	}

	/**
	 * The part of the warning log the app's uploader sent to the log host (the stand-in keeps it) and then trimmed
	 * off the file, in the order sent.
	 */
	private static String uploadedLog() {
		StringBuilder sb = new StringBuilder();
		for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(standin("logs")).getAsJsonArray()) {
			sb.append(e.getAsJsonObject().get("winfo").getAsString());
		}
		return sb.toString();
	}

	/**
	 * The app's warning log as its logger writes it (what the uploader sent, then what the file still holds): the
	 * logger fixes the file at the first start in the JVM, while Robolectric gives each test a new data directory
	 * (so warnLog() is empty after a class's first test).
	 */
	public static String appLog() {
		try {
			String name = com.garnovan.taxi.android.utils.FileLoggerHelper.getWarnLogFileName();
			File f = name == null ? null : new File(name);
			// the file first, as warnLog() reads it
			String file = f != null && f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
			return uploadedLog() + file;
		} catch (Exception e) {
			return e.toString();
		}
	}

	/**
	 * Clicks the view with viewId inside the row showing this text in the visible list with this id
	 * (e.g. a row's popup button), as the user taps it.
	 */
	public void clickInListRow(int listId, String text, int viewId) {
		waitFor(listId, WAIT);
		android.widget.AdapterView<?> list = view(listId);
		if (list == null) {
			throw new AssertionError("no visible list " + activity.getResources().getResourceEntryName(listId) + " on: " + screenText());
		}
		View row = waitForRow(list, text);
		View v = row.findViewById(viewId);
		if (v == null) {
			List<String> rowTexts = new ArrayList<>();
			collect(row, rowTexts);
			throw new AssertionError("no " + activity.getResources().getResourceEntryName(viewId) + " in row " + rowTexts);
		}
		v.performClick();
		settle(1000);
	}

	/**
	 * What the app logged since its latest start in this JVM (its "[app] init" line): appLog() runs on over the
	 * tests of a class, and the app may move an old log aside when it starts.
	 */
	public static String runLog() {
		String log = appLog();
		int start = log.lastIndexOf("[app] init [");
		return start < 0 ? log : log.substring(start);
	}
}
