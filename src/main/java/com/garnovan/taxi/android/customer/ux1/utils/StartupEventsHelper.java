/*
 * Records SystemClock.elapsedRealtime timestamps for the stages of app startup in static volatile
 * fields: app and activity creation, login, profile loading, location discovery and the home
 * screen. Most hooks also pass a named startup event to AA. Each enter hook counts its calls,
 * updates the stage's latest time and keeps the time of the first call, so retries stay visible.
 * dump() reads all fields later, derives the gaps and durations between stages, logs them in one
 * line and passes them in whole seconds to AA.reportTimingEvent. No method here resets the fields.
 */
package com.garnovan.taxi.android.customer.ux1.utils;

import android.os.SystemClock;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.AA;

public class StartupEventsHelper {

    /**
     * Every time field holds milliseconds of elapsedRealtime and stays 0 until its hook first
     * runs, so dump() gets skewed differences when it runs before a stage has finished.
     */
    public static volatile long timeAppCreated;
    public static volatile long timeActivityCreated;
    public static volatile long timeLoginTaskEnter;
    /**
     * Counts onLoginTaskEnter calls; dump() shows it and uses it in the suffix of the reported
     * event names.
     */
    public static volatile int timeLoginTaskEnterCounter;
    /**
     * Set only once, on the first enter, because the hook checks it against 0; later enters change
     * only the latest time and the counter.
     */
    public static volatile long timeLoginTaskFirstEnter;
    public static volatile long timeLoginTaskDone;
    public static volatile long timeLoginWithUserAndPassEnter;
    public static volatile long timeLoadProfileTaskEnter;
    public static volatile int timeLoadProfileTaskEnterCounter;
    public static volatile long timeLoadProfileTaskFirstEnter;
    public static volatile long timeLoadProfileTaskDone;
    public static volatile long timeDiscoverLocationTaskEnter;
    public static volatile int timeDiscoverLocationTaskEnterCounter;
    public static volatile long timeDiscoverLocationTaskFirstEnter;
    public static volatile long timeDiscoverLocationTaskDone;
    public static volatile long timeDisplayHomeScreenDone;

    /**
     * These flags are only ever set to true here; dump() reads the first two for the log prefix
     * and the saved-account flag to skip the pre-login timing.
     */
    public static volatile boolean wasWelcomeScreenDisplayed;
    public static volatile boolean wasLoginScreenDisplayed;
    public static volatile boolean isLoginWithSavedAccount;

    public static void onAppCreated() {
        timeAppCreated = SystemClock.elapsedRealtime();
    }


    /**
     * Has no first-call guard, so each call overwrites the activity time and sends both reports
     * again.
     */
    public static void onActivityCreated() {
        timeActivityCreated = SystemClock.elapsedRealtime();
        AA.reportAppCreated();
        AA.reportEvent("startup", "startup", "startup_10_created");
    }


    /**
     * For example, enters at 1000 and 3000 leave the counter at 2, the first enter at 1000 and the
     * latest at 3000, and send startup_21 only once.
     */
    public static void onLoginTaskEnter() {
        timeLoginTaskEnterCounter++;
        timeLoginTaskEnter = SystemClock.elapsedRealtime();
        if (timeLoginTaskFirstEnter == 0) {
            timeLoginTaskFirstEnter = timeLoginTaskEnter;
            AA.reportEvent("startup", "startup", "startup_21_login_first_enter");
        }
    }

    /**
     * Gives dump() a second starting point for the login duration that is separate from the task
     * enter time.
     */
    public static void onLoginWithUserAndPassEnter() {
        timeLoginWithUserAndPassEnter = SystemClock.elapsedRealtime();
    }

    public static void onLoginTaskDone() {
        timeLoginTaskDone = SystemClock.elapsedRealtime();
        AA.reportEvent("startup", "startup", "startup_22_login_done");
    }


