/*
 * Models one text-message conversation as a Realm record, built from query, mutation or
 * subscription items, from a client, or from a Parcel. Each item constructor copies the item's
 * values, looks up a matching client in the default Realm, and copies that client's names and
 * email into flat fields through applyClient. It then rebuilds the searchable title with
 * updateTitle. Messages live in an in-memory list that getMessages and addMessage create on
 * demand. copy makes a detached duplicate by writing the object through a Parcel and reading it
 * back.
 */
package com.dsi.v2.bll.texting;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.StringUtils;
import app.conversations.query.ConversationUpdatedSubscription;
import app.conversations.query.GetConversationsQuery;
import app.conversations.query.OnCreateConversationSubscription;
import app.conversations.query.UpdateConversationMutation;
import app.data.DataAccess;
import android.text.TextUtils;
import app.util.AppUtils;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.com_dsi_v2_bll_texting_ConversationRealmProxyInterface;

import java.util.ArrayList;

public class Conversation extends RealmObject implements Parcelable, Comparable<Conversation>, com_dsi_v2_bll_texting_ConversationRealmProxyInterface {


    public String id;
    public String serverId;
    /**
     * Stored under the column name displayPhoneNumber. The client constructor fills it with the
     * client's cell phone with formatting stripped.
     */
    @RealmField(name = "displayPhoneNumber")
    public String phone;
    // The conversation's server id (the id the app looks it up and compares it by), so the
    // record's key.
    @PrimaryKey
    @RealmField(name = "conversationId")
    public String email;
    public int type;
    public long timestamp;
    public int state;
    public String lastMessage;
    public String readDate;
    /**
     * Stored under the column name isRead. The item constructors fill it from getIsRead and use 1
     * when that value is null.
     */
    @RealmField(name = "isRead")
    public int messageCount;
    // Built by updateTitle from the client's names, last message and phone.
    @RealmField(name = "searchString")
    public String title;
    /**
     * Stored under the column name isArchived; isDirect is true only when this value is 1.
     */
    @RealmField(name = "isArchived")
    public int kind;
    /**
     * Set by setClient, by the client constructor, or by the Realm lookup in the item
     * constructors. applyClient copies its first name, last name and secondary email into
     * clientName, displayLabel and clientEmail.
     */
    public ClientSimple client;
    public String clientName;
    public String displayLabel;
    public String clientEmail;
    public int attachmentCount;
    public int flags;
    /**
     * Created on demand by getMessages and addMessage, and by the client constructor. The Parcel
     * form carries it as a typed list, so a null list comes back null.
     */
    public ArrayList<TextMessage> messages;

    public Conversation() { }

    /**
     * Reads every value in exactly the order writeToParcel writes it, including the nested client
     * Parcelable and the typed message list. Adding a field means adding it at the same position
     * on both sides.
     */
    public Conversation(Parcel in) {
        setIdValue(in.readString());
        setServerId(in.readString());
        setPhoneNumber(in.readString());
        setEmail(in.readString());
        setType(in.readInt());
        setTimestampValue(in.readLong());
        setState(in.readInt());
        setLastMessage(in.readString());
        setReadDate(in.readString());
        setMessageCountValue(in.readInt());
        setTitle(in.readString());
        setKindValue(in.readInt());
        client = in.readParcelable(ClientSimple.class.getClassLoader());
        setClientName(in.readString());
        setDisplayLabel(in.readString());
        setClientEmail(in.readString());
        setAttachmentCount(in.readInt());
        setFlags(in.readInt());
        messages = in.createTypedArrayList(TextMessage.CREATOR);
    }

