// Stand-in for the in-app guide SDK's campaign view listener (abbi.io.abbisdk.PromotionListener):
// the SDK can't be had here. Told when a campaign view is closed.
package abbi.io.abbisdk;

public interface PromotionListener {
    void onPromotionViewClosed(BaseView view);
}
