/*
 * Offers a single save-to-local action in a centred window 70% of the display wide. Tapping it
 * dismisses the dialog first and only then calls the SaveListener. setSaveListener must be called
 * before the tap, because the handler does not check for null.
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

public class SaveLocalDialog extends Dialog {
	private Context context;

	public SaveLocalDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_longclick_2save, null);
		setContentView(view);
		configureWindow();
		bindViews();
	}

	private void configureWindow() {
		Window window = getWindow();
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = (int) (defaultDisplay.getWidth() * 0.7);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(layoutParams);
	}

	private void bindViews() {
		TextView saveTextView = findViewById(R.id.tv_save_2_local);
		saveTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the reverse of the order used by the other dialogs here: dismiss comes
				// before the callback.
				SaveLocalDialog.this.dismiss();
				saveListener.onSave();
			}
		});
	}

	private SaveListener saveListener;

	public void setSaveListener(SaveListener listener) {
		this.saveListener = listener;
	}

	public interface SaveListener {
		void onSave();
	}
}
