/*
 * Sends one HTTP request described by a CommonRequestPack over HttpURLConnection, fills the pack's
 * result object (pack.r) with the status, selected headers, debug text and body, and throws when
 * the response is not accepted. downloadPack wraps downloadPackImpl with optional timing logs.
 * downloadPackImpl builds the final URL, opens the connection directly or through an HTTP proxy,
 * sets method and timeouts, then calls downloadPackInfo, which writes headers and body before
 * downloadPackInfoImpl reads status, headers and both streams and decides whether to throw.
 * Progress is recorded in pack.tmpCommunicationPhase, and getSLLErrorType with its two name
 * methods turns a failure into one of the numeric codes declared below and a label.
 */
package com.garnovan.core.lib.api_impl.net;

import android.util.Pair;

import com.garnovan.core.lib.api.exceptions.AppNetworkException;
import com.garnovan.core.lib.api.exceptions.AppServiceRequestFailed;
import com.garnovan.core.lib.api.exceptions.AppUnknownException;
import com.garnovan.core.lib.api.net.CommonRequestPack;
import com.garnovan.core.lib.api.net.RequestProperties;
import com.garnovan.core.lib.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * All members are static, so the only state shared between requests is the timing counter and the
 * installed connection post-processor.
 */
public class ClassicURLCommunicatorUtils {
    //
    //  some ssl/network error codes
    //
    public static final int NOT_IO_EXCEPTION = 100;                                         // _not_io_exception

    /**
     * The 22x connect codes are chosen instead of the matching 32x IO_CONNECT codes only when the
     * exception text contains "(port 443)"; for example a ConnectException reading "isConnected
     * failed: ECONNREFUSED" gives 223 with that port and 323 without it.
     */
    public static final int SSL_CONNECT_ERROR_NETWORK_UNREACHABLE = 221;                     // scnu
    public static final int SSL_CONNECT_ERROR_NO_ROUTE_TO_HOST = 222;                         // scnrh
    public static final int SSL_CONNECT_ERROR_CONN_REFUSED = 223;                             // sccr
    public static final int SSL_CONNECT_ERROR_FAILED_TO_CONNECT = 224;                        // scfc
    public static final int SSL_CONNECT_ERROR_FAILED_CONN_TIMED_OUT = 231;                    // scfct
    /**
     * Codes 232 to 243 are picked from phrases in the text of exceptions whose toString contains
     * "javax.net.ssl", except 243, which is matched by its phrase alone.
     */
    public static final int SSL_ERROR_CONN_CLOSED_BY_PEER = 232;                             // sccp
    public static final int SSL_ERROR_CONN_TIMED_OUT = 233;                                  // scto
    public static final int SSL_ERROR_CONN_RESET_BY_PEER = 234;                              // scrp
    public static final int SSL_ERROR_CONN_REFUSED = 235;                                    // scr
    public static final int SSL_ERROR_SSL_HANDSHAKE_FAILED = 241;                            // shf
    public static final int SSL_ERROR_SSL_HANDSHAKE_ABORTED = 242;                           // sha
    public static final int SSL_ERROR_SSL_HANDSHAKE_TIMED_OUT = 243;                         // sht
    /**
     * Certificate codes 251, 253 and 254 also require "javax.net.ssl" in the exception text, while
     * 252 is matched by "Hostname" plus "was not verified" anywhere in a non-connect IOException.
     */
    public static final int SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_NO_TRUST_ANCHOR = 251;     // s_certificate_no_trust_anchor
    public static final int SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_INVALID_HOSTNAME = 252;    // s_certificate_hostname
    public static final int SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_INVALID_TIME = 253;        // s_certificate_time
    public static final int SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE = 254;                     // s_certificate_error
    /**
     * Fallback for an exception whose text contains "javax.net.ssl" but none of the more specific
     * phrases.
     */
    public static final int SSL_GENERAL_ERROR = 260;                                        // s

    public static final int IO_CONNECT_ERROR_NETWORK_UNREACHABLE = 321;                       // ncnu
    public static final int IO_CONNECT_ERROR_NO_ROUTE_TO_HOST = 322;                          // ncnrh
    public static final int IO_CONNECT_ECONNREFUSED = 323;                                   // nccrf
    public static final int IO_CONNECT_ERROR_FAILED_TO_CONNECT = 324;                         // ncfc
    public static final int IO_CONNECT_ERROR_FAILED_CONN_TIMED_OUT = 325;                     // ncfct
    /**
     * Fallback for a ConnectException whose text matches none of the four errno phrases tested in
     * getSLLErrorType.
     */
    public static final int IO_CONNECT_ERROR = 330;                                           // nc

    /**
     * Codes 341 to 350 cover failures after connecting; the phrase-based ones are tested before
     * the class-based timeout, EOF and interruption checks.
     */
    public static final int IO_RECVFROM_ETIMEDOUT = 341;                                     // ndt
    public static final int IO_GENERAL_TIMEOUT = 342;                                         // nt
    public static final int IO_GENERAL_EOF = 343;                                             // ne
    public static final int IO_UNEXPECTED_RESPONSE_CODE_FOR_CONNECT = 344;                    // nurcc
    public static final int IO_UNEXPECTED_STATUS_LINE = 345;                                  // nusl

    public static final int IO_UNEXPECTED_UNEXPECTED_END_OF_STREAM = 346;                     // nueos

    public static final int IO_RECVFROM_ECONNREFUSED = 347;                                   // nrcrf
    public static final int IO_RECVFROM_ECONNRESET = 348;                                     // nrcrs
    public static final int IO_SOCKET_CLOSED = 349;                                           // nsc
    public static final int IO_INTERRUPTED_IO_EXCEPTION = 350;                                // ni

    /**
     * Tested first of all, so an UnknownHostException always maps to 110 regardless of its
     * message.
     */
    public static final int IO_RESOLVE_ERROR_UNKNOWN_HOST = 110;                             // nr
    /**
     * Final fallback for an IOException that matches no class or phrase test.
     */
    public static final int IO_GENERAL_ERROR = 360;                                           // n

    //
    static int tempcounter;

    /**
     * Hook called once per connection right after openConnection, before any auth header, request
     * method, timeouts or request properties are applied, so it sees the raw connection.
     */
    public interface ConnPostProcessorOnOpen {
        void postProcessOnOpen(HttpURLConnection conn);
    }

    /**
     * volatile so a hook installed on one thread is seen by threads running requests; null means
     * no hook is called.
     */
    public static volatile ConnPostProcessorOnOpen postProcessorOnOpen;

    //=====================
    public static void installPostProcessor(final ConnPostProcessorOnOpen aPostProcessorOnOpen) {
        // Replaces any earlier hook; passing null turns the hook off for later connections.
        postProcessorOnOpen = aPostProcessorOnOpen;
    }

    //=====================
    public static final String LOGIN_HTTP_HEADER = "LOGIN";
    /**
     * Both values are compared case-sensitively with the whole LOGIN response header; any other
     * value sets the header flag but neither isRequired nor isRejected.
     */
    public static final String LOGIN_REQUIRED = "REQUIRED";
    public static final String LOGIN_REJECTED = "REJECTED";

    //=====================
    public static final String XHEADER_TAXISTARS_SERVER = "X-Taxistars";
    /**
     * The marker header must equal this value exactly when a response is expected to carry it; a
     * missing header or any other value fails the request. The need-upgrade header is compared
     * with the same value.
     */
    public static final String XHEADER_TAXISTARS_DEF_VALUE = "true";
    public static final String COOKIE_PROPERTY_NAME = "Cookie";
    /**
     * Only the first Set-Cookie value returned by getHeaderField is stored on the result.
     */
    public static final String COOKIE_RESPONSE_PROPERTY_NAME = "Set-Cookie";
    //=====================
    public static final String XHEADER_TAXISTARS_ERROR_MESSAGE = "X-Taxistars-Error-Message";
    public static final String XHEADER_TAXISTARS_UPGRADE_REQUIRED = "X-Taxistars-Need-Upgrade";

