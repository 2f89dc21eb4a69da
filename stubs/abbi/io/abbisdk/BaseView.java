// Stand-in for the in-app guide SDK's campaign view base (abbi.io.abbisdk.BaseView): the SDK can't
// be had here. A full-size layout laid over the app, tagged with its campaign's id, showing the
// campaign's content (PromotionView); closing it removes it and tells its listener.
package abbi.io.abbisdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import abbi.io.abbisdk.model.ContentRequest;
import abbi.io.abbisdk.model.WMPromotionObject;

import org.json.JSONObject;

public class BaseView extends RelativeLayout {
    @Nullable
    private PromotionListener listener;

    public BaseView(Context context, RelativeLayout.LayoutParams layoutParams) {
        super(context);
        setLayoutParams(layoutParams);
    }

    public void setListener(@Nullable PromotionListener listener) {
        this.listener = listener;
    }

    /** Shows the campaign's content, centred. */
    protected void addContent(@Nullable WMPromotionObject promotion, CtaView.CtaListener ctaListener) {
        if (promotion == null) {
            return;
        }
        setTag(promotion.getPromotionId());
        if (promotion instanceof ContentRequest) {
            ContentRequest request = (ContentRequest) promotion;
            JSONObject styleJson = request.getStyleJson();
            ElementStyle style = styleJson != null ? StyleParser.parse(styleJson) : new ElementStyle();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(new PromotionView(getContext(), request, style, null, ctaListener), params);
        }
    }

    public void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onPromotionViewClosed(this);
        }
    }
}
