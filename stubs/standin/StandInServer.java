/*
 * Stand-in for three servers that cannot be had here: the SDK's server (api. and
 * api3.sdkhost.example), the channel's sign-in server (sdk.jaldara.com) and the channel's config
 * server (sdk.gamevendor.example). It listens on loopback (HTTPS 443, HTTP 80); the client reaches
 * it unchanged through stubs/hosts (-Djdk.net.hosts.file) and the build's keystore
 * (-Djavax.net.ssl.trustStore), which also supplies the HTTPS key. It does the real work: it
 * decodes and checks signed requests, keeps users, orders and tokens, and answers from that state.
 */
package standin;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Serves fake HTTPS (port 443) and HTTP (port 80) endpoints on loopback and answers each request
 * from in-memory state. start() creates both servers on a daemon thread, using the trust store's
 * key for TLS, and waits for them to be up. route() picks the reply by Host header and path: a
 * token lookup, a config reply guarded by an MD5 query key, the plugin bytes, or an SDK action
 * looked up in SDK_ROUTES by host, path, ct and ac. For SDK actions, sdk() decodes the Base64 JSON
 * in the form field data, checks its MD5 sign over the sorted values plus APP_SECRET, then updates
 * or reads users, orders and logs. The calls must come in order: issueToken (called directly, as
 * are markPaid and revokeTokens, sharing the token and order maps with the handlers) comes before
 * login, login before pay, and pay before payResponse or orderState.
 */
public class StandInServer {
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final List<JSONObject> roles = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static final List<JSONObject> onlines = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static final List<JSONObject> crashes = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static final List<JSONObject> payResults = Collections.synchronizedList(new ArrayList<JSONObject>());
    public static volatile int rollback = 0;
    public static volatile String updatePath = "";
    public static volatile byte[] plugin;

    private static final Set<String> activated = ConcurrentHashMap.newKeySet(), uids = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> uidByOpenid = new ConcurrentHashMap<>();
    private static final Map<String, String[]> orders = new ConcurrentHashMap<>(); // cno -> {uid, price, state}
    private static final Map<String, String> channelUids = new ConcurrentHashMap<>(); // account -> channel uid
    private static final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> account
    /** host + path + "|" + ct + "|" + ac (null when absent) -> SDK server action. */
    private static final Map<String, String> SDK_ROUTES = new HashMap<>();
    static {
        String api = "api.sdkhost.example", api3 = "api3.sdkhost.example";
        SDK_ROUTES.put(api + "/sdk/|user|activate", "activate");
        SDK_ROUTES.put(api + "/sdk/|extend|orderState", "orderState");
        SDK_ROUTES.put(api + "/sdk/|crash|null", "crash");
        SDK_ROUTES.put(api + "/sdk/cross_index.php|user|online", "online");
        SDK_ROUTES.put(api + "/role/|role|null", "role");
        SDK_ROUTES.put(api3 + "/user/|null|login", "login");
        SDK_ROUTES.put(api3 + "/pay/|null|null", "pay");
        SDK_ROUTES.put(api3 + "/pay/|null|response", "payResponse");
    }
    private static final AtomicLong seq = new AtomicLong(100000);
    private static boolean started;