    /**
     * Retrieve a master collection of message text that have
     * been added to this conversation object
     * @return the master collection of message text
     */
    public ArrayList<TextMessage> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /**
     * Replaces the list outright. Passing null makes the next getMessages or addMessage call start
     * a fresh empty list.
     */
    public void setMessages(ArrayList<TextMessage> messages) {
        this.messages = messages;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    /**
     * A timestamp of 0 means no date and yields null, as does a timestamp DsiDateTime fails to
     * build from. compareTo relies on this null.
     */
    public DsiDateTime getDateTime() {
        if (this.getTimestampValue() != 0) {
            try {
                return new DsiDateTime(this.getTimestampValue());
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public String getLastMessage() {
        return getLastMessageValue();
    }

    /**
     * Joins client name and label with a space, then trims. A name of "Ann" with label "Lee" gives
     * "Ann Lee"; a blank name with label "Lee" gives " Lee", trimmed to "Lee"; both blank give an
     * empty string.
     */
    public String getDisplayName() {
        String data = "";
        if (!AppUtils.isBlank(getClientNameValue())) {
            data += getClientNameValue();
        }
        if (!AppUtils.isBlank(getLabel())) {
            data += " " + getLabel();
        }
        return data.trim();
    }

    /**
     * Takes the first character of the client name and of the label, so "Ann" and "Lee" give "AL".
     * Blank parts are skipped, so the result may be empty.
     */
    public String getInitials() {
        String data = "";
        if (!AppUtils.isBlank(getClientNameValue())) {
            data += getClientNameValue().substring(0, 1);
        }
        if (!AppUtils.isBlank(getLabel())) {
            data += getLabel().substring(0, 1);
        }
        return data;
    }

    public String getClientEmail() {
        return getClientEmailValue();
    }

    public boolean isEmailValid() {
        return StringUtils.isValidEmail(getEmail());
    }

    /**
     * The comparison is reversed, so a sort puts the newest conversation first. A conversation
     * without a date (timestamp 0) sorts after dated ones.
     */
    @Override
    public int compareTo(Conversation o) {
        DsiDateTime mine = this.getDateTime();
        DsiDateTime theirs = o.getDateTime();
        if (mine == null || theirs == null) {
            // Worked cases: when this conversation has no date and the other does, the result is 1
            // - 0 = 1, so this one sorts later. When neither has a date, the result is 0.
            return (mine == null ? 1 : 0) - (theirs == null ? 1 : 0);
        }
        return theirs.compareTo(mine);
    }

    /**
     * The client's first name, when present, replaces the title, and each later part is appended
     * after a space. Without a client or a first name, the last name, last message and phone are
     * appended to whatever title is already set.
     */
    public void updateTitle() {
        if (client != null) {
            if (client.getFirstName() != null) {
                setTitle(client.getFirstName());
            }
            if (client.getLastName() != null) {
                setTitle(getTitle() + " " + client.getLastName());
            }
        }
        if (getLastMessageValue() != null) {
            setTitle(getTitle() + " " + getLastMessageValue());
        }
        if (getPhoneNumber() != null) {
            setTitle(getTitle() + " " + getPhoneNumber());
        }
    }

    /**
     * Creates a Java heap deep copy of a Conversation.
     * @return the copied instance
     */
    public Conversation copy() {
        // writeValue stores the class name ahead of the fields, and readValue uses it with the
        // given class loader to find CREATOR. Rewinding to position 0 in between is needed, or the
        // read would start after the written data. The result is a new, unmanaged Realm object.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        Conversation replicant = (Conversation) parcel.readValue(Conversation.class.getClassLoader());
        parcel.recycle();
        return replicant;
    }

    /**
     * Ignores the message when any existing message's text is reported equal by
     * AppUtils.equalStrings called with true. The scan is linear in the list size.
     */
    public void addMessage(TextMessage message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        for (TextMessage current : messages) {
            if (AppUtils.equalStrings(current.getText(), message.getText(), true)) {
                return;
            }
        }
        messages.add(message);
    }

    /**
     * Apply data from the incoming QL data to the caller
     */
    public Conversation(GetConversationsQuery.Item listener) {
        this.setIdValue(listener.getLastMessage());
        this.setServerId(listener.getCreatedAt());
        this.setPhoneNumber(listener.getDisplayPhoneNumber());
        this.setEmail(listener.getId());
        this.setType(listener.getIsVisible());
        this.setTimestampValue(listener.getLastMessageDateTime());
        // Direction is copied only when present, so a missing value leaves state at 0.
        if (listener.getLastMessageDirection() != null) {
            this.setState(listener.getLastMessageDirection());
        }
        this.setLastMessage(listener.getPhoneNumber());
        this.setReadDate(listener.getUpdatedAt());
        this.setKindValue(listener.getIsArchived());
        // A missing read value counts as 1.
        this.setMessageCountValue(listener.getIsRead() != null ? listener.getIsRead() : 1);

        // The Realm is opened only for the client lookup and is closed by try-with-resources
        // before the constructor continues. The lookup runs only when the last-message value is
        // non-empty. client stays null when the lookup is skipped or finds no match, which leaves
        // the client fields unset.
        try (Realm realm = Realm.getDefaultInstance()) {
            if (!TextUtils.isEmpty(getLastMessageValue())
                    && (client = DataAccess.findClientByQuery(getPhoneNumber(), realm)) != null) {
                applyClient();
            }
        }

        // Flags stay 0 unless the item carries a failure value.
        if (listener.getLastMessageFailed() != null)
            setFlags(listener.getLastMessageFailed());

        // Runs last so the title sees the client and phone values set above.
        this.updateTitle();
    }

    /**
     * Apply data from the incoming QL data to the caller
     */
    public Conversation(UpdateConversationMutation.UpdateConversation listener) {
        // Follows the same steps as the query-item constructor: direct copies, direction and
        // failure flag only when present, a read value defaulting to 1, a client lookup in the
        // default Realm, then updateTitle.
        this.setIdValue(listener.getLastMessage());
        this.setServerId(listener.getCreatedAt());
        this.setPhoneNumber(listener.getDisplayPhoneNumber());
        this.setEmail(listener.getId());
        this.setType(listener.getIsVisible());
        this.setTimestampValue(listener.getLastMessageDateTime());
        if (listener.getLastMessageDirection() != null) {
            this.setState(listener.getLastMessageDirection());
        }
        this.setLastMessage(listener.getPhoneNumber());
        this.setReadDate(listener.getUpdatedAt());
        this.setKindValue(listener.getIsArchived());
        this.setMessageCountValue(listener.getIsRead() != null ? listener.getIsRead() : 1);

        try (Realm realm = Realm.getDefaultInstance()) {
            if (!TextUtils.isEmpty(getLastMessageValue())
                    && (client = DataAccess.findClientByQuery(getPhoneNumber(), realm)) != null) {
                applyClient();
            }
        }

        if (listener.getLastMessageFailed() != null)
            setFlags(listener.getLastMessageFailed());

        this.updateTitle();
    }

    /**
     * Apply data from the incoming QL data to the caller
     */
    public Conversation(ConversationUpdatedSubscription.OnUpdateConversation listener) {
        // Same steps as the query-item constructor, for an update-subscription item.
        this.setIdValue(listener.getLastMessage());
        this.setServerId(listener.getCreatedAt());
        this.setPhoneNumber(listener.getDisplayPhoneNumber());
        this.setEmail(listener.getId());
        this.setType(listener.getIsVisible());
        this.setTimestampValue(listener.getLastMessageDateTime());
        if (listener.getLastMessageDirection() != null) {
            this.setState(listener.getLastMessageDirection());
        }
        this.setLastMessage(listener.getPhoneNumber());
        this.setReadDate(listener.getUpdatedAt());
        this.setKindValue(listener.getIsArchived());
        this.setMessageCountValue(listener.getIsRead() != null ? listener.getIsRead() : 1);

        try (Realm realm = Realm.getDefaultInstance()) {
            if (!TextUtils.isEmpty(getLastMessageValue())
                    && (client = DataAccess.findClientByQuery(getPhoneNumber(), realm)) != null) {
                applyClient();
            }
        }

        if (listener.getLastMessageFailed() != null)
            setFlags(listener.getLastMessageFailed());

        this.updateTitle();
    }

    /**
     * Apply data from the incoming QL data to the caller
     */
    public Conversation(OnCreateConversationSubscription.OnCreateConversation listener) {
        // Same steps as the query-item constructor, for a create-subscription item.
        this.setIdValue(listener.getLastMessage());
        this.setServerId(listener.getCreatedAt());
        this.setPhoneNumber(listener.getDisplayPhoneNumber());
        this.setEmail(listener.getId());
        this.setType(listener.getIsVisible());
        this.setTimestampValue(listener.getLastMessageDateTime());
        if (listener.getLastMessageDirection() != null) {
            this.setState(listener.getLastMessageDirection());
        }
        this.setLastMessage(listener.getPhoneNumber());
        this.setReadDate(listener.getUpdatedAt());
        this.setKindValue(listener.getIsArchived());
        this.setMessageCountValue(listener.getIsRead() != null ? listener.getIsRead() : 1);

        try (Realm realm = Realm.getDefaultInstance()) {
            if (!TextUtils.isEmpty(getLastMessageValue())
                    && (client = DataAccess.findClientByQuery(getPhoneNumber(), realm)) != null) {
                applyClient();
            }
        }

        if (listener.getLastMessageFailed() != null)
            setFlags(listener.getLastMessageFailed());

        this.updateTitle();
    }

    /**
     * Create a new Conversation from a ClientSimple
     */
    public Conversation(ClientSimple client) {
        // Starts with an empty message list and the client's cell phone with formatting stripped,
        // then copies the client's names and email through applyClient. The email field, which is
        // the record key, is left unset here.
        messages = new ArrayList<>();
        setPhoneNumber(AppUtils.stripPhoneFormatting(client.getCellPhone()));
        this.client = client;
        applyClient();
    }

    public String getId() {
        return this.getIdValue();
    }

    public int getType() {
        return getTypeValue();
    }

    public int getState() {
        return this.getStateValue();
    }

    public String getPhone() {
        return this.getPhoneNumber();
    }

    /**
     * Parses the stored read-date string into a DsiDateTime. A null string, or one DsiDateTime
     * rejects, yields null, without printing the error as getDateTime does.
     */
    public DsiDateTime getReadDate() {
        if (this.getReadDateValue() != null) {
            try {
                return new DsiDateTime(this.getReadDateValue());
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    public String getDisplayLabel() {
        return this.getLabel();
    }

    public String getClientEmailAddress() {
        return this.getEmail();
    }

    public int getAttachmentCount() {
        return this.getAttachmentCountValue();
    }

    public String getClientName() {
        return this.getClientNameValue();
    }

    public ClientSimple getClient() {
        return this.client;
    }

    public int getMessageCount() {
        return this.getMessageCountValue();
    }

    public int getKind() {
        return this.getKindValue();
    }

    public boolean isDirect() {
        return getKindValue() == 1;
    }

    public int getFlags() {
        return getFlagsValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the fixed order the Parcel constructor reads. The client goes through
        // writeParcelable, which records its class so readParcelable can rebuild it or return
        // null. The messages go through writeTypedList, which pairs with createTypedArrayList and
        // TextMessage.CREATOR.
        dest.writeString(getIdValue());
        dest.writeString(getServerId());
        dest.writeString(getPhoneNumber());
        dest.writeString(getEmail());
        dest.writeInt(getTypeValue());
        dest.writeLong(getTimestampValue());
        dest.writeInt(getStateValue());
        dest.writeString(getLastMessageValue());
        dest.writeString(getReadDateValue());
        dest.writeInt(getMessageCountValue());
        dest.writeString(getTitle());
        dest.writeInt(getKindValue());
        dest.writeParcelable(client, flags);
        dest.writeString(getClientNameValue());
        dest.writeString(getLabel());
        dest.writeString(getClientEmailValue());
        dest.writeInt(getAttachmentCountValue());
        dest.writeInt(getFlagsValue());
        dest.writeTypedList(messages);
    }

    /**
     * Wraps a full Client in a ClientSimple and copies its fields. Null removes the client, resets
     * the names and email to empty strings, and sets the count to 0. Neither branch rebuilds the
     * title.
     */
    public void setClient(Client data) {
        if (data != null) {
            client = new ClientSimple(data);
            applyClient();
        } else {
            client = null;
            clearClientInfo();
        }
    }

    @Override
    public void setIdValue(String value) {
        id = value;
    }

    @Override
    public void setServerId(String value) {
        serverId = value;
    }

    @Override
    public void setType(int value) {
        type = value;
    }

    @Override
    public void setTimestampValue(long value) {
        timestamp = value;
    }

    @Override
    public void setState(int value) {
        state = value;
    }

    @Override
    public void setLastMessage(String value) {
        lastMessage = value;
    }

    @Override
    public void setMessageCountValue(int value) {
        messageCount = value;
    }

    @Override
    public void setTitle(String value) {
        title = value;
    }

    @Override
    public void setKindValue(int value) {
        kind = value;
    }

    @Override
    public void setAttachmentCount(int value) {
        attachmentCount = value;
    }

    @Override
    public void setClientName(String value) {
        clientName = value;
    }

    @Override
    public void setEmail(String value) {
        email = value;
    }

    @Override
    public void setFlags(int value) {
        flags = value;
    }

    @Override
    public void setClientEmail(String value) {
        clientEmail = value;
    }

    @Override
    public void setDisplayLabel(String value) {
        displayLabel = value;
    }

    @Override
    public void setReadDate(String value) {
        readDate = value;
    }

    @Override
    public void setPhoneNumber(String value) {
        phone = value;
    }

    @Override
    public int getTypeValue() {
        return type;
    }

    @Override
    public String getLabel() {
        return displayLabel;
    }

    @Override
    public String getServerId() {
        return serverId;
    }

    @Override
    public int getFlagsValue() {
        return flags;
    }

    @Override
    public int getStateValue() {
        return state;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getAttachmentCountValue() {
        return attachmentCount;
    }

    @Override
    public String getClientNameValue() {
        return clientName;
    }

    @Override
    public String getReadDateValue() {
        return readDate;
    }

    @Override
    public long getTimestampValue() {
        return timestamp;
    }

    @Override
    public String getLastMessageValue() {
        return lastMessage;
    }

    @Override
    public String getClientEmailValue() {
        return clientEmail;
    }

    public void setMessageCount(int value) {
        setMessageCountValue(value);
    }

    public void setKind(int value) {
        setKindValue(value);
    }

    public void setId(String value) {
        setIdValue(value);
    }

    public void setTimestamp(long value) {
        setTimestampValue(value);
    }

    @Override
    public int getKindValue() {
        return kind;
    }

    /**
     * Override the client variables with client object.
     */
    public final void applyClient() {
        // client must be non-null, since every line reads from it. The callers shown assign or
        // check a client before calling this.
        setClientName(client.getFirstName());
        setDisplayLabel(client.getLastName());
        setClientEmail(client.getSecondaryEmail());
        setAttachmentCount(client.getId());
    }

    /**
     * Reset the client variables.
     */
    public final void clearClientInfo() {
        setClientName("");
        setDisplayLabel("");
        setClientEmail("");
        setAttachmentCount(0);
    }

    public long getTimestamp() {
        return this.getTimestampValue();
    }

    @Override
    public int getMessageCountValue() {
        return messageCount;
    }

    @Override
    public String getIdValue() {
        return id;
    }

    @Override
    public String getPhoneNumber() {
        return phone;
    }
}
