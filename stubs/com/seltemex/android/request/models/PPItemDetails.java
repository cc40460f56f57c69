// Stand-in for the Seltemex payment SDK's com.seltemex.android.request.models.PPItemDetails (the SDK is not public).
package com.seltemex.android.request.models;

public class PPItemDetails {

    private final String name;
    private final double amount;

    public PPItemDetails(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "PPItemDetails{name=" + name + ", amount=" + amount + "}";
    }
}
