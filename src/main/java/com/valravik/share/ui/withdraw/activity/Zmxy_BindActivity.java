/*
 * Shows an intro screen with two actions. The back image closes the screen through
 * finishWithAnimation. The button opens Zmxy_BindInfoActivity through openActivity, passing no
 * data.
 */
package com.valravik.share.ui.withdraw.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.valravik.share.R;
import com.valravik.share.base.BaseActivity;

public class Zmxy_BindActivity extends BaseActivity {
    @BindView(R.id.img_bind_left)
    ImageView img_bind_left;

    @BindView(R.id.btn_right_bind)
    Button btn_right_bind;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zmxy_bind;
    }

    @Override
    protected void initViews() {
        img_bind_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });
        btn_right_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the next step, where the name and ID card are entered and sent.
                openActivity(Zmxy_BindInfoActivity.class);
            }
        });
    }
}
