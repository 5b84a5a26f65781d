/*
 * Serves two endpoints from a seed file that register loads once, after which it empties the
 * shared reports list. Both handlers first check an OAuth 1.0a HMAC-SHA1 signature against the
 * seed's app key and secret. They answer 401 when it does not match or the Authorization header is
 * absent, and 400 on any runtime failure. getstamps keeps the seed stamps whose updated string
 * sorts after the request's timestamp and returns them a page at a time. reportstamps appends the
 * parsed array to reports under its lock.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the replacement server (see StubServer): the stamp SDK's server, which is not available.
 * getstamps answers the stamps changed since the request's timestamp, a page at a time, with the
 * local-auth settings; reportstamps keeps the reports and answers an empty body. Both check the
 * OAuth 1.0a HMAC-SHA1 signature made with the app key and secret of stubs/server/stamps.json.
 */
public final class StampApi {
    /** The seed: app_key, app_secret, page_size, localauth_settings and stamps. */
    public static Map<String, Object> seed;
    /** Every report accepted, in arrival order. */
    public static final List<Object> reports = new ArrayList<>();

    private StampApi() {}

    @SuppressWarnings("unchecked")
    public static void register(HttpServer server) {
        try {
            seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get("stubs/server/stamps.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (reports) {
            reports.clear();
        }
        server.createContext("/api/v2/getstamps", handler(true));
        server.createContext("/api/v2/reportstamps", handler(false));
    }

    private static HttpHandler handler(final boolean getstamps) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                int code = 200;
                String answer;
                try {
                    String body = read(ex.getRequestBody());
                    if (!signed(ex)) {
                        code = 401;
                        answer = "Invalid signature";
                    } else if (getstamps) {
                        answer = Json.write(stamps((Map<?, ?>) Json.parse(body)));
                    } else {
                        synchronized (reports) {
                            reports.addAll((List<?>) Json.parse(body));
                        }
                        answer = "";
                    }
                } catch (RuntimeException e) {
                    code = 400;
                    answer = "Bad request";
                }
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        };
    }

    /**
     * A continuation token is "<start>;<since>": later pages come with the new timestamp, so the
     * token keeps the first request's one.
     */
    private static Map<String, Object> stamps(Map<?, ?> request) {
        String token = request.get("continuationToken") == null ? "" : (String) request.get("continuationToken");
        String since = request.get("timestamp") == null ? "" : (String) request.get("timestamp");
        String now = since;
        int start = 0;
        if (token.isEmpty()) {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            now = utc.format(new Date());
        } else {
            start = Integer.parseInt(token.substring(0, token.indexOf(';')));
            since = token.substring(token.indexOf(';') + 1);
        }
        List<Object> changed = new ArrayList<>();
        for (Object o : (List<?>) seed.get("stamps")) {
            Map<?, ?> s = (Map<?, ?>) o;
            if (((String) s.get("updated")).compareTo(since) > 0) {
                changed.add(Json.obj("serial", s.get("serial"), "x1", s.get("x1"), "y1", s.get("y1"), "x2", s.get("x2"),
                        "y2", s.get("y2"), "x3", s.get("x3"), "y3", s.get("y3"), "active", s.get("active")));
            }
        }
        // With page_size 2 and 5 changed stamps, the first call returns items 0 to 2 with token
        // "2;<since>", the next returns 2 to 4 with "4;<since>", and the last returns 4 to 5 with
        // an empty token.
        int end = Math.min(changed.size(), start + ((Number) seed.get("page_size")).intValue());
        return Json.obj("timestamp", now, "stamps", changed.subList(Math.min(start, end), end),
                "localauth_settings", seed.get("localauth_settings"),
                "continuationToken", end < changed.size() ? end + ";" + since : "");
    }

    /** Rebuilds the signature base string of RFC 5849 from the Authorization header and compares. */
    private static boolean signed(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) return false;
        List<String> params = new ArrayList<>();
        String signature = null, key = null;
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
        while (m.find()) {
            String value = URLDecoder.decode(m.group(2), "UTF-8");
            if (m.group(1).equals("oauth_signature")) signature = value;
            else params.add(enc(m.group(1)) + "=" + enc(value));
            if (m.group(1).equals("oauth_consumer_key")) key = value;
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                String[] p = kv.split("=", 2);
                params.add(enc(URLDecoder.decode(p[0], "UTF-8")) + "=" + enc(p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : ""));
            }
        }
        // Sorted by name, then by value.
        params.sort(Comparator.comparing((String p) -> p.substring(0, p.indexOf('='))).thenComparing(p -> p.substring(p.indexOf('='))));
        String url = "http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getRawPath();
        String base = ex.getRequestMethod() + "&" + enc(url.replaceFirst(":80/", "/")) + "&" + enc(String.join("&", params));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((enc((String) seed.get("app_secret")) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            return seed.get("app_key").equals(key) && expected.equals(signature);
        } catch (Exception e) {
            return false;
        }
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toString("UTF-8");
    }
}
