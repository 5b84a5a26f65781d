/*
 * Shared base for the app's fragments: it turns the pager visibility hint into a lazyLoad call,
 * wraps activity launches, toasts and dialogs, and handles forced logout. It also keeps usage
 * records as Gson-serialized lists in AB_Preference. Each get_*_json method reads a list, and the
 * matching insert_* method appends to it and writes the whole list back. In production builds,
 * store, open, behavior and push records are also mirrored to Firebase Analytics. onCreate must
 * run first, since it creates the analytics instance and the ApiService that the inserts use, and
 * the store, open, badge and search inserts write through the preference object left by the
 * previous get_*_json call.
 */
package com.velbevel.cheerlife.SuperClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.accountkit.AccountKit;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevel.cheerlife.Model.Badge_record;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Open_record;
import com.velbevel.cheerlife.Model.Search_record;
import com.velbevel.cheerlife.Model.Store_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Views.RegisterActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {
    /**
     * Created in onCreate and used by insert_store_json and insert_push_json to report openings to
     * the server.
     */
    private ApiService apiService;
    /**
     * Reassigned by every get_*_json reader and by insert_ticket_ids; insert_store_json,
     * insert_badge_json, insert_open_json and insert_search_json write through whichever instance
     * was set last.
     */
    private AB_Preference ab_preference;
    /**
     * Holds only the most recent PopDialog built by show_dialog; earlier ones are not tracked.
     */
    private PopDialog popDialog;

    //add Lazy Load
    protected boolean isVisible;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any insert_* method runs, because those methods log through it in
        // production builds.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        apiService=new ApiService();
    }

    /**
     * Null until onCreate has run.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    //add Lazy Load
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, so isVisible and the callbacks follow every
        // change; with the default onVisible, each call that reports visible runs lazyLoad again,
        // so a subclass that must load only once needs its own guard.
        if(getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible(){
        lazyLoad();
    }

    /**
     * Called from onVisible each time the fragment is reported visible; subclasses put their data
     * loading here.
     */
    protected abstract void lazyLoad();

    /**
     * Empty hook for subclasses, called whenever the hint turns false.
     */
    protected void onInvisible(){}


    /**
     * Adds f on top of whatever is already in the host activity's register_process_frame container
     * rather than replacing it, sliding it in from the right; the host layout must contain that
     * container, and the transaction is not put on the back stack.
     */
    protected void addTrackingFragment(Fragment f,String tag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_to_left, R.anim.fade_out)
                .add(R.id.register_process_frame,f, tag)
                .commit();
    }

    protected void start_intent(Intent intent,int resource_in,int resource_out){
        // setFlags replaces any flags already on the intent, leaving only SINGLE_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(resource_in,resource_out);
    }

    protected void start_intent(Intent intent,int earn_code,int resource_in,int resource_out){
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started through the fragment, so the result comes back to this fragment's
        // onActivityResult with earn_code as the request code.
        startActivityForResult(intent,earn_code);
        getActivity().overridePendingTransition(resource_in,resource_out);
    }
    protected void start_getactivity_intent(Intent intent,int earn_code,int resource_in,int resource_out){
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started through the host activity instead, so the result is delivered to the activity's
        // onActivityResult rather than to this fragment's.
        getActivity().startActivityForResult(intent,earn_code);
        getActivity().overridePendingTransition(resource_in,resource_out);
    }

    protected void show_dialog(String title,String content){
        // Shows a message-only dialog with empty button labels and listeners that do nothing, and
        // makes it non-cancelable.
        popDialog=new PopDialog(getActivity(), title, content, "", "", new PopDialog.onBtnClickListener() {
            @Override
            public void onSure() {

            }

            @Override
            public void onExit() {

            }
        });
        popDialog.setCancelable(false);
        popDialog.show();
    }


    /**
     * Does nothing in this class; a subclass that needs a GPS prompt must override it.
     */
    protected void showNoGpsDialog() {

    }



    /**
     * Same as the two-argument form, but with caller-supplied button labels and listener.
     */
    protected void show_dialog(String title,String content,String sure_text,String cancle_text,PopDialog.onBtnClickListener listener){
        popDialog=new PopDialog(getActivity(),title,content,sure_text,cancle_text,listener);
        popDialog.setCancelable(false);
        popDialog.show();
    }

    protected void Get_yellow_dailog(String content, Activity activity){
        // Stores the dialog in the shared field so Dismiss_dialog can close it; it uses the dialog
        // layout, is non-cancelable, and spins its icon while shown.
        dialog=new Dialog(activity,R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(false);
        TextView dialog_text=dialog.findViewById(R.id.dialog_text);
        dialog_text.setText(content);
        rotation((ImageView) dialog.findViewById(R.id.icon123));
        dialog.show();
    }

    protected Dialog Get_dailog(String content,Activity activity,int icon){
        // Builds the dialog but does not show it, and keeps it only in a local, so Dismiss_dialog
        // cannot reach it; the caller must show and dismiss the returned instance.
        Dialog dialog=new Dialog(activity,R.style.MyDialog);
        dialog.setContentView(R.layout.yellow_dialog);
        dialog.setCancelable(false);
        TextView dialog_text=dialog.findViewById(R.id.dialog_text);
        dialog_text.setText(content);
        rotation((ImageView) dialog.findViewById(R.id.icon123));
        return dialog;
    }

    protected void Get_dailog(String content,Activity activity){
        // Replaces the shared dialog reference; this variant stays cancelable and shows white text
        // beside a spinning icon.
        dialog=new Dialog(activity,R.style.MyDialog);
        dialog.setContentView(R.layout.yellow_dialog);
        TextView dialog_text=dialog.findViewById(R.id.dialog_text);
        dialog_text.setText(content);
        dialog_text.setTextColor(getResources().getColor(R.color.white));
        rotation((ImageView) dialog.findViewById(R.id.icon123));
        dialog.show();
    }

    protected void Get_dailog(String content,int icon,Activity activity){
        // Shows the given drawable resource as a still icon instead of the spinning one; otherwise
        // it behaves like the two-argument form.
        dialog=new Dialog(activity,R.style.MyDialog);
        dialog.setContentView(R.layout.yellow_dialog);
        TextView dialog_text=dialog.findViewById(R.id.dialog_text);
        dialog_text.setText(content);
        dialog_text.setTextColor(getResources().getColor(R.color.white));
        ((ImageView)dialog.findViewById(R.id.icon123)).setImageDrawable(getResources().getDrawable(icon));
        dialog.show();
    }

    /**
     * The last dialog opened by Get_yellow_dailog or by the void Get_dailog overloads; each call
     * overwrites it, so Dismiss_dialog closes only the newest one, and an older one still on
     * screen is no longer reachable from here.
     */
    private Dialog dialog;

    private void rotation(ImageView logo_icon) {

        // Spins the view two full turns (0 to 720 degrees) about its own centre every 1000*1.7 =
        // 1700 ms, repeating without end; a null view from a layout without that icon is simply
        // left alone.
        if(logo_icon!=null){
            RotateAnimation rotateAnimation=new RotateAnimation(0,720, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setDuration((long) (1000*1.7));
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            logo_icon.setAnimation(rotateAnimation);
            rotateAnimation.startNow();
        }
    }

    protected void Dismiss_dialog(){
        // Does nothing when no dialog has been opened yet or the last one is already closed.
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    protected void Show_Toast(String content){
        // Long toast, centred with a 200 px downward offset.
        Toast toast = Toast.makeText(getActivity(), content, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,200);
        toast.show();
    }

    protected void Show_Short_Toast(String content){
        Toast toast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
        // Short toast, placed 200 px above the bottom edge.
        toast.setGravity(Gravity.BOTTOM,0,200);
        toast.show();
    }

    protected void Token_fail() {
        // Forced logout after a rejected token: ends the Account Kit session, clears the stored
        // token and email, and tells the user the login has expired. It then finishes the host
        // activity and opens RegisterActivity as the root of a fresh task, since CLEAR_TASK with
        // NEW_TASK removes every earlier activity.
        AccountKit.logOut();
        User.getsInstance(getActivity()).setAccess_token(null);
        User.getsInstance(getActivity()).setEmail(null);
        Toast.makeText(getActivity(), "登入憑證失效，請重新登入", Toast.LENGTH_LONG).show();
        getActivity().finish();
        startActivity(new Intent(getActivity(), RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    protected void No_corp() {
        // Same logout path as Token_fail, but it also clears the corporate number and shows a
        // message that the company membership is gone.
        AccountKit.logOut();
        User.getsInstance(getActivity()).setAccess_token(null);
        User.getsInstance(getActivity()).setCorp_number(null);
        User.getsInstance(getActivity()).setEmail(null);
        Toast.makeText(getActivity(), "已無公司身份，請重新登入", Toast.LENGTH_LONG).show();
        getActivity().finish();
        startActivity(new Intent(getActivity(), RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected String getField(String s,String field) {
        // Returns the field's value as a string, or null when s is not a JSON object or lacks the
        // field; the exception is only printed.
        try {
            JSONObject jsonObject = new JSONObject(s);
            return jsonObject.getString(field);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected ArrayList<Store_record> get_store_json(Context context){
        ArrayList<Store_record> return_array;
        ab_preference =new AB_Preference(context);
        Type listType = new TypeToken<ArrayList<Store_record>>(){}.getType();
        Gson gson = new Gson();
        // Parses the list stored under store_record; a null from Gson becomes a new empty list so
        // callers can append straight away, and ab_preference is left pointing at this context's
        // preference for the insert that follows.
        return_array = gson.fromJson(ab_preference.getStringValue("store_record"), listType);
        if(return_array==null){
            return_array=new ArrayList<>();
        }
        return return_array;
    }

    protected ArrayList<Badge_record> get_badge_json(Context context){
        ArrayList<Badge_record> return_array;
        ab_preference =new AB_Preference(context);
        Type listType = new TypeToken<ArrayList<Badge_record>>(){}.getType();
        Gson gson = new Gson();
        // Same read pattern for badge_record.
        return_array = gson.fromJson(ab_preference.getStringValue("badge_record"), listType);
        if(return_array==null){
            return_array=new ArrayList<>();
        }
        return return_array;
    }

    protected ArrayList<Open_record> get_open_json(Context context){
        ArrayList<Open_record> return_array;
        ab_preference=new AB_Preference(context);
        Type listType = new TypeToken<ArrayList<Open_record>>(){}.getType();
        Gson gson = new Gson();
        // Same read pattern for open_record.
        return_array = gson.fromJson(ab_preference.getStringValue("open_record"), listType);
        if(return_array==null){
            return_array=new ArrayList<>();
        }
        return return_array;
    }

    protected ArrayList<Search_record> get_search_json(Context context){
        ArrayList<Search_record> return_array;
        // Reads SEARCH_record through the host activity's preference, so the fragment must be
        // attached.
        ab_preference=new AB_Preference(getActivity());
        Type listType = new TypeToken<ArrayList<Search_record>>(){}.getType();
        Gson gson = new Gson();
        return_array = gson.fromJson(ab_preference.getStringValue("SEARCH_record"), listType);
        if(return_array==null){
            return_array=new ArrayList<>();
        }
        return return_array;
    }

    protected ArrayList<Behavior_record> get_behavior_json(){
        ArrayList<Behavior_record> return_array;
        // Also called from the worker thread in insert_behavior_json, while the
        // AB_Preference.class lock is held there.
        ab_preference=new AB_Preference(getActivity());
        Type listType = new TypeToken<ArrayList<Behavior_record>>(){}.getType();
        Gson gson = new Gson();
        return_array = gson.fromJson(ab_preference.getStringValue("BEHAVIOR_record"), listType);
        if(return_array==null){
            return_array=new ArrayList<>();
        }
        return return_array;
    }

    protected ArrayList<Behavior_record> get_push_json(){
        ArrayList<Behavior_record> return_array;
        ab_preference=new AB_Preference(getActivity());
        Type listType = new TypeToken<ArrayList<Behavior_record>>(){}.getType();
        Gson gson = new Gson();
        // Push records share the Behavior_record type but are stored under PUSH_record.
        return_array = gson.fromJson(ab_preference.getStringValue("PUSH_record"), listType);
        if(return_array==null){
            return_array=new ArrayList<>();
        }
        return return_array;
    }

    protected void insert_store_json(ArrayList<Store_record> store_records,Store_record record){
        // Mutates the caller's list and then writes the whole list back, so the stored JSON grows
        // by one entry per call; ab_preference must already have been set by get_store_json or
        // another reader.
        store_records.add(record);
        Gson gson = new Gson();
        String jsonString = gson.toJson(store_records);
        ab_preference.putStringData("store_record",jsonString);
        // In production builds, sends a StoreType event with the record's fields plus the user's
        // unit.
        if(GeneralUtils.isPro()) {
            Bundle params=new Bundle();
            params.putString("data_time",record.data_time);
            params.putString("latitude", String.valueOf(record.latitude));
            params.putString("longitude",String.valueOf(record.longitude));
            params.putString("page",record.page);
            params.putString("store_id", String.valueOf(record.store_id));
            Log.e("StoreType", params.toString());
            params.putString("user_unit", User.getsInstance(getActivity()).getUser_unit());
            mFirebaseAnalytics.logEvent("StoreType", params);
        }
        // Runs whether or not the analytics branch ran, reporting the store opening to the server;
        // a failure is only logged, and the local record stays written.
        apiService.openStore(String.valueOf(record.store_id), record.page, User.getsInstance(getActivity()).getMobile(), new ApiService.StringListener() {
            @Override
            public void Success(String data) {

            }

            @Override
            public void Fail(int code) {
                Log.e("test", code + "");
            }
        });

    }

    protected void insert_badge_json(ArrayList<Badge_record> badge_records,Badge_record record){
        // Same append-and-rewrite as insert_store_json, with no analytics or server call.
        badge_records.add(record);
        Gson gson = new Gson();
        String jsonString = gson.toJson(badge_records);
        ab_preference.putStringData("badge_record",jsonString);
    }

    protected void insert_open_json(ArrayList<Open_record> open_records,Open_record record){
        open_records.add(record);
        Gson gson = new Gson();
        String jsonString = gson.toJson(open_records);
        // The JSON is built before the analytics logging and stored after it; the event carries
        // the version, location and company fields.
        if(GeneralUtils.isPro()) {
            Bundle params=new Bundle();
            params.putString("data_time",record.data_time);
            params.putString("app_version",record.app_version);
            params.putString("longitude",String.valueOf(record.longitude));
            params.putString("latitude",String.valueOf(record.latitude));
            params.putString("os_version",record.os_version);
            params.putString("company",record.company);
            params.putString("user_unit",User.getsInstance(getActivity()).getUser_unit());
            Log.e("OpenType", params.toString());
            mFirebaseAnalytics.logEvent("OpenType", params);
        }
        ab_preference.putStringData("open_record",jsonString);
    }

    protected void insert_search_json(ArrayList<Search_record> search_records,Search_record record){
        // Append-and-rewrite under SEARCH_record, local only.
        search_records.add(record);
        Gson gson = new Gson();
        String jsonString = gson.toJson(search_records);
        ab_preference.putStringData("SEARCH_record",jsonString);
    }

    protected void insert_behavior_json(Behavior_record behavior_record){
        // Runs off the UI thread. The lock on AB_Preference.class makes the read, append and write
        // one step for every writer using that lock, so two quick events cannot both read the old
        // list and drop each other's entry.
        Thread insert_thread=new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AB_Preference.class) {
                ArrayList<Behavior_record> behavior_records = get_behavior_json();
                behavior_records.add(behavior_record);
                ABLog.e("behavior", new Gson().toJson(behavior_record));
                Gson gson = new Gson();
                String jsonString = gson.toJson(behavior_records);
                // Events whose name contains "move" are stored locally but are not sent to
                // analytics.
                if(!behavior_record.event.contains("move")) {
                    if (GeneralUtils.isPro()) {
                        Bundle params = new Bundle();
                        params.putString("data_time", behavior_record.data_time);
                        params.putString("event", behavior_record.event);
                        params.putString("page", behavior_record.page);
                        params.putString("object", behavior_record.object);
                        params.putString("latitude",String.valueOf(behavior_record.latitude));
                        params.putString("os_version",behavior_record.os_version);
                        params.putString("app_version",behavior_record.app_version);
                        params.putString("longitude",String.valueOf(behavior_record.longitude));
                        // The record's value is sent under both the value and event_value keys.
                        params.putString("value",behavior_record.value);
                        params.putString("event_value",behavior_record.value);
                        params.putString("user_unit",User.getsInstance(getActivity()).getUser_unit());
                        Log.e("BehaviorType", params.toString());
                        mFirebaseAnalytics.logEvent("BehaviorType", params);
                    }
                }
                ab_preference.putStringData("BEHAVIOR_record",jsonString);
                }
            }
        });
        insert_thread.start();

    }

    protected void insert_push_json(Behavior_record behavior_record){
        // Same locked read-append-write as insert_behavior_json, but for PUSH_record, with push_id
        // added to the analytics event.
        Thread insert_thread=new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AB_Preference.class) {
                ArrayList<Behavior_record> behavior_records = get_push_json();
                behavior_records.add(behavior_record);

                ABLog.e("push", new Gson().toJson(behavior_record));
                Gson gson = new Gson();
                String jsonString = gson.toJson(behavior_records);
                if(!behavior_record.event.contains("move")) {
                    if (GeneralUtils.isPro()) {
                        Bundle params = new Bundle();
                        params.putString("data_time", behavior_record.data_time);
                        params.putString("event", behavior_record.event);
                        params.putString("page", behavior_record.page);
                        params.putString("object", behavior_record.object);
                        params.putString("latitude",String.valueOf(behavior_record.latitude));
                        params.putString("os_version",behavior_record.os_version);
                        params.putString("app_version",behavior_record.app_version);
                        params.putString("longitude",String.valueOf(behavior_record.longitude));
                        params.putString("value",behavior_record.value);
                        params.putString("event_value",behavior_record.value);
                        params.putString("push_id",behavior_record.push_id);
                        params.putString("user_unit",User.getsInstance(getActivity()).getUser_unit());
                        Log.e("PushType", params.toString());
                        mFirebaseAnalytics.logEvent("PushType", params);
                    }
                }
                ab_preference.putStringData("PUSH_record",jsonString);
                }
                // Runs after the lock is released, so the network call does not hold up other
                // record writers; it is skipped only when the stored mobile equals the empty
                // string.
                if(!"".equals(User.getsInstance(getActivity()).getMobile())){
                    apiService.openNotification(behavior_record.push_id, User.getsInstance(getActivity()).getMobile(), new ApiService.StringListener() {
                        @Override
                        public void Success(String data) {

                        }

                        @Override
                        public void Fail(int code) {
                            Log.e("test", code + "");
                        }
                    });
                }
            }
        });
        insert_thread.start();

    }

    protected void insert_ticket_ids(ArrayList<Integer> integers) {
        // Writes the whole ticket id list under tickets on a background thread, without the
        // AB_Preference.class lock, replacing what was stored before rather than appending to it.
        Thread insert_thread= new Thread(new Runnable() {
            @Override
            public void run() {
                ab_preference =new AB_Preference(getActivity());
                Gson gson = new Gson();
                String jsontickets  = gson.toJson(integers);
                ab_preference.putStringData("tickets",jsontickets);
            }
        });
        insert_thread.start();
    }

    protected ArrayList<Integer> get_ticket_ids(Context context) {
        ArrayList<Integer> return_array;
        // Returns the stored ticket ids, or an empty list when Gson yields null; it reads through
        // getActivity().
        ab_preference =new AB_Preference(getActivity());
        Type listType = new TypeToken<ArrayList<Integer>>(){}.getType();
        Gson gson = new Gson();
        return_array = gson.fromJson(ab_preference.getStringValue("tickets"), listType);
        if(return_array==null){
            return_array=new ArrayList<>();
        }
        return return_array;
    }

    protected void copyToClipboard(String share_code) {
        // Invitation text with numbered sign-up steps that ends with the share code.
        String copy_text = "我邀請你加入CheerLife生活趣兒，點擊下方連結下載APP"
                +"\n"+"https://invite.example/download"
                +"\n"+"1. 點選開始使用"
                +"\n"+"2. 輸入手機號碼後將收到簡訊驗證碼並完成輸入"
                +"\n"+"3. 點選推薦碼"
                +"\n"+"4. 輸入推薦碼: "+share_code
                +"\n"+"完成推薦碼認證後即可使用全台2500間商店特約以及會員專屬優惠！";
        // Below API 11 only the older android.text ClipboardManager exists; both branches then
        // show the same copied-to-clipboard toast.
        if ( Build.VERSION.SDK_INT < 11 ){
            android.text.ClipboardManager clipboardManager =
                    (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(copy_text);
            Log.e("version","1 version");
            Toast.makeText(getActivity(),"複製到剪貼簿",Toast.LENGTH_LONG).show();
        }else{
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("text label",copy_text);
            clipboard.setPrimaryClip(clip);
            Log.e("version","2 version");
            Toast.makeText(getActivity(),"複製到剪貼簿",Toast.LENGTH_LONG).show();
        }
    }

    protected int get_icon_id(String category){
        // Defaults to the first category icon, so an unknown category gets the same icon as the
        // first case; a null category throws NullPointerException, as any switch on a null String
        // does.
        int R_id = R.drawable.c_cate_icon01;
        switch (category) {
            case "美食餐飲":
                R_id = R.drawable.c_cate_icon01;
                break;
            case "住宿休憩":
                R_id = R.drawable.c_cate_icon02;
                break;
            case "生活購物":
                R_id = R.drawable.c_cate_icon03;
                break;
            case "觀光旅遊":
                R_id = R.drawable.c_cate_icon04;
                break;
            case "醫美舒壓":
                R_id = R.drawable.c_cate_icon05;
                break;
            case "育幼進修":
                R_id = R.drawable.c_cate_icon06;
                break;
            case "休閒娛樂":
                R_id = R.drawable.c_cate_icon07;
                break;
        }
        return R_id;
    }
}
