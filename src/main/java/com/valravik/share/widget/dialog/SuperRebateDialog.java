/*
 * Shows an item's name, its prices, its coupon amount and its super-rebate price. The rebate
 * button opens the item link for a logged-in user, and otherwise starts the login screen. The
 * content and the rebate button are bound only when both the bean and its item are non-null; the
 * close icon is wired in every case. The price line joins the final and original prices in one
 * spannable so that the two parts can get different spans.
 */
package com.valravik.share.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valravik.share.R;
import com.valravik.share.model.bean.TpwdInfoBean;
import com.valravik.share.ui.home.LoginInActivity;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.StringUtils;
import com.valravik.share.widget.IconFontTextview;

public class SuperRebateDialog extends Dialog {

	private Context context;
	private TpwdInfoBean tpwdInfo;

	public SuperRebateDialog(Context context, TpwdInfoBean tpwdInfo) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		this.tpwdInfo = tpwdInfo;
		setCancelable(true);
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_xx_super_rebate_layout, null);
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
		TextView goodNameView = findViewById(R.id.tv_cjf_good_name);
		TextView goodPriceView = findViewById(R.id.tv_cjf_good_price);
		TextView couponPriceView = findViewById(R.id.tv_coupon_price);
		TextView rebatePriceView = findViewById(R.id.tv_cjf_btn);
		IconFontTextview closeButton = findViewById(R.id.iftv_cjf_close);
		// With a null bean or item, the views keep their layout text and the rebate button has no
		// click handler; only the close icon works.
		if (tpwdInfo != null && tpwdInfo.item != null) {
			goodNameView.setText(tpwdInfo.item.title);

			// The final price comes first and the original price last; the spans below depend on
			// this order.
			String priceSlash = "" + StringUtils.formatPriceTrimmed(tpwdInfo.item.finalPrice) + "" + StringUtils.formatPriceTrimmed(tpwdInfo.item.originPrice);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(priceSlash);
			// This is the split point between the two parts. Text before it gets a colour span and
			// text from it to the end gets a strikethrough, so the original price is the
			// struck-out part.
			int indexSlash = priceSlash.lastIndexOf("");
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, indexSlash, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringBuilder.setSpan(new StrikethroughSpan(), indexSlash, priceSlash.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			goodPriceView.setText(spannableStringBuilder);
			couponPriceView.setText(StringUtils.formatPriceTrimmed(tpwdInfo.item.couponAmount) + "");

			rebatePriceView.setText("" + tpwdInfo.item.superRebatePrice + "");
			rebatePriceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A logged-in user leaves through the item url and the dialog closes.
					// Otherwise the login activity starts with needback set to true, and the
					// dialog stays open.
					if (LoginPrefs.isLoggedIn()) {
						SuperRebateDialog.this.dismiss();
						Navigator.openUrl(context, tpwdInfo.item.url);
					} else {
						Intent intent = new Intent(context, LoginInActivity.class);
						intent.putExtra("needback", true);
						context.startActivity(intent);
					}
				}
			});
		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SuperRebateDialog.this.dismiss();
			}
		});
	}
}
