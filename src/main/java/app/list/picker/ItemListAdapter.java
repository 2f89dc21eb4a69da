/*
 * Shows DsiListItem names in single-line rows and narrows them by a search string. Two lists live
 * side by side: allItems keeps every item given to a constructor, while items is the visible,
 * sorted subset that binding and counting read. filter rebuilds items from allItems, and clear
 * empties only items. Both are new ArrayLists filled from the argument, so later additions or
 * removals in the caller's list do not reach the adapter. A tap on a row's text resolves its
 * position to an item in items and passes it to the ItemSelectListener the host was cast to.
 */
package app.list.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseDialogFragment;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {

    public List<DsiListItem> items;
    public List<DsiListItem> allItems;
    public Context context;
    public ItemSelectListener listener;

    /**
     * Empties only the visible list; allItems is kept, so a later filter call can fill the rows
     * again.
     */
    public void clear() {

        if (items != null) {

            items.clear();
            notifyDataSetChanged();
        }
    }

    public void filter(String text) {

        if (items == null) {
            items = new ArrayList<>();
        }

        // The visible list is rebuilt from scratch, so the result depends only on text and
        // allItems, never on the previous filter.
        items.clear();

        for (DsiListItem item : allItems) {

            // Matching is a case-insensitive substring test: "ba" keeps "Tabby" and "Basset". A
            // null text, or an item with a null name, matches nothing, while an empty text keeps
            // every item that has a name.
            if (text != null && item.getName() != null && item.getName().toLowerCase().contains(text.toLowerCase())) {
                items.add(item);
            }
        }

        // The matches are sorted by DsiListItem's natural order even though allItems stays in the
        // order it was given.
        Collections.sort(items);
        notifyDataSetChanged();
    }

    public ItemListAdapter(Context context, BaseFragment fragment, ArrayList<DsiListItem> items) {

        this.context = context;

        // A null argument is treated as an empty list so the addAll calls below have something to
        // copy.
        if (items == null) {
            items = new ArrayList<>();
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        this.items.addAll(items);

        if (this.allItems == null) {
            this.allItems = new ArrayList<>();
        }

        this.allItems.addAll(items);

        // Only the visible list is sorted here; allItems keeps the argument's order.
        Collections.sort(this.items);

        // The fragment must implement ItemSelectListener, or construction throws
        // ClassCastException.
        this.listener = (ItemSelectListener) fragment;
    }

    /**
     * Same setup as the fragment constructor; only the host whose type is cast to
     * ItemSelectListener differs.
     */
    public ItemListAdapter(Context context, BaseDialogFragment dialogFragment, ArrayList<DsiListItem> items) {

        this.context = context;

        if (items == null) {
            items = new ArrayList<>();
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        this.items.addAll(items);

        if (this.allItems == null) {
            this.allItems = new ArrayList<>();
        }

        this.allItems.addAll(items);

        Collections.sort(this.items);

        this.listener = (ItemSelectListener) dialogFragment;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        if (!AppUtils.isEmptyList(items)) {
            holder.bind(items.get(position));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(LayoutIds.list_single_line_row, parent, false);

        return new ItemViewHolder(view, new ItemViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The position needs no NO_POSITION check here because the holder's onClick
                // already drops that case.
                if (listener != null) {
                    listener.onItemSelected(items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameView;
        public ItemClickListener listener;

        public ItemViewHolder(View itemView, ItemClickListener listener) {

            super(itemView);

            this.listener = listener;
            nameView = (TextView) itemView.findViewById(ViewIds.ListSingleRowText);

            // Only the text view is clickable, so taps elsewhere in the row are not reported.
            nameView.setOnClickListener(this);
        }

        public void bind(DsiListItem item) {

            nameView.setText(item.getName());
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Taps during a removal or a pending layout report NO_POSITION and are dropped, so the
            // callback receives only real indexes.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        }

        public interface ItemClickListener {
            void onItemClick(int position);
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(DsiListItem item);
    }
}
