/*
 * Merges location fixes into one current best bean, curLsb, and passes each accepted fix to a
 * single registered listener. start and stop are reference-counted: only the first start builds
 * and starts the Android API, Google Play and NMEA helpers, and only the matching last stop tears
 * them down. The settings helper is created once and kept across stops. Fixes enter through
 * onNewLocSourceBean, which drops zero coordinates, ranks each candidate against curLsb with
 * isBetterLocationImpl and, on acceptance, stores it and notifies the listener. init must run
 * before start, because start passes ctx to every new helper.
 */
package com.garnovan.taxi.android.lib.locator_v2.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.garnovan.core.lib.LocSourceBean;
import com.garnovan.core.lib.LocSourceGPSHealth;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceListener;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceProvider;
import com.garnovan.taxi.android.lib.locator_v2.ILocSourceSettingsListener;
import com.garnovan.taxi.android.lib.locator_v2.LocSourceSettingsResult;

public class LocSourceProviderImpl implements ILocSourceProvider {
    /**
     * Window in milliseconds (120000) beyond which the time difference alone decides the ranking
     * in isBetterLocationImpl.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    /**
     * These counters are static, so they add up across every instance. The two LLL counters are
     * reset on each effective start; the other two are never reset in this code.
     */
    private static volatile int counterAcceptedLsb = 0;
    private static volatile int counterAllDetectedLsb = 0;
    private static volatile int counterLLLAcceptedLsb = 0;
    private static volatile int counterLLLAllDetectedLsb = 0;
    /**
     * Written by every isBetterLocationImpl call and read by the log lines that follow it in
     * onNewLocSourceBean, so those lines explain why the last candidate was accepted or ignored.
     */
    private static String reasonFromBetterImpl;
    private Context ctx;
    private volatile LocSourceHelperAndroidAPI helperAndroidAPI;
    private volatile LocSourceHelperGooglePlay helperGooglePlay;
    private volatile LocSourceHelperNmea helperLocSourceHelperNmea;
    private volatile LocSourceHelperSettings helperLocSourceHelperSettings;
    /**
     * True only until the first effective start, so only the helpers built by that start receive
     * true.
     */
    private volatile boolean sendLKLOnStart = true;
    private volatile boolean isStarted = false;
    /**
     * Nesting depth of start calls; the helpers run while it is above zero. It can reach 4,
     * because start checks the limit before incrementing.
     */
    private volatile int multuStartCounter = 0;
    /**
     * Stack snapshots and counter/time strings from the last effective start and stop, handed to
     * L.warn when start or stop is called out of range.
     */
    private volatile Throwable lastStartX;
    private volatile Throwable lastStopX;
    private volatile String lastStartXDebug;
    private volatile String lastStopXDebug;
    public LocSourceProviderImpl() {
    }
    @Override
    public String getExModuleCode() {
        return "com.garnovan.taxi.android.lib.locator_v2.ILocSourceProvider";
    }
    @Override
    public int getExModuleVersionCode() {
        return ImplConstants.getExModuleVersionCode();
    }
    @Override
    public String getExModuleVisualVersionInfo() {
        return ImplConstants.getExModuleVisualVersionInfo();
    }
    @Override
    public void init(Application app, Handler handler) {
        // Kept for later start calls, which pass ctx to each new helper.
        ctx = app;
        LocSourceUtils.init(app, handler);
    }
    @Override
    public LocSourceGPSHealth getLocSourceGPSHealth() {
        // Null while no NMEA helper exists, that is before the first start and after the last
        // stop.
        return helperLocSourceHelperNmea == null ? null : helperLocSourceHelperNmea.getLocSourceGPSHealth();
    }
    @Override
    public String getCountersDebugInfo() {
        // Example: 10 fixes detected with 4 accepted, all since the current start, at depth 1,
        // give "[alltime: 10, accepted: 4] [last: 10, accepted: 4] [multuStartCounter: 1,
        // isStarted: true]".
        return "[alltime: " + counterAllDetectedLsb + ", accepted: " + counterAcceptedLsb + "] [last: " + counterLLLAllDetectedLsb + ", accepted: " + counterLLLAcceptedLsb + "] [multuStartCounter: " + multuStartCounter + ", isStarted: " + isStarted + "]";
    }
    @Override
    public String getLocSourceDebugInfo() {
        // curLsb is never null, because it starts as a default bean and is only replaced by a bean
        // already dereferenced in onNewLocSourceBean.
        String res = " location: " + curLsb.getDebugString2();
        return res;
    }
    /**
     * Builds a line of ages, each being now minus an elapsedRealtime stamp from the NMEA health
     * record, shown in seconds with two decimals. A stamp of zero or less prints N/A. Example: a
     * good-coordinates stamp taken 1234 ms ago gives "good: 1.23".
     */
    private String buildGPSHealthStatus() {
        LocSourceGPSHealth stats = getLocSourceGPSHealth();
        String status = "";
        if (stats == null) {
            status += "N/A";
        } else {
            status += "good: ";
            // A single now is used for all five ages so they stay comparable. The stamps must come
            // from the same elapsedRealtime clock.
            long now = SystemClock.elapsedRealtime();
            if (stats.getLastNmeaGoodCoordsRealtime() > 0l) {
                status += LocSourceUtils.formatTime(now - stats.getLastNmeaGoodCoordsRealtime());
            } else
                status += "N/A";
            status += ", med: ";
            if (stats.getLastNmeaMediumCoordsRealtime() > 0l) {
                status += LocSourceUtils.formatTime(now - stats.getLastNmeaMediumCoordsRealtime());
            } else
                status += "N/A";
            status += ", none: ";
            if (stats.getLastNmeaNullCoordsRealtime() > 0l) {
                status += LocSourceUtils.formatTime(now - stats.getLastNmeaNullCoordsRealtime());
            } else
                status += "N/A";
            status += ", newest: ";
            if (stats.getLastNmeaMessageRealtime() > 0l) {
                status += LocSourceUtils.formatTime(now - stats.getLastNmeaMessageRealtime());
            } else
                status += "N/A";
            status += ", oldest: ";
            if (stats.getCreateRealtime() > 0l) {
                status += LocSourceUtils.formatTime(now - stats.getCreateRealtime());
            } else
                status += "N/A";
        }
        return status;
    }
    @Override
    public void start() {
        // Past depth 3 the call is refused without changing the counter, and the last start and
        // stop traces are passed to L.warn to help find unbalanced callers.
        if (multuStartCounter > 3) {
            L.warn("  ** (multuStartCounter > 3) in LocSourceProviderImpl.start [" + multuStartCounter + "]", new Throwable());
            L.warn("  ** lastStartX: " + lastStartXDebug, lastStartX);
            L.warn("  ** lastStopX: " + lastStopXDebug, lastStopX);
            return;
        }
        // Only the call that moves the counter from 0 to 1 runs the code below; nested calls only
        // count.
        multuStartCounter++;
        if (multuStartCounter > 1) {
            if (DevConstants.dumpLocSourceNewLocLog) {
                loggBasic("[loc_combined] ignore start for multuStartCounter: " + multuStartCounter);
            }
            return;
        }
        isStarted = true;
        if (DevConstants.dumpLocSourceNewLocLog) {
            loggBasic("[loc_combined] start");
        }
        lastStartX = new Throwable();
        lastStartXDebug = multuStartCounter + " / " + System.currentTimeMillis();
        // The per-start counters restart here, so getCountersDebugInfo reports only fixes since
        // this start.
        counterLLLAllDetectedLsb = 0;
        counterLLLAcceptedLsb = 0;
        // Fresh helpers are built on every effective start, because stop discards the old ones.
        helperAndroidAPI = new LocSourceHelperAndroidAPI(ctx, this, sendLKLOnStart);
        helperAndroidAPI.start();
        helperGooglePlay = new LocSourceHelperGooglePlay(ctx, this, sendLKLOnStart);
        helperGooglePlay.start();
        helperLocSourceHelperNmea = new LocSourceHelperNmea(ctx, this);
        helperLocSourceHelperNmea.start();
        // The settings helper survives stop, so the settings methods keep working after the first
        // start, even while stopped.
        if (helperLocSourceHelperSettings == null) {
            helperLocSourceHelperSettings = new LocSourceHelperSettings(ctx);
        }
        // Cleared after the first effective start, so helpers built by any later start receive
        // false.
        sendLKLOnStart = false;
    }
    @Override
    public void stop() {
        // A stop without a matching start is refused, so the counter never drops below zero.
        if (multuStartCounter <= 0) {
            L.warn("  ** (multuStartCounter <= 0) in LocSourceProviderImpl.stop [" + multuStartCounter + "]", new Throwable());
            L.warn("  ** lastStartX: " + lastStartXDebug, lastStartX);
            L.warn("  ** lastStopX: " + lastStopXDebug, lastStopX);
            return;
        }
        // Helpers are torn down only when the last nested start is balanced; earlier stops only
        // decrement.
        multuStartCounter--;
        if (multuStartCounter > 0) {
            if (DevConstants.dumpLocSourceNewLocLog) {
                loggBasic("[loc_combined] ignore stop for multuStartCounter: " + multuStartCounter);
            }
            return;
        }
        isStarted = false;
        if (DevConstants.dumpLocSourceNewLocLog) {
            loggBasic("[loc_combined] stop");
        }
        lastStopX = new Throwable();
        lastStopXDebug = multuStartCounter + " / " + System.currentTimeMillis();
        // Nulling each helper makes getLocSourceGPSHealth return null until the next effective
        // start.
        if (helperAndroidAPI != null) {
            helperAndroidAPI.stop();
            helperAndroidAPI = null;
        }
        if (helperGooglePlay != null) {
            helperGooglePlay.stop();
            helperGooglePlay = null;
        }
        if (helperLocSourceHelperNmea != null) {
            helperLocSourceHelperNmea.stop();
            helperLocSourceHelperNmea = null;
        }
    }
    @Override
    public synchronized LocSourceBean getLocSourceBean() {
        return curLsb;
    }
    private volatile ILocSourceListener locationWithSourceProviderListener;
    /**
     * Starts as a bean at the DevConstants default coordinates rather than null, so the first real
     * fix is ranked against that bean.
     */
    private volatile LocSourceBeanImpl curLsb = new LocSourceBeanImpl(DevConstants.defStartLatitude, DevConstants.defStartLongitude);
    /**
     * Set to 5 by a zero-coordinate fix, then counted down by later valid fixes.
     */
    private int restoreCounter = 0;
    /**
     * Entry point for new fixes. It runs under the instance monitor, so concurrent fixes are
     * ranked one at a time and the listener is called while the lock is held.
     */
    public synchronized void onNewLocSourceBean(LocSourceBeanImpl lsb) {
        counterAllDetectedLsb++;
        counterLLLAllDetectedLsb++;
        if (DevConstants.dumpLocSourceDetailsLog) {
            loggDetails("[loc_combined] [" + counterAllDetectedLsb + "] onNewLocSourceBean enter: " + lsb.getDebugString2());
        }
        // A fix at exactly 0,0 is counted as detected but dropped before ranking, so it never
        // replaces curLsb.
        if (lsb.getLatitude() == 0 && lsb.getLongitude() == 0) {
            L.warn("   * onNewLocSourceBean - error [" + getCountersDebugInfo() + "] bad coordinates for: " + lsb + ", curLsb: " + curLsb, new Throwable());
            restoreCounter = 5;
            return;
        }
        // Post-decrement: after a reset to 5, the warning fires for the values 5 down to 1, five
        // times in all.
        if (restoreCounter-- > 0) {
            L.warn("   * onNewLocSourceBean - restored [" + getCountersDebugInfo() + "] - lsb: " + lsb);
        }
        // Ranking sets reasonFromBetterImpl, which both branches below include in their log lines.
        if (isBetterLocation(curLsb, lsb)) {
            if (DevConstants.dumpLocSourceDetailsLog) {
                loggDetails("[loc_combined] [" + counterAllDetectedLsb + "] onNewLocSourceBean  save: " + lsb.getDebugString2() + ", reason: " + reasonFromBetterImpl);
            }
            // The accepted bean becomes curLsb, and its debug id is the all-time accepted count,
            // for example "7" for the seventh accepted fix.
            curLsb = lsb;
            counterAcceptedLsb++;
            counterLLLAcceptedLsb++;
            curLsb.setIdDebugInfo("" + counterAcceptedLsb);
            // Without a listener, accepted fixes are still stored and counted.
            if (locationWithSourceProviderListener != null) {
                if (DevConstants.dumpLocSourceNewLocLog) {
                    loggBasic("[loc_combined] onNewLocSourceBean [all: " + counterAllDetectedLsb + ", accepted: " + counterAcceptedLsb + "] => " + lsb.getDebugString2() + ", reason: " + reasonFromBetterImpl);
                }
                locationWithSourceProviderListener.onNewLocSourceBean(curLsb);
            }
        } else {
            if (DevConstants.dumpLocSourceNewLocLog) {
                loggBasic("[loc_combined] onNewLocSourceBean ignore [all: " + counterAllDetectedLsb + ", accepted: " + counterAcceptedLsb + "] => " + lsb.getDebugString2() + ", reason: " + reasonFromBetterImpl);
            }
            if (DevConstants.dumpLocSourceDetailsLog) {
                loggDetails("[loc_combined] [" + counterAllDetectedLsb + "] onNewLocSourceBean ignor: " + lsb.getDebugString2() + ", reason: " + reasonFromBetterImpl);
            }
        }
    }
    /**
     * Forwards provider availability changes to the listener unchanged, if one is set.
     */
    public void onProviderEnabled(String provider) {
        if (locationWithSourceProviderListener != null)
            locationWithSourceProviderListener.onProviderEnabled(provider);
    }
    public void onProviderDisabled(String provider) {
        if (locationWithSourceProviderListener != null)
            locationWithSourceProviderListener.onProviderDisabled(provider);
    }
    @Override
    public void setLocSourceBeanProviderListener(ILocSourceListener listener) {
        // Replaces any previous listener; null ends notifications.
        locationWithSourceProviderListener = listener;
    }
    private static boolean isBetterLocation(LocSourceBean currentBestLocation, LocSourceBean location) {
        boolean res = isBetterLocationImpl(currentBestLocation, location);
        return res;
    }
    /**
     * Ranks lsb against the current best in a fixed order: reliability type, then time, then
     * accuracy. It returns at the first rule that decides and records that rule in
     * reasonFromBetterImpl.
     */
    private static boolean isBetterLocationImpl(LocSourceBean currentBestLocation, LocSourceBean lsb) {
        reasonFromBetterImpl = "N/A";
        // A null candidate throws instead of being ranked.
        if (lsb == null) {
            throw new RuntimeException("(lsb == null) in isBetterLocationImpl");
        }
        if (currentBestLocation == null) {
            // A new location is always better than no location
            reasonFromBetterImpl = "(currentBestLocation == null)";
            return true;
        }
        // check one dimension from LOC_RELIABILITY_TYPE
        if (currentBestLocation.getLocReliabilityType() == 11 && lsb.getLocReliabilityType() != 11) {
            reasonFromBetterImpl = "(currentBestLocation.getLocReliabilityType() == LocSourceBean.LOC_RELIABILITY_TYPE_DL && lsb.getLocReliabilityType() != LocSourceBean.LOC_RELIABILITY_TYPE_DL)";
            return true;
        }
        // A current bean of type 11 or 12 gives way to any candidate of a different type, whatever
        // its time or accuracy. A current type 13 bean rejects every candidate of a different
        // type. Equal types fall through to the time checks.
        if (currentBestLocation.getLocReliabilityType() == 12 && lsb.getLocReliabilityType() != 12) {
            reasonFromBetterImpl = "(currentBestLocation.getLocReliabilityType() == LocSourceBean.LOC_RELIABILITY_TYPE_LKL && lsb.getLocReliabilityType() != LocSourceBean.LOC_RELIABILITY_TYPE_LKL)";
            return true;
        }
        if (currentBestLocation.getLocReliabilityType() == 13 && lsb.getLocReliabilityType() != 13) {
            reasonFromBetterImpl = "(currentBestLocation.getLocReliabilityType() == LocSourceBean.LOC_RELIABILITY_TYPE_RL && lsb.getLocReliabilityType() != LocSourceBean.LOC_RELIABILITY_TYPE_RL)";
            return false;
        }
        // Check whether the new location fix is newer or older
        long timeDelta = lsb.getTimeSource() - currentBestLocation.getTimeSource();
        // getTimeSource is compared with TWO_MINUTES in milliseconds, which matches the
        // Location.getTime value that fillLocDetails stores.
        boolean isNewer = timeDelta > 0;
        // More than two minutes newer wins, more than two minutes older loses
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        if (DevConstants.dumpLocSourceDetailsLog) {
            loggDetails("[loc_combined]     check timeDelta: " + timeDelta + " (isNewer: " + isNewer + ", isSignificantlyNewer: " + isSignificantlyNewer + ", isSignificantlyOlder: " + isSignificantlyOlder + ")");
        }
        // Example: a candidate 150000 ms newer wins outright and one 150000 ms older loses, while
        // a delta of 60000 goes on to the accuracy checks.
        if (isSignificantlyNewer) {
            reasonFromBetterImpl = "(isSignificantlyNewer)";
            return true;
        }
        if (isSignificantlyOlder) {
            reasonFromBetterImpl = "(isSignificantlyOlder)";
            return false;
        }
        // Check whether the new location fix is more or less accurate
        boolean isFromSameSource = lsb.getLocSource() == currentBestLocation.getLocSource();
        // A negative candidate accuracy is clamped to 0, so it counts as more accurate than any
        // current bean with positive accuracy.
        double lsbFixedAccuracy = lsb.getAccuracy();
        if (lsbFixedAccuracy < 0)
            lsbFixedAccuracy = 0;
        double accuracyDelta = lsbFixedAccuracy - currentBestLocation.getAccuracy();
        boolean isMoreAccurate = accuracyDelta < 0;
        // isSameAccurate holds for any delta below 0.01, so it also covers more accurate fixes.
        // Example: 20.005 against 20 gives 0.005, which counts as the same accuracy and wins only
        // if newer.
        boolean isSameAccurate = accuracyDelta - 0.01 < 0;
        // Example: 300 against a current 50 gives 250, so even a newer fix from the same source is
        // rejected; 150 against 50 gives 100 and can still win by that rule.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        if (DevConstants.dumpLocSourceDetailsLog) {
            loggDetails("[loc_combined]     check isMoreAccurate: " + isMoreAccurate + ", isFromSameSource: " + isFromSameSource + ", isNewer: " + isNewer);
        }
        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            reasonFromBetterImpl = "(isMoreAccurate)";
            return true;
        } else if (isSameAccurate && isNewer) {
            reasonFromBetterImpl = "(isSameAccurate && isNewer)";
            return true;
        } else if (isFromSameSource && isNewer && !isSignificantlyLessAccurate) {
            reasonFromBetterImpl = "(isFromSameSource && isNewer && !isSignificantlyLessAccurate)";
            return true;
        }
        // Reached when the candidate is within two minutes of the current bean, is not more
        // accurate, and fails both the same-accuracy-and-newer rule and the same-source-newer
        // rule.
        reasonFromBetterImpl = "default";
        return false;
    }
    @Override
    public void analyzeLocationSettings(ILocSourceSettingsListener settingsListener) {
        // Checks up to five times for the settings helper that start creates, calling
        // UC.sleep(100L) after each miss.
        boolean wasSuccess = false;
        // startTime is set only on the first miss, so the warning below appears only when at least
        // one wait happened.
        long startTime = 0;
        for (int i = 0; i < 5; i++) {
            if (helperLocSourceHelperSettings != null) {
                wasSuccess = true;
                break;
            }
            if (startTime == 0)
                startTime = SystemClock.elapsedRealtime();
            UC.sleep(100L);
        }
        if (startTime > 0) {
            L.warn("    ** main.analyzeLocationSettings [LocSourceProviderImpl] - wait [" + wasSuccess + " / " + (SystemClock.elapsedRealtime() - startTime) + "]");
        }
        if (helperLocSourceHelperSettings == null) {
            L.warn("    ** main.analyzeLocationSettings - (helperLocSourceHelperSettings == null) - exit");
            // Without a settings helper the listener is still answered, with code 3004 and null,
            // rather than left waiting.
            settingsListener.onSettingsResolved(new LocSourceSettingsResult(3004, null));
            return;
        }
        helperLocSourceHelperSettings.analyzeLocationSettings(settingsListener);
    }
    
    @Override
    public void resolveLocationSettingsResult(LocSourceSettingsResult result, Activity activity, int requestCode) {
        // Before the first start there is no settings helper, and the call does nothing.
        if (helperLocSourceHelperSettings == null) {
            L.warn("main_checkLocationSettings - (helperLocSourceHelperSettings == null) - exit");
            return;
        }
        helperLocSourceHelperSettings.resolveLocationSettingsResult(result, activity, requestCode);
    }
    /**
     * The prefixes tell basic and detailed trace lines apart; callers gate each on its own
     * DevConstants flag.
     */
    private static void loggBasic(String message) {
        L.warn("[trackloc] [basic] " + message);
    }
    private static void loggDetails(String message) {
        L.warn("[trackloc] [details] " + message);
    }
}
