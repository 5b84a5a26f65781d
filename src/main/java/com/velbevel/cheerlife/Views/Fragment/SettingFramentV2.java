/*
 * Shows a user's personal settings page. It fetches the account information from the server,
 * parses it into SettingData, and fills in the balances, the level badge, the name and work
 * places, the share code, a masked phone number and the email field. The inflated view is kept in
 * a field and reused, and the first data load waits until lazyLoad finds the page both prepared
 * and visible; onResume and some activity results then call refresh again. Most taps log a
 * Behavior_record and open another activity, some with request codes 62, 63 or 8974 that
 * onActivityResult turns into a refresh, an email verification or the ticket card holder.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.internal.AccountKitController;
import com.google.gson.Gson;
import com.velbevel.cheerlife.CallBack.FragmentBackHandler;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Org_place;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.SettingData;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseFragment;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.BackHandlerHelper;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.Ios_bottom_dialog;
import com.velbevel.cheerlife.Utils.MyScrollview;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Views.BannerWebviewActivity;
import com.velbevel.cheerlife.Views.BulletinActivity;
import com.velbevel.cheerlife.Views.CommentActivity;
import com.velbevel.cheerlife.Views.EditBankAccountActivity;
import com.velbevel.cheerlife.Views.EditCoprActivity;
import com.velbevel.cheerlife.Views.EditCryptoWalletActivity;
import com.velbevel.cheerlife.Views.EditEmailActivity;
import com.velbevel.cheerlife.Views.IdanFragmentActivity;
import com.velbevel.cheerlife.Views.WebActivity;

import java.text.DecimalFormat;

/**
 * A tab page fragment that also takes back presses through FragmentBackHandler. Its view fields
 * are bound by ButterKnife to ids in setting_fragment_v2, so they are null until onCreateView
 * binds them.
 */
public class SettingFramentV2 extends BaseFragment implements FragmentBackHandler{

