/*
 * Shows gift cards in a RecyclerView, one row per card with its ID, formatted balance and usage
 * summary, and reports a tapped card to a GiftCardSelectionListener. Each view holder forwards a
 * row click as an adapter position, and the adapter turns that position back into a card from its
 * list. A flag picks the phone or the tablet row layout.
 */
package app.giftcard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.giftcards.GiftCard;

import java.util.ArrayList;
import java.util.List;

public class GiftCardListAdapter extends RecyclerView.Adapter<GiftCardListAdapter.GiftCardViewHolder> {


    public List<GiftCard> cards;
    public final Context context;
    public GiftCardSelectionListener listener;
    public boolean tabletLayout;


    /**
     * The listener argument is a BaseFragment cast to GiftCardSelectionListener. The fragment
     * passed in must implement that interface, or the constructor throws ClassCastException.
     */
    public GiftCardListAdapter(Context context, BaseFragment listener, ArrayList<GiftCard> cards, boolean tabletLayout) {
        this.context = context;
        this.cards = cards;
        this.tabletLayout = tabletLayout;
        this.listener = (GiftCardSelectionListener) listener;
    }

    @Override
    public void onBindViewHolder(GiftCardViewHolder holder, int position) {
        if (!AppUtils.isEmptyList(cards)) {
            holder.bind(cards.get(position));
        }
    }

    @Override
    public GiftCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = LayoutIds.list_view;

        if (tabletLayout) {
            layout = LayoutIds.list_tablet_view;
        }

        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new GiftCardViewHolder(view, new GiftCardViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // NO_POSITION is what getAdapterPosition returns when the holder has no current
                // adapter position, for example during a pending data change, so such clicks are
                // dropped.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onGiftCardSelected(cards.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list throws here.
        return cards.size();
    }

    public interface GiftCardSelectionListener {
        void onGiftCardSelected(GiftCard card);
    }


    public static class GiftCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public OnItemClickListener clickListener;
        public final TextView topLeftText;
        public final TextView topRightText;
        public final TextView bottomLeftText;
        public final LinearLayout contentLayout;

        public GiftCardViewHolder(View v, OnItemClickListener listener) {
            super(v);

            clickListener = listener;

            topLeftText = v.findViewById(ViewIds.ListTopLeftText);
            // The fourth text slot of the row layout is hidden, since bind fills only three.
            v.findViewById(ViewIds.ListBottomRightText).setVisibility(View.GONE);
            topRightText = v.findViewById(ViewIds.ListTopRightText);
            bottomLeftText = v.findViewById(ViewIds.ListBottomLeftText);
            contentLayout = v.findViewById(ViewIds.ListLayout);

            // Only the content layout takes clicks. It reports the holder's current adapter
            // position, not the position the holder was bound at.
            contentLayout.setOnClickListener(this);
        }

        public void bind(GiftCard card) {
            topLeftText.setText("Gift Card " + card.getGiftCardId());
            topRightText.setText(AppUtils.formatCurrency(card.getBalance()));
            bottomLeftText.setText(card.getUsageSummary());
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        @Override
        public void onClick (View v){
            clickListener.onItemClick(getAdapterPosition());
        }
    }
}
