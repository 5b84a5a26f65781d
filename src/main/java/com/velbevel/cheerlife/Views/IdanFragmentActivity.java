package com.velbevel.cheerlife.Views;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.velbevel.cheerlife.IdanTicket.IdanticketCardHolderFragment;

/**
 * The ticket card holder on a screen of its own, opened from the home shortcut.
 */
public class IdanFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, IdanticketCardHolderFragment.newInstance(0)).commit();
        }
    }
}
