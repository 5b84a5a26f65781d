package com.velbevel.cheerlife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.Fragment.NewHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    @Test
    public void probe() throws Exception {
        MainActivity main = TestApp.startSignedIn("0911000001");
        TestApp.settle(3000);
        System.out.println("PROBE tab=" + main.viewpager.getCurrentItem());
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) System.out.println("PROBE frag " + f);
        TextView total = main.findViewById(R.id.txt_total_step_count);
        System.out.println("PROBE total=" + total.getText());
        Object next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) System.out.println("PROBE started " + next);
        System.out.println("PROBE dialogs " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        TestApp.screenshot(main, "probe-main");
    }
}
