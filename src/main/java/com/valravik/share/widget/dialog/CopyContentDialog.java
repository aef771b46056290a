/*
 * Shows the coupon and commission result for one TpwdInfoBean item. The constructor inflates the
 * layout, sizes the window, binds the views and renders the content once from the bean.
 * renderContent chooses the title, the amount text and the action button from whether StringUtils
 * reports the coupon and commission amounts as null or zero, then lets a non-empty error text
 * replace the amount text. The action button dismisses the dialog and opens the item page when the
 * item has an id; the close icon only dismisses. tpwdInfo and its item must be non-null, since
 * rendering reads item fields without a guard.
 */
package com.valravik.share.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.model.bean.TpwdInfoBean;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.StringUtils;
import com.valravik.share.widget.IconFontTextview;

public class CopyContentDialog extends Dialog {

	private Context context;
	private TpwdInfoBean tpwdInfo;

	private TextView titleView;

	private LinearLayout tklLayout;
	private LinearLayout contentLayout;
	private TextView goodNameView;
	private TextView warnContentView;
	private TextView couponTipsView;
	private TextView couponContentView;
	private TextView actionButton;
	private IconFontTextview closeButton;

	public CopyContentDialog(Context context, TpwdInfoBean tpwdInfo) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		this.tpwdInfo = tpwdInfo;
		setCancelable(true);
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_check_copy_content, null);
		setContentView(view);
		configureWindow();
		bindViews();
	}

	private void configureWindow() {
		Window window = getWindow();
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		window.setWindowAnimations(R.style.dialog_topenter_bottomexit_style);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(layoutParams);
	}

	private void bindViews() {
		titleView = findViewById(R.id.tv_cjss_dialog_title);

		tklLayout = findViewById(R.id.ll_check_has_tkl);
		contentLayout = findViewById(R.id.ll_check_has_content);
		goodNameView = findViewById(R.id.tv_dialog_good_name);
		warnContentView = findViewById(R.id.tv_cjss_warn_content);
		couponTipsView = findViewById(R.id.tv_cjss_getCoupon_tips);
		couponContentView = findViewById(R.id.tv_cjss_coupon_content);
		actionButton = findViewById(R.id.tv_cjss_btn);
		closeButton = findViewById(R.id.iftv_cjss_close);

		// Content is rendered only here, during construction; the bean is private and has no
		// setter, so what is shown is fixed once the dialog is built.
		renderContent();// 渲染布局
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CopyContentDialog.this.dismiss();
			}
		});
	}

	private void renderContent() {
		goodNameView.setText(tpwdInfo.item.title);
		// There are three cases. With no coupon and no commission, the title is cleared and the
		// action button is hidden. With no coupon but a commission, the commission tip and amount
		// are shown. With a coupon, the coupon amount is shown, and the commission then decides
		// only the title and the button text.
		if (StringUtils.isNullOrZero(tpwdInfo.item.couponAmount)) {
			if (StringUtils.isNullOrZero(tpwdInfo.item.commissionAmount)) {
				titleView.setText("");
				actionButton.setVisibility(View.GONE);
			} else {
				//有佣金
				titleView.setText("已为您查到佣金");
				couponTipsView.setText("暂无优惠券，但有佣金");
				couponTipsView.setVisibility(View.VISIBLE);
				Drawable drawable = ContextCompat.getDrawable(context, R.drawable.img_has_yongjin);
				// setCompoundDrawables draws the drawable at its own bounds, so the 40 by 40 pixel
				// bounds must be set before the call or the icon would not be sized.
				drawable.setBounds(0, 0, 40, 40);
				couponTipsView.setCompoundDrawables(drawable, null, null, null);
				couponContentView.setText("" + StringUtils.formatPrice(tpwdInfo.item.commissionAmount));
				// The size is in scaled pixels, the default unit for TextView.setTextSize.
				couponContentView.setTextSize(25);
				couponContentView.setTextColor(Color.BLACK);
				couponContentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				actionButton.setText("" + StringUtils.formatPrice(tpwdInfo.item.commissionAmount) + "");
			}

		} else {
			couponContentView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_cjss_has_coupon));
			SpannableStringBuilder buildercoupon = new SpannableStringBuilder("" + StringUtils.formatPrice(tpwdInfo.item.couponAmount));
// 字体大小（绝对值,单位：像素）
			int texttheme = buildercoupon.toString().indexOf("");
			// AbsoluteSizeSpan built with one argument takes pixels, so the 20 sp size is
			// converted to pixels through DensityUtils first.
			AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(20));
			buildercoupon.setSpan(absoluteSizeSpan, texttheme + 1, buildercoupon.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			couponContentView.setText(buildercoupon);
			if (StringUtils.isNullOrZero(tpwdInfo.item.commissionAmount)) {
				actionButton.setText("");
				titleView.setText("已为您找到优惠券");
			} else {
				actionButton.setText("" + StringUtils.formatPrice(tpwdInfo.item.commissionAmount) + "");
				titleView.setText("已为您找券查佣金");
			}
		}

		// This runs after every branch, so an error message overrides whatever amount text the
		// branches put into the coupon content view.
		if (!TextUtils.isEmpty(tpwdInfo.error)) {
			couponContentView.setText(tpwdInfo.error);
			couponContentView.setTextColor(Color.parseColor(""));
			couponContentView.setTextSize(16);
		}

		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, and navigation happens only when the item id is
				// non-empty; with no id the tap just closes the dialog.
				CopyContentDialog.this.dismiss();
				if (!TextUtils.isEmpty(tpwdInfo.item.tbItemId)) {
					Navigator.openPage(context, context.getString(R.string.tpwdInfo), "", tpwdInfo.item.tbItemId);
				}
			}
		});
	}
}
