package com.dsi.v2.bll.texting;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.StringUtils;
import app.util.AppState;
import app.util.AppUtils;
import app.conversations.query.GetMessagesQuery;
import app.conversations.query.MessageAddedSubscription;

import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

/**
 * Realm-stored message that can also be passed in a Parcel. client and error are ignored by Realm,
 * so after loading from the database they are null until set again.
 */
public class TextMessage extends RealmObject implements Parcelable, Comparable<TextMessage> {

  // Static variables for parcelable
  public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
    @Override
    public TextMessage createFromParcel(Parcel parcel) {
      return new TextMessage(parcel);
    }

    @Override
    public TextMessage[] newArray(int size) {
      return new TextMessage[size];
    }
  };

  // The message id (see the query constructors): the record's key.
  @PrimaryKey
  public String text;
  // The conversation id.
  @RealmField(name = "conversationId")
  public String sender;
  public int status;
  public int retryCount;
  public String threadId;
  @RealmField(name = "displayPhoneNumber")
  public String recipient;
  public String subject;
  public String timestamp;
  public String firstName;
  public String lastName;
  public String phoneNumber;
  public int priority;
  public int state;
  public boolean read;
  public String body;
  public String errorJson;
  public RealmList<TextMessageMedia> media;

  /**
   * Not persisted. It survives only through the parcel, and setClient copies its details into
   * persisted fields.
   */
  @Ignore
  public ClientSimple client;

  /**
   * Not persisted. errorJson is the stored form, and the query constructors rebuild this object
   * from it.
   */
  @Ignore
  public TextMessageError error;

  /* ##############################################################################################
   * ## CONSTRUCTOR
   * ############################################################################################ */

  /**
   * TextMessage constructor.
   */
  public TextMessage() {

    // Nothing to see here.

  } // TextMessage()


  /* ################################################   MISC   ##################################################### */

  /**
   * TextMessage constructor for starting a new text conversation.
   *
   * @param id      The new message id.
   * @param recipient The newly constructed conversation.
   */
  public TextMessage(String id, Conversation recipient) {

    // A new outgoing message starts unread, with state 1.
    this.setRead(false);
    this.setState(1);

    DsiDateTime dateTime = new DsiDateTime();
    // The timestamp is the current time moved back by AppState.syncFlag() minutes. For example,
    // with a value of 5, 10:00 becomes 09:55.
    dateTime.addMinutes(AppState.syncFlag() * -1);
    this.setTimestamp(dateTime.toIsoString());
    // The id argument is stored in subject, not text.
    this.setSubject(id);

    // setClient must run before setSender. It fills first name, last name, phone number and
    // priority when the client is non-null.
    this.setClient(recipient.getClient());
    this.setSender(recipient.getClientEmailAddress());

  } // TextMessage(String, Conversation)


  /**
   * TextMessage constructor for Parcelable.
   */
  public TextMessage(Parcel data) {

    // Must mirror writeToParcel exactly, 19 values in the same order. The *Value setters are used
    // so no side effects run while reading.
    this.setTextValue(data.readString());
    this.setSenderValue(data.readString());
    this.setStatus((data.readInt()));
    this.setRetryCountValue(data.readInt());
    this.setThreadId(data.readString());
    this.setRecipientValue(data.readString());
    this.setSubjectValue(data.readString());
    this.setTimestampValue(data.readString());
    this.setFirstName(data.readString());
    this.setLastName(data.readString());
    this.setPhoneNumber(data.readString());
    this.setPriority(data.readInt());
    this.setStateValue(data.readInt());
    this.setReadValue(data.readByte() != 0);
    this.setBodyValue(data.readString());
    this.setErrorJson((data.readString()));
    // error is read as its own parcelable and is not rebuilt from errorJson here.
    this.error = data.readParcelable(TextMessageError.class.getClassLoader());
    // readTypedList fills an existing list, so one must be created first. A media list written as
    // null comes back as an empty list, not null.
    this.setMediaList(new RealmList<TextMessageMedia>());
    data.readTypedList(this.getMediaList(), TextMessageMedia.CREATOR);
    // client is read last, matching its position in writeToParcel.
    this.client = data.readParcelable(ClientSimple.class.getClassLoader());

  }

  /**
   * TextMessage constructor for GetMessageQuery.
   */
  public TextMessage(GetMessagesQuery.GetMessagesItem message, Conversation item) {

    // Source fields do not map by name. The message id goes to text, the message to subject, the
    // conversation id to sender, and the attachment count to status. Keep this mapping in step
    // with the subscription constructor.
    this.setTextValue(message.getId());
    this.setSubjectValue(message.getMessage());
    this.setSenderValue(message.getConversationId());
    this.setStatus(item.getAttachmentCount());
    this.setThreadId(item.getLastMessage());
    this.setRecipientValue(item.getPhone());
    this.setPhoneNumber(item.getClientEmail());
    this.setFirstName((item.getClientName()));
    this.setLastName(item.getDisplayLabel());
    this.setStateValue(message.getDirection());
    this.setReadValue(message.isSystemGenerated());
    this.setBodyValue(message.getDisplayCategory());
    this.setTimestampValue(message.getDateTime());
    this.setErrorJson(message.getError());

    // An error object exists only when errorJson is non-empty. If parsing fails inside
    // TextMessageError, its code stays 0 and its message stays null.
    if (!StringUtils.isEmpty(this.getErrorJsonValue())) {
      this.error = new TextMessageError(this.getErrorJsonValue());
    }

    // Add the contents of the media list if it isn't empty.
    if (!AppUtils.isEmptyList(message.getMediaData())) {
      this.setMediaList(new RealmList<TextMessageMedia>());
      for (String url : message.getMediaData()) {
        // Each caption is the value already stored in text, so text must be set before this loop.
        this.getMediaList().add(new TextMessageMedia(url, this.getTextValue()));
      }
    }

    // retryCount receives the employee id from the query item.
    this.setRetryCountValue(message.getEmployeeId());

  } // TextMessage(GetMessagesItem, Conversation)


  /**
   * TextMessage constructor for MessageAddedSubscription.
   */
  public TextMessage(MessageAddedSubscription.OnCreateMessage message, Conversation item) {

    // Same mapping as the query constructor, but media and retryCount are never set. media stays
    // null and retryCount stays 0.
    this.setTextValue(message.getId());
    this.setSubjectValue(message.getMessage());
    this.setSenderValue(message.getConversationId());
    this.setStatus(item.getAttachmentCount());
    this.setThreadId(item.getLastMessage());
    this.setRecipientValue(item.getPhone());
    this.setPhoneNumber(item.getClientEmail());
    this.setFirstName((item.getClientName()));
    this.setLastName(item.getDisplayLabel());
    this.setStateValue(message.getDirection());
    this.setReadValue(message.isSystemGenerated());
    this.setBodyValue(message.getDisplayCategory());
    this.setTimestampValue(message.getDateTime());
    this.setErrorJson(message.getError());

    if (!StringUtils.isEmpty(this.getErrorJsonValue())) {
      this.error = new TextMessageError(this.getErrorJsonValue());
    }

  } // TextMessage(OnCreateMessage, Conversation)


  /**
   * Determines the relative order of this conversation to others.
   *
   * @param message The message to compare this against.
   *
   * @return Negative number if less than, zero if equal, positive value if greater than.
   */
  @Override
  public int compareTo(TextMessage message) {

    // Messages without a parseable timestamp sort before every dated one, and two undated messages
    // compare equal.
    if (this.getDateTime() == null && message.getDateTime() != null) {
      return -1;

    } else if (message.getDateTime() == null && this.getDateTime() != null) {
      return 1;

    } else if (this.getDateTime() == null && message.getDateTime() == null) {
      return 0;

    } else {
      // Swapped operands order dated messages newest first.
      return message.getDateTime().compareTo(this.getDateTime());
    }

  } // compareTo(TextMessage)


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
   * Getter for the text message timestamp.
   *
   * @return The time and date text.
   */
  public String getTimestampText() {

    return getTimestampValue();

  } // getTimestampText()


  /**
   * Getter for the message state.
   *
   * @return The state status.
   */
  public int getState() {

    return getStateValue();

  } // getState()


  /**
   * Getter for the text message body.
   *
   * @return The message body.
   */
  public String getBody() {

    return getBodyValue();

  } // getBody()


  /**
   * Get the recipient of the message.
   *
   * @return The message recipient.
   */
  public String getRecipient() {

    return getRecipientValue();

  } // getRecipient()


  /**
   * Getter for the date time object constructed from the date time text.
   *
   * @return The date and time.
   */
  public DsiDateTime getDateTime() {

    DsiDateTime dateTime = null;

    // Null when the timestamp is missing or unparseable. Each call parses the text again, and
    // compareTo calls this up to four times.
    if (getTimestampValue() != null) {
      try {
        dateTime = new DsiDateTime(getTimestampValue());
      } catch (Exception e) {
        // Nothing to see here.
      }
    }

    return dateTime;

  } // getDateTime()


  /**
   * Getter for the retry count.
   *
   * @return The retry count.
   */
  public int getRetryCount() {

    return getRetryCountValue();

  } // getRetryCount()


  /**
   * Get the error json object containing the error message.
   *
   * @return The error json object containing the error message.
   */
  public String getErrorJson() {

    return getErrorJsonValue();

  } // getErrorJson()


  /**
   * Get the display name using the first & last name of the client.
   *
   * @return The display name using the first & last name of the client.
   */
  public String getDisplayName() {

    // For example, "Ann" and "Lee" give "Ann Lee". A blank first name gives " Lee", which trim
    // reduces to "Lee". Both blank gives "".
    String displayName = "";

    // Put first name in name view.
    if (!AppUtils.isBlank(this.getFirstName())) {
      displayName += this.getFirstName();
    }

    // Put last name in name view.
    if (!AppUtils.isBlank(this.getLastName())) {
      displayName += " " + this.getLastName();
    }

    return displayName.trim();

  } // getDisplayName()


  /**
   * Get the initials using the first & last name of the client.
   *
   * @return The initials using the first & last name of the client.
   */
  public String getInitials() {

    // For example, "Ann" and "Lee" give "AL". Case is kept as given, and blank names add nothing,
    // so the result can be empty.
    String initials = "";

    // Put first name initial in initials view.
    if (!AppUtils.isBlank(this.getFirstName())) {
      initials += this.getFirstName().substring(0, 1);
    }

    // Put last name initial in initials view.
    if (!AppUtils.isBlank(this.getLastName())) {
      initials += this.getLastName().substring(0, 1);
    }

    return initials;

  } // getInitials()


  /**
   * Get the list of the media.
   *
   * @return The list of the media attached to the message.
   */
  public RealmList<TextMessageMedia> getMedia() {

    return getMediaList();

  } // getMedia()


  /**
   * Get the message subject.
   *
   * @return The message subject.
   */
  public String getSubject() {

    return getSubjectValue();

  } // getSubject()


  /**
   * Get the message error.
   *
   * @return The message error.
   */
  public TextMessageError getError() {

    return this.error;

  } // getError()


  /**
   * Getter for the text message text.
   *
   * @return The text message text.
   */
  public String getText() {

    return getTextValue();

  } // getText()


  /**
   * Get the phone number of the message.
   *
   * @return The phone number.
   */
  public String getPhoneNumber() {

    return getPhoneNumberValue();

  } // getPhoneNumber()


  /**
   * Get the flag status if the message has been read.
   *
   * @return The flag status if the message has been read.
   */
  public boolean isRead() {

    return isReadValue();

  } // isRead()


  /**
   * Set the client the message is attached to.
   *
   * @param client The client.
   */
  public void setClient(ClientSimple client) {

    // The field is replaced even with null. Only a non-null client overwrites the copied fields,
    // so clearing it keeps the old names and priority.
    this.client = client;

    if (client != null) {
      applyClient();
    }

  } // setClient(ClientSimple)


  /**
   * Map the client data to the message
   */
  public final void applyClient() {

    // Requires client to be non-null. Overwrites the names, sets phoneNumber from the client's
    // secondary email, and sets priority from the client id.
    setFirstName(client.getFirstName());
    setLastName(client.getLastName());
    setPhoneNumber(client.getSecondaryEmail());
    setPriority(client.getId());

  } // applyClient()


  /**
   * Setter for the text message sender number.
   */
  public void setSender(String sender) {

    this.setSenderValue(sender);

  } // setSender(String)


  /**
   * Setter for the text message timestamp.
   *
   * @param timestamp The time and date text.
   */
  public void setTimestamp(String timestamp) {

    this.setTimestampValue(timestamp);

  } // setTimestamp(String)


  /**
   * Setter for the message state.
   *
   * @param state The state status.
   */
  public void setState(int state) {

    this.setStateValue(state);

  } // setState(int)


  /**
   * Setter for the retry count.
   *
   * @param retryAfter The retry count.
   */
  public void setRetryCount(int retryAfter) {

    this.setRetryCountValue(retryAfter);

  } // setRetryCount(int)


  /**
   * Set the message subject.
   *
   * @param subject The message subject.
   */
  public void setSubject(String subject) {

    this.setSubjectValue(subject);

  } // setSubject(String)


  /**
   * Set the message error.
   *
   * @param error The message error.
   */
  public void setError(TextMessageError error) {

    this.error = error;

  } // setError(TextMessageError)


  /**
   * Set the text message text.
   *
   * @param text The text message text.
   */
  public void setText(String text) {

    this.setTextValue(text);

  } // setText(String)


  /**
   * Set the flag status if the message has been read.
   *
   * @param read The flag status if the message has been read.
   */
  public void setRead(boolean read) {

    this.setReadValue(read);

  } // setRead(boolean)


  /**
   * Puts all data from this object into parcelable.
   *
   * @param dest  The parcelable that data will be written to
   * @param flags Optional flags that I don't care about.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // Wire format read back by TextMessage(Parcel). Any change here needs the same change in order
    // and type there.
    dest.writeString(this.getTextValue());
    dest.writeString(this.getSenderValue());
    dest.writeInt(this.getStatus());
    dest.writeInt(this.getRetryCountValue());
    dest.writeString(this.getThreadId());
    dest.writeString(this.getRecipientValue());
    dest.writeString(this.getSubjectValue());
    dest.writeString(this.getTimestampValue());
    dest.writeString(this.getFirstName());
    dest.writeString(this.getLastName());
    dest.writeString(this.getPhoneNumberValue());
    dest.writeInt(this.getPriority());
    dest.writeInt(this.getStateValue());
    // Written as 1 or 0 to match the reader's nonzero test.
    dest.writeByte((byte) (this.isReadValue() ? 1 : 0));
    dest.writeString(this.getBodyValue());
    dest.writeString(this.getErrorJsonValue());
    // writeParcelable accepts a null error and restores it as null.
    dest.writeParcelable(this.error, flags);
    // A null media list is written as length -1.
    dest.writeTypedList(this.getMediaList());
    // client is written last and carries the ignored client across the parcel.
    dest.writeParcelable(this.client, flags);

  } // writeToParcel(Parcel)


  /**
   * Setter for the text message text.
   *
   * @param text The text message text.
   */
  public void setTextValue(String text) {

    // The *Value setters assign only the raw field. The plain setters delegate to them.
    this.text = text;

  } // setTextValue(String)


  /**
   * Getter for the text message body.
   *
   * @return The message body.
   */
  public String getBodyValue() {

    return this.body;

  } // getBodyValue()


  /**
   * Getter for the read flag.
   *
   * @return True if the message has been read.
   */
  public boolean isReadValue() {

    return this.read;

  } // isReadValue()


  /**
   * Get the recipient of the message.
   *
   * @return The message recipient.
   */
  public String getRecipientValue() {

    return this.recipient;

  } // getRecipientValue()


  /**
   * Get the list of the media.
   *
   * @return The list of the media attached to the message.
   */
  public RealmList<TextMessageMedia> getMediaList() {

    return this.media;

  } // getMediaList()


  /**
   * Get the last name of the client associated with the message.
   *
   * @return The last name of the client associated with the message.
   */
  public String getLastName() {

    return this.lastName;

  } // getLastName()


  /**
   * Change the client last name associated with the message.
   *
   * @param lastName The last name.
   */
  public void setLastName(String lastName) {

    this.lastName = lastName;

  } // setLastName(String)


  /**
   * Change the client first name associated with the message.
   *
   * @param firstName The first name.
   */
  public void setFirstName(String firstName) {

    this.firstName = firstName;

  } // setFirstName(String)


  /**
   * Get the first name of the client associated with the message.
   *
   * @return The first name of the client associated with the message.
   */
  public String getFirstName() {

    return this.firstName;

  } // getFirstName()


  /**
   * Setter for the message state.
   *
   * @param state The state status.
   */
  public void setStateValue(int state) {

    this.state = state;

  } // setStateValue(int)


  /**
   * Getter for the message state.
   *
   * @return The state status.
   */
  public int getStateValue() {

    return this.state;

  } // getStateValue()


  /**
   * Get the error json object containing the error message.
   *
   * @return The error json object containing the error message.
   */
  public String getErrorJsonValue() {

    return this.errorJson;

  } // getErrorJsonValue()


  /**
   * Set the error json object containing the error message.
   *
   * @param error The error json object containing the error message.
   */
  public void setErrorJson(String error) {

    this.errorJson = error;

  } // setErrorJson(String)


  /**
   * Getter for the text message timestamp.
   *
   * @return The time and date text.
   */
  public String getTimestampValue() {

    return this.timestamp;

  } // getTimestampValue()


  /**
   * Setter for the text message timestamp.
   *
   * @param timestamp The time and date text.
   */
  public void setTimestampValue(String timestamp) {

    this.timestamp = timestamp;

  } // setTimestampValue(String)


  /**
   * Getter for the text message sender number.
   *
   * @return The sender of the message.
   */
  public String getSenderValue() {

    return this.sender;

  } // getSenderValue()


  /**
   * Setter for the text message sender number.
   */
  public void setSenderValue(String value) {

    this.sender = value;

  } // setSenderValue(String)


  /**
   * Get the message subject.
   *
   * @return The message subject.
   */
  public String getSubjectValue() {

    return this.subject;

  } // getSubjectValue()


  /**
   * Set the message subject.
   *
   * @param subject The message subject.
   */
  public void setSubjectValue(String subject) {

    this.subject = subject;

  } // setSubjectValue(String)


  /**
   * Getter for the text message thread id.
   *
   * @return The thread id.
   */
  public String getThreadId() {

    return this.threadId;

  } // getThreadId()


  /**
   * Setter for the text message thread id.
   */
  public void setThreadId(String value) {

    this.threadId = value;

  } // setThreadId(String)


  /**
   * Set the list of the media.
   *
   * @param media The list of the media attached to the message.
   */
  public void setMediaList(RealmList<TextMessageMedia> media) {

    this.media = media;

  } // setMediaList(RealmList)


  /**
   * Setter for the retry count.
   *
   * @param retryAfter The retry count.
   */
  public void setRetryCountValue(int retryAfter) {

    this.retryCount = retryAfter;

  } // setRetryCountValue(int)


  /**
   * Getter for the retry count.
   *
   * @return The retry count.
   */
  public int getRetryCountValue() {

    return this.retryCount;

  } // getRetryCountValue()


  /**
   * Getter for the priority.
   *
   * @return The priority.
   */
  public int getPriority() {

    return priority;

  } // getPriority()


  /**
   * Setter for the text message body.
   *
   * @param value The message body.
   */
  public void setBodyValue(String value) {

    this.body = value;

  } // setBodyValue(String)


  /**
   * Setter for the priority.
   */
  public void setPriority(int priority) {

    this.priority = priority;

  } // setPriority(int)


  /**
   * Set the phone number of the message.
   *
   * @param phoneNumber The phone number.
   */
  public void setPhoneNumber(String phoneNumber) {

    this.phoneNumber = phoneNumber;

  } // setPhoneNumber(String)


  /**
   * Getter for the text message status.
   */
  public int getStatus() {
    // The query constructors store the conversation's attachment count here.
    return status;
  }

  /**
   * Setter for the text message status.
   */
  public void setStatus(int status) {
    this.status = status;
  }



  /**
   * Setter for the read flag.
   *
   * @param read True if the message has been read.
   */
  public void setReadValue(boolean read) {

    this.read = read;

  } // setReadValue(boolean)


  /**
   * Set the recipient of the message.
   *
   * @param recipientNumber The message recipient.
   */
  public void setRecipientValue(String recipientNumber) {

    this.recipient = recipientNumber;

  } // setRecipientValue(String)


  /**
   * Get the phone number of the message.
   *
   * @return The phone number.
   */
  public String getPhoneNumberValue() {

    return this.phoneNumber;

  } // getPhoneNumberValue()


  /**
   * Getter for the text message text.
   *
   * @return The text message text.
   */
  public String getTextValue() {

    return this.text;

  } // getTextValue()

} // TextMessage class
