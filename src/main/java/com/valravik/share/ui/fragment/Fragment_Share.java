/*
 * Shows the home tab: a two-column grid whose header comes from fetchHome and whose items come
 * from paged searchItems calls, under a search bar that turns from transparent to white as the
 * list scrolls. initContent restores the cached header and search hint, wires the scroll and
 * refresh listeners, and calls refreshHomeData after 500 ms. A successful header load then calls
 * loadMoreItems for the first page. The scroll listener and both network callbacks share offset,
 * hasMore and isRefreshing. scrollY drives the title bar colours in updateTitleBar and the status
 * bar colour in onHiddenChanged.
 */
package com.valravik.share.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.valravik.share.model.bean.ShareBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.main.adapter.HomeShareAdapter;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home tab showing shared items in a two-column grid. Header data comes from fetchHome and
 * items from searchItems in pages; offset, hasMore and isRefreshing tie the two calls
 * together.
 */
public class Fragment_Share extends BaseFragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls, so the layout is inflated only on the first call and the
     * same view tree is returned afterwards.
     */
    View rootView;
    View searchBottomLine;
    RecyclerView recyclerView;
    RelativeLayout searchLayout;
    RelativeLayout shareInLayout;
    LinearLayout searchRoundLayout;
    IconFontTextview searchIcon;
    IconFontTextview rightIcon;
    TextView searchKeyText;
    TextView shareCountText;
    SwipeRefreshLayout refreshLayout;
    HomeShareAdapter adapter;
    ShareBean shareBean;
    /**
     * Start index of the page sent to searchItems. Each scroll load adds pageSize and
     * pull-to-refresh sets it back to 0. For example, after two scroll loads with pageSize 10,
     * offset is 20.
     */
    int offset;
    /**
     * Running sum of every dy passed to updateTitleBar, in pixels. It is reset to 0 after a
     * successful header refresh and by scrollToTop.
     */
    int scrollY = 0;
    boolean titleWhite = false;        //上滑后是否已经是白色
    boolean titleGray = false;            //下滑后是否已经是灰色
    /**
     * True while the next page should replace the adapter's items, which covers the first load and
     * pull-to-refresh. False for scroll loads, which append. Only when it is false does a failed
     * page roll back offset and hasMore.
     */
    boolean isRefreshing = true;
    /**
     * Gate for scroll loads. It is cleared just before a scroll load starts, set from whether the
     * last page came back full, and reopened when a scroll load fails.
     */
    boolean hasMore = true;
    /**
     * Items requested per page. A returned page shorter than this ends paging.
     */
    int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        // lazyLoad runs on every onCreateView, so views are rebound and a new adapter and new
        // listeners are installed each time, even when rootView is reused.
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        initContent();
    }

    private void bindViews() {
        searchBottomLine = rootView.findViewById(R.id.line_search_bottom);
        searchLayout = rootView.findViewById(R.id.rl_common_search_layout);
        searchRoundLayout = rootView.findViewById(R.id.ll_search_round_layout);
        shareInLayout = rootView.findViewById(R.id.rl_share_in);
        rightIcon = rootView.findViewById(R.id.iftv_right);
        searchIcon = rootView.findViewById(R.id.ift_search_icon);
        recyclerView = rootView.findViewById(R.id.rv_fragment_home);
        searchKeyText = rootView.findViewById(R.id.et_search_key);
        shareCountText = rootView.findViewById(R.id.tv_share_count);
        refreshLayout = rootView.findViewById(R.id.spl_home);

        shareInLayout.setOnClickListener(this);
        searchRoundLayout.setOnClickListener(this);
    }

    private void initContent() {
        // Must run first: every step below uses the bound views.
        bindViews();

        shareBean = new ShareBean();
        // Cached header data is shown at once. The loading dialog appears only when there is no
        // cache, and the network callbacks dismiss it.
        if (CacheManager.get(getActivity()).getAsObject("homeShare") != null) {
            shareBean = (ShareBean) CacheManager.get(getActivity()).getAsObject("homeShare");
        } else {
            LoadingDialog.showWithCancelable(getActivity(), true);
        }

        if (!TextUtils.isEmpty(CacheManager.get(getActivity()).getAsString("searchKey"))) {
            searchKeyText.setHint(CacheManager.get(getActivity()).getAsString("searchKey"));
            // searchWord holds the search hint word here, and the search page receives it on click.
            AppConfig.searchWord = CacheManager.get(getActivity()).getAsString("searchKey");
        }

        // The adapter starts from the cached bean, or from an empty ShareBean when nothing is
        // cached.
        adapter = new HomeShareAdapter(getActivity(), shareBean);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTitleBar(dy);
                // load the next page when the list comes within four items of its end
                if (dy > 0 && layoutManager.findLastVisibleItemPosition()
                        >= recyclerView.getLayoutManager().getItemCount() - 4 && hasMore) {
                    // Clearing hasMore first stops later onScrolled events from starting a second
                    // load while this one is in flight. Setting isRefreshing to false makes the
                    // page append. Example with 30 items: the load fires once the last visible
                    // position reaches 26.
                    hasMore = false;
                    isRefreshing = false;
                    // Offset is advanced before the call and rolled back with hasMore if the call
                    // fails.
                    offset = offset + pageSize;
                    loadMoreItems();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting offset to 0 and isRefreshing to true makes the page that
                // refreshHomeData chains after the header replace the whole list.
                isRefreshing = true;
                offset = 0;
                refreshHomeData();
            }
        });
        // The first network refresh is deferred by 500 ms; cached content stays on screen until
        // then.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshHomeData();
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_share_in:
                if (LoginPrefs.isLoggedIn()) {
                    // A logged-in user gets a web page for the item list URL with their userId
                    // appended as a query parameter. Otherwise the login flow opens.
                    String url = LoginPrefs.getItemListUrl() + "?userId=" + LoginPrefs.getLoginUserId();
                    Navigator.openPage(getActivity(), getString(R.string.webview), "loadUrl", url);
                } else {
                    openLoginNeedBack();
                }
                break;
            case R.id.ll_search_round_layout:
                // Passes the current searchWord, which is the cached hint or the latest guideWord
                // from the server, to the search page.
                Navigator.openPage(getActivity(), getString(R.string.searh), "word", AppConfig.searchWord);
                break;
            default:
                break;
        }
    }

    public void refreshShareCount() {
        // The null check covers calls made before bindViews has run.
        if (shareCountText != null) {
            // recommendCount holds the recommended item count shown in the badge, set by
            // refreshHomeData.
            shareCountText.setText(String.valueOf(AppConfig.recommendCount));
        }
    }

    private void refreshHomeData() {
        // The empty map is serialised to an empty JSON object, so fetchHome receives no
        // parameters.
        Map<String, Object> params = new HashMap<>();
        Call<HttpResponse<ShareBean>> call = ApiFactory.getBxkAPI().fetchHome(new Gson().toJson(params));
        call.enqueue(new Callback<HttpResponse<ShareBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<ShareBean>> call,
                    Response<HttpResponse<ShareBean>> response) {
                if (refreshLayout != null) {
                    // The spinner is stopped before the isAdded check, so it stops even when the
                    // reply is otherwise dropped.
                    refreshLayout.setRefreshing(false);
                }
                // A reply that comes after the fragment has left its screen is dropped.
                if (!isAdded()) {
                    return;
                }
                // A non-200 status or an unsuccessful body leaves the current content unchanged;
                // the refresh spinner has already been stopped and the loading dialog is closed.
                if (response == null || response.code() != 200 || !response.body().isSuccess()) {
                    LoadingDialog.dismiss();
                    return;
                }
                ShareBean shareData = response.body().getData();
                // Only the header is updated here; the item list comes from the loadMoreItems call
                // below.
                adapter.refreshHeader(shareData);
                // Resetting scrollY makes later title bar fades start from the top.
                scrollY = 0;
                AppConfig.recommendCount = shareData.recommendItemNum;
                AppConfig.searchWord = shareData.guideWord;
                searchKeyText.setHint(AppConfig.searchWord);
                shareCountText.setText(String.valueOf(shareData.recommendItemNum));
                // Both values are cached so the next start can show them before the network
                // replies.
                CacheManager.get(getActivity()).put("homeShare", shareData);
                CacheManager.get(getActivity()).put("searchKey", shareData.guideWord);
                // The chained page uses the current offset and isRefreshing. After pull-to-refresh
                // these are 0 and true, so the list is replaced from its first page.
                loadMoreItems();
                if (shareData.isPopup) {
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<ShareBean>> call, Throwable throwable) {
                LoadingDialog.dismiss();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (!isAdded()) {
                    return;
                }
                // On network failure the adapter falls back to the cached header, if one exists.
                if (CacheManager.get(getActivity()).getAsObject("homeShare") != null) {
                    adapter.setShareBean(
                            (ShareBean) CacheManager.get(getActivity()).getAsObject("homeShare"));
                }
            }
        });
    }

    private void loadMoreItems() {
        // Sends recommendType 1 with offset and pageSize as JSON. Example: offset 20 and pageSize
        // 10 ask for items 20 to 29.
        Map<String, Object> params = new HashMap<>();
        params.put("recommendType", 1);
        params.put("offset", offset);
        params.put("pageSize", pageSize);
        Call<HttpResponse<ShareBean>> call = ApiFactory.getBxkAPI().searchItems(new Gson().toJson(params));
        call.enqueue(new Callback<HttpResponse<ShareBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<ShareBean>> call,
                    Response<HttpResponse<ShareBean>> response) {
                // The dialog is dismissed on every response, whether or not it succeeded.
                LoadingDialog.dismiss();
                if (response == null || response.code() != 200 || !response.body().isSuccess()) {
                    // A failed scroll load reopens the gate and rolls its offset back.
                    if (!isRefreshing) {
                        hasMore = true;
                        offset = offset - pageSize;
                    }
                    return;
                }
                ShareBean shareData = response.body().getData();
                // Example with pageSize 10: a 7-item page sets hasMore to false, so scroll loads
                // stop. A 10-item page keeps them on. isHasMore carries the same flag to the
                // adapter.
                if (shareData.itemList.size() < pageSize) {
                    hasMore = false;
                    shareData.isHasMore = false;
                } else {
                    shareData.isHasMore = true;
                    hasMore = true;
                }
                // A refresh page replaces the adapter's items; a scroll page is appended to them.
                if (isRefreshing) {
                    adapter.saveShareBean(shareData);
                } else {
                    adapter.appendItems(shareData);
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<ShareBean>> call, Throwable throwable) {
                LoadingDialog.dismiss();
                // Only a failed scroll load reopens the gate and rolls its offset back.
                if (!isRefreshing) {
                    hasMore = true;
                    offset = offset - pageSize;
                }
            }
        });
    }

    private void updateTitleBar(int dy) {
        // The title bar state is derived from the accumulated offset, not from this single dy.
        scrollY += dy;
        if (scrollY <= DensityUtils.dp2px(200.0F)) {
            // Alpha is 0 for the first 50 dp, then rises with (scrollY - 50dp) / 200dp * 255.
            // Example at density 1 with scrollY 150: 100 / 200 * 255 = 127.5, which becomes 127.
            // At 200 dp it reaches 191, and past 200 dp the else branch makes the bar fully
            // opaque.
            float alpha = (float) (scrollY > DensityUtils.dp2px(50.0F)
                    ? scrollY - DensityUtils.dp2px(50.0F)
                    : 0) / DensityUtils.dp2px(200.0F) * 255.0F;
            searchLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            // titleWhite makes the white styling apply once per entry into the top zone instead of
            // on every scroll event. Clearing titleGray lets the grey styling apply again on the
            // next pass beyond 200 dp.
            if (!titleWhite) {
                rightIcon.setTextColor(getActivity().getResources().getColor(R.color.white));
                shareCountText.setTextColor(getActivity().getResources().getColor(R.color.white));
                searchRoundLayout.setBackgroundResource(R.drawable.search_white_round_circle);
                searchKeyText.setHintTextColor(
                        getActivity().getResources().getColor(R.color.white));
                searchBottomLine.setVisibility(View.GONE);
                searchIcon.setTextColor(getActivity().getResources().getColor(R.color.white));
                StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.transparent));
                titleWhite = true;
            }
            titleGray = false;
        } else if (!titleGray) {
            searchLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            searchRoundLayout.setBackgroundResource(R.drawable.search_round_circle_gray);
            searchKeyText.setHintTextColor(Color.parseColor("#C0C0C0"));
            rightIcon.setTextColor(getActivity().getResources().getColor(R.color.black));
            shareCountText.setTextColor(Color.parseColor("#F25A5D"));
            searchBottomLine.setVisibility(View.VISIBLE);
            searchIcon.setTextColor(Color.parseColor("#979797"));
            StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black_alpha30));
            titleGray = true;
            titleWhite = false;
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // With scrollY at 0, updateTitleBar(0) computes alpha 0 and restores the transparent
            // top styling.
            scrollY = 0;
            updateTitleBar(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the tab is shown again, the status bar colour follows the stored scroll
            // position. The badge and hint are reread from the shared AppConfig values.
            if (scrollY <= DensityUtils.dp2px(250.0F)) {
                StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.transparent));
            } else {
                StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.black_alpha30));
            }
            shareCountText.setText(String.valueOf(AppConfig.recommendCount));
            searchKeyText.setHint(AppConfig.searchWord);
        } else {
            // Hiding the tab sets the status bar back to transparent.
            StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.transparent));
        }
    }
}
