/*
 * Shows a notice that can only be closed after a countdown. A java.util.Timer ticks once per
 * second on a background thread and posts messages to a Handler, which updates the text view on
 * the thread that built the dialog. Message 1001 is a tick with time left, and 1002 ends the
 * countdown: it sets finishable and changes the background. Only after that does a tap dismiss the
 * dialog and call the optional DismissListener.
 */
package com.valravik.share.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valravik.share.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog extends Dialog {
	private Context context;

	private int countdown = 5;
	TextView countdownView;
	DismissListener dismissListener;
	boolean finishable=false;

	public CountdownDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.context = context;
		// Back presses and taps outside do not close it, so the countdown view is the only way
		// out.
		setCancelable(false);
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_newinto_goodinfo, null);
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
		countdownView = findViewById(R.id.tv_remember);
		countdownView .setClickable(false);
		countdownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that arrive before the 1002 message do nothing, since finishable is still
				// false.
				if (finishable) {
					CountdownDialog.this.dismiss();
					if (dismissListener != null) {
						dismissListener.onDismiss();
					}
				}
			}
		});

		// The first tick comes after one second, then one every second. timer, tickTask and
		// handler are field initializers, which run after super(...) and before the constructor
		// body, so they already exist when this line runs.
		timer.schedule(tickTask,1000, 1000);
	}

	Timer timer = new Timer();
	TimerTask tickTask = new TimerTask() {
		@Override
		public void run() {
			// Starting from 5, the ticks at 5, 4, 3 and 2 each post 1001 and decrement, leaving 1.
			// The fifth tick, about five seconds in, posts 1002 and cancels the timer.
			if (countdown <= 1) {
				Message msg = new Message();
				msg.what = 1002;
				handler.sendMessage(msg);
				timer.cancel();
			} else {
				Message msg = new Message();
				msg.what = 1001;
				handler.sendMessage(msg);
				countdown--;
			}
		}
	};

	/**
	 * The Handler is created with no looper argument, so it binds to the looper of the thread
	 * constructing the dialog. View changes happen there rather than on the timer thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1001) {
				countdownView.setText(""+countdown+" )");
			} else if (msg.what == 1002) {
				countdownView.setText("");
				finishable=true;
				countdownView.setBackgroundResource(R.drawable.search_white_bg);
			}
		}
	};

	public void setDismissListener(DismissListener listener) {
		this.dismissListener = listener;
	}

	public interface DismissListener {
		void onDismiss();
	}
}
