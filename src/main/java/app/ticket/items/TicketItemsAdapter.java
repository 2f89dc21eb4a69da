/*
 * A RecyclerView adapter that shows the ticket's unlinked items, one list_with_picture row per
 * item. onBindViewHolder fills the title, text slots, icon and total from the item. Blocks keyed
 * on the item's type code then overwrite some of those texts. Row taps go to the
 * ItemClickListener, which is the fragment passed to the constructor, unless the adapter is in
 * read-only mode.
 */
package app.ticket.items;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;

import java.util.ArrayList;
import java.util.List;

public class TicketItemsAdapter extends RecyclerView.Adapter<TicketItemsAdapter.ItemViewHolder>
{
    public static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView titleText;
        public final TextView bottomLeftText;
        public final TextView topRightText;
        public final TextView bottomRightText;
        public final TextView middleTopLeftText;
        public final TextView middleTopRightText;
        public final TextView middleBottomLeftText;
        public final LinearLayout row;
        public final ImageView image;


        /**
         * Finds each text slot by id once, so binding doesn't search again. The icon is set to
         * 32dp square and centered, with 12dp margins on the left, top and bottom and none on the
         * right. It is tinted black and its background is removed.
         */
        public ItemViewHolder(View itemView)
        {
            super(itemView);
            titleText = (TextView) itemView.findViewById(ViewIds.ListWithPictureTopLeft);
            bottomLeftText = (TextView) itemView.findViewById(ViewIds.ListWithPictureBottomLeft);
            topRightText = (TextView) itemView.findViewById(ViewIds.ListWithPictureTopRight);
            bottomRightText = (TextView) itemView.findViewById(ViewIds.ListWithPictureBottomRight);
            middleTopLeftText = (TextView) itemView.findViewById(ViewIds.ListWithPictureMiddleTopLeft);
            middleTopRightText = (TextView) itemView.findViewById(ViewIds.ListWithPictureMiddleTopRight);
            middleBottomLeftText = (TextView) itemView.findViewById(ViewIds.ListWithPictureMiddleBottomLeft);
            row = (LinearLayout) itemView.findViewById(ViewIds.ListWithPictureRow);
            image = (ImageView) itemView.findViewById(ViewIds.ListWithPictureImage);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) AppUtils.dpToPx(32), (int) AppUtils.dpToPx(32));
            int dpIncrement = (int) AppUtils.dpToPx(12);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(dpIncrement, dpIncrement, 0, dpIncrement);
            image.setLayoutParams(layoutParams);
            image.setColorFilter(ContextCompat.getColor(itemView.getContext(), ColorResources.Black));
            image.setBackground(null);

        }

    }

    public List<TicketItem> items;
    public final Context context;
    public ItemClickListener listener;
    public boolean readOnly;

    /**
     * The list is filled from getUnlinkedItems, but only when getItems is not empty. Otherwise it
     * starts empty. The fragment is cast to ItemClickListener, so a fragment that doesn't
     * implement it throws ClassCastException here.
     */
    public TicketItemsAdapter(Context context, BaseFragment fragment, Ticket ticket)
    {
            this.context = context;
            items = new ArrayList<>();
            if(!AppUtils.isEmptyArrayList(ticket.getItems()))
                items.addAll(ticket.getUnlinkedItems());

            listener = (ItemClickListener) fragment;

    }

    public TicketItem getItem(int position)
    {
        // Returns null when position is at or beyond the list size. A negative position still
        // reaches get and throws.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position)
    {
        // Holders are recycled, so each optional slot is set to VISIBLE or GONE in both branches.
        // This keeps an earlier item's values from showing through. Later blocks deliberately
        // overwrite texts set by earlier ones.
        if(AppUtils.isEmptyList(items))
            return;
        holder.titleText.setText(items.get(position).getDescription());
        if(!AppUtils.isBlank(items.get(position).getEmployeeName()))
        {
            holder.topRightText.setText(items.get(position).getEmployeeName());
            holder.topRightText.setVisibility(View.VISIBLE);
        }
        else
            holder.topRightText.setVisibility(View.GONE);


        holder.image.setImageDrawable(ContextCompat.getDrawable(context, items.get(position).getIconResource() ));



        // If pet is not blank
        if(!AppUtils.isBlank(items.get(position).getPetName()) && !items.get(position).getPetName().equalsIgnoreCase("(none)"))
        {
            holder.middleTopLeftText.setText(items.get(position).getPetName());
            holder.middleTopLeftText.setVisibility(View.VISIBLE);
        }
        else
            holder.middleTopLeftText.setVisibility(View.GONE);

        if(!AppUtils.isBlank(items.get(position).getModel()))
        {
            holder.middleTopRightText.setText(items.get(position).getModel());
            holder.middleTopRightText.setVisibility(View.VISIBLE);
        }
        else
            holder.middleTopRightText.setVisibility(View.GONE);

        // Cleared first, so a recycled row keeps no old text when no later rule sets one.
        holder.bottomLeftText.setText("");
        if(items.get(position).isProductOrDeposit())
            holder.bottomLeftText.setText("Qty: " + items.get(position).getQuantity());

        holder.bottomRightText.setText(AppUtils.formatCurrencyDecimal(items.get(position).getRowTotal()));

        // The type code is compared case-insensitively in every check, and it must be non-null,
        // because equalsIgnoreCase is called on it. Start and end times are shown only when both
        // exist.
        if(items.get(position).isServiceOrFee() && !items.get(position).getTypeCode().equalsIgnoreCase("V"))
        {
            if(items.get(position).getStartTime() != null && items.get(position).getEndTime() != null)
                holder.bottomLeftText.setText(items.get(position).getStartTime().formatTime() + " - " + items.get(position).getEndTime().formatTime());
        }

        // Example: a "V" item skips the time block above. It ends up titled "Returned Service"
        // with its description in the bottom-left slot.
        if(items.get(position).getTypeCode().equalsIgnoreCase("V"))
        {
            holder.titleText.setText("Returned Service");
            holder.bottomLeftText.setText(items.get(position).getDescription());
        }

        if(items.get(position).getTypeCode().equalsIgnoreCase("D") || (items.get(position).getTypeCode().equalsIgnoreCase("R")))
        {
            holder.titleText.setText("Returned Product");
            holder.bottomLeftText.setText(items.get(position).getDescription());
        }


        if(items.get(position).getTypeCode().equalsIgnoreCase("K"))
        {
            holder.titleText.setText("Package");
            holder.bottomLeftText.setText(items.get(position).getDescription());
            // Packages show the discounted unit price from applyDiscount(getPrice()) instead of
            // the row total set earlier.
            holder.bottomRightText.setText(AppUtils.formatCurrencyDecimal(items.get(position).applyDiscount(items.get(position).getPrice())));
        }

        if(items.get(position).getTypeCode().equalsIgnoreCase("MS") )
        {
            holder.titleText.setText("Membership");
            holder.bottomLeftText.setText(items.get(position).getDescription());
        }

        if(items.get(position).getTypeCode().equalsIgnoreCase("GCP"))
        {
            holder.titleText.setText("Gift Card");
            // The description must contain '#'. The shown text starts at that character.
            holder.bottomLeftText.setText(items.get(position).getDescription().substring(items.get(position).getDescription().indexOf("#")));
        }

        if(!AppUtils.isBlank(items.get(position).getLinkedResourceName()))
        {
            holder.middleBottomLeftText.setVisibility(View.VISIBLE);
            holder.middleBottomLeftText.setText(items.get(position).getLinkedResourceName());
        }
        else
            holder.middleBottomLeftText.setVisibility(View.GONE);

        // Checked last, so for an "LPR" item these texts win over any earlier block.
        if(items.get(position).getTypeCode().equalsIgnoreCase("LPR"))
        {
            holder.titleText.setText("Loyalty Point Redemption");
            holder.bottomLeftText.setText(items.get(position).getDescription());
        }

        // The click handler captures the position it was bound with, then looks up the item from
        // the current list when tapped.
        if(!readOnly)
        {
            holder.row.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onItemSelected(items.get(position));
                    }
                }
            });
        }
        else
        {
            // Clears clickability but leaves any listener attached during an earlier bind of this
            // holder in place.
            holder.row.setClickable(false);
        }




    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is inflated with the parent so that its layout params apply, but it is not
        // attached: RecyclerView adds it itself.
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.list_with_picture,
                parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public void setReadOnly (boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public interface ItemClickListener {
        void onItemSelected(TicketItem item);
    }
}
