/*
 * Tests the withdraw records list. The title carries the account from the alipayAccount extra,
 * each row's state text and color follow its status, and a row that shows the reason view opens a
 * CommonWarnDialog with its reason. Paging is checked with 22 records for user 1, made by
 * moreRecords, with failures of the list request injected page by page and a refused refresh. The
 * list field and the helpers rows, refreshing, footerStatus and loadMore serve the paging case;
 * the first case keeps its own local list. A last case checks that a CommonWarnDialog built
 * without an ok listener still closes on ok.
 */
package com.valravik.share.ui.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.kg.bxklib.widget.recyclerview.IRecyclerView;
import com.kg.bxklib.widget.recyclerview.LoadMoreFooterView;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.widget.dialog.CommonWarnDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Withdraw_RecordActivityTest extends AppTestCase {

    /**
     * Set in the paging case before any helper runs; the first test uses a local of the same name
     * instead.
     */
    private IRecyclerView list;

    private Activity recordsScreen() {
        return start(new Intent(RuntimeEnvironment.getApplication(), Withdraw_RecordActivity.class)
                .putExtra("alipayAccount", "xiaoxie@example.com"));
    }

    /** Gives user 1 seventeen more records: 22, one full page and two more. */
    private void moreRecords() {
        JsonArray withdraws = server.db().getAsJsonObject("fund").getAsJsonObject("1").getAsJsonArray("withdraws");
        for (int i = 0; i < 17; i++) {
            // Each add repeats the current last element, so all 17 added records match the last of
            // the base five.
            withdraws.add(withdraws.get(withdraws.size() - 1));
        }
    }

    /** Rows of records, without the refresh header and load-more footer. */
    private int rows() {
        // With 20 records shown the adapter holds 22 items, so this gives 20.
        return list.getAdapter().getItemCount() - 2;
    }

    private boolean refreshing() {
        // True only when the first child is a TextView with exactly this text; the refresh loop
        // stops on it.
        View first = list.getChildAt(0);
        return first instanceof TextView && "正在刷新…".equals(((TextView) first).getText().toString());
    }

    private LoadMoreFooterView.Status footerStatus() {
        View last = list.getChildAt(list.getChildCount() - 1);
        // null when the last child is an ordinary row, that is, when the footer is not laid out.
        return last instanceof LoadMoreFooterView ? ((LoadMoreFooterView) last).getStatus() : null;
    }

    /** Scrolls to the end of the list until it asks for more, then waits until it is answered. */
    private void loadMore(BooleanSupplier answered) {
        // At most 20 drags, stopping once the footer is LOADING or the answer is already in;
        // waitFor then still requires answered.
        for (int i = 0; i < 20 && footerStatus() != LoadMoreFooterView.Status.LOADING && !answered.getAsBoolean(); i++) {
            drag(list, 600, 100);
        }
        waitFor(answered);
    }

    @Test
    public void showsRecordsWithStatusAndTheReasonOfAFailedOne() {
        logIn(1);
        Activity records = start(new Intent(RuntimeEnvironment.getApplication(), Withdraw_RecordActivity.class)
                .putExtra("alipayAccount", "xiaoxie@example.com"));
        IRecyclerView list = records.findViewById(R.id.rc_withdraw);
        // 7 items are the 5 base records plus header and footer.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        idleFor(1000);
        assertEquals("提现记录\nxiaoxie@example.com", ((TextView) records.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_title_tab).getVisibility());

        // Adapter positions 1 to 5 are checked in order against these texts and colors; the reason
        // view ift_qt must be visible exactly where the color is withdraw_back_color.
        String[] texts = {"审核中", "已退回", "审核未通过", "提现失败", "提现成功"};
        int[] colors = {R.color.button_blue, R.color.withdraw_back_color, R.color.withdraw_back_color,
                R.color.withdraw_back_color, R.color.zmxy_color};
        for (int i = 0; i < texts.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i + 1).itemView;
            TextView state = row.findViewById(R.id.tv_withdraw_state);
            assertEquals(texts[i], state.getText().toString());
            assertEquals(records.getColor(colors[i]), state.getCurrentTextColor());
            assertEquals(colors[i] == R.color.withdraw_back_color ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.ift_qt).getVisibility());
        }
        // The first record shows its amount with two decimals after the yuan sign.
        assertEquals("￥50.00", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_withdraw_money)).getText().toString());

        // Position 2 holds the record checked against texts[1]; its reason view opens the dialog
        // read below.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ift_qt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonWarnDialog);
        assertEquals("支付宝账户被冻结，款项已退回余额",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_withdraw_warn)).getText().toString());
    }

    @Test
    public void anHttpErrorOnTheFirstLoadShowsItsMessage() {
        logIn(1);
        server.fail("1.0/fund/getWithdrawList", new MockResponse().setResponseCode(500));
        recordsScreen();
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedPageIsAskedForAgainAnEmptyOneEndsTheListAndAFailedRefreshEnds() {
        logIn(1);
        moreRecords();
        list = recordsScreen().findViewById(R.id.rc_withdraw);
        waitFor(() -> rows() == 20);
        idleFor(1000);

        // A normal body whose code 500, success false and msg mark a refusal that the screen
        // toasts.
        String refusal = "{\"code\":500,\"success\":false,\"msg\":\"系统繁忙\"}";
        server.fail("1.0/fund/getWithdrawList", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        // A dropped connection must leave the footer in ERROR, and the refusal after it must too.
        loadMore(() -> footerStatus() == LoadMoreFooterView.Status.ERROR);
        server.fail("1.0/fund/getWithdrawList", new MockResponse().setBody(refusal));
        loadMore(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoadMoreFooterView.Status.ERROR, footerStatus());
        server.reset();
        // Before the retry, moreRecords is called again, and the next page must bring the count to
        // 22.
        moreRecords();
        loadMore(() -> rows() == 22);
        // Asking past the last record must end with the footer in THE_END.
        loadMore(() -> footerStatus() == LoadMoreFooterView.Status.THE_END);

        server.fail("1.0/fund/getWithdrawList", new MockResponse().setBody(refusal));
        // With a refusal queued, drags downward at most 20 times until the refresh text shows.
        for (int i = 0; i < 20 && !refreshing(); i++) {
            drag(list, 100, 600);
        }
        idleFor(1000);
        waitFor(() -> !refreshing());
        // The refused refresh must end the refresh text and keep the 22 rows already shown.
        assertEquals(22, rows());
    }

    @Test
    public void warningWithoutAnOkListenerClosesOnOk() {
        // A bare AppCompatActivity is enough of a host to show the dialog.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonWarnDialog dialog = new CommonWarnDialog(activity, "余额大于等于50元，才能提现");
        dialog.show();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