    //======================================
    public static void downloadPackInfo(CommonRequestPack pack, HttpURLConnection conn, final String sessionCookie) throws IOException {
        // The phase string is overwritten at each step, so after a failure its last value tells
        // how far the request got.
        pack.tmpCommunicationPhase = "download_1";
        // Normal dumping skips warning uploads and map tiles, while warning uploads get their own
        // dump marked as a warning; both depend on the global dev flag.
        final boolean dumpNetworkTraffic =
                (com.garnovan.core.lib.utils.DevConstants.dumpNetworkTraffic && (!pack.internalWarningsUpload && !pack.isMapTileRequest));
        final boolean dumpNetworkTrafficWarnings =
                (com.garnovan.core.lib.utils.DevConstants.dumpNetworkTraffic && (pack.internalWarningsUpload));
        //

        pack.r.responseDebugInfo.append("\r\n  request: " + pack.getShortDebugInfo());

        // The summary line reads, for a text request with a cookie sent directly over https,
        // "[request] [id]  [text] [ses] sdirect: GET <url>".
        if (dumpNetworkTraffic || dumpNetworkTrafficWarnings) {
            String st = "";
            st += pack.responseIsText ? " [text]" : ("[ bin]");
            if (sessionCookie != null) st += " [ses]";
            if (dumpNetworkTrafficWarnings) st = " ** warn ** " + st;
            st += pack.enforceHttps ? (pack.useHTTPProxy ? " sproxy: " : " sdirect: ") : (pack.useHTTPProxy ? " proxy: " : " direct: ");
            st += pack.requestMethod + " " + pack.url;
            String logdata = "[request] [" + pack.getPackId() + "] " + st;
            L.log(logdata);
        }

        // The session cookie is added before the set loop runs, so a Cookie entry in
        // requestPropertiesForSet would replace it, since setRequestProperty overwrites all
        // earlier values of that key.
        if (sessionCookie != null) {
            // the session cookie value is kept out of logs and debug info
            if (dumpNetworkTraffic)
                L.log("[request] [" + pack.getPackId() + "] addRequestProperty [" + COOKIE_PROPERTY_NAME + ", <hidden>]");
            pack.r.responseDebugInfo.append("\r\n  addRequestProperty [" + COOKIE_PROPERTY_NAME + ", <hidden>]");
            conn.addRequestProperty(COOKIE_PROPERTY_NAME, sessionCookie);
        }

        //

        RequestProperties[] requestPropertiesForSet = pack.requestPropertiesForSet;
        // A null property array is handled as empty, so no properties are set.
        if (requestPropertiesForSet == null) requestPropertiesForSet = new RequestProperties[0];
        for (int i = 0; i < requestPropertiesForSet.length; ++i) {
            if (dumpNetworkTraffic)
                L.log("[request] [" + pack.getPackId() + "] setRequestProperty [" + requestPropertiesForSet[i].getKey() + ", " + requestPropertiesForSet[i].getValue() + "]");
            pack.r.responseDebugInfo.append("\r\n  setRequestProperty [" + requestPropertiesForSet[i].getKey() + ", " + requestPropertiesForSet[i].getValue() + "]");
            conn.setRequestProperty(requestPropertiesForSet[i].getKey(), requestPropertiesForSet[i].getValue());
        }

        // Added properties keep every value for a repeated key, and since this loop runs after the
        // set loop its values are not wiped by a set of the same key.
        RequestProperties[] requestPropertiesForAdd = pack.requestPropertiesForAdd;
        if (requestPropertiesForAdd == null) requestPropertiesForAdd = new RequestProperties[0];
        for (int i = 0; i < requestPropertiesForAdd.length; ++i) {
            if (dumpNetworkTraffic)
                L.log("[request] [" + pack.getPackId() + "] addRequestProperty [" + requestPropertiesForAdd[i].getKey() + ", " + requestPropertiesForAdd[i].getValue() + "]");
            pack.r.responseDebugInfo.append("\r\n  addRequestProperty [" + requestPropertiesForAdd[i].getKey() + ", " + requestPropertiesForAdd[i].getValue() + "]");
            conn.addRequestProperty(requestPropertiesForAdd[i].getKey(), requestPropertiesForAdd[i].getValue());
        }

        //

        conn.setRequestProperty("Connection", "close");

        //
        if (dumpNetworkTraffic) {
            // A string body is logged in full; a byte body only by its length.
            if (pack.postDataString != null) {
                L.log("[request] [" + pack.getPackId() + "] postDataString: " + pack.postDataString);
            } else if (pack.postData != null) {
                L.log("[request] [" + pack.getPackId() + "] postData: <" + pack.postData.length + " bytes>");
            }
        }

        //
        pack.tmpCommunicationPhase = "download_z20";
        // A string body is encoded as UTF-8 and replaces postData; when postData is already set
        // this is only allowed with resetCounter above zero, otherwise a RuntimeException stops
        // the request before anything is written.
        if (pack.postDataString != null) {
            if ((pack.postData != null) && (pack.resetCounter <= 0)) {
                L.warn("(pack.postData != null && pack.postDataString != null) while (pack.resetCounter == 0) - throw error");
                throw new RuntimeException("(pack.postData != null && pack.postDataString != null)");
            }

            pack.tmpCommunicationPhase = "download_z20";
            byte[] data1 = pack.postDataString.getBytes("UTF-8");
            pack.postData = data1;
            pack.tmpCommunicationPhase = "download_z22";
        }

        //
        OutputStream os = null;
        try {
            // Output is only enabled when there is a body; setDoOutput has to come before
            // getOutputStream, and a request without a body never opens the output stream.
            if (pack.postData != null) {
                pack.tmpCommunicationPhase = "download_z23";
                //
                pack.r.responseDebugInfo.append("\r\n  request post data len: " + pack.postData.length);
                // The debug text records only that a string body exists, never its content; a
                // failure while appending is logged and replaced by a fixed note.
                try {
                    if (pack.postDataString != null)
                        pack.r.responseDebugInfo.append("\r\n  request post data ]]<hidden>[[");
                } catch (Throwable x) {
                    L.warn(" x in pack.r.responseDebugInfo.append [" + pack.originalUrl + "] - x: " + x);
                    pack.r.responseDebugInfo.append("\r\n  x in pack.r.responseDebugInfo.append");
                }
                //
                pack.tmpCommunicationPhase = "download_z25";
                conn.setDoOutput(true);
                pack.tmpCommunicationPhase = "download_z26";
                os = conn.getOutputStream();
                pack.tmpCommunicationPhase = "download_z27";
                os.write(pack.postData, 0, pack.postData.length);
                pack.tmpCommunicationPhase = "download_z28";
                os.flush();
                pack.tmpCommunicationPhase = "download_z29";
            }
        } finally {
            // The stream is closed in finally and close errors are swallowed, so they neither hide
            // an exception from the write nor turn a successful write into a failure.
            if (os != null) try {
                os.close();
            } catch (Throwable x2) {
            }
        }

        //
        pack.tmpCommunicationPhase = "download_3";
        // After this call pack.r holds the status, headers and either content or contentBuf, or an
        // exception has been thrown.
        downloadPackInfoImpl(pack, conn);
        pack.tmpCommunicationPhase = "download_4";

        // Text responses are summarised by character count when only a summary is wanted or a
        // login header was seen; otherwise the full text is logged, and binary responses by byte
        // count.
        if (dumpNetworkTraffic) {
            if (pack.r.tmpResponseContainsLoginHeader)
                L.log("[request] [" + pack.getPackId() + "] contains login header (isRequired: " + pack.r.tmpResponseContainsLoginHeader_isRequired + ", isRejected: " + pack.r.tmpResponseContainsLoginHeader_isRejected + ", header: " + pack.r.responseHeader_LOGIN + ")");
            if (!pack.responseIsText) {
                L.log("[request] [" + pack.getPackId() + "] response: ]<" + pack.r.contentBuf.length + " bytes>[");
            } else if (pack.logOnlySummaryForResponse) {
                L.log("[request] [" + pack.getPackId() + "] response: ]<" + pack.r.content.length() + " chars>[");
            } else if (pack.r.tmpResponseContainsLoginHeader) {
                L.log("[request] [" + pack.getPackId() + "] response: ]<" + pack.r.content.length() + " chars>[");
            } else {
                L.log("[request] [" + pack.getPackId() + "] response: ]" + pack.r.content + "[");
            }
        }

    }

