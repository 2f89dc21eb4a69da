// Stand-in for the in-app guide SDK's view of a survey campaign drawn with the app's own widgets (abbi.io.abbisdk.NativeSurveyView):
// the SDK can't be had here. Shows the campaign's content over the app.
package abbi.io.abbisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

import abbi.io.abbisdk.model.WMPromotionObject;

@SuppressLint("ViewConstructor")
public class NativeSurveyView extends BaseView {
    public NativeSurveyView(Context context, RelativeLayout.LayoutParams params, WMPromotionObject promotion, CtaView.CtaListener ctaListener) {
        super(context, params);
        addContent(promotion, ctaListener);
    }
}
