// Stand-in for the in-app guide SDK's call-to-action view type (abbi.io.abbisdk.CtaView): the SDK
// can't be had here. A view of a campaign that carries a CTA (its action link and id); its
// listener is told when the user taps it.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

public interface CtaView {
    @Nullable
    String getCta();

    long getCtaId();

    void setIsEnabled(boolean enabled);

    interface CtaListener {
        /** The user tapped the CTA view. */
        void a(CtaView view);
    }
}