    //======================================
    private static void downloadPackInfoImpl(CommonRequestPack pack, HttpURLConnection conn) throws IOException {
        // Response handling reads status and headers, reads and closes both the input and error
        // streams, and only then decides whether to throw, so error bodies are available for the
        // log.
        final boolean dumpNetworkTraffic =
                (com.garnovan.core.lib.utils.DevConstants.dumpNetworkTraffic && (!pack.internalWarningsUpload && !pack.isMapTileRequest));

        //

        pack.r.responseCode = -1;

        //

        simulate_test_error_pre_process(pack);

        //
        try {
            pack.tmpCommunicationPhase = "download_21";
            // getResponseCode sends the request if it has not been sent yet. Any failure triggers
            // one retry; if the retry succeeds the first failure is dropped, an
            // IllegalStateException whose text contains "state: " becomes AppNetworkException, and
            // other exceptions from the retry propagate.
            pack.r.responseCode = conn.getResponseCode();
            pack.tmpCommunicationPhase = "download_22";
        } catch (Throwable x) {
            try {
                pack.tmpCommunicationPhase = "download_21x";
                pack.r.responseCode = conn.getResponseCode();
            } catch (IllegalStateException xx) {
                String tempst = "" + xx;
                if ((xx instanceof IllegalStateException) && (tempst.indexOf("state: ") != -1)) {
                    L.warn("   ** IllegalStateException in conn.getResponseCode [url: " + pack.url + "]", xx);
                    throw new AppNetworkException(new IOException("" + xx));
                } else {
                    throw new AppUnknownException(x);
                }
            }
        }
        //
        pack.tmpCommunicationPhase = "download_23";
        pack.r.responseMessage = conn.getResponseMessage();

        //
        pack.tmpCommunicationPhase = "download_24";
        // Codes outside 1 to 999, such as the -1 that HttpURLConnection returns when no status can
        // be read, become 901, whose hundreds digit is 9, so the 2xx test below treats it as a
        // failure.
        if ((pack.r.responseCode <= 0) || (pack.r.responseCode > 999)) {
            if (!pack.internalWarningsUpload) L.warn("  ** bad response code [" + pack.r.responseCode + "]");
            pack.r.responseCode = 901;
        }

        // getContentLength returns -1 when the length is unknown, so the debug text then shows
        // "-1".
        final String contentType = conn.getContentType();
        final String contentLen = "" + conn.getContentLength();

        final String usingProxy = "" + conn.usingProxy();
        final String instanceFollowRedirects = "" + conn.getInstanceFollowRedirects();

        pack.r.responseHeader_Location = conn.getHeaderField("Location");
        pack.r.responseHeader_Content_Type = contentType;
        // The charset found here takes priority when a text body is decoded at the end of the
        // method.
        final String contentCharset = extractCharsetFromContentType(contentType);

        //

        pack.r.responseHeader_LOGIN = conn.getHeaderField(LOGIN_HTTP_HEADER);
        // The login flags are only written when the header is present; without it they keep
        // whatever values pack.r already had.
        if (pack.r.responseHeader_LOGIN != null) {
            pack.r.tmpResponseContainsLoginHeader = true;
            pack.r.tmpResponseContainsLoginHeader_isRequired = LOGIN_REQUIRED.equals(pack.r.responseHeader_LOGIN);
            pack.r.tmpResponseContainsLoginHeader_isRejected = LOGIN_REJECTED.equals(pack.r.responseHeader_LOGIN);
        }

        pack.r.responseHeader_X_Taxistars = conn.getHeaderField(XHEADER_TAXISTARS_SERVER);
        pack.r.responseHeader_X_Taxistars_Need_Upgrade = conn.getHeaderField(XHEADER_TAXISTARS_UPGRADE_REQUIRED);
        // A null header stays null, and a value that is not valid Base64 is logged and stored as
        // null.
        pack.r.responseHeader_X_Taxistars_Error_Message = extractBase64EncodedText(conn.getHeaderField(XHEADER_TAXISTARS_ERROR_MESSAGE));
        pack.r.responseHeader_Set_Cookie = conn.getHeaderField(COOKIE_RESPONSE_PROPERTY_NAME);

        //
        pack.r.tmp_url_after_download = "" + conn.getURL();
        // The URL seen at creation and after download are compared with pack.url; a difference,
        // for example after following a redirect, is noted in the debug text and warned about
        // below.
        if ((pack.r.tmp_url_after_create == null) || (!pack.r.tmp_url_after_create.equals(pack.url))) {
            pack.r.responseDebugInfo.append("\r\n  ** url_on_  create: " + pack.r.tmp_url_after_create);
        }
        if ((pack.r.tmp_url_after_download == null) || (!pack.r.tmp_url_after_download.equals(pack.url))) {
            pack.r.responseDebugInfo.append("\r\n  ** url_on_download: " + pack.r.tmp_url_after_download);
        }

        //

        pack.r.responseDebugInfo.append("\r\n  responseCode: " + pack.r.responseCode + ", responseMessage: " + pack.r.responseMessage);
        if (pack.r.responseHeader_X_Taxistars_Error_Message != null)
            pack.r.responseDebugInfo.append(", taxistarsMessage: " + pack.r.responseHeader_X_Taxistars_Error_Message);
        pack.r.responseDebugInfo.append(", contentType: " + contentType + ", contentLen: " + contentLen + ", usingProxy: " + usingProxy + ", instanceFollowRedirects: " + instanceFollowRedirects + ", location: " + pack.r.responseHeader_Location);
        //
        int j = 0;
        // Lists at most 100 headers and stops at the first index whose key is null.
        while (j < 100) {
            String st1 = conn.getHeaderFieldKey(j);
            String st2 = conn.getHeaderField(j);
            if (st1 == null) break;

            pack.r.responseDebugInfo.append("\r\n  header[" + j + "] => [" + st1 + "] / [" + st2 + "]");

            ++j;
        }

        pack.r.responseDebugInfo.append("\r\n");

        //
        if ((pack.r.tmp_url_after_download == null) || (!pack.r.tmp_url_after_download.equals(pack.url))) {
            if (!pack.internalWarningsUpload) {
                L.warn("** diff URLs detected for [" + pack.getPackId() + "]");
                L.warn("  redirected_url: [" + pack.r.tmp_url_after_download + "]");
                L.warn("  pack.url: [" + pack.url + "]");
            }
        }

        // The detailed header dump needs both the traffic dump flag and the details flag.
        if (dumpNetworkTraffic && com.garnovan.core.lib.utils.DevConstants.dumpNetworkTrafficDetails) {
            L.log("          [" + pack.getPackId() + "]   responseCode: " + pack.r.responseCode + ", responseMessage: " + pack.r.responseMessage + ", contentType: " + contentType + ", contentLen: " + contentLen + ", usingProxy: " + usingProxy + ", instanceFollowRedirects: " + instanceFollowRedirects + ", location: " + pack.r.responseHeader_Location);
            j = 0;
            while (j < 100) {
                String st1 = conn.getHeaderFieldKey(j);
                String st2 = conn.getHeaderField(j);
                if (st1 == null) break;
                L.log("          [" + pack.getPackId() + "]   header[" + j + "] => [" + st1 + "] / [" + st2 + "]");
                ++j;
            }
        }

        //
        pack.tmpCommunicationPhase = "download_25";
        InputStream inputStream = null;
        InputStream errorStream = null;
        IOException inputStreamIOX = null;
        String inputStreamXtmpCommunicationPhase = null;
        Throwable inputStreamX = null;
        Throwable errorStreamX = null;
        byte[] inputStreamBuf = null;
        byte[] errorStreamBuf = null;
        // Errors from the input stream are kept instead of thrown, because on error statuses
        // getInputStream commonly throws; the status-code checks below must run first and can
        // still log the error body.
        try {
            pack.tmpCommunicationPhase = "download_31";
            inputStream = conn.getInputStream();
            pack.tmpCommunicationPhase = "download_32";
            if (inputStream != null) inputStreamBuf = loadContent(inputStream);
        } catch (IOException x) {
            inputStreamIOX = x;
            inputStreamX = x;
            // The phase at the time of failure is saved, because later steps overwrite
            // tmpCommunicationPhase; it is restored before the stored exception is rethrown.
            inputStreamXtmpCommunicationPhase = pack.tmpCommunicationPhase;
        } catch (Throwable x) {
            inputStreamX = x;
            inputStreamXtmpCommunicationPhase = pack.tmpCommunicationPhase;
        } finally {
            if (inputStream != null) try {
                inputStream.close();
            } catch (Throwable x) {
            }
        }
        try {
            pack.tmpCommunicationPhase = "download_41";
            errorStream = conn.getErrorStream();
            pack.tmpCommunicationPhase = "download_42";
            // getErrorStream returns null when there is no error body, in which case
            // errorStreamBuf stays null.
            if (errorStream != null) errorStreamBuf = loadContent(errorStream);
        } catch (Throwable x) {
            errorStreamX = x;
        } finally {
            if (errorStream != null) try {
                errorStream.close();
            } catch (Throwable x) {
            }
        }

        //
        final Pair<byte[], byte[]> res = simulate_test_error_post_process(pack);
        // The test hook can replace both buffers after it has rewritten the status fields, so the
        // checks below act on the simulated response.
        if (res != null) {
            inputStreamBuf = res.first;
            errorStreamBuf = res.second;
        }

        //

        pack.tmpCommunicationPhase = "download_51";
        // True for a session-token login-sequence request answered with 403 "Forbidden" without
        // the marker header; this case skips the marker-header requirement and is reported as a
        // possibly incompatible account.
        final boolean maybe_account_state_request_from_bad_account_type =
                (pack.hack_internalLoginSeqRequestAfterSessionToken) && (pack.r.responseCode == 403) && ("Forbidden".equals(pack.r.responseMessage)) && (pack.r.responseHeader_X_Taxistars == null);
        final boolean is_j_security_check_request = (pack.url.indexOf("j_security_check") != -1);
        // A POST to the security-check URL answered with 302 or 303 on a session request is
        // accepted without logging in the non-2xx branch.
        final boolean is_j_security_redirect =
                (pack.requiresOmgSession) && ("POST".equals("" + pack.requestMethod)) && (pack.url.indexOf("j_security_check") != -1) && ((pack.r.responseCode == 302) || (pack.r.responseCode == 303));

        //
        pack.tmpCommunicationPhase = "download_52";
        // Text responses of session requests outside the security-check URL must carry the marker
        // header even when the pack did not ask for it; binary responses only produce a warning.
        boolean expectTaxistarsHeader = (pack.requiresTaxistarsHeader && (!maybe_account_state_request_from_bad_account_type));
        if (pack.responseIsText) {
            if (pack.requiresOmgSession && (!is_j_security_check_request) && (!maybe_account_state_request_from_bad_account_type)) {
                if (!pack.requiresTaxistarsHeader) {
                    L.warn("   ** (pack.requiresOmgSession) && (!pack.requiresTaxistarsHeader) for text data - should we force requiresTaxistarsHeader ?? [" + pack.originalUrl + "]");
                    expectTaxistarsHeader = true;
                }
            }
        } else {
            if (pack.requiresOmgSession && (!pack.requiresTaxistarsHeader)) {
                L.warn("   ** (pack.requiresOmgSession) && (!pack.requiresTaxistarsHeader) for non-text data - should we force requiresTaxistarsHeader ?? [" + pack.originalUrl + "]");
            }
        }
        // The failure code is 2000 plus the status, so a 200 response without the marker header
        // gives 2200; the error category is only computed when logWarnings is on, otherwise it is
        // null.
        if (expectTaxistarsHeader && (!XHEADER_TAXISTARS_DEF_VALUE.equals(pack.r.responseHeader_X_Taxistars))) {
            String middleManErrorXX = null;
            if (pack.logWarnings) {
                final String errorMessage = "(name: " + XHEADER_TAXISTARS_SERVER + ", value: " + pack.r.responseHeader_X_Taxistars + ")";
                middleManErrorXX = logResponseError("[no_header_" + pack.r.responseCode + "]", errorMessage, pack, inputStreamBuf, errorStreamBuf, inputStreamX, errorStreamX);
            }
            throw new AppServiceRequestFailed(middleManErrorXX, 2000 + pack.r.responseCode, "Missing Taxistars header", null);
        }

        //
        boolean isResponseCodeOk = ((pack.r.responseCode / 100) == 2);
        pack.tmpCommunicationPhase = "download_53";
        // A 304 answer to a POST on the favourites API path counts as success.
        if ((pack.r.responseCode == 304) && ("POST".equals("" + pack.requestMethod)) && (pack.url.indexOf("/EasyTaxi/api/customer/favourite/") != -1)) {
            isResponseCodeOk = true;
        }

        // Every non-ok status ends in a throw; the acceptance flags below only decide whether the
        // failure is logged.
        if (!isResponseCodeOk) {
            boolean isAcceptableEx = false;
            boolean isAcceptableOMGProtocolError = false;
            boolean isGoogleMapsInternalError = false;

            if (is_j_security_redirect) isAcceptableOMGProtocolError = true;

            // A 404 for a GET on the listed image path is treated as an expected protocol outcome
            // and is not logged.
            if ((pack.r.responseCode == 404) && ("GET".equals("" + pack.requestMethod)) && (pack.url.indexOf("http://203.0.113.20/EasyTaxi/img/") != -1)) {
                isAcceptableOMGProtocolError = true;
            }

            // A 500 from the maps geocode API whose body contains "results", "status" and
            // "UNKNOWN_ERROR" is not logged; a null error body makes new String throw, which is
            // caught and leaves the flag false.
            if ((pack.r.responseCode == 500) && ("GET".equals("" + pack.requestMethod)) && (pack.url.indexOf("maps.googleapis.com/maps/api/geocode") != -1)) {
                //
                try {
                    final String st = new String(errorStreamBuf);
                    if ((st.indexOf("results") != -1) && (st.indexOf("status") != -1) && (st.indexOf("UNKNOWN_ERROR") != -1)) {
                        isGoogleMapsInternalError = true;
                    }
                } catch (Throwable x) {
                }
            }

            //
            String middleManError = null;
            if (!isAcceptableEx && !isAcceptableOMGProtocolError && !isGoogleMapsInternalError) {
                if (pack.logWarnings) {
                    final String errorMessage = "executeServiceRequest (responseCode: " + pack.r.responseCode + ", responseMessage: " + pack.r.responseMessage + ", request: " + pack.requestMethod + " " + pack.url + ")";
                    middleManError = logResponseError("[error_" + pack.r.responseCode + "]", errorMessage, pack, inputStreamBuf, errorStreamBuf, inputStreamX, errorStreamX);
                }
            }
            //
            if (maybe_account_state_request_from_bad_account_type) {
                throw new AppServiceRequestFailed(middleManError, ServiceConstantsBase.LOCAL_SERVICE_ERROR__MAYBE_INCOMPATIBLE_CREDENTIALS_INTERNAL, "Maybe incompatible account type", null);
            }
            if (pack.throwError9xxxIfResponseIsNot2yy) {
                throw new AppServiceRequestFailed(middleManError, ServiceConstantsBase.LOCAL_SERVICE_ERROR__BAD_RESPONSE_CODE_MIN + pack.r.responseCode, "bad response code [" + pack.r.responseCode + "]", null);
            } else {
                throw new AppServiceRequestFailed(middleManError, pack.r.responseCode, pack.r.responseMessage, pack.r.responseHeader_X_Taxistars_Error_Message);
            }
        }
        // Only reached for accepted statuses; an IOException from the input stream is rethrown
        // unchanged with its phase restored, while any other Throwable is wrapped in a new
        // IOException.
        if (inputStreamIOX != null) {
            pack.tmpCommunicationPhase = inputStreamXtmpCommunicationPhase;
            throw inputStreamIOX;
        }
        if (inputStreamX != null) {
            pack.tmpCommunicationPhase = inputStreamXtmpCommunicationPhase;
            if (pack.logWarnings) L.warn("inputStreamX", inputStreamX);
            throw new IOException("Throwable while reading input stream [" + inputStreamX + "]");
        }

        //
        pack.r.contentBuf = inputStreamBuf;

        //
        if (pack.responseIsText) {
            // Charset order is the Content-Type charset, then pack.responseContentEncoding, then
            // UTF-8; "text/html; charset=ISO-8859-1" decodes as ISO-8859-1.
            String encoding = contentCharset;
            if (encoding == null) encoding = pack.responseContentEncoding;
            if (encoding == null) encoding = "UTF-8";
            pack.r.content = new String(pack.r.contentBuf, encoding);
            //
            if (pack.ownServerProtocol) {
                // has wrappers
                processWrappersAndTags(pack);
            } else if (pack.requiresOmgSession) {
                // requires session
                processWrappersAndTags(pack);
                // check for taxistars-need-upgrade too
                if (XHEADER_TAXISTARS_DEF_VALUE.equals(pack.r.responseHeader_X_Taxistars_Need_Upgrade)) {
                    // The need-upgrade header sets both the per-request flag and the global flag,
                    // which stays set for later requests.
                    pack.r.tmpDetectedNeedUpgrade = true;
                    com.garnovan.core.lib.utils.DevConstants.globalFlagDetectedNeedUpgrade = true;
                }
            } else {
                // no extra processing
            }
        }
    }

