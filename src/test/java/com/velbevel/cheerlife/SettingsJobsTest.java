package com.velbevel.cheerlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.Ios_bottom_dialog;
import com.velbevel.cheerlife.Views.BannerWebviewActivity;
import com.velbevel.cheerlife.Views.CommentActivity;
import com.velbevel.cheerlife.Views.EditBankAccountActivity;
import com.velbevel.cheerlife.Views.EditCoprActivity;
import com.velbevel.cheerlife.Views.EditCryptoWalletActivity;
import com.velbevel.cheerlife.Views.EditEmailActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.WebActivity;
import com.velbevel.cheerlife.Views.Fragment.SettingFramentV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Db;

/** Jobs F1–F7: the settings tab and the screens it opens, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private static final String MOBILE = "0912345678";
    private MainActivity main;
    private Db.User member;

    @After
    public void stop() {
        TestApp.server.stop();
    }

    /** The app's start for a member of 範例科技 (台北辦公室) and 範例銀行, then the settings tab through the home page's member button. */
    private SettingFramentV2 openSettings() {
        User.getsInstance(RuntimeEnvironment.getApplication()).setMobile(MOBILE);
        main = TestApp.startSignedIn(MOBILE);
        synchronized (TestApp.server.db) {
            member = TestApp.server.db.userByMobile(MOBILE, false);
            TestApp.server.db.join(member, 3, "activated", "總行");
            TestApp.server.db.putSteps(MOBILE, "2024-03-01", 12345);
        }
        main.findViewById(R.id.member_center).performClick();
        SettingFramentV2 settings = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SettingFramentV2) settings = (SettingFramentV2) f;
        assertNotNull(settings);
        View page = settings.view;
        assertTrue("profile shown", TestApp.waitUntil(() -> text(page, R.id.set_phone).startsWith("091234"), 8000));
        return settings;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a settings row and launches the screen it starts. */
    private Activity open(SettingFramentV2 settings, int row) {
        settings.view.findViewById(row).performClick();
        Activity next = TestApp.follow(main, 3000);
        assertNotNull(next);
        return next;
    }

    /** Hands a finished screen's result back to the settings tab, as Android does. */
    private void returnFrom(Activity screen) {
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String orgRows(SettingFramentV2 settings) {
        StringBuilder b = new StringBuilder();
        ViewGroup orgs = settings.view.findViewById(R.id.person_orgs_layout);
        for (int i = 0; i < orgs.getChildCount(); i++) b.append(((TextView) orgs.getChildAt(i)).getText()).append('|');
        return b.toString();
    }

    private static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(R.id.app_content)).getText().toString();
    }

    @Test
    public void f1_profileShowsBalancesLevelOrgsAndShareCode() {
        SettingFramentV2 settings = openSettings();
        View page = settings.view;
        assertEquals("091234***", text(page, R.id.set_phone));
        assertEquals(MOBILE, text(page, R.id.set_name));
        assertEquals("@範例科技", text(page, R.id.set_cor_name));
        assertEquals("台北市內湖區瑞光路200號", text(page, R.id.set_corp_loc));
        assertEquals("範例科技-台北辦公室|台北市內湖區瑞光路200號|範例銀行-總行|台北市中正區重慶南路一段1號|", orgRows(settings));
        assertEquals("12", text(page, R.id.textview_cheerpoint));
        // the highest pay level (範例銀行, 3) hides the upgrade message
        assertEquals(View.GONE, page.findViewById(R.id.set_update_message).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_share_code).getVisibility());
        assertTrue(text(page, R.id.txt_share_code).startsWith(member.shareCode));
        assertTrue(text(page, R.id.txt_share_remain).endsWith(" 5)"));
    }

    @Test
    public void f2_editsAreSavedAndTheTabRefreshes() {
        SettingFramentV2 settings = openSettings();
        Activity corp = open(settings, R.id.person_corp_edit);
        assertTrue(corp instanceof EditCoprActivity);
        // 範例科技 is picked first; its first place is checked: 新竹廠
        corp.findViewById(R.id.person_edit_confirm).performClick();
        assertTrue(TestApp.waitUntil(corp::isFinishing, 5000));
        returnFrom(corp);
        assertTrue(TestApp.waitUntil(() -> orgRows(settings).startsWith("範例科技-新竹廠|"), 5000));

        Activity bank = open(settings, R.id.setting_bank_account_layout);
        assertTrue(bank instanceof EditBankAccountActivity);
        ((EditText) bank.findViewById(R.id.bank_code_edit_text)).setText("812");
        ((EditText) bank.findViewById(R.id.bank_account_edit_text)).setText("0012345678");
        bank.findViewById(R.id.bank_edit_confirm).performClick();
        assertTrue(TestApp.waitUntil(() -> latestDialogText().startsWith("修改成功"), 5000));

        Activity wallet = open(settings, R.id.setting_crypto_wallet_layout);
        assertTrue(wallet instanceof EditCryptoWalletActivity);
        ((EditText) wallet.findViewById(R.id.bank_crypto_wallet_edit_text)).setText("0xC0FFEE");
        wallet.findViewById(R.id.crypto_wallet_edit_confirm).performClick();
        assertTrue(TestApp.waitUntil(() -> "0xC0FFEE".equals(member.cryptoWallet), 5000));
        // the server keeps it all: the next information_show returns it, and the editors show it
        assertEquals("812", member.bankCode);
        assertEquals("0012345678", member.bankAccount);
        Activity again = open(settings, R.id.setting_bank_account_layout);
        assertEquals("812", text(again.getWindow().getDecorView(), R.id.bank_code_edit_text));
        assertEquals("0xC0FFEE", text(open(settings, R.id.setting_crypto_wallet_layout).getWindow().getDecorView(), R.id.bank_crypto_wallet_edit_text));
        assertTrue(orgRows(settings).startsWith("範例科技-新竹廠|"));
    }

    @Test
    public void f3_personalEmailIsSentForVerification() {
        SettingFramentV2 settings = openSettings();
        Activity edit = open(settings, R.id.person_email);
        assertTrue(edit instanceof EditEmailActivity);
        EditText field = edit.findViewById(R.id.edit_email);
        field.setText("me@mail.example");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(edit.isFinishing());
        returnFrom(edit);
        assertTrue(TestApp.waitUntil(() -> latestDialogText().contains("me@mail.example"), 5000));
        assertEquals("me@mail.example", member.mail);
        assertEquals(0, member.emailConfirm);
        assertTrue(TestApp.server.db.outbox.get(0).startsWith("me@mail.example "));
        assertEquals(View.VISIBLE, settings.view.findViewById(R.id.set_email_status).getVisibility());
    }

    @Test
    public void f4_feedbackIsSentWithTheDeviceFields() {
        SettingFramentV2 settings = openSettings();
        Activity form = open(settings, R.id.setting_comment_layout);
        assertTrue(form instanceof CommentActivity);
        form.findViewById(R.id.help_ques).performClick();
        ((EditText) form.findViewById(R.id.help_email_string)).setText("me@mail.example");
        EditText message = form.findViewById(R.id.help_send_string);
        message.setText("地圖打不開");
        message.requestFocus();
        form.findViewById(R.id.help_send_btn).performClick();
        long t0 = System.currentTimeMillis(); boolean ok = TestApp.waitUntil(() -> latestDialogText().startsWith("我們將儘速與您聯絡"), 15000); System.out.println("DBG waited " + (System.currentTimeMillis() - t0));
        System.out.println("DBG toast=" + ShadowToast.getTextOfLatestToast() + " log=" + TestApp.server.db.log + " dlg=" + ShadowDialog.getLatestDialog() + " focus=" + form.getCurrentFocus());
        assertTrue(ok);
        List<Object> sent = TestApp.server.db.log.get("suggestion");
        @SuppressWarnings("unchecked")
        Map<String, Object> s = (Map<String, Object>) sent.get(0);
        assertEquals("Email:me@mail.example\n\n地圖打不開", s.get("content"));
        assertEquals(3, s.get("type"));
        assertEquals(GeneralUtils.getSystemVersion(), s.get("os_version"));
        assertEquals(GeneralUtils.getDeviceBrand() + "-" + GeneralUtils.getSystemModel(), s.get("device"));
        assertEquals(User.getsInstance(form).getLocal_version(), s.get("app_version"));
    }

    @Test
    public void f5_helpPrivacyAndOrderPages() {
        SettingFramentV2 settings = openSettings();
        Activity help = open(settings, R.id.setting_help_layout);
        assertTrue(help instanceof WebActivity);
        assertEquals("常見問題", text(help.getWindow().getDecorView(), R.id.web_top_textview));
        assertTrue(shadowOf((WebView) help.findViewById(R.id.privacy_web)).getLastLoadedUrl().endsWith("/FAQ.html"));
        Activity privacy = open(settings, R.id.setting_pravicy_layout);
        assertEquals("使用者條款與隱私權政策", text(privacy.getWindow().getDecorView(), R.id.web_top_textview));
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.privacy_web)).getLastLoadedUrl().endsWith("/policy.html"));
        Activity orders = open(settings, R.id.setting_order_list_layout);
        assertTrue(orders instanceof BannerWebviewActivity);
        assertFalse(orders.isFinishing());
        assertEquals("查詢訂單交易", text(orders.getWindow().getDecorView(), R.id.navigation_bar_title));
        assertEquals(GeneralUtils.getServer_url() + "web/orderlist?phone=" + MOBILE,
                shadowOf((WebView) orders.findViewById(R.id.banner_webview)).getLastLoadedUrl());
    }

    @Test
    public void f6_shareCodeIsCopiedToTheClipboard() {
        SettingFramentV2 settings = openSettings();
        settings.view.findViewById(R.id.share_layout).performClick();
        TestApp.settle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof Ios_bottom_dialog);
        assertEquals(member.shareCode, ((TextView) sheet.findViewById(R.id.ios_dialog_code)).getText().toString());
        sheet.findViewById(R.id.ios_dialog_copy).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("輸入推薦碼: " + member.shareCode));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void f7_deleteAccountHandsItsIntentToAndroid() {
        SettingFramentV2 settings = openSettings();
        settings.view.findViewById(R.id.delete_account_layout).performClick();
        TestApp.settle(100);
        assertTrue(latestDialogText().contains("刪除您的帳號"));
        ShadowDialog.getLatestDialog().findViewById(R.id.app_confirm).performClick();
        Intent[] next = new Intent[1];
        assertTrue(TestApp.waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 3000));
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        assertEquals("http://line.me/ti/p/%40support-example", next[0].getDataString());
    }
}
