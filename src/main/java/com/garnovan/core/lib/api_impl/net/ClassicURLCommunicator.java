/*
 * Sends HTTP requests described by a CommonRequestPack. A request is sent either without state or
 * under a server session cookie that this class obtains and renews itself. doProcessRequest wraps
 * doProcessRequestImpl, reports each outcome to a per-connection-mode error channel, and turns I/O
 * errors and other throwables into app exceptions. For session requests the cached cookie is tried
 * first (phase 101). An unauthorized answer starts performLogin, a three-step sequence (phases
 * 201, 202, 203) run under the object's monitor, and the original request is then resent (phase
 * 102). The cookie, credentials and counters are guarded by this, while a copy guarded by a
 * separate lock answers hasSessionCookie.
 */
package com.garnovan.core.lib.api_impl.net;

import android.os.SystemClock;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppRuntimeException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.exceptions.AppUnautorizedException;
import com.garnovan.core.lib.api.exceptions.AppUnknownException;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.ICommunicator;
import com.garnovan.core.lib.api.net.RequestMethod;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.ErrorChannels;
import com.garnovan.core.lib.utils.L;
import com.garnovan.core.lib.utils.MemoryLoggerHelper;
import com.garnovan.core.lib.utils.UC;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLEncoder;

public class ClassicURLCommunicator implements ICommunicator {
	/**
	 * Guards only lastGoodSessionCookieCopy, so hasSessionCookie never waits for the object's
	 * monitor, which is held during a whole login.
	 */
	private Object lastGoodSessionCookieLock = new Object();
	/**
	 * Cookie sent with session requests; null means no session yet, so the first request goes out
	 * without a cookie and a login answer leads to a login.
	 */
	private volatile String lastGoodSessionCookie;
	/**
	 * Snapshot of lastGoodSessionCookie, refreshed after credentials change and after each
	 * recovery that reaches a working session.
	 */
	private volatile String lastGoodSessionCookieCopy;

	private String username;
	private String loginType;
	private String password;

	@Override
	public void setCredentials(String newLoginType, String newUsername, String newPassword) {
		// New credentials drop the cookie, so the next session request goes out without one, and
		// the per-credential login counters restart from zero.
		synchronized (this) {
			loginType = newLoginType;
			username = newUsername;
			password = newPassword;
			lastGoodSessionCookie = null;
			counterSetCredentials++;
			counterLoginTotal = 0;
			counterLoginOk = 0;
		}

		// Publishes the cleared cookie to the copy, so hasSessionCookie reports false from here
		// on.
		synchronized (lastGoodSessionCookieLock) {
			lastGoodSessionCookieCopy = lastGoodSessionCookie;
		}
	}

	@Override
	public void dumpCommunicatonStats(String debugInfo) {
	}

	@Override
	public void doProcessRequest(final CommonRequestPack pack) {
		final boolean logWarnings = pack.logWarnings;

		// Monotonic clock, used only for the elapsed time printed in the warnings.
		final long startTime = SystemClock.elapsedRealtime();

		String errorChannel = pack.errorChannel;
		// Errors are tracked per connection mode, e.g. channel "orders" with connMode 2 becomes
		// "orders_connMode_2"; a null channel stays null.
		errorChannel = (errorChannel != null) ? (errorChannel + "_connMode_" + pack.connMode) : errorChannel;

		try {
			doProcessRequestImpl(pack);
			// Reports success to the channel; a non-null suffix means the channel had errors
			// before, and it is logged as restored.
			final String errorSuffix = ErrorChannels.onOperationDoneForChannel(errorChannel);
			if (errorSuffix != null) {
				final long stopTime = SystemClock.elapsedRealtime();
				L.warn("[doProcessRequest] - restored [" + pack.getShortDebugInfo() + "] " + errorSuffix + " [time: " + (stopTime - startTime) + "]");
			}
		} catch (AppServiceRequestFailed x) {
			// Failures of downloads from one fixed image location are rethrown without being
			// reported to the channel.
			final boolean isImageDownloadFromAPI2 = (pack.url.indexOf("http://203.0.113.10/EasyTaxi/img/") != -1);
			if (!isImageDownloadFromAPI2) {
				// Built as short exception name, optional prefix, then response code and message
				// each in parentheses.
				String errorType = UC.shortenExClassName(x) + (x.exPrefix != null ? (" " + x.exPrefix) : "") + " (" + x.getResponseCode() + ") (" + x.getResponseMessage() + ")";
				logWarning(logWarnings, errorChannel, errorType, startTime, pack, x, null);
			}
			throw x;
		} catch (AppRuntimeException x) {
			String errorType = UC.shortenExClassName(x);
			logWarning(logWarnings, errorChannel, errorType, startTime, pack, x, null);
			throw x;
		} catch (IOException x) {
			String name = ClassicURLCommunicatorUtils.getLongName_for_SLLErrorType(x);
			logWarning(logWarnings, errorChannel, name, startTime, pack, x, null);
			// I/O failures are reported under a name derived from the exception and reach callers
			// as AppNetworkException.
			throw (new AppNetworkException(x));
		} catch (Throwable x) {
			// Only here is a stack trace passed, which forces the warning even when logWarnings is
			// false; the cause is rethrown wrapped in AppUnknownException.
			logWarning(logWarnings, errorChannel, "Throwable", startTime, pack, x, x);
			throw new AppUnknownException(x);
		}
	}

