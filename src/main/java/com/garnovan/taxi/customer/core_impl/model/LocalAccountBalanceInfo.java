/*
 * Wraps a balance bean and rejects, at construction, any bean whose balance is null, so getBalance
 * can unbox without a check. A null bean makes validate throw NullPointerException.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.easytaxi.services.mappmodel.client.v2.AccountBalanceBeanV2;

public class LocalAccountBalanceInfo {

    public final AccountBalanceBeanV2 data;

    public LocalAccountBalanceInfo(AccountBalanceBeanV2 data) {
        this.data = data;
        validate();
    }

    private void validate() {
        if (data.getBalance() == null) {
            throw new RuntimeException("(data.getBalance() == null)");
        }
    }

    public long getBalance() {
        // Unboxes the value that validate already checked.
        return data.getBalance();
    }
}
