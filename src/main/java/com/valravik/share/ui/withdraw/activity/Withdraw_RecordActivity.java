/*
 * Shows a paged list of withdrawal records with pull-to-refresh and load-more. initViews reads the
 * account from the intent, shows a loading dialog and starts the first request, then wires up the
 * list, its listeners and a title in two text sizes. onRefresh and onLoadMore set isRefreshing and
 * offset, then call loadRecords after a short delay. The callback of that request reads
 * isRefreshing to decide whether the page replaces the list or extends it. offset, hasMore and
 * isRefreshing are shared between the listeners and the callbacks.
 */
package com.valravik.share.ui.withdraw.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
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
import com.valravik.share.model.bean.WithdrawRecordBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.withdraw.adapter.WithdrawRecordAdapter;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.animator.RecordItemAnimator;
import com.kg.bxklib.widget.recyclerview.IRecyclerView;
import com.kg.bxklib.widget.recyclerview.LoadMoreFooterView;
import com.kg.bxklib.widget.recyclerview.OnLoadMoreListener;
import com.kg.bxklib.widget.recyclerview.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class Withdraw_RecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rc_withdraw)
    IRecyclerView rc_withdraw;
    @BindView(R.id.abl_record)
    AppBarLayout abl_record;
    @BindView(R.id.ll_title_tab)
    LinearLayout ll_title_tab;

    /**
     * List handed to the adapter when it is created. After a refresh, its size, not the size of
     * the returned page, decides whether ll_title_tab is shown.
     */
    List<WithdrawRecordBean> records;
    /**
     * Page size and start index sent with each request. offset is 0 for the first page and grows
     * by pageSize with each load-more.
     */
    int pageSize = 20;
    int offset = 0;
    /**
     * True for the first load and for pull-to-refresh, false after a load-more. The callback reads
     * it when the response arrives, so it reflects the most recent request that was started.
     */
    boolean  isRefreshing = true;
    /**
     * Set to false when a load-more returns an empty page. That stops further load-more requests
     * until onRefresh sets it back to true.
     */
    boolean hasMore = true;
    /**
     * Account appended to the title. readAlipayAccount overwrites it with the intent extra.
     */
    String alipayAccount = "";
    WithdrawRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected void initViews() {
        // Must run before the title is built below, because the title appends this value.
        readAlipayAccount();
        // Either callback in loadRecords dismisses this dialog.
        LoadingDialog.showWithCancelable(this, true);
        loadRecords();
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });
        tv_right.setVisibility(View.GONE);
        // Pull-to-refresh only while the app bar is fully expanded
        abl_record.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and negative while it
                // collapses. For example, -30 turns refresh off.
                if (verticalOffset >= 0) {
                    rc_withdraw.setRefreshEnabled(true);
                } else {
                    rc_withdraw.setRefreshEnabled(false);
                }
            }
        });

        records = new ArrayList<>();
        adapter = new WithdrawRecordAdapter(this, records);
        rc_withdraw.setOnRefreshListener(this);
        rc_withdraw.setOnLoadMoreListener(this);
        rc_withdraw.setLayoutManager(new LinearLayoutManager(this));
        rc_withdraw.setItemAnimator(new RecordItemAnimator());
        rc_withdraw.setAdapter(adapter);
        rc_withdraw.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more is turned on only once the user scrolls down (dy > 0), and it is never
                // turned back off here.
                if (dy > 0) {
                    rc_withdraw.setLoadMoreEnabled(true);
                }

            }
        });
        String title = getString(R.string.withdraw_record) + alipayAccount;
        SpannableStringBuilder style = new SpannableStringBuilder(title);
        // Larger text for the title, smaller text for the appended account
        style.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(15.0F)),0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(9.0F)),5,title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_title.setText(style);
    }

    private void readAlipayAccount() {
        // The caller passes the account under the "alipayAccount" extra.
        alipayAccount = getIntent().getStringExtra("alipayAccount");
    }

    private void loadRecords() {
        // The request body is the JSON of pageSize and offset. For example, the third page sends
        // pageSize 20 and offset 40.
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize);
        params.put("offset", offset);
        String jsonString = new Gson().toJson(params);
        ApiFactory.getBxkAPI().getWithdrawList(jsonString).enqueue(new retrofit2.Callback<HttpResponse<List<WithdrawRecordBean>>>() {
            @Override
            public void onResponse(Call<HttpResponse<List<WithdrawRecordBean>>> call, Response<HttpResponse<List<WithdrawRecordBean>>> response) {
                LoadingDialog.cancel();
                // An HTTP error has no body; like a body that reports failure, it ends the refresh
                // or the load-more as a network failure does.
                if (response.body() != null && response.body().isSuccess()) {
                   List<WithdrawRecordBean> data = response.body().getData();
                    // A refresh replaces the list with this page. setData gets 0 as its second
                    // argument here and 1 after a failed refresh.
                    if (isRefreshing) {
                        adapter.setData(data, 0);
                        if (records.size() <= 0) {
                            ll_title_tab.setVisibility(View.GONE);
                        } else {
                            ll_title_tab.setVisibility(View.VISIBLE);
                        }
                        rc_withdraw.setRefreshing(false);
                    } else {
                        // An empty page marks the end: hasMore becomes false and the footer shows
                        // THE_END. A non-empty page hides the footer and its rows are appended.
                        if (data.size() <= 0) {
                            hasMore = false;
                            rc_withdraw.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                        } else {
                            rc_withdraw.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                        }
                        adapter.updateData(data);
                    }
                } else {
                    loadFailed(response.body() == null ? response.message() : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<List<WithdrawRecordBean>>> call, Throwable throwable) {
                LoadingDialog.cancel();
                // A network failure takes the same failure path, with a fixed message.
                loadFailed(getString(R.string.networkweak));
            }

            /** Shows why the load failed and ends the refresh or the load-more it was. */
            private void loadFailed(String message) {
                ToastUtils.showToast(message, false);
                if (isRefreshing) {
                    // A failed refresh hands the current records back to the adapter and stops the
                    // spinner, so the rows already shown stay in place.
                    adapter.setData(records, 1);
                    rc_withdraw.setRefreshing(false);
                } else {
                    // The page was not loaded, so the next load-more asks for it again.
                    offset -= pageSize;
                    rc_withdraw.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging so the request starts from the first page and load-more is allowed again.
        isRefreshing = true;
        hasMore = true;
        rc_withdraw.setRefreshing(true);
        offset = 0;
        // The request starts 500 ms later, while the spinner started by setRefreshing(true) is
        // already showing.
        rc_withdraw.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecords();
            }
        }, 500L);
    }

    @Override
    public void onLoadMore(View view) {
        // Does nothing once an empty page has set hasMore to false.
        if (hasMore) {
            isRefreshing = false;
            // Moves to the next page before requesting it. For example, the offset goes 0 → 20 →
            // 40; a failed page moves it back.
            offset += pageSize;
            rc_withdraw.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
            rc_withdraw.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRecords();
                }
            }, 500L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
