/*
 * Shows a centred warning with one button. The constructor inflates the layout, sizes the window
 * to 80% of the display width, puts the message into the text view and wires the OK button.
 * Tapping OK calls the OkListener if one has been set by then, and always dismisses the dialog
 * afterwards.
 */
package com.valravik.share.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valravik.share.R;

/**
 * Description: 普通，单个按钮警告弹窗
 */

public class CommonWarnDialog extends Dialog {
	private Context context;
	private String message;
	private OkListener okListener;

	public CommonWarnDialog(Context context, String message) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.message = message;
		setCancelable(true);
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_common_one_btn, null);
		setContentView(view);
		configureWindow();
		bindViews();
	}

	/**
	 * The width is 0.8 of the display width, truncated by the int cast; a 1080-pixel-wide display
	 * gives 864 pixels.
	 */
	private void configureWindow() {
		Window window = getWindow();
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(layoutParams);
	}

	private void bindViews() {
		TextView warnTextView = findViewById(R.id.tv_withdraw_warn);
		warnTextView.setText(message);
		TextView okButton = findViewById(R.id.tv_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional, so a dialog with no listener still closes on OK.
				if (okListener != null) {
					okListener.onOk();
				}
				CommonWarnDialog.this.dismiss();
			}
		});
	}

	public void setOkListener(OkListener listener) {
		this.okListener = listener;
	}

	public interface OkListener {
		void onOk();
	}
}
