package com.velbevel.cheerlife;

import android.app.Activity;
import android.content.Intent;

import com.velbevel.cheerlife.Views.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not part of the default test run): Robolectric plays Android. It launches the
 * manifest's launcher activity against the replacement server, follows each activity that it starts
 * until the chain settles, and prints each screen's class and saves a PNG of it under target/screens.
 * The screen is a common phone's, 1080 x 2340 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class Launcher {
    @Test
    public void start() throws Exception {
        TestApp.startServer();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = TestApp.launch(SplashActivity.class, launch);
        for (int step = 1; screen != null && step <= 10; step++) {
            TestApp.settle(1500);
            System.out.println("screen " + step + ": " + screen.getClass().getName()
                    + " -> " + TestApp.screenshot(screen, step + "-" + screen.getClass().getSimpleName()));
            screen = TestApp.follow(screen, 8000);
        }
    }
}
