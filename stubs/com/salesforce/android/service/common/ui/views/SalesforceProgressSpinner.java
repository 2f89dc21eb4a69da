// Stand-in for the chat SDK's progress spinner (com.salesforce.android.service.common.ui.views):
// the SDK can't be had here. A plain indeterminate ProgressBar.
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SalesforceProgressSpinner extends ProgressBar {
    public SalesforceProgressSpinner(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public SalesforceProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public SalesforceProgressSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
