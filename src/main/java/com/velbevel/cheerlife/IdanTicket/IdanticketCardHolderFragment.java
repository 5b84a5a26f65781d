/*
 * Shows a swipeable stack of cards in this order: a leading "cheerlife" entry, one card per
 * organization the user belongs to, two "emptycard" placeholders, then the wallet's ticket passes.
 * On the first visible load, syncCompanyCard fetches the organizations through ApiService and then
 * calls syncTicket, which lists the wallet over Volley and downloads and unzips every pass;
 * handler counts the finished passes and hands content to the adapter once all are in. The
 * organizations list keeps a blank Organization at index 0, so an adapter position indexes it
 * directly. SecretData keys (cardHolderAction, jumpCard, jumpCardPosition) decide whether lazyLoad
 * rebuilds or refreshes and which card gets selected. The share, delete and add flows call the
 * server, then update_data reloads the local store and contract tables.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.accountkit.AccountKit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopeer.cardstack.CardStackView;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Contract_abstract;
import com.velbevel.cheerlife.Model.IdanGetUrlResponse;
import com.velbevel.cheerlife.Model.Idan_wallet;
import com.velbevel.cheerlife.Model.Organization;
import com.velbevel.cheerlife.Model.Organization_response;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.Ticinfo_response;
import com.velbevel.cheerlife.Model.Update_response;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.AppController;
import com.velbevel.cheerlife.Utils.EncryptUtils;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Utils.SqlliteOpenHelper;
import com.velbevel.cheerlife.Views.AddIdentifyActivity;
import com.velbevel.cheerlife.Views.BigIdentifyActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.RegisterActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdanticketCardHolderFragment extends Fragment implements CardStackView.ItemExpendListener{
    private View view;
    /**
     * count is the number of syncTicket passes still waiting for a load message. update_count does
     * the same for updateTicket. closed_count is the number of loaded organizations whose status
     * is "closed".
     */
    private int count = 0,closed_count=0,update_count=0;
    /**
     * Adapter data, in display order: "cheerlife", one Gson JSON string per organization, two
     * "emptycard" entries, then the ticket entries from the Decompress tasks that receive this
     * list.
     */
    private List<String> content;
    private IdanticketStackAdapter idanticketStackAdapter;
    private CardStackView mStackView;
    private LinearLayout addcard,gap;
    /**
     * Stays true until the first full ticket load finishes in handler; while true, lazyLoad
     * rebuilds the views and does a full sync instead of fastLoad.
     */
    private Boolean firstEnter = true;
    private RequestQueue mQueue;
    private Context context;
    /**
     * String key/value store shared with other screens; an empty string means a key is unset.
     */
    private SecretData secret;
    /**
     * dialog holds the spinning "loading" dialog that Dismiss_dialog closes. dialog1 holds the
     * icon-and-message dialog, which dialogTimer closes on its own.
     */
    private Dialog dialog,dialog1;
    private CountDownTimer dialogTimer;
    /**
     * Index 0 is always a blank Organization, so organizations.get(position) lines up with the
     * adapter position after the "cheerlife" entry.
     */
    private ArrayList<Organization> organizations;
    private PopDialog popDialog;
    /**
     * Passed to AddIdentifyActivity as "company_count". It is only ever incremented here: once per
     * organization in syncCompanyCard and once on an empty or failed organization response.
     */
    private int company_count=0;
    private static final String TAG = "IdanTicket";
    private ApiService apiService;
    /**
     * Raw organization JSON from the last successful syncCompanyCard.
     */
    private String tempCardData = "";
    private AB_Preference ab_preference;
    User user;
    private ArrayList<Idan_wallet> idan_wallets;
    /**
     * Mirrors the pager's visibility hint; fcmReceiver reloads a ticket only while this is true.
     */
    private boolean isVisible=false;
    /**
     * Ids of the organizations that were "closed" at the last full load or add; fastLoad looks for
     * these ids in the fresh response.
     */
    private ArrayList<Integer> closed_ids;
    /**
     * Set by fcmReceiver before it reloads a ticket; handler clears it once the decompress count
     * reaches zero.
     */
    private boolean updateFlag=false;
    /**
     * Guard for the share flow: while a share request is in flight, another confirm does nothing.
     * Every success and failure path of the share chain resets it.
     */
    private boolean avoid_twice = false;
    /**
     * Stores the pager index in the arguments under "fragment_index".
     */
    public static IdanticketCardHolderFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("fragment_index", index);
        IdanticketCardHolderFragment fragment = new IdanticketCardHolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The pager calls this whenever the page is shown or hidden. Before onCreateView has inflated
     * the view, lazyLoad returns at once, so onCreateView calls onVisible itself to cover that
     * case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible(){
        isVisible=true;
        lazyLoad();
    }

    protected void onInvisible(){
        isVisible=false;
    }

    /**
     * Picks the load path from firstEnter and cardHolderAction. When the action is empty, the
     * first entry does a full organization-plus-ticket sync and later entries run fastLoad. When
     * the action is "newTicket", it does a full sync. When it is "updateTicket", it does a full
     * sync plus one ticket reload. Any full sync starts from freshly built views and a content
     * list that holds only "cheerlife".
     */
    private void lazyLoad(){
        // setUserVisibleHint can run before onCreateView; the view is null then, and
        // onCreateView's onVisible call repeats this method later.
        if (view == null) return;
        Log.d(TAG, "("+secret.load("jumpCard")+")");
        if (firstEnter || !secret.load("cardHolderAction").equals("")) {
            initViews(view);
            content = new ArrayList<>();
            content.add("cheerlife");
        }
        // An empty cardHolderAction means no other screen has asked for a reload.
        if(secret.load("cardHolderAction").equals("")){
            if(firstEnter){
                Log.d(TAG, "first enter");
                //load company card first
                syncCompanyCard();
                Get_dailog("票卡載入中", getActivity());
            }else{
                Log.d(TAG, "fast load");
                // Collapses an expanded card before the fast refresh, so the stack comes back in
                // its stacked state.
                if(mStackView!=null) {
                    if (mStackView.isExpending()) {
                        mStackView.clearSelectPosition();
                    }
                }
                fastLoad();
            }

        }else{
            if(secret.load("cardHolderAction").equals("newTicket")) {
                // The action is cleared before syncing, so the next time the page becomes visible
                // it falls back to fastLoad.
                secret.save("cardHolderAction", "");
                syncCompanyCard();
                Get_dailog("票卡載入中", getActivity());
            }
            // Read again after the "newTicket" branch; that branch has just saved "", so the two
            // branches never both run.
            if(secret.load("cardHolderAction").equals("updateTicket")) {
                secret.save("cardHolderAction", "");
                //load company card first
                syncCompanyCard();
                // This runs at once, against the idan_wallets from the previous sync, because
                // syncCompanyCard only refreshes the wallet list later from its callback.
                updateTicket();
                Get_dailog("票卡載入中", getActivity());
            }
        }
    }

    /**
     * Creates the SecretData store. It also empties the "idanticket" folder under the app's
     * external files dir, so passes are downloaded again on every creation, and makes sure the
     * "cheerlifecard" folder exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getContext();
        secret = new SecretData(context);
        Log.d(TAG, "onCreate");
        // getExternalFilesDir returns null when shared storage is not available; the folder setup
        // is then skipped.
        if(context.getExternalFilesDir(null) != null){
            File folder = new File(context.getExternalFilesDir(null).getPath() +"/idanticket");
            if(!folder.exists()){
                folder.mkdir();
            }else{
                // Only direct children are deleted; File.delete removes a folder only when it is
                // empty.
                String[] childFileList = folder.list();
                for(String childFile : childFileList) {
                    File childFileStr = new File(folder, childFile);
                    childFileStr.delete();
                }
                folder.mkdir();
            }
            File folder2 = new File(context.getExternalFilesDir(null).getPath() +"/cheerlifecard");
            if(!folder2.exists())
                folder2.mkdir();
        }
    }

    /**
     * The inflated view is kept in the field and reused when the fragment's view is recreated, so
     * state such as the adapter survives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_idanticket_card_holder, container, false);
            getArguments();
            ButterKnife.bind(this, view);
            onVisible();
        }

        // A View can have only one parent, and adding a view that still has one throws
        // IllegalStateException, so the cached view is detached from its old container first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    // Starts an activity for a result with the given transition
    protected void start_intent(Intent intent, int requestCode, int anim_in,int anim_out) {
        // setFlags replaces any flags the caller already set on the intent. The result returns to
        // onActivityResult, which handles GeneralUtils.ADDIdentifyTag.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(anim_in, anim_out);
    }


    /**
     * Appends one click record to the JSON array stored under "BEHAVIOR_record", on a new thread
     * so the preference read and write stay off the caller's thread.
     */
    protected void insert_behavior_json(final Behavior_record behavior_record){
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                // Each append reads, extends and rewrites the whole array. Locking on
                // AB_Preference.class makes appends that use the same lock run one at a time, so
                // none overwrites another's record.
                synchronized (AB_Preference.class) {
                    ArrayList<Behavior_record> behavior_records = get_behavior_json();
                    behavior_records.add(behavior_record);
                    ABLog.e("behavior",new Gson().toJson(behavior_record));
                    String s = new Gson().toJson(behavior_records);
                    // ab_preference is assigned inside get_behavior_json, so that call must come
                    // before this write.
                    ab_preference.putStringData("BEHAVIOR_record",s);
                }
            }
        }).start();
    }

    /**
     * Reads the stored behavior array, creating a fresh AB_Preference from the activity each time.
     */
    protected ArrayList<Behavior_record> get_behavior_json() {
        ArrayList<Behavior_record> behavior_records;
        ab_preference = new AB_Preference(getActivity());
        Type listType = new TypeToken<ArrayList<Behavior_record>>() {}.getType();
        behavior_records = new Gson().fromJson(ab_preference.getStringValue("BEHAVIOR_record"), listType);
        // Gson returns null for a missing or empty stored string, so the caller always gets a list
        // it can append to.
        if(behavior_records==null){
            behavior_records = new ArrayList<>();
        }
        return behavior_records;
    }


    /**
     * Binds the views and builds a new adapter on every call, which drops any cards the old
     * adapter showed. Click listeners are wired before setAdapter.
     */
    private void initViews(View rootView) {
        Log.d(TAG, "initViews");
        addcard = (LinearLayout) rootView.findViewById(R.id.addcard);
        gap = rootView.findViewById(R.id.gap);
        mStackView = (CardStackView) rootView.findViewById(R.id.stackview_main);
        mStackView.setItemExpendListener(this);
        idanticketStackAdapter = new IdanticketStackAdapter(getActivity());

        LinearLayout main = rootView.findViewById(R.id.idan_view);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Bottom margin is a tenth of the screen height plus 10 dp. For a 1920 px screen at
        // density 3, that is 192 + 30 = 222 px.
        layoutParams.setMargins(0, 0, 0, ScreenSizeHelper.getScreenSize(getActivity()).getHeight()/10+(int) ScreenSizeHelper.convertDpToPixel(10,getActivity()));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        main.setLayoutParams(layoutParams);

        // The tap position indexes organizations directly, thanks to the blank entry at index 0.
        idanticketStackAdapter.setOnBigClick(new IdanticketStackAdapter.OnItemBigClickListener() {
            @Override
            public void onClick(CardStackView.ViewHolder holder, int position) {
                ABLog.e("big",position+"");
                AppController appController = (AppController) getActivity().getApplication();
                start_intent(new Intent(getActivity(), BigIdentifyActivity.class)
                    .putExtra("pic_url",organizations.get(position).getBadge_pic())
                    .putExtra("name",organizations.get(position).getName()), R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Sharing asks for confirmation first, then requests a share message for the tapped ticket
        // and offers it through an ACTION_SEND chooser.
        idanticketStackAdapter.setOnItemShareClick(new IdanticketStackAdapter.onItemShareClickListener() {
            @Override
            public void onClick(CardStackView.ViewHolder holder, int position) {

                ABLog.e("share",position+"");
                show_dialog(getString(R.string.share_title), getString(R.string.share_message), getString(R.string.confirm), "", 1, new PopDialog.onBtnClickListener() {
                    @Override
                    public void onExit() { //cancel

                    }
                    @Override
                    public void onSure() {
                        ABLog.e("org_size", organizations.size()+"/"+position);
                        ABLog.e("org_size",new Gson().toJson(idan_wallets));
                        // Maps a stack position to a wallet index: position − organizations.size()
                        // − 2. For example, with 2 organizations, organizations.size() is 3 and
                        // content holds cheerlife, 2 organizations and 2 emptycards, so the first
                        // ticket sits at position 5 and maps to index 0.
                        if(idan_wallets!=null && idan_wallets.size() > (position-organizations.size()-2) && (idan_wallets.get(position-organizations.size()-2).getWallet_uuid()!=null)) {
                            final String ticket_uuid = idan_wallets.get(position - organizations.size() - 2).getWallet_uuid();
                            // The spinner is shown only once the guard is taken, so a repeat tap
                            // does not stack dialogs.
                            if (!avoid_twice) {
                                avoid_twice=true;
                                Get_dailog("程式讀取中，請勿中斷操作", getActivity());
                                apiService.share_idan_ticket(ticket_uuid, user.getUser_unit(), new ApiService.StringListener() {
                                    @Override
                                    public void Success(String string) {
                                        ABLog.e("share_idan", string);
                                        IdanGetUrlResponse idanGetUrlResponse = new Gson().fromJson(string, IdanGetUrlResponse.class);
                                        avoid_twice = false;
                                        Dismiss_dialog();
                                        // updateTicket reloads the wallet named by jumpCard, not
                                        // necessarily the ticket just shared.
                                        updateTicket();
                                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                        emailIntent.setData(Uri.parse("mailto:"));
                                        emailIntent.setType("text/plain");
                                        emailIntent.putExtra(Intent.EXTRA_TEXT,idanGetUrlResponse.getTotal_message());
                                        // Only show the chooser if some app can handle the intent
                                        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                            startActivity(Intent.createChooser(emailIntent, "轉贈票券"));
                                        }
                                    }

                                    @Override
                                    public void Fail(int status) {
                                        ABLog.e("share_idan", status + "");
                                        // get status if  status==1 load url
                                        // else error dialog
                                        apiService.idan_ticinfo(user.getAccess_token(), ticket_uuid, new ApiService.StringListener() {
                                            @Override
                                            public void Success(String string) {
                                                ABLog.e("ticinfo", string);
                                                Ticinfo_response ticinfo_response = new Gson().fromJson(string, Ticinfo_response.class);
                                                // Status 1 fetches the ticket URL and shares it.
                                                // Status 3 shows the generic connection message. Any
                                                // other status shows the server's error_msg.
                                                if (ticinfo_response.getStatus() == 1) {
                                                    apiService.get_idan_ticket_url(ticinfo_response.getUuid(), new ApiService.StringListener() {
                                                        @Override
                                                        public void Success(String string) {
                                                            ABLog.e("url_info", string);
                                                            avoid_twice=false;
                                                            Dismiss_dialog();
                                                            IdanGetUrlResponse idanGetUrlResponse = new Gson().fromJson(string, IdanGetUrlResponse.class);
                                                            if(idanGetUrlResponse.getResult().equals("success")) {
                                                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                                                emailIntent.setData(Uri.parse("mailto:"));
                                                                emailIntent.setType("text/plain");
                                                                emailIntent.putExtra(Intent.EXTRA_TEXT, idanGetUrlResponse.getTotal_message());
                                                                // Only show the chooser if some app can handle the intent
                                                                if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                                                    startActivity(Intent.createChooser(emailIntent, "轉贈票券"));
                                                                }
                                                            }else{
                                                                Get_dailog(idanGetUrlResponse.getError_msg(), R.drawable.ic_ticket_over,getActivity());
                                                            }
                                                        }

                                                        @Override
                                                        public void Fail(int status) {
                                                            avoid_twice=false;
                                                            Dismiss_dialog();
                                                            Get_dailog("連線問題請重新嘗試", R.drawable.ic_ticket_over,getActivity());
                                                        }
                                                    });
                                                } else if (ticinfo_response.getStatus() == 3) {
                                                    avoid_twice=false;
                                                    Dismiss_dialog();
                                                    Get_dailog("連線問題請重新嘗試", R.drawable.ic_ticket_over,getActivity());
                                                } else {
                                                    avoid_twice=false;
                                                    Dismiss_dialog();
                                                    Get_dailog(ticinfo_response.getError_msg(), R.drawable.ic_ticket_over,getActivity());
                                                }
                                            }

                                            @Override
                                            public void Fail(int status) {
                                                ABLog.e("ticinfo", "status?" + status);
                                                avoid_twice=false;
                                                Dismiss_dialog();
                                                Get_dailog("連線問題請重新嘗試", R.drawable.ic_ticket_over,getActivity());
                                            }
                                        });
                                    }
                                });
                            }
                        }else{
                            Toast.makeText(getActivity(), "分享出現異常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        // Leaving an organization works only for removable ones and needs confirmation; the click
        // is also logged as a behavior record.
        idanticketStackAdapter.setOnDeleteClick(new IdanticketStackAdapter.OnItemDeleteClickListener() {
            @Override
            public void onClick(CardStackView.ViewHolder holder, final int position) {
                ABLog.e("delete",idanticketStackAdapter.getCount()+"");
                if(organizations.get(position).isRemovable()) {
                    show_dialog(getString(R.string.identify_title), getString(R.string.identify_content), "確定", "取消", new PopDialog.onBtnClickListener() {
                        @Override
                        public void onSure() {
                            ABLog.e("delete", organizations.get(position).getBadge_pic());
                            // When the user has no location, 0.0 is recorded for both longitude
                            // and latitude.
                            Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(),"click","Organization Page","delete_button","Android", user.getNow_version(), user.getLocation()==null?0.0:user.getLocation().getLongitude(), user.getLocation()==null?0.0 :user.getLocation().getLatitude());
                            insert_behavior_json(behavior_record);
                            apiService.delete_user_org_account(user.getAccess_token(), organizations.get(position).getId(), new ApiService.StringListener() {
                                @Override
                                public void Success(String json) {
                                    // The closed count must fall before the organization is
                                    // removed, because the status is read from the entry at this
                                    // position.
                                    if(organizations.get(position).getStatus().equals("closed")){
                                        closed_count--;
                                    }
                                    // Adapter and organizations are cut at the same position to
                                    // keep them aligned.
                                    idanticketStackAdapter.removeItem(position);
                                    organizations.remove(position);
                                    mStackView.clearSelectPosition();
                                    Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_SHORT).show();
                                    ABLog.e("get_count", idanticketStackAdapter.getCount() + "");
                                    // An adapter count of 1 is treated as no company left, and the
                                    // user is sent back to registration; otherwise the local data
                                    // is refreshed.
                                    if (idanticketStackAdapter.getCount() == 1) {
                                        No_corp();
                                    }else{
                                        update_data();
                                    }
                                }

                                @Override
                                public void Fail(int status) {
                                    // Status 0 is treated as an expired login, except in debug
                                    // builds.
                                    if (status == 0&&!GeneralUtils.isDebug()) Token_fail();
                                }
                            });
                        }
                        @Override
                        public void onExit() { //cancel

                        }
                    });

                }
            }
        });
        mStackView.setAdapter(idanticketStackAdapter);
        ImageView addButton = (ImageView) rootView.findViewById(R.id.card_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // company_count starts at 0 and is only incremented in this code, so the button
                // always opens AddIdentifyActivity.
                if (company_count >= 0) {
                    Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(),"click","Organization Page","add_button","Android", user.getNow_version(), user.getLocation()==null?0.0:user.getLocation().getLongitude(), user.getLocation()==null?0.0:user.getLocation().getLatitude());
                    insert_behavior_json(behavior_record);
                    start_intent(new Intent(getActivity(),AddIdentifyActivity.class).putExtra("company_count",company_count), GeneralUtils.ADDIdentifyTag, R.anim.slide_in_up, R.anim.fade_out);
                }
            }
        });
        // Shared Volley queue used by newTicket and syncTicket.
        mQueue = AppController.getInstance().getRequestQueue();
    }




    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * messages are handled there. Load messages count down count; decompress messages count down
     * update_count.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A ticket that could not be read counts as done; the holder shows the others.
                case FLAG.CARD_LOAD_FAIL:
                case FLAG.CARD_LOAD_COMPLETE:
                    count--;
                    if (count <= 0) {
                        //print item count
                        Log.d(TAG, "Item count=" + content.size());
                        // With count at zero, every pass from syncTicket has reported in. For
                        // example, 3 wallets set count to 3, and the third message publishes
                        // content and closes the spinner.
                        idanticketStackAdapter.updateData(content);
                        firstEnter = false;
                        Dismiss_dialog();
                        // select the pending jump card, if one was requested
                        if(!secret.load("jumpCard").equals("")){
                            if(!secret.load("jumpCardPosition").equals("")){
                                mStackView.updateSelectPosition(Integer.valueOf(secret.load("jumpCardPosition")));
                            }
                            secret.save("jumpCard","");
                            secret.save("jumpCardPosition","");
                        }
                    }
                    break;
                case FLAG.CARD_DECOMPRESS_FAIL:
                case FLAG.CARD_DECOMPRESS_COMPLETE:
                    // updateTicket sets update_count to 1, so its single message publishes the
                    // refreshed content.
                    update_count--;
                    if (update_count <= 0) {
                        idanticketStackAdapter.updateData(content);
                        firstEnter = false;
                        if(updateFlag){
                            updateFlag=false;
                        }
                        // select the pending jump card, if one was requested
                        if(!secret.load("jumpCard").equals("")){
                            if(!secret.load("jumpCardPosition").equals("")){
                                mStackView.updateSelectPosition(Integer.valueOf(secret.load("jumpCardPosition")));
                                // Also cancels the notification with id 101 when a jump position
                                // was given.
                                NotificationManager notifManager= (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                                if (notifManager!= null) {
                                    notifManager.cancel(101);
                                }
                            }
                            secret.save("jumpCard","");
                            secret.save("jumpCardPosition","");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Called by the card stack when a card opens or closes. Padding is converted from dp to px
     * with +0.5 rounding; at density 2.75, 12 dp becomes (int) 33.5 = 33 px.
     */
    @Override
    public void onItemExpend(boolean expend) {
        Log.d(TAG, "onItemExpend="+expend);
        final float scale = getResources().getDisplayMetrics().density;
        if(expend){
            addcard.setVisibility(View.GONE);
            gap.setVisibility(View.VISIBLE);
            // An open card hides the add button and needs no bottom padding. A closed stack keeps
            // 100 dp (275 px at density 2.75) clear for the add button.
            mStackView.setPadding((int) (12 * scale + 0.5f), 0,  (int) (12 * scale + 0.5f), 0);
        }else{
            addcard.setVisibility(View.VISIBLE);
            gap.setVisibility(View.GONE);
            mStackView.setPadding((int) (12 * scale + 0.5f), 0,  (int) (12 * scale + 0.5f), (int) (100 * scale + 0.5f));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the pair balanced;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        context.registerReceiver(fcmReceiver, new IntentFilter("update_idanticket_info"));

        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        context.unregisterReceiver(fcmReceiver);
        Log.d(TAG, ": onPause");
    }

    /**
     * Expects a "message" extra. Only "updateTicket" acts, and only while the page is visible, by
     * reloading the ticket that jumpCard names.
     */
    private BroadcastReceiver fcmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent){
            if(intent.getStringExtra("message").equals("updateTicket")){
                if(isVisible){
                    updateFlag=true;
                    updateTicket();
                }
            }
        }
    };
    /**
     * Fetches the wallet's new tickets, saves the first one's wallet_uuid as jumpCard, then runs a
     * full ticket sync.
     */
    private void newTicket() {
        StringRequest request = new StringRequest(GeneralUtils.getIdan_url() + "/idanticket/v1/users/" + user.getUser_unit() + "/newtickets",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)  {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // An empty data array throws JSONException here; it is caught, so
                            // neither jumpCard nor the sync happens.
                            secret.save("jumpCard", jsonArray.getJSONObject(0).getString("wallet_uuid"));
                            syncTicket();
                            Log.d(TAG, jsonArray.getJSONObject(0).getString("wallet_uuid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Network errors are ignored on this path.
        mQueue.add(request);
    }

    private void syncTicket() {
        // The wallet's tickets, new ones first: each pass is downloaded and unzipped into content in
        // this order, and message 1 of the last one shows the stack.
        mQueue.add(new StringRequest(GeneralUtils.getIdan_url() + "/idanticket/v1/users/" + user.getUser_unit() + "/newtickets",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // On malformed JSON it returns before count is touched, so no load
                            // messages are expected.
                            idan_wallets = new Gson().fromJson(new JSONObject(response).getJSONArray("data").toString(),
                                    new TypeToken<ArrayList<Idan_wallet>>() {}.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // count is set before any download starts, so the handler's countdown
                        // begins from the full number of wallets.
                        count = idan_wallets.size();
                        for (Idan_wallet wallet : idan_wallets) {
                            // Installed wallets get the "sync" flag and the rest get "new"; the
                            // flag is handed to Decompress along with content and handler.
                            downloadAndUnzipTicket(wallet.getUrl(), wallet.getWallet_uuid(), content, handler, wallet.isIs_install() ? "sync" : "new");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.toString());
            }
        }));
    }

    private void updateTicket() {
        // Downloads again the loaded ticket that the push named (jumpCard); Decompress puts it last.
        for (int i = 0; idan_wallets != null && i < idan_wallets.size(); i++) {
            Idan_wallet wallet = idan_wallets.get(i);
            if (wallet.getWallet_uuid().equals(secret.load("jumpCard"))) {
                // Moves the matched wallet to the end of idan_wallets, keeping it in step with
                // content, where the reloaded pass is placed last. This matters to the share index
                // mapping.
                idan_wallets.add(idan_wallets.remove(i));
                // Exactly one decompress message is expected. If no wallet matches jumpCard,
                // nothing is started.
                update_count = 1;
                downloadAndUnzipTicket(wallet.getUrl(), wallet.getWallet_uuid(), content, handler, "notify_update");
                return;
            }
        }
    }

    /**
     * Full organization load. It resets organizations, closed_ids and closed_count and reloads the
     * user, then always continues with syncTicket on both success and failure. company_count is
     * not reset, so it keeps growing across syncs.
     */
    private void syncCompanyCard() {
        organizations = new ArrayList<Organization>();
        closed_ids = new ArrayList<Integer>();
        apiService = new ApiService();
        user = User.getsInstance(getActivity());
        closed_count=0;
        apiService.org_information_show(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String json) {
                Log.d(TAG, json);
                ABLog.e("idan", json);
                tempCardData = json;
                Organization_response organization_response = new Gson().fromJson(json, Organization_response.class);
                // Each organization goes to content as JSON and to organizations as an object, and
                // its closed status is counted.
                if (organization_response.getOrganization() != null && organization_response.getOrganization().size() > 0) {
                    for (Organization organization : organization_response.getOrganization()) {
                        content.add(new Gson().toJson(organization));
                        organizations.add(organization);
                        company_count++;
                        if(organization.getStatus().equals("closed")){
                            closed_count++;
                            closed_ids.add(organization.getId());
                        }
                    }
                    ABLog.e("testtt",content.toString());
                    // content is "cheerlife" plus the organizations here, so the adapter count is
                    // the number of organizations. For example, 2 organizations make content size
                    // 3, so setCount(2).
                    idanticketStackAdapter.setCount(content.size() - 1);
                }else{
                    company_count++;
                }
                // The two placeholders and the blank Organization at index 0 give the position
                // layout that the share mapping relies on.
                content.add("emptycard");
                content.add("emptycard");
                organizations.add(0,new Organization());
                // Tickets are requested only after the organizations, so their entries follow the
                // placeholders in content.
                syncTicket();
                idanticketStackAdapter.updateData(content);
                Dismiss_dialog();
            }

            // On failure, no placeholders or blank Organization are added; content then holds only
            // "cheerlife" ahead of any tickets.
            @Override
            public void Fail(int status) {
                Dismiss_dialog();
                if (status == 0) {
                    Token_fail();
                }else{
                    company_count++;
                }
                syncTicket();
                idanticketStackAdapter.updateData(content);
                Dismiss_dialog();
            }
        });
    }

    /**
     * Saves the file under "cheerlifecard", named after the last URL path segment; for example,
     * ".../badge/a.png" becomes "cheerlifecard/a.png". The done callback does nothing.
     */
    private void downloadCompanyCard(String url){
        String[] split = url.split("/");
        int splitCount = split.length;
        new DownloadFileAsync(context.getExternalFilesDir(null).getPath()+"/cheerlifecard/"+split[splitCount-1], context,
            new DownloadFileAsync.PostDownload() {
                @Override
                public void downloadDone(File file) {

                }
            }).execute(url);

    }

    /**
     * Downloads one pass to idanticket/<wallet uuid>.pkpass, then unzips it with Decompress.
     * Decompress receives content, handler and flag, so the unzipped card lands in the shared list
     * and the result reaches the handler.
     */
    private void downloadAndUnzipTicket(String url, final String filename, final List<String> content, final Handler handler, final String flag) {
        new DownloadFileAsync(context.getExternalFilesDir(null).getPath() + "/idanticket/" + filename + ".pkpass", context,
                new DownloadFileAsync.PostDownload() {
                    @Override
                    public void downloadDone(File file) {
                        new Decompress(context, "idanticket", filename, file, content, handler, flag).unzip();
                    }
                }).execute(url);
    }

    /**
     * Spins the dialog icon about its centre: two full turns (720°) every 1.7 s, repeating until
     * the view goes away.
     */
    private void rotation(ImageView rotate) {
        if (rotate != null) {
            RotateAnimation animation;
            float x = .5f;
            float y = .5f;
            float toDegree=720;
            animation = new RotateAnimation(0, toDegree, Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, y);
            animation.setDuration(1700);
            animation.setRepeatCount(Animation.INFINITE);
            rotate.setAnimation(animation);
            animation.startNow();
        }
    }


    protected void Get_dailog(String message, Activity activity) {
        // Each call replaces the dialog field without closing the previous spinner, so
        // Dismiss_dialog only reaches the most recent one.
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.yellow_dialog);
        TextView t = (TextView) dialog.findViewById(R.id.dialog_text);
        t.setText(message);
        t.setTextColor(getResources().getColor(R.color.white));
        ImageView img = (ImageView) dialog.findViewById(R.id.icon123);
        rotation(img);
        dialog.show();
    }

    /**
     * Message dialog with an icon. It closes itself after 2500 ms; the 1000 ms ticks do nothing.
     */
    protected void Get_dailog(String message, int img_id, Activity activity) {
        dialog1 = new Dialog(activity, R.style.MyDialog);
        dialog1.setContentView(R.layout.yellow_dialog);
        TextView t = (TextView) dialog1.findViewById(R.id.dialog_text);
        t.setText(message);
        t.setTextColor(getResources().getColor(R.color.white));
        ImageView img = (ImageView) dialog1.findViewById(R.id.icon123);
        img.setImageDrawable(getResources().getDrawable(img_id));
        dialog1.show();
        dialogTimer = new CountDownTimer(2500, 1000) {
            @Override
            public void onFinish() {
                dialog1.dismiss();
            }

            @Override
            public void onTick(long p){
            }
        }.start();
    }


    /**
     * Closes only the spinner in dialog; message dialogs in dialog1 close on their timer.
     */
    protected void Dismiss_dialog() {
        if (dialog != null) if (dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Refreshes the organizations without rebuilding the stack. Closed ones are counted, and those
     * whose id was closed before are collected with their index in the response.
     */
    private void fastLoad() {
        apiService.org_information_show(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String json) {
                Log.d(TAG, json);
                final ArrayList<Organization> temp = new ArrayList<Organization>();
                final ArrayList<Organization> temp_organizations = new ArrayList<Organization>();
                final ArrayList<Integer> temp_integers = new ArrayList<Integer>();
                int tempCount=0;
                ABLog.e("idan",json);
                Organization_response organization_response = new Gson().fromJson(json, Organization_response.class);
                if (organization_response.getOrganization() != null && organization_response.getOrganization().size() > 0) {
                    for (Organization organization : organization_response.getOrganization()) {
                        if(organization.getStatus().equals("closed")){
                            tempCount++;
                        }
                        temp.add(organization);
                        // Each match pairs an organization with its response index, for the
                        // adapter's update_status.
                        for(Integer ids:closed_ids) {
                            if (organization.getId() == ids) {
                                temp_organizations.add(organization);
                                temp_integers.add(organization_response.getOrganization().indexOf(organization));
                            }
                        }
                    }
                }
                // The blank entry keeps index 0 aligned with the adapter position, as in
                // syncCompanyCard.
                temp.add(0,new Organization());
                int oldSize = organizations.size();
                organizations = temp;
                ABLog.e("close",closed_count+"/"+tempCount);
                // The refresh runs only when fewer organizations are closed than before, or the
                // list grew. For example, closed_count 2 and tempCount 1 trigger it. closed_count
                // itself is not updated here.
                if(closed_count>tempCount || temp.size()>oldSize) {
                    idanticketStackAdapter.update_status(temp_organizations,temp_integers);
                    update_data();
                }
            }

            @Override
            public void Fail(int status) {
                Dismiss_dialog();
                if (status != 0) {
                    company_count++;
                }
            }
        });
    }
    /**
     * Signs out of Account Kit, clears the stored token and email, and restarts at
     * RegisterActivity in a new, cleared task.
     */
    protected void Token_fail() {
        AccountKit.logOut();
        user.setAccess_token(null);
        user.setEmail(null);
        Toast.makeText(getActivity(), "登入憑證失效，請重新登入", Toast.LENGTH_LONG).show();
        this.getActivity().finish();
        startActivity(new Intent(getActivity(), RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same restart as Token_fail, but it clears the corp number instead of the token.
     */
    protected void No_corp() {
        user.setCorp_number(null);
        user.setEmail(null);
        Toast.makeText(getActivity(), "已無公司身份，請重新登入", Toast.LENGTH_LONG).show();
        this.getActivity().finish();
        startActivity(new Intent(getActivity(), RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Starts the activity without expecting a result.
     */
    protected void start_intent(Intent intent,int anim_in,int anim_out) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(anim_in, anim_out);
    }

    /**
     * The type value is passed through to PopDialog unchanged.
     */
    protected void show_dialog(String title, String content, String btn_sure, String btn_exit, int type, final PopDialog.onBtnClickListener listener) {
        popDialog = new PopDialog(getActivity(), title, content, btn_sure, btn_exit, type, listener);
        popDialog.show();
    }

    /**
     * Dialog with no button labels and listeners that do nothing.
     */
    protected void show_dialog(String title,String content) {
        popDialog = new PopDialog(getActivity(), title, content, "", "", new PopDialog.onBtnClickListener() {
            @Override
            public void onSure() {
            }

            @Override
            public void onExit() {
            }
        });
        popDialog.show();
    }

    /**
     * Two-button dialog; the listener gets onSure or onExit.
     */
    protected void show_dialog(String title,String content,String btn_sure,String btn_exit, final PopDialog.onBtnClickListener listener) {
        popDialog = new PopDialog(getActivity(), title, content, btn_sure, btn_exit, listener);
        popDialog.show();
    }
    /**
     * After AddIdentifyActivity returns OK, the organizations are reloaded. Any organization whose
     * id was not held before is inserted into the adapter, and the closed counts and the
     * organizations list are rebuilt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==GeneralUtils.ADDIdentifyTag){
            if(resultCode==Activity.RESULT_OK){
                final ArrayList<Organization> temp_organizations = new ArrayList<>();
                // The new list starts with the blank entry, so positions stay aligned.
                temp_organizations.add(0,new Organization());
                closed_count=0;
                closed_ids = new ArrayList<>();
                apiService.org_information_show(user.getAccess_token(), new ApiService.StringListener() {
                    @Override
                    public void Success(String json) {
                        ABLog.e("add_cor",json);
                        Organization_response organization_response = new Gson().fromJson(json, Organization_response.class);
                        if(organization_response.getOrganization()!=null && organization_response.getOrganization().size()>0){
                            ABLog.e("add_cor",new Gson().toJson(organizations));
                            List<Integer> integers = new ArrayList<>();
                            // Ids already on screen. The blank Organization's id is included, so a
                            // new organization with that same id would not be inserted.
                            for (Organization organization : organizations) {
                                integers.add(organization.getId());
                            }
                            ABLog.e("add_corp",idanticketStackAdapter.getCount()+"");
                            for (Organization organization : organization_response.getOrganization()) {
                                temp_organizations.add(organization);
                                if(!integers.contains(organization.getId())) {
                                    ABLog.e("add_corp",new Gson().toJson(organization));
                                    // The +1 skips the "cheerlife" entry; for example, a new
                                    // organization at response index 2 goes to adapter position 3.
                                    idanticketStackAdapter.addItem(organization_response.getOrganization().indexOf(organization) + 1,new Gson().toJson(organization));
                                }
                                if(organization.getStatus().equals("closed")){
                                    closed_count++;
                                    closed_ids.add(organization.getId());
                                }
                            }
                            organizations = temp_organizations;
                            company_count++;
                            update_data();
                        }else{
                            company_count++;
                        }
                    }

                    @Override
                    public void Fail(int status) {
                        if (status == 0&&!GeneralUtils.isDebug()) Token_fail();
                    }
                });
            }
        }

    }

    /**
     * Pulls store and contract changes since a given time into SQLite, then refreshes visibility
     * permissions and asks MainActivity to reload its data.
     */
    private void update_data(){
        SqlliteOpenHelper sqlliteOpenHelper = SqlliteOpenHelper.getInstance(getActivity());
        Get_dailog("資料更新中", getActivity());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = "";
        // Uses the later of User.LOCAL_UPDATE and the user's own update time, both parsed as
        // "yyyy-MM-dd HH:mm"; if either fails to parse, time stays "".
        try {
            Date date1 = formatter.parse(User.LOCAL_UPDATE);
            Date date2 = formatter.parse(user.getUpdate_time());
            if (date1.getTime() >= date2.getTime()) {
                time = User.LOCAL_UPDATE;
            } else {
                time = user.getUpdate_time();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The current timestamp is XOR-encoded with GeneralUtils.get_encrypt() and then
        // Base64-encoded before it is sent.
        apiService.data_update(EncryptUtils.base64Encode(EncryptUtils.XOREncrypt(String.valueOf(GeneralUtils.get_timestamp()), GeneralUtils.get_encrypt())) , time, new ApiService.StringListener() {
            @Override
            public void Success(String json) {
                ABLog.e("update", json);
                Update_response update_response = new Gson().fromJson(json, Update_response.class);
                // Each changed store and contract abstract is passed to the helper's insert.
                for (Store store : update_response.getStore_change()) {
                    sqlliteOpenHelper.insert(store);
                }
                for (Contract_abstract contract_abstract : update_response.getContract_abstract_change()) {
                    sqlliteOpenHelper.insert(contract_abstract);
                }
                user.setUpdate_time(update_response.getUpdate_time());
                // Visibility lists are applied only when they are non-empty; MainActivity then
                // reloads its data from the database.
                apiService.update_permission(user.getAccess_token(), new ApiService.StringListener() {
                    @Override
                    public void Success(String json) {
                        ABLog.e("permission",json);
                        Update_response update_response = new Gson().fromJson(json, Update_response.class);
                        if (update_response.getUser_visible().size() > 0) {
                            sqlliteOpenHelper.update_store_visible(update_response.getUser_visible());
                        }
                        if (update_response.getContract_abstract_visible().size() > 0) {
                            sqlliteOpenHelper.update_contract_visible(update_response.getContract_abstract_visible());
                        }
                        MainActivity.getIns().update_db();
                    }

                    @Override
                    public void Fail(int status) {
                        ABLog.e("update", "end" + status);
                        if (status == 0&&!GeneralUtils.isDebug()) Token_fail();
                    }
                });
                // The spinner closes once data_update succeeds, without waiting for the permission
                // request.
                Dismiss_dialog();
            }

            @Override
            public void Fail(int status) {
                if (status == 0&&!GeneralUtils.isDebug()) Token_fail();
                Dismiss_dialog();
            }
        });
    }

    /**
     * Cancels the message dialog's countdown so it does not fire after the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialogTimer != null)
            dialogTimer.cancel();
    }
}
