/*
 * Shows the signed-in user's header and a paged list of balance entries. initViews finds the
 * views, fills the header from LoginPrefs, wires refresh and load-more, and starts the first load
 * behind a loading dialog. Paging works by offset. onRefresh sets it to 0 and isRefreshing to
 * true. onLoadMore moves it forward by pageSize and sets isRefreshing to false. loadBalanceData
 * sends both as JSON. Its callback reads isRefreshing to choose between replacing and appending,
 * and to know which refresh or footer state to reset. Both triggers wait 500 ms before the
 * request.
 */
package com.valravik.share.ui.user;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.model.bean.BanlanceInfoBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.user.balance.BalanceInfoAdapter;
import com.valravik.share.widget.LoadingDialog;
import com.kg.bxklib.widget.recyclerview.IRecyclerView;
import com.kg.bxklib.widget.recyclerview.LoadMoreFooterView;
import com.kg.bxklib.widget.recyclerview.OnLoadMoreListener;
import com.kg.bxklib.widget.recyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Balance_InfoActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    //收支明细

    ImageView backView;
    ImageView questionView;
    ImageView headImage;
    ImageView vipImage;
    BalanceInfoAdapter balanceAdapter;
    List<BanlanceInfoBean.BxkUserFundList> fundList;

    @BindView(R.id.rc_balance_info)
    IRecyclerView rc_balance_info;

    @BindView(R.id.abl_balacne)
    AppBarLayout abl_balacne;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tv_user_id)
    TextView tv_user_id;

    /**
     * Index of the first entry of the next request. It steps by pageSize, e.g. 0, 20, 40.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * Starts true, so the first load from initRecyclerView is handled as a refresh and replaces
     * the list.
     */
    boolean isRefreshing = true;
    /**
     * Set to false when a load-more page comes back empty. Only onRefresh sets it back to true.
     */
    boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_info;
    }

    @Override
    protected void initViews() {
        findViews();
        initRecyclerView();
    }

    private void findViews() {

        backView = (ImageView) this.findViewById(R.id.iv_left);
        backView.setOnClickListener(this);

        questionView = (ImageView) this.findViewById(R.id.iv_question);
        questionView.setOnClickListener(this);

        headImage = (ImageView) findViewById(R.id.iv_head_img);
        vipImage = (ImageView) findViewById(R.id.iv_vip_img);
    }

    private void initRecyclerView() {

        tv_user_id.setText("ID: " + LoginPrefs.getBxkId());
        tv_user_name.setText(LoginPrefs.getLoginNick());
        GlideImageLoader.loadTransformedImage(this, headImage, LoginPrefs.getLoginAvatar());
        // Member level 0 hides the VIP badge. Any other level shows it.
        if (LoginPrefs.getMemberLevel() == 0) {
            vipImage.setVisibility(View.GONE);
        }else {
            vipImage.setVisibility(View.VISIBLE);
        }
        // The same list object is handed to the adapter, and the refresh failure path passes it
        // back to setData.
        fundList = new ArrayList<>();
        balanceAdapter = new BalanceInfoAdapter(this, fundList);
        rc_balance_info.setOnRefreshListener(this);
        rc_balance_info.setOnLoadMoreListener(this);

        rc_balance_info.setLayoutManager(new LinearLayoutManager(this));
        abl_balacne.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is 0 when the app bar is fully open and negative once it starts
                // to collapse. Pull-to-refresh works only in the fully open state.
                if (verticalOffset >= 0 ) {
                    rc_balance_info.setRefreshEnabled(true);
                }else {
                    rc_balance_info.setRefreshEnabled(false);
                }
            }
        });

        rc_balance_info.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Load-more is turned on by the first downward scroll. Nothing in this class turns
                // it off again.
                if (dy > 0) {
                    rc_balance_info.setLoadMoreEnabled(true);
                }
            }
        });

        rc_balance_info.setAdapter(balanceAdapter);
        // The dialog is cancelled in both onResponse and onFailure.
        LoadingDialog.showWithCancelable(this, true);
        loadBalanceData();
        rc_balance_info.setRefreshEnabled(true);
    }

    private void loadBalanceData() {

        // For the second page this sends a JSON object with offset 20 and pageSize 20.
        Map<String ,Object> params = new HashMap<>();
        params.put("offset", offset);
        params.put("pageSize", pageSize);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        ApiFactory.getBxkAPI().getBalanceList(json)
                .enqueue(new Callback<HttpResponse<BanlanceInfoBean>>() {
                    @Override
                    public void onResponse(Call<HttpResponse<BanlanceInfoBean>> call, Response<HttpResponse<BanlanceInfoBean>> response) {
                        // The dialog is cancelled before the destroyed check, so it is dismissed
                        // even when the reply is dropped.
                        LoadingDialog.cancel();
                        // A screen left before the reply has its views unbound and takes nothing.
                        if (isDestroyed()) {
                            return;
                        }

                        // A response with no body, such as an HTTP error, fails with the HTTP
                        // message. A failed page is asked for again on the next load-more.
                        if (response.body() == null || !response.body().isSuccess()) {
                            ToastUtils.showToast(response.body() == null ? response.message() : response.body().getMsg(), false);
                            // A failed refresh keeps the rows already shown and only stops the
                            // refresh spinner.
                            if (isRefreshing) {
                                rc_balance_info.setRefreshing(false);
                            }else {
                                offset -= pageSize;
                                rc_balance_info.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                            }
                        }else {

                            // Assumes a successful body always carries data with a fund list.
                            List<BanlanceInfoBean.BxkUserFundList> list = response.body().getData().getBxkUserFundList();
                            if (isRefreshing) {

                                // A refresh replaces the whole list with this first page.
                                balanceAdapter.setData(list, 0);
                                rc_balance_info.setRefreshing(false);
                            }else {
                                // The page is appended. An empty page marks the end, and the
                                // footer shows THE_END.
                                balanceAdapter.updateData(list);
                                if (list.size() <= 0) {
                                    hasMore = false;
                                    rc_balance_info.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                                }else {
                                    rc_balance_info.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResponse<BanlanceInfoBean>> call, Throwable t) {
                        LoadingDialog.cancel();
                        if (isDestroyed()) {
                            return;
                        }

                        ToastUtils.showToast(getString(R.string.networkweak), false);
                        if (isRefreshing) {

                            // The adapter is given back the list it already shows, with 1 as the
                            // second argument instead of the 0 used on success.
                            balanceAdapter.setData(fundList, 1);
                            rc_balance_info.setRefreshing(false);
                        }else {
                            // The offset moves back to the failed page, so the next load-more asks
                            // for it again.
                            offset -= pageSize;
                            rc_balance_info.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Only the back and help icons are handled. Other ids do nothing.
        switch (view.getId()) {
            case R.id.iv_left:
                finishWithAnimation();
                break;
            case R.id.iv_question:
                // Opens the help page in the in-app web view, passing the address under the key
                // "loadUrl".
                Navigator.openPage(this, getString(R.string.webview), "loadUrl", "https://static.shop.example/h5/szmx_help.html");
                break;
        }
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Setting hasMore again lets load-more work after an earlier page reached the end.
        hasMore = true;
        rc_balance_info.setRefreshing(true);
        offset = 0;
        // The request starts 500 ms after the refresh spinner is shown.
        rc_balance_info.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBalanceData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        if (!hasMore) {
            return;
        }
        isRefreshing = false;
        // offset moves forward before the request. A failed page moves it back, so the next
        // load-more asks for the same page again.
        offset += pageSize;

        // The footer shows LOADING until the callback sets ERROR, THE_END or GONE.
        rc_balance_info.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        rc_balance_info.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBalanceData();
            }
        }, 500);
    }
}
