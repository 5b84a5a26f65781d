/*
 * Shows one bulletin ticket passed in as JSON intent extras, sets up a claim button from the
 * ticket's status code, and logs clicks, scrolls and back presses through insert_behavior_json.
 * onCreate picks the ticket and fills the views bound by ButterKnife. From status element 0 it
 * sets the no_click and go_through flags, which onViewClicked reads later: it either requests the
 * ticket with apiService.create_ticket, returns status element 2 to the caller at once, or does
 * nothing. The avoid_twice flag blocks a second request until the first one's callback runs. The
 * User singleton supplies the access token, app version and location for every request and log
 * record.
 */
package com.velbevel.cheerlife.Views;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Bulletin;
import com.velbevel.cheerlife.Model.Bulletin_tickets;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.MyScrollview;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import me.grantland.widget.AutofitTextView;

public class BulletinDetailActivity extends BaseActivity {
    /**
     * Ticket shown on this page; stays null when the "response" extra is missing, which is why
     * later code checks it for null.
     */
    Bulletin_tickets select_bul;
    @BindView(R.id.bul_detail_back)
    ImageView bulDetailBack;
    @BindView(R.id.bul_detail_icon)
    CircleImageView bulDetailIcon;
    @BindView(R.id.bul_detail_creator)
    AutofitTextView bulDetailCreator;
    @BindView(R.id.bul_detail_date)
    TextView bulDetailDate;
    @BindView(R.id.bul_detail_title)
    TextView bulDetailTitle;
    @BindView(R.id.bul_detail_coupon_time)
    TextView bulDetailCouponTime;
    @BindView(R.id.bul_detail_coupon_content)
    TextView bulDetailCouponContent;
    @BindView(R.id.bul_detail_img_content)
    ImageView bulDetailImgContent;
    @BindView(R.id.bul_detail_sub_content)
    TextView bulDetailSubContent;
    @BindView(R.id.bul_content_layout)
    LinearLayout bulContentLayout;
    @BindView(R.id.bul_detail_scrollview)
    MyScrollview bulDetailScrollview;
    @BindView(R.id.bul_detail_get_btn)
    TextView bulDetailGetBtn;
    @BindView(R.id.bul_detail_get_layout)
    LinearLayout bulDetailGetLayout;
    @BindView(R.id.bul_dettail_icon_txt)
    TextView bulDettailIconTxt;
    /**
     * True while no claim request is in flight; set false just before create_ticket and set true
     * again in both Success and Fail, so repeated taps send one request.
     */
    private boolean avoid_twice = true;
    private ApiService apiService;
    /**
     * Set for status codes 1, 3, 6 and 8; when true, tapping the claim button sends no request.
     */
    private boolean no_click = false;
    /**
     * Set only for status code 2; the claim button then hands status element 2 back to the caller
     * instead of calling the API.
     */
    private boolean go_through = false;
    private User user;
    private String page_name ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulletindetail_layout);
        ButterKnife.bind(this);
        apiService = new ApiService();
        user = User.getsInstance(this);
        page_name="Bulletin Content Page";

        // The ticket is displayed only when a serialized Bulletin is present; otherwise the page
        // closes itself through the else branch.
        if (getIntent().getStringExtra("response") != null) {
            Bulletin response = new Gson().fromJson(getIntent().getStringExtra("response"), Bulletin.class);
            // Defaults to the first ticket when no position is given; it is used only when the
            // "ticket" extra is absent.
            int pos = getIntent().getIntExtra("pos", 0);
            // A standalone "ticket" extra takes precedence over picking from the bulletin's ticket
            // list.
            if(getIntent().getStringExtra("ticket")!=null)
                select_bul = new Gson().fromJson(getIntent().getStringExtra("ticket"), Bulletin_tickets.class);
            else
                select_bul = response.getTickets().get(pos);
            bulDetailTitle.setText(select_bul.getTitle());
            bulDetailCreator.setText(select_bul.getCreator());
            bulDetailDate.setText(select_bul.getCreate_time());
            bulDetailCouponContent.setText(select_bul.getContent());
            bulDetailCouponTime.setText("活動期間:" + select_bul.getBulletin_start() + "-" + select_bul.getBulletin_end());
            // Status element 1 is the button label; element 0 picks the styling below and element
            // 2 is what gets stored on a successful claim.
            bulDetailGetBtn.setText(select_bul.getStatus().get(1)); //取得按鈕

            // Bare web URLs in the content and note text become tappable; the movement method
            // lines let those links receive touches.
            bulDetailCouponContent.setAutoLinkMask(Linkify.WEB_URLS);
            bulDetailSubContent.setAutoLinkMask(Linkify.WEB_URLS);
            bulDetailCouponContent.setMovementMethod(LinkMovementMethod.getInstance());
            bulDetailSubContent.setMovementMethod(LinkMovementMethod.getInstance());
            bulDetailCouponContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Location may be null, so 0 is logged for longitude and latitude in that
                    // case, the same rule every behavior record here follows.
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "content_textView", "Android", user.getNow_version(),  user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                }
            });
            bulDetailSubContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "note_textView", "Android", user.getNow_version(),  user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                }
            });
            // 依票券狀態設定取得按鈕
            switch (select_bul.getStatus().get(0)) {
                // Codes "1" and "0" both hide the button and its layout; "1" also sets no_click.
                // Both also skip the height and margin adjustment further down.
                case "1":
                    bulDetailGetBtn.setVisibility(View.GONE);
                    bulDetailGetBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    bulDetailGetLayout.setVisibility(View.GONE);
                    no_click = true;
                    break;
                case "0":
                    bulDetailGetBtn.setVisibility(View.GONE);
                    bulDetailGetBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
                    bulDetailGetLayout.setVisibility(View.GONE);
                    break;
                // Unlisted codes leave the default background and set no flags, so a tap still
                // sends the request.
                case "2":
                    go_through = true;
                    bulDetailGetBtn.setBackground(getResources().getDrawable(R.drawable.coupon_yellow));
                    break;
                case "3":
                    bulDetailGetBtn.setBackground(getResources().getDrawable(R.drawable.coupon_detail_grey));
                    no_click = true;
                    break;
                case "4":
                    bulDetailGetBtn.setBackground(getResources().getDrawable(R.drawable.coupon_yellow));
                    break;
                case "5":
                    bulDetailGetBtn.setBackground(getResources().getDrawable(R.drawable.coupon_yellow));
                    break;
                case "6":
                    bulDetailGetBtn.setBackground(getResources().getDrawable(R.drawable.coupon_detail_grey));
                    no_click = true;
                    break;
                case "7":
                    bulDetailGetBtn.setBackground(getResources().getDrawable(R.drawable.coupon_yellow));
                    break;
                case "8":
                    bulDetailGetBtn.setBackground(getResources().getDrawable(R.drawable.coupon_detail_grey));
                    no_click = true;
                    break;

            }
            // An oval, white-bordered, 1 dp transform used for the creator icon in both branches
            // below.
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(Color.WHITE)
                    .borderWidthDp(1)
                    .cornerRadiusDp(15)
                    .oval(true)
                    .scaleType(ImageView.ScaleType.FIT_CENTER)
                    .build();

            ABLog.e("tst", select_bul.getIcon() + "?");
            // With an empty icon URL a plain placeholder is drawn and the creator's first
            // character is overlaid as text; otherwise the overlay is hidden and the URL is
            // loaded.
            if (select_bul.getIcon().equals("")) {
                Picasso.get().load(R.drawable.blue_view).transform(transformation).fit().into(bulDetailIcon);

                bulDettailIconTxt.setVisibility(View.VISIBLE);
                String head = select_bul.getCreator().substring(0, 1);
                bulDettailIconTxt.setText(head);
            } else {
                bulDettailIconTxt.setVisibility(View.GONE);
                Picasso.get().load(select_bul.getIcon()).placeholder(R.drawable.preload_plain).transform(transformation).fit().into(bulDetailIcon);
            }

            // An empty picture URL hides the whole image container instead of leaving an empty
            // ImageView.
            if (!select_bul.getPic().equals(""))
                Picasso.get().load(select_bul.getPic()).placeholder(R.drawable.preload_plain).fit().centerInside().into(bulDetailImgContent);
            else bulContentLayout.setVisibility(View.GONE);

            // An empty note hides its TextView; otherwise it shows the note text, which is
            // link-enabled above.
            if (select_bul.getOther_content().equals("")) {
                bulDetailSubContent.setVisibility(View.GONE);
            } else
                bulDetailSubContent.setText(select_bul.getOther_content());
        } else {
            // Leaves the page when there is no data; onCreate still continues, and the null check
            // on select_bul keeps the layout code below from running.
            onBackPressed();
        }

        // For every status except "0" and "1" the button stays visible, so the scroll view is
        // given a bottom margin that keeps its content above the button.
        if(select_bul != null && !select_bul.getStatus().get(0).equals("0")&& !select_bul.getStatus().get(0).equals("1")) {
                // The button height is one fifteenth of the screen height with integer division,
                // e.g. 1920 / 15 = 128 px.
                bulDetailGetBtn.getLayoutParams().height = ScreenSizeHelper.getScreenSize(this).getHeight() / 15;
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The bottom margin is the button height plus 30 dp converted to pixels, e.g. 128
                // px plus the pixel value of 30 dp.
                rllp.setMargins(0, 0, 0, (int) ((ScreenSizeHelper.getScreenSize(this).getHeight() / 15) + ScreenSizeHelper.convertDpToPixel(30, this)));
                bulDetailScrollview.setLayoutParams(rllp);
        }

        bulDetailScrollview.setOnScrollListener(new MyScrollview.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Top of the page logs move_top; otherwise the sign of t - oldt picks the
                // direction, e.g. t=300, oldt=250 logs move_down with "50", and t=200, oldt=250
                // logs move_up with "-50".
                if(t==0)
                    //回頂部
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_top", page_name, "main_scroll", "Android", user.getNow_version(),  user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                else {
                    // When t equals oldt and is non-zero, nothing is logged.
                    if (t - oldt > 0)
                        //向下滑動
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_down", page_name, "main_scroll", "Android", user.getNow_version(), String.valueOf(t - oldt), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                    else if (t - oldt < 0)
                        //向上滑動
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_up", page_name, "main_scroll", "Android", user.getNow_version(), String.valueOf(t - oldt), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                }
            }

            @Override
            public void onScrollToBottom() {
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_bottom", page_name, "org_smain_scrollcroll", "Android", user.getNow_version(),  user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back record is written after the activity starts finishing, and the fade animation
        // replaces the default transition.
        super.onBackPressed();
        //返回上一頁
        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click",page_name,"back_button","Android",user.getNow_version(),user.getLocation()==null?0:user.getLocation().getLongitude(),user.getLocation()==null?0:user.getLocation().getLatitude()));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick({R.id.bul_detail_back, R.id.bul_detail_img_content, R.id.bul_detail_get_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Taps on the content image are received but deliberately do nothing.
            case R.id.bul_detail_img_content:
                break;
            case R.id.bul_detail_back://返回上一頁
                onBackPressed();
                break;
            case R.id.bul_detail_get_btn://領取
                // Code "3" shows the sold-out dialog here; because "3" also set no_click, the
                // branch below sends nothing, and the button does nothing more.
                if(select_bul != null && select_bul.getStatus().get(0).equals("3")){//票券不足
                    Get_dailog("票券已被領完", R.drawable.ic_ticket_over,this);
                }
                if (select_bul != null) {
                    // A request is sent only when none is pending, the status allows clicks, and
                    // the status is not the direct-pass code "2".
                    if (avoid_twice && !no_click&&!go_through) {
                        Get_dailog("取得票券中", this);
                        avoid_twice = false;
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "action_button", "Android", user.getNow_version(), "" + select_bul.getId(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                        // The ticket type is sent as a string by concatenating it with "".
                        apiService.create_ticket(user.getAccess_token(), select_bul.getId(), select_bul.getType() + "", new ApiService.StringListener() {
                            @Override
                            public void Success(String response) {
                                Dismiss_dialog();
                                user.setTmp_bulletin_uuid(select_bul.getStatus().get(2));
                                // setResult must come before onBackPressed finishes the activity,
                                // or the caller would not receive RESULT_OK.
                                setResult(RESULT_OK);
                                onBackPressed();//回上頁
                                avoid_twice = true;
                            }

                            @Override
                            public void Fail(int code) {
                                Dismiss_dialog();
                                // Re-enabled before the error dialog, so the user can retry after
                                // any failure code.
                                avoid_twice = true;
                                switch (code) {
                                    case 2://領取失敗
                                        Get_dailog("領取票券失敗", R.drawable.ic_ticket_fail, BulletinDetailActivity.this);
                                        break;
                                    case 3://連線失敗
                                        Get_dailog("票券連線失敗", R.drawable.ic_ticket_fail, BulletinDetailActivity.this);
                                        break;
                                    case 4://存取票券失敗
                                        Get_dailog("存取票券失敗", R.drawable.ic_ticket_fail, BulletinDetailActivity.this);
                                        break;
                                    case 5://票券已經領取完畢了
                                        Get_dailog("票券已被領完", R.drawable.ic_ticket_over, BulletinDetailActivity.this);
                                        break;
                                    // Codes other than 2 to 5 get the same connection-failure
                                    // message as code 3.
                                    default:
                                        Get_dailog("票券連線失敗", R.drawable.ic_ticket_fail, BulletinDetailActivity.this);
                                        break;
                                }
                            }
                        });
                    }else if(go_through){//訪問
                        // Stores status element 2 both as the temporary bulletin id and as the pop
                        // card value, then returns RESULT_OK without a network call.
                        user.setTmp_bulletin_uuid(select_bul.getStatus().get(2));
                        user.setPop_card(select_bul.getStatus().get(2));
                        setResult(RESULT_OK);
                        onBackPressed();//回上頁
                    }
                }
                break;
        }
    }
}
