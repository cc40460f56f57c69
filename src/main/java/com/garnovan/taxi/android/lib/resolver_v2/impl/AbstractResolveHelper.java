/*
 * Wraps one geocoding attempt with error accounting: resolveLab calls the subclass's resolveImpl,
 * then records a numeric status on the bean in finally, so the status is set on success and on
 * every caught failure. Failures are sorted by exception type and, for IOException, by message
 * text. They are reported through ErrorChannels under the errorChannel the subclass chooses,
 * together with per-instance error counters and elapsed time.
 */
package com.garnovan.taxi.android.lib.resolver_v2.impl;

import android.os.SystemClock;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.utils.ErrorChannels;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.UC;

import java.io.IOException;

import org.json.JSONException;

public abstract class AbstractResolveHelper implements IResolveHelper {

  protected String errorChannel = "N/A";
  /**
   * Failures since the last success; reset to 0 only when resolveImpl returns normally.
   */
  protected int consequtiveErrorsCounter;
  /**
   * Each call adds one up front and removes it only on success, so this counts failures over the
   * instance's whole life.
   */
  protected int totalErrorsCounter;

  @Override
  public void resolveLab(LocAddressBeanImpl lab) {
    int resolveStatus = -42;
    long startTime = SystemClock.elapsedRealtime();
    try {
      // Counting the call as a failure first means every exception path, including unexpected
      // Throwables, leaves both counters raised with no extra bookkeeping; for example, three
      // failures then a success give consecutive 1, 2, 3 then 0, and total 1, 2, 3, 3.
      totalErrorsCounter ++;
      consequtiveErrorsCounter ++;
      resolveImpl(lab);
      resolveStatus = 12;
      totalErrorsCounter --;
      consequtiveErrorsCounter = 0;
  	  // A non-null suffix from ErrorChannels marks a recovery worth logging; the counters shown
  	  // there are already reset, so consecutive reads 0.
  	  String errorSuffix = ErrorChannels.onOperationDoneForChannel(errorChannel);
      if (errorSuffix != null) {
    	  errorSuffix += " " + getErrorSuffix(startTime);
          L.warn(errorChannel + " - restored [" + resolveStatus + "] " + errorSuffix);
      }
    } catch (IOException x) {
      // Prefixing with an empty string turns a null message into the text "null", so the checks
      // below never see null.
      String xmes = "" + x.getMessage();
      if ("Service not Available".equals(xmes)) {
        resolveStatus = -21;
        logWarning(startTime, resolveStatus, "IOException1", lab, x, null);
        return;
      }
      if (xmes.indexOf("OVER__NO_KEY_QUERY_LIMIT") != -1) {
        resolveStatus = -22;
        logWarning(startTime, resolveStatus, "IOException21", lab, x, null);
        return;
      }
      if (xmes.indexOf("OVER__KEY_QUERY_LIMIT") != -1) {
        resolveStatus = -22;
        logWarning(startTime, resolveStatus, "IOException22", lab, x, null);
        return;
      }
      if ("Unable to parse response from server".equals(xmes)) {
        resolveStatus = -23;
        logWarning(startTime, resolveStatus, "IOException3", lab, x, null);
        return;
      }
      if ("Timed out waiting for response from server".equals(xmes)) {
        resolveStatus = -24;
        logWarning(startTime, resolveStatus, "IOException4", lab, x, null);
        return;
      }
      if (xmes.indexOf("REQUEST_DENIED") != -1) {
        resolveStatus = -31;
        logWarning(startTime, resolveStatus, "IOException5", lab, x, null);
        return;
      }
      // Any other IOException falls back to -31, the same status as REQUEST_DENIED and
      // AppNetworkException.
      resolveStatus = -31;
      logWarning(startTime, resolveStatus, "IOException", lab, x, null);
      return;
    } catch (AppNetworkException x) {
      resolveStatus = -31;
      logWarning(startTime, resolveStatus, "AppNetworkException", lab, x, null);
      return;
    } catch (AppServiceRequestFailed x) {
      resolveStatus = -33;
      logWarning(startTime, resolveStatus, "AppServiceRequestFailed", lab, x, null);
      return;
    } catch (JSONException x) {
      resolveStatus = -32;
      logWarning(startTime, resolveStatus, "JSONException", lab, x, null);
      return;
    } catch (Throwable x) {
      // The catch-all passes the exception as the stack trace argument, which forces logWarning to
      // log even when ErrorChannels returns no suffix.
      resolveStatus = -41;
      logWarning(startTime, resolveStatus, "Throwable !!!", lab, x, x);
      return;
    } finally {
        // Runs after each return in the catch blocks too, so the bean always leaves with the
        // status chosen on its path.
        lab.setResolveStatus(resolveStatus);
    }
  }

  /**
   * Logs only when ErrorChannels yields a suffix for this error type or a stack trace is supplied;
   * otherwise the failure is only reported to ErrorChannels.
   */
  private void logWarning(long startTime, int resolveStatus, String errorType, LocAddressBeanImpl lab, Throwable x, Throwable xStackTrace) {
	  String errorSuffix = ErrorChannels.onOperationErrorForChannel(errorChannel, errorType);
	  if (errorSuffix != null || xStackTrace != null) {
		  if (errorSuffix == null) errorSuffix = "";
	      errorSuffix += " " + getErrorSuffix(startTime);
          L.warn(errorChannel + " [" + resolveStatus + "] " + errorSuffix + " - " + errorType + " - x: " + UC.shortenExString(x) + ", lab: " + lab, xStackTrace);
	  }
  }

  /**
   * Formats "[consecutive / total] (elapsed ms)", for example "[2 / 5] (340)" for a second failure
   * in a row that took 340 ms.
   */
  private String getErrorSuffix(long startTime) {
	  long endTime = SystemClock.elapsedRealtime();
      String st = "[" + consequtiveErrorsCounter +  " / " + totalErrorsCounter + "] (" + (endTime - startTime) + ")";
      return st;
  }

  /**
   * Performs the actual lookup and fills lab; resolveLab sorts any exception it throws into a
   * status.
   */
  protected abstract void resolveImpl(LocAddressBeanImpl lab) throws Exception;
}
