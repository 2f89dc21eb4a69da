package com.dsi.v2.bll.texting;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/**
 * Realm-stored media entry made of a url and a caption. TextMessage fills the caption with the
 * message's text value.
 */
public class TextMessageMedia extends RealmObject implements Parcelable {

  // Static variables for parcelable
  public static final Creator<TextMessageMedia> CREATOR = new Creator<TextMessageMedia>() {
    @Override
    public TextMessageMedia createFromParcel(Parcel parcel) {
      return new TextMessageMedia(parcel);
    }

    @Override
    public TextMessageMedia[] newArray(int size) {
      return new TextMessageMedia[size];
    }
  };

  public String url;
  public String caption;


  /* ##############################################################################################
   * ## CONSTRUCTOR
   * ############################################################################################ */

  /**
   * TextMessageMedia constructor.
   */
  public TextMessageMedia() {

    // Nothing to see here.

  } // TextMessageMedia()


  /**
   * TextMessageMedia constructor.
   */
  public TextMessageMedia(String url, String caption) {

    // Values are stored as given, with no check for null or format.
    this.setUrl(url);
    this.setCaption(caption);

  } // TextMessageMedia()


  /**
   * TextMessageMedia constructor from pacelable.
   */
  public TextMessageMedia(Parcel parcel) {

    // Reads url then caption, the same order writeToParcel writes them. Swapping either side would
    // exchange the two fields.
    this.setUrl(parcel.readString());
    this.setCaption(parcel.readString());

  } // TextMessageMedia()


  /**
   * Getter for the media url.
   *
   * @return The media url.
   */
  public String getMediaUrl() {

    // Alias of getUrl that returns the same stored value.
    return this.getUrl();

  } // getMediaUrl()


  /**
   * Setter for the media caption.
   *
   * @param caption the caption for the media item.
   */
  public void setCaption(String caption) {

    this.caption = caption;

  } // setCaption(String)


  /**
   * Setter for the media url.
   *
   * @param url The media url.
   */
  public void setUrl(String url) {

    this.url = url;

  } // setUrl(String)


  /**
   * Getter for the media caption.
   *
   * @return The caption for the media item.
   */
  public String getCaption() {

    return this.caption;

  } // getCaption()


  /**
   * Getter for the media url.
   *
   * @return The media url.
   */
  public String getUrl() {

    return this.url;

  } // getUrl()


  /**
   * Describes and types of special objects in the parcelable.
   *
   * @return 0 = none
   */
  @Override
  public int describeContents() {

    return 0;

  } // describeContents


  /* ############################################################################################
   * ## PARCELABLE
   * ############################################################################################ */

  /**
   * Puts all data from this object into parcelable.
   *
   * @param dest  The parcelable that data will be written to
   * @param flags Optional flags that I don't care about.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // Wire format for TextMessageMedia(Parcel). The url must come first.
    dest.writeString(this.getUrl());
    dest.writeString(this.getCaption());

  } // writeToParcel(Parcel)

} // TextMessageMedia class
