/*
 * Lets the user pick a date a number of days, weeks or months past a start date, then passes it to
 * the target fragment through RebookListener. Plus and minus buttons change number within 1 to 20
 * and increment among 0 (days), 1 (weeks) and 2 (months). Each click calls updateDisplay, which
 * rebuilds dateTime from date and redraws the unit label and the full date. Both counters survive
 * recreation through the saved instance state. "Jump to Date" sends dateTime, while Cancel just
 * closes.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class RebookDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * This field is static, so all instances share it; it holds the inflated layout while a view
     * exists and is cleared in onDestroyView.
     */
    public static View dialogView;
    public RebookDialogFragment.RebookListener listener;
    /**
     * How many units to add: it starts at 4, and onClick keeps it between 1 and 20.
     */
    public int number = 4;
    /**
     * Selects the unit: 0 for days, 1 for weeks, 2 for months; it starts at weeks.
     */
    public int increment = 1;
    public DsiDateTime date;
    /**
     * date is the start point that every computation begins from, and dateTime is the computed
     * target that updateDisplay replaces.
     */
    public DsiDateTime dateTime = DsiDateTime.plusDays(date = new DsiDateTime(), 0);
    public ImageView numberAddButton, numberMinusButton, incrementAddButton, incrementMinusButton;
    public TextView numberText, incrementText, dateLabel;

    public static RebookDialogFragment newInstance() {
        return new RebookDialogFragment();
    }

    public void notifyRebook() {
      // Nothing is sent when no target-fragment listener was set or the fragment is no longer
      // added.
      if((listener != null) && isAdded()) {
        listener.onRebook(dateTime);
      }
    }

    public void updateDisplay() {

        // update the date based on the updated values
        dateTime = DsiDateTime.plusDays(date, 0);

        // For example, number 4 with increment 1 gives the label "Weeks" and a date four weeks
        // past the start; number 1 with increment 2 gives "Month" and one month past it.
        switch (increment) {
            case 0:
                if (number > 1) {
                    incrementText.setText("Days");
                } else {
                    incrementText.setText("Day");
                }
                dateTime.addDays(number);
                break;

            case 1:
                if (number > 1) {
                    incrementText.setText("Weeks");
                } else {
                    incrementText.setText("Week");
                }
                dateTime.addWeeks(number);
                break;

            case 2:
                if (number > 1) {
                    incrementText.setText("Months");
                } else {
                    incrementText.setText("Month");
                }
                dateTime.addMonths(number);
                break;
        }

        dateLabel.setText(dateTime.formatFullDate());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
        // If getTargetFragment returns null, listener is left null without any exception; a target
        // that does not implement RebookListener makes the cast fail, and the exception is thrown
        // again with a message.
        listener = ((RebookDialogFragment.RebookListener) getTargetFragment());
        } catch(ClassCastException ex) {
          throw new ClassCastException(context.toString() + " must implement IRebookingDialog");
        }
    }

    public void onClick(View view) {
        if (view == numberAddButton) {
            // Caps the count at 20.
            if (number < 20) {
                number += 1;
                numberText.setText(String.valueOf(number));
            }
        }
        if (view == numberMinusButton) {
            // Keeps the count from dropping below 1.
            if (number != 1) {
                number -= 1;
                numberText.setText(String.valueOf(number));
            }
        }

        if (view == incrementAddButton) {
            if (increment < 2) {
                increment += 1;
            }
        }

        if (view == incrementMinusButton) {
            if (increment > 0) {
                increment -= 1;
            }
        }
        // Runs after every click, even one that changed nothing, so the label and date always
        // match the counters.
        updateDisplay();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialogView = getActivity().getLayoutInflater().inflate(LayoutIds.rebook_options, null);

        // Restores the counters after recreation, such as a rotation, before the views are filled
        // in below.
        if (savedInstanceState != null) {
            increment = savedInstanceState.getInt("increment");
            number = savedInstanceState.getInt("number");
        }

        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle("Select Date");

        // An AlertDialog button closes the dialog after its listener runs, so this button both
        // sends the date and dismisses.
        builder1.setView(dialogView).setPositiveButton("Jump to Date", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                notifyRebook();
            }
        });

        // The empty listener still gives a Cancel button, which closes the dialog without telling
        // the listener.
        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        numberAddButton = (ImageView) dialogView.findViewById(ViewIds.RebookTicketNumberAdd);
        incrementAddButton = (ImageView) dialogView.findViewById(ViewIds.RebookTicketIncrementAdd);
        incrementMinusButton = (ImageView) dialogView.findViewById(ViewIds.RebookTicketIncrementMinus);
        numberMinusButton = (ImageView) dialogView.findViewById(ViewIds.RebookTicketNumberMinus);
        numberText = (TextView) dialogView.findViewById(ViewIds.RebookTicketNumber);
        incrementText = (TextView) dialogView.findViewById(ViewIds.RebookTicketIncrement);
        dateLabel = dialogView.findViewById(ViewIds.RebookTicketDateLabel);

        // Shows the start date first; the updateDisplay call below replaces it with the computed
        // date.
        dateLabel.setText(date.formatFullDate());

        numberText.setText(String.valueOf(number));
        numberAddButton.setColorFilter(getResources().getColor(ColorResources.primary_accent_color));
        incrementAddButton.setColorFilter(getResources().getColor(ColorResources.primary_accent_color));
        incrementMinusButton.setColorFilter(getResources().getColor(ColorResources.primary_accent_color));
        numberMinusButton.setColorFilter(getResources().getColor(ColorResources.primary_accent_color));

        numberAddButton.setOnClickListener(this);
        numberMinusButton.setOnClickListener(this);
        incrementAddButton.setOnClickListener(this);
        incrementMinusButton.setOnClickListener(this);
        // This first call makes the unit label and date match number and increment, including
        // restored values, before any click.
        updateDisplay();
        return builder1.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("increment", increment);
        outState.putInt("number", number);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialogView = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();

        if (dialog != null) {
            // Only touches outside the dialog are blocked; the dialog stays cancelable in other
            // ways, such as a back press.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The target fragment implements this to receive the chosen date.
     */
    public interface RebookListener {
        void onRebook(DsiDateTime newDate);
    }
}
