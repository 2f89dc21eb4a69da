// Stand-in for the in-app guide SDK's base of view capture classes (abbi.io.abbisdk.hyperView, the
// name the project's ViewInspector extends): the SDK can't be had here. It adds nothing.
package abbi.io.abbisdk;

public abstract class hyperView {
}
