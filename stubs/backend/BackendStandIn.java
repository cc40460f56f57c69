// Stand-in for the dispatch backend (the taxi server that commands drivers' machines), used for
// runs and tests only. It is not the real server: a plain JDK HttpServer for the HTTP API
// (/EasyTaxi/api/..., resources under /EasyTaxiResources/) and a ServerSocket for the S2DM push
// channel, with all state in memory; it also answers the app-service host's extra-module config
// (/gxmc/, the modules offered, none until one is added). URLs under /standin/ are the stand-in's own controls
// (for example /standin/order/next?orderId=N steps an order to its next state).
// Venues: the codes customers enter or open as links; one is seeded (HOTEL1), /standin/venue/add?code=&name=&lat=&lon=
// [&description=&serviceId=&logoUrl=] adds one.
// It also stands in for the outside web services the app calls (reached through stubs/hosts): Google's directions
// (a straight line), geocoding (from an address table that /standin/address/add fills) and sign-in token check,
// and the warning-log host (uploads kept, shown by /standin/logs). Its HTTPS listener on 127.0.0.1:443 presents
// the self-signed certificate of stubs/standin-tls.p12 (made with keytool; the test JVM trusts it, see pom.xml).
package backend;

import com.garnovan.easytaxi.services.mappmodel.client.AccountLimitBean;
import com.garnovan.easytaxi.services.mappmodel.client.AccountLimitsUsageBean;
import com.garnovan.easytaxi.services.mappmodel.client.CustomerVerificationResponse;
import com.garnovan.easytaxi.services.mappmodel.client.PeriodReportBean;
import com.garnovan.easytaxi.services.mappmodel.client.RefCodeRegistrationResponse;
import com.garnovan.easytaxi.services.mappmodel.client.RefCodeRegistrationResponse.RefCodeRegistration;
import com.garnovan.easytaxi.services.mappmodel.client.TariffDescriptionBean;
import com.garnovan.easytaxi.services.mappmodel.client.VoucherUsageBean;
import com.garnovan.easytaxi.services.mappmodel.client.VoucherUsageBean.VoucherUsageStatus;
import com.garnovan.easytaxi.services.mappmodel.client.v2.TransactionType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStandIn {

    public static final int DEFAULT_HTTP_PORT = 80;
    public static final int DEFAULT_S2DM_PORT = 8079;
    public static final int HTTPS_PORT = 443;
    /** The HTTPS listener's key and self-signed certificate (SANs: the HTTPS names of stubs/hosts). */
    static final String KEYSTORE = "stubs/standin-tls.p12", KEYSTORE_PASSWORD = "standin";

    private static BackendStandIn running;

    /** Starts the stand-in on 127.0.0.1:80 and :8079, or returns the one already running. */
    public static synchronized BackendStandIn start() {
        return start(DEFAULT_HTTP_PORT, DEFAULT_S2DM_PORT);
    }

    /** Starts the stand-in on the given ports, or returns the one already running (whatever its ports). */
    public static synchronized BackendStandIn start(int httpPort, int s2dmPort) {
        if (running == null) {
            BackendStandIn b = new BackendStandIn(httpPort, s2dmPort);
            try {
                b.open();
            } catch (IOException x) {
                b.close();
                throw new RuntimeException("backend stand-in cannot start: " + x, x);
            }
            running = b;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int http = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_HTTP_PORT;
        int s2dm = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_S2DM_PORT;
        start(http, s2dm);
        System.out.println("[backend stand-in] HTTP on 127.0.0.1:" + http + ", S2DM on 127.0.0.1:" + s2dm
                + " (step an order: GET http://127.0.0.1:" + http + "/standin/order/next?orderId=N)");
        Thread.currentThread().join();
    }

    // ===================================================================== state

    private final int httpPort;
    private final int s2dmPort;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket s2dmSocket;
    private ExecutorService pool;
    private ScheduledExecutorService ticker;

    private final Object lock = new Object();
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Account> accounts = new LinkedHashMap<>();   // key: lower-case email
    private final Map<String, Session> sessions = new HashMap<>();         // key: cookie id
    private final Map<String, String> oauthPasswords = new HashMap<>();    // provider|email the token stands for -> password
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<Driver> fleet = new ArrayList<>();
    private final Map<String, Voucher> vouchers = new LinkedHashMap<>();   // key: upper-case code
    private final List<JsonObject> pushedTexts = new ArrayList<>();        // the server config's pushed texts, as the operator set them
    private final List<JsonObject> productPlacement = new ArrayList<>();   // the server config's product placement
    private final Map<Integer, Voice> voices = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();            // imageURL -> bytes
    private final Map<String, Integer> pendingPinKeys = new HashMap<>();   // registration key -> payment instance
    private final Map<String, String> pinKeyOwner = new HashMap<>();       // registration key -> email
    private final Map<String, List<String>> mailbox = new HashMap<>();     // email -> mails "sent" by the server
    private final Map<String, Conn> s2dmByUser = new ConcurrentHashMap<>();
    private final List<JsonObject> exModules = new ArrayList<>();          // extra modules the app-service host offers
    private final Map<String, byte[]> exModuleJars = new HashMap<>();      // jar path -> bytes
    private final Map<String, JsonObject> venues = new LinkedHashMap<>();  // upper-case code -> the venue as the app's VenueClientBean reads it
    private final List<JsonObject> addresses = new ArrayList<>();          // the geocoding table: lat, lng, street, number, city, country
    private final List<JsonObject> uploadedLogs = new ArrayList<>();       // warning-log snippets the app uploaded

    private int nextOrderId = 1001;
    private int nextPoiId = 1;
    private int nextTemplateId = 1;
    private int nextTxId = 1;
    private int nextVoiceId = 1;
    private int nextPinId = 1;

    static final class Account {
        String email, password, firstName, lastName, distributor, referralCode;
        String referredBy;   // the referral code this account registered
        boolean active = true, corporate, refCodeRegistered, phoneVerified, cardVerified;
        String countryCode, phoneNumber, pendingCountry, pendingPhone, pendingCode, imageURL;
        long dateRegistered, balance;
        final List<JsonObject> pois = new ArrayList<>();
        final List<JsonObject> templates = new ArrayList<>();
        final List<JsonObject> pins = new ArrayList<>();
        final List<JsonObject> transactions = new ArrayList<>();
        final List<Order> history = new ArrayList<>();
        final Map<String, String[]> driverLists = new LinkedHashMap<>(); // driverId -> {status, eventTime}
        final List<String> invited = new ArrayList<>();
        Order activeOrder;
        double lastLat, lastLon;
    }

    static final class Session {
        final String id;
        String email;          // set when j_security_check accepted the credentials
        boolean established;   // true once the session cookie has been handed out
        Session(String id) { this.id = id; }
    }

    static final class Driver {
        String id, name, alias, company, carModel, carNumber;
        double rating; int votes;
        double dLat, dLon;     // offset from the point asked about
        boolean busy;
    }

    static final class Order {
        int id; Account owner; JsonObject request; String state; int step = -1;
        long created, dispatched, tripStarted, tripEnded;
        Driver driver; double drvLat, drvLon; int eta, attempts;
        long price; String status; Double rating; int cancelReason = -1;
        final List<Integer> customerVoices = new ArrayList<>();
        final List<String> changedDrivers = new ArrayList<>();   // drivers the customer asked to change
        final List<String> paymentCodes = new ArrayList<>();     // electronic payment codes the customer sent
    }

    static final class Voucher { String code; long value; boolean multiUse; final List<String> usedBy = new ArrayList<>(); }

    static final class Voice { int id, orderId; String from, to; byte[] audio; boolean acknowledged; }

    private BackendStandIn(int httpPort, int s2dmPort) {
        this.httpPort = httpPort;
        this.s2dmPort = s2dmPort;
        String[][] drivers = {
                {"DRV-1001", "Ivan Petrov", "Ivan", "City Cabs", "Skoda Octavia", "CA 1234 AB", "4.8", "120", "0.004", "0.003"},
                {"DRV-1002", "Maria Ivanova", "Maria", "City Cabs", "Toyota Corolla", "CA 2345 BC", "4.9", "310", "-0.006", "0.002"},
                {"DRV-1003", "Georgi Dimitrov", "Gosho", "Yellow Line", "Dacia Logan", "CA 3456 CD", "4.5", "64", "0.002", "-0.007"},
                {"DRV-1004", "Elena Stoyanova", "Elena", "Yellow Line", "VW Passat", "CA 4567 DE", "4.7", "201", "-0.003", "-0.004"},
                {"DRV-1005", "Nikolay Kolev", "Niki", "Night Rider", "Opel Astra", "CA 5678 EF", "4.6", "88", "0.009", "-0.001"},
                {"DRV-1006", "Petya Georgieva", "Petya", "Night Rider", "Kia Ceed", "CA 6789 FG", "4.9", "415", "-0.008", "0.008"}};
        for (String[] d : drivers) {
            Driver v = new Driver();
            v.id = d[0]; v.name = d[1]; v.alias = d[2]; v.company = d[3]; v.carModel = d[4]; v.carNumber = d[5];
            v.rating = Double.parseDouble(d[6]); v.votes = Integer.parseInt(d[7]);
            v.dLat = Double.parseDouble(d[8]); v.dLon = Double.parseDouble(d[9]);
            fleet.add(v);
        }
        addVoucher("WELCOME", 500, true);
        addVoucher("TAXI10", 1000, false);
        addVenue("HOTEL1", "Grand Hotel", "Main entrance, Vitosha Blvd", 42.6935, 23.3372, SERVICE_IDS[0], null);
        Account demo = newAccount("demo@example.com", "demo123", "Demo", "Customer", "any");
        accounts.put(demo.email.toLowerCase(Locale.ROOT), demo);
        Account corp = newAccount("corp@example.com", "corp123", "Corporate", "Employee", "any");   // an employee of a corporate client
        corp.corporate = true;
        accounts.put(corp.email.toLowerCase(Locale.ROOT), corp);
    }

    private void open() throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-standin"); t.setDaemon(true); return t; });
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        https = HttpsServer.create(new InetSocketAddress(lo, HTTPS_PORT), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.setExecutor(pool);
        s2dmSocket = new ServerSocket(s2dmPort, 50, lo);
        http.start();
        https.start();
        Thread acceptor = new Thread(this::acceptS2dm, "backend-standin-s2dm");
        acceptor.setDaemon(true);
        acceptor.start();
        ticker = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "backend-standin-ping"); t.setDaemon(true); return t; });
        // the client reconnects when nothing arrives for 17 s, so every logged-in channel gets a ping every 8 s
        ticker.scheduleAtFixedRate(() -> { for (Conn c : s2dmByUser.values()) c.send("CMN_PING", "" + System.currentTimeMillis()); }, 8, 8, TimeUnit.SECONDS);
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), null, null);
            return c;
        } catch (GeneralSecurityException x) {
            throw new IOException(x);
        }
    }

    private void close() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        try { if (s2dmSocket != null) s2dmSocket.close(); } catch (IOException ignored) { }
        for (Conn c : s2dmByUser.values()) c.close();
        s2dmByUser.clear();
        if (ticker != null) ticker.shutdownNow();
        if (pool != null) pool.shutdownNow();
    }

    public int getHttpPort() { return httpPort; }

    public int getS2dmPort() { return s2dmPort; }

    // ===================================================================== HTTP plumbing

    static final class Reply {
        int status = 200;
        byte[] body;            // null = no body
        String contentType = "application/json; charset=UTF-8";
        final Map<String, String> headers = new LinkedHashMap<>();
        Reply header(String k, String v) { headers.put(k, v); return this; }
    }

    private Reply json(JsonElement e) {
        Reply r = new Reply();
        r.body = gson.toJson(e).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Reply empty() { return new Reply(); }

    private static Reply error(int status, String message) {
        Reply r = new Reply();
        r.status = status;
        if (message != null) {
            r.header("X-Taxistars-Error-Message", Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8)));
            r.body = message.getBytes(StandardCharsets.UTF_8);
            r.contentType = "text/plain; charset=UTF-8";
        }
        return r;
    }

    private static Reply bytes(String contentType, byte[] data) {
        Reply r = new Reply();
        r.contentType = contentType;
        r.body = data;
        return r;
    }

    private static Reply html(String title, String bodyHtml) {
        return bytes("text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + bodyHtml + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            synchronized (lock) {
                if (path.startsWith("/EasyTaxi/api/")) {
                    r = api(ex, method, path.substring("/EasyTaxi/api/".length()), q, body);
                } else if (path.startsWith("/EasyTaxiResources/")) {
                    r = resource(ex, method, path.substring("/EasyTaxiResources/".length()), q, body);
                } else if (path.startsWith("/EasyTaxi/img/")) {
                    r = image(path.substring("/EasyTaxi".length()));
                } else if (path.equals("/gxmc/")) {
                    // the app-service host's extra-module config: the modules offered here (none until one is added)
                    JsonObject c = new JsonObject();
                    JsonArray mods = new JsonArray();
                    for (JsonObject m : exModules) mods.add(m.deepCopy());
                    c.add("ex_modules", mods);
                    r = json(c);
                } else if (path.startsWith("/gxmc/jar/")) {
                    byte[] jar = exModuleJars.get(path);
                    r = jar == null ? error(404, "Not found: " + path) : bytes("application/java-archive", jar);
                } else if (path.equals("/maps/api/directions/json")) {
                    r = directions(q);
                } else if (path.equals("/maps/api/geocode/json")) {
                    r = geocode(q);
                } else if (path.equals("/oauth2/v1/tokeninfo")) {
                    r = tokenInfo(q);
                } else if (path.startsWith("/wt/") && method.equals("POST")) {
                    r = logUpload(path, body);
                } else if (path.startsWith("/standin/")) {
                    r = control(path.substring("/standin/".length()), q, body);
                } else {
                    r = error(404, "Not found: " + path);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            r = error(500, "stand-in error: " + t);
        }
        ex.getResponseHeaders().set("X-Taxistars", "true");
        for (Map.Entry<String, String> h : r.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        if (r.body != null) ex.getResponseHeaders().set("Content-Type", r.contentType);
        boolean noBody = r.body == null || r.body.length == 0 || r.status == 304 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(r.status, noBody ? -1 : r.body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            m.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
        }
        return m;
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception x) { return s; }
    }

    private static JsonObject parseObject(byte[] body) {
        if (body == null || body.length == 0) return null;
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Double num(JsonObject o, String k) {
        String s = str(o, k);
        try { return s == null ? null : Double.valueOf(s); } catch (NumberFormatException x) { return null; }
    }

    private static Integer intq(Map<String, String> q, String k) {
        try { return q.containsKey(k) ? Integer.valueOf(q.get(k).trim()) : null; } catch (NumberFormatException x) { return null; }
    }

    private static Double dblq(Map<String, String> q, String k) {
        try { return q.containsKey(k) ? Double.valueOf(q.get(k).trim()) : null; } catch (NumberFormatException x) { return null; }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonObject loc(double lat, double lon) { return obj("latitude", lat, "longitude", lon); }

    /** A Date field as the app's JsonDataPostProcessor reads it (UC.parseJSONDateFromServer, numeric offset). */
    private static String jsonDate(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** Trip history time as the app reads it back (UC.parseTripHistoryDateFromServer): Sofia local time. */
    private static String displayDate(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Europe/Sofia"));
        return f.format(new Date(ms));
    }

    private static String money(long cents) { return String.format(Locale.US, "%d.%02d", cents / 100, Math.abs(cents % 100)); }

    private static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String newId(int len) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null ? h : "127.0.0.1" + (httpPort == 80 ? "" : ":" + httpPort);
    }

    // ===================================================================== session (form login)

    private static String cookieId(HttpExchange ex) {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        if (c == null) return null;
        Matcher m = Pattern.compile("JSESSIONID=([^;,\\s]+)").matcher(c);
        return m.find() ? m.group(1) : null;
    }

    private Session newSession() {
        Session s = new Session(newId(24));
        sessions.put(s.id, s);
        return s;
    }

    /** GET customer/profile/check_session (or customer/state): hands out the temporary and the session cookie. */
    private Reply checkSession(HttpExchange ex) {
        String id = cookieId(ex);
        Session s = id != null ? sessions.get(id) : null;
        if (s != null && s.established && accountOf(s) != null) {
            return json(obj("value", "OK"));
        }
        if (s != null && s.email != null && !s.established) {
            // credentials were accepted with this temporary cookie: replace it by the session cookie
            sessions.remove(s.id);
            Session ok = newSession();
            ok.email = s.email;
            ok.established = true;
            return json(obj("value", "OK")).header("Set-Cookie", "JSESSIONID=" + ok.id);
        }
        Session tmp = newSession();
        return json(obj("value", "LOGIN_REQUIRED")).header("LOGIN", "REQUIRED").header("Set-Cookie", "JSESSIONID=" + tmp.id);
    }

    private Reply securityCheck(HttpExchange ex, byte[] body) {
        Map<String, String> form = parseQuery(new String(body, StandardCharsets.UTF_8));
        String id = cookieId(ex);
        Session s = id != null ? sessions.get(id) : null;
        String email = form.getOrDefault("j_username", "");
        String password = form.getOrDefault("j_password", "");
        Account a = accounts.get(email.toLowerCase(Locale.ROOT));
        if (a == null && oauthPasswords.containsValue(password) && email.contains("@")) {
            // first log-in after a social registration: the password handed out by get_pass names the account
            a = newAccount(email, password, "", "", "any");
            accounts.put(email.toLowerCase(Locale.ROOT), a);
        }
        if (s == null || s.established || a == null || !a.password.equals(password)) {
            return empty().header("LOGIN", "REJECTED");
        }
        s.email = a.email.toLowerCase(Locale.ROOT);
        Reply r = new Reply();
        r.status = 302;
        r.header("Location", "http://" + host(ex) + "/EasyTaxi/api/customer/profile/check_session");
        return r;
    }

    private Account accountOf(Session s) {
        return s == null || !s.established || s.email == null ? null : accounts.get(s.email);
    }

    private Account newAccount(String email, String password, String first, String last, String distributor) {
        Account a = new Account();
        a.email = email; a.password = password; a.firstName = first; a.lastName = last; a.distributor = distributor;
        a.dateRegistered = System.currentTimeMillis();
        do { a.referralCode = newId(7); } while (findByReferral(a.referralCode) != null);
        return a;
    }

    private Account findByReferral(String code) {
        for (Account a : accounts.values()) if (a.referralCode != null && a.referralCode.equalsIgnoreCase(code)) return a;
        return null;
    }

    // ===================================================================== API

    private Reply api(HttpExchange ex, String m, String rel, Map<String, String> q, byte[] body) {
        if (rel.endsWith("j_security_check") && m.equals("POST")) return securityCheck(ex, body);
        if (rel.equals("customer/profile/check_session") || rel.equals("customer/state")) return checkSession(ex);
        if (rel.startsWith("registration/")) return registration(m, rel.substring("registration/".length()), q, body);
        if (rel.equals("pub/profile/check_connection")) return json(obj("value", "OK"));
        if (rel.startsWith("pub/")) return error(404, "Not found");

        String sid = cookieId(ex);
        Account a = accountOf(sid != null ? sessions.get(sid) : null);
        if (a == null) return empty().header("LOGIN", "REQUIRED");
        if (!a.active) return error(424, "The account is deactivated.");

        if (rel.equals("customer/profile/") || rel.equals("customer/profile")) return m.equals("GET") ? json(customerInfo(a)) : error(405, null);
        if (rel.equals("customer/profile/init")) return json(combined(ex, a, q));
        if (rel.equals("customer/profile/logout")) { sessions.remove(sid); return empty(); }
        if (rel.equals("customer/profile/credentials") && m.equals("PUT")) return changePassword(a, parseObject(body));
        if (rel.equals("customer/profile/image") && m.equals("POST")) return uploadPhoto(a, body);
        if (rel.equals("customer/profile/requestPhoneVerification")) return requestPhoneVerification(a, q);
        if (rel.equals("customer/profile/verifyPhoneNumber")) return verifyPhone(a, q);
        if (rel.startsWith("customer/profile/driver/info/")) return driverInfo(a, dec(rel.substring("customer/profile/driver/info/".length())));
        if (rel.equals("customer/profile/poi") || rel.startsWith("customer/profile/poi/")) return pois(a, m, rel, parseObject(body));
        if (rel.equals("customer/profile/templates") || rel.startsWith("customer/profile/templates/")) return templates(a, m, rel, parseObject(body));
        if (rel.equals("corporation/web_order/0/poi")) return a.corporate ? json(toArray(a.pois)) : error(403, "Not a corporate account.");
        if (rel.equals("customer/corporate/profile/") || rel.equals("customer/corporate/profile")) return corporate(a);
        if (rel.startsWith("customer/payment/")) return payment(ex, a, m, rel.substring("customer/payment/".length()), q);
        if (rel.startsWith("customer/voucher_usage/") && m.equals("PUT")) return voucher(a, dec(rel.substring("customer/voucher_usage/".length())), q);
        if (rel.equals("customer/invitation/referral")) return referral(a, q);
        if (rel.equals("customer/invitation") && m.equals("POST")) return invite(a, parseObject(body));
        if (rel.startsWith("customer/services/taxi/order")) return order(a, m, rel.substring("customer/services/taxi/order".length()), q, body);
        if (rel.equals("customer/services/global")) return coverageGlobal(q);
        if (rel.equals("customer/services/area")) return coverageArea(q);
        if (rel.equals("customer/services/info")) return coverageInfo(q);
        if (rel.equals("customer/services/venueInfo")) return venueInfo(q.get("venueCode"));
        if (rel.startsWith("customer/reports/")) return reports(a, rel.substring("customer/reports/".length()), q);
        if (rel.equals("customer/favourite") || rel.startsWith("customer/favourite/")) return favourites(a, m, rel, q);
        if (rel.startsWith("customer/message/")) return messages(a, m, rel.substring("customer/message/".length()), q, body);
        return error(404, "Unknown API path: " + rel);
    }

    // ---------------------------------------------------------------- registration

    private Reply registration(String m, String rel, Map<String, String> q, byte[] body) {
        JsonObject b = parseObject(body);
        if (rel.equals("customer/version")) {
            return json(obj("appPackage", q.get("pkg"), "minSupportedAppBuild", 1, "minRecommendedAppBuild", 81));
        }
        if (rel.startsWith("self/invitation/")) {
            String code = dec(rel.substring("self/invitation/".length()));
            return json(obj("reasonEx", validDistributor(code) ? "OK" : "INVALID_PROMO_CODE"));
        }
        if (rel.equals("self") && m.equals("PUT")) {
            String email = str(b, "email"), pw = str(b, "password"), promo = str(b, "promoCode");
            String reason;
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) reason = "INVALID_USERNAME";
            else if (accounts.containsKey(email.toLowerCase(Locale.ROOT))) reason = "EMAIL_BUSY";
            else if (pw == null || pw.length() < 4) reason = "INVALID_CREDENTIALS";
            else if (!validDistributor(promo)) reason = "INVALID_PROMO_CODE";
            else {
                Account a = newAccount(email, pw, nz(str(b, "firstName")), nz(str(b, "lastName")), promo);
                accounts.put(email.toLowerCase(Locale.ROOT), a);
                reason = "OK";
            }
            return json(obj("reasonEx", reason));
        }
        if (rel.equals("reset/customer") && m.equals("PUT")) {
            String email = str(b, "value");
            Account a = email == null ? null : accounts.get(email.toLowerCase(Locale.ROOT));
            if (a == null) return error(404, "No account for this e-mail address.");
            a.password = newId(8).toLowerCase(Locale.ROOT);
            mail(a.email, "Your new password: " + a.password);
            return empty();
        }
        if (rel.equals("customer_oauth/get_pass") && m.equals("PUT")) {
            String email = tokenEmail(str(b, "token"));
            String pw = email == null ? null : oauthPasswords.get(str(b, "provider") + "|" + email.toLowerCase(Locale.ROOT));
            return json(obj("value", pw != null ? pw : ""));
        }
        if (rel.equals("oath") && m.equals("PUT")) {
            String token = str(b, "token"), provider = str(b, "provider");
            if (token == null || token.isEmpty() || provider == null) return json(obj("reasonEx", "CANNOT_OBTAIN_EMAIL"));
            if (!validDistributor(str(b, "promoCode"))) return json(obj("reasonEx", "INVALID_PROMO_CODE"));
            String email = tokenEmail(token);
            if (email == null) return json(obj("reasonEx", "CANNOT_OBTAIN_EMAIL"));
            String key = provider + "|" + email.toLowerCase(Locale.ROOT);
            if (oauthPasswords.containsKey(key)) return json(obj("reasonEx", "ALREADY_REGISTERED"));
            oauthPasswords.put(key, newId(12).toLowerCase(Locale.ROOT));
            return json(obj("reasonEx", "OK"));
        }
        return error(404, "Unknown registration path: " + rel);
    }

    /** The e-mail a sign-in stand-in's token stands for: prefix "." base64url(email) "." serial (GoogleAuthUtil, Facebook's LoginManager). */
    static String tokenEmail(String token) {
        String[] p = token == null ? new String[0] : token.split("\\.");
        try { return p.length == 3 ? new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8) : null; } catch (IllegalArgumentException x) { return null; }
    }

    private static boolean validDistributor(String code) { return code != null && code.matches("[A-Za-z0-9_.-]{1,40}"); }

    private static String nz(String s) { return s == null ? "" : s; }

    private void mail(String email, String text) {
        mailbox.computeIfAbsent(email.toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(text);
        System.out.println("[backend stand-in] mail to " + email + ": " + text);
    }

    // ---------------------------------------------------------------- profile

    private JsonObject customerInfo(Account a) {
        return obj("firstName", a.firstName, "lastName", a.lastName, "email", a.email, "imageURL", a.imageURL,
                "active", a.active, "corporateUser", a.corporate,
                "distributorName", a.distributor, "operatorName", "Stand-in Taxi", "companyName", a.corporate ? "Stand-in Corp" : null,
                "referralCode", a.referralCode, "referrable", !a.refCodeRegistered && a.history.isEmpty(), "refCodeRegistered", a.refCodeRegistered,
                "countryCode", a.countryCode, "phoneNumber", a.phoneNumber,
                "gmtEpochTime", System.currentTimeMillis(), "dateRegistered", a.dateRegistered,
                "verifications", obj("phoneVerified", a.phoneVerified, "cardVerified", a.cardVerified));
    }

    private JsonObject combined(HttpExchange ex, Account a, Map<String, String> q) {
        JsonObject o = obj("customerInfo", customerInfo(a));
        if (a.activeOrder != null) o.add("activeOrder", orderJson(a.activeOrder));
        if ("true".equals(q.get("poi"))) o.add("pois", toArray(a.pois));
        if ("true".equals(q.get("templates"))) o.add("templates", toArray(a.templates));
        if ("true".equals(q.get("pin"))) o.add("pins", obj("pinList", toArray(a.pins)));
        if ("true".equals(q.get("balance"))) o.add("balance", obj("balance", a.balance));
        if ("true".equals(q.get("lastTrips"))) o.add("lastTrips", trips(a, 10, false, null, null));
        if ("true".equals(q.get("srvCfg2"))) o.addProperty("srvCfg2Content", gson.toJson(serverConfig(ex)));
        o.add("version", obj("appPackage", q.get("pkg"), "minSupportedAppBuild", 1, "minRecommendedAppBuild", 81));
        return o;
    }

    private Reply changePassword(Account a, JsonObject b) {
        String pw = str(b, "value");
        if (pw == null || pw.length() < 4) return error(400, "The new password is too short.");
        a.password = pw;
        return empty();
    }

    private Reply uploadPhoto(Account a, byte[] body) {
        if (body.length == 0) return error(400, "No image.");
        a.imageURL = "/img/customer/" + Integer.toHexString(a.email.hashCode()) + "-" + (System.currentTimeMillis() % 100000) + ".jpg";
        images.put(a.imageURL, body);
        return empty();
    }

    private Reply requestPhoneVerification(Account a, Map<String, String> q) {
        String cc = nz(q.get("countryCode")).trim(), phone = nz(q.get("phoneNumber")).replaceAll("[\\s-]", "");
        JsonObject r = obj("countryCode", cc, "phoneNumber", phone);
        if (!phone.matches("\\d{6,15}") || !cc.matches("\\+?\\d{1,4}")) { r.addProperty("errCode", CustomerVerificationResponse.INVALID_PHONE_NUMBER); return json(r); }
        if (a.phoneVerified && phone.equals(a.phoneNumber) && cc.equals(a.countryCode)) { r.addProperty("errCode", CustomerVerificationResponse.ALREADY_VERIFIED_FROM_SAME_CUSTOMER); return json(r); }
        for (Account o : accounts.values()) {
            if (o != a && o.phoneVerified && phone.equals(o.phoneNumber) && cc.equals(o.countryCode)) { r.addProperty("errCode", CustomerVerificationResponse.ALREADY_VERIFIED_FROM_OTHER_CUSTOMER); return json(r); }
        }
        a.pendingCountry = cc; a.pendingPhone = phone;
        a.pendingCode = String.format(Locale.US, "%06d", random.nextInt(1000000));   // the app takes 6-character codes
        System.out.println("[backend stand-in] SMS to " + cc + " " + phone + ": code " + a.pendingCode);
        r.addProperty("errCode", CustomerVerificationResponse.SUCCESS);
        r.addProperty("verificationCodeLength", 6);
        return json(r);
    }

    private Reply verifyPhone(Account a, Map<String, String> q) {
        String cc = nz(q.get("countryCode")).trim(), phone = nz(q.get("phoneNumber")).replaceAll("[\\s-]", ""), code = nz(q.get("code")).trim();
        JsonObject r = obj("countryCode", cc, "phoneNumber", phone, "verificationCodeLength", 6);
        if (a.pendingCode == null || !phone.equals(a.pendingPhone) || !cc.equals(a.pendingCountry)) r.addProperty("errCode", CustomerVerificationResponse.VERIFICATION_CODE_NOT_FOUND);
        else if (!a.pendingCode.equals(code)) r.addProperty("errCode", CustomerVerificationResponse.VERIFICATION_CODE_NOT_MATCHING);
        else {
            a.countryCode = cc; a.phoneNumber = phone; a.phoneVerified = true; a.pendingCode = null;
            r.addProperty("errCode", CustomerVerificationResponse.SUCCESS);
        }
        return json(r);
    }

    private Reply pois(Account a, String m, String rel, JsonObject b) {
        Integer id = rel.startsWith("customer/profile/poi/") ? parseInt(rel.substring("customer/profile/poi/".length())) : null;
        if (id == null && m.equals("GET")) return json(toArray(a.pois));
        if (id == null && m.equals("PUT")) {
            if (b == null || b.get("location") == null || !b.get("location").isJsonObject()) return error(400, "The address has no location.");
            JsonObject p = b.deepCopy();
            p.addProperty("poiID", nextPoiId++);
            a.pois.add(p);
            return json(obj("value", "" + p.get("poiID").getAsInt()));
        }
        JsonObject p = findById(a.pois, "poiID", id);
        if (p == null) return error(404, "No address " + id + ".");
        if (m.equals("DELETE")) {
            a.pois.remove(p);
            // the routes through a deleted address go with it (the app drops them from its own list too)
            a.templates.removeIf(t -> id.equals(intOf(t, "startPoiID")) || id.equals(intOf(t, "endPoiID")));
            return empty();
        }
        if (m.equals("POST") && b != null) {
            for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("poiID")) p.add(e.getKey(), e.getValue());
            return empty();
        }
        return error(405, null);
    }

    private Reply templates(Account a, String m, String rel, JsonObject b) {
        Integer id = rel.startsWith("customer/profile/templates/") ? parseInt(rel.substring("customer/profile/templates/".length())) : null;
        if (id == null && m.equals("GET")) return json(toArray(a.templates));
        if (id == null && m.equals("PUT")) {
            if (b == null) return error(400, "No template.");
            JsonObject t = b.deepCopy();
            t.addProperty("orderTemplateID", nextTemplateId++);
            a.templates.add(t);
            return json(obj("value", "" + t.get("orderTemplateID").getAsInt()));
        }
        JsonObject t = findById(a.templates, "orderTemplateID", id);
        if (t == null) return error(404, "No template " + id + ".");
        if (m.equals("DELETE")) { a.templates.remove(t); return empty(); }
        if (m.equals("POST") && b != null) {
            for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("orderTemplateID")) t.add(e.getKey(), e.getValue());
            return empty();
        }
        return error(405, null);
    }

    private static Integer parseInt(String s) {
        try { return Integer.valueOf(dec(s)); } catch (NumberFormatException x) { return -1; }
    }

    private static Integer intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : null;
    }

    private static JsonObject findById(List<JsonObject> list, String key, Integer id) {
        for (JsonObject o : list) if (o.has(key) && !o.get(key).isJsonNull() && id != null && o.get(key).getAsInt() == id) return o;
        return null;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : list) arr.add(o);
        return arr;
    }

    /** CorpEmployeeBean; the limits are the app's AccountLimitsUsageBean, used = completed trips of the last 1, 7 and 30 days. */
    private Reply corporate(Account a) {
        if (!a.corporate) return error(403, "Not a corporate account.");
        long[] days = {1, 7, 30};
        AccountLimitBean[] turnover = new AccountLimitBean[3], count = new AccountLimitBean[3];
        for (int i = 0; i < 3; i++) {
            long since = System.currentTimeMillis() - days[i] * 86400000L, sum = 0, n = 0;
            for (Order o : a.history) if ("COMPLETED".equals(o.status) && o.created >= since) { sum += o.price; n++; }
            turnover[i] = new AccountLimitBean(20000 * days[i], 30000 * days[i], sum);
            count[i] = new AccountLimitBean(10 * days[i], 15 * days[i], n);
        }
        AccountLimitsUsageBean limits = new AccountLimitsUsageBean(a.firstName + " " + a.lastName, a.email, a.active ? "ACTIVE" : "INACTIVE",
                turnover[0], turnover[1], turnover[2], count[0], count[1], count[2], 10000L);
        JsonObject r = obj("employee", customerInfo(a));
        r.add("limits", gson.toJsonTree(limits));
        return json(r);
    }

    // ---------------------------------------------------------------- payment instruments, balance, vouchers, referrals

    private Reply payment(HttpExchange ex, Account a, String m, String rel, Map<String, String> q) {
        switch (rel) {
            case "instrument/getAll":
                return json(obj("pinList", toArray(a.pins)));
            case "instrument/discovery":
                JsonArray arr = new JsonArray();
                // the payment systems the app knows: the card page of instance 1 (registration/url) and the Seltemex SDK page
                arr.add(obj("paymentInstanceID", 1, "paymentInstanceName", "Debit or credit card", "paymentSystem", "easypaybg", "jsonParams", "{}"));
                arr.add(obj("paymentInstanceID", 2, "paymentInstanceName", "Card via Seltemex", "paymentSystem", "seltemex", "jsonParams", "{}"));
                return json(obj("pinRegistrations", arr));
            case "instrument/registration/url": {
                Integer inst = intq(q, "paymentInstanceID");
                if (inst == null || inst != 1) return error(404, "Unknown payment instance.");
                String key = newId(16);
                pendingPinKeys.put(key, inst);
                pinKeyOwner.put(key, a.email.toLowerCase(Locale.ROOT));
                String url = "http://" + host(ex) + "/EasyTaxiResources/standin/pin/register?key=" + key
                        + "&lang=" + nz(q.get("lang")) + "&utype=" + nz(q.get("utype"));
                return json(obj("url", url, "key", key));
            }
            case "instrument/default": {
                JsonObject pin = findPin(a, q.get("pinID"));
                if (pin == null) return error(404, "No such payment instrument.");
                for (JsonObject p : a.pins) p.addProperty("isDefault", p == pin);
                return empty();
            }
            case "instrument/deactivate": {
                JsonObject pin = findPin(a, q.get("pinID"));
                if (pin == null) return error(404, "No such payment instrument.");
                a.pins.remove(pin);
                if (!a.pins.isEmpty() && a.pins.stream().noneMatch(p -> p.get("isDefault").getAsBoolean())) a.pins.get(0).addProperty("isDefault", true);
                return empty();
            }
            case "instrument/topup": {
                JsonObject pin = findPin(a, q.get("pinID"));
                if (pin == null) return error(404, "No such payment instrument.");
                // payments are not taken by the stand-in: the card is never charged, the balance stays
                return error(401, "The payment was not authorised.");
            }
            case "reports/v2/balance":
                return json(obj("balance", a.balance));
            case "reports/v2/all_non_trip/transactions": {
                Long from = q.containsKey("fromDate") ? Long.valueOf(q.get("fromDate")) : null;
                Long to = q.containsKey("toDate") ? Long.valueOf(q.get("toDate")) : null;
                Integer count = intq(q, "count");
                JsonArray out = new JsonArray();
                for (int i = a.transactions.size() - 1; i >= 0; i--) {
                    JsonObject t = a.transactions.get(i);
                    long st = t.get("stamp_create_at_gmt").getAsLong();
                    if (from != null && st < from) continue;
                    if (to != null && st > to) continue;
                    if (count != null && out.size() >= count) break;
                    out.add(t);
                }
                return json(out);
            }
            default:
                return error(404, "Unknown payment path: " + rel);
        }
    }

    private static JsonObject findPin(Account a, String id) {
        for (JsonObject p : a.pins) if (p.get("id").getAsString().equals(id)) return p;
        return null;
    }

    private void addTransaction(Account a, long amount, TransactionType type, String description) {
        a.balance += amount;
        a.transactions.add(obj("id", "" + (nextTxId++), "amount", amount, "stamp_create_at_gmt", System.currentTimeMillis(),
                "transactionTypeExt", type.name(), "description", description));
    }

    private void addVoucher(String code, long value, boolean multiUse) {
        Voucher v = new Voucher();
        v.code = code; v.value = value; v.multiUse = multiUse;
        vouchers.put(code.toUpperCase(Locale.ROOT), v);
    }

    /** The answer is the app's own VoucherUsageBean, so status names and codes are the app's. */
    private Reply voucher(Account a, String code, Map<String, String> q) {
        Voucher v = vouchers.get(code.trim().toUpperCase(Locale.ROOT));
        String me = a.email.toLowerCase(Locale.ROOT);
        VoucherUsageBean r = new VoucherUsageBean();
        if (v == null) r.setVoucherUsageStatus(VoucherUsageStatus.VOUCHER_NOT_FOUND);
        else if (v.usedBy.contains(me)) r.setVoucherUsageStatus(v.multiUse ? VoucherUsageStatus.MULTI_ISSUED_VOUCHER_ALREADY_USED : VoucherUsageStatus.VOUCHER_ALREADY_UESED);
        else if (!v.multiUse && !v.usedBy.isEmpty()) r.setVoucherUsageStatus(VoucherUsageStatus.VOUCHER_ALREADY_UESED);
        else {
            v.usedBy.add(me);
            addTransaction(a, v.value, TransactionType.TOPUP_VOUCHER, "Voucher " + v.code);
            r.setVoucherUsageStatus(VoucherUsageStatus.ACCEPTED);
            r.setVoucherValue((int) v.value);
        }
        return json(gson.toJsonTree(r));
    }

    private Reply referral(Account a, Map<String, String> q) {
        String code = nz(q.get("referralCode")).trim();
        boolean validateOnly = "true".equals(q.get("validate_code_only"));
        Account referrer = findByReferral(code);
        long bonus = 500, referrerBonus = 500;
        RefCodeRegistration status;
        if (referrer == null || referrer == a) status = RefCodeRegistration.REFCODE_NOT_FOUND;
        else if (a.refCodeRegistered) status = RefCodeRegistration.REFCODE_ALREADY_REGISTERED;
        else if (!a.history.isEmpty()) status = RefCodeRegistration.REFCODE_EXPIRED;
        else if (q.get("promoCode") != null && !q.get("promoCode").equals(referrer.distributor) && !"any".equals(referrer.distributor)) status = RefCodeRegistration.PROMOCODE_NOT_MATCH;
        else {
            status = RefCodeRegistration.SUCCESS;
            if (!validateOnly) {
                a.refCodeRegistered = true;
                a.referredBy = referrer.referralCode;
                addTransaction(a, bonus, TransactionType.REFFERAL_BONUS, "Referral code " + referrer.referralCode);
                addTransaction(referrer, referrerBonus, TransactionType.REFFERAL_BONUS, "Invited " + a.email);
            }
        }
        // the answer is the app's own bean, so status names and codes are the app's
        RefCodeRegistrationResponse r = RefCodeRegistrationResponse.build(status);
        if (status == RefCodeRegistration.SUCCESS) r.addBonusAmount(bonus).addReferralBonusAmount(referrerBonus);
        return json(gson.toJsonTree(r));
    }

    private Reply invite(Account a, JsonObject b) {
        String email = str(b, "email");
        if (email == null || !email.contains("@")) return error(400, "Invalid e-mail address.");
        a.invited.add(email);
        mail(email, a.firstName + " " + a.lastName + " invites you; referral code " + a.referralCode);
        return empty();
    }

    // ---------------------------------------------------------------- coverage

    private static final int PROCESS_ID = 1, AREA_ID = 10;
    private static final int[] SERVICE_IDS = {101, 102};
    private static final String[] SERVICE_NAMES = {"Taxi", "Taxi XL"};
    private static final float[] SERVICE_FACTORS = {1.0f, 1.5f};

    private static boolean validPoint(Double lat, Double lon) {
        return lat != null && lon != null && Math.abs(lat) <= 90 && Math.abs(lon) <= 180 && !(lat == 0 && lon == 0);
    }

    private JsonObject globalService() {
        return obj("serviceID", PROCESS_ID, "serviceName", "Taxi", "serviceDescription", "Taxi dispatch (stand-in)",
                "serviceAreaID", AREA_ID, "serviceAreaName", "Stand-in city");
    }

    private JsonArray areaServices(double lat, double lon) {
        JsonArray arr = new JsonArray();
        for (int i = 0; i < SERVICE_IDS.length; i++) {
            // one fixed multiplier, no extra fee (the only tariff the app accepts); the price is computed at the trip's end
            float f = SERVICE_FACTORS[i];
            TariffDescriptionBean tariff = new TariffDescriptionBean(TariffDescriptionBean.TariffType.CALCUALTED_PRICE, null, SERVICE_NAMES[i], 0, 0, 0, f, f, f);
            tariff.addTariffServerSupport(TariffDescriptionBean.TariffServerSupport.END_TRIP_CALCULATION);
            arr.add(obj("serviceID", SERVICE_IDS[i], "serviceName", SERVICE_NAMES[i], "serviceDescription", SERVICE_NAMES[i] + " around the requested point",
                    "callCenterNumber", "+15550100100",
                    "mbrBottomLeft", loc(lat - 0.5, lon - 0.5), "mbrTopRight", loc(lat + 0.5, lon + 0.5),
                    "tariffDescription", gson.toJsonTree(tariff)));
        }
        return arr;
    }

    private Reply coverageGlobal(Map<String, String> q) {
        if (!validPoint(dblq(q, "latitude"), dblq(q, "longitude"))) return json(new JsonArray());
        JsonArray arr = new JsonArray();
        arr.add(globalService());
        return json(arr);
    }

    private Reply coverageArea(Map<String, String> q) {
        Double lat = dblq(q, "latitude"), lon = dblq(q, "longitude");
        Integer process = intq(q, "processID");
        if (!validPoint(lat, lon) || process == null || process != PROCESS_ID) return json(new JsonArray());
        return json(areaServices(lat, lon));
    }

    private Reply coverageInfo(Map<String, String> q) {
        Double lat = dblq(q, "latitude"), lon = dblq(q, "longitude");
        JsonArray arr = new JsonArray();
        if (validPoint(lat, lon)) arr.add(obj("globalService", globalService(), "areaServiceList", areaServices(lat, lon)));
        return json(arr);
    }

    private void addVenue(String code, String name, String description, double lat, double lon, int serviceId, String logoUrl) {
        // every valid point lies in the stand-in's one area
        venues.put(code.toUpperCase(Locale.ROOT), obj("venueCode", code, "venueName", name, "venueDescription", description, "logoUrl", logoUrl,
                "latitude", lat, "longitude", lon, "serviceId", serviceId, "areaId", AREA_ID));
    }

    /** The venue with this code; an unknown code answers with no venue. */
    private Reply venueInfo(String code) {
        JsonObject v = code == null ? null : venues.get(code.toUpperCase(Locale.ROOT));
        return v == null ? empty() : json(v.deepCopy());
    }

    private static int serviceIndex(Integer serviceId) {
        for (int i = 0; i < SERVICE_IDS.length; i++) if (serviceId != null && SERVICE_IDS[i] == serviceId) return i;
        return -1;
    }

    // ---------------------------------------------------------------- orders

    private Reply order(Account a, String m, String sub, Map<String, String> q, byte[] body) {
        Order o = a.activeOrder;
        switch (sub) {
            case "":
                if (m.equals("GET")) return o == null ? empty() : json(orderJson(o));
                if (m.equals("PUT")) return createOrder(a, parseObject(body));
                if (m.equals("DELETE")) {
                    if ("true".equals(q.get("clearAllOrders"))) {
                        if (o != null) finish(o, "FAILED");
                        return empty();
                    }
                    if (o == null) return error(404, "There is no order to cancel.");
                    if ("ORD_TRAVELING".equals(o.state)) return error(405, "The trip has already started.");
                    finish(o, "CANCELED_BY_CUSTOMER");
                    push(o, "S2C_ORD_CANCEL_BY_CUSTOMER", "" + o.id);
                    return empty();
                }
                return error(405, null);
            case "/paymentInfo": {
                if (o == null) return empty();
                long price = o.price > 0 ? o.price : estimatePrice(o);
                JsonObject r = obj("price", price);
                int[] tips = {3, 5, 10};
                for (int i = 0; i < 3; i++) {
                    long tip = price * tips[i] / 100;
                    long internal = Math.min(a.balance, price + tip);
                    r.add("priceDetail" + (i + 1), obj("tip", tips[i], "clientCode", clientCode(o, i + 1), "internalPaymentAmount", internal, "remainingAmount", price + tip - internal));
                }
                return json(r);
            }
            case "/paymentCode": {
                if (o == null) return error(404, "There is no order.");
                String code = nz(q.get("code"));
                o.paymentCodes.add(code);
                boolean known = false;
                for (int i = 1; i <= 3; i++) if (clientCode(o, i).equals(code)) known = true;
                // a code the order never gave is refused; a right one reaches the payment, which the stand-in does not take
                push(o, "S2C_ORD_CONFIRM_EL_PAYMENT_ERROR", known ? "SYSTEM_ERROR" : "INVALID_CONFIRMATION_CODE");
                return empty();
            }
            case "/changeDriver": {
                if (o == null) return error(404, "There is no order.");
                if (o.driver == null) return error(409, "No driver is assigned yet.");
                o.driver.busy = false;
                o.changedDrivers.add(o.driver.id);
                o.driver = null;
                toStep(o, STEP_DISPATCHING);
                return empty();
            }
            case "/rate": {
                Integer id = intq(q, "orderID");
                Double value = dblq(q, "ratingValue");
                Order t = id == null ? null : orders.get(id);
                if (t == null || t.owner != a) return error(404, "No order " + q.get("orderID") + ".");
                if (value == null || value < 0 || value > 5) return error(400, "Bad rating.");
                if (t.rating == null && t.driver != null) {
                    t.driver.rating = (t.driver.rating * t.driver.votes + value) / (t.driver.votes + 1);
                    t.driver.votes++;
                }
                t.rating = value;
                return empty();
            }
            case "/endPoints": {
                JsonArray arr = new JsonArray();
                for (JsonObject p : a.pois) arr.add(obj("address", p.get("address"), "location", p.get("location")));
                for (int i = a.history.size() - 1; i >= 0 && arr.size() < 10; i--) {
                    JsonObject r = a.history.get(i).request;
                    if (r != null && r.has("end")) arr.add(obj("address", r.get("endAddressResolved"), "location", r.get("end")));
                }
                return json(arr);
            }
            case "/position": {
                JsonObject b = parseObject(body);
                Double lat = num(b, "latitude"), lon = num(b, "longitude");
                if (!validPoint(lat, lon)) return error(400, "Bad position.");
                a.lastLat = lat; a.lastLon = lon;
                return empty();
            }
            case "/freedrivers": {
                Double lat = dblq(q, "latitude"), lon = dblq(q, "longitude");
                if (!validPoint(lat, lon)) return error(400, "Bad position.");
                int free = 0;
                for (Driver d : fleet) if (!d.busy) free++;
                return json(obj("nearbyCarsCount", free, "onlineCarsCount", fleet.size()));
            }
            case "/nearbydrivers": {
                Double lat = dblq(q, "latitude"), lon = dblq(q, "longitude");
                if (!validPoint(lat, lon)) return error(400, "Bad position.");
                JsonArray arr = new JsonArray();
                for (Driver d : fleet) if (!d.busy) arr.add(obj("latitude", lat + d.dLat, "longitude", lon + d.dLon));
                return json(arr);
            }
            default:
                return error(404, "Unknown order path: " + sub);
        }
    }

    private Reply createOrder(Account a, JsonObject req) {
        if (a.activeOrder != null) return error(409, "An order already exists.");
        JsonObject start = req != null && req.has("start") && req.get("start").isJsonObject() ? req.getAsJsonObject("start") : null;
        if (start == null || !validPoint(num(start, "latitude"), num(start, "longitude"))) return error(400, "The pick-up point has bad coordinates.");
        if (req.has("end") && req.get("end").isJsonObject()) {
            JsonObject end = req.getAsJsonObject("end");
            if (!validPoint(num(end, "latitude"), num(end, "longitude"))) return error(400, "The destination has bad coordinates.");
        }
        Double area = num(req, "areaServiceID");
        if (area != null && area.intValue() != 0 && serviceIndex(area.intValue()) < 0) return error(400, "Unknown service " + area.intValue() + ".");
        Order o = new Order();
        o.id = nextOrderId++;
        o.owner = a;
        o.request = req.deepCopy();
        o.created = System.currentTimeMillis();
        o.state = "ORD_DISPATCHABLE";
        orders.put(o.id, o);
        a.activeOrder = o;
        return empty();
    }

    private JsonObject orderJson(Order o) {
        JsonObject r = obj("orderID", o.id, "orderState", o.state, "request", o.request,
                "note", str(o.request, "note"), "serviceAreaID", num(o.request, "areaServiceID") != null ? num(o.request, "areaServiceID").intValue() : null,
                "phone", "+15550100100", "orderTrackingLink", "http://127.0.0.1" + (httpPort == 80 ? "" : ":" + httpPort) + "/EasyTaxiResources/track?ord=" + o.id,
                "tip1", 3, "tip2", 5, "tip3", 10, "clientCode1", clientCode(o, 1), "clientCode2", clientCode(o, 2), "clientCode3", clientCode(o, 3));
        if (o.driver != null) {
            r.add("driverInfo", driverJson(o.owner, o.driver, false));
            r.add("car", obj("carModel", o.driver.carModel, "carRegistrationNumber", o.driver.carNumber));
            r.addProperty("driverCapabilities", "DRV_VOICE,DRV_EL_PAYMENT,DRV_EL_PAYMENT_ASSISTED_CODE");   // the drivers take cards and codes sent from the app
            r.addProperty("eta", o.eta);
            r.addProperty("ataDiff", 0L);
            r.addProperty("serviceDispatchedTime", jsonDate(o.dispatched));
        }
        if (o.price > 0) r.addProperty("price", o.price);
        return r;
    }

    /** The code the customer gives the driver for the payment with tip n (1..3); the same in the order and its payment info. */
    private static String clientCode(Order o, int n) { return "" + (o.id % 1000 * 10 + n); }

    private JsonObject driverJson(Account viewer, Driver d, boolean withListEntry) {
        String[] entry = viewer.driverLists.get(d.id);
        int fav = 0, black = 0;
        for (Account x : accounts.values()) {
            String[] e = x.driverLists.get(d.id);
            if (e != null && e[0].equals("FAVOURITE")) fav++;
            if (e != null && e[0].equals("BLACKLIST")) black++;
        }
        JsonObject r = obj("driverPersonalID", d.id, "name", d.name, "driverAlias", d.alias, "taxiCompanyName", d.company,
                "imageURL", "/img/driver/" + d.id + ".png", "isELPaymentSupported", true,
                "rating", Math.round(d.rating * 100) / 100.0, "votesCount", d.votes,
                "favouriteStatus", entry != null ? entry[0] : "",
                "favouriteBlacklistCounts", obj("favouriteCount", fav, "blacklistCount", black));
        if (withListEntry && entry != null) r.add("favouriteDriverBean", obj("eventTime", jsonDate(Long.parseLong(entry[1])), "statusType", entry[0]));
        return r;
    }

    private long estimatePrice(Order o) {
        double meters = tripMeters(o);
        Double area = num(o.request, "areaServiceID");
        int idx = area != null ? serviceIndex(area.intValue()) : 0;
        double factor = idx >= 0 ? SERVICE_FACTORS[idx] : 1.0;
        JsonObject tariff = o.request.has("serviceTariffParameters") && o.request.get("serviceTariffParameters").isJsonObject()
                ? o.request.getAsJsonObject("serviceTariffParameters") : null;
        Double f = num(tariff, "priceMultiplicationFactor");
        if (f != null && f > 0) factor = f;
        return Math.round((300 + meters / 1000.0 * 120) * factor);
    }

    private static double tripMeters(Order o) {
        JsonObject s = o.request.getAsJsonObject("start");
        if (o.request.has("end") && o.request.get("end").isJsonObject()) {
            JsonObject e = o.request.getAsJsonObject("end");
            return distanceMeters(num(s, "latitude"), num(s, "longitude"), num(e, "latitude"), num(e, "longitude"));
        }
        long dur = o.tripEnded > o.tripStarted && o.tripStarted > 0 ? o.tripEnded - o.tripStarted : 0;
        return Math.max(1000, dur / 1000.0 * 8);   // no destination given: 8 m/s for the time the trip took
    }

    /** Moves the order out of the active slot into the history with the given final status. */
    private void finish(Order o, String status) {
        o.status = status;
        o.state = "ORD_FIINISH_ORDER";
        if (o.driver != null) o.driver.busy = false;
        if (o.owner.activeOrder == o) o.owner.activeOrder = null;
        o.owner.history.add(o);
    }

    // ---------------------------------------------------------------- order stepping (stand-in control)

    static final String STEP_DISPATCHING = "dispatching", STEP_DRIVER = "driver", STEP_POSITION = "position",
            STEP_ARRIVED = "arrived", STEP_TRIP = "trip", STEP_COMPLETED = "completed";
    static final String[] STEPS = {STEP_DISPATCHING, STEP_DRIVER, STEP_POSITION, STEP_ARRIVED, STEP_TRIP, STEP_COMPLETED};

    private Reply stepOrder(Map<String, String> q) {
        Integer id = intq(q, "orderId");
        Order o = null;
        if (id != null) o = orders.get(id);
        else for (Order x : orders.values()) if (x.owner.activeOrder == x) o = x;   // the newest active order
        if (o == null) return error(404, "No order " + (id != null ? id : "is active") + ".");
        if (o.owner.activeOrder != o) return error(409, "Order " + o.id + " is already finished (" + o.status + ").");
        String to = q.get("to");
        if (to == null) to = o.step + 1 < STEPS.length ? STEPS[o.step + 1] : STEP_COMPLETED;
        Reply bad = null;
        switch (to) {
            case STEP_DISPATCHING: case STEP_DRIVER: case STEP_POSITION: case STEP_ARRIVED: case STEP_TRIP:
            case STEP_COMPLETED:
                if ((to.equals(STEP_POSITION) || to.equals(STEP_ARRIVED) || to.equals(STEP_TRIP) || to.equals(STEP_COMPLETED)) && o.driver == null) {
                    toStep(o, STEP_DRIVER);   // a driver must be found before it can move, arrive or drive
                }
                if (to.equals(STEP_COMPLETED) && q.containsKey("price")) o.price = Long.parseLong(q.get("price"));
                toStep(o, to);
                break;
            case "cancelled_by_driver": {
                int reason = q.containsKey("reason") ? Integer.parseInt(q.get("reason")) : 1;
                o.cancelReason = reason;
                finish(o, "CANCELED_BY_DRIVER");
                push(o, "S2C_ORD_CANCEL_BY_DRIVER", "" + reason);
                break;
            }
            case "epayment":
                // the trip ends and the driver asks for electronic payment
                if (o.driver == null) toStep(o, STEP_DRIVER);
                if (o.tripStarted == 0) o.tripStarted = System.currentTimeMillis();
                o.tripEnded = System.currentTimeMillis();
                if (q.containsKey("price")) o.price = Long.parseLong(q.get("price"));
                if (o.price <= 0) o.price = estimatePrice(o);
                o.state = "ORD_EL_PAYMENT_CONFIRM_WAITING";
                push(o, "S2C_ORD_REQUEST_EL_PAYMENT", "" + o.id);
                break;
            case "ping":
                // the driver waits at the pick-up and starts charging for the wait
                push(o, "S2C_ORD_PING", "" + o.id);
                break;
            case "no_client":
                finish(o, "NO_CLIENT");
                push(o, "S2C_ORD_NO_CLIENT", "" + o.id);
                break;
            case "failed":
                finish(o, "FAILED");
                push(o, "S2C_ORD_FAIL", "" + o.id);
                break;
            default:
                bad = error(400, "Unknown step '" + to + "'; known: dispatching, driver, position, arrived, ping, trip, completed, epayment, cancelled_by_driver, no_client, failed.");
        }
        if (bad != null) return bad;
        return json(obj("orderId", o.id, "step", to, "orderState", o.state, "status", o.status,
                "price", o.price > 0 ? o.price : null, "driver", o.driver != null ? o.driver.id : null,
                "s2dmConnected", s2dmByUser.containsKey(o.owner.email.toLowerCase(Locale.ROOT))));
    }

    private void toStep(Order o, String step) {
        JsonObject start = o.request.getAsJsonObject("start");
        double lat = num(start, "latitude"), lon = num(start, "longitude");
        for (int i = 0; i < STEPS.length; i++) if (STEPS[i].equals(step)) o.step = i;
        switch (step) {
            case STEP_DISPATCHING: {
                o.state = "ORD_DISPATCHING";
                o.attempts++;
                int free = 0;
                for (Driver d : fleet) if (!d.busy) free++;
                push(o, "S2C_ORD_DISPATCHING", o.attempts + "," + fleet.size() + "," + free);
                break;
            }
            case STEP_DRIVER: {
                Driver best = null;
                for (Driver d : fleet) {
                    String[] e = o.owner.driverLists.get(d.id);
                    if (d.busy || o.changedDrivers.contains(d.id) || (e != null && e[0].equals("BLACKLIST"))) continue;
                    if (best == null || (e != null && e[0].equals("FAVOURITE"))
                            || (!isFavourite(o.owner, best) && Math.abs(d.dLat) + Math.abs(d.dLon) < Math.abs(best.dLat) + Math.abs(best.dLon))) best = d;
                }
                if (best == null) { finish(o, "FAILED"); push(o, "S2C_ORD_FAIL", "" + o.id); return; }
                best.busy = true;
                o.driver = best;
                o.drvLat = lat + best.dLat; o.drvLon = lon + best.dLon;
                o.eta = (int) Math.max(60, distanceMeters(o.drvLat, o.drvLon, lat, lon) / 8);
                o.dispatched = System.currentTimeMillis();
                o.state = "ORD_DRIVING_TO_CLIENT";
                push(o, "S2C_ORD_DRIVING_TO_CLIENT", "" + o.id);
                break;
            }
            case STEP_POSITION:
                o.drvLat = (o.drvLat + lat) / 2; o.drvLon = (o.drvLon + lon) / 2;   // half-way closer each time
                o.eta = (int) Math.max(30, distanceMeters(o.drvLat, o.drvLon, lat, lon) / 8);
                push(o, "S2D_CLI_DRV_LOCATION", String.format(Locale.US, "%.6f,%.6f", o.drvLon, o.drvLat));
                break;
            case STEP_ARRIVED:
                o.drvLat = lat; o.drvLon = lon; o.eta = 0;
                o.state = "ORD_ON_START";
                push(o, "S2C_ORD_ON_START", "" + o.id);
                break;
            case STEP_TRIP:
                o.tripStarted = System.currentTimeMillis();
                o.state = "ORD_TRAVELING";
                push(o, "S2C_ORD_TRAVELLING", "" + o.id);
                break;
            case STEP_COMPLETED:
                if (o.tripStarted == 0) o.tripStarted = System.currentTimeMillis();
                o.tripEnded = System.currentTimeMillis();
                if (o.price <= 0) o.price = estimatePrice(o);
                o.state = "ORD_TRIP_ENDED";
                push(o, "S2C_ORD_TRIP_ENDED", "" + o.id);
                finish(o, "COMPLETED");
                push(o, "S2C_ORD_CASH_PAYMENT", "" + o.price);
                break;
            default:
                break;
        }
    }

    private static boolean isFavourite(Account a, Driver d) {
        String[] e = a.driverLists.get(d.id);
        return e != null && e[0].equals("FAVOURITE");
    }

    // ---------------------------------------------------------------- history

    private JsonObject tripJson(Order o) {
        JsonObject r = o.request;
        JsonObject t = obj("orderID", "" + o.id, "stamp_create_at_gmt", o.created, "orderStatus", o.status,
                "dateTime", displayDate(o.created), "startAddress", str(r, "startAddressResolved"), "destAddress", str(r, "endAddressResolved"),
                "locationStart", r.get("start"), "locationEnd", r.has("end") && r.get("end").isJsonObject() ? r.get("end") : null,
                "realOrderRating", o.rating, "rating", o.rating);
        if (o.driver != null) {
            t.addProperty("driverName", o.driver.name);
            t.addProperty("driverAlias", o.driver.alias);
            t.addProperty("carNumber", o.driver.carNumber);
            t.addProperty("taxiCompanyName", o.driver.company);
            t.add("driverInfoBean", driverJson(o.owner, o.driver, false));
        }
        if ("COMPLETED".equals(o.status)) {
            int meters = (int) tripMeters(o);
            t.addProperty("tripDistanceInMeters", meters);
            t.addProperty("tripDistance", String.format(Locale.US, "%.1f km", meters / 1000.0));
            int sec = (int) ((o.tripEnded - o.tripStarted) / 1000);
            t.addProperty("tripDuraionInSec", sec);
            t.addProperty("tripDuration", (sec / 60) + " min");
            t.addProperty("price", money(o.price));
            t.addProperty("tripCost", o.price);
            t.addProperty("paymentType", "CASH");
            t.addProperty("secondaryPaymentType", "");
            t.addProperty("totalPaid", o.price);
            t.addProperty("internalPaymentAmount", 0L);
            t.addProperty("secondMethodAmount", 0L);
        }
        return t;
    }

    private JsonArray trips(Account a, int count, boolean completedOnly, Long from, Long to) {
        JsonArray arr = new JsonArray();
        for (int i = a.history.size() - 1; i >= 0 && arr.size() < count; i--) {
            Order o = a.history.get(i);
            if (completedOnly && !"COMPLETED".equals(o.status)) continue;
            if (from != null && o.created < from) continue;
            if (to != null && o.created > to) continue;
            arr.add(tripJson(o));
        }
        return arr;
    }

    private Reply reports(Account a, String rel, Map<String, String> q) {
        boolean completedOnly = !"3".equals(q.get("data_mode"));
        if (rel.equals("last_trips/period")) {
            Long from = q.containsKey("fromDate") ? Long.valueOf(q.get("fromDate")) : null;
            Long to = q.containsKey("toDate") ? Long.valueOf(q.get("toDate")) : null;
            return json(trips(a, Integer.MAX_VALUE, completedOnly, from, to));
        }
        if (rel.startsWith("last_trips/")) {
            Integer n = parseInt(rel.substring("last_trips/".length()));
            if (n == null || n < 0) return error(400, "Bad count.");
            return json(trips(a, n, completedOnly, null, null));
        }
        if (rel.startsWith("trip_history/")) {
            Order o = orders.get(parseInt(rel.substring("trip_history/".length())));
            if (o == null || o.owner != a || o.status == null) return error(404, "No finished order " + rel.substring("trip_history/".length()) + ".");
            return json(tripJson(o));
        }
        if (rel.startsWith("period_report/")) {
            Integer day = parseInt(rel.substring("period_report/".length()));
            if (day == null || day < 1 || day > 366) return error(400, "Bad day.");
            // the app's PeriodReportBean has no fields (nothing in the app reads the report)
            return json(gson.toJsonTree(new PeriodReportBean()));
        }
        return error(404, "Unknown report: " + rel);
    }

    // ---------------------------------------------------------------- drivers

    private Driver findDriver(String idOrTracking) {
        for (Driver d : fleet) if (d.id.equalsIgnoreCase(idOrTracking) || d.carNumber.replace(" ", "").equalsIgnoreCase(idOrTracking.replace(" ", ""))) return d;
        return null;
    }

    private Reply driverInfo(Account a, String tracking) {
        Driver d = findDriver(tracking);
        return d == null ? error(404, "No driver " + tracking + ".") : json(driverJson(a, d, false));
    }

    private Reply favourites(Account a, String m, String rel, Map<String, String> q) {
        if (rel.equals("customer/favourite") && m.equals("GET")) {
            String type = q.get("type");
            JsonArray arr = new JsonArray();
            for (Map.Entry<String, String[]> e : a.driverLists.entrySet()) {
                Driver d = findDriver(e.getKey());
                if (d != null && e.getValue()[0].equals(type)) arr.add(driverJson(a, d, true));
            }
            return json(arr);
        }
        if (rel.startsWith("customer/favourite/") && m.equals("POST")) {
            Driver d = findDriver(dec(rel.substring("customer/favourite/".length())));
            String action = q.get("action");
            if (d == null) return error(404, "No such driver.");
            String[] cur = a.driverLists.get(d.id);
            if ("REMOVE".equals(action)) {
                if (cur == null) { Reply r = new Reply(); r.status = 304; return r; }
                a.driverLists.remove(d.id);
                return empty();
            }
            if (!"FAVOURITE".equals(action) && !"BLACKLIST".equals(action)) return error(400, "Bad action.");
            if (cur != null && cur[0].equals(action)) { Reply r = new Reply(); r.status = 304; return r; }
            a.driverLists.put(d.id, new String[]{action, "" + System.currentTimeMillis()});
            return empty();
        }
        return error(405, null);
    }

    // ---------------------------------------------------------------- voice messages

    private Reply messages(Account a, String m, String rel, Map<String, String> q, byte[] body) {
        Matcher send = Pattern.compile("(\\d+)/sendVoice").matcher(rel);
        if (send.matches() && m.equals("POST")) {
            Order o = orders.get(Integer.valueOf(send.group(1)));
            if (o == null || o.owner != a || a.activeOrder != o) return error(404, "No active order " + send.group(1) + ".");
            if (body.length < 4) return error(500, "Empty voice message.");
            int len = ByteBuffer.wrap(body, 0, 4).getInt();
            if (len < 0 || len > body.length - 4) return error(500, "Bad voice message length.");
            Voice v = new Voice();
            v.id = nextVoiceId++; v.orderId = o.id; v.from = a.email;
            v.audio = java.util.Arrays.copyOfRange(body, 4, 4 + len);
            v.to = new String(body, 4 + len, body.length - 4 - len, StandardCharsets.UTF_8);
            voices.put(v.id, v);
            o.customerVoices.add(v.id);
            return empty();
        }
        Integer id = intq(q, "msgID");
        Voice v = id == null ? null : voices.get(id);
        if (v == null || !a.email.equals(v.to)) return error(404, "No message " + q.get("msgID") + ".");
        if (rel.equals("getVoice")) return bytes("application/octet-stream", v.audio);
        if (rel.equals("ackVoice")) { v.acknowledged = true; return empty(); }
        return error(404, "Unknown message path: " + rel);
    }

    /** Stand-in control: the driver of the order answers with a voice message (the body, or the customer's last one played back). */
    private Reply driverVoice(Map<String, String> q, byte[] body) {
        Integer id = intq(q, "orderId");
        Order o = id == null ? null : orders.get(id);
        if (o == null || o.driver == null || o.owner.activeOrder != o) return error(404, "No active order with a driver.");
        byte[] audio = body.length > 0 ? body : null;
        if (audio == null && !o.customerVoices.isEmpty()) audio = voices.get(o.customerVoices.get(o.customerVoices.size() - 1)).audio;
        if (audio == null) return error(400, "Send the audio as the request body.");
        Voice v = new Voice();
        v.id = nextVoiceId++; v.orderId = o.id; v.from = o.driver.id; v.to = o.owner.email; v.audio = audio;
        voices.put(v.id, v);
        push(o, "S2D_NEW_MESSAGE", v.id + "," + o.driver.id + ",3");
        return json(obj("msgID", v.id, "orderId", o.id));
    }

    // ===================================================================== resources

    private JsonObject serverConfig(HttpExchange ex) {
        String base = "http://" + host(ex) + "/EasyTaxiResources/";
        JsonArray tiles = new JsonArray();
        tiles.add(obj("app_distributor_code", "any", "platform", "any", "lang", "any", "source_code", "standin",
                "source_url", base + "tiles/{z}/{x}/{y}.png", "source_tile_format", "png", "min_zoom_level", 3, "max_zoom_level", 18));
        JsonArray ux4 = new JsonArray(), visual = new JsonArray();
        for (int i = 0; i < SERVICE_IDS.length; i++) {
            ux4.add(obj("service_id", SERVICE_IDS[i], "weight", i + 1, "platform", "any", "lang", "any",
                    "selector_name", SERVICE_NAMES[i], "selector_icon", "service_" + SERVICE_IDS[i] + ".png",
                    "note_selector_notice_text", SERVICE_NAMES[i] + ": factor " + SERVICE_FACTORS[i]));
            visual.add(obj("ID", SERVICE_IDS[i], "weight", i + 1, "name", SERVICE_NAMES[i],
                    "logo", "logo_" + SERVICE_IDS[i] + ".png", "car_icon", "car_" + SERVICE_IDS[i] + ".png"));
        }
        JsonArray promo = new JsonArray();
        for (Voucher v : vouchers.values()) if (v.multiUse) promo.add(obj("code", v.code, "value", v.value));
        JsonArray topups = new JsonArray();
        topups.add(1000); topups.add(2000); topups.add(5000);
        return obj("tile_sources", tiles, "ux4_services_config", ux4, "visual_settings", visual,
                "pushed_texts", toArray(pushedTexts), "product_placement", toArray(productPlacement),
                "global_valid_registration_promo_codes", promo, "global_card_topup_amounts", topups,
                "global_hint_for_rate_in_google_play_v1", false,
                "global__webview_url_support_screen_v2", "/EasyTaxiResources/customerwebinfo/customerForms/custRedirect.html",
                "global__webview_url_mastercard_promo_screen_v2", "/EasyTaxiResources/mc-promo-en/",
                "global__webview_url_register_corp_account_screen_v2", "/EasyTaxiResources/customerwebinfo/corporate/register.html",
                "global__phone_number_validation__enable_country_code_selector", true,
                "global__phone_number_validation__min_digits", 6, "global__phone_number_validation__max_digits", 15,
                "global__disable_pre_order_new_users_protection", true, "global__disable_pre_order_canceled_protection", false,
                "global__disable_post_order_canceled_protection", false, "global__disable_invite_friend_workflow", false,
                "global__disable_register_referral_code_workflow", false,
                "global__order_canceled_protection_count_for_level_1_warning", 3, "global__order_canceled_protection_count_for_level_2_warning", 5,
                "global__order_canceled_protection_block_time_in_minutes", 30,
                "global__account_can_use_referral_code_countdown_start__in_days", 14,
                "global__startup_auto_voucher_code_workflow_limit__in_hours", 24);
    }

    private Reply resource(HttpExchange ex, String m, String rel, Map<String, String> q, byte[] body) {
        if (rel.equals("mapps/srv/srv_cfg2")) return json(serverConfig(ex));
        if (rel.startsWith("mapps/srv/droid/")) {
            String name = rel.substring("mapps/srv/droid/".length());
            Matcher mm = Pattern.compile("(service|logo|car)_(\\d+)\\.png").matcher(name);
            if (!mm.matches() || serviceIndex(Integer.valueOf(mm.group(2))) < 0) return error(404, "No image " + name + ".");
            int idx = serviceIndex(Integer.valueOf(mm.group(2)));
            int size = mm.group(1).equals("car") ? 48 : 96;
            return bytes("image/png", png(size, size, idx == 0 ? 0xF5C518 : 0x2A6FDB, mm.group(1).equals("car") ? 0x202020 : 0xFFFFFF));
        }
        Matcher tile = Pattern.compile("tiles/(\\d+)/(\\d+)/(\\d+)\\.png").matcher(rel);
        if (tile.matches()) {
            int x = Integer.parseInt(tile.group(2)), y = Integer.parseInt(tile.group(3));
            return bytes("image/png", png(256, 256, ((x + y) % 2 == 0) ? 0xEDEAE2 : 0xE4E0D6, 0xC8C2B4));
        }
        if (rel.equals("standin/pin/register")) return pinRegistrationPage(m, q, body);
        String page = "<p>Page <code>/EasyTaxiResources/" + rel + "</code> of the backend stand-in.</p>";
        if (rel.startsWith("customerwebinfo/")) {
            String ord = q.get("ord");
            return html("Customer support", page + "<p>Write to support@example.com" + (ord != null ? " about order " + esc(ord) : "") + ".</p>");
        }
        if (rel.startsWith("referalInfo")) return html("Invite friends", page + "<p>Share your referral code; you and your friend get a bonus on the first trip.</p>");
        if (rel.startsWith("mc-promo-")) return html("Card promotion", page + "<p>Pay with a registered card.</p>");
        if (rel.startsWith("track")) {
            Order o = orders.get(intq(q, "ord"));
            return o == null ? error(404, "No order.") : html("Order " + o.id, "<p>State: " + o.state + (o.driver != null ? ", driver " + esc(o.driver.alias) : "") + "</p>");
        }
        return error(404, "No resource " + rel + ".");
    }

    /** The card registration page the app opens in a web view; it ends on epayts://authok or epayts://authagain. */
    private Reply pinRegistrationPage(String m, Map<String, String> q, byte[] body) {
        Map<String, String> form = m.equals("POST") ? parseQuery(new String(body, StandardCharsets.UTF_8)) : q;
        String key = form.get("key");
        if (key == null || !pendingPinKeys.containsKey(key)) return html("Card registration", "<p>This registration link is not valid.</p><p><a href=\"epayts://authagain\">Back</a></p>");
        if (m.equals("GET")) {
            return html("Card registration", "<form method=\"post\"><input type=\"hidden\" name=\"key\" value=\"" + esc(key) + "\">"
                    + "<p>Card number <input name=\"card\"></p><p>Expires (MM/YY) <input name=\"exp\"></p>"
                    + "<p><button type=\"submit\">Add card</button> <a href=\"epayts://authagain\">Cancel</a></p></form>");
        }
        String card = nz(form.get("card")).replaceAll("\\D", "");
        Matcher exp = Pattern.compile("(\\d{2})/(\\d{2})").matcher(nz(form.get("exp")).trim());
        if (card.length() < 12 || !exp.matches()) return bytes("text/html", "<html><body><p>Invalid card.</p><a href=\"epayts://authagain\">Back</a></body></html>".getBytes(StandardCharsets.UTF_8));
        Account a = accounts.get(pinKeyOwner.get(key));
        pendingPinKeys.remove(key);
        String issuer = card.startsWith("4") ? "VISA" : card.startsWith("5") ? "MASTERCARD" : "MAESTRO";
        java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(2000 + Integer.parseInt(exp.group(2)), Integer.parseInt(exp.group(1)), 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -1);   // the last day of the card's expiry month
        a.pins.add(obj("id", "PIN-" + (nextPinId++), "type", 1, "name", issuer + " **** " + card.substring(card.length() - 4),
                "expires", c.getTimeInMillis(), "isDefault", a.pins.isEmpty(), "issuer", issuer));
        a.cardVerified = true;
        Reply r = new Reply();
        r.status = 302;
        r.header("Location", "epayts://authok");
        return r;
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private Reply image(String imageURL) {
        byte[] b = images.get(imageURL);
        if (b != null) return bytes("image/jpeg", b);
        Matcher d = Pattern.compile("/img/driver/(.+)\\.png").matcher(imageURL);
        if (d.matches() && findDriver(d.group(1)) != null) {
            int h = Math.abs(d.group(1).hashCode());
            return bytes("image/png", png(96, 96, 0x404040 + (h % 0x80) * 0x10101, 0xFFFFFF));
        }
        return error(404, "No image.");
    }

    /** A plain PNG: a filled square with a border of the second colour. */
    static byte[] png(int w, int h, int fill, int border) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = (x < 2 || y < 2 || x >= w - 2 || y >= h - 2) ? border : fill;
                    raw.write((c >> 16) & 255); raw.write((c >> 8) & 255); raw.write(c & 255);
                }
            }
            Deflater def = new Deflater();
            def.setInput(raw.toByteArray());
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) z.write(buf, 0, def.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            pngChunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            pngChunk(out, "IDAT", z.toByteArray());
            pngChunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException x) {
            throw new RuntimeException(x);
        }
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ===================================================================== outside web services (through stubs/hosts)

    /** "lat,lng" as the Google services take it, or null. */
    private static double[] latLng(String s) {
        String[] p = s == null ? new String[0] : s.split(",");
        try { return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null; } catch (NumberFormatException x) { return null; }
    }

    /** Google's directions (RouteGenerator): a straight line from origin to destination, its length, the time at 30 km/h. */
    private Reply directions(Map<String, String> q) {
        // Google's directions service also takes addresses and place names as origin and
        // destination and looks them up itself. Here only a "lat,lng" pair parses (latLng), so an
        // origin such as "Main St 12" gives INVALID_REQUEST with no routes. The key parameter is
        // never read, so a request without one is answered here, where Google would refuse it.
        double[] o = latLng(q.get("origin")), d = latLng(q.get("destination"));
        if (o == null || d == null) return json(obj("status", "INVALID_REQUEST", "routes", new JsonArray()));
        long meters = Math.round(distanceMeters(o[0], o[1], d[0], d[1]));
        // Google times a route by the travel mode and by road speeds. Here mode, waypoints and
        // avoid options are ignored, and the duration always assumes 30 km/h. For example, 3000 m
        // gives 3000 / 8.333 = 360 s, shown as "6 mins".
        long seconds = Math.round(meters / (30 / 3.6));
        JsonArray legs = new JsonArray();
        legs.add(obj("distance", obj("text", String.format(Locale.US, "%.1f km", meters / 1000.0), "value", meters),
                "duration", obj("text", Math.max(1, Math.round(seconds / 60.0)) + " mins", "value", seconds)));
        JsonArray routes = new JsonArray();
        routes.add(obj("overview_polyline", obj("points", polyline(o, d)), "legs", legs));
        return json(obj("status", "OK", "routes", routes));
    }

    /** An encoded polyline: each point's lat and lng in 1e-5 degrees as the offset from the point before, in 5-bit chunks + 63. */
    private static String polyline(double[]... pts) {
        StringBuilder sb = new StringBuilder();
        long[] last = {0, 0};
        for (double[] p : pts) for (int i = 0; i < 2; i++) {
            long e = Math.round(p[i] * 1e5), v = e - last[i];
            last[i] = e;
            v = v < 0 ? ~(v << 1) : v << 1;
            for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            sb.append((char) (v + 63));
        }
        return sb.toString();
    }

    /**
     * Google's geocoding in both directions, from the stand-in's address table: latlng= gives the addresses within
     * 150 m, nearest first; address= those whose text holds every word asked; nothing found is ZERO_RESULTS.
     */
    private Reply geocode(Map<String, String> q) {
        double[] p = latLng(q.get("latlng"));
        String[] words = nz(q.get("address")).toLowerCase(Locale.ROOT).split("[\\s,]+");
        if (p == null && q.get("address") == null) return json(obj("status", "INVALID_REQUEST", "results", new JsonArray()));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : addresses) {
            String text = (str(a, "street") + " " + str(a, "number") + " " + str(a, "city") + " " + str(a, "country")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            // When a request has both latlng and address, only the distance test decides here, and
            // the address words are ignored. Google answers a point with results running from the
            // street address up to locality and country. Here a point with no table entry within
            // 150 m gives ZERO_RESULTS. Google matches names loosely; here each word need only be
            // a substring. So "main 1" matches an entry with street "Main St" and number "12",
            // because "1" lies inside "12".
            if (p != null ? distanceMeters(p[0], p[1], num(a, "lat"), num(a, "lng")) <= 150 : all) found.add(a);
        }
        if (p != null) found.sort(Comparator.comparingDouble(a -> distanceMeters(p[0], p[1], num(a, "lat"), num(a, "lng"))));
        JsonArray results = new JsonArray();
        for (JsonObject a : found) {
            JsonArray comps = new JsonArray();
            String[][] parts = {{"number", "street_number"}, {"street", "route"}, {"city", "locality"}, {"country", "country"}};
            for (String[] c : parts) {
                JsonArray types = new JsonArray();
                types.add(c[1]);
                comps.add(obj("long_name", str(a, c[0]), "short_name", str(a, c[0]), "types", types));
            }
            JsonArray types = new JsonArray();
            types.add("street_address");
            // Each result here holds only types (always street_address), formatted_address,
            // geometry.location and four address components whose long and short names are the
            // same text. Google's results also carry place_id, plus location_type and viewport
            // inside geometry; those are absent here.
            results.add(obj("types", types, "formatted_address", str(a, "street") + " " + str(a, "number") + ", " + str(a, "city") + ", " + str(a, "country"),
                    "geometry", obj("location", obj("lat", num(a, "lat"), "lng", num(a, "lng"))), "address_components", comps));
        }
        return json(obj("status", found.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results));
    }

    /** Google's sign-in token check (Task_do_login): the e-mail the stand-in sign-in (GoogleAuthUtil) put into the token. */
    private Reply tokenInfo(Map<String, String> q) {
        // Google checks the access token against the tokens it issued and answers for any live
        // one. Here a token counts only if it begins with "ya29." and splits at dots into exactly
        // three parts whose middle part decodes as base64url (tokenEmail). The e-mail reported is
        // that decoded text, so any well-formed token is accepted, whether or not it was ever
        // issued.
        String token = nz(q.get("access_token")), email = token.startsWith("ya29.") ? tokenEmail(token) : null;
        if (email == null) {
            Reply r = json(obj("error", "invalid_token", "error_description", "Invalid Value"));
            r.status = 400;
            return r;
        }
        // Google's answer also names issued_to, audience, user_id and scope, and counts expires_in
        // down from the token's issue. Here those fields are absent, expires_in is always 3599 and
        // verified_email is always true, whatever the token.
        return json(obj("email", email, "verified_email", true, "expires_in", 3599));
    }

    /** The warning-log host (LogUploader: POST /wt/<body length>, a form): keeps the upload, answers OK in the own-server wrapper. */
    private Reply logUpload(String path, byte[] body) {
        if (!path.equals("/wt/" + body.length)) return error(400, "The length in the path is not the body's.");
        Map<String, String> f = parseQuery(new String(body, StandardCharsets.UTF_8));
        uploadedLogs.add(obj("received", System.currentTimeMillis(), "appInstallToken", f.get("appInstallToken"), "version", f.get("version"),
                "distributorCode", f.get("distributorCode"), "einfo", f.get("einfo"), "winfo", f.get("winfo")));
        return bytes("text/plain; charset=UTF-8", "<TAXISTARS_RESPONSE_START>OK<TAXISTARS_RESPONSE_END>".getBytes(StandardCharsets.UTF_8));
    }

    // ===================================================================== stand-in controls (/standin/...)

    private Reply control(String rel, Map<String, String> q, byte[] body) {
        switch (rel) {
            case "order/next":
                return stepOrder(q);
            case "order/voice":
                return driverVoice(q, body);
            case "order": {
                // the order as stored, with what the customer's app sent about it (status, rating, voice messages)
                Integer id = intq(q, "orderId");
                Order o = id == null ? null : orders.get(id);
                if (o == null) return error(404, "No order " + q.get("orderId") + ".");
                JsonObject r = orderJson(o);
                r.addProperty("status", o.status);
                r.addProperty("rating", o.rating);
                r.addProperty("cancelReason", o.cancelReason);
                r.add("changedDrivers", gson.toJsonTree(o.changedDrivers));
                r.add("paymentCodes", gson.toJsonTree(o.paymentCodes));
                JsonArray vs = new JsonArray();
                for (Voice v : voices.values()) {
                    if (v.orderId == o.id) vs.add(obj("msgID", v.id, "from", v.from, "to", v.to, "bytes", v.audio.length, "acknowledged", v.acknowledged));
                }
                r.add("voices", vs);
                return json(r);
            }
            case "phone/code": {
                Account a = q.get("email") == null ? null : accounts.get(q.get("email").toLowerCase(Locale.ROOT));
                return a == null || a.pendingCode == null ? error(404, "No pending code.") : json(obj("code", a.pendingCode, "phoneNumber", a.pendingPhone));
            }
            case "mail": {
                List<String> l = mailbox.get(nz(q.get("email")).toLowerCase(Locale.ROOT));
                JsonArray arr = new JsonArray();
                if (l != null) for (String s : l) arr.add(s);
                return json(arr);
            }
            case "pin/page": {
                // the card registration page for an account, as instrument/registration/url hands it to the app
                Account a = q.get("email") == null ? null : accounts.get(q.get("email").toLowerCase(Locale.ROOT));
                if (a == null) return error(404, "No such account.");
                String key = newId(16);
                pendingPinKeys.put(key, 1);
                pinKeyOwner.put(key, a.email.toLowerCase(Locale.ROOT));
                return json(obj("url", "http://127.0.0.1:" + httpPort + "/EasyTaxiResources/standin/pin/register?key=" + key, "key", key));
            }
            case "exmodule/add": {
                // offers an extra module in /gxmc/: its jar is the request body
                String code = q.get("moduleCode");
                Integer latest = intq(q, "latestVersionCode");
                if (code == null || latest == null || q.get("mainClassName") == null) return error(400, "moduleCode, latestVersionCode and mainClassName are needed.");
                String jarPath = "/gxmc/jar/" + code + "_" + latest + ".jar";
                exModuleJars.put(jarPath, body);
                JsonObject m = obj("moduleCode", code, "minRequiredVersionCode", intq(q, "minRequiredVersionCode") == null ? 0 : intq(q, "minRequiredVersionCode"),
                        "latestVersionCode", latest, "mainClassName", q.get("mainClassName"),
                        "latestJarFileURL", "http://127.0.0.1:" + httpPort + jarPath, "latestJarFileSize", body.length);
                exModules.add(m);
                return json(m);
            }
            case "pin/remove": {
                // the account's holder removes a card outside the app (e.g. on the web)
                Account a = q.get("email") == null ? null : accounts.get(q.get("email").toLowerCase(Locale.ROOT));
                JsonObject pin = a == null ? null : findPin(a, q.get("pinID"));
                if (pin == null) return error(404, "No such payment instrument.");
                a.pins.remove(pin);
                return json(obj("removed", q.get("pinID")));
            }
            case "voucher/use": {
                // the account's holder redeems a voucher outside the app (e.g. on the web)
                Account a = q.get("email") == null ? null : accounts.get(q.get("email").toLowerCase(Locale.ROOT));
                if (a == null || q.get("code") == null) return error(404, "No such account or no code.");
                return voucher(a, q.get("code"), q);
            }
            case "venue/add": {
                Double lat = dblq(q, "lat"), lon = dblq(q, "lon");
                if (q.get("code") == null || q.get("name") == null || !validPoint(lat, lon)) return error(400, "code, name, lat and lon are needed.");
                Integer service = intq(q, "serviceId");
                addVenue(q.get("code"), q.get("name"), q.get("description"), lat, lon, service != null ? service : SERVICE_IDS[0], q.get("logoUrl"));
                return venueInfo(q.get("code"));
            }
            case "voucher/add": {
                String code = q.get("code");
                Long value = q.containsKey("value") ? Long.valueOf(q.get("value")) : null;
                if (code == null || value == null) return error(400, "code and value are needed.");
                addVoucher(code, value, "true".equals(q.get("multiUse")));
                return json(obj("code", code, "value", value));
            }
            case "config/pushed_text": {
                // the operator pushes a text to the apps (a menu entry, a dialog, a web page): the fields as given, targets default to any
                JsonObject t = obj("app_distributor_code", "any", "platform", "any", "account_type", "any", "lang", "any", "service_ids", new JsonArray());
                for (Map.Entry<String, String> e : q.entrySet()) t.addProperty(e.getKey(), e.getValue());
                if (!t.has("push_text_type")) return error(400, "push_text_type is needed.");
                pushedTexts.add(t);
                return json(t);
            }
            case "config/product_placement": {
                JsonObject pp = obj("platform", nz(q.get("platform")), "app_distributor_code", nz(q.get("app_distributor_code")), "show", nz(q.get("show")));
                productPlacement.add(pp);
                return json(pp);
            }
            case "account": {
                // one account as stored: profile, picture, phone, referral, invitations; password=... says whether it is the stored one
                Account a = q.get("email") == null ? null : accounts.get(q.get("email").toLowerCase(Locale.ROOT));
                if (a == null) return error(404, "No such account.");
                JsonObject r = customerInfo(a);
                r.addProperty("imageBytes", a.imageURL == null || images.get(a.imageURL) == null ? 0 : images.get(a.imageURL).length);
                r.addProperty("phoneVerified", a.phoneVerified);
                r.addProperty("refCodeRegistered", a.refCodeRegistered);
                r.addProperty("referredBy", a.referredBy);
                r.add("invited", gson.toJsonTree(a.invited));
                r.addProperty("balance", a.balance);
                if (q.containsKey("password")) r.addProperty("passwordMatches", a.password.equals(q.get("password")));
                return json(r);
            }
            case "favourites": {
                // an account's stored addresses, order templates and driver lists (driver id -> FAVOURITE / BLACKLIST)
                Account a = q.get("email") == null ? null : accounts.get(q.get("email").toLowerCase(Locale.ROOT));
                if (a == null) return error(404, "No such account.");
                JsonObject lists = new JsonObject();
                for (Map.Entry<String, String[]> e : a.driverLists.entrySet()) lists.addProperty(e.getKey(), e.getValue()[0]);
                return json(obj("pois", toArray(a.pois), "templates", toArray(a.templates), "driverLists", lists));
            }
            case "transaction/add": {
                // a non-trip transaction on an account (e.g. a cash top-up at the office): email, amount (cents) [, type, description]
                Account a = q.get("email") == null ? null : accounts.get(q.get("email").toLowerCase(Locale.ROOT));
                if (a == null) return error(404, "No such account.");
                if (!q.containsKey("amount")) return error(400, "amount is needed.");
                TransactionType type;
                try { type = TransactionType.valueOf(q.getOrDefault("type", "TOPUP_CASH")); } catch (IllegalArgumentException x) { return error(400, "Unknown type."); }
                addTransaction(a, Long.parseLong(q.get("amount")), type, q.getOrDefault("description", type.name()));
                return json(obj("balance", a.balance));
            }
            case "trip/add": {
                // a completed trip in an account's history, built from the given points:
                // email, fromLat, fromLon, toLat, toLon [, from, to (addresses), driver (id), daysAgo, minutes, price (cents)]
                Account a = q.get("email") == null ? null : accounts.get(q.get("email").toLowerCase(Locale.ROOT));
                if (a == null) return error(404, "No such account.");
                Double fLat = dblq(q, "fromLat"), fLon = dblq(q, "fromLon"), tLat = dblq(q, "toLat"), tLon = dblq(q, "toLon");
                if (!validPoint(fLat, fLon) || !validPoint(tLat, tLon)) return error(400, "fromLat, fromLon, toLat and toLon are needed.");
                Driver d = q.get("driver") != null ? findDriver(q.get("driver")) : fleet.get(0);
                if (d == null) return error(404, "No driver " + q.get("driver") + ".");
                Double days = dblq(q, "daysAgo"), minutes = dblq(q, "minutes");
                Order o = new Order();
                o.id = nextOrderId++;
                o.owner = a;
                o.request = obj("start", obj("latitude", fLat, "longitude", fLon), "end", obj("latitude", tLat, "longitude", tLon),
                        "startAddressResolved", q.get("from"), "endAddressResolved", q.get("to"));
                o.created = System.currentTimeMillis() - Math.round((days == null ? 0 : days) * 86400000L) - 3600000L;
                o.dispatched = o.created + 60000L;
                o.tripStarted = o.created + 300000L;
                o.tripEnded = o.tripStarted + Math.round((minutes == null ? 15 : minutes) * 60000L);
                o.driver = d;
                o.price = q.containsKey("price") ? Long.parseLong(q.get("price")) : estimatePrice(o);
                orders.put(o.id, o);
                finish(o, "COMPLETED");
                a.history.sort((x, y) -> Long.compare(x.created, y.created));
                return json(obj("orderId", o.id, "price", o.price, "created", o.created));
            }
            case "address/add": {
                // an address the geocoding stand-in knows from now on: lat, lng, street, number, city [, country]
                if (dblq(q, "lat") == null || dblq(q, "lng") == null || q.get("street") == null) return error(400, "lat, lng and street are needed.");
                JsonObject a = obj("lat", dblq(q, "lat"), "lng", dblq(q, "lng"), "street", q.get("street"), "number", nz(q.get("number")),
                        "city", nz(q.get("city")), "country", q.getOrDefault("country", "Bulgaria"));
                addresses.add(a);
                return json(a);
            }
            case "logs":
                // the warning-log uploads the log host received, oldest first
                return json(toArray(uploadedLogs));
            case "state": {
                JsonArray acc = new JsonArray();
                for (Account a : accounts.values()) {
                    acc.add(obj("email", a.email, "balance", a.balance, "activeOrder", a.activeOrder != null ? orderJson(a.activeOrder) : JsonNull.INSTANCE,
                            "trips", a.history.size(), "s2dmConnected", s2dmByUser.containsKey(a.email.toLowerCase(Locale.ROOT)),
                            "pins", toArray(a.pins)));
                }
                return json(obj("accounts", acc));
            }
            default:
                return error(404, "Stand-in controls: /standin/order/next?orderId=N[&to=step][&price=cents][&reason=n], "
                        + "/standin/order/voice?orderId=N, /standin/order?orderId=N, /standin/phone/code?email=, /standin/mail?email=, /standin/voucher/add?code=&value=, /standin/exmodule/add?moduleCode=&latestVersionCode=&mainClassName=[&minRequiredVersionCode=] (body: the jar), /standin/state, /standin/account?email=[&password=], /standin/config/pushed_text?push_text_type=&menu_name=&..., /standin/config/product_placement?platform=&app_distributor_code=&show=, /standin/pin/page?email=, /standin/voucher/use?email=&code=, /standin/pin/remove?email=&pinID=, "
                        + "/standin/favourites?email=, /standin/transaction/add?email=&amount=[&type=&description=], /standin/trip/add?email=&fromLat=&fromLon=&toLat=&toLon=[&from=&to=&driver=&daysAgo=&minutes=&price=], "
                        + "/standin/address/add?lat=&lng=&street=[&number=&city=&country=], /standin/logs");
        }
    }

    // ===================================================================== S2DM push channel

    /** One S2DM connection: lines "<id>|<TYPE>|<data>". */
    final class Conn {
        final Socket socket;
        final BufferedWriter out;
        String user;   // lower-case email once logged in

        Conn(Socket s) throws IOException {
            socket = s;
            out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
        }

        synchronized void sendLine(String line) {
            try {
                out.write(line);
                out.write("\n");
                out.flush();
            } catch (IOException x) {
                close();
            }
        }

        void send(String type, String data) { sendLine(user + "|" + type + "|" + (data == null ? "" : data)); }

        void close() {
            try { socket.close(); } catch (IOException ignored) { }
            if (user != null) s2dmByUser.remove(user, this);
        }
    }

    private void acceptS2dm() {
        while (!s2dmSocket.isClosed()) {
            try {
                Socket s = s2dmSocket.accept();
                pool.execute(() -> serveS2dm(s));
            } catch (IOException x) {
                if (s2dmSocket.isClosed()) return;
            }
        }
    }

    private void serveS2dm(Socket s) {
        Conn c;
        try {
            c = new Conn(s);
        } catch (IOException x) {
            return;
        }
        c.sendLine("*|S2D_CHALANGE|*");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] p = line.split("\\|", 3);
                if (p.length < 2) continue;
                String type = p[1], data = p.length > 2 ? p[2] : "";
                if (type.equals("D2S_LOGIN")) {
                    s2dmLogin(c, p[0], data);
                } else if (type.equals("CMN_PING") && c.user != null) {
                    // four fields: the server's time, then the client's n,nTotal,elapsedMs (its ping time at index 3)
                    c.send("CMN_PONG", System.currentTimeMillis() + "," + data);
                } else if (type.equals("D2S_LOGOUT")) {
                    break;
                }
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            c.close();
        }
    }

    private void s2dmLogin(Conn c, String email, String data) {
        String user = email.toLowerCase(Locale.ROOT);
        synchronized (lock) {
            Account a = accounts.get(user);
            if (a == null || !data.startsWith("c") || !a.password.equals(data.substring(1)) || !a.active) {
                c.sendLine(email + "|S2D_LOGIN_ERR|" + (a == null ? "UNKNOWN_USER" : "BAD_CREDENTIALS"));
                return;
            }
            c.user = user;
            Order o = a.activeOrder;
            long now = System.currentTimeMillis();
            // login answer and order state go out before the channel is registered for pings and pushes,
            // because the client insists on them being its 2nd and 3rd messages
            c.send("S2D_LOGIN_OK", o == null ? "CUST_STATE_NA" : o.state);   // the client takes the first field as the server state id
            c.send("S2C_ORD_STATE", o == null ? "CUST_STATE_NA,0,0," + now : o.state + "," + o.id + "," + o.created + "," + now);
            Conn old = s2dmByUser.put(user, c);
            if (old != null && old != c) { old.user = null; old.close(); }
        }
    }

    private void push(Order o, String type, String data) {
        Conn c = s2dmByUser.get(o.owner.email.toLowerCase(Locale.ROOT));
        if (c != null) c.send(type, data);
    }
}
