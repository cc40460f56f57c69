/*
 * Holds the client-side view of one taxi order: the server's order response, the route, the pickup
 * and drop-off points, dispatching progress, the taxi's live position, the dispatched driver and
 * the payment results. installOrderResponse is the main entry point. It checks the order ID,
 * stores the response, then rebuilds addresses, car and ETA data and the driver record from it,
 * and may ask the tasks helper to resolve a route. Most accessors first call
 * Model.checkIsInUIThread, but the POI, address, car and driver getters do not.
 * checkTaxiNearNotification compares the latest setTaxiPosition value with the pickup point to
 * decide when a "taxi near" message fires.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.Route;
import com.garnovan.core.lib.SimpleLocation;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.POIBean;
import com.garnovan.easytaxi.services.mappmodel.client.CarInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.DriverInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderPaymentInfoBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderResponseBean;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.x_in_order.states.ClientOrderStateUtils;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.core_impl.model.PaymentTypes;

public class LocalOrderServerInfo {
	public static final int TRIP_ENDED_SCREEN_MODE_END_TRIP = 98321;
	public static final int TRIP_ENDED_SCREEN_MODE_CANCEL_EL_PAYMENT = 98322;
	public static final int TRIP_ENDED_SCREEN_MODE_ERROR = 98323;
	public static final int TRIP_ENDED_SCREEN_MODE_PROCESSING_EPAYMENT = 98324;

    // ==============================================
    // Data fields
    // sync model
    // ==============================================

	private int orderId = -1;

    private OrderResponseBean orderResponse;

	private Route route;

	private POIBean firstPOI;

	private POIBean secondPOI;

	private String addressFrom;

	private String addressTo;

	/**
	 * Stays null until a response carrying an ETA is installed, which getOriginalEta reports as
	 * -1.
	 */
	private Integer theEta;
	private long theAtaDiff;
	private CarInfoBean theCar;
	
	/**
	 * Starts as an empty driver record rather than null, so the delegating driver getters below
	 * can be called before any driver is known.
	 */
	private LocalOrderDispatchedDriverInfo dispatchedDriver = new LocalOrderDispatchedDriverInfo();
	
	// dispatching info
	private boolean isOrderOnMarket;

	private boolean isTaxiInDelay;
	
	private boolean wasChangeDriverRequestedOnce;

	private boolean wasOnceOrderOnMarket;

	private String dispatchingAttempts;
	private String dispatchingTotalCars;
	private String dispatchingNearbyCars;

	private SimpleLocation taxiPosition;

	/**
	 * Incremented on every setTaxiPosition call, null positions included, so a reader can detect a
	 * new update even when the location is the same.
	 */
	private int taxiPositionCounter;
	/**
	 * Counts calls made while DevConstants.damageTaxiPosition is on; it drives the shrinking
	 * offset in setTaxiPosition.
	 */
	private int damageTaxiPositionCounter;

	private int delayToDisplayInDialog;
	
	private OrderPaymentInfoBean orderPaymentInfo;
	private long actualTotalPayment;
	private long actualEPayment;
	private long actualCashPayment;
	
	private long ePaymentFromAccount;
	private long ePaymentFromPIN;
	private int ePaymentFromPINStatus;
	
	private int typeOfPINUsed;
	private String cardIssuer;

    private PaymentTypes paymentType;

    private long processingTransactionPrice;

    /**
     * Status reported before any payment status has been set.
     */
    private String endScreenPaymentStatus = "TRIP_ENDED";

	/**
	 * Starts at 100 and rises by one on every setEndScreenPaymentStatus call, even when the status
	 * string repeats, so comparing counters reveals each new set.
	 */
	private int endScreenPaymentStatusCounter = 100;
	
	// ==============================================
    // Accessor methods (getters and setters)
    // for sync model
    // ==============================================
	
	public int getOrderId() {
		return orderId;
	}
	
	public POIBean getFirstPOI() {
		return firstPOI;
	}
	
	public POIBean getSecondPOI() {
		return secondPOI;
	}
	
	public String getAddressFrom() {
		return addressFrom;
	}
	
	public String getAddressTo() {
		return addressTo;
	}
	
	public Route getRoute() {
		Model.checkIsInUIThread();
		return route;
	}
	
	public void setRoute(Route aroute) {
		Model.checkIsInUIThread();
		route = aroute;
	}
	
	    // ==============================================
    // Business methods
    // sync model
    // ==============================================
	
	public void installOrderId(int aorderId) {
		Model.checkIsInUIThread();
		
		// Binding is allowed when no order is held yet or when the same order is installed again;
		// with orderId 42, installing 42 passes, while 43 logs a warning and throws.
		if (orderId == -1 || orderId == aorderId) {
		} else {
			L.warn("LocalOrderServerInfo.installOrderId - bad ids ["+orderId+" / "+aorderId+"]");
			throw new RuntimeException("LocalOrderServerInfo.installOrderId - bad ids ["+orderId+" / "+aorderId+"]");
		}
		
		orderId = aorderId;
	}
	
	public void installOrderResponse(OrderResponseBean aorderResponse) {
		Model.checkIsInUIThread();
		
		// Same guard as installOrderId, using the response's order ID, which is unboxed here, so
		// the response must carry one.
		if (orderId == -1 || orderId == aorderResponse.getOrderID().intValue()) {
		} else {
			L.warn("LocalOrderServerInfo.installOrderResponse - bad ids ["+orderId+" / "+aorderResponse.getOrderID()+"]");
			throw new RuntimeException("LocalOrderServerInfo.installOrderResponse - bad ids ["+orderId+" / "+aorderResponse.getOrderID()+"]");
		}
		
		orderResponse = aorderResponse;
		
		// orderId is set before the recalculations because recalcOrderParameters passes it to
		// resolve_route.
		orderId = orderResponse.getOrderID();
		
		// Addresses and POIs are rebuilt first, then car and ETA, then the driver, all from the
		// response just stored.
		recalcOrderParameters();
		recalcOrderParameters2();
		recalcDriverParameters();
	}
	
	private void recalcOrderParameters2() {
		// Copied straight from the response; a response without a car or ETA leaves these null, so
		// the car getters return null and getOriginalEta returns -1.
		theCar = orderResponse.getCar();
		theEta = orderResponse.getEta();
		theAtaDiff = orderResponse.getAtaDiff();
	}
	
	public int getOriginalEta() {
		return theEta == null ? -1 : theEta.intValue();
	}
	
	public long getOriginalAtaDiff() {
		return theAtaDiff;
	}
	
	public String getCarModel() {
		return theCar == null ? null : theCar.getCarModel();
	}
	
	public String getCarRegistrationNumber() {
		return theCar == null ? null : theCar.getCarRegistrationNumber();
	}
	
	private void recalcOrderParameters() {
		// Cleared first so that an end missing from the new response does not keep the value from
		// an earlier one.
		firstPOI = null;
		secondPOI = null;
		addressFrom = null;
		addressTo = null;

		if (orderResponse.getRequest().getStart() != null) {
			addressFrom = orderResponse.getRequest().getStartAddressResolved();
			firstPOI = locationBeanToPOIBean(orderResponse.getRequest().getStart(), 
					orderResponse.getRequest().getStartAddressResolved());
		}
		if (orderResponse.getRequest().getEnd() != null) {
			addressTo = orderResponse.getRequest().getEndAddressResolved();
			secondPOI = locationBeanToPOIBean(orderResponse.getRequest().getEnd(), 
					orderResponse.getRequest().getEndAddressResolved());
		}

		// A route is requested only while none is stored, so each response with both ends present
		// repeats the request until setRoute stores a route.
		if (route == null && firstPOI != null && secondPOI != null) {
			SimpleLocation start = new SimpleLocation(
					firstPOI.getLocation().getLatitude(), 
					firstPOI.getLocation().getLongitude());
			
			SimpleLocation end = new SimpleLocation(
					secondPOI.getLocation().getLatitude(), 
					secondPOI.getLocation().getLongitude());

			// we got POIs
            TaxiCustomerApplication00.getSingletonsHolder().tasksHelper
					.resolve_route(orderId, start, end);
		}
	}
	
	private void recalcDriverParameters() {
		DriverInfoBean driverInfo = orderResponse.getDriverInfo();

		// The server state is mapped to a local state ID; if that state has no dispatched driver,
		// any driver info in the response is ignored.
		String stateId = ClientOrderStateUtils.getLocalStateIdForServerStateId(
				orderResponse.getOrderState());
		if (!ClientOrderStateUtils.stateHasDispatchedDriver(stateId)) {
			driverInfo = null;
		}

		// A new driver record is built only when there is no driver or the personal ID differs. A
		// repeated response for the same driver therefore keeps the existing record and whatever
		// was set on it, such as the picture.
		if (driverInfo == null) {
			dispatchedDriver = new LocalOrderDispatchedDriverInfo();
		} else if (!dispatchedDriver.getDriverPersonalID().equals(driverInfo.getDriverPersonalID())) {
			dispatchedDriver = new LocalOrderDispatchedDriverInfo(driverInfo);
		}

		// Capabilities are recomputed on every response, trimmed, or passed as null when the
		// response has none.
		String s = null == orderResponse || 
				null == orderResponse.getDriverCapabilities() ? null :
					orderResponse.getDriverCapabilities().trim();

			dispatchedDriver.recalcDriverCapabilities(s);
		}
	
	private POIBean locationBeanToPOIBean(LocationBean location, String address) {
		POIBean poi = new POIBean();
		poi.setLocation(location);
		poi.setAddress(address);
		return poi;
	}
	
	public boolean hasInstalledOrderResponse() {
		Model.checkIsInUIThread();
		return orderResponse != null;
	}
	
	public boolean wasOnceOrderOnMarket() {
		Model.checkIsInUIThread();
		return wasOnceOrderOnMarket;
	}

	public boolean isOrderOnMarket() {
		Model.checkIsInUIThread();
		return isOrderOnMarket;
	}

	public String getDispatchingAttempts() {
		Model.checkIsInUIThread();
		return dispatchingAttempts;
	}

	public String getDispatchingTotalCars() {
		Model.checkIsInUIThread();
		return dispatchingTotalCars;
	}
	
	public String getDispatchingNearbyCars() {
		Model.checkIsInUIThread();
		return dispatchingNearbyCars;
	}

	public void setDispatchingInfo(boolean aisOrderOnMarket, long aorderOnMarketTimeoutMillis,
			String adispatchingAttempts, String adispatchingTotalCars, String adispatchingNearbyCars) {
		Model.checkIsInUIThread();
		
		isOrderOnMarket = aisOrderOnMarket;
		dispatchingAttempts = adispatchingAttempts;
		dispatchingTotalCars = adispatchingTotalCars;
		dispatchingNearbyCars = adispatchingNearbyCars;
		
		// Once any update reports the order on the market, wasOnceOrderOnMarket stays true;
		// nothing in this class resets it.
		if (isOrderOnMarket) {
			wasOnceOrderOnMarket = true;
		}
	}

	public void setTaxiInDelay(boolean aisTaxiInDelay) {
		Model.checkIsInUIThread();
		isTaxiInDelay = aisTaxiInDelay;
	}

	public boolean isTaxiInDelay() {
		Model.checkIsInUIThread();
		return isTaxiInDelay;
	}

	public void setChangeDriverRequestedOnce(boolean awasChangeDriverRequestedOnce) {
		Model.checkIsInUIThread();
		wasChangeDriverRequestedOnce = awasChangeDriverRequestedOnce;
	}

	public boolean wasChangeDriverRequestedOnce() {
		Model.checkIsInUIThread();
		return wasChangeDriverRequestedOnce;
	}
	
	public SimpleLocation getTaxiPosition() {
		Model.checkIsInUIThread();
		return taxiPosition;
	}
	
	public int getTaxiPositionCounter() {
		Model.checkIsInUIThread();
		return taxiPositionCounter;
	}

	private int wasTaxiNearNotificationPlayedCounter;
	/**
	 * Starts true, so no notification fires until the taxi has first been seen farther than 600
	 * from the pickup.
	 */
	private boolean wasTaxiNearNotificationPlayed = true;

	public void setTaxiPosition(SimpleLocation ataxiPosition) {
		Model.checkIsInUIThread();
		
		// Test path that shifts the position by an offset shrinking to zero. On call 1 coeff is 6
		// and the factor is (15-6)/15 = 0.6, giving offsets of 0.00132 and 0.00264. From call 10
		// on, coeff is capped at 15, the factor is 0 and the position passes through unchanged.
		if (DevConstants.damageTaxiPosition && ataxiPosition != null) {
			damageTaxiPositionCounter++;
			double offset_lat = 0.0022;
			double offset_long = 0.0044;
			
			int numSteps = 15;
			int coeff = damageTaxiPositionCounter + 5;
			if (coeff > numSteps) {
				coeff = numSteps;
			}
			
			double dddcoeff = (float)(numSteps - coeff) / numSteps;
			offset_lat *= dddcoeff;
			offset_long *= dddcoeff;
			
			ataxiPosition = new SimpleLocation(ataxiPosition.latitude + offset_lat, 
					ataxiPosition.longitude + offset_long);
		}

		taxiPosition = ataxiPosition;
		taxiPositionCounter++;
    }
	
	public void setActualPaymentInfo(PaymentTypes type, long aactualTotalPayment, long aactualEPayment, long aactualCashPayment,
									 long aePaymentFromAccount, long aePaymentFromPIN, int aePaymentFromPINStatus,
									 int atypeOfPINUsed, String acardIssuer) {
		Model.checkIsInUIThread();

        // Overwrites every payment field at once; the getActual and getePayment getters then
        // return these latest values.
        paymentType = type;
		actualTotalPayment = aactualTotalPayment;
		actualEPayment = aactualEPayment;
		actualCashPayment = aactualCashPayment;
		
		ePaymentFromAccount = aePaymentFromAccount;
		ePaymentFromPIN = aePaymentFromPIN;
		ePaymentFromPINStatus = aePaymentFromPINStatus;

		typeOfPINUsed = atypeOfPINUsed;
		cardIssuer = acardIssuer;
	}

    public PaymentTypes getOrderPaymentType() {
        Model.checkIsInUIThread();
        return paymentType;
    }

    public void setProcessingTransactionPrice(long price) {
        Model.checkIsInUIThread();
        processingTransactionPrice = price;
    }

    public long getProcessingTransactionPrice() {
        Model.checkIsInUIThread();
        return processingTransactionPrice;
    }
	
	public void setEndScreenPaymentStatus(String status) {
		Model.checkIsInUIThread();
		endScreenPaymentStatus = status;
		endScreenPaymentStatusCounter++;
	}
	
	public String getEndScreenPaymentStatus() {
		Model.checkIsInUIThread();
		return endScreenPaymentStatus;
	}
	
	public int getEndScreenPaymentStatusCounter() {
		Model.checkIsInUIThread();
		return endScreenPaymentStatusCounter;
	}
	
	public void setOrderTaxiDelayToDisplayInDialog(int delay) {
		Model.checkIsInUIThread();
		delayToDisplayInDialog = delay;
	}
	
	public int getOrderTaxiDelayToDisplayInDialog() {
		Model.checkIsInUIThread();
		return delayToDisplayInDialog;
	}
	
	public LocalOrderDispatchedDriverInfo getDispatchedDriverInfo() {
		return dispatchedDriver;
	}
	
    /**
     * Replaces the driver with an empty record, the same state recalcDriverParameters sets when
     * the order state has no driver; a later response with a driver builds a fresh record.
     */
    public void resetDispatchedDriver() {
    	this.dispatchedDriver = new LocalOrderDispatchedDriverInfo();
    }
		
	public void setDriverPicture(Object data) {
		dispatchedDriver.setDriverPicture(data);
	}
	
	public String getDriverPictureUrl() {
		return dispatchedDriver.getDriverPictureUrl();
	}
	
	public Object getDriverPicture() {
		return dispatchedDriver.getDriverPicture();
	}
	
	public boolean driverHasVoiceCapabilities() {
		return dispatchedDriver.driverHasVoiceCapabilities();
	}
	
	public boolean driverCanUseEpayment() {
		return dispatchedDriver.driverCanUseEpayment();
	}
	
	public boolean driverCanAcceptAutoEpaymentCode() {
		return dispatchedDriver.driverCanAcceptAutoEpaymentCode();
	}	
	
	public String driverOriginalCapabilities() {
		return dispatchedDriver.driverOriginalCapabilities();
	}
	
	public LocalDriverInfo getLocalDriverInfo() {
		return dispatchedDriver.getLocalDriverInfo();
	}
	
	public void setPaymentInfo(OrderPaymentInfoBean aorderPaymentInfo) {
		Model.checkIsInUIThread();
		orderPaymentInfo = aorderPaymentInfo;
	}
	
	public OrderPaymentInfoBean getOrderPaymentInfo() {
		Model.checkIsInUIThread();
		return orderPaymentInfo;
	}

	// returns last paid total payment
	public long getActualTotalPayment() {
		Model.checkIsInUIThread();
		return actualTotalPayment;
	}

	// returns last paid ePayment
	public long getActualEPayment() {
		Model.checkIsInUIThread();
		return actualEPayment;
	}

	// returns last paid cashPayment
	public long getActualCashPayment() {
		Model.checkIsInUIThread();
		return actualCashPayment;
	}
	
	public long getePaymentFromAccount() {
		Model.checkIsInUIThread();
		return ePaymentFromAccount;
	}

	public long getePaymentFromPIN() {
		Model.checkIsInUIThread();
		return ePaymentFromPIN;
	}
		
	public int getePaymentFromPINStatus() {
		Model.checkIsInUIThread();
		return ePaymentFromPINStatus;
	}

	public int gettypeOfPINUsed() {
		Model.checkIsInUIThread();
		return typeOfPINUsed;
	}

	public String getcardIssuer() {
		Model.checkIsInUIThread();
		return cardIssuer;
	}
	
	public String checkTaxiNearNotification(SingletonsHolder shHolder) {
		Model.checkIsInUIThread();
		
		// Returns a description when a notification should fire and null otherwise, including when
		// the taxi position, the pickup POI or its location is missing.
		if (taxiPosition == null) {
			return null;
		}
		
		String res = null;
		
		POIBean poi = firstPOI;
		if (poi == null) {
			L.warn("(firstPOI == null) in checkTaxiNearNotification");
			return res;
		}
		
		LocationBean loc = poi.getLocation();
		if (loc == null) {
			L.warn("(loc == null) in checkTaxiNearNotification");
			return res;
		}

		float distance = shHolder.commonHelper.distanceBetween(
				taxiPosition.getLatitude(), taxiPosition.getLongitude(), 
				loc.getLatitude(), loc.getLongitude());
		
		// The two thresholds give hysteresis: moving beyond 600 re-arms the notification, and
		// coming under 300 fires it once. With readings 700, 250, 280 it fires only at 250; a
		// later 400 does not re-arm it, but a later 650 does.
		if (distance > 600) {
			wasTaxiNearNotificationPlayed = false;
		}

		if (distance < 300 && !wasTaxiNearNotificationPlayed) {
			wasTaxiNearNotificationPlayed = true;
			wasTaxiNearNotificationPlayedCounter++;
			
			res = "notification [counter: "+wasTaxiNearNotificationPlayedCounter+
					", distance: "+distance+
					", taxiPosition: "+taxiPosition.getLatitude()+" / "+taxiPosition.getLongitude()+
					", loc: "+loc.getLatitude()+" / "+loc.getLongitude()+"]"; 
		}
		
		return res;
	}
	public String getOrderResponsePrice() {
		// Null before any response is installed; otherwise the price converted to text by string
		// concatenation.
		return orderResponse == null ? null : ""+orderResponse.getPrice();
	}
	
	public String getServiceId() {
		// Never returns null: "null1", "null2" and "null3" mark whether the response, the request
		// or the service ID was missing.
		return orderResponse == null ? "null1" :
			orderResponse.getRequest() == null ? "null2" :
				orderResponse.getRequest().getAreaServiceID() == null ? "null3" :
					""+orderResponse.getRequest().getAreaServiceID();
	}
}
