// Stand-in for the in-app guide SDK's CTA session state (abbi.io.abbisdk.SessionState): the SDK
// can't be had here. When the session started and whether it was released.
package abbi.io.abbisdk;

public class SessionState {
    private final long startedAt = System.currentTimeMillis();
    private boolean released;

    public long getStartedAt() {
        return startedAt;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
