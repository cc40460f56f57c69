/*
 * Pairs a local place with a new server POI id; both fields are fixed at construction.
 */
package com.garnovan.taxi.customer.core_impl.model;

public class LocalPOIUpdateResponse
{
    public final LocalPOI lpoi;
    public final int newServerPoiId;

    public LocalPOIUpdateResponse(final LocalPOI lpoi, final int newServID)
    {
        this.lpoi = lpoi;
        this.newServerPoiId = newServID;
    }
}