    /**
     * Raw JSON of the last successful information call. It is handed unchanged to the edit screens
     * as the "response" extra, and the work-place list tap only opens the editor once it is set.
     */
    private String corp_response;
    private User user;
    /**
     * Parsed copy of the same answer. It is null until the first success, and several click
     * handlers check for that before acting.
     */
    SettingData settingData;
    /**
     * Inflated once and kept across onCreateView calls, so the page is not rebuilt each time its
     * view is recreated.
     */
    public View view;
    private ApiService apiService;
    /**
     * Tab index read from the arguments; it stays -1 when the fragment was made without them.
     */
    private int mCurIndex = -1;
    /**
     * Set once the views are bound, so lazyLoad knows the page can be filled.
     */
    private boolean isPrepared;
    /**
     * Marks that Load has run once; lazyLoad uses it to choose between a first load and a refresh.
     */
    private boolean mHasLoadedOnce;
    private Context mcontext;
    /**
     * Page label written into behavior records. It is set in Load, so it is null for any record
     * logged before that.
     */
    private String page_name;
    private ScreenSize screenSize;
    @BindView(R.id.set_edit)
    TextView setEdit;
    @BindView(R.id.set_coupon_layout)
    LinearLayout setCouponLayout;
    @BindView(R.id.set_corp_layout)
    LinearLayout setCorpLayout;
    @BindView(R.id.set_image)
    ImageView setImage;
    @BindView(R.id.set_name)
    TextView setName;
    @BindView(R.id.set_cor_name)
    TextView setCorName;
    @BindView(R.id.set_corp_loc)
    TextView setCorpLoc;
    @BindView(R.id.setting_remain_card_number)
    TextView settingRemainCardNumber;
    @BindView(R.id.setting_remain_card_txt)
    TextView settingRemainCardTxt;
    @BindView(R.id.set_phone)
    TextView setPhone;
    @BindView(R.id.set_email_status)
    TextView setEmailStatus;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.set_blur_layout)
    LinearLayout setBlurLayout;
    @BindView(R.id.set_blur_top_layout)
    LinearLayout setBlurTopLayout;
    @BindView(R.id.set_blur_bottom_layout)
    RelativeLayout setBlurBottomLayout;
    @BindView(R.id.setting_response)
    TextView settingResponse;
    @BindView(R.id.set_scrollview)
    MyScrollview setScrollview;
    @BindView(R.id.set_container)
    FrameLayout setContainer;
    @BindView(R.id.setting_help)
    TextView settingHelp;
    @BindView(R.id.setting_reset_layout)
    LinearLayout settingResetLayout;
    @BindView(R.id.setting_help_layout)
    LinearLayout settingHelpLayout;
    @BindView(R.id.setting_reset)
    TextView settingReset;
    @BindView(R.id.setting_privacy)
    TextView settingPrivacy;
    @BindView(R.id.setting_pravicy_layout)
    LinearLayout settingPravicyLayout;
    @BindView(R.id.delete_account_layout)
    LinearLayout delete_account_layout;
    @BindView(R.id.setting_crypto_wallet_layout)
    LinearLayout settingCryptoWalletLayout;
    @BindView(R.id.setting_bank_account_layout)
    LinearLayout settingBankAccountLayout;
    @BindView(R.id.setting_comment_layout)
    LinearLayout settingCommentLayout;
    @BindView(R.id.person_corp_edit)
    TextView personCorpEdit;
    @BindView(R.id.person_email)
    TextView personEmail;
    @BindView(R.id.person_email_corner_layout)
    LinearLayout personEmailCornerLayout;
    @BindView(R.id.textview_cheerpoint)
    TextView textViewCheerpoint;
    @BindView(R.id.linear_layout_cheerpoint)
    LinearLayout linearLayoutCheerpoint;
    @BindView(R.id.level_cancel_button)
    ImageButton level_cancel_button;
    @BindView(R.id.level_confim_button)
    ImageButton level_confim_button;
    @BindView(R.id.level_image_view)
    ImageView level_image_view;
    @BindView(R.id.level_linear_layout)
    LinearLayout level_linear_layout;
    @BindView(R.id.person_orgs_layout)
    LinearLayout personOrgsLayout;
    @BindView(R.id.setting_order_list_layout)
    LinearLayout settingOrderListpLayout;
    @BindView(R.id.set_blur_top_layout_new)
    LinearLayout setBlurLayoutNew;
    @BindView(R.id.layout_share_code)
    LinearLayout layoutShareCode;
    @BindView(R.id.txt_share_remain)
    TextView txtShareRemain;
    @BindView(R.id.share_layout)
    LinearLayout share_layout;
    @BindView(R.id.share_textview)
    TextView share_textview;
    @BindView(R.id.txt_share_code)
    TextView txtShareCode;
    @BindView(R.id.linear_layout_esg_balance)
    LinearLayout linearLayoutEsgBalance;
    @BindView(R.id.textview_esg_balance)
    TextView textViewESGBalance;
    @BindView(R.id.textview_nft_bonus)
    TextView textViewNFTBonus;

    @BindView(R.id.set_update_message)
    TextView set_update_message;

    @BindView(R.id.level_button)
    ImageView levelButton;

    @BindView(R.id.background_level_imageview)
    ImageView background_level_imageview;
    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay even though it is empty.
     */
    public SettingFramentV2()
    {

    }
    /**
     * Puts the tab index into the arguments rather than a field, so the value survives when the
     * system recreates the fragment; onCreateView reads it back under the same key.
     */
    public static SettingFramentV2 newInstance(final int index)
    {
        Bundle args = new Bundle();
        args.putInt("fragment_index", index);
        SettingFramentV2 fragmentFlash = new SettingFramentV2();
        fragmentFlash.setArguments(args);
        return fragmentFlash;
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only the first call inflates, binds and starts the lazy load; later calls reuse the kept
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.setting_fragment_v2, container, false);
            Bundle args = getArguments();
            if (args != null) {
                mCurIndex = args.getInt("fragment_index");
            }
            ButterKnife.bind(this, view);
            // isPrepared is set before lazyLoad so that the call right after it can load at once
            // when the page is already visible.
            isPrepared = true;
            lazyLoad();
        }

        // A view can have only one parent, and Android throws when a view that still has one is
        // added to another. So the kept view is detached from the container it was last shown in
        // before it is returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding again points the ButterKnife fields at the kept view for this view lifecycle.
        ButterKnife.bind(this, view);
        return view;
    }
    /**
     * Fills the page only when it is both prepared and visible. Before the first load, a page that
     * is not ready simply returns. Once mHasLoadedOnce is set, the branch calls refresh and
     * execution still falls through to Load, which runs init_ui and refresh again.
     */
    @Override
    protected void lazyLoad() {
        // Example: on the first visible call with isPrepared true, isVisible true and nothing
        // loaded yet, the branch is skipped, Load runs once and the flag is set.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            if (!mHasLoadedOnce){
                return;
            }
            else
            {
                refresh();
            }
        }
        Load();
        mHasLoadedOnce = true;
    }
    /**
     * Sets up layout sizes and scroll logging, creates the ApiService and reads the User
     * singleton, then asks for data. refresh and every click handler depend on that service and
     * user. init_ui runs before user is set, but its listeners only read user later, when the page
     * is scrolled or pressed.
     */
    private void Load()
    {
        init_ui();
        page_name = "Personal Page";
        apiService=new ApiService();
        user=User.getsInstance(getActivity());
        // When GeneralUtils.isPro() is false the label gets an "RDTest" prefix before " ver." and
        // the local version; otherwise it is just " ver." and the version.
        version.setText((GeneralUtils.isPro()?"":"RDTest")+" ver."+user.getLocal_version());
        mcontext=getActivity();
        refresh();
    }

    /**
     * Skips the request while this page is not the visible tab, so only the page in view re-reads
     * its data on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!getUserVisibleHint()){
            return;
        }
        refresh();
    }
    /**
     * Asks the server for the account information with the user's access token and redraws the
     * page from the answer on success. apiService is created in Load, so Load has to have run
     * first. This runs on every resume and on some activity results, which is why the org list
     * below is cleared before it is rebuilt.
     */
    private void refresh() {
        apiService.information_show(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String response) {
                if (GeneralUtils.isDebug()) Log.e("setting", response);
                // A page left before the answer came has nothing to draw on.
                if (getActivity() == null)
                    return;
                // The answer is kept both raw and parsed: the raw string goes to the edit
                // activities, and the parsed object drives this page.
                corp_response = response;
                Gson gson = new Gson();
                // Gson maps the JSON fields onto SettingData; fields absent from the answer are
                // not set by Gson.
                settingData = gson.fromJson(response, SettingData.class);
                // Balances are shown with grouping separators by setNumberFormat, e.g. 1234567
                // becomes "1,234,567".
                textViewESGBalance.setText(setNumberFormat(settingData.getESGBalance()));
                textViewCheerpoint.setText(setNumberFormat(settingData.getCheerpoint()));
                textViewNFTBonus.setText(setNumberFormat(settingData.getNFTBonus()));
                // Level 1, and any value other than 2 or 3, falls into the first branch, which
                // also shows the update message; levels 2 and 3 hide it.
                switch (apiService.isLevel(settingData)){
                    case 1:
                    default:

                        levelButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.level1_new));
                        background_level_imageview.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.background_level1));
                        set_update_message.setVisibility(View.VISIBLE);
                        break;
                    case 2:

                        levelButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.level2_new));
                        background_level_imageview.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.background_level2));
                        set_update_message.setVisibility(View.GONE);
                        break;
                    case 3:
                        levelButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.level3_new));
                        background_level_imageview.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.background_level3));
                        set_update_message.setVisibility(View.GONE);
                        break;
                }
                // The first entry of Name_place is a name with an optional "@"-joined company, and
                // the second is shown as the location. A list with fewer than two entries would
                // make get(1) throw.
                if (settingData.getName_place() != null) {
                    // Splitting at "@" turns e.g. "Amy@Acme" into the name "Amy" and the company
                    // "@Acme". With no "@" the company line is hidden, and any text after a second
                    // "@" is dropped.
                    String[] str = settingData.getName_place().get(0).split("@");
                    setName.setText(str[0]);
                    setCorName.setVisibility(View.GONE);
                    if (str.length > 1) {
                        setCorName.setVisibility(View.VISIBLE);
                        setCorName.setText("@" + str[1]);
                    }
                    setCorpLoc.setText(settingData.getName_place().get(1));
                    settingRemainCardNumber.setText(settingData.getRemain_card() + "");
                    // Removing the old rows first keeps repeated refreshes from stacking duplicate
                    // entries.
                    personOrgsLayout.removeAllViews();
                    // Each org adds two rows: "name_abs-memo" of its selected place, then that
                    // place's address. getSelected is used as an index into getPlace.
                    for (Org_place org_place : settingData.getOrg_place()) {
                        TextView org_name = new TextView(mcontext);
                        org_name.setTextSize(18);
                        org_name.setPadding(0, 35, 0, 0);
                        org_name.setTextColor(getActivity().getResources().getColor(R.color.set_corp_title));
                        org_name.setText(org_place.getName_abs() + "-" + org_place.getPlace().get(org_place.getSelected()).getMemo());
                        personOrgsLayout.addView(org_name);
                        TextView org_loc = new TextView(getActivity());
                        org_loc.setTextSize(14);
                        org_loc.setPadding(0, 0, 0, 4);
                        org_loc.setTextColor(getActivity().getResources().getColor(R.color.set_word_grey));
                        org_loc.setText(org_place.getPlace().get(org_place.getSelected()).getAddress());
                        personOrgsLayout.addView(org_loc);
                    }
                    // Tapping the org list opens the work-place editor with the raw answer. It
                    // passes no request code, while the person_corp_edit tap passes 62.
                    personOrgsLayout.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (corp_response != null)
                            {
                                // The location fields fall back to 0 when the user has no
                                // location; the same guard appears in every behavior record in
                                // this file.
                                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "editorWorkLocations_button", "Android",
                                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                                start_intent(new Intent(getActivity(), EditCoprActivity.class).putExtra("response", corp_response),R.anim.slide_in_up,R.anim.fade_out);
                            }
                        }
                    });
                }
                // A null or empty share code hides the whole share row.
                if (settingData.getShare_code()==null || settingData.getShare_code().equals("")) {
                    layoutShareCode.setVisibility(View.GONE);
                }else{

                    layoutShareCode.setVisibility(View.VISIBLE);
                    txtShareCode.setText(settingData.getShare_code() + "  " + getString(R.string.share));
                    // Remaining uses are the total minus the used count, e.g. 10 and 3 give 7. The
                    // number follows the promotion_remain text and a closing parenthesis, and both
                    // share views get the same text.
                    txtShareRemain.setText(getString(R.string.promotion_remain) + " " + (settingData.getShare_code_total() - settingData.getShare_code_usage()) + ")");
                    share_textview.setText(getString(R.string.promotion_remain) + " " + (settingData.getShare_code_total() - settingData.getShare_code_usage()) + ")");

                }
                // Masks the account by dropping its last four characters and adding "***", e.g.
                // "0912345678" becomes "091234***". An account of fewer than four characters makes
                // substring throw.
                String str = settingData.getAccount().substring(0, settingData.getAccount().length() - 4) + "***";
                setPhone.setText(str);
                personEmail.setText(settingData.getMail());
                personEmail.setCursorVisible(false);
                // The email field is sized to 2.2/5 of the screen width, e.g. 1080 px gives 475
                // px; the same value is set as both the width and the max width.
                personEmail.setWidth((int)(ScreenSizeHelper.getScreenSize(mcontext).getWidth() * 2.2 / 5));
                personEmail.setMaxWidth((int)(ScreenSizeHelper.getScreenSize(mcontext).getWidth() * 2.2 / 5));

                // A confirmed email hides the status link, and an unconfirmed non-empty one shows
                // it. An unconfirmed empty one leaves the visibility as the layout or a previous
                // refresh left it.
                if (settingData.getEmail_confirm() == 1) {
                    setEmailStatus.setVisibility(View.GONE);
                } else if (settingData.getMail().length() > 0) {
                    setEmailStatus.setVisibility(View.VISIBLE);
                }

                // The edit link is only offered when an email is already on file.
                if (settingData.getMail().equals("")){
                    setEdit.setVisibility(View.GONE);
                }else{
                    setEdit.setVisibility(View.VISIBLE);
                }

                personEmail.setOnEditorActionListener(new TextView.OnEditorActionListener(){      //当键盘的按键被按下时发生，
                    @Override
                    public boolean onEditorAction(final TextView arg0, int arg1, KeyEvent arg2) {
                        // && binds tighter than ||, so the non-empty check applies only to the
                        // Enter key branch. The Search, Done and Send actions pass even with empty
                        // text and go on to the format check.
                        if (arg1 == EditorInfo.IME_ACTION_SEARCH
                                || arg1 == EditorInfo.IME_ACTION_DONE || arg1 == EditorInfo.IME_ACTION_SEND
                                || (arg2 != null && arg2.getAction() == KeyEvent.ACTION_DOWN
                                && arg2.getKeyCode() == KeyEvent.KEYCODE_ENTER)&&arg0.getText().length()>0) {

                            // 隐藏软键盘
                            ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(personEmail.getWindowToken(), 0);

                            // The format test only checks for "@" and "."; ceti_email repeats it
                            // before sending.
                            if (personEmail.getText().toString().contains("@") && personEmail.getText().toString().contains(".")){
                                ceti_email();
                            }else {
                                Toast.makeText(getActivity(), "Email格式錯誤", Toast.LENGTH_LONG).show();
                            }
                            // Returning true consumes the action; any other key returns false and
                            // keeps its default handling.
                            return true;

                        }
                        return false;
                    }
                });
            }

            @Override
            public void Fail(int code)
            {
                if (GeneralUtils.isDebug()) Log.e("setting", "fail:" + code);
                // Only code 0 is acted on, as a token failure, and only while the page still has
                // its activity. Other codes are just logged in debug builds, and the previous
                // screen contents stay.
                if (code == 0 && getActivity() != null) {
                    Token_fail();
                }
            }
        });
    }

    /**
     * Sizes the page from the screen and installs the listeners. Widths are scaled from a 375-unit
     * design width, but the integer division happens first. So a 1080 px screen gives a factor of
     * 2 and widths of 490, 252 and 180 px for the coupon, corp and image views, and a screen under
     * 375 px wide gives zero.
     */
    private void init_ui() {
        screenSize = ScreenSizeHelper.getScreenSize(getActivity());
        int mWidth = screenSize.getWidth();
        int mHeight = screenSize.getHeight();
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The scroll view keeps a bottom margin of one eleventh of the screen height, e.g. 2200 px
        // gives 200 px below it inside the frame.
        marginParams.setMargins(0, 0, 0, ((screenSize.getHeight() / 11)));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(marginParams);
        setScrollview.setLayoutParams(lp);
        setCouponLayout.getLayoutParams().width = mWidth / 375 * 245;
        setCorpLayout.getLayoutParams().width = mWidth / 375 * 126;
        setImage.getLayoutParams().width = mWidth / 375 * 90;
        setImage.getLayoutParams().height = mWidth / 375 * 90;
        // Each scroll event becomes a behavior record. Reaching y 0 logs move_top, a positive
        // change logs move_down, a negative one logs move_up with the signed distance, and a zero
        // change logs nothing.
        setScrollview.setOnScrollListener(new MyScrollview.OnScrollListener() {
            @Override
            public void onScroll(int new_x, int new_y, int old_x, int old_y) {
                if (new_y == 0) {
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_top", page_name, "main_scroll", "Android",
                            user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                } else {
                    // For example, old_y 300 and new_y 420 give 120, which is logged as move_down
                    // with "120".
                    int move_dis = new_y - old_y;
                    if (move_dis > 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_down", page_name, "main_scroll", "Android", user.getNow_version(), move_dis + "", user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                    } else if (move_dis < 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_up", page_name, "main_scroll", "Android", user.getNow_version(), move_dis + "", user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                    }
                }
            }

            @Override
            public void onScrollToBottom() {
                // The bottom-of-scroll record uses its own element name, not the main_scroll name
                // of the other scroll records.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_bottom", page_name, "org_smain_scrollcroll", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
            }
        });
        // A long press on the profile image runs the same Token_fail handling as a token error;
        // returning false leaves the event unconsumed.
        setImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Token_fail();
                return false;
            }
        });
    }

    /**
     * Back presses go to BackHandlerHelper with this fragment, and its answer is returned
     * unchanged.
     */
    @Override
    public boolean onBackPressed()
    {
        return BackHandlerHelper.handleBackPress(this);
    }

    /**
     * One ButterKnife handler serves all the listed ids, and the switch on the view id picks the
     * case. Most cases log a Behavior_record and then open a screen.
     */
    @OnClick({ R.id.setting_pravicy_layout, R.id.setting_reset_layout,
             R.id.setting_help_layout, R.id.setting_comment_layout,
            R.id.setting_crypto_wallet_layout, R.id.setting_bank_account_layout, R.id.set_email_status,
             R.id.person_corp_edit, R.id.person_email, R.id.level_confim_button,
            R.id.level_cancel_button, R.id.layout_share_code, R.id.share_layout, R.id.set_edit, R.id.setting_order_list_layout,
            R.id.delete_account_layout, R.id.level_button, R.id.linear_layout_cheerpoint, R.id.linear_layout_esg_balance,
            R.id.setting_remain_card_number, R.id.setting_remain_card_txt, R.id.level_linear_layout})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.delete_account_layout:

                // The tap is logged before the dialog opens, and each of the two dialog buttons
                // logs its own record.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "delete_account", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));

                String message = "您目前正轉跳至CheerLife的客服Line@，請告知客服需要刪除您的帳號，系統會在您告知+48h後進行清除該帳號所有資料，刪除後將無法還原，謝謝！";
                show_dialog("", message, "打開", "取消", new PopDialog.onBtnClickListener() {
                    @Override
                    public void onSure() {

                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "delete_account_OK", "Android",
                                user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                        // Confirming opens this link with ACTION_VIEW, so the system picks the app
                        // that handles it.
                        String url = "http://line.me/ti/p/%40support-example";
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }

                    @Override
                    public void onExit() {

                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "delete_account_cancel", "Android",
                                user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                    }
                });
                break;
            case R.id.person_corp_edit:
                // Needs a loaded answer with an org list. Request code 62 makes an OK result
                // refresh the page.
                if (settingData!=null && settingData.getOrg_place()!=null)
                {
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "editorWorkLocations_button", "Android",
                            user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                    start_intent(new Intent(getActivity(), EditCoprActivity.class).putExtra("response", corp_response),62,R.anim.slide_in_up,R.anim.fade_out);
                }
                break;
            case R.id.level_confim_button:
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Personal Page", "reset_button_confirm", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                // Opens the level page with the user's mobile as a query value. startActivity
                // returns as soon as the request is sent, and System.exit(0) then ends the
                // process.
                String url = GeneralUtils.getLevelURL() + "?mobile=" + user.getMobile();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                System.exit(0);
                break;
            case R.id.level_cancel_button:
                // Fades the level panel from full to zero opacity over 500 ms, played once.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
                alphaAnimation.setDuration(500);
                alphaAnimation.setRepeatCount(0);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding the panel at the end is what makes the fade stick. A view
                        // animation without fillAfter returns the view to its old look when it
                        // ends.
                        level_linear_layout.setVisibility(View.GONE);
                        // The User here is read through AccountKitController's application
                        // context, not from this fragment's field.
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click", "New Home Page", "AD_cancel_button","Android",
                                User.getsInstance(AccountKitController.getApplicationContext()).getNow_version(),User.getsInstance(AccountKitController.getApplicationContext()).getLocation()==null?0:
                                User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLongitude(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation()==null?0:
                                User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLatitude()));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // The listener above runs when this animation ends, 500 ms later.
                level_linear_layout.startAnimation(alphaAnimation);
                break;
            case R.id.level_button:
                // Jumps straight to page 3 of the host activity's pager, without the swipe
                // animation.
                go_to_tab(3);
                break;
            case R.id.setting_reset_layout:

                // The update time is reset before the dialog, so it stays reset even when the
                // dialog is cancelled.
                user.resetUpdate_time();
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Personal Page", "reset_button", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                String m = "請重新開啟「CheerLife」App\n點擊特約商店\n系統將會重新下載特約商家資料";
                // Confirming opens a link and then ends the process with System.exit(0);
                // cancelling only logs.
                show_dialog("將關閉 CheerLife App ？", m, "關閉", "取消", new PopDialog.onBtnClickListener() {
                    @Override
                    public void onSure() {

                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Personal Page", "reset_button_confirm", "Android",
                                user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                        String url = "https://links.example/home";
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        System.exit(0);
                    }

                    @Override
                    public void onExit() {

                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Personal Page", "reset_button_cancel", "Android",
                                user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                    }
                });
                break;
            case R.id.setting_help_layout:
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "help_button", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                // Help and privacy use the same WebActivity and are told apart by the "mode"
                // extra.
                start_intent(new Intent(getActivity(), WebActivity.class).putExtra("mode", "help"),R.anim.slide_in_up,R.anim.fade_out);
                break;
            case R.id.setting_pravicy_layout:
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Personal Page", "rule_button", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                start_intent(new Intent(getActivity(), WebActivity.class).putExtra("mode", "privacy"),R.anim.slide_in_up,R.anim.fade_out);
                break;
            case R.id.setting_comment_layout:
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "suggestion_button", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                start_intent(new Intent(getActivity(), CommentActivity.class),R.anim.slide_in_up,R.anim.fade_out);
                break;
            case R.id.setting_remain_card_number:
            case R.id.setting_remain_card_txt:
                // Clears the user's message flag before opening the bulletins.
                user.setHave_message(false);
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "coupon_button", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                // Request code 8974 lets a successful bulletin result open the ticket card holder in
                // onActivityResult.
                start_intent(new Intent(getActivity(), BulletinActivity.class),8974,R.anim.slide_in_up,R.anim.fade_out);
                break;
            case R.id.setting_order_list_layout:
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "order_button", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                // The order list is a web page keyed by the user's mobile in the "phone" query
                // parameter.
                start_intent(new Intent(getActivity(),BannerWebviewActivity.class).putExtra("url",GeneralUtils.getOrderListURL()+"?phone="+user.getMobile()).putExtra("title","查詢訂單交易"),R.anim.fade_in,R.anim.fade_out);
                break;
            case R.id.setting_crypto_wallet_layout:
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "editCryptoWalletActivity_button", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                // The crypto wallet and bank account editors both use request code 62, so an OK
                // result from either refreshes the page with the new data.
                start_intent(new Intent(getActivity(), EditCryptoWalletActivity.class).putExtra("response", corp_response),62,R.anim.slide_in_up,R.anim.fade_out);
                break;
            case R.id.setting_bank_account_layout:
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "editBankAccountActivity_button", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                start_intent(new Intent(getActivity(), EditBankAccountActivity.class).putExtra("response", corp_response),62,R.anim.slide_in_up,R.anim.fade_out);
                break;

            case R.id.set_edit:

                // The edit link and the email field open the same email editor with request 63 and
                // pass the current text. Nothing opens before the first answer arrives.
                if (settingData != null) {
                    start_intent(new Intent(getActivity(), EditEmailActivity.class).putExtra("response", corp_response).putExtra("email", personEmail.getText()),63,R.anim.slide_in_up,R.anim.fade_out);
                }
                break;

            case R.id.person_email:
                if (settingData != null) {
                    start_intent(new Intent(getActivity(), EditEmailActivity.class).putExtra("response", corp_response).putExtra("email", personEmail.getText()), 63, R.anim.slide_in_up, R.anim.fade_out);
                }

                break;

            // Only shows the sent-notice dialog with the current email; no request is made here.
            case R.id.set_email_status:
                show_dialog("已發送認證", "認證信寄送通知-已發出認證信至\n"+personEmail.getText().toString()+"請留意信箱", "確定", "", new PopDialog.onBtnClickListener() {
                    @Override
                    public void onSure() {
                    }
                    @Override
                    public void onExit() {
                    }
                });
                break;

            case R.id.layout_share_code:
            case R.id.share_layout:
                // Before the first answer, or without a share code, the tap does nothing. Otherwise
                // the bottom dialog shows the code, and its exit action copies the code to the
                // clipboard.
                if (settingData == null || settingData.getShare_code()==null || settingData.getShare_code().equals("")) {
                    return;
                }
                new Ios_bottom_dialog(getActivity(), settingData.getShare_code(), new PopDialog.onBtnClickListener() {
                    @Override
                    public void onExit() {
                        copyToClipboard(settingData.getShare_code());
                    }

                    @Override
                    public void onSure() {

                    }
                }).show();
                break;
            case R.id.linear_layout_cheerpoint:

                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "personal_exchange_button", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                // The cheer point and ESG balance rows open web pages in BannerWebviewActivity,
                // with the mobile as "phone" and a fixed title.
                start_intent(new Intent(getActivity(),BannerWebviewActivity.class).putExtra("url",GeneralUtils.getExchangeURL()+"?phone=" + user.getMobile()).putExtra("title","走路換星幣"),R.anim.fade_in,R.anim.fade_out);
                break;

            case R.id.linear_layout_esg_balance:

                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", page_name, "personal_shopping_button", "Android",
                        user.getNow_version(), user.getLocation()==null?0:user.getLocation().getLongitude(), user.getLocation()==null?0:user.getLocation().getLatitude()));
                start_intent(new Intent(getActivity(),BannerWebviewActivity.class).putExtra("url",GeneralUtils.getShopping()+"?phone="+user.getMobile()).putExtra("title","嘉年華商城 ESG Shopping Mall"),R.anim.fade_in,R.anim.fade_out);
                break;

        }
    }
    /**
     * Replaces the contents of set_container with the given fragment and slides it in. The change
     * is added to the back stack, so a back press returns to what was shown before.
     */
    private void change_fragment(Fragment targetFragment, String tag) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_right_to_left, R.anim.fade_out)
                .replace(R.id.set_container, targetFragment, tag)
                .addToBackStack(null)
                .commit();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 63 is the email editor. An OK result puts the returned "email" extra into the
        // field and sends verification at once. data is read without a null check, so the editor
        // has to return an intent along with RESULT_OK.
        if(requestCode==63)
        {
            if (resultCode == Activity.RESULT_OK) {
                personEmail.setText(data.getStringExtra("email"));
                ceti_email();
            }
        }
        else if (requestCode == 62)
        {

            // Request 62 covers the work-place, crypto wallet and bank account editors; any OK
            // result reloads the whole page.
            if (resultCode == Activity.RESULT_OK) {
                refresh();
            }
        }
        else if (requestCode == 8974)
        {
            if (resultCode == Activity.RESULT_OK) {
                // A bulletin result opens the ticket card holder, which jumps to the claimed ticket.
                start_intent(new Intent(getActivity(), IdanFragmentActivity.class),R.anim.fade_in,R.anim.fade_out);

            }
        }
    }
    /**
     * Sends a verification mail for the address in the email field after the same "@" and "."
     * check, with a progress dialog up until the server answers. A new local ApiService is made
     * here instead of using the field. Both outcomes end by showing the status and edit links,
     * setting the person_email_corner background and dismissing the progress dialog.
     */
    private void ceti_email() {
        if (personEmail.getText().toString().contains("@") && personEmail.getText().toString().contains(".")){

            insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Self Email Page", "send_button", "Android",
                    User.getsInstance(getContext()).getNow_version(), User.getsInstance(getContext()).getLocation()==null?0:User.getsInstance(getContext()).getLocation().getLongitude(), User.getsInstance(getContext()).getLocation()==null?0:User.getsInstance(getContext()).getLocation().getLatitude()));
            // The progress dialog stays up until one of the callbacks below calls Dismiss_dialog.
            Get_dailog("認證信發送中", getActivity());
            ApiService apiService = new ApiService();
            apiService.account_email_verify(user.getAccess_token(), personEmail.getText().toString(), user.getMobile(), new ApiService.StringListener() {
                @Override
                public void Success(String response) {
                    setEmailStatus.setVisibility(View.VISIBLE);
                    setEdit.setVisibility(View.VISIBLE);
                    personEmailCornerLayout.setBackground(getResources().getDrawable(R.drawable.person_email_corner));
                    Dismiss_dialog();
                    // Both button handlers are empty, so closing the notice does nothing more.
                    show_dialog("發送認證成功", "認證信寄送通知-已發出認證信至\n"+personEmail.getText().toString()+"請留意信箱", "確定", "", new PopDialog.onBtnClickListener() {
                        @Override
                        public void onSure() {
                        }
                        @Override
                        public void onExit() {
                        }
                    });
                }

                @Override
                public void Fail(int code) {
                    // Code 0 is the token failure and 2 a send failure; 5 and 6 both show the
                    // already-bound message. Any other code shows no dialog but still resets the
                    // views below.
                    if (code == 0) {
                        Token_fail();
                    }else if(code == 2){
                        show_dialog("發送認證失敗", "寄送認證信失敗", "確定", "", new PopDialog.onBtnClickListener() {
                            @Override
                            public void onSure() {}
                            @Override
                            public void onExit() {}
                        });
                    }else if(code == 6){
                        show_dialog("發送認證失敗", "該信箱已被綁定，如有問題，請聯繫客服:02-0000-0000", "確定", "", new PopDialog.onBtnClickListener() {
                            @Override
                            public void onSure() {}
                            @Override
                            public void onExit() {}
                        });
                    }else if(code == 5){
                        show_dialog("發送認證失敗", "該信箱已被綁定，如有問題，請聯繫客服:02-0000-0000", "確定", "", new PopDialog.onBtnClickListener() {
                            @Override
                            public void onSure() {}
                            @Override
                            public void onExit() {}
                        });
                    }
                    // Runs for every failure code, including 0 after Token_fail.
                    setEmailStatus.setVisibility(View.VISIBLE);
                    setEdit.setVisibility(View.VISIBLE);
                    personEmailCornerLayout.setBackground(getResources().getDrawable(R.drawable.person_email_corner));
                    Dismiss_dialog();
                }
            });
        }else {
            Toast.makeText(getActivity(), "Email格式錯誤", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The kept view is not cleared here, so the next onCreateView reuses it instead of inflating
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Formats with a thousands separator and no decimals, e.g. 0 gives "0", 1234 gives "1,234" and
     * -5000 gives "-5,000". The grouping symbol follows the default locale.
     */
    public String setNumberFormat(int number)
    {
        DecimalFormat mFormat= new DecimalFormat("#,###");
        String currentData= mFormat.format(number);
        return currentData;
    }

    /**
     * Switches the host activity's view pager to the given page without smooth scrolling. The
     * activity's layout must hold R.id.viewpager.
     */
    private void go_to_tab(int position)
    {
        MyViewPager viewpager=getActivity().findViewById(R.id.viewpager);
        viewpager.setCurrentItem(position, false);

    }
}
