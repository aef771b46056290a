/*
 * Centered dialog, 80% of the display wide, that shows a fixed layout with a single tap target.
 * Tapping it closes the dialog and then calls OnKnowListener.onKnow. As in the other dialogs here,
 * the layout is inflated and set before the window is sized and the views are bound.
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

public class VipKnowDialog extends Dialog {

    private Context context;
    private OnKnowListener listener;


    public VipKnowDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_earn_money_bg, null);
        setContentView(view);
        adjustWindow();

        bindViews();
    }

    private void adjustWindow() {
        Window dialogWindow = VipKnowDialog.this.getWindow();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // The width is truncated to an int: a 720-pixel display gives 576.
        p.width = (int) (display.getWidth() * 0.8);    //宽度为屏幕的0.8
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
    }

    private void bindViews() {
        TextView tv_know_vip = findViewById(R.id.tv_know_vip);

        tv_know_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here dismiss is called before the callback, so onKnow runs after the dialog has
                // been asked to close.
                VipKnowDialog.this.dismiss();
                // setListener must be called before the user taps, or this call throws.
                listener.onKnow();
            }
        });
    }


    public void setListener(OnKnowListener listener){
        this.listener = listener;
    }

    public interface OnKnowListener{
        void onKnow();
    }


}