    //=====================
    static String logResponseError(String prefix, String errorMessage, CommonRequestPack pack) {
        // Uses text that was already decoded and passes null stream strings, so the log ends with
        // line [7] holding the response text.
        return logResponseError(prefix, errorMessage, pack, pack.r.content, null, null, null, null);
    }

    /**
     * Buffers are decoded with the platform default charset; "null" marks a missing buffer and
     * "xx" a failed decode, so errorStreamSt is never null on this path and lines [5] and [6] are
     * always logged.
     */
    private static String logResponseError(String prefix, String errorMessage, CommonRequestPack pack, byte[] inputStreamBuf, byte[] errorStreamBuf, Throwable inputStreamX, Throwable errorStreamX) {
        String inputStreamSt = "null";
        if (inputStreamBuf != null) {
            inputStreamSt = "xx";
            try {
                inputStreamSt = new String(inputStreamBuf);
            } catch (Throwable x) {
            }
        }
        String errorStreamSt = "null";
        if (errorStreamBuf != null) {
            errorStreamSt = "xx";
            try {
                errorStreamSt = new String(errorStreamBuf);
            } catch (Throwable x) {
            }
        }

        // The input-stream text doubles as the text response used for classifying the error.
        String textResponse = inputStreamSt;

        return logResponseError(prefix, errorMessage, pack, textResponse, inputStreamSt, errorStreamSt, inputStreamX, errorStreamX);
    }

