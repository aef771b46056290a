package com.valravik.share.ui.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.kg.bxklib.widget.recyclerview.IRecyclerView;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.widget.dialog.CommonWarnDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Withdraw_RecordActivityTest extends AppTestCase {

    @Test
    public void showsRecordsWithStatusAndTheReasonOfAFailedOne() {
        logIn(1);
        Activity records = start(new Intent(RuntimeEnvironment.getApplication(), Withdraw_RecordActivity.class)
                .putExtra("alipayAccount", "xiaoxie@example.com"));
        IRecyclerView list = records.findViewById(R.id.rc_withdraw);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        idleFor(1000);
        assertEquals("提现记录\nxiaoxie@example.com", ((TextView) records.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_title_tab).getVisibility());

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
        assertEquals("￥50.00", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_withdraw_money)).getText().toString());

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ift_qt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonWarnDialog);
        assertEquals("支付宝账户被冻结，款项已退回余额",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_withdraw_warn)).getText().toString());
    }

    @Test
    public void warningWithoutAnOkListenerClosesOnOk() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonWarnDialog dialog = new CommonWarnDialog(activity, "余额大于等于50元，才能提现");
        dialog.show();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
