/*
 * Draws date section headers over a RecyclerView's rows. HeaderDataSource supplies each adapter
 * position's date and says whether that position starts a section. getItemOffsets reserves 32dp
 * above each section-start row. onDrawOver inflates one header view on its first call and reuses
 * it: for each visible row it sets the text and draws the header into the reserved space, clamped
 * to the top edge when sticky.
 */
package app.clients.search;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dsi.v2.R;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class ConversationHeaderDecoration extends RecyclerView.ItemDecoration {

    public final boolean sticky;
    public final HeaderDataSource provider;
    public View headerView;
    public TextView headerText;

    public ConversationHeaderDecoration(int textOffset, boolean sticky,
                                        @NonNull HeaderDataSource provider) {
        this.sticky = sticky;
        this.provider = provider;
    }

    // Sticky headers are clamped to the top edge of the list
    public final void drawHeader(Canvas c, View child, View headerView) {
        // The translate only applies to this header's drawing, because save/restore returns the
        // canvas to its prior state. Example: a row at top 100 with a 32px header draws the header
        // at 68. For a row at top 10, sticky draws at max(0, -22) = 0, while non-sticky draws at
        // -22, partly off screen.
        c.save();
        if (sticky) {
            c.translate(0.0F, Math.max(0, child.getTop() - headerView.getHeight()));
        } else {
            c.translate(0.0F, child.getTop() - headerView.getHeight());
        }
        headerView.draw(c);
        c.restore();
    }

    public final void measureAndLayout(View headerView, ViewGroup parent) {
        // Width is pinned to the parent and height is left unspecified, so the header takes its
        // natural height. getChildMeasureSpec then subtracts the parent's padding and applies the
        // header's own layout params.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                headerView.getLayoutParams().height);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                headerView.getLayoutParams().width);

        headerView.measure(childWidth, childHeight);
        // Laid out at the origin; drawHeader supplies the real position by translating the canvas.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    public final View createHeaderView(RecyclerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.text_conversation_header,
                parent, false);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Rows that start a section get top space for drawHeader to paint into.
        int pos = parent.getChildAdapterPosition(view);

        if (provider.isSectionStart(pos)) {
            outRect.top = (int) AppUtils.dpToPx(32.0F);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (headerView == null) {
            // The header is created, found and measured only on the first draw; later frames reuse
            // the same view and its measured size.
            headerView = createHeaderView(parent);
            headerText = headerView.findViewById(R.id.list_item_section_text);
            measureAndLayout(headerView, parent);
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            final int position = parent.getChildAdapterPosition(child);
            final DsiDateTime time = provider.getDateTime(position);

            // Today's dates show only the time; other dates show month, day and year.
            final String timeText = time.isToday() ? time.formatTime() : time.formatMonthDayYear();
            // The one shared header text is overwritten for every visible row, so it must be set
            // right before that row's header is drawn.
            headerText.setText(timeText);
            if (provider.isSectionStart(position)) {
                drawHeader(c, child, headerView);
            }

        }
    }

    public interface HeaderDataSource {
        DsiDateTime getDateTime(int position);

        boolean isSectionStart(int position);
    }
}
