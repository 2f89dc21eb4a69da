/*
 * Backs a reorderable list in which each DsiListItem row shows its name, and swipe and drag
 * gestures arriving through SwipeMoveListener edit the items list in place before telling
 * RecyclerView what changed. The list is the caller's own instance, held without copying, so the
 * host sees every removal and reorder directly. A row tap travels from DragSortViewHolder's click
 * handler to a per-holder callback that maps the adapter position back to an item. The host, cast
 * to DragSortListener, receives that item plus notices of moves, removals and an emptied list.
 */
package app.list.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.drag.SwipeMoveListener;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;
import java.util.List;

public class DragSortAdapter extends RecyclerView.Adapter<DragSortAdapter.DragSortViewHolder> implements SwipeMoveListener {

    public List<DsiListItem> items;
    public Context context;
    public DragSortListener listener;

    public DragSortAdapter(Context context, BaseFragment fragment, ArrayList<DsiListItem> items) {

        this.context = context;
        this.items = items;
        // The fragment must implement DragSortListener, or this cast throws ClassCastException at
        // construction.
        this.listener = (DragSortListener) fragment;
    }

    @Override
    public void onBindViewHolder(DragSortViewHolder holder, int position) {

        if (!AppUtils.isEmptyList(items)) {
            holder.bind(items.get(position));
        }
    }

    @Override
    public DragSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(LayoutIds.drag_sort_list, parent, false);

        return new DragSortViewHolder(view, new DragSortViewHolder.DragItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // NO_POSITION is reported while the row is being removed or its layout is pending,
                // so such a click is dropped instead of indexing the list with -1.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemSwiped(int position) {

        // The item leaves the list before notifyItemRemoved so that getItemCount already reports
        // the smaller size when RecyclerView reacts.
        items.remove(position);
        notifyItemRemoved(position);

        // An emptied list fires onListEmpty before onItemRemoved, so the host can show its empty
        // state first.
        if (items.size() == 0 && this.listener != null) {
            this.listener.onListEmpty();
        }

        if (this.listener != null) {
            this.listener.onItemRemoved();
        }
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {

        // Adjacent swaps carry the dragged item one slot at a time: moving from 1 to 3 swaps (1,2)
        // then (2,3), so it lands at 3 and the rows between shift up by one, which is what the
        // single notifyItemMoved describes.
        if (fromPosition < toPosition) {

            for (int i = fromPosition; i < toPosition; i++) {

                java.util.Collections.swap(items, i, i + 1);
            }

        } else {
            for (int i = fromPosition; i > toPosition; i--) {

                java.util.Collections.swap(items, i, i - 1);
            }
        }

        notifyItemMoved(fromPosition, toPosition);
        listener.onItemMoved();

        return true;
    }

    public static class DragSortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameView;
        public final LinearLayout row;
        public DragItemClickListener listener;

        public DragSortViewHolder(View itemView, DragItemClickListener listener) {

            super(itemView);

            this.listener = listener;
            nameView = (TextView) itemView.findViewById(ViewIds.DragListNameTextView);

            ImageView imageView = (ImageView) itemView.findViewById(ViewIds.DragListDragImage); // Drag Icon

            row = (LinearLayout) itemView.findViewById(ViewIds.DragListRow);
            // Clicks are taken on the row layout found in the inflated view.
            row.setOnClickListener(this);
        }

        public void bind(DsiListItem item) {

            nameView.setText(item.getName());
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so after earlier moves the tap still resolves to
            // the item now in that slot.
            listener.onItemClick(this.getAdapterPosition());
        }

        public interface DragItemClickListener {
            void onItemClick(int position);
        }
    }

    public interface DragSortListener {
        void onItemMoved();

        void onListEmpty();

        void onItemRemoved();

        void onItemSelected(DsiListItem item);
    }
}
