/*
 * Wraps a corporate employee bean and validates it eagerly in the constructor. The limits object,
 * the single-transaction amount and six limits must all be present: transaction count and turnover
 * for each of day, week and month, each with used, soft and hard values. The first missing piece
 * throws a RuntimeException that names it. Once construction succeeds, getDebugInfo can
 * dereference every nested value without checks.
 */
package com.garnovan.taxi.customer.core_impl.model;

import com.garnovan.easytaxi.services.mappmodel.client.AccountLimitBean;
import com.garnovan.easytaxi.services.mappmodel.client.AccountLimitsUsageBean;
import com.garnovan.easytaxi.services.mappmodel.client.CorpEmployeeBean;

public class LocalCorpLimitsSummary {

    public final CorpEmployeeBean data;

    public LocalCorpLimitsSummary(CorpEmployeeBean data) {
        this.data = data;
        validate();
    }

    private void validate() {
        // Checks go from the outermost object inward, so the message names the highest level that
        // is missing.
        if (data == null) {
            throw new RuntimeException("LocalCorpLimitsSummary => (data == null)");
        }
        final AccountLimitsUsageBean limits = data.getLimits();
        if (limits == null) {
            throw new RuntimeException("LocalCorpLimitsSummary => (limits == null)");
        }
        if (limits.getSingleTransactionAmount() == null) {
            throw new RuntimeException("LocalCorpLimitsSummary => (limits.getSingleTransactionAmount() == null)");
        }
        // The getter name is passed as the label. Example: a missing weekly turnover soft limit
        // throws "LocalCorpLimitsSummary => (getWeeklyDebitTurnoverLimit.getSoftLimit() == null)".
        validate(limits.getDailyDebitTranCountLimit(), "getDailyDebitTranCountLimit");
        validate(limits.getDailyDebitTurnoverLimit(), "getDailyDebitTurnoverLimit");
        validate(limits.getWeeklyDebitTranCountLimit(), "getWeeklyDebitTranCountLimit");
        validate(limits.getWeeklyDebitTurnoverLimit(), "getWeeklyDebitTurnoverLimit");
        validate(limits.getMonthlyDebitTranCountLimit(), "getMonthlyDebitTranCountLimit");
        validate(limits.getMonthlyDebitTurnoverLimit(), "getMonthlyDebitTurnoverLimit");
    }

    /**
     * Checks run in the order object, used, soft, hard; only the first missing value is reported.
     */
    private void validate(AccountLimitBean limit, String debugInfo) {
        if (limit == null) {
            throw new RuntimeException("LocalCorpLimitsSummary => (" + debugInfo + " == null)");
        }
        if (limit.getUsedLimit() == null) {
            throw new RuntimeException("LocalCorpLimitsSummary => (" + debugInfo + ".getUsedLimit() == null)");
        }
        if (limit.getSoftLimit() == null) {
            throw new RuntimeException("LocalCorpLimitsSummary => (" + debugInfo + ".getSoftLimit() == null)");
        }
        if (limit.getHardLimit() == null) {
            throw new RuntimeException("LocalCorpLimitsSummary => (" + debugInfo + ".getHardLimit() == null)");
        }
    }

    /**
     * Builds CRLF-separated text: the account email and single-transaction amount, then a day,
     * week and month section, each with a transaction-count line and a money line in the form
     * "used of (soft / hard)". Example: used 3, soft 5, hard 10 gives "transactions - used: 3 of
     * (5 / 10)". The account email is not validated, so it can print as "null".
     */
    public String getDebugInfo() {
        String st = "";
        // Relies on the constructor's validation; nothing here re-checks for null.
        final AccountLimitsUsageBean limits = data.getLimits();
        {
            st += "accountEmail:\r\n" + limits.getAccountEmail();
            st += "\r\n\r\n singleTransactionAmount: " + limits.getSingleTransactionAmount();
        }
        {
            st += "\r\n\r\n == dayly limits ==";
            AccountLimitBean limit;
            limit = limits.getDailyDebitTranCountLimit();
            st += "\r\n transactions - used: " + limit.getUsedLimit() + " of (" + limit.getSoftLimit() + " / " + limit.getHardLimit() + ")";
            limit = limits.getDailyDebitTurnoverLimit();
            st += "\r\n money - used: " + limit.getUsedLimit() + " of (" + limit.getSoftLimit() + " / " + limit.getHardLimit() + ")";
        }
        {
            st += "\r\n\r\n == weekly limits ==";
            AccountLimitBean limit;
            limit = limits.getWeeklyDebitTranCountLimit();
            st += "\r\n transactions - used: " + limit.getUsedLimit() + " of (" + limit.getSoftLimit() + " / " + limit.getHardLimit() + ")";
            limit = limits.getWeeklyDebitTurnoverLimit();
            st += "\r\n money - used: " + limit.getUsedLimit() + " of (" + limit.getSoftLimit() + " / " + limit.getHardLimit() + ")";
        }
        {
            st += "\r\n\r\n == monthly limits ==";
            AccountLimitBean limit;
            limit = limits.getMonthlyDebitTranCountLimit();
            st += "\r\n transactions - used: " + limit.getUsedLimit() + " of (" + limit.getSoftLimit() + " / " + limit.getHardLimit() + ")";
            limit = limits.getMonthlyDebitTurnoverLimit();
            st += "\r\n money - used: " + limit.getUsedLimit() + " of (" + limit.getSoftLimit() + " / " + limit.getHardLimit() + ")";
        }
        return st;
    }
}
