// Stand-in for the in-app guide SDK's view of a walkthrough step the user completes by acting on the app's element (abbi.io.abbisdk.InteractiveStepView):
// the SDK can't be had here. Shows the campaign's content over the app.
package abbi.io.abbisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

import abbi.io.abbisdk.model.WMPromotionObject;

@SuppressLint("ViewConstructor")
public class InteractiveStepView extends BaseView {
    public InteractiveStepView(Context context, RelativeLayout.LayoutParams params, WMPromotionObject promotion, CtaView.CtaListener ctaListener) {
        super(context, params);
        addContent(promotion, ctaListener);
    }
}
