/*
 * Answers the ticket service's paths from the in-memory Db, listing tickets as JSON and building
 * each ticket's pass on request; unlike a pass made to Apple's PassKit format, each .pkpass served
 * here is a plain zip of pass.json and two images, with no manifest.json or signature entry.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Db.Fail;
import stubserver.Db.Ticket;
import stubserver.Db.User;

import static stubserver.Db.str;
import static stubserver.Json.obj;

/**
 * Part of the replacement server (see StubServer): the ticket service under idan/ (the app's
 * GeneralUtils.getIdan_url()). Its idanticket/v1 calls, the .pkpass file of each ticket (a zip with
 * pass.json and two placeholder images, generated per ticket) and the page of a share link.
 */
public class IdanApi {
    private final Db db;

    public IdanApi(Db db) {
        this.db = db;
    }

    /** A ticket as get_available_idan_ticket lists it (Available_idan_ticket). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> describe(Db db, Ticket t, String base) {
        Map<String, Object> b = db.byId("bulletins", t.bulletin);
        Map<String, Object> spec = (Map<String, Object>) b.get("ticket");
        return obj("uuid", t.uuid, "status", db.status(t), "title", b.get("title"), "picurl", Db.abs(b.get("pic"), base),
                "original", str(spec, "original_price"), "sale", str(spec, "preferential_price"),
                "startdate", spec.get("start"), "destdate", spec.get("end"), "gotdate", t.got,
                "exchangeddate", t.exchanged, "install_status", t.installed ? "installed" : "new",
                "ticket_url", base + "idan/pass/" + t.uuid + ".pkpass");
    }

    /**
     * Answers a request; path is the part after "idan/" with repeated slashes folded. Returns the
     * answer's bytes; the content type is set in type[0].
     */
    public byte[] handle(String method, String path, String body, String base, String[] type) throws IOException {
        String[] s = path.split("/");
        type[0] = "application/json; charset=utf-8";
        if (s.length == 2 && s[0].equals("pass") && s[1].endsWith(".pkpass")) {
            Ticket t = db.tickets.get(s[1].substring(0, s[1].length() - 7));
            if (t == null) throw new Fail(404, -1, "no ticket");
            type[0] = "application/vnd.apple.pkpass";
            return pass(t, base);
        }
        if (s.length == 2 && s[0].equals("receive")) {
            String uuid = db.shares.get(s[1]);
            if (uuid == null) throw new Fail(404, -1, "no share");
            type[0] = "text/html; charset=utf-8";
            String title = str(db.byId("bulletins", db.tickets.get(uuid).bulletin), "title");
            return StubServer.page("轉贈票券", "「" + title + "」票券轉贈連結").getBytes("UTF-8");
        }
        if (s.length < 3 || !s[0].equals("idanticket") || !s[1].equals("v1")) throw new Fail(404, -1, "no path " + path);
        if (s.length == 5 && s[2].equals("users") && s[4].equals("cheernotify") && method.equals("PUT")) {
            Map<?, ?> b = body.trim().isEmpty() ? obj() : (Map<?, ?>) Json.parse(body);
            User u = db.byUnit.get(s[3]);
            if (u != null && b.get("notify_id") != null) u.notify = String.valueOf(b.get("notify_id"));
            db.log("cheernotify", obj("user_unit", s[3], "notify_type", b.get("notify_type"), "notify_id", b.get("notify_id")));
            return json(obj("result", "success"));
        }
        if (s.length == 5 && s[2].equals("users") && s[4].equals("newtickets")) {
            // the user's wallet, the tickets not yet installed on the phone first
            List<Object> data = new ArrayList<>();
            for (int installed = 0; installed < 2; installed++)
                for (Ticket t : db.tickets.values())
                    if (t.unit.equals(s[3]) && !t.removed && t.installed == (installed == 1))
                        data.add(obj("wallet_uuid", t.uuid, "is_install", t.installed, "url", base + "idan/pass/" + t.uuid + ".pkpass"));
            return json(obj("data", data));
        }
        if (s.length == 6 && s[2].equals("users") && method.equals("PUT")) {
            Ticket t = db.tickets.get(s[4]);
            if (t == null || !t.unit.equals(s[3])) throw new Fail(404, -1, "no ticket");
            if (s[5].equals("install")) t.installed = true;
            else if (s[5].equals("remove")) t.removed = true;
            else if (!s[5].equals("updated")) throw new Fail(404, -1, "no action " + s[5]);
            db.log(s[5], t.uuid);
            return json(obj("result", "success", "uuid", t.uuid));
        }
        if (s.length == 7 && s[2].equals("ticket") && s[3].equals("smartstamp") && method.equals("POST")) {
            // smartstamp/<user unit>/<stamp serial>/<store VAT number>: the store's own stamp redeems
            // the user's first usable ticket of that store
            for (Ticket t : db.tickets.values()) {
                Map<String, Object> store = db.byId("stores", Db.num(((Map<?, ?>) db.byId("bulletins", t.bulletin).get("ticket")).get("store_id")));
                if (t.unit.equals(s[4]) && !t.removed && db.status(t).contains("stamp_transfer") && store != null
                        && str(store, "unit_number").equals(s[6]) && str(store, "stamp").equals(s[5])) {
                    t.status = "cheerlife_exchanged";
                    t.exchanged = Db.now("yyyy-MM-dd HH:mm:ss");
                    return json(obj("result", "success", "uuid", t.uuid, "exchangeddate", t.exchanged));
                }
            }
            throw new Fail(400, 2, "write-off refused");
        }
        throw new Fail(404, -1, "no path " + path);
    }

