/*
 * Binds eight title-bar, refresh, progress and container views of a WebViewActivity from a source
 * object and releases them on unbind. The constructor looks each one up by resource id through the
 * Finder. unbind nulls the same eight fields and then the target, so it can run once only.
 */
package com.valravik.share.ui.main;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.VpSwipeRefreshLayout;

public class WebViewActivityBinding<T extends WebViewActivity> implements Unbinder {
  /**
   * Kept until unbind so that unbind knows which activity's fields to clear; null afterwards.
   */
  protected T target;

  public WebViewActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rl_title_layout = finder.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'rl_title_layout'", RelativeLayout.class);
    target.spl_webview = finder.findRequiredViewAsType(source, R.id.spl_webview, "field 'spl_webview'", VpSwipeRefreshLayout.class);
    // The field is named title but is bound to the tv_title id, so the description passed to the
    // lookup uses the field name, not the id.
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.ift_left = finder.findRequiredViewAsType(source, R.id.ift_left, "field 'ift_left'", IconFontTextview.class);
    target.ift_close = finder.findRequiredViewAsType(source, R.id.ift_close, "field 'ift_close'", IconFontTextview.class);
    target.ift_refresh = finder.findRequiredViewAsType(source, R.id.ift_refresh, "field 'ift_refresh'", IconFontTextview.class);
    target.pb_loadUrl = finder.findRequiredViewAsType(source, R.id.pb_loadUrl, "field 'pb_loadUrl'", ProgressBar.class);
    target.fl_webview = finder.findRequiredViewAsType(source, R.id.fl_webview, "field 'fl_webview'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing here keeps a second release from passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title_layout = null;
    target.spl_webview = null;
    target.title = null;
    target.ift_left = null;
    target.ift_close = null;
    target.ift_refresh = null;
    target.pb_loadUrl = null;
    target.fl_webview = null;

    this.target = null;
  }
}
