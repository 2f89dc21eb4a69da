/*
 * Backs a RecyclerView of products. When syncing is disabled, the rows come from the in-memory
 * search list; otherwise they come from data-store queries. Each constructor fills the list once
 * and tells the listener if it is empty. reload and search later replace the contents from the
 * data store, sort them and refresh the view. Rows use one of two layouts depending on whether the
 * device is a tablet. Each holder reports a click by adapter position, and the adapter turns that
 * position into a product for the fragment listener.
 */
package app.products.search;

import io.realm.Realm;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DataAccess;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;

import com.dsi.v2.bll.products.ProductSimple;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder>{

    /**
     * Rows are copied in with addAll, so clearing this list leaves AppState's search list and the
     * query results untouched.
     */
    private List<ProductSimple> products;
    public ProductListListener productListener;
    private final Context context;
    private Realm realm;
    /**
     * Read once at construction, so a later change does not switch this adapter's row layout.
     */
    private boolean tablet;

    public ProductListAdapter(final Context context, BaseFragment fragment, SearchBox searchBox, Realm realm) {
        this.context = context;
        this.realm = realm;
        tablet = AppState.isTablet();
        // Load available products
        products = new ArrayList<>();
        // Neither constructor sorts, so offline rows keep AppState's order and online rows keep
        // the query's order; only reload and search sort.
        if(AppPreferences.isSyncingDisabled(context))
            products.addAll(AppState.getPackagesSearch());
        else
            products.addAll(DataAccess.searchProducts(searchBox.getText(), searchBox.isEnabled(), searchBox.isClearing(), realm));
        // The fragment must implement ProductListListener or this cast throws ClassCastException.
        // A null fragment gives a null listener, which every caller here checks.
        productListener = ((ProductListListener) fragment);
        if(products.size() == 0 && productListener != null){
            productListener.onEmptyList();
        }
    }

    public ProductListAdapter(final Context context, BaseFragment fragment, boolean activeOnly, Realm realm) {
        this.context = context;
        this.realm = realm;
        tablet = AppState.isTablet();
        // Load available products
        products = new ArrayList<>();
        if(AppPreferences.isSyncingDisabled(context))
            products.addAll(AppState.getPackagesSearch());
        else
            products.addAll(DataAccess.searchActiveProducts("", activeOnly, realm));
        // As in the first constructor, a non-null fragment that does not implement
        // ProductListListener makes this cast throw.
        productListener = ((ProductListListener) fragment);
        if(products.size() == 0 && productListener != null){
            productListener.onEmptyList();
        }
    }

    public void clear() {
        // Keeps the same list object, so a later reload or search refills this instance.
        if(products != null) {
            products.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Always queries the data store, even when syncing is disabled, and replaces the whole list;
     * onEmptyList fires before the sort and refresh.
     */
    public void reload(SearchBox searchBox, Realm realm){
        if(products == null)
            products = new ArrayList<>();
        products.clear();
        products.addAll(DataAccess.searchProducts(searchBox.getText(), searchBox.isEnabled(), searchBox.isClearing(), realm));
        if(products.size() == 0 && productListener != null)
            productListener.onEmptyList();

        Collections.sort(products);

        notifyDataSetChanged();
    }

    /**
     * Follows the same steps as reload, but uses a plain search term and the active flag instead
     * of the search box state.
     */
    public void search(final String searchTerms, boolean activeOnly, Realm realm){
        if(products == null)
            products = new ArrayList<>();
        products.clear();
        products.addAll(DataAccess.searchActiveProducts(searchTerms, activeOnly, realm));
        if(products.size() == 0 && productListener != null)
            productListener.onEmptyList();

        Collections.sort(products);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // products is set in both constructors and only ever replaced with a new list, so it is
        // not null here.
        return products.size();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder productViewHolder, int i) {
        // A row whose product is no longer valid is not bound, so its views keep what that holder
        // showed before.
        if(!AppUtils.isEmptyList(products))
            if(products.get(i).isValid())
                productViewHolder.bind(products.get(i));
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Determine the layout resource to use
        int layoutResource = LayoutIds.list_service_row_v2;
        // Tablets get their own row layout; both layouts must contain the view ids that
        // ProductViewHolder looks up.
        if (tablet)
            layoutResource = LayoutIds.list_service_row_tablet;
        View itemView = LayoutInflater.from(context)
                .inflate(layoutResource, viewGroup, false);
        // The click handler reads products at click time, so it always sees the current list, not
        // the one from when the row was bound.
        return new ProductViewHolder(itemView, new ProductViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // User selected a service
                if (productListener != null && position != RecyclerView.NO_POSITION)
                    productListener.onProductSelected((products.get(position)));
            }
        });
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final TextView descriptionText;
        private final TextView durationText;
        private final TextView priceText;
        private final ImageView favoritesIcon;
        private final LinearLayout rowLayout;
        private ItemClickListener listener;

        public interface ItemClickListener {
            void onItemClick(int position);
        }
        ProductViewHolder(View row, ItemClickListener listener) {
            super(row);
            this.listener = listener;
            descriptionText = (TextView) row.findViewById(ViewIds.ServiceListItemDescriptionText);
            durationText = (TextView) row.findViewById(ViewIds.ServiceListItemDurationText);
            priceText = (TextView) row.findViewById(ViewIds.ServiceListItemPriceText);
            favoritesIcon = (ImageView) row.findViewById(ViewIds.ServiceListFavoritesIcon);
            // The accent tint and an alpha of 100 out of 255 are applied once per holder, not on
            // each bind.
            favoritesIcon.setColorFilter(row.getResources().getColor(ColorResources.primary_accent_color));
            favoritesIcon.setAlpha(100);
            rowLayout = (LinearLayout) row.findViewById(ViewIds.ServiceListRow);
            // Clicks are caught on the row layout rather than the item view, then forwarded to the
            // adapter by position.
            rowLayout.setOnClickListener(this);
        }

        public void bind(ProductSimple service){
            descriptionText.setText(service.getName());

            // Example: a stock count of 3 shows as "3 in stock".
            durationText.setText(String.valueOf(service.getStockCount()).toString() + " in stock");
            priceText.setText(AppUtils.formatCurrency(service.getPrice().doubleValue()));

            // INVISIBLE keeps the icon's space, so rows line up whether or not the product is
            // active.
            favoritesIcon.setVisibility(service.isActive()? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            this.listener.onItemClick(getAdapterPosition());
        }
    }

    public interface ProductListListener {
        void onProductSelected(ProductSimple service);
        void onEmptyList();
    }
}
