package com.velbevel.cheerlife.Utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velbevel.cheerlife.CallBack.FragmentBackHandler;

import java.util.List;

/**
 * Hands a back press down to the visible fragments that implement FragmentBackHandler, the last
 * added first. When none consumes it, a back stack entry of the same manager is popped instead.
 * Returns true when the press was consumed.
 */
public class BackHandlerHelper {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            // Only the page the user sees: a ViewPager marks the others with a false visible hint.
            if (child instanceof FragmentBackHandler && child.isVisible() && child.getUserVisibleHint()
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
