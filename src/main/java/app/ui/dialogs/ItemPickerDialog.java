/*
 * Shows a non-cancelable list of strings and reports the tapped one to the host activity together
 * with the caller's returnCode, so one host can tell several pickers apart. Items, title and code
 * travel in the fragment arguments, and the host must implement OnItemPickedListener and be a
 * MainActivity2.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

public class ItemPickerDialog extends BaseDialogFragment {

    public OnItemPickedListener listener;

    public MainActivity2 hostListener;

    /**
     * Code handed back unchanged with the picked item; filled from the arguments in
     * onCreateDialog.
     */
    public int returnCode;

    public static ItemPickerDialog newInstance(String items[], String title, int returnCode) {

        ItemPickerDialog itemPickerDialog = new ItemPickerDialog();
        Bundle args = new Bundle();
        args.putStringArray("items", items);
        args.putString("title", title);
        args.putInt("returnCode", returnCode);
        itemPickerDialog.setArguments(args);
        return itemPickerDialog;

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        this.listener = (OnItemPickedListener)context;
        this.hostListener = (MainActivity2)context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String items[];

        // hostListener comes from onAttach, which runs before onCreateDialog.
        View dialogTitle = this.hostListener.getLayoutInflater().inflate(LayoutIds.dialog_title, null);

        TextView dialogTitleText = dialogTitle.findViewById(ViewIds.DialogTitleText);

        // The arguments are read without a null check, so the dialog must be created through
        // newInstance.
        items = this.getArguments().getStringArray("items");

        String title = "Select";
        // The title falls back to "Select" when the key is absent; returnCode is read only inside
        // this branch, and newInstance always puts both keys.
        if(this.getArguments().containsKey("title")) {

            title = this.getArguments().getString("title");
            this.returnCode = this.getArguments().getInt("returnCode");
        }

        dialogTitleText.setText(title);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Both the builder and the fragment are made non-cancelable, so back press and outside
        // taps cannot close the dialog; only tapping an item does.
        builder.setCancelable(false);
        this.setCancelable(false);
        builder.setCustomTitle(dialogTitle);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {


                if(listener != null) {

                    // item is the tapped index into the same array, e.g. tapping the second row
                    // reports items[1].
                    ItemPickerDialog.this.listener.onItemPicked(items[item], ItemPickerDialog.this.returnCode);
                }
            }
        });

        return builder.create();
    }

    public interface OnItemPickedListener {

        void onItemPicked(String item, int returnCode);
    }
}
