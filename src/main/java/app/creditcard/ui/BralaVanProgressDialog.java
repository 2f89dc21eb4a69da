package app.creditcard.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.creditcard.CreditCardDevice;

/**
 * Dialog that is shown while a transaction is processed on a card device
 */
public class BralaVanProgressDialog extends BaseDialogFragment implements View.OnClickListener
{

    /**
     * TAGS used to save information in the fragment
     */
    public static String DEVICE_NAME_ARG = "device_name";

    /**
     * Interface to hook back into the parent activity
     */
    public interface ProgressListener {
        void onDeviceReady();

        void onCancelRequested(String deviceId);
    }

    /**
     * Handler for the device processing UI
     */
    public ProgressListener listener = null;

    /**
     * The device
     */
    public CreditCardDevice device;

    /**
     * UI containers
     */
    public View rootView;

    /**
     * Views of the dialog
     */
    public TextView statusText;
    public Button cancelButton;

    /**
     * Parent activity
     */
    public MainActivity2 host;

    /**
     * Instantiates the dialog fragment for the given device
     *
     * @param device The device that is currently processing the request
     * @return The dialog fragment.
     */
    public static BralaVanProgressDialog newInstance(CreditCardDevice device)
    {
        BralaVanProgressDialog bralaVanProgressDialog = new BralaVanProgressDialog();

        // Instantiate the arguments
        Bundle args = new Bundle();
        // The key holds the whole parcelable device, not just its name. onCreateDialog reads it
        // back under the same key.
        args.putParcelable(DEVICE_NAME_ARG, device);
        bralaVanProgressDialog.setArguments(args);
        return bralaVanProgressDialog;
    }

    @Override
    public void dismiss()
    {
        // Undoes the keep-screen-on flag added in onCreateDialog. It relies on host, which is set
        // only in onAttach, so this must run while the fragment is attached.
        host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.dismiss();
    }

    /**
     * Updates the status text based on the device information
     */
    public void updateStatusText()
    {
        statusText.setText("Continue processing the transaction on the" + "\n'" +
                device.getDeviceName() + "' device");

    }
    /**
     * Sets up the cancel button in the progress dialog
     */
    public final void setupCancelButton()
    {
        cancelButton.setOnClickListener(this);
    }

    /**
     * Finds and assigns the views found in the dialog
     */
    public final void findViews()
    {
        // Find the status text
        statusText = rootView.findViewById(ViewIds.BralaVanProgressText);

        // Find the cancel button
        cancelButton = rootView.findViewById(ViewIds.BralaVanProgressCancelButton);
    }

    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the activity is a MainActivity2 that also
        // implements ProgressListener.
        host = (MainActivity2) activity;

        // Initialize the listener
        listener = (ProgressListener) activity;
    }

    @Override
    public void onClick(View view)
    {
        // If the button was clicked, just remove the UI
        if (view == cancelButton)
        {
            // Alert the listener
            if (listener != null && this.isAdded() && device.isReady())
            {
                // Cancel is forwarded to the listener only when the device reports ready. The
                // dialog is dismissed either way.
                listener.onCancelRequested(device.getDeviceId());
            }

            // Dismiss the dialog
            dismiss();
        }
    }

    /**
     * Order matters here: findViews must run before the cancel button and status text are set up,
     * since both use the fields it assigns.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Get the layout inflater for instantiating the views
        LayoutInflater inflater = host.getLayoutInflater();
        // The device must come from the arguments, because updateStatusText dereferences it
        // without a null check.
        if (getArguments() != null)
        {
            device = getArguments().getParcelable(DEVICE_NAME_ARG);
        }

        // Create the content layout of the dialog
        rootView = inflater.inflate(LayoutIds.bralavan_progress_dialog, null);

        // Build a dialog from the passed information
        AlertDialog.Builder builder = new AlertDialog.Builder(host);

        // Find the views
        findViews();

        // Set up the views
        setupCancelButton();

        // Update the status text
        updateStatusText();

        // Ensure that the dialog doesn't get dismissed
        builder.setCancelable(false);

        // Add the UI to the builder
        builder.setView(rootView);

        // Create the dialog
        Dialog dialog = builder.create();

        // Retain the instance across configuration changes
        setRetainInstance(true);

        // Remove the title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keep the screen on while the dialog is shown
        host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Return the dialog
        return dialog;
    }

    @Override
    public void onStart()
    {
        // Allow the base to start
        super.onStart();

        // Get the dialog
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            // Reapplied after super.onStart so neither an outside tap nor the back key closes the
            // dialog. cancelButton is the way to leave it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }

        // Check to see if the device is ready
        if (listener != null && this.isAdded() && device.isReady())
        {
            // onStart runs on every start of the fragment, so the listener can be told the device
            // is ready more than once.
            listener.onDeviceReady();
        }
    }
}
