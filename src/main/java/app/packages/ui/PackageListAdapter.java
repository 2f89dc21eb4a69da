/*
 * Shows a sorted list of packages in a RecyclerView and reports which package the user taps. The
 * constructor copies the display list's packages into the adapter's own list and sorts them by
 * their natural ordering. If the list is empty, it tells the listener at once. Each view holder
 * forwards a tap on its row layout as an adapter position, and the adapter turns that position
 * back into a package before calling onPackageSelected. onBindViewHolder fills in the name, item
 * count, price and category for each row.
 */
package app.packages.ui;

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

import com.dsi.v2.bll.packages.PackageDisplayList;
import com.dsi.v2.bll.packages.PackageSimple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.PackageViewHolder>
{
    public final Context context;
    /**
     * A new ArrayList built in the constructor, so sorting or clear() never changes the list held
     * by the PackageDisplayList.
     */
    public List<PackageSimple> packages;
    /**
     * The fragment cast to PackageSelectListener. It is null when the fragment passed in is null,
     * and both calls made through it check for that.
     */
    public PackageSelectListener listener;
    public boolean tablet;

    public PackageListAdapter(Context context, BaseFragment fragment, PackageDisplayList list, boolean tablet)
    {
        this.context = context;
        this.tablet = tablet;
        packages = new ArrayList<>();
        // A null list leaves packages empty, which triggers onEmptyPackages below.
        if (list != null) {
            packages.addAll(list.getPackageList());
            // Sorting uses PackageSimple's own compareTo, so PackageSimple must be Comparable.
            Collections.sort(packages);
        }
        // A non-null fragment must implement PackageSelectListener, or this cast throws
        // ClassCastException.
        listener = (PackageSelectListener)fragment;
        if (packages.size() == 0 && listener != null) {
            listener.onEmptyPackages();
        }
    }

    // provide a reference to the views for each data item
    public static class PackageViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener
    {
        public interface ItemClickListener {
            void onItemClick(int position);
        }
        public ItemClickListener clickListener;
        public LinearLayout rootLayout;
        public TextView nameText;
        public TextView countText;
        public TextView priceText;
        public TextView categoryText;

        public PackageViewHolder(View itemView, ItemClickListener listener)
        {
            super(itemView);
            clickListener = listener;
            nameText = itemView.findViewById(ViewIds.ListTopLeftText);
            countText = itemView.findViewById(ViewIds.ListBottomRightText);
            priceText = itemView.findViewById(ViewIds.ListTopRightText);
            categoryText = itemView.findViewById(ViewIds.ListBottomLeftText);
            rootLayout = itemView.findViewById(ViewIds.ListLayout);
            // Only the root layout listens, so a tap anywhere on the row reports the same
            // position.
            rootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
            // changing; the adapter's listener rejects that value.
            clickListener.onItemClick(getAdapterPosition());
        }
    }

    public void clear()
    {
        if (packages != null) {
            packages.clear();
            notifyDataSetChanged();
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(PackageViewHolder holder, int position)
    {
        if (!AppUtils.isEmptyList(packages)) {
            holder.nameText.setText(packages.get(position).getName());
            String countText = String.valueOf(packages.get(position).getNumberOfItems()) +
                    ((packages.get(position).getNumberOfItems() == 1) ? " item" : " items");
            holder.countText.setText(countText);
            // The price is converted to a double before it is formatted as currency.
            holder.priceText.setText(AppUtils.formatCurrency(packages.get(position).getPrice().doubleValue()));
            // there is conditional formatting for the category

            if (AppUtils.isBlank(packages.get(position).getCategory())) {
                holder.categoryText.setText("No category entered");
                AppUtils.setItalicStyle(holder.categoryText);
            }
            else{
                AppUtils.setNormalStyle(holder.categoryText);
                holder.categoryText.setText(packages.get(position).getCategory());
            }
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The tablet flag from the constructor picks the row layout for every holder.
        int id = (tablet) ? LayoutIds.list_tablet_view : LayoutIds.list_view;
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(id, parent, false);
        PackageViewHolder holder = new PackageViewHolder(view, new PackageViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The bounds check rejects -1, and also any position left stale after clear() has
                // emptied the list.
                if (listener != null && position >= 0 && position < packages.size()) {
                    listener.onPackageSelected(packages.get(position));
                }
            }
        });
        return holder;
    }

    // Return the item count

    @Override
    public int getItemCount() {
        return packages.size();
    }

    public interface PackageSelectListener
    {
        void onPackageSelected(PackageSimple pkg);
        void onEmptyPackages();
    }
}
