/*
 * Shows either the user rules or the privacy text, chosen by the "mode" extra, and records how the
 * reader moves through it. Each scroll event becomes a Behavior_record tagged with the page name
 * set in onCreate, and Back adds one more record before the closing fade. Scroll records take
 * their coordinates from the location stored on the shared User, while the Back record uses the
 * last location read when this page opened.
 */
package com.velbevel.cheerlife.Views;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.nitrico.stickyscrollview.StickyScrollView;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.MyScrollview;

import io.nlopez.smartlocation.SmartLocation;

public class RegisterTxtAcivity extends BaseActivity {
    @BindView(R.id.register_txt)
    TextView registerTxt;
    @BindView(R.id.register_scrollview)
    MyScrollview registerScrollview;
    /**
     * Last known location, read once in onCreate; when it is null the Back record writes 0.0 for
     * both coordinates.
     */
    Location location;
    /**
     * Page name written into every record; set once in onCreate from the mode.
     */
    String page_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_txt_layout);
        ButterKnife.bind(this);
        // "user" selects the rules and "User Rule Page"; any other mode, including "privacy",
        // selects the privacy text and "Help Page".
        if (getIntent().getStringExtra("mode").equals("user")) {
            registerTxt.setText(getString(R.string.user));
            page_name = "User Rule Page";
        } else {
            registerTxt.setText(getString(R.string.privacy));
            page_name = "Help Page";
        }

        location = SmartLocation.with(this).location().getLastLocation();
        registerScrollview.setZoomView(null);
        // The sticky-scroll callback does nothing; the scroll records come from the listener
        // below.
        registerScrollview.addOnStickyScrollViewListener(new StickyScrollView.OnStickyScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int t, int ox, int oy) {
            }
        });
        registerScrollview.setOnScrollListener(new MyScrollview.OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int ox, int oy) {
                // A y of 0 means the view is back at the top, recorded as move_top with no
                // distance.
                if (y == 0) {
                    insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "move_top", page_name, "org_scroll", "Android", User.getsInstance(RegisterTxtAcivity.this).getNow_version(), User.getsInstance(RegisterTxtAcivity.this).getLocation() == null ? 0.0 : User.getsInstance(RegisterTxtAcivity.this).getLocation().getLongitude(), User.getsInstance(RegisterTxtAcivity.this).getLocation() == null ? 0.0 : User.getsInstance(RegisterTxtAcivity.this).getLocation().getLatitude()));
                } else {
                    // The distance is the new offset minus the old, e.g. y 300 after oy 250 gives
                    // 50, recorded as move_down with "50". A negative difference is recorded as
                    // move_up, and zero records nothing.
                    int scrollY = y - (oy);
                    if (scrollY > 0) {
                        insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "move_down", page_name, "org_scroll", "Android", User.getsInstance(RegisterTxtAcivity.this).getNow_version(), String.valueOf(scrollY), User.getsInstance(RegisterTxtAcivity.this).getLocation() == null ? 0.0 : User.getsInstance(RegisterTxtAcivity.this).getLocation().getLongitude(), User.getsInstance(RegisterTxtAcivity.this).getLocation() == null ? 0.0 : User.getsInstance(RegisterTxtAcivity.this).getLocation().getLatitude()));
                    } else if (scrollY < 0) {
                        insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "move_up", page_name, "org_scroll", "Android", User.getsInstance(RegisterTxtAcivity.this).getNow_version(), String.valueOf(scrollY), User.getsInstance(RegisterTxtAcivity.this).getLocation() == null ? 0.0 : User.getsInstance(RegisterTxtAcivity.this).getLocation().getLongitude(), User.getsInstance(RegisterTxtAcivity.this).getLocation() == null ? 0.0 : User.getsInstance(RegisterTxtAcivity.this).getLocation().getLatitude()));
                    }
                }
            }

            @Override
            public void onScrollToBottom() {
                // Reaching the bottom is recorded as its own move_bottom event, separate from
                // move_down.
                insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "move_bottom", page_name, "org_scroll", "Android", User.getsInstance(RegisterTxtAcivity.this).getNow_version(), User.getsInstance(RegisterTxtAcivity.this).getLocation() == null ? 0.0 : User.getsInstance(RegisterTxtAcivity.this).getLocation().getLongitude(), User.getsInstance(RegisterTxtAcivity.this).getLocation() == null ? 0.0 : User.getsInstance(RegisterTxtAcivity.this).getLocation().getLatitude()));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The record is written after the activity starts closing, and then the default transition
        // is replaced by a fade.
        super.onBackPressed();
        insert_behavior_json(get_behavior_json(), new Behavior_record(GeneralUtils.get_hhmmss(), "back", page_name, "back_button", "Android", User.getsInstance(RegisterTxtAcivity.this).getNow_version(), location == null ? 0.0 : location.getLongitude(), location == null ? 0.0 : location.getLatitude()));
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

}