    public static void onLoadProfileTaskEnter() {
        timeLoadProfileTaskEnterCounter++;
        timeLoadProfileTaskEnter = SystemClock.elapsedRealtime();
        if (timeLoadProfileTaskFirstEnter == 0) {
            timeLoadProfileTaskFirstEnter = timeLoadProfileTaskEnter;
            AA.reportEvent("startup", "startup", "startup_31_load_profile_first_enter");
        }
    }

    public static void onLoadProfileTaskDone() {
        timeLoadProfileTaskDone = SystemClock.elapsedRealtime();
        AA.reportEvent("startup", "startup", "startup_32_load_profile_done");
    }

    /**
     * Sets enter, first enter and done to one instant, so the location durations in dump() come
     * out as 0. The counter is not incremented, so with one login and one profile enter the report
     * suffix becomes "_1_1_0". A later onDiscoverLocationTaskEnter then finds a nonzero first
     * enter and sends no startup_41 event.
     */
    public static void onIgnoreDiscoverLocationBecauseUserIsInOrder() {
        timeDiscoverLocationTaskEnter = SystemClock.elapsedRealtime();
        timeDiscoverLocationTaskFirstEnter = timeDiscoverLocationTaskEnter;
        timeDiscoverLocationTaskDone = timeDiscoverLocationTaskEnter;
        AA.reportEvent("startup", "startup", "startup_40_discover_location_ignore_because_in_order");
    }


    public static void onDiscoverLocationTaskEnter() {
        timeDiscoverLocationTaskEnterCounter++;
        timeDiscoverLocationTaskEnter = SystemClock.elapsedRealtime();
        if (timeDiscoverLocationTaskFirstEnter == 0) {
            timeDiscoverLocationTaskFirstEnter = timeDiscoverLocationTaskEnter;
            AA.reportEvent("startup", "startup", "startup_41_discover_location_first_enter");
        }
    }

    public static void onDiscoverLocationTaskDone() {
        timeDiscoverLocationTaskDone = SystemClock.elapsedRealtime();
        AA.reportEvent("startup", "startup", "startup_42_discover_location_done");
    }

    public static void onHomeScreenDisplayed() {
        timeDisplayHomeScreenDone = SystemClock.elapsedRealtime();
        AA.reportEvent("startup", "startup", "startup_50_home_screen_displayed");
    }

    public static void onLoginWithSavedAccount() {
        isLoginWithSavedAccount = true;
    }

    public static void onLoginWithSavedAccountError() {
        //ignore
    }

    public static void onWelcomeScreenDisplayed() {
        wasWelcomeScreenDisplayed = true;
    }

    public static void onLoginScreenDisplayed() {
        wasLoginScreenDisplayed = true;
    }