	/**
	 * Records the error on the channel every time, but writes a warning only when warnings are
	 * enabled and the channel returns a suffix, or when a stack trace is given; a missing suffix
	 * then prints as empty.
	 */
	private void logWarning(boolean logWarnings, String errorChannel, String errorType, final long startTime, final CommonRequestPack pack, Throwable x, Throwable xStackTrace) {
		final String errorSuffix = ErrorChannels.onOperationErrorForChannel(errorChannel, errorType);
		if ((logWarnings && errorSuffix != null) || xStackTrace != null) {

			String errorSuffixTMP = errorSuffix;
			if (errorSuffixTMP == null) {
				errorSuffixTMP = "";
			}

			final long stopTime = SystemClock.elapsedRealtime();
			L.warn("[doProcessRequest] " + errorType + " [" + pack.getShortDebugInfo() + "] " + errorSuffixTMP + " [time: " + (stopTime - startTime) + "] [" + pack.tmpCommunicationPhase
					+ "] - x: " + UC.shortenExString(x), xStackTrace);
		}
	}

	// ---------------------------------------------------------------------------
	// session, authorization, etc.
	private boolean detectedUnexpectedCase19;
	/**
	 * Number of setCredentials calls, shown in the login summary.
	 */
	private int counterSetCredentials;
	/**
	 * Login attempts and successes since the last setCredentials; counterLoginOk decides whether
	 * the summary says login or relogin.
	 */
	private int counterLoginTotal;
	private int counterLoginOk;
	/**
	 * Attempts and successes over the object's lifetime, never reset.
	 */
	private int counterAllLoginTotal;
	private int counterAllLoginOk;
	/**
	 * Set by prepareLoginSubmitPack to the username and login type, then extended with the
	 * counters after a successful login.
	 */
	private String logonDebug;

	@Override
	public boolean hasSessionCookie() {
		synchronized (lastGoodSessionCookieLock) {
			return lastGoodSessionCookieCopy != null;
		}
	}

	/**
	 * Stress-test hook: with simulated delays each request first sleeps at least 1500 ms; with
	 * simulated errors a random draw of 0 resets the url and fails the request with an
	 * IOException.
	 */
	protected void injectDelaysOrError(CommonRequestPack pack) throws IOException {
		// trigger debugging mode (stress testing)
		if (DevConstants.simulateNetworkDelays) {
			int ri = UC.randomInt(1000) + 1500;
			UC.sleep(ri);
		}
		if (DevConstants.simulateNetworkErrors) {
			int ri = UC.randomInt(5);
			if (ri == 0) {
				// fail it
				pack.url = pack.originalUrl;
				throw new IOException("dummy");
			}
		}
	}

