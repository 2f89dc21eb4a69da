/*
 * Shows a dialog in which the user edits a discount percentage and reports it to the attached
 * activity. newInstance stores the starting percent in the arguments. onCreateDialog reads it
 * back, inflates the layout, finds the field and buttons, fills the field and wires clicks, in
 * that order because each step uses views the previous one assigned. onAttach must run first: it
 * sets host, whose inflater onCreateDialog uses, and listener, which the save button reports to.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

public class DiscountDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public MainActivity2 host;
    public EditText amountEditText;
    public Button saveButton;
    public Button cancelButton;
    public View dialogView;
    public double percent;
    public PercentListener listener;

    public DiscountDialogFragment() {
        // Required empty public constructor
    }

    /**
     * discountPercent must be non-null, because putDouble takes a primitive and the Double is
     * unboxed here.
     */
    public static DiscountDialogFragment newInstance(Double discountPercent)
    {
        DiscountDialogFragment f = new DiscountDialogFragment();
        Bundle args = new Bundle();
        args.putDouble("percent", discountPercent);
        f.setArguments(args);
        return f;
    }

    /**
     * Fills the field from percent. A percent of 0 or less writes nothing, so the field keeps the
     * text the layout gives it.
     */
    public final void showFormattedPercent()
    {
        //show percent without a decimal point when it is a whole number
        if(percent > 0)
        {
            // percent % 1 is 0 only for whole values, so 15.0 shows as "15" while 12.5 stays
            // "12.5".
            if(percent % 1 == 0)
            {
                //show percent without decimal point
                int wholePercent = (int) percent;
                amountEditText.setText(String.valueOf(wholePercent));
            }
            else
            {
                //decimal point is needed
                amountEditText.setText(String.valueOf(percent));
            }
        }
    }

    public final void showPercentText()
    {
        amountEditText.setText(String.valueOf(percent));
    }

    public final void bindClickListeners()
    {
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public final void findViews()
    {
        // The layout onCreateDialog inflates uses the integer dialog's view ids.
        amountEditText = (EditText) dialogView.findViewById(ViewIds.IntegerDialogAmountEditText);
        saveButton = (Button) dialogView.findViewById(ViewIds.IntegerDialogSaveButton);
        cancelButton = (Button) dialogView.findViewById(ViewIds.IntegerDialogCancelButton);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the hosting context implements
        // PercentListener and is a MainActivity2.
        this.listener = (PercentListener) context;
        this.host = (MainActivity2) context;
    }

    @Override
    public void onClick(View view)
    {
        if(view == cancelButton)
        {
            hideKeyboard();
            dismiss();
        }
        if(view == saveButton)
        {
            // Empty or non-numeric text leaves typedPercent at 0. The listener therefore always
            // receives a value and the dialog always closes on save.
            double typedPercent = 0;
            try{
                typedPercent = Double.parseDouble(amountEditText.getText().toString());
            }
            catch(NumberFormatException nfe)
            {

            }
            listener.onPercentEntered(typedPercent);
            hideKeyboard();
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = host.getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.integer_dialog, null);

        // This is read after dialogView is inflated and before showFormattedPercent, which needs
        // it.
        percent = getArguments().getDouble("percent");

        View titleView = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleText = (TextView) titleView.findViewById(ViewIds.DialogTitleText);
        titleText.setText("Enter discount percentage");

        builder.setView(dialogView).setCustomTitle(titleView);
        findViews();
        showFormattedPercent();
        bindClickListeners();

        return builder.create();
    }

    public interface PercentListener
    {
        public void onPercentEntered(double percentEntered);
    }
}
