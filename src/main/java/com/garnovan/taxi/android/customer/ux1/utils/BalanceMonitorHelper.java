/*
 * Records an account balance before and after an action and formats the change as text for
 * reports. loadBalanceBefore has to run first, because loadBalanceAfter polls until the balance
 * differs from the stored "before" value and gives up after about eight seconds. Both loads write
 * the attempt count and elapsed time of the latest poll into shared fields, which feed the debug
 * strings.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.os.SystemClock;

import com.garnovan.taxi.android.customer.ux1.service_proxy.ServiceProxy;
import com.garnovan.taxi.customer.core_impl.model.LocalAccountBalanceInfo;

@SuppressWarnings("WeakerAccess")
public class BalanceMonitorHelper {
    /**
     * Returned when the first fetch throws. If the "before" value equals this marker, the "after"
     * load stops after one fetch instead of polling.
     */
    private static String BALANCE_ERROR = "<error>";

    private ServiceProxy proxy;

    public String balanceBefore = "N/A";
    public String balanceBeforeDebug = "N/A";
    public String balanceAfter = "N/A";
    public String balanceAfterDebug = "N/A";

    /**
     * Both loads overwrite these, so each debug string describes only the reload that just
     * finished.
     */
    private int lastLoadCounter;
    private long lastLoadTime;

    public BalanceMonitorHelper(ServiceProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Passing true and null means exactly one fetch, since there is no earlier value to compare
     * against yet.
     */
    public void loadBalanceBefore() {
        balanceBefore = reloadAccountBalance(true, null);
        balanceBeforeDebug = balanceBefore + " / " + lastLoadCounter + " / " + lastLoadTime;
    }

    public void loadBalanceAfter(boolean tryOnlyOnce) {
        balanceAfter = reloadAccountBalance(tryOnlyOnce, balanceBefore);
        balanceAfterDebug = balanceAfter + " / " + lastLoadCounter + " / " + lastLoadTime + ", tryOnlyOnce: " + tryOnlyOnce;
    }

    /**
     * Parses both stored strings as longs. If either is not numeric, such as "<error>" or "N/A",
     * the amount shows as N/A while the value that did parse still appears. Example: before "1000"
     * and after "1250" give "[amount: 250, newBalance: 1250, oldBalance: 1000]".
     */
    public String getBalanceDiff() {
        boolean haveAllBalances = true;

        long b1 = 0;
        long b2 = 0;

        String res;

        res = ", newBalance: ";
        try {
            b2 = Long.parseLong(balanceAfter);
            res += "" + b2;
        } catch (Throwable e) {
            res += "N/A";
            haveAllBalances = false;
        }
        res += ", oldBalance: ";
        try {
            b1 = Long.parseLong(balanceBefore);
            res += "" + b1;
        } catch (Throwable e) {
            res += "N/A";
            haveAllBalances = false;
        }
        return "[amount: " + (haveAllBalances ? "" + (b2 - b1) : "N/A") + res + "]";
    }

    public String getOldBalanceOnly() {
        String res;
        res = "";

        res += "oldBalance: ";
        try {
            long b = Long.parseLong(balanceBefore);
            res += "" + b;
        } catch (Throwable e) {
            res += "N/A";
        }
        return "[" + res + "]";
    }

    /**
     * Uses the same parsing as getBalanceDiff with a different layout. The same example gives
     * "[balance: 1250] [amount: 250, oldBalance: 1000]".
     */
    public String getBalanceXXDiff() {
        boolean haveAllBalances = true;
        long b1 = 0;
        long b2 = 0;
        String res1 = "";
        String res2 = "";
        try {
            b2 = Long.parseLong(balanceAfter);
            res1 += "" + b2;
        } catch (Throwable e) {
            res1 += "N/A";
            haveAllBalances = false;
        }
        try {
            b1 = Long.parseLong(balanceBefore);
            res2 += "" + b1;
        } catch (Throwable e) {
            res2 += "N/A";
            haveAllBalances = false;
        }
        return "[balance: " + res1 + "] [amount: " + (haveAllBalances ? "" + (b2 - b1) : "N/A") + ", oldBalance: " + res2 + "]";
    }

    /**
     * Fetches in a loop and stops when a single fetch was asked for, the compared value is the
     * error marker, the balance differs from compareToValue, or more than 8000 ms have passed,
     * sleeping 500 ms between fetches. A null compareToValue never equals the fetched string, so
     * the loop ends after one fetch.
     */
    private String reloadAccountBalance(boolean tryOnlyOnce, String compareToValue) {
        lastLoadCounter = 0;
        long startLoopTime = SystemClock.elapsedRealtime();
        long loopTime;
        String res = BALANCE_ERROR;
        try {
            while (true) {
                lastLoadCounter++;
                LocalAccountBalanceInfo balanceInfo = proxy.proxiGetAccountBalance();
                res = "" + balanceInfo.getBalance();
                if (tryOnlyOnce) break;
                if (BALANCE_ERROR.equals(compareToValue)) break;

                if (res.equals(compareToValue)) {
                    // balance has not changed yet, keep polling
                } else {
                    break;
                }
                loopTime = SystemClock.elapsedRealtime();
                if (loopTime - startLoopTime > 8000) break;

                U.sleep(500);
            }
        } catch (Throwable e) {
            // on failure the last loaded value is returned
        }
        // The elapsed time covers every fetch and sleep, and also a run that ended in an
        // exception.
        long endLoopTime = SystemClock.elapsedRealtime();
        lastLoadTime = endLoopTime - startLoopTime;
        return res;
    }
}
