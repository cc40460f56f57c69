/*
 * Describes the payment-instrument choices offered to the customer. Four static templates pair a
 * vendor type with a logo and a name resource. Bound instances copy a template, keep a reference
 * to it in source, and carry the payment instance ID from the server. extract turns the server's
 * discovery list into bound instances, and typeToString names an instance by the template it was
 * copied from.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.client.PINDiscoveryBean;
import com.garnovan.taxi.android.customer.ux1.R;

import java.util.ArrayList;
import java.util.List;

public class LocalPaymentInstrumentVendorInfo {
	public static final int VENDOR_DIRECT_CARD_REGISTRATION = 66301;
	public static final int VENDOR_EPAYBG = 66302;
	public static final int VENDOR_CARD_REGISTRATION_VIA_SELTEMEX = 66303;
	
	public static final LocalPaymentInstrumentVendorInfo EPAYBG_TYPE_CARD_MASTERCARD = 
		new LocalPaymentInstrumentVendorInfo(VENDOR_DIRECT_CARD_REGISTRATION, 
				R.drawable.icon_epay_vendor_card_mastercard, 
				R.string.payment_instrument_vendor_type__card_mastercard);

	public static final LocalPaymentInstrumentVendorInfo EPAYBG_TYPE_CARD = 
		new LocalPaymentInstrumentVendorInfo(VENDOR_DIRECT_CARD_REGISTRATION, 
				R.drawable.icon_epay_vendor_card, 
				R.string.payment_instrument_vendor_type__card);
	
	public static final LocalPaymentInstrumentVendorInfo EPAYBG_TYPE_PORTAL = 
		new LocalPaymentInstrumentVendorInfo(VENDOR_EPAYBG, 
				R.drawable.icon_epay_vendor_epaybg, 
				R.string.payment_instrument_vendor_type__epaybg);

	public static final LocalPaymentInstrumentVendorInfo SELTEMEX_TYPE_CARD = 
		new LocalPaymentInstrumentVendorInfo(VENDOR_CARD_REGISTRATION_VIA_SELTEMEX, 
				R.drawable.icon_epay_vendor_card_seltemex, 
				R.string.payment_instrument_vendor_type__seltemex_card);

	// copies type and resources from the source, binds a payment instance
	public LocalPaymentInstrumentVendorInfo(LocalPaymentInstrumentVendorInfo asource, int apaymentInstanceID) {
		// asource must be non-null; the copy takes its type and resource IDs, and source is kept
		// so typeToString can match the template by identity.
		source = asource;
		
		type = source.type;

		logoResourceId = source.logoResourceId;
		vendorNameResourceId = source.vendorNameResourceId;
		paymentInstanceID = apaymentInstanceID;
	}

	public LocalPaymentInstrumentVendorInfo(int atype, int alogoResourceId, int avendorNameResourceId) {
		// Templates have no source and use -1 as their instance ID.
		source = null;
		
		type = atype;
		logoResourceId = alogoResourceId;
		vendorNameResourceId = avendorNameResourceId;
		paymentInstanceID = -1;
	}
	
	/**
	 * Null for templates; otherwise the template this instance was copied from.
	 */
	public final LocalPaymentInstrumentVendorInfo source;
	
	public final int type;
	public final int logoResourceId;
	public final int vendorNameResourceId;
	public final int paymentInstanceID;
	
	// *********************************************************
	// static methods extract & typeToString
	// *********************************************************

	
	public static LocalPaymentInstrumentVendorInfo[] extract(List<PINDiscoveryBean> sdata) {
		// Entries are handled in list order, so the position of the easypaybg entry decides
		// whether it expands.
		List<LocalPaymentInstrumentVendorInfo> data = new ArrayList<LocalPaymentInstrumentVendorInfo>();
		for (int i=0; i<sdata.size(); i++) {
			PINDiscoveryBean o = sdata.get(i);
			
			// easypaybg
			if ("easypaybg".equals(o.getPaymentSystem())) {
				// Only an easypaybg entry that arrives while the list is still empty expands. Any
				// entry after the first is dropped with a warning, and so is one that follows a
				// seltemex entry. For example, [easypaybg id 5] gives card and portal with id 5,
				// plus mastercard first when the promo flag is set.
				if (data.size() == 0) {
					if (DevConstants.isMasterCardPromo) {
						data.add(new LocalPaymentInstrumentVendorInfo(
								EPAYBG_TYPE_CARD_MASTERCARD, o.getPaymentInstanceID().intValue()));
					}
					data.add(new LocalPaymentInstrumentVendorInfo(
							EPAYBG_TYPE_CARD, o.getPaymentInstanceID().intValue()));
					data.add(new LocalPaymentInstrumentVendorInfo(
							EPAYBG_TYPE_PORTAL, o.getPaymentInstanceID().intValue()));
				} else {
					L.warn(" LocalPaymentInstrumentVendorInfo[] too many easypaybg instances [" +
							o.getPaymentSystem()+" / "+o.getPaymentInstanceID()+"]");
				}
			
			// seltemex
			} else if ("seltemex".equals(o.getPaymentSystem())) {
				// Each seltemex entry adds its own item, so several may appear.
				if (DevConstants.enable_vendor_safecarge) {
					// Seltemex items appear only when DevConstants.enable_vendor_safecarge is set;
					// otherwise the entry is skipped without a warning.
					data.add(new LocalPaymentInstrumentVendorInfo(
							SELTEMEX_TYPE_CARD, o.getPaymentInstanceID().intValue()));
				}
				
			// unknown
			} else {
				// Unknown systems are logged and skipped; a null payment system name also lands
				// here, because equals is called on the literal.
				L.warn(" LocalPaymentInstrumentVendorInfo[] extract - unknown getPaymentSystem ["+
						o.getPaymentSystem()+" / "+o.getPaymentInstanceID()+"]");
			}
		}
		
		// An empty input, or one with no usable entries, yields an empty array rather than null.
		if (data.size() == 0) {
			L.warn(" LocalPaymentInstrumentVendorInfo[] (data.size() == 0)");
		}

		return data.toArray(new LocalPaymentInstrumentVendorInfo[data.size()]);
	}
	
	public static String typeToString(LocalPaymentInstrumentVendorInfo vendorInfo) {
		String res = null;
		// Matching is by reference to the template, so a template passed in directly, whose source
		// is null, falls through to "unknown [type]".
		if (vendorInfo.source == EPAYBG_TYPE_CARD_MASTERCARD) {
			res = "epay_mastercard";
		} else if (vendorInfo.source == EPAYBG_TYPE_CARD) {
			res = "epay_card";
		} else if (vendorInfo.source == EPAYBG_TYPE_PORTAL) {
			res = "epay_micro";
		} else if (vendorInfo.source == SELTEMEX_TYPE_CARD) {
			res = "seltemex";
		} else {
			res = "unknown ["+vendorInfo.type+"]";
		}
		return res;
	}

}
