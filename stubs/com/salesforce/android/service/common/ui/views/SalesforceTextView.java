// Stand-in for the chat SDK's styled text view (SalesforceTextView in
// com.salesforce.android.service.common.ui.views): the SDK can't be had here. A plain
// android.widget.TextView; the style the layout or caller gives it is the look it gets.
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class SalesforceTextView extends android.widget.TextView {
    public SalesforceTextView(Context context) {
        super(context);
    }

    public SalesforceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SalesforceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