    private static byte[] json(Object o) throws IOException {
        return Json.write(o).getBytes("UTF-8");
    }

    /** The ticket's .pkpass: pass.json read by the ticket screens, with logo and strip images. */
    @SuppressWarnings("unchecked")
    private byte[] pass(Ticket t, String base) throws IOException {
        Map<String, Object> b = db.byId("bulletins", t.bulletin);
        Map<String, Object> spec = (Map<String, Object>) b.get("ticket");
        String status = db.status(t);
        Map<String, Object> store = db.byId("stores", Db.num(spec.get("store_id")));
        String key = status.contains("stamp_transfer") ? "stamp_transfer"
                : status.contains("exchanged") ? "exchanged" : status.contains("transfered") ? "given" : "expired";
        List<Object> secondary = new ArrayList<>();
        secondary.add(obj("label", "原價", "value", str(spec, "original_price")));
        secondary.add(obj("label", "優惠價", "value", str(spec, "preferential_price")));
        Map<String, Object> pass = obj("serialNumber", t.uuid, "organizationName", str(b, "creator"),
                "labelColor", "rgb(255,255,255)", "foregroundColor", "rgb(255,255,255)", "backgroundColor", "rgb(230,120,40)",
                "eventTicket", obj(
                        "headerFields", list(obj("label", "到期日", "value", str(spec, "end").split(" ")[0])),
                        "primaryFields", list(obj("key", key, "value", str(b, "title"))),
                        "secondaryFields", secondary,
                        // The app opens only an https stamp page; this stand-in serves plain http, so
                        // that page is named here but not served.
                        "backFields", list(obj("key", "url", "label", "集章", "value",
                                "<a href='" + base.replaceFirst("^http:", "https:") + "web/stamp?uuid=" + t.uuid + "'>集章頁</a>"),
                                obj("key", "vat", "label", "店家統編", "value", str(store, "unit_number")),
                                obj("key", "content", "label", "說明", "value", str(b, "content")))),
                "barcode", obj("format", "PKBarcodeFormatQR", "message", t.uuid, "altText", t.code.isEmpty() ? t.uuid.substring(0, 8) : t.code));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("pass.json"));
            zip.write(Json.write(pass).getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("logo@2x.png"));
            zip.write(StubServer.png("logo", 160, 50));
            zip.putNextEntry(new ZipEntry("strip@2x.png"));
            zip.write(StubServer.png("strip", 640, 246));
        }
        return out.toByteArray();
    }

    private static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) l.add(o);
        return l;
    }
}
