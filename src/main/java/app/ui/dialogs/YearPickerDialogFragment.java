/*
 * Lets the user pick a year from a scrolling list and reports it to the attached activity.
 * onCreateDialog inflates the title and body, finds the list and gives it a YearAdapter, which
 * calls onYearPicked on a tap. onYearPicked forwards the year and closes the dialog. The starting
 * year comes from the arguments, or from a new DsiDateTime when none was given.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class YearPickerDialogFragment extends BaseDialogFragment implements YearAdapter.YearSelectionListener {
    public RecyclerView yearList;
    public MainActivity2 host;
    public YearListener listener;
    public YearAdapter adapter;
    public View rootView;

    public interface YearListener{
        void onYearSelected(int year);
    }


    public static YearPickerDialogFragment newInstance(int selectedYear){
        YearPickerDialogFragment f = new YearPickerDialogFragment();

        Bundle args = new Bundle();
        args.putInt("selected_year", selectedYear);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onYearPicked(int year){
        // The forward is skipped when no YearListener was set or the fragment is no longer added.
        // The dialog still dismisses in both cases.
        if(listener != null && isAdded()){
            listener.onYearSelected(year);
        }
        dismiss();
    }

    /*
    * fires onYearPicked() if the user selects a year.
    * displays current year by default if there is no preset argument passed
    *
    * */
    public void setupRecyclerView()
    {
        int selectedYear = 0;

        if(getArguments() != null){
            selectedYear = getArguments().getInt("selected_year");
        }

        // A value of 0 means no year was supplied, since getInt returns 0 for a missing key.
        if(selectedYear == 0){
            DsiDateTime now = new DsiDateTime();
            selectedYear = now.getYear();
        }

        // host serves as the adapter's Context, and this fragment serves as its
        // YearSelectionListener.
        adapter = new YearAdapter(host, selectedYear, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(host);
        // Reverse layout puts the last entry, the newest year, at the top, with older years below
        // it.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);


        yearList.setLayoutManager(layoutManager);
        yearList.setAdapter(adapter);
        // Scrolls so the selected year that populateYears found is visible when the dialog opens.
        yearList.scrollToPosition(adapter.getSelectedPosition());
    }

    public void findViews()
    {
        yearList = new RecyclerView(getContext());
        yearList = (RecyclerView) rootView.findViewById(ViewIds.YearRecyclerView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If a cast fails, the catch leaves that field and any assigned after it null.
            host = (MainActivity2) context;
            listener = (YearListener) context;
        }
        catch (ClassCastException ex)
        {
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = host.getLayoutInflater();
        View titleView = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleText = (TextView) titleView.findViewById(ViewIds.DialogTitleText);
        rootView = inflater.inflate(LayoutIds.year_picker, null);

        titleText.setGravity(Gravity.CENTER);
        titleText.setText("Select Year");

        // findViews needs rootView and setupRecyclerView needs yearList, so this order is fixed.
        findViews();
        setupRecyclerView();


        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setCustomTitle(titleView);
        builder.setView(rootView);

        return builder.create();
    }
}
