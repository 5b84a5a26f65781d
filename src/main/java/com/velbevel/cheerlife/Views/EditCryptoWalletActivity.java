/*
 * Lets the user edit the crypto wallet address from the settings JSON passed in the "response"
 * extra, then resends the full information_update payload. The confirm button is enabled only when
 * the text differs from the loaded wallet. Company places and bank details are rebuilt from the
 * same extra and sent unchanged, so this request only changes the wallet. On success the result is
 * set to RESULT_OK and a dialog is shown.
 */
package com.velbevel.cheerlife.Views;

import android.content.Context;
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

public class EditCryptoWalletActivity extends BaseActivity {

    @BindView(R.id.bank_crypto_wallet_edit_text)
    EditText bankAccountEditText;
    @BindView(R.id.crypto_wallet_edit_confirm)
    TextView bankEditConfirm;
    private ApiService apiService;
    private User user;
    /**
     * The bank code and account are sent back as loaded; cryptoWallet holds the loaded value that
     * the text watcher compares against.
     */
    String account = "", bankCode = "", cryptoWallet = "";
    /**
     * One single-key object per company, mapping its id to its saved place memo. It is built only
     * when the extra is present and is null otherwise.
     */
    ArrayList<JSONObject> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_crypto_wallet_layout);
        ButterKnife.bind(this);
        apiService = new ApiService();
        user = User.getsInstance(this);
        if (getIntent().getStringExtra("response") != null) {
            SettingData settingData = new Gson().fromJson(getIntent().getStringExtra("response"), SettingData.class);
            bankCode = settingData.getBank_code();
            account = settingData.getBankAccount();
            cryptoWallet = settingData.getCrypto_wallet();
            // The text is set before the watcher is attached, so loading the value does not change
            // the button; its starting state comes from the layout.
            bankAccountEditText.setText(cryptoWallet);

            arrayList = new ArrayList<>();
            for (Org_place orgPlace : settingData.getOrg_place()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // getSelected indexes the company's place list, and the memo at that index is
                    // the saved place sent back unchanged.
                    jsonObject.put("" + orgPlace.getId(), orgPlace.getPlace().get(orgPlace.getSelected()).getMemo());
                    arrayList.add(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ABLog.e("ttt", arrayList.toString());
        }


        bankAccountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching the loaded wallet disables confirm. Any other text enables it,
                // including an empty field, because both inner branches do the same thing.
                if (cryptoWallet.equals(editable.toString())) {
                    bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.no_comment));
                    bankEditConfirm.setTextColor(getResources().getColor(R.color.no_comment_txt));
                    bankEditConfirm.setEnabled(false);
                } else {
                    if ("".equals(bankAccountEditText.getText().toString())) {
                        bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.comment));
                        bankEditConfirm.setTextColor(getResources().getColor(R.color.white));
                        bankEditConfirm.setEnabled(true);

                    } else {
                        bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.comment));
                        bankEditConfirm.setTextColor(getResources().getColor(R.color.white));
                        bankEditConfirm.setEnabled(true);
                    }
                }
            }
        });

        bankAccountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done hides the keyboard and consumes the action; other actions return false, so
                // their default handling applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(bankAccountEditText.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

    }


    @OnClick({R.id.bank_crypto_wallet_edit_text, R.id.crypto_wallet_edit_confirm})
    public void onViewClicked(View view) {
        // A tap on the edit text also reaches here but matches no case, so it does nothing.
        switch (view.getId()) {
            case R.id.crypto_wallet_edit_confirm:

                // Confirm is disabled before the request so it cannot be sent twice. A text
                // change enables it again, and so does a failed request.
                bankEditConfirm.setBackgroundColor(getResources().getColor(R.color.no_comment));
                bankEditConfirm.setTextColor(getResources().getColor(R.color.no_comment_txt));
                bankEditConfirm.setEnabled(false);
                // The wallet is read from the field at send time; every other argument is what was
                // loaded in onCreate.
                apiService.information_update(user.getAccess_token(),arrayList,account, bankCode, bankAccountEditText.getText().toString(), new ApiService.StringListener() {
                    @Override
                    public void Success(String response) {
                        // The screen stays open after success, and confirm stays disabled until
                        // the text changes.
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
                    public void Fail(int errorCode) {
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
