/*
 * Keeps an ordered list of arbitrary feed items and supplies it to a RecyclerView through a
 * DelegatingAdapter that forwards every adapter callback back here, while a caller-supplied
 * ViewHolderFactory picks view types and creates and binds holders. Each mutation edits the list
 * first, then calls the matching notify method on the delegating adapter. When canCombine accepts
 * an item and the one after it, the earlier item's holder gets onShown, otherwise onHidden, both
 * at bind time and when the tail of the list changes. The RecyclerView and its LinearLayoutManager
 * are captured on attach and released on detach; without them scrolling does nothing, isNearBottom
 * is false and holder lookup gives null.
 */
package app.feed.core;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.adapter.AdapterDelegate;
import app.feed.adapter.DelegatingAdapter;
import app.feed.adapter.InflaterProvider;
import app.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that allows an extending adapter class to insert items into a {@link RecyclerView}.
 * Users of this class should provide their own {@link ViewHolderFactory} to the {@link Builder}.
 */
public class MessageFeedAdapter implements AdapterDelegate<RecyclerView.ViewHolder>, FeedOperations {

    /**
     * Only the ViewHolderFactory is required. In build, fields left null get defaults: a plain
     * InflaterProvider, a new DelegatingAdapter and a gap of 60000 ms. delegatingAdapter and
     * maxGapMillis have no setters and are set by writing the public fields.
     */
    public static class Builder {
        public ViewHolderFactory viewHolderFactory;
        public InflaterProvider inflaterProvider;
        public DelegatingAdapter<RecyclerView.ViewHolder> delegatingAdapter;
        public Long maxGapMillis;

        public Builder setInflaterProvider(InflaterProvider inflaterProvider) {
            this.inflaterProvider = inflaterProvider;
            return this;
        }

        public Builder setViewHolderFactory(ViewHolderFactory viewHolderFactory) {
            this.viewHolderFactory = viewHolderFactory;
            return this;
        }

        public MessageFeedAdapter build() {
            Preconditions.checkNotNull(viewHolderFactory, "Please provide a ViewHolderFactory instance to the MessageFeedAdapter.");

            if (inflaterProvider==null) inflaterProvider = new InflaterProvider();
            if (delegatingAdapter==null) delegatingAdapter = new DelegatingAdapter<>();
            if (maxGapMillis ==null) maxGapMillis = 60000L;

            return new MessageFeedAdapter(this);
        }
    }


    public final ViewHolderFactory viewHolderFactory;
    public final InflaterProvider inflaterProvider;
    public final DelegatingAdapter<RecyclerView.ViewHolder> delegatingAdapter;
    /**
     * Largest timestamp difference, in milliseconds, at which two items may still combine.
     */
    public final long maxGapMillis;

    /**
     * Items in display order, so list indexes are adapter positions. With duplicates, every
     * contains or indexOf lookup acts on the first equal item only.
     */
    public List<Object> mItems;
    /**
     * Set by onAttachedToRecyclerView and cleared on detach; null while unattached.
     */
    @Nullable public RecyclerView recyclerView;
    @Nullable public LinearLayoutManager layoutManager;


    public MessageFeedAdapter(Builder builder) {
        mItems = new ArrayList<>();
        viewHolderFactory = builder.viewHolderFactory;
        inflaterProvider = builder.inflaterProvider;
        delegatingAdapter = builder.delegatingAdapter;
        // Links the delegating adapter back to this object so RecyclerView calls reach the list;
        // without it every forwarded call fails the null-delegate check.
        delegatingAdapter.setDelegate(this);
        maxGapMillis = builder.maxGapMillis;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The delegating adapter forwards back to this method, so answer directly
        return RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        // The factory decides the view type from the item alone.
        return viewHolderFactory.getViewType(item);
    }

    @Override
    public int getPosition(Object item) { return mItems.indexOf(item); }