    private static String logResponseError(String prefix, String errorMessage, CommonRequestPack pack, String textResponse, String inputStreamSt, String errorStreamSt, Throwable inputStreamX, Throwable errorStreamX) {
        // Same four transport labels as the request summary line, chosen from enforceHttps and
        // useHTTPProxy.
        String typest = "[]";
        if (pack.enforceHttps) {
            if (pack.useHTTPProxy) {
                typest = "[sproxy]";
            } else {
                typest = "[sdirect]";
            }
        } else {
            if (pack.useHTTPProxy) {
                typest = "[proxy]";
            } else {
                typest = "[direct]";
            }
        }

        // The first matching URL test sets the request category, so an own-server request is
        // tagged "[ own]" whatever its URL.
        String ownrequestst = "[]";
        if (pack.isRequestForOwnServer) {
            ownrequestst = "[ own]";
        } else if (pack.url.indexOf("EasyTaxi/api/customer/state") != -1) {
            ownrequestst = "[other_acc_type_?]";
        } else if (pack.url.indexOf("tiles.appservice.example") != -1) {
            ownrequestst = "[tiles]";
        } else if (pack.url.indexOf("maps.googleapis.com/maps/api/directions/json") != -1) {
            ownrequestst = "[route]";
        } else if (pack.url.indexOf("maps.googleapis.com") != -1) {
            ownrequestst = "[maps.googleapis]";
        } else {
            ownrequestst = "[z_other]";
        }

        // middleman known errors
        String errorType = com.garnovan.core.lib.api_impl.net.KnownMiddlemanTrafficHandler.isKnownMiddlemanError(pack, textResponse, errorStreamSt);

        // handle own server errors
        if ((pack.isRequestForOwnServer) && (errorType == null)) {
            // Classification runs in order: known middleman errors first, then own-server or
            // other-server errors depending on isRequestForOwnServer; null at the end means the
            // error is logged as unknown.
            errorType = KnownOwnServerErrors.isKnownOwnServerError(pack);
        }

        // known errors for non own server traffic
        if ((!pack.isRequestForOwnServer) && (errorType == null)) {
            errorType = KnownNonOwnServerErrors.isKnownNonOwnServerError(pack, textResponse);
        }

        String s = null;
        if (errorType != null) {
            // An unclassified 500 on an own request sent directly over https gets the prefix
            // "[net][ unknown][ own][error_500][sdirect]".
            s = "[net][" + errorType + "]" + ownrequestst + prefix + typest;
        } else {
            s = "[net][ unknown]" + ownrequestst + prefix + typest;
        }

        L.warn(s + "[1] " + pack.requestMethod + " " + pack.url);
        L.warn(s + "[2] " + errorMessage);
        L.warn(s + "[3] networkDebugInfo ]]" + pack.r.networkDebugInfo + "[[");
        L.warn(s + "[4] responseDebugInfo ]]" + pack.r.responseDebugInfo + "[[");
        // With stream strings present both buffers and their exceptions are logged; otherwise only
        // the text response is.
        if (errorStreamSt != null) {
            L.warn(s + "[5] inputStreamBuf ]]" + (inputStreamSt) + "[[ ]]" + inputStreamX + "[[");
            L.warn(s + "[6] errorStreamBuf ]]" + (errorStreamSt) + "[[ ]]" + errorStreamX + "[[");
        } else {
            L.warn(s + "[7] response ]]" + (textResponse) + "[[");
        }

        // The returned category is passed as the first argument of AppServiceRequestFailed, so
        // callers can branch on it.
        return errorType;
    }

    //======================================
    public static String extractCharsetFromContentType(String contentType) {
        // A missing Content-Type gives null, which makes the caller fall back to the pack's
        // encoding.
        if (contentType == null) return null;
        String returnVal = null;

        // Parameters are trimmed and matched case-insensitively; the last charset parameter wins
        // and its value is returned as written, so "application/json; Charset=utf-8" gives
        // "utf-8".
        String[] foo = contentType.split(";", -1);
        for (String bar : foo) {
            bar = bar.trim();
            if (bar.toLowerCase().startsWith("charset=")) {
                returnVal = bar.substring("charset=".length());
            }
        }

        return returnVal;
    }

    //======================================
    public static byte[] loadContent(final InputStream is) throws IOException {
        // Reads the whole stream into memory in 1024-byte chunks; an empty stream gives a
        // zero-length array.
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();

        final int responseLen = -1;
        int pos = 0;
        final byte[] buf1 = new byte[1024];
        int max = buf1.length;
        if ((max <= 0) || (max > buf1.length)) max = buf1.length;
        while (true) {
            int available = max;
            if ((responseLen != -1) && (available > responseLen - pos)) available = responseLen - pos;
            if (available == 0) break;
            // A read returning 0 ends the loop just as end of stream (-1) does.
            final int len = is.read(buf1);
            if (len <= 0) break;

            pos += len;
            bos.write(buf1, 0, len);
        }

        if ((responseLen != -1) && (responseLen != pos)) {
            throw new IOException("responseLen != pos [" + responseLen + " / " + pos + "]");
        }

        final byte[] data = bos.toByteArray();
        return data;
    }

    //======================================
    private static void processWrappersAndTags(CommonRequestPack pack) {
        // The upgrade marker is searched in the full text before unwrapping, so it is found even
        // outside the wrapper.
        final String JSON_WRAPPER_START = "<TAXISTARS_RESPONSE_START>";
        final String JSON_WRAPPER_END = "<TAXISTARS_RESPONSE_END>";
        final String NEED_UPGRADE = "<TAXISTARS_NEED_UPGRADE>";

        String s = pack.r.content;

        // check need upgrade
        if (s.indexOf(NEED_UPGRADE) != -1) {
            pack.r.tmpDetectedNeedUpgrade = true;
            com.garnovan.core.lib.utils.DevConstants.globalFlagDetectedNeedUpgrade = true;
        }

        // Only the text between the first start marker and the first end marker is kept;
        // "ab<start>{x}<end>cd" becomes "{x}". If either marker is missing or the end comes first,
        // the content is left unchanged.
        int p1 = s.indexOf(JSON_WRAPPER_START);
        int p2 = s.indexOf(JSON_WRAPPER_END);
        if ((p1 != -1) && (p2 != -1) && (p1 < p2)) {
            String res = s.substring(p1 + JSON_WRAPPER_START.length(), p2);
            pack.r.tmpWasWrapperRemoved = true;
            s = res;
        }

        pack.r.content = s;
    }

