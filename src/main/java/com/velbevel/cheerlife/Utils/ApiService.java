/*
 * Every public request method funnels into post, which receives its form fields as alternating
 * name, value varargs and builds the map only when Volley calls getParams. A wrapper can sit
 * between post and the caller: member picks one key out of a JSON object answer, while getADUrl
 * and getESGList parse the whole answer into typed calls. Because of this, a malformed answer
 * reaches the caller as Fail(-1), the same code as a lost connection. The per-instance tag is the
 * only instance state. Pic_url is static, and each constructor overwrites it for all instances.
 * isLevel sends nothing.
 */
package com.velbevel.cheerlife.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velbevel.cheerlife.Model.DailyHealth;
import com.velbevel.cheerlife.Model.ESGList_data;
import com.velbevel.cheerlife.Model.SettingData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's calls to its own server. Each call is a form POST to GeneralUtils.getServer_url() +
 * "api/<method>", the fields named after the arguments and the login token sent as
 * "access_token". An HTTP 200 answer goes to Success as its text (a few methods hand on one value
 * of it). HTTP 401 means the token was refused and gives Fail(0); another status gives the "code"
 * of its JSON body; no answer at all gives Fail(-1). Volley delivers both on the main thread.
 * Requests go to the AppController's queue, tagged per instance so cancel() drops only this
 * instance's pending calls.
 */
public class ApiService {
    /** Base of the server's pictures; callers append "media/pic/<file>". */
    public static String Pic_url = GeneralUtils.getServer_url();
    /**
     * Compared by identity in cancelAll, so two ApiService instances never cancel each other's
     * requests.
     */
    private final Object tag = new Object();

    /**
     * Success receives the raw body text, or one member's text when the listener is wrapped by
     * member.
     */
    public interface StringListener {
        void Success(String response);

        void Fail(int code);
    }

    /**
     * status arrives boxed but is never null when it comes from getADUrl, since optBoolean returns
     * a primitive.
     */
    public interface ADListener {
        void Success(String url, String imageUrl, Boolean status);

        void Fail(int code);
    }

    public interface ESGListListener {
        void Success(ArrayList<ESGList_data> list);

        void Fail(int code);
    }

    public ApiService() {
        // The server setting is read again here, so a changed address reaches the picture URLs.
        Pic_url = GeneralUtils.getServer_url();
    }

