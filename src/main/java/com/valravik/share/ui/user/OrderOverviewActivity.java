/*
 * Lists the user's orders page by page, with pull-to-refresh and load-more, titled by the
 * orderType intent extra. initViews reads the type, wires the app bar and scroll listeners and
 * starts the first loadOrders call. Because refreshing starts true, that first page is handled
 * like a refresh. onRefresh and onLoadMore set the shared state refreshing, hasMore and offset,
 * then call loadOrders after 500 ms. The callback reads refreshing to decide whether to replace or
 * append rows, and loadFailed undoes the offset step of a failed load-more. A refresh also slides
 * in the reply's order note, which hides again after three seconds.
 */
package com.valravik.share.ui.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.OrderOverviewBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.user.balance.OrderAdapter;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.decoration.ItemSpaceDecoration;
import com.kg.bxklib.widget.recyclerview.IRecyclerView;
import com.kg.bxklib.widget.recyclerview.LoadMoreFooterView;
import com.kg.bxklib.widget.recyclerview.OnLoadMoreListener;
import com.kg.bxklib.widget.recyclerview.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderOverviewActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.abl_order)
    AppBarLayout abl_order;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_order_top_tips)
    TextView tv_order_top_tips;
    @BindView(R.id.ll_emptyview)
    LinearLayout ll_emptyview;
    /**
     * Looked up by id rather than bound, so it is null until initViews assigns it.
     */
    IRecyclerView recyclerView;
    OrderAdapter adapter;
    private int orderType;
    /**
     * Page size and start index sent to the server. offset grows by pageSize for each load-more,
     * so pages start at 0, 20, 40 and so on, and onRefresh sets it back to 0.
     */
    private int pageSize = 20, offset = 0;
    /**
     * refreshing tells the callback whether the reply replaces the list or is appended. hasMore
     * stops load-more after an empty page. noteShowing keeps a second note from starting while one
     * is on screen.
     */
    boolean refreshing = true, hasMore = true,noteShowing = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_overview;
    }

    @Override
    protected void initViews() {
        readOrderType();
        recyclerView = (IRecyclerView)findViewById(R.id.rc_orderoverview);
        tv_right.setVisibility(View.GONE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });

        // AppBarLayout reports an offset of 0 when fully expanded and negative values as it
        // collapses, so pull-to-refresh is only allowed while the bar is fully open.
        abl_order.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(verticalOffset >= 0){
                    recyclerView.setRefreshEnabled(true);
                }else{
                    recyclerView.setRefreshEnabled(false);
                }
            }
        });

        // Load-more is turned on by the first downward scroll and is never turned off in this
        // class.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if(dy > 0){
                    recyclerView.setLoadMoreEnabled(true);
                }
            }
        });

        adapter = new OrderAdapter(this);

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setDecoration(new ItemSpaceDecoration(1.0F));
        recyclerView.setAdapter(adapter);
        LoadingDialog.showWithCancelable(this, true);
        loadOrders();
        // Refresh is enabled after the first load starts; the offset listener disables it again
        // whenever the bar collapses.
        recyclerView.setRefreshEnabled(true);
    }

    /**
     * orderType defaults to 0 when the extra is missing. 0 gives the all-orders title and every
     * other value the yesterday title; the same number is sent to the server as type.
     */
    private void readOrderType() {
        orderType = getIntent().getIntExtra("orderType", 0);
        if(orderType == 0) {
            tv_title.setText(getString(R.string.str_all_order));
        }else{
            tv_title.setText(getString(R.string.str_yesterday_order));
        }
    }

    /**
     * Posts pageSize, offset and type as JSON. For example, the second load-more for type 0 sends
     * pageSize 20, offset 40 and type 0.
     */
    private void loadOrders(){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("offset", offset);
        paramsMap.put("type", orderType);
        String params = new Gson().toJson(paramsMap);
        ApiFactory.getBxkAPI().getOrderList(params).enqueue(new Callback<HttpResponse<OrderOverviewBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<OrderOverviewBean>> call, Response<HttpResponse<OrderOverviewBean>> response) {
                // Closed for every reply, before the destroyed check.
                LoadingDialog.cancel();
                // A screen left before the reply has its views unbound and takes nothing.
                if(isDestroyed()){
                    return;
                }
                // An HTTP error has no body and fails with the HTTP message. A failed page is
                // asked for again on the next load-more.
                if(response.body() == null || !response.body().isSuccess()){
                    loadFailed(response.body() == null ? response.message() : response.body().getMsg());
                }else{
                    List<OrderOverviewBean.OrderList> dataList = response.body().getData().getOrderList();
                    // A refresh, including the first load, drops the old rows, stops the refresh
                    // spinner and shows the order note.
                    if(refreshing){
                        adapter.clearData();
                        adapter.addData(dataList);
                        adapter.notifyDataSetChanged();
                        recyclerView.setRefreshing(false);
                        showOrderNote(response.body().getData().getOrderNote());
                    }else{
                        // A non-empty page hides the footer. An empty or null page marks the end,
                        // so hasMore becomes false and later onLoadMore calls do nothing until
                        // onRefresh sets it back.
                        if(dataList != null && dataList.size() > 0) {
                            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                        }else {
                            hasMore = false;
                            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                        }
                        adapter.addData(dataList);
                        adapter.notifyDataSetChanged();
                    }

                    // After either path, an empty adapter shows the empty view and the top tips
                    // view, while a non-empty one hides the empty view.
                    if(adapter.getData().size() <= 0){
                        tv_order_top_tips.setVisibility(View.VISIBLE);
                        if(ll_emptyview.getVisibility() == View.GONE){
                            ll_emptyview.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(ll_emptyview.getVisibility() == View.VISIBLE){
                            ll_emptyview.setVisibility(View.GONE);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<HttpResponse<OrderOverviewBean>> call, Throwable t) {
                LoadingDialog.cancel();
                // Network failures use a fixed message and go through the same rollback as server
                // errors.
                loadFailed(getString(R.string.networkweak));
            }

            /** Shows why the load failed and ends the refresh or the load-more it was. */
            private void loadFailed(String message) {
                ToastUtils.showToast(message, false);
                // On failure during load-more the footer shows an error and offset moves back,
                // so the next load-more asks for that page again.
                if(refreshing) {
                    recyclerView.setRefreshing(false);
                }else{
                    // Example: a load-more at offset 40 fails, so offset goes back to 20, and the
                    // next onLoadMore sends 40 again.
                    offset = offset - pageSize;
                    recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging so the reload asks for offset 0 and may page again, even after an earlier
        // page marked the end.
        refreshing = true;
        hasMore = true;
        recyclerView.setRefreshing(true);
        offset = 0;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadOrders();
            }
        }, 500);

    }

    @Override
    public void onLoadMore(View view) {
        // Without more pages the call does nothing, so the footer keeps its end status.
        if(hasMore) {
            refreshing = false;
            offset = offset + pageSize;
            recyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadOrders();
                }
            }, 500);
        }

    }

    /**
     * Runs only while no note is on screen. The view slides in from one screen width to the left
     * over 500 ms, and a hide is posted for 3000 ms later; calls in between are dropped.
     */
    private void showOrderNote(String orderNote){
        if(!noteShowing) {
            noteShowing = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_order_top_tips, "translationX", -DensityUtils.getScreenWidth(this), 0);
            animator.setDuration(500);
            animator.start();
            tv_order_top_tips.setVisibility(View.VISIBLE);
            tv_order_top_tips.setText(orderNote);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideOrderNote();
                }
            }, 3000);
        }
    }

    private void hideOrderNote(){
        // Slides the note out to the right by one screen width over 500 ms. noteShowing is cleared
        // only when the animation ends, so a refresh during the slide shows no new note.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_order_top_tips, "translationX", 0, DensityUtils.getScreenWidth(this));
        animator.setDuration(500);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the activity is finishing, the view and the flag are left as they are.
                if(!isFinishing()){
                    tv_order_top_tips.setVisibility(View.GONE);
                    noteShowing = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
