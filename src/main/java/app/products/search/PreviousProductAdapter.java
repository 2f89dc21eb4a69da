/*
 * Shows a client's previously purchased products as RecyclerView rows and reports taps to a
 * listener. The constructor fills the purchase list once from DataAccess and, when it is empty,
 * notifies the listener straight away. That list then backs getItemCount and every bind. Each row
 * is bound from one ClientPurchasedProduct and marks a price difference with a struck-through
 * price beside the price paid. A tap travels from the row layout to the holder, which hands its
 * adapter position back to the adapter to look up the purchase.
 */
package app.products.search;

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
import app.ui.base.BaseFragment;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.products.ClientPurchasedProduct;
import com.dsi.v2.bll.products.ProductSimple;


import java.util.ArrayList;
import java.util.List;

public class PreviousProductAdapter extends RecyclerView.Adapter<PreviousProductAdapter.ProductViewHolder> {

    /**
     * Used both to inflate rows and to read the syncing preference while binding.
     */
    public final Context context;
    public PreviousProductListener listener;

    /**
     * Backing list for all rows. Positions reported by holders index into it, so it should change
     * only together with a notify call, as clear does.
     */
    public List<ClientPurchasedProduct> purchases = new ArrayList<>();

    /**
     * delegateListener must implement PreviousProductListener because of the cast. onEmptyList
     * fires from the constructor, before any row is bound.
     */
    public PreviousProductAdapter(Context context, int clientId, BaseFragment delegateListener, Realm database) {
        this.context = context;
        // The list is filled only here; nothing in this class reloads it.
        this.purchases.addAll(DataAccess.getPurchasedProducts(clientId, database));
        // A delegate that is not a PreviousProductListener throws ClassCastException here. A null
        // delegate casts to null, and every listener call is then skipped.
        this.listener = (PreviousProductListener) delegateListener;

        if (this.purchases.size() == 0) {
            if (listener != null) {
                listener.onEmptyList();
            }
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        // The view type argument is overwritten, so every row uses the same layout, chosen only by
        // whether the device is a tablet.
        layoutId = AppState.isTablet() ? LayoutIds.list_previous_service_tablet : LayoutIds.list_previous_service;
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        return new ProductViewHolder(view, new ProductViewHolder.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (listener != null) {
                    // The position comes from the holder's getAdapterPosition, which the holder
                    // has already checked against NO_POSITION.
                    listener.onPurchaseSelected(purchases.get(position));
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // With an empty list getItemCount is zero, so this guard only matters if a bind arrives
        // after the list was cleared.
        if (!AppUtils.isEmptyList(purchases)) {

            String description = purchases.get(position).getItemDescription();
            if (description != null) {
                // Strip the setup suffix from the description
                holder.descriptionText.setText(description.replace(" - Setup", ""));
            }

            holder.timeText.setText("Last purchased on " + purchases.get(position).getScheduledDateString());

            // A pet id of 0 means no pet, so the pet line is hidden rather than left showing a
            // recycled holder's name.
            if (purchases.get(position).getPetId() != 0) {
                holder.petText.setText(purchases.get(position).getPetName());
                holder.petText.setVisibility(View.VISIBLE);
            } else {
                holder.petText.setVisibility(View.GONE);
            }

            holder.priceText.setText(AppUtils.formatCurrency(purchases.get(position).getUnitPrice()));

            // Holders are reused, so the discount view and strike-through left from a previous row
            // are reset before the prices are compared again.
            holder.discountPriceText.setVisibility(View.GONE);
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // A stored unit price that differs from the stored price counts as a discount. With
            // price 50 and unit price 40, the row shows 50 struck through and 40 beside it. The
            // doubles are compared exactly.
            if (purchases.get(position).getUnitPrice() != purchases.get(position).getPrice()) {
                holder.discountPriceText.setVisibility(View.VISIBLE);
                holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.discountPriceText.setText(AppUtils.formatCurrency(purchases.get(position).getUnitPrice()));
                holder.priceText.setText(AppUtils.formatCurrency(purchases.get(position).getPrice()));

            } else {
                // Without a recorded discount, and unless syncing is disabled, the unit price is
                // compared with the product's current price from the database returned by Realm.getDefaultInstance().
                if (!AppPreferences.isSyncingDisabled(context)) {
                    ProductSimple product = DataAccess.getProductById(purchases.get(position).getItemId(), Realm.getDefaultInstance());
                    if (product != null) {
                        // With a current product price of 55 and a unit price of 50, the row shows
                        // 55 struck through and 50 as the paid price. When they match, the plain
                        // unit price set above stays.
                        if (product.getPrice().doubleValue() != purchases.get(position).getUnitPrice()) {
                            holder.discountPriceText.setVisibility(View.VISIBLE);
                            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.discountPriceText.setText(AppUtils.formatCurrency(purchases.get(position).getUnitPrice()));
                            holder.priceText.setText(AppUtils.formatCurrency(product.getPrice().doubleValue()));
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return purchases.size();
    }

    /**
     * Empties the rows and tells the RecyclerView to redraw them all.
     */
    public void clear() {
        if (purchases != null) {
            purchases.clear();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's text views and forwards taps on the row, as adapter positions, to the click
     * callback supplied by the adapter.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public TextView descriptionText;
        public TextView timeText;
        public TextView priceText;
        public TextView discountPriceText;
        public TextView petText;
        public LinearLayout rowLayout;
        public ItemClickListener clickListener;

        public ProductViewHolder(View view, ItemClickListener listener) {
            super(view);
            this.clickListener = listener;

            descriptionText = (TextView) view.findViewById(ViewIds.ServiceDescriptionText);
            timeText = (TextView) view.findViewById(ViewIds.ServiceTimeText);
            priceText = (TextView) view.findViewById(ViewIds.ServicePriceText);
            discountPriceText = (TextView) view.findViewById(ViewIds.ServiceDiscountPriceText);
            petText = (TextView) view.findViewById(ViewIds.ServicePetText);

            // The inflated layout must contain this row view, because clicks are taken only on it.
            rowLayout = (LinearLayout) view.findViewById(ViewIds.ServiceRow);

            rowLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is reported while the holder is being removed or the data changed
            // without a layout pass, so such taps are dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }

        public static interface ItemClickListener {
            void onItemClick(int position);
        }

    }

    /**
     * Implemented by the fragment handed to the constructor; onPurchaseSelected receives the
     * tapped row's purchase.
     */
    public static interface PreviousProductListener {
        void onEmptyList();
        void onPurchaseSelected(ClientPurchasedProduct invoiceItem);
    }
}
