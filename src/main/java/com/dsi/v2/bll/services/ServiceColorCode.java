/*
 * Holds one color scheme record, keyed by colorId, which Gson fills from JSON names such as
 * ColorId and Background and Realm stores as a RealmObject. Field access goes through small read
 * and assign accessor pairs, which both the public getters and the Parcel code use. The nested
 * type is carried as its own Parcelable. writeToParcel and the Parcel constructor must handle the
 * same nine values in the same order, or every value after a mismatch lands in the wrong field.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ServiceColorCode extends RealmObject implements Parcelable {
    /**
     * Realm primary key. As a primitive int it reads 0 when the JSON has no ColorId.
     */
    @Expose
    @SerializedName("ColorId")
    @PrimaryKey
    public int colorId;
    @Expose
    @SerializedName("ColorName")
    public String colorName;
    @Expose
    @SerializedName("CssClass")
    public String cssClass;
    @Expose
    @SerializedName("Background")
    public String background;
    @Expose
    @SerializedName("HoverBackground")
    public String hoverBackground;
    @Expose
    @SerializedName("BorderColor")
    public String borderColor;
    @Expose
    @SerializedName("FontColor")
    public String fontColor;
    @Expose
    @SerializedName("Color")
    public String color;
    /**
     * A value and display name pair, written into the Parcel as a nested Parcelable between the
     * font color and the CSS class.
     */
    @Expose
    @SerializedName("Type")
    public ServiceColorCodeType type;

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public ServiceColorCode() {
    }

    /**
     * The public getters delegate to the read accessors, so field access is changed in one place.
     */
    public String getBackground() {
        return readBackground();
    }

    public String getBorderColor() {
        return readBorderColor();
    }

    public int getColorId() {
        return readColorId();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.readBackground());
        dest.writeString(this.readBorderColor());
        dest.writeString(this.readColor());
        dest.writeString(this.readHoverBackground());
        dest.writeString(this.readFontColor());
        // A null type is written as a null marker, and readParcelable returns null for it on the
        // other side.
        dest.writeParcelable(this.type, flags);
        dest.writeString(this.readCssClass());
        dest.writeString(this.readColorName());
        dest.writeInt(this.readColorId());
    }

    /**
     * Rebuilds an instance from a Parcel made by writeToParcel, reading the same nine values in
     * the same order.
     */
    public ServiceColorCode(final Parcel source) {
        assignBackground(source.readString());
        assignBorderColor(source.readString());
        assignColor(source.readString());
        assignHoverBackground(source.readString());
        assignFontColor(source.readString());
        // The class loader of ServiceColorCodeType lets the Parcel find that class's CREATOR.
        this.type = source.readParcelable(ServiceColorCodeType.class.getClassLoader());
        assignCssClass(source.readString());
        assignColorName(source.readString());
        assignColorId(source.readInt());
    }

    /**
     * Android calls createFromParcel to rebuild an instance, and calls newArray to size arrays
     * whose slots start as null.
     */
    public static final Creator<ServiceColorCode> CREATOR = new Creator<ServiceColorCode>() {
        @Override
        public ServiceColorCode createFromParcel(Parcel source) {
            return new ServiceColorCode(source);
        }

        @Override
        public ServiceColorCode[] newArray(int size) {
            return new ServiceColorCode[size];
        }
    };

    public String readBorderColor() {
        return this.borderColor;
    }

    public void assignFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String readCssClass() {
        return this.cssClass;
    }

    public void assignColorId(int colorId) {
        this.colorId = colorId;
    }

    public String readHoverBackground() {
        return this.hoverBackground;
    }

    public void assignHoverBackground(String hoverBackground) {
        this.hoverBackground = hoverBackground;
    }

    public void assignColorName(String colorName) {
        this.colorName = colorName;
    }

    public void assignColor(String color) {
        this.color = color;
    }

    public void assignBackground(String background) {
        this.background = background;
    }

    public String readColorName() {
        return this.colorName;
    }

    public String readBackground() {
        return this.background;
    }

    public void assignCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public void assignBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String readColor() {
        return this.color;
    }

    public int readColorId() {
        return this.colorId;
    }

    public String readFontColor() {
        return this.fontColor;
    }
}
