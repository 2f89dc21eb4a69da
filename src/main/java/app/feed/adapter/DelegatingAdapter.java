/*
 * Serves as the RecyclerView.Adapter that a RecyclerView actually holds, passing each adapter
 * callback unchanged to a swappable AdapterDelegate, so the list logic can live in a class that
 * does not extend RecyclerView.Adapter. The owner sets the delegate with setDelegate and issues
 * change notifications on this object.
 */
package app.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Preconditions;

/**
 * Adapter implementation that forwards RecyclerView method calls to the delegate instance.
 *
 * @param <VH> Any {@link RecyclerView.ViewHolder}
 */
public class DelegatingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements AdapterDelegate<VH> {

    /**
     * Null until setDelegate is called. Every overridden method checks it with
     * Preconditions.checkNotNull before forwarding, so the adapter must not be attached or queried
     * before a delegate is set.
     */
    @Nullable
    public AdapterDelegate<VH> delegate;

    /**
     * Swaps the target without calling any notify method, so the RecyclerView is not told that the
     * data source changed.
     */
    public void setDelegate(@NonNull AdapterDelegate<VH> delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getItemCount() {
        Preconditions.checkNotNull(delegate);
        return delegate.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        Preconditions.checkNotNull(delegate);
        return delegate.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        Preconditions.checkNotNull(delegate);
        return delegate.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Preconditions.checkNotNull(delegate);
        delegate.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Preconditions.checkNotNull(delegate);
        delegate.onBindViewHolder(holder, position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        Preconditions.checkNotNull(delegate);
        return delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Preconditions.checkNotNull(delegate);
        delegate.onDetachedFromRecyclerView(recyclerView);
    }
}
