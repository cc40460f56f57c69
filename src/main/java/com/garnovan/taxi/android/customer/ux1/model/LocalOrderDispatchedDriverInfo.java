/*
 * Client-side view of the driver assigned to an order, built from the server's DriverInfoBean. The
 * constructor fills the ID, the e-payment permission, the full picture URL and a LocalDriverInfo.
 * Capability flags stay false until recalcDriverCapabilities parses a comma-separated capability
 * string. driverCanUseEpayment combines the parsed capability with the server permission. The ID,
 * picture and LocalDriverInfo accessors call Model.checkIsInUIThread first.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.client.DriverInfoBean;
import com.garnovan.easytaxi.tools.Capabilities;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;

public class LocalOrderDispatchedDriverInfo 
{
	private String driverPersonalID;
	private Object driverPicture;
	private String driverPictureUrl;
	
	private boolean driverHasVoiceCapabilities;
	private boolean driverHasEpaymentCapabilities;
	private boolean driverHasAutoAcceptEpaymentCodeCapabilities;
	private boolean driverAllowedToUseEpayment;
	
	private String driverOriginalCapabilities;
	
	private LocalDriverInfo localDriverInfo;
	
	/**
	 * An instance made here keeps an empty ID, for which driverCanUseEpayment returns true without
	 * looking at capabilities.
	 */
	public LocalOrderDispatchedDriverInfo()
	{
		super();
		this.driverPersonalID = "";
	}
	
	public LocalOrderDispatchedDriverInfo(DriverInfoBean driverInfo) {
		super();
		this.driverPersonalID = driverInfo.getDriverPersonalID();
		// A null flag from the server leaves the permission false.
		if (driverInfo.getIsELPaymentSupported() != null) {
			driverAllowedToUseEpayment = driverInfo.getIsELPaymentSupported();
		}
		// A blank or missing image path leaves driverPictureUrl null; otherwise the trimmed path
		// is appended to the configured image host base address.
		if (driverInfo.getImageURL() != null && driverInfo.getImageURL().trim().length() > 0) {
			driverPictureUrl = TaxiCustomerApplication00.getSingletonsHolder().configProvider.getImageHostBaseAddres() + driverInfo.getImageURL().trim();
		}
		this.localDriverInfo = new LocalDriverInfo(driverInfo, 127);
	}
	
	//*** UTILITY METHODS ***
	public LocalDriverInfo getLocalDriverInfo()
	{
		Model.checkIsInUIThread();
		return localDriverInfo;
	}
	
	public String getDriverPersonalID() {
		Model.checkIsInUIThread();
		return driverPersonalID;
	}
	
	public String getDriverPictureUrl() {
		Model.checkIsInUIThread();
		return driverPictureUrl;
	}
	
	public void setDriverPicture(Object data) {
		Model.checkIsInUIThread();
		driverPicture = data;
	}
	
	public Object getDriverPicture() {
		Model.checkIsInUIThread();
		return driverPicture;
	}
	
	public boolean driverHasVoiceCapabilities()
	{
		return driverHasVoiceCapabilities;
	}
	
	public boolean driverCanUseEpayment()
	{
		boolean canUse = true;
		if ("".equals(driverPersonalID)) {
			return canUse;
		}
		// Needs both the parsed DRV_EL_PAYMENT capability and the server permission: capability
		// present but getIsELPaymentSupported false gives false, unless
		// DevConstants.forceDriverEpaymentCapabilities is set.
		canUse = driverHasEpaymentCapabilities && driverAllowedToUseEpayment;
		if (DevConstants.forceDriverEpaymentCapabilities) {
			canUse = true;
		}
		return canUse;
	}

	public boolean driverCanAcceptAutoEpaymentCode()
	{
		return driverHasAutoAcceptEpaymentCodeCapabilities;
	}
	
	// returns the same string which was passed into recalcDriverCapabilities(String capabilities)
	public String driverOriginalCapabilities()
	{
		return driverOriginalCapabilities;
	}
	
	public void recalcDriverCapabilities(String capabilities)
	{
		driverOriginalCapabilities = capabilities;
		
		// All three flags are cleared before parsing, so each call replaces earlier results
		// instead of adding to them, and a null string leaves every flag false.
		driverHasVoiceCapabilities = false;
		driverHasEpaymentCapabilities = false;
		// DRV_EL_PAYMENT_ASSISTED_CODE - обрабатывается отдельно
		driverHasAutoAcceptEpaymentCodeCapabilities = false;
		
		if (driverOriginalCapabilities != null) {
			String[] tmparray = driverOriginalCapabilities.split(",");
			
			for (String item : tmparray) {
				// Tokens are matched whole and without trimming, ignoring case:
				// "drv_voice,DRV_EL_PAYMENT" sets voice and e-payment, while a token " DRV_VOICE"
				// with a leading space does not match.
				if (item.equalsIgnoreCase(Capabilities.DRV_VOICE.name()))
					driverHasVoiceCapabilities = true;
				if (item.equalsIgnoreCase(Capabilities.DRV_EL_PAYMENT.name()))
					driverHasEpaymentCapabilities = true;
				// DRV_EL_PAYMENT_ASSISTED_CODE - обрабатывается отдельно
				if (item.equalsIgnoreCase(Capabilities.DRV_EL_PAYMENT_ASSISTED_CODE.name()))
					driverHasAutoAcceptEpaymentCodeCapabilities = true;
			}
			
			// Если у клиента не стоит капабилити е-платежей, е-платежи водителя не учитываются.
			if (DevConstants.env_capabilities.indexOf(Capabilities.CLI_EL_PAYMENT.name()) == -1)
				driverHasEpaymentCapabilities = false;
			
		}
	}
	//*** UTILITY METHODS end ***
}
