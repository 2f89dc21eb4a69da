// Stand-in for the in-app guide SDK's view of a launcher campaign (a button that opens a campaign) (abbi.io.abbisdk.LauncherPromotionView):
// the SDK can't be had here. Shows the campaign's content over the app.
package abbi.io.abbisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

import abbi.io.abbisdk.model.WMPromotionObject;

@SuppressLint("ViewConstructor")
public class LauncherPromotionView extends BaseView {
    public LauncherPromotionView(Context context, RelativeLayout.LayoutParams params, WMPromotionObject promotion, CtaView.CtaListener ctaListener) {
        super(context, params);
        addContent(promotion, ctaListener);
    }
}
