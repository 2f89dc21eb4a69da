package app.feed.core;

/**
 * Timestamped feed item with an id; two such items are only combined when their ids match.
 */
public interface FeedMessage extends TimestampProvider {
    /**
     * Compared with equals when combining; must not be null on the first item of a compared pair.
     */
    String getId();
}