    @Override
    public boolean isNearBottom() {
        if (layoutManager != null) {
            int lastVisibleItemIndex = layoutManager.findLastCompletelyVisibleItemPosition();
            // True when the last completely visible position is at least count minus two. Example
            // with 10 items: index 8 gives 9 >= 9, true; index 7 gives 8 >= 9, false. With no
            // fully visible item the position is -1, which still gives true for a feed of zero or
            // one item.
            return (lastVisibleItemIndex + 1) >= (getItemCount() - 1);
        }
        return false;
    }

    @Override
    public void scrollToBottom() {
        scrollTo(getItemCount() - 1);
    }

    @Override
    public void refreshItem(Object item) {
        // Items not in the list are ignored, and only the first equal item is refreshed.
        if (!mItems.contains(item)) return;
        int index = mItems.indexOf(item);
        delegatingAdapter.notifyItemChanged(index);
    }

    @Override
    public void insertItem(Object item, int position) {

        int lastPosition = mItems.size();
        // Only an insert at the tail re-checks combining: the current last holder is shown when
        // the new item will follow it and combines with it.
        if (position == lastPosition || position == ++lastPosition) {

            if (canCombine(getLastItem(), item)) {
                RecyclerView.ViewHolder lastViewHolder = getLastViewHolder();
                showHolder(lastViewHolder);
            }
        }

        mItems.add(position, item);
        delegatingAdapter.notifyItemInserted(position);
    }

    public void appendItem(Object item) {
        Object lastItem = getLastItem();
        // The previous last holder was bound with no follower and so was hidden. If it combines
        // with the new item it is shown here, because notifyItemInserted only announces the new
        // position and does not rebind its neighbour.
        if (canCombine(lastItem, item)) {
            RecyclerView.ViewHolder lastViewHolder = getLastViewHolder();
            showHolder(lastViewHolder);
        }

        mItems.add(item);
        delegatingAdapter.notifyItemInserted(mItems.size() - 1);
    }

    public void moveToFront(Object item) {
        // The index is read before removal so notifyItemMoved reports the old position. An absent
        // item (index -1) is announced as an insertion at 0 instead. The combine state of
        // neighbours is not updated here.
        int index = mItems.indexOf(item);
        mItems.remove(item);
        mItems.add(0, item);
        if (index >= 0) {
            delegatingAdapter.notifyItemMoved(index, 0);
        } else {
            delegatingAdapter.notifyItemInserted(0);
        }
    }

    public void moveToBottom(Object item) {
        // Removing first makes appendItem compare the item with the new last item, not with
        // itself, and lets removeItem hide the holder that became last.
        removeItem(item);
        appendItem(item);
    }

    public void removeItem(Object item) {
        if (! mItems.contains(item)) return;
        int index = mItems.indexOf(item);
        mItems.remove(index);

        // The new last holder has no following item to combine with
        if (index == mItems.size()) {
            RecyclerView.ViewHolder lastViewHolder = getLastViewHolder();
            hideHolder(lastViewHolder);
        }

        delegatingAdapter.notifyItemRemoved(index);
    }

    public void attachTo(RecyclerView recyclerView) {
        // Setting the adapter triggers onAttachedToRecyclerView through the delegating adapter,
        // which captures the view and the layout manager.
        recyclerView.setAdapter(delegatingAdapter);
    }