    /**
     * The "Before" values are the gaps between one stage's done time and the next stage's first
     * enter. The "Total" values run from the first enter and the "Last" values from the latest
     * enter, which differ only after retries.
     */
    public static void dump() {
        // The log line does not include this value; it is used only for the reported login timing.
        final long timeLoginObtainSessionFirst = timeLoginTaskDone - timeLoginTaskFirstEnter;
        final long timeLoginObtainSessionLast = timeLoginTaskDone - timeLoginTaskEnter;
        final long timeLoginObtainSessionLast2 = timeLoginTaskDone - timeLoginWithUserAndPassEnter;
        final long timeLoadProfileBefore = timeLoadProfileTaskFirstEnter - timeLoginTaskDone;
        final long timeLoadProfileTotal = timeLoadProfileTaskDone - timeLoadProfileTaskFirstEnter;
        final long timeLoadProfileLast = timeLoadProfileTaskDone - timeLoadProfileTaskEnter;
        final long timeDiscoverLocationBefore = timeDiscoverLocationTaskFirstEnter - timeLoadProfileTaskDone;
        final long timeDiscoverLocationTotal = timeDiscoverLocationTaskDone - timeDiscoverLocationTaskFirstEnter;
        final long timeDiscoverLocationLast = timeDiscoverLocationTaskDone - timeDiscoverLocationTaskEnter;
        final long timeDisplayHomeScreenBefore = timeDisplayHomeScreenDone - timeDiscoverLocationTaskDone;
        final long now = SystemClock.elapsedRealtime();
        final long timeElapsedSinceAppCreated = now - timeAppCreated;
        final long timeElapsedSinceActivityCreated = now - timeActivityCreated;
        // Measured from the first login enter, not from app creation; a first enter at 2000 and
        // now at 9500 give 7500 ms.
        final long totalTime = now - timeLoginTaskFirstEnter;

        // A "/ last" part is appended for profile and location only when that counter is not
        // exactly 1, so both zero and repeated enters show it.
        final String debugInfo = ""
                + (wasWelcomeScreenDisplayed ? "[welcome]" : "")
                + (wasLoginScreenDisplayed ? "[login]" : "")
                + " login: [" + timeLoginTaskEnterCounter + "] ["
                + U.formatTime(timeLoginObtainSessionLast) + " / "
                + U.formatTime(timeLoginObtainSessionLast2) + "]"
                + " plus [" + U.formatTime(timeLoadProfileBefore) + "]"
                + " profile: [" + timeLoadProfileTaskEnterCounter + "] ["
                + U.formatTime(timeLoadProfileTotal)
                + (timeLoadProfileTaskEnterCounter == 1 ? "" : (" / " + U.formatTime(timeLoadProfileLast)))
                + "]"
                + " plus [" + U.formatTime(timeDiscoverLocationBefore) + "]"
                + " location: [" + timeDiscoverLocationTaskEnterCounter + "] ["
                + U.formatTime(timeDiscoverLocationTotal)
                + (timeDiscoverLocationTaskEnterCounter == 1 ? "" : (" / " + U.formatTime(timeDiscoverLocationLast)))
                + "]"
                + " plus [" + U.formatTime(timeDisplayHomeScreenBefore) + "]"
                + " created: [" + U.formatTime(totalTime) + " / "
                + U.formatTime(timeElapsedSinceActivityCreated) + " / "
                + U.formatTime(timeElapsedSinceAppCreated) + "]";

        L.warn("[yy_startup_stats_home] " + debugInfo);

        // Empty when each of the three tasks was entered exactly once. Otherwise it holds the
        // three counters, e.g. two login enters give "_2_1_1", so retried startups report under
        // separate event names.
        final String report_suffix = ((timeLoginTaskEnterCounter == 1 && timeLoadProfileTaskEnterCounter == 1 && timeDiscoverLocationTaskEnterCounter == 1) ? "" : ("_" + timeLoginTaskEnterCounter + "_" + timeLoadProfileTaskEnterCounter + "_" + timeDiscoverLocationTaskEnterCounter));

        // The division truncates on long values, so 7999 ms is reported as 7.
        AA.reportTimingEvent("startup", "startup", "stats_home" + report_suffix + "_t_total_sec", totalTime / 1000);
        AA.reportTimingEvent("startup", "startup", "stats_home" + report_suffix + "_t_login_sec", timeLoginObtainSessionFirst / 1000);
        AA.reportTimingEvent("startup", "startup", "stats_home" + report_suffix + "_t_load_profile_sec", timeLoadProfileTotal / 1000);
        AA.reportTimingEvent("startup", "startup", "stats_home" + report_suffix + "_t_discover_location_sec", timeDiscoverLocationTotal / 1000);
        // Covers the span from activity creation to the first login enter, and is sent only when
        // onLoginWithSavedAccount never ran.
        if (!isLoginWithSavedAccount) {
            AA.reportTimingEvent("startup", "startup", "stats_home" + report_suffix + "_t_pre_login_sec", (timeLoginTaskFirstEnter - timeActivityCreated) / 1000);
        }
    }

}
