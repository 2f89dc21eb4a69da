// Stand-in for the in-app guide SDK's form value listener (abbi.io.abbisdk.ValueChangeListener):
// the SDK can't be had here.
package abbi.io.abbisdk;

public interface ValueChangeListener {
    void onValueChanged(Object value);
}
