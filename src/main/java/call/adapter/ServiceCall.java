/*
 * A generic marker interface with no members, used as the adapted call type.
 */
package call.adapter;

public interface ServiceCall<T> {
}
