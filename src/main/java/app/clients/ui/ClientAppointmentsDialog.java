/*
 * Shows one client's appointment summaries as tappable rows in an AlertDialog and reports the
 * tapped one back to the hosting activity. The summaries and client id arrive in the arguments
 * bundle from newInstance. onCreate reads them from the arguments on first creation and from the
 * saved state after recreation, and onSaveInstanceState writes them back under the same keys.
 * onCreateDialog inflates the layout, finds the row container and then fills it, so findViews must
 * run before addAppointmentOptions. The hosting activity must be both a MainActivity2 and an
 * AppointmentListener, because onAttach casts the context to each.
 */
package app.clients.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dsi.v2.bll.appointments.ClientsAppointmentSummary;
import com.dsi.v2.ui.clients.ClientAppointmentOptionView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import java.util.ArrayList;

public class ClientAppointmentsDialog extends BaseDialogFragment {

    public View dialogView;
    public LinearLayout appointmentsLayout;

    public ArrayList<ClientsAppointmentSummary> appointments;
    public int clientId;
    public MainActivity2 host;
    public AppointmentListener listener;

    /**
     * The bundle keys used here must match the ones read in onCreate and written in
     * onSaveInstanceState, or the dialog restores a null list.
     */
    public static ClientAppointmentsDialog newInstance(ArrayList<ClientsAppointmentSummary> appointmentSummary, int clientId){
        ClientAppointmentsDialog dialog = new ClientAppointmentsDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("clients_appointments", appointmentSummary);
        arguments.putInt("client_id", clientId);
        dialog.setArguments(arguments);
        return dialog;
    }


    /**
     * Depends on onAttach having set host and listener and on findViews having set
     * appointmentsLayout. It adds one row per summary, in list order, and adds nothing when
     * AppUtils reports the list empty.
     */
    public void addAppointmentOptions(){
        if (!AppUtils.isEmptyArrayList(appointments)){
            for (ClientsAppointmentSummary appointment : appointments){
                ClientAppointmentOptionView option = new ClientAppointmentOptionView(host, appointment);
                option.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is told about the selection before the dialog is dismissed.
                        listener.onAppointmentSelected(appointment);
                        dismiss();

                    }
                });
                appointmentsLayout.addView(option.getView());
            }
        }
    }

    public void findViews(){
        appointmentsLayout = (LinearLayout) dialogView.findViewById(ViewIds.ClientsAppointmentsDialogAppointmentsLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the activity lacks either type, so the dialog
        // fails at attach time rather than on the first tap.
        host = (MainActivity2) context;
        listener = (AppointmentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null saved state means first creation, so values come from the newInstance arguments.
        // Otherwise the copies written in onSaveInstanceState are used.
        if (savedInstanceState == null) {
            appointments = getArguments().getParcelableArrayList("clients_appointments");
            clientId = getArguments().getInt("client_id");
        } else {
            appointments = savedInstanceState.getParcelableArrayList("clients_appointments");
            clientId = savedInstanceState.getInt("client_id");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = host.getLayoutInflater();

        // No parent is passed, because the AlertDialog supplies the container for the view.
        dialogView = inflater.inflate(LayoutIds.clients_appointments_dialog, null);

        findViews();
        addAppointmentOptions();

        View titleView = inflater.inflate(LayoutIds.dialog_title, null);

        ((TextView)titleView.findViewById(ViewIds.DialogTitleText)).setText("Checkout");

        // getActivity refers to the same activity as host once the fragment is attached.
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setView(dialogView);
        alert.setCustomTitle(titleView);

        return alert.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both values lets onCreate rebuild the rows after a configuration change without
        // needing the original arguments.
        outState.putParcelableArrayList("clients_appointments", appointments);
        outState.putInt("client_id", clientId);
    }

    public interface AppointmentListener {
        void onAppointmentSelected(ClientsAppointmentSummary appointment);
    }
}
