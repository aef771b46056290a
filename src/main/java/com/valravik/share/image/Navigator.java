package com.valravik.share.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.CookieManager;

import com.kg.bxklib.util.KeyboardUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.smtt.sdk.WebView;
import com.valravik.share.R;
import com.valravik.share.app.AppConfig;
import com.valravik.share.app.KgBxkApp;
import com.valravik.share.model.bean.H5ShareItemBean;
import com.valravik.share.model.bean.MessageEvent;
import com.valravik.share.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens the app's pages by route: a route string resource holds the page's address, and the
 * page reads its parameter from the query of that address.
 */
public class Navigator {

    /**
     * Starts page?key=value. The value is passed as given: callers encode values that carry their
     * own query.
     */
    private static void startRoute(Context context, String page, String key, String value, int flags) {
        // Page P, key k and value v give P?k=v.
        startUri(context, Uri.parse(page + "?" + key + "=" + value), flags);
    }

    private static void startUri(Context context, Uri uri, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limited to this app, so a route address never opens another app's activity.
        intent.setPackage(context.getPackageName());
        intent.addFlags(flags);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The transition must follow startActivity to apply to it.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.enter_right_in, R.anim.enter_left_out);
        }
    }

    /**
     * Brings the main screen to the front on the given tab.
     */
    public static void navigateToTab(Context context, String page, String key, String value) {
        // An existing main screen is brought up, the screens above it are closed, and it gets the
        // intent through onNewIntent instead of being created again.
        startRoute(context, page, key, value, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static void openPage(Context context, String page, String key, String value) {
        startRoute(context, page, key, value, 0);
    }

    /**
     * Opens an address the server sent: the app's own pages by their route, web pages in the
     * web view page.
     */
    public static void openUrl(Context context, String url) {
        // Any other scheme is ignored here; openScheme hands those to other apps.
        if (url.startsWith("xxdr://")) {
            startUri(context, Uri.parse(url), 0);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            openPage(context, context.getString(R.string.webview), "loadUrl", StringUtils.urlEncode(url));
        }
    }

    public static boolean isWxInstalled() {
        return KgBxkApp.getInstance().getWxApi().isWXAppInstalled();
    }

    /**
     * Opens a link from a web page: the app's own pages and web pages as openUrl does, any other
     * scheme with the app that handles it, if one is installed.
     */
    public static void openScheme(Context context, String url) {
        if (url.startsWith("xxdr://") || url.startsWith("http://") || url.startsWith("https://")) {
            openUrl(context, url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without a handling app, startActivity would throw ActivityNotFoundException; the link is
        // dropped instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /** Starts the installed app with this package name; does nothing when it is not installed. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void copyText(ClipboardManager clipboardManager, String text) {
        // "text" is the clip's label, not its content.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Stops the refresh spinner and closes the loading dialog. */
    public static void stopRefresh(SwipeRefreshLayout refreshLayout) {
        LoadingDialog.cancel();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public static void showNetworkError(Context context) {
        ToastUtils.showToast(context.getString(R.string.networkweak), false);
    }

    /** Asks WeChat to log the user in; WXEntryActivity receives the answer. */
    public static void startWxLogin() {
        // shareDirName is set to "login" here and to the share folder's name by sendToWxChat,
        // before each WeChat request.
        AppConfig.shareDirName = "login";
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        KgBxkApp.getInstance().getWxApi().sendReq(req);
    }

    /**
     * Downloads the images into the share folder, then tells the screen that asked
     * (AppConfig.shareFrom) that they are there for the share it chose (AppConfig.shareType).
     */
    public static void shareImages(Context context, final List<String> urls) {
        // Emptied first, so only this share's images are in the folder.
        ShareImageUtils.clearDirectory(ShareImageUtils.shareDir());
        downloadThenPost(urls, ShareImageUtils.shareDir(), AppConfig.shareFrom, AppConfig.shareType);
    }

    /** Shows the hint on how to post the image, then opens WeChat. */
    public static void shareWithTips(Context context, String tips) {
        ToastUtils.showToast(tips, true);
        openApp(context, "com.tencent.mm");
    }

    /** Hands the images of the share folder to the system's share sheet. */
    public static void shareOther(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, galleryUris(context, ShareImageUtils.getShareImageFiles()));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    /** The WeChat mini program that product cards open. */
    private static final String WX_MINI_PROGRAM_ID = "gh_valravik_share";

    /** The files as gallery addresses that other apps may read; a file the gallery cannot take is left out. */
    private static ArrayList<Uri> galleryUris(Context context, File[] files) {
        ArrayList<Uri> images = new ArrayList<>();
        // A null array counts as no files.
        for (File file : files == null ? new File[0] : files) {
            try {
                // insertImage copies the file into the gallery and returns null on failure, which
                // Uri.parse then rejects; either way the file is skipped.
                images.add(Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getPath(), file.getName(), null)));
            } catch (Exception e) {
                // left out
            }
        }
        return images;
    }

    /**
     * Downloads the files on a worker thread, then closes the loading dialog and tells the screen
     * the share came from (shareFrom) that they are there for the share (shareType).
     */
    private static void downloadThenPost(final List<String> urls, final File dir, String shareFrom, String shareType) {
        // Built now, so a later change to AppConfig does not alter what this download reports.
        final MessageEvent event = new MessageEvent();
        event.setShareFrom(shareFrom);
        event.setShareType(shareType);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    // One after another on this thread; the event is posted only after the last.
                    ShareImageUtils.download(url, dir);
                }
                // Posted to the main thread, where the dialog belongs and where subscribers
                // receive the event.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hideLoading();
                        EventBus.getDefault().post(event);
                    }
                });
            }
        }).start();
    }

    /** Downloads a product's first image into the emptied share folder, then posts "friend". */
    public static void downloadFirstImage(Context context, String url) {
        ShareImageUtils.clearDirectory(ShareImageUtils.shareDir());
        downloadThenPost(Collections.singletonList(url), ShareImageUtils.shareDir(), "TpwdInfoActivity", "friend");
    }

    /**
     * Downloads the images into the emptied saved-images folder, from which they are shared, then
     * posts the pending share (AppConfig.shareType).
     */
    public static void downloadImages(Context context, List<String> urls) {
        ShareImageUtils.clearDirectory(ShareImageUtils.SAVED_IMAGE_DIR);
        downloadThenPost(urls, new File(ShareImageUtils.rootPath, ShareImageUtils.SAVED_IMAGE_DIR), "TpwdInfoActivity", AppConfig.shareType);
    }

    /** Sends the first image of the share folder to a WeChat chat. */
    public static void shareToWechatFriend(Context context) {
        LoadingDialog.hideLoading();
        WXImageObject image = new WXImageObject();
        // The first file of the share folder, as downloaded by downloadFirstImage or shareImages.
        image.setImagePath(ShareImageUtils.getShareImageFiles()[0].getPath());
        sendToWxChat(new WXMediaMessage(image));
    }

    /** Hands the saved images with the text to WeChat's timeline. */
    public static void shareToTimeline(Context context, String text) {
        context.startActivity(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").setPackage("com.tencent.mm")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, galleryUris(context, ShareImageUtils.getSavedImageFiles()))
                .putExtra(Intent.EXTRA_TEXT, text));
    }

    /** Sends the last shown product as a mini-program card, the downloaded image as its picture. */
    public static void shareToMiniProgram(Context context) {
        H5ShareItemBean.BaseInfo item = AppConfig.shareBaseInfo;
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = item.getShareUrl();
        program.userName = WX_MINI_PROGRAM_ID;
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = item.getTitle();
        // The first saved image, as downloaded by downloadImages, is the card's picture.
        message.setThumbImage(BitmapFactory.decodeFile(ShareImageUtils.getSavedImageFiles()[0].getPath()));
        sendToWxChat(message);
    }

    private static void sendToWxChat(WXMediaMessage message) {
        AppConfig.shareDirName = ShareImageUtils.shareDir().getName();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request; two sent in the same millisecond share it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WXSceneSession sends to a chat, not the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        KgBxkApp.getInstance().getWxApi().sendReq(req);
    }

    /** Opens a coupon link in the Taobao app, or in the web view page when it is not installed. */
    public static void openCouponUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.taobao.taobao");
        // Opens in Taobao only when Taobao can handle this address; otherwise openUrl, which drops
        // anything but http, https and xxdr.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            openUrl(context, url);
        }
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.hideKeyboard(activity.getWindow().getDecorView());
    }

    /** A request failed: closes the loading dialog and says so. */
    public static void showRequestError(Context context) {
        LoadingDialog.hideLoading();
        ToastUtils.showToast(context.getString(R.string.networkweak), false);
    }

    /** Hands the login to the web pages under this address as a cookie, before they load. */
    public static void syncCookie(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setAcceptCookie lets the cookie store take the cookie; only the token is sent.
        cookieManager.setCookie(url, "token=" + LoginPrefs.getLoginToken());
    }

    /**
     * Sends a web page to a WeChat chat as a link card: its title, description and, fetched off the
     * main thread, the picture at thumbUrl (left out when it cannot be fetched).
     */
    public static void shareWeb(final String url, final String title, final String thumbUrl, final String description) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = title;
                message.description = description;
                // decodeStream returns null for data that is not an image; createScaledBitmap then
                // throws, which also leaves the picture out.
                try (InputStream in = new URL(thumbUrl).openStream()) {
                    // WeChat takes thumbnails up to 32 KB
                    message.setThumbImage(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), 100, 100, true));
                } catch (Exception e) {
                    // shared without a picture
                }
                // Sent from the worker thread, with or without the picture.
                sendToWxChat(message);
            }
        }).start();
    }

    /** The page as it is shown now. */
    public static Bitmap captureWebView(WebView webView) {
        // Sized from the view's current size; before layout width and height are 0 and
        // createBitmap throws, so call after layout.
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
