/*
 * Asks the user for a numeric request ID and hands it to the host activity, together with the
 * return code the dialog was created with. newInstance stores the code in the arguments, and
 * onAttach takes the host as both listener and MainActivity2. onCreateDialog inflates the layout,
 * after which findViews and bindClickListeners wire the field and buttons. The save button and the
 * keyboard's search action both go through submitRequestId, which closes the dialog only after a
 * nonzero ID has reached the listener.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

public class TicketIdSearchDialog extends BaseDialogFragment 
    implements View.OnClickListener{

    public View dialogView;
    public MainActivity2 activity;
    public IdSearchListener listener;
    /**
     * Not interpreted here: it is read from the arguments and returned unchanged with each entered
     * ID.
     */
    public int returnCode;

    public EditText amountEdit;
    public Button saveButton;
    public Button cancelButton;

    public static TicketIdSearchDialog newInstance(
            int returnCode
    ){
        TicketIdSearchDialog dlg = new TicketIdSearchDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("returnCode",returnCode);
        dlg.setArguments(arguments);
        return dlg;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The host must implement IdSearchListener and be a MainActivity2, or these casts throw
        // ClassCastException.
        listener = (IdSearchListener) context;
        activity = (MainActivity2) context;
    }

    @Override
    public void onClick(View target){
        if(target == cancelButton){
            // The keyboard is hidden before dismissing, so it does not stay up over the host
            // screen.
            hideKeyboard();
            dismiss();
        }
        else if(target == saveButton){
            submitRequestId();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Relies on the activity set in onAttach, which the fragment lifecycle runs before
        // onCreateDialog.
        LayoutInflater inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(LayoutIds.ticket_id_search_dialog, null);
        if (getArguments() != null) {
            returnCode = getArguments().getInt("returnCode");
        }
        View customTitleBar = inflater.inflate(LayoutIds.dialog_title, null);
        TextView title = customTitleBar.findViewById(ViewIds.DialogTitleText);
        title.setText("Enter Request ID");
        builder.setView(dialogView);
        builder.setCustomTitle(customTitleBar);
        // findViews must come first, because bindClickListeners uses the buttons it looks up.
        findViews();
        bindClickListeners();
        onPostSetup();
        return builder.create();
    }

    public final void findViews(){
        amountEdit = dialogView.findViewById(ViewIds.IdSearchDialogAmountEditText);
        saveButton = dialogView.findViewById(ViewIds.IdSearchDialogSaveButton);
        cancelButton = dialogView.findViewById(ViewIds.IdSearchDialogCancelButton);

        amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action submits just like the save button; returning true
                // consumes it, and any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitRequestId();
                    return true;
                }

                return false;
            }
        });
    }

    public final void bindClickListeners(){
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    public final void onPostSetup(){
        
    }

    public void submitRequestId(){
        // Nothing is submitted when no listener was attached or the fragment is no longer added.
        if(listener != null && isAdded()){
            int parsed = AppUtils.parseIntOrDefault(amountEdit.getText().toString());
            // Zero counts as invalid: input that parses to 0 keeps the dialog open and shows a
            // toast.
            if(parsed != 0){
                listener.onRequestIdEntered(parsed, returnCode);
                // Focus is cleared and the keyboard hidden before dismissing, the same steps the
                // cancel button takes.
                amountEdit.clearFocus();
                hideKeyboard();
                dismiss();
            }
            else{
                showToast("Please enter a valid request ID");
            }
        }
    }

    public interface IdSearchListener{
        void onRequestIdEntered(int value, int returnCode);
    }
}
