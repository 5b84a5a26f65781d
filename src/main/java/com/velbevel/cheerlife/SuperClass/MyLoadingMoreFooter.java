/*
 * Footer for a LoadingMoreFooter list footer that swaps in its own loading indicator. Both
 * constructors take the progress switcher the parent created as its first child. setProgressStyle
 * then puts either a platform spinner or a red AVLoadingIndicatorView into that switcher.
 */
package com.velbevel.cheerlife.SuperClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwitcher;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.velbevel.cheerlife.R;

public class MyLoadingMoreFooter extends LoadingMoreFooter {

    /**
     * Slot that holds the visible indicator; setProgressStyle writes into it, so it must be filled
     * by a constructor first.
     */
    private SimpleViewSwitcher progressCon;
    private AVLoadingIndicatorView progressView;

    public MyLoadingMoreFooter(Context context) {
        super(context);
        // The parent's first child is its progress switcher.
        progressCon = (SimpleViewSwitcher) getChildAt(0);
    }

    public MyLoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressCon = (SimpleViewSwitcher) getChildAt(0);
    }

    @Override
    public void setProgressStyle(int style) {
        // -1 selects the system progress bar
        if(style == -1){
            // The platform spinner is styled by the theme's progressBarStyle, so it does not get
            // the red tint used in the other branch.
            progressCon.setView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyle));
        }else{
            // Any other value is passed to the indicator as its id; each call builds a new view,
            // and the field keeps only the latest one.
            progressView = new AVLoadingIndicatorView(this.getContext());
            progressView.setIndicatorColor(getResources().getColor(R.color.red));
            progressView.setIndicatorId(style);
            progressCon.setView(progressView);
        }
    }

}
