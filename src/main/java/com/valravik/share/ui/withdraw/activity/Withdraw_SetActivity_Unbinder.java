/*
 * Connects seven views of the account-setting activity to its fields by resource id, and detaches
 * them again. The constructor looks up each view in source and casts it to the field's type.
 * unbind reverses those same assignments and drops target, so unbind must follow construction and
 * runs only once. Adding a view means adding a line in both places, or the field keeps its view
 * after unbind.
 */
package com.valravik.share.ui.withdraw.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;

/**
 * Binds the seven views of Withdraw_SetActivity.
 */
public class Withdraw_SetActivity_Unbinder<T extends Withdraw_SetActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means this binding is finished.
   */
  protected T target;

  public Withdraw_SetActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails at once on a missing id or a view of the wrong class, so a
    // layout change surfaces here rather than as a later null field.
    target.tv_zfb_account_set_tips = finder.findRequiredViewAsType(source, R.id.tv_zfb_account_set_tips, "field 'tv_zfb_account_set_tips'", TextView.class);
    target.iv_finish = finder.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.et_zfb_account = finder.findRequiredViewAsType(source, R.id.et_zfb_account, "field 'et_zfb_account'", EditText.class);
    target.et_zfb_account_confirm = finder.findRequiredViewAsType(source, R.id.et_zfb_account_confirm, "field 'et_zfb_account_confirm'", EditText.class);
    target.tv_bind_name = finder.findRequiredViewAsType(source, R.id.tv_bind_name, "field 'tv_bind_name'", TextView.class);
    target.tv_idcard_no = finder.findRequiredViewAsType(source, R.id.tv_idcard_no, "field 'tv_idcard_no'", TextView.class);
    target.btn_save_zfb_account = finder.findRequiredViewAsType(source, R.id.btn_save_zfb_account, "field 'btn_save_zfb_account'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // These seven assignments mirror the seven lookups in the constructor, field for field.
    target.tv_zfb_account_set_tips = null;
    target.iv_finish = null;
    target.et_zfb_account = null;
    target.et_zfb_account_confirm = null;
    target.tv_bind_name = null;
    target.tv_idcard_no = null;
    target.btn_save_zfb_account = null;

    // Dropped last, after the fields are cleared, so the guard above sees the finished state.
    this.target = null;
  }
}
