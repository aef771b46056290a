package com.valravik.share.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valravik.share.R;
import com.valravik.share.ui.home.LoginInActivity;

/**
 * Base of the main screen's tabs; each tab loads its content in lazyLoad().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Each tab fetches its content here. Nothing in this class calls it; the caller decides when.
     */
    protected abstract void lazyLoad();

    public void openActivity(Class<?> activity) {
        openActivity(activity, null);
    }

    public void openActivity(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(getActivity(), activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // getActivity() is null while the fragment is detached, so call this only while attached.
        getActivity().overridePendingTransition(R.anim.enter_right_in, R.anim.enter_left_out);
    }

    /** Login, then back to this tab. */
    public void openLoginNeedBack() {
        startActivity(new Intent(getActivity(), LoginInActivity.class).putExtra("needback", true));
    }

    /** Login, then the main screen anew. */
    public void openLoginHomeNeedLogin() {
        startActivity(new Intent(getActivity(), LoginInActivity.class).putExtra("homeneedlogin", true));
    }
}
