/*
 * Shows a two-level category browser: a RadioGroup of top-level categories built from a server
 * list, and a grid of the children of the checked one. Both levels come from the same
 * getCategoryList call; the isTopLevel flag decides whether the request carries parentCatId and
 * which show method takes the reply. The first load runs 400 ms after setup; building the radio
 * buttons checks the first one, which fires onCheckedChanged, switches to child mode and fetches
 * that category's children. Failed calls fall back to cached lists, and the share and search
 * entries open other pages through Navigator.
 */
package com.valravik.share.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.valravik.share.model.bean.CategoryBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.ui.main.adapter.CategoryGridAdapter;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Classification extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    View rootView;
    RadioGroup categoryGroup;
    GridView gridView;
    CategoryGridAdapter gridAdapter;
    RelativeLayout shareLayout;
    IconFontTextview rightIcon;
    TextView shareCountView;
    TextView searchHintView;
    LinearLayout searchLayout;//搜索

    private List<CategoryBean.CatList> catItems;
    /**
     * Holds the checked RadioButton's view id, which showTopCategories sets to the category id, so
     * it can be sent as parentCatId.
     */
    private int checkedCatId = -1; //选中的类目id
    /**
     * Stays -1 until the first child list arrives, then holds that category id; only that first
     * child list is written to the cache.
     */
    private int checkedChildCatId = -1;  //已缓存子分类的类目id
    /**
     * True only for the first request; onCheckedChanged sets it false and nothing in this class
     * sets it back.
     */
    private boolean isTopLevel = true; //是否显示一级类目

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls reuse the view, but lazyLoad still runs
        // setupViews and starts another load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_classification, container, false);
        }
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        setupViews();
    }

    private void initViews() {
        categoryGroup = (RadioGroup) rootView.findViewById(R.id.rg_classification);
        gridView = (GridView) rootView.findViewById(R.id.gv_class);

        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_round_layout);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share_in);
        rightIcon = (IconFontTextview) rootView.findViewById(R.id.iftv_right);
        shareCountView = (TextView) rootView.findViewById(R.id.tv_share_count);

        searchHintView = (TextView) rootView.findViewById(R.id.et_search_key);
        searchHintView.setHintTextColor(Color.parseColor("#C0C0C0"));
        searchLayout.setBackgroundResource(R.drawable.search_round_circle_gray);
        rightIcon.setTextColor(getActivity().getResources().getColor(R.color.black));
        shareCountView.setTextColor(Color.parseColor("#F25A5D"));

    }

    private void setupViews() {
        initViews();

        // The click handler reads catItems, and showChildCategories sets it to the same list it
        // hands the adapter, so grid positions map to those items.
        catItems = new ArrayList<>();
        gridAdapter = new CategoryGridAdapter(getActivity(), catItems);
        gridView.setAdapter(gridAdapter);

        categoryGroup.setOnCheckedChangeListener(this);//监听RG中RB选择的变化
        // Opens the item list page for the clicked child category, passing its numeric id as a
        // string under "catId".
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //打开商品列表
                Navigator.openPage(getActivity(), getString(R.string.itemList), "catId",
                        String.valueOf(catItems.get(position).id));
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get a web page of their item list, e.g. the stored URL plus
                // "?userId=42"; others are sent to login through openLoginNeedBack.
                if (LoginPrefs.isLoggedIn()) {
                    String url = LoginPrefs.getItemListUrl() + "?userId=" + LoginPrefs.getLoginUserId();
                    Navigator.openPage(getActivity(), getString(R.string.webview), "loadUrl", url);
                } else {
                    openLoginNeedBack();
                }
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPage(getActivity(), getString(R.string.searh), "word", AppConfig.searchWord);
            }
        });

        // The dialog is closed by LoadingDialog.cancel in onResponse.
        LoadingDialog.showWithCancelable(getActivity(), true);
        rootView.postDelayed(new Runnable() {
            public void run() {
                loadCategories();
            }
        }, 400);

        // Both values come from shared AppConfig fields set elsewhere; onHiddenChanged reads them
        // again when the fragment is shown.
        searchHintView.setHint(AppConfig.searchWord);
        shareCountView.setText(String.valueOf(AppConfig.recommendCount));

    }

    /**
     * Fires for each check change, including the automatic check of the first button, so the grid
     * fills without a tap. checkedId is the category id because the buttons take their ids from
     * the items.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        isTopLevel = false;
        checkedCatId = checkedId;
        loadCategories();
    }

    private void loadCategories() {
        Map<String, Object> mapParams = new HashMap<>();
        // A top-level request sends "{}"; a child request sends, for example, {"parentCatId":12}
        // for checked category 12.
        if (!isTopLevel) {
            mapParams.put("parentCatId", checkedCatId);
        }
        Gson gson = new Gson();
        Call<HttpResponse<CategoryBean>> call = ApiFactory.getBxkAPI().
                getCategoryList(gson.toJson(mapParams));
        call.enqueue(new Callback<HttpResponse<CategoryBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<CategoryBean>> call, Response<HttpResponse<CategoryBean>> response) {
                LoadingDialog.cancel();
                if (null == response) {
                    return;
                }
                if (response.code() != 200) {
                    return;
                }
                if (!response.body().isSuccess()) {
                    return;
                }

                CategoryBean data = response.body().getData();

                // isTopLevel is read when the reply arrives, not when the call was made, so the
                // current mode picks the show method.
                if (isTopLevel) {
                    showTopCategories(data);
                } else {
                    showChildCategories(data);
                }

            }

            @Override
            public void onFailure(Call<HttpResponse<CategoryBean>> call, Throwable t) {
                Navigator.showNetworkError(getActivity());
                // Falls back to the cached list for the current level; with no cache only the
                // network error is shown.
                if (isTopLevel) {
                    if (null != CacheManager.getInstance(getActivity()).get("homeClass")) {
                        showTopCategories((CategoryBean) CacheManager.getInstance(getActivity()).get("homeClass"));
                    }
                } else {
                    // The cached child list is the one stored by the first child load, whichever
                    // category is now checked.
                    if (null != CacheManager.getInstance(getActivity()).get("homeClassChild")) {
                        showChildCategories((CategoryBean) CacheManager.getInstance(getActivity()).get("homeClassChild"));
                    }
                }
            }
        });

    }

    /**
     * Rebuilds the RadioGroup: each category becomes a RadioButton with a transparent button
     * drawable and the category id as its view id, followed by a 1 dp white divider, so the group
     * holds two children per category. A null catList leaves the group and the cache untouched.
     */
    private void showTopCategories(CategoryBean bean) {

        if (null != bean.catList) {
            List<CategoryBean.CatList> items = bean.catList;
            catItems = bean.catList;
            int count = items.size();
            // Clearing first keeps a repeated load from stacking a second set of buttons and
            // dividers.
            categoryGroup.removeAllViews();
            for (int i = 0; i < count; i++) {
                RadioButton radioButton = new RadioButton(getActivity());
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                radioButton.setText(items.get(i).name);
                // The id links the button to its category; onCheckedChanged receives it as
                // checkedId.
                radioButton.setId(items.get(i).id);
                radioButton.setTextColor(getActivity().getResources().getColor(R.color.black));
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setPadding(0, DensityUtils.dp2px(20), 0, DensityUtils.dp2px(20));
                radioButton.setBackgroundResource(R.drawable.selector_classification_rb_bg);
                categoryGroup.addView(radioButton, RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

                //底部分割线
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(1));
                textView.setLayoutParams(lp);
                textView.setBackgroundColor(Color.WHITE);
                categoryGroup.addView(textView);

                // Checking the first button fires onCheckedChanged, which starts the first child
                // request; the "homeClass" cache write follows the loop.
                if (i == 0) radioButton.setChecked(true);
            }

            //写缓存
            CacheManager.getInstance(getActivity()).put("homeClass", bean);
        }

    }

    /**
     * Shows a reply's child categories in the grid; a null catList leaves the grid and catItems as
     * they were.
     */
    private void showChildCategories(CategoryBean bean) {
        if (null != bean.catList) {
            List<CategoryBean.CatList> items = bean.catList;
            catItems = bean.catList;
            // Only the first child reply is cached; after it, checkedChildCatId is no longer -1
            // and later replies skip the write.
            if (checkedChildCatId == -1) {
                checkedChildCatId = checkedCatId;
                //写缓存
                CacheManager.getInstance(getActivity()).put("homeClassChild", bean);
            }

            // The grid receives the same list now held in catItems, keeping click positions
            // aligned with the items shown.
            if (null != gridAdapter) {
                gridAdapter.setCategories(items);
            }
        }

    }

    /**
     * Values changed elsewhere while the fragment was hidden, such as a new AppConfig.searchWord
     * from the Cjrk home load, are shown again here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            shareCountView.setText(String.valueOf(AppConfig.recommendCount));
            searchHintView.setHint(AppConfig.searchWord);
        }
    }
}
