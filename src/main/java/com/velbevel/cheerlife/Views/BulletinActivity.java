/*
 * Shows the bulletin tickets fetched from the server and lets the user claim a ticket or jump to
 * one already held, logging every click and scroll as a Behavior_record. onCreate binds the views
 * and sends two independent requests. One loads the bulletin list, builds the adapter and attaches
 * its item, status and scroll listeners; the other fills the system notice banner. The
 * status-click handler and the claim callback share the avoid_twice, no_click and go_through
 * flags. Returning from the detail screen with RESULT_OK, or jumping to a held ticket, saves a
 * "newTicket" marker in SecretData, sets RESULT_OK and closes the screen.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velbevel.cheerlife.Adapter.BulletinAdapter;
import com.velbevel.cheerlife.IdanTicket.SecretData;
import com.velbevel.cheerlife.Model.App_system_response;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Bulletin;
import com.velbevel.cheerlife.Model.Bulletin_tickets;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.SuperClass.OnVerticalScrollListener;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;

public class BulletinActivity extends BaseActivity {
    @BindView(R.id.bul_recycleview)
    RecyclerView bulRecycleview;
    @BindView(R.id.bul_back)
    ImageView bulBack;
    @BindView(R.id.bull_title)
    RelativeLayout bullTitle;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.bul_empty)
    ImageView bulEmpty;
    @BindView(R.id.bul_empty_layout)
    LinearLayout bulEmptyLayout;
    @BindView(R.id.txt_app_system)
    TextView txtAppSystem;
    @BindView(R.id.app_system_layout)
    LinearLayout appSystemLayout;

    private User user;
    private ApiService apiService;
    /**
     * Screen name written into every behavior record; onCreate assigns the same value again.
     */
    private String page_name="Bulletin List Page";

    /**
     * True while no claim request is in flight; it is cleared before create_ticket and restored in
     * both its Success and Fail, so further status taps do nothing until the server answers.
     */
    private boolean avoid_twice=true;//防止點兩次
    /**
     * Set for statuses "1", "3", "6" and "8" so the claim request is skipped; reset to false at
     * the start of each status click.
     */
    private boolean no_click=false;//無作用
    /**
     * Set for status "2" so the tap jumps to the held ticket instead of sending a claim request.
     */
    private boolean go_through=false;//跳轉

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8957 is the request code both detail launches use; a RESULT_OK from the detail screen is
        // recorded as a new ticket and passed on to this screen's caller before it closes.
        if (requestCode==8957&&resultCode==RESULT_OK){
            SecretData secretData=new SecretData(this);
            secretData.save("cardHolderAction","newTicket");
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulletin_layout);
        // Must follow setContentView, because the binding looks the ids up in the inflated layout;
        // the view fields stay null until this runs.
        ButterKnife.bind(this);
        user = User.getsInstance(BulletinActivity.this);
        apiService=new ApiService();
        page_name="Bulletin List Page";
        apiService.bulletin_show(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String response) {
                ABLog.e("bulletin",response);
                Gson gson=new Gson();
                Bulletin bulletin=gson.fromJson(response, Bulletin.class);
                // An empty ticket list only reveals the empty layout; no adapter or listeners are
                // attached.
                if (bulletin.getTickets().size()==0){
                    bulEmptyLayout.setVisibility(View.VISIBLE);
                }else{
                    BulletinAdapter bulletinAdapter=new BulletinAdapter(BulletinActivity.this,bulletin.getTickets());
                    LinearLayoutManager inventManager=new LinearLayoutManager(BulletinActivity.this);
                    inventManager.setOrientation(LinearLayoutManager.VERTICAL);
                    bulRecycleview.setLayoutManager(inventManager);
                    bulRecycleview.setItemAnimator(new DefaultItemAnimator());
                    bulRecycleview.setAdapter(bulletinAdapter);
                    bulRecycleview.setNestedScrollingEnabled(false);
                    // Logs the tapped ticket id, then opens the detail screen with the ticket as
                    // JSON, the full raw response and the position, so its result comes back
                    // through onActivityResult.
                    bulletinAdapter.setOnItemClickListener(new BulletinAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(RecyclerView.ViewHolder viewHolder,int pos, Bulletin_tickets bulletin_tickets) {
                            ABLog.e("bul",pos+":click");
                            insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click",page_name,"bulletin","Android",user.getNow_version(), bulletin.getTickets().get(pos).getId()+"",user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
                            start_intent(new Intent(BulletinActivity.this,BulletinDetailActivity.class).putExtra("ticket",new Gson().toJson(bulletin_tickets)).putExtra("response",response).putExtra("pos",pos),8957,R.anim.fade_in,R.anim.fade_out);
                        }
                    });
                    // Opens the detail screen directly for each ticket whose id, as a string,
                    // equals the "id" extra. This launch passes only the response and the
                    // position, without the "ticket" extra. If the extra is absent, getStringExtra
                    // returns null, equals is false and nothing opens.
                    if (getIntent()!=null){
                        for (Bulletin_tickets bulletin_tickets:bulletin.getTickets()){
                            if (String.valueOf(bulletin_tickets.getId()).equals(getIntent().getStringExtra("id"))){
                                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click",page_name,"bulletin","Android",user.getNow_version(), bulletin.getTickets().get(bulletin.getTickets().indexOf(bulletin_tickets)).getId()+"",user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
                                start_intent(new Intent(BulletinActivity.this,BulletinDetailActivity.class).putExtra("response",response).putExtra("pos",bulletin.getTickets().indexOf(bulletin_tickets)),8957,R.anim.fade_in,R.anim.fade_out);
                            }
                        }
                    }
                    // Up and down records carry dy as their value; the top and bottom records use
                    // the constructor with no value argument.
                    bulRecycleview.addOnScrollListener(new OnVerticalScrollListener() {
                        @Override
                        public void onScrolledUp(int dy) {
                            super.onScrolledUp(dy);
                            insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_up",page_name,"org_scroll","Android",user.getNow_version(), dy+"",user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
                        }

                        @Override
                        public void onScrolledDown(int dy) {
                            super.onScrolledDown(dy);
                            insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_down",page_name,"org_scroll","Android",user.getNow_version(), dy+"",user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
                        }

                        @Override
                        public void onScrolledToTop() {
                            super.onScrolledToTop();
                            insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_top",page_name,"org_scroll","Android",user.getNow_version(),user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
                        }

                        @Override
                        public void onScrolledToBottom() {
                            super.onScrolledToBottom();
                            insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_bottom",page_name,"org_scroll","Android",user.getNow_version(),user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
                        }
                    });
                    bulletinAdapter.setOnItemStatusClickListener(new BulletinAdapter.OnItemStatusClickListener() {
                        @Override
                        public void onClick(RecyclerView.ViewHolder viewHolder,int pos) {
                            final Bulletin_tickets tickets=bulletin.getTickets().get(pos);
                            ABLog.e("???",tickets.getStatus().get(0)+"??");
                            no_click=false;
                            go_through=false;
                            // Only the first status entry chooses the branch. Any value not listed
                            // leaves both flags false, so the tap falls through to a claim
                            // request. For example, "3" shows the dialog and blocks the claim,
                            // while "5" claims.
                            switch (tickets.getStatus().get(0)){
                                case "1":
                                    no_click=true;
                                    break;
                                case "2":
                                    go_through=true;
                                    break;
                                case "3":
                                    Get_dailog("票券已被領完",R.drawable.ic_ticket_over,BulletinActivity.this);
                                    no_click=true;//都領完
                                    break;
                                case "6":
                                    no_click=true;
                                    break;
                                case "8":
                                    no_click=true;
                                    break;
                            }

                            // A claim goes out only when no earlier claim is pending and the
                            // status set neither flag.
                            if (avoid_twice&&!no_click&&!go_through) {
                                Get_dailog("取得票券中",BulletinActivity.this);
                                avoid_twice=false;
                                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click","Bulletin List Page","action_button","Android",user.getNow_version(), tickets.getId()+"",user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
                                apiService.create_ticket(user.getAccess_token(), tickets.getId(), "" + tickets.getType(), new ApiService.StringListener() {
                                    @Override
                                    public void Success(String response) {
                                        ABLog.e("bul_response", response);
                                        Dismiss_dialog();
                                        SecretData secretData=new SecretData(BulletinActivity.this);
                                        secretData.save("cardHolderAction","newTicket");
                                        // If the response has a non-empty "code", the row is
                                        // switched to show that code; otherwise it is updated with
                                        // the "uuid" field. For example, "code":"" takes the uuid
                                        // path.
                                        if (getField(response, "code") != null && !getField(response, "code").equals("")) {
                                            bulletinAdapter.chage_code_status(pos, getField(response, "code"));
                                        } else {
                                            bulletinAdapter.chage_status(pos, getField(response, "uuid"));
                                        }
                                        avoid_twice=true;
                                    }

                                    @Override
                                    public void Fail(int status) {
                                        Dismiss_dialog();
                                        avoid_twice=true;
                                        // Statuses 2 to 5 each show a failure dialog; any other
                                        // status only closes the progress dialog and re-enables
                                        // claiming.
                                        switch (status) {
                                            case 2:
                                                Get_dailog("領取票券失敗",R.drawable.ic_ticket_fail,BulletinActivity.this);
                                                break;
                                            case 3:
                                                Get_dailog("票券連線失敗",R.drawable.ic_ticket_fail,BulletinActivity.this);
                                                break;
                                            case 4:
                                                Get_dailog("存取票券失敗",R.drawable.ic_ticket_fail,BulletinActivity.this);
                                                break;
                                            case 5:
                                                Get_dailog("票券已被領完",R.drawable.ic_ticket_over,BulletinActivity.this);
                                                break;
                                        }
                                    }
                                });
                            }else if (go_through){
                                // Reads the third status entry as the held ticket's identifier, so
                                // a status-2 ticket needs at least three entries or get(2) throws.
                                ABLog.e("jump",bulletin.getTickets().get(pos).getStatus().toString());
                                user.setTmp_bulletin_uuid(bulletin.getTickets().get(pos).getStatus().get(2));
                                setResult(RESULT_OK);

                                // This call goes through the overridden onBackPressed, so the jump
                                // is also logged as a back_button click. The user and SecretData
                                // writes below still run after it.
                                onBackPressed();
                                user.setPop_card(bulletin.getTickets().get(pos).getStatus().get(2));
                                SecretData secretData=new SecretData(BulletinActivity.this);
                                secretData.save("jumpCard",bulletin.getTickets().get(pos).getStatus().get(2));
                                secretData.save("cardHolderAction","newTicket");
                            }
                        }
                    });
                }
            }

            @Override
            public void Fail(int status) {
                // On failure only the dialog appears; the list stays blank and the empty layout
                // stays hidden.
                Get_dailog("票券連線失敗",R.drawable.ic_ticket_fail,BulletinActivity.this);
                ABLog.e("bulletin_status", status + "");
            }
        });

        // Runs alongside the bulletin request with no ordering between them. Only the first post's
        // abstract is shown, and a failure leaves the banner as the layout defines it.
        apiService.app_system(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String response) {
                ABLog.e("app_system",response);
                App_system_response app_system_response=new Gson().fromJson(response, App_system_response.class);
                if (app_system_response.getSystem_post().size()>0){
                    appSystemLayout.setVisibility(View.VISIBLE);
                    txtAppSystem.setText(app_system_response.getSystem_post().get(0).getAcstract());
                }else{
                    appSystemLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void Fail(int status) {
            }
        });
    }

    /**
     * The list view is bound to this handler too, but the switch only handles the back button, so
     * clicks on the RecyclerView itself do nothing.
     */
    @OnClick({R.id.bul_back,  R.id.bul_recycleview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bul_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Calls super first and then logs, so every close records a back_button click, including
        // those triggered from onActivityResult and from the status jump.
        super.onBackPressed();
        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click",page_name,"back_button","Android",user.getNow_version(),user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
