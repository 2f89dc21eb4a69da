package app.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Reports the adapter position of the item a SnapHelper has snapped to. Depending on the mode the
 * position is reported on every scroll frame or only once the list has come to rest; in both
 * modes a position is reported only when it differs from the last one reported.
 */
public class SnapScrollListener extends RecyclerView.OnScrollListener {

    public enum ScrollNotifyMode {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    public final SnapHelper snapHelper;
    public final ScrollNotifyMode mode;
    public final PositionListener listener;
    public int snapPosition = RecyclerView.NO_POSITION;

    public SnapScrollListener(SnapHelper snapHelper, ScrollNotifyMode mode, PositionListener listener) {
        this.snapHelper = snapHelper;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (mode == ScrollNotifyMode.NOTIFY_ON_SCROLL) {
            notifyIfChanged(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (mode == ScrollNotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyIfChanged(recyclerView);
        }
    }

    public int getSnapPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        return layoutManager.getPosition(snapView);
    }

    public void notifyIfChanged(RecyclerView recyclerView) {
        int position = getSnapPosition(recyclerView);
        if (position != RecyclerView.NO_POSITION && position != snapPosition) {
            snapPosition = position;
            if (listener != null) {
                listener.onPositionChanged(position);
            }
        }
    }
}
