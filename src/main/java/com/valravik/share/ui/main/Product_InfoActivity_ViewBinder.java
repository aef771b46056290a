/*
 * Binds views for Product_InfoActivity: bind delegates to bindActivity, which builds a
 * ProductInfoActivityBinding from the target, finder and source and returns it as the Unbinder.
 */
package com.valravik.share.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class Product_InfoActivity_ViewBinder implements ViewBinder<Product_InfoActivity> {
  @Override
  public Unbinder bind(Finder finder, Product_InfoActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, Product_InfoActivity target, Object source) {
    return new ProductInfoActivityBinding<>(target, finder, source);
  }
}