    /** Posts fields given as name, value pairs (null values are sent empty). */
    private void post(final String method, final StringListener listener, final String... fields) {
        // The server URL is read on each call, so a changed setting applies to the next request.
        StringRequest request = new StringRequest(Request.Method.POST, GeneralUtils.getServer_url() + "api/" + method,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Receives the whole body as text; member and the typed wrappers do their
                        // parsing inside this call.
                        listener.Success(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // -1 stays when there is no HTTP response at all, such as when there is no
                // connection.
                int code = -1;
                if (error.networkResponse != null) {
                    // 401 is decided before the body is read, so a 401 body never supplies a code.
                    if (error.networkResponse.statusCode == 401) {
                        code = 0;
                    } else {
                        try {
                            // For example, HTTP 400 with body {"code":2} gives Fail(2); a body
                            // that is not JSON, or lacks an integer code, falls back to -1.
                            code = new JSONObject(new String(error.networkResponse.data, "UTF-8")).getInt("code");
                        } catch (Exception e) {
                            code = -1;
                        }
                    }
                }
                ABLog.e("ApiService", method + " fail " + code);
                listener.Fail(code);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Reads the varargs two at a time. With an odd count the last name has no value
                // and is dropped, so five fields give two params. A repeated name keeps its last
                // value.
                for (int i = 0; i + 1 < fields.length; i += 2) {
                    // A null value is sent as an empty field rather than left out, so the server
                    // still sees the name.
                    params.put(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
                }
                return params;
            }
        };
        request.setTag(tag);
        // Responses are never served from Volley's cache, so each call reaches the server.
        request.setShouldCache(false);
        // No retry: a repeated POST would claim a ticket or send a mail twice.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        // The 10000 ms timeout above covers one attempt, and with zero retries that is the whole
        // wait.
        AppController.getInstance().getRequestQueue().add(request);
    }

    /** Hands on one member of the JSON answer as text (a JSON array stays JSON text). */
    private StringListener member(final String key, final StringListener listener) {
        return new StringListener() {
            @Override
            public void Success(String response) {
                JsonElement value;
                try {
                    // A body that is not JSON, or is JSON but not an object (an array, for
                    // instance), throws a RuntimeException here and is treated like a missing key.
                    value = new JsonParser().parse(response).getAsJsonObject().get(key);
                } catch (RuntimeException e) {
                    value = null;
                }
                // A missing key and an explicit JSON null are treated alike: {"version":null}
                // gives Fail(-1).
                if (value == null || value.isJsonNull()) {
                    listener.Fail(-1);
                } else {
                    // Primitives lose their JSON quotes: {"version":"1.2.3"} gives 1.2.3 and
                    // {"total":1200} gives 1200. An array such as ["a","b"] is passed on as that
                    // JSON text.
                    listener.Success(value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }

            @Override
            public void Fail(int code) {
                // Transport and HTTP failures pass through with their code unchanged.
                listener.Fail(code);
            }
        };
    }

    /** Drops this instance's pending requests; their listeners are not called. */
    public void cancel() {
        AppController.getInstance().getRequestQueue().cancelAll(tag);
    }

    /** The membership level 1..3, from the highest pay level of the user's companies. */
    public int isLevel(SettingData settingData) {
        // Null settings or a pay level below 1 give 1, and levels above 3 are capped: 0 gives 1, 2
        // gives 2, 5 gives 3.
        if (settingData == null || settingData.getOrgPayLevel() < 1) {
            return 1;
        }
        return Math.min(settingData.getOrgPayLevel(), 3);
    }

    public void login_or_register(String token, String phone, String noti_token, StringListener listener) {
        post("login_or_register", listener, "access_token", token, "phone", phone, "noti_token", noti_token);
    }

    public void checkLogin(String phone, String noti_token, StringListener listener) {
        post("checkLogin", listener, "phone", phone, "noti_token", noti_token);
    }

    /** Success gets the newest app version as "x.y.z". */
    public void update_version(StringListener listener) {
        // Sends no fields; the answer must be a JSON object with a non-null version, or Fail(-1)
        // follows.
        post("update_version", member("version", listener));
    }

    /** Success gets the companies' e-mail domains as a JSON array. */
    public void email_domain(StringListener listener) {
        post("email_domain", member("domains", listener));
    }

    public void get_user_org_place(String email, String code, String number, StringListener listener) {
        post("get_user_org_place", listener, "email", email, "code", code, "number", number);
    }

    public void add_user_org_account(String token, String account, String number, String org_id, String memo, String mode, StringListener listener) {
        post("add_user_org_account", listener, "access_token", token, "account", account, "number", number,
                "org_id", org_id, "memo", memo, "mode", mode);
    }

    /** The e-mail form: the server picks the company from the e-mail's domain. */
    public void add_user_org_account(String token, String email, String number, StringListener listener) {
        // Calls the full form with account set to the e-mail, empty org_id and memo, and mode
        // "email".
        add_user_org_account(token, email, number, "", "", "email", listener);
    }

    public void add_wish_org(String email, String name, StringListener listener) {
        post("add_wish_org", listener, "email", email, "name", name);
    }

    public void org_information_show(String token, StringListener listener) {
        post("org_information_show", listener, "access_token", token);
    }

    public void delete_user_org_account(String token, int org_id, StringListener listener) {
        // org_id is sent as decimal text, so 7 becomes "7".
        post("delete_user_org_account", listener, "access_token", token, "org_id", String.valueOf(org_id));
    }

    public void information_show(String token, StringListener listener) {
        post("information_show", listener, "access_token", token);
    }

    /** org_places holds one {"<org id>": "<memo of the chosen place>"} per company; null leaves them. */
    public void information_update(String token, ArrayList<JSONObject> org_places, String bank_account, String bank_code, String crypto_wallet, StringListener listener) {
        // A null org_places sends an empty field; otherwise the objects become one JSON array,
        // such as [{"12":"Main office"}].
        post("information_update", listener, "access_token", token,
                "org_places", org_places == null ? "" : new JSONArray(org_places).toString(),
                "bank_account", bank_account, "bank_code", bank_code, "crypto_wallet", crypto_wallet);
    }

    public void account_email_verify(String token, String email, String mobile, StringListener listener) {
        post("account_email_verify", listener, "access_token", token, "email", email, "mobile", mobile);
    }

    public void send_suggestion(String token, String content, int type, String os_version, String device, String app_version, StringListener listener) {
        // type is sent as decimal text; the device fields are passed through unchanged, with null
        // becoming empty.
        post("send_suggestion", listener, "access_token", token, "content", content, "type", String.valueOf(type),
                "os_version", os_version, "device", device, "app_version", app_version);
    }

    public void data_update(String timestamp, String update_time, StringListener listener) {
        post("data_update", listener, "timestamp", timestamp, "update_time", update_time);
    }

    public void update_permission(String token, StringListener listener) {
        post("update_permission", listener, "access_token", token);
    }

    public void store_detail(String token, int store_id, StringListener listener) {
        post("store_detail", listener, "access_token", token, "store_id", String.valueOf(store_id));
    }

    public void get_banner(String token, StringListener listener) {
        post("get_banner", listener, "access_token", token);
    }

    public void click_banner(String token, String bulletin, StringListener listener) {
        post("click_banner", listener, "access_token", token, "bulletin", bulletin);
    }

    public void topic_show(String token, StringListener listener) {
        post("topic_show", listener, "access_token", token);
    }

    public void subjects_show(String token, StringListener listener) {
        post("subjects_show", listener, "access_token", token);
    }

    /**
     * The mobile number is the only field; no token is sent.
     */
    public void getADUrl(String mobile, final ADListener listener) {
        post("getADUrl", new StringListener() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject ad = new JSONObject(response);
                    // optString gives "" for a missing url or image, and optBoolean gives false
                    // for a missing status, so only a body that is not a JSON object fails.
                    listener.Success(ad.optString("url"), ad.optString("image"), ad.optBoolean("status"));
                } catch (Exception e) {
                    listener.Fail(-1);
                }
            }

            @Override
            public void Fail(int code) {
                listener.Fail(code);
            }
        }, "mobile", mobile);
    }

