package com.velbevel.cheerlife.Views;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.velbevel.cheerlife.IdanTicket.IdanticketCardHolderFragment;

/**
 * The ticket card holder on a screen of its own, opened from the home shortcut. A ticket's stamp
 * page (StampFragment, tag "dialog") reports its close button to this host, which closes it.
 */
public class IdanFragmentActivity extends FragmentActivity implements DialogInterface.OnDismissListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, IdanticketCardHolderFragment.newInstance(0)).commit();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogFragment stamp = (DialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
        if (stamp != null) stamp.dismiss();
    }
}
