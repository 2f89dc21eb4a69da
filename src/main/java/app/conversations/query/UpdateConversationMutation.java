/*
 * Describes one GraphQL mutation that updates a conversation: the caller passes eleven values,
 * stored in Variables after the String ones are null-checked, and gets back the updated
 * conversation record as typed Java objects. On the way out, composeRequestBody hands this
 * operation to the library, which writes the values through Variables.marshaller(). On the way
 * back, parse has the response read by Data.Mapper, which hands the nested object to
 * UpdateConversation.Mapper, and the result then passes through wrapData. Data and
 * UpdateConversation each keep a FIELDS array whose positions their mapper and marshaller share,
 * and their instances are immutable, with toString and hashCode cached on first use.
 */
package app.conversations.query;

import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.conversations.query.CustomType;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Holds no state beyond the final variables field, so an instance always describes the same
 * request.
 */
public final class UpdateConversationMutation implements Mutation {
    /**
     * Returned unchanged by operationId(); nothing in this class derives it from QUERY_DOCUMENT,
     * so editing the document does not update this value.
     */
    public static final String OPERATION_ID = "a44839475f2c0215370a8ceaf6d715127af5271a43bced4ad39f166a5fecfc08";

    /**
     * Declares all eleven variables as non-null and feeds them into one input object, with two
     * renames: customerId fills customerID and conversationId fills id, which Data.FIELDS mirrors.
     * The selection set lists fourteen fields in the same order as UpdateConversation.FIELDS, so
     * adding or removing a selected field means changing that array, its Mapper, its marshaller
     * and its constructor together.
     */
    public static final String QUERY_DOCUMENT = "mutation UpdateConversation($conversationId: ID!, $phoneNumber: String!, $displayPhoneNumber: String!, $isArchived: Int!, $isRead: Int!, $isVisible: Int!, $customerId: Int!, $lastMessageDirection: Int!, $lastMessage: String!, $lastMessageDateTime: AWSTimestamp!, $lastMessageFailed: Int!) {\n"
            + "  updateConversation(input: {customerID: $customerId, id: $conversationId, phoneNumber: $phoneNumber, displayPhoneNumber: $displayPhoneNumber, isArchived: $isArchived, isVisible: $isVisible, lastMessage: $lastMessage, lastMessageDateTime: $lastMessageDateTime, lastMessageDirection: $lastMessageDirection, lastMessageFailed: $lastMessageFailed, isRead: $isRead}) {\n"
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
            + "    customerID\n"
            + "  }\n"
            + "}";

    /**
     * The name returned here matches the operation name declared in QUERY_DOCUMENT; one shared
     * instance serves every call to name().
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "UpdateConversation";
        }
    };

    /**
     * Built once in the constructor; it is public and final, so callers can read the values but
     * cannot swap the object.
     */
    public final UpdateConversationMutation.Variables variables;

    /**
     * Only the four String parameters can be null, and each is rejected here with an exception
     * carrying the given message before Variables is built; the int and long parameters need no
     * check. Values pass through unchanged, so isArchived = 1 is later written as the integer 1.
     */
    public UpdateConversationMutation(String conversationId,
            String phoneNumber, String displayPhoneNumber, int isArchived,
            int isRead, int isVisible, int customerId, int lastMessageDirection,
            String lastMessage, long lastMessageDateTime, int lastMessageFailed) {
        Utils.checkNotNull(conversationId, "conversationId == null");
        Utils.checkNotNull(phoneNumber, "phoneNumber == null");
        Utils.checkNotNull(displayPhoneNumber, "displayPhoneNumber == null");
        Utils.checkNotNull(lastMessage, "lastMessage == null");
        variables = new UpdateConversationMutation.Variables(conversationId, phoneNumber, displayPhoneNumber, isArchived, isRead, isVisible, customerId, lastMessageDirection, lastMessage, lastMessageDateTime, lastMessageFailed);
    }

