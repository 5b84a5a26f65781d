/*
 * ButterKnife binding for TopicListActivity: the constructor looks up each of the activity's seven
 * bound views by id under the source view and assigns them to its fields, and unbind sets those
 * fields back to null. findRequiredViewAsType throws if a view is missing or of another type, so
 * the layout must already be in place.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.MyScrollview;

public class TopicListActivity_ViewBinding implements Unbinder {
    private TopicListActivity target;

    public TopicListActivity_ViewBinding(TopicListActivity target) {
        // With no source given, the window's decor view is searched, which finds the views only
        // after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public TopicListActivity_ViewBinding(TopicListActivity target, View source) {
        this.target = target;

        target.topicListRecycleview = Utils.findRequiredViewAsType(source, R.id.topic_list_recycleview, "field 'topicListRecycleview'", RecyclerView.class);
        target.topicTopic = Utils.findRequiredViewAsType(source, R.id.topic_topic, "field 'topicTopic'", TextView.class);
        target.topicSubject = Utils.findRequiredViewAsType(source, R.id.topic_subject, "field 'topicSubject'", TextView.class);
        target.subjectLayout = Utils.findRequiredViewAsType(source, R.id.subject_layout, "field 'subjectLayout'", LinearLayout.class);
        target.topicImg = Utils.findRequiredViewAsType(source, R.id.topic_img, "field 'topicImg'", ImageView.class);
        target.topicLayout = Utils.findRequiredViewAsType(source, R.id.topic_layout, "field 'topicLayout'", RelativeLayout.class);
        target.topicScrollview = Utils.findRequiredViewAsType(source, R.id.topic_scrollview, "field 'topicScrollview'", MyScrollview.class);
    }

    @Override
    public void unbind() {
        TopicListActivity target = this.target;
        // A second unbind throws instead of clearing twice; clearing target first marks the
        // binding as used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topicListRecycleview = null;
        target.topicTopic = null;
        target.topicSubject = null;
        target.subjectLayout = null;
        target.topicImg = null;
        target.topicLayout = null;
        target.topicScrollview = null;
    }
}
