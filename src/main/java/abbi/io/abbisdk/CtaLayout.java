/*
 * A clickable RelativeLayout that carries a call-to-action string, an id and a promotion id, and
 * reports activation to ctaListener. A normal click, and also an accessibility click event when
 * app accessibility is enabled, calls ctaListener.a with this layout. The remaining fields are
 * plain values the owner sets through the setters.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CtaLayout extends RelativeLayout implements CtaView, PromotionHost {

    @Nullable
    public String cta;
    public long ctaId;
    @Nullable
    public CtaView.CtaListener ctaListener;

    public boolean appAccessibilityEnabled;
    public String promotionId = "";

	public CtaLayout(final Context context) {
        super(context);
        setupClickListener();
	}

    public final void setupClickListener() {
        // The listener field is read when the click happens, so setCtaListener may be called after
        // construction; with no listener a click does nothing.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ctaListener != null) {
                    ctaListener.a(CtaLayout.this);
                }
            }
        });
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        super.dispatchPopulateAccessibilityEvent(event);
        // The accessibility path needs appAccessibilityEnabled, a listener, a TYPE_VIEW_CLICKED
        // event and an API level above N, so 25 or later; the event is then reported as handled.
        // In every other case false is returned, whatever super produced.
        if (appAccessibilityEnabled && ctaListener != null && event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED && Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                ctaListener.a(this);
                return true;
        }
        return false;
    }

    @Override
    public @Nullable String getCta() {
        return cta;
    }

    @Override
    public long getCtaId() {
        return ctaId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setAppAccessibilityEnabled(boolean enabled) {
        appAccessibilityEnabled = enabled;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setCtaId(long ctaId) {
        this.ctaId = ctaId;
    }

    public void setCtaListener(CtaListener ctaListener) {
        this.ctaListener = ctaListener;
    }

    @Override
    public void setIsEnabled(boolean enabled) {
        this.setEnabled(enabled);
        // A disabled layout is dimmed to 40% opacity and returns to full opacity when enabled
        // again.
        this.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }
}
