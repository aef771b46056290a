/*
 * Runs a product search screen: a word typed in, picked from history or passed as the launch
 * link's "word" parameter is kept in AppConfig.searchWord, saved to local history and sent as JSON
 * to searchClassification. Results fill a two-column grid that loads further pages near its end,
 * and the first response carrying tabs builds the sort tabs in rg_class. initViews must call
 * initListeners before setupResultList, because initListeners looks up resultRecyclerView. The
 * refreshing, loadingMore, hasMore and offset flags link resetAndSearch, the scroll listener and
 * the response handler. A word with no results can be sent through submitSearchKey, which then
 * closes the screen.
 */
package com.valravik.share.ui.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.app.KgBxkApp;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.image.Navigator;
import com.valravik.share.model.bean.ClassificationBean;
import com.valravik.share.model.bean.SubmitSearchKeyBean;
import com.valravik.share.model.db.UserSearchBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.main.adapter.ClassificationGoodsAdapter;
import com.valravik.share.ui.main.adapter.SearchKeyAdapter;
import com.valravik.share.widget.FlowLayout;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.dialog.WithdrawWarnDialog2;
import com.kg.bxklib.util.KeyboardUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search screen: the query text lives in AppConfig.searchWord, not in a field of this activity, so
 * every request, history save and warning message reads that shared value.
 */
