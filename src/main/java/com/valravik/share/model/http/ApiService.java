package com.valravik.share.model.http;

import com.valravik.share.model.bean.BanlanceInfoBean;
import com.valravik.share.model.bean.BindMobileBean;
import com.valravik.share.model.bean.BindZmxyBean;
import com.valravik.share.model.bean.BindZmxyInfoBean;
import com.valravik.share.model.bean.CategoryBean;
import com.valravik.share.model.bean.ClassificationBean;
import com.valravik.share.model.bean.ConfigBean;
import com.valravik.share.model.bean.FillZfbInfoBean;
import com.valravik.share.model.bean.H5ShareItemBean;
import com.valravik.share.model.bean.H5ShareListBean;
import com.valravik.share.model.bean.HomeCjrkBean;
import com.valravik.share.model.bean.InvitationImageBean;
import com.valravik.share.model.bean.KouLingBean;
import com.valravik.share.model.bean.LoginBean;
import com.valravik.share.model.bean.OrderOverviewBean;
import com.valravik.share.model.bean.OwnManagerBean;
import com.valravik.share.model.bean.PhoneYzmBean;
import com.valravik.share.model.bean.RecommendBean;
import com.valravik.share.model.bean.ScanCodeBean;
import com.valravik.share.model.bean.ShareBean;
import com.valravik.share.model.bean.SubmitSearchKeyBean;
import com.valravik.share.model.bean.TpwdInfoBean;
import com.valravik.share.model.bean.UpdateBean;
import com.valravik.share.model.bean.UserBean;
import com.valravik.share.model.bean.VerifyCodeBean;
import com.valravik.share.model.bean.Withdraw2ZfbBean;
import com.valravik.share.model.bean.WithdrawRecordBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * api请求
 */

public interface ApiService {
    //2.0/login?data=
    @GET("2.0/login")
    Call<HttpResponse<LoginBean>> login(@Query("data") String data);

    //2.0/home?data=
    @GET("2.0/home")
    Call<HttpResponse<ShareBean>> fetchHome(@Query("data") String data);

    //1.1/user/getMyPage
    @GET("1.1/user/getMyPage")
    Call<HttpResponse<UserBean>> fetchUserPage();

    //1.0/user/getOperatorInfo
    @GET("1.0/user/getOperatorInfo")
    Call<HttpResponse<OwnManagerBean>> getOperatorInfo();

    // 1.0/fund/getCertAndWithdraw
    @GET("1.0/fund/getCertAndWithdraw")
    Call<HttpResponse<BindZmxyInfoBean>> getCertAndWithdrawInfo();

    //search/items
    @GET("search/items")
    Call<HttpResponse<ShareBean>> searchItems(@Query("data") String data);

    //1.0/config
    @GET("1.0/config")
    Call<HttpResponse<ConfigBean>> getConfig();

    //分类商品搜索
    //search/items
    @GET("search/items")
    Call<HttpResponse<ClassificationBean>> searchClassification(@Query("data") String data);

    // item/1.0/code
    @GET("item/1.0/code")
    Call<HttpResponse<KouLingBean>> fetchKouLingCode(@Query("data") String data);

    //1.0/user/bindZmxy
    @GET("1.0/user/bindZmxy")
    Call<HttpResponse<BindZmxyBean>> bindZmxy(@Query("data") String data);

    // 1.0/user/bindInviteCode
    @GET("1.0/user/bindInviteCode")
    Call<HttpResponse<VerifyCodeBean>> bindInviteCode(@Query("data") String data);

    // 1.0/user/setAccount
    @GET("1.0/user/setAccount")
    Call<HttpResponse<FillZfbInfoBean>> setAccount(@Query("data") String data);

    //1.0/fund/getWithdrawList
    @GET("1.0/fund/getWithdrawList")
    Call<HttpResponse<List<WithdrawRecordBean>>> getWithdrawList(@Query("data") String data);

    //1.0/fund/fundWithdraw
    @GET("1.0/fund/fundWithdraw")
    Call<HttpResponse<Withdraw2ZfbBean>> fundWithdraw();

    //1.0/word/submit
    @GET("1.0/word/submit")
    Call<HttpResponse<SubmitSearchKeyBean>> submitSearchKey(@Query("data")String data);

    // 1.0/home/ad
    @GET("1.0/home/ad")
    Call<HttpResponse<UpdateBean>> getHomeAd(@Query("data")String data);

    // 1.1/order/list
    @GET("1.1/order/list")
    Call<HttpResponse<OrderOverviewBean>> getOrderList(@Query("data") String data);

    // 1.0/qr/scan
    @GET("1.0/qr/scan")
    Call<HttpResponse<ScanCodeBean>> scanQrCode(@Query("data") String data);

    // item/1.1/reportInvalid
    @GET("item/1.1/reportInvalid")
    Call<HttpResponse> reportInvalid(@Query("data")String data);

    // 1.0/mt/sendsms
    @GET("1.0/mt/sendsms")
    Call<HttpResponse<PhoneYzmBean>> sendSmsCode(@Query("data")String data);

    // 2.0/mt/bindMobile
    @GET("2.0/mt/bindMobile")
    Call<HttpResponse<BindMobileBean>> bindMobile(@Query("data") String data);

    // 1.0/userfund/list
    @GET("1.0/userfund/list")
    Call<HttpResponse<BanlanceInfoBean>> getBalanceList(@Query("data")String data);

    // 1.0/mp/share/code
    @GET("1.0/mp/share/code")
    Call<HttpResponse<InvitationImageBean>> getInvitationImage(@Query("data")String data);

    // 1.0/item/recommend/add
    @GET("1.0/item/recommend/add")
    Call<HttpResponse<RecommendBean>> addRecommend(@Query("data")String data);

    // mp/item/1.0/shareList
    @GET("mp/item/1.0/shareList")
    Call<HttpResponse<H5ShareListBean>> getShareList(@Query("data")String data);

    //item/1.0/h5/info
    @GET("item/1.0/h5/info")
    Call<HttpResponse<H5ShareItemBean>> getH5ShareItem(@Query("data")String data);

    // 1.0/category/list
    @GET("1.0/category/list")
    Call<HttpResponse<CategoryBean>> getCategoryList(@Query("data")String data);

    // 1.0/superEntry/home
    @GET("1.0/superEntry/home")
    Call<HttpResponse<HomeCjrkBean>> getSuperEntryHome(@Query("data") String data);

    // 1.0/superEntry/check
    @GET("1.0/superEntry/check")
    Call<HttpResponse<TpwdInfoBean>> checkSuperEntry(@Query("data") String data);

    // item/1.0/shareInfo
    @GET("item/1.0/shareInfo")
    Call<HttpResponse<TpwdInfoBean>> getShareInfo(@Query("data")String data);
}
