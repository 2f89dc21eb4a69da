/*
 * Dialog for editing a custom API address. It fills an IP field and two port fields from
 * AppPreferences, and on save it writes the trimmed values back, notifies the attaching activity
 * through onCustomUrlSaved and dismisses itself. onCreateDialog builds it from a custom title view
 * and a content layout, and runs bindViews before populateFields so the fields exist when they are
 * filled.
 */
package app.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppPreferences;
import app.ui.base.BaseDialogFragment;

public class CustomApiUrlDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public interface CustomApiUrlListener {
        void onCustomUrlSaved();
    }

    public CustomApiUrlListener listener;
    public EditText ipAddressField;
    public EditText livePortField;
    public EditText posPortField;
    public Button saveButton;
    public View rootView;

    /**
     * Shows the currently stored values, so reopening the dialog edits them rather than starting
     * from empty fields.
     */
    public final void populateFields() {
        String ipAddress = AppPreferences.getCustomApiIpAddress();
        String liveAccessPort = AppPreferences.getCustomApiLiveAccessPort();
        String posApiPort = AppPreferences.getCustomApiPosApiPort();

        ipAddressField.setText(ipAddress);
        livePortField.setText(liveAccessPort);
        posPortField.setText(posApiPort);
    }

    public final void bindSaveButton() {
        saveButton.setOnClickListener(this);
    }

    public final void bindViews() {
        ipAddressField = rootView.findViewById(ViewIds.CustomApiUrlIpAddressEditText);
        livePortField = rootView.findViewById(ViewIds.CustomApiUrlLiveAccessPortEditText);
        posPortField = rootView.findViewById(ViewIds.CustomApiUrlPosApiPortEditText);
        saveButton = rootView.findViewById(ViewIds.CustomApiUrlSaveButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must implement CustomApiUrlListener, or this cast throws.
        listener = (CustomApiUrlListener) context;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // Values are trimmed before saving, and the listener is told only after all three are
            // written, so it sees the new settings.
            AppPreferences.setCustomApiIpAddress(ipAddressField.getText().toString().trim());
            AppPreferences.setCustomApiLiveAccessPort(livePortField.getText().toString().trim());
            AppPreferences.setCustomApiPosApiPort(posPortField.getText().toString().trim());

            listener.onCustomUrlSaved();
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View titleView = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleText = titleView.findViewById(ViewIds.DialogTitleText);
        titleText.setText("Custom Url");

        // Inflated with a null parent because the AlertDialog hosts the view through setView;
        // rootView must be set here, before bindViews reads it.
        rootView = inflater.inflate(LayoutIds.custom_api_url_fragment, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(titleView);

        bindViews();
        bindSaveButton();
        populateFields();

        builder.setView(rootView);

        return builder.create();
    }
}
