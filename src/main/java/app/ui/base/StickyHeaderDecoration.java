/*
 * Draws date headers, month abbreviation over day of month, above the rows of a RecyclerView,
 * using a callback that maps an adapter position to a date and says where sections start.
 * getItemOffsets reserves space above each section's first row, and onDrawOver paints one shared,
 * lazily inflated header view. That view is refilled with each visible row's date and drawn
 * wherever the month text changes or a section starts. With sticky set, a header that would begin
 * above the list's top edge is drawn at the top instead.
 */
package app.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class StickyHeaderDecoration  extends RecyclerView.ItemDecoration {

    public final boolean sticky;

    public Context context;
    public  TextView topText;
    public  TextView bottomText ;
    public final HeaderCallback callback;

    public View header;



    public interface HeaderCallback
    {
        DsiDateTime getHeaderDate(int adapterPosition);
        boolean isSectionStart(int adapterPosition);
    }

    public StickyHeaderDecoration(boolean sticky, @NonNull HeaderCallback callback,Context context)
    {
        this.sticky = sticky;
        this.callback = callback;
        this.context = context;
    }

    public final void drawHeader(Canvas c, View child, View headerView)
    {
        // save and restore keep this translation from affecting later drawing on the same canvas.
        c.save();
        if (sticky)
        {
            // Clamps the offset at 0. For a row at top 20 with a 48-pixel header, 20 - 48 = -28,
            // so the header draws at 0 rather than 28 pixels off the top.
            c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        }
        else
        {
            // Non-sticky headers always sit directly above their row and scroll partly out of view
            // with it.
            c.translate(0, child.getTop() - headerView.getHeight() );
        }
        headerView.draw(c);
        c.restore();
    }

    public final void measureHeader(View view, ViewGroup parent)
    {
        // Width is forced to the list's width and height is left unspecified, so once padding is
        // subtracted the header takes its natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidth, childHeight);

        // Laying out at the origin gives the view a real height, which getItemOffsets reads and
        // drawHeader translates by.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public final View inflateHeader(RecyclerView recyclerView)
    {
        return LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.ticket_list_date_header, recyclerView, false);
    }

    public final View headerView(RecyclerView parent)
    {
        // Only the first call inflates, finds the two text views and measures. Later calls return
        // the same view, so its size stays as measured against the list on that first call.
        if (header == null)
        {
            header = inflateHeader(parent);
            topText = header.findViewById(ViewIds.list_item_section_top_text);
            bottomText = header.findViewById(ViewIds.list_item_section_bottom_text);
            measureHeader(header, parent);
        }
        return header;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        // Each section's first row leaves room above it for its header, where drawHeader draws it.
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (adapterPosition != RecyclerView.NO_POSITION && this.callback.isSectionStart(adapterPosition))
        {
            outRect.top = headerView(parent).getHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        super.onDrawOver(canvas, parent, state);

        // Called first so topText and bottomText exist before the loop sets them.
        headerView(parent);

        // Holds the last drawn month text, and the empty start makes the first visible row draw a
        // header unless its text is empty. It shadows the header field, which is why drawHeader is
        // passed this.header.
        String header = "";
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            DsiDateTime date = this.callback.getHeaderDate(adapterPosition);
            String headerText = date.formatMonthAbbrev();
            String headerText2 = String.valueOf(date.getDayOfMonth());

            // The one shared view is refilled for each row and drawn at once below, so each drawn
            // header shows that row's date.
            topText.setText(headerText);
            bottomText.setText(headerText2);
            DsiDateTime now =  new DsiDateTime();
            // Today's rows get the accent colour and others the normal text colour. Both branches
            // set colours because the reused view would otherwise keep the previous row's colours.
            if(now.isSameDay(date)) {
                topText.setTextColor(ContextCompat.getColor(context,ColorResources.primary_accent_color));
                bottomText.setTextColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
            }else {
                topText.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
                bottomText.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
            }
            // draw a header only where the date text changes or a new section starts
            if (!header.equals(headerText) || this.callback.isSectionStart(adapterPosition))
            {
                // Only month text is compared. For example, visible rows dated 3 Jan, 3 Jan, 4 Jan
                // (a section start) and 1 Feb get headers on the first, third and fourth rows: the
                // first differs from the empty start, the third starts a section and the fourth
                // changes month.
                drawHeader(canvas, child, this.header);
                header = headerText;
            }
        }
    }


}
