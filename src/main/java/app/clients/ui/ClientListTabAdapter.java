/*
 * Backs a RecyclerView of clients, where each row shows a name, a last-visit line, an avatar and,
 * during a merge, a checkbox. The client list is filled once in the constructor and replaced by
 * filterClients, and every bind reads rows from it by position. Merge selection is not kept here:
 * it lives in the shared ClientMergeState.CLIPBOARD, which bind reads to set the checkboxes and
 * which row taps and checkbox taps update. Selection changes, plain row clicks and empty search
 * results go to the parent fragment through ClientSelectionListener, which the constructor gets by
 * casting the parent.
 */
package app.clients.ui;

import io.realm.Realm;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DataAccess;
import app.photos.net.ProgressWheelDrawable;
import app.sync.ClientMergeState;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;
import app.ui.base.BaseFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dsi.v2.bll.clients.ClientSimple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientListTabAdapter extends RecyclerView.Adapter<ClientListTabAdapter.ClientViewHolder> {

    private final Context context;
    /**
     * Set by casting the parent fragment in the constructor; every callback site still checks it
     * for null.
     */
    private ClientSelectionListener listener;
    /**
     * Rows in display order; getItemCount and every bind index into this list, so any change to
     * its contents must be followed by a notify call.
     */
    private List<ClientSimple> clients;


    /**
     * Callbacks to the owning fragment: onEmptyList when a search returns nothing, selected or
     * deselected when merge selection changes, and onClientClicked for a plain row tap.
     */
    public interface ClientSelectionListener {

        void onEmptyList();

        void onClientSelected();

        void onClientDeselected();

        void onClientClicked(ClientSimple cl);
    }


    /**
     * Holds the row's child views, found once per inflated row so a bind does not search the
     * layout again.
     */
    public static class ClientViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView, detailView;
        private final RelativeLayout rowLayout;
        private final ImageView avatarView;
        private final CheckBox checkBox;

        public ClientViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(com.dsi.v2.R.id.ListWithPictureTopLeft);
            detailView = itemView.findViewById(com.dsi.v2.R.id.ListWithPictureBottomLeft);
            rowLayout = itemView.findViewById(com.dsi.v2.R.id.ListWithPictureRow);
            avatarView = itemView.findViewById(com.dsi.v2.R.id.ListWithPictureImage);
            checkBox = itemView.findViewById(com.dsi.v2.R.id.ListWithPictureCheckBox);
        }
    }


    /**
     * Chooses the starting rows by sync setting. With syncing disabled, the in-memory
     * AppState.productsSearchNoAdd list is used: outside merge mode only clients whose isActive()
     * is false are kept, and in merge mode all of them are taken. With syncing enabled, the rows
     * come from a Realm search on the current client search text. Unlike filterClients, this path
     * neither sorts nor calls onEmptyList. The cast of parent throws ClassCastException if the
     * fragment does not implement ClientSelectionListener.
     */
    public ClientListTabAdapter(Context context, BaseFragment parent, boolean isMergeMode, Realm realm) {
        this.context = context;
        ProgressWheelDrawable pwd = new ProgressWheelDrawable(this.context, 20);

        this.clients = new ArrayList<>();
        if(AppPreferences.isSyncingDisabled(this.context)) {
            if(!isMergeMode) {
                List<ClientSimple> activeClients = new ArrayList<>();
                for(ClientSimple cl : AppState.productsSearchNoAdd()) {
                    if(!cl.isActive()) {
                        activeClients.add(cl);
                    }
                }
                this.clients.addAll(activeClients);
            }
            else {
                this.clients.addAll(AppState.productsSearchNoAdd());
            }
        }
        else {
            this.clients.addAll(DataAccess.searchClients(AppState.clients().getSearchText(), isMergeMode, realm));
        }
        this.listener = (ClientSelectionListener) parent;
    }

    /**
     * Empties the rows and redraws; the fragment calls this when it shows its empty state so old
     * rows do not stay behind it.
     */
    public void clear() {
        if(this.clients != null) {
            this.clients.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the rows with a fresh Realm search, reports an empty result to the listener, then
     * sorts and redraws. Collections.sort relies on ClientSimple's natural ordering. The listener
     * is told before notifyDataSetChanged, so onEmptyList runs while the old rows may still be on
     * screen.
     */
    public void filterClients(String filterText, boolean canAdd, Realm realm) {
        if(this.clients == null) {
            this.clients = new ArrayList<>();
        }

        this.clients.clear();
        this.clients.addAll(DataAccess.searchClients(filterText, canAdd, realm));

        if(this.clients.size() == 0) {
            if(this.listener != null) {
                this.listener.onEmptyList();
            }
        }

        Collections.sort(this.clients);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClientViewHolder holder, final int position) {
        // Guards against a bind that arrives after the list was cleared.
        if(AppUtils.isEmptyList(this.clients)) {
            return;
        }

        // A row whose isValid() is false is skipped, so its recycled view keeps whatever it showed
        // last.
        if(this.clients.get(position).isValid()) {
            holder.nameView.setText(this.clients.get(position).getFullName());
            if(this.clients.get(position).getLastVisit() != null) {
                holder.detailView.setText("Last visited on " + this.clients.get(position).getLastVisit().formatShortMonthDayYear());
            }
            else {
                holder.detailView.setText("New client");
            }

            // The handler captures the position of this bind. During a merge, a tap on a row with
            // a non-zero id toggles its selection like the checkbox does. Id 0 rows fall through
            // to onClientClicked, though the code below disables those rows during a merge.
            holder.rowLayout.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    if(listener != null) {
                        if(ClientMergeState.CLIPBOARD.isMerging() && clients.get(position).getId() != 0) {
                            toggleClientAt(position);
                        }
                        else {
                            listener.onClientClicked(clients.get(position));
                        }
                    }
                }
            });

            // With Glide on, getSecondaryEmail is the load model, the image is cropped to a
            // circle, and a small progress wheel shows while it loads. Otherwise the initials
            // drawable is set directly.
            if(AppState.useGlide()) {
                holder.avatarView.setVisibility(View.VISIBLE);
                // The initials drawable is used as both error and fallback image, so a failed or
                // missing load still shows the initials.
                Glide.with(context).load(this.clients.get(position).getSecondaryEmail())
                        .error(AppUtils.createInitialsDrawable(context, clients.get(position).getInitials()))
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(new ProgressWheelDrawable(context, 10))
                        .fallback(AppUtils.createInitialsDrawable(context, clients.get(position).getInitials()))
                        .into(holder.avatarView);
            }
            else {
                holder.avatarView.setImageDrawable(AppUtils.createInitialsDrawable(context, this.clients.get(position).getInitials()));
            }

            // Clients whose isActive() is true get dark gray text and all others get the normal
            // text color. Both branches set both views because recycled rows keep their last
            // color.
            if(clients.get(position).isActive()) {
                holder.nameView.setTextColor(ContextCompat.getColor(context, com.dsi.v2.R.color.DarkGray));
                holder.detailView.setTextColor(ContextCompat.getColor(context, com.dsi.v2.R.color.DarkGray));
            }
            else {
                holder.nameView.setTextColor(ContextCompat.getColor(context, com.dsi.v2.R.color.text_color));
                holder.detailView.setTextColor(ContextCompat.getColor(context, com.dsi.v2.R.color.text_color));
            }

            // The checkbox shows only during a merge and only for rows with a non-zero id,
            // matching the rows that stay enabled below.
            holder.checkBox.setVisibility((ClientMergeState.CLIPBOARD.isMerging() && clients.get(position).getId() != 0) ? View.VISIBLE : View.GONE);

            if(ClientMergeState.CLIPBOARD.isMerging()) {
                if(clients.get(position).getId() == 0) {
                    holder.rowLayout.setEnabled(false);
                }
                else {
                    holder.rowLayout.setEnabled(true);
                }
            }
            else {
                holder.rowLayout.setEnabled(true);
            }

            // The checked state follows membership in the shared merge clipboard, so selections
            // survive scrolling and rebinds.
            if(ClientMergeState.CLIPBOARD.getMergingClients().contains(clients.get(position))) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }

            // setChecked above runs while the listener from this row's previous bind is still
            // attached. The isPressed check lets only a user tap change the clipboard, not a
            // programmatic check.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(buttonView.isPressed()) {
                        if(isChecked) {
                            ClientMergeState.CLIPBOARD.addClient(clients.get(position));

                            if(listener != null) {
                                listener.onClientSelected();
                            }
                        }
                        else {
                            ClientMergeState.CLIPBOARD.removeClient(clients.get(position));

                            if(listener != null) {
                                listener.onClientDeselected();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return this.clients.size();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(this.context).inflate(com.dsi.v2.R.layout.client_list_with_picture, viewGroup, false);

        return new ClientViewHolder(view);
    }

    /**
     * Flips the row's clipboard membership, tells the listener which way it went, and rebinds just
     * that row so its checkbox matches.
     */
    private void toggleClientAt(int position) {
        if(ClientMergeState.CLIPBOARD.getMergingClients().contains(clients.get(position))) {
            ClientMergeState.CLIPBOARD.removeClient(clients.get(position));

            if(listener != null) {
                listener.onClientDeselected();
            }
        }
        else {
            ClientMergeState.CLIPBOARD.addClient(clients.get(position));
            if(listener != null) {
                listener.onClientSelected();
            }
        }

        notifyItemChanged(position);
    }
}
