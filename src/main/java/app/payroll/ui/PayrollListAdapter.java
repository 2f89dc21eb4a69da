/*
 * Binds a sorted copy of payroll periods into a RecyclerView, one row per period showing its date
 * range and pay date. The constructor copies the incoming list, sorts it by the items' natural
 * ordering, and tells the parent through ListEventListener when the list is empty. Each ViewHolder
 * forwards taps on its row layout as an adapter position. The adapter turns that position back
 * into an item before calling onItemClicked. The parent BaseFragment is cast to ListEventListener,
 * so it has to implement that interface.
 */
package app.payroll.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.payroll.PayrollListItem;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayrollListAdapter extends RecyclerView.Adapter<PayrollListAdapter.ListItemViewHolder> {
    public List<PayrollListItem> items;
    public final Context context;

    public boolean tablet;
    public ListEventListener listener;

    public interface ListEventListener {
        void onItemClicked(PayrollListItem item);
        void onEmpty();
    }

    /**
     * There is no bounds check, so position must be in the range 0 to getItemCount() minus 1.
     */
    public PayrollListItem getItem(int position) {
        return items.get(position);
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter, and a
     * null list gives an empty adapter. onEmpty fires during construction, before the adapter is
     * attached to any view.
     */
    public PayrollListAdapter (Context context, BaseFragment parent, List<PayrollListItem> items, boolean isTablet) {
        this.context = context;
        this.tablet = isTablet;
        this.items = new ArrayList<>();

        if (items != null)  {
            this.items.addAll(items);
            Collections.sort(this.items);
        }

        // A null parent gives a null listener, which the checks here and in the click path
        // tolerate. A parent that does not implement the interface throws ClassCastException.
        this.listener = (ListEventListener) parent;

        if (this.items.size() == 0 && this.listener != null) this.listener.onEmpty();
    }


    @Override
    public void onBindViewHolder(final ListItemViewHolder holder, int position) {
        if (!AppUtils.isEmptyList(items)) {
            DsiDateTime startDate = new DsiDateTime(items.get(position).getFromDate());
            DsiDateTime endDate = new DsiDateTime(items.get(position).getToDate());
            DsiDateTime paidDate = new DsiDateTime(items.get(position).getPayDate());
            // The title joins the two dates, each formatted by formatShortMonthDayYear, as
            // "Payroll for " + start + " - " + end.
            holder.titleText.setText("Payroll for " + startDate.formatShortMonthDayYear() + " - " + endDate.formatShortMonthDayYear());
            holder.subtitleText.setText("Paid on " + paidDate.formatShortMonthDayYear());
        }
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tablet flag is fixed when the adapter is built, so every row of one adapter uses the
        // same layout.
        int layoutResource = tablet ? LayoutIds.list_tablet_view : LayoutIds.list_view;

        View itemView = LayoutInflater.from(context).inflate(layoutResource, parent, false);

        ListItemViewHolder viewHolder = new ListItemViewHolder(itemView, new ListItemViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // NO_POSITION is skipped because a tap can arrive after the holder's item has been
                // removed, before the next layout pass.
                if (listener != null && position != RecyclerView.NO_POSITION) listener.onItemClicked(items.get(position));

            }
        });
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's two text views and passes clicks on to the adapter as positions through the
     * listener given at creation.
     */
    public static class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public interface ItemClickListener {
            void onItemClick(int adapterPosition);
        }

        public ItemClickListener clickListener;
        public TextView titleText;
        public TextView subtitleText;
        public LinearLayout itemLayout;

        public ListItemViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            clickListener = listener;
            titleText = (TextView) itemView.findViewById(ViewIds.ListTopLeftText);
            subtitleText = (TextView) itemView.findViewById(ViewIds.ListBottomLeftText);
            itemLayout = (LinearLayout) itemView.findViewById(ViewIds.ListLayout);
            // Only the inner row layout takes clicks, not the whole itemView. If the inflated row
            // lacks that id, itemLayout is null and this throws.
            itemLayout.setOnClickListener(this);

        }


        @Override
        public void onClick(View v)
        {
            // Reports the position at tap time rather than at bind time, so inserts and removals
            // made since binding are taken into account.
            clickListener.onItemClick(this.getAdapterPosition());
        }

    }

}
