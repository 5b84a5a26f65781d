package com.velbevel.cheerlife.Utils;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.velbevel.cheerlife.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build flags, server addresses, request codes and small date, device and format helpers.
 */
public class GeneralUtils {

    // Request codes; they stay apart from the literal codes the screens use (62, 63, 87, 102, 888,
    // 8974, 9090, 9543, 9555), and TravelTag, also a result code, from RESULT_OK and RESULT_CANCELED.
    public static final int DetailTag = 201;
    public static final int MapTag = 202;
    public static final int TravelTag = 203;
    public static final int ADDIdentifyTag = 204;
    public static final int CatoTag = 205;

    /**
     * Filled from Remote Config by MainActivity: pages opened outside the app, and step data
     * sources left out of the step count.
     */
    public static ArrayList<String> externalURLArray = new ArrayList<>();
    public static ArrayList<String> removeStepTypeArray = new ArrayList<>();

    /**
     * Stock pictures for stores without one, picked at random.
     */
    public static int[] pic = {R.drawable.cate_pic01, R.drawable.cate_pic02, R.drawable.cate_pic03,
            R.drawable.cate_pic04, R.drawable.cate_pic05, R.drawable.cate_pic06};

    /**
     * XOR key shared with the app's server (data_update timestamps, food car token).
     */
    private static final String ENCRYPT_KEY = "CheerLifeLocalKey";
    private static final long FAST_CLICK_MS = 1000;
    private static long lastClickTime = -FAST_CLICK_MS;

    // Build flags: a release build unless the system properties cheerlife.pro/debug/lite/rd say
    // otherwise.
    public static boolean isPro() {
        return flag("pro", true);
    }

    public static boolean isDebug() {
        return flag("debug", false);
    }

    public static boolean isLite() {
        return flag("lite", false);
    }

    public static boolean isRd_flag() {
        return flag("rd", false);
    }

    private static boolean flag(String name, boolean def) {
        return Boolean.parseBoolean(System.getProperty("cheerlife." + name, String.valueOf(def)));
    }

    public static int getLog_level() {
        return isDebug() ? Log.VERBOSE : Log.ERROR;
    }

    /**
     * The one setting for the app's own servers; every own URL is built from it.
     */
    public static String getServer_url() {
        return System.getProperty("cheerlife.server", "http://127.0.0.1:8089/");
    }

    public static String getIdan_url() {
        return getServer_url() + "idan/";
    }

    private static String web(String name) {
        return getServer_url() + "web/" + name;
    }

    public static String getFood_car_url() {
        return web("foodcar");
    }

    public static String getStepCountURL() {
        return web("stepcount");
    }

    public static String getPostMallURL() {
        return web("postmall");
    }

    public static String getShopping() {
        return web("shopping");
    }

    public static String getGroupMallURL() {
        return web("groupmall");
    }

    public static String getExchangeURL() {
        return web("exchange");
    }

    public static String getLevelURL() {
        return web("level");
    }

    public static String getCartShopURL() {
        return web("cartshop");
    }

    public static String getTechlifeURL() {
        return web("techlife");
    }

    public static String getRedgreen() {
        return web("redgreen");
    }

    public static String getShoppingMoneyURL() {
        return web("shoppingmoney");
    }

    public static String getPointURL() {
        return web("point");
    }

    public static String getOrderListURL() {
        return web("orderlist");
    }

    public static String getGreenboxURL() {
        return web("greenbox");
    }

    public static String get_encrypt() {
        return ENCRYPT_KEY;
    }

    /**
     * Unix time in seconds.
     */
    public static long get_timestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the time of a recorded event.
     */
    public static String get_hhmmss() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Now as "yyyy-MM-dd HH:mm", the format of update_time.
     */
    public static String get_date() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    /**
     * get_date() moved by the given number of days.
     */
    public static String get_date(int days) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(get_date()));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }

    /**
     * Today's day of the month, for the home calendar icon.
     */
    public static String get_day() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * True when date one is later than date two. Dates are compared field by field (year, month,
     * day, hour, minute, second) whatever the separators; a missing field counts as 0, so
     * "2020-05-01" is earlier than "2020-05-01 08:00". Equal dates give false.
     */
    public static boolean isDateOneBigger(String one, String two) {
        long[] a = dateFields(one);
        long[] b = dateFields(two);
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return a[i] > b[i];
            }
        }
        return false;
    }

    private static long[] dateFields(String date) {
        long[] fields = new long[6];
        if (date != null) {
            Matcher matcher = Pattern.compile("\\d+").matcher(date);
            for (int i = 0; i < fields.length && matcher.find(); i++) {
                fields[i] = Long.parseLong(matcher.group());
            }
        }
        return fields;
    }

    /**
     * Parses an id list such as "[5,2]" or "[\"5\", \"2\"]" into [5, 2]; "[]" gives an empty list.
     */
    public static ArrayList<Integer> arrayStringToIntArray(String s) {
        ArrayList<Integer> list = new ArrayList<>();
        if (s == null) {
            return list;
        }
        for (String part : s.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (part.length() > 0) {
                list.add(Integer.parseInt(part));
            }
        }
        return list;
    }

    /**
     * The first of the comma-separated picture names as a full URL, or "" without one.
     */
    public static String first_pic(String pics) {
        if (pics != null) {
            String first = pics.split(",", -1)[0];
            if (first.length() > 0) {
                return ApiService.Pic_url + "media/pic/" + first;
            }
        }
        return "";
    }

    /**
     * True while a click comes within a second of the last accepted one.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
