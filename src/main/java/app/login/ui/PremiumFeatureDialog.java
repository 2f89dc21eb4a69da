/*
 * Tells the user a feature needs a premium upgrade and offers to upgrade. The attaching activity
 * must implement PremiumFeatureListener; the positive button calls its onPremiumUpgrade. The
 * negative button only closes the dialog. There are no arguments or saved state, so newInstance
 * just builds an empty fragment.
 */
package app.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.resources.StringResources;
import app.ui.base.BaseDialogFragment;

public class PremiumFeatureDialog extends BaseDialogFragment {

    // Misc
    public PremiumFeatureListener listener;

    public PremiumFeatureDialog() {
        // Required empty public constructor
    }  // End of PremiumFeatureDialog

    public static PremiumFeatureDialog newInstance() {
        PremiumFeatureDialog fragment = new PremiumFeatureDialog();

        return fragment;
    }  // End of newInstance()

    /**
     * Uses the Activity overload of onAttach and casts the activity, which throws
     * ClassCastException unless it implements PremiumFeatureListener.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        listener = (PremiumFeatureListener) context;
    }  // End of onAttach(Activity context)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }  // End of onCreate(Bundle savedInstanceState)

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title, message and button labels all come from string resources through the
        // activity, so getActivity must be non-null when the dialog is built.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getString(StringResources.premiumfeaturedialog_title))
                .setMessage(getActivity().getString(StringResources.premiumfeaturedialog_message))
                .setPositiveButton(getActivity().getString(StringResources.premiumfeaturedialog_positive_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener was set in onAttach, which runs before the dialog exists, so it
                        // is set by the time the button is clicked.
                        listener.onPremiumUpgrade();
                    }  // End of onClick()
                })
                .setNegativeButton(getActivity().getString(StringResources.premiumfeaturedialog_negative_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }  // End of onClick()
                })
                .create();
    }  // End of onCreateDialog(Bundle savedInstanceState)

    /**
     * The host implements this to start whatever upgrade flow it offers.
     */
    public interface PremiumFeatureListener {
        void onPremiumUpgrade();
    }

}  // End of PremiumFeatureDialog Class
