/*
 * Draws date section headers over a RecyclerView. getItemOffsets leaves 32dp above each item the
 * callbacks mark as a section start, and onDrawOver draws one shared header view with the item's
 * date text into that space. The header view is inflated and measured on first use. In sticky mode
 * the header is pinned to the top instead of scrolling past the list's edge.
 */
package app.tickets.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplies dates and section boundaries by adapter position. Positions can be
     * RecyclerView.NO_POSITION for views being removed.
     */
    public final SectionCallbacks callbacks;

    public final boolean sticky;
    /**
     * Inflated once and reused for every header drawn; only its text changes.
     */
    public View headerView;
    public TextView headerText;

    public SectionHeaderDecoration(int height, boolean sticky, @NonNull SectionCallbacks callbacks) {
        this.sticky = sticky;
        this.callbacks = callbacks;
    }

    public final void drawHeader(Canvas canvas, View child, View header) {
        canvas.save();
        if (sticky) {
            // The header normally sits just above the child, and sticky mode clamps its offset to
            // 0. For a child at top 10 with a 40 pixel header, non-sticky draws at -30 while
            // sticky draws at 0.
            canvas.translate(0, Math.max(0, child.getTop() - header.getHeight()));
        } else {
            canvas.translate(0, child.getTop() - header.getHeight());
        }
        header.draw(canvas);
        canvas.restore();
    }

    public final void layoutHeader(View header, ViewGroup recycler) {
        // Width is forced to the list's width; height is left unspecified so the header takes its
        // natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                recycler.getPaddingLeft() + recycler.getPaddingRight(),
                header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                recycler.getPaddingTop() + recycler.getPaddingBottom(),
                header.getLayoutParams().height);

        header.measure(childWidth, childHeight);

        // Laid out at the origin; drawHeader moves the canvas to place it.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    public final View createHeaderView(RecyclerView parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.recycler_header, parent, false);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        if (callbacks.isSectionStart(pos)) {
            // Reserves the gap the header is drawn into.
            outRect.top = (int) AppUtils.dpToPx(32);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (headerView == null) {
            headerView = createHeaderView(parent);
            headerText = (TextView) headerView.findViewById(ViewIds.list_item_section_text);
            layoutHeader(headerView, parent);
        }
        // Starting empty makes the first visible child, often one partway into a section, get a
        // header too, unless its title is also empty.
        String previousTitle = "";
        for (int i=0; i<parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            String title = callbacks.getDateForPosition(pos).formatYearText();
            headerText.setText(title);
            // A header is drawn at each title change and at each marked section start. The text is
            // set before this check because drawing uses whatever text the view holds.
            if (!previousTitle.equals( title ) || callbacks.isSectionStart(pos)) {
                drawHeader(canvas, child, headerView);
                previousTitle = title;
            }
        }
    }

    public interface SectionCallbacks {
        DsiDateTime getDateForPosition(int position);

        boolean isSectionStart(int position);
    }

}
