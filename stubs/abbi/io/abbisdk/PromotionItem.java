// Stand-in for the in-app guide SDK's listed campaign type (abbi.io.abbisdk.PromotionItem): the
// SDK can't be had here. A row of the preview mode's campaign list: its id and title.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

public interface PromotionItem {
    @Nullable
    String getId();

    @Nullable
    String getTitle();
}
