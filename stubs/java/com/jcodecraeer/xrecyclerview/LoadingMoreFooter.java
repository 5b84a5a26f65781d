// Stand-in for the XRecyclerView library (not served here): the footer row of an XRecyclerView,
// a progress indicator and a hint that follow the loading state.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private SimpleViewSwitcher progressCon;
    private TextView text;
    private String loadingHint = "Loading...";
    private String noMoreHint = "No more";

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progressCon = new SimpleViewSwitcher(getContext());
        progressCon.setView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
        addView(progressCon);
        text = new TextView(getContext());
        text.setPadding(pad, 0, 0, 0);
        addView(text);
        setState(STATE_COMPLETE);
    }

    /** -1 shows the system progress bar; any other style is the indicator id of an AVLoadingIndicatorView. */
    public void setProgressStyle(int style) {
        if (style == -1) {
            progressCon.setView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
        } else {
            AVLoadingIndicatorView view = new AVLoadingIndicatorView(getContext());
            view.setIndicatorColor(0xFFB2B2B2);
            view.setIndicatorId(style);
            progressCon.setView(view);
        }
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressCon.setVisibility(View.VISIBLE);
                text.setText(loadingHint);
                setVisibility(View.VISIBLE);
                break;
            case STATE_NOMORE:
                progressCon.setVisibility(View.GONE);
                text.setText(noMoreHint);
                setVisibility(View.VISIBLE);
                break;
            // Any state other than loading or no-more falls here and is handled as STATE_COMPLETE
            // in this stub, unlike the library, whose switch names STATE_COMPLETE and leaves other
            // values without effect.
            default:
                text.setText(loadingHint);
                setVisibility(View.GONE);
        }
    }
}