public class SearchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.ift_left)
    IconFontTextview              ift_left;
    @BindView(R.id.et_search_key)
    EditText                      et_search_key;
    @BindView(R.id.iftv_clear_search)
    TextView                      iftv_clear_search;
    @BindView(R.id.tv_search_cancel)
    TextView                      tv_search_cancel;
    @BindView(R.id.lv_search_list)
    ListView                      lv_search_list;
    @BindView(R.id.rg_class)
    RadioGroup                    rg_class;
    /**
     * Not bound by annotation; initListeners fills it with findViewById, so it is null before that
     * call and setupResultList must run afterwards.
     */
    RecyclerView                  resultRecyclerView;
    @BindView(R.id.rl_search_empty)
    LinearLayout                  rl_search_empty;
    @BindView(R.id.tv_submit_warn)
    TextView                      tv_submit_warn;
    @BindView(R.id.tv_submit_key)
    TextView                      tv_submit_key;
    @BindView(R.id.abl_search)
    AppBarLayout                  abl_search;

    /**
     * Sent as "pageSize" with every request and added to offset for each further page.
     */
    int                                     pageSize             = 20; //一页条数
    ClassificationGoodsAdapter              searchResultAdapter;
    /**
     * Counts clicks on the untitled sort tab; only the first click keeps the arrow as it is, every
     * later click flips it.
     */
    int                                     tabClickCount        = 0;                        //点击tab的次数
    /**
     * Set by resetAndSearch so the next successful response scrolls the grid back to the top,
     * where it is cleared again.
     */
    boolean                                 refreshing           = false;
    /**
     * Mirrors the last response's isTurning; the scroll listener clears it before asking for a
     * page, so a second page is not requested while one is pending.
     */
    boolean                                 hasMore              = false;
    /**
     * Start index of the next page; it grows by pageSize per page (0, 20, 40...). resetAndSearch
     * starts again from 0.
     */
    int                                     offset;                                          //搜索分页
    /**
     * Sent as "order"; it is 0 until a tab is clicked, then holds that tab's type or one of its
     * sub-tab types.
     */
    int                                     order;                                           // 排序类型
    List<ClassificationBean.ItemList>       itemList;
    List<ClassificationBean.TabList>        tabList;
    /**
     * When true a response is appended instead of replacing the list; it stays true after the page
     * arrives until resetAndSearch clears it.
     */
    boolean                                 loadingMore          = false;
    /**
     * Makes showTabs build the tab buttons at most once per activity.
     */
    boolean                                 tabsLoaded           = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        // Must run first so a word from the launch link is already in AppConfig.searchWord before the
        // listeners and history are set up.
        readSearchWord();
        initListeners();
        setupResultList();
        setupSearchPage();
    }

    /**
     * 读取启动链接中的搜索词
     */
    private void readSearchWord() {
        Uri viewUri = getIntent().getData();
        // Without a launch link the hint and the shared word keep whatever they already held.
        if (viewUri != null) {
            AppConfig.searchWord = viewUri.getQueryParameter("word");
            et_search_key.setHint(AppConfig.searchWord);
        }
    }

    private void initListeners() {
        resultRecyclerView = (RecyclerView) findViewById(R.id.rc_search_list);
        // The keyboard is requested 300 ms after setup rather than immediately.
        et_search_key.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(et_search_key);
            }
        }, 300);
        ift_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first and closes the screen 300 ms later.
                KeyboardUtils.hideKeyboard(et_search_key);
                et_search_key.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishWithAnimation();
                    }
                }, 300);

            }
        });
        et_search_key.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release, so one Enter press saves and searches once; a blank
                // word does nothing.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!StringUtils.isBlank(AppConfig.searchWord)) {
                        KgBxkApp.getInstance().getDbHelper().saveSearch(AppConfig.searchWord);
                        resetAndSearch();
                    }
                }
                // Returning false leaves the key event unconsumed, so the field still handles it
                // normally.
                return false;
            }

        });
        et_search_key.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reloads history from the database each time, so words saved by
                // earlier searches show up; the hide branch relies on historyLayout having been
                // set by setupSearchPage.
                if (hasFocus) {
                    loadHistory();
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    Navigator.hideKeyboard(SearchActivity.this);
                    historyLayout.setVisibility(View.GONE);
                }
            }
        });
        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text.
                if (s.length() > 0) {
                    iftv_clear_search.setVisibility(View.VISIBLE);
                } else {
                    iftv_clear_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the shared word in step with every edit, including the clear button's
                // empty text and the setText in resetAndSearch.
                AppConfig.searchWord = s.toString();
            }
        });
        tv_submit_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearchKey();
            }
        });
        iftv_clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search_key.setText("");
            }
        });
        tv_search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event, then follows the same path as the Enter key.
                TCAgent.onEvent(SearchActivity.this, "搜索页面——>搜索按钮");
                if (!StringUtils.isBlank(AppConfig.searchWord)) {
                    KgBxkApp.getInstance().getDbHelper().saveSearch(AppConfig.searchWord);
                    resetAndSearch();
                }

            }
        });


    }

    private void setupResultList() {
        itemList = new ArrayList<>();
        searchResultAdapter = new ClassificationGoodsAdapter(this, itemList);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        resultRecyclerView.setLayoutManager(layoutManager);
        resultRecyclerView.setAdapter(searchResultAdapter);
        rg_class.setOnCheckedChangeListener(this);
        resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only when scrolling down with more pages available and the last visible
                // position within 8 of the end; with 20 items loaded, reaching position 12 moves
                // offset from 0 to 20 and asks for the next page.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition()
                        >= recyclerView.getLayoutManager().getItemCount() - 8 && hasMore) {
                    hasMore = false;
                    loadingMore = true;
                    offset += pageSize;
                    requestSearch();
                }
            }
        });
    }

    private void requestSearch() {
        // The request body is this map turned into a single JSON string by Gson.
        Map<String, Object> map = new HashMap<>();
        map.put("offset", offset);
        map.put("pageSize", pageSize);
        map.put("word", AppConfig.searchWord);
        map.put("order", order);
        ApiFactory.getBxkAPI().searchClassification(new Gson().toJson(map)).enqueue(new Callback<HttpResponse<ClassificationBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<ClassificationBean>> call, Response<HttpResponse<ClassificationBean>> response) {
                // The dialog is dismissed on every outcome, including page loads that never showed
                // it.
                LoadingDialog.cancel();
                // Only HTTP 200 with a successful body updates tabs and list; a body code of 206
                // opens the login screen, and any other result just closes the dialog.
                if (response != null && response.code() == 200 && response.body().isSuccess()) {
                    final ClassificationBean data = response.body().getData();
                    showTabs(data);
                    List<ClassificationBean.ItemList> itemList = data.itemList;
                    // A null itemList leaves the flags and the shown list untouched.
                    if (itemList != null) {
                        if (refreshing) {
                            resultRecyclerView.scrollToPosition(0);
                            refreshing = false;
                        }
                        // isTurning decides both whether the scroll listener may load another page
                        // and whether the adapter shows its loading row.
                        if (data.isTurning) hasMore = true;//可翻页
                        else hasMore = false; //滑动到底
                        searchResultAdapter.setShowLoading(hasMore);
                        // Paging appends; a fresh search replaces the list, or with zero items
                        // hides the grid and shows the empty panel with the word placed inside the
                        // warning text.
                        if (loadingMore) searchResultAdapter.appendData(itemList);
                        else {
                            if (itemList.size() > 0) {
                                rl_search_empty.setVisibility(View.GONE);
                                resultRecyclerView.setVisibility(View.VISIBLE);
                                searchResultAdapter.setData(itemList);
                            } else {
                                resultRecyclerView.setVisibility(View.GONE);
                                rl_search_empty.setVisibility(View.VISIBLE);
                                tv_submit_warn.setText(getString(R.string.submit_key_warn_left) + AppConfig.searchWord + getString(R.string.submit_key_warn_right));
                            }
                        }
                    }
                } else if (response != null && response.body() != null && response.body().getCode() == 206) {
                    openLoginNeedBack();
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<ClassificationBean>> call, Throwable t) {
                // hasMore stays false here, as the scroll listener left it, so scrolling asks for
                // no more pages until a new search succeeds.
                LoadingDialog.cancel();
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    /**
     * tab排序
     */
    private void showTabs(final ClassificationBean data) {
        // Built from the first non-empty tabList; until then the group stays hidden, and once
        // built it stays shown.
        if (data.tabList != null && data.tabList.size() > 0 && !tabsLoaded) {
            tabList = data.tabList;
            tabsLoaded = true;
            rg_class.setVisibility(View.VISIBLE);
            int size = data.tabList.size();
            // Tabs share the screen width equally, e.g. 1080 px over 4 tabs gives each 270 px.
            int tabWidth = DensityUtils.getScreenWidth(this) / size;
            for (int i = 0; i < size; i++) {
                final ClassificationBean.TabList tab = data.tabList.get(i);
                final RadioButton radioButton = new RadioButton(SearchActivity.this);
                // A tab without a title becomes a two-way sort toggle built from its first two
                // subTabs; it gets no id, so its click sets order directly.
                if (TextUtils.isEmpty(tab.title)) {
                    radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    radioButton.setGravity(Gravity.CENTER);
                    radioButton.setTextColor(getResources().getColorStateList(R.color.color_class_rb_selector));
                    radioButton.setText(tab.subTabs.get(0).title + " ↑");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    radioButton.setLayoutParams(params);
                    rg_class.addView(radioButton);
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tabClickCount++;
                            // The first click searches with subTabs[0] and keeps the ↑ label; from
                            // the second click on, ↑ switches to ↓ with subTabs[1], and ↓ switches
                            // back to ↑ with subTabs[0].
                            if (tabClickCount < 2) {
                                order = tab.subTabs.get(0).type;
                                resetAndSearch();
                            } else {
                                if (radioButton.getText().toString().contains("↑")) {
                                    radioButton.setText(tab.subTabs.get(0).title + " ↓");
                                    order = tab.subTabs.get(1).type;
                                } else {
                                    radioButton.setText(tab.subTabs.get(0).title + " ↑");
                                    order = tab.subTabs.get(0).type;
                                }
                                resetAndSearch();
                            }
                        }
                    });

                } else {
                    radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    radioButton.setText(tab.title);
                    // The tab's type doubles as the view id, which the click handler reads back as
                    // the sort order.
                    radioButton.setId(tab.type);
                    radioButton.setTextColor(getResources().getColorStateList(R.color.color_class_rb_selector));
                    radioButton.setGravity(Gravity.CENTER);
                    // Checking a tab here only marks it; order is not changed until the user
                    // clicks.
                    if (tab.selected) {
                        radioButton.setChecked(true);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    radioButton.setLayoutParams(params);
                    rg_class.addView(radioButton);
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order = radioButton.getId();
                            resetAndSearch();
                        }
                    });
                }
            }
        } else if (!tabsLoaded) {
            // No tabs yet, so the empty group is hidden until a later response brings some.
            rg_class.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {


    }

    private void resetAndSearch() {
        // Dropping focus fires the focus listener, which hides the keyboard and the history panel.
        et_search_key.clearFocus();
        // Writing the text fires afterTextChanged, which stores the same value back into
        // AppConfig.searchWord.
        et_search_key.setText(AppConfig.searchWord);
        et_search_key.setHint(AppConfig.searchWord);
        // These three resets make the response replace the list from the first page and scroll it
        // to the top.
        refreshing = true;
        loadingMore = false;
        offset = 0;
        LoadingDialog.show(this);
        requestSearch();
    }

    private void submitSearchKey() {
        LoadingDialog.show(this);
        Map<String ,Object> params = new HashMap<>();
        params.put("word",AppConfig.searchWord);
        ApiFactory.getBxkAPI().submitSearchKey(new Gson().toJson(params)).enqueue(new Callback<HttpResponse<SubmitSearchKeyBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<SubmitSearchKeyBean>> call, Response<HttpResponse<SubmitSearchKeyBean>> response) {
                LoadingDialog.cancel();
                // A missing or unsuccessful body shows the HTTP status message and keeps the
                // screen open.
                if (response.body() == null || !response.body().isSuccess()) {
                    ToastUtils.showToast(response.message(),false);
                }else{
                    ToastUtils.showToast("提交成功！",false);
                    // The screen closes 1000 ms after the success toast instead of at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishWithAnimation();
                        }
                    },1000);

                }

            }

            @Override
            public void onFailure(Call<HttpResponse<SubmitSearchKeyBean>> call, Throwable t) {
                LoadingDialog.cancel();
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    //历史
    LinearLayout   historyLayout;
    FlowLayout     historyFlow;
    TextView       clearHistoryView;
    View           blankView;

    private void loadHistory() {
        // Views are looked up again and listeners re-attached on every call, since this runs on
        // each focus gain.
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_layout);
        historyFlow = (FlowLayout) findViewById(R.id.fl_search_history);
        clearHistoryView = (TextView) findViewById(R.id.iftv_clear_history);
        blankView = findViewById(R.id.view_blank);
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyLayout.setVisibility(View.GONE);
                et_search_key.clearFocus();

            }
        });


        List<UserSearchBean> historyList;
        // History is stored per user id; when not logged in a fixed id is used, and the clear
        // action deletes under that same id.
        if (LoginPrefs.isLoggedIn()) {
            historyList = KgBxkApp.getInstance().getDbHelper().getSearchesByUser(Long.parseLong(LoginPrefs.getLoginUserId()));
        } else {
            historyList = KgBxkApp.getInstance().getDbHelper().getSearchesByUser(Long.parseLong("000000321"));
        }
        // Reversed so the newest entries are listed first, which assumes getSearchesByUser returns
        // them oldest first.
        Collections.reverse(historyList);
        showHistory(historyList);
    }

    private void showHistory(final List<UserSearchBean> historyList) {
        historyFlow.removeAllViews();
        final List<String> list = new ArrayList<>();
        // Only the text of each entry is kept, in the same newest-first order as historyList.
        for (UserSearchBean bean : historyList) {
            list.add(bean.getSearchContent());
        }
        final SearchKeyAdapter adapter = new SearchKeyAdapter(this,list);
        lv_search_list.setAdapter(adapter);
        lv_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry makes it the shared word and runs a full new search from the
                // first page.
                AppConfig.searchWord = list.get(position);
                resetAndSearch();
            }
        });
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history is cleared only after the user confirms in this dialog.
                final WithdrawWarnDialog2 dialog = new WithdrawWarnDialog2(SearchActivity.this, "确定清空历史记录？");
                dialog.show();
                dialog.setListener(new WithdrawWarnDialog2.OnWithdrawListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {
                        // Deletes the stored rows, then empties the list the adapter holds and
                        // refreshes it, so the list clears without reloading from the database.
                        historyFlow.removeAllViews();
                        if (LoginPrefs.isLoggedIn()) {
                            KgBxkApp.getInstance().getDbHelper().deleteSearchesByUser(Long.parseLong(LoginPrefs.getLoginUserId()));
                        } else {
                            KgBxkApp.getInstance().getDbHelper().deleteSearchesByUser(Long.parseLong("000000321"));
                        }
                        if (list != null) {
                            list.clear();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化搜索页面
     */
    private void setupSearchPage() {
        // Shows the cancel button and opens the history panel when the screen first appears.
        tv_search_cancel.setVisibility(View.VISIBLE);
        loadHistory();
        historyLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter reference once the activity is destroyed.
        if (searchResultAdapter != null) {
            searchResultAdapter = null;
        }
    }

}
