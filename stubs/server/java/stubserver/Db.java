package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the replacement server (see StubServer): its data. The seed file's companies, stores and
 * content, plus what the server keeps in memory while it runs: users with their tokens and company
 * memberships, tickets and their shares, pending confirmation mails, step counts and a log of
 * every record the app sends (wishes, suggestions, behaviour, opens, banner clicks).
 */
public class Db {
    public final Map<String, Object> seed;
    public final Map<String, User> byToken = new LinkedHashMap<>();
    public final Map<String, User> byUnit = new LinkedHashMap<>();
    public final Map<String, Ticket> tickets = new LinkedHashMap<>();
    /** share code → ticket uuid */
    public final Map<String, String> shares = new LinkedHashMap<>();
    /** confirmation code → {user unit, org id or "", e-mail} */
    public final Map<String, String[]> confirms = new LinkedHashMap<>();
    /** mobile → (date → steps) */
    public final Map<String, Map<String, Integer>> steps = new LinkedHashMap<>();
    /** kind → records received (wish, suggestion, behavior, open, store_open, notification, click_banner; install, remove, updated: ticket uuids) */
    public final Map<String, List<Object>> log = new LinkedHashMap<>();
    /** confirmation mails sent: "to link" */
    public final List<String> outbox = new ArrayList<>();
    private final Random random = new Random();

    public static class User {
        public String unit, mobile = "", mail = "", notify = "", shareCode;
        public String bankAccount = "", bankCode = "", cryptoWallet = "";
        public int emailConfirm, shareUsage;
        public final Map<Integer, Member> orgs = new LinkedHashMap<>();
    }

    public static class Member {
        public int org, selected;
        public String status, account = "", number = "";
        public boolean defaulted;
    }

    public static class Ticket {
        public String uuid, unit, status = "cheerlife_stamp_transfer", code = "", got, exchanged = "", notify = "";
        public int bulletin;
        public boolean installed, removed;
    }

    /** An error answer: HTTP status and the code that ApiService hands to Fail. */
    public static class Fail extends RuntimeException {
        public final int http, code;

        public Fail(int http, int code, String msg) {
            super(msg);
            this.http = http;
            this.code = code;
        }
    }

