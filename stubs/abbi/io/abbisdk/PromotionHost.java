// Stand-in for the in-app guide SDK's campaign-owned view type (abbi.io.abbisdk.PromotionHost): the
// SDK can't be had here. A view that belongs to a campaign.
package abbi.io.abbisdk;

public interface PromotionHost {
    String getPromotionId();
}
