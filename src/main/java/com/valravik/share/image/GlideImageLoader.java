package com.valravik.share.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kg.bxklib.util.CircleCropTransformation;

import java.io.File;

/**
 * Loads images into views with Glide, each way suited to where the image is shown.
 */
public class GlideImageLoader {

    public static void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    /** Without the fade-in, for banners and small icons. */
    public static void loadImageFast(Context context, ImageView view, String url) {
        Glide.with(context).load(url).dontAnimate().into(view);
    }

    /**
     * Loads a goods image at the thumbnail size the CDN suffix asks for; if that fails, loads the
     * image without the suffix.
     */
    public static void loadImageWithSuffixRetry(final Context context, final ImageView view, final String url) {
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                final String plain = ShareImageUtils.removeImageSizeSuffix(model);
                // Nothing to strip: returning false lets Glide handle the failure as usual.
                if (plain == null || plain.equals(model)) {
                    return false;
                }
                // Posted so the second load starts after Glide has finished with the failed
                // request on this view.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // This load has no listener, so a failure of the plain address is not
                        // retried.
                        Glide.with(context).load(plain).into(view);
                    }
                });
                // True tells Glide the failure is handled, so it does not show its error state on
                // the view.
                return true;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).into(view);
    }

    /** Cropped to a circle, for avatars. */
    public static void loadTransformedImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).bitmapTransform(new CircleCropTransformation(context)).into(view);
    }

    /** Decoded with transparency, for icons. */
    public static void loadArgbImage(Context context, ImageView view, String url) {
        // asBitmap is what makes format apply; Glide's default RGB_565 decoding drops
        // transparency.
        Glide.with(context).load(url).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).into(view);
    }

    public static void loadCroppedImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).centerCrop().into(view);
    }

    public static void loadFileImage(Context context, ImageView view, File file) {
        Glide.with(context).load(file).into(view);
    }

    /** An animated GIF from the app's drawables. */
    public static void loadResourceImage(Context context, ImageView view, int resourceId) {
        // asGif fails for a resource that is not a GIF.
        Glide.with(context).load(resourceId).asGif().into(view);
    }

    public static void loadResourceIdImage(Context context, ImageView view, int resourceId) {
        Glide.with(context).load(resourceId).into(view);
    }
}
