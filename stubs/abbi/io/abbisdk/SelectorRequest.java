// Stand-in for the in-app guide SDK's selector check (abbi.io.abbisdk.SelectorRequest): the SDK
// can't be had here. Checks whether the selector's element is on screen (ElementFinder) and hands
// the answer ("true"/"false") with the request's id to the callback.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

public class SelectorRequest {
    @Nullable
    private final String selector;
    private final String id;
    private final Callback callback;
    @Nullable
    private String promotionId;

    public SelectorRequest(@Nullable String selector, String id, Callback callback) {
        this.selector = selector;
        this.id = id;
        this.callback = callback;
    }

    /** Runs the check for the campaign. */
    public void execute(String promotionId) {
        this.promotionId = promotionId;
        callback.onResult(String.valueOf(ElementFinder.getInstance().isPresent(selector)), id);
    }

    @Nullable
    public String getPromotionId() {
        return promotionId;
    }

    public interface Callback {
        /** The answer to the check, and the id the request was made with. */
        void onResult(String answer, String id);
    }
}
