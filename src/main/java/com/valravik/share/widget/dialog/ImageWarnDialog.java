/*
 * Shows a warning picture from a fixed remote image address in a centred window 80% of the display
 * wide, with a close icon that only dismisses. The constructor inflates the layout and sizes the
 * window. It then wires the close icon and hands the image load to GlideImageLoader.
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
import android.widget.ImageView;

import com.valravik.share.R;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.widget.IconFontTextview;

/**
 * Description: 图片警告弹窗
 */

public class ImageWarnDialog extends Dialog {

	Context context;

	public ImageWarnDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_cjrk_warn_dialog, null);
		setContentView(view);
		configureWindow();
		loadWarnImage();
	}

	private void configureWindow() {
		Window window = getWindow();
		Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(layoutParams);
	}

	private void loadWarnImage() {
		ImageView imageView = findViewById(R.id.iv_cjss_warn_img);
		IconFontTextview closeTextview = findViewById(R.id.iftv_cjss_warn_close);
		closeTextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageWarnDialog.this.dismiss();
			}
		});
		// The address is fixed, so every instance shows the same image.
		GlideImageLoader.loadImageFast(context, imageView, "https://cdn.imagehost.example/images/warn_975w_750h.png");
	}
}