	protected void doProcessRequestImpl(CommonRequestPack pack) throws IOException {
		// real processing
		injectDelaysOrError(pack);
		if (!pack.requiresOmgSession) {
			// old style - stateless
			downloadNonSessionPack(pack);
		} else {
			// we must "login"/"establish session" first
			// 0. read "lastGoodSessionCookie"
			// 1. make request (using given lastGoodSessionCookie)
			// 2. if unauthorized - try recovering (if we have connection at all) - go to (0)
			String localSessionCookie = null;

			// The cookie is remembered locally so the recovery below can tell whether another
			// thread has already replaced it.
			synchronized (this) {
				localSessionCookie = lastGoodSessionCookie;
			}

			try {
				// Phase 101 returns normally unless the response carries a login header, which
				// means the session is missing or expired.
				downloadSessionPack(pack, localSessionCookie, 101, "initial request", null);
			} catch (AppUnautorizedException ex) {
				// Collects every phase of this recovery so the whole sequence can be dumped in one
				// block if a later phase fails.
				MemoryLoggerHelper logger = new MemoryLoggerHelper();
				logger.log(" == phase 101 == ");
				logger.log("  responseDebugInfo ]]" + pack.r.responseDebugInfo + "[[");
				logger.log("  content ]]" + pack.r.content + "[[");
				// unauthorized - go on...
				AppUnautorizedException lastUnautorizedException = null;
				// One login at a time; a thread that gets here after another has logged in finds a
				// newer cookie and reuses it.
				synchronized (this) {
					// up to 3 attempts while the unexpected case 19 keeps being detected
					final int MAX_RETRIES_FOR_CASE_19 = 3;
					// Only the unexpected case [19] earns another attempt; a definite rejection
					// such as a bad password ends the loop at once, so at most three logins run.
					for (int retry = 0; retry < MAX_RETRIES_FOR_CASE_19; retry++) {
						try {
							// log retry issue information beforehand
							if (retry > 0) {
								L.warn("   * [detectedUnexpectedCase19] - [" + retry + "] retry");
								logger = new MemoryLoggerHelper();
								logger.log(" == phase 101 - retry [" + retry + "] == ");
							}

							logger.log("localSessionCookie1: " + localSessionCookie);
							logger.log("lastGoodSessionCookie1: " + lastGoodSessionCookie);

							// first, recheck state - maybe some other thread already restored the state from the unauthorized information
							if (lastGoodSessionCookie == null || lastGoodSessionCookie.equals(localSessionCookie)) {
								detectedUnexpectedCase19 = false;
								lastGoodSessionCookie = performLogin(pack, logger);
							}

							// Adopts either the new cookie or the one another thread established.
							localSessionCookie = lastGoodSessionCookie;

							logger.log("localSessionCookie2: " + localSessionCookie);
							logger.log("lastGoodSessionCookie2: " + lastGoodSessionCookie);

							// log retry worked beforehand
							if (retry > 0) {
								L.warn("   * [detectedUnexpectedCase19] - workaround WORKED [" + retry + "]");
							}

							// session established - step out of retries loop
							lastUnautorizedException = null;
							break;
						} catch (AppUnautorizedException ex1) {
							// An IOException from the login is not caught here and leaves the loop
							// at once.
							lastUnautorizedException = ex1; // keep the last exception

							// try again based on detectedUnexpectedCase19
							if (detectedUnexpectedCase19) {
								L.warn("   * [detectedUnexpectedCase19] - [" + retry + "] unauth detected");
							} else {
								break;
							}
						}
					}

					// failed above retry loop
					if (lastUnautorizedException != null) {
						if (detectedUnexpectedCase19) {
							L.warn("   * [detectedUnexpectedCase19] - give up");
						}
						throw lastUnautorizedException;
					}
				}

				// Publishes the new cookie to the copy. After this the pack is cleared and resent
				// as phase 102, which succeeds only if the answer has no login header and no new
				// cookie.
				synchronized (lastGoodSessionCookieLock) {
					// again copy "lastGoodSessionCookie"
					lastGoodSessionCookieCopy = lastGoodSessionCookie;
				}

				// reset pack, retry send - handled outside of synchronized block
				pack.resetContent();
				// retry the original request with the established session
				downloadSessionPack(pack, localSessionCookie, 102, "request retry", logger);
			}
		}
	}

