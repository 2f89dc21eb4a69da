// Stand-in for the chat SDK's styled image view (SalesforceRoundedImageView in
// com.salesforce.android.service.common.ui.views): the SDK can't be had here. A plain
// android.widget.ImageView; the style the layout or caller gives it is the look it gets.
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class SalesforceRoundedImageView extends android.widget.ImageView {
    public SalesforceRoundedImageView(Context context) {
        super(context);
    }

    public SalesforceRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SalesforceRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
