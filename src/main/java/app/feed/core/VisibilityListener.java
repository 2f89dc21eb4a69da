package app.feed.core;

/**
 * Interface listened for whenever a ViewHolder's visibility changes. The message feed adapter uses
 * these methods to consolidate messages sent within rapid succession.
 */
public interface VisibilityListener {
    /**
     * Called when this holder's item can be combined with the item after it.
     */
    void onShown();
    /**
     * Called when it cannot, including when it becomes the last item.
     */
    void onHidden();
}
