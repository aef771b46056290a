/*
 * Shows a two-column grid of items for one category and pages through them with a JSON search
 * request. Query parameters from the opening link seed recommendType and catId. Each request is
 * built by loadData from the current catId, order, offset and pageSize. Its response fills the
 * title, a row of sub-category tabs, a row of sort buttons and the grid. reloadData, used at start
 * and on tab or sort changes, and pull-to-refresh both restart at offset 0 and replace the grid,
 * while scrolling near the end moves offset forward by one page and appends. The isRefreshing and
 * hasMore flags are shared by the scroll listener, the refresh paths and the network callback.
 */
package com.valravik.share.ui.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.Navigator;
import com.valravik.share.model.bean.ClassificationBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.main.adapter.ClassificationAdapter;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Good_ClassificationActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    @BindView(R.id.ift_left)
    IconFontTextview ift_left;                                                              //返回图标
    @BindView(R.id.tv_title)
    TextView tv_title;                                                                      //标题
    @BindView(R.id.tab_category)
    TabLayout tab_category;                                                                 //子目录
    @BindView(R.id.rg_class)
    RadioGroup rg_class;                                                                    //排序
    @BindView(R.id.rc_class_list)
    RecyclerView rc_class_list;                                                             //列表
    @BindView(R.id.ll_tab_category)
    LinearLayout ll_tab_category;                                                           //子目录整个布局
    /**
     * Looked up with findViewById in initRefreshAndLoad rather than bound; the network callbacks
     * check it for null before stopping the spinner.
     */
    SwipeRefreshLayout swipeRefreshLayout;                                                  //刷新

    /**
     * True makes the next response replace the grid items, false makes it append. reloadData and
     * pull-to-refresh set it, and the scroll trigger clears it.
     */
    boolean isRefreshing = true;                                                            //是否正在刷新
    /**
     * Gate for the scroll trigger. It is cleared as soon as a page is requested, so scroll events
     * during that request send nothing until the response sets it again from the page size.
     */
    boolean hasMore = true;                                                                 //是否还有更多
    /**
     * The sub-category tabs are built only once, from the first response whose subCatList is
     * non-null.
     */
    boolean subCatsInitialized = false;                                                     //子目录是否初始化
    boolean tabsInitialized = false;                                                        //排序目录是否初始化
    /**
     * Set just before the tab that matches catId is selected in code, so the onTabSelected call
     * this causes does not send a second request for the category already loaded.
     */
    boolean skipTabSelect = false;                                                          //是否跳过选择子目录
    /**
     * recommendType and catId are sent only when non-empty; a null from a missing query parameter
     * counts as empty.
     */
    String recommendType;                                                                   //推荐栏目id
    String catId;                                                                           //子目录id
    int pageSize = 15;                                                                      //每页显示数量
    /**
     * Sort type sent with every request. It stays 0 until a sort button sets it to a tab type or a
     * subTab type.
     */
    int order;                                                                              //选择的排序方式
    /**
     * Index of the first item to fetch. It is reset to 0 on reload or refresh, grows by pageSize
     * for each appended page and drops by pageSize after a failed append.
     */
    int offset;                                                                             //拉取偏移量
    ClassificationAdapter classAdapter;                                                     //分类适配器
    List<ClassificationBean.ItemList> itemList;                                             //分类列表数据源
    List<ClassificationBean.TabList> tabList;                                               //排序栏目
    List<ClassificationBean.SubCatList> subCatList;                                         //子目录集合

    /**
     * Counts clicks on every toggle sort button in the activity and is never reset, so only the
     * very first such click is handled as choosing ascending order.
     */
    int clickCount = 0;                                                                     //点击次数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classification;
    }

    @Override
    protected void initViews() {
        // catId and recommendType must be read before initRefreshAndLoad, because that method
        // already sends the first request.
        readLinkParams();
        initRefreshAndLoad();
        // The request from initRefreshAndLoad is asynchronous, and Retrofit on Android delivers
        // its callback on the main thread after initViews returns, so the adapter created here
        // exists before the response writes to it.
        initListeners();
    }
    //读取链接参数
    private void readLinkParams() {
        Uri data = getIntent().getData();
        if (data!=null){
            recommendType = data.getQueryParameter("recommendType");
            catId = data.getQueryParameter("catId");
        }
    }
    private void initRefreshAndLoad(){
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_good_class);
        ift_left.setOnClickListener(this);
        reloadData();
    }

    private void initListeners(){
        itemList = new ArrayList<>();
        classAdapter = new ClassificationAdapter(this,itemList);
        final GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        rc_class_list.setLayoutManager(layoutManager);
        rc_class_list.setAdapter(classAdapter);
        rc_class_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy>0){//向上滑动
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();//先返回最后一个可见视图在适配器中的位置
                    int count = recyclerView.getLayoutManager().getItemCount();
                    // 当最后一个可见视图在适配器中的位置加上剩余多少单位到达底部时预先调用更多功能的方法
                    int remainNum = 4;
                    // Fires once the last visible position is within remainNum of the item count.
                    // For example, with a count of 15 the next page is requested when position 11
                    // becomes visible.
                    if (lastVisibleItem>=count-remainNum&&hasMore){
                        // hasMore is cleared first so further scrolling cannot request the same
                        // page twice, and isRefreshing is cleared so the response appends. offset
                        // moves from 0 to 15 for the second page.
                        hasMore = false;
                        isRefreshing = false;
                        offset = offset + pageSize;
                        loadData();
                    }
                }
            }
        });

        rg_class.setOnCheckedChangeListener(this);

        tab_category.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (skipTabSelect) {
                    skipTabSelect = false;
                } else {
                    // The tab position equals the index in subCatList because setupSubCategories
                    // adds the tabs in list order.
                    catId = String.valueOf(subCatList.get(tab.getPosition()).id);
                    reloadData();
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Same reset as reloadData, but without the loading dialog, since the refresh
                // spinner is already showing.
                offset = 0;
                isRefreshing = true;
                hasMore = true;
                loadData();
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ift_left:     //退出
                finishWithAnimation();
                break;
        }
    }

    /**
     * Sends the current state as one JSON string. For example, a first load with catId "12" sends
     * catId, order 0, offset 0 and pageSize 15, and leaves out recommendType when it is empty.
     */
    private void loadData(){
        Map<String, Object> map = new HashMap<>();
        if(!TextUtils.isEmpty(recommendType)) {
            map.put("recommendType", recommendType);
        }
        if(!TextUtils.isEmpty(catId)) {
            map.put("catId", catId);
        }
        map.put("order", order);
        map.put("offset", offset);
        map.put("pageSize", pageSize);

        Call<HttpResponse<ClassificationBean>> call = ApiFactory.getBxkAPI().searchClassification(new Gson().toJson(map));
        call.enqueue(new Callback<HttpResponse<ClassificationBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<ClassificationBean>> call, Response<HttpResponse<ClassificationBean>> response) {
                // The dialog and the spinner are stopped for every response, including
                // unsuccessful ones, so the dialog opened by reloadData always closes.
                LoadingDialog.cancel();
                if(swipeRefreshLayout!=null){
                    swipeRefreshLayout.setRefreshing(false);
                }
                // For a non-200 or unsuccessful response the grid, offset and hasMore stay as they
                // are. After an append request, hasMore keeps the false set by the scroll trigger,
                // so paging resumes only after a reload or a refresh.
                if(response!=null&&response.code()== 200&&response.body().isSuccess()){
                    ClassificationBean data = response.body().getData();
                    if(!TextUtils.isEmpty(data.title)){
                        tv_title.setText(data.title);
                    }
                    setupSubCategories(data);   //子目录
                    setupTabs(data);            //排序
                    // With pageSize 15, a page of 15 items leaves paging on, and a page of 9 ends
                    // it.
                    if (data.itemList.size() < pageSize) { //如果当前获取的商品小于希望获取的商品，则标明已经没有更多
                        hasMore = false;
                    }else{
                        hasMore = true;
                    }
                    // The adapter receives hasMore through setShowLoading.
                    classAdapter.setShowLoading(hasMore);
                    if (isRefreshing) {
                        classAdapter.setItems(data.itemList);
                    } else {
                        classAdapter.updateItems(data.itemList);
                    }
                }
            }
            @Override
            public void onFailure(Call<HttpResponse<ClassificationBean>> call, Throwable t) {
                LoadingDialog.cancel();
                Navigator.showNetworkError(Good_ClassificationActivity.this);
                if(swipeRefreshLayout!=null){
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Re-enables paging after a failed append and moves offset back to the failed
                // page, so scrolling again retries that same page.
                if (!isRefreshing) { //如果是刷新，则不需要重新设置hasMore的值，失败重试后，会继续拿到hasMore字段
                    hasMore = true;
                    offset = offset - pageSize;
                }
            }
        });
    }
    /**
     * 设置子目录
     * @param data
     */
    private void setupSubCategories(ClassificationBean data){
        // Visibility follows every response, even though the tabs themselves are built only once.
        if(data.subCatList != null) {
            ll_tab_category.setVisibility(View.VISIBLE);
        } else {
            ll_tab_category.setVisibility(View.GONE);
        }
        if(data.subCatList != null && !subCatsInitialized) {
            subCatsInitialized = true;
            subCatList = new ArrayList<>();
            subCatList = data.subCatList;
            List<ClassificationBean.SubCatList> subCats = data.subCatList; //子目录
            int size = subCats.size();
            int tabCheck = -1; //默认选中位置，根据catId匹配到与之对应的tab位置
            for (int i = 0; i < size; i++) {
                TabLayout.Tab tab = tab_category.newTab();
                tab.setText(subCats.get(i).name);
                if(!TextUtils.isEmpty(catId)) {
                    // Ends at the last index whose id equals catId, or stays -1 when none matches
                    // or catId is empty.
                    tabCheck = Integer.parseInt(catId) == subCats.get(i).id ? i : tabCheck;
                }
                // Added without selecting, so onTabSelected fires only for the explicit select
                // below.
                tab_category.addTab(tab,false);
            }
            if(size > 0) {
                if(tabCheck == -1) {
                    // With no match, selecting tab 0 runs onTabSelected with skipTabSelect false.
                    // That sets catId to the first sub-category and calls reloadData, so a second
                    // request follows the first.
                    tab_category.getTabAt(0).select();
                } else {
                    // With a match, the grid already holds items for catId, so the flag absorbs
                    // this one selection instead of reloading.
                    skipTabSelect = true;
                    tab_category.getTabAt(tabCheck).select();
                }
            }
        }
    }
    /**
     * 设置排序
     * @param data
     */
    private void setupTabs(final ClassificationBean data){
        // Built only from the first response that has a non-empty tabList; later responses never
        // rebuild the buttons.
        if(data.tabList != null && data.tabList.size() > 0 && !tabsInitialized) {
            tabList = data.tabList;
            tabsInitialized = true;
            rg_class.setVisibility(View.VISIBLE);
            final int size = data.tabList.size();
            final int totalWidth = DensityUtils.getScreenWidth(this);
            // Equal widths across the screen, for example 1080 px over 4 tabs gives 270 px each.
            int width = totalWidth/size;
            for(int i = 0; i < size; i++){

                final RadioButton rb = new RadioButton(this);
                final ClassificationBean.TabList tab = data.tabList.get(i);
                // An empty title marks a toggle button: subTabs index 0 gives the ascending type,
                // index 1 the descending type, and both are labelled with the title of subTabs
                // index 0 plus an arrow.
                if(TextUtils.isEmpty(tab.title)){
                    //可切换升降序的排序
                    rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rb.setGravity(Gravity.CENTER);
                    rb.setTextColor(getResources().getColorStateList(R.color.color_class_rb_selector));
                    rb.setText(tab.subTabs.get(0).title + " ↑");
                    rb.setLayoutParams(new LinearLayout.LayoutParams(
                            width,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    rg_class.addView(rb);
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After the first click in the activity, the arrow in the button text
                            // picks the direction. For example, the clicks go ascending, then
                            // descending, then ascending again.
                            clickCount++;
                            if(clickCount<2){
                                rb.setText(tab.subTabs.get(0).title + " ↑");
                                order = tab.subTabs.get(0).type;
                                reloadData();
                            }else{
                                if(rb.getText().toString().contains("↑")){//当前是升序排列
                                    rb.setText(tab.subTabs.get(0).title + " ↓");
                                    order = tab.subTabs.get(1).type;
                                }else{
                                    rb.setText(tab.subTabs.get(0).title + " ↑");
                                    order = tab.subTabs.get(0).type;
                                }
                                reloadData();
                            }
                        }
                    });
                } else {
                    rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    rb.setText(tab.title);
                    // The view id doubles as the sort type; the click listener reads it back into
                    // order.
                    rb.setId(tab.type);
                    rb.setTextColor(getResources().getColorStateList(R.color.color_class_rb_selector));
                    rb.setGravity(Gravity.CENTER);
                    // A preselected button is only shown as checked. order keeps its value until
                    // the button is clicked.
                    if(tab.selected) {
                        rb.setChecked(true);
                    }
                    rb.setLayoutParams(new LinearLayout.LayoutParams(
                            width,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    rg_class.addView(rb);
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //切换排序方式
                            order = rb.getId();
                            reloadData();
                        }
                    });
                }
            }
        } else {
            // Only a null tabList hides the row; an empty list leaves the visibility as it was.
            if(data.tabList == null) {
                rg_class.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
    private void reloadData() {
        // Shows a cancelable loading dialog and resets to the first page in replace mode. It is
        // called at start, on a sub-category tab change and on every sort click.
        LoadingDialog.showWithCancelable(this, true);
        isRefreshing = true;
        offset = 0;
        loadData();
    }
}
