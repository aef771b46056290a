package com.valravik.share.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valravik.share.R;

/**
 * Base of the main screen's tabs; each tab loads its content in lazyLoad().
 */
public abstract class BaseFragment extends Fragment {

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
        getActivity().overridePendingTransition(R.anim.enter_right_in, R.anim.enter_left_out);
    }
}
