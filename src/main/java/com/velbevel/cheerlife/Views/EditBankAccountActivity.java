/*
 * Screen for editing a bank code and account number. The current settings come in as a JSON
 * "response" extra, which fills the two fields and builds a list of one-key objects, each mapping
 * an org place id to the memo of its selected place. Two text watchers share one rule that sets
 * the confirm button's colours and enabled state. Confirm sends both fields, that list and the
 * unchanged crypto wallet to ApiService.information_update, and sets RESULT_OK on success.
 */
package com.velbevel.cheerlife.Views;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velbevel.cheerlife.Model.Org_place;
import com.velbevel.cheerlife.Model.Org_place_place;
import com.velbevel.cheerlife.Model.SettingData;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.PopDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditBankAccountActivity extends BaseActivity {

    /**
     * Original values from the incoming settings; the watchers compare against them, and they stay
     * empty strings when no response extra is given.
     */
    String account = "", bankCode = "", cryptoWallet = "";
    private ApiService apiService;
    private User user;
    /**
     * Stays null if the activity is started without a response extra, and is then passed to the
     * update call as null.
     */
    ArrayList<JSONObject> arrayList;
    @BindView(R.id.bank_code_edit_text)
    EditText bankCodeEditText;
    @BindView(R.id.bank_account_edit_text)
    EditText bankAccountEditText;
    @BindView(R.id.bank_edit_confirm)
    TextView bankEditConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_bank_account_layout);
        ButterKnife.bind(this);
        apiService = new ApiService();
        user = User.getsInstance(this);
        if (getIntent().getStringExtra("response") != null) {
            // The extra is parsed with Gson into SettingData; text that does not match that class
            // makes Gson throw here.
            SettingData settingData = new Gson().fromJson(getIntent().getStringExtra("response")
                    , SettingData.class);
            bankCode = settingData.getBank_code();
            account = settingData.getBankAccount();
            cryptoWallet = settingData.getCrypto_wallet();
            // The text is set before the watchers are added below, so filling the fields does not
            // run the button logic; the button keeps its layout state until the first edit.
            bankCodeEditText.setText(bankCode);
            bankAccountEditText.setText(account);
            arrayList = new ArrayList<>();
            for (Org_place org_place : settingData.getOrg_place()) {
                try {
                    JSONObject object = new JSONObject();
                    // Each object holds a single entry, e.g. a place with id 7 whose selected
                    // place has memo "A" gives {"7":"A"}; getSelected is used as an index into
                    // getPlace, so it must be in range.
                    object.put("" + org_place.getId()
                            , ((Org_place_place) org_place.getPlace().get(org_place.getSelected())).getMemo());
                    arrayList.add(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ABLog.e("ttt", arrayList.toString());
        }

        bankCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //銀行帳號和金融代碼都與原帳號相同
                if (bankCode.equals(editable.toString()) && account.equals(bankAccountEditText.getText().toString())) {
                    bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.no_comment));
                    bankEditConfirm.setTextColor(getResources().getColor(R.color.no_comment_txt));
                    bankEditConfirm.setEnabled(false);
                }
                //沒有任何資料的狀態
                else if ("".equals(bankCodeEditText.getText().toString()) && "".equals(bankAccountEditText.getText().toString())) {
                    bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.comment));
                    bankEditConfirm.setTextColor(getResources().getColor(R.color.white));
                    bankEditConfirm.setEnabled(true);
                }
                //兩項皆不為空值
                else if (!"".equals(bankCodeEditText.getText().toString()) && !"".equals(bankAccountEditText.getText().toString())) {
                    bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.comment));
                    bankEditConfirm.setTextColor(getResources().getColor(R.color.white));
                    bankEditConfirm.setEnabled(true);
                } else {
                    bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.no_comment));
                    bankEditConfirm.setTextColor(getResources().getColor(R.color.no_comment_txt));
                    bankEditConfirm.setEnabled(false);
                }
            }
        });

        bankAccountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The same rule as the bank code watcher, with the roles swapped: the edited text
                // is the account, and the code is read from the other field.
                if (account.equals(editable.toString()) && bankCode.equals(bankCodeEditText.getText().toString())) {
                    bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.no_comment));
                    bankEditConfirm.setTextColor(getResources().getColor(R.color.no_comment_txt));
                    bankEditConfirm.setEnabled(false);
                } else if ("".equals(bankCodeEditText.getText().toString()) && "".equals(bankAccountEditText.getText().toString())) {
                    bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.comment));
                    bankEditConfirm.setTextColor(getResources().getColor(R.color.white));
                    bankEditConfirm.setEnabled(true);
                } else if (!"".equals(bankCodeEditText.getText().toString()) && !"".equals(bankAccountEditText.getText().toString())) {
                    bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.comment));
                    bankEditConfirm.setTextColor(getResources().getColor(R.color.white));
                    bankEditConfirm.setEnabled(true);
                } else {
                    bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.no_comment));
                    bankEditConfirm.setTextColor(getResources().getColor(R.color.no_comment_txt));
                    bankEditConfirm.setEnabled(false);
                }
            }
        });

        bankCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // Returning true consumes the Done action, so the default Done handling does not
                // run and the keyboard stays open on this field.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                }
                return handled;
            }
        });

        bankAccountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    // Unlike the code field, Done on the account field closes the keyboard
                    // explicitly before consuming the action.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(bankAccountEditText.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

    }

    @OnClick({R.id.bank_code_edit_text, R.id.bank_account_edit_text, R.id.bank_edit_confirm})
    public void onViewClicked(View view) {
        // Clicks on the two text fields are bound but do nothing; only the confirm button acts.
        switch (view.getId()) {
            case R.id.bank_code_edit_text:
                break;
            case R.id.bank_account_edit_text:
                break;
            case R.id.bank_edit_confirm:
                // A disabled view fires no clicks, which blocks duplicate updates. A failed update
                // or a later text change re-enables it.
                bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.no_comment));
                bankEditConfirm.setTextColor(getResources().getColor(R.color.no_comment_txt));
                bankEditConfirm.setEnabled(false);
                // The access token comes from the shared User; the crypto wallet is sent back
                // exactly as it was loaded, since this screen does not edit it.
                apiService.information_update(user.getAccess_token(), arrayList, bankAccountEditText.getText().toString()
                        , bankCodeEditText.getText().toString(), cryptoWallet, new ApiService.StringListener() {
                            @Override
                            public void Success(String response) {
                                // On success the button stays disabled, and the result lets the
                                // calling screen see that the data changed.
                                setResult(RESULT_OK);
                                show_dialog("", "修改成功\n ", "確定", "", new PopDialog.onBtnClickListener() {
                                    @Override
                                    public void onExit() {

                                    }

                                    @Override
                                    public void onSure() {

                                    }
                                });
                            }

                            @Override
                            public void Fail(int errorcode) {
                                // Failure restores the enabled look, so the user can press confirm
                                // again.
                                bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.comment));
                                bankEditConfirm.setTextColor(getResources().getColor(R.color.white));
                                bankEditConfirm.setEnabled(true);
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
