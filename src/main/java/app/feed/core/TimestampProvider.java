package app.feed.core;

import java.util.Date;

/**
 * Interface implemented by any data object adapted in the {@link MessageFeedAdapter}. The adapter
 * uses {@link #getTimestamp} when determining how to combine data objects.
 */
public interface TimestampProvider {
    /**
     * Must not return null; the adapter reads getTime() from it when combining items.
     */
    Date getTimestamp();
}
