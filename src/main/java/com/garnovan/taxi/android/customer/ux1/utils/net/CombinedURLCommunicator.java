/*
 * Runs each request through an ordered list of connection modes (HTTPS or HTTP, direct or through
 * a proxy) and stops at the first success, an unauthorized answer or a service error marked not
 * worth retrying. Plain http requests aimed at the configured own server are switched to the HTTPS
 * mode list. HTTPS connections to that server use a context that trusts a certificate bundled as a
 * raw resource. Every attempt and outcome is counted in a static map keyed by outcome, server kind
 * and mode, which can be dumped to the log. The certificate setup runs once per process, from the
 * first constructor call, and registers the connection post-processor that applies it.
 */
package com.garnovan.taxi.android.customer.ux1.utils.net;

import android.os.SystemClock;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppRuntimeException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.exceptions.AppUnautorizedException;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api_impl.net.ClassicURLCommunicator;
import com.garnovan.core.lib.api_impl.net.ClassicURLCommunicatorUtils;
import com.garnovan.core.lib.api_impl.net.ServiceConstantsBase;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.ErrorChannels;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.utils.NetworkMonitorHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class CombinedURLCommunicator extends ClassicURLCommunicator {

    /**
     * Outcome categories used as the first part of a stats key: ALL is counted once per attempted
     * mode, OK once per successful request, and one of the others once per failed attempt.
     */
    public static final String OK = "OK";
    public static final String ALL = "ALL";
    public static final String NET1_ERROR_CONNECTING = "NET1_ERROR_CONNECTING";
    public static final String NET2_ERROR_DOWNLOADING_DATA = "NET2_ERROR_DOWNLOADING_DATA";
    public static final String SERVICE1_DONT_RETRY = "SERVICE1_DONT_RETRY";
    public static final String SERVICE2_RETRY = "SERVICE2_RETRY";
    public static final String OTHER = "OTHER";
    public static final String UNAUTH = "UNAUTH";

    /**
     * Built once by installOwnCertificateImpl and read by HttpsConnPostProcessor for every HTTPS
     * connection to the own server.
     */
    private static SSLContext sslContext;
    /**
     * Set before the install work runs, so a failed install is logged but not attempted again;
     * guarded by the lock below.
     */
    private static boolean ownCertificateInstalled;
    private static Object ownCertificateInstalledLock = new Object();

    /**
     * Counters keyed as type_isOwnServer_mode, for example OK_true followed by the mode number;
     * shared by all instances for the life of the process.
     */
    private static Map<String, Integer> stats = new ConcurrentHashMap<String, Integer>();

    private static String getConfigServerName() {
        return TaxiCustomerApplication00.getSingletonsHolder().configProvider.getConfigServerName();
    }

    private static String getConfigResolvedIP() {
        return TaxiCustomerApplication00.getSingletonsHolder().configProvider.getConfigResolvedIP();
    }


    /**
     * Every instance triggers the certificate install, but only the first call in the process does
     * the work.
     */
    public CombinedURLCommunicator() {
        installOwnCertificate();
    }

    @Override
    public void doProcessRequest(CommonRequestPack pack) {
        pack.r.networkDebugInfo = NetworkMonitorHelper.getNetworkDebugInfoX();

        // Without explicit modes the request gets a single default-mode attempt.
        if (pack.allConnModes == null) {
            pack.allConnModes = CommonRequestPack.MODE_DEFAULT_ONLY;
        }

        boolean isHttpForTaxtstarsServer = isHttpForTaxtstarsServer(pack.originalUrl, pack);
        pack.isRequestForOwnServer = isHttpForTaxtstarsServer;

        {
            // A match replaces whatever modes the caller supplied with the HTTPS mode list; the
            // dev flag instead limits it to plain http, direct and via proxy.
            if (isHttpForTaxtstarsServer) {
                pack.allConnModes = CommonRequestPack.MODE_TAXISTARS_HTTPS_ALL;
                if (DevConstants.log_config_disableHttpsOnTaxistarsServer) {
                    pack.allConnModes = CommonRequestPack.MODE_HTTP_DIRECT_AND_PROXY;
                }
            }
        }

        // Guards against an empty mode array, which would leave the loop without an attempt and
        // with error null, so the request would be reported as a success.
        if (pack.allConnModes == null || pack.allConnModes.length == 0) {
            throw new RuntimeException("  bad allConnModes: [" + pack.allConnModes + "]");
        }

        int lastmode = -1;

        AppRuntimeException error = null;
        int errorCounter = 0;
        long startTime = SystemClock.elapsedRealtime();

        AppUnautorizedException lastUnauth = null;
        AppServiceRequestFailed lastHttpX = null;

        String debugst = "";

        // Each pass sets connMode, counts the attempt under ALL, and stops at the first success,
        // while error keeps the last failure. Example: with modes HTTPS direct then HTTPS proxy,
        // the first fails before any response code is read and adds a NET1 count and a _c| path
        // entry; the second succeeds and ends the loop with errorCounter 1.
        for (int i = 0; i < pack.allConnModes.length; i++) {
            lastmode = pack.allConnModes[i];
            pack.connMode = pack.allConnModes[i];

            incrementStats(ALL, isHttpForTaxtstarsServer, lastmode);

            error = executeForMode(pack, i);

            if (error == null) {
                break;
            }

            String statsType = getStatsTypeForX(error, pack);
            incrementStats(statsType, isHttpForTaxtstarsServer, lastmode);

            errorCounter++;

            // An unauthorized answer ends the loop at once; later modes are not tried and this
            // error is the one thrown.
            if (error instanceof AppUnautorizedException) {
                lastUnauth = (AppUnautorizedException) error;
                break;
            }

            if (error instanceof AppNetworkException) {
                // The path string records a short tag for the underlying cause, suffixed by phase:
                // a response code of -1 means none had been read yet.
                Throwable x = ((AppNetworkException) error).getInternalReason();
                String name = ClassicURLCommunicatorUtils.getShortName_for_SLLErrorType(x);
                if (pack.r.responseCode == -1) {
                    debugst += (""+name+"_c|"); // connecting
                } else {
                    debugst += (""+name+"_d|"); // downloading
                }
            } else if (error instanceof AppServiceRequestFailed) {
                AppServiceRequestFailed sxx = (AppServiceRequestFailed) error;

                // Only a service failure from HTTPS direct is kept, so it can be reported in place
                // of a later mode's network error.
                if (lastmode == CommonRequestPack.CONN_HTTPS_DIRECT) {
                    lastHttpX = sxx;
                }

                // Retryable service codes continue to the next mode; any other service code stops
                // the loop, as UNAUTH does.
                if (statsType.equals(SERVICE2_RETRY)) {
                    debugst += ("sr_"+sxx.getResponseCode()+"|");
                } else {
                     debugst += ("sf_"+sxx.getResponseCode()+"|");
                    break;
                }
            }
        }

        long endTime = SystemClock.elapsedRealtime();

        // Success counts OK under the mode that succeeded. On failure the thrown error is chosen
        // by priority: unauthorized (t0), then the HTTPS-direct service failure (t2), else the
        // last error seen (t3).
        if (error == null) {
            incrementStats(OK, isHttpForTaxtstarsServer, lastmode);
            debugst += "ok";
        } else {
            if (lastUnauth != null) {
                debugst += "t0";
                error = lastUnauth;
            } else if (lastHttpX != null) {
                debugst += "t2";
                error = lastHttpX;
            } else {
                debugst += "t3";
            }
        }

        // Summary logging covers only own-server or multi-mode requests, and only when the dev
        // flag is on; requests with no errorChannel pass a null prefix.
        boolean merge = isHttpForTaxtstarsServer || (pack.allConnModes.length > 1);
        if (merge && DevConstants.log_config_log_combined_doProcessRequest) {
            String prefix;
            if (pack.errorChannel == null) {
                prefix = null;
            } else {
                prefix = "combined_doProcessRequest_"+pack.errorChannel;
            }
            // A request with no failed attempt reports completion to the channel, which may return
            // a suffix that is logged as a recovery. A request with any failed attempt reports the
            // path string, logged as fatal or as an eventual success.
            if (errorCounter == 0) {
                String doneerrorSuffix = ErrorChannels.onOperationDoneForChannel(prefix);
                if (doneerrorSuffix != null) {
                    L.warn("[final_doProcessRequest] - restored [time: "+(endTime-startTime)+"] "+ doneerrorSuffix);
                }
            }
            if (errorCounter > 0) {
                String errorSuffix = ErrorChannels.onOperationErrorForChannel(prefix, debugst);

                if (errorSuffix != null) {
                    if (error != null) {
                        L.warn("[final_doProcessRequest] - fatal [" + errorCounter + " of " + pack.allConnModes.length + " errors] [path: "+debugst+"] [time: "+(endTime-startTime)+"] "+errorSuffix+ " - req: " + pack.requestMethod+ " " + pack.originalUrl);
                    } else {
                        L.warn("[final_doProcessRequest] - ok [" + errorCounter + " of " + pack.allConnModes.length + " errors] [path: "+debugst+"] [time: "+(endTime-startTime)+"] "+errorSuffix+ " - req: " + pack.requestMethod+ " " + pack.originalUrl);
                    }
                }
            }
        }

        // Thrown only after stats and logging are done; exceptions of other types from
        // executeForMode escape earlier and skip all of this.
        if (error != null) {
            throw error;
        }
    }

    @Override
    public void dumpCommunicatonStats(String debugInfo) {
        // Prefixes the caller's tag so dump lines can be found in the log.
        dumpCommunicatonStatsImpl("zcommStats_"+debugInfo);
    }

    /**
     * Classifies a failed attempt for stats and loop control. Network errors split on whether a
     * response code was read. Service failures are retryable only for the listed local codes: the
     * missing-header and bad-response-code ranges, JSON parse failure, non-image, and the two
     * Google API codes. Every other service code is SERVICE1_DONT_RETRY.
     */
    private String getStatsTypeForX(Throwable x, CommonRequestPack pack) {
        String s;
        if (x instanceof AppNetworkException) {

            if (pack.r.responseCode == -1) {
                s = NET1_ERROR_CONNECTING; // cant communicate for response status code
            } else {
                s = NET2_ERROR_DOWNLOADING_DATA;
            }
        } else if (x instanceof AppServiceRequestFailed) {
            AppServiceRequestFailed sxx = (AppServiceRequestFailed) x;
            if (
                        (sxx.getResponseCode() >= ServiceConstantsBase.LOCAL_SERVICE_ERROR__MISSING_TAXISTARS_HEADER_MIN && sxx.getResponseCode() <= ServiceConstantsBase.LOCAL_SERVICE_ERROR__MISSING_TAXISTARS_HEADER_MAX)
                     || (sxx.getResponseCode() >= ServiceConstantsBase.LOCAL_SERVICE_ERROR__BAD_RESPONSE_CODE_MIN && sxx.getResponseCode() <= ServiceConstantsBase.LOCAL_SERVICE_ERROR__BAD_RESPONSE_CODE_MAX)
                     || sxx.getResponseCode() == ServiceConstantsBase.LOCAL_SERVICE_ERROR__CANNOT_PARSE_AS_JSON
                     || sxx.getResponseCode() == ServiceConstantsBase.LOCAL_SERVICE_ERROR__NOT_AN_IMAGE
                     || sxx.getResponseCode() == ServiceConstantsBase.LOCAL_SERVICE_ERROR__GOOGLE_API_OVER_QUERY_LIMIT
                     || sxx.getResponseCode() == ServiceConstantsBase.LOCAL_SERVICE_ERROR__GOOGLE_API_UNEXPECTED_RESPONSE
                    ) {
                s = SERVICE2_RETRY;
            } else {
                s = SERVICE1_DONT_RETRY;
            }

        } else if (x instanceof AppUnautorizedException) {
            s = UNAUTH;
        }  else {
            s = OTHER;
        }

        return s;
    }



    private static void incrementStats(String statsType, boolean isOwnServer, int mode) {
        // The lock makes the get-then-put increment atomic; the concurrent map alone would let two
        // threads lose a count.
        synchronized (stats) {
            String key = statsType + "_" + isOwnServer +"_"+mode;
            Integer cachedValue = stats.get(key);
            int i = cachedValue != null ? cachedValue : 0;

            stats.put(key, i + 1);
        }
    }

    /**
     * Reads without the lock; a missing key counts as zero.
     */
    private static int getStats(String statsType, boolean isOwnServer, int mode) {
        String key = statsType + "_" + isOwnServer +"_"+mode;
        Integer cachedValue = stats.get(key);
        int i = cachedValue != null ? cachedValue : 0;
        return i;
    }

    /**
     * Builds one line of the eight counters for a server kind and mode. The sum includes ALL, so
     * null comes back only when no attempt was ever made in that combination, which lets callers
     * skip empty lines.
     */
    public static String buildStatsDebug(boolean isOwnServer, int mode) {
        String st = "";

        int sum = 0;
        int value;

        value = getStats(ALL, isOwnServer,  mode);
        sum += value;
        st += ("all: "+ value);

        value = getStats(OK, isOwnServer, mode);
        sum += value;
        st += (", ok: "+value);

        value = getStats(NET1_ERROR_CONNECTING, isOwnServer, mode);
        sum += value;
        st += (", net1: "+value); // can't connect - retry is allowed

        value = getStats(CombinedURLCommunicator.NET2_ERROR_DOWNLOADING_DATA, isOwnServer, mode);
        sum += value;
        st += (", net2: "+value); // major net problem (connect ok but lost on request/response), retry is allowed

        value = getStats(SERVICE2_RETRY, isOwnServer, mode);
        sum += value;
        st += (", servicer: "+value); // service error - retry is allowed

        value = getStats(SERVICE1_DONT_RETRY, isOwnServer, mode);
        sum += value;
        st += (", serviced: "+value); // service error after which no more retries are attempted

        value = getStats(UNAUTH, isOwnServer, mode);
        sum += value;
        st += (", unauth: "+value);

        value = getStats(OTHER, isOwnServer, mode);
        sum += value;
        st += (", other: "+value);

        if (sum == 0) {
            st = null;
        }

        return st;
    }

    /**
     * Holding the lock keeps increments from landing between the ten lines of one dump. Lines
     * tagged _s cover own-server requests and _o other requests, one per mode, skipping modes
     * never used.
     */
    private static void dumpCommunicatonStatsImpl(String debugPrefix) {
        if (DevConstants.log_config_dumpCommunicatonStats) {
            synchronized (stats) {
                String st = buildStatsDebug(true, CommonRequestPack.CONN_HTTPS_DIRECT);
                if (st != null) {
                    L.warn("["+debugPrefix+"_s]  httpsd: "+st);
                }

                st = buildStatsDebug(true, CommonRequestPack.CONN_HTTPS_PROXY);
                if (st != null) {
                    L.warn("["+debugPrefix+"_s]  httpsp: "+st);
                }

                st = buildStatsDebug(true, CommonRequestPack.CONN_HTTP_DIRECT);
                if (st != null) {
                    L.warn("["+debugPrefix+"_s]  http_d: "+st);
                }

                st = buildStatsDebug(true, CommonRequestPack.CONN_HTTP_PROXY);
                if (st != null) {
                    L.warn("["+debugPrefix+"_s]  http_p: "+st);
                }

                st = buildStatsDebug(true, CommonRequestPack.CONN_DEFAULT);
                if (st != null) {
                    L.warn("["+debugPrefix+"_s] default: "+st);
                }

                st = buildStatsDebug(false, CommonRequestPack.CONN_HTTPS_DIRECT);
                if (st != null) {
                    L.warn("["+debugPrefix+"_o]  httpsd: "+st);
                }

                st = buildStatsDebug(false, CommonRequestPack.CONN_HTTPS_PROXY);
                if (st != null) {
                    L.warn("["+debugPrefix+"_o]  httpsp: "+st);
                }

                st = buildStatsDebug(false, CommonRequestPack.CONN_HTTP_DIRECT);
                if (st != null) {
                    L.warn("["+debugPrefix+"_o]  http_d: "+st);
                }

                st = buildStatsDebug(false, CommonRequestPack.CONN_HTTP_PROXY);
                if (st != null) {
                    L.warn("["+debugPrefix+"_o]  http_p: "+st);
                }

                st = buildStatsDebug(false, CommonRequestPack.CONN_DEFAULT);
                if (st != null) {
                    L.warn("["+debugPrefix+"_o] default: "+st);
                }
            }
        }
    }

    /**
     * Sets the HTTPS and proxy flags from the mode, then runs the inherited request. Only the
     * three listed exception types become a return value; null means success, and anything else
     * propagates to the caller.
     */
    private AppRuntimeException executeForMode(CommonRequestPack pack, int i) {
        AppRuntimeException error = null;
        try {
            int connMode = pack.allConnModes[i];

            switch (connMode) {
                case CommonRequestPack.CONN_HTTPS_DIRECT:
                case CommonRequestPack.CONN_HTTPS_PROXY:
                    pack.enforceHttps = true;
                    break;
                default:
                    pack.enforceHttps = false;
                    break;
            }

            switch (connMode) {
                case CommonRequestPack.CONN_HTTPS_PROXY:
                case CommonRequestPack.CONN_HTTP_PROXY:
                    pack.useHTTPProxy = true;
                    break;
                default:
                    pack.useHTTPProxy = false;
                    break;
            }

            // resetContent runs only before second and later attempts; the first attempt uses the
            // pack as the caller built it.
            if (i > 0) {
                pack.resetContent();
            }

            super.doProcessRequest(pack);

        } catch (AppNetworkException x) {
            error = x;
        } catch (AppServiceRequestFailed x) {
            error = x;
        } catch (AppUnautorizedException x) {
            error = x;
        }

        return error;
    }

    /**
     * True only for a plain http URL when the configured server name is one of two fixed names and
     * the URL host equals that name or its resolved IP. A URI that fails to parse, or any other
     * throwable, is logged and yields false, so the request keeps its own modes.
     */
    private boolean isHttpForTaxtstarsServer(String urlst, CommonRequestPack pack) {
        boolean isHttpForTaxtstarsServer = false;
        try {
            URI url = new URI(urlst);
            String protocol = url.getScheme();
            String host = url.getHost();
            url.getPath();

            String configServerName = getConfigServerName();
            String configResolvedIP = getConfigResolvedIP();

            if ("http".equals(protocol)
                    && ("api2.rides-backend.example".equals(configServerName) || "api.rides-backend.example".equals(configServerName))
                    && (host.equals(configServerName) || host.equals(configResolvedIP))) {
                isHttpForTaxtstarsServer = true;
            } else {
                isHttpForTaxtstarsServer = false;
            }

            boolean internalWarningsUpload = pack.internalWarningsUpload;
        } catch (Throwable x) {
            L.warn("  ** x in isHttpForTaxtstarsServer ["+urlst+"]", x);
        }

        return isHttpForTaxtstarsServer;
    }

    /**
     * Adds the pack's optional post-processing step after the inherited request; timings are
     * measured only when the startup stats flag is on.
     */
    @Override
    protected void doProcessRequestImpl(CommonRequestPack pack) throws IOException {
        long tt1 = 0;
        long tt2 = 0;

        if (DevConstants.dumpStartupStats) {
            tt1 = SystemClock.elapsedRealtime();
        }

        // Sits outside the try, so a service failure from the request itself is not logged by the
        // catch below.
        super.doProcessRequestImpl(pack);
        try {
            if (pack.dataPostProcessor != null) {
                if (DevConstants.dumpStartupStats) {
                    tt2 = SystemClock.elapsedRealtime();
                }
                pack.dataPostProcessor.dataPostProcess(pack);
                if (DevConstants.dumpStartupStats) {
                    long tt3 = SystemClock.elapsedRealtime();
                    L.warn("net_request - dataPostProcess: " + (tt3 - tt2) + " millis, total: " + (tt3 - tt1) + " millis");
                }
            }
        } catch (AppServiceRequestFailed x) {
            // Logs with a tag for the response code and rethrows, so the failure still reaches
            // executeForMode and the mode loop.
            logResponseError(""+getPrefixForException(x), "dataPostProcess", pack);
            throw x;
        }
    }

    /**
     * Maps known local codes to readable tags; any other code gives a generic tag, for example 500
     * becomes [xx_error_500].
     */
    private static String getPrefixForException(AppServiceRequestFailed x) {
        return  x.getResponseCode() == ServiceConstantsBase.LOCAL_SERVICE_ERROR__CANNOT_PARSE_AS_JSON ? "[*json_decode_error]" :
                x.getResponseCode() == ServiceConstantsBase.LOCAL_SERVICE_ERROR__NULL_OBJECT ? "[*null_object]" :
                x.getResponseCode() == ServiceConstantsBase.LOCAL_SERVICE_ERROR__GOOGLE_API_OVER_QUERY_LIMIT ? "[*over_query_limit]" :
                x.getResponseCode() == ServiceConstantsBase.LOCAL_SERVICE_ERROR__GOOGLE_API_UNEXPECTED_RESPONSE ? "[*unexpected_response]" :
                x.getResponseCode() == ServiceConstantsBase.LOCAL_SERVICE_ERROR__NOT_AN_IMAGE ? "[*not_an_image]" :
                "[xx_error_"+x.getResponseCode()+"]";
    }


    ///////////////////////////////////////// https //////////////////

    public static class HttpsConnPostProcessor implements ClassicURLCommunicatorUtils.ConnPostProcessorOnOpen {

        /**
         * One verifier is created per post-processor and reused for every matching connection.
         */
        private HttpsConnHostnameVerifier hostnameVerifier = new HttpsConnHostnameVerifier();

        @Override
        public void postProcessOnOpen(HttpURLConnection conn) {
            // Only HTTPS connections whose host is the configured server name or its resolved IP
            // get the custom socket factory and verifier; connections to other hosts are left
            // unchanged.
            if (conn instanceof HttpsURLConnection) {
                String host = conn.getURL().getHost();

                String configServerName = getConfigServerName();
                String configResolvedIP = getConfigResolvedIP();

                if (host.equals(configServerName) || host.equals(configResolvedIP)) {
                    HttpsURLConnection httpsconn = (HttpsURLConnection) conn;
                    // Relies on sslContext being built already; installOwnCertificateImpl
                    // registers this processor only after initialising it.
                    httpsconn.setSSLSocketFactory(sslContext.getSocketFactory());
                    httpsconn.setHostnameVerifier(hostnameVerifier);
                }
            }

        }
    }

    public static class HttpsConnHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            String configServerName = getConfigServerName();
            String configResolvedIP = getConfigResolvedIP();

            // connections to the resolved IP are verified against the configured server name
            String hostForVerification = hostname;
            if (hostname.equals(configServerName) || hostname.equals(configResolvedIP)) {
                hostForVerification = configServerName;
            }

            // Other hostnames pass through unchanged to the platform's default verifier, which
            // checks them against the session's certificate.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostForVerification, session);
        }
    }

    /**
     * Only the first caller runs the install, because of the flag and lock, and any failure is
     * logged and swallowed rather than thrown.
     */
    public static void installOwnCertificate() {
        try {
            synchronized (ownCertificateInstalledLock) {
                if (!ownCertificateInstalled) {
                    ownCertificateInstalled = true;
                    installOwnCertificateImpl();
                }
            }
        } catch (Throwable x) {
            L.warn("  x in installOwnCertificate", x);
        }
    }

    public static void installOwnCertificateImpl() throws Exception {
        // Load CAs from an InputStream
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        // The stream is closed in finally so it is released even if the certificate fails to
        // parse.
        InputStream is = TaxiCustomerApplication00.getContext().getResources().openRawResource(R.raw.comodo_root_certification_authority);
        Certificate ca;
        try {
            ca = cf.generateCertificate(is);
        } finally {
            is.close();
        }

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null creates an empty key store, which must happen before an entry can be
        // set.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        // Create an SSLContext that uses our TrustManager
        sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is sent; null randomness uses the default
        // source.
        sslContext.init(null, tmf.getTrustManagers(), null);

        // Registered last, so connections are post-processed only once sslContext is ready.
        ClassicURLCommunicatorUtils.installPostProcessor(new HttpsConnPostProcessor());
    }

}
