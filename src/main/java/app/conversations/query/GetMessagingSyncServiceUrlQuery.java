/*
 * Defines the GetMessagingSyncServiceUrl GraphQL query, which takes no variables and returns one
 * nullable string. Parsing goes from parse(...) through SimpleOperationResponseParser to
 * GetMessagingSyncServiceUrlDataMapper, which reads that string into a
 * GetMessagingSyncServiceUrlData that wrapData then returns. composeRequestBody sends the document
 * with empty variables. The data class caches its toString and hashCode after first use.
 */
package app.conversations.query;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;

import java.util.Collections;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;
import java.io.IOException;

public final class GetMessagingSyncServiceUrlQuery implements Query {
    /**
     * Persisted-query identifier paired with QUERY_DOCUMENT; the two must change together.
     */
    public static final String OPERATION_ID = "2bab21a35c2b50b9e2e11e21b1daa56dff2805221ac19046613d30f5be8881c5";

    /**
     * Selects one top-level scalar with no arguments, so there is no nested object to map.
     */
    public static final String QUERY_DOCUMENT = "query GetMessagingSyncServiceUrl {\n" +
            "  getMessagingSyncServiceUrl\n" +
            "}";

    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            // Must equal the operation name in QUERY_DOCUMENT, because it is sent as operationName
            // beside it.
            return "GetMessagingSyncServiceUrl";
        }
    };

    /**
     * The document declares no variables, so the shared empty Variables instance is used.
     */
    public final Operation.Variables variables = Operation.EMPTY_VARIABLES;

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Operation.Variables variables() {
        return variables;
    }

    @Override
    public Object wrapData(Operation.Data data) {
        // Casts to GetMessagingSyncServiceUrlData, the type responseFieldMapper() produces; any
        // other Data type throws ClassCastException.
        return normalize((GetMessagingSyncServiceUrlData) data);
    }

    public GetMessagingSyncServiceUrlData normalize(GetMessagingSyncServiceUrlData data) {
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
        // Wraps the bytes in an okio Buffer and defers to the source-based overload.
        return parse(new Buffer().write(byteString), scalarTypeAdapters);
    }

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

    @Override
    public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
        // Defaults to no automatic persisted queries and includes the query document.
        return composeRequestBody(false, true, scalarTypeAdapters);
    }

    @Override
    public ByteString composeRequestBody() {
        return composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT);
    }

    @Override
    public ResponseFieldMapper<GetMessagingSyncServiceUrlData> responseFieldMapper() {
        return new GetMessagingSyncServiceUrlData.GetMessagingSyncServiceUrlDataMapper();
    }

    public static class GetMessagingSyncServiceUrlData implements Operation.Data {
        /**
         * Nullable (true), so the value may be null and the constructor does not check it.
         */
        public static final ResponseField[] FIELDS = {
                ResponseField.forString("getMessagingSyncServiceUrl", "getMessagingSyncServiceUrl", null, true, Collections.<ResponseField.Condition>emptyList())
        };

        public final String getMessagingSyncServiceUrl;

        /**
         * Cache for toString(); the single field is final, so the cached text stays valid.
         */
        public volatile String $toString;

        public volatile int $hashCode;

        /**
         * A separate flag is needed because a computed hash of 0 is possible.
         */
        public volatile boolean $hashCodeMemoized;

        public GetMessagingSyncServiceUrlData(String getMessagingSyncServiceUrl) {
            this.getMessagingSyncServiceUrl = getMessagingSyncServiceUrl;
        }

        public String getMessagingSyncServiceUrl() {
            return this.getMessagingSyncServiceUrl;
        }

        @Override
        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
                @Override
                public void marshal(ResponseWriter writer) {
                    writer.writeString(FIELDS[0], getMessagingSyncServiceUrl);
                }
            };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                $toString = "Data{"
                        + "getMessagingSyncServiceUrl=" + getMessagingSyncServiceUrl
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetMessagingSyncServiceUrlData) {
                GetMessagingSyncServiceUrlData that = (GetMessagingSyncServiceUrlData) o;
                return (this.getMessagingSyncServiceUrl == null) ? (that.getMessagingSyncServiceUrl == null) : this.getMessagingSyncServiceUrl.equals(that.getMessagingSyncServiceUrl);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                int h = 1;
                // With a null value the hash is 1 * 1000003 ^ 0 = 1000003.
                h *= 1000003;
                h ^= (getMessagingSyncServiceUrl == null) ? 0 : getMessagingSyncServiceUrl.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class GetMessagingSyncServiceUrlDataMapper implements ResponseFieldMapper<GetMessagingSyncServiceUrlData> {
            @Override
            public GetMessagingSyncServiceUrlData map(ResponseReader reader) {
                // Gets null when the server sends null, and the constructor accepts that.
                final String getMessagingSyncServiceUrl = reader.readString(FIELDS[0]);
                return new GetMessagingSyncServiceUrlData(getMessagingSyncServiceUrl);
            }
        }
    }
}
