/*
 * Receives Firebase Cloud Messaging pushes and turns them into system notifications.
 * onMessageReceived sorts messages by their notification click action: "newTicket" and
 * "updateTicket" store the payload's uuid under "jumpCard" in SecretData and raise a ticket
 * notification through ticketNotice. A notification with no click action goes to sendNotification,
 * which picks the target activity and extras from the "kuCmd" data entry. When the data also
 * carries a "push_id", sendNotification builds a Behavior_record and passes it to
 * insert_push_json. On a background thread, insert_push_json appends the record to the JSON list
 * kept under "PUSH_record", may log a Firebase Analytics event and reports the push to ApiService,
 * using the analytics and API objects created in onCreate.
 */
package com.velbevel.cheerlife.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevel.cheerlife.IdanTicket.FLAG;
import com.velbevel.cheerlife.IdanTicket.SecretData;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Views.BannerWebviewActivity;
import com.velbevel.cheerlife.Views.BulletinActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.SplashActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCMService";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Assigned only inside get_push_json, so insert_push_json can write through it only after
     * reading the stored list.
     */
    private AB_Preference ab_preference;
    /**
     * Set by sendNotification before insert_push_json starts its thread, which then reads the
     * mobile number and user unit from it.
     */
    private User user;
    private ApiService apiService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both objects are created once per service instance, before any message arrives, and are
        // later used from the worker thread in insert_push_json.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        apiService = new ApiService();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "From: " + remoteMessage.getData().toString());

        // Messages whose notification carries a click action take the ticket path. Every other
        // message with a notification part takes the general path.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getClickAction() != null) {
            // There is no default branch, so a click action other than these two shows no
            // notification at all.
            switch (remoteMessage.getNotification().getClickAction()) {
                case "newTicket":
                    JSONObject json = new JSONObject(remoteMessage.getData());
                    SecretData data = new SecretData(this);
                    try {
                        Log.d(TAG, json.getString("uuid"));
                        // The uuid is saved before the notice is posted, so the stored value is
                        // already in place when the user taps the notification.
                        data.save("jumpCard", json.getString("uuid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ticketNotice("獲得新票卡", "newTicket");
                    break;
                case "updateTicket":
                    try {
                        JSONObject json1 = new JSONObject(remoteMessage.getData());
                        SecretData data1 = new SecretData(this);
                        Log.d(TAG, json1.getString("uuid"));
                        data1.save("jumpCard", json1.getString("uuid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Screens registered for "update_idanticket_info" can refresh right away,
                    // without waiting for the user to tap the notification.
                    sendBroadcast("updateTicket");
                    ticketNotice("票卡已更新", "updateTicket");
                    break;
            }
        } else {
            // A data-only message has no notification part, so it falls through here and nothing
            // is shown.
            if (remoteMessage.getNotification() != null) {
                ABLog.e(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
                new AB_Preference(this);
                // Marks the user as having an unread message before the notification is built.
                User.getsInstance(this).setHave_message(true);
                ABLog.e(TAG, "data:" + remoteMessage.getData());
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData());
            }
        }
    }

    /**
     * Wraps the text under the "message" extra of an "update_idanticket_info" broadcast.
     */
    private void sendBroadcast(String message) {
        Intent intent = new Intent("update_idanticket_info");
        intent.putExtra("message", message);
        sendBroadcast(intent);
    }

    /**
     * Builds the tap Intent from the push data, records the open when a push_id is present, then
     * posts the notification on the "default" channel.
     */
    private void sendNotification(String title, String messageBody, Map messageData) {

        // BulletinActivity is the fallback target. It is kept when there is no kuCmd, and for
        // "travel" and unrecognised commands.
        Intent intent = new Intent(this, BulletinActivity.class);

        if (messageData.get("kuCmd") != null) {
            if (messageData.get("kuCmd").equals("foodcar")) {

                user = User.getsInstance(this);

                // A food_car value of 0 opens the food car web page. Any other value leaves an
                // Intent with no target component.
                if (user.getFood_car() == 0) {
                    intent = new Intent(this, BannerWebviewActivity.class);
                    intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
                    intent.putExtra("url", GeneralUtils.getFood_car_url());
                } else {
                    intent = new Intent();

                }
            } else if (messageData.get("kuCmd").equals("health")) {

                user = User.getsInstance(this);
                intent = new Intent(this, BannerWebviewActivity.class);
                intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
                intent.putExtra("title", "走路換星幣");
                intent.putExtra("url", GeneralUtils.getStepCountURL() + "?phone=" + user.getMobile());
            } else if (messageData.get("kuCmd").equals("exchange")) {
                user = User.getsInstance(this);
                intent = new Intent(this, BannerWebviewActivity.class);
                intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
                intent.putExtra("title", "走路換星幣");
                intent.putExtra("url", GeneralUtils.getExchangeURL() + "?phone=" + user.getMobile());
            } else if (messageData.get("kuCmd").equals("travel")) {

                user = User.getsInstance(this);
                // "travel" keeps the BulletinActivity target and only adds the command as an
                // extra.
                intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
            } else if (messageData.get("kuCmd").equals("postmall")) {

                user = User.getsInstance(this);
                intent = new Intent(this, BannerWebviewActivity.class);
                intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
                intent.putExtra("title", "i郵購");
                // Unlike the other shop pages, the "phone" query parameter here carries the user
                // unit instead of the mobile number.
                intent.putExtra("url", GeneralUtils.getPostMallURL() + "?phone=" + user.getUser_unit());
            } else if (messageData.get("kuCmd").equals("groupmall")) {

                user = User.getsInstance(this);
                intent = new Intent(this, BannerWebviewActivity.class);
                intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
                intent.putExtra("title", "團購中心");
                intent.putExtra("url", GeneralUtils.getGroupMallURL() + "?phone=" + user.getMobile());
            } else if (messageData.get("kuCmd").equals("techlife")) {

                user = User.getsInstance(this);
                intent = new Intent(this, BannerWebviewActivity.class);
                intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
                intent.putExtra("title", "玩食風尚");
                intent.putExtra("url", GeneralUtils.getTechlifeURL());
            } else if (messageData.get("kuCmd").equals("shopping")) {

                user = User.getsInstance(this);
                intent = new Intent(this, BannerWebviewActivity.class);
                intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
                intent.putExtra("title", "嘉年華商城 ESG Shopping Mall");
                intent.putExtra("url", GeneralUtils.getShopping() + "?phone=" + user.getMobile());
            } else if (messageData.get("kuCmd").equals("cartshop")) {

                user = User.getsInstance(this);
                intent = new Intent(this, BannerWebviewActivity.class);
                intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
                intent.putExtra("title", "商店街 Shopping street");
                intent.putExtra("url", GeneralUtils.getCartShopURL() + "?phone=" + user.getMobile());
            } else if (messageData.get("kuCmd").equals("redgreen")) {

                user = User.getsInstance(this);
                intent = new Intent(this, BannerWebviewActivity.class);
                intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
                intent.putExtra("title", "紅配綠健康自由選");
                intent.putExtra("url", GeneralUtils.getRedgreen() + "?phone=" + user.getMobile());
            } else if (messageData.get("kuCmd").equals("specialStore")) {

                // These two commands open SplashActivity, which receives the command (and the
                // store id) as extras and handles the routing itself.
                intent = new Intent(this, SplashActivity.class);
                intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
            } else if (messageData.get("kuCmd").equals("store")) {

                intent = new Intent(this, SplashActivity.class);
                intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
                // "store" pushes must include a "storeid" entry, because its value is read without
                // a null check.
                intent.putExtra("storeid", messageData.get("storeid").toString());
            } else if (messageData.get("kuCmd").toString().contains("http")) {
                user = User.getsInstance(this);
                intent = new Intent(this, BannerWebviewActivity.class);
                intent.putExtra("kuCmd", "newOpenWeb");
                intent.putExtra("title", "活動");
                // The phone parameter is appended with the correct separator. For example,
                // "page?id=5" becomes "page?id=5&phone=<mobile>", while "page" becomes
                // "page?phone=<mobile>".
                if (messageData.get("kuCmd").toString().contains("?")) {
                    intent.putExtra("url", messageData.get("kuCmd").toString() + "&phone=" + user.getMobile());
                } else {
                    intent.putExtra("url", messageData.get("kuCmd").toString() + "?phone=" + user.getMobile());
                }

            } else {
                // For an unrecognised command, the id and command extras are added only when an
                // "id" entry exists.
                if (messageData.get("id") != null) {
                    intent.putExtra("id", messageData.get("id").toString());
                    intent.putExtra("kuCmd", messageData.get("kuCmd").toString());
                }
            }
            // push_id is checked for every kuCmd branch. The open is recorded when the
            // notification is posted, not when it is tapped.
            if (messageData.get("push_id") != null) {
                user = User.getsInstance(this);
                intent.putExtra("push_id", messageData.get("push_id").toString());

                //record notification click
                Behavior_record record = new Behavior_record(
                        GeneralUtils.get_hhmmss(),
                        "chick",
                        "New Home Page",
                        "notification_alert",
                        "Android",
                        user.getNow_version(),
                        "",
                        user.getLocation() == null ? 0.00 : user.getLocation().getLongitude(),
                        user.getLocation() != null ? user.getLocation().getLatitude() : 0.00,
                        messageData.get("push_id").toString());
                insert_push_json(record);
            }
        }
        ABLog.e("test", messageBody);
        // CLEAR_TOP reuses an existing instance of the target activity instead of stacking a new
        // one on top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current time, cut down to an int, is used both as the request code and as the
        // notification id. Each push therefore gets its own PendingIntent and its own notification
        // instead of replacing the previous one.
        int notifyId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating the "default" channel on every message is
        // harmless because the builder above already names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "default";
            String channelName = "Channel human readable title";
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notifyId, notificationBuilder.build());
    }

    private void open_foodcar() {
    }

    /**
     * Posts a ticket notification that opens MainActivity with action "toCardHolder" and the
     * command as extras.
     */
    public void ticketNotice(String msg, String cmd) {

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("action", "toCardHolder");
        notificationIntent.putExtra("cmd", cmd);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Each known command maps to a fixed FLAG id, so a newer ticket notice of the same kind
        // replaces the older one. Any other command falls back to 8868.
        int id = 8868;
        if (cmd.equals("newTicket")) id = FLAG.NOTIFICATION_NEW_TICKET;
        else if (cmd.equals("updateTicket")) id = FLAG.NOTIFICATION_UPDATE_TICKET;

        // The same id serves as the request code, so each ticket kind keeps its own one-shot
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        // Notification
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle("CheerLife公告");
        style.bigText(msg);

        // Maximum priority together with default sound and vibration makes the notice behave as a
        // heads-up alert.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_laun)
                .setContentTitle("CheerLife公告")
                .setContentText(msg)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setStyle(style)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, builder.build());
        }
    }

    /**
     * Persists the record, logs analytics and calls the API off the main thread, because the
     * network call and the preference write must not block message handling.
     */
    protected void insert_push_json(final Behavior_record record){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on the AB_Preference class keeps the read-append-write of the stored
                // list from interleaving with other writers that lock on the same class.
                synchronized (AB_Preference.class) {
                // This call also assigns ab_preference, which the write further below relies on.
                ArrayList<Behavior_record> list = get_push_json();
                list.add(record);
                ABLog.e("push", new Gson().toJson(record));
                String save_json = (new Gson()).toJson(list);
                //Firebase event
                if (!record.event.contains("move") && GeneralUtils.isPro()) {
                    // Analytics is logged only in production builds and only for events that do
                    // not contain "move". Records from this path use the event "chick", so they
                    // pass that check.
                    Bundle bundle = new Bundle();
                    bundle.putString("data_time", record.data_time);
                    bundle.putString("event", record.event);
                    bundle.putString("page", record.page);
                    bundle.putString("object", record.object);
                    bundle.putString("latitude", String.valueOf(record.latitude));
                    bundle.putString("os_version", record.os_version);
                    bundle.putString("app_version", record.app_version);
                    bundle.putString("longitude", String.valueOf(record.longitude));
                    bundle.putString("value", record.value);
                    bundle.putString("event_value", record.value);
                    bundle.putString("push_id", record.push_id);
                    // Reads the shared user field, which sendNotification set just before starting
                    // this thread.
                    bundle.putString("user_unit", user.getUser_unit());
                    ABLog.e("PushType",bundle.toString());
                    mFirebaseAnalytics.logEvent("PushType", bundle);
                }
                // Overwrites the whole stored list, with the new record appended, as one JSON
                // string.
                ab_preference.putStringData("PUSH_record", save_json);
                }
                // The server is notified only when a mobile number is known. A failure is only
                // logged.
                if (!"".equals(user.getMobile())) {
                    apiService.openNotification(
                            record.push_id,
                            user.getMobile(),
                            new ApiService.StringListener() {
                                @Override
                                public void Success(String result) {
                                }

                                @Override
                                public void Fail(int message) {
                                    ABLog.e("fail:", message + "");
                                }

                            });
                }
            }
        }).start();
    }

    /**
     * Returns the records stored under "PUSH_record" as a mutable list. When nothing is stored or
     * the JSON parses to null, it returns a new empty list, so callers can always append.
     */
    protected ArrayList<Behavior_record> get_push_json() {
        ab_preference = new AB_Preference(this);
        Type listType = new TypeToken<ArrayList<Behavior_record>>() {
        }.getType();
        ArrayList<Behavior_record> result = new ArrayList<Behavior_record>();
        ArrayList<Behavior_record> temp = (ArrayList<Behavior_record>) (new Gson()).fromJson(ab_preference.getStringValue("PUSH_record"), listType);
        if (temp == null){
            return result;
        }else{
            return temp;
        }
    }
}
