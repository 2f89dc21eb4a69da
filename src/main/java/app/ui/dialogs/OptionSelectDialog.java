/*
 * Shows a titled list of strings and reports the tapped index to the host activity through
 * OptionSelectListener. Three factories fill the arguments: two set a title, and the third sets
 * whether touching outside cancels. onCreateDialog uses a title of "Select" when no title key is
 * present, and outside-touch cancelling of true when no cancel key is present. onStart then
 * applies the outside-touch flag to the created dialog.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.ui.base.BaseDialogFragment;

import java.util.List;

public class OptionSelectDialog extends BaseDialogFragment {

    private String[] items;
    private OptionSelectListener listener;
    private boolean cancelOnOutsideTouch;

    /**
     * Converts the list to an array so every factory stores the same kind of value, which
     * onCreateDialog reads back with getStringArray.
     */
    public static OptionSelectDialog newInstanceFromList(List<String> items, String select) {
        OptionSelectDialog fragment = new OptionSelectDialog();

        Bundle args = new Bundle();
        args.putStringArray("list_items", items.toArray(new String[items.size()]));
        args.putString("select_title", select);

        fragment.setArguments(args);
        return fragment;
    }

    public static OptionSelectDialog newInstance(String[] items, String select) {
        OptionSelectDialog fragment = new OptionSelectDialog();

        Bundle args = new Bundle();
        args.putStringArray("list_items", items);
        args.putString("select_title", select);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No title is stored, so this dialog shows the default title.
     */
    public static OptionSelectDialog newInstanceCancelable(String[] items, boolean cancelable) {
        OptionSelectDialog fragment = new OptionSelectDialog();

        Bundle args = new Bundle();
        args.putStringArray("list_items", items);
        args.putBoolean("cancel_on_outside_touch", cancelable);

        fragment.setArguments(args);
        return fragment;
    }

    public interface OptionSelectListener {

        public void onItemSelected2(int position);

    }

    /**
     * If the host does not implement the listener, listener stays null and item taps are ignored.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OptionSelectListener) activity;
        } catch (ClassCastException ex) {
            // The host does not implement OptionSelectListener.
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Every factory sets the arguments, and getArguments() is not checked for null here.
        items = getArguments().getStringArray("list_items");
        String selectTitle;

        if (getArguments().containsKey("select_title")) {
            selectTitle = getArguments().getString("select_title");
        } else {
            selectTitle = "Select";
        }

        if (getArguments().containsKey("cancel_on_outside_touch")) {
            this.cancelOnOutsideTouch = getArguments().getBoolean("cancel_on_outside_touch");
        } else {
            this.cancelOnOutsideTouch = true;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);

        builder.setTitle(selectTitle)
                .setItems(items, new DialogInterface.OnClickListener() {

                    // which is the index into items, in the same order the caller passed them.
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onItemSelected2(which);
                        }
                    }

                });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // AlertDialog.Builder has no outside-touch setting, so the flag is set on the created
        // dialog once onStart can reach it.
        Dialog d = getDialog();
        if (d != null) {
            d.setCanceledOnTouchOutside(cancelOnOutsideTouch);
        }
    }
}
