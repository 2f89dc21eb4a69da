package com.dsi.v2.bll.resources;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.resources2.ResourceRowView;

import com.dsi.v2.bll.services.ServiceLink;

public class ResourceServiceView extends LinearLayout {

  public ServiceLink serviceLink;
  public ResourceRowView rowHolder;

  /**
   * constructor
   * @param context context
   */
  public ResourceServiceView(Context context){
    super(context);
  }

  /**
   * constructor
   * @param context context
   * @param serviceLink service link object
   */
  public ResourceServiceView(Context context, ServiceLink serviceLink) {
    super(context);
    this.serviceLink = serviceLink;
    this.setClickable(true);
    rowHolder = new ResourceRowView(serviceLink, context);
  }

  /** gets the inner delete icon image view */
  public ImageView getDeleteIcon(){ return rowHolder.getDeleteIcon(); }

  /** gets the service link */
  public ServiceLink getItem(){
    return serviceLink;
  }

  /** gets the row view */
  public View getView(){
    // Delegates to inflateRow on every call. The result is not cached here.
    return rowHolder.inflateRow();
  }

}