    // Operation id (hash of the query document)
    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    // GraphQL query document
    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    // Hands the parsed response data back unchanged
    @Override
    public Object wrapData(Operation.Data data) {
        // The cast throws ClassCastException if given data parsed for another operation; the
        // overload below is called only for its effect, which is none, so this returns the same
        // object.
        UpdateConversationMutation.Data result = (UpdateConversationMutation.Data) data;
        wrapData(result);
        return result;
    }

    /**
     * Identity hook: returns its argument, so the parsed Data reaches the caller unchanged.
     */
    public UpdateConversationMutation.Data wrapData(UpdateConversationMutation.Data data) {
        return data;
    }

    @Override
    public UpdateConversationMutation.Variables variables() {
        return variables;
    }

    /**
     * A new mapper per call; each starts with its own UpdateConversation.Mapper, which holds no
     * fields.
     */
    @Override
    public ResponseFieldMapper<UpdateConversationMutation.Data> responseFieldMapper() {
        return new UpdateConversationMutation.Data.Mapper();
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
     * Copies the bytes into an okio Buffer so that the BufferedSource overload does the actual
     * parsing.
     */
    @Override
    public Response parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    /**
     * Falls back to ScalarTypeAdapters.DEFAULT, so the custom scalar fields read by
     * UpdateConversation.Mapper go through the default adapter set.
     */
    @Override
    public Response parse(BufferedSource source) throws IOException {
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public Response parse(ByteString byteString) throws IOException {
        return parse(byteString, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * autoPersistQueries and withQueryDocument go straight to the composer; the two shorter
     * overloads below fix them at false and true, so they always send the full document and never
     * request automatic persisting.
     */
    @Override
    public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
        // The body carries operationName, variables (from variables().marshaller()) and the query
        // document and/or the persisted-query hash of operationId().
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
        return composeRequestBody(false, true, scalarTypeAdapters);
    }

    /**
     * Same as the overload above with ScalarTypeAdapters.DEFAULT, so variables are written with
     * the default scalar adapters.
     */
    @Override
    public ByteString composeRequestBody() {
        return composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT);
    }

    /**
     * Keeps each value twice: as a typed field for Java callers and in valueMap for the library.
     * marshaller() writes from the typed fields, so both copies must come from the same
     * constructor arguments to stay in agreement.
     */
    public static final class Variables extends Operation.Variables {
        public final String conversationId;

        public final String phoneNumber;

        public final String displayPhoneNumber;

        public final int isArchived;

        public final int isRead;

        public final int isVisible;

        public final int customerId;

        public final int lastMessageDirection;

        public final String lastMessage;

        public final long lastMessageDateTime;

        public final int lastMessageFailed;

        /**
         * LinkedHashMap keeps insertion order, so valueMap() lists keys in the order of the puts
         * below; transient leaves it out of Java serialization. Primitives are boxed on insertion,
         * e.g. lastMessageDateTime is stored as a Long.
         */
        public final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        /**
         * Does no null checks of its own; values built through the mutation constructor have
         * already had their Strings checked there.
         */
        public Variables(String conversationId, String phoneNumber,
                String displayPhoneNumber, int isArchived, int isRead, int isVisible,
                int customerId, int lastMessageDirection, String lastMessage,
                long lastMessageDateTime, int lastMessageFailed) {
            this.conversationId = conversationId;
            this.phoneNumber = phoneNumber;
            this.displayPhoneNumber = displayPhoneNumber;
            this.isArchived = isArchived;
            this.isRead = isRead;
            this.isVisible = isVisible;
            this.customerId = customerId;
            this.lastMessageDirection = lastMessageDirection;
            this.lastMessage = lastMessage;
            this.lastMessageDateTime = lastMessageDateTime;
            this.lastMessageFailed = lastMessageFailed;
            // Keys must match the variable names in QUERY_DOCUMENT and the variableName entries in
            // Data.FIELDS, not the input field names: customerId here, not customerID.
            this.valueMap.put("conversationId", conversationId);
            this.valueMap.put("phoneNumber", phoneNumber);
            this.valueMap.put("displayPhoneNumber", displayPhoneNumber);
            this.valueMap.put("isArchived", isArchived);
            this.valueMap.put("isRead", isRead);
            this.valueMap.put("isVisible", isVisible);
            this.valueMap.put("customerId", customerId);
            this.valueMap.put("lastMessageDirection", lastMessageDirection);
            this.valueMap.put("lastMessage", lastMessage);
            this.valueMap.put("lastMessageDateTime", lastMessageDateTime);
            this.valueMap.put("lastMessageFailed", lastMessageFailed);
        }

        /**
         * Returns a read-only view over the same map, so callers cannot add, change or remove
         * variables through it.
         */
        @Override
        public Map<String, Object> valueMap() {
            return Collections.unmodifiableMap(valueMap);
        }

        /**
         * Writes each variable under its query-document name with a writer matching its declared
         * type: String and ID values as strings, Int values as ints and lastMessageDateTime as a
         * long. Each call makes a new marshaller that reads this object's final fields.
         */
        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter fieldWriter) throws IOException {
                    fieldWriter.writeString("conversationId", UpdateConversationMutation.Variables.this.conversationId);
                    fieldWriter.writeString("phoneNumber", UpdateConversationMutation.Variables.this.phoneNumber);
                    fieldWriter.writeString("displayPhoneNumber", UpdateConversationMutation.Variables.this.displayPhoneNumber);
                    fieldWriter.writeInt("isArchived", UpdateConversationMutation.Variables.this.isArchived);
                    fieldWriter.writeInt("isRead", UpdateConversationMutation.Variables.this.isRead);
                    fieldWriter.writeInt("isVisible", UpdateConversationMutation.Variables.this.isVisible);
                    fieldWriter.writeInt("customerId", UpdateConversationMutation.Variables.this.customerId);
                    fieldWriter.writeInt("lastMessageDirection", UpdateConversationMutation.Variables.this.lastMessageDirection);
                    fieldWriter.writeString("lastMessage", UpdateConversationMutation.Variables.this.lastMessage);
                    fieldWriter.writeLong("lastMessageDateTime", UpdateConversationMutation.Variables.this.lastMessageDateTime);
                    fieldWriter.writeInt("lastMessageFailed", UpdateConversationMutation.Variables.this.lastMessageFailed);
                }
            };
        }
    }

    /**
     * Root of the response: holds the single top-level field updateConversation, which may be null
     * because FIELDS marks it optional.
     */
    public static class Data implements Operation.Data {
        public static final ResponseField[] FIELDS;

        static {
            // Arguments of updateConversation: every input field is bound to a mutation variable
            UnmodifiableMapBuilder<String, Object> arguments = new UnmodifiableMapBuilder<>(1);
            // Capacities match the entry counts: eleven input fields, and two entries in each
            // variable reference built below.
            UnmodifiableMapBuilder<String, Object> input = new UnmodifiableMapBuilder<>(11);
            UnmodifiableMapBuilder<String, Object> customerIdVariable = new UnmodifiableMapBuilder<>(2);
            // Each reference is a two-entry map marking the value as a variable and naming its key
            // in Variables.valueMap().
            customerIdVariable.put("kind", "Variable");
            customerIdVariable.put("variableName", "customerId");
            // The input key is the server field name while variableName is the mutation variable;
            // for this field the two differ in case.
            input.put("customerID", customerIdVariable.build());
            UnmodifiableMapBuilder<String, Object> conversationIdVariable = new UnmodifiableMapBuilder<>(2);
            conversationIdVariable.put("kind", "Variable");
            conversationIdVariable.put("variableName", "conversationId");
            // Same rename as in QUERY_DOCUMENT: the variable conversationId fills the input field
            // id.
            input.put("id", conversationIdVariable.build());
            UnmodifiableMapBuilder<String, Object> phoneNumberVariable = new UnmodifiableMapBuilder<>(2);
            phoneNumberVariable.put("kind", "Variable");
            phoneNumberVariable.put("variableName", "phoneNumber");
            input.put("phoneNumber", phoneNumberVariable.build());
            UnmodifiableMapBuilder<String, Object> displayPhoneNumberVariable = new UnmodifiableMapBuilder<>(2);
            displayPhoneNumberVariable.put("kind", "Variable");
            displayPhoneNumberVariable.put("variableName", "displayPhoneNumber");
            input.put("displayPhoneNumber", displayPhoneNumberVariable.build());
            UnmodifiableMapBuilder<String, Object> isArchivedVariable = new UnmodifiableMapBuilder<>(2);
            isArchivedVariable.put("kind", "Variable");
            isArchivedVariable.put("variableName", "isArchived");
            input.put("isArchived", isArchivedVariable.build());
            UnmodifiableMapBuilder<String, Object> isVisibleVariable = new UnmodifiableMapBuilder<>(2);
            isVisibleVariable.put("kind", "Variable");
            isVisibleVariable.put("variableName", "isVisible");
            input.put("isVisible", isVisibleVariable.build());
            UnmodifiableMapBuilder<String, Object> lastMessageVariable = new UnmodifiableMapBuilder<>(2);
            lastMessageVariable.put("kind", "Variable");
            lastMessageVariable.put("variableName", "lastMessage");
            input.put("lastMessage", lastMessageVariable.build());
            UnmodifiableMapBuilder<String, Object> lastMessageDateTimeVariable = new UnmodifiableMapBuilder<>(2);
            lastMessageDateTimeVariable.put("kind", "Variable");
            lastMessageDateTimeVariable.put("variableName", "lastMessageDateTime");
            input.put("lastMessageDateTime", lastMessageDateTimeVariable.build());
            UnmodifiableMapBuilder<String, Object> lastMessageDirectionVariable = new UnmodifiableMapBuilder<>(2);
            lastMessageDirectionVariable.put("kind", "Variable");
            lastMessageDirectionVariable.put("variableName", "lastMessageDirection");
            input.put("lastMessageDirection", lastMessageDirectionVariable.build());
            UnmodifiableMapBuilder<String, Object> lastMessageFailedVariable = new UnmodifiableMapBuilder<>(2);
            lastMessageFailedVariable.put("kind", "Variable");
            lastMessageFailedVariable.put("variableName", "lastMessageFailed");
            input.put("lastMessageFailed", lastMessageFailedVariable.build());
            UnmodifiableMapBuilder<String, Object> isReadVariable = new UnmodifiableMapBuilder<>(2);
            isReadVariable.put("kind", "Variable");
            isReadVariable.put("variableName", "isRead");
            input.put("isRead", isReadVariable.build());
            // The finished map is shaped as {input: {customerID: {kind: Variable, variableName:
            // customerId}, id: {...}, ...}}, with input entries in the same order as the input
            // object of QUERY_DOCUMENT.
            arguments.put("input", input.build());
            // A single entry, so the marshaller and Mapper both use index 0; the true flag marks
            // updateConversation as nullable.
            FIELDS = new ResponseField[] {
                ResponseField.forObject("updateConversation", "updateConversation", arguments.build(), true, Collections.emptyList())
            };
        }

        /**
         * Null when the response holds null for this field.
         */
        public final UpdateConversationMutation.UpdateConversation updateConversation;

        /**
         * Lazy cache for toString; hashCodeComputed is kept apart from cachedHashCode because 0 is
         * a valid hash and so cannot mean "not yet computed".
         */
        public volatile String cachedToString;

        public volatile int cachedHashCode;

        public volatile boolean hashCodeComputed;

        public Data(UpdateConversationMutation.UpdateConversation updateConversation) {
            this.updateConversation = updateConversation;
        }

        public UpdateConversationMutation.UpdateConversation getUpdateConversation() {
            return this.updateConversation;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // A null field is written as null instead of going through the nested
                    // marshaller.
                    writer.writeObject(FIELDS[0], updateConversation != null ? updateConversation.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // Built on the first call and reused afterwards; updateConversation is final, so the
            // cached text cannot go stale.
            if (this.cachedToString == null) {
                this.cachedToString = "Data{"
                    + "updateConversation=" + updateConversation
                    + "}";
            }
            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof UpdateConversationMutation.Data) {
                UpdateConversationMutation.Data that = (UpdateConversationMutation.Data) o;
                // Null-safe: two Data objects that both hold null updateConversation are equal.
                return ((this.updateConversation == null) ? (that.updateConversation == null) : this.updateConversation.equals(that.updateConversation));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                // Example: with updateConversation null, h becomes 1 × 1000003 = 1000003, XOR 0
                // leaves 1000003, and that value is cached and returned from then on.
                int h = 1;
                h *= 1000003;
                h ^= (updateConversation == null) ? 0 : updateConversation.hashCode();
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<UpdateConversationMutation.Data> {
            /**
             * Created with this Mapper and reused for each map() call, which works because
             * UpdateConversation.Mapper keeps no fields.
             */
            public final UpdateConversationMutation.UpdateConversation.Mapper updateConversationFieldMapper = new UpdateConversationMutation.UpdateConversation.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // Reads FIELDS[0] and lets the ObjectReader hand the nested object's fields to
                // updateConversationFieldMapper.
                final UpdateConversationMutation.UpdateConversation updateConversation = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<UpdateConversationMutation.UpdateConversation>() {
                    @Override
                    public UpdateConversationMutation.UpdateConversation read(ResponseReader reader) {
                        return updateConversationFieldMapper.map(reader);
                    }
                });
                // updateConversation may be null here, and Data stores it as is.
                return new UpdateConversationMutation.Data(updateConversation);
            }
        }
    }

    /**
     * Immutable view of the updated conversation: five fields are required non-null Strings, five
     * are nullable String or Integer, and the other four are primitives.
     */
    public static class UpdateConversation {
        /**
         * Indexes 0 to 13 are shared by the marshaller and Mapper below; positions 1, 3, 8 and 12
         * must stay custom-type fields because both cast them to ResponseField.CustomTypeField,
         * and moving entries without changing those indexes reads values into the wrong variables.
         * The boolean is the optional flag, true for exactly the five nullable fields.
         */
        public static final ResponseField[] FIELDS = new ResponseField[] {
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
            ResponseField.forCustomType("updatedAt", "updatedAt", null, false, CustomType.AWSDATETIME, Collections.emptyList()),
            ResponseField.forInt("customerID", "customerID", null, false, Collections.emptyList())
        };

        /**
         * Lazy caches; hashCodeComputed tells a cached hash of 0 apart from no cached hash.
         */
        public volatile String cachedToString;

        public volatile int cachedHashCode;

        public volatile boolean hashCodeComputed;

        public final String typename;

        public final String createdAt;

        public final String displayPhoneNumber;

        public final String id;

        public final int isArchived;

        /**
         * Integer rather than int because FIELDS marks the field optional, so null can stand for
         * an absent value; the same holds for lastMessageDirection and lastMessageFailed.
         */
        public final Integer isRead;

        public final int isVisible;

        public final String lastMessage;

        /**
         * Read through the AWSTIMESTAMP custom type but held as a primitive long; the matching
         * variable goes out through writeLong.
         */
        public final long lastMessageDateTime;

        public final Integer lastMessageDirection;

        public final Integer lastMessageFailed;

        public final String phoneNumber;

        public final String updatedAt;

        public final int customerID;

        /**
         * Throws with the given message when any of the five required Strings is null; nullable
         * fields and primitives are stored unchecked, so a Mapper result passes only if the
         * response held every required String.
         */
        public UpdateConversation(String typename, String createdAt,
                String displayPhoneNumber, String id, int isArchived,
                Integer isRead, int isVisible, String lastMessage,
                long lastMessageDateTime, Integer lastMessageDirection,
                Integer lastMessageFailed, String phoneNumber,
                String updatedAt, int customerID) {
            Utils.checkNotNull(typename, "__typename == null");
            this.typename = typename;
            Utils.checkNotNull(createdAt, "createdAt == null");
            this.createdAt = createdAt;
            this.displayPhoneNumber = displayPhoneNumber;
            Utils.checkNotNull(id, "id == null");
            this.id = id;
            this.isArchived = isArchived;
            this.isRead = isRead;
            this.isVisible = isVisible;
            this.lastMessage = lastMessage;
            this.lastMessageDateTime = lastMessageDateTime;
            this.lastMessageDirection = lastMessageDirection;
            this.lastMessageFailed = lastMessageFailed;
            Utils.checkNotNull(phoneNumber, "phoneNumber == null");
            this.phoneNumber = phoneNumber;
            Utils.checkNotNull(updatedAt, "updatedAt == null");
            this.updatedAt = updatedAt;
            this.customerID = customerID;
        }

        public String getCreatedAt() {
            return this.createdAt;
        }

        public String getDisplayPhoneNumber() {
            return this.displayPhoneNumber;
        }

        public String getId() {
            return this.id;
        }

        public int getIsArchived() {
            return this.isArchived;
        }

        public Integer getIsRead() {
            return this.isRead;
        }

        public int getIsVisible() {
            return this.isVisible;
        }

        public String getLastMessage() {
            return this.lastMessage;
        }

        public long getLastMessageDateTime() {
            return this.lastMessageDateTime;
        }

        public Integer getLastMessageDirection() {
            return this.lastMessageDirection;
        }

        public Integer getLastMessageFailed() {
            return this.lastMessageFailed;
        }

        public String getPhoneNumber() {
            return this.phoneNumber;
        }

        public String getUpdatedAt() {
            return this.updatedAt;
        }

        /**
         * Writes all fourteen fields in FIELDS order; nullable Integers such as isRead reach
         * writeInt as they are, and the long timestamp is boxed for writeCustom.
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
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[8], lastMessageDateTime);
                    writer.writeInt(FIELDS[9], lastMessageDirection);
                    writer.writeInt(FIELDS[10], lastMessageFailed);
                    writer.writeString(FIELDS[11], phoneNumber);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[12], updatedAt);
                    writer.writeInt(FIELDS[13], customerID);
                }
            };
        }

        @Override
        public String toString() {
            if (this.cachedToString == null) {
                // Cached on first call; every field is final, so the text stays valid. The label
                // reads __typename, the GraphQL name, although the Java field is typename.
                this.cachedToString = "UpdateConversation{"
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
                    + "updatedAt=" + updatedAt + ", "
                    + "customerID=" + customerID
                    + "}";
            }
            return this.cachedToString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof UpdateConversationMutation.UpdateConversation) {
                UpdateConversationMutation.UpdateConversation that = (UpdateConversationMutation.UpdateConversation) o;
                // Required Strings are compared directly since the constructor rules out null;
                // nullable fields use null-safe checks, so null equals only null; primitives use
                // ==.
                return (this.typename.equals(that.typename))
                 && (this.createdAt.equals(that.createdAt))
                 && ((this.displayPhoneNumber == null) ? (that.displayPhoneNumber == null) : this.displayPhoneNumber.equals(that.displayPhoneNumber))
                 && (this.id.equals(that.id))
                 && (this.isArchived == that.isArchived)
                 && ((this.isRead == null) ? (that.isRead == null) : this.isRead.equals(that.isRead))
                 && (this.isVisible == that.isVisible)
                 && ((this.lastMessage == null) ? (that.lastMessage == null) : this.lastMessage.equals(that.lastMessage))
                 && (this.lastMessageDateTime == that.lastMessageDateTime)
                 && ((this.lastMessageDirection == null) ? (that.lastMessageDirection == null) : this.lastMessageDirection.equals(that.lastMessageDirection))
                 && ((this.lastMessageFailed == null) ? (that.lastMessageFailed == null) : this.lastMessageFailed.equals(that.lastMessageFailed))
                 && (this.phoneNumber.equals(that.phoneNumber))
                 && (this.updatedAt.equals(that.updatedAt))
                 && (this.customerID == that.customerID);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!this.hashCodeComputed) {
                int h = 1;
                // Multiply-then-XOR over every field in the same order as equals, so equal objects
                // hash alike. Example: starting from h = 1 the first step gives 1000003, which is
                // then XORed with the hash of typename.
                h *= 1000003;
                h ^= this.typename.hashCode();
                h *= 1000003;
                h ^= this.createdAt.hashCode();
                h *= 1000003;
                h ^= (displayPhoneNumber == null) ? 0 : displayPhoneNumber.hashCode();
                h *= 1000003;
                h ^= this.id.hashCode();
                h *= 1000003;
                h ^= this.isArchived;
                h *= 1000003;
                h ^= (isRead == null) ? 0 : isRead.hashCode();
                h *= 1000003;
                h ^= this.isVisible;
                h *= 1000003;
                h ^= (lastMessage == null) ? 0 : lastMessage.hashCode();
                h *= 1000003;
                // A compound XOR with a long narrows the result back to int, so only the low 32
                // bits of the timestamp affect h; two timestamps that differ only above bit 31
                // contribute the same here.
                h ^= this.lastMessageDateTime;
                h *= 1000003;
                h ^= (lastMessageDirection == null) ? 0 : lastMessageDirection.hashCode();
                h *= 1000003;
                h ^= (lastMessageFailed == null) ? 0 : lastMessageFailed.hashCode();
                h *= 1000003;
                h ^= this.phoneNumber.hashCode();
                h *= 1000003;
                h ^= this.updatedAt.hashCode();
                h *= 1000003;
                h ^= this.customerID;
                this.cachedHashCode = h;
                this.hashCodeComputed = true;
            }
            return this.cachedHashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<UpdateConversationMutation.UpdateConversation> {
            @Override
            public UpdateConversationMutation.UpdateConversation map(ResponseReader reader) {
                // Reads in FIELDS order; for required int fields the reader's Integer is unboxed,
                // and the adapters for the custom types at indexes 1, 3 and 12 must yield Strings,
                // since each result is cast to String.
                final String __typename = reader.readString(FIELDS[0]);
                final String createdAt = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
                final String displayPhoneNumber = reader.readString(FIELDS[2]);
                final String id = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
                final int isArchived = reader.readInt(FIELDS[4]);
                // Nullable fields keep the Integer, so an absent value stays null instead of being
                // unboxed.
                final Integer isRead = reader.readInt(FIELDS[5]);
                final int isVisible = reader.readInt(FIELDS[6]);
                final String lastMessage = reader.readString(FIELDS[7]);
                // The adapter for CustomType.AWSTIMESTAMP must yield a Long, because the result is
                // cast to Long and unboxed into a long here.
                final long lastMessageDateTime = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[8]);
                final Integer lastMessageDirection = reader.readInt(FIELDS[9]);
                final Integer lastMessageFailed = reader.readInt(FIELDS[10]);
                final String phoneNumber = reader.readString(FIELDS[11]);
                final String updatedAt = reader.readCustomType((ResponseField.CustomTypeField) FIELDS[12]);
                final int customerID = reader.readInt(FIELDS[13]);
                // Argument order follows the constructor signature, which matches FIELDS order;
                // keep the two in step when a field is added, since the constructor then checks
                // the required Strings again.
                return new UpdateConversationMutation.UpdateConversation(__typename, createdAt, displayPhoneNumber, id, isArchived, isRead, isVisible, lastMessage, lastMessageDateTime, lastMessageDirection, lastMessageFailed, phoneNumber, updatedAt, customerID);
            }
        }
    }
}
