/*
 * Shows the options of an ActionDialogChoice as a tappable list inside an alert dialog and passes
 * the tapped position back to the choice. The choice travels as a Parcelable in the fragment
 * arguments, so the dialog only has something to show when it was made through newInstance.
 * onCreateDialog unpacks the choice and lists one title per option. On a tap it calls selectOption
 * and dismisses the dialog.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.ui.actiondialogs.ActionDialogChoice;
import com.dsi.v2.ui.actiondialogs.ActionDialogChoiceOption;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOptionDialogFragment extends BaseDialogFragment {
    public ActionDialogChoice choice;

    /**
     * The click listener uses this static accessor to reach the current choice field.
     */
    public static ActionDialogChoice getChoice(ChoiceOptionDialogFragment fragment) {
        return fragment.choice;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // fails early if the host is not a MainActivity2
        MainActivity2 host = (MainActivity2) context;
    }

    public static ChoiceOptionDialogFragment newInstance(ActionDialogChoice choice) {

        ChoiceOptionDialogFragment dialog = new ChoiceOptionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("ActionDialogChoiceOptionDialogFragment", choice);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getArguments() != null) {
            // The choice is read from the arguments each time the dialog is built, so a recreated
            // fragment gets it back from its saved arguments.
            choice = getArguments().getParcelable("ActionDialogChoiceOptionDialogFragment");
        }
        List<String> titles = new ArrayList<>();
        if (choice != null) {
            // Titles are added in option order, so a list position equals the option's index; with
            // three options, tapping the second row passes 1 to selectOption.
            for (ActionDialogChoiceOption item : choice.getOptions()) {
                titles.add(item.getTitle());
            }
        }

        ListView listView = new ListView(getActivity());

        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                android.R.id.text1, titles));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int whichButton, long id) {
                getChoice(ChoiceOptionDialogFragment.this).selectOption(whichButton);
                // The list has no buttons, so this dismiss is what closes the dialog after a pick.
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(choice.getTitle()).setMessage(choice.getMessage()).setView(listView);
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
