// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging): the real
// library can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message delivered to FirebaseMessagingService.onMessageReceived: its key/value data and the
 * sender.
 */
public class RemoteMessage {

    private final String from;
    private final String to;
    private final String messageId;
    private final Map<String, String> data;

    RemoteMessage(String from, String to, String messageId, Map<String, String> data) {
        this.from = from;
        this.to = to;
        this.messageId = messageId;
        this.data = Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    /** A message built from a bundle of string extras, as a push intent carries them. */
    public RemoteMessage(Bundle bundle) {
        Map<String, String> values = new LinkedHashMap<>();
        String sender = null;
        String id = null;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if ("from".equals(key)) {
                    sender = value == null ? null : value.toString();
                } else if ("google.message_id".equals(key)) {
                    id = value == null ? null : value.toString();
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                }
            }
        }
        this.from = sender;
        this.to = null;
        this.messageId = id;
        this.data = Collections.unmodifiableMap(values);
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Builds a message, for sending upstream or for handing to a messaging service.
     */
    public static class Builder {
        private final String to;
        private final Map<String, String> data = new LinkedHashMap<>();
        private String messageId;

        public Builder(String to) {
            this.to = to;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder clearData() {
            data.clear();
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(null, to, messageId, data);
        }
    }
}
