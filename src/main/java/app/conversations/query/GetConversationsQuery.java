/*
 * Builds a GraphQL query that fetches one page of conversations in descending sort order, filtered
 * to visible ones, and converts between the JSON response and typed Java objects. A caller creates
 * the query with an optional nextToken, which Variables exposes both as a map and through a
 * marshaller that writes it into the request body. composeRequestBody and the parse overloads hand
 * this object to Apollo library helpers. On parse, Data.Mapper reads the listConversations object,
 * ListConversations.Mapper reads its items list and nextToken, and Item.Mapper reads each
 * conversation. Each response class keeps a static $responseFields array, indexed by position in
 * both its mapper and its marshaller, and caches toString and hashCode after first use.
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

public final class GetConversationsQuery implements Query<GetConversationsQuery.Data, GetConversationsQuery.Data, GetConversationsQuery.Variables> {
 /**
  * Returned by operationId() and used by the request composer as the persisted-query identifier
  * when automatic persisted queries are requested.
  */
 public static final String OPERATION_ID = "f11930c944c8da62758e35f88938e70befb2765daf9aeaa6cacc65ce3be8e2b6";
 
 /**
  * The selection set here must stay in step with the $responseFields arrays below, since the
  * mappers read only the fields listed there and by the same names. The $nextToken variable feeds
  * the listConversations nextToken argument, and the response returns a new nextToken alongside
  * the items.
  */
 public static final String QUERY_DOCUMENT = new StringBuilder("query GetConversations($nextToken: String) {\n").append("  listConversations(sortDirection: DESC, nextToken: $nextToken, filter: {isVisible: {eq: 1}}) {\n").append("    __typename\n").append("    items {\n").append("      __typename\n").append("      createdAt\n").append("      displayPhoneNumber\n").append("      id\n").append("      isArchived\n").append("      isRead\n").append("      isVisible\n").append("      lastMessage\n").append("      lastMessageDateTime\n").append("      lastMessageDirection\n").append("      lastMessageFailed\n").append("      phoneNumber\n").append("      updatedAt\n").append("    }\n").append("    nextToken\n").append("  }\n").append("}").toString();
 
 /**
  * Built once in the constructor and never replaced, so a query object always sends the same
  * nextToken.
  */
 public final GetConversationsQuery.Variables variables;
 
 /**
  * Passing null asks for the list without a continuation token; the key is still put into the
  * variables map with a null value.
  */
 public GetConversationsQuery(final String nextToken) {
  this.variables = new GetConversationsQuery.Variables(nextToken);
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
 public ResponseFieldMapper<GetConversationsQuery.Data> responseFieldMapper() {
  return new GetConversationsQuery.Data.Mapper();
 }
 
 /**
  * Data is both the raw and the wrapped type parameter of Query, so the parsed object is returned
  * unchanged.
  */
 @Override
 public GetConversationsQuery.Data wrapData(final GetConversationsQuery.Data data) {
  return data;
 }
 
 @Override
 public GetConversationsQuery.Variables variables() {
  return this.variables;
 }
 
 /**
  * A single shared instance, so every query object reports the same operation name, which the
  * request body includes.
  */
 public static final OperationName OPERATION_NAME = new OperationName() {
  @Override
  public String name() {
   return "GetConversations";
  }
 };
 
 @Override
 public OperationName name() {
  return OPERATION_NAME;
 }

 @Override
 public Response<Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
  // The library reads the "data" object through responseFieldMapper() and wraps it with wrapData.
  return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
 }

 /**
  * Copies the bytes into an okio Buffer, which is a BufferedSource, and delegates to the
  * source-based overload.
  */
 @Override
 public Response<Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
  return parse(new Buffer().write(byteString), scalarTypeAdapters);
 }

 /**
  * Uses the library's default scalar adapters; callers that need their own handling of the custom
  * scalar types must call the two-argument overload.
  */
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

 /**
  * Defaults to sending the full query document without automatic persisted queries.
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
  * Holds the single nextToken input, kept in two forms: valueMap for callers that inspect
  * variables, and marshaller() for the JSON writer. Both must be changed together if an input is
  * added.
  */
 public static final class Variables extends Operation.Variables {
  /**
   * A LinkedHashMap keeps insertion order; transient keeps it out of Java serialization, which
   * nextToken still covers.
   */
  public transient final Map<String, Object> valueMap = new LinkedHashMap<>();
  public final String nextToken;
  public Variables(final String nextToken) {
   this.nextToken = nextToken;
   this.valueMap.put("nextToken", nextToken);
  }
  
  /**
   * Callers get a read-only view, so they cannot change what the query reports as its variables.
   */
  @Override
  public Map<String, Object> valueMap() {
   return Collections.unmodifiableMap(valueMap);
  }
  
  @Override
  public InputFieldMarshaller marshaller() {
   return new InputFieldMarshaller() {
    @Override public void marshal(InputFieldWriter writer) throws IOException {
     // Written even when nextToken is null, so the request carries an explicit null for the first
     // page.
     writer.writeString("nextToken", nextToken);
    }
   };
  }
 }
 
 /**
  * Root of the parsed response, holding only the listConversations field, which may be null
  * because its ResponseField is marked optional.
  */
 public static class Data implements Operation.Data {
  /**
   * Describes listConversations with its arguments: the visibility filter, the DESC sort and
   * nextToken as a reference to the variable of that name, which the library resolves from
   * Variables. The true flag marks the field as nullable.
   */
  public static final ResponseField[] $responseFields = {
   ResponseField.forObject("listConversations", "listConversations", new UnmodifiableMapBuilder<String, Object>(3)
     .put("filter", new UnmodifiableMapBuilder<String, Object>(1) 
      .put("isVisible", new UnmodifiableMapBuilder<String, Object>(1) 
       .put("eq", "1.0")
       .build())
      .build())
     .put("sortDirection", "DESC")
     .put("nextToken", new UnmodifiableMapBuilder<String, Object>(2) 
      .put("kind", "Variable")
      .put("variableName", "nextToken")
      .build())
      .build()
     , true, Collections.emptyList())
  };
  
  public final ListConversations listConversations;
  
  /**
   * These three volatile fields cache toString and hashCode. Two threads may compute them at the
   * same time, but each publishes a complete value.
   */
  public volatile String $toString;
  
  public volatile int $hashCode;
  
  /**
   * A separate flag is needed because a computed hash can be 0, which would otherwise look like an
   * empty cache.
   */
  public volatile boolean $hashCodeMemoized;
  
  public Data(final ListConversations listConversations) {
   this.listConversations = listConversations;
  }
  
  public ListConversations getListConversations() {
   return this.listConversations;
  }
  
  @Override
  public ResponseFieldMarshaller marshaller() {
   return new ResponseFieldMarshaller() {
    @Override
    public void marshal(final ResponseWriter writer) {
     // A null listConversations is written as a null object instead of calling a marshaller on it.
     writer.writeObject($responseFields[0], listConversations != null ? listConversations.marshaller() : null);
    }
   };
  }
  
  @Override
  public String toString() {
   if ($toString == null) {
    $toString = "Data{"
      + "listConversations=" + listConversations
      + "}";
   }
   return $toString;
  }
  
  /**
   * Equal only to another Data whose listConversations is equal, with two nulls counted as equal.
   */
  @Override
  public boolean equals(Object o) {
   if (o == this) {
    return true;
   }
   if (o instanceof Data) {
    Data that = (Data) o;
    return ((this.listConversations == null) ? (that.listConversations == null) : this.listConversations.equals(that.listConversations));
   }
   return false;
  }
  
  @Override
  public int hashCode() {
   if (!$hashCodeMemoized) {
    int h = 1;
    // Example: with listConversations null, h goes 1, then 1 × 1000003 = 1000003, then XOR 0
    // leaves 1000003.
    h *= 1000003;
    h ^= (listConversations == null) ? 0 : listConversations.hashCode();
    $hashCode = h;
    $hashCodeMemoized = true;
   }
   return $hashCode;
  }
  
  /**
   * Reads the root object; the nested mapper is created once per Mapper and reused for each parse
   * through it.
   */
  public static final class Mapper implements ResponseFieldMapper<Data> {
   public final GetConversationsQuery.ListConversations.Mapper listConversationsFieldMapper = new GetConversationsQuery.ListConversations.Mapper();
   
   @Override
   public Data map(ResponseReader reader) {
    // The object reader runs only when the response holds an object here, so a null
    // listConversations reaches the Data constructor as null.
    final ListConversations listConversations = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ListConversations>() {
     @Override
     public ListConversations read(ResponseReader reader) {
      return listConversationsFieldMapper.map(reader);
     }
    });
    return new Data(listConversations);
   }
  }
 }
  
 /**
  * One page of conversations: the item list, which may be null, and the token echoed for
  * requesting the next page, which may be null too.
  */
 public static class ListConversations {
  /**
   * Order matters: the mapper and marshaller below reach these by index 0, 1 and 2.
   */
  public static final ResponseField[] $responseFields = {
   ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
   ResponseField.forList("items", "items", null, true, Collections.emptyList()),
   ResponseField.forString("nextToken", "nextToken", null, true, Collections.emptyList())
  };
  
  public final String __typename;
  
  public final List<GetConversationsQuery.Item> items;
  
  public final String nextToken;
  
  public volatile String $toString;
  
  public volatile int $hashCode;
  
  public volatile boolean $hashCodeMemoized;
  
  public ListConversations(final String __typename, final List<GetConversationsQuery.Item> items, final String nextToken) {
   // __typename is required, so a missing value stops construction with an exception instead of
   // building a partial object.
   this.__typename = Utils.checkNotNull(__typename, "__typename == null");
   // The list is stored as given, not copied, so later changes to the caller's list show through
   // this object but not through an already cached toString or hashCode.
   this.items = items;
   this.nextToken = nextToken;
  }
  
  public List<GetConversationsQuery.Item> getItems() {
   return this.items;
  }
  
  public String getNextToken() {
   return this.nextToken;
  }
  
  public ResponseFieldMarshaller marshaller() {
   return new ResponseFieldMarshaller() {
    @Override
    public void marshal(final ResponseWriter writer) {
     writer.writeString($responseFields[0], __typename);
     // Each element is cast to Item and written through its own marshaller, so the list must hold
     // only Item objects.
     writer.writeList($responseFields[1], items, new ResponseWriter.ListWriter() {
      @Override
      public void write(final List values, ResponseWriter.ListItemWriter listItemWriter) {
       for (final Object value : values) {
        listItemWriter.writeObject(((GetConversationsQuery.Item) value).marshaller());
       }
      }
     });
     writer.writeString($responseFields[2], nextToken);
    }
   };
  }
  
  @Override
  public String toString() {
   if ($toString == null) {
    $toString = "ListConversations{"
     + "__typename=" + __typename + ", "
     + "items=" + items + ", "
     + "nextToken=" + nextToken
     + "}";
   }
   return $toString;
  }
  
  @Override
  public boolean equals(Object o) {
   if (o == this) {
    return true;
   }
   if (o instanceof ListConversations) {
    GetConversationsQuery.ListConversations that = (GetConversationsQuery.ListConversations) o;
    // __typename is compared directly because the constructor guarantees it is non-null; the two
    // optional fields use null-safe checks.
    return this.__typename.equals(that.__typename)
     && (this.items == null ? that.items == null : this.items.equals(that.items))
     && (this.nextToken == null ? that.nextToken == null : this.nextToken.equals(that.nextToken));
   }
   return false;
  }
  
  /**
   * Mixes the three fields in order with the 1000003 multiplier, so swapping two field values
   * usually changes the hash.
   */
  @Override
  public int hashCode() {
   if (!$hashCodeMemoized) {
    int h = 1;
    h *= 1000003;
    h ^= this.__typename.hashCode();
    h *= 1000003;
    h ^= (items == null) ? 0 : items.hashCode();
    h *= 1000003;
    h ^= (nextToken == null) ? 0 : nextToken.hashCode();
    $hashCode = h;
    $hashCodeMemoized = true;
   }
   return $hashCode;
  }
  
  public static final class Mapper implements ResponseFieldMapper<ListConversations> {
   
   /**
    * One Item mapper is reused for every element of the list.
    */
   public final GetConversationsQuery.Item.Mapper itemFieldMapper = new GetConversationsQuery.Item.Mapper();
   
   @Override
   public ListConversations map(ResponseReader reader) {
    final String __typename = reader.readString($responseFields[0]);
    // Each list entry is read as an object and mapped by itemFieldMapper, giving one Item per JSON
    // element in response order.
    final List<GetConversationsQuery.Item> items = reader.readList($responseFields[1], new ResponseReader.ListReader<GetConversationsQuery.Item>() {
     @Override
     public GetConversationsQuery.Item read(ResponseReader.ListItemReader listItemReader) {
      return listItemReader.readObject(new ResponseReader.ObjectReader<GetConversationsQuery.Item>() {
       @Override
       public GetConversationsQuery.Item read(ResponseReader reader) {
        return itemFieldMapper.map(reader);
       }
      });
     }
    });
    final String nextToken = reader.readString($responseFields[2]);
    return new ListConversations(__typename, items, nextToken);
   }
  }
 }
  
 /**
  * One conversation row. Non-null schema fields use primitives or checked Strings, and nullable
  * ones use Integer or unchecked Strings.
  */
 public static class Item {
  /**
   * Thirteen fields in a fixed order; the marshaller and mapper use indexes 0 to 12, so inserting
   * or reordering entries here means updating both. Entries built with forCustomType are read and
   * written through the adapters for their CustomType.
   */
  public static final ResponseField[] $responseFields = {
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
  
  public final String __typename;
  
  public final String createdAt;
  
  public final String displayPhoneNumber;
  
  public final String id;
  
  /**
   * Stored as an int, not a boolean, matching the Int type declared for this field.
   */
  public final int isArchived;
  
  /**
   * Nullable in the schema, so it stays boxed and may be null; isArchived and isVisible are
   * non-null and primitive.
   */
  public final Integer isRead;
  
  public final int isVisible;
  
  public final String lastMessage;
  
  /**
   * A custom-type scalar held as a long; the mapper unboxes the adapter's result directly into
   * this primitive.
   */
  public final long lastMessageDateTime;
  
  public final Integer lastMessageDirection;
  
  public final Integer lastMessageFailed;
  
  public final String phoneNumber;
  
  public final String updatedAt;
  
  public volatile String $toString;
  
  public volatile int $hashCode;
  
  public volatile boolean $hashCodeMemoized;
  
  public Item(final String __typename, final String createdAt, final String displayPhoneNumber, final String id, final int isArchived, final Integer isRead, final int isVisible, final String lastMessage, final long lastMessageDateTime, final Integer lastMessageDirection, final Integer lastMessageFailed, final String phoneNumber, final String updatedAt) {
   // The five required reference fields are checked here, so an object with a missing required
   // value is never created.
   this.__typename = Utils.checkNotNull(__typename, "__typename == null");
   this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
   // Optional fields are stored as given, null included.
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
  
  public ResponseFieldMarshaller marshaller() {
   return new ResponseFieldMarshaller() {
    @Override
    public void marshal(final ResponseWriter writer) {
     writer.writeString($responseFields[0], __typename);
     // Custom-type fields need the cast to CustomTypeField so the writer can pick the adapter for
     // their scalar type.
     writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], createdAt);
     writer.writeString($responseFields[2], displayPhoneNumber);
     writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], id);
     writer.writeInt($responseFields[4], isArchived);
     writer.writeInt($responseFields[5], isRead);
     writer.writeInt($responseFields[6], isVisible);
     writer.writeString($responseFields[7], lastMessage);
     // The long is boxed to pass as the custom value and goes through the adapter for its scalar
     // type.
     writer.writeCustom((ResponseField.CustomTypeField) $responseFields[8], lastMessageDateTime);
     writer.writeInt($responseFields[9], lastMessageDirection);
     writer.writeInt($responseFields[10], lastMessageFailed);
     writer.writeString($responseFields[11], phoneNumber);
     writer.writeCustom((ResponseField.CustomTypeField) $responseFields[12], updatedAt);
    }
   };
  }
  
  /**
   * Builds the string once and reuses it; every field is shown, null ones as the text null.
   */
  @Override
  public String toString() {
   if ($toString == null) {
    $toString = "Item{"
     + "__typename=" + __typename + ", "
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
   return $toString;
  }
  
  @Override
  public boolean equals(Object o) {
   if (o == this) {
    return true;
   }
   if (o instanceof Item) {
    GetConversationsQuery.Item that = (GetConversationsQuery.Item) o;
    // Required references and primitives are compared directly; each nullable field uses a
    // null-safe check, so two nulls match.
    return this.__typename.equals(that.__typename)
     && this.createdAt.equals(that.createdAt)
     && (this.displayPhoneNumber == null ? that.displayPhoneNumber == null : this.displayPhoneNumber.equals(that.displayPhoneNumber))
     && this.id.equals(that.id)
     && this.isArchived == that.isArchived
     && (this.isRead == null ? that.isRead == null : this.isRead.equals(that.isRead))
     && this.isVisible == that.isVisible
     && (this.lastMessage == null ? that.lastMessage == null : this.lastMessage.equals(that.lastMessage))
     && this.lastMessageDateTime == that.lastMessageDateTime
     && (this.lastMessageDirection == null ? that.lastMessageDirection == null : this.lastMessageDirection.equals(that.lastMessageDirection))
     && (this.lastMessageFailed == null ? that.lastMessageFailed == null : this.lastMessageFailed.equals(that.lastMessageFailed))
     && this.phoneNumber.equals(that.phoneNumber)
     && this.updatedAt.equals(that.updatedAt);
   }
   return false;
  }
  
  /**
   * Same multiply-and-XOR scheme as the other classes, applied over all thirteen fields in
   * declaration order.
   */
  @Override
  public int hashCode() {
   if (!$hashCodeMemoized) {
    int h = 1;
    h *= 1000003;
    h ^= this.__typename.hashCode();
    h *= 1000003;
    h ^= this.createdAt.hashCode();
    h *= 1000003;
    h ^= (displayPhoneNumber == null) ? 0 : displayPhoneNumber.hashCode();
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    // int fields are mixed in by value, not through a hashCode call.
    h ^= this.isArchived;
    h *= 1000003;
    h ^= (isRead == null) ? 0 : isRead.hashCode();
    h *= 1000003;
    h ^= this.isVisible;
    h *= 1000003;
    h ^= (lastMessage == null) ? 0 : lastMessage.hashCode();
    h *= 1000003;
    // XOR with a long widens h, and the compound assignment narrows the result back to int, so
    // only the low 32 bits of the timestamp affect the hash.
    h ^= lastMessageDateTime;
    h *= 1000003;
    h ^= (lastMessageDirection == null) ? 0 : lastMessageDirection.hashCode();
    h *= 1000003;
    h ^= (lastMessageFailed == null) ? 0 : lastMessageFailed.hashCode();
    h *= 1000003;
    h ^= this.phoneNumber.hashCode();
    h *= 1000003;
    h ^= this.updatedAt.hashCode();
    $hashCode = h;
    $hashCodeMemoized = true;
   }
   return $hashCode;
  }
  
  /**
   * Reads the fields in array order and passes them to the constructor, whose checks enforce the
   * required ones.
   */
  public static final class Mapper implements ResponseFieldMapper<GetConversationsQuery.Item> {
   @Override
   public GetConversationsQuery.Item map(ResponseReader reader) {
    final String __typename = reader.readString($responseFields[0]);
    final String createdAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
    final String displayPhoneNumber = reader.readString($responseFields[2]);
    final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
    final int isArchived = reader.readInt($responseFields[4]);
    // Integer targets keep a JSON null as null, unlike the int targets above, which need a value
    // present.
    final Integer isRead = reader.readInt($responseFields[5]);
    final int isVisible = reader.readInt($responseFields[6]);
    final String lastMessage = reader.readString($responseFields[7]);
    // readCustomType returns whatever the scalar adapter produces for this type; assigning it to a
    // long requires that result to be a non-null number.
    final long lastMessageDateTime = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[8]);
    final Integer lastMessageDirection = reader.readInt($responseFields[9]);
    final Integer lastMessageFailed = reader.readInt($responseFields[10]);
    final String phoneNumber = reader.readString($responseFields[11]);
    final String updatedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[12]);
    // Argument order must match the constructor's parameter list, since several neighbouring
    // parameters share a type and a swap would still compile.
    return new GetConversationsQuery.Item(__typename, createdAt, displayPhoneNumber, id, isArchived, isRead, isVisible, lastMessage, lastMessageDateTime, lastMessageDirection, lastMessageFailed, phoneNumber, updatedAt);
   }
  }
 }
}
