/*
 * This item animator skips all animation. Moves and changes report themselves finished at once,
 * and nothing is ever queued or running.
 */
package ui.contrast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public abstract class NoOpItemAnimator extends SimpleItemAnimator {

    @Override
    public void runPendingAnimations() {
        // Intentionally make no action (do nothing).
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Returning false tells RecyclerView that no runPendingAnimations call is needed, and the
        // finish dispatch lets it complete the move immediately.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // Only the new holder is reported finished, with false marking it as the new item.
        dispatchChangeFinished(newHolder, false);
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        // Intentionally make no action (do nothing).
    }

    @Override
    public void endAnimations() {
        // Intentionally make no action (do nothing).
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
