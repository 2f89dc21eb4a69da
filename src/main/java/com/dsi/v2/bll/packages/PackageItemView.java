/*
 * A clickable LinearLayout that holds a PackageItem and the View that item builds, both exposed
 * through getters.
 */
package com.dsi.v2.bll.packages;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class PackageItemView extends LinearLayout {
  public PackageItem item;
  public View view;

  /**
   * This constructor leaves item and view null.
   */
  public PackageItemView(Context context) {
    super(context);
  }

  public PackageItem getItem() {
    return item;
  }

  public View getView() {
    return view;
  }

  public PackageItemView(Context context, PackageItem item) {

    super(context);
    this.item = item;
    this.setClickable(true);
    view = this.item.createView(context);
  }
}
