/*
 * RecyclerView adapter for clients with appointment summaries. It keeps the full list and a
 * visible list; filter rebuilds the visible list from the full one by matching the search term
 * against each client's getCellPhone. Each row shows getAlternatePhone with pet labels,
 * appointment times, the employee name and a round picture loaded with Glide, with an initials
 * drawable in its place when no image loads. Row taps and empty filter results are reported to the
 * parent fragment through ClientListListener.
 */
package app.clients.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseFragment;

import com.dsi.v2.bll.clients.ClientWithAppointmentSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FixedClientListAdapter extends RecyclerView.Adapter<FixedClientListAdapter.ClientViewHolder1> {

    /**
     * What the rows show; filter replaces its contents but never the reference held by allClients.
     */
    public List<ClientWithAppointmentSummary> visibleClients;
    public List<ClientWithAppointmentSummary> allClients;

    public final Context context;
    public ClientListListener listener;

    /**
     * The visible list starts as a sorted copy, so ClientWithAppointmentSummary must be
     * Comparable. The full list keeps the caller's order, so results after filter follow that
     * order instead of the sorted one.
     */
    public FixedClientListAdapter(Context context, BaseFragment parentFragment, ArrayList<ClientWithAppointmentSummary> allClients) {
        this.context = context;
        this.visibleClients = new ArrayList();
        this.visibleClients.addAll(allClients);
        if(this.visibleClients != null) {
            Collections.sort(this.visibleClients);
        }

        this.allClients = allClients;
        // The parent fragment must implement ClientListListener, or this cast throws
        // ClassCastException.
        this.listener = (ClientListListener)parentFragment;
    }

    public void filter(String searchTerm) {
        if (this.visibleClients == null) this.visibleClients = new ArrayList<>();
        this.visibleClients.clear();

        // A blank term restores every client; otherwise matching is a case-insensitive substring
        // test, so "ab" matches a cell phone value of "xAbc".
        if (AppUtils.isBlank(searchTerm)) {
            this.visibleClients.addAll(this.allClients);
        }
        else {
            for(ClientWithAppointmentSummary client : this.allClients) {
                if(client.getCellPhone().toLowerCase().contains(searchTerm.toLowerCase())) {
                    this.visibleClients.add(client);
                }
            }
        }
        // The listener hears about an empty result before the list is redrawn; the redraw happens
        // in both cases.
        if ( this.visibleClients.size() == 0 && this.listener != null ) this.listener.onFilterEmpty();
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClientViewHolder1 holder, final int position) {
        if ( !AppUtils.isEmptyList(this.visibleClients) ) {
            String topLeftText = this.visibleClients.get(position).getAlternatePhone();
            // Exactly one appointment shows its start time, with " - " and the end time added when
            // an end exists; any other count, zero included, shows "Multiple appointments".
            if(this.visibleClients.get(position).getAppointments().size() == 1) {
                holder.bottomLeftText.setText(this.visibleClients.get(position).getAppointments().get(0).getStartTime().formatTime());
                if(this.visibleClients.get(position).getAppointments().get(0).getEndTime() != null) {
                    holder.bottomLeftText.setText(holder.bottomLeftText.getText() + " - " + this.visibleClients.get(position).getAppointments().get(0).getEndTime().formatTime());
                }
            }
            else {
                holder.bottomLeftText.setText("Multiple appointments");
            }
            // Append the pet name, or a note when there are several pets
            if(this.visibleClients.get(position).getLabels() != null && !this.visibleClients.get(position).getLabels().isEmpty()) {
                // One label is added as " w/ " plus that label; two or more add " w/ Multiple
                // Pets"; a null or empty set adds nothing.
                if(this.visibleClients.get(position).getLabels().size() == 1) {
                    topLeftText = topLeftText + " w/ " + this.visibleClients.get(position).getLabels().iterator().next();
                }
                else {
                    topLeftText = topLeftText + " w/ Multiple Pets";
                }
            }

            holder.bottomRightText.setText(this.visibleClients.get(position).getEmployeeName());
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(FixedClientListAdapter.this.listener != null) {
                        // The row position captured when the row was bound picks the client passed
                        // to the listener.
                        FixedClientListAdapter.this.listener.onClientSelected(FixedClientListAdapter.this.visibleClients.get(position));
                    }
                }
            });
            holder.topLeftText.setText(topLeftText);
            // The same initials drawable serves as placeholder, error and fallback image, and the
            // picture is cropped to a circle.
            com.bumptech.glide.Glide.with(this.context)
                    .load(this.visibleClients.get(position).getEmail())
                    .error(AppUtils.createInitialsDrawable(this.context, this.visibleClients.get(position).getInitials()))
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .placeholder(AppUtils.createInitialsDrawable(this.context, this.visibleClients.get(position).getInitials()))
                    .fallback(AppUtils.createInitialsDrawable(this.context , this.visibleClients.get(position).getInitials()))
                    .into(holder.pictureView);
        }
    }

    @NonNull
    @Override
    public ClientViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(LayoutIds.list_with_picture, parent, false);
        return new ClientViewHolder1(itemView);
    }

    @Override
    public int getItemCount() {
        // The constructor creates visibleClients and filter keeps it, so this count can be read at
        // any time.
        return this.visibleClients.size();
    }

    public static class ClientViewHolder1 extends RecyclerView.ViewHolder {
        public final TextView topLeftText;
        public final TextView bottomLeftText;
        public final TextView bottomRightText;
        public final LinearLayout rowLayout;
        public final ImageView pictureView;

        public ClientViewHolder1(@NonNull View itemView) {
            super(itemView);
            topLeftText = itemView.findViewById(ViewIds.ListWithPictureTopLeft);
            bottomLeftText = itemView.findViewById(ViewIds.ListWithPictureBottomLeft);
            bottomRightText = itemView.findViewById(ViewIds.ListWithPictureBottomRight);
            rowLayout = itemView.findViewById(ViewIds.ListWithPictureRow);
            pictureView = itemView.findViewById(ViewIds.ListWithPictureImage);
            // The top-right slot of the shared row layout is hidden once, when the holder is
            // created.
            itemView.findViewById(ViewIds.ListWithPictureTopRight).setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the fragment passed to the adapter's constructor.
     */
    public interface ClientListListener {
        void onClientSelected(ClientWithAppointmentSummary clientSelected);

        void onFilterEmpty();
    }
}
