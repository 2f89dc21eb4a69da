/*
 * Declares paired getters and setters for code and summary strings and a boxed Integer count that
 * can hold null.
 */
package app.data.realm;

public interface RecordAccessors {
    String getCode();

    void setCode(String value);

    String getSummary();

    void setSummary(String value);

    Integer getCount();

    void setCount(Integer value);
}
