/*
 * Shows a dialog that lists employee price levels, highlights the current one, and reports the
 * picked level to the host activity. newInstance stores the selected level id in the arguments.
 * onCreateDialog reads it back, loads the levels from the session, adds a "(none)" entry at the
 * top and builds an AlertDialog around a PriceLevelAdapter. Tapping a row passes that row's
 * EmployeeLevel to PriceLevelListener. onAttach takes that listener from the host, so the host
 * must implement it as well as being a MainActivity2.
 */
package app.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.data.DataAccess;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.services.EmployeeLevel;

import java.util.ArrayList;

public class PriceLevelDialogFragment extends BaseDialogFragment {

    public MainActivity2 host;

    /**
     * This stays 0 when no arguments were given.
     */
    public int selectedId;

    public PriceLevelListener listener;

    public ArrayList<EmployeeLevel> levels;

    public interface PriceLevelListener {
        void onPriceLevelSelected(EmployeeLevel level);
    }

    public static PriceLevelDialogFragment newInstance(int levelId) {
        PriceLevelDialogFragment fragment = new PriceLevelDialogFragment();
        Bundle args = new Bundle();
        args.putInt("selected_id", levelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (MainActivity2) context;
        listener = (PriceLevelListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = host.getLayoutInflater();
        if (getArguments() != null) {
            selectedId = getArguments().getInt("selected_id");
        }

        levels = DataAccess.getEmployeeLevels(getSession());

        EmployeeLevel noneLevel = new EmployeeLevel();
        noneLevel.setName("(none)");
        // Inserting at index 0 moves every loaded level down one row. Tapping the top row delivers
        // this placeholder, which has only its name set here.
        levels.add(0, noneLevel);

        // Customize the title
        View titleView = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleTextView = titleView.findViewById(ViewIds.DialogTitleText);
        titleTextView.setText("Select Price Level");

        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setCustomTitle(titleView);

        final PriceLevelAdapter adapter = new PriceLevelAdapter(
                host, levels, selectedId);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                // pos indexes the same list that holds the placeholder, so row 0 gives the
                // "(none)" entry. As with plain AlertDialog lists, a tap also closes the dialog.
                EmployeeLevel level = adapter.getItem(pos);
                listener.onPriceLevelSelected(level);
            }
        });
        return builder.create();
    }

    // Custom adapter used for layout color;
    public static class PriceLevelAdapter extends ArrayAdapter<EmployeeLevel> {

        public ArrayList<EmployeeLevel> levels;
        public Context context;
        /**
         * A value of -1 turns highlighting off for every row.
         */
        public int selectedLevelId;

        public PriceLevelAdapter(Context context,
                              ArrayList<EmployeeLevel> levels, int levelId) {

            super(context, android.R.layout.select_dialog_item, levels);

            this.levels = levels;
            this.context = context;
            this.selectedLevelId = levelId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // When there is no row to reuse, a new one is inflated from the same platform
                // layout passed to the superclass.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(
                        android.R.layout.select_dialog_item, null);
            }

            EmployeeLevel level = levels.get(position);
            if (level != null) {
                TextView labelText = view.findViewById(android.R.id.text1);
                labelText.setText(level.getName());

                // A row is highlighted when its id equals selectedLevelId; for example, with 5,
                // the level whose getLevelId() is 5 gets the accent color. The else branch resets
                // the color, because convertView may come from a row that was highlighted.
                if (selectedLevelId != -1 && level.getLevelId() == selectedLevelId) {
                    labelText.setTextColor(ContextCompat.getColor(context, ColorResources.primary_accent_color));
                }
                else {
                    labelText.setTextColor(ContextCompat.getColor(context, ColorResources.text_color));
                }
            }

            return view;
        }
    }
}
