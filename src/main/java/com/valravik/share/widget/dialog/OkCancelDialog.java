/*
 * Shows a confirm and cancel pair docked at the bottom of the screen, 90% of the display wide,
 * with its own enter and exit animation. Each button calls the matching ActionListener method and
 * then dismisses, so the callback runs while the dialog is still showing. setActionListener must
 * be called before either button is tapped, because both handlers call the listener without a null
 * check.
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
 * Description: 底部两个按钮，确定和取消
 */

public class OkCancelDialog extends Dialog {

    private Context context;
    private ActionListener actionListener;

    public OkCancelDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_ok_cancel, null);
        setContentView(view);
        configureWindow();
        bindViews();
    }

    private void configureWindow() {
        Window window = getWindow();
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        window.setWindowAnimations(R.style.dialog_enter_exit_tran_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (defaultDisplay.getWidth() * 0.9);
        // The window is docked to the bottom rather than centred like the other dialogs here.
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
    }

    private void bindViews() {
        TextView okTextView = findViewById(R.id.tv_ok);
        TextView cancelTextView = findViewById(R.id.tv_cancel);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first and the dismiss second, so a listener that throws leaves
                // the dialog open.
                actionListener.onOk();
                OkCancelDialog.this.dismiss();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onCancel();
                OkCancelDialog.this.dismiss();
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onOk();

        void onCancel();
    }
}
