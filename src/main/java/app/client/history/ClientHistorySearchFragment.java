/*
 * Shows a panel of status labels with the current appointment filter highlighted, and reports taps
 * to the host activity. The first filter arrives as a "type_id" argument and is decoded in
 * onCreateView. Views are then found, click listeners attached and the matching label tinted, in
 * that order, because each step uses the fields set by the one before. onAttach casts the context
 * to both MainActivity2 and ClientHistorySearchListener. Taps do not change statusFilter here;
 * they only call the listener.
 */
package app.client.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.appointment.status.AppointmentStatus;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;

public class ClientHistorySearchFragment extends BaseFragment implements View.OnClickListener {


    /**
     * findViews fills these from rootView, and onClick tells them apart by reference.
     */
    public TextView allText, openText, closedText, canceledText, voidedText, noShowText, titleText;
    public AppointmentStatus statusFilter = AppointmentStatus.ALL;
    public View rootView;
    public ClientHistorySearchListener listener;
    public MainActivity2 host;

    /**
     * Implemented by the host activity: onFilterSelected receives the status of a tapped label,
     * and onTitleClicked receives taps on the title.
     */
    public interface ClientHistorySearchListener{

        void onFilterSelected(AppointmentStatus filter);

        void onTitleClicked();
    }

    /**
     * Stores only the status id, which onCreateView turns back into a status with findById; status
     * must not be null.
     */
    public static ClientHistorySearchFragment newInstance(AppointmentStatus status) {
        ClientHistorySearchFragment fragment = new ClientHistorySearchFragment();
        Bundle args = new Bundle();
        args.putInt("type_id", status.getId());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tints at most one label. A status that matches none of the six checks leaves every label
     * plain.
     */
    public void updateSelection() {
        if (statusFilter == AppointmentStatus.ALL)
            highlightView(allText);
        else if (statusFilter == AppointmentStatus.OPEN)
            highlightView(openText);
        else if (statusFilter == AppointmentStatus.CLOSED)
            highlightView(closedText);
        else if (statusFilter == AppointmentStatus.VOIDED)
            highlightView(voidedText);
        else if (statusFilter == AppointmentStatus.CANCELED)
            highlightView(canceledText);
        else if (statusFilter == AppointmentStatus.NO_SHOW)
            highlightView(noShowText);
    }

    public void setClickListeners() {
        this.titleText.setOnClickListener(this);
        this.allText.setOnClickListener(this);
        this.openText.setOnClickListener(this);
        this.closedText.setOnClickListener(this);
        this.canceledText.setOnClickListener(this);
        this.noShowText.setOnClickListener(this);
        this.voidedText.setOnClickListener(this);
    }


    /**
     * Uses host as the Context, so this must run after onAttach. An alpha of 50 out of 255 gives
     * the accent colour a faint tint instead of a solid fill.
     */
    public final void highlightView(TextView view) {
        int color = ContextCompat.getColor(host, ColorResources.primary_accent_color);
        view.setBackgroundColor(color);
        view.getBackground().setAlpha(50);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(LayoutIds.client_history_search, container, false);

        // Without the argument the filter stays ALL.
        if (getArguments() != null && getArguments().containsKey("type_id")) {
            this.statusFilter = AppointmentStatus.findById(getArguments().getInt("type_id"));
        }

        this.findViews();
        this.setClickListeners();

        this.updateSelection();



        return this.rootView;
    }

    public void findViews() {
        this.titleText = rootView.findViewById(ViewIds.ClientHistorySearchTitleText);
        this.allText = rootView.findViewById(ViewIds.ClientHistorySearchAllText);
        this.openText = rootView.findViewById(ViewIds.ClientHistorySearchOpenText);
        this.closedText = rootView.findViewById(ViewIds.ClientHistorySearchClosedText);
        this.canceledText = rootView.findViewById(ViewIds.ClientHistorySearchCanceledText);
        this.noShowText = rootView.findViewById(ViewIds.ClientHistorySearchNoShowText);
        this.voidedText = rootView.findViewById(ViewIds.ClientHistorySearchVoidedText);
    }

    /**
     * Nothing is sent while detached or before onAttach has set the listener.
     */
    public final void notifyFilterChanged(AppointmentStatus status) {
        if(listener != null && isAdded())
            listener.onFilterSelected(status);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the activity is not a MainActivity2 that also
        // implements ClientHistorySearchListener.
        this.host = (MainActivity2) context;
        this.listener = (ClientHistorySearchListener) context;
    }

    @Override
    public void onClick(View v) {
        // The title and the six labels are checked in turn; any other view is ignored.
        if(v == this.titleText) {
            if (listener != null && isAdded()) {
                listener.onTitleClicked();
            }
        }else if (v == this.allText)
            this.notifyFilterChanged(AppointmentStatus.ALL);
        else if (v == this.openText)
            this.notifyFilterChanged(AppointmentStatus.OPEN);
        else if (v == this.closedText)
            this. notifyFilterChanged(AppointmentStatus.CLOSED);
        else if (v == this.canceledText)
            this.notifyFilterChanged(AppointmentStatus.CANCELED);
        else if (v == this.noShowText)
            this.notifyFilterChanged(AppointmentStatus.NO_SHOW);
        else if (v == this.voidedText)
            this.notifyFilterChanged(AppointmentStatus.VOIDED);
    }
}
