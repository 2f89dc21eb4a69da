/*
 * Defines the GetMessages GraphQL query for the Apollo client. It holds the query text and the
 * single conversationId variable, and it turns the server's JSON into an immutable tree:
 * GetMessagesData, then GetMessagesListMessages, then a list of GetMessagesItem. Parsing goes from
 * parse(...) through SimpleOperationResponseParser, which calls responseFieldMapper() and then
 * each nested mapper in turn before wrapData. Each response class has a FIELDS array that its
 * mapper reads and its marshaller writes by index, so the query document, FIELDS, constructors,
 * mappers and marshallers must all list the same fields. Response objects cache toString and
 * hashCode after first use.
 */
package app.conversations.query;

import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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
import java.util.List;
import java.util.Map;

import app.conversations.query.CustomType;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

public final class GetMessagesQuery implements Query {
    /**
     * Persisted-query identifier paired with QUERY_DOCUMENT. If the document text changes without
     * a matching identifier, the request carries an identifier that no longer corresponds to the
     * text sent.
     */
    public static final String OPERATION_ID = "0a94f665680650b8ebaf58355ba15470029f6bfe40d7b2d37d1c72565324ce5f";

    /**
     * The mappers expect exactly this selection: listMessages with an items list whose entries
     * carry the fifteen fields in GetMessagesItem.FIELDS, starting with __typename. The variable
     * is declared as ID without '!', so a null conversationId may be sent.
     */
    public static final String QUERY_DOCUMENT = "query GetMessages($conversationId: ID) {\n" +
            "  listMessages(conversationID: $conversationId) {\n" +
            "    __typename\n" +
            "    items {\n" +
            "      __typename\n" +
            "      id\n" +
            "      customerID\n" +
            "      dateTime\n" +
            "      conversationID\n" +
            "      message\n" +
            "      direction\n" +
            "      isSystemGenerated\n" +
            "      displayCategory\n" +
            "      employeeID\n" +
            "      failed\n" +
            "      error\n" +
            "      mediaData\n" +
            "      createdAt\n" +
            "      updatedAt\n" +
            "    }\n" +
            "  }\n" +
            "}";

    /**
     * Must equal the operation name written in QUERY_DOCUMENT ("GetMessages"), because it is sent
     * as operationName beside that document.
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "GetMessages";
        }
    };

    /**
     * Built once in the constructor; variables() hands out this same instance whenever a request
     * body is composed.
     */
    public final GetMessagesVariables variables;

