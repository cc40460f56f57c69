/*
 * Keeps one map marker that shows the taxi's position during an order, and creates, moves,
 * re-icons or removes it on each refresh. refresh reads the taxi position from the model only
 * while the app is in an order, and it asks prepareTaxiBitmap for the icon. While the taxi drives
 * to the client or the order is starting, the icon is a rendered layout labelled with the distance
 * in metres to the first point of interest. That label is cached until the whole-metre distance
 * changes. In other cases one of two shared drawable bitmaps is used: the taxi alone, or the taxi
 * with a passenger.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.map.mapOverlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderServerInfo;
import com.garnovan.taxi.android.customer.ux1.model.Model;
import com.garnovan.taxi.android.customer.ux1.utils.AppStateHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.map.IMapComponent;
import com.garnovan.taxi.android.lib.map.MapLatLng;
import com.garnovan.taxi.android.lib.map.MapMarker;
import com.garnovan.taxi.customer.lib.ICommonHelper;

public class TaxiPositionMarkerOverlay {

	private Context appContext;
	private IMapComponent mapComponent;
	private boolean isOverlayVisible = true;
	private String bitmapReason;
	private Bitmap lastGeneratedBitmap;
	private Bitmap lastTaxiBitmap;
	/**
	 * Starts at -1, so the first computed distance builds a new bitmap unless it is also -1.
	 */
	private int lastGeneratedBitmapDistance = -1;
	/**
	 * Both static bitmaps are decoded together the first time bitmapTaxiOnly is null, and every
	 * instance then shares them.
	 */
	private static Bitmap bitmapTaxiOnly;
	private static Bitmap bitmapTaxiWithPassenger;
	/**
	 * Null means no marker is on the map, and refresh keeps this field in step with the map.
	 */
	private MapMarker googleMapMarker;
	private Model model;
	private ICommonHelper commonHelper;

	public TaxiPositionMarkerOverlay(Context context, IMapComponent mapComponent, Model m, ICommonHelper ch) {
		this.appContext = context;
		this.mapComponent = mapComponent;
		this.model = m;
		this.commonHelper = ch;
	}

	public void setVisible(boolean isVisible) {
		isOverlayVisible = isVisible;
		refresh();
	}

	long lastTime = 0;

	/**
	 * A call made before the map is ready does nothing, so the marker appears only on a later
	 * refresh.
	 */
	public void refresh() {
		if (mapComponent.isMapReady()) {
			SimpleLocation taxiPos = null;
			if (AppStateHelper.isInOrder()) {
				taxiPos = model.getLocalOrderServerInfo().getTaxiPosition();

			}

			if (taxiPos != null && isOverlayVisible) {

				Bitmap icon = prepareTaxiBitmap(taxiPos);
				lastTaxiBitmap = icon;

				double taxiLatitude = taxiPos.getLatitude();
				double taxiLongitude = taxiPos.getLongitude();
				double korektaPosition = 0.00000;
				MapLatLng posLatLong = new MapLatLng(taxiLatitude + korektaPosition, taxiLongitude + korektaPosition);
				// The first visible refresh creates the marker. Later refreshes move it and set
				// the icon again, because the distance label may have changed.
				if (googleMapMarker == null) {

					googleMapMarker = mapComponent.createMarker(posLatLong, icon);

				} else {
					mapComponent.updateMarkerPosition(googleMapMarker, posLatLong);
					// for icon update
					mapComponent.updateMarkerIcon(googleMapMarker, lastTaxiBitmap);
				}
			} else {
				// When the overlay is hidden, there is no order or there is no taxi position, the
				// marker is removed and the field is cleared, so the next visible refresh creates
				// a new one.
				if (googleMapMarker != null) {
					mapComponent.removeMarker(googleMapMarker);
					googleMapMarker = null;
				}
			}
		}
	}

	private Bitmap prepareTaxiBitmap(SimpleLocation taxiPos) {
		String currentState = this.model.getCurrentStateId();

		boolean isAfterOrderAcceptation = currentState.equals("TAXI_ORDER_DRIVING_TO_CLIENT")
				|| currentState.equals("TAXI_ORDER_ON_START");
		boolean isOnOrder = currentState.equals("TAXI_ORDER_TRAVELLING");
		if (isAfterOrderAcceptation) {

			LocationBean mapPointMarkerConfig = null;
			LocalOrderServerInfo localOrderServerInfo = model.getLocalOrderServerInfo();
			if (localOrderServerInfo != null && localOrderServerInfo.getFirstPOI() != null) {
				mapPointMarkerConfig = localOrderServerInfo.getFirstPOI().getLocation();
			}
			if (mapPointMarkerConfig != null) {

				// The distance is cut to whole metres. For example, 152.1 and 152.9 both become
				// 152 and so share one cached bitmap.
				int distance = (int) commonHelper.distanceBetween(taxiPos.getLatitude(), taxiPos.getLongitude(),
						mapPointMarkerConfig.getLatitude(), mapPointMarkerConfig.getLongitude());

				if (lastGeneratedBitmapDistance == distance) {
					// do nothing, use equals bitmap
					bitmapReason = ("generated reused");
					return lastGeneratedBitmap;

				} else {

					String txt = distance + " m";
					LinearLayout txtTaxiPosition = (LinearLayout) LayoutInflater.from(appContext)
					.inflate(R.layout.map_marker_taxi_with_location, null);

					TextView tv = (TextView) txtTaxiPosition.findViewById(R.id.txtTaxiPosition);
					tv.setText(txt);
					bitmapReason = ("generated new: " + txt);
					lastGeneratedBitmapDistance = distance;
					// The layout is inflated without a parent and turned into a bitmap through
					// U.viewToBitmap. That bitmap is kept for reuse while the distance stays the
					// same.
					lastGeneratedBitmap = U.viewToBitmap(txtTaxiPosition);
					return lastGeneratedBitmap;
				}
			}

		}

		// This point is reached when the state is neither driving-to-client nor on-start, or when
		// there is no first point-of-interest location.
		if (bitmapTaxiOnly == null) {
			bitmapTaxiOnly = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.icon_map_taxi);
			bitmapTaxiWithPassenger = BitmapFactory.decodeResource(appContext.getResources(),
					R.drawable.icon_map_taxi_w_client);
		}

		Bitmap bitmap = null;
		// The travelling state shows the taxi with a passenger. Every other state that reaches
		// here shows the taxi alone.
		if (isOnOrder) {
			bitmapReason = ("bitmapTaxiWithPassenger");
			bitmap = bitmapTaxiWithPassenger;
		} else {
			bitmapReason = ("bitmapTaxiOnly");
			if (bitmapReason == null)
				bitmap = null;
			else
				bitmap = bitmapTaxiOnly;
		}

		return bitmap;
	}

}
