/*
 * Describes a request to rate an order: a mode that separates rating a finished trip from updating
 * an existing rating, plus the order id and the rating.
 */
package com.garnovan.taxi.android.customer.ux1.model;

public class LocalUpdateOrderRatingRequest {

    /**
     * The update mode is one above this value, so the two modes stay distinct.
     */
    public static final int MODE_RATE_FINISHED_TRIP = 73140;
    public static final int MODE_UPDATE_RATING = MODE_RATE_FINISHED_TRIP + 1;

    //--

    public final int mode;
    public final int orderId;
    public final double rating;

    //--

    public LocalUpdateOrderRatingRequest(int mode, int orderId, double rating) {
        this.mode = mode;
        this.orderId = orderId;
        this.rating = rating;
    }

}
