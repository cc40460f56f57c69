/*
 * Runs the startup step that finds the device location before the home screen can open. Each
 * doStep starts an asynchronous discovery task. Its result either opens the home screen, shows a
 * retryable error, shows a fatal error, or shows a provider-settings error that may also open the
 * location-settings resolution dialog. While that settings error is shown, an inner monitor gets
 * provider and activity pause/resume events and polls the provider status, and it calls doStep
 * again once the status has changed. A separate background monitor only logs diagnostic state on a
 * timer. A short-token history string records each event and is written into every trackloc log
 * line.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.startup;

import android.annotation.SuppressLint;
import android.app.Service;
import android.location.LocationManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.MainActivityCheckSettings;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalStartupDiscoveryResponse;
import com.garnovan.taxi.android.customer.ux1.utils.LocationUtils;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.android.lib.locator_v2.LocSourceSettingsResult;

public class SplashScreen_Phase4_LocationDiscovery extends SplashScreen_AbstractBase {

    /**
     * Static, so it counts steps across all instances of this screen in the process. It is
     * incremented only when doStep gets past its busy guard, and it appears in the trackloc logs
     * as "steps".
     */
    private static int doStepCounter = 0;
    /**
     * Holds event tokens joined by underscores, such as "xx_RXX". An empty value means nothing has
     * been recorded yet, and the success branch uses that to choose between the "[d]" and "[f]"
     * log cases.
     */
    private String history = "";

    /**
     * Set at the start of every doStep that gets past the busy guard. It is used to report the
     * time since the latest attempt in the trackloc logs.
     */
    private long lastDoStepStartRealtime;
    /**
     * Set once when the screen gains ownership. It is used to report the total time spent on this
     * screen.
     */
    private long screenDisplayRealtime;
    /**
     * Set just before the discovery task starts. The completion handler subtracts it to log how
     * long the task took.
     */
    private long do_startup_discovery_StartRealTime;

    /**
     * Chooses the history token for a retry press in doOnAltAction. It is true after a task error
     * and false after a result that had no location.
     */
    private boolean isRetryForException;

    /**
     * Busy flag, true from the start of the task until its completion callback. doStep returns
     * early while it is set, so two discovery tasks never overlap. The background monitor reports
     * it as "task".
     */
    private boolean isInsideSend;
    /**
     * True only while the provider-settings error is on screen. doStep clears it, and each monitor
     * handler only logs a warning when it is false.
     */
    protected boolean isInsideLocationProviderConfigProblemError;
    /**
     * Provider status at the moment the settings error was shown. The resume and timer handlers
     * call doStep again only when the current status differs from it.
     */
    protected int lastRetryLocProvidersStatus;
    /**
     * Non-null only from the moment the settings error is shown until the next doStep or until the
     * screen loses ownership.
     */
    protected LocalLocationProviderMonitor localLocationProviderMonitor;

    /**
     * Created lazily on the first enableLocationFixWakeLock call and reused afterwards.
     */
    private PowerManager.WakeLock externalLocationFixWakeLock;

    protected BackgroundMonitor backgroundMonitor = new BackgroundMonitor();
    /**
     * Volatile flags that mark where the user went when the activity paused. They are cleared in
     * implonActivityResumed and are also read by the background monitor's timer.
     */
    private volatile boolean isPausedInsideNewAPIDialog;
    private volatile boolean isPausedInsideSettingsScreen;

    /**
     * The auto-release task posted after an acquire. It is null when no release is pending.
     */
    private Runnable runnableAutoWakeLockRelease;

    // ===========================================================================================
    // ===========================================================================================

	public SplashScreen_Phase4_LocationDiscovery(final SingletonsHolder theSingletonsHolder, final Object adata) {
		// The adata argument is not used. Only the log prefix is set.
		super(theSingletonsHolder);
        screenDebugPrefix = "login_9_discovery";
	}

    @Override
    protected void createView() {
        super.createView();
    }

    // ===========================================================================================
    // ===========================================================================================

    @Override
    public void onGotScreenOwnership() {
        // Starts the diagnostic monitor and the location source. It then records the display time
        // used for the elapsed-time logs and starts the first discovery attempt.
        backgroundMonitor.start();
        singletonsHolder.locSourceProvider.start();
        screenDisplayRealtime = SystemClock.elapsedRealtime();
        doStep();
    }

    @Override
    public void onLostScreenOwnership() {
        // Stops the location source and both timers. Removing the provider monitor here keeps its
        // callbacks and polling from calling doStep after the screen is gone.
        backgroundMonitor.stop();
        singletonsHolder.locSourceProvider.stop();
        if (localLocationProviderMonitor != null) {
            logScreenEvent("   cleanup loc provider monitor");
            localLocationProviderMonitor.stop();
            localLocationProviderMonitor = null;
        }
    }

    @Override
    protected void doStep() {
        // A second call while a task is running is dropped with a stack trace, so callers can't
        // start overlapping discoveries.
        if (isInsideSend) {
            L.warn("   * (isInsideSend)", new Throwable());
            return;
        }
        lastDoStepStartRealtime = SystemClock.elapsedRealtime();
        doStepCounter++;
        logScreenEvent("   location detect start [steps: " + doStepCounter + "]");

        // The previous monitor is stopped before a new attempt so its pending timer cannot trigger
        // another doStep while this task runs.
        if (localLocationProviderMonitor != null) {
            logScreenEvent("   cleanup loc provider monitor");
            localLocationProviderMonitor.stop();
            localLocationProviderMonitor = null;
        }

        // Clearing this flag before the task starts means any monitor event arriving during the
        // task is only logged.
        isInsideLocationProviderConfigProblemError = false;
        isInsideSend = true;
        showProgressIndicator(R.string.progress_dialog_discovery_detecting_location);
        do_startup_discovery_StartRealTime = SystemClock.elapsedRealtime();
        // The callback only forwards the result. taskId is ignored.
        final IFinishTaskCallbackX<LocalStartupDiscoveryResponse> callback = new IFinishTaskCallbackX<LocalStartupDiscoveryResponse>() {
            @Override
            public void onTaskComplete(final Object taskId, final boolean isError, final Throwable x, final LocalStartupDiscoveryResponse value) {
                do_startup_discovery_implonTaskComplete(isError, x, value);
            }
        };
        // Asynchronous: the result arrives later through the callback above.
        singletonsHolder.tasksHelper.do_startup_discovery(callback);
    }

    @SuppressWarnings("deprecation")
    private void do_startup_discovery_implonTaskComplete(final boolean isError, final Throwable x, final LocalStartupDiscoveryResponse value) {

        // Elapsed milliseconds since the task started, for the log line only.
        final long diff = SystemClock.elapsedRealtime() - do_startup_discovery_StartRealTime;
        logScreenEvent("   location detect competed ["
                + isError + " / "
                + (value != null ? (value.locProvidersStatus + " / " + value.discoveryLsb) : ("" + x))
                + "] [time: " + diff + "]");

        // The busy flag is cleared before any branch runs, so a retry or a monitor callback
        // started from the error UI can run doStep again.
        isInsideSend = false;
        hideProgressIndicator();

        // Branches are checked in this order: task error, status 99 (logged as both providers
        // missing), providers not usable, then usable providers with or without a location.
        if (isError) {
            appendToHistory("xx");
            debugTrackloc("***xxxx***", "for x: " + x + " [steps: " + doStepCounter + "]");
            // Marks the retry as exception-driven, so a later alt action records "RXX" instead of
            // "RL".
            isRetryForException = true;
            showErrorForExceptionWithRetry(x);
        } else if (value.locProvidersStatus == 99) {
            L.warn("  **  CRITICAL UNSUPPORTED state: GPS_MISSING__NETWORK_MISSING");
            appendToHistory("EXIT");
            debugTrackloc("***EXIT***", "GPS_MISSING__NETWORK_MISSING");
            showFatalErrorForNoLocationProviders();
        } else if (!LocationUtils.areProvidersUsableForStatus(value.locProvidersStatus)) {
            logScreenEvent(" [display settings] for " + LocationUtils.statusToString(value.locProvidersStatus) + " [steps: " + doStepCounter + "]");
            showErrorForLocationProviderConfigProblem(value.locProvidersStatus);
            displayNewAPIDialog(value);
        } else {
            // Statuses 90 and 9 are only logged, with the state names from the log text. Both
            // still go on to the location check below.
            if (value.locProvidersStatus == 90) {
                L.warn("  **  exotic state: GPS_MISSING__NETWORK_ON");
            }
            if (value.locProvidersStatus == 9) {
                L.warn("  **  exotic state: GPS_ON__NETWORK_MISSING");
            }
            // Usable providers but no location found: shows a retryable error instead of opening
            // home.
            if (value.discoveryLsb == null) {
                final long nowr = SystemClock.elapsedRealtime();
                final long timeFromScreenDisplay = nowr - screenDisplayRealtime;
                final long timeFromLastDoStep = nowr - lastDoStepStartRealtime;
                appendToHistory("noloc");
                debugTrackloc("***noloc**", "[steps: " + doStepCounter + "], counters: "
                        + singletonsHolder.locSourceProvider.getCountersDebugInfo()
                        + ", times: " + U.formatTime(timeFromScreenDisplay)
                        + " / " + U.formatTime(timeFromLastDoStep));
                isRetryForException = false;
                showErrorWithRetryForNoLocation();
            } else {
                logScreenEvent(" done [steps: " + doStepCounter + "]");
                final String suffixHistory;
                final String prefix;
                final String suffixCase;
                // Example: with history "xx_RXX" the log case is "[f]" and history becomes
                // "xx_RXX_detected". With empty history the case is "[d]" and the tag becomes
                // "[trackloc_direct]".
                if (history.length() > 0) {
                    suffixCase = "[f]";
                    history += "_detected";
                    suffixHistory = " - history [" + history + "]";
                    prefix = "";
                } else {
                    suffixCase = "[d]";
                    suffixHistory = "";
                    prefix = "_direct";
                }
                final long nowr = SystemClock.elapsedRealtime();
                final long timeFromScreenDisplay = nowr - screenDisplayRealtime;
                final long timeFromLastDoStep = nowr - lastDoStepStartRealtime;
                L.warn("[trackloc" + prefix + "] gotloc1" + suffixCase + suffixHistory);
                L.warn("[trackloc" + prefix + "] gotloc2" + suffixCase + " - " + value.discoveryLsb
                        + ", counters: " + singletonsHolder.locSourceProvider.getCountersDebugInfo()
                        + ", times: " + U.formatTime(timeFromScreenDisplay)
                        + " / " + U.formatTime(timeFromLastDoStep) + " [trackuser]");
                // The only success exit: it asks the view executor to open the home screen as a
                // new top screen with animation.
                singletonsHolder.viewActionExecutor.executeAction("SHOW_HOME", new Boolean(false), UIConstants.NEW_TOP_SCREEN_WITH_ANIMATION);
            }

        }
    }

    // ===========================================================================================
    // ===========================================================================================

    private boolean isActivityPaused() {
        // Depends on the MainActivityTmp singleton being available whenever the monitors or
        // history code ask for it.
        return MainActivityTmp.getInstance().isPaused();
    }

	/**
	 * Every trackloc line includes the full history, so any single log line shows the whole event
	 * sequence so far.
	 */
	private void debugTrackloc(final String prefix, final String suffix) {
		L.warn("[trackloc] " + prefix + " - history [" + history + "] " + suffix);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void displayNewAPIDialog(final LocalStartupDiscoveryResponse value) {
        // With the newer settings API turned off, only "old" is recorded, and the settings error
        // overlay stays as the only guidance.
        if (DevConstants.config_disableNewLocSettingsAPI) {
            appendToHistory("old");
            debugTrackloc("    ** old", "");
        } else {
            final LocSourceSettingsResult result = value.locSourceSettingsResult;
            // No resolution result came with the response, so only "NO_RESULT" is recorded and no
            // dialog is opened.
            if (result == null) {
                L.warn("   ** (result == null) in displayNewAPIDialog");
                appendToHistory("NO_RESULT");
                debugTrackloc("*NO_RESULT", "non-supported result [" + result + "]");
            } else if (result.status == 3002) {
                    enableActionButtons(false);
                    enableLocationFixWakeLock(true, "display");
					isPausedInsideNewAPIDialog = true;
					appendToHistory("n" + value.locProvidersStatus);
					debugTrackloc("  ap_new  ", "");
                    panelButtonBottomAltAction.setVisibility(View.VISIBLE);
                    textViewButtonBottomAltAction.setText(U.xformatHtml(R.string.common_button_label__auto_settings_allcaps));
					singletonsHolder.locSourceProvider.resolveLocationSettingsResult(result, singletonsHolder.activityContext, Constants.request_new_location_settings_api);
                    // wait for activity callback
			} else {
                // Any other status is recorded with its value and otherwise ignored. Example:
                // "x5_status_6" for provider status 5 and result status 6.
                appendToHistory("x" + value.locProvidersStatus + "_status_" + result.status);
                debugTrackloc("****IGNORE", "non-supported status [" + result.status + "]");
			}
        }
	}

    /**
     * On the first append only, while history is still empty, it logs an "init_error" snapshot.
     * The snapshot holds any missing-provider state, the paused flag and the location counters.
     */
    private void appendToHistory(final String historyElement) {
        if (history.length() == 0) {
            String r = "";
            final int status = LocationUtils.getStatusForLocationProviders();
            if (LocationUtils.isSomeProviderMissing(status)) {
                r += "exotic state: " + LocationUtils.statusToString(status);
            }
            if (isActivityPaused()) {
                r += " [paused]";
            }
            r += " counters: " + singletonsHolder.locSourceProvider.getCountersDebugInfo();
            r = r.trim();
            debugTrackloc("init_error", r);
        }
        // Example: appending "RL" to "xx" gives "xx_RL". Appending to an empty history gives just
        // "RL".
        if (history.length() > 0) {
            history += "_";
        }
        history += historyElement;
    }

    // ===========================================================================================
	// ===========================================================================================

	@Override
	protected void doOnAction() {
        // Setting this before super.doOnAction means the next resume is attributed to the settings
        // screen. Action mode 91021 records "X" and any other mode records "S".
        isPausedInsideSettingsScreen = true;
        if (actionMode == 91021) {
            appendToHistory("X");
            debugTrackloc("**exit_app", "");
        } else {
            appendToHistory("S");
            debugTrackloc("manual_set", "");
        }
		super.doOnAction();
	}

	@Override
	protected void doOnAltAction() {
        // Records which retry the user pressed: "RN" when actionMode is 91005, the value the
        // settings error passes to syncActionButtons. Otherwise it records "RXX" after a task
        // error or "RL" after a missing location.
        if (actionMode == 91005) {
            appendToHistory("RN");
            debugTrackloc("retry_auto", "");
        } else if (isRetryForException) {
            appendToHistory("RXX");
            debugTrackloc("retry___xx", "");
        } else {
            appendToHistory("RL");
            debugTrackloc("retry__loc", "");
        }
		super.doOnAltAction();
	}

    // ===========================================================================================
    // ===========================================================================================

    protected void showErrorForLocationProviderConfigProblem(int locProvidersStatus) {
        // Sets the flag and baseline status before the monitor starts, so its first callbacks find
        // a valid error state to compare against.
        isInsideLocationProviderConfigProblemError = true;
        lastRetryLocProvidersStatus = locProvidersStatus;
        if (localLocationProviderMonitor != null) {
            L.warn("   **** if (localLocationProviderMonitor != null)", new Throwable());
        }
        logScreenEvent("   install loc provider monitor");
        localLocationProviderMonitor = new LocalLocationProviderMonitor(locProvidersStatus);
        localLocationProviderMonitor.start();

        imageView20.setImageResource(R.drawable.icon_splash_gps_error);
        imageView30.setImageResource(R.drawable.icon_splash_gps_error);
        textView20.setText(R.string.splash_error__some_location_providers_not_enabled__x_title_allcaps);
        textView21.setText(R.string.splash_error__some_location_providers_not_enabled__x_message_1);
        textView22.setText(R.string.splash_error__some_location_providers_not_enabled__x_message_2);
        textView20.setVisibility(View.VISIBLE);
        textView21.setVisibility(View.VISIBLE);
        textView22.setVisibility(View.VISIBLE);
        textView28.setVisibility(View.GONE);
        textView29.setVisibility(View.VISIBLE);

        // Both label sets, the status list and the Main2 rows, show each provider's mode derived
        // from the same status.
        installLocationProviderModeInLabel(textViewStatusGPSLocationProvider, LocationUtils.getProviderModeForStatus_GPS(locProvidersStatus));
        installLocationProviderModeInLabel(textViewStatusNetworkLocationProvider, LocationUtils.getProviderModeForStatus_Network(locProvidersStatus));

        installLocationProviderModeInLabel(textViewStatusGPSLocationProviderMain2, LocationUtils.getProviderModeForStatus_GPS(locProvidersStatus));
        installLocationProviderModeInLabel(textViewStatusNetworkLocationProviderMain2, LocationUtils.getProviderModeForStatus_Network(locProvidersStatus));

        // The Main1 and Main2 rows for a provider are shown only when its mode equals 1 and hidden
        // otherwise.
        if (LocationUtils.getProviderModeForStatus_GPS(locProvidersStatus) != 1) {
            textViewStatusGPSLocationProviderMain1.setVisibility(View.GONE);
            textViewStatusGPSLocationProviderMain2.setVisibility(View.GONE);
        } else {
            textViewStatusGPSLocationProviderMain1.setVisibility(View.VISIBLE);
            textViewStatusGPSLocationProviderMain2.setVisibility(View.VISIBLE);
        }
        if (LocationUtils.getProviderModeForStatus_Network(locProvidersStatus) != 1) {
            textViewStatusNetworkLocationProviderMain1.setVisibility(View.GONE);
            textViewStatusNetworkLocationProviderMain2.setVisibility(View.GONE);
        } else {
            textViewStatusNetworkLocationProviderMain1.setVisibility(View.VISIBLE);
            textViewStatusNetworkLocationProviderMain2.setVisibility(View.VISIBLE);
        }

        // Sets up the buttons for the settings error with the manual-settings label, then shows
        // the overlay.
        syncActionButtons(91005, R.string.common_button_label__manual_settings_allcaps);
        showErrorOverlay(true);
    }

    /**
     * Enables or disables both bottom panels together. They are turned off while the resolution
     * dialog is open and back on at resume.
     */
    private void enableActionButtons(boolean isEnable) {
        logDebug_newapi_debug_buttons_wake_lock("[trackloc_ui] enable_buttons: " + isEnable);
        panelButtonBottomAction.setEnabled(isEnable);

        panelButtonBottomAltAction.setEnabled(isEnable);
    }

    /**
     * Any pending auto-release is cancelled first, so a new request cannot be undone by an old
     * timer. Acquire runs only when the lock is not held and release only when it is held, so
     * repeated calls do nothing extra. Any exception is caught and logged.
     */
    private void enableLocationFixWakeLock(boolean isEnable, String reason) {
        String infoAction = "none";
        cancelAutoWakeLockRelease();
        try {
            if (externalLocationFixWakeLock == null) {
                final PowerManager pm = (PowerManager) singletonsHolder.activityContext.getSystemService(Service.POWER_SERVICE);
                externalLocationFixWakeLock = deprecated_newWakeLock(pm);
            }
            final String infoBefore = "[isHeld: " + externalLocationFixWakeLock.isHeld() + "]";
            boolean scheduleAutoWake = false;
            if (isEnable) {
                if (!externalLocationFixWakeLock.isHeld()) {
                    infoAction = "lock.acquire()";
                    externalLocationFixWakeLock.acquire();
                    scheduleAutoWake = true;
                }
            } else {
                if (externalLocationFixWakeLock.isHeld()) {
                    infoAction = "lock.release()";
                    externalLocationFixWakeLock.release();
                }
            }
            final String infoAfter = "[isHeld: " + externalLocationFixWakeLock.isHeld() + "]";
            logDebug_newapi_debug_buttons_wake_lock("[trackloc_ui] wake_lock - " + infoAfter + ", action: " + infoAction + ", req [isEnabled: " + isEnable + ", reason: " + reason + "], was " + infoBefore);
            // The 9 s auto-release is scheduled only after a fresh acquire, never after a release
            // or a no-op.
            if (scheduleAutoWake) {
                scheduleAutoWakeLockRelease();
            }
        } catch (final Throwable x) {
            L.warn("    ** x in enableLocationFixWakeLock", x);
        }
    }

    private void scheduleAutoWakeLockRelease() {
        logDebug_newapi_debug_buttons_wake_lock("[trackloc_ui] wake_lock - schedule auto release");
        // The runnable clears its own field before releasing, so the release call's cancel step
        // finds nothing left to remove.
        runnableAutoWakeLockRelease = new Runnable() {
            @Override
            public void run() {
                runnableAutoWakeLockRelease = null;
                enableLocationFixWakeLock(false, "auto");
            }
        };
        // 9 * SECOND_IN_MILLIS is 9000 ms after the acquire.
        TaxiCustomerApplication00.getHandler().postDelayed(runnableAutoWakeLockRelease, 9 * DateUtils.SECOND_IN_MILLIS);
    }

    private void cancelAutoWakeLockRelease() {
        if (runnableAutoWakeLockRelease != null) {
            logDebug_newapi_debug_buttons_wake_lock("[trackloc_ui] wake_lock - cancel auto release");
            // Removes the pending runnable from the shared handler and clears the field, so a
            // later cancel is a no-op.
            TaxiCustomerApplication00.getHandler().removeCallbacks(runnableAutoWakeLockRelease);
            runnableAutoWakeLockRelease = null;
        }
    }

    @SuppressWarnings("deprecation")
    private PowerManager.WakeLock deprecated_newWakeLock(PowerManager pm) {
        // FULL_WAKE_LOCK is deprecated on the platform, and the warning is suppressed on this
        // helper.
        return pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "OMG");
    }

    private static String getShortName(final String provider) {
        // Example: "network" gives "N", "gps" gives "G", and any other name or null gives "?".
        return LocationManager.NETWORK_PROVIDER.equals(provider) ? "N" : (LocationManager.GPS_PROVIDER.equals(provider) ? "G" : "?");
    }

    // ===========================================================================================
    // ===========================================================================================

    /** from monitor */
    private void implonProviderEnabled(String provider) {
        // Only acts while the settings error is shown. When the activity is in the foreground, it
        // records a token such as "peG" and retries discovery at once.
        if (!isInsideLocationProviderConfigProblemError) {
            L.warn("   **** if (!isInsideLocationProviderConfigProblemError)", new Throwable());
        } else {
            if (!isActivityPaused()) {
                appendToHistory("pe" + getShortName(provider));
            }
            if (!isActivityPaused()) {
                logScreenEvent("   implonProviderEnabled - call doStep");
                doStep();
            }
        }
    }

    /** from monitor */
    private void implonProviderDisabled(String provider) {
        // Disabling a provider only records a token such as "pdN" and never retries.
        if (!isInsideLocationProviderConfigProblemError) {
            L.warn("   **** (!isInsideLocationProviderConfigProblemError)", new Throwable());
        } else if (!isActivityPaused()) {
            appendToHistory("pd" + getShortName(provider));
        }
    }

    /** from monitor */
    private void implonActivityPaused() {
        // Recorded on every pause, with no check of the error state.
        appendToHistory("ap");
    }

    /** from monitor */
    private void implonActivityResumed() {
        // Only acts while the settings error is shown. It works out why the activity paused: the
        // resolution dialog, whose answer is read from DevConstants, or the settings screen.
        // Settings wins when both flags are set because its assignment comes later.
        if (!isInsideLocationProviderConfigProblemError) {
            L.warn("   **** (!isInsideLocationProviderConfigProblemError)", new Throwable());
        } else {
            if (isPausedInsideNewAPIDialog) {
                appendToHistory("NU" + DevConstants.hack_lastResponseFromNewDialog);
            }
            String debugInfo = " *resume* ";
            String resumeScenario = "unknown";
            if (isPausedInsideNewAPIDialog) {
                if ("ok".equals(DevConstants.hack_lastResponseFromNewDialog)) {
                    debugInfo = "  ar_new_y";
                } else if ("cancel".equals(DevConstants.hack_lastResponseFromNewDialog)) {
                    debugInfo = "  ar_new_n";
                } else {
                    debugInfo = "  ar_new_??_" + DevConstants.hack_lastResponseFromNewDialog;
                }
                resumeScenario = "newdialog" + "_" + DevConstants.hack_lastResponseFromNewDialog;
            }
            if (isPausedInsideSettingsScreen) {
                debugInfo = "    ar_set";
                resumeScenario = "settings";
            }
            isPausedInsideNewAPIDialog = false;
            isPausedInsideSettingsScreen = false;
            // The flags and the shared dialog answer are cleared before the status is read, so the
            // next pause and resume starts with no earlier attribution.
            DevConstants.hack_lastResponseFromNewDialog = null;
            final int status = LocationUtils.getStatusForLocationProviders();
            appendToHistory("ar" + status + "_");
            debugTrackloc(debugInfo, "from " + resumeScenario);

            // Re-enables the buttons and releases the wake lock only when the newer settings API
            // is in use, the only mode that changed them.
            if (!DevConstants.config_disableNewLocSettingsAPI) {
                enableActionButtons(true);
                enableLocationFixWakeLock(false, "resumed");
            }

            // Example: the error was shown for status 5 and status is still 5 on return, so
            // nothing happens. If it is now 0, doStep runs. If it is any other nonzero value,
            // doStep runs only when tempDontReloadLocationIfRezultIsNotZero is off.
            if (lastRetryLocProvidersStatus == status) {
                logScreenEvent("   implonActivityResumed for [" + lastRetryLocProvidersStatus + " / " + status + "] (ignore)");
            } else if (DevConstants.tempDontReloadLocationIfRezultIsNotZero && status != 0) {
                logScreenEvent("   implonActivityResumed for [" + lastRetryLocProvidersStatus + " / " + status + "] (ignore2)");
            } else {
                logScreenEvent("   implonActivityResumed for [" + lastRetryLocProvidersStatus + " / " + status + "] - call doStep");
                doStep();
            }
        }
    }

    /** from monitor */
    private void implonMonitorOnTimeTriggered() {
        // Uses the same retry rule as resume, but is called from the monitor's debounced poll, and
        // it records "t" before retrying.
        if (!isInsideLocationProviderConfigProblemError) {
            L.warn("   **** (!isInsideLocationProviderConfigProblemError)", new Throwable());
        } else {
            final int status = LocationUtils.getStatusForLocationProviders();
            if (lastRetryLocProvidersStatus == status) {
                logScreenEvent("   implonMonitorOnTimeTriggered for [" + lastRetryLocProvidersStatus + " / " + status + "] (ignore)");
            } else if (DevConstants.tempDontReloadLocationIfRezultIsNotZero && status != 0) {
                logScreenEvent("   implonMonitorOnTimeTriggered for [" + lastRetryLocProvidersStatus + " / " + status + "] (ignore2)");
            } else {
                L.warn("   *** implonMonitorOnTimeTriggered for [" + lastRetryLocProvidersStatus + " / " + status + "] - call doStep");
                appendToHistory("t");
                logScreenEvent("   implonMonitorOnTimeTriggered for [" + lastRetryLocProvidersStatus + " / " + status + "] - call doStep");
                doStep();
            }
        }
    }

    @Override
    public boolean onPanelStackItemHardwareBackKey() {
        debugTrackloc("      back", "");
        return super.onPanelStackItemHardwareBackKey();
    }

    // ===========================================================================================
    // ===========================================================================================

    private void logDebug_newapi_debug_buttons_wake_lock(final String message) {
        if (!DevConstants.config_log__disable_newapi_debug_buttons_wake_lock) {
            L.warn(message);
        }
    }

    // ===========================================================================================
    // ===========================================================================================

	public class LocalLocationProviderMonitor implements MainActivityCheckSettings.LocationProviderMonitor {

        /**
         * The latest posted poll, kept so stop can remove it.
         */
        private Runnable lastMonitorOnTimeRunnable;
        /**
         * Time when a status differing from the start value was first seen. Zero means no
         * difference is pending.
         */
        private long diffDetectedRealtime;

        /**
         * Baseline status for the poll to compare against, fixed at construction.
         */
        private int startLocProvidersStatus;

        public LocalLocationProviderMonitor(final int locProvidersStatus) {
            startLocProvidersStatus = locProvidersStatus;
        }

        @Override
        public void onProviderEnabled(final String provider) {
            implonProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(final String provider) {
            implonProviderDisabled(provider);
        }

        @Override
        public void onActivityPaused() {
            implonActivityPaused();
        }

        @Override
        public void onActivityResumed() {
            implonActivityResumed();
        }

        public void start() {
            // Registering this monitor with the activity is what routes provider and pause/resume
            // callbacks here. stop clears the registration.
            MainActivityTmp.getInstance().setLocationProviderMonitor(this);
            rescheduleMonitorOnTime();
        }

        public void stop() {
            MainActivityTmp.getInstance().setLocationProviderMonitor(null);
            stopMonitorOnTime();
        }

        /**
         * It reschedules first so polling continues every 317 ms whatever happens below. A changed
         * status must persist for at least 7 s before it triggers. Example: a change seen at time
         * T gives a trigger on the first poll at or after T+7000 ms. A return to the start status
         * resets the wait.
         */
        private void onMonitorOnTime() {
            rescheduleMonitorOnTime();
            if (!isActivityPaused()) {
                // Polls are skipped while the activity is paused, so the 7 s wait only counts
                // foreground time in which a difference was seen.
                final int status = LocationUtils.getStatusForLocationProviders();
                if (startLocProvidersStatus == status) {
                    diffDetectedRealtime = 0;
                } else {
                    final long nowr = SystemClock.elapsedRealtime();
                    if (diffDetectedRealtime == 0) {
                        diffDetectedRealtime = nowr;
                    }
                    if ((nowr - diffDetectedRealtime) >= (7 * DateUtils.SECOND_IN_MILLIS)) {
                        implonMonitorOnTimeTriggered();
                    }
                }
            }
        }

        private void rescheduleMonitorOnTime() {
            // Polling interval in milliseconds.
            final int sleepTime = 317;
            lastMonitorOnTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    onMonitorOnTime();
                }
            };
            // A fresh runnable is posted on each poll, so stop removes only the latest one.
            TaxiCustomerApplication00.getHandler().postDelayed(lastMonitorOnTimeRunnable, sleepTime);
        }

        private void stopMonitorOnTime() {
            if (lastMonitorOnTimeRunnable != null) {
                // Removing the latest posted poll ends the chain, because each poll posts the next
                // one.
                TaxiCustomerApplication00.getHandler().removeCallbacks(lastMonitorOnTimeRunnable);
                lastMonitorOnTimeRunnable = null;
            }
        }
    }

    // ===========================================================================================
    // ===========================================================================================

    private class BackgroundMonitor {

        private Runnable lastMonitorOnTimeRunnable;
        private long startTime;
        private long lastCheckTime;

        /**
         * Elapsed-realtime value of the latest start. It is zero if start was skipped because the
         * newer API is disabled.
         */
        public long getStartTime() {
            return startTime;
        }

        /**
         * Runs only when the newer settings API is enabled. Otherwise start and stop do nothing.
         */
        public void start() {
            if (!DevConstants.config_disableNewLocSettingsAPI) {
                startTime = SystemClock.elapsedRealtime();
                lastCheckTime = SystemClock.elapsedRealtime();
                rescheduleMonitorOnTime();
            }
        }

        public void stop() {
            if (!DevConstants.config_disableNewLocSettingsAPI) {
                stopMonitorOnTime();
            }
        }

        /**
         * Polls every 273 ms but logs at most once per 10 s. Once the activity is paused and 3
         * minutes have passed since start, it stops logging but keeps rescheduling. Example: with
         * diffLast at 4000 ms the poll returns without logging.
         */
        private void onMonitorOnTime() {
            rescheduleMonitorOnTime();
            final long diffStart = SystemClock.elapsedRealtime() - startTime;
            final long diffLast = SystemClock.elapsedRealtime() - lastCheckTime;
            if (isActivityPaused() && diffStart > (3 * DateUtils.MINUTE_IN_MILLIS)) {
                return;  // ignore inactive apps
            }
            if (diffLast < (10 * DateUtils.SECOND_IN_MILLIS)) {
                return;
            }
            final int status = LocationUtils.getStatusForLocationProviders();
            // Only the log throttle is reset here. startTime stays fixed, so the 3-minute limit
            // counts from start.
            lastCheckTime = SystemClock.elapsedRealtime();
            String debug = "";
            if (isActivityPaused()) {
                debug += "paused";
            }
            if (isPausedInsideNewAPIDialog) {
                debug += " newdialog";
            }
            if (isPausedInsideSettingsScreen) {
                debug += " settings";
            }
            if (isInsideSend) {
                debug += " task";
            }
            debug = debug.trim();
            // Picks a single mode label in priority order: dialog, settings, running task, paused,
            // then foreground.
            final String newmode;
            if (isPausedInsideNewAPIDialog) {
                newmode = "**mon[new]";
            } else if (isPausedInsideSettingsScreen) {
                newmode = "**mon[set]";
            } else if (isInsideSend) {
                newmode = "**mon[tsk]"; // asynktask running
            } else if (isActivityPaused()) {
                newmode = "**mon[pau]"; // on background
            } else {
                newmode = "**mon[   ]"; // on foreground
            }
            // The log can be silenced with a DevConstants switch, while the polling and throttle
            // still run.
            if (!DevConstants.config_log__disable_newapi_debug_monitor) {
                debugTrackloc(newmode, "[" + debug + "] [status: " + status + "] [steps: " + doStepCounter + "], counters: " + singletonsHolder.locSourceProvider.getCountersDebugInfo() + " [diffStart: " + diffStart + "]");
            }
        }

        private void rescheduleMonitorOnTime() {
            // Polling interval in milliseconds, separate from the provider monitor's 317 ms.
            final int sleepTime = 273;
            lastMonitorOnTimeRunnable = new Runnable() {
                @Override
                public void run() {
                    onMonitorOnTime();
                }
            };
            TaxiCustomerApplication00.getHandler().postDelayed(lastMonitorOnTimeRunnable, sleepTime);
        }

        private void stopMonitorOnTime() {
            if (lastMonitorOnTimeRunnable != null) {
                // Removes the latest posted poll. Because each poll posts the next one, removing
                // it ends the chain.
                TaxiCustomerApplication00.getHandler().removeCallbacks(lastMonitorOnTimeRunnable);
                lastMonitorOnTimeRunnable = null;
            }
        }
    }

}