    public void scrollTo(final int position) {
        if (recyclerView != null) {
            final RecyclerView view = recyclerView;
            // Posting runs the scroll later on the UI thread, after the current call returns. The
            // local copy keeps the runnable on this view even if a detach clears the field first.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.smoothScrollToPosition(position);
                }
            });
        }
    }

    @Nullable
    public Object getItemAt(int index) {
        // Out-of-range indexes return null, including -1 from getLastItem on an empty list and
        // position + 1 past the end in onBindViewHolder. canCombine treats null as no combine.
        if (!mItems.isEmpty() && index < mItems.size() && index >= 0) {
            return mItems.get(index);
        }
        return null;
    }

    @Nullable
    public Object getLastItem() {
        return getItemAt(mItems.size() - 1);
    }

    @Nullable
    public RecyclerView.ViewHolder getLastViewHolder() {
        if (recyclerView != null && !mItems.isEmpty()) {
            // Null when no holder is laid out at the last position; hideHolder and showHolder
            // accept null.
            return recyclerView.findViewHolderForAdapterPosition(mItems.size() - 1);
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The cast requires a LinearLayoutManager: any other layout manager type throws
        // ClassCastException, and a view with no manager leaves the field null.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        // A holder is shown when its item combines with the next one, so the last item, having no
        // follower, is always hidden at bind time. The factory then binds using the holder's own
        // view type.
        if (canCombine(item, getItemAt(position + 1))) {
            showHolder(holder);
        } else {
            hideHolder(holder);
        }
        viewHolderFactory.bindViewHolder(holder,  holder.getItemViewType(), item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = inflaterProvider.getInflater(parent.getContext());
        return viewHolderFactory.createViewHolder(parent, viewType, inflater);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Only a detach from the captured view clears state; a detach from any other view leaves
        // it alone.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
            layoutManager = null;
        }
    }

    public final void hideHolder(@Nullable RecyclerView.ViewHolder holder) {
        // Holders that do not implement VisibilityListener are skipped without notice.
        if (holder != null && holder instanceof VisibilityListener) {
            VisibilityListener viewHolder = (VisibilityListener) holder;
            viewHolder.onHidden();
        }
    }

    public final void showHolder(@Nullable RecyclerView.ViewHolder holder) {
        if (holder != null && holder instanceof VisibilityListener) {
            VisibilityListener viewHolder = (VisibilityListener) holder;
            viewHolder.onShown();
        }
    }

    public final boolean isSameMessage(@NonNull FeedMessage message1, @NonNull FeedMessage message2) {
        // The time gap is checked before the ids, and ids are compared with equals.
        return isWithinTimeGap(message1, message2) && message1.getId().equals(message2.getId());
    }

    public final boolean isWithinTimeGap(@NonNull TimestampProvider provider1,
                                    @NonNull TimestampProvider provider2) {
        long timestamp1 = provider1.getTimestamp().getTime();
        long timestamp2 = provider2.getTimestamp().getTime();

        // Takes the second timestamp minus the first, with its sign. With the default 60000,
        // t1=1000 and t2=61000 give 60000 and combine, while t2=61001 does not. Any t2 earlier
        // than t1 gives a negative difference and passes.
        return (timestamp2 - timestamp1) <= this.maxGapMillis;
    }

    public final boolean areBothInstances(@NonNull Object obj1, @NonNull Object obj2, Class clazz) {
        return clazz.isInstance(obj1) && clazz.isInstance(obj2);
    }

    public final boolean isEitherInstance(@NonNull Object obj1, @NonNull Object obj2, Class clazz) {
        return clazz.isInstance(obj1) || clazz.isInstance(obj2);
    }

    /**
     * Nulls never combine; two FeedMessage items need the same id within the gap; two other
     * timestamped items need only the gap; mixed or untimestamped pairs never combine.
     */
    public final boolean canCombine(@Nullable Object obj1, @Nullable Object obj2) {
        if (obj1 == null || obj2 == null) return false;

        // Argument order matters because the gap is measured from obj1 to obj2; each caller passes
        // the earlier item first.
        if (areBothInstances(obj1, obj2, FeedMessage.class)) {
                return isSameMessage((FeedMessage) obj1, (FeedMessage) obj2);
        }
        else if (areBothInstances(obj1, obj2, TimestampProvider.class) &&
                !isEitherInstance(obj1, obj2, FeedMessage.class)) {
                return isWithinTimeGap((TimestampProvider) obj1, (TimestampProvider) obj2);
        }

        return false;
    }
}
