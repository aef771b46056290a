/*
 * Fills seventeen view fields of a Product_InfoActivity and later clears them. The constructor
 * resolves each required id through the Finder against the given source, checks the view against
 * the field's type and assigns it directly to the activity, so those fields must be reachable from
 * this class in the same package. unbind nulls the same seventeen fields and then its own activity
 * reference. After that the instance is spent, and a second unbind throws IllegalStateException.
 */
package com.valravik.share.ui.main;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;
import com.valravik.share.widget.IconFontTextview;
import com.valravik.share.widget.MarqueeView;
import com.youth.banner.Banner;

public class ProductInfoActivityBinding<T extends Product_InfoActivity> implements Unbinder {
    protected T activity;

    /**
     * The third argument of each lookup is the field description the Finder receives with the id.
     * Each type named here must match the view the layout holds under that id, or the typed lookup
     * throws instead of binding.
     */
    public ProductInfoActivityBinding(T activity, Finder finder, Object source) {
        this.activity = activity;

        activity.ift_left = finder.findRequiredViewAsType(source, R.id.ift_left, "field 'ift_left'", IconFontTextview.class);
        activity.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // Banner comes from the com.youth.banner library and MarqueeView from the app's widget
        // package; both are bound the same way as the plain views.
        activity.banner_img = finder.findRequiredViewAsType(source, R.id.banner_img, "field 'banner_img'", Banner.class);
        activity.mv_marquee = finder.findRequiredViewAsType(source, R.id.mv_marquee, "field 'mv_marquee'", MarqueeView.class);
        activity.tv_pro_name = finder.findRequiredViewAsType(source, R.id.tv_pro_name, "field 'tv_pro_name'", TextView.class);
        activity.ift_pro_from = finder.findRequiredViewAsType(source, R.id.ift_pro_from, "field 'ift_pro_from'", IconFontTextview.class);
        activity.tv_old_price = finder.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tv_old_price'", TextView.class);
        activity.tv_buy_price = finder.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tv_buy_price'", TextView.class);
        activity.ll_coupon_price = finder.findRequiredViewAsType(source, R.id.ll_coupon_price, "field 'll_coupon_price'", LinearLayout.class);
        activity.tv_coupon_price = finder.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", TextView.class);
        activity.tv_sell_count = finder.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'tv_sell_count'", TextView.class);
        activity.ll_img_list = finder.findRequiredViewAsType(source, R.id.ll_img_list, "field 'll_img_list'", LinearLayout.class);
        activity.ll_join_recommand = finder.findRequiredViewAsType(source, R.id.ll_join_recommand, "field 'll_join_recommand'", LinearLayout.class);
        activity.ift_recommand = finder.findRequiredViewAsType(source, R.id.ift_recommand, "field 'ift_recommand'", IconFontTextview.class);
        activity.tv_join_recommand = finder.findRequiredViewAsType(source, R.id.tv_join_recommand, "field 'tv_join_recommand'", TextView.class);
        activity.ift_earn_money = finder.findRequiredViewAsType(source, R.id.ift_earn_money, "field 'ift_earn_money'", IconFontTextview.class);
        activity.tv_get_coupon_price = finder.findRequiredViewAsType(source, R.id.tv_get_coupon_price, "field 'tv_get_coupon_price'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying the field into a local lets one null check guard the whole clear-out before the
        // field itself is reset.
        T activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        activity.ift_left = null;
        activity.tv_title = null;
        activity.banner_img = null;
        activity.mv_marquee = null;
        activity.tv_pro_name = null;
        activity.ift_pro_from = null;
        activity.tv_old_price = null;
        activity.tv_buy_price = null;
        activity.ll_coupon_price = null;
        activity.tv_coupon_price = null;
        activity.tv_sell_count = null;
        activity.ll_img_list = null;
        activity.ll_join_recommand = null;
        activity.ift_recommand = null;
        activity.tv_join_recommand = null;
        activity.ift_earn_money = null;
        activity.tv_get_coupon_price = null;

        // Dropping the activity last releases the only reference this binding holds and arms the
        // already-cleared check for any later call.
        this.activity = null;
    }
}
