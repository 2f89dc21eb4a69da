// Stand-in for io.realm.com_dsi_v2_bll_texting_ConversationRealmProxyInterface, the interface Realm's annotation processor
// generates for the model com.dsi.v2.bll.texting.Conversation: the real Realm's native core can't be loaded
// on the JVM here, so this in-memory stand-in is compiled into the app instead. It declares the
// accessors the model implements.
package io.realm;

public interface com_dsi_v2_bll_texting_ConversationRealmProxyInterface {
    void setIdValue(String value);

    void setServerId(String value);

    void setType(int value);

    void setTimestampValue(long value);

    void setState(int value);

    void setLastMessage(String value);

    void setMessageCountValue(int value);

    void setTitle(String value);

    void setKindValue(int value);

    void setAttachmentCount(int value);

    void setClientName(String value);

    void setEmail(String value);

    void setFlags(int value);

    void setClientEmail(String value);

    void setDisplayLabel(String value);

    void setReadDate(String value);

    void setPhoneNumber(String value);

    int getTypeValue();

    String getLabel();

    String getServerId();

    int getFlagsValue();

    int getStateValue();

    String getEmail();

    String getTitle();

    int getAttachmentCountValue();

    String getClientNameValue();

    String getReadDateValue();

    long getTimestampValue();

    String getLastMessageValue();

    String getClientEmailValue();

    int getKindValue();

    int getMessageCountValue();

    String getIdValue();

    String getPhoneNumber();
}
