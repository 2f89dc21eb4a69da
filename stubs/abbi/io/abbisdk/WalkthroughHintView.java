// Stand-in for the in-app guide SDK's walkthrough hint (abbi.io.abbisdk.WalkthroughHintView): the
// SDK can't be had here. Shows the hint of the walkthrough's current step; g() tells whether there
// is one to show.
package abbi.io.abbisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import abbi.io.abbisdk.model.StepObject;
import abbi.io.abbisdk.model.WMPromotionObject;

@SuppressLint("ViewConstructor")
public class WalkthroughHintView extends BaseView {
    @Nullable
    private final String hint;

    public WalkthroughHintView(Context context, WMPromotionObject promotion, RelativeLayout.LayoutParams params) {
        super(context, params);
        StepObject step = promotion instanceof WalkthroughPromotion ? ((WalkthroughPromotion) promotion).getCurrentStep() : null;
        hint = step != null ? step.getHintText() : null;
        if (!TextUtils.isEmpty(hint)) {
            TextView text = new TextView(context);
            text.setText(hint);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(ColorPalette.OVERLAY_COLOR);
            int padding = ViewUtils.dpToPx(8);
            text.setPadding(padding, padding, padding, padding);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(text, textParams);
        }
    }

    public boolean g() {
        return !TextUtils.isEmpty(hint);
    }
}
