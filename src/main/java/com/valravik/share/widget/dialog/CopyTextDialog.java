/*
 * Shows a short text with a copy option and a save-all option, each tied to its own listener. The
 * dialog itself is the click handler for both views and dismisses after calling the matching
 * listener. Each listener must be set before its view is tapped, because onClick calls them
 * without a null check.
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

public class CopyTextDialog extends Dialog implements View.OnClickListener {

	private Context context;
	String text;


	public CopyTextDialog(Context context, String text) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		this.text = text;
		setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
		setContentView(view);
		configureWindow();
		bindViews();
	}

	private void configureWindow() {
		Window window = getWindow();
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// This dialog is narrower than most here, at 70% of the display width.
		layoutParams.width = (int) (defaultDisplay.getWidth() * 0.7);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(layoutParams);
	}

	private void bindViews() {
		TextView copyTv = findViewById(R.id.copyTv);
		TextView tv_allcopy = findViewById(R.id.tv_allcopy);

		copyTv.setText(text);
		copyTv.setOnClickListener(this);
		tv_allcopy.setOnClickListener(this);

		// The save-all option is revealed and relabelled only inside this check; otherwise it
		// keeps the visibility set in the layout.
		if (text.contains("")) {
			tv_allcopy.setVisibility(View.VISIBLE);
			tv_allcopy.setText("保存全部图片到本地");
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves both views, so it dispatches on the view id; the listener runs before
		// the dismiss.
		switch (v.getId()) {
			case R.id.copyTv:
				copyListener.onCopy();
				this.dismiss();
				break;

			case R.id.tv_allcopy:
				saveAllListener.onSaveAll();
				this.dismiss();
				break;
		}
	}

	SaveAllListener saveAllListener;

	public void setCopyListener(CopyListener copyListener) {
		this.copyListener = copyListener;
	}

	public CopyListener copyListener;

	public void setSaveAllListener(CopyTextDialog.SaveAllListener saveAllListener) {
		this.saveAllListener = saveAllListener;
	}

	public interface CopyListener {
		void onCopy();
	}

	public interface SaveAllListener {
		void onSaveAll();
	}
}
