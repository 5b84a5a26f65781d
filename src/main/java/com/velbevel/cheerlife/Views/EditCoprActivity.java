/*
 * Builds a screen for choosing a work location per company from a settings JSON passed in the
 * "response" extra, then sends the choices back to the server. For each company, onCreate adds a
 * tappable box to corpNameLayout showing its short name and its saved place. Tapping a box marks
 * it as picked, rebuilds the radio list of that company's places and records the company id in
 * corp_id. Confirm sends one single-key JSON object per company, together with the bank code,
 * account and wallet read at start. Every tap is also logged as a Behavior_record.
 */
package com.velbevel.cheerlife.Views;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Org_place;
import com.velbevel.cheerlife.Model.Org_place_place;
import com.velbevel.cheerlife.Model.SettingData;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCoprActivity extends BaseActivity {
    /**
     * One box per company, in the order of the settings' org places; click_corp walks it to mark
     * one box picked and re-enable the rest.
     */
    private ArrayList<LinearLayout> linearLayouts;
    /**
     * Holds only the radio buttons of the company shown now; load_radio_btn clears and refills it
     * on each company tap.
     */
    private ArrayList<RadioButton> radioButtons;
    /**
     * Radio button tint: white while disabled, dark grey while enabled. The buttons are never
     * disabled here, so they show grey.
     */
    private ColorStateList colorStateList;
    /**
     * Id of the last tapped company. It stays 0 only when no company box was built.
     */
    private int corp_id;
    private ApiService apiService;

    @BindView(R.id.corp_name_layout)
    LinearLayout corpNameLayout;
    @BindView(R.id.edit_corp_close_btn)
    ImageView editCorpCloseBtn;
    @BindView(R.id.person_radio_group)
    RadioGroup personRadioGroup;
    @BindView(R.id.person_edit_confirm)
    TextView personEditConfirm;
    private User user;
    /**
     * Read from the settings extra and passed to information_update unchanged; they stay empty
     * strings when the extra is missing.
     */
    String account = "", bankCode = "", cryptoWallet = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_corp_layout);
        ButterKnife.bind(this);
        apiService = new ApiService();
        user = User.getsInstance(this);
        linearLayouts = new ArrayList<>();
        radioButtons = new ArrayList<>();
        colorStateList = new ColorStateList(

                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_enabled} //enabled

                },

                new int[]{

                        Color.WHITE //disabled
                        , Color.parseColor("#4A4A4A")//enabled

                }

        );


        // Without the extra no box is built. Confirm then sends one object, {"0":"-1"}, because
        // corp_id stays 0 and no radio button is checked.
        if (getIntent().getStringExtra("response") != null) {
            SettingData settingData = new Gson().fromJson(getIntent().getStringExtra("response"), SettingData.class);
            bankCode = settingData.getBank_code();
            account = settingData.getBankAccount();
            cryptoWallet = settingData.getCrypto_wallet();

            for (final Org_place org_place : settingData.getOrg_place()) {

                LinearLayout corpName_btn = new LinearLayout(this);
                corpName_btn.setOrientation(LinearLayout.VERTICAL);
                corpName_btn.setBackground(getResources().getDrawable(R.drawable.edit_corp_btn));
                // Padding and the margins below are raw pixels, not dp.
                corpName_btn.setPadding(45, 20, 45, 20);

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.setMargins(15, 0, 15, 0);
                corpName_btn.setLayoutParams(linearParams);

                AutofitTextView autofitTextView = new AutofitTextView(EditCoprActivity.this);
                autofitTextView.setText(org_place.getName_abs());
                autofitTextView.setMaxLines(1);

                autofitTextView.setTextSize(18);
                autofitTextView.setMaxTextSize(18);

                autofitTextView.setTextColor(getResources().getColorStateList(R.color.edit_corp_color));
                autofitTextView.setGravity(Gravity.CENTER);
                // The company id as a tag; confirm compares it with corp_id to skip the company
                // whose choice comes from the radio buttons.
                autofitTextView.setTag(org_place.getId());
                corpName_btn.addView(autofitTextView);

                TextView theLocation = new TextView(EditCoprActivity.this);
                // getSelected is an index into the place list. The memo at that index is shown,
                // and it is also kept as the tag that confirm sends for any company not shown now.
                theLocation.setText(org_place.getPlace().get(org_place.getSelected()).getMemo());
                theLocation.setTextSize(13);
                theLocation.setGravity(Gravity.CENTER);
                theLocation.setTag(org_place.getPlace().get(org_place.getSelected()).getMemo());
                theLocation.setTextColor(getResources().getColorStateList(R.color.edit_corp_color));
                corpName_btn.addView(theLocation);
                linearLayouts.add(corpName_btn);

                // click_corp runs first so the picked styling is in place, then the radio list is
                // rebuilt for this company. corp_id is set last.
                corpName_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        click_corp(view);
                        load_radio_btn(org_place);

                        Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Setting Work Location Page", "selectCompany_button",
                                "Android", user.getNow_version(), org_place.getName_abs(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude());
                        insert_behavior_json(behavior_record);
                        corp_id = org_place.getId();
                    }
                });

                // The first company is tapped automatically so its places show when the screen
                // opens. performClick runs the listener even though the box is not yet added to
                // the layout.
                if (linearLayouts.size() == 1) {
                    corpName_btn.performClick();
                }


                corpNameLayout.addView(corpName_btn);
            }
        }
    }

    /**
     * Marks the picked box by disabling it and its two text views, so their disabled-state colours
     * from edit_corp_color apply; every other box is re-enabled. It relies on child 0 and child 1
     * being TextViews.
     */
    private void click_corp(View v) {
        LinearLayout me = (LinearLayout) v;
        me.setEnabled(false);
        ((TextView) me.getChildAt(0)).setEnabled(false);
        ((TextView) me.getChildAt(1)).setEnabled(false);
        for (LinearLayout otherData : linearLayouts) {
            if (me != otherData) {
                otherData.setEnabled(true);
                ((TextView) otherData.getChildAt(0)).setEnabled(true);
                ((TextView) otherData.getChildAt(1)).setEnabled(true);
            }
        }
    }

    /**
     * Rebuilds the radio list for one company. Each place gets a vertical block holding a radio
     * button, an address line and a thin divider.
     */
    private void load_radio_btn(final Org_place org_place) {

        personRadioGroup.removeAllViews();
        radioButtons.clear();

        for (final Org_place_place place : org_place.getPlace()) {

            LinearLayout group_ll = new LinearLayout(this);
            // RadioGroup only keeps one button checked among its direct RadioButton children. Here
            // each button sits inside a LinearLayout, so clear_click does that job instead.
            RadioButton radioButton = new RadioButton(this);
            group_ll.setOrientation(LinearLayout.VERTICAL);

            radioButton.setText(org_place.getName_abs() + place.getMemo());
            radioButton.setTextSize(18);
            radioButton.setGravity(Gravity.START | Gravity.CENTER);
            radioButton.setPadding(0, 10, 0, 10);
            radioButton.setTextColor(getResources().getColor(R.color.set_corp_radio_btn));
            // setButtonTintList exists only from Lollipop on; older devices keep the default tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radioButton.setButtonTintList(colorStateList);
            }

            // The saved place starts checked. With a single place, that is the only button.
            if (org_place.getPlace().size() == 1) {
                radioButton.setChecked(true);
            } else if (org_place.getPlace().indexOf(place) == org_place.getSelected()) {
                radioButton.setChecked(true);
            }

            // get_check_tag returns this memo, and confirm sends it for the shown company.
            radioButton.setTag(place.getMemo());

            radioButtons.add(radioButton);

            group_ll.addView(radioButton);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clear_click(view);

                    Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Setting Work Location Page", "selectPlace_button",
                            "Android", user.getNow_version(), place.getMemo(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude());
                    insert_behavior_json(behavior_record);
                }
            });
            TextView address = new TextView(this);
            address.setText(place.getAddress());
            address.setTextColor(getResources().getColor(R.color.set_corp_radio_btn_grey));
            address.setTextSize(14);
            // getButtonDrawable needs API 23. The padding lines the address up under the button's
            // label; older devices show it without the indent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                address.setPadding(radioButton.getButtonDrawable().getIntrinsicWidth() + 2, 10, 0, 10);
            }

            group_ll.addView(address);

            View view = new View(this);
            view.setBackgroundColor(getResources().getColor(R.color.set_gap));
            view.setPadding(30, 20, 30, 20);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // A divider 1.5 dp high, with 12 dp of space above it and a 12 dp right margin.
            linearParams.height = (int) ScreenSizeHelper.convertDpToPixel(1.5f, this);
            linearParams.setMargins(0, (int) ScreenSizeHelper.convertDpToPixel(12, this), (int) ScreenSizeHelper.convertDpToPixel(12, this), 0);
            view.setLayoutParams(linearParams);

            group_ll.addView(view);
            personRadioGroup.addView(group_ll);
        }
    }

    /**
     * Unchecks every button except the one tapped, which keeps the choice to a single place.
     */
    private void clear_click(View v) {
        for (RadioButton rb : radioButtons) {
            if (v != rb) {
                rb.setChecked(false);
            }
        }
    }

    /**
     * Returns the memo of the first checked button, or "-1" when none is checked.
     */
    private String get_check_tag() {
        for (RadioButton rb : radioButtons) {
            if (rb.isChecked()) {
                return rb.getTag().toString();
            }
        }
        return "-1";
    }

    @Override
    public void onBackPressed() {
        // The back transition and the log run after super.onBackPressed has started finishing the
        // screen.
        super.onBackPressed();
        Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Setting Work Location Page", "back_button",
                "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude());
        insert_behavior_json(behavior_record);
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
    }

    @OnClick({R.id.edit_corp_close_btn, R.id.person_edit_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_corp_close_btn:

                // The close button goes through onBackPressed, so it is logged as back_button and
                // uses the same exit animation.
                onBackPressed();
                break;
            case R.id.person_edit_confirm:
                // Example: companies 3 and 7, with 7 shown and its place "B" checked, give
                // [{"7":"B"},{"3":<3's saved memo>}]. A company that was tapped earlier but is not
                // shown now still sends its saved memo.
                ArrayList<JSONObject> arrayList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The shown company comes first, with the memo of its checked place.
                    jsonObject.put("" + corp_id, get_check_tag());
                    arrayList.add(jsonObject);
                    for (int x = 0; x < corpNameLayout.getChildCount(); x++) {
                        LinearLayout theLayout = (LinearLayout) corpNameLayout.getChildAt(x);
                        TextView theTitle = (TextView) theLayout.getChildAt(0);
                        TextView theLocation = (TextView) theLayout.getChildAt(1);

                        // Tags are compared as boxed ids, so this skips only the box for corp_id.
                        if (!theTitle.getTag().equals(corp_id)) {

                            JSONObject object = new JSONObject();
                            object.put(theTitle.getTag().toString(), theLocation.getTag().toString());
                            arrayList.add(object);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ABLog.e("ttt",arrayList.toString());
                Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Setting Work Location Page", "confirmChange_button",
                        "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude());

                insert_behavior_json(behavior_record);
                // Bank code, account and wallet are sent back exactly as loaded. Only success sets
                // RESULT_OK and closes; a failure leaves the screen open and says so.
                apiService.information_update(user.getAccess_token(),arrayList,account, bankCode, cryptoWallet, new ApiService.StringListener() {
                    @Override
                    public void Success(String response) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void Fail(int errorCode) {
                        show_dialog("", "修改失敗\n ", "確定", "", new PopDialog.onBtnClickListener() {
                            @Override
                            public void onExit() {
                            }

                            @Override
                            public void onSure() {

                            }
                        });
                    }

                });
                break;
        }
    }
}
