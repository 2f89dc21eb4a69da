/*
 * Backs a RecyclerView of ClientSimple rows and reports back to the fragment passed in, which must
 * implement SearchListener. The list is replaced wholesale in one of two ways: filter queries
 * DataAccess.searchClients against the given Realm, and setClients takes a ready list. Both sort
 * the rows, refresh the view and report the new size. onBindViewHolder fills the name and phone
 * lines, forwards row taps as onClientSelected and picks an avatar through Glide.
 */
package app.clients.search;

import io.realm.Realm;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DataAccess;
import app.photos.net.ProgressWheelDrawable;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.util.AppPreferences;
import app.util.AppUtils;

import com.dsi.v2.bll.clients.ClientSimple;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientSearchAdapter extends RecyclerView.Adapter<ClientSearchAdapter.ClientViewHolder> {
    /**
     * Holds the four row views, looked up once per inflated row, so binding never searches the
     * layout again.
     */
    public static class ClientViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView pictureView;
        public final LinearLayout row;
        public final TextView phoneText;

        public ClientViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(ViewIds.NewTextMessageListNameText);
            this.pictureView = (ImageView) itemView.findViewById(ViewIds.NewTextMessageListWithPictureImage);
            this.row = (LinearLayout) itemView.findViewById(ViewIds.NewTextMessageListRow);
            this.phoneText = (TextView) itemView.findViewById(ViewIds.NewTextMessageListPhoneText);
        }
    }

    /**
     * onResultCount follows every list replacement, and onClientSelected follows a row tap.
     */
    public interface SearchListener {
        void onClientSelected(ClientSimple clientSimple);

        void onResultCount(int i);
    }

    public final Context context;
    /**
     * The adapter never sets this back to null after the constructor; filter and setClients clear
     * and refill it in place, so getItemCount reads it without a check.
     */
    public List<ClientSimple> clients;
    public SearchListener listener;
    public boolean compact;

    public ClientSearchAdapter(Context context, BaseFragment fragment, Realm realm) {
        this.context = context;
        this.clients = new ArrayList();
        this.compact = AppPreferences.isSyncingDisabled(context);
        // The cast throws ClassCastException unless the fragment implements SearchListener; a null
        // fragment leaves a null listener, which every callback site checks.
        this.listener = (SearchListener) fragment;
    }

    /**
     * Replaces the rows with the DataAccess.searchClients result for newText, sorted by
     * ClientSimple's natural order, so ClientSimple must be Comparable.
     */
    public void filter(String newText, Realm realm) {
        if (this.clients == null) {
            this.clients = new ArrayList();
        }
        this.clients.clear();
        this.clients.addAll(DataAccess.searchClients(newText, false, realm));
        // An empty result skips sorting and calls onResultCount(0) here and again after the
        // refresh, so the listener sees 0 twice and must tolerate repeated calls.
        if (this.clients.size() == 0) {
            if (this.listener != null) {
                this.listener.onResultCount(0);
            }
        } else {
            Collections.sort(this.clients);
        }
        notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onResultCount(this.clients.size());
        }
    }

    /**
     * Follows the same flow as filter for a list the caller supplies; the elements are copied into
     * the adapter's own list, so later changes to clients2 itself are not reflected.
     */
    public void setClients(ArrayList<ClientSimple> clients2) {
        if (this.clients == null) {
            this.clients = new ArrayList();
        }
        this.clients.clear();
        this.clients.addAll(clients2);
        if (this.clients.size() == 0) {
            if (this.listener != null) {
                this.listener.onResultCount(0);
            }
        } else {
            Collections.sort(this.clients);
        }
        notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onResultCount(this.clients.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ClientViewHolder holder, final int position) {
        if (!AppUtils.isEmptyList(this.clients)) {
            holder.nameText.setText(this.clients.get(position).getFullName());
            holder.phoneText.setText(this.clients.get(position).getCellPhone());
            // The tap reports the client at the position captured when this row was bound.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClientSearchAdapter.this.listener != null) {
                        ClientSearchAdapter.this.listener.onClientSelected(ClientSearchAdapter.this.clients.get(position));
                    }
                }
            });
            // The name line falls back to the note when StringUtil.isBlank holds for the address.
            if (org.jsoup.internal.StringUtil.isBlank(this.clients.get(position).getFullName())) {
                // A blank full name puts the cell phone on the name line instead; for example, a
                // client with no name and phone 5551234 shows 5551234 there.
                holder.nameText.setText(this.clients.get(position).getCellPhone());
            } else {
                holder.nameText.setText(this.clients.get(position).getFullName());
            }
            // The phone line is hidden when there is no phone, or when the phone already sits on
            // the name line because the name is blank.
            if (org.jsoup.internal.StringUtil.isBlank(this.clients.get(position).getCellPhone()) || org.jsoup.internal.StringUtil.isBlank(this.clients.get(position).getFullName())) {
                holder.phoneText.setVisibility(View.GONE);
            } else {
                holder.phoneText.setVisibility(View.VISIBLE);
            }
            // Loads from getSecondaryEmail with an initials drawable. Otherwise, when the note is
            // non-empty, it uses the note's first character, and else the recycled image is cleared.
            if (!org.jsoup.internal.StringUtil.isBlank(this.clients.get(position).getSecondaryEmail()) || !org.jsoup.internal.StringUtil.isBlank(this.clients.get(position).getFullName())) {
                // This branch also runs when only the name is non-blank, so Glide may be given a
                // blank getSecondaryEmail as its source. It shows a ProgressWheelDrawable while
                // loading, uses the getInitials drawable when the load fails (error) or the source
                // is null (fallback), and crops the result to a circle.
                com.bumptech.glide.Glide.with(this.context).load(this.clients.get(position).getSecondaryEmail()).error(AppUtils.createInitialsDrawable(this.context, this.clients.get(position).getInitials())).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).placeholder(new ProgressWheelDrawable(this.context, 10.0f)).fallback(AppUtils.createInitialsDrawable(this.context, this.clients.get(position).getInitials())).into(holder.pictureView);
            } else if (this.clients.get(position).getCellPhone() != null && !this.clients.get(position).getCellPhone().isEmpty()) {
                // With no picture source and no name, the first character of the cell phone
                // becomes the initials drawable; for example, 5551234 gives a circle showing 5,
                // and DrawableRes.client_placeholder appears if that load fails. The non-empty
                // check keeps substring(0, 1) from throwing.
                com.bumptech.glide.Glide.with(this.context).load(AppUtils.createInitialsDrawable(this.context, this.clients.get(position).getCellPhone().substring(0, 1))).error(DrawableRes.client_placeholder).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).placeholder(new ProgressWheelDrawable(this.context, 10.0f)).into(holder.pictureView);
            } else {
                // Clearing cancels any pending load and empties the recycled ImageView, so an
                // earlier row's avatar does not linger.
                com.bumptech.glide.Glide.with(this.context).clear(holder.pictureView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.clients.size();
    }

    @NonNull
    @Override
    public ClientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still lets the row's layout params apply.
        return new ClientViewHolder(LayoutInflater.from(this.context).inflate(LayoutIds.new_message_search_list, parent, false));
    }
}