    /** Starts both listeners once; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        final Throwable[] err = new Throwable[1];
        // The servers' dispatcher threads inherit daemon status from the thread that starts them.
        Thread t = new Thread(() -> {
            try {
                startServers();
            } catch (Throwable e) {
                err[0] = e;
            }
        }, "standin-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (err[0] != null) throw new IllegalStateException("stand-in server could not start", err[0]);
        started = true;
    }

    private static void startServers() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore ks = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
        InputStream in = new FileInputStream(path);
        ks.load(in, pass);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread th = new Thread(r, "standin-worker");
            th.setDaemon(true);
            return th;
        });
        HttpHandler handler = ex -> {
            try {
                route(ex);
            } catch (Throwable e) {
                try {
                    json(ex, 500, new JSONObject().put("error", String.valueOf(e)));
                } catch (Throwable ignored) {
                }
            } finally {
                ex.close();
            }
        };
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(pool);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.setExecutor(pool);
        https.start();
        http.start();
    }

    /** Channel sign-in: a fresh token for the account, whose channel uid is fixed on first use. */
    public static String issueToken(String account) {
        String key = String.valueOf(account);
        if (!channelUids.containsKey(key)) channelUids.putIfAbsent(key, String.valueOf(seq.incrementAndGet()));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, key);
        return token;
    }

    /** Channel sessions expire: every token issued so far is refused from now on. */
    public static void revokeTokens() {
        tokens.clear();
    }

    /** The channel reports the order paid. */
    public static void markPaid(String cno) {
        String[] o = cno == null ? null : orders.get(cno);
        if (o != null) o[2] = "1";
    }

    private static void route(HttpExchange ex) throws Exception {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase();
        if (host.lastIndexOf(':') > 0) host = host.substring(0, host.lastIndexOf(':'));
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> q = parse(raw);
        String ct = q.get("ct"), ac = q.get("ac");
        if ("sdk.jaldara.com".equals(host) && "/oauth2/getuser.php".equals(path)) {
            String account = q.get("token") == null ? null : tokens.get(q.get("token"));
            json(ex, account == null ? 403 : 200, account == null ? new JSONObject().put("error", "invalid token")
                    : new JSONObject().put("uid", channelUids.get(account)));
        } else if ("sdk.gamevendor.example".equals(host) && "/init_config1.0.1.php".equals(path)) {
            if (!configKeyOk(host, path, raw)) json(ex, 403, new JSONObject().put("error", "key error"));
            else json(ex, 200, new JSONObject().put("force", 0).put("rollback", rollback)
                    .put("updatePath", String.valueOf(updatePath))
                    .put("needupdate", new JSONObject().put("force_update", 0)));
        } else if ("sdk.gamevendor.example".equals(host) && "/plugin/mzw.jar".equals(path)) {
            byte[] b = plugin;
            send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b);
        } else {
            String r = SDK_ROUTES.get(host + path + "|" + ct + "|" + ac);
            if (r == null) send(ex, 404, "{\"error\":\"not found\"}".getBytes("UTF-8"));
            else json(ex, 200, sdk(r, ex));
        }
    }

    private static JSONObject sdk(String route, HttpExchange ex) throws Exception {
        JSONObject p;
        try {
            String data = parse(new String(ex.getRequestBody().readAllBytes(), "UTF-8")).get("data");
            p = new JSONObject(new String(Base64.getDecoder().decode(data), "UTF-8"));
        } catch (Exception e) {
            return fail(1, "bad data");
        }
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = p.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!"sign".equals(k)) keys.add(k);
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(String.valueOf(p.opt(k)));
        if (!md5(sb.append(APP_SECRET).toString()).equals(p.optString("sign"))) return fail(1, "sign error");

        JSONObject data = new JSONObject();
        if ("activate".equals(route)) {
            activated.add(p.optString("deviceid"));
        } else if ("login".equals(route)) {
            String openid = str(p, "openid");
            if (openid.length() == 0) return fail(2, "openid required");
            String account = tokens.get(str(p, "openkey"));
            if (account == null || !openid.equals(str(p, "login_type") + channelUids.get(account))) return fail(2, "openkey does not match openid");
            boolean isNew;
            String uid;
            synchronized (uidByOpenid) {
                uid = uidByOpenid.get(openid);
                isNew = uid == null;
                if (isNew) {
                    uid = String.valueOf(seq.incrementAndGet());
                    uidByOpenid.put(openid, uid);
                    uids.add(uid);
                }
            }
            data.put("uid", uid).put("isnew", isNew ? 1 : 0);
        } else if ("role".equals(route)) {
            if (str(p, "type").length() == 0) return fail(2, "type required");
            roles.add(p);
        } else if ("pay".equals(route)) {
            String uid = str(p, "uid"), price = str(p, "price");
            if (uid.length() == 0 || !uids.contains(uid)) return fail(1, "unknown uid");
            double v = 0;
            try {
                v = Double.parseDouble(price);
            } catch (Exception ignored) {
            }
            if (!(v > 0) || Double.isInfinite(v)) return fail(1, "bad price");
            String cno = "SI" + System.currentTimeMillis() + seq.incrementAndGet();
            orders.put(cno, new String[]{uid, price, "0"});
            data.put("cno", cno);
        } else if ("payResponse".equals(route)) {
            if (!orders.containsKey(p.optString("cno"))) return fail(3, "unknown cno");
            payResults.add(p);
        } else if ("orderState".equals(route)) {
            String cno = p.optString("cno");
            String[] o = orders.get(cno);
            if (o == null) return fail(3, "unknown cno");
            data.put("cno", cno).put("state", Integer.parseInt(o[2])).put("price", o[1]);
        } else if ("online".equals(route)) {
            onlines.add(p);
        } else if ("crash".equals(route)) {
            crashes.add(p);
        }
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    /** key = md5(md5(host + path) + the query without its key pair, in the order sent). */
    private static boolean configKeyOk(String host, String path, String raw) throws Exception {
        if (raw == null) return false;
        String key = null;
        StringBuilder rest = new StringBuilder();
        for (String pair : raw.split("&")) {
            if (pair.startsWith("key=")) {
                key = URLDecoder.decode(pair.substring(4), "UTF-8");
            } else {
                if (rest.length() > 0) rest.append('&');
                rest.append(pair);
            }
        }
        return key != null && key.equals(md5(md5(host + path) + rest));
    }

    private static String str(JSONObject p, String k) {
        return p.isNull(k) ? "" : p.optString(k);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> parse(String s) throws Exception {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (pair.length() == 0) continue;
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static void json(HttpExchange ex, int status, JSONObject o) throws Exception {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, o.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws Exception {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