    /**
     * conversationId may be null; it is stored as-is and passed on as the variable value.
     */
    public GetMessagesQuery(String conversationId) {
        variables = new GetMessagesVariables(conversationId);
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
    public GetMessagesVariables variables() {
        return variables;
    }

    @Override
    public Object wrapData(Operation.Data data) {
        // Casts to GetMessagesData, the type built by responseFieldMapper(); data of any other
        // Operation.Data type throws ClassCastException.
        return normalize((GetMessagesData) data);
    }

    /**
     * Returns its argument unchanged, so parsed results carry the exact object built by
     * GetMessagesDataMapper.
     */
    public GetMessagesData normalize(GetMessagesData data) {
        return data;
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

    @Override
    public Response parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
        // Wraps the bytes in an okio Buffer, which is a BufferedSource, and defers to the
        // source-based overload.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

    @Override
    public Response parse(BufferedSource source) throws IOException {
        // Uses the default scalar adapters for the custom types ID and AWSDATETIME.
        return parse(source, ScalarTypeAdapters.DEFAULT);
    }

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

    @Override
    public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
        // Defaults to no automatic persisted queries and includes the full query document.
        return composeRequestBody(false, true, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody() {
        // Same defaults as the overload above, with ScalarTypeAdapters.DEFAULT.
        return composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ResponseFieldMapper<GetMessagesData> responseFieldMapper() {
        // Returns a new mapper on each call; the parser uses it to read the top-level data object.
        return new GetMessagesData.GetMessagesDataMapper();
    }

    /**
     * Holds the one query variable in two forms that must agree: valueMap for lookup by name, and
     * marshaller() for writing the JSON variables object.
     */
    public static final class GetMessagesVariables extends Operation.Variables {
        public final String conversationId;

        /**
         * LinkedHashMap keeps insertion order and permits the null value that a missing
         * conversationId puts in.
         */
        public final transient Map<String, Object> valueMap = new LinkedHashMap<>();

        public GetMessagesVariables(String conversationId) {
            this.conversationId = conversationId;
            valueMap.put("conversationId", conversationId);
        }

        @Override
        public Map<String, Object> valueMap() {
            // Read-only view, so callers of valueMap() cannot add or remove variables through it.
            return Collections.unmodifiableMap(valueMap);
        }

        @Override
        public InputFieldMarshaller marshaller() {
            return new InputFieldMarshaller() {
                @Override
                public void marshal(InputFieldWriter writer) throws IOException {
                    // The key must match the $conversationId name declared in QUERY_DOCUMENT.
                    writer.writeString("conversationId", conversationId);
                }
            };
        }
    }

    /**
     * Root of the parsed response; holds the nullable listMessages object.
     */
    public static class GetMessagesData implements Operation.Data {
        // listMessages takes its conversationID argument from the $conversationId variable
        public static final ResponseField[] FIELDS = {
                ResponseField.forObject("listMessages", "listMessages", new UnmodifiableMapBuilder<String, Object>(1)
                        .put("conversationID", new UnmodifiableMapBuilder<String, Object>(2)
                                .put("kind", "Variable")
                                .put("variableName", "conversationId")
                                .build())
                        .build(), true, Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Null when the server returns null for listMessages, which FIELDS declares nullable.
         */
        public final GetMessagesListMessages listMessages;

        /**
         * Cache for toString(), valid for the object's lifetime because its only field is final.
         * volatile makes a value written by one thread visible to others; two racing threads may
         * both build it, but they produce the same text.
         */
        public volatile String $toString;

        public volatile int $hashCode;

        /**
         * A separate flag is needed because 0 is a possible hash value, so $hashCode == 0 cannot
         * mean "not computed yet".
         */
        public volatile boolean $hashCodeMemoized;

        public GetMessagesData(GetMessagesListMessages listMessages) {
            this.listMessages = listMessages;
        }

        public GetMessagesListMessages getListMessages() {
            return this.listMessages;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    // Writes a null object when listMessages is null; otherwise it delegates to
                    // the nested marshaller.
                    writer.writeObject(FIELDS[0], listMessages != null ? listMessages.marshaller() : null);
                }
            };
        }

        @Override
        public String toString() {
            // Builds the text once; later calls return the cached string.
            if ($toString == null) {
                $toString = "Data{"
                        + "listMessages=" + listMessages
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetMessagesData) {
                GetMessagesData that = (GetMessagesData) o;
                // Null-aware comparison: two Data objects that both have a null listMessages are
                // equal.
                return (this.listMessages == null) ? (that.listMessages == null) : this.listMessages.equals(that.listMessages);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // Starts at 1, multiplies by 1000003 and XORs in the field's hash. With
                // listMessages null the result is 1 * 1000003 ^ 0 = 1000003.
                int h = 1;
                h *= 1000003;
                h ^= (listMessages == null) ? 0 : listMessages.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class GetMessagesDataMapper implements ResponseFieldMapper<GetMessagesData> {
            /**
             * One nested mapper instance, reused for every map() call on this mapper.
             */
            public final GetMessagesListMessages.GetMessagesListMessagesMapper listMessagesFieldMapper = new GetMessagesListMessages.GetMessagesListMessagesMapper();

            @Override
            public GetMessagesData map(ResponseReader reader) {
                // The anonymous ObjectReader passes the nested reader for the listMessages object
                // to listMessagesFieldMapper.
                final GetMessagesListMessages listMessages = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<GetMessagesListMessages>() {
                    @Override
                    public GetMessagesListMessages read(ResponseReader reader) {
                        return listMessagesFieldMapper.map(reader);
                    }
                });
                return new GetMessagesData(listMessages);
            }
        }
    }

    /**
     * The listMessages object: a required __typename and an optional list of messages.
     */
    public static class GetMessagesListMessages {
        /**
         * The marshaller and the mapper address these entries by position, 0 and 1.
         */
        public static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("items", "items", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        public final String __typename;

        /**
         * May be null when the server sends null for items; the elements are the GetMessagesItem
         * objects built by GetMessagesItemMapper.
         */
        public final List<GetMessagesItem> items;

        public volatile String $toString;

        public volatile int $hashCode;

        public volatile boolean $hashCodeMemoized;

        public GetMessagesListMessages(String __typename, List<GetMessagesItem> items) {
            // __typename is non-null in FIELDS; checkNotNull throws with the given message when it
            // is missing.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.items = items;
        }

        public List<GetMessagesItem> getItems() {
            return this.items;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], __typename);
                    // Each element is cast to GetMessagesItem and its marshaller() is called, so
                    // the list must hold only non-null GetMessagesItem values.
                    writer.writeList(FIELDS[1], items, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List values, ResponseWriter.ListItemWriter listItemWriter) {
                            for (Object value : values) {
                                listItemWriter.writeObject(((GetMessagesItem) value).marshaller());
                            }
                        }
                    });
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "ListMessages{"
                        + "__typename=" + __typename + ", "
                        + "items=" + items
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetMessagesListMessages) {
                GetMessagesListMessages that = (GetMessagesListMessages) o;
                // __typename is non-null because of the constructor check, so it is compared
                // directly; items is compared null-aware.
                return this.__typename.equals(that.__typename)
                        && (this.items == null ? that.items == null : this.items.equals(that.items));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // Two rounds of multiplying by 1000003 and then XOR, one per field in FIELDS
                // order. A null items list contributes 0.
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= (items == null) ? 0 : items.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class GetMessagesListMessagesMapper implements ResponseFieldMapper<GetMessagesListMessages> {
            /**
             * Shared item mapper, reused for every element of every list this mapper reads.
             */
            public final GetMessagesItem.GetMessagesItemMapper itemFieldMapper = new GetMessagesItem.GetMessagesItemMapper();

            @Override
            public GetMessagesListMessages map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // The ListReader runs once per array element and reads each element as a nested
                // object through itemFieldMapper.
                final List<GetMessagesItem> items = reader.readList(FIELDS[1], new ResponseReader.ListReader<GetMessagesItem>() {
                    @Override
                    public GetMessagesItem read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readObject(new ResponseReader.ObjectReader<GetMessagesItem>() {
                            @Override
                            public GetMessagesItem read(ResponseReader reader) {
                                return itemFieldMapper.map(reader);
                            }
                        });
                    }
                });
                return new GetMessagesListMessages(__typename, items);
            }
        }
    }

    /**
     * One message in the list, with the fields from the items selection in QUERY_DOCUMENT.
     */
    public static class GetMessagesItem {
        /**
         * The order here is a contract: the marshaller and the mapper refer to entries as
         * FIELDS[0] through FIELDS[14], so inserting or removing a field shifts every later index
         * in both. The boolean argument marks nullability. Only displayCategory, failed, error and
         * mediaData are nullable, which is why those four are the only reference fields not passed
         * through checkNotNull.
         */
        public static final ResponseField[] FIELDS = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forInt("customerID", "customerID", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("dateTime", "dateTime", null, false, CustomType.AWSDATETIME, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("conversationID", "conversationID", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("message", "message", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forInt("direction", "direction", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forBoolean("isSystemGenerated", "isSystemGenerated", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("displayCategory", "displayCategory", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forInt("employeeID", "employeeID", null, false, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forInt("failed", "failed", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forString("error", "error", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forList("mediaData", "mediaData", null, true, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.AWSDATETIME, Collections.<ResponseField.Condition>emptyList()),
                ResponseField.forCustomType("updatedAt", "updatedAt", null, false, CustomType.AWSDATETIME, Collections.<ResponseField.Condition>emptyList())
        };

        public final String __typename;

        public final String id;

        /**
         * The non-null int fields (customerID, direction, employeeID) are primitives; failed is
         * nullable, so it is an Integer.
         */
        public final int customerID;

        /**
         * The AWSDATETIME values are kept as the String the mapper casts them to; no date parsing
         * happens here.
         */
        public final String dateTime;

        public final String conversationID;

        public final String message;

        public final int direction;

        public final boolean isSystemGenerated;

        public final String displayCategory;

        public final int employeeID;

        public final Integer failed;

        public final String error;

        /**
         * Null when the server sends null for mediaData; otherwise it holds one string per array
         * element.
         */
        public final List<String> mediaData;

        public final String createdAt;

        public final String updatedAt;

        public volatile String $toString;

        public volatile int $hashCode;

        public volatile boolean $hashCodeMemoized;

        public GetMessagesItem(String __typename, String id, int customerID, String dateTime,
                               String conversationID, String message, int direction, boolean isSystemGenerated,
                               String displayCategory, int employeeID, Integer failed, String error,
                               List<String> mediaData, String createdAt, String updatedAt) {
            // Each non-null reference field is checked here, so a response missing any of them
            // fails construction with a NullPointerException naming that field.
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.id = Utils.checkNotNull(id, "id == null");
            this.customerID = customerID;
            this.dateTime = Utils.checkNotNull(dateTime, "dateTime == null");
            this.conversationID = Utils.checkNotNull(conversationID, "conversationID == null");
            this.message = Utils.checkNotNull(message, "message == null");
            this.direction = direction;
            this.isSystemGenerated = isSystemGenerated;
            this.displayCategory = displayCategory;
            this.employeeID = employeeID;
            this.failed = failed;
            this.error = error;
            this.mediaData = mediaData;
            this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
            this.updatedAt = Utils.checkNotNull(updatedAt, "updatedAt == null");
        }

        public String getId() {
            return this.id;
        }

        public String getDateTime() {
            return this.dateTime;
        }

        public String getConversationId() {
            return this.conversationID;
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

        public int getEmployeeId() {
            return this.employeeID;
        }

        public String getError() {
            return this.error;
        }

        public List<String> getMediaData() {
            return this.mediaData;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], __typename);
                    // Custom-type entries are cast to CustomTypeField so the writer can apply the
                    // scalar adapter for ID or AWSDATETIME.
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[1], id);
                    writer.writeInt(FIELDS[2], customerID);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[3], dateTime);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[4], conversationID);
                    writer.writeString(FIELDS[5], message);
                    writer.writeInt(FIELDS[6], direction);
                    writer.writeBoolean(FIELDS[7], isSystemGenerated);
                    writer.writeString(FIELDS[8], displayCategory);
                    writer.writeInt(FIELDS[9], employeeID);
                    writer.writeInt(FIELDS[10], failed);
                    writer.writeString(FIELDS[11], error);
                    // Each mediaData element is written as a plain string.
                    writer.writeList(FIELDS[12], mediaData, new ResponseWriter.ListWriter() {
                        @Override
                        public void write(List values, ResponseWriter.ListItemWriter listItemWriter) {
                            for (Object item : values) {
                                listItemWriter.writeString((String) item);
                            }
                        }
                    });
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[13], createdAt);
                    writer.writeCustom((ResponseField.CustomTypeField) FIELDS[14], updatedAt);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Item{"
                        + "__typename=" + __typename + ", "
                        + "id=" + id + ", "
                        + "customerID=" + customerID + ", "
                        + "dateTime=" + dateTime + ", "
                        + "conversationID=" + conversationID + ", "
                        + "message=" + message + ", "
                        + "direction=" + direction + ", "
                        + "isSystemGenerated=" + isSystemGenerated + ", "
                        + "displayCategory=" + displayCategory + ", "
                        + "employeeID=" + employeeID + ", "
                        + "failed=" + failed + ", "
                        + "error=" + error + ", "
                        + "mediaData=" + mediaData + ", "
                        + "createdAt=" + createdAt + ", "
                        + "updatedAt=" + updatedAt
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetMessagesItem) {
                GetMessagesItem that = (GetMessagesItem) o;
                // Non-null fields are compared directly and primitives with ==; the four nullable
                // fields use null-aware comparison.
                return this.__typename.equals(that.__typename)
                        && this.id.equals(that.id)
                        && this.customerID == that.customerID
                        && this.dateTime.equals(that.dateTime)
                        && this.conversationID.equals(that.conversationID)
                        && this.message.equals(that.message)
                        && this.direction == that.direction
                        && this.isSystemGenerated == that.isSystemGenerated
                        && (this.displayCategory == null ? that.displayCategory == null : this.displayCategory.equals(that.displayCategory))
                        && this.employeeID == that.employeeID
                        && (this.failed == null ? that.failed == null : this.failed.equals(that.failed))
                        && (this.error == null ? that.error == null : this.error.equals(that.error))
                        && (this.mediaData == null ? that.mediaData == null : this.mediaData.equals(that.mediaData))
                        && this.createdAt.equals(that.createdAt)
                        && this.updatedAt.equals(that.updatedAt);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // Fifteen rounds of multiplying by 1000003 and then XOR, in FIELDS order. Ints are
                // XORed in directly and the boolean goes through Boolean.hashCode (1231 for true,
                // 1237 for false). Each null nullable field adds 0, and int overflow wraps around.
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= id.hashCode();
                h *= 1000003;
                h ^= customerID;
                h *= 1000003;
                h ^= dateTime.hashCode();
                h *= 1000003;
                h ^= conversationID.hashCode();
                h *= 1000003;
                h ^= message.hashCode();
                h *= 1000003;
                h ^= direction;
                h *= 1000003;
                h ^= Boolean.valueOf(isSystemGenerated).hashCode();
                h *= 1000003;
                h ^= (displayCategory == null) ? 0 : displayCategory.hashCode();
                h *= 1000003;
                h ^= employeeID;
                h *= 1000003;
                h ^= (failed == null) ? 0 : failed.hashCode();
                h *= 1000003;
                h ^= (error == null) ? 0 : error.hashCode();
                h *= 1000003;
                h ^= (mediaData == null) ? 0 : mediaData.hashCode();
                h *= 1000003;
                h ^= createdAt.hashCode();
                h *= 1000003;
                h ^= updatedAt.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class GetMessagesItemMapper implements ResponseFieldMapper<GetMessagesItem> {
            @Override
            public GetMessagesItem map(ResponseReader reader) {
                final String __typename = reader.readString(FIELDS[0]);
                // readCustomType returns an Object decoded by the scalar adapter for ID. The cast
                // assumes it decodes to String; any other type throws ClassCastException.
                final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
                // readInt returns an Integer, and assigning it to int unboxes it, so a null value
                // here throws NullPointerException.
                final int customerID = reader.readInt(FIELDS[2]);
                final String dateTime = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
                final String conversationID = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[4]);
                final String message = reader.readString(FIELDS[5]);
                final int direction = reader.readInt(FIELDS[6]);
                final boolean isSystemGenerated = reader.readBoolean(FIELDS[7]);
                final String displayCategory = reader.readString(FIELDS[8]);
                final int employeeID = reader.readInt(FIELDS[9]);
                // Kept as an Integer so that a null failed value survives.
                final Integer failed = reader.readInt(FIELDS[10]);
                final String error = reader.readString(FIELDS[11]);
                // The ListReader runs once per mediaData element and reads each one as a string.
                final List<String> mediaData = reader.readList(FIELDS[12], new ResponseReader.ListReader<String>() {
                    @Override
                    public String read(ResponseReader.ListItemReader listItemReader) {
                        return listItemReader.readString();
                    }
                });
                final String createdAt = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[13]);
                final String updatedAt = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[14]);
                // The argument order must match the constructor's parameter order. Several
                // neighbouring parameters share a type (String or int), so a swap still compiles.
                return new GetMessagesItem(__typename, id, customerID, dateTime, conversationID, message, direction,
                        isSystemGenerated, displayCategory, employeeID, failed, error, mediaData, createdAt, updatedAt);
            }
        }
    }
}
