// Stand-in for the in-app guide SDK's campaign content view (abbi.io.abbisdk.PromotionView): the
// SDK can't be had here. Lays out a campaign's elements in a column in its style: text, images
// (through AssetCache) and CTA buttons (CtaLayout) whose taps go to the CTA listener.
package abbi.io.abbisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import abbi.io.abbisdk.model.ContentRequest;

import org.json.JSONObject;

import java.util.List;

@SuppressLint("ViewConstructor")
public class PromotionView extends LinearLayout {
    public PromotionView(Context context, ContentRequest request, ElementStyle style, @Nullable View anchor, CtaView.CtaListener ctaListener) {
        super(context);
        setOrientation(VERTICAL);
        Integer color = style.getColor();
        if (color != null) {
            setBackgroundColor(color);
        }
        setPadding(style.getPadding(), style.getPadding(), style.getPadding(), style.getPadding());
        setVisibility(style.isVisible() ? VISIBLE : GONE);
        List<ContentElement> elements = request.getElements();
        if (elements != null) {
            for (ContentElement element : elements) {
                addElement(context, request, element, ctaListener);
            }
        }
    }

    private void addElement(Context context, ContentRequest request, ContentElement element, CtaView.CtaListener ctaListener) {
        if (element instanceof ElementGroup) {
            for (ContentElement child : ((ElementGroup) element).getChildren()) {
                addElement(context, request, child, ctaListener);
            }
            return;
        }
        JSONObject properties = element.getProperties();
        switch (element.getType()) {
            case "img": {
                ImageView image = new ImageView(context);
                if (element.getImageUrl() != null) {
                    AssetCache.getInstance().loadImage(element.getImageUrl(), image);
                }
                addView(image);
                break;
            }
            case "btn": {
                CtaLayout button = new CtaLayout(context);
                TextView label = new TextView(context);
                label.setText(properties.optString("text"));
                button.addView(label);
                button.setCta(properties.optString("cta", properties.optString("link")));
                button.setCtaId(properties.optLong("id"));
                button.setPromotionId(request.getPromotionId());
                button.setCtaListener(ctaListener);
                addView(button);
                break;
            }
            default: {
                TextView text = new TextView(context);
                text.setText(properties.optString("text"));
                addView(text);
                break;
            }
        }
    }
}
