/*
 * Binds ten view fields of a SearchActivity to views found by resource id in a source object, and
 * releases them again. The constructor fills every field through the Finder's required lookup,
 * passing each field's name as the lookup's description. unbind sets the same ten fields back to
 * null and then drops the target, so a binding can be released only once; a second call throws.
 */
package com.valravik.share.ui.main;

import android.support.design.widget.AppBarLayout;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;
import com.valravik.share.widget.IconFontTextview;

/**
 * The type bound on T lets this class assign the activity's view fields directly, so every field
 * set here must stay accessible from this package for those assignments to compile.
 */
public class SearchActivityBinding<T extends SearchActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards marks the binding as
   * already released.
   */
  protected T target;

  /**
   * Each lookup names the view class it expects, and that class decides the type assigned to the
   * field on the left.
   */
  public SearchActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.abl_search = finder.findRequiredViewAsType(source, R.id.abl_search, "field 'abl_search'", AppBarLayout.class);
    target.ift_left = finder.findRequiredViewAsType(source, R.id.ift_left, "field 'ift_left'", IconFontTextview.class);
    target.et_search_key = finder.findRequiredViewAsType(source, R.id.et_search_key, "field 'et_search_key'", EditText.class);
    target.iftv_clear_search = finder.findRequiredViewAsType(source, R.id.iftv_clear_search, "field 'iftv_clear_search'", TextView.class);
    target.rg_class = finder.findRequiredViewAsType(source, R.id.rg_class, "field 'rg_class'", RadioGroup.class);
    target.rl_search_empty = finder.findRequiredViewAsType(source, R.id.rl_search_empty, "field 'rl_search_empty'", LinearLayout.class);
    target.tv_submit_warn = finder.findRequiredViewAsType(source, R.id.tv_submit_warn, "field 'tv_submit_warn'", TextView.class);
    target.tv_submit_key = finder.findRequiredViewAsType(source, R.id.tv_submit_key, "field 'tv_submit_key'", TextView.class);
    target.tv_search_cancel = finder.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tv_search_cancel'", TextView.class);
    target.lv_search_list = finder.findRequiredViewAsType(source, R.id.lv_search_list, "field 'lv_search_list'", ListView.class);
  }

  @Override
  public void unbind() {
    // Reads the target once into a local, so the null check and all the clearing below act on the
    // same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.abl_search = null;
    target.ift_left = null;
    target.et_search_key = null;
    target.iftv_clear_search = null;
    target.rg_class = null;
    target.rl_search_empty = null;
    target.tv_submit_warn = null;
    target.tv_submit_key = null;
    target.tv_search_cancel = null;
    target.lv_search_list = null;

    // Clearing the target last is what makes any later unbind call fail the null check above.
    this.target = null;
  }
}
