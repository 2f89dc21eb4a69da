// Stand-in for the in-app guide SDK's walkthrough registry (abbi.io.abbisdk.WalkthroughManager):
// the SDK can't be had here. Knows the walkthrough playing (the project's WalkThroughManager); the
// back key steps it back while it has a previous step. i() is the instance.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

public class WalkthroughManager {
    private static final WalkthroughManager INSTANCE = new WalkthroughManager();

    @Nullable
    private WalkThroughManager active;

    public static WalkthroughManager i() {
        return INSTANCE;
    }

    public synchronized void setActive(@Nullable WalkThroughManager manager) {
        active = manager;
    }

    /** Handles the back key; true when the walkthrough went back a step. */
    public boolean j() {
        WalkThroughManager manager;
        synchronized (this) {
            manager = active;
        }
        if (manager != null && manager.getPreviousStep() != null) {
            manager.goToPreviousStep();
            return true;
        }
        return false;
    }
}
