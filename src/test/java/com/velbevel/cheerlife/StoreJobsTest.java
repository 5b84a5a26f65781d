package com.velbevel.cheerlife;

import static org.junit.Assert.*;

import android.view.View;

import com.velbevel.cheerlife.Views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    @Test
    public void explore() throws Exception {
        MainActivity main = TestApp.startSignedIn("0912000001");
        TestApp.settle(3000);
        main.viewpager.setCurrentItem(2, false);
        TestApp.settle(3000);
        View v = main.findViewById(R.id.shop_city_btn);
        System.out.println("CITY " + v);
        main.viewpager.setCurrentItem(4, false);
        TestApp.settle(1000);
    }
}
