/*
 * Shows a home list built from a HomeCjrkBean, taken from CacheManager under "homeCjrk" when
 * present and otherwise fetched from the server. initViews binds the views, adapter and listeners,
 * then after 300 ms either applies the cached bean or calls loadData; pull-to-refresh calls
 * loadData again. A successful load replaces the adapter data, header tip and search hint,
 * publishes the search tip as AppConfig.searchWord and rewrites the cache. Scrolling the app bar
 * fades the top layout, and a warning dialog opens on first setup until LoginPrefs records it as
 * shown.
 */
package com.valravik.share.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.base.BaseFragment;
import com.valravik.share.component.CacheManager;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.HomeCjrkBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.main.adapter.HomeCjrkAdapter;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.dialog.ImageWarnDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Cjrk extends BaseFragment {

    View rootView;
    AppBarLayout appBarLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    TextView searchHintView;
    TextView headerTipView;
    HomeCjrkAdapter adapter;
    IconFontTextview questionIcon;

    LinearLayout searchLayout;
    RelativeLayout topLayout;

    /**
     * The bean currently on screen; it starts empty and is replaced by the cached or fetched bean,
     * which the adapter receives through setData.
     */
    HomeCjrkBean homeData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls reuse the same view, yet lazyLoad still
        // runs initViews, so views, adapter and listeners are bound again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cjrk, container, false);
        }
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The hint is read from the shared AppConfig.searchWord, which loadData overwrites, so a
            // value fetched elsewhere shows up here.
            searchHintView.setHint(AppConfig.searchWord);
        }
    }

    private void initViews() {
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.abl_cjrk);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_cjrk);
        questionIcon = (IconFontTextview) rootView.findViewById(R.id.ift_cjss_question);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_fragment_cjrk);
        searchHintView = (TextView) rootView.findViewById(R.id.et_search_key);
        headerTipView = (TextView) rootView.findViewById(R.id.tv_cjrk_headtip);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cjrk_top_layout);

        // An empty bean seeds the adapter so the RecyclerView can be attached before any data
        // arrives.
        homeData = new HomeCjrkBean();
        adapter = new HomeCjrkAdapter(getActivity(), homeData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置 RecyclerView 布局方式为纵向布局
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPage(getActivity(), getString(R.string.searh), "word", AppConfig.searchWord);
            }
        });
        questionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // When a cached bean exists, no network call or loading dialog happens here; the list is
        // then only refreshed by pull-to-refresh.
        if (null != CacheManager.getInstance(getActivity()).get("homeCjrk")) {
            homeData = (HomeCjrkBean) CacheManager.getInstance(getActivity()).get("homeCjrk");
            // Posted through the root view, so the update runs on the main thread 300 ms after
            // this method returns.
            rootView.postDelayed(new Runnable() {
                public void run() {
                    adapter.setData(homeData);
                    headerTipView.setText(homeData.headerTip);
                    searchHintView.setHint(homeData.searchTip);
                    AppConfig.searchWord = homeData.searchTip;
                }
            }, 300);
        } else {
            // The dialog is closed by LoadingDialog.cancel in onResponse.
            LoadingDialog.showWithCancelable(getActivity(), true);
            rootView.postDelayed(new Runnable() {
                public void run() {
                    loadData();
                }
            }, 300);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully shown at rest, fully hidden past 50 dp of scroll, linear in between. For
                // example, if dp2px(50) is 150 px, an offset of -75 gives alpha 75/150 = 0.5, so
                // topLayout is drawn at 0.5 opacity; -200 falls to the else branch and hides it.
                if (verticalOffset == 0) {
                    topLayout.setAlpha(1.0F);
                } else if (verticalOffset < 0 && verticalOffset >= -DensityUtils.dp2px(50)) {
                    float alpha = -(float) verticalOffset / DensityUtils.dp2px(50) * 1;
                    topLayout.setAlpha(1 - alpha);
                } else {
                    topLayout.setAlpha(0.0F);
                }
            }
        });

        // The flag is saved right after showing, so later setups skip the dialog; the question
        // icon can still open it on demand.
        if (!LoginPrefs.isCjrkWarnShow()) {
            showDialog();
            LoginPrefs.setCjrkWarnShow(true);
        }

    }

    private void loadData() {
        // No parameters are put in the map, so Gson sends the empty JSON object "{}".
        Map<String, Object> mapParams = new HashMap<>();
        Gson gson = new Gson();
        Call<HttpResponse<HomeCjrkBean>> call = ApiFactory.getBxkAPI().getSuperEntryHome(gson.toJson(mapParams));
        call.enqueue(new Callback<HttpResponse<HomeCjrkBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<HomeCjrkBean>> call, Response<HttpResponse<HomeCjrkBean>> response) {
                // The dialog and refresh spinner are stopped before the isAdded check, so they
                // stop even when the reply is then discarded.
                LoadingDialog.cancel();
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A reply that comes after the fragment has left its screen is dropped.
                if (!isAdded()) {
                    return;
                }
                // Retrofit leaves the body null for non-2xx replies, so those end here with no
                // toast; the code test below then only catches other 2xx codes.
                if (null == response || null == response.body()) {
                    return;
                }
                if (response.code() != 200 || !response.body().isSuccess()) {
                    // Shows the server's own message for a failed reply; the screen keeps its
                    // previous data.
                    ToastUtils.showToast(response.body().getMsg(),false);
                    return;
                }

                homeData = response.body().getData();
                adapter.setData(homeData);
                headerTipView.setText(homeData.headerTip);
                searchHintView.setHint(homeData.searchTip);
                // searchTip is also published as AppConfig.searchWord. Other fragments use it as their
                // hint and as the "word" passed to the search page.
                AppConfig.searchWord = homeData.searchTip;

                // Cached only after a successful reply, so the next initViews shows this bean
                // instead of fetching.
                CacheManager.getInstance(getActivity()).put("homeCjrk", homeData);

            }

            @Override
            public void onFailure(Call<HttpResponse<HomeCjrkBean>> call, Throwable t) {
                // A failure that arrives after the fragment has left its screen is dropped, as in
                // onResponse.
                if (!isAdded()) {
                    return;
                }
                Navigator.showNetworkError(getActivity());
                // Only the list falls back to the cached bean; the header tip and search hint keep
                // whatever text they already show.
                if (null != CacheManager.getInstance(getActivity()).get("homeCjrk")) {
                    homeData = (HomeCjrkBean) CacheManager.getInstance(getActivity()).get("homeCjrk");
                    adapter.setData(homeData);
                }

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Builds a new dialog on each call, from the question icon or the first-setup check.
     */
    private void showDialog() {
        new ImageWarnDialog(getActivity()).show();
    }

}
