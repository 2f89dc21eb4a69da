/*
 * Builds a background view for a promotion: it parses the promotion's style JSON into an
 * ElementStyle, picks a background color from it, and adds a PromotionView for the content on top.
 * Without a parsable style the view stays transparent and holds no child.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.ContentRequest;
import abbi.io.abbisdk.model.WMPromotionObject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class PromotionBackgroundView extends BaseView {
    public PromotionBackgroundView(Context context, @NonNull RelativeLayout.LayoutParams layoutParams, WMPromotionObject promotion, CtaView.CtaListener ctaListener) {
        super(context, layoutParams);
        ContentRequest contentRequest = (ContentRequest) promotion;
        ElementStyle elementStyle = null;
        if(contentRequest != null) {
            JSONObject jsonStyle = contentRequest.getStyleJson();
            if (jsonStyle != null)
                elementStyle = StyleParser.parse(jsonStyle);
        }

        int bgColor = Color.TRANSPARENT;

        // Only a bold style gets a fill: the default background, or else the color string from
        // getBackgroundImage() with an alpha parsed as a float from getForegroundImage(). Any
        // parse failure keeps the default.
        if (elementStyle != null && elementStyle.isBold()) {
            bgColor = ColorPalette.defaultBackground;
            if(elementStyle.getBackgroundImage() != null){
                try {
                    bgColor = ViewUtils.withAlpha(Color.parseColor(elementStyle.getBackgroundImage()), Float.parseFloat(elementStyle.getForegroundImage()));
                }catch (Exception e){

                }
            }
        }


        setBackgroundColor(bgColor);

        if (elementStyle != null)
            addView(new PromotionView(context, contentRequest, elementStyle, null, ctaListener));
    }
}
