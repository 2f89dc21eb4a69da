package com.dsi.v2.bll.texting;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

import io.realm.RealmObject;

/**
 * Realm-stored conversation summary that can also be passed in a Parcel. compareTo puts the newest
 * conversation first.
 */
public class TextConversation extends RealmObject implements Parcelable, Comparable<TextConversation> {

  // Static variables for parcelable
  public static final Creator<TextConversation> CREATOR = new Creator<TextConversation>() {
    @Override
    public TextConversation createFromParcel(Parcel parcel) {
      return new TextConversation(parcel);
    }

    @Override
    public TextConversation[] newArray(int size) {
      return new TextConversation[size];
    }
  };
  public String ownerId;
  /**
   * Holds the raw date text. getDateTime parses it again on every call, and nothing checks it when
   * it is set.
   */
  public String dateTime;
  public String lastText;
  public String lastSender;
  public String title;
  public int unreadCount;
  public boolean archived;
  public boolean muted;

  /* ##############################################################################################
   * ## CONSTRUCTOR
   * ############################################################################################ */

  /**
   * TextConversation constructor.
   */
  public TextConversation() {

    // Nothing to see here.

  } // TextConversation()


  /* ############################################################################################
   * ## PARCELABLE
   * ############################################################################################ */

  /**
   * TextConversation constructor for parcelable.
   */
  public TextConversation(Parcel data) {

    // Read order must match writeToParcel field for field. A mismatch shifts every later value
    // into the wrong field.
    this.setOwnerId(data.readString());
    this.setDateTimeText(data.readString());
    this.setLastText(data.readString());
    this.setLastSender(data.readString());
    this.setUnreadCount(data.readInt());
    // Booleans travel as one byte, and any nonzero byte reads as true.
    this.setArchived((data.readByte() != 0));
    // Title sits after the archived byte, not with the other strings, because writeToParcel writes
    // it there.
    this.setTitle(data.readString());
    this.setMuted((data.readByte() != 0));

  } // TextConversation(Parcel)


  /**
   * Determines the relative order of this conversation to others.
   *
   * @param conversation The conversation to compare this against.
   *
   * @return Negative number if less than, zero if equal, positive value if greater than.
   */
  @Override
  public int compareTo(TextConversation conversation) {

    // The operands are swapped (argument against this), so an ascending sort lists the latest date
    // first. A conversation whose date text is missing or does not parse sorts after dated ones.
    DsiDateTime mine = this.getDateTime();
    DsiDateTime theirs = conversation.getDateTime();
    if (mine == null || theirs == null) {
      return (mine == null ? 1 : 0) - (theirs == null ? 1 : 0);
    }
    return theirs.compareTo(mine);

  } // compareTo(TextConversation)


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
   * Getter for the date time object constructed from the date time text.
   *
   * @return The date and time.
   */
  public DsiDateTime getDateTime() {

    // Returns null when the text is null or DsiDateTime rejects it. Parse exceptions are
    // swallowed, so callers must check for null.
    DsiDateTime dateTime = null;

    if (this.getDateTimeText() != null) {
      try {
        dateTime = new DsiDateTime(this.getDateTimeText());
      } catch (Exception e) {
        // Nothing to see here.
      }
    }

    return dateTime;

  } // getDateTime()


  /**
   * Puts all data from object into parcelable.
   *
   * @param dest  The parcelable that data will be written to
   * @param flags Optional flags that I don't care about.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // This sequence is the wire format read back by TextConversation(Parcel). Change both
    // together, keeping title after the archived byte.
    dest.writeString(this.getOwnerId());
    dest.writeString(this.getDateTimeText());
    dest.writeString(this.getLastText());
    dest.writeString(this.getLastSender());
    dest.writeInt(this.getUnreadCount());
    // Written as 1 or 0 so the reader's nonzero test restores the flag.
    dest.writeByte((byte) (this.isArchived() ? 1 : 0));
    dest.writeString(this.getTitle());
    dest.writeByte((byte) (this.isMuted() ? 1 : 0));

  } // writeToParcel(Parcel)


  /**
   * Getter for the conversation title.
   *
   * @return A string containing the conversation title.
   */
  public String getTitle() {

    return this.title;

  } // getTitle


  /**
   * Getter for the conversation archived flag.
   *
   * @return True = this conversation is archived; False means not archived.
   */
  public boolean isArchived() {

    return this.archived;

  } // isArchived()


  /**
   * Getter for the conversation unread count.
   *
   * @return  The number of unread messages in this conversation.
   */
  public int getUnreadCount() {

    return this.unreadCount;

  } // getUnreadCount()


  /**
   * Getter for the conversation muted flag.
   *
   * @return True = this conversation is muted; False means not muted.
   */
  public boolean isMuted() {

    return this.muted;

  } // isMuted()


  /**
   * Getter for the conversation owner id.
   *
   * @return The owner id.
   */
  public String getOwnerId() {

    return this.ownerId;

  } // getOwnerId()


  /**
   * Getter for the conversation date and time text.
   *
   * @return The conversation date and time text.
   */
  public String getDateTimeText() {

    return this.dateTime;

  } // getDateTimeText()


  /**
   * Getter for the conversation last text.
   *
   * @return The text for last conversation message.
   */
  public String getLastText() {

    return this.lastText;

  } // getLastText()


  /**
   * Setter for the conversation date and time text.
   *
   * @param dateTimeText The date and time text.
   */
  public void setDateTimeText(String dateTimeText) {

    this.dateTime = dateTimeText;

  } // setDateTimeText()


  /**
   * Getter for the conversation last sender.
   *
   * @return The last message sender.
   */
  public String getLastSender() {

    return this.lastSender;

  } // getLastSender()


  /**
   * Setter for the conversation muted flag.
   *
   * @param muted True = mute this conversation.
   */
  public void setMuted(boolean muted) {

    this.muted = muted;

  } // setMuted(boolean)


  /**
   * Setter for conversation title.
   *
   * @param title The name of the conversation.
   */
  public void setTitle(String title) {

    this.title = title;

  } // setTitle(String)


  /**
   * Setter for the conversation last text.
   *
   * @param lastText The text of the last conversation message.
   */
  public void setLastText(String lastText) {

    this.lastText = lastText;

  } // setLastText(String)


  /**
   * Setter for the conversation unread count.
   *
   * @param count Number of unread messages.
   */
  public void setUnreadCount(int count) {

    this.unreadCount = count;

  } // setUnreadCount(int)


  /**
   * Setter for the conversation archived flag.
   *
   * @param archived True = archive this conversation.
   */
  public void setArchived(boolean archived) {

    this.archived = archived;

  } // setArchived(boolean)


  /**
   * Setter for the conversation last sender.
   *
   * @param phoneNumber The last message sender.
   */
  public void setLastSender(String phoneNumber) {

    this.lastSender = phoneNumber;

  } // setLastSender(String)


  /**
   * Setter for the conversation owner.
   *
   * @param ownerId The owner id.
   */
  public void setOwnerId(String ownerId) {

    this.ownerId = ownerId;

  } // setOwnerId(String)

} // TextConversation class
