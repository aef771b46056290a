/*
 * Opens ShareChannelDialog in a fresh activity and clicks its channel grid. The number of channels
 * depends on the mini-program preference, which is set before each dialog is built. A chosen
 * channel sets AppConfig.shareType and reaches the listener as "position:name". A WeChat channel,
 * with no WeChat client present, only shows a toast and reaches neither.
 */
package com.valravik.share.widget.dialog;

import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.image.LoginPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShareChannelDialogTest extends AppTestCase {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> chosen = new ArrayList<>();

    /**
     * The preference is written before the dialog is built, because the dialog's channel count
     * depends on it.
     */
    private GridView open(boolean shareWxMini) {
        LoginPrefs.setShareWxMini(shareWxMini);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareChannelDialog dialog = new ShareChannelDialog(activity);
        dialog.setListener((position, channelName) -> chosen.add(position + ":" + channelName));
        dialog.show();
        return (GridView) dialog.findViewById(R.id.gv_share_channel);
    }

    private static void click(GridView grid, int position) {
        // Builds the item's view through the adapter so the click carries a real item view, and
        // passes the position as the row id as well.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void miniProgramIsOfferedOnlyWhenConfigured() {
        assertEquals(3, open(false).getAdapter().getCount());
        // The mini-program channel adds one entry: 3 channels without it, 4 with it.
        assertEquals(4, open(true).getAdapter().getCount());
    }

    @Test
    public void choiceSetsPendingShareAndReachesListener() {
        GridView grid = open(true);
        click(grid, 0);
        assertEquals("save2local", AppConfig.shareType);
        assertEquals("0:保存图片", chosen.get(0));
    }

    @Test
    public void weChatChannelWithoutWeChatOnlyTellsSo() {
        AppConfig.shareType = "";
        click(open(true), 1);
        // No WeChat client exists in the test environment, so position 1 stops at this toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(chosen.isEmpty());
        assertFalse("friend".equals(AppConfig.shareType));
    }
}
