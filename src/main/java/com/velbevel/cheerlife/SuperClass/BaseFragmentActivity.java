/*
 * Base activity that lets content draw under a transparent status bar and gives subclasses dialog,
 * forced-logout and JSON-field helpers. Its single tracked loading dialog is opened by Get_dailog
 * and closed by Dismiss_dialog, which must come after it.
 */
package com.velbevel.cheerlife.SuperClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.accountkit.AccountKit;
import com.gyf.barlibrary.ImmersionBar;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Views.RegisterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragmentActivity extends FragmentActivity {

    private PopDialog popDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fitsSystemWindows(false) together with a zero-alpha transparent status bar lets the
        // content extend under the status bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarAlpha(0.0f)
                .transparentStatusBar()
                .init();
    }


    protected void show_dialog(String title, String content, String sure_text, String cancle_text, PopDialog.onBtnClickListener listener){
        // Unlike the fragment version, this leaves cancelability at PopDialog's default.
        popDialog=new PopDialog(this,title,content,sure_text,cancle_text,listener);
        popDialog.show();
    }


    protected void showNoGpsDialog() {
        // Confirming opens the system location settings; cancelling does nothing.
        show_dialog("沒有gps能力", "前往開啟","Setting", "Cancel", new PopDialog.onBtnClickListener() {
            @Override
            public void onSure() {
                startActivity(new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }

            @Override
            public void onExit() {
            }
        });
    }

    protected void Get_dailog(String content, Activity activity){
        // Overwrites the tracked dialog and shows the text with an icon that turns 720 degrees
        // every 1700 ms.
        dialog=new Dialog(activity,R.style.MyDialog);
        dialog.setContentView(R.layout.dialog);
        TextView dialog_text=dialog.findViewById(R.id.dialog_text);
        dialog_text.setText(content);
        rotation((ImageView) dialog.findViewById(R.id.icon123));
        dialog.show();
    }

    private Dialog dialog;

    private void rotation(ImageView logo_icon) {

        if(logo_icon!=null){
            RotateAnimation rotateAnimation=new RotateAnimation(0,720, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setDuration((long) (1000*1.7));
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            logo_icon.setAnimation(rotateAnimation);
            rotateAnimation.startNow();
        }
    }

    protected void Dismiss_dialog(){
        // Requires an earlier Get_dailog call, since the field stays null until then.
        dialog.dismiss();
    }

    protected void Token_fail() {
        // Clears only the access token, not the email, and reopens RegisterActivity with CLEAR_TOP
        // after finishing this activity.
        AccountKit.logOut();
        User.getsInstance(this).setAccess_token(null);
        Toast.makeText(this, "登入憑證失效，請重新登入", Toast.LENGTH_LONG).show();
        finish();
        startActivity(new Intent(this, RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    protected String getField(String s,String field) {
        // Returns null when s is not JSON or has no such field.
        try {
            JSONObject jsonObject = new JSONObject(s);
            return jsonObject.getString(field);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
