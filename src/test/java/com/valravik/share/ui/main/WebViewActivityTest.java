package com.valravik.share.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.image.StringUtils;
import com.valravik.share.ui.home.LoginInActivity;
import com.valravik.share.ui.withdraw.activity.Apply_WithDrawActivity;
import com.valravik.share.ui.withdraw.activity.Zmxy_BindInfoActivity;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.LoadingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestCase {

    private static Intent route(String url) {
        // Encoding keeps the target's own query, such as userId or item_id, inside loadUrl instead
        // of letting it become a route parameter.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://webview?loadUrl=" + StringUtils.urlEncode(url)));
    }

    /** The android.webkit page inside the X5 stand-in. */
    private static WebView page(WebViewActivity activity) {
        return (WebView) activity.webView.getChildAt(0);
    }

    @Test
    public void pageLoadsWithItsTitleBarGoesBackAndHandsAppLinksOn() {
        logIn(1);
        String orders = "https://taoke.shop.example/taoke/orders.html";
        WebViewActivity activity = start(route(orders));
        WebView page = page(activity);
        // After decoding, the route's URL reaches the WebView unchanged.
        assertEquals(orders, shadowOf(page).getLastLoadedUrl());
        // After logIn(1) the header shows user 1's name and id.
        assertEquals("小蟹", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("BXK0001", ((TextView) activity.findViewById(R.id.tv_user_id)).getText().toString());

        // Two history entries give back somewhere to go.
        shadowOf(page).pushEntryToHistory(orders);
        shadowOf(page).pushEntryToHistory(orders + "?status=paid");
        // While history remains, back returns to the previous page instead of closing the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(orders, page.getUrl());
        assertFalse(activity.isFinishing());

        WebViewClient client = shadowOf(page).getWebViewClient();
        // The app handles the xiexie scheme itself, so the client returns true and starts
        // LoginInActivity.
        assertTrue(client.shouldOverrideUrlLoading(page, "xiexie://login"));
        assertEquals(LoginInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A bind page is started first so the callback link can be seen finishing it as well.
        Zmxy_BindInfoActivity bind = Robolectric.buildActivity(Zmxy_BindInfoActivity.class).setup().get();
        client.shouldOverrideUrlLoading(page, "https://taoke.shop.example/taoke/app_zmxy_callback?result=ok");
        // the blank prefix at WebViewActivity:328 also reopens the link in a new web view page
        assertEquals("xxdr", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // After the reopened web view route, the callback opens the withdraw screen and finishes
        // both this page and the bind page.
        assertEquals(Apply_WithDrawActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void recommendListIsSharedToWechatAfterTheServerAnswers() {
        logIn(1);
        WebViewActivity activity = start(route("https://static.shop.example/fxz/item_list.html?userId=1"));
        RelativeLayout titleBar = (RelativeLayout) activity.findViewById(R.id.rl_title_layout);
        // The share button is the last child added to the title bar, so it is found by position.
        View share = titleBar.getChildAt(titleBar.getChildCount() - 1);
        assertTrue(share instanceof IconFontTextview);
        // Refresh stays hidden on this page.
        assertEquals(View.GONE, activity.findViewById(R.id.ift_refresh).getVisibility());

        share.performClick();
        // A loading dialog shows while the share data is fetched and closes once the server
        // answers.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The WeChat SDK logs sendReq under this tag, so a matching entry shows a share request
        // reached it.
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq")));

        activity.webView.loadUrl("https://static.shop.example/fxz/share.html"); // a page without an itemId
        share.performClick();
        // A page without an itemId still ends the share by closing its dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void taobaoItemPageFindsTheCouponOfItsItem() {
        logIn(1);
        WebViewActivity activity = start(route("https://detail.taobao.example/item.htm?item_id=600000101"));
        WebView page = page(activity);
        // Reports the page as fully loaded before the check button is used.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        // The first check fails with 502 and its reason is toasted; after reset the second check
        // succeeds.
        server.fail("1.0/superEntry/check", new MockResponse().setStatus("HTTP/1.1 502 Bad Gateway"));
        activity.findViewById(R.id.tv_checkCoupon).performClick();
        waitFor(() -> "Bad Gateway".equals(ShadowToast.getTextOfLatestToast()));
        server.reset();
        activity.findViewById(R.id.tv_checkCoupon).performClick();
        TextView coupon = (TextView) activity.findViewById(R.id.tv_get_coupon_price);
        waitFor(() -> coupon.getVisibility() == View.VISIBLE);
        // The coupon value is 5, and the earn label is the share icon followed by 1.79.
        assertEquals("5", coupon.getText().toString());
        assertEquals(activity.getString(R.string.icon_new_share) + "1.79",
                ((TextView) activity.findViewById(R.id.ift_earn_money)).getText().toString());
    }

    @Test
    public void productLandingPageEndsAtTheBlankBarColourBeforeItReports() {
        try {
            // Starting this route is expected to throw, so reaching fail() ends the test.
            start(route("https://static.shop.example/share_weixin.html?itemId=101").putExtra("itemId", 101));
            fail();
        } catch (StringIndexOutOfBoundsException e) {
            // Cancels LoadingDialog so no loading dialog remains from the interrupted start.
            LoadingDialog.cancel();
            StackTraceElement at = Arrays.stream(e.getStackTrace())
                    .filter(frame -> frame.getClassName().equals(WebViewActivity.class.getName())).findFirst().get();
            assertEquals("addOpenInAppBar:508", at.getMethodName() + ":" + at.getLineNumber());
        }
        // After the interrupted start, the server's items data must not contain the word invalid.
        assertFalse(server.db().getAsJsonArray("items").toString().contains("invalid"));
    }
}
