/*
 * Shows a dialog for entering a whole number from 0 up to a maximum, then hands it to the attached
 * activity together with a caller-chosen return code. newInstance packs the title, maximum,
 * starting value and return code into the arguments. onCreateDialog unpacks them, inflates the
 * layout, finds the views, wires clicks and configures the field. The return code comes back
 * unchanged, so one listener can tell which request a value answers. onAttach must run first,
 * since it sets the host used for inflation and the listener that save calls.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.IntRangeFilter;
import app.ui.base.MainActivity2;

public class IntegerDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public MainActivity2 host;
    public EditText amountEditText;
    public Button saveButton;
    public Button cancelButton;
    public String title;
    public View dialogView;
    public int maxValue;
    public ValueListener listener;
    public int returnCode;
    public int currentValue;

    public IntegerDialogFragment() {
        // Required empty public constructor
    }

    public static IntegerDialogFragment newInstance(int maxValue, int currentValue, int returnCode, String title)
    {
        IntegerDialogFragment f = new IntegerDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("maxValue", maxValue);
        args.putInt("returnCode", returnCode);
        args.putInt("currentValue", currentValue);
        f.setArguments(args);
        return f;
    }

    public final void configureEditText()
    {
        // The one-element array replaces every filter on the field, including any set in the
        // layout. maxValue must already be read from the arguments.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new IntRangeFilter("0", String.valueOf(maxValue));
        amountEditText.setFilters(filterArray);
        // currentValue, which is 0 when not supplied, becomes the starting text.
        amountEditText.setText(String.valueOf(currentValue));
    }

    public final void bindClickListeners()
    {
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public final void findViews()
    {
        amountEditText = (EditText) dialogView.findViewById(ViewIds.IntegerDialogAmountEditText);
        saveButton = (Button) dialogView.findViewById(ViewIds.IntegerDialogSaveButton);
        cancelButton = (Button) dialogView.findViewById(ViewIds.IntegerDialogCancelButton);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the context implements ValueListener and is a
        // MainActivity2.
        this.listener = (ValueListener) context;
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
            try{
                // Integer.valueOf throws on empty or non-numeric text. The listener is then not
                // called, the focus, keyboard and dismiss steps are skipped, and the dialog stays
                // open with an error on the field.
                listener.onValueSaved(Integer.valueOf(amountEditText.getText().toString()), returnCode);
                amountEditText.clearFocus();
                hideKeyboard();
                dismiss();
            }
            catch(Exception ex)
            {
                // Any exception from parsing or from the listener lands here. The dialog stays
                // open and shows the allowed range, for example "Enter a number from 0 to 50" when
                // maxValue is 50.
                amountEditText.setError("Enter a number from 0 to " + maxValue);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = host.getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.integer_dialog, null);

        if(getArguments() != null)
        {
            title = getArguments().getString("title");
            // Without this key the maximum defaults to 100000000. Without any arguments, maxValue,
            // returnCode and currentValue keep 0 and title stays null.
            maxValue = getArguments().getInt("maxValue", 100000000);
            returnCode = getArguments().getInt("returnCode");
            currentValue = getArguments().getInt("currentValue");
        }
        View titleView = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleText = (TextView) titleView.findViewById(ViewIds.DialogTitleText);
        titleText.setText(title);


        builder.setView(dialogView).setCustomTitle(titleView);
        findViews();
        bindClickListeners();
        // This runs last because it needs amountEditText from findViews and maxValue and
        // currentValue from the arguments.
        configureEditText();

        return builder.create();
    }

    public interface ValueListener
    {
        public void onValueSaved(int amount, int returnCode);
    }
}
