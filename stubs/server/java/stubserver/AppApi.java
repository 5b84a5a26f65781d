package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Db.Fail;
import stubserver.Db.Member;
import stubserver.Db.Ticket;
import stubserver.Db.User;

import static stubserver.Db.abs;
import static stubserver.Db.arr;
import static stubserver.Db.num;
import static stubserver.Db.str;
import static stubserver.Json.obj;

/**
 * Part of the replacement server (see StubServer): the app API, POST api/&lt;method&gt; with form
 * fields named after ApiService's arguments. Each answer is the JSON that the app's callers parse
 * (field names of the Model classes); statuses read with getField are sent as strings.
 */
@SuppressWarnings("unchecked")
public class AppApi {
    private final Db db;

    public AppApi(Db db) {
        this.db = db;
    }

    private static Fail fail(int code, String msg) {
        return new Fail(code == -1 ? 404 : 400, code, msg);
    }

    private static Map<String, Object> status(String status, String msg) {
        return obj("status", status, "error_message", msg, "error_msg", msg);
    }

    private static boolean isMail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String domain(String email) {
        return email.substring(email.indexOf('@') + 1).toLowerCase();
    }

    public Object handle(String method, Map<String, String> p, String base) {
        String token = p.get("access_token");
        switch (method) {
            case "login_or_register": {
                String phone = p.get("phone");
                User u;
                if (!phone.isEmpty()) {
                    if (!phone.equals(Db.idTokenPhone(token))) throw new Fail(401, 0, "ID token refused");
                    u = db.userByMobile(phone, true);
                    db.byToken.put(token, u);
                } else {
                    u = db.user(token);
                }
                u.notify = p.get("noti_token");
                return login(u);
            }
            case "checkLogin": {
                String phone = p.get("phone");
                Map<String, Object> company = null;
                for (Map<String, Object> c : db.list("companies")) if (arr(c, "staff_phones").contains(phone)) company = c;
                if (company == null) return obj("status", "0", "token", "");
                User u = db.userByMobile(phone, true);
                u.notify = p.get("noti_token");
                int org = num(company.get("id"));
                if (u.orgs.get(org) == null || !"activated".equals(u.orgs.get(org).status)) db.join(u, org, "activated", "");
                String t = db.newId().replace("-", "");
                db.byToken.put(t, u);
                Map<String, Object> r = login(u);
                r.put("token", t);
                return r;
            }
            case "update_version":
                return obj("version", db.seed.get("version"));
            case "email_domain": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> c : db.list("companies")) l.addAll(arr(c, "domains"));
                return obj("domains", l);
            }
            case "get_user_org_place":
                return orgPlace(p.get("email").trim(), p.get("code").trim(), p.get("number").trim());
            case "add_user_org_account":
                return addOrg(db.user(token), p, base);
            case "add_wish_org": {
                if (!isMail(p.get("email"))) throw fail(2, "wish needs an e-mail");
                db.log("wish", obj("email", p.get("email"), "name", p.get("name"), "time", Db.now("yyyy-MM-dd HH:mm")));
                return status("1", "");
            }
            case "org_information_show": {
                User u = db.user(token);
                List<Object> l = new ArrayList<>();
                for (Member m : u.orgs.values()) {
                    Map<String, Object> c = db.company(m.org);
                    if (c == null) continue;
                    List<Object> loc = arr(db.place(m), "location");
                    l.add(obj("id", m.org, "status", m.status, "name_abs", c.get("name_abs"), "name", c.get("name"),
                            "vat", c.get("vat"), "benefit_vat", c.get("benefit_vat"), "code", m.account,
                            "badge_pic", base + "media/pic/badge" + m.org + ".png", "logo_pic", base + "media/pic/org" + m.org + ".png",
                            "removable", c.get("removable"), "org_mail", m.account.contains("@") ? m.account : "",
                            "unit_number", m.number, "content", c.get("content"), "phone", c.get("phone"),
                            "longitude", loc.isEmpty() ? 0 : loc.get(0), "latitude", loc.size() < 2 ? 0 : loc.get(1)));
                }
                return obj("stauts", 1, "error_message", "", "organization", l);
            }
            case "delete_user_org_account": {
                User u = db.user(token);
                Member m = u.orgs.get(num(p.get("org_id")));
                if (m == null || !Boolean.TRUE.equals(db.company(m.org).get("removable"))) throw fail(2, "not removable");
                u.orgs.remove(m.org);
                return status("1", "");
            }
            case "information_show":
                return settings(db.user(token));
            case "information_update": {
                User u = db.user(token);
                String places = p.get("org_places");
                if (!places.isEmpty()) {
                    for (Object o : (List<?>) Json.parse(places)) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                            Member m = u.orgs.get(num(e.getKey()));
                            if (m == null) continue;
                            m.selected = db.placeIndex(m.org, String.valueOf(e.getValue()));
                            m.defaulted = false;
                        }
                    }
                }
                u.bankAccount = p.get("bank_account");
                u.bankCode = p.get("bank_code");
                u.cryptoWallet = p.get("crypto_wallet");
                return status("1", "");
            }
            case "account_email_verify": {
                User u = db.user(token);
                String email = p.get("email").trim();
                if (!isMail(email)) throw fail(2, "bad e-mail");
                if (db.mailTaken(u, email)) throw fail(5, "e-mail already bound");
                u.mail = email;
                u.emailConfirm = 0;
                db.mail(base, u, "", email);
                return status("1", "");
            }
            case "send_suggestion":
                db.user(token);
                db.log("suggestion", obj("content", p.get("content"), "type", num(p.get("type")), "os_version", p.get("os_version"),
                        "device", p.get("device"), "app_version", p.get("app_version")));
                return status("1", "");
            case "data_update":
                return dataUpdate(p.get("update_time"));
            case "update_permission": {
                List<String> names = db.names(db.user(token));
                List<Object> stores = new ArrayList<>(), abstracts = new ArrayList<>();
                for (Map<String, Object> s : db.list("stores")) {
                    List<Object> cs = arr(s, "contracts");
                    for (int i = 0; i < cs.size(); i++) {
                        Map<String, Object> k = (Map<String, Object>) cs.get(i);
                        if (!names.contains(str(k, "company")) || !active(s, k)) continue;
                        abstracts.add(num(s.get("id")) * 100 + i);
                        if (!stores.contains(num(s.get("id")))) stores.add(num(s.get("id")));
                    }
                }
                return obj("status", "1", "user_visible", stores, "contract_abstract_visible", abstracts);
            }
            case "store_detail":
                return storeDetail(db.user(token), num(p.get("store_id")), base);
            case "get_banner":
                db.user(token);
                return obj("status", 1, "data", abs(db.seed.get("banners"), base));
            case "click_banner":
                db.user(token);
                db.log("click_banner", p.get("bulletin"));
                return status("1", "");
            case "topic_show":
                db.user(token);
                return obj("status", 1, "show_topics", abs(db.seed.get("topics"), base));
            case "subjects_show": {
                List<Object> groups = new ArrayList<>();
                for (String n : db.names(db.user(token))) {
                    List<Object> g = new ArrayList<>();
                    g.add(n);
                    if (!n.equals("CheerLife")) groups.add(g);
                }
                return obj("status", 1, "show_subjects", db.seed.get("subjects"), "show_org_stores", groups);
            }
            case "getADUrl":
                return abs(db.seed.get("ad"), base);
            case "getESGList":
                return abs(db.seed.get("esg"), base);
            case "calendar": {
                List<String> names = db.names(db.user(token));
                List<Object> days = new ArrayList<>();
                for (Map<String, Object> d : db.list("calendar"))
                    if (str(d, "org_abs").isEmpty() || names.contains(str(d, "org_abs"))) days.add(d);
                return obj("status", 1, "error_message", "", "data", days);
            }
            case "bulletin_show": {
                User u = db.user(token);
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> b : db.list("bulletins")) {
                    if (!db.visible(u, b)) continue;
                    Map<String, Object> r = (Map<String, Object>) abs(b, base);
                    r.remove("orgs");
                    r.remove("ticket");
                    r.put("status", bulletinStatus(u, b));
                    l.add(r);
                }
                return obj("status", 1, "tickets", l);
            }
            case "app_system":
                db.user(token);
                return obj("status", 1, "system_post", db.seed.get("system_post"));
            case "create_ticket":
                return createTicket(db.user(token), num(p.get("id")));
            case "get_available_ticket": {
                User u = db.user(token);
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> b : db.list("bulletins")) {
                    if (!"4".equals(bulletinStatus(u, b).get(0))) continue;
                    Map<String, Object> t = (Map<String, Object>) b.get("ticket");
                    l.add(obj("ticket_title", b.get("title"), "bulletin_id", b.get("id"), "ticket_start", t.get("start"),
                            "ticket_end", t.get("end"), "original_price", t.get("original_price"),
                            "preferential_price", t.get("preferential_price"), "ticket_image", abs(b.get("pic"), base),
                            "ticket_status", list("4", "可領取")));
                }
                return obj("status", 1, "tickets", l);
            }
            case "get_available_idan_ticket": {
                List<Object> l = new ArrayList<>();
                for (Ticket t : db.tickets.values()) if (t.unit.equals(p.get("user_unit")) && !t.removed) l.add(IdanApi.describe(db, t, base));
                return obj("tickets", l);
            }
            case "share_idan_ticket":
            case "get_idan_ticket_url": {
                Ticket t = db.tickets.get(p.get("ticket_uuid"));
                boolean own = t != null && (method.equals("get_idan_ticket_url") || t.unit.equals(p.get("user_unit")));
                if (!own || !db.status(t).contains("stamp_transfer")) {
                    if (method.equals("share_idan_ticket")) throw fail(2, "ticket cannot be shared");
                    return obj("result", "fail", "error_msg", "此票券無法轉贈", "total_message", "", "code", "", "url", "", "ticket_uuid", "");
                }
                String code = db.newCode(8);
                db.shares.put(code, t.uuid);
                t.status = "cheerlife_transfer_transfered";
                String url = base + "idan/receive/" + code;
                String title = str(db.byId("bulletins", t.bulletin), "title");
                return obj("result", "success", "error_msg", "", "code", code, "url", url, "ticket_uuid", t.uuid,
                        "total_message", "送你一張「" + title + "」票券，點此領取：" + url);
            }
            case "idan_ticinfo": {
                User u = db.user(token);
                Ticket t = db.tickets.get(p.get("ticket_uuid"));
                if (t == null || !t.unit.equals(u.unit)) return obj("status", 2, "uuid", "", "error_msg", "查無此票券");
                return obj("status", 1, "uuid", t.uuid, "error_msg", "");
            }
            case "updateStepCount": {
                for (Object o : (List<?>) Json.parse(p.get("days"))) {
                    Map<String, Object> d = (Map<String, Object>) o;
                    db.putSteps(p.get("mobile"), str(d, "date"), num(d.get("step")));
                }
                return status("1", "");
            }
            case "getStepTotal":
                return obj("total", db.stepTotal(p.get("mobile")));
            case "getStepPoint":
                return obj("point", db.stepTotal(p.get("mobile")) / 1000);
            case "send_behavior_record": {
                db.user(token);
                Object records;
                try {
                    records = Json.parse(p.get("json"));
                } catch (RuntimeException e) {
                    records = p.get("json");
                }
                db.log("behavior", records);
                return status("1", "");
            }
            case "openRecord":
                db.log("open", obj("mobile", p.get("mobile"), "time", Db.now("yyyy-MM-dd HH:mm:ss")));
                return status("1", "");
            case "openStore":
                db.log("store_open", obj("store_id", p.get("store_id"), "page", p.get("page"), "mobile", p.get("mobile")));
                return status("1", "");
            case "openNotification":
                db.log("notification", obj("push_id", p.get("push_id"), "mobile", p.get("mobile")));
                return status("1", "");
            default:
                throw new Fail(404, -1, "no method " + method);
        }
    }

    private static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) l.add(o);
        return l;
    }

    /** The login answer (Login_response): status "1" once the user has an active company, else "2". */
    private Map<String, Object> login(User u) {
        List<Member> active = db.active(u);
        List<Object> places = new ArrayList<>();
        int isDefault = 0, foodcar = 0;
        for (Member m : active) {
            Map<String, Object> c = db.company(m.org);
            places.add(obj("name_abs", c.get("name_abs"), "memo", str(db.place(m), "memo")));
            if (m.defaulted) isDefault = 1;
            if (Boolean.TRUE.equals(c.get("foodcar"))) foodcar = 1;
        }
        Object location = active.isEmpty() ? db.seed.get("location") : db.place(active.get(0)).get("location");
        return obj("status", active.isEmpty() ? "2" : "1", "user_unit", u.unit, "addjoin", u.orgs.size(),
                "is_default", isDefault, "using_foodcar", foodcar, "default_org_place", places, "location", location);
    }

    /** One org of a get_user_org_place answer: {"address": [...], "<name_abs>": [memos]}. */
    private Map<String, Object> orgEntry(Map<String, Object> c) {
        List<Object> address = new ArrayList<>(), memo = new ArrayList<>();
        for (Object o : arr(c, "places")) {
            address.add(str((Map<String, Object>) o, "address"));
            memo.add(str((Map<String, Object>) o, "memo"));
        }
        return obj("address", address, str(c, "name_abs"), memo);
    }

    private Map<String, Object> orgPlace(String email, String code, String number) {
        List<Map<String, Object>> found = new ArrayList<>();
        if (!email.isEmpty()) {
            if (arr(db.seed, "share_emails").contains(email)) {
                found.add(db.company(num(db.seed.get("share_org"))));
            } else if (!isMail(email)) {
                return status("4", "E-mail 格式錯誤");
            } else {
                for (Map<String, Object> c : db.list("companies")) if (arr(c, "domains").contains(domain(email))) found.add(c);
                if (found.isEmpty()) return status("3", "您的公司尚未加入，歡迎推薦");
            }
        } else if (!number.isEmpty()) {
            for (Map<String, Object> c : db.list("companies"))
                for (Object e : arr(c, "employees"))
                    if (str((Map<String, Object>) e, "number").equals(number) && str((Map<String, Object>) e, "code").equals(code)) found.add(c);
            if (found.isEmpty()) return status("5", "工號與認證碼有誤");
        } else {
            return status("0", "請輸入資料");
        }
        Map<String, Object> r = obj("status", "1");
        for (Map<String, Object> c : found) r.put(String.valueOf(c.get("id")), orgEntry(c));
        return r;
    }

    private Map<String, Object> addOrg(User u, Map<String, String> p, String base) {
        String account = p.get("account").trim(), number = p.get("number").trim(), memo = p.get("memo"), mode = p.get("mode");
        Map<String, Object> c = p.get("org_id").isEmpty() ? null : db.company(num(p.get("org_id")));
        if (mode.equals("email")) {
            if (!isMail(account)) return status("2", "E-mail 格式錯誤");
            if (c == null)
                for (Map<String, Object> x : db.list("companies")) if (arr(x, "domains").contains(domain(account))) c = x;
            if (c == null || !arr(c, "domains").contains(domain(account))) return status("3", "此 E-mail 不屬於該公司");
            if (db.mailTaken(u, account)) return status("9", "此 E-mail 已被使用");
            Member m = u.orgs.get(num(c.get("id")));
            if (m != null && "activated".equals(m.status)) return status("8", "已加入此公司");
            m = db.join(u, num(c.get("id")), "waiting", memo);
            m.account = account;
            db.mail(base, u, String.valueOf(c.get("id")), account);
            return status("7", "認證信已寄出");
        }
        if (mode.equals("number")) {
            boolean ok = false;
            if (c != null)
                for (Object e : arr(c, "employees"))
                    ok |= str((Map<String, Object>) e, "number").equals(number) && str((Map<String, Object>) e, "code").equals(account);
            if (!ok) return status("2", "工號與認證碼有誤");
            int org = num(c.get("id"));
            for (User o : db.byUnit.values())
                if (o != u && o.orgs.get(org) != null && number.equals(o.orgs.get(org).number)) return status("9", "此工號已被使用");
            if (u.orgs.get(org) != null && "activated".equals(u.orgs.get(org).status)) return status("8", "已加入此公司");
            Member m = db.join(u, org, "activated", memo);
            m.account = account;
            m.number = number;
            return status("1", "");
        }
        if (mode.equals("share")) {
            Map<String, Object> target = null;
            for (Map<String, Object> x : db.list("companies")) if (arr(x, "referral_codes").contains(account)) target = x;
            if (target == null) {
                for (User o : db.byUnit.values()) {
                    if (c == null || o == u || !account.equals(o.shareCode) || db.active(o).isEmpty()) continue;
                    if (o.shareUsage >= num(db.seed.get("share_code_total"))) return status("2", "推薦碼已用完");
                    o.shareUsage++;
                    target = c;
                }
            }
            if (target == null) return status("2", "推薦碼無效");
            int org = num(target.get("id"));
            if (u.orgs.get(org) != null && "activated".equals(u.orgs.get(org).status)) return status("8", "已加入此公司");
            db.join(u, org, "activated", target == c ? memo : "").account = account;
            return status("1", "");
        }
        return status("2", "未知的認證方式");
    }

    private Map<String, Object> settings(User u) {
        List<Object> orgPlace = new ArrayList<>();
        int level = 0, exchanged = 0, remain = 0;
        for (Ticket t : db.tickets.values()) {
            if (!t.unit.equals(u.unit) || t.removed) continue;
            if (t.status.contains("exchanged")) exchanged++;
            else if (db.status(t).contains("stamp_transfer")) remain++;
        }
        for (Member m : db.active(u)) {
            Map<String, Object> c = db.company(m.org);
            List<Object> place = new ArrayList<>();
            for (Object o : arr(c, "places"))
                place.add(obj("address", str((Map<String, Object>) o, "address"), "memo", str((Map<String, Object>) o, "memo")));
            orgPlace.add(obj("id", m.org, "selected", m.selected, "name_abs", c.get("name_abs"), "place", place));
            level = Math.max(level, num(c.get("pay_level")));
        }
        Map<String, Object> r = obj("status", 1, "account", u.mobile, "mail", u.mail, "email_confirm", u.emailConfirm,
                "bank_account", u.bankAccount, "bank_code", u.bankCode, "crypto_wallet", u.cryptoWallet,
                "org_place", orgPlace, "org_pay_level", level, "share_code", u.shareCode,
                "share_code_total", num(db.seed.get("share_code_total")), "share_code_usage", u.shareUsage,
                "cheerpoint", db.stepTotal(u.mobile) / 1000, "esg_balance", exchanged * 10,
                "nft_bonus", u.shareUsage * 100, "remain_card", remain, "sex", 0, "birthday", "", "unit_number", "");
        if (!db.active(u).isEmpty()) {
            Member first = db.active(u).get(0);
            String name = u.mail.contains("@") ? u.mail.substring(0, u.mail.indexOf('@')) : u.mobile;
            r.put("name_place", list(name + "@" + str(db.company(first.org), "name_abs"), str(db.place(first), "address")));
            if (!first.number.isEmpty()) r.put("unit_number", first.number);
        }
        return r;
    }

    private Map<String, Object> dataUpdate(String since) {
        List<Object> stores = new ArrayList<>(), abstracts = new ArrayList<>();
        for (Map<String, Object> s : db.list("stores")) {
            if (!since.isEmpty() && str(s, "updated").compareTo(since) <= 0) continue;
            int id = num(s.get("id"));
            stores.add(obj("id", id, "name", s.get("name"), "logo", s.get("logo"), "pics", s.get("pics"),
                    "category", s.get("category"), "minorcategory", s.get("minorcategory"), "unit_number", s.get("unit_number"),
                    "address", s.get("address"), "city", s.get("city"), "latitude", s.get("latitude"),
                    "longitude", s.get("longitude"), "visible", hidden(s) ? 0 : 1, "badge", s.get("badge")));
            List<Object> cs = arr(s, "contracts");
            for (int i = 0; i < cs.size(); i++) {
                Map<String, Object> k = (Map<String, Object>) cs.get(i);
                // the app's table names the all-members offers "cheerlife"
                String company = str(k, "company").equals("CheerLife") ? "cheerlife" : str(k, "company");
                abstracts.add(obj("id", id * 100 + i, "type", k.get("type"), "abs", k.get("abs"),
                        "status", k.get("status") == null ? "activated" : k.get("status"), "store_id", id, "company", company));
            }
        }
        return obj("status", "1", "store_change", stores, "contract_abstract_change", abstracts,
                "update_time", Db.now("yyyy-MM-dd HH:mm"));
    }

    /** A store taken off the list (seed "visible": 0). */
    private static boolean hidden(Map<String, Object> s) {
        return s.get("visible") != null && num(s.get("visible")) == 0;
    }

    /** Whether an offer counts for update_permission: its store is listed and the offer is not expired. */
    private static boolean active(Map<String, Object> s, Map<String, Object> k) {
        return !hidden(s) && !"expired".equals(str(k, "status"));
    }

    /** The card picture of a contract's company (as org_information_show's badge_pic), CheerLife's for all members. */
    private String badgePic(String company, String base) {
        for (Map<String, Object> c : db.list("companies"))
            if (str(c, "name_abs").equals(company)) return base + "media/pic/badge" + num(c.get("id")) + ".png";
        return base + "media/pic/badge_cheerlife.png";
    }

    private Map<String, Object> storeDetail(User u, int id, String base) {
        Map<String, Object> s = db.byId("stores", id);
        if (s == null) throw fail(-1, "no store " + id);
        List<String> names = db.names(u);
        Map<String, Object> contract = obj();
        for (Object o : arr(s, "contracts")) {
            Map<String, Object> k = (Map<String, Object>) o;
            if (names.contains(str(k, "company")))
                contract.put(str(k, "company"), obj("contract", k.get("contract"), "badge", badgePic(str(k, "company"), base),
                        "remarks", k.get("remarks"), "other", abs(k.get("other"), base)));
        }
        List<Object> pics = new ArrayList<>();
        for (String pic : str(s, "pics").split(",")) pics.add(pic.isEmpty() ? "" : base + "media/pic/" + pic.trim());
        return obj("name", s.get("name"), "address", s.get("address"), "phone", s.get("phone"),
                "link", abs(s.get("link"), base), "bussiness_time", s.get("bussiness_time"),
                "category", list(s.get("category"), s.get("minorcategory")), "pic", pics,
                "location", list(s.get("longitude"), s.get("latitude")), "contract", contract);
    }

    /** A bulletin's status list for this user: [code, button label, ticket uuid]. */
    private List<Object> bulletinStatus(User u, Map<String, Object> b) {
        Map<String, Object> t = (Map<String, Object>) b.get("ticket");
        if (t == null || !db.visible(u, b)) return list("0", "", "");
        Ticket mine = db.claimed(u, num(b.get("id")));
        if (mine != null) return mine.code.isEmpty() ? list("2", "已領取", mine.uuid) : list("8", mine.code, mine.uuid);
        if (db.claimedCount(num(b.get("id"))) >= num(t.get("stock"))) return list("3", "已領完", "");
        return list("4", "領取", "");
    }

    private Map<String, Object> createTicket(User u, int id) {
        Map<String, Object> b = db.byId("bulletins", id);
        if (b == null || b.get("ticket") == null || !db.visible(u, b)) throw fail(2, "no ticket for bulletin " + id);
        Ticket t = db.claimed(u, id);
        if (t == null) {
            Map<String, Object> spec = (Map<String, Object>) b.get("ticket");
            if (db.claimedCount(id) >= num(spec.get("stock"))) throw fail(5, "sold out");
            t = new Ticket();
            t.uuid = db.newId();
            t.unit = u.unit;
            t.bulletin = id;
            t.got = Db.now("yyyy-MM-dd HH:mm:ss");
            if (Boolean.TRUE.equals(spec.get("with_code"))) t.code = db.newCode(8);
            db.tickets.put(t.uuid, t);
        }
        return obj("status", "1", "error_msg", "", "uuid", t.uuid, "code", t.code);
    }
}
