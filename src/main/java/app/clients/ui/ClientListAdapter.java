/*
 * Supplies the rows of a RecyclerView list of ClientSimple records and reports taps and empty
 * results back to its owner. Each constructor fills the list once: from the AppState client cache
 * when the config's isOnline check returns true, and otherwise from a blank DataAccess search on
 * the given Realm. Later, updateClients and clear refill or empty that same list and notify the
 * view. The tablet flag picks the row layout in onCreateViewHolder and decides which right-hand
 * columns onBindViewHolder fills. The owner passed in must implement ClientItemListener, because
 * each constructor casts it.
 */
package app.clients.ui;

import io.realm.Realm;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dsi.v2.bll.clients.ClientSimple;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.photos.net.ProgressWheelDrawable;
import app.settings2.AppConfig;
import app.util.AppState;
import app.util.AppUtils;
import app.util.SearchBox;
import app.ui.base.BaseDialogFragment;
import app.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ClientListAdapter extends RecyclerView.Adapter<ClientListAdapter.ClientViewHolder> {

    /**
     * Listener event for the item click and empty list
     */
    public interface ClientItemListener {
        void onClientClick(ClientSimple item);

        void onEmptyList();
    }

    /**
     * Set by casting the owner fragment or dialog. Click handlers and empty-list checks skip their
     * callbacks while it is null.
     */
    public ClientItemListener listener;
    /**
     * The same list instance is kept across refreshes: updateClients and clear change its contents
     * in place, and getItemCount reads its size directly.
     */
    public List<ClientSimple> clients;
    public final Context context;
    /**
     * Holds the result of binding.isOnline(context). When true, the list is seeded from the cached
     * clients instead of a Realm search.
     */
    public boolean offline;
    /**
     * When true, rows load a remote avatar through Glide; otherwise they show only an initials
     * drawable.
     */
    public boolean showAvatars;
    /**
     * Chooses both the wider row layout and the phone and e-mail columns. Only the fragment
     * constructor sets it, so the dialog constructor leaves it false.
     */
    public boolean tablet;

    public ClientListAdapter(Context context, BaseFragment ownerFragment, AppConfig binding,
                             Realm realm, boolean tabletClients) {
        this.context = context;
        new ProgressWheelDrawable(this.context, 20f);
        showAvatars = binding.isLocal();
        offline = binding.isOnline(context);
        clients = new ArrayList<ClientSimple>();
        if (offline) {
            clients.addAll(AppState.getCachedClients());
        } else {
            clients.addAll(DataAccess.searchClients("", false, realm));
        }
        // This constructor never calls onEmptyList, so an empty initial list has to be detected by
        // the owner through getItemCount.
        this.listener = (ClientItemListener) ownerFragment;
        tablet = tabletClients;
    }

    public ClientListAdapter(Context context, BaseDialogFragment dialog, AppConfig binding, Realm realm) {
        this.context = context;
        showAvatars = binding.isLocal();

        clients = new ArrayList<ClientSimple>();
        offline = binding.isOnline(context);
        if (offline) {
            clients.addAll(AppState.getCachedClients());
        } else {
            clients.addAll(DataAccess.searchClients("", false, realm));
        }
        this.listener = (ClientItemListener) dialog;

        // Unlike the fragment constructor, this one reports an empty initial list at once. The
        // dialog's empty-state views must therefore already exist when the adapter is built.
        if (clients.size() == 0) {
            if (this.listener != null) {
                this.listener.onEmptyList();
            }
        }
    }

    public void clear() {
        if (clients != null) {
            clients.clear();
            notifyDataSetChanged();
        }
    }

    public void updateClients(SearchBox searchState, Realm currentRealm) {
        if (clients == null) {
            clients = new ArrayList<>();
        }

        // Refills in place: clear, then query with the search text and its enabled flag. An empty
        // result triggers onEmptyList before notifyDataSetChanged redraws.
        clients.clear();
        clients.addAll(DataAccess.searchClients(searchState.getText(), searchState.isEnabled(), currentRealm));
        if (clients.size() == 0) {
            if (this.listener != null) {
                this.listener.onEmptyList();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClientViewHolder viewHolder, final int position) {
        // An empty list, or a record whose isValid returns false, leaves the holder untouched, so
        // it still shows whatever row it last displayed.
        if (AppUtils.isEmptyList(clients) ||
                !clients.get(position).isValid()) {
            return;
        }
        viewHolder.topLeftText.setText(clients.get(position).getFullName());
        if (clients.get(position).getLastVisit() != null) {
            viewHolder.bottomLeftText.setText("Last visited on " +
                    clients.get(position).getLastVisit().formatShortMonthDayYear());
        } else {
            viewHolder.bottomLeftText.setText("New client");
        }

        viewHolder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClientClick(clients.get(position));
                }
            }
        });
        if (showAvatars) {
            viewHolder.image.setVisibility(View.VISIBLE);
            // Glide uses the secondary e-mail value as the image source and shows a small progress
            // wheel while loading. It substitutes the initials drawable when the load fails or the
            // source is null, and crops the result to a circle.
            com.bumptech.glide.Glide.with(context)
                    .load(clients.get(position).getSecondaryEmail())
                    .error(AppUtils.createInitialsDrawable(context, clients.get(position).getInitials()))
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .placeholder(new ProgressWheelDrawable(context, 10f))
                    .fallback(AppUtils.createInitialsDrawable(context, clients.get(position).getInitials()))
                    .into(viewHolder.image);
        } else {
            viewHolder.image.setImageDrawable(AppUtils
                    .createInitialsDrawable(context, clients.get(position).getInitials()));
        }
        // On the tablet layout, the hints appear in the right-hand columns whenever the phone or
        // e-mail text is empty. Otherwise the top-right column is hidden, and the bottom-right one
        // shows "Inactive" only when isActive returns true.
        if (tablet) {
            viewHolder.topRightText.setHint("No mobile number found");
            viewHolder.bottomRightText.setHint("No e-mail entered");
            viewHolder.topRightText.setText(clients.get(position).getCellPhone());
            viewHolder.bottomRightText.setText(clients.get(position).getEmail());
        } else {
            if (clients.get(position).isActive()) {
                viewHolder.bottomRightText.setVisibility(View.VISIBLE);
                viewHolder.bottomRightText.setText("Inactive");
            } else {
                viewHolder.bottomRightText.setVisibility(View.GONE);
            }
            viewHolder.topRightText.setVisibility(View.GONE);
        }

    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // There is only one view type: viewType is ignored and the layout depends on the tablet
        // flag alone.
        int layoutId = LayoutIds.list_with_picture;
        if (tablet) {
            layoutId = LayoutIds.list_with_picture_tablet;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return new ClientViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return clients.size();
    }

    public static class ClientViewHolder extends RecyclerView.ViewHolder {
        public final TextView topLeftText;
        public final TextView bottomLeftText;
        public final TextView topRightText;
        public final TextView bottomRightText;
        public final LinearLayout row;

        /**
         * Item image.
         */
        public final ImageView image;

        /**
         * Both row layouts must contain all six ids. A missing one leaves its field null, and
         * binding that field would throw.
         */
        public ClientViewHolder(View view) {
            super(view);
            topLeftText = view.findViewById(ViewIds.ListWithPictureTopLeft);
            bottomLeftText = view.findViewById(ViewIds.ListWithPictureBottomLeft);
            bottomRightText =  view.findViewById(ViewIds.ListWithPictureBottomRight);
            row = view.findViewById(ViewIds.ListWithPictureRow);
            image = view.findViewById(ViewIds.ListWithPictureImage);
            topRightText = view.findViewById(ViewIds.ListWithPictureTopRight);
        }

    }
}
