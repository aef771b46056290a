package com.valravik.share.component;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.valravik.share.app.AppConfig;
import com.valravik.share.image.ShareImageUtils;
import com.valravik.share.model.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Saves the image at "imgUrl" into the app's image folder, lets the gallery see it, then tells the
 * screen that asked (AppConfig.shareFrom) what the download was for (AppConfig.shareType).
 */
public class DownImageService extends IntentService {

    public DownImageService() {
        super("DownImageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on its worker thread, so the blocking download is allowed here.
        File file = ShareImageUtils.download(intent.getStringExtra("imgUrl"),
                new File(ShareImageUtils.rootPath, ShareImageUtils.SAVED_IMAGE_DIR));
        if (file == null) {
            // A failed download posts no event.
            return;
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        MessageEvent event = new MessageEvent();
        // shareFrom and shareType are read when the download ends, not when it was asked for.
        event.setShareFrom(AppConfig.shareFrom);
        event.setShareType(AppConfig.shareType);
        EventBus.getDefault().post(event);
    }
}
