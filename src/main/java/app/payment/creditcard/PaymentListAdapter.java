/*
 * Turns one ticket's payments into rows for a RecyclerView list and forwards taps on those rows to
 * a listener. The constructor builds the rows once: gift-card items come first, then either a
 * single refund row when the ticket total is negative or one row per non-zero tender otherwise.
 * Each row is bound into the list_payment layout. There the amount is shown without its sign, the
 * comment line appears only for a non-blank comment, and the delete button appears only on an open
 * ticket for rows with no card transaction ID. Rows are read at bind time, so changing the list
 * needs a matching adapter notify call.
 */
package app.payment.creditcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PaymentListAdapter extends RecyclerView.Adapter<PaymentListAdapter.PaymentViewHolder>
{
    /**
     * Implemented by the fragment given to the constructor. Each call receives the PaymentRow that
     * the tapped row or delete button was bound to.
     */
    public interface PaymentActionListener
    {
        void onEditRow(PaymentRow row);
        void onDeleteRow(PaymentRow row);
    }

    /**
     * One displayed payment, built either from a ticket tender or refund slot or from a gift-card
     * ticket item. Rows built from an item keep type at its default 0, the same value as the first
     * tender, so a non-null item is what tells them apart.
     */
    public class PaymentRow
    {
        public String description;
        public BigDecimal amount;
        public int type;
        public TicketItem item;
        /**
         * True only when the slot had a non-blank card transaction ID. onBindViewHolder reads it
         * to hide the delete button.
         */
        public boolean hasTransactionId;
        public String comment;

        public BigDecimal getAmount()
        {
            return amount;
        }

        public String getComment()
        {
            return comment;
        }

        public String getDescription()
        {
            return description;
        }

        public int getType()
        {
            return type;
        }

        public TicketItem getItem()
        {
            return item;
        }

        // type 0 and 1 are the ticket's two tenders, type 2 its refund
        public PaymentRow(Ticket ticket, int type)
        {
            this.type = type;

            if(type == 0)
            {
                description = ticket.getPayType1();
                amount = ticket.getTender1();

                // A non-blank transaction ID switches the description to the card type plus the
                // last four characters of the card number. For example, a 16-character number is
                // cut at index 12 and shows as "ending in" followed by those four. The comment
                // then carries the ID in place of the pay data.
                if(!AppUtils.isBlank(ticket.getCcTransactionId1()))
                {
                    description = ticket.getCcType1() + " ending in " + ticket.getCcNum1().substring(ticket.getCcNum1().length() - 4);
                    hasTransactionId = true;
                    comment = "Transaction ID - " + ticket.getCcTransactionId1();
                }
                else
                {
                    comment = ticket.getPayData1();
                }
            }
            else if(type == 1)
            {
                description = ticket.getPayType2();
                amount = ticket.getTender2();

                if(!AppUtils.isBlank(ticket.getCcTransactionId2()))
                {
                    description = ticket.getCcType2() + " ending in " + ticket.getCcNum2().substring(ticket.getCcNum2().length() - 4);
                    hasTransactionId = true;
                    comment = "Transaction ID - " + ticket.getCcTransactionId2();
                }
                else
                {
                    comment = ticket.getPayData2();
                }
            }
            else if(type == 2)
            {
                // A refund with a card transaction reads the first tender's card fields, so it
                // shows the card from slot 1. Without one it keeps "Refund: " plus the change type
                // and has no comment.
                description = "Refund: " + ticket.getChangeType();
                amount = ticket.getChange();

                if(!AppUtils.isBlank(ticket.getCcTransactionId1()))
                {
                    description = ticket.getCcType1() + " ending in " + ticket.getCcNum1().substring(ticket.getCcNum1().length() - 4);
                    hasTransactionId = true;
                    comment = "Transaction ID - " + ticket.getCcTransactionId1();
                }
            }
        }

        public PaymentRow(TicketItem item)
        {
            // Item rows get no comment and no transaction ID. They therefore never show the
            // comment line, and they can be deleted while the ticket is open.
            this.amount = item.getRowTotal();
            this.description = item.getDescription().replace("Redeemed gift card", "Gift Card");
            this.item = item;
        }
    }

    public List<PaymentRow> rows;
    public PaymentActionListener actionListener;
    public Context context;

    public Ticket ticket;

    public PaymentListAdapter(Context c, BaseFragment f, Ticket t)
    {
        context = c;
        rows = new ArrayList<>();
        // The fragment must implement PaymentActionListener, or this cast throws
        // ClassCastException.
        actionListener = (PaymentActionListener)f;
        ticket = t;

        ArrayList<TicketItem> items = t.getGiftCardItems();

        if(!AppUtils.isEmptyArrayList(items))
        {
            for(TicketItem item : items)
            {
                rows.add(new PaymentRow(item));
            }
        }

        // Example: a negative-total ticket with a change type and one gift-card item yields two
        // rows, the gift card and then the refund. With a blank change type it yields only the
        // gift-card row. Tenders are not listed for a negative total.
        if(ticket.isNegativeTotal())
        {
            if(!AppUtils.isBlank(ticket.getChangeType()))
            {
                rows.add(new PaymentRow(t, 2));
            }
        }
        else
        {
            // compareTo is used rather than equals, so 0 and 0.00 both count as zero and skip the
            // row.
            if(t.getTender1().compareTo(BigDecimal.ZERO) != 0)
            {
                rows.add(new PaymentRow(t, 0));
            }

            if(t.getTender2().compareTo(BigDecimal.ZERO) != 0)
            {
                rows.add(new PaymentRow(t, 1));
            }
        }
    }

    public static class PaymentViewHolder extends RecyclerView.ViewHolder
    {
        public TextView
                descriptionText,
                amountText,
                commentText;

        public LinearLayout
                row,
                deleteButton;

        public TableRow
                commentRow;

        public PaymentViewHolder(View itemView)
        {
            super(itemView);

            descriptionText = itemView.findViewById(ViewIds.ListPaymentDescriptionText);
            amountText = itemView.findViewById(ViewIds.ListPaymentAmountText);
            commentText = itemView.findViewById(ViewIds.ListPaymentCommentText);

            row = itemView.findViewById(ViewIds.ListPaymentRow);
            commentRow = itemView.findViewById(ViewIds.ListPaymentCommentRow);

            deleteButton = itemView.findViewById(ViewIds.TicketPaymentDeleteButton);
        }
    }

    @NonNull
    @Override
    public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(context).inflate(LayoutIds.list_payment, parent, false);
        return new PaymentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder holder, final int position)
    {
        if(!AppUtils.isEmptyList(rows))
        {
            holder.descriptionText.setText(rows.get(position).getDescription());
            // abs drops the sign, so an amount of -15.00 is formatted as 15.00.
            holder.amountText.setText(AppUtils.formatCurrencyDecimal(rows.get(position).getAmount().abs()));

            // Both branches set the visibility because holders are recycled. A holder last bound
            // to a row with a comment would otherwise keep its comment line visible.
            if(!AppUtils.isBlank(rows.get(position).getComment()))
            {
                holder.commentRow.setVisibility(View.VISIBLE);
                holder.commentText.setText(rows.get(position).getComment());
            }
            else
            {
                holder.commentRow.setVisibility(View.GONE);
            }

            holder.row.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(actionListener != null)
                    {
                        actionListener.onEditRow(rows.get(position));
                    }
                }
            });

            // processed card payments cannot be deleted here
            if(ticket.isOpen() && !rows.get(position).hasTransactionId)
            {
                holder.deleteButton.setVisibility(View.VISIBLE);

                holder.deleteButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if(actionListener != null)
                        {
                            actionListener.onDeleteRow(rows.get(position));
                        }
                    }
                });
            }
            else
            {
                // The button is hidden explicitly, for the same recycling reason, whenever the
                // ticket is closed or the row has a transaction ID.
                holder.deleteButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return rows.size();
    }
}
