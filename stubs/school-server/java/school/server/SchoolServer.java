// Stand-in of the school's backend: HTTP plumbing, request parsing and routing of the local replacement server.
package school.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One server for every host the app names: the path part after ws_api_vN/ (or ws_exam_api/) names the endpoint,
 * other paths are files. State flags live in System properties, so every class loader (Robolectric sandboxes
 * load their own copy of this class) sees the one running server.
 */
public final class SchoolServer {

    /** An endpoint: gets the parsed request, returns a JsonElement (JSON reply), a String (HTML) or null (404). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A parsed request: endpoint name, path params after it, and one map of all params (query, form, JSON). */
    public static final class Req {
        public final String method, path, endpoint;
        public final List<String> args = new ArrayList<>();
        public final Map<String, JsonElement> params = new LinkedHashMap<>();
        /** Multipart uploads: field name to the stored paths (see Store.saveUpload). */
        public final Map<String, List<String>> files = new LinkedHashMap<>();

        Req(String method, String path, String endpoint) {
            this.method = method;
            this.path = path;
            this.endpoint = endpoint;
        }

        public String str(String key) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String arg(int i) {
            return i < args.size() ? args.get(i) : null;
        }
    }

    /** Endpoints by name (the path part after ws_api_vN/); pages by full path for the other hosts' pages. */
    public static final Map<String, Handler> ENDPOINTS = new HashMap<>();
    public static final Map<String, Handler> PAGES = new HashMap<>();
    private static final Pattern API = Pattern.compile("/(?:ws_api_v\\d+|ws_exam_api)/([^/?]+)(/[^?]*)?");
    private static final String STARTED = "school.server.started", DATA = "school.server.data",
            TRAFFIC = "school.server.traffic";
    private static Store store;

    static {
        AccountHandlers.register();
        HomeHandlers.register();
        FeedHandlers.register();
        StudentHandlers.register();
        TeacherHandlers.register();
        AdminHandlers.register();
        ExamHandlers.register();
    }

    private SchoolServer() {
    }

    public static void main(String[] args) {
        start();
        System.out.println("School backend stand-in listening on 127.0.0.1:443 (https) and :80 (http)");
    }

    /** Starts the server once per JVM (ports 443 and 80 need root). */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) return;
        try {
            Path dir = Paths.get(System.getProperty("school.server.dir", "stubs/school-server"));
            store = new Store(dir);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(dir.resolve("server.p12").toFile())) {
                ks.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(System.getProperty("school.server.address", "127.0.0.1"), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("school.server.address", "127.0.0.1"), 80), 0);
            System.getProperties().put(TRAFFIC, new AtomicIntegerArray(2));
            for (HttpServer s : new HttpServer[]{https, http}) {
                s.createContext("/", SchoolServer::serve);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "school-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            System.getProperties().put(DATA, (BiFunction<String, String, String>) store::data);
            System.setProperty(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException("school backend stand-in did not start", e);
        }
    }

    /** The last OTP "sent" to this mobile (the SMS stand-in), or null. */
    public static String otp(String mobile) {
        return System.getProperty("school.server.otp." + mobile);
    }

    /** Reads (json null) or replaces a top-level key of the running server's data, as JSON text. */
    @SuppressWarnings("unchecked")
    public static String data(String key, String json) {
        start();
        return ((BiFunction<String, String, String>) System.getProperties().get(DATA)).apply(key, json);
    }

    /** Requests begun and ended so far, as {begun, ended}: equal when none is open. */
    public static int[] traffic() {
        start();
        AtomicIntegerArray t = (AtomicIntegerArray) System.getProperties().get(TRAFFIC);
        return new int[]{t.get(0), t.get(1)};
    }

    /** Puts the running server's data back as the seed file has it. */
    public static void reset() {
        data(null, null);
    }

    static Store store() {
        return store;
    }

    private static void serve(HttpExchange ex) throws IOException {
        AtomicIntegerArray traffic = (AtomicIntegerArray) System.getProperties().get(TRAFFIC);
        traffic.incrementAndGet(0);
        try {
            String path = ex.getRequestURI().getRawPath();
            Matcher m = API.matcher(path);
            Req req;
            Handler h;
            if (m.find()) {
                req = new Req(ex.getRequestMethod(), path, m.group(1));
                if (m.group(2) != null) {
                    for (String a : m.group(2).split("/")) if (!a.isEmpty()) req.args.add(decode(a));
                }
                h = ENDPOINTS.get(req.endpoint);
            } else {
                req = new Req(ex.getRequestMethod(), path, null);
                h = PAGES.get(path);
            }
            if (h == null && req.endpoint == null) {
                serveFile(ex, decode(path));
                return;
            }
            parseParams(ex, req);
            Object reply;
            synchronized (store) {
                reply = h == null ? null : h.handle(req);
            }
            if (reply == null) {
                JsonObject o = Store.fail("Unknown request " + path);
                send(ex, 404, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof JsonElement) {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/html; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            traffic.incrementAndGet(1);
        }
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] body = store.file(path);
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "pdf", "application/pdf",
                "mp4", "video/mp4", "gif", "image/gif").getOrDefault(ext, "application/octet-stream");
        if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseParams(HttpExchange ex, Req req) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, req);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), req);
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> req.params.put(en.getKey(), en.getValue()));
        } else {
            parseForm(text, req);
        }
    }

    private static void parseForm(String form, Req req) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            req.params.put(k, new JsonPrimitive(i < 0 ? "" : decode(pair.substring(i + 1))));
        }
    }

    private static void parseMultipart(byte[] body, String rawType, Req req) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(rawType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String field = name.find() ? name.group(1) : "";
            if (file.find()) {
                req.files.computeIfAbsent(field, k -> new ArrayList<>()).add(store.saveUpload(file.group(1), content));
            } else {
                req.params.put(field, new JsonPrimitive(new String(content, StandardCharsets.UTF_8)));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
