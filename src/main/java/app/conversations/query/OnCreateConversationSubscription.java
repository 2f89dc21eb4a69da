/*
 * Defines a GraphQL subscription that asks the server, for one customer id, for
 * onCreateConversation records and turns each reply into typed objects. A caller creates it
 * through the constructor or Builder, which store the id in Variables. The client library then
 * calls composeRequestBody to send the document and variables, and parse to read replies. Parsing
 * runs through Data.DataMapper, which hands the nested object to OnCreateConversationMapper and
 * yields a Data holding one OnCreateConversation or null. Both result classes are immutable apart
 * from lazily cached toString and hashCode values, and their marshallers write fields in the same
 * FIELDS order the mappers read.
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

import app.conversations.query.CustomType;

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

/**
 * Implements the library's Subscription contract; each parse and compose call below passes this
 * instance to a library helper, which reads back the id, document, name, variables and mapper
 * through the accessors.
 */
public final class OnCreateConversationSubscription implements Subscription {
  /**
   * Identifier returned by operationId(); composeRequestBody may send it as the persisted-query
   * hash in place of or beside the document text.
   */
  public static final String OPERATION_ID = "add93266e670c30a3c84c7d4504eb917087a77c8b4efb753a6e31fa3017d9d88";

  /**
   * The field list under onCreateConversation must stay in step with OnCreateConversation.FIELDS,
   * since the mapper reads exactly those thirteen names; the operation variable is $customerId
   * while the field argument is spelled customerID.
   */
  public static final String QUERY_DOCUMENT = "subscription ConversationAdded($customerId: Int!) {\n"
      + "  onCreateConversation(customerID: $customerId) {\n"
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
   * Matches the operation name ConversationAdded declared in QUERY_DOCUMENT, not the class name.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ConversationAdded";
    }
  };

  /**
   * Set once in the constructor and returned by variables(); the library reads it when composing
   * the request body.
   */
  public final Variables variables;

  /**
   * The id is the only state, so two instances built from the same id compose identical request
   * bodies.
   */
  public OnCreateConversationSubscription(int customerId) {
    variables = new Variables(customerId);
  }

  // Operation id of the subscription document
  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  // GraphQL document of the subscription
  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  // Mapper that reads a response into Data
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.DataMapper();
  }

  // Variables sent with the subscription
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
   * Copies the bytes into a fresh okio Buffer, which is a BufferedSource, so both input forms
   * share the stream-based parser.
   */
  @Override
  public Response parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Supplies ScalarTypeAdapters.DEFAULT; callers needing their own adapters for the custom scalars
   * must use the two-argument overload.
   */
  @Override
  public Response parse(BufferedSource source) throws IOException {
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

  /**
   * Defaults to sending the full document without automatic persisted-query mode:
   * autoPersistQueries false, withQueryDocument true.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return composeRequestBody(false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The library passes the value built by responseFieldMapper(); the cast holds because that
   * mapper only builds Data, and identity returns it unchanged, so the Response data is that same
   * Data object.
   */
  @Override
  public Object wrapData(Operation.Data data) {
    return identity((Data) data);
  }

  public Data identity(Data data) {
    return data;
  }

  /**
   * builder().customerId(id).build() gives the same result as new
   * OnCreateConversationSubscription(id).
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Keeps the one variable twice: as a typed field for the marshaller and in valueMap for generic
   * access; both are set in the constructor and never change afterwards.
   */
  public static final class Variables extends Operation.Variables {
    public final int customerId;

    /**
     * Insertion-ordered map, marked transient so default Java serialization skips it; valueMap()
     * exposes it only as a read-only view.
     */
    public final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(int customerId) {
      this.customerId = customerId;
      valueMap.put("customerId", customerId);
    }

    // Unmodifiable view of the variable values
    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    // Writes the variables as input fields
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The key must match the $customerId variable declared in QUERY_DOCUMENT; a primitive
          // int cannot be null, which fits the Int! type.
          writer.writeInt("customerId", customerId);
        }
      };
    }
  }

  /**
   * Top-level response holder; onCreateConversation is null when the server sends null for that
   * field, which FIELDS declares optional.
   */
  public static class Data implements Operation.Data {

    public static final ResponseField[] FIELDS;

    static {
      // Describes the single root field: its argument customerID is bound to the operation
      // variable customerId through a map with kind Variable and variableName customerId, and the
      // optional flag true lets the value be null.
      ResponseField[] fields = new ResponseField[1];
      UnmodifiableMapBuilder<String, Object> arguments = new UnmodifiableMapBuilder<String, Object>(1);
      UnmodifiableMapBuilder<String, Object> customerIdArgument = new UnmodifiableMapBuilder<String, Object>(2);
      customerIdArgument.put("kind", "Variable");
      customerIdArgument.put("variableName", "customerId");
      arguments.put("customerID", customerIdArgument.build());
      fields[0] = ResponseField.forObject("onCreateConversation", "onCreateConversation", arguments.build(), true, Collections.emptyList());
      FIELDS = fields;
    }

    public final OnCreateConversation onCreateConversation;

    /**
     * Lazy caches for toString and hashCode; volatile so a value written by one thread is visible
     * to others, and a repeated computation by racing threads gives the same result because
     * onCreateConversation is final.
     */
    public volatile String cachedToString;

    public volatile int cachedHashCode;

    public volatile boolean hashCodeComputed;

    public Data(OnCreateConversation onCreateConversation) {
      this.onCreateConversation = onCreateConversation;
    }

    public OnCreateConversation getOnCreateConversation() {
      return onCreateConversation;
    }

    // Writes the data back as response fields
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Passes null instead of a nested marshaller when there is no conversation, so the
          // writer records a null object.
          writer.writeObject(FIELDS[0], onCreateConversation != null ? onCreateConversation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if (cachedToString == null) {
        cachedToString = "Data{"
          + "onCreateConversation=" + onCreateConversation
          + "}";
      }
      return cachedToString;
    }

    @Override
    public int hashCode() {
      // Example: with onCreateConversation null, h = 1 * 1000003 = 1000003, XOR 0 leaves 1000003,
      // which is cached and returned on every later call.
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        h ^= (onCreateConversation == null) ? 0 : onCreateConversation.hashCode();
        cachedHashCode = h;
        hashCodeComputed = true;
      }
      return cachedHashCode;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.onCreateConversation == null) ? (that.onCreateConversation == null) : this.onCreateConversation.equals(that.onCreateConversation));
      }
      return false;
    }

    /**
     * One nested mapper is created with the DataMapper and reused for every map call; it keeps no
     * state between calls.
     */
    public static final class DataMapper implements ResponseFieldMapper<Data> {
      public final OnCreateConversation.OnCreateConversationMapper onCreateConversationMapper = new OnCreateConversation.OnCreateConversationMapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader hands the nested reader to onCreateConversationMapper; whatever comes
        // back, possibly null, becomes the only value of the new Data.
        final OnCreateConversation onCreateConversation = reader.readObject(FIELDS[0], new ResponseReader.ObjectReader<OnCreateConversation>() {
          @Override
          public OnCreateConversation read(ResponseReader reader) {
            return onCreateConversationMapper.map(reader);
          }
        });
        return new Data(onCreateConversation);
      }
    }
  }

  /**
   * One conversation record from the subscription; required references are checked in the
   * constructor, the five optional values use nullable String or Integer, and isArchived,
   * isVisible and lastMessageDateTime are primitives.
   */
  public static class OnCreateConversation {

    /**
     * marshaller() and OnCreateConversationMapper address these entries by position, so inserting
     * or reordering one means changing both; the fifth argument true marks a field optional, and
     * createdAt, id, lastMessageDateTime and updatedAt go through custom scalar types.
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

    /**
     * Value of __typename; no getter exposes it, so it is reached only through the field.
     */
    public final String typename;

    public final String createdAt;

    public final String displayPhoneNumber;

    public final String id;

    public final int isArchived;

    public final Integer isRead;

    public final int isVisible;

    public final String lastMessage;

    /**
     * Held as a primitive long, filled from the AWSTIMESTAMP custom scalar in the mapper.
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
     * Rejects null for the five required references through Utils.checkNotNull before assigning
     * them; optional values are stored as given, including null.
     */
    public OnCreateConversation(String typename, String createdAt, String displayPhoneNumber, String id, int isArchived, Integer isRead, int isVisible, String lastMessage, long lastMessageDateTime, Integer lastMessageDirection, Integer lastMessageFailed, String phoneNumber, String updatedAt) {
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
     * Writes all thirteen fields in FIELDS order; custom-type entries are cast to
     * ResponseField.CustomTypeField so the writer can apply the scalar adapter, and
     * lastMessageDateTime is boxed to a Long for writeCustom.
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
        }
      };
    }

    @Override
    public String toString() {
      // Built once and cached; since every field is final, the cached string never goes stale, and
      // null optional values print as null.
      if (cachedToString == null) {
        cachedToString = "OnCreateConversation{"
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
    public int hashCode() {
      if (!hashCodeComputed) {
        int h = 1;
        h *= 1000003;
        // Each step multiplies the running hash by 1000003 and XORs in one field, in the same
        // order equals compares them; optional fields add 0 when null.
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
        // h ^= long widens h, XORs, then narrows back to int, so only the low 32 bits of
        // lastMessageDateTime count; for example 4294967296 (2^32) contributes 0.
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

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OnCreateConversation) {
        OnCreateConversation that = (OnCreateConversation) o;
        // Required references are compared directly with equals because the constructor guarantees
        // they are non-null, primitives with ==, and optional values with a null-aware check.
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

    /**
     * Reads each field by its FIELDS index; the custom-type reads return Object and are cast to
     * the Java type the constructor expects.
     */
    public static final class OnCreateConversationMapper implements ResponseFieldMapper<OnCreateConversation> {
      @Override
      public OnCreateConversation map(ResponseReader reader) {
        final String typename = reader.readString(FIELDS[0]);
        final String createdAt = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[1]);
        final String displayPhoneNumber = reader.readString(FIELDS[2]);
        final String id = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[3]);
        // readInt returns an Integer; assigning it to int unboxes it, which relies on isArchived
        // and isVisible being non-optional in FIELDS.
        final int isArchived = reader.readInt(FIELDS[4]);
        final Integer isRead = reader.readInt(FIELDS[5]);
        final int isVisible = reader.readInt(FIELDS[6]);
        final String lastMessage = reader.readString(FIELDS[7]);
        // The AWSTIMESTAMP adapter result is cast to Long and unboxed, so the scalar adapter in
        // use must produce a Long for this field.
        final long lastMessageDateTime = (Long) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[8]);
        final Integer lastMessageDirection = reader.readInt(FIELDS[9]);
        final Integer lastMessageFailed = reader.readInt(FIELDS[10]);
        final String phoneNumber = reader.readString(FIELDS[11]);
        final String updatedAt = (String) reader.readCustomType((ResponseField.CustomTypeField) FIELDS[12]);
        // Arguments follow the constructor order, which matches FIELDS; the constructor then
        // applies the required-field checks.
        return new OnCreateConversation(typename, createdAt, displayPhoneNumber, id, isArchived, isRead, isVisible, lastMessage, lastMessageDateTime, lastMessageDirection, lastMessageFailed, phoneNumber, updatedAt);
      }
    }
  }

  public static final class Builder {
    /**
     * Plain int, so an unset value is 0 rather than absent, and build() without customerId(...)
     * subscribes for id 0.
     */
    public int customerId;

    public Builder() {
    }

    /**
     * Returns this so calls can chain; a later call overwrites an earlier value.
     */
    public Builder customerId(int customerId) {
      this.customerId = customerId;
      return this;
    }

    /**
     * Each call creates a new subscription from the current customerId, so one builder can yield
     * several instances.
     */
    public OnCreateConversationSubscription build() {
      return new OnCreateConversationSubscription(customerId);
    }
  }
}
