/*
 * Holds a numeric error code and a message, built empty, from a JSON string with "Code" and
 * "Message" keys, or from a Parcel. The Gson annotations map the same two key names. The Parcel
 * constructor must read the fields in the order writeToParcel writes them: code first, then
 * message.
 */
package com.dsi.v2.bll.texting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class TextMessageError implements Parcelable {

  @Expose
  @SerializedName("Code")
  public int code;

  @Expose
  @SerializedName("Message")
  public String message;

  /* ##############################################################################################
   * ## CONSTRUCTOR
   * ############################################################################################ */

  /**
   * TextMessageError constructor.
   */
  public TextMessageError() {

    // Nothing to see here.

  } // TextMessageError()


  /**
   * TextMessageError constructor.
   */
  public TextMessageError(String error) {

    try {

      JSONObject errorObject = new JSONObject(error);
      // If the text does not parse or "Code" is missing, both fields keep their defaults (0 and
      // null). If only "Message" is missing, code keeps the parsed value.
      code = errorObject.getInt("Code");
      message = errorObject.getString("Message");

    } catch (Exception e) {
      e.printStackTrace();
    }

  } // TextMessageError(String)


  /* ############################################################################################
   * ## PARCELABLE
   * ############################################################################################ */

  public TextMessageError(Parcel in) {
    // readValue returns a boxed Integer here, which is unboxed into code.
    code = (Integer) in.readValue(int.class.getClassLoader());
    message = (String) in.readValue(String.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(code);
    // writeValue tags each value with its type, so a null message still round-trips.
    dest.writeValue(message);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<TextMessageError> CREATOR = new Creator<TextMessageError>() {
    @Override
    public TextMessageError createFromParcel(Parcel in) {
      return new TextMessageError(in);
    }

    @Override
    public TextMessageError[] newArray(int size) {
      return new TextMessageError[size];
    }
  };


  public String getMessage() {

    return this.message;

  } // getMessage()

} // TextMessageError class
