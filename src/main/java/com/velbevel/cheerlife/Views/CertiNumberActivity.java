/*
 * Collects two values for joining an organisation and checks them against the server. The
 * next-step label turns white after an edit only while both fields hold text; the colour is a
 * visual cue, and onclick does not check the fields. A next-step tap logs a behaviour record and
 * sends both values to get_user_org_place. On status "1" it hands the raw response and both values
 * to CorpLocationActivity; on any other status it shows an error dialog. The change and close
 * controls leave the screen with a fade.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;

import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;

public class CertiNumberActivity extends BaseActivity {
    @BindView(R.id.certi_corp_number) EditText certiCorpNumber;
    @BindView(R.id.certi_corp_edit) EditText certiCorpEdit;
    @BindView(R.id.ceti_number_fail) TextView cetiNumberFail;
    @BindView(R.id.corp_number_change_btn) TextView corpNumberChangeBtn;
    @BindView(R.id.corp_number_next_step) TextView corpNumberNextStep;
    @BindView(R.id.certi_number_send_btn) Button certiNumberSendBtn;
    @BindView(R.id.btn_close) TextView btnClose;

    ApiService apiService;
    String phoneNumberString;
    /**
     * Last known location, read once in onCreate; it may be null, and behaviour records then store
     * 0 for both longitude and latitude.
     */
    Location location;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certi_number_layout);
        ButterKnife.bind(this);
        apiService = new ApiService();
        user = User.getsInstance(this);
        location = SmartLocation.with(this).location().getLastLocation();
        // Each watcher checks its own text and the other field's text, so whichever field changes
        // last sets the label colour.
        certiCorpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0&&certiCorpNumber.getText().length()>0){
                    corpNumberNextStep.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    corpNumberNextStep.setTextColor(getResources().getColor(R.color.register_send_light));
                }
            }
        });
        certiCorpNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0&&certiCorpEdit.getText().length()>0){
                    corpNumberNextStep.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    corpNumberNextStep.setTextColor(getResources().getColor(R.color.register_send_light));
                }
            }
        });
        // The watchers are attached before this prefill, so setText fires them and the label shows
        // the prefilled state.
        if (GeneralUtils.isDebug()){
            certiCorpNumber.setText("106111");
            certiCorpEdit.setText("106111TMT");
        }
    }

    @OnClick({R.id.corp_number_next_step, R.id.corp_number_change_btn, R.id.btn_close})
    public void onclick(View view){
        switch (view.getId()){
            case R.id.corp_number_next_step:
                // Both API callbacks call Dismiss_dialog, so the success path and the failure path
                // each close the dialog opened here.
                Get_dailog("資料驗證中",this);
                // The click record is appended to the list read from get_behavior_json and stored
                // again through insert_behavior_json, before the network call starts.
                ArrayList<Behavior_record> behavior_records = get_behavior_json();
                Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(),
                        "click","Add First Orz Page","addOrgWithEmpNumber_button","Android",
                        User.getsInstance(this).getNow_version(),location == null ? 0 : location.getLongitude(),
                        location == null ? 0 : location.getLatitude());
                insert_behavior_json(behavior_records, behavior_record);
                // Argument order matters: the first argument is empty, the certiCorpEdit text goes
                // second and the certiCorpNumber text third.
                apiService.get_user_org_place("", certiCorpEdit.getText().toString(),
                        certiCorpNumber.getText().toString(), new ApiService.StringListener() {
                            @Override
                            public void Success(String response) {
                                ABLog.e("number",response);
                                Dismiss_dialog();
                                // Only the exact string "1" counts as success; any other status
                                // value falls to default and shows the server's error_message.
                                switch (getField(response,"status")){
                                    case "1":
                                        // The field values are read again when the response
                                        // arrives, so any edits made during the request are what
                                        // CorpLocationActivity receives.
                                        start_intent(new Intent(CertiNumberActivity.this,CorpLocationActivity.class)
                                                .putExtra("from","certi_number").putExtra("response",response)
                                        .putExtra("mode","number").putExtra("number",certiCorpNumber.getText().toString())
                                        .putExtra("code",certiCorpEdit.getText().toString()));
                                        break;
                                    default:
                                        show_dialog(getString(R.string.add_fail), getField(response, "error_message"),
                                                "確定","", new PopDialog.onBtnClickListener() {
                                                    @Override
                                                    public void onExit() {

                                                    }

                                                    @Override
                                                    public void onSure() {

                                                    }
                                                });
                                        break;
                                }
                            }

                            @Override
                            public void Fail(int code) {
                                Dismiss_dialog();
                                show_dialog(getString(R.string.add_fail), getString(R.string.internet_weak),
                                        "確定","", new PopDialog.onBtnClickListener() {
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
            case R.id.corp_number_change_btn:
                ArrayList<Behavior_record> behavior_records1 = get_behavior_json();
                Behavior_record behavior_record1 = new Behavior_record(GeneralUtils.get_hhmmss(),
                        "click","Add First Orz Page","changeToEmail_button","Android",
                        User.getsInstance(this).getNow_version(),location == null ? 0 : location.getLongitude(),
                        location == null ? 0 : location.getLatitude());
                // The record is stored before onBackPressed, so it is kept even though the screen
                // closes at once.
                insert_behavior_json(behavior_records1, behavior_record1);
                onBackPressed();
                break;
            case R.id.btn_close:
                onBackPressed();
                break;
        }
    }
    /**
     * Both the change button and the close button exit through this override, so both get the fade
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }
}
