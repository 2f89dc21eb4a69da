/*
 * Defines a GraphQL subscription that asks the server for conversation updates for one integer
 * customer id and turns each pushed payload into immutable Java values. A caller builds the
 * operation, either through the constructor or through Builder, and the id is stored in Variables,
 * which the library writes into the request body that composeRequestBody produces. When a payload
 * arrives, the parse overloads hand it to the library parser, which calls DataMapper and then
 * OnUpdateConversationMapper to read each field by its position in FIELDS, and then wrapData
 * passes the result through process unchanged. The marshallers write the same fields back out in
 * the same order, and both value classes cache their toString and hashCode results.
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

public final class ConversationUpdatedSubscription implements Subscription {
    /**
     * Fixed identifier that operationId() returns; composeRequestBody can send it in place of the
     * full document when persisted queries are enabled.
     */
    public static final String OPERATION_ID = "f028678f46bf2c4910c3bf66d275f1ee62fda0bc57c7d2a87f7c09f36b203aa6";

    /**
     * Must select the same fields that OnUpdateConversation.FIELDS declares, because the mappers
     * read the response only through FIELDS and ignore this text.
     */
    public static final String QUERY_DOCUMENT = "subscription ConversationUpdated($customerId: Int!) {\n"
            + "  onUpdateConversation(customerID: $customerId) {\n"
            + "    __typename\n"
            + "    createdAt\n"
            + "    displayPhoneNumber\n"
            + "    id\n"
            + "    isArchived\n"
            + "    isRead\n"
            + "    isVisible\n"
            + "    lastMessage\n"
            + "    lastMessageDateTime\n"
            + "    lastMessageDirection\n"
            + "    lastMessageFailed\n"
            + "    phoneNumber\n"
            + "    updatedAt\n"
            + "  }\n"
            + "}";

    /**
     * Anonymous singleton, so name() returns the same instance on every call and every instance of
     * this subscription shares it.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "ConversationUpdated";
        }
    };

    /**
     * Created once in the constructor and never replaced, so variables() always returns this same
     * object.
     */
    public final Variables variables;

    /**
     * Any int is accepted, including zero and negative values; the id is not checked here and is
     * simply passed on to the server.
     */
    public ConversationUpdatedSubscription(int customerId) {
        this.variables = new Variables(customerId);
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    /**
     * Identity hook: wrapData routes every parsed Data through this method, and it returns its
     * argument unchanged, null included.
     */
    public Data process(Data operationResponseDataInstance) {
        return operationResponseDataInstance;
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
    public Response parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // The library reads the "data" object through responseFieldMapper() and wraps it with wrapData.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
    }

    /**
     * Copies the bytes into a fresh okio Buffer so that the BufferedSource overload does the
     * actual parsing.
     */
    @Override
    public Response parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    /**
     * Uses the library's default scalar adapters, so custom types such as the date-time and id
     * fields decode with the stock conversions.
     */
    @Override
    public Response parse(BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Goes through the ByteString overload, which in turn reaches the BufferedSource overload with
     * the default adapters.
     */
    @Override
    public Response parse(ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
        // The body carries operationName, variables (from variables().marshaller()) and the query
        // document and/or the persisted-query hash of operationId().
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    /**
     * Defaults to no automatic persisted query and includes the full query document.
     */
    @Override
    public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
        return composeRequestBody(false, true, scalarTypeAdapters);
    }

    /**
     * The same call as the one-argument overload, but with the default scalar adapters.
     */
    @Override
    public ByteString composeRequestBody() {
        return composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Returns a new mapper on every call, so each parse gets its own mapper instance, including
     * its nested field mapper.
     */
    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.DataMapper();
    }

    /**
     * The cast assumes the library passes in the Data built by DataMapper; any other
     * Operation.Data type throws ClassCastException here.
     */
    @Override
    public Object wrapData(Operation.Data operationResponseDataInstance) {
        Data localData = (Data) operationResponseDataInstance;
        return process(localData);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable counterpart to the constructor; build() can be called many times, and each call
     * returns a new subscription with the current id.
     */
    public static final class Builder {
        /**
         * If setCustomerId is never called, this keeps the int default of 0 and build() uses that
         * value.
         */
        public int customerId;

        public Builder() {
        }

        /**
         * Returns the same builder so that calls can be chained, for example
         * builder().setCustomerId(42).build().
         */
        public Builder setCustomerId(int customerId) {
            this.customerId = customerId;
            return this;
        }

        public ConversationUpdatedSubscription build() {
            return new ConversationUpdatedSubscription(customerId);
        }
    }

    /**
     * Holds the single customerId variable in two forms: the int field that marshaller() writes
     * into the request, and valueMap, which the library reads when it resolves field arguments.
     */
    public static final class Variables extends Operation.Variables {
        public final int customerId;
        /**
         * LinkedHashMap keeps keys in insertion order; transient leaves the map out of Java
         * serialization while the int field is still serialized.
         */
        public final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        public Variables(int customerId) {
            this.customerId = customerId;
            // The key must match the variableName in Data.FIELDS and the $customerId name in
            // QUERY_DOCUMENT, or the argument cannot be resolved.
            this.valueMap.put("customerId", customerId);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // Written under the same "customerId" key that the query document declares as
                    // Int!.
                    writer.writeInt("customerId", Integer.valueOf(customerId));
                }
            };
        }

        @Override
        public Map<String, Object> valueMap() {
            // Returns a read-only view: callers cannot change the map, but it reflects the backing
            // map rather than a copy.
            return Collections.unmodifiableMap(valueMap);
        }
    }

    /**
     * Top-level response object holding one nullable onUpdateConversation, with toString and
     * hashCode computed once and then cached.
     */
    public static class Data implements Operation.Data {
        // The customerID argument is bound to the $customerId variable
        public static final ResponseField[] FIELDS = {
                ResponseField.forObject("onUpdateConversation", "onUpdateConversation", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("customerID", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "customerId")
                                .build())
                        .build(), true, Collections.emptyList())
        };

        /**
         * Can be null, because FIELDS[0] marks the field as optional and the reader returns null
         * when the payload has null there.
         */
        public final OnUpdateConversation onUpdateConversation;

        /**
         * Null means not yet built; the fields it is made from are final, so building it once is
         * enough.
         */
        public volatile String cachedToString;

        public volatile int cachedHashCode;

        /**
         * Needed as a separate flag because a computed hash can legitimately be 0, so
         * cachedHashCode alone cannot show whether it has been computed.
         */
        public volatile boolean hashCodeComputed;

        public Data(OnUpdateConversation onUpdateConversation) {
            this.onUpdateConversation = onUpdateConversation;

        }

        public OnUpdateConversation getOnUpdateConversation() {
            return onUpdateConversation;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // When the object is null, a null marshaller is passed, so the writer emits a
                    // null value for the field.
                    writer.writeObject(FIELDS[0], onUpdateConversation != null ? onUpdateConversation.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // Two threads may both find null and both build the string, but they produce equal
            // results from the same final fields.
            if (cachedToString == null) {
                cachedToString = "Data{"
                        + "onUpdateConversation=" + onUpdateConversation
                        + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                return ((this.onUpdateConversation == null) ? (that.onUpdateConversation == null) : this.onUpdateConversation.equals(that.onUpdateConversation));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Worked example with a null child: h = 1 * 1000003 = 1000003, then XOR with 0 leaves
            // 1000003.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= (onUpdateConversation == null) ? 0 : onUpdateConversation.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * Turns the "data" object of a response into Data by delegating the nested object to one
         * reusable OnUpdateConversationMapper.
         */
        public static final class DataMapper implements ResponseFieldMapper<Data> {
            public final OnUpdateConversation.OnUpdateConversationMapper onUpdateConversationFieldMapper = new OnUpdateConversation.OnUpdateConversationMapper();

            @Override
            public Data map(ResponseReader reader) {
                // readObject calls this reader only when the value is present; a null value yields
                // null without calling the nested mapper.
                final OnUpdateConversation onUpdateConversation = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<OnUpdateConversation>() {
                    @Override
                    public OnUpdateConversation read(ResponseReader reader) {
                        return onUpdateConversationFieldMapper.map(reader);
                    }
                });
                return new Data(onUpdateConversation);
            }
        }
    }

    /**
     * Immutable snapshot of one updated conversation, with one final field for each field in the
     * query document.
     */
    public static class OnUpdateConversation {
        /**
         * Positions matter: the marshaller and the mapper index this array by number, so
         * reordering entries silently swaps fields in both directions. The boolean argument marks
         * whether a field may be null, and the non-null ones match the checks in the constructor.
         */
        public static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.AWSDATETIME, Collections.emptyList()),
                ResponseField.forString("displayPhoneNumber", "displayPhoneNumber", null, true, Collections.emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
                ResponseField.forInt("isArchived", "isArchived", null, false, Collections.emptyList()),
                ResponseField.forInt("isRead", "isRead", null, true, Collections.emptyList()),
                ResponseField.forInt("isVisible", "isVisible", null, false, Collections.emptyList()),
                ResponseField.forString("lastMessage", "lastMessage", null, true, Collections.emptyList()),
                ResponseField.forCustomType("lastMessageDateTime", "lastMessageDateTime", null, false, CustomType.AWSTIMESTAMP, Collections.emptyList()),
                ResponseField.forInt("lastMessageDirection", "lastMessageDirection", null, true, Collections.emptyList()),
                ResponseField.forInt("lastMessageFailed", "lastMessageFailed", null, true, Collections.emptyList()),
                ResponseField.forString("phoneNumber", "phoneNumber", null, false, Collections.emptyList()),
                ResponseField.forCustomType("updatedAt", "updatedAt", null, false, CustomType.AWSDATETIME, Collections.emptyList())
        };

        public final String typename;

        public final String createdAt;

        public final String displayPhoneNumber;

        public final String id;

        public final int isArchived;

        /**
         * Boxed, unlike isArchived and isVisible, because this field is optional and can be null;
         * the same holds for lastMessageDirection and lastMessageFailed.
         */
        public final Integer isRead;

        public final int isVisible;

        public final String lastMessage;

        /**
         * Primitive long, filled by the mapper from the Long that the scalar adapter returns for
         * this custom type.
         */
        public final long lastMessageDateTime;

        public final Integer lastMessageDirection;

        public final Integer lastMessageFailed;

        public final String phoneNumber;

        public final String updatedAt;

        public volatile String cachedToString;

        public volatile int cachedHashCode;

        public volatile boolean hashCodeComputed;

        /**
         * Parameter order follows FIELDS order, and the mapper relies on it when it calls this
         * constructor positionally.
         */
        public OnUpdateConversation(String typename, String createdAt, String displayPhoneNumber, String id, int isArchived, Integer isRead, int isVisible, String lastMessage, long lastMessageDateTime, Integer lastMessageDirection, Integer lastMessageFailed, String phoneNumber, String updatedAt) {
            // Only the five fields that FIELDS marks as non-null are checked; a null in any of
            // them throws with the given message, while the optional fields may stay null.
            this.typename = Utils.checkNotNull(typename, "__typename == null");
            this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
            this.displayPhoneNumber = displayPhoneNumber;
            this.id = Utils.checkNotNull(id, "id == null");
            this.isArchived = isArchived;
            this.isRead = isRead;
            this.isVisible = isVisible;
            this.lastMessage = lastMessage;
            this.lastMessageDateTime = lastMessageDateTime;
            this.lastMessageDirection = lastMessageDirection;
            this.lastMessageFailed = lastMessageFailed;
            this.phoneNumber = Utils.checkNotNull(phoneNumber, "phoneNumber == null");
            this.updatedAt = Utils.checkNotNull(updatedAt, "updatedAt == null");

        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getDisplayPhoneNumber() {
            return displayPhoneNumber;
        }

        public String getId() {
            return id;
        }

        public int getIsArchived() {
            return isArchived;
        }

        public Integer getIsRead() {
            return isRead;
        }

        public int getIsVisible() {
            return isVisible;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public long getLastMessageDateTime() {
            return lastMessageDateTime;
        }

        public Integer getLastMessageDirection() {
            return lastMessageDirection;
        }

        public Integer getLastMessageFailed() {
            return lastMessageFailed;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        /**
         * Writes every field back in FIELDS order through the matching writer method, so a round
         * trip through the mapper gives back equal values.
         */
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], typename);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], createdAt);
                    writer.writeString(FIELDS[2], displayPhoneNumber);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], id);
                    writer.writeInt(FIELDS[4], isArchived);
                    writer.writeInt(FIELDS[5], isRead);
                    writer.writeInt(FIELDS[6], isVisible);
                    writer.writeString(FIELDS[7], lastMessage);
                    // The long value is passed as the custom-type value, and the scalar adapters
                    // turn it into its JSON form.
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[8], lastMessageDateTime);
                    writer.writeInt(FIELDS[9], lastMessageDirection);
                    writer.writeInt(FIELDS[10], lastMessageFailed);
                    writer.writeString(FIELDS[11], phoneNumber);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[12], updatedAt);
                }
            };
        }

        @Override
        public String toString() {
            // Built once from final fields; lastMessageDateTime appears as its raw long value.
            if (cachedToString == null) {
                cachedToString = "OnUpdateConversation{"
                        + "__typename=" + typename + ", "
                        + "createdAt=" + createdAt + ", "
                        + "displayPhoneNumber=" + displayPhoneNumber + ", "
                        + "id=" + id + ", "
                        + "isArchived=" + isArchived + ", "
                        + "isRead=" + isRead + ", "
                        + "isVisible=" + isVisible + ", "
                        + "lastMessage=" + lastMessage + ", "
                        + "lastMessageDateTime=" + lastMessageDateTime + ", "
                        + "lastMessageDirection=" + lastMessageDirection + ", "
                        + "lastMessageFailed=" + lastMessageFailed + ", "
                        + "phoneNumber=" + phoneNumber + ", "
                        + "updatedAt=" + updatedAt
                        + "}";
            }
            return cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof OnUpdateConversation) {
                OnUpdateConversation that = (OnUpdateConversation) o;
                // Non-null fields are compared directly and optional ones with a null-safe check;
                // these are the same fields, under the same null rules, that hashCode uses, which
                // keeps the two consistent.
                return this.typename.equals(that.typename)
                        && this.createdAt.equals(that.createdAt)
                        && ((this.displayPhoneNumber == null) ? (that.displayPhoneNumber == null) : this.displayPhoneNumber.equals(that.displayPhoneNumber))
                        && this.id.equals(that.id)
                        && this.isArchived == that.isArchived
                        && ((this.isRead == null) ? (that.isRead == null) : this.isRead.equals(that.isRead))
                        && this.isVisible == that.isVisible
                        && ((this.lastMessage == null) ? (that.lastMessage == null) : this.lastMessage.equals(that.lastMessage))
                        && this.lastMessageDateTime == that.lastMessageDateTime
                        && ((this.lastMessageDirection == null) ? (that.lastMessageDirection == null) : this.lastMessageDirection.equals(that.lastMessageDirection))
                        && ((this.lastMessageFailed == null) ? (that.lastMessageFailed == null) : this.lastMessageFailed.equals(that.lastMessageFailed))
                        && this.phoneNumber.equals(that.phoneNumber)
                        && this.updatedAt.equals(that.updatedAt);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Each step multiplies by 1000003 and then XORs in the next field, with 0 standing in
            // for a null optional field; int overflow simply wraps around.
            if (!hashCodeComputed) {
                int h = 1;
                h *= 1000003;
                h ^= typename.hashCode();
                h *= 1000003;
                h ^= createdAt.hashCode();
                h *= 1000003;
                h ^= (displayPhoneNumber == null) ? 0 : displayPhoneNumber.hashCode();
                h *= 1000003;
                h ^= id.hashCode();
                h *= 1000003;
                h ^= isArchived;
                h *= 1000003;
                h ^= (isRead == null) ? 0 : isRead.hashCode();
                h *= 1000003;
                h ^= isVisible;
                h *= 1000003;
                h ^= (lastMessage == null) ? 0 : lastMessage.hashCode();
                h *= 1000003;
                // The compound ^= narrows the result back to int, so only the low 32 bits of the
                // long timestamp affect the hash.
                h ^= lastMessageDateTime;
                h *= 1000003;
                h ^= (lastMessageDirection == null) ? 0 : lastMessageDirection.hashCode();
                h *= 1000003;
                h ^= (lastMessageFailed == null) ? 0 : lastMessageFailed.hashCode();
                h *= 1000003;
                h ^= phoneNumber.hashCode();
                h *= 1000003;
                h ^= updatedAt.hashCode();
                cachedHashCode = h;
                hashCodeComputed = true;
            }
            return cachedHashCode;
        }

        /**
         * Stateless, so one instance can serve any number of reads; the parent DataMapper keeps a
         * single instance in a field.
         */
        public static final class OnUpdateConversationMapper implements ResponseFieldMapper<OnUpdateConversation> {
            @Override
            public OnUpdateConversation map(ResponseReader reader) {
                final String typename = reader.readString(FIELDS[0]);
                final String createdAt = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
                final String displayPhoneNumber = reader.readString(FIELDS[2]);
                final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
                // readInt returns an Integer, and assigning it to an int unboxes it; this field is
                // declared non-null in FIELDS.
                final int isArchived = reader.readInt(FIELDS[4]);
                final Integer isRead = reader.readInt(FIELDS[5]);
                final int isVisible = reader.readInt(FIELDS[6]);
                final String lastMessage = reader.readString(FIELDS[7]);
                // Expects the scalar adapter for this custom type to produce a Long, which is then
                // unboxed into the primitive field.
                final long lastMessageDateTime = (Long) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[8]);
                final Integer lastMessageDirection = reader.readInt(FIELDS[9]);
                final Integer lastMessageFailed = reader.readInt(FIELDS[10]);
                final String phoneNumber = reader.readString(FIELDS[11]);
                final String updatedAt = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[12]);
                // The constructor then enforces the non-null rules, so a payload missing a
                // required field fails here rather than later.
                return new OnUpdateConversation(typename, createdAt, displayPhoneNumber, id, isArchived, isRead, isVisible, lastMessage, lastMessageDateTime, lastMessageDirection, lastMessageFailed, phoneNumber, updatedAt);
            }
        }
    }
}
