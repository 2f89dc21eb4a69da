package app.feed.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface duplicating the methods in a {@link androidx.recyclerview.widget.RecyclerView.Adapter}
 * in order to allow delegation to another adapter.
 *
 * @param <VH> Any {@link RecyclerView.ViewHolder}
 */
public interface AdapterDelegate<VH extends RecyclerView.ViewHolder> {
    /** @see RecyclerView.Adapter#getItemCount() */
    int getItemCount();
    /** @see RecyclerView.Adapter#getItemId(int) */
    long getItemId(int position);
    /** @see RecyclerView.Adapter#getItemViewType(int) */
    int getItemViewType(int position);
    /** @see RecyclerView.Adapter#onAttachedToRecyclerView(RecyclerView) */
    void onAttachedToRecyclerView(RecyclerView recyclerView);
    /** @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int) */
    void onBindViewHolder(VH holder, int position);
    /** @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int) */
    VH onCreateViewHolder(ViewGroup parent, int viewType);
    /** @see RecyclerView.Adapter#onDetachedFromRecyclerView(RecyclerView) */
    void onDetachedFromRecyclerView(RecyclerView recyclerView);
}
