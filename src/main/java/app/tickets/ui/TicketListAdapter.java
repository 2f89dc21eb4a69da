/*
 * Binds a list of appointment tickets to cards, each card holding a nested RecyclerView of its
 * line items. TicketListAdapter fills each card's description, status and background. On every
 * bind it builds a fresh TicketItemRowAdapter for the card's items and passes the ticket's
 * position down to it. A click on the card itself or on any of its item rows reaches the same
 * TicketClickListener with that ticket position. The adapter turns that into onTicketOpened on the
 * fragment listener unless clicks are turned off through setClickable. Holders are recycled, so
 * binds set each view property on every branch rather than only when it changes.
 */
package app.tickets.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.appointment.status.AppointmentStatus;
import app.appointment.status.TicketLineItem;
import app.resources.ColorResources;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.ui.application.DsiRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TicketListAdapter
      extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder>
{
   /**
    * Taken from the fragment passed to the constructor; receives the tickets opened by clicks.
    */
   public TicketActionListener listener;
   public final Context             context;
   public List<AppointmentTicket> tickets;
   /**
    * When false, clicks on both cards and item rows are ignored.
    */
   public       boolean           clickable = true;

   public TicketListAdapter(Context context,
         BaseFragment fragment,
         ArrayList<AppointmentTicket> tickets)
   {
      this.context = context;
      this.tickets = tickets;
      // The fragment must implement TicketActionListener, otherwise this cast throws
      // ClassCastException.
      listener = (TicketActionListener)fragment;
   }


   @Override
   public void onBindViewHolder(@NonNull TicketViewHolder holder,
         int position)
   {
      holder.ticketLayout.setEnabled(true);
      holder.descriptionText.setText(tickets.get(position).getDescription());
      holder.descriptionText.setTextColor(
            ContextCompat.getColor(context, tickets.get(position).getForegroundColor()));
      holder.statusText.setTextColor(
            ContextCompat.getColor(context, tickets.get(position).getBackgroundColor()));
      // The status text starts as the status name; the pending and open cases below may overwrite
      // it.
      holder.statusText.setText(AppointmentStatus.findById(tickets.get(position).getStatus())
            .getName());
      // A pending ticket shows only the online-booking icon at the end of the status text, with
      // the name cleared. Every other status removes the icon, because a recycled holder may still
      // show it.
      if (tickets.get(position).getStatus() == AppointmentStatus.PENDING.getId())
      {
         holder.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableResources.ic_onlinebooking, 0);
         holder.statusText.setText("");
      }
      else
      {
         holder.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }

      // This check comes after the pending one, so an open ticket reads "Checked In" whatever text
      // was set above. If that ticket is also pending, its icon stays.
      if (tickets.get(position).isOpen())
      {
         holder.statusText.setText("Checked In");
         // The default background is restored before tinting, because a recycled holder may still
         // carry the time block drawable.
         holder.ticketLayout.setBackground(holder.defaultBackground);
         holder.ticketLayout.setBackgroundTintList(ContextCompat.getColorStateList(context,
               ColorResources.appointmentbook_checkedinticket_color));
      }
      else if (tickets.get(position).isTimeBlock())
      {
         // The tint is cleared so it does not recolour the time block drawable.
         holder.ticketLayout.setBackgroundTintList(null);
         holder.ticketLayout.setBackground(ContextCompat.getDrawable(context,
               DrawableResources.timeblock_background));
      }
      else
      {
         holder.ticketLayout.setBackground(holder.defaultBackground);
         holder.ticketLayout.setBackgroundTintList(ContextCompat.getColorStateList(context,
               tickets.get(position).getColor()));
      }
      // A new row adapter is created on each bind with this ticket's position, so row clicks
      // report the current ticket even after the holder is recycled. The listener's parameter is
      // that ticket position, not a row index, and it goes to the card's own click listener.
      holder.itemList.setAdapter(new TicketItemRowAdapter(tickets.get(position).getItems(), new ItemClickListener()
      {
         @Override
         public void onItemClick(int position)
         {
            holder.clickListener.onTicketSelected(position);
         }
      }, position));

   }

   @NonNull
   @Override
   public TicketViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
         int viewType)
   {
      // Inflated against the parent for layout params but not attached, since RecyclerView
      // attaches it itself.
      View inflate = LayoutInflater.from(context)
            .inflate(LayoutIds.ticket_list_card, parent, false);
      return new TicketViewHolder(inflate, new TicketViewHolder.TicketClickListener()
      {
         @Override
         public void onTicketSelected(int position)
         {
            // Clicks from cards and from rows both pass through this check. For example, with
            // clickable false, a tap on any row of the ticket at position 2 does nothing.
            if (listener != null && clickable)
            {
               listener.onTicketOpened(tickets.get(position));
            }
         }
      });
   }

   public void setClickable(boolean clickable)
   {
      this.clickable = clickable;
   }

   @Override
   public int getItemCount()
   {
      return tickets.size();
   }

   public interface TicketActionListener
   {
      void onTicketOpened(AppointmentTicket ticket);
   }

   /**
    * Holds one line-item row with its setup, processing and finish sections and its pet label,
    * plus the ticket position given when the row adapter created it.
    */
   public static class TicketItemViewHolder
         extends RecyclerView.ViewHolder
   {
      public TextView        petText;
      public ItemClickListener itemClickListener;
      /**
       * Position of the owning ticket in the outer list, not this row's own adapter position.
       */
      public int               position;
      public final RelativeLayout setupLayout;
      public final RelativeLayout processLayout;
      public final RelativeLayout finishLayout;
      public final TextView       employeeNameText;
      public final TextView       setupText;
      public final TextView       setupEmployeeText;
      public final TextView       processText;
      public final TextView       processEmployeeText;
      public final TextView       finishText;
      public final TextView       finishEmployeeText;
      public final TextView       descriptionText;

      public TicketItemViewHolder(@NonNull View itemView,
            ItemClickListener itemClickListener,
            int position)
      {
         super(itemView);
         this.itemClickListener = itemClickListener;
         this.position = position;
         descriptionText = itemView.findViewById(ViewIds.TicketItemDescription);
         employeeNameText = itemView.findViewById(ViewIds.TicketItemEmployeeName);
         setupText = itemView.findViewById(ViewIds.TicketItemSetupText);
         setupEmployeeText = itemView.findViewById(ViewIds.TicketItemSetupEmployeeName);
         processText = itemView.findViewById(ViewIds.TicketItemProcessText);
         processEmployeeText = itemView.findViewById(ViewIds.TicketItemProcessEmployeeName);
         finishText = itemView.findViewById(ViewIds.TicketItemFinishText);
         finishEmployeeText = itemView.findViewById(ViewIds.TicketItemFinishEmployeeName);
         petText = itemView.findViewById(ViewIds.TicketItemPetText);
         setupLayout = itemView.findViewById(ViewIds.TicketItemSetupLayout);
         processLayout = itemView.findViewById(ViewIds.TicketItemProcessLayout);
         finishLayout = itemView.findViewById(ViewIds.TicketItemFinishLayout);

         // A click on any line item reports the position of the ticket that holds it
         itemView.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View v)
            {
               // The adapter-position check only skips clicks while the row has no position, such
               // as during removal. The value reported is still the stored ticket position.
               if (getAdapterPosition() != RecyclerView.NO_POSITION)
               {
                  TicketItemViewHolder.this.itemClickListener.onItemClick(TicketItemViewHolder.this.position);
               }
            }
         });

      }
   }

   public interface ItemClickListener
   {
      void onItemClick(int position);
   }

   public static class TicketViewHolder
         extends RecyclerView.ViewHolder
         implements View.OnClickListener
   {
      public       LinearLayout  ticketLayout;
      public       TextView      descriptionText;
      public       TextView      statusText;
      public       DsiRecyclerView itemList;
      public       TicketClickListener clickListener;
      public       Drawable      defaultBackground;
      public TicketViewHolder(@NonNull View itemView,
            TicketClickListener clickListener)
      {
         super(itemView);
         this.clickListener = clickListener;
         ticketLayout = itemView.findViewById(ViewIds.TicketLayout);
         // Captured from the layout before any bind changes it, so later binds can put it back
         // after showing a time block ticket.
         defaultBackground = ticketLayout.getBackground();
         ticketLayout.setOnClickListener(this);
         descriptionText = itemView.findViewById(ViewIds.TicketDescription);
         statusText = itemView.findViewById(ViewIds.TicketStatus);
         itemList = itemView.findViewById(ViewIds.list);
         itemList.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
               RecyclerView.VERTICAL,
               false));
         // The inner list is vertical with nested scrolling off, so scrolling is left to the outer
         // ticket list.
         itemList.setNestedScrollingEnabled(false);
      }

      @Override
      public void onClick(View v)
      {
         // Reports the card's current adapter position and ignores clicks while the holder has
         // none.
         if (getAdapterPosition() != RecyclerView.NO_POSITION)
         {
            clickListener.onTicketSelected(getAdapterPosition());
         }
      }

      public interface TicketClickListener
      {
         void onTicketSelected(int position);
      }
   }

   public static class TicketItemRowAdapter
         extends RecyclerView.Adapter<TicketItemViewHolder>
   {
      public List<TicketLineItem> items;
      public ItemClickListener    listener;
      /**
       * The ticket's position in the outer list, copied into every row holder this adapter
       * creates.
       */
      public int                  position;
      /**
       * Set from the parent in onCreateViewHolder and used by setTextColors, so it is only filled
       * once a holder has been created, which happens before any bind.
       */
      public Context   context;

      public TicketItemRowAdapter(List<TicketLineItem> items,
            ItemClickListener listener,
            int position)
      {
         this.items = items;
         this.listener = listener;
         this.position = position;
      }

      @Override
      public void onBindViewHolder(@NonNull TicketItemViewHolder holder,
            int position)
      {
         // Each text is set on both branches because recycled rows may hold text from another
         // item.
         if (items.get(position).getEmployee() != null)
         {
            holder.employeeNameText.setText(items.get(position).getEmployee().getFullName());
         }
         else
         {
            holder.employeeNameText.setText("");
         }

         // Picks the description. A time block shows only its time range. A closed item, or one
         // whose type equals 1, shows its name, two spaces and its formatted total. Any other item
         // shows its name, two spaces and its time range.
         if (items.get(position).isTimeBlock())
         {
            holder.descriptionText.setText(items.get(position).getTimeRange());
         }
         else if (items.get(position).getStatus() == AppointmentStatus.CLOSED.getId() || items.get(position).getType() == 1)
         {
            holder.descriptionText.setText(
                  items.get(position).getName() + "  " + AppUtils.formatCurrencyDecimal(items.get(position).getTotal()));
         }
         else
         {
            holder.descriptionText.setText(
                  items.get(position).getName() + "  " + items.get(position).getTimeRange());
         }

         // Each of the setup, processing and finish sections is hidden when its part is null.
         // Otherwise it shows the part's duration label and its employee, with the employee text
         // cleared when no employee is assigned.
         if (items.get(position).getSetup() != null)
         {
            holder.setupLayout.setVisibility(View.VISIBLE);
            holder.setupText.setText("Setup   " + items.get(position).getSetup().getDurationLabel());
            if (items.get(position).getSetup().getEmployee() != null)
            {
               holder.setupEmployeeText.setText(items.get(position).getSetup().getEmployee().getFullName());
            }
            else
            {
               holder.setupEmployeeText.setText("");
            }
         }
         else
         {
            holder.setupLayout.setVisibility(View.GONE);
         }

         if (items.get(position).getProcess() != null)
         {
            holder.processLayout.setVisibility(View.VISIBLE);
            holder.processText.setText("Processing   " + items.get(position).getProcess().getDurationLabel());
            if (items.get(position).getProcess().getEmployee() != null)
            {
               holder.processEmployeeText.setText(items.get(position).getProcess().getEmployee().getFullName());
            }
            else
            {
               holder.processEmployeeText.setText("");
            }
         }
         else
         {
            holder.processLayout.setVisibility(View.GONE);
         }

         if (items.get(position).getFinish() != null)
         {
            holder.finishLayout.setVisibility(View.VISIBLE);
            holder.finishText.setText("Finish   " + items.get(position).getFinish().getDurationLabel());
            if (items.get(position).getFinish().getEmployee() != null)
            {
               holder.finishEmployeeText.setText(items.get(position).getFinish().getEmployee().getFullName());
            }
            else
            {
               holder.finishEmployeeText.setText("");
            }
         }
         else
         {
            holder.finishLayout.setVisibility(View.GONE);
         }

         // When there is no pet the label is hidden rather than cleared, so earlier text stays but
         // is not visible.
         if (items.get(position).getPet() != null)
         {
            holder.petText.setText(items.get(position).getPet().getDisplayName());
            holder.petText.setVisibility(View.VISIBLE);
         }
         else
         {
            holder.petText.setVisibility(View.GONE);
         }

         // Every row text, including hidden ones, takes the item's status colour, a colour
         // resource ID resolved through context.
         setTextColors(items.get(position).getStatusColor(), holder.descriptionText, holder.employeeNameText, holder.setupText, holder.setupEmployeeText, holder.finishEmployeeText, holder.finishText, holder.processText, holder.processEmployeeText, holder.petText);

      }

      @NonNull
      @Override
      public TicketItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType)
      {
         LayoutInflater inflater = LayoutInflater.from(parent.getContext());
         context = parent.getContext();
         View itemView = inflater.inflate(LayoutIds.ticket_list_card_item_row, parent, false);
         return new TicketItemViewHolder(itemView, new ItemClickListener()
         {
            @Override
            public void onItemClick(int position)
            {
               // Forwards the stored ticket position to the listener that TicketListAdapter
               // supplied when it bound this ticket.
               listener.onItemClick(position);
            }
         }, position);
      }

      /**
       * Resolves the colour resource separately for each view; passing no views does nothing.
       */
      public final void setTextColors(int color,
            TextView... texts)
      {
         for (TextView t : texts)
         {
            t.setTextColor(ContextCompat.getColor(context, color));
         }
      }

      @Override
      public int getItemCount()
      {
         // A null item list shows no rows instead of failing.
         return items == null ? 0 : items.size();
      }
   }
}
