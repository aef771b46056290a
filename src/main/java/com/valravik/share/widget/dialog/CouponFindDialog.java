/*
 * Shows the progress of a coupon search for a TpwdInfoBean and can be refreshed in place.
 * refreshState maps the bean to an image and a hint text. setTpwdInfo swaps the bean and re-runs
 * refreshState, so the same open dialog can move from searching to a result. The bean must be
 * non-null, since refreshState reads its item field directly.
 */
package com.valravik.share.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.model.bean.TpwdInfoBean;
import com.valravik.share.image.GlideImageLoader;

/**
 * Description: 寻觅优惠券
 */

public class CouponFindDialog extends Dialog {
	private Context context;
	private TpwdInfoBean tpwdInfo;
	ImageView imageView;
	TextView hintView;

	public CouponFindDialog(Context context,TpwdInfoBean tpwdInfo) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.tpwdInfo=tpwdInfo;
		setCancelable(true);
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_find_coupon, null);
		setContentView(view);
		configureWindow();
		bindViews();
	}

	private void configureWindow() {
		Window window = getWindow();
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The width is half the display width, smaller than the other dialogs here.
		layoutParams.width = (int) (defaultDisplay.getWidth() * 0.5);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(layoutParams);
	}

	private void bindViews() {
		imageView = findViewById(R.id.iv_dialog_findcoupon);
		hintView = findViewById(R.id.tv_dialog_findcoupon);
		refreshState();
	}

	private void refreshState(){
		// A null item shows the animated check image with the searching hint. When an item is
		// present, a non-empty coupon amount shows the found image, and an empty or null amount
		// shows the finished image with an empty hint.
		if (tpwdInfo.item==null) {
			GlideImageLoader.loadResourceImage(context, imageView, R.drawable.gif_cjrk_check);
			hintView.setText("蟹蟹正努力为您找券中");
		} else {
			if (!TextUtils.isEmpty(tpwdInfo.item.couponAmount)) {
				GlideImageLoader.loadResourceIdImage(context, imageView, R.drawable.img_dialog_foundcoupon);
				hintView.setText("已经为您找到优惠券");
			} else {
				GlideImageLoader.loadResourceIdImage(context, imageView, R.drawable.img_cjrk_check_over);
				hintView.setText("");
			}
		}
	}

	public void setTpwdInfo(TpwdInfoBean tpwdInfo) {
		this.tpwdInfo = tpwdInfo;
		refreshState();
	}
}
