/*
 * Connects four views of the activity, a back image, two text inputs and a button, to its fields
 * by id, and detaches them on unbind. The constructor stores target and assigns each field from
 * source. unbind nulls the same four fields, then target, so it may run only once.
 */
package com.valravik.share.ui.withdraw.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;

/**
 * Binds the four views of Zmxy_BindInfoActivity.
 */
public class Zmxy_BindInfoActivity_Unbinder<T extends Zmxy_BindInfoActivity> implements Unbinder {
  /**
   * Null after unbind, which is what the guard below checks.
   */
  protected T target;

  public Zmxy_BindInfoActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Throws at binding time if the id is absent or the view is not the requested class.
    target.iv_finish = finder.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.et_bind_name = finder.findRequiredViewAsType(source, R.id.et_bind_name, "field 'et_bind_name'", EditText.class);
    target.et_idcard_no = finder.findRequiredViewAsType(source, R.id.et_idcard_no, "field 'et_idcard_no'", EditText.class);
    target.btn_bind_next = finder.findRequiredViewAsType(source, R.id.btn_bind_next, "field 'btn_bind_next'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_finish = null;
    target.et_bind_name = null;
    target.et_idcard_no = null;
    target.btn_bind_next = null;

    // Releases the activity reference once its fields are cleared.
    this.target = null;
  }
}
