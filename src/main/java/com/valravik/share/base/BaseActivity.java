package com.valravik.share.base;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valravik.share.R;
import com.valravik.share.ui.home.LoginInActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the layout, binds its views, then lets the screen set itself up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ClipboardManager clipboardManager;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes before binding, because ButterKnife looks the views up in the content
        // just set.
        setContentView(getLayoutId());
        // Views are bound before initViews, so subclasses can use them there.
        unbinder = ButterKnife.bind(this);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields, so they are null after this.
        unbinder.unbind();
    }

    /**
     * This is the layout resource set as the content in onCreate.
     */
    protected abstract int getLayoutId();

    /**
     * It is called last in onCreate, when the views and clipboardManager are ready.
     */
    protected abstract void initViews();

    public void openActivity(Class<?> activity) {
        openActivity(activity, null);
    }

    public void openActivity(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(this, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // This must follow startActivity to replace the default transition for this start.
        overridePendingTransition(R.anim.enter_right_in, R.anim.enter_left_out);
    }

    public void finishWithAnimation() {
        finish();
        // This must follow finish to replace the default closing transition.
        overridePendingTransition(R.anim.exit_left_in, R.anim.exit_right_out);
    }

    /** Login, then back to this screen. */
    public void openLoginNeedBack() {
        startActivity(new Intent(this, LoginInActivity.class).putExtra("needback", true));
    }

    /** Login, then the main screen anew. */
    public void openLoginHomeNeedLogin() {
        startActivity(new Intent(this, LoginInActivity.class).putExtra("homeneedlogin", true));
    }

    /** Login as the only screen left, as after logging out. */
    public void openLoginNewTask() {
        // NEW_TASK with CLEAR_TASK finishes every activity in the task before login starts, so
        // back cannot return to them.
        startActivity(new Intent(this, LoginInActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** The server no longer knows the login: log in again and come back. */
    public void onLoginExpired() {
        openLoginNeedBack();
    }

    /**
     * This goes through onLoginExpired so a screen can override what expiry does.
     */
    public void handleLoginExpired() {
        onLoginExpired();
    }
}
