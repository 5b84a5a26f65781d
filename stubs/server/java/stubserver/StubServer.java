package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own backend, which can't be had: a small working server in plain Java
 * (com.sun.net.httpserver), listening on 127.0.0.1 only. It loads its data from the seed file
 * (stubs/server/seed.json, or system property stubserver.seed) and keeps the rest in memory.
 * Start: bash stubs/server/run.sh [port] (default 8089); tests call StubServer.start(0).
 * <p>
 * POST api/&lt;method&gt;  the app API (AppApi): form fields, the token in "access_token"; answers 200
 * with the JSON the callers parse, 401 {"code":0} for a refused token, or another status with
 * {"code":n} for the failure code n that ApiService hands to Fail.<br>
 * idan/...            the ticket service (IdanApi).<br>
 * GET media/pic/&lt;name&gt; a generated placeholder PNG (one solid colour per name).<br>
 * GET web/&lt;name&gt;       a small HTML page naming the partner page.<br>
 * GET confirm?code=   the link of a confirmation mail (printed, and kept in db.outbox).<br>
 * The stamp SDK's calls are registered by StampApi.
 */
public class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    public final Db db;
    private static final Map<String, byte[]> pics = new LinkedHashMap<>();

    private StubServer(HttpServer http, Db db) {
        this.http = http;
        this.db = db;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
    }

    public static StubServer start(int port) {
        try {
            String seedPath = System.getProperty("stubserver.seed", "stubs/server/seed.json");
            Db db = new Db(new String(Files.readAllBytes(new File(seedPath).toPath()), "UTF-8"));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StubServer s = new StubServer(http, db);
            AppApi api = new AppApi(db);
            IdanApi idan = new IdanApi(db);
            http.createContext("/api/", s.handler(c -> {
                Object answer;
                synchronized (db) {
                    answer = api.handle(c.path.substring("api/".length()), c.params, c.base);
                }
                send(c.ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes("UTF-8"));
            }));
            http.createContext("/idan/", s.handler(c -> {
                String[] type = new String[1];
                byte[] answer;
                synchronized (db) {
                    answer = idan.handle(c.ex.getRequestMethod(), c.path.substring("idan/".length()), c.body, c.base, type);
                }
                send(c.ex, 200, type[0], answer);
            }));
            http.createContext("/media/pic/", s.handler(c -> send(c.ex, 200, "image/png",
                    png(c.path.substring("media/pic/".length()), 300, 200))));
            http.createContext("/web/", s.handler(c -> send(c.ex, 200, "text/html; charset=utf-8",
                    page(c.path, "CheerLife partner page " + c.path + " " + c.params).getBytes("UTF-8"))));
            http.createContext("/confirm", s.handler(c -> {
                String mail;
                synchronized (db) {
                    mail = db.confirm(c.params.get("code"));
                }
                send(c.ex, mail == null ? 404 : 200, "text/html; charset=utf-8",
                        page("E-mail", mail == null ? "認證連結無效" : mail + " 已完成認證").getBytes("UTF-8"));
            }));
            StampApi.register(http);
            http.setExecutor(s.pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stubserver listening on http://127.0.0.1:" + s.port() + "/");
    }

    /** One request: path without the leading slash (repeated slashes folded), query and form fields, body, this server's base URL. */
    static final class Call {
        final HttpExchange ex;
        final String path, body, base;
        final Map<String, String> params = new LinkedHashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                body = b.toString("UTF-8");
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/";
            decode(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) decode(body);
        }

        private void decode(String form) throws IOException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }

    interface Action {
        void run(Call c) throws IOException;
    }

    private HttpHandler handler(Action action) {
        return ex -> {
            try {
                action.run(new Call(ex));
            } catch (Db.Fail f) {
                send(ex, f.http, "application/json; charset=utf-8",
                        Json.write(Json.obj("code", f.code, "error_msg", f.getMessage())).getBytes("UTF-8"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "application/json; charset=utf-8", Json.write(Json.obj("code", -1, "error_msg", String.valueOf(e))).getBytes("UTF-8"));
            } finally {
                ex.close();
            }
        };
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    /** A placeholder picture: a solid rectangle whose colour comes from the name. */
    static synchronized byte[] png(String name, int w, int h) throws IOException {
        byte[] cached = pics.get(name + w + "x" + h);
        if (cached != null) return cached;
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        pics.put(name + w + "x" + h, out.toByteArray());
        return out.toByteArray();
    }
}
