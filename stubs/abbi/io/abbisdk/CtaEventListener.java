// Stand-in for the in-app guide SDK's form widget listener (abbi.io.abbisdk.CtaEventListener): the
// SDK can't be had here. Told a form widget of a campaign changed.
package abbi.io.abbisdk;

public interface CtaEventListener {
    void onWidgetChanged(FormWidget widget);
}
