// Stand-in for the in-app guide SDK's view of a walkthrough step shown over a dimmed screen (abbi.io.abbisdk.StepOverlayView):
// the SDK can't be had here. Shows the campaign's content over the app.
package abbi.io.abbisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

import abbi.io.abbisdk.model.WMPromotionObject;

@SuppressLint("ViewConstructor")
public class StepOverlayView extends BaseView {
    public StepOverlayView(Context context, RelativeLayout.LayoutParams params, WMPromotionObject promotion, CtaView.CtaListener ctaListener) {
        super(context, params);
        setBackgroundColor(ColorPalette.OVERLAY_COLOR);
        addContent(promotion, ctaListener);
    }
}
