/*
 * Binds SupplierSimple entries to single-line text rows and turns taps into supplier callbacks.
 * onCreateViewHolder gives each holder a ClickListener that maps the holder's adapter position
 * back into suppliers. It forwards that entry to the ItemListener, which is the fragment passed to
 * the constructor. The adapter keeps the caller's list reference rather than a copy, so the owner
 * must notify the adapter or replace it after changing that list.
 */
package app.supplier.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.suppliers.SupplierSimple;

import java.util.ArrayList;

/**
 * Recycler view adapter listing suppliers by name.
 */
public class SupplierListAdapter extends RecyclerView.Adapter<SupplierListAdapter.SupplierViewHolder>
{
    /**
     * Used only to obtain the LayoutInflater for new rows.
     */
    public final Context context;
    public ArrayList<SupplierSimple> suppliers;
    public ItemListener listener;

    public SupplierListAdapter(Context context, BaseFragment fragment, ArrayList<SupplierSimple> suppliers)
    {
        this.context = context;
        this.suppliers = suppliers;
        // The fragment must implement ItemListener, or this cast throws ClassCastException.
        this.listener = (ItemListener) fragment;
    }

    @Override
    public int getItemCount()
    {
        // A null suppliers list throws here; an empty list yields zero rows.
        return suppliers.size();
    }

    @Override
    public void onBindViewHolder(SupplierViewHolder holder, int position)
    {
        // The empty-list check keeps suppliers.get from being called when there is nothing to
        // bind.
        if(!AppUtils.isEmptyArrayList(suppliers))
        {
            SupplierSimple entry = suppliers.get(position);
            holder.bind(entry);
        }
    }

    @Override
    public SupplierViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(LayoutIds.list_single_line_row, parent, false);
        return new SupplierViewHolder(view,new SupplierViewHolder.ClickListener(){
            @Override
            public void onItemClick(int position)
            {
                // The holder has already rejected NO_POSITION before calling onItemClick, so get
                // receives a valid index.
                if(listener != null)
                    listener.onSupplierClick(suppliers.get(position));
            }

            @Override
            public void onItemLongClick(int position)
            {
                // This path does its own NO_POSITION check because the holder's onLongClick
                // forwards getAdapterPosition unchecked.
                if(listener != null && position != RecyclerView.NO_POSITION)
                    listener.onSupplierLongClick(suppliers.get(position));
            }
        });
    }

    public static class SupplierViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        public final TextView textView;
        public ClickListener listener;

        public SupplierViewHolder(View itemView, ClickListener listener)
        {
            super(itemView);
            this.listener = listener;
            // Both listeners go on the text view, so only touches on the text trigger clicks. bind
            // may later remove the long-click one.
            textView = itemView.findViewById(ViewIds.ListSingleRowText);
            textView.setOnLongClickListener(this);
            textView.setOnClickListener(this);
        }

        public void bind(SupplierSimple entry)
        {
            textView.setText(entry.getName());
            if(AppUtils.isBlank(entry.getName()))
            {
                // Rows with a blank name get no long-click menu. Other rows get the long-click
                // listener set again here, since the holder may be recycled.
                textView.setOnLongClickListener(null);
            }
            else
            {
                textView.setOnLongClickListener(this);
            }
        }

        public interface ClickListener
        {
            void onItemClick(int position);
            void onItemLongClick(int position);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is pending;
            // such clicks are ignored.
            int position = getAdapterPosition();
            if(position != RecyclerView.NO_POSITION)
                listener.onItemClick(position);
        }

        @Override
        public boolean onLongClick(View v)
        {
            listener.onItemLongClick(getAdapterPosition());
            // Returning true consumes the long press, so the click listener does not also fire
            // on release.
            return true;
        }
    }

    /**
     * Implemented by the fragment given to the adapter; receives the SupplierSimple at the tapped
     * position, not the index.
     */
    public interface ItemListener
    {
        void onSupplierClick(SupplierSimple supplierSimple);
        void onSupplierLongClick(SupplierSimple supplierSimple);
    }
}
