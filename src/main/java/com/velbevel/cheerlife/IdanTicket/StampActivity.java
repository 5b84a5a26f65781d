/*
 * Hosts StampFragment as a dialog over this screen and passes it the "ticketData" intent extra;
 * without that extra only the layout is shown. When a dialog dismissal reaches onDismiss, the
 * activity backs out with a fade animation.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;

public class StampActivity extends FragmentActivity implements DialogInterface.OnDismissListener {

    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp);
        if(getIntent().getStringExtra("ticketData") != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ticketData", getIntent().getStringExtra("ticketData"));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            StampFragment s  = StampFragment.newInstance();
            s.setArguments(bundle);
            s.show(fragmentTransaction, "dialog");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so this activity fades out instead of using the
        // default transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ABLog.e("dismiss_dialog");
        // Routing through onBackPressed gives a dismissal the same fade-out exit as the back key.
        onBackPressed();
    }

}
