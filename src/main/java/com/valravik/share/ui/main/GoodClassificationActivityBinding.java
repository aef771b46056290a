/*
 * Fills six view fields of a Good_ClassificationActivity and later clears them. The constructor
 * looks up each required id through the Finder, checks the view's type and stores it straight into
 * the activity. unbind sets each of those six fields back to null and then drops its own activity
 * reference. The object therefore must be constructed before unbind, and unbind works once: a
 * second call finds the reference null and throws IllegalStateException.
 */
package com.valravik.share.ui.main;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;
import com.valravik.share.widget.IconFontTextview;

public class GoodClassificationActivityBinding<T extends Good_ClassificationActivity> implements Unbinder {
    protected T activity;

    public GoodClassificationActivityBinding(T activity, Finder finder, Object source) {
        this.activity = activity;

        activity.ift_left = finder.findRequiredViewAsType(source, R.id.ift_left, "field 'ift_left'", IconFontTextview.class);
        activity.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        activity.ll_tab_category = finder.findRequiredViewAsType(source, R.id.ll_tab_category, "field 'll_tab_category'", LinearLayout.class);
        activity.tab_category = finder.findRequiredViewAsType(source, R.id.tab_category, "field 'tab_category'", TabLayout.class);
        activity.rc_class_list = finder.findRequiredViewAsType(source, R.id.rc_class_list, "field 'rc_class_list'", RecyclerView.class);
        activity.rg_class = finder.findRequiredViewAsType(source, R.id.rg_class, "field 'rg_class'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        T activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");

        activity.ift_left = null;

        activity.tv_title = null;

        activity.ll_tab_category = null;

        activity.tab_category = null;

        activity.rc_class_list = null;

        activity.rg_class = null;

        // Clearing this last is what makes any repeat call end in the IllegalStateException above.
        this.activity = null;
    }
}
