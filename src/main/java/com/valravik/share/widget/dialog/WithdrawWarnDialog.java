/*
 * Shows a centred warning with two buttons; the title, message and both button labels all come
 * from the constructor and are set once in bindViews. Each button calls the matching
 * ActionListener method and then dismisses. setActionListener must be called before either button
 * is tapped, because both handlers call the listener without a null check.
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

public class WithdrawWarnDialog extends Dialog {
	private Context context;
	private String content;
	private String title;
	private String okText;
	private String cancelText;
	private ActionListener actionListener;

	/**
	 * The argument order is title, content, cancelText, okText. All four are Strings, so a swapped
	 * pair still compiles and only mislabels the dialog.
	 */
	public WithdrawWarnDialog(Context context, String title, String content, String cancelText, String okText) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.content = content;
		this.title = title;
		this.cancelText = cancelText;
		this.okText = okText;
		setCancelable(true);
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_withdraw_warn, null);
		setContentView(view);
		configureWindow();
		bindViews();
	}

	private void configureWindow() {
		Window window = getWindow();
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(layoutParams);
	}

	private void bindViews() {
		TextView contentTextView = findViewById(R.id.tv_withdraw_warn);
		TextView titleTextView = findViewById(R.id.tv_dialog_title);
		titleTextView.setText(title);
		contentTextView.setText(content);
		TextView cancelButton = findViewById(R.id.tv_cancel);
		TextView okButton = findViewById(R.id.tv_ok);
		cancelButton.setText(cancelText);
		okButton.setText(okText);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As in OkCancelDialog, the callback runs before the dismiss, so the dialog is
				// still showing while the listener runs.
				actionListener.onCancel();
				WithdrawWarnDialog.this.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onOk();
				WithdrawWarnDialog.this.dismiss();
			}
		});
	}

	public void setActionListener(ActionListener listener) {
		this.actionListener = listener;
	}

	public interface ActionListener {
		void onCancel();

		void onOk();
	}
}
