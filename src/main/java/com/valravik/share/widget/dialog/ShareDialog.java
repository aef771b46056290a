/*
 * Centered dialog whose title, body and single button text come from the constructor; tapping the
 * button calls OnShareListener.onShare and then dismisses. The constructor sets the content view
 * before adjustWindow and bindViews, because the view lookups need the inflated layout, and it
 * sizes the window to 80% of the display width.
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
import android.widget.Button;
import android.widget.TextView;

import com.valravik.share.R;

public class ShareDialog extends Dialog {

    private Context context;
    /**
     * Public, so it can be assigned directly or through setListener; it must be non-null before
     * the button is tapped.
     */
    public OnShareListener listener;

    private String title;
    private String content;
    private String buttonText;


    public ShareDialog(Context context, String title, String content, String buttonText) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_bg, null);
        setContentView(view);
        adjustWindow();

        bindViews();
    }

    private void adjustWindow() {
        Window dialogWindow = ShareDialog.this.getWindow();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // The width is truncated to an int: a 1080-pixel display gives 864.
        p.width = (int) (display.getWidth() * 0.8);    //宽度为屏幕的0.8
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
    }

    private void bindViews() {
        TextView tv_dialog_title = findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_content = findViewById(R.id.tv_dialog_content);
        Button btn_dialog_share = findViewById(R.id.btn_dialog_share);

        tv_dialog_title.setText(title);
        tv_dialog_content.setText(content);
        btn_dialog_share.setText(buttonText);

        btn_dialog_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onShare runs before the dialog is dismissed.
                listener.onShare();
                ShareDialog.this.dismiss();
            }
        });
    }


    public interface OnShareListener{
        void onShare();
    }

    public void setListener(OnShareListener listener){
        this.listener = listener;
    }
}
