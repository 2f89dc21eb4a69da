/*
 * Date picker dialog with eight shortcuts that move the picker a set number of weeks ahead, plus
 * Cancel and OK. newInstance stores the starting year, month and day. onCreateDialog inflates the
 * layout, binds and wires the views and sets the picker from those arguments. In portrait it also
 * resizes the window to fit the picker once the dialog is shown. OK reports the picker's date to
 * the target fragment, which onAttach takes as the callback. onStart sizes the dialog to 80% of
 * the screen on landscape phones.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.BoolIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class WeekShortcutDatePickerFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The target fragment cast to the callback; it is null when no target was set, and then OK
     * only dismisses.
     */
    public DateSelectionCallback listener;

    public DatePicker datePicker;
    public TextView oneWeekView;
    public TextView twoWeeksView;
    public TextView threeWeeksView;
    public TextView fourWeeksView;
    public TextView fiveWeeksView;
    public TextView sixWeeksView;
    public TextView sevenWeeksView;
    public TextView eightWeeksView;

    public Button cancelButton;
    public Button okButton;

    public View dialogView;

    public static WeekShortcutDatePickerFragment newInstance(int year, int month, int dayOfMonth) {
        WeekShortcutDatePickerFragment fragment = new WeekShortcutDatePickerFragment();
        Bundle args = new Bundle();

        args.putInt("year", year);
        // The month goes straight to DatePicker.init, which counts months from 0 for January.
        args.putInt("month", month);
        args.putInt("day", dayOfMonth);

        fragment.setArguments(args);
        return fragment;
    }

    public interface DateSelectionCallback {
        void onDateSet(int year, int month, int day);
    }

    public void confirmSelection() {
        if (listener != null) {
            // Reads the picker at click time, so any shortcut applied before OK is included.
            listener.onDateSet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        dismiss();
    }

    public void setClickListeners() {
        // The eight shortcut views share this listener with the two buttons, and onClick treats
        // every view other than the buttons as a shortcut.
        oneWeekView.setOnClickListener(this);
        twoWeeksView.setOnClickListener(this);
        threeWeeksView.setOnClickListener(this);
        fourWeeksView.setOnClickListener(this);
        fiveWeeksView.setOnClickListener(this);
        sixWeeksView.setOnClickListener(this);
        sevenWeeksView.setOnClickListener(this);
        eightWeeksView.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void bindViews() {
        datePicker = (DatePicker) dialogView.findViewById(ViewIds.DsiDatePickerDatePicker);
        oneWeekView = (TextView) dialogView.findViewById(ViewIds.DsiDatePicker1Week);
        twoWeeksView = (TextView) dialogView.findViewById(ViewIds.DsiDatePicker2Weeks);
        threeWeeksView = (TextView) dialogView.findViewById(ViewIds.DsiDatePicker3Weeks);
        fourWeeksView = (TextView) dialogView.findViewById(ViewIds.DsiDatePicker4Weeks);
        fiveWeeksView = (TextView) dialogView.findViewById(ViewIds.DsiDatePicker5Weeks);
        sixWeeksView = (TextView) dialogView.findViewById(ViewIds.DsiDatePicker6Weeks);
        sevenWeeksView = (TextView) dialogView.findViewById(ViewIds.DsiDatePicker7Weeks);
        eightWeeksView = (TextView) dialogView.findViewById(ViewIds.DsiDatePicker8Weeks);
        cancelButton = (Button) dialogView.findViewById(ViewIds.DsiDatePickerCancelButton);
        okButton = (Button) dialogView.findViewById(ViewIds.DsiDatePickerOkButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (DateSelectionCallback) getTargetFragment();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == okButton) {
            confirmSelection();
        } else {   //Date shortcut TextView clicked
            // The view's tag string is the week count: a tag of "3" adds three weeks to a newly
            // built DsiDateTime, not to the date the picker currently shows.
            DsiDateTime calendar = new DsiDateTime();
            calendar.addWeeks(AppUtils.parseIntOrDefault(v.getTag().toString()));

            // Move the picker back a year first, then set the shortcut date
            datePicker.updateDate(datePicker.getYear() - 1, datePicker.getMonth(), datePicker.getDayOfMonth());
            //Now we can set the intended date
            datePicker.updateDate(calendar.getYear(), calendar.getMonth(), calendar.getDayOfMonth());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = getActivity().getLayoutInflater().inflate(LayoutIds.custom_date_picker, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        builder.setView(dialogView);

        bindViews();
        setClickListeners();

        // Without arguments the picker keeps its own initial date; no date-change listener is
        // passed.
        if (getArguments() != null) {
            datePicker.init(getArguments().getInt("year"), getArguments().getInt("month"),
                    getArguments().getInt("day"), null);
        }
        // Create the AlertDialog object and return it
        final Dialog dialog = builder.create();

        // Portrait only. The listener runs once the dialog is shown, when the picker's width is
        // known.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    // The fragment may no longer hold a dialog when the listener fires, so
                    // resizing is skipped.
                    if (getDialog() == null) {
                        return;
                    }

                    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    final Window window = getDialog().getWindow();

                    // set the new params
                    params.copyFrom(window.getAttributes());

                    View pickerView = window.findViewById(ViewIds.DsiDatePickerDatePicker);
                    // Copies the other window attributes unchanged and widens the window to the
                    // picker plus 60 pixels; a picker 600 pixels wide gives a window 660 pixels
                    // wide.
                    params.width = pickerView.getWidth() + 60;

                    // accept the new attributes
                    window.setAttributes(params);
                }
            });
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        int dialogWidth;
        int dialogHeight;

        // Only landscape phones, as judged by the is_tablet resource, are resized; portrait
        // screens and tablets keep the size set elsewhere.
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && !(getResources().getBoolean(BoolIds.is_tablet))) {
            // Example: a 1920 by 1080 screen gives a 1536 by 864 window; the int cast truncates
            // any fraction.
            dialogWidth = (int) (AppUtils.getScreenWidth(getActivity()) * .8F);
            dialogHeight = (int) (AppUtils.getScreenHeight(getActivity()) * .8F);
            getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }
}
