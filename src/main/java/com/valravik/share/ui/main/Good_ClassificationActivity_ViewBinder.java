/*
 * Butter Knife passes the activity as an untyped target; bind casts it, and bindActivity returns a
 * new GoodClassificationActivityBinding built from the target, finder and source, which is the
 * Unbinder returned.
 */
package com.valravik.share.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point that hands binding to GoodClassificationActivityBinding for this
 * activity.
 */
public final class Good_ClassificationActivity_ViewBinder implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return bindActivity(finder, (Good_ClassificationActivity)target, source);
    }

    public Unbinder bindActivity(Finder finder, Good_ClassificationActivity target, Object source) {
        return new GoodClassificationActivityBinding<>(target, finder, source);
    }
}
