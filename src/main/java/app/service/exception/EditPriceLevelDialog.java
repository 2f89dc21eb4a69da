/*
 * Shows a dialog that edits or deletes the price one employee level gets for one service.
 * newInstance puts the level price and the service into the arguments. onCreateDialog reads them
 * back, or reads the saved state after recreation, then builds the view: it finds the widgets,
 * wires the clicks, sets up the price input and fills the fields. Save writes the typed price into
 * the service's level-price list, matching on employee level id. Delete rebuilds that list without
 * the level. Both then pass the same Service object to the host activity's listener and dismiss.
 */
package app.service.exception;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.CurrencyTextWatcher;
import app.ui.base.MainActivity2;
import app.util.AppUtils;

import com.dsi.v2.bll.services.LevelPriceList;
import com.dsi.v2.bll.services.Service;

import java.util.ArrayList;

public class EditPriceLevelDialog extends BaseDialogFragment implements View.OnClickListener {
    public LevelPriceList priceLevel;
    public Service service;
    public EditPriceLevelListener listener;
    public View dialogView;
    public TextView headerName, headerCategory, deleteText;
    public EditText priceText;
    public Button saveButton, cancelButton;
    public MainActivity2 host;

    /**
     * The keys "exception" and "service" must match the ones onCreateDialog and
     * onSaveInstanceState use.
     */
    public static EditPriceLevelDialog newInstance(LevelPriceList exception, Service service) {
        EditPriceLevelDialog dialog = new EditPriceLevelDialog();
        Bundle args = new Bundle();
        args.putParcelable("exception", exception);
        args.putParcelable("service", service);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the activity implements
        // EditPriceLevelListener and is a MainActivity2. onCreateDialog relies on host for its
        // inflater and builder, so onAttach must run first.
        listener = (EditPriceLevelListener) activity;
        this.host = (MainActivity2) activity;
    }

    @Override
    public void onClick(View v) {
        // Matches by reference against the widgets that findViews stored.
        if (v == saveButton) {
            savePrice();
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == deleteText) {
            // The delete link drops this level's price from the service instead of saving it.
            saveLevels();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = host.getLayoutInflater();
        dialogView = layoutInflater.inflate(LayoutIds.edit_price_level_dialog, null);
        // A first creation takes the objects from the arguments. A recreation takes them from the
        // state saved by onSaveInstanceState. Either way priceLevel and service must be non-null,
        // because the title below and populateFields dereference them.
        if (savedInstanceState == null) {
            if (this.getArguments() != null) {
                priceLevel = getArguments().getParcelable("exception");
                service = getArguments().getParcelable("service");
            }
        } else {
            service = savedInstanceState.getParcelable("service");
            priceLevel = savedInstanceState.getParcelable("exception");
        }
        View titleView = layoutInflater.inflate(LayoutIds.dialog_title, null);
        ((TextView) titleView.findViewById(ViewIds.DialogTitleText)).setText(priceLevel.getEmployeeLevel().getName());
        // findViews must run before the other three steps, which all use the widget fields. The
        // CurrencyTextWatcher is attached in setupPriceInput before populateFields sets the text,
        // so the watcher also receives the initial formatted price.
        this.findViews();
        this.setClickListeners();
        this.setupPriceInput();
        this.populateFields();
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setView(dialogView);
        builder.setCustomTitle(titleView);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are written, so a recreated dialog reads back exactly what was
        // present.
        if (service != null) {
            outState.putParcelable("service", service);
        }
        if (priceLevel != null) {
            outState.putParcelable("exception", priceLevel);
        }
    }

    public void populateFields() {
        headerName.setText(service.getName());
        headerCategory.setText(service.getNotes());
        // The category line is hidden when the notes are blank, and nothing in this dialog shows
        // it again.
        if (AppUtils.isBlank(service.getNotes())) {
            headerCategory.setVisibility(View.GONE);
        }
        priceText.setText(AppUtils.formatCurrency(priceLevel.getPrice()));
    }

    public final void savePrice() {
        // The typed text is parsed with AppUtils.parseDoubleOrZero and stored on the dialog's own
        // copy. The loop below parses it again for any list entries that match.
        priceLevel.setPrice(AppUtils.parseDoubleOrZero(priceText.getText().toString()));
        boolean wasFound = false;
        // Add priceLevel to service list and/or update if already there.
        if (!AppUtils.isEmptyList(service.getLevelPrices())) {
            // Every entry with the same employee level id gets the new price, since the loop does
            // not stop at the first match. For example, with entries for levels 3 and 5, saving
            // "12.50" for level 5 updates that entry, while saving for level 7 appends priceLevel.
            for (LevelPriceList level : service.getLevelPrices()) {
                if (level.getEmployeeLevelId() == priceLevel.getEmployeeLevelId()) {
                    level.setPrice(AppUtils.parseDoubleOrZero(priceText.getText().toString()));
                    wasFound = true;
                }
            }
            if (!wasFound) {
                service.addLevelPrice(priceLevel);
            }
        } else {
            service.addLevelPrice(priceLevel);
        }
        // The listener is skipped once the fragment is no longer added. The dialog is dismissed
        // either way.
        if (listener != null && isAdded()) {
            listener.onServiceUpdated(service);
        }
        dismiss();
    }

    public final void saveLevels() {
        // Builds a fresh list holding every entry whose level id differs. For example, ids 3, 5
        // and 7 with level 5 deleted leave 3 and 7. A null or empty list ends up as an empty list.
        ArrayList<LevelPriceList> tempList = new ArrayList<LevelPriceList>();
        if (!AppUtils.isEmptyList(service.getLevelPrices())) {
            for (LevelPriceList level : service.getLevelPrices()) {
                if (level.getEmployeeLevelId() != priceLevel.getEmployeeLevelId()) {
                    tempList.add(level);
                }
            }
        }
        service.setLevelPrices(tempList);
        if (listener != null && isAdded()) {
            listener.onServiceUpdated(service);
        }
        dismiss();
    }

    public void setupPriceInput() {
        this.priceText.addTextChangedListener(new CurrencyTextWatcher(this.priceText));
        // While the field has focus, its hint shows the service's base price formatted as
        // currency. The hint is cleared when focus leaves.
        this.priceText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditPriceLevelDialog.this.priceText.setHint(AppUtils.formatCurrency(EditPriceLevelDialog.this.service.getPrice()));
                } else {
                    EditPriceLevelDialog.this.priceText.setHint("");
                }
            }
        });
        AppUtils.applyPrimaryAccent(deleteText, host);
    }

    public void setClickListeners() {
        this.saveButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.deleteText.setOnClickListener(this);
    }

    public void findViews() {
        this.headerName = (TextView) this.dialogView.findViewById(ViewIds.EditPriceLevelHeaderName);
        this.headerCategory = (TextView) this.dialogView.findViewById(ViewIds.EditPriceLevelHeaderCategory);
        this.priceText = (EditText) this.dialogView.findViewById(ViewIds.EditServiceEmployeeExceptionsPriceText);
        this.saveButton = (Button) this.dialogView.findViewById(ViewIds.EditPriceLevelSaveButton);
        this.cancelButton = (Button) this.dialogView.findViewById(ViewIds.EditPriceLevelCancelButton);
        this.deleteText = (TextView) this.dialogView.findViewById(ViewIds.EditPriceLevelDeleteTextView);
    }

    /**
     * Receives the same Service instance the dialog changed, after the dialog has added, updated
     * or removed the level price.
     */
    public interface EditPriceLevelListener {
        void onServiceUpdated(Service service);
    }
}
