package com.valravik.share.component;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads the new version from "updateUrl" with the system's download manager, which shows the
 * progress and opens the file when it is tapped.
 */
public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra fails here, because Uri.parse does not take null.
        Uri url = Uri.parse(intent.getStringExtra("updateUrl"));
        // The APK MIME type lets the completed download open with the package installer. The file
        // is named after the URL's last path segment. enqueue returns at once, and the download
        // continues after the service stops.
        DownloadManager.Request request = new DownloadManager.Request(url)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, url.getLastPathSegment());
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
