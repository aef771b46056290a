package com.valravik.share.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.image.LoginPrefs;
import com.valravik.share.ui.home.LoginInActivity;
import com.valravik.share.widget.MarqueeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Product_InfoActivityTest extends AppTestCase {

    /**
     * Shared route for item 101; each start of it opens a fresh page.
     */
    private static final Intent ITEM_101 = new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://iteminfo?itemId=101"));

    private static String text(Product_InfoActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShownGuestsLogInAndUsersAddToRecommendList() {
        Product_InfoActivity guestPage = start(ITEM_101);
        waitFor(() -> text(guestPage, R.id.tv_pro_name).contains("碎花连衣裙"));
        assertEquals("现价 ￥27.37", text(guestPage, R.id.tv_old_price));
        // The 5 coupon is taken off the current price: 27.37 - 5 = 22.37.
        assertEquals("券后价 ￥22.37", text(guestPage, R.id.tv_buy_price));
        assertEquals("5元", text(guestPage, R.id.tv_coupon_price));
        assertEquals("抢5元券", text(guestPage, R.id.tv_get_coupon_price));
        assertEquals("月销 127件", text(guestPage, R.id.tv_sell_count));
        // Both buttons need a login; each click starts LoginInActivity with needback set to true.
        for (int button : new int[]{R.id.ll_join_recommand, R.id.ift_earn_money}) {
            guestPage.findViewById(button).performClick();
            Intent login = shadowOf(guestPage).getNextStartedActivity();
            assertEquals(LoginInActivity.class.getName(), login.getComponent().getClassName());
            assertTrue(login.getBooleanExtra("needback", false));
        }

        // logIn(1) makes user 1 current, and a new page is started so it loads as that user.
        logIn(1);
        Product_InfoActivity page = start(ITEM_101);
        waitFor(() -> text(page, R.id.tv_pro_name).contains("碎花连衣裙"));
        page.findViewById(R.id.ll_join_recommand).performClick();
        // The count is 3 because user 1's list already held 102 and 105; the server stores the new
        // id at the end, as checked below.
        waitFor(() -> "已添加(3)".equals(text(page, R.id.tv_join_recommand)));
        assertEquals(3, AppConfig.recommendCount);
        assertEquals("已加入我的推荐清单", ShadowToast.getTextOfLatestToast());
        assertEquals("[102,105,101]", server.db().getAsJsonObject("recommendLists").get("1").toString());
    }

    @Test
    public void itemAlreadyListedShowsCountAndOpensTheList() {
        logIn(1);
        for (String nick : new String[]{"周*", "吴*"}) { // an item with two claims
            // Adds two claim records for item 102, and the marquee then builds one child for each
            // claim.
            server.db().getAsJsonArray("couponRecords").add(new JsonParser().parse(
                    "{itemId: 102, userNick: '" + nick + "', userAvatar: '', createTime: 1760000000000}"));
        }
        // The list URL used for an item already listed; the click below appends userId and wraps
        // it in a webview route.
        LoginPrefs.setItemListUrl("https://static.shop.example/fxz/item_list.html");
        Product_InfoActivity page = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://iteminfo?itemId=102")));
        // Item 102 is already on user 1's two-item list, so the count shows before any click.
        waitFor(() -> "已添加(2)".equals(text(page, R.id.tv_join_recommand)));
        assertEquals(2, page.mv_marquee.getChildCount());
        // Child 1 is the second claim; its second view holds the nick text.
        assertTrue(((TextView) ((ViewGroup) page.mv_marquee.getChildAt(1)).getChildAt(1)).getText().toString().startsWith("吴*"));
        // An already listed item opens the list instead of adding it again.
        page.findViewById(R.id.ll_join_recommand).performClick();
        assertEquals("xxdr://webview?loadUrl=https://static.shop.example/fxz/item_list.html?userId=1",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void serverErrorsOnDetailAndCouponLinkAreToldWithTheirStatus() {
        // A 500 makes the detail load fail; MockWebServer's reason phrase for it is what the toast
        // shows.
        server.fail("item/1.0/h5/info", new MockResponse().setResponseCode(500));
        start(ITEM_101);
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));

        logIn(1);
        // reset clears the failure before the next page loads.
        server.reset();
        Product_InfoActivity page = start(ITEM_101);
        waitFor(() -> text(page, R.id.tv_pro_name).contains("碎花连衣裙"));
        // A custom reason phrase shows that the toast takes its text from the status line, not
        // from the code.
        server.fail("item/1.0/shareInfo", new MockResponse().setStatus("HTTP/1.1 502 Bad Gateway"));
        page.findViewById(R.id.tv_get_coupon_price).performClick();
        waitFor(() -> "Bad Gateway".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void marqueeShowsEachTextWithOrWithoutAnImage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Built directly with null attributes to test setTexts outside any page.
        MarqueeView marquee = new MarqueeView(activity, null);
        marquee.setTexts(Arrays.asList("周* 领取了优惠券"));
        assertEquals(1, marquee.getChildCount());
        // With one image URL set for two texts, setTexts still creates one child for each text.
        marquee.setImageUrls(Collections.singletonList(""));
        marquee.setTexts(Arrays.asList("周* 领取了优惠券", "吴* 领取了优惠券"));
        assertEquals(2, marquee.getChildCount());
    }
}
