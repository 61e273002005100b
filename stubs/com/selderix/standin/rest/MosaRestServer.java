// Stand-in of the MOSA REST server: a small working HTTP server (JDK com.sun.net.httpserver and
// Gson) that answers the paths of MosaAPI the app calls, from what it keeps in memory.
// Start it alone:  java -cp <classes>:<gson.jar> com.selderix.standin.rest.MosaRestServer [port]
// (default port 8080) and give the app its address with -Dmosa.api.url=http://127.0.0.1:<port>/ ;
// tests call MosaRestServer.start() once per JVM instead.
package com.selderix.standin.rest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The stand-in MOSA REST server: routing, sessions and the JSON plumbing. The answers themselves
 * are in AccountRoutes, PaymentRoutes and TerminalRoutes. It never reports a merchant or a package
 * as paid; only test code may, through {@link #setMerchantPaid(String)}.
 */
public final class MosaRestServer {

    private static final String TAG = MosaRestServer.class.getSimpleName();
    private static final String M = "/iwomi_monet_com_test";
    private static final String MONET = M + "/monet";

    /** The one server of this JVM (tests share it, as the app's Retrofit clients are static). */
    private static MosaRestServer running;

    /** What a route gets: the JSON body, the path argument (GET) and the session user, if any. */
    static final class Request {
        final JsonObject body;
        final String arg;
        final RestStore.User user;

        Request(JsonObject body, String arg, RestStore.User user) {
            this.body = body;
            this.arg = arg;
            this.user = user;
        }
    }

    /** Computes the JSON answer of one path. */
    interface Route {
        JsonObject answer(Request request);
    }

    private static final class Entry {
        final boolean needsToken;
        final Route route;

        Entry(boolean needsToken, Route route) {
            this.needsToken = needsToken;
            this.route = route;
        }
    }

    private final RestStore store = new RestStore();
    private final Map<String, Entry> routes = new HashMap<>();
    /** Routes whose path ends with an argument (GET .../loanType/{phone}), by their prefix. */
    private final Map<String, Entry> prefixRoutes = new HashMap<>();
    private final HttpServer http;
    private final String baseUrl;

    /** Builds the routing table and binds the loopback address on the port (0 = any free port). */
    private MosaRestServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";

        AccountRoutes account = new AccountRoutes(store);
        post(MONET + "/getDomiciliation", false, account::settlementMethods);
        post(MONET + "/subscribeMerchand/", false, account::registerMerchant);
        post(MONET + "/getEtab/", false, account::establishments);
        post(MONET + "/login", false, account::login);
        // Both password paths run before login, when the app holds no token yet (it sends "XXX"):
        // the old password, or the phone check done on the terminal, vouches for the user.
        post(MONET + "/modifyPassword", false, account::modifyPassword);
        post(MONET + "/forgotPassword", false, account::forgotPassword);
        post(MONET + "/merchantUserList", true, account::listUsers);
        post(MONET + "/subscribeMerchUser/", false, account::createUser);
        post(MONET + "/subscribeMerchUserMod/", false, account::updateUser);
        post(MONET + "/deleMerchandUser", true, account::deleteUser);

        PaymentRoutes payment = new PaymentRoutes(store);
        post(M + "/collectM/", true, r -> payment.collect(r, false));
        post(M + "/cashM", true, r -> payment.collect(r, true));
        post(M + "/checkStatus/", true, payment::checkStatus);
        post(M + "/gimacStatus/", true, payment::gimacStatus);
        post(MONET + "/merchantUserTransList", true, payment::transactions);
        post(MONET + "/merchantgetListPayout", true, payment::payouts);
        post(MONET + "/askforPyaout", true, payment::askPayout);
        post(MONET + "/listAllPack", true, payment::packages);
        post(M + "/collectM", true, payment::payPackage);

        TerminalRoutes terminal = new TerminalRoutes(store, baseUrl);
        post(M + "/initerminal/", true, terminal::setUp);
        post(M + "/telecollecte", true, r -> terminal.upload(r, r.user.merchantCode));
        post("/iwomi_monet/telecollecte", false, r -> terminal.upload(r, null));
        prefixRoutes.put("GET /pos_iwomi_com/sel_mobile_server/loanType/", new Entry(false, terminal::loanTypes));

        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, TAG);
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
    }

    /**
     * Starts serving. With daemon set, the server's threads are daemons (they inherit it from the
     * thread that starts them), so a test JVM can still end when its work is done.
     */
    private void open(boolean daemon) {
        Thread starter = new Thread(http::start, TAG);
        starter.setDaemon(daemon);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Adds a POST route; with needsToken the request must carry a session token. */
    private void post(String path, boolean needsToken, Route route) {
        routes.put("POST " + path, new Entry(needsToken, route));
    }

    /**
     * Starts the server of this JVM on a free loopback port, once, and returns its base URL
     * ("http://127.0.0.1:port/"). Later calls return the same URL. Set the system property
     * mosa.api.url to it before the app's Retrofit clients are first used.
     */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new MosaRestServer(0);
            running.open(true);
        }
        return running.baseUrl;
    }

    /** Runs the server alone on the port given as first argument (default 8080) until killed. */
    public static void main(String[] args) throws IOException {
        running = new MosaRestServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        running.open(false);
        System.out.println("MOSA-REST| stand-in listening on " + running.baseUrl);
    }

    /**
     * TEST-ONLY: marks a merchant as having paid its subscription (the first package, from today),
     * so that login reports it active (subs.sta "1"). Only test code calls this, to reach what lies
     * behind the subscription gate; the server itself never sets a merchant paid. Takes the
     * merchant code or the user name (phone) of one of its users.
     */
    public static synchronized void setMerchantPaid(String merchantCodeOrUserName) {
        if (running == null) {
            throw new IllegalStateException("the stand-in is not started");
        }
        RestStore store = running.store;
        synchronized (store) {
            RestStore.Merchant merchant = store.findMerchant(merchantCodeOrUserName);
            if (merchant == null) {
                throw new IllegalArgumentException("no merchant " + merchantCodeOrUserName);
            }
            merchant.paidPack = store.packs.values().iterator().next();
            merchant.paidFrom = RestStore.day(0);
            merchant.paidUntil = RestStore.day(merchant.paidPack.days);
        }
    }

    /** Answers one HTTP exchange: finds the route, checks the token, runs it and writes JSON. */
    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        JsonObject answer;
        try {
            String key = method + " " + path;
            Entry entry = routes.get(key);
            String arg = null;
            for (Map.Entry<String, Entry> e : prefixRoutes.entrySet()) {
                if (entry == null && key.startsWith(e.getKey()) && key.length() > e.getKey().length()) {
                    entry = e.getValue();
                    arg = key.substring(e.getKey().length());
                }
            }
            if (entry == null) {
                code = 404;
                answer = reply("404", "Unknown path " + path);
            } else {
                synchronized (store) {
                    RestStore.User user = store.sessionUser(exchange.getRequestHeaders().getFirst("Authorization"));
                    if (entry.needsToken && user == null) {
                        code = 401;
                        answer = reply("401", "Session expired or invalid token, please log in again");
                    } else {
                        answer = entry.route.answer(new Request(readBody(exchange), arg, user));
                    }
                }
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = reply("100", "Bad request: " + e.getMessage());
        }
        System.out.println("MOSA-REST| " + method + " " + path + " -> " + code + " "
                + (answer.has("success") ? answer.get("success") : answer.get("status")));
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads the request body as a JSON object (an empty object when there is none). */
    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        String text = buffer.toString(StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** Returns a reply object holding "status" and "message". */
    static JsonObject reply(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** Returns the trimmed string under a key, or "" when it is absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** Returns the amount as a positive number, or null when the text is not one. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal value = new BigDecimal(text);
            return value.signum() > 0 ? value.stripTrailingZeros() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
