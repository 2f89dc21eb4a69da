/*
 * Shows a client's previously purchased services as rows in a RecyclerView and reports row taps
 * and an empty list to the hosting fragment. The constructor loads the purchases once from the
 * given Realm into the services list, which onBindViewHolder, getItemCount and the click callback
 * all read by position. Each row shows the description, the last purchase date, optional notes and
 * a price. When a different reference price exists, the reference is struck through and the
 * average price is shown beside it. The fragment passed in must implement PreviousServiceListener,
 * because it is cast to that type.
 */
package app.service.exception;

import io.realm.Realm;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.clients.ClientPurchasedService;
import com.dsi.v2.bll.services.ServiceSimple;


import java.util.ArrayList;
import java.util.List;

public class PreviousServiceAdapter extends RecyclerView.Adapter<PreviousServiceAdapter.ServiceViewHolder> {

    public final Context context;
    /**
     * List owned by this adapter; clear() empties it in place, so getItemCount and later binds see
     * zero rows.
     */
    public List<ClientPurchasedService> services;
    public PreviousServiceListener listener;

    public PreviousServiceAdapter(final Context context, final int clientId, final BaseFragment fragment, final Realm realm) {
        this.context = context;
        this.services = new ArrayList<>();
        // Entries are added to a new ArrayList, so clear() empties only this adapter's list.
        services.addAll(DataAccess.getPurchasedServices(clientId, realm));
        // A fragment that does not implement PreviousServiceListener makes this cast throw
        // ClassCastException; a null fragment leaves listener null, which every later use checks.
        listener = (PreviousServiceListener) fragment;
        // The empty-list callback fires only here, during construction; emptying the list later
        // through clear() does not trigger it.
        if (services.size() == 0) {
            if (listener != null) {
                listener.onListEmpty();
            }
        }
    }

    @Override
    public void onBindViewHolder(final ServiceViewHolder holder, final int position) {
        if (!AppUtils.isEmptyList(services)) {
            // The " - Setup" suffix is cut from the description, so "Bath - Setup" is shown as
            // "Bath".
            if (services.get(position).getDescription() != null)
                holder.descriptionText.setText(services.get(position).getDescription().replace(" - Setup", ""));
            holder.timeText.setText("Last purchased on " + services.get(position).getEndDateText());
            // A status other than 0 shows the notes line; status 0 hides it, so it takes no space
            // in the row.
            if (services.get(position).getStatus() != 0) {
                holder.petText.setText(services.get(position).getNotes());
                holder.petText.setVisibility(View.VISIBLE);
            } else holder.petText.setVisibility(View.GONE);
            holder.priceText.setText(AppUtils.formatCurrency(services.get(position).getAveragePrice()));
            // Holders are recycled, so the discount view and the strike-through flag are reset
            // before each bind; otherwise a row reused from a discounted item would keep its
            // strike-through.
            holder.discountPriceText.setVisibility(View.GONE);
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            // A differing price shows the original one struck through next to the discounted one
            if (!AppUtils.formatCurrency(services.get(position).getAveragePrice()).equals(AppUtils.formatCurrency(services.get(position).getUnitPrice()))) {
                holder.discountPriceText.setVisibility(View.VISIBLE);
                holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.discountPriceText.setText(AppUtils.formatCurrency(services.get(position).getAveragePrice()));
                holder.priceText.setText(AppUtils.formatCurrency(services.get(position).getUnitPrice()));
            } else if (!AppPreferences.isSyncingDisabled(context)) {
                // Each bind opens its own default Realm instance and closes it in finally; the
                // Realm passed to the constructor is not kept.
                final Realm realm = Realm.getDefaultInstance();
                try {
                    final ServiceSimple resource = DataAccess.getServiceById(String.valueOf(services.get(position).getServiceId()), realm);
                    // If the service is not found, the single-price display set above stays.
                    if (resource != null && !AppUtils.formatCurrency(resource.getPrice()).equals(AppUtils.formatCurrency(services.get(position).getAveragePrice()))) {
                        holder.discountPriceText.setVisibility(View.VISIBLE);
                        holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.discountPriceText.setText(AppUtils.formatCurrency(services.get(position).getAveragePrice()));
                        holder.priceText.setText(AppUtils.formatCurrency(resource.getPrice()));
                    }
                } finally {
                    realm.close();
                }
            }
        }
    }

    /**
     * Null guard, then notifyDataSetChanged so the view redraws with zero rows.
     */
    public void clear() {
        if (services != null) {
            services.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The tablet row layout is chosen from app state; both layouts must contain every view id
        // looked up in ServiceViewHolder.
        final int row = AppState.isTablet() ? LayoutIds.list_previous_service_tablet : LayoutIds.list_previous_service;
        final View v = LayoutInflater.from(context)
                .inflate(row, parent, false);
        return new ServiceViewHolder(v, new ServiceViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(final int adapterPosition) {
                // The position comes from the holder's click handler, which has already rejected
                // NO_POSITION; with no listener the tap is ignored.
                if (listener != null)
                    listener.onServiceSelected(services.get(adapterPosition));
            }
        });

    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView descriptionText;
        public TextView timeText;
        public TextView priceText;
        public TextView discountPriceText;
        public TextView petText;
        public LinearLayout serviceRow;
        public OnItemClickListener itemClickListener;

        public ServiceViewHolder(final View itemView, final OnItemClickListener listener) {
            super(itemView);
            itemClickListener = listener;
            descriptionText = (TextView) itemView.findViewById(ViewIds.ServiceDescriptionText);
            timeText = (TextView) itemView.findViewById(ViewIds.ServiceTimeText);
            priceText = (TextView) itemView.findViewById(ViewIds.ServicePriceText);
            discountPriceText = (TextView) itemView.findViewById(ViewIds.ServiceDiscountPriceText);
            petText = (TextView) itemView.findViewById(ViewIds.ServicePetText);
            serviceRow = (LinearLayout) itemView.findViewById(ViewIds.ServiceRow);
            // Only serviceRow receives clicks, not the whole item view.
            serviceRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap on a row that has been removed or not yet laid out has no adapter position and
            // is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }

        public interface OnItemClickListener {
            void onItemClick(final int adapterPosition);
        }
    }

    /**
     * Implemented by the hosting fragment: onServiceSelected receives the tapped purchase, and
     * onListEmpty is called when the constructor loads no purchases.
     */
    public interface PreviousServiceListener {
        void onServiceSelected(final ClientPurchasedService clientPurchasedService);

        void onListEmpty();
    }
}
