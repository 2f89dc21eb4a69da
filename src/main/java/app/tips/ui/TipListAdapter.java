/*
 * Binds a ticket's tips to recycler rows and reports taps on them. Each row is inflated from one
 * of two layouts, depending on showFamilyStyle, and TipViewHolder fills four text fields from a
 * tip. A tap on the row's table layout goes from the holder to the OnTipClickListener built in
 * onCreateViewHolder. That listener looks up the tip at the adapter position and hands it to the
 * TipSelectionListener.
 */
package app.tips.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;
import app.tips.TipSettlementStatus;

import com.dsi.v2.bll.tips.Tip;

import java.util.ArrayList;
import java.util.List;

public class TipListAdapter extends RecyclerView.Adapter<TipListAdapter.TipViewHolder> {

    public final Context context;
    public TipSelectionListener listener;
    public List<Tip> tips;
    public boolean showFamilyStyle;

    /**
     * The fragment passed in must implement TipSelectionListener, or the cast throws. The list is
     * kept by reference, so rows read whatever the owner has put into it.
     */
    public TipListAdapter(Context context, BaseFragment baseFragment, ArrayList<Tip> tips, boolean showFamilyStyle) {
        this.context = context;
        this.showFamilyStyle = showFamilyStyle;
        this.tips = tips;
        this.listener = (TipSelectionListener) baseFragment;
    }

    @Override
    public void onBindViewHolder ( TipViewHolder holder, int position ) {
        // Skips binding when the list is empty. Otherwise the position indexes straight into tips.
        if( !AppUtils.isEmptyList(tips) ) { holder.bind(tips.get(position)); }
    }

    @Override
    public TipListAdapter.TipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When showFamilyStyle is true the tablet row layout is used, and when false the plain
        // list layout.
        int layoutId = showFamilyStyle ? LayoutIds.list_tablet_view : LayoutIds.list_view;
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new TipViewHolder(view, new TipViewHolder.OnTipClickListener() {
            @Override
            public void onTipClick(int position) {
                // A tap that arrives at NO_POSITION (-1), which happens while an item is being
                // removed or laid out, is ignored rather than used as a list index.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onTipSelected(TipListAdapter.this.tips.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }


    //For listening to actions on this list view
    public interface TipSelectionListener {
        void onTipSelected(Tip tip);
    }

    public static class TipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView topLeftText;
        public final TextView topRightText;
        public final TextView bottomRightText;
        public final TextView bottomLeftText;
        public final TableLayout tableLayout;

        public OnTipClickListener clickListener;

        public TipViewHolder(View itemView, OnTipClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            topLeftText = (TextView) itemView.findViewById(ViewIds.ListTopLeftText);
            topRightText = (TextView) itemView.findViewById(ViewIds.ListTopRightText);
            bottomRightText = (TextView) itemView.findViewById(ViewIds.ListBottomRightText);
            bottomLeftText = (TextView) itemView.findViewById(ViewIds.ListBottomLeftText);
            tableLayout = (TableLayout) itemView.findViewById(ViewIds.ListLayout);
            tableLayout.setOnClickListener(this);
        }

        public String lookupEmployeeName(Tip tip) {
            // Looks up the tip's status id and returns an empty string instead of null when the id
            // is unknown.
            TipSettlementStatus stat = TipSettlementStatus.findById(tip.getStatusId());
            return stat != null ? stat.getName() : "";
        }

        /**
         * The bottom-right text joins the label with the ticket number, giving for example "from
         * Ticket 42".
         */
        public void bind ( Tip tip ) {
            topLeftText.setText(tip.getDescription());
            topRightText.setText(AppUtils.formatCurrencyDecimal(tip.getAmount()));
            bottomRightText.setText("from Ticket " + String.valueOf(tip.getTicketNumber()));
            bottomLeftText.setText(lookupEmployeeName(tip));
        }

        /**
         * Uses the holder's adapter position at the moment of the tap, so the tip looked up
         * matches the row even after items shift.
         */
        @Override
        public void onClick(View v) { clickListener.onTipClick(getAdapterPosition()); }

        public interface OnTipClickListener {
            void onTipClick(int position);
        }
    }
}
