/*
 * Finds four views of LoginInActivity by id, casts each to its expected type and assigns it to the
 * activity's field. unbind sets those fields back to null and drops the activity.
 */
package com.valravik.share.ui.home;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;
import com.valravik.share.widget.IconFontTextview;

/**
 * Binds the four views of LoginInActivity.
 */
public class LoginInActivity_Unbinder<T extends LoginInActivity> implements Unbinder {
  protected T target;

  public LoginInActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source, and the quoted field name
    // goes into that error.
    target.vp_introduce = finder.findRequiredViewAsType(source, R.id.vp_introduce, "field 'vp_introduce'", ViewPager.class);
    target.guideGroup = finder.findRequiredViewAsType(source, R.id.guideGroup, "field 'guideGroup'", LinearLayout.class);
    target.btn_visitor_login = finder.findRequiredViewAsType(source, R.id.btn_visitor_login, "field 'btn_visitor_login'", Button.class);
    // btn_wx_login is bound as an IconFontTextview rather than a Button, so the view under that id
    // must be one.
    target.btn_wx_login = finder.findRequiredViewAsType(source, R.id.btn_wx_login, "field 'btn_wx_login'", IconFontTextview.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_introduce = null;
    target.guideGroup = null;
    target.btn_visitor_login = null;
    target.btn_wx_login = null;

    this.target = null;
  }
}
