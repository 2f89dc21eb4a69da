package app.chat.model;

/**
 * Model for a banner whose layout is inflated into the chat feed
 */

public class BannerMessage {
    public int layoutRes;

    /**
     * Takes a layout resource id that BannerViewHolder inflates into its container.
     */
    public BannerMessage(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public int getLayoutRes() {
        return this.layoutRes;
    }
}
