package app.conversations.query;

import com.apollographql.apollo.api.ScalarType;

/**
 * The GraphQL scalar types the texting operations read through forCustomType fields. typeName is
 * the schema name of the scalar; className names the Java type a value is read as (ids and
 * AWSDateTime values as String, AWSTimestamp values as Long).
 */
public enum CustomType implements ScalarType {
    ID("ID", "java.lang.String"),

    AWSDATETIME("AWSDateTime", "java.lang.String"),

    AWSTIMESTAMP("AWSTimestamp", "java.lang.Long");

    public final String typeName;

    public final String className;

    CustomType(String typeName, String className) {
        this.typeName = typeName;
        this.className = className;
    }

    @Override
    public String typeName() {
        return typeName;
    }

    @Override
    public String className() {
        return className;
    }
}
