/*
 * Lets the user step a month and year up or down on a DsiDateTime passed in the fragment arguments
 * and hands the result to the host activity. onCreateDialog inflates the layout, then findViews,
 * setClickListeners and updateTexts run in that order. Each arrow calls addMonths or addYears on
 * dateTime and refreshes both labels from it. The select button passes that same object to
 * OnMonthYearSelectedListener and dismisses, so the host must implement that interface and be a
 * MainActivity2.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dsi.v2.bll.tickets.DsiDateTime;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

public class MonthYearPickerDialog extends BaseDialogFragment implements View.OnClickListener {

    public OnMonthYearSelectedListener selectionListener;

    /**
     * The date being edited; every button works on this object, and the labels are read back from
     * it.
     */
    public DsiDateTime dateTime;

    public ImageView addMonthButton;

    public ImageView subtractMonthButton;

    public ImageView addYearButton;

    public ImageView subtractYearButton;

    public TextView monthText;

    public TextView yearText;

    public Button selectButton;

    public MainActivity2 hostListener;

    public View dialogView;

    public static MonthYearPickerDialog newInstance(DsiDateTime dateTime) {
        MonthYearPickerDialog monthYearPickerDialog = new MonthYearPickerDialog();
        Bundle args = new Bundle();
        args.putParcelable("MonthYearPickerDialogFragment", dateTime);
        monthYearPickerDialog.setArguments(args);

        return monthYearPickerDialog;
    }

    /**
     * Both labels are re-read from dateTime, so after any change they show its current month and
     * year.
     */
    public final void updateTexts() {

        this.yearText.setText(this.dateTime.formatYearText());

        this.monthText.setText(this.dateTime.formatMonthName());
    }

    public final void setClickListeners() {

        this.addMonthButton.setOnClickListener(this);
        this.subtractMonthButton.setOnClickListener(this);
        this.addYearButton.setOnClickListener(this);
        this.subtractYearButton.setOnClickListener(this);
        this.selectButton.setOnClickListener(this);

    }

    /**
     * dialogView must already be inflated before these lookups.
     */
    public final void findViews() {

        this.addMonthButton = (ImageView)dialogView.findViewById(ViewIds.MonthYearPickerAddMonth);
        this.subtractMonthButton = (ImageView)dialogView.findViewById(ViewIds.MonthYearPickerSubtractMonth);
        this.addYearButton = (ImageView)dialogView.findViewById(ViewIds.MonthYearPickerAddYear);
        this.subtractYearButton = (ImageView)dialogView.findViewById(ViewIds.MonthYearPickerSubtractYear);
        this.monthText = (TextView)dialogView.findViewById(ViewIds.MonthYearPickerMonthText);
        this.yearText = (TextView)dialogView.findViewById(ViewIds.MonthYearPickerYearText);
        this.selectButton = (Button)dialogView.findViewById(ViewIds.MonthYearPickerSelectButton);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        this.hostListener = (MainActivity2)context;
        this.selectionListener = (OnMonthYearSelectedListener)context;
    }

    @Override
    public void onClick(View v) {

        if(v == this.addMonthButton) {

            // Forward steps have no upper bound.
            this.dateTime.addMonths(1);
            this.updateTexts();

        }
        else if(v == this.subtractMonthButton) {

            // Backward month steps never take the year below 1900.
            if(this.dateTime.getYear() > 1899) {

                // Step back, then undo if that crossed below 1900: from January 1900 the step
                // lands in December 1899, and addMonths(1) returns to January 1900.
                this.dateTime.addMonths(-1);
                if(this.dateTime.getYear() < 1900) {
                    this.dateTime.addMonths(1);
                }
                this.updateTexts();
            }
        }
        else if(v == this.addYearButton) {

            this.dateTime.addYears(1);
            this.updateTexts();

        }
        else if(v == this.subtractYearButton) {

            // Years stop at 1900: 1901 goes to 1900, and at 1900 the tap does nothing, so no
            // refresh is needed.
            if(this.dateTime.getYear() > 1900) {

                this.dateTime.addYears(-1);
                this.updateTexts();
            }
        }
        else if(v == this.selectButton) {

            // The listener receives the edited object itself, then the dialog closes.
            this.selectionListener.onMonthYearSelected(this.dateTime);
            this.dismiss();
        }


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();

        if (this.getArguments() != null) {

            this.dateTime = this.getArguments().getParcelable("MonthYearPickerDialogFragment");
        }

        View dialogTitle = inflater.inflate(LayoutIds.dialog_title, null);

        TextView dialogTitleText = dialogTitle.findViewById(ViewIds.DialogTitleText);
        dialogTitleText.setText("Select Month");

        this.dialogView = inflater.inflate(LayoutIds.month_year_picker, null);

        // hostListener is set in onAttach, which runs before onCreateDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(hostListener);
        builder.setCustomTitle(dialogTitle);

        // findViews comes first because setClickListeners and updateTexts read the fields it
        // fills.
        this.findViews();
        this.setClickListeners();
        this.updateTexts();

        builder.setView(dialogView);

        return builder.create();
    }

    @Override
    public void onDetach() {

        this.hostListener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public interface OnMonthYearSelectedListener {

        void onMonthYearSelected(DsiDateTime newDate);
    }

}