    public void getESGList(final ESGListListener listener) {
        post("getESGList", new StringListener() {
            @Override
            public void Success(String response) {
                ArrayList<ESGList_data> list;
                try {
                    // An empty body makes Gson return null and malformed JSON throws; both end in
                    // Fail(-1), while [] gives Success with an empty list.
                    list = new Gson().fromJson(response, new TypeToken<ArrayList<ESGList_data>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    list = null;
                }
                if (list == null) {
                    listener.Fail(-1);
                } else {
                    listener.Success(list);
                }
            }

            @Override
            public void Fail(int code) {
                listener.Fail(code);
            }
        });
    }

    public void calendar(String token, StringListener listener) {
        post("calendar", listener, "access_token", token);
    }

    public void bulletin_show(String token, StringListener listener) {
        post("bulletin_show", listener, "access_token", token);
    }

    public void app_system(String token, StringListener listener) {
        post("app_system", listener, "access_token", token);
    }

    /** Fail codes: 2 claim refused, 5 sold out. */
    public void create_ticket(String token, int id, String type, StringListener listener) {
        post("create_ticket", listener, "access_token", token, "id", String.valueOf(id), "type", type);
    }

    public void get_available_ticket(String token, StringListener listener) {
        post("get_available_ticket", listener, "access_token", token);
    }

    public void get_available_idan_ticket(String user_unit, StringListener listener) {
        // Identifies the user by user_unit instead of a login token.
        post("get_available_idan_ticket", listener, "user_unit", user_unit);
    }

    public void share_idan_ticket(String ticket_uuid, String user_unit, StringListener listener) {
        post("share_idan_ticket", listener, "ticket_uuid", ticket_uuid, "user_unit", user_unit);
    }

    public void idan_ticinfo(String token, String ticket_uuid, StringListener listener) {
        post("idan_ticinfo", listener, "access_token", token, "ticket_uuid", ticket_uuid);
    }

    public void get_idan_ticket_url(String ticket_uuid, StringListener listener) {
        post("get_idan_ticket_url", listener, "ticket_uuid", ticket_uuid);
    }

    public void updateStepCount(String mobile, ArrayList<DailyHealth> days, StringListener listener) {
        // Gson turns days into a JSON array; a null list is sent as the text null.
        post("updateStepCount", listener, "mobile", mobile, "days", new Gson().toJson(days));
    }

    /** Success gets the total step count as plain digits. */
    public void getStepTotal(String mobile, StringListener listener) {
        // Uses member, so an answer without a non-null total reaches Fail(-1).
        post("getStepTotal", member("total", listener), "mobile", mobile);
    }

    /** Success gets the points earned by walking as plain digits. */
    public void getStepPoint(String mobile, StringListener listener) {
        // Same unwrapping as getStepTotal, using the point key.
        post("getStepPoint", member("point", listener), "mobile", mobile);
    }

    public void send_behavior_record(String token, String json, StringListener listener) {
        post("send_behavior_record", listener, "access_token", token, "json", json);
    }

    public void openRecord(String mobile, StringListener listener) {
        post("openRecord", listener, "mobile", mobile);
    }

    public void openStore(String store_id, String page, String mobile, StringListener listener) {
        post("openStore", listener, "store_id", store_id, "page", page, "mobile", mobile);
    }

    public void openNotification(String push_id, String mobile, StringListener listener) {
        post("openNotification", listener, "push_id", push_id, "mobile", mobile);
    }
}
