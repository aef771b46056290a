/*
 * Centered confirmation dialog that shows a caller-supplied message with cancel and OK options.
 * Each option calls the matching OnWithdrawListener method and then dismisses the dialog. The
 * layout is inflated and set before the window is sized to 80% of the display width, and the views
 * are bound only after that.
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

public class WithdrawWarnDialog2 extends Dialog {

    private Context context;
    private OnWithdrawListener listener;

    private String message;

    public WithdrawWarnDialog2(Context context, String message) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.message = message;
        setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_warn, null);
        setContentView(view);
        adjustWindow();

        bindViews();
    }

    private void adjustWindow() {
        Window dialogWindow = WithdrawWarnDialog2.this.getWindow();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = (int) (display.getWidth() * 0.8);    //宽度为屏幕的0.8
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
    }

    private void bindViews() {
        TextView tv_withdraw_warn = findViewById(R.id.tv_withdraw_warn);
        TextView tv_dialog_title = findViewById(R.id.tv_dialog_title);

        // The message is shown as given; a null message leaves the text empty.
        tv_withdraw_warn.setText(message);

        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_ok = findViewById(R.id.tv_ok);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call into the listener without a check, so setListener must be
                // called first.
                listener.onCancel();
                WithdrawWarnDialog2.this.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onOk runs before the dialog is dismissed, as does onCancel above.
                listener.onOk();
                WithdrawWarnDialog2.this.dismiss();
            }
        });
    }


    /**
     * Exactly one of these methods is called per tap, and the dialog closes right after it.
     */
    public interface OnWithdrawListener {
        void onCancel();

        void onOk();
    }

    public void setListener(OnWithdrawListener listener) {
        this.listener = listener;
    }
}
