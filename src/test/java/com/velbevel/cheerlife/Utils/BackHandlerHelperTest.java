/*
 * Tests, under Robolectric, how BackHandlerHelper.handleBackPress passes one back press through an
 * activity's fragments. Each Page counts the times it is asked and either consumes the press or
 * hands it on to its own child fragments through the same helper. The counters show which
 * fragments were reached. The first test covers hiding and visibility. The second covers child
 * fragments and the back stack.
 */
package com.velbevel.cheerlife.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevel.cheerlife.CallBack.FragmentBackHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackHandlerHelperTest {

    /** A page that counts the back presses it is asked about, and consumes them when told to. */
    public static class Page extends Fragment implements FragmentBackHandler {
        final int viewId = View.generateViewId();
        /**
         * Set by add and changed mid-test; when true, the page ends the press here.
         */
        boolean consume;
        /**
         * Counts every call to onBackPressed, whether or not the press is consumed.
         */
        int asked;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout view = new FrameLayout(inflater.getContext());
            view.setId(viewId);
            return view;
        }

        @Override
        public boolean onBackPressed() {
            asked++;
            // A page that declines forwards the press to its children; this is how the second
            // test's press reaches the child.
            return consume || BackHandlerHelper.handleBackPress(this);
        }
    }

    private FragmentActivity activity;
    private FragmentManager fm;

    @Before
    public void setUp() {
        // setup() runs the activity up to resumed, so fragments can be committed with commitNow.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fm = activity.getSupportFragmentManager();
    }

    /**
     * commitNow commits at once, so the page's view and its viewId container exist before the next
     * add uses them.
     */
    private Page add(FragmentManager manager, int container, boolean consume) {
        Page page = new Page();
        page.consume = consume;
        manager.beginTransaction().add(container, page).commitNow();
        return page;
    }

    @Test
    public void onlyVisibleHandlersAreAskedTheLastAddedFirst() {
        // Both of these pages would consume the press, so the false result and zero counts show
        // the helper skipped them: one hidden, one with its user-visible hint off.
        Page hidden = add(fm, android.R.id.content, true);
        fm.beginTransaction().hide(hidden).commitNow();
        Page offPage = add(fm, android.R.id.content, true);
        offPage.setUserVisibleHint(false);
        assertFalse(BackHandlerHelper.handleBackPress(activity));
        assertEquals(0, hidden.asked + offPage.asked);

        Page under = add(fm, android.R.id.content, true);
        Page top = add(fm, android.R.id.content, false);
        // Both new pages are asked once. The top page declines, so the press reaches the page
        // under it, which consumes it and makes the result true.
        assertTrue(BackHandlerHelper.handleBackPress(activity));
        assertEquals(1, top.asked);
        assertEquals(1, under.asked);
    }

    @Test
    public void pressGoesDownToChildFragmentsAndThenPopsTheBackStack() {
        Page parent = add(fm, android.R.id.content, false);
        Page child = add(parent.getChildFragmentManager(), parent.viewId, true);
        assertTrue(BackHandlerHelper.handleBackPress(activity));
        assertEquals(1, child.asked);

        // With the child no longer consuming, nothing handles the press, so the helper reports
        // false.
        child.consume = false;
        assertFalse(BackHandlerHelper.handleBackPress(activity));
        // commit is asynchronous, hence executePendingTransactions before and after the press. The
        // true result and an empty back stack show that the helper popped the entry.
        fm.beginTransaction().add(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        assertTrue(BackHandlerHelper.handleBackPress(activity));
        fm.executePendingTransactions();
        assertEquals(0, fm.getBackStackEntryCount());
    }
}
