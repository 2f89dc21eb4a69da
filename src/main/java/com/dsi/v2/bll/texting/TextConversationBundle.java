package com.dsi.v2.bll.texting;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.clients.ClientSimple;

/**
 * Parcelable pair of a Conversation and an unread flag. Unlike the other texting models, it is not
 * a Realm object.
 */
public class TextConversationBundle implements Parcelable {

  // Static variables for parcelable
  public static final Creator<TextConversationBundle> CREATOR = new Creator<TextConversationBundle>() {
    @Override
    public TextConversationBundle createFromParcel(Parcel parcel) {
      return new TextConversationBundle(parcel);
    }

    @Override
    public TextConversationBundle[] newArray(int size) {
      return new TextConversationBundle[size];
    }
  };
  public Conversation conversation;
  public boolean unread;

  /* ##############################################################################################
   * ## CONSTRUCTOR
   * ############################################################################################ */

  /**
   * TextConversationBundle constructor with conversation already.
   *
   * @param conversation The conversation object.
   * @param unread       True if the conversation has unread messages.
   */
  public TextConversationBundle(Conversation conversation, boolean unread) {

    this.conversation = conversation;
    this.unread = unread;

  } // TextConversationBundle(Conversation, boolean)


  /**
   * TextConversationBundle constructor to create conversation object.
   *
   * @param client The client object of the conversation.
   * @param unread True if the conversation has unread messages.
   */
  public TextConversationBundle(ClientSimple client, boolean unread) {

    // Builds a new Conversation from the client rather than looking up an existing one.
    this.conversation = new Conversation(client);
    this.unread = unread;

  } // TextConversationBundle(ClientSimple, boolean)


  /* ############################################################################################
   * ## PARCELABLE
   * ############################################################################################ */

  /**
   * TextConversationBundle constructor for parcelable to read data and unpack its class.
   *
   * @param data Parcel of data received.
   */
  public TextConversationBundle(Parcel data) {

    // The Conversation class loader is needed so readParcelable can find its CREATOR. The
    // conversation comes first, then the unread byte, matching writeToParcel.
    this.conversation = data.readParcelable(Conversation.class.getClassLoader());
    this.unread = data.readByte() != 0;

  } // TextConversationBundle(Parcel)


  /**
   * Describes and types of special objects in the parcelable.
   *
   * @return 0 = none
   */
  @Override
  public int describeContents() {

    return 0;

  } // describeContents


  /**
   * Getter for the conversation.
   *
   * @return Conversation object.
   */
  public Conversation getConversation() {

    return this.conversation;

  } // getConversation()


  /**
   * Getter for the unread flag.
   *
   * @return True = the conversation has unread messages.
   */
  public boolean getUnread() {

    return this.unread;

  } // getUnread()


  /**
   * Puts all data from this object into parcelable.
   *
   * @param dest  The parcelable that data will be written to
   * @param flags Optional flags that I don't care about.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // writeParcelable records the class name before the data and accepts null, so a null
    // conversation reads back as null. The flags are passed through to the nested object.
    dest.writeParcelable(this.conversation, flags);
    dest.writeByte((byte) (this.unread ? 1 : 0));

  } // writeToParcel(Parcel)

} // TextConversationBundle class
