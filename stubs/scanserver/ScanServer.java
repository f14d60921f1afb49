// Stand-in for the cloud scan server that unnamed.CloudScanClient talks to (its real hosts are
// placeholders that no one serves): a plain JDK HTTP server on loopback. It scores each package
// from what the client sends - its md5 against the small list of known-bad md5s below, its
// certificate against a list of known-bad signers, and the deep scan feature vector - answers in
// the format the client parses, and stores uploaded APKs in a folder. The system property
// "cloudscan.server" points the app at it (see unnamed.VirusScanner); the tests start it.
package scanserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanServer {

    /** Known-bad APK md5s and the names of what they carry. */
    static final Map<String, String> BAD_MD5 = new HashMap<>();
    /** SHA-1 fingerprints (colon hex) of certificates that signed known malware. */
    static final Map<String, String> BAD_SIGNERS = new HashMap<>();

    static {
        BAD_MD5.put("D69DB4E1FD3B4A2ACFD718483B488148", "Android.Trojan.SmsSend");
        BAD_SIGNERS.put("B2:2F:A6:C1:C7:35:DA:47:23:45:2B:03:A2:C1:52:EB:5C:91:AF:43", "Android.Riskware.BadSigner");
    }

    private final HttpServer server;
    private final File storage;
    /** Scores and names found by deep scans, by md5. */
    private final Map<String, Integer> deepScores = new ConcurrentHashMap<>();
    private final Map<String, String> deepNames = new ConcurrentHashMap<>();
    /** Package names reported as uninstalled. */
    public final List<String> uninstalled = new CopyOnWriteArrayList<>();

    /**
     * Listens on the loopback address at port (0 takes a free one); uploads go to storage.
     */
    public ScanServer(int port, File storage) throws IOException {
        this.storage = storage;
        storage.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL that the client puts its paths after. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ScanServer s = new ScanServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "target/scan-uploads"));
        System.out.println("Scan server: " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        try {
            if (path.equals("/status")) {
                reply(ex, 200, "ok");
            } else if (isEmpty(ex.getRequestHeaders().getFirst("X-TL-APIKEY"))) {
                reply(ex, 401, "");
            } else if (path.startsWith("/sdk/info/")) {
                ex.getResponseHeaders().set("Cache-Control", "max-age=3600");
                reply(ex, 200, new JSONObject().put("api_version", "4")
                        .put("stat", new JSONArray().put("brand").put("sdk_int")).toString());
            } else if (path.matches("/v\\d+/virus/scan")) {
                JSONArray packages = new JSONObject(new String(body, "UTF-8")).getJSONArray("packages");
                JSONArray out = new JSONArray();
                for (int i = 0; i < packages.length(); i++) {
                    if (packages.getJSONObject(i).has("md5")) {
                        out.put(verdict(packages.getJSONObject(i)));
                    }
                }
                reply(ex, 200, new JSONObject().put("packages", out).toString());
            } else if (path.matches("/v\\d+/virus/deepscan")) {
                JSONObject req = new JSONObject(new String(body, "UTF-8"));
                String md5 = req.getString("md5").toUpperCase(Locale.US);
                deepScan(md5, req.optString("vector"));
                reply(ex, 200, new JSONObject().put("md5", md5).put("virus_score", deepScores.get(md5))
                        .put("virus_name", deepNames.get(md5)).toString());
            } else if (path.matches("/v\\d+/missing/\\w+")) {
                String md5 = path.substring(path.lastIndexOf('/') + 1).toUpperCase(Locale.US);
                reply(ex, stored(md5) ? 404 : 200, "");
            } else if (path.matches("/v\\d+/upload")) {
                reply(ex, upload(ex.getRequestHeaders().getFirst("Content-Type"), body) ? 201 : 400, "");
            } else if (path.matches("/v\\d+/uninstall")) {
                JSONArray packages = new JSONObject(new String(body, "UTF-8")).getJSONArray("packages");
                for (int i = 0; i < packages.length(); i++) {
                    uninstalled.add(packages.getJSONObject(i).optString("name"));
                }
                reply(ex, 200, "");
            } else {
                reply(ex, 404, "");
            }
        } catch (JSONException e) {
            reply(ex, 400, "");
        }
    }

    private JSONObject verdict(JSONObject pkg) throws JSONException {
        String md5 = pkg.getString("md5").toUpperCase(Locale.US);
        String name = BAD_MD5.get(md5);
        int score = name != null ? 9 : 0;
        JSONArray summary = new JSONArray();
        if (name != null) {
            summary.put("known malicious file");
        } else if (BAD_SIGNERS.containsKey(pkg.optString("cert_sha1").toUpperCase(Locale.US))) {
            name = BAD_SIGNERS.get(pkg.optString("cert_sha1").toUpperCase(Locale.US));
            score = 7;
            summary.put("signed by a malware signer");
        } else if (deepScores.containsKey(md5)) {
            name = deepNames.get(md5);
            score = deepScores.get(md5);
        }
        return new JSONObject().put("md5", md5).put("virus_score", score).put("virus_name", name == null ? "" : name)
                .put("summary", summary).put("paymentrisk", new JSONArray())
                .put("upload", !stored(md5))
                .put("deep_scan", score == 0 && !deepScores.containsKey(md5));
    }

    /**
     * Scores a feature vector "index:value ...": past its five size counts each entry is a
     * permission asked for or a risky API used; every two of them add one point, up to 10.
     */
    private void deepScan(String md5, String vector) {
        int risky = 0;
        for (String pair : vector.trim().split("\\s+")) {
            String[] iv = pair.split(":");
            if (iv.length == 2 && Integer.parseInt(iv[0]) >= 5 && Double.parseDouble(iv[1]) > 0) {
                risky++;
            }
        }
        int score = Math.min(10, risky / 2);
        deepScores.put(md5, score);
        deepNames.put(md5, score >= 6 ? "Heur.Android.Suspicious" : "");
    }

    private boolean stored(String md5) {
        return new File(storage, md5 + ".apk").exists();
    }

    /**
     * Keeps the "file" part of a multipart body when its md5 is the one sent in the "md5" part.
     */
    private boolean upload(String contentType, byte[] body) throws IOException {
        if (contentType == null || !contentType.contains("boundary=")) {
            return false;
        }
        String delimiter = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = "\r\n" + new String(body, "ISO-8859-1");
        String md5 = part(text, "md5", delimiter);
        String file = part(text, "file", delimiter);
        if (md5 == null || file == null || !md5.trim().equalsIgnoreCase(md5(file.getBytes("ISO-8859-1")))) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(storage, md5.trim().toUpperCase(Locale.US) + ".apk"))) {
            out.write(file.getBytes("ISO-8859-1"));
        }
        return true;
    }

    private static String part(String text, String name, String delimiter) {
        int at = text.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", at) + 4;
        int end = text.indexOf(delimiter, start);
        return start < 4 || end < 0 ? null : text.substring(start, end);
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            return String.format("%32s", new BigInteger(1, digest).toString(16)).replace(' ', '0');
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
