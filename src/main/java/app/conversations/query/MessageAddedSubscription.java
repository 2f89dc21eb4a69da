/*
 * Defines a GraphQL subscription that asks the server for each new message in one conversation for
 * one customer, and turns each pushed payload into typed objects. The constructor or Builder
 * stores the two arguments in Variables, whose marshaller writes them into the request body built
 * by composeRequestBody. Incoming JSON goes through parse to responseFieldMapper, where DataMapper
 * reads the onCreateMessage object and hands its fields to OnCreateMessageMapper. Marshalling and
 * mapping both look fields up by position in the static FIELDS arrays, so those arrays, the
 * readers and the writers must keep the same order.
 */
package app.conversations.query;

import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.Subscription;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class MessageAddedSubscription implements Subscription<MessageAddedSubscription.Data, MessageAddedSubscription.Data, MessageAddedSubscription.Variables> {

    /**
     * The variable names $conversationId and $customerId must match the keys written by Variables,
     * and the selected fields must match OnCreateMessage.FIELDS, or the server rejects the request
     * or the mapper misreads it.
     */
    public final static String QUERY_DOCUMENT = "subscription MessageAdded($conversationId: String!, $customerId: Int!) {\n" +
            "  onCreateMessage(conversationID: $conversationId, customerID: $customerId) {\n" +
            "    __typename\n" +
            "    id\n" +
            "    dateTime\n" +
            "    conversationID\n" +
            "    message\n" +
            "    direction\n" +
            "    isSystemGenerated\n" +
            "    displayCategory\n" +
            "    failed\n" +
            "    error\n" +
            "  }\n" +
            "}";

    /**
     * Sent in place of, or beside, the query document when persisted queries are used, as the
     * request body composer decides from its flags.
     */
    public final static String OPERATION_ID = "82ce6c691c0c88680174db099b8db348fbf19da5bd9a89a2390822df5e3f3412";

    /**
     * Must equal the operation name inside QUERY_DOCUMENT, since the request body sends both.
     */
    public final static OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "MessageAdded";
        }
    };

    public final Variables variables;

    /**
     * Only conversationId needs a check, because customerId is a primitive int and cannot be null.
     */
    public MessageAddedSubscription(String conversationId, int customerId) {
        Utils.checkNotNull(conversationId, "conversationId == null");
        variables = new Variables(conversationId, customerId);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Variables variables() {
        return variables;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public Response<Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // The library reads the "data" object through responseFieldMapper() and wraps it with wrapData.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    @Override
    public Response<Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Copies the bytes into an okio Buffer so the source-based overload does the actual
        // parsing.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    public Response<Data> parse(BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public Response<Data> parse(ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
        // The body carries operationName, variables (from variables().marshaller()) and the query
        // document and/or the persisted-query hash of operationId().
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
        // Defaults to sending the full query document without the persisted-query flag.
        return composeRequestBody(false, true, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody() {
        return composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    @Override
    public Data wrapData(Data data) {
        // Returns the parsed object unchanged, because adaptData is an identity step.
        return adaptData(data);
    }

    public Data adaptData(Data data) {
        return data;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds the two arguments in typed fields and a name-keyed map, and both the map and the
     * marshaller use the names from QUERY_DOCUMENT.
     */
    public static final class Variables extends Operation.Variables {
        public final String conversationId;
        public final int customerId;

        /**
         * A LinkedHashMap keeps conversationId before customerId, so valueMap() iterates in a
         * fixed order. It is transient, so Java serialization skips it.
         */
        public final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        public Variables(String conversationId, int customerId) {
            this.conversationId = conversationId;
            this.customerId = customerId;
            valueMap.put("conversationId", conversationId);
            valueMap.put("customerId", customerId);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Callers get a read-only view, so they cannot add or remove variables from the map
            // this object fills.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Writes the same two values as the map, typed as String and Int to match the
                    // declared String! and Int! variables.
                    writer.writeString("conversationId", conversationId);
                    writer.writeInt("customerId", customerId);
                }
            };
        }
    }

    /**
     * build() checks only conversationId, so an unset customerId goes out as 0 rather than
     * failing.
     */
    public static final class Builder {
        public String conversationId;
        public int customerId;

        public Builder setConversationId(String conversationId) {
            this.conversationId = conversationId;
            return this;
        }

        public Builder setCustomerId(int customerId) {
            this.customerId = customerId;
            return this;
        }

        public MessageAddedSubscription build() {
            Utils.checkNotNull(conversationId, "conversationId == null");
            return new MessageAddedSubscription(conversationId, customerId);
        }
    }

    public static class Data implements Operation.Data {
        /**
         * Filled once in the static block, because the field's argument map has to be built before
         * the array exists.
         */
        public static final ResponseField[] FIELDS;

        static {
            // onCreateMessage is called with the subscription variables as arguments
            UnmodifiableMapBuilder arguments = new UnmodifiableMapBuilder(2);
            // Each argument map with kind Variable and a variableName tells the library to take
            // the value from the named operation variable rather than from a literal. For example,
            // conversationID resolves to the conversationId value stored in Variables.
            UnmodifiableMapBuilder conversationIdArgument = new UnmodifiableMapBuilder(2);
            conversationIdArgument.put("kind", "Variable");
            conversationIdArgument.put("variableName", "conversationId");
            // The outer keys conversationID and customerID are the argument names of
            // onCreateMessage in QUERY_DOCUMENT, unlike the variable names inside.
            arguments.put("conversationID", conversationIdArgument.build());
            UnmodifiableMapBuilder customerIdArgument = new UnmodifiableMapBuilder(2);
            customerIdArgument.put("kind", "Variable");
            customerIdArgument.put("variableName", "customerId");
            arguments.put("customerID", customerIdArgument.build());
            // The true flag marks onCreateMessage as optional, so a payload where it is null still
            // maps, and Data then holds null.
            FIELDS = new ResponseField[]{
                    ResponseField.forObject("onCreateMessage", "onCreateMessage", arguments.build(), true, Collections.emptyList())
            };
        }

        public final OnCreateMessage onCreateMessage;

        /**
         * The caches rely on onCreateMessage being final: once computed, the string and hash can
         * never go stale.
         */
        public volatile String toStringCache;
        public volatile int hashCodeCache;
        public volatile boolean hashCodeComputed;

        public Data(OnCreateMessage onCreateMessage) {
            this.onCreateMessage = onCreateMessage;
        }

        public OnCreateMessage getOnCreateMessage() {
            return onCreateMessage;
        }

        @Override
        public String toString() {
            // Two threads may both see null and build the string, but they build equal strings, so
            // a lost write does no harm.
            if (toStringCache == null) {
                StringBuilder builder = new StringBuilder();
                builder.append("Data{");
                builder.append("onCreateMessage=").append(onCreateMessage);
                builder.append("}");
                toStringCache = builder.toString();
            }
            return toStringCache;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (other instanceof Data) {
                Data that = (Data) other;
                // Compares null-aware, so two Data objects that both lack a message are equal.
                return ((this.onCreateMessage == null) ? (that.onCreateMessage == null) : this.onCreateMessage.equals(that.onCreateMessage));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // hashCodeCache is stored before the volatile flag, so a thread that sees the flag set
            // also sees the stored value. With a null message the result is 1 * 1000003 ^ 0 =
            // 1000003.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (onCreateMessage == null) ? 0 : onCreateMessage.hashCode();
                hashCodeCache = h;
                hashCodeComputed = true;
            }
            return hashCodeCache;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null message is written as a JSON null rather than being skipped, so the
                    // output keeps the onCreateMessage key.
                    writer.writeObject(FIELDS[0], onCreateMessage != null ? onCreateMessage.marshaller() : null);
                }
            };
        }

        public static final class DataMapper implements ResponseFieldMapper<Data> {

            /**
             * One nested mapper is created per DataMapper and reused for every read, which works
             * because it holds no state.
             */
            public final OnCreateMessage.OnCreateMessageMapper onCreateMessageMapper = new OnCreateMessage.OnCreateMessageMapper();

            @Override
            public Data map(ResponseReader reader) {
                final OnCreateMessage onCreateMessage;

                // readObject hands a reader scoped to the nested JSON object to this callback, so
                // the nested mapper sees only the message's own fields.
                onCreateMessage = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<OnCreateMessage>() {
                    @Override
                    public OnCreateMessage read(ResponseReader reader) {
                        return onCreateMessageMapper.map(reader);
                    }
                });
                return new Data(onCreateMessage);
            }
        }
    }

    public static class OnCreateMessage {
        /**
         * Array order is the contract: index 0 is __typename, 1 to 3 are the custom-typed id,
         * dateTime and conversationID, and 4 to 9 follow the selection order. The boolean argument
         * is false for the seven required fields and true for displayCategory, failed and error.
         */
        public static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
                ResponseField.forCustomType("dateTime", "dateTime", null, false, CustomType.AWSDATETIME, Collections.emptyList()),
                ResponseField.forCustomType("conversationID", "conversationID", null, false, CustomType.ID, Collections.emptyList()),
                ResponseField.forString("message", "message", null, false, Collections.emptyList()),
                ResponseField.forInt("direction", "direction", null, false, Collections.emptyList()),
                ResponseField.forBoolean("isSystemGenerated", "isSystemGenerated", null, false, Collections.emptyList()),
                ResponseField.forString("displayCategory", "displayCategory", null, true, Collections.emptyList()),
                ResponseField.forInt("failed", "failed", null, true, Collections.emptyList()),
                ResponseField.forString("error", "error", null, true, Collections.emptyList())
        };

        public final String typename;

        public final String id;

        public final String dateTime;

        public final String conversationId;

        public final String message;

        public final int direction;

        public final boolean isSystemGenerated;

        public final String displayCategory;

        /**
         * Boxed Integer so that a null failed value from the server can be held, whereas direction
         * is a primitive int.
         */
        public final Integer failed;

        public final String error;

        public volatile String toStringCache;
        public volatile int hashCodeCache;
        public volatile boolean hashCodeComputed;

        /**
         * Rejects null for the five required string fields, so equals and hashCode can call
         * methods on them directly. The three optional fields accept null.
         */
        public OnCreateMessage(String typename, String id, String dateTime, String conversationId, String message, int direction, boolean isSystemGenerated, String displayCategory, Integer failed, String error) {
            Utils.checkNotNull(typename, "__typename == null");
            this.typename = typename;
            Utils.checkNotNull(id, "id == null");
            this.id = id;
            Utils.checkNotNull(dateTime, "dateTime == null");
            this.dateTime = dateTime;
            Utils.checkNotNull(conversationId, "conversationID == null");
            this.conversationId = conversationId;
            Utils.checkNotNull(message, "message == null");
            this.message = message;
            this.direction = direction;
            this.isSystemGenerated = isSystemGenerated;
            this.displayCategory = displayCategory;
            this.failed = failed;
            this.error = error;
        }

        public String getId() {
            return this.id;
        }

        public String getDateTime() {
            return this.dateTime;
        }

        public String getConversationId() {
            return this.conversationId;
        }

        public String getMessage() {
            return this.message;
        }

        public int getDirection() {
            return this.direction;
        }

        public boolean isSystemGenerated() {
            return this.isSystemGenerated;
        }

        public String getDisplayCategory() {
            return this.displayCategory;
        }

        public String getError() {
            return this.error;
        }

        public String toString() {
            if (this.toStringCache == null) {
                // Built once with every field, including typename and failed, which have no
                // getters here.
                this.toStringCache = "OnCreateMessage{__typename=" + this.typename + ", id=" + this.id + ", dateTime=" + this.dateTime + ", conversationID=" + this.conversationId + ", message=" + this.message + ", direction=" + this.direction + ", isSystemGenerated=" + this.isSystemGenerated + ", displayCategory=" + this.displayCategory + ", failed=" + this.failed + ", error=" + this.error + "}";
            }

            return this.toStringCache;
        }

        public boolean equals(Object other) {
            if (other == this) {
                return true;
            } else {
                if (other instanceof OnCreateMessage) {
                    OnCreateMessage that = (OnCreateMessage) other;
                    // Required fields are compared directly because the constructor guarantees
                    // they are non-null, and each optional field uses a null-aware ternary. Two
                    // messages are equal only when all ten fields match.
                    if (this.typename.equals(that.typename) && this.id.equals(that.id) && this.dateTime.equals(that.dateTime) && this.conversationId.equals(that.conversationId) && this.message.equals(that.message) && this.direction == that.direction && this.isSystemGenerated == that.isSystemGenerated && (this.displayCategory == null ? that.displayCategory == null : this.displayCategory.equals(that.displayCategory)) && (this.failed == null ? that.failed == null : this.failed.equals(that.failed)) && (this.error == null ? that.error == null : this.error.equals(that.error))) {
                        return true;
                    }
                }

                return false;
            }
        }

        public int hashCode() {
            if (!this.hashCodeComputed) {
                // Each step multiplies by 1000003 and then XORs in one field, so the field order
                // affects the result. direction is mixed in as its raw int, and isSystemGenerated
                // contributes Boolean's fixed hash of 1231 for true or 1237 for false.
                int h = 1;
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.id.hashCode();
                h *= 1000003;
                h ^= this.dateTime.hashCode();
                h *= 1000003;
                h ^= this.conversationId.hashCode();
                h *= 1000003;
                h ^= this.message.hashCode();
                h *= 1000003;
                h ^= this.direction;
                h *= 1000003;
                h ^= Boolean.valueOf(this.isSystemGenerated).hashCode();
                h *= 1000003;
                // A null optional field contributes 0, matching the null-aware branches in equals.
                h ^= this.displayCategory == null ? 0 : this.displayCategory.hashCode();
                h *= 1000003;
                h ^= this.failed == null ? 0 : this.failed.hashCode();
                h *= 1000003;
                h ^= this.error == null ? 0 : this.error.hashCode();
                this.hashCodeCache = h;
                this.hashCodeComputed = true;
            }

            return this.hashCodeCache;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter responseWriter) {
                    // Writes in the same index order the mapper reads. The custom-typed fields go
                    // through writeCustom so the scalar adapters can format them.
                    responseWriter.writeString(FIELDS[0], typename);
                    // The cast is needed because writeCustom takes a CustomTypeField, which is
                    // what forCustomType creates at index 1.
                    responseWriter.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
                    responseWriter.writeCustom((ResponseField.CustomTypeField) FIELDS[2], dateTime);
                    responseWriter.writeCustom((ResponseField.CustomTypeField) FIELDS[3], conversationId);
                    responseWriter.writeString(FIELDS[4], message);
                    responseWriter.writeInt(FIELDS[5], direction);
                    responseWriter.writeBoolean(FIELDS[6], isSystemGenerated);
                    responseWriter.writeString(FIELDS[7], displayCategory);
                    // failed may be null. The field is declared optional, so the writer receives
                    // null for it like the other optional fields.
                    responseWriter.writeInt(FIELDS[8], failed);
                    responseWriter.writeString(FIELDS[9], error);
                }
            };
        }

        public static final class OnCreateMessageMapper implements ResponseFieldMapper<OnCreateMessage> {
            public OnCreateMessageMapper() {
            }

            /**
             * Reads each field by its FIELDS entry, not by position in the JSON, so the server may
             * send the keys in any order.
             */
            public MessageAddedSubscription.OnCreateMessage map(ResponseReader reader) {
                String typeName = reader.readString(MessageAddedSubscription.OnCreateMessage.FIELDS[0]);
                // readCustomType applies the scalar adapter for CustomType.ID, and the result is
                // assigned to a String here.
                String id = reader.readCustomType((ResponseField.CustomTypeField) MessageAddedSubscription.OnCreateMessage.FIELDS[1]);
                String dateTime = reader.readCustomType((ResponseField.CustomTypeField) MessageAddedSubscription.OnCreateMessage.FIELDS[2]);
                String conversationId = reader.readCustomType((ResponseField.CustomTypeField) MessageAddedSubscription.OnCreateMessage.FIELDS[3]);
                String message = reader.readString(MessageAddedSubscription.OnCreateMessage.FIELDS[4]);
                // The Integer from readInt is unboxed into the primitive direction, which matches
                // the field being declared required.
                int direction = reader.readInt(MessageAddedSubscription.OnCreateMessage.FIELDS[5]);
                boolean isSystemGenerated = reader.readBoolean(MessageAddedSubscription.OnCreateMessage.FIELDS[6]);
                String displayCategory = reader.readString(MessageAddedSubscription.OnCreateMessage.FIELDS[7]);
                Integer failed = reader.readInt(MessageAddedSubscription.OnCreateMessage.FIELDS[8]);
                String error = reader.readString(MessageAddedSubscription.OnCreateMessage.FIELDS[9]);
                // All checks on required fields run in the constructor, so a payload missing one
                // of the five required strings fails here rather than producing a partial message.
                return new MessageAddedSubscription.OnCreateMessage(typeName, id, dateTime, conversationId, message, direction, isSystemGenerated, displayCategory, failed, error);
            }
        }
    }
}
