/*
 * Decides cancel-protection warnings and an order block from the user's recent trip history, which
 * must list the newest trip first. All three public checks count consecutive canceled or no-client
 * trips from the head of the list and compare that count with thresholds in UIConfigData. A
 * corporate account in DevConstants makes every check return its "no action" value. The pre-order
 * check can also flag an empty history as a new user, and the post-order check and the block
 * calculation add a tier for counts strictly above the level-2 threshold.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.customer.core_impl.model.LocalTripHistoryInfo;

import java.util.List;

public class HelperCancelProtection {
    
    public enum WARNING {
        WARN_NEW_USER,
        WARN_CANCEL_LEVEL_1,
        WARN_CANCEL_LEVEL_2,
        WARN_CANCEL_LEVEL_3
    }
    
    /**
     * Returns null when no warning applies; the UIConfigData switches can turn off the new-user
     * and canceled checks independently.
     */
    public static WARNING preOrderCheck(final List<LocalTripHistoryInfo> last10Trips) {
        WARNING warning = null;
        
        if (DevConstants.isCorporateAccount) {
            // for corporate accounts make all checks disabled
            return warning; // no warnings
        }
        
        // An empty history counts as a new user, and that branch never looks at cancellations at
        // all.
        boolean newUser = (last10Trips.size() == 0);
        if (newUser) {
            if (!UIConfigData.global__disable_pre_order_new_users_protection) {
                warning = WARNING.WARN_NEW_USER;
            }
        } else {
            if (!UIConfigData.global__disable_pre_order_canceled_protection) {
                // user may have canceled trips before
                final int consecutiveCanceled = calcnumberOfConsecutiveCancelRequests(last10Trips);
                // The higher threshold is tested first so that it wins. Example with level-1 = 2
                // and level-2 = 4: three cancels give LEVEL_1, four or more give LEVEL_2.
                if (consecutiveCanceled >= UIConfigData.global__order_canceled_protection_count_for_level_2_warning) {
                    warning = WARNING.WARN_CANCEL_LEVEL_2;
                } else 
                if (consecutiveCanceled >= UIConfigData.global__order_canceled_protection_count_for_level_1_warning) {
                    warning = WARNING.WARN_CANCEL_LEVEL_1;
                }
            }
        }
        return warning;
    }
    
    public static WARNING postOrderCheck(final List<LocalTripHistoryInfo> last10Trips) {
        WARNING warning = null;
        
        if (DevConstants.isCorporateAccount) {
            // for corporate accounts make all checks disabled
            return warning; // no warnings
        }
        
        if (!UIConfigData.global__disable_post_order_canceled_protection) {
            // user may have canceled trips before
            final int consecutiveCanceled = calcnumberOfConsecutiveCancelRequests(last10Trips);
            // Strictly above the level-2 count escalates to LEVEL_3. With a level-2 threshold of
            // 4, five cancels give LEVEL_3 and exactly four give LEVEL_2.
            if (consecutiveCanceled > UIConfigData.global__order_canceled_protection_count_for_level_2_warning) {
                warning = WARNING.WARN_CANCEL_LEVEL_3;
            } else if (consecutiveCanceled >= UIConfigData.global__order_canceled_protection_count_for_level_2_warning) {
                warning = WARNING.WARN_CANCEL_LEVEL_2;
            } else 
            if (consecutiveCanceled >= UIConfigData.global__order_canceled_protection_count_for_level_1_warning) {
                warning = WARNING.WARN_CANCEL_LEVEL_1;
            }
        }
        return warning;
    }
    
    /**
     * Returns 0 when nothing blocks ordering; otherwise it returns a device-realtime instant,
     * using the same "strictly above level-2" condition that yields LEVEL_3 in postOrderCheck.
     */
    public static long calcBlockAccessToOrdersUntilRealTime(final List<LocalTripHistoryInfo> last10Trips) {
        long blockUntilRealTime = 0;
        if (DevConstants.isCorporateAccount) {
            // for corporate accounts make all checks disabled
            return blockUntilRealTime;
        }
        
        if (!UIConfigData.global__disable_post_order_canceled_protection) {
            // user may have canceled trips before
            final int consecutiveCanceled = calcnumberOfConsecutiveCancelRequests(last10Trips);
            if (consecutiveCanceled > UIConfigData.global__order_canceled_protection_count_for_level_2_warning) {
                LocalTripHistoryInfo ti = last10Trips.get(0); // last order is at first place
                final long tripStartInRealtime = U.convertServerGMTTimeToDeviceRealtime(ti.getCreateTimeGMT());
                // Minutes are converted to milliseconds; a block time of 30 minutes adds 1000 * 30
                // * 60 = 1,800,000 ms to the newest trip's start.
                final long blockTimeRealtime = tripStartInRealtime // time of the trip
                        + 1000L * UIConfigData.global__order_canceled_protection_block_time_in_minutes * 60L;
                blockUntilRealTime = blockTimeRealtime;
            }
        }
        return blockUntilRealTime;
    }
    
    /**
     * Counts only the unbroken run at the head of the list. Example: [canceled, no-client,
     * completed, canceled] yields 2, and an empty list yields 0.
     */
    private static int calcnumberOfConsecutiveCancelRequests(final List<LocalTripHistoryInfo> last10Trips) {
        int numberOfConsecutiveCancelRequests = 0;

        final int tripsCount = last10Trips.size();
        for (int i = 0; i < tripsCount; i++) {
            LocalTripHistoryInfo ti = last10Trips.get(i);
            // A no-client outcome counts the same as a cancel made by the user.
            final boolean canceled = ti.isCanceledByUser() || ti.isNoClient();
            if (canceled) numberOfConsecutiveCancelRequests++;
            else break; // this is last consecutive canceled order in the list
        }

        return numberOfConsecutiveCancelRequests;
    }

}
