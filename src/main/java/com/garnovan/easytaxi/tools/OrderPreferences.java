/*
 * Each order-preference constant carries a string label. A static list holds the car-cargo and
 * car-seating entries, which getCarPreferences returns, and EL_PAYMENT_SUPPORT is not in it.
 */
package com.garnovan.easytaxi.tools;

import java.util.ArrayList;
import java.util.List;

public enum OrderPreferences {

    CAR_CARGO_SPACE("carCargoSpace"), CAR_SEATING_CAPACITY("carSeatingCapacity"), EL_PAYMENT_SUPPORT(
            "elPaymentSupport");

    private String label;

    OrderPreferences(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public static List<OrderPreferences> getCarPreferences() {
        return carPreferences;
    }

    /**
     * The static block fills this list after the constants exist. Callers get the same mutable
     * list, so a change made through it is seen by every later caller.
     */
    private static List<OrderPreferences> carPreferences = new ArrayList<OrderPreferences>();

    static {
        carPreferences.add(CAR_CARGO_SPACE);
        carPreferences.add(CAR_SEATING_CAPACITY);
    }
}
