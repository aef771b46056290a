/*
 * Shows one product's detail screen. The item id comes from the launching intent's data URI, and a
 * detail request is sent with it. The response fills a full-screen image banner, a marquee of
 * recent coupon claims, the price and sales labels, the recommend-list state and an embedded web
 * view for the item's detail page. The action views only get their click listeners inside
 * showProduct. Each of the three login-gated actions opens login instead when no user is logged
 * in. Lifecycle callbacks pause and resume the banner and web view, and onDestroy tears down the
 * web view and cancels the detail call.
 */
package com.valravik.share.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.base.BaseActivity;
import com.valravik.share.image.DensityUtils;
import com.valravik.share.image.GlideImageLoader;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.image.Navigator;
import com.valravik.share.image.StringUtils;
import com.valravik.share.image.ToastUtils;
import com.valravik.share.model.bean.H5ShareItemBean;
import com.valravik.share.model.bean.RecommendBean;
import com.valravik.share.model.bean.TpwdInfoBean;
import com.valravik.share.model.http.ApiFactory;
import com.valravik.share.model.http.HttpResponse;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;
import com.valravik.share.widget.MarqueeView;
import com.kg.bxklib.util.DateUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Product_InfoActivity extends BaseActivity  implements View.OnClickListener{
    /**
     * Read from the "itemId" query parameter of the intent data URI. It stays null when the intent
     * carries no URI, and it is put into every request map as it stands.
     */
    private String itemId;
    @BindView(R.id.ift_left)
    IconFontTextview ift_left;
    @BindView(R.id.tv_title)
    TextView tv_title;


    @BindView(R.id.banner_img)
    Banner banner_img;//顶部轮播图
    @BindView(R.id.mv_marquee)
    MarqueeView mv_marquee;//顶部跑马灯
    @BindView(R.id.tv_pro_name)
    TextView tv_pro_name;//商品名
    @BindView(R.id.ift_pro_from)
    IconFontTextview ift_pro_from;//淘宝 或者 天猫
    @BindView(R.id.tv_coupon_price)
    TextView tv_coupon_price;//优惠券
    @BindView(R.id.tv_old_price)
    TextView tv_old_price;//原价
    @BindView(R.id.tv_buy_price)
    TextView tv_buy_price;//购买价
    @BindView(R.id.tv_sell_count)
    TextView tv_sell_count;//月销数


    @BindView(R.id.ll_join_recommand)
    LinearLayout ll_join_recommand;//加入推荐清单
    @BindView(R.id.ift_recommand)
    IconFontTextview ift_recommand;//推荐清单
    @BindView(R.id.tv_join_recommand)
    TextView tv_join_recommand;//加入推荐清单


    @BindView(R.id.ift_earn_money)
    IconFontTextview ift_earn_money;//赚钱分享
    @BindView(R.id.tv_get_coupon_price)
    TextView tv_get_coupon_price;//领取优惠券
    @BindView(R.id.ll_img_list)
    LinearLayout ll_img_list;//详情图片
    @BindView(R.id.ll_coupon_price)
    LinearLayout ll_coupon_price;

    @Override
    protected int getLayoutId() {
        return R.layout.product_infoactivity;
    }

    @Override
    protected void initViews() {
        // itemId must be parsed before loadProductDetail builds its request body.
        parseIntent();
        initWindow();
        loadProductDetail();
    }

    private void initWindow() {
        ift_left.setOnClickListener(this);
        tv_title.setText("商品详情");
    }

    /**
     * getQueryParameter returns null when the URI has no "itemId" parameter, so itemId can be null
     * even when a URI is present.
     */
    private void parseIntent() {
        Uri uri = getIntent().getData();
        if(uri!= null){
            itemId = uri.getQueryParameter("itemId");
        }

    }



    /**
     * One listener serves all four views. ift_left is wired in initWindow, but the other three
     * receive it only in showProduct, so they ignore taps until the detail response has been
     * shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ift_left:
                finishWithAnimation();
                break;
            case R.id.ll_join_recommand:
                if(LoginPrefs.isLoggedIn()){
                    joinRecommend();
                }else{
                    openLoginNeedBack();
                }
                break;
            case R.id.ift_earn_money:
                if(LoginPrefs.isLoggedIn()){
                    Navigator.openPage(this,getString(R.string.tpwdInfo),"itemId",itemId);
                }else{
                    openLoginNeedBack();
                }
                break;
            case R.id.tv_get_coupon_price:
                if(LoginPrefs.isLoggedIn()){
                    fetchCouponLink();
                }else{
                    openLoginNeedBack();
                }
                break;
        }
    }

    /**
     * Kept as a field so onDestroy can cancel the request.
     */
    Call<HttpResponse<H5ShareItemBean>> detailCall;
    private void loadProductDetail(){
        // The dialog is cancelable by the user, and both callback paths below cancel it.
        LoadingDialog.showWithCancelable(this,true);
        Map<String,Object> map = new HashMap<>();
        map.put("itemId",itemId);
        // The body is the JSON text of a one-entry map, e.g. {"itemId":"123"} for itemId "123".
        detailCall = ApiFactory.getBxkAPI().getH5ShareItem(new Gson().toJson(map));
        detailCall.enqueue(new Callback<HttpResponse<H5ShareItemBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<H5ShareItemBean>> call, Response<HttpResponse<H5ShareItemBean>> response) {
                LoadingDialog.cancel();
                // body() is null on a non-2xx response; the else branch then shows the HTTP
                // status message instead of the body's.
                if(response.isSuccessful()&& response.body().isSuccess()){
                    H5ShareItemBean bean = response.body().getData();
                    showProduct(bean);
                }else{
                    ToastUtils.showToast(response.body() != null ? response.body().getMsg() : response.message(), false);
                }

            }

            @Override
            public void onFailure(Call<HttpResponse<H5ShareItemBean>> call, Throwable t) {
                LoadingDialog.cancel();
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    private WebView webView;
    private void showProduct(H5ShareItemBean bean) {
        // Publishes the item into the static AppConfig.shareBaseInfo field, outside this
        // activity's lifetime.
        AppConfig.shareBaseInfo = bean.getItem();

        // The banner fills the parent's width and the full screen height from DensityUtils.
        RelativeLayout.LayoutParams layoutparams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(this));
        banner_img.setLayoutParams(layoutparams);
        banner_img.setBannerStyle(1);
        banner_img.setIndicatorGravity(6);
        // Slides advance every 5000 ms while auto-play runs; onStart and onStop start and stop it.
        banner_img.setDelayTime(5000);
        banner_img.isAutoPlay(true);
        banner_img.setImages(bean.getItem().getImageList());
        // The loader casts each entry of getImageList() to String, so the list must hold image URL
        // strings.
        banner_img.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                loadBannerImage(context,path,(ImageView)imageView);
            }

            //加载顶部轮播
            public void loadBannerImage(Context mContext, Object path, ImageView imageView ) {
                GlideImageLoader.loadImageFast(Product_InfoActivity.this,imageView,(String) path);
            }
        });
        banner_img.start();


        List<String> topMarqueeData = new ArrayList<>();
        List<String> imageUrls = new ArrayList<>();
        // Each record adds one marquee line and its avatar URL at the same index, so the text and
        // image lists stay parallel. A null record list leaves both empty.
        if(bean.couponGetRecordList!=null){
            for(H5ShareItemBean.CouponGetRecordList item :bean.couponGetRecordList){
                topMarqueeData.add(item.userNick +" " +DateUtils.formatTime(Long.valueOf(item.createTime))+" 领取了优惠券");
                imageUrls.add(item.userAvatar);
            }
        }
        mv_marquee.setImageUrls(imageUrls);
        mv_marquee.setTexts(topMarqueeData);
        //顶部跑马灯

        tv_pro_name.setText(StringUtils.repeatSpaces(8)+bean.getItem().getTitle());

        // A substring test on the source. Any source without that marker gets the other icon and
        // color. getSource() must not be null.
        if(bean.getItem().getSource().contains("天猫")){
            ift_pro_from.setText(getString(R.string.icon_from_tm));
            ift_pro_from.setTextColor(Color.parseColor("#FF0036"));
        }else{
            ift_pro_from.setText(getString(R.string.icon_from_tb));
            ift_pro_from.setTextColor(Color.parseColor("#FF4200"));
        }


        //优惠券
        if(!TextUtils.isEmpty(bean.getItem().getCouponAmount())){
            tv_old_price.setText("现价 ￥"+ StringUtils.formatPrice(Integer.valueOf(bean.getItem().getZkFinalPrice())));
            tv_coupon_price.setText(StringUtils.formatPriceTrimmed((Object) bean.getItem().getCouponAmount())+"元");
            String buyPriceStr = "券后价 ￥"+StringUtils.formatPrice(Integer.valueOf(bean.getItem().getCouponPrice()));
            SpannableStringBuilder builder = new SpannableStringBuilder(buyPriceStr);
            // The spans run from "￥" to the end. In "券后价 ￥" plus the price, the index is 4, so the
            // label keeps its normal style and only the sign and amount become 22sp and red.
            int index = builder.toString().indexOf("￥");
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(22.0F));
            builder.setSpan(sizeSpan,index,builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//添加第二个字体大小属性
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f54141"));
            builder.setSpan(colorSpan,index,builder.toString().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//添加第二个字体颜色
            tv_buy_price.setText(builder);

            ll_coupon_price.setVisibility(View.VISIBLE);
        }else{
            tv_old_price.setText("原价 ￥"+StringUtils.formatPrice(Integer.valueOf(bean.getItem().getReservePrice())));

            String buyPriceStr = "折扣价 ￥"+ StringUtils.formatPrice(Integer.valueOf(bean.getItem().getZkFinalPrice()));
            SpannableStringBuilder builder = new SpannableStringBuilder(buyPriceStr);
            // Same span layout as the coupon branch: "折扣价 " puts "￥" at index 4.
            int index = builder.toString().indexOf("￥");
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.sp2px(22.0F));
            builder.setSpan(sizeSpan,index,builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//添加第二个字体大小属性
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f54141"));
            builder.setSpan(colorSpan,index,builder.toString().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//添加第二个字体颜色
            tv_buy_price.setText(builder);
        }

        //月销
        String sellCountStr = "月销 "+bean.getItem().getSalesVolume()+"件";
        SpannableStringBuilder builder = new SpannableStringBuilder(sellCountStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f54141"));
        // The span runs from the space to length−1, so the trailing "件" stays uncolored. For "月销
        // 300件" (length 7) it covers indices 2 to 6, exclusive of 6, which colors " 300".
        builder.setSpan(colorSpan,sellCountStr.indexOf(" "),sellCountStr.length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//添加第二个字体颜色
        tv_sell_count.setText(builder);

        //赚钱分享
        String earnMoney ;
        // A null or zero income gives a plain share label. Otherwise the label adds the trimmed
        // income amount after "赚￥".
        if(StringUtils.isNullOrZero(bean.getItem().getUserIncome())){
            earnMoney = getString(R.string.icon_new_share)+" 分享";
            ift_earn_money.setText(earnMoney);
        }else{
            earnMoney = getString(R.string.icon_new_share)+" 赚￥"+StringUtils.formatPriceTrimmed((Object) bean.getItem().getUserIncome());
            ift_earn_money.setText(earnMoney);
        }

        //领取优惠券
        if(!TextUtils.isEmpty(bean.getItem().getCouponAmount())){
            String couponStr = "抢"+ StringUtils.formatPriceTrimmed((Object) bean.getItem().getCouponAmount())+"元券";
            tv_get_coupon_price.setText(couponStr);
        }else{
            tv_get_coupon_price.setText("暂时无券");
            tv_get_coupon_price.setBackgroundResource(R.drawable.img_cjrk_btn_gray_bg);
            tv_get_coupon_price.setEnabled(false);
        }

        ift_earn_money.setOnClickListener(this);
        tv_get_coupon_price.setOnClickListener(this);

        ll_join_recommand.setOnClickListener(this);

        // AppConfig.recommendCount holds the recommend-list count, and the label displays that value.
        // If itemCountInList is empty, the previous global value is shown. parseInt throws on text
        // that is not a number.
        if(bean.inList){
            if(!TextUtils.isEmpty(bean.itemCountInList)){
                AppConfig.recommendCount = Integer.parseInt(bean.itemCountInList);
            }
            ift_recommand.setText(getString(R.string.icon_recommand_added));
            ift_recommand.setTextColor(Color.parseColor("#FFD524"));
            // joinRecommend reads this "已添加" text to decide between opening the list and adding
            // the item, so the label doubles as state.
            tv_join_recommand.setText("已添加("+AppConfig.recommendCount+")");
            tv_join_recommand.setTextColor(Color.BLACK);
        }




        // Removes any earlier child before the new web view is added.
        ll_img_list.removeAllViews();
        webView = new WebView(this);
        WebSettings webSettings=webView.getSettings();
        webSettings.setDomStorageEnabled(true);//高速存储
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);// 解决图片不显示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //禁止水平滚动
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//辅助属性 解决Body 无法根据屏幕宽度自适应Body

        // Matches the parent's width and wraps its content's height inside ll_img_list.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);
        ll_img_list.addView(webView);
        webView.loadUrl(bean.getItem().getTbDetailUrl());
        webView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Consuming every event before the web view's own handling means taps on links in
                // the page do nothing either.
                return true;//禁止滚动和其它事件的传递
            }
        });

    }

    /**
     * Once the label contains "已添加", set here on success or in showProduct, a tap opens the
     * recommend-list page with the logged-in user id as a query parameter instead of adding the
     * item again.
     */
    private void joinRecommend()  {
        if(tv_join_recommand.getText().toString().contains("已添加")){
            String url = LoginPrefs.getItemListUrl()+"?userId="+LoginPrefs.getLoginUserId();;
            Navigator.openPage(this,getString(R.string.webview),"loadUrl",url);
        }else{
            LoadingDialog.showWithCancelable(this,true);
            Map<String,Object> map = new HashMap<>();
            map.put("itemId",itemId);

            ApiFactory.getBxkAPI().addRecommend(new Gson().toJson(map)).enqueue(new Callback<HttpResponse<RecommendBean>>() {
                @Override
                public void onResponse(Call<HttpResponse<RecommendBean>> call, Response<HttpResponse<RecommendBean>> response) {
                    LoadingDialog.cancel();
                    // Success needs HTTP 200 and the body's success flag. The count returned by
                    // the server replaces AppConfig.recommendCount and is shown with the same
                    // icon, color and text that showProduct uses for an item already in the list.
                    if(response.code()==200&&response.body().isSuccess()){
                        AppConfig.recommendCount = response.body().getData().getRecommendItemNum();
                        ift_recommand.setText(getString(R.string.icon_recommand_added));
                        ift_recommand.setTextColor(Color.parseColor("#FFD524"));
                        tv_join_recommand.setText("已添加("+AppConfig.recommendCount+")");
                        tv_join_recommand.setTextColor(Color.BLACK);
                        ToastUtils.showToast("已加入我的推荐清单", false);
                    }else{
                        ToastUtils.showToast("加入清单失败", false);
                    }
                }

                @Override
                public void onFailure(Call<HttpResponse<RecommendBean>> call, Throwable t) {
                    LoadingDialog.cancel();
                    ToastUtils.showToast("加入清单失败", false);
                }
            });
        }

    }

    /**
     * Requests share info for itemId and opens its coupon URL. An empty coupon URL leaves the
     * screen unchanged without a message, and a network failure only closes the dialog.
     */
    private void fetchCouponLink() {
        LoadingDialog.showWithCancelable(this,true);
        Map<String,Object> map = new HashMap<>();
        map.put("itemId",itemId);
        ApiFactory.getBxkAPI().getShareInfo(new Gson().toJson(map)).enqueue(new Callback<HttpResponse<TpwdInfoBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<TpwdInfoBean>> call, Response<HttpResponse<TpwdInfoBean>> response) {
                LoadingDialog.cancel();
                if(response.isSuccessful()&& response.body().isSuccess()){
                    TpwdInfoBean tpwdInfoBean = response.body().getData();
                    if(!TextUtils.isEmpty(tpwdInfoBean.item.couponUrl)){

                        Navigator.openCouponUrl(Product_InfoActivity.this,tpwdInfoBean.item.couponUrl);
                    }
                }else{
                    ToastUtils.showToast(response.body() != null ? response.body().getMsg() : response.message(), false);
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<TpwdInfoBean>> call, Throwable t) {
                LoadingDialog.cancel();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the auto-play that onStop halted.
        banner_img.startAutoPlay();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // webView stays null until the first detail response has been shown.
        if(webView!=null){
            webView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(webView!=null){
            // Pauses the web view whenever the screen is no longer visible, not just in onPause;
            // onResume undoes this.
            webView.onPause();
        }
        banner_img.stopAutoPlay();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView!=null){
            // The web view is detached from its parent and cleared of child views and its layer
            // type before destroy() is called.
            ViewParent parent = webView.getParent();
            if(parent!=null){
                ((ViewGroup)parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.setLayerType(View.LAYER_TYPE_NONE,null);
            webView.destroy();
        }
        // isExecuted is true once the call has been enqueued, so only a request that was started
        // gets cancelled.
        if(detailCall!=null&&detailCall.isExecuted()){
            detailCall.cancel();
        }
    }
}