	protected String logResponseError(String prefix, String errorMessage, CommonRequestPack pack) {
		return ClassicURLCommunicatorUtils.logResponseError(prefix, errorMessage, pack);
	}

	/**
	 * Stateless requests are sent with no cookie.
	 */
	private void downloadNonSessionPack(CommonRequestPack pack) throws IOException, MalformedURLException {
		ClassicURLCommunicatorUtils.downloadPack(pack, null);
	}

	/**
	 * Sends the pack with the given cookie and judges the response for the phase. It returns when
	 * that phase's success condition holds; otherwise it logs the response and any collected login
	 * log and throws AppUnautorizedException with a numbered reason.
	 */
	private void downloadSessionPack(CommonRequestPack pack, String sessionCookie, int sessionPhase, String logonDebug, MemoryLoggerHelper logger) throws IOException,
			MalformedURLException {
		// in phase 202 (login submit) a 30x redirect is an accepted answer
		boolean wasLoginRedirectDetected = false;
		// A url with the internal marker is never sent: it fails as unauthorized without a cookie
		// and succeeds with one, so a first call forces the login.
		try {
			// hack - we don't have token yet - add "empty" request
			if (pack.originalUrl.indexOf("_internal_first_session_establshment_request_") != -1) {
				pack.url = pack.originalUrl;
				if (sessionCookie == null) {
					throw new AppUnautorizedException("internal");
				} else {
					return;
				}
			}

			ClassicURLCommunicatorUtils.downloadPack(pack, sessionCookie);
		} catch (AppServiceRequestFailed x) {
			// Only the login submit (phase 202) tolerates a failed status, and only 303 or 302, a
			// redirect after login; every other failure propagates.
			if (sessionPhase != 202) {
				throw x;
			}

			if (x.getResponseCode() != HttpURLConnection.HTTP_SEE_OTHER && x.getResponseCode() != HttpURLConnection.HTTP_MOVED_TEMP) {
				throw x;
			}
			wasLoginRedirectDetected = true;
		}

		if (logger != null) {
			logger.log(" == phase " + sessionPhase + " == ");
			logger.log("  responseDebugInfo ]]" + pack.r.responseDebugInfo + "[[");
			logger.log("  content ]]" + pack.r.content + "[[");
		}

		boolean logFullResponseInfoForUnexpectedResponse = true;
		String notAuthorizedReason = null; // null => no error to report

		// analyze response header - if we have session establish information or no problem detected
		if (sessionPhase == 101) { // initial state
			// A login header means the server wants a login: [11] if no cookie was sent, [12] if
			// one was; the full response is not dumped for these expected cases.
			if (pack.r.responseHeader_LOGIN != null) {
				logFullResponseInfoForUnexpectedResponse = false;
				if (sessionCookie == null) {
					notAuthorizedReason = " [11] no session";
				} else {
					notAuthorizedReason = " [12] session expired";
				}
			} else {
				// no error
				return;
			}
		} else if (sessionPhase == 102) { // retry after establishing session
			if (sessionCookie != null && pack.r.responseHeader_LOGIN == null && pack.r.responseHeader_Set_Cookie == null) {
				// session has been established before
				return;
			}
		} else if (sessionPhase == 201) { // establishing session - phase 1 -> check user session
			// Phase 201 is sent without a cookie and must come back marked as requiring login with
			// a Set-Cookie, which becomes the temporary cookie.
			if (sessionCookie == null && pack.r.tmpResponseContainsLoginHeader_isRequired && pack.r.responseHeader_Set_Cookie != null) {
				return;
			}
		} else if (sessionPhase == 202) { // establishing session - phase 2 -> login submit
			// A redirect counts as accepted only when it points to the session check or customer
			// state page and returns no login header or new cookie; a rejection without a redirect
			// gives [18], anything else [19].
			if (wasLoginRedirectDetected) {
				if (sessionCookie != null //
						&& pack.r.responseHeader_LOGIN == null //
						&& pack.r.responseHeader_Set_Cookie == null //
						&& pack.r.responseHeader_Location != null //
						&& (pack.r.responseHeader_Location.indexOf("EasyTaxi/api/customer/state") != -1 //
						|| pack.r.responseHeader_Location.indexOf("EasyTaxi/api/customer/profile/check_session") != -1) //
						) { 
					// credentials accepted - redirected to the session check page
					return;
				}
			} else if (sessionCookie != null && pack.r.tmpResponseContainsLoginHeader_isRejected && pack.r.responseHeader_Set_Cookie == null) {
				// wrong password or username
				notAuthorizedReason = " [18] bad user/password " + logonDebug;
			}
		} else if (sessionPhase == 203) { // establishing session - phase 3 -> request session name&ID
			// Phase 203 must return a Set-Cookie that differs from the temporary cookie sent; that
			// cookie becomes the session.
			if (sessionCookie != null && pack.r.responseHeader_LOGIN == null && pack.r.responseHeader_Set_Cookie != null) {
				if (!sessionCookie.equals(pack.r.responseHeader_Set_Cookie)) {
					return;
				}
			}
		}

		// Any result not accepted above becomes case [19], and the flag set here lets the retry
		// loop in doProcessRequestImpl try again.
		if (notAuthorizedReason == null) {
			notAuthorizedReason = " [19] unexpected case for [sessionPhase: " + sessionPhase + "], cookies out [" + sessionCookie + "], in [" + pack.r.responseHeader_Set_Cookie + "]";
			detectedUnexpectedCase19 = true;
			logFullResponseInfoForUnexpectedResponse = true;
		}

		L.warn("[net] [web_session] * notAuthorizedReason: " + notAuthorizedReason);

		// dump more information to the log
		if (logFullResponseInfoForUnexpectedResponse) {
			L.warn("[net] [web_session] responseDebugInfo ]]" + pack.r.responseDebugInfo + "[[");
			L.warn("[net] [web_session] content ]]" + pack.r.content + "[[");

			if (logger != null) {
				String locallog = logger.getBuffer();
				String newLine = "\n";
				String prefix = newLine + "    [* debug *]";
				// Prefixes every buffered line, e.g. "a\nb" becomes "\n    [* debug *]a\n    [*
				// debug *]b".
				locallog = prefix + locallog.replace(newLine, prefix);
				L.warn("[net] [web_session] == *** full login process debug info *** ==" + locallog);
			}
		}

		throw new AppUnautorizedException(notAuthorizedReason);
	}

