/*
 * Shows resources in a RecyclerView, one row per ResourceSimple with its name, a service-count
 * line and its category. The constructor copies and sorts the given list by ResourceSimple's
 * natural ordering and takes the fragment as its OnResourceSelectedListener. Each view holder
 * reports clicks by adapter position through OnItemClickListener. The adapter turns that position
 * into the matching item before calling the fragment's listener.
 */
package app.resources.list;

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

import com.dsi.v2.bll.resources.ResourceSimple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResourceListAdapter extends RecyclerView.Adapter<ResourceListAdapter.ResourceViewHolder> {
    public final Context context;
    public List<ResourceSimple> items;
    public OnResourceSelectedListener listener;
    public boolean isTablet;

    /**
     * A null resources list leaves items empty; Collections.sort requires ResourceSimple to be
     * Comparable.
     */
    public ResourceListAdapter(Context context, BaseFragment fragment, ArrayList<ResourceSimple> resources, boolean isTablet) {
        this.context = context;
        this.isTablet = isTablet;
        items = new ArrayList<>();
        if (resources != null) {
            this.items.addAll(resources);
            Collections.sort(items);
        }
        // The fragment must implement OnResourceSelectedListener, or the cast throws
        // ClassCastException; a null fragment gives a null listener, which the click handler
        // checks for.
        listener = (OnResourceSelectedListener) fragment;
    }

    @Override
    public ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // isTablet picks the row layout; both layouts must contain the four view ids the holder
        // looks up.
        int layout = isTablet ? LayoutIds.list_tablet_view : LayoutIds.list_view;
        View rootView = LayoutInflater.from(context).inflate(layout, parent, false);
        return new ResourceViewHolder(rootView, new ResourceViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // NO_POSITION is returned when the holder's item is gone or a layout pass is
                // pending; such clicks are ignored.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onResourceSelected(items.get(position));
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ResourceViewHolder holder, int position) {
        if (!AppUtils.isEmptyList(items)) {
            holder.nameText.setText(items.get(position).getName());
            String linkCount = String.valueOf(items.get(position).getServiceLinksCount());
            // Only a count of exactly 1 is singular: 1 gives "1 service", while 0 and 3 give "0
            // services" and "3 services".
            String services = linkCount + (items.get(position).getServiceLinksCount() == 1 ? " service" : " services");
            holder.detailText.setText("Needed for " + services);
            // The style is set on both branches because a recycled holder may still carry the
            // italic style from an earlier row.
            if (!AppUtils.isBlank(items.get(position).getCategory())) {
                AppUtils.setNormalStyle(holder.categoryText);
                holder.categoryText.setText(items.get(position).getCategory());
            } else {
                holder.categoryText.setText("No category set");
                AppUtils.setItalicStyle(holder.categoryText);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ResourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout layout;
        public TextView nameText;
        public TextView detailText;
        public TextView categoryText;
        public OnItemClickListener clickListener;

        public ResourceViewHolder(View view, OnItemClickListener clickListener) {
            super(view);
            this.clickListener = clickListener;
            nameText = view.findViewById(ViewIds.ListTopLeftText);
            detailText = view.findViewById(ViewIds.ListBottomRightText);
            categoryText = view.findViewById(ViewIds.ListBottomLeftText);
            layout = view.findViewById(ViewIds.ListLayout);
            // Clicks are taken on the ListLayout view only, not on the whole item view.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(getAdapterPosition());
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }

    public interface OnResourceSelectedListener {
        void onResourceSelected(ResourceSimple resource);
    }
}