    @SuppressWarnings("unchecked")
    public Db(String seedText) {
        seed = (Map<String, Object>) Json.parse(seedText);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        Object o = seed.get(key);
        return o == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> arr(Map<String, Object> m, String key) {
        Object o = m.get(key);
        return o == null ? new ArrayList<Object>() : (List<Object>) o;
    }

    public static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String str(Map<String, Object> m, String key) {
        Object o = m.get(key);
        return o == null ? "" : String.valueOf(o);
    }

    public Map<String, Object> byId(String key, int id) {
        for (Map<String, Object> m : list(key)) if (num(m.get("id")) == id) return m;
        return null;
    }

    public Map<String, Object> company(int id) {
        return byId("companies", id);
    }

    public String newId() {
        return UUID.randomUUID().toString();
    }

    public String newCode(int len) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public void log(String kind, Object record) {
        List<Object> l = log.get(kind);
        if (l == null) log.put(kind, l = new ArrayList<>());
        l.add(record);
    }

    /**
     * The phone number (local form, "+886" as "0") that a phone sign-in ID token proves, or null.
     * Token format: see the stand-in com.google.firebase.auth.FirebaseAuth ("phone:" + number + ":" +
     * hex HMAC-SHA256 of the number, key = system property cheerlife.authKey); the Account Kit
     * stand-in's access tokens (com.facebook.accountkit.AccountKit) have the same form.
     */
    public static String idTokenPhone(String token) {
        int start = token == null ? -1 : token.indexOf("phone:");
        if (start < 0) return null;
        String payload = token.substring(start + 6);
        int cut = payload.lastIndexOf(':');
        if (cut < 0) return null;
        String number = payload.substring(0, cut);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(System.getProperty("cheerlife.authKey", "stub-auth-key").getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(number.getBytes("UTF-8"))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString().equals(payload.substring(cut + 1)) ? number.replace("+886", "0") : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The user a token belongs to; an unknown or empty token is refused (Fail 0). */
    public User user(String token) {
        User u = token == null ? null : byToken.get(token);
        if (u == null) throw new Fail(401, 0, "token refused");
        return u;
    }

    public User userByMobile(String mobile, boolean create) {
        for (User u : byUnit.values()) if (u.mobile.equals(mobile)) return u;
        if (!create) return null;
        User u = new User();
        u.unit = newId();
        u.mobile = mobile;
        u.shareCode = newCode(6);
        byUnit.put(u.unit, u);
        return u;
    }

    /** Active memberships, in joining order. */
    public List<Member> active(User u) {
        List<Member> l = new ArrayList<>();
        for (Member m : u.orgs.values()) if ("activated".equals(m.status) && company(m.org) != null) l.add(m);
        return l;
    }

    /** Company short names whose contracts the user may see: the active orgs, plus "CheerLife" for any member. */
    public List<String> names(User u) {
        List<String> l = new ArrayList<>();
        for (Member m : active(u)) l.add(str(company(m.org), "name_abs"));
        if (!l.isEmpty()) l.add("CheerLife");
        return l;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> place(Member m) {
        List<Object> places = arr(company(m.org), "places");
        if (places.isEmpty()) return Json.obj("address", "", "memo", "", "location", seed.get("location"));
        return (Map<String, Object>) places.get(Math.min(Math.max(m.selected, 0), places.size() - 1));
    }

    /** Index of the company's place with this memo, 0 when none has it. */
    @SuppressWarnings("unchecked")
    public int placeIndex(int org, String memo) {
        List<Object> places = arr(company(org), "places");
        for (int i = 0; i < places.size(); i++)
            if (str((Map<String, Object>) places.get(i), "memo").equals(memo)) return i;
        return 0;
    }

    public Member join(User u, int org, String status, String memo) {
        Member m = u.orgs.get(org);
        if (m == null) {
            m = new Member();
            m.org = org;
            u.orgs.put(org, m);
        }
        m.status = status;
        m.selected = placeIndex(org, memo);
        m.defaulted = memo == null || memo.isEmpty();
        return m;
    }

    /** Sends (prints and keeps) a confirmation mail; opening the link confirms the e-mail and activates the org. */
    public String mail(String base, User u, String org, String email) {
        String code = newCode(12);
        confirms.put(code, new String[]{u.unit, org, email});
        String link = base + "confirm?code=" + code;
        outbox.add(email + " " + link);
        System.out.println("stubserver: confirmation mail to " + email + ": " + link);
        return link;
    }

    /** Handles a confirmation link; returns the e-mail it confirmed, or null for an unknown code. */
    public String confirm(String code) {
        String[] c = confirms.remove(code);
        if (c == null || byUnit.get(c[0]) == null) return null;
        User u = byUnit.get(c[0]);
        u.mail = c[2];
        u.emailConfirm = 1;
        if (!c[1].isEmpty()) {
            Member m = u.orgs.get(Integer.parseInt(c[1]));
            if (m != null) m.status = "activated";
        }
        return c[2];
    }

    public boolean mailTaken(User u, String email) {
        for (User o : byUnit.values())
            if (o != u && o.emailConfirm == 1 && o.mail.equalsIgnoreCase(email)) return true;
        return false;
    }

    /** Whether a bulletin is shown to this user: no "orgs" means everyone. */
    public boolean visible(User u, Map<String, Object> b) {
        List<Object> orgs = arr(b, "orgs");
        if (orgs.isEmpty()) return true;
        for (String n : names(u)) if (orgs.contains(n)) return true;
        return false;
    }

    public Ticket claimed(User u, int bulletin) {
        for (Ticket t : tickets.values()) if (t.unit.equals(u.unit) && t.bulletin == bulletin) return t;
        return null;
    }

    public int claimedCount(int bulletin) {
        int n = 0;
        for (Ticket t : tickets.values()) if (t.bulletin == bulletin) n++;
        return n;
    }

    /** The ticket's status, turned to expired once the bulletin's ticket end has passed. */
    @SuppressWarnings("unchecked")
    public String status(Ticket t) {
        Map<String, Object> b = byId("bulletins", t.bulletin);
        if (t.status.contains("stamp_transfer") && b != null && b.get("ticket") != null
                && str((Map<String, Object>) b.get("ticket"), "end").compareTo(now("yyyy-MM-dd HH:mm:ss")) < 0)
            return "cheerlife_expired";
        return t.status;
    }

    public int stepTotal(String mobile) {
        int n = 0;
        Map<String, Integer> m = steps.get(mobile);
        if (m != null) for (int v : m.values()) n += v;
        return n;
    }

    public void putSteps(String mobile, String date, int step) {
        Map<String, Integer> m = steps.get(mobile);
        if (m == null) steps.put(mobile, m = new TreeMap<>());
        m.put(date, step);
    }

    /** Seed values naming this server's pictures or pages ("media/…", "web/…") made absolute. */
    @SuppressWarnings("unchecked")
    public static Object abs(Object o, String base) {
        if (o instanceof String) {
            String s = (String) o;
            return s.startsWith("media/") || s.startsWith("web/") ? base + s : s;
        }
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) m.put(e.getKey(), abs(e.getValue(), base));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) o) l.add(abs(x, base));
            return l;
        }
        return o;
    }
}