	/**
	 * Runs the three phases and returns the cookie from phase 203; logger must be non-null. If any
	 * phase throws, the counters show an attempt without a success.
	 */
	private String performLogin(CommonRequestPack originalpack, MemoryLoggerHelper logger) throws AppRuntimeException, MalformedURLException, IOException {
		// login sequence:
		// I. obtain a temporary session cookie (phase 201)
		// II. submit the credentials with it (phase 202)
		// III. obtain the new session cookie (phase 203)

		// initial
		logonDebug = null;
		synchronized (this) {
			counterLoginTotal++;
			counterAllLoginTotal++;
		}

		// create dummy login check
		CommonRequestPack loginCheckPack = prepareDummyLoginCheckPack(originalpack, 201, false);
		downloadSessionPack(loginCheckPack, null, 201, "N/A", logger);
		// The temporary cookie from phase 201 is sent with both the submit and the final check.
		String tempSessionCookie = loginCheckPack.r.responseHeader_Set_Cookie;
		logger.log("  tempSessionCookie ]]" + tempSessionCookie + "[[");

		// create login session request
		CommonRequestPack pack = prepareLoginSubmitPack(originalpack);
		// prepareLoginSubmitPack has just set logonDebug, so a [18] rejection names the username
		// and login type.
		downloadSessionPack(pack, tempSessionCookie, 202, logonDebug, logger);

		// obtain the new session cookie
		CommonRequestPack loginObtainPack = prepareDummyLoginCheckPack(originalpack, 203, true);
		downloadSessionPack(loginObtainPack, tempSessionCookie, 203, "N/A", logger);
		String newSessionCookie = loginObtainPack.r.responseHeader_Set_Cookie;
		logger.log("  newSessionCookie ]]" + newSessionCookie + "[[");

		synchronized (this) {
			counterLoginOk++;
			counterAllLoginOk++;
			logonDebug += (" [counter - current: " + counterLoginTotal + ", ok: " + counterLoginOk + "] [counter - global : " + counterAllLoginTotal + ", ok: " + counterAllLoginOk
					+ ", credential: " + counterSetCredentials + "]");
		}
		// The first success after setCredentials gives counterLoginOk 1, logged as a login; later
		// ones as a relogin.
		if (counterLoginOk <= 1) {
			L.warn("[net] [web_session] * successfull login " + logonDebug);
		} else {
			L.warn("[net] [web_session] * successfull relogin " + logonDebug);
		}

		return newSessionCookie;
	}

