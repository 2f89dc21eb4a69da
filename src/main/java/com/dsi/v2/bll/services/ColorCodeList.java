/*
 * Carries a list of ServiceColorCode entries together with a status code and message from the JSON
 * response. The whole object moves through a Parcel in the order list, code, message.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ColorCodeList implements Parcelable {

  @SerializedName("ColorCodeList")
  @Expose
  public List<ServiceColorCode> colorCodes = null;

  @SerializedName("StatusCode")
  @Expose
  public int statusCode;

  @SerializedName("StatusMessage")
  @Expose
  public String statusMessage;

  /** empty constructor */
  public ColorCodeList(){}

  /** gets color codes */
  public List<ServiceColorCode> getColorCodes(){ return colorCodes; }

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeTypedList marks a null list with -1, so createTypedArrayList restores null; otherwise
    // each entry is written by ServiceColorCode's own parceling, without type tags, so the reader
    // must use the same CREATOR.
    dest.writeTypedList(colorCodes);
    dest.writeInt(statusCode);
    dest.writeString(statusMessage);
  }

  public ColorCodeList(Parcel in) {
    colorCodes = in.createTypedArrayList(ServiceColorCode.CREATOR);
    statusCode = in.readInt();
    statusMessage = in.readString();
  }

  public static final Parcelable.Creator<ColorCodeList> CREATOR = new Parcelable.Creator<ColorCodeList>() {
    @Override
    public ColorCodeList createFromParcel(Parcel in) {
      return new ColorCodeList(in);
    }

    @Override
    public ColorCodeList[] newArray(int size) {
      return new ColorCodeList[size];
    }
  };

}