    //======================================
    public static void downloadPack(CommonRequestPack pack, final String sessionCookie) throws IOException, MalformedURLException {
        // Timing logs need the startup-stats dev flag and are skipped for URLs containing the
        // excluded host path.
        final boolean shouldLog = (com.garnovan.core.lib.utils.DevConstants.dumpStartupStats && (pack.originalUrl.indexOf("w4.hostapps.example/wt/") == -1));
        int idd = 0;
        long ll1 = 0L;
        boolean isError = true;
        try {
            if (shouldLog) {
                // The counter only advances when logging is on, so ids count logged requests.
                int idd1 = tempcounter;
                tempcounter += 1;
                idd = idd1;

                ll1 = android.os.SystemClock.elapsedRealtime();
                L.warn("net_request [" + idd1 + "] " + pack.originalUrl);
            }

            //
            downloadPackImpl(pack, sessionCookie);
            // isError stays true when the request throws, so the finally block logs "ERROR" with
            // the elapsed milliseconds and the exception still propagates.
            isError = false;
        } finally {
            if (shouldLog) {
                final long diff = android.os.SystemClock.elapsedRealtime() - ll1;
                L.warn("net_request [" + idd + "] " + (isError ? "ERROR" : "done") + " in " + diff + " millis");
            }
        }
    }

    //======================================
    public static void downloadPackImpl(CommonRequestPack pack, final String sessionCookie) throws IOException, MalformedURLException {
        HttpURLConnection conn = null;
        try {
            pack.tmpCommunicationPhase = "init";
            final URL url;
            String urlst = pack.originalUrl;

            // The test hook returns a replacement URL or null, and null keeps originalUrl.
            String tempurlst = simulate_test_error_pre_process_url(pack);

            if (tempurlst != null) {
                urlst = tempurlst;
            }

            // Unless disabled, a tag for transport and pack id is appended: https through the
            // proxy with pack id 7 gives "sp" followed by 1000 + 7, so "extra_req=sp1007", joined
            // with "?" or "&" depending on whether the URL already has a query.
            if (!pack.disableSuffix_extra_req) {
                String suffix = "";

                if (pack.enforceHttps) {
                    suffix = pack.useHTTPProxy ? "sp" : "sd";
                } else {
                    suffix = pack.useHTTPProxy ? "p" : "d";
                }

                suffix += 1000 + pack.r.getPackIdAsInt();
                suffix = "extra_req=" + suffix;

                if (urlst.indexOf("?") == -1) {
                    urlst += "?" + suffix;
                } else {
                    urlst += "&" + suffix;
                }
            }

            // For https the scheme is rewritten and an explicit :80 is dropped for the listed
            // hosts, so they use the default https port; pack.url receives the final URL in both
            // branches while originalUrl stays untouched.
            if (pack.enforceHttps) {
                urlst = urlst
                        .replace("http://", "https://")
                        .replace("https://203.0.113.10:80/", "https://203.0.113.10/")
                        .replace("https://api.appservice.example:80/", "https://api.appservice.example/")
                        .replace("https://203.0.113.20:80/", "https://203.0.113.20/")
                        .replace("https://api2.appservice.example:80/", "https://api2.appservice.example/");
                pack.url = urlst;
                url = new URL(pack.url);
            } else {
                pack.url = urlst;
                url = new URL(pack.url);
            }

            //
            if (pack.useHTTPProxy) {
                // Proxy connections send a Basic Proxy-Authorization header built from the fixed
                // username and password; NO_WRAP keeps the Base64 value on one header line.
                final String proxyServer = "203.0.113.30";
                final int proxyPort = 29482;
                final String proxyUsername = "PROXY_USERNAME";
                final String proxyPassword = "PROXY_PASSWORD";

                pack.tmpCommunicationPhase = "connect_proxy_1";
                final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyServer, proxyPort));
                conn = (HttpURLConnection) url.openConnection(proxy);
                // The hook runs before the proxy auth header is added, so anything it sets on the
                // connection comes first.
                if (postProcessorOnOpen != null) postProcessorOnOpen.postProcessOnOpen(conn);

                //
                pack.tmpCommunicationPhase = "connect_proxy_2";
                final String s1 = proxyUsername + ":" + proxyPassword;
                final String s2 = android.util.Base64.encodeToString(s1.getBytes("US-ASCII"), android.util.Base64.NO_WRAP);
                final String s3 = "Basic " + s2;
                conn.addRequestProperty("Proxy-Authorization", s3);
            } else {
                // no proxy
                pack.tmpCommunicationPhase = "connect_direct_1";
                conn = (HttpURLConnection) url.openConnection();
                if (postProcessorOnOpen != null) postProcessorOnOpen.postProcessOnOpen(conn);

                //
                pack.tmpCommunicationPhase = "connect_direct_2";
                // Basic Authorization is only added on direct connections and only when a username
                // is set.
                if (pack.basicAuthUsername != null) {
                    final String s1 = pack.basicAuthUsername + ":" + pack.basicAuthPassword;
                    final String s2 = android.util.Base64.encodeToString(s1.getBytes("US-ASCII"), android.util.Base64.NO_WRAP);
                    final String s3 = "Basic " + s2;
                    conn.addRequestProperty("Authorization", s3);
                }
            }

            //
            pack.r.tmp_url_after_create = "" + conn.getURL();

            //
            conn.setRequestMethod(pack.requestMethod.name());
            // Connect timeout 5 s and read timeout 10 s; expiry surfaces as an exception that
            // getSLLErrorType can classify.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Redirects are followed only when the pack asks for it; otherwise 3xx statuses reach
            // the non-ok branch.
            conn.setInstanceFollowRedirects(pack.doFollowRedirects);

