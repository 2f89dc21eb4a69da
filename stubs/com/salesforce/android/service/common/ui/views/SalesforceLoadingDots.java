// Stand-in for the chat SDK's "typing" dots (com.salesforce.android.service.common.ui.views): the
// SDK can't be had here. Three dots whose text cycles while the view is shown.
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SalesforceLoadingDots extends TextView {
    private static final long STEP_MS = 300;
    private int step = 0;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            step = (step + 1) % 4;
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < step; i++) {
                dots.append('.');
            }
            setText(dots);
            postDelayed(this, STEP_MS);
        }
    };

    public SalesforceLoadingDots(Context context) {
        super(context);
    }

    public SalesforceLoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SalesforceLoadingDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(advance);
        post(advance);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
