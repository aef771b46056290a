/*
 * Tests the share page Tpwd_InfoActivity for an item. It covers the share text and code, the image
 * grid, and copying the text to the clipboard. It also covers saving selected images through the
 * channel picker, which starts DownImageService with an image URL. A tbItemId route opened without
 * a login must start LoginInActivity. A first image that fails to download must not stop the
 * selected image from being saved.
 */
package com.valravik.share.ui.main;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.component.DownImageService;
import com.valravik.share.image.ShareImageUtils;
import com.valravik.share.ui.home.LoginInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Tpwd_InfoActivityTest extends AppTestCase {

    @Test
    public void shareTextsAndImagesShownCopiedAndSavedThroughTheChannelPicker() {
        logIn(1);
        Tpwd_InfoActivity share = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://tpwdinfo?itemId=101")));
        TextView content = (TextView) share.findViewById(R.id.tv_share_content);
        waitFor(() -> content.getText().toString().startsWith("碎花连衣裙"));
        // The comment line holds the share code between ￥ signs.
        assertEquals("￥TB600000101￥", ((TextView) share.findViewById(R.id.tv_share_comment)).getText().toString());
        GridView images = (GridView) share.findViewById(R.id.gv_tpwd_img);
        // Two images in the grid for item 101.
        assertEquals(2, images.getAdapter().getCount());
        // getShareImageFiles may return null before any file exists, hence the null check before
        // counting one file.
        waitFor(() -> ShareImageUtils.getShareImageFiles() != null && ShareImageUtils.getShareImageFiles().length == 1);

        share.findViewById(R.id.tv_copy_content).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's text must equal the shown share text exactly.
        assertEquals(content.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文案复制成功", ShadowToast.getTextOfLatestToast());

        // Creates the item view at position 1 from the adapter and clicks its select area, which
        // selects the second image.
        images.getAdapter().getView(1, null, images).findViewById(R.id.ll_img_select).performClick();
        share.findViewById(R.id.tv_share_2_other).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView channels = (GridView) picker.findViewById(R.id.gv_share_channel);
        // Channel 0 saves the images locally, as the toast checked below shows.
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownImageService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("imgUrl").endsWith("img/item101_2.png"));
        // Exactly one service start is expected, for the second image; null here rules out a
        // second download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals("正在保存全部图片到本地...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredLoginOpensLogin() {
        // Without a login this page must start LoginInActivity once its request returns.
        Tpwd_InfoActivity share = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://tpwdinfo?tbItemId=600000101")));
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        assertEquals(LoginInActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingWhileTheFirstImageIsNotDownloadedSavesTheSelectedImages() {
        logIn(1);
        JsonArray imageList = server.db().getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonArray("imageList");
        // Points the first stored item's first image at gone.png, which the server answers with
        // 404.
        imageList.set(0, new JsonPrimitive(server.baseUrl() + "gone.png"));
        server.fail("gone.png", new MockResponse().setResponseCode(404));
        Tpwd_InfoActivity share = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://tpwdinfo?itemId=101")));
        GridView images = (GridView) share.findViewById(R.id.gv_tpwd_img);
        // The grid gets its adapter only after the detail has loaded.
        waitFor(() -> images.getAdapter() != null);
        images.getAdapter().getView(1, null, images).findViewById(R.id.ll_img_select).performClick();
        share.findViewById(R.id.tv_share_2_other).performClick();
        GridView channels = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share_channel);
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        // Even with the first image missing, the selected second image is still sent for download.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("imgUrl").endsWith("img/item101_2.png"));
        assertEquals("正在保存全部图片到本地...", ShadowToast.getTextOfLatestToast());
    }
}
