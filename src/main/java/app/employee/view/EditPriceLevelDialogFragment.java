/*
 * Shows a dialog for naming the EmployeeLevel passed in the arguments and reports the result to
 * the host activity, which must implement PriceLevelListener and be a MainActivity2.
 * onCreateDialog reads the level, looks up the views, wires clicks, hides delete for enabled
 * levels and fills the name before building an AlertDialog around the custom layout. Save
 * validates the name and reports only a real change. Cancel and delete close the dialog.
 */
package app.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.dsi.v2.R;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.services.EmployeeLevel;

public class EditPriceLevelDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public View rootView;
    public MainActivity2 activity;
    public EmployeeLevel priceLevel;
    public PriceLevelListener listener;
    public Button cancelButton;
    public TextView deleteTextView;
    public Button saveButton;
    public TextView nameEditText;

    public EditPriceLevelDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    public static EditPriceLevelDialogFragment newInstance(EmployeeLevel level) {
        EditPriceLevelDialogFragment frag = new EditPriceLevelDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("level", level);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PriceLevelListener) context;
        activity = (MainActivity2) context;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater li = activity.getLayoutInflater();
        rootView = li.inflate(R.layout.edit_price_level, null);

        // The title, delete link and name field all read priceLevel, so the arguments must carry a
        // level under "level".
        if (getArguments() != null) {
            priceLevel = getArguments().getParcelable("level");
        }

        View titleView = li.inflate(R.layout.dialog_title, null);
        TextView titleText = (TextView) titleView.findViewById(R.id.DialogTitleText);
        // An enabled level gets the "Add Price Level" title and, in configureDeleteButton, a
        // hidden delete link. Any other level shows "Edit Price Level" with delete available.
        if (priceLevel.isEnabled()) {
            titleText.setText("Add Price Level");
        } else {
            titleText.setText("Edit Price Level");
        }

        findViews();
        setClickListeners();
        configureDeleteButton();
        populateName();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(rootView);
        builder.setCustomTitle(titleView);
        return builder.create();
    }

    public final void configureDeleteButton() {
        AppUtils.applyPrimaryAccent(deleteTextView, activity);
        if (priceLevel.isEnabled()) {
            deleteTextView.setVisibility(View.GONE);
        }
    }

    public final void findViews() {
        nameEditText = (TextView) rootView.findViewById(R.id.EditEmployeePriceLevelEditText);
        deleteTextView = (TextView) rootView.findViewById(R.id.EditEmployeePriceLevelDeleteTextView);
        cancelButton = (Button) rootView.findViewById(R.id.EditEmployeePriceLevelCancelButton);
        saveButton = (Button) rootView.findViewById(R.id.EditEmployeePriceLevelSaveButton);
    }

    public final void populateName() {
        nameEditText.setText(priceLevel.getName());
    }

    public final void setClickListeners() {
        cancelButton.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == deleteTextView) {
            // Delete reports the level as it was passed in, ignoring any name typed into the
            // field.
            listener.onPriceLevelDeleted(priceLevel);
            dismiss();
        } else if (v == saveButton) {
            savePriceLevel();
        }
    }

    /**
     * A blank name sets an error and keeps the dialog open. Otherwise the name is trimmed and
     * compared with the stored one through AppUtils.equalStrings. Only a difference renames the
     * level and calls onPriceLevelSaved, and the dialog closes either way. For example, stored
     * "Senior" and typed " Senior " trim to the same text, so no callback is sent.
     */
    public void savePriceLevel() {
        String inputName = nameEditText.getText().toString();

        if (AppUtils.isBlank(inputName)) {
            nameEditText.setError("Please enter a name");
        } else {
            String normalizedName = inputName.trim();
            if (!AppUtils.equalStrings(priceLevel.getName(), normalizedName, true)) {
                priceLevel.setName(normalizedName);
                listener.onPriceLevelSaved(priceLevel);
            }
            dismiss();
        }
    }

    /**
     * Implemented by the host activity. Save passes the level after it has been renamed in place,
     * and delete passes it unchanged.
     */
    public interface PriceLevelListener {
        void onPriceLevelSaved(EmployeeLevel level);

        void onPriceLevelDeleted(EmployeeLevel level);
    }
}
