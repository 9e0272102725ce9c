// Stand-in for the app's shop server: the HTTP side. The app reaches it as its HTTP proxy, so
// request lines carry absolute URIs (POST http://www.shop.example/api/... HTTP/1.1); routing uses
// the path alone, whatever the host. Forms arrive urlencoded or multipart; replies are JSON.
// The records and the work behind each path are in ShopStore.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    private static final int MAX_BODY = 64 * 1024 * 1024;
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=(?:\"([^\"]*)\"|([^;]*))");
    private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=(?:\"([^\"]*)\"|([^;]*))");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    private final HttpServer server;
    private final ExecutorService executor;
    private final ShopStore store;

    private ShopServer(HttpServer server, ExecutorService executor, ShopStore store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static ShopServer start(int port) throws IOException {
        ShopStore store = new ShopStore(ShopServer.class.getResourceAsStream("seed.json"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        final ShopServer shop = new ShopServer(http, pool, store);
        http.createContext("/", ex -> {
            try {
                shop.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        http.setExecutor(pool);
        http.start();
        return shop;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The latest unspent code sent to that number (what the SMS gateway printed), or null. */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer shop = start(port);
        System.out.println("Shop server stand-in listening on http://127.0.0.1:" + shop.port()
                + "/ (use it as the app's HTTP proxy)");
    }

    private void handle(HttpExchange ex) throws IOException {
        // Absolute-form or origin-form: either way only the path counts.
        String path = ex.getRequestURI().getPath();
        if (path == null) {
            path = "";
        }
        byte[] body = readBody(ex.getRequestBody());
        if (body == null) {
            ex.sendResponseHeaders(413, -1);
            return;
        }
        if (path.startsWith("/upload/")) {
            ShopStore.Image img = store.image(path.substring("/upload/".length()));
            if (img == null || !("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod()))) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", img.type);
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(img.bytes.length));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            send(ex, 200, img.bytes);
            return;
        }
        if (!store.knows(path)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        Map<String, String> params = new HashMap<>();
        Map<String, ShopStore.Upload> files = new HashMap<>();
        parseUrlencoded(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1) != null ? m.group(1) : m.group(2), params, files);
            }
        } else {
            parseUrlencoded(new String(body, StandardCharsets.ISO_8859_1), params);
        }
        JSONObject reply = store.call(path, params, files);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(ex, 200, JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // Reads the whole body; null when it is larger than MAX_BODY.
    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[16384];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
            if (buf.size() > MAX_BODY) {
                return null;
            }
        }
        return buf.toByteArray();
    }

    private static void parseUrlencoded(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // multipart/form-data: text parts go to params (UTF-8), parts with a filename to files.
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, ShopStore.Upload> files) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return;
        }
        pos += first.length;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headerEnd = indexOf(body, blank, pos);
            if (headerEnd < 0) {
                return;
            }
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            int start = headerEnd + blank.length;
            int end = indexOf(body, delim, start);
            if (end < 0) {
                return;
            }
            String name = null;
            String filename = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = attribute(NAME, line);
                    filename = attribute(FILENAME, line);
                }
            }
            if (name != null) {
                if (filename != null) {
                    byte[] data = new byte[end - start];
                    System.arraycopy(body, start, data, 0, data.length);
                    files.put(name, new ShopStore.Upload(filename, data));
                } else {
                    params.put(name, new String(body, start, end - start, StandardCharsets.UTF_8));
                }
            }
            pos = end + delim.length;
        }
    }

    private static String attribute(Pattern p, String line) {
        int colon = line.indexOf(':');
        Matcher m = p.matcher(line.substring(colon + 1));
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1) : m.group(2).trim();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
