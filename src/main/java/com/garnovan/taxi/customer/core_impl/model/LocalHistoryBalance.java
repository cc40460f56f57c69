/*
 * Immutable bundle of a history report, an account balance and corporate limits, passed around
 * together; the constructor stores the references unchecked, so any of them may be null.
 */
package com.garnovan.taxi.customer.core_impl.model;

public class LocalHistoryBalance {

    public final LocalUnifiedHistoryReport historyInfo;
    public final LocalAccountBalanceInfo balanceInfo;
    public final LocalCorpLimitsSummary corpLimits;

    public LocalHistoryBalance(LocalUnifiedHistoryReport historyInfo, LocalAccountBalanceInfo balanceInfo, LocalCorpLimitsSummary corpLimits) {
        this.historyInfo = historyInfo;
        this.balanceInfo = balanceInfo;
        this.corpLimits = corpLimits;
    }
}
