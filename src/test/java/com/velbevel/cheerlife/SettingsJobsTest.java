/*
 * Drives the app from its start against the replacement server (TestApp.server), opens the
 * settings tab, taps its rows to start editor and web screens, and checks both what those screens
 * show and what the server's Db keeps. The fields main, settings and member are shared state:
 * start() fills main and member, toSettings() or leaveBeforeTheFirstAnswer() fills settings, and
 * open() and close() need both main and settings in place. Edits to the Db are made under its
 * lock, the one the server answers under, and two tests hold that lock so that the tab's requests
 * stay unanswered. Results that Android would deliver between activities are handed back by
 * close().
 */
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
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

import java.util.Map;

import stubserver.Db;

/** The settings tab and the screens it opens, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Used both to sign in and to look up the Db record; toSettings() takes the first six digits
     * showing in set_phone as the sign that the profile has loaded, which is why the masked form
     * is "091234***".
     */
    private static final String MOBILE = "0912345678";
    /**
     * The server's own record for the signed-in member; assertions read its fields directly, after
     * a wait, to see what an update stored.
     */
    private MainActivity main;
    private SettingFramentV2 settings;
    private Db.User member;

    @After
    public void stop() {
        TestApp.server.stop();
    }

    /**
     * The app's start for a member of 範例科技 (台北辦公室) and 範例銀行 (總行) who walked 1,234,567 steps
     * and whose share code was used twice.
     */
    private void start() {
        TestApp.newProcess();
        // The mobile is put on the User singleton before startSignedIn is called.
        User.getsInstance(RuntimeEnvironment.getApplication()).setMobile(MOBILE);
        main = TestApp.startSignedIn(MOBILE);
        // The server answers under this lock, so these edits all land before any request reads
        // them.
        synchronized (TestApp.server.db) {
            member = TestApp.server.db.userByMobile(MOBILE, false);
            TestApp.server.db.join(member, 3, "activated", "總行");
            // The profile test expects these steps to show as 1,234 in textview_cheerpoint.
            TestApp.server.db.putSteps(MOBILE, "2024-03-01", 1234567);
            // The profile test checks the remaining-uses text, which ends in " 3)", against this
            // count.
            member.shareUsage = 2;
        }
    }

    /** The settings tab, through the home page's member button. */
    private View toSettings() {
        tap(main.findViewById(R.id.member_center));
        // Scans every fragment for the settings tab; if there is more than one, the last one found
        // is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SettingFramentV2) settings = (SettingFramentV2) f;
        View page = settings.view;
        // The page fills in only once the server's answer arrives, so this polls for up to 8000 ms
        // rather than reading the page at once.
        assertTrue("profile shown", TestApp.waitUntil(() -> text(page, R.id.set_phone).startsWith("091234"), 8000));
        return page;
    }

    private View openSettings() {
        start();
        return toSettings();
    }

    /** A click on a bound view; ButterKnife takes the next click only after the main looper has run. */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws if the id is missing or is not a TextView, which makes a wrong id show up as a test
     * failure.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches from the decor view, so any view in the screen's window is found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps a settings row and launches the screen it starts. */
    private Activity open(int row) {
        tap(settings.view.findViewById(row));
        // follow returns null when main starts nothing in time, and the assert turns that into a
        // failure.
        Activity next = TestApp.follow(main, 3000);
        assertNotNull(next);
        return next;
    }

    /** Leaves a screen and hands its result back to the settings tab, as Android does; the tab's reload arrives. */
    private void close(Activity screen) {
        // Editors that saved have already finished themselves; backing out again is skipped for
        // them.
        if (!screen.isFinishing()) screen.onBackPressed();
        // Robolectric does not pass a finished screen's result back by itself, so main is given
        // the screen's intent, result code and data here, the way Android would do it.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Gives the tab's reload 300 ms to arrive before the next check.
        TestApp.settle(300);
    }

    /** Waits until an editor's update has been answered (it then sets RESULT_OK). */
    private static void saved(Activity editor) {
        // The result code changes only after the server has answered, so polling it for up to 5000
        // ms tells when the update is done.
        assertTrue(TestApp.waitUntil(() -> shadowOf(editor).getResultCode() == Activity.RESULT_OK, 5000));
    }

    private String orgRows() {
        StringBuilder b = new StringBuilder();
        ViewGroup orgs = settings.view.findViewById(R.id.person_orgs_layout);
        // Each child must be a TextView. A "|" follows every row, the last one too; each
        // organisation takes two rows, its name with place and then its address.
        for (int i = 0; i < orgs.getChildCount(); i++) b.append(((TextView) orgs.getChildAt(i)).getText()).append('|');
        return b.toString();
    }

    /** The message of the PopDialog on screen, or "". */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that has been closed, or one without app_content, counts as no message, so
        // polling callers never meet a null.
        TextView content = d == null || !d.isShowing() ? null : d.findViewById(R.id.app_content);
        return content == null ? "" : content.getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsBalancesLevelOrgsAndShareCode() {
        View page = openSettings();
        // Only the first six digits are shown; the rest is masked.
        assertEquals("091234***", text(page, R.id.set_phone));
        // No name has been set, so the mobile is shown in its place.
        assertEquals(MOBILE, text(page, R.id.set_name));
        assertEquals("@範例科技", text(page, R.id.set_cor_name));
        assertEquals("台北市內湖區瑞光路200號", text(page, R.id.set_corp_loc));
        // Two organisations, each as a name-and-place row followed by an address row.
        assertEquals("範例科技-台北辦公室|台北市內湖區瑞光路200號|範例銀行-總行|台北市中正區重慶南路一段1號|", orgRows());
        assertEquals("1,234", text(page, R.id.textview_cheerpoint));
        assertEquals("200", text(page, R.id.textview_nft_bonus));
        // the highest pay level (範例銀行, 3) needs no upgrade message
        assertEquals(View.GONE, page.findViewById(R.id.set_update_message).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_share_code).getVisibility());
        assertTrue(text(page, R.id.txt_share_code).startsWith(member.shareCode + " "));
        assertTrue(text(page, R.id.txt_share_remain).endsWith(" 3)"));
    }

    @Test
    public void editsAreSavedAndTheTabRefreshes() {
        openSettings();
        Activity corp = open(R.id.person_corp_edit);
        assertTrue(corp instanceof EditCoprActivity);
        // 範例科技 comes picked, with its saved place checked (台北辦公室); 新竹廠 is picked instead
        ViewGroup places = corp.findViewById(R.id.person_radio_group);
        // Each child of the group is a row whose first child is its RadioButton; row 1 holds the
        // saved place and row 0 is the other place.
        assertFalse(((RadioButton) ((ViewGroup) places.getChildAt(0)).getChildAt(0)).isChecked());
        assertTrue(((RadioButton) ((ViewGroup) places.getChildAt(1)).getChildAt(0)).isChecked());
        tap(((ViewGroup) places.getChildAt(0)).getChildAt(0));
        tap(corp.findViewById(R.id.person_edit_confirm));
        saved(corp);
        // After a successful save the editor finishes itself.
        assertTrue(corp.isFinishing());
        close(corp);
        // The tab's reload puts the newly picked place first.
        assertTrue(orgRows().startsWith("範例科技-新竹廠|"));

        Activity bank = open(R.id.setting_bank_account_layout);
        assertTrue(bank instanceof EditBankAccountActivity);
        type(bank, R.id.bank_code_edit_text, "812");
        type(bank, R.id.bank_account_edit_text, "0012345678");
        tap(bank.findViewById(R.id.bank_edit_confirm));
        saved(bank);
        assertTrue(dialogText().startsWith("修改成功"));
        close(bank);

        Activity wallet = open(R.id.setting_crypto_wallet_layout);
        assertTrue(wallet instanceof EditCryptoWalletActivity);
        type(wallet, R.id.bank_crypto_wallet_edit_text, "0xC0FFEE");
        tap(wallet.findViewById(R.id.crypto_wallet_edit_confirm));
        saved(wallet);
        close(wallet);

        // the tab has read back what the server kept, and hands it to the editors
        assertEquals("812", text(open(R.id.setting_bank_account_layout), R.id.bank_code_edit_text));
        assertEquals("0xC0FFEE", text(open(R.id.setting_crypto_wallet_layout), R.id.bank_crypto_wallet_edit_text));
        // The account number is checked in the Db record, not on a screen.
        assertEquals("0012345678", member.bankAccount);
        assertTrue(orgRows().startsWith("範例科技-新竹廠|"));
    }

    @Test
    public void personalEmailIsSentForVerification() {
        View page = openSettings();
        Activity edit = open(R.id.person_email);
        assertTrue(edit instanceof EditEmailActivity);
        type(edit, R.id.edit_email, "me@mail.example");
        ((EditText) edit.findViewById(R.id.edit_email)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        close(edit);
        // The confirmation dialog appears on the tab after the editor has closed, so it is polled
        // for.
        assertTrue(TestApp.waitUntil(() -> dialogText().contains("已發出認證信至\nme@mail.example"), 5000));
        assertEquals("me@mail.example", member.mail);
        // The address is stored but stays unconfirmed until the mailed code is used.
        assertEquals(0, member.emailConfirm);
        // An outbox entry holds the address, a space, then the confirm link with its code.
        assertTrue(TestApp.server.db.outbox.get(0).startsWith("me@mail.example " + GeneralUtils.getServer_url() + "confirm?code="));
        assertEquals(View.VISIBLE, page.findViewById(R.id.set_email_status).getVisibility());
    }

    @Test
    public void feedbackIsSentWithTheDeviceFields() {
        openSettings();
        Activity form = open(R.id.setting_comment_layout);
        assertTrue(form instanceof CommentActivity);
        // Picking this question type is what makes the sent type 3.
        tap(form.findViewById(R.id.help_ques));
        type(form, R.id.help_email_string, "me@mail.example");
        type(form, R.id.help_send_string, "地圖打不開");
        // Gives the form a focused field, as a real tap on it would.
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.help_send_string));
        tap(form.findViewById(R.id.help_send_btn));
        assertTrue(TestApp.waitUntil(() -> dialogText().startsWith("我們將儘速與您聯絡"), 5000));
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) TestApp.server.db.log.get("suggestion").get(0);
        // The content is built as "Email:", the address, a blank line, then the message.
        assertEquals("Email:me@mail.example\n\n地圖打不開", sent.get("content"));
        assertEquals(3, sent.get("type"));
        assertEquals(GeneralUtils.getSystemVersion(), sent.get("os_version"));
        assertEquals(GeneralUtils.getDeviceBrand() + "-" + GeneralUtils.getSystemModel(), sent.get("device"));
        assertEquals(User.getsInstance(form).getLocal_version(), sent.get("app_version"));
    }

    @Test
    public void helpPrivacyAndOrderPages() {
        openSettings();
        Activity help = open(R.id.setting_help_layout);
        assertTrue(help instanceof WebActivity);
        assertEquals("常見問題", text(help, R.id.web_top_textview));
        assertTrue(shadowOf((WebView) help.findViewById(R.id.privacy_web)).getLastLoadedUrl().endsWith("/FAQ.html"));
        Activity privacy = open(R.id.setting_pravicy_layout);
        assertEquals("使用者條款與隱私權政策", text(privacy, R.id.web_top_textview));
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.privacy_web)).getLastLoadedUrl().endsWith("/policy.html"));
        Activity orders = open(R.id.setting_order_list_layout);
        assertTrue(orders instanceof BannerWebviewActivity);
        // Unlike some screens, this one stays open after it loads.
        assertFalse(orders.isFinishing());
        assertEquals("查詢訂單交易", text(orders, R.id.navigation_bar_title));
        // The URL is the server URL, the order list path and the member's phone.
        assertEquals(GeneralUtils.getServer_url() + "web/orderlist?phone=" + MOBILE,
                shadowOf((WebView) orders.findViewById(R.id.banner_webview)).getLastLoadedUrl());
    }

    @Test
    public void shareCodeIsCopiedToTheClipboard() {
        openSettings();
        tap(settings.view.findViewById(R.id.share_layout));
        // The share row opens a bottom sheet that shows the member's share code.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof Ios_bottom_dialog);
        assertEquals(member.shareCode, ((TextView) sheet.findViewById(R.id.ios_dialog_code)).getText().toString());
        tap(sheet.findViewById(R.id.ios_dialog_copy));
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("輸入推薦碼: " + member.shareCode));
        // Copying also closes the sheet.
        assertFalse(sheet.isShowing());
    }

    /** Taps the share row, then leaves the tab, before the tab's first answer (a sign-out one if signedOut). */
    private void leaveBeforeTheFirstAnswer(boolean signedOut) {
        start();
        // the server answers under its lock: holding it keeps the tab's request unanswered
        synchronized (TestApp.server.db) {
            // With this token gone, the server treats the member as signed out.
            if (signedOut) TestApp.server.db.byToken.remove("token-" + MOBILE);
            tap(main.findViewById(R.id.member_center));
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof SettingFramentV2) settings = (SettingFramentV2) f;
            tap(settings.view.findViewById(R.id.share_layout));
            // Before the first answer the share row does not open the sheet.
            assertFalse(ShadowDialog.getLatestDialog() instanceof Ios_bottom_dialog);
            // commitNow removes the tab at once, while its request is still waiting.
            main.getSupportFragmentManager().beginTransaction().remove(settings).commitNow();
        }
        // Once the lock is released, the delayed answers arrive at a tab that is gone; main must
        // still be running after them.
        TestApp.settle(1500);
        assertFalse(main.isFinishing());
    }

    @Test
    public void shareRowTappedOrTabLeftBeforeTheFirstAnswer() {
        leaveBeforeTheFirstAnswer(false);
    }

    @Test
    public void tabLeftBeforeASignOutAnswer() {
        leaveBeforeTheFirstAnswer(true);
    }

    @Test
    public void deleteAccountHandsItsIntentToAndroid() {
        openSettings();
        tap(settings.view.findViewById(R.id.delete_account_layout));
        assertTrue(dialogText().contains("刪除您的帳號"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.app_confirm));
        Intent[] next = new Intent[1];
        // The lambda cannot assign a local variable, so the intent is kept in a one-item array;
        // getNextStartedActivity takes each intent off the queue.
        assertTrue(TestApp.waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 3000));
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        // The delete flow ends in a VIEW intent for a fixed link, handed to Android and not
        // handled in the app.
        assertEquals("http://line.me/ti/p/%40support-example", next[0].getDataString());
    }

    // The rules these jobs rest on.

    @Test
    public void orgPlaceUpdateKeepsTheOtherOrganisationsPlaces() {
        openSettings();
        Activity corp = open(R.id.person_corp_edit);
        ViewGroup orgs = corp.findViewById(R.id.corp_name_layout);
        // Child 1 is the second organisation, the one with a single place.
        tap(orgs.getChildAt(1));
        // 範例銀行 picked, its only place checked; 範例科技 is sent with the place it shows, 台北辦公室
        tap(corp.findViewById(R.id.person_edit_confirm));
        saved(corp);
        // Key 2 (the first organisation) still holds 1, the place it showed; key 3 holds 0, its
        // only place.
        assertEquals(1, member.orgs.get(2).selected);
        assertEquals(0, member.orgs.get(3).selected);
        // the bank editor resends the places as the tab shows them
        close(corp);
        Activity bank = open(R.id.setting_bank_account_layout);
        type(bank, R.id.bank_code_edit_text, "700");
        type(bank, R.id.bank_account_edit_text, "42");
        tap(bank.findViewById(R.id.bank_edit_confirm));
        // Waits on the bank code, since the editor may not finish after this save.
        assertTrue(TestApp.waitUntil(() -> "700".equals(member.bankCode), 5000));
        // The bank update resends the places as the tab shows them, so the first organisation's
        // place is unchanged.
        assertEquals(1, member.orgs.get(2).selected);
    }

    @Test
    public void bankAccountNeedsBothFieldsOrNeither() {
        start();
        // Set before the tab first loads, so the editor opens with both fields filled.
        member.bankCode = "812";
        member.bankAccount = "001";
        toSettings();
        Activity bank = open(R.id.setting_bank_account_layout);
        View confirm = bank.findViewById(R.id.bank_edit_confirm);
        assertFalse("unchanged", confirm.isEnabled());
        type(bank, R.id.bank_code_edit_text, "");
        assertFalse("account without a bank code", confirm.isEnabled());
        type(bank, R.id.bank_account_edit_text, "");
        // Clearing both fields counts as a valid change.
        assertTrue("both cleared", confirm.isEnabled());
        tap(confirm);
        assertTrue(TestApp.waitUntil(() -> member.bankAccount.isEmpty() && member.bankCode.isEmpty(), 5000));
        type(bank, R.id.bank_code_edit_text, "7");
        // A bank code with no account is refused, just as an account with no bank code was.
        assertFalse("bank code without an account", confirm.isEnabled());
    }

    @Test
    public void cryptoWalletTakesAnyChangeEvenEmpty() {
        start();
        member.cryptoWallet = "0xAB";
        toSettings();
        Activity wallet = open(R.id.setting_crypto_wallet_layout);
        View confirm = wallet.findViewById(R.id.crypto_wallet_edit_confirm);
        // Retyping the stored value counts as no change.
        type(wallet, R.id.bank_crypto_wallet_edit_text, "0xAB");
        assertFalse(confirm.isEnabled());
        type(wallet, R.id.bank_crypto_wallet_edit_text, "");
        // An empty wallet is accepted as a change.
        assertTrue(confirm.isEnabled());
        tap(confirm);
        assertTrue(TestApp.waitUntil(() -> member.cryptoWallet.isEmpty(), 5000));
    }

    @Test
    public void emailEditorRefusesAnAddressWithoutAtAndDot() {
        openSettings();
        Activity edit = open(R.id.person_email);
        // One address is empty and one lacks a dot; both get the same toast, and the editor stays
        // open.
        for (String bad : new String[]{"", "me@mail"}) {
            type(edit, R.id.edit_email, bad);
            ((EditText) edit.findViewById(R.id.edit_email)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(bad, "Email格式錯誤", ShadowToast.getTextOfLatestToast());
            assertFalse(bad, edit.isFinishing());
        }
    }

    @Test
    public void emailBoundToAnotherMemberIsRefused() {
        openSettings();
        synchronized (TestApp.server.db) {
            // A second member whose confirmed address is the one submitted below.
            Db.User other = TestApp.server.db.userByMobile("0933000111", true);
            other.mail = "taken@mail.example";
            other.emailConfirm = 1;
        }
        Activity edit = open(R.id.person_email);
        type(edit, R.id.edit_email, "taken@mail.example");
        ((EditText) edit.findViewById(R.id.edit_email)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        close(edit);
        assertTrue(TestApp.waitUntil(() -> dialogText().startsWith("該信箱已被綁定"), 5000));
        // The member's mail stays empty, and no confirmation mail is queued.
        assertEquals("", member.mail);
        assertTrue(TestApp.server.db.outbox.isEmpty());
    }

    @Test
    public void feedbackNeedsAnEmailAndAMessage() {
        openSettings();
        Activity form = open(R.id.setting_comment_layout);
        type(form, R.id.help_send_string, "你好");
        // With a message but no email the form stops at the first check.
        tap(form.findViewById(R.id.help_send_btn));
        assertEquals("請填寫Email", ShadowToast.getTextOfLatestToast());
        type(form, R.id.help_email_string, "me@mail");
        tap(form.findViewById(R.id.help_send_btn));
        assertEquals("Email格式錯誤", ShadowToast.getTextOfLatestToast());
        type(form, R.id.help_email_string, "me@mail.example");
        type(form, R.id.help_send_string, "");
        // A valid email with an empty message sends nothing: no log entry, no dialog.
        tap(form.findViewById(R.id.help_send_btn));
        TestApp.settle(300);
        // The log has no "suggestion" key at all, so get returns null.
        assertNull(TestApp.server.db.log.get("suggestion"));
        assertEquals("", dialogText());
    }
}
