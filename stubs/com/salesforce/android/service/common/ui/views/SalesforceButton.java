// Stand-in for the chat SDK's styled button (SalesforceButton in
// com.salesforce.android.service.common.ui.views): the SDK can't be had here. A plain
// android.widget.Button; the style the layout or caller gives it is the look it gets.
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class SalesforceButton extends android.widget.Button {
    public SalesforceButton(Context context) {
        super(context);
    }

    public SalesforceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SalesforceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
