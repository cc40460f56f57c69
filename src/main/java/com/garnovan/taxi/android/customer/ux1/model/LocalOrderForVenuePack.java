/*
 * Snapshot of an order placed from a venue: the venue code and info, the venue's address, and the
 * device's location source and address. The constructor derives the distance between the device
 * location source and the venue's coordinates. From that distance it decides whether the trip goes
 * to the venue or starts from it.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class LocalOrderForVenuePack {
	
	public final String venueCode;
           
	public final LocalVenueInfo venueInfo;
	
	public final LocAddressBean venueLab;         // venue lab
	public final LocSourceBean deviceLsb;         // device lsb
	public final LocAddressBean deviceLab;        // device lab
	
	public final float distance;				  // distance
	public final boolean isVenueEndPoint;         // direction
	
	public LocalOrderForVenuePack(String venueCode,
			LocalVenueInfo venueInfo,
			LocAddressBean venueLab,
			LocSourceBean deviceLsb,
			LocAddressBean deviceLab)
	{
		this.venueCode = venueCode; 
		this.venueInfo = venueInfo; 
		this.venueLab = venueLab; 
		this.deviceLsb = deviceLsb; 
		this.deviceLab = deviceLab;
		// Uses deviceLsb's coordinates, not deviceLab's; deviceLsb and venueInfo must be non-null
		// or the constructor throws NullPointerException.
		this.distance = U.distanceBetween( this.deviceLsb.getLatitude(), this.deviceLsb.getLongitude(), 
		                                   this.venueInfo.getLatitude(), this.venueInfo.getLongitude() );
		// more than 300 m away from the venue: the venue is the destination
		this.isVenueEndPoint = this.distance>300;
	}
	
	@Override
	public String toString() {
		// Used for logging. Distance and accuracy are cast to int and so truncated, for example
		// 450.7 prints as 450. Direction prints "to" when isVenueEndPoint is true and "from"
		// otherwise.
		return new StringBuilder()
		                .append( "LocalOrderForVenuePack [")
		                .append( "code: ").append( venueCode )
		                .append( ", loc: " ).append( "" ).append( venueInfo.getLatitude() ).append( "," ).append( venueInfo.getLongitude() )
		                .append( ", serviceId: " ).append( venueInfo.getServiceId() )
		                .append( ", areaId: " ).append( venueInfo.getAreaId() )
		                .append( ", logoUrl: " ).append( venueInfo.getLogoUrl() )
		                .append( ", distance: " ).append( (int)this.distance )
		                .append( ", accuracy: " ).append( (int)this.deviceLsb.getAccuracy() )
		                .append( ", direction: " ).append( isVenueEndPoint ? "to" : "from"  )
		                .append( ", name: " ).append( venueInfo.getVenueName() )
		                .append( ", description: " ).append( venueInfo.getVenueDescription() )
		                .append( "]" )
		                .toString();
	}
}
