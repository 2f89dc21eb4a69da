/*
 * Lets callers locate, refresh and insert feed items, and scroll the feed.
 */
package app.feed.core;

public interface FeedOperations {
    int getPosition(Object item);
    boolean isNearBottom();
    void scrollToBottom();
    void refreshItem(Object item);
    void insertItem(Object item, int position);
}