	/**
	 * Builds a GET to the session-check endpoint under the same API base, cutting the original url
	 * right after the last API prefix; a url without it throws. mode only labels the error
	 * channel.
	 */
	private CommonRequestPack prepareDummyLoginCheckPack(CommonRequestPack originalpack, int mode, boolean isCalledAfterValidSessinToken) throws IOException {
		String resource = originalpack.url;
		String expectedPrefix = "EasyTaxi/api/";
		int nn = resource.lastIndexOf(expectedPrefix);
		if (nn == -1) {
			throw new RuntimeException("cannot prepare session check url [" + nn + "] [" + expectedPrefix + "] [" + resource + "]");
		}
		String baseResource = resource.substring(0, expectedPrefix.length() + nn);
		String loginUrl = baseResource + "customer/state";
		if (!DevConstants.config_use_old_load_profile) {
			loginUrl = baseResource + "customer/profile/check_session";
		}
		CommonRequestPack pack = new CommonRequestPack(loginUrl, RequestMethod.GET);
		pack.setResponseIsText(null);
		pack.logWarnings = originalpack.logWarnings;
		pack.requiresOmgSession = true;
		pack.requiresTaxistarsHeader = true;
		pack.logOnlySummaryForResponse = originalpack.logOnlySummaryForResponse;
		pack.errorChannel = (originalpack.errorChannel) + "_dummy_login_check_" + mode;
		pack.useHTTPProxy = originalpack.useHTTPProxy;
		pack.doFollowRedirects = originalpack.doFollowRedirects;
		pack.logOnlySummaryForResponse = false;
		pack.isRequestForOwnServer = true;

		// special hack to perform internal login sequence
		if (isCalledAfterValidSessinToken) {
			pack.hack_internalLoginSeqRequestAfterSessionToken = true;
		}

		return pack;
	}

	/**
	 * Builds a form POST of the credentials to j_security_check beside the original url, e.g.
	 * ".../a/b/list" gives ".../a/b/j_security_check".
	 */
	private CommonRequestPack prepareLoginSubmitPack(CommonRequestPack originalpack) throws IOException {
		String resource = originalpack.url;
		String baseResource = resource.substring(0, resource.lastIndexOf('/'));

		String localloginType;
		String localusername;
		String password;

		// Credentials are read under the monitor; null values are sent as empty strings.
		synchronized (this) {
			localloginType = (loginType != null ? loginType : "");
			localusername = username != null ? username : "";
			password = this.password != null ? this.password : "";
		}

		String loginUrl = baseResource + "/j_security_check";
		// Form encoding keeps characters such as & or = in a password from splitting the form
		// fields.
		String data = "j_username=" + URLEncoder.encode(localusername, "UTF-8") + "&j_password=" + URLEncoder.encode(password, "UTF-8");
		logonDebug = "[" + localusername + "]" + " [" + localloginType + "]";

		CommonRequestPack pack = new CommonRequestPack(loginUrl, RequestMethod.POST);
		pack.postDataString = data;
		pack.setResponseIsText(null);
		pack.logWarnings = originalpack.logWarnings;
		pack.requiresOmgSession = true;
		pack.logOnlySummaryForResponse = originalpack.logOnlySummaryForResponse;
		pack.errorChannel = (originalpack.errorChannel) + "_login_submit";
		pack.useHTTPProxy = originalpack.useHTTPProxy;
		pack.doFollowRedirects = originalpack.doFollowRedirects;
		pack.logOnlySummaryForResponse = false;

		return pack;
	}
}
