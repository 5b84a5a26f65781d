package com.velbevel.cheerlife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.velbevel.cheerlife.Views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Db;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketJobsTest {
    static Db.Ticket ticket(String mobile, int bulletin) {
        synchronized (TestApp.server.db) {
            Db.Ticket t = new Db.Ticket();
            t.uuid = TestApp.server.db.newId();
            t.unit = TestApp.server.db.userByMobile(mobile, false).unit;
            t.bulletin = bulletin;
            t.got = Db.now("yyyy-MM-dd HH:mm:ss");
            TestApp.server.db.tickets.put(t.uuid, t);
            return t;
        }
    }

    @Test
    public void probe() throws Exception {
        MainActivity main = TestApp.startSignedIn("0911000011");
        Db.Ticket t = ticket("0911000011", 1);
        main.findViewById(R.id.linear_layout_main_button_story_list).performClick();
        TestApp.settle(500);
        System.out.println("PROBE tab=" + main.viewpager.getCurrentItem());
        main.findViewById(R.id.fast_tab3_layout).performClick();
        Activity holder = TestApp.follow(main, 3000);
        System.out.println("PROBE holder=" + holder);
        TestApp.settle(4000);
        TestApp.screenshot(holder, "probe-holder");
        System.out.println("PROBE installed=" + t.installed);
    }
}