            // Request headers, body and response processing all happen inside this call, while the
            // connection is still open.
            downloadPackInfo(pack, conn, sessionCookie);

        } finally {
            // disconnect runs in finally on success and failure alike, and its own errors are
            // swallowed so the original outcome propagates.
            if (conn != null) try {
                conn.disconnect();
            } catch (Throwable x3) {
            }
        }
    }

    //======================================
    private static final String extractBase64EncodedText(final String st) {
        // Decoding uses the platform Base64 with default flags; any failure logs the raw value and
        // returns null instead of throwing.
        if (st == null) return null;
        try {
            byte[] data = android.util.Base64.decode(st, android.util.Base64.DEFAULT);
            String returnVal = new String(data, "UTF-8");
            return returnVal;
        } catch (Throwable x) {
            L.warn("  ** [extractBase64EncodedText] x in extractBase64EncodedText", x);
            L.warn("  ** [extractBase64EncodedText] st ]]" + st + "[[");
        }
        return null;
    }

    //======================================
    public static int getSLLErrorType(Throwable xx) {
        // Classes are checked before message text, in a fixed order: UnknownHostException, then
        // ConnectException errno phrases, then javax.net.ssl text, then other phrases, then
        // timeout, EOF and interruption classes.
        int returnVal = NOT_IO_EXCEPTION;

        if (!(xx instanceof IOException)) {
            returnVal = NOT_IO_EXCEPTION;
        } else {
            IOException x = (IOException) xx;
            String tempst = "" + x;

            if (x instanceof java.net.UnknownHostException) {
                returnVal = IO_RESOLVE_ERROR_UNKNOWN_HOST;
            } else {
                if (x instanceof java.net.ConnectException) {
                    // Each ConnectException phrase is split by the "(port 443)" test; "connect
                    // failed: ETIMEDOUT" gives 231 with that port and 325 without.
                    if (tempst.indexOf("isConnected failed: EHOSTUNREACH") != -1) {
                        int p = tempst.indexOf("(port 443)");
                        if (p != -1) returnVal = SSL_CONNECT_ERROR_NO_ROUTE_TO_HOST;
                        else returnVal = IO_CONNECT_ERROR_NO_ROUTE_TO_HOST;
                    } else if (tempst.indexOf("connect failed: ENETUNREACH") != -1) {
                        int p = tempst.indexOf("(port 443)");
                        if (p != -1) returnVal = SSL_CONNECT_ERROR_NETWORK_UNREACHABLE;
                        else returnVal = IO_CONNECT_ERROR_NETWORK_UNREACHABLE;
                    } else if (tempst.indexOf("isConnected failed: ECONNREFUSED") != -1) {
                        int p = tempst.indexOf("(port 443)");
                        if (p != -1) returnVal = SSL_CONNECT_ERROR_CONN_REFUSED;
                        else returnVal = IO_CONNECT_ECONNREFUSED;
                    } else if (tempst.indexOf("connect failed: ETIMEDOUT") != -1) {
                        int p = tempst.indexOf("(port 443)");
                        if (p != -1) returnVal = SSL_CONNECT_ERROR_FAILED_CONN_TIMED_OUT;
                        else returnVal = IO_CONNECT_ERROR_FAILED_CONN_TIMED_OUT;
                    } else {
                        returnVal = IO_CONNECT_ERROR;
                    }
                } else {
                    // The test is on the toString text, which starts with the exception class
                    // name, so it catches any exception from the javax.net.ssl package.
                    if (tempst.indexOf("javax.net.ssl") != -1) {
                        if (tempst.indexOf("Trust anchor for certification path not found") != -1) {
                            returnVal = SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_NO_TRUST_ANCHOR;
                        } else if (tempst.indexOf("Could not validate certificate") != -1) {
                            // An invalid-time result needs both "current time" and "validation
                            // time" in the text; other validation failures fall back to 254.
                            if (tempst.indexOf("current time") != -1 && tempst.indexOf("validation time") != -1) {
                                returnVal = SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_INVALID_TIME;
                            } else {
                                returnVal = SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE;
                            }
                        } else {
                            if (tempst.indexOf("Connection closed by peer") != -1) {
                                returnVal = SSL_ERROR_CONN_CLOSED_BY_PEER;
                            } else if (tempst.indexOf("error during system call, Connection timed out") != -1) {
                                returnVal = SSL_ERROR_CONN_TIMED_OUT;
                            } else if (tempst.indexOf("error during system call, Connection reset by peer") != -1) {
                                returnVal = SSL_ERROR_CONN_RESET_BY_PEER;
                            } else if (tempst.indexOf("error during system call, Connection refused") != -1) {
                                returnVal = SSL_ERROR_CONN_REFUSED;
                            } else if (tempst.indexOf("Handshake failed") != -1) {
                                returnVal = SSL_ERROR_SSL_HANDSHAKE_FAILED;
                            } else if (tempst.indexOf("SSL handshake aborted") != -1) {
                                returnVal = SSL_ERROR_SSL_HANDSHAKE_ABORTED;
                            } else {
                                returnVal = SSL_GENERAL_ERROR;
                            }
                        }
                    } else {
                        if (tempst.indexOf("SSL handshake timed out") != -1) {
                            returnVal = SSL_ERROR_SSL_HANDSHAKE_TIMED_OUT;
                        } else if (tempst.indexOf("Hostname") != -1 && tempst.indexOf("was not verified") != -1) {
                            returnVal = SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_INVALID_HOSTNAME;
                        } else if (tempst.indexOf("failed to connect to") != -1) {
                            // "failed to connect to" is tested after the SSL-package branch, so it
                            // only applies to exceptions whose text lacks "javax.net.ssl".
                            int p = tempst.indexOf("(port 443)");
                            if (p != -1) returnVal = SSL_CONNECT_ERROR_FAILED_TO_CONNECT;
                            else returnVal = IO_CONNECT_ERROR_FAILED_TO_CONNECT;
                        } else {
                            if (tempst.indexOf("recvfrom failed: ETIMEDOUT") != -1) {
                                returnVal = IO_RECVFROM_ETIMEDOUT;
                            } else if (tempst.indexOf("recvfrom failed: ECONNREFUSED") != -1) {
                                returnVal = IO_RECVFROM_ECONNREFUSED;
                            } else if (tempst.indexOf("recvfrom failed: ECONNRESET") != -1) {
                                returnVal = IO_RECVFROM_ECONNRESET;
                            } else if (tempst.indexOf("Socket is closed") != -1) {
                                returnVal = IO_SOCKET_CLOSED;
                            } else if (tempst.indexOf("Unexpected response code for CONNECT") != -1) {
                                returnVal = IO_UNEXPECTED_RESPONSE_CODE_FOR_CONNECT;
                            } else if (tempst.indexOf("Unexpected status line") != -1) {
                                returnVal = IO_UNEXPECTED_STATUS_LINE;
                            } else if (tempst.indexOf("unexpected end of stream on Connection") != -1) {
                                returnVal = IO_UNEXPECTED_UNEXPECTED_END_OF_STREAM;
                            } else if (x instanceof SocketTimeoutException) {
                                returnVal = IO_GENERAL_TIMEOUT;
                            } else if (x instanceof EOFException) {
                                returnVal = IO_GENERAL_EOF;
                            } else if (x instanceof InterruptedIOException) {
                                // Interrupted I/O is the only case that is also logged with its
                                // stack trace.
                                L.warn("  ** InterruptedIOException", x);
                                returnVal = IO_INTERRUPTED_IO_EXCEPTION;
                            } else {
                                returnVal = IO_GENERAL_ERROR;
                            }
                        }
                    }
                }
            }
        }

        return returnVal;
    }

    //======================================
    public static String getLongName_for_SLLErrorType(Throwable xx) {
        // Turns the classification code into a descriptive label for logs and reports; the
        // classification is rerun on each call.
        String returnVal = "_unexpected";
        int type = getSLLErrorType(xx);

        switch (type) {
            case NOT_IO_EXCEPTION:
                returnVal = "_not_IOException";
                break;
            case IO_RESOLVE_ERROR_UNKNOWN_HOST:
                returnVal = "IOException_Resolve";
                break;
            case SSL_CONNECT_ERROR_NETWORK_UNREACHABLE:
                returnVal = "SSLIOException_Connect_NET_UNREACHABLE";
                break;
            case SSL_CONNECT_ERROR_NO_ROUTE_TO_HOST:
                returnVal = "SSLIOException_Connect_NO_ROUTE_TO_HOST";
                break;
            case SSL_CONNECT_ERROR_CONN_REFUSED:
                returnVal = "SSLIOException_Connect_CONN_REFUSED";
                break;
            case SSL_CONNECT_ERROR_FAILED_TO_CONNECT:
                returnVal = "SSLIOException_Connect_FAILED_TO_CONNECT";
                break;
            case SSL_CONNECT_ERROR_FAILED_CONN_TIMED_OUT:
                returnVal = "SSLIOException_Connect_FAILED_CONN_TIMED_OUT";
                break;
            case SSL_ERROR_CONN_CLOSED_BY_PEER:
                returnVal = "SSLIOException_CONN_CLOSED_BY_PEER";
                break;
            case SSL_ERROR_CONN_TIMED_OUT:
                returnVal = "SSLIOException_CONN_TIMED_OUT";
                break;
            case SSL_ERROR_CONN_RESET_BY_PEER:
                returnVal = "SSLIOException_CONN_RESET_BY_PEER";
                break;
            case SSL_ERROR_CONN_REFUSED:
                returnVal = "SSLIOException_CONN_REFUSED";
                break;
            case SSL_ERROR_SSL_HANDSHAKE_FAILED:
                returnVal = "SSLIOException_handshake_failed";
                break;
            case SSL_ERROR_SSL_HANDSHAKE_ABORTED:
                returnVal = "SSLIOException_SSL_HANDSHAKE_ABORTED";
                break;
            case SSL_ERROR_SSL_HANDSHAKE_TIMED_OUT:
                returnVal = "SSLIOException_handshake_timed_out";
                break;
            case SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_NO_TRUST_ANCHOR:
                returnVal = "SSLIOException_Certificate_no_trust_anchor";
                break;
            case SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_INVALID_HOSTNAME:
                returnVal = "SSLIOException_Certificate_hostname";
                break;
            case SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_INVALID_TIME:
                returnVal = "SSLIOException_Certificate_time";
                break;
            case SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE:
                returnVal = "SSLIOException_Certificate_error";
                break;
            case SSL_GENERAL_ERROR:
                returnVal = "SSLIOException";
                break;
            case IO_CONNECT_ERROR_NETWORK_UNREACHABLE:
                returnVal = "IOException_Connect_NET_UNREACHABLE";
                break;
            case IO_CONNECT_ERROR_NO_ROUTE_TO_HOST:
                returnVal = "IOException_Connect_NO_ROUTE_TO_HOST";
                break;
            case IO_CONNECT_ECONNREFUSED:
                returnVal = "IOException_CONNECT_ECONNREFUSED";
                break;
            case IO_CONNECT_ERROR_FAILED_TO_CONNECT:
                returnVal = "IOException_Connect_FAILED_TO_CONNECT";
                break;
            case IO_CONNECT_ERROR_FAILED_CONN_TIMED_OUT:
                returnVal = "IOException_Connect_FAILED_CONN_TIMED_OUT";
                break;
            case IO_CONNECT_ERROR:
                returnVal = "IOException_Connect";
                break;
            case IO_RECVFROM_ETIMEDOUT:
                returnVal = "IOException_RECVFROM_ETIMEDOUT";
                break;
            case IO_GENERAL_TIMEOUT:
                returnVal = "IOException_GENERAL_TIMEOUT";
                break;
            case IO_GENERAL_EOF:
                returnVal = "IOException_EOF";
                break;
            case IO_UNEXPECTED_RESPONSE_CODE_FOR_CONNECT:
                returnVal = "IOException_UNEXPECTED_RESPONSE_CODE_FOR_CONNECT";
                break;
            case IO_UNEXPECTED_STATUS_LINE:
                returnVal = "IOException_UNEXPECTED_STATUS_LINE";
                break;
            case IO_UNEXPECTED_UNEXPECTED_END_OF_STREAM:
                returnVal = "IOException_UNEXPECTED_UNEXPECTED_END_OF_STREAM";
                break;
            case IO_RECVFROM_ECONNREFUSED:
                returnVal = "IOException_RECVFROM_ECONNREFUSED";
                break;
            case IO_RECVFROM_ECONNRESET:
                returnVal = "IOException_RECVFROM_ECONNRESET";
                break;
            case IO_SOCKET_CLOSED:
                returnVal = "IOException_SOCKET_CLOSED";
                break;
            case IO_INTERRUPTED_IO_EXCEPTION:
                returnVal = "IOException_INTERRUPTED_IO_EXCEPTION";
                break;
            case IO_GENERAL_ERROR:
                returnVal = "IOException";
                break;
        }

        return returnVal;
    }

    //======================================
    public static String getShortName_for_SLLErrorType(Throwable xx) {
        // Turns the classification code into the short label also noted next to each constant
        // above.
        String returnVal = "_unexpected";
        int type = getSLLErrorType(xx);

        switch (type) {
            case NOT_IO_EXCEPTION:
                returnVal = "_not_io_exception";
                break;
            case IO_RESOLVE_ERROR_UNKNOWN_HOST:
                returnVal = "nr";
                break;
            case SSL_CONNECT_ERROR_NETWORK_UNREACHABLE:
                returnVal = "scnu";
                break;
            case SSL_CONNECT_ERROR_NO_ROUTE_TO_HOST:
                returnVal = "scnrh";
                break;
            case SSL_CONNECT_ERROR_CONN_REFUSED:
                returnVal = "sccr";
                break;
            case SSL_CONNECT_ERROR_FAILED_TO_CONNECT:
                returnVal = "scfc";
                break;
            case SSL_CONNECT_ERROR_FAILED_CONN_TIMED_OUT:
                returnVal = "scfct";
                break;
            case SSL_ERROR_CONN_CLOSED_BY_PEER:
                returnVal = "sccp";
                break;
            case SSL_ERROR_CONN_TIMED_OUT:
                returnVal = "scto";
                break;
            case SSL_ERROR_CONN_RESET_BY_PEER:
                returnVal = "scrp";
                break;
            case SSL_ERROR_CONN_REFUSED:
                returnVal = "scr";
                break;
            case SSL_ERROR_SSL_HANDSHAKE_FAILED:
                returnVal = "shf";
                break;
            case SSL_ERROR_SSL_HANDSHAKE_ABORTED:
                returnVal = "sha";
                break;
            case SSL_ERROR_SSL_HANDSHAKE_TIMED_OUT:
                returnVal = "sht";
                break;
            case SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_NO_TRUST_ANCHOR:
                returnVal = "s_certificate_no_trust_anchor";
                break;
            case SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_INVALID_HOSTNAME:
                returnVal = "s_certificate_hostname";
                break;
            case SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE_INVALID_TIME:
                returnVal = "s_certificate_time";
                break;
            case SSL_ERROR_CANNOT_VALIDATE_CERTIFICATE:
                returnVal = "s_certificate_error";
                break;
            case SSL_GENERAL_ERROR:
                returnVal = "s";
                break;
            case IO_CONNECT_ERROR_NETWORK_UNREACHABLE:
                returnVal = "ncnu";
                break;
            case IO_CONNECT_ERROR_NO_ROUTE_TO_HOST:
                returnVal = "ncnrh";
                break;
            case IO_CONNECT_ECONNREFUSED:
                returnVal = "nccrf";
                break;
            case IO_CONNECT_ERROR_FAILED_TO_CONNECT:
                returnVal = "ncfc";
                break;
            case IO_CONNECT_ERROR_FAILED_CONN_TIMED_OUT:
                returnVal = "ncfct";
                break;
            case IO_CONNECT_ERROR:
                returnVal = "nc";
                break;
            case IO_RECVFROM_ETIMEDOUT:
                returnVal = "ndt";
                break;
            case IO_GENERAL_TIMEOUT:
                returnVal = "nt";
                break;
            case IO_GENERAL_EOF:
                returnVal = "ne";
                break;
            case IO_UNEXPECTED_RESPONSE_CODE_FOR_CONNECT:
                returnVal = "nurcc";
                break;
            case IO_UNEXPECTED_STATUS_LINE:
                returnVal = "nusl";
                break;
            case IO_UNEXPECTED_UNEXPECTED_END_OF_STREAM:
                returnVal = "nueos";
                break;
            case IO_RECVFROM_ECONNREFUSED:
                returnVal = "nrcrf";
                break;
            case IO_RECVFROM_ECONNRESET:
                returnVal = "nrcrs";
                break;
            case IO_SOCKET_CLOSED:
                returnVal = "nsc";
                break;
            case IO_INTERRUPTED_IO_EXCEPTION:
                returnVal = "ni";
                break;
            case IO_GENERAL_ERROR:
                returnVal = "n";
                break;
        }

        return returnVal;
    }

    //======================================
    private static String simulate_test_error_pre_process_url(CommonRequestPack pack) throws IOException {
        // All three test hooks need the dev simulation flag and skip warning uploads and maps API
        // URLs; this one redirects session requests to a fixed test URL.
        if (!pack.internalWarningsUpload && (pack.originalUrl.indexOf("maps.googleapis.com") == -1)) {
            if (com.garnovan.core.lib.utils.DevConstants.simulate_error_mtel_surf && pack.requiresOmgSession) {
                return "http://beta.devhost.example/assdf";
            }
        }

        return null;
    }

    private static void simulate_test_error_pre_process(CommonRequestPack pack) throws IOException {
        if (!pack.internalWarningsUpload && (pack.originalUrl.indexOf("maps.googleapis.com") == -1)) {
            // Throws a SocketTimeoutException for https requests after the body has been written
            // but before the status is read, so the simulated failure goes through the caller's
            // normal error handling.
            if (com.garnovan.core.lib.utils.DevConstants.simulate_error_mtel_surf && pack.enforceHttps) {
                throw new SocketTimeoutException("failed to connect");
            }
        }
    }

    private static Pair<byte[], byte[]> simulate_test_error_post_process(CommonRequestPack pack) {
        if (!pack.internalWarningsUpload && (pack.originalUrl.indexOf("maps.googleapis.com") == -1)) {
            if (com.garnovan.core.lib.utils.DevConstants.simulate_error_mtel_surf) {
                // Rewrites the status to 302 with a fixed Location and clears the marker header,
                // and returns empty buffers, so the request fails either on the missing header or
                // in the non-2xx branch.
                pack.r.responseCode = 302;
                pack.r.responseMessage = "Found";
                pack.r.responseHeader_Location = "http://m.mtel.bg/surf";
                pack.r.responseHeader_X_Taxistars = null;
                return new Pair(new byte[0], new byte[0]);
            }
        }

        return null;
    }

}
