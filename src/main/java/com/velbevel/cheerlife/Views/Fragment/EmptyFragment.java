/*
 * Makes fragments whose arguments carry an index and whose view is a bare, empty View.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A blank pager page; IdentifyFragment's pages only drive its tabs.
 */
public class EmptyFragment extends Fragment {

    public static EmptyFragment newInstance(int index) {
        Bundle args = new Bundle();
        // Kept in the arguments, which the fragment manager restores when it re-creates the
        // fragment.
        args.putInt("fragment_index", index);
        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated, so the page draws nothing.
        return new View(inflater.getContext());
    }
}
