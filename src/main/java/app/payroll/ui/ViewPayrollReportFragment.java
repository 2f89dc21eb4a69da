/*
 * Shows one payroll report: its period label, pay date, total income and one tappable row per
 * employee, with actions to recalculate, delete or share it. The report and an is-last flag arrive
 * as arguments or saved state. onCreateView binds the views, wires the clicks and fills them
 * through updateViews. Recalculate and delete each ask for confirmation, then start a task
 * fragment on the host with a command built from the report. Share starts an export, and
 * showExportFile hands an exported file to a share chooser. Employee taps go to the attaching
 * activity as a PayrollReportListener.
 */
package app.payroll.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.reports.callbacks.FavoriteToggleListener;
import app.payroll.screens.ExportPayrollFragment;
import app.payroll.screens.IdCommandFragment;
import app.payroll.screens.RunPayrollFragment;
import app.util.AppApplication;
import app.util.AppUtils;

import com.dsi.v2.bll.payroll.ExportFileResponse;
import com.dsi.v2.bll.payroll.PayrollReport;
import com.dsi.v2.bll.payroll.PayrollReportRowList;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.application.commands.BaseIdCommand;
import com.dsi.v2.ui.payroll.PayrollReportRowListView;
import com.dsi.v2.ui.payroll.commands.ExportPayrollCommand;
import com.dsi.v2.ui.payroll.commands.RunPayrollCommand;

import java.io.File;

public class ViewPayrollReportFragment extends BaseFragment implements
		View.OnClickListener {

    public static String ARG_REPORT = "report_tag";
    public static String ARG_IS_LAST_REPORT = "is_last_report_tag";
	public LinearLayout employeeListLayout;
	public LinearLayout employeeListView;
	public TextView descriptionText, categoryText, totalText;
	public Button recalculateButton;
	public ImageView deleteImage;
	/**
	 * Read without null checks by updateViews, exportReport and both confirmation callbacks, so it
	 * must be set before any of them runs.
	 */
	public PayrollReport report;
	public MainActivity2 host;
	public PayrollReportListener listener;

	public View rootView;
    /**
     * When false, updateViews hides the delete icon, so only a report flagged as last offers
     * deletion here.
     */
    public boolean isLastReport;
    public Intent shareIntent;

	public static ViewPayrollReportFragment newInstance(PayrollReport report, boolean isLastReport) {
		ViewPayrollReportFragment fragment = new ViewPayrollReportFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_REPORT, report);
		args.putBoolean(ARG_IS_LAST_REPORT, isLastReport);

		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Storage permission granted for the share (callback 219): starts the export task again.
	 */
	@Override
	public void onFileAttachDone() {
        exportReport();
	}

	@Override
	public void setupActionBar() {
		super.setupActionBar();
		applyToolbar("Payroll Results", false);
	}

	/**
	 * With no rows, the list view is hidden. Otherwise the old row views are removed first, so
	 * repeated calls do not stack duplicates. Each row's click reaches the listener only while the
	 * fragment is added and a listener is set.
	 */
	public final void populateEmployeeRows() {

		if (AppUtils.isEmptyList(report.getRows())) {
			employeeListView.setVisibility(View.GONE);

		} else {

			// Clean out layout
			employeeListLayout.removeAllViews();
			employeeListView.setVisibility(View.VISIBLE);

			for (final PayrollReportRowList row : report.getRows()) {

				PayrollReportRowListView rowView = new PayrollReportRowListView(
						host, row);

				row.getEmployee();

				rowView.getView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null && ViewPayrollReportFragment.this.isAdded()) {
							listener.onEmployeeSelected(row);
						}
					}
				});

				employeeListLayout.addView(rowView.getView());

			}
		}
	}

	public void applyAccentColor(){
		deleteImage.setColorFilter(getResources().getColor(ColorResources.primary_accent_color));
	}

	/**
	 * Assumes report is set. The delete icon is only ever hidden here and never shown again, so a
	 * later setReport with a last report cannot bring it back.
	 */
	public void updateViews(){
		descriptionText.setText(report.getPeriodLabel());

		categoryText.setText("Pay Date: "
						+ new DsiDateTime(report.getPayDate()).formatLocalDate());

		populateEmployeeRows();
		totalText.setText(AppUtils.formatCurrency(report.getTotalIncome()));

        if(!isLastReport) deleteImage.setVisibility(View.GONE);
	}

	/**
	 * Redraws at once, so it must only be called after bindViews has run.
	 */
	public void setReport(PayrollReport r){
		this.report = r;
		updateViews();
	}

	public void setClickListeners() {
		recalculateButton.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
	}

	public void bindViews() {

		descriptionText = rootView.findViewById(ViewIds.ViewPayrollReportHeaderDescriptionText);
		categoryText = rootView.findViewById(ViewIds.ViewPayrollReportHeaderCategoryText);
		totalText = rootView.findViewById(ViewIds.ViewPayrollReportTotalText);
		employeeListLayout = rootView.findViewById(ViewIds.ViewPayrollReportEmployeeListLayout);
		recalculateButton = rootView.findViewById(ViewIds.ViewPayrollReportRecalculateButton);
		deleteImage = rootView.findViewById(ViewIds.ViewPayrollReportDeleteImageView);
		employeeListView = rootView.findViewById(ViewIds.ViewPayrollReportEmployeeListView);
	}

    /**
     * Uses the report id with a second argument of 0. It is reached from the share menu item once
     * storage permission holds, and again from onFileAttachDone.
     */
    public void exportReport(){
        host.startTaskFragment(ExportPayrollFragment.newInstance(new ExportPayrollCommand(report.getId(), 0)));
	}

    /**
     * Treats the response message as a file path and exposes it through the FileProvider authority
     * formed from the package name plus ".provider". Status code 0 sends the xlsx spreadsheet MIME
     * type, and any other code sends text/csv. The read-URI grant lets the chosen app open the
     * file.
     */
    public void showExportFile(ExportFileResponse response){

        File exportedFile = new File(response.getMessage());
        Uri uriPath = FileProvider.getUriForFile(AppApplication.getInstance(), AppApplication.getInstance().settings.getPackageName() + ".provider", exportedFile);
        shareIntent = new Intent();

        if(response.getStatusCode() == 0){
			shareIntent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        } else {
			shareIntent.setType("text/csv");
        }

		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.setAction(Intent.ACTION_SEND);

		shareIntent.putExtra(Intent.EXTRA_STREAM, uriPath);
		startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

	@Override
	public void onAttach(Context h) {
		super.onAttach(h);
		host = (MainActivity2) h;
		// Both casts throw ClassCastException unless the activity is a MainActivity2 that also
		// implements PayrollReportListener.
		listener = (PayrollReportListener)h;
	}

	@Override
	public void onClick(View v) {
		// Each action first shows a confirmation dialog; only the matching callback field below
		// does the work, and only on confirm.
		if (v == recalculateButton) {

			AlertDialogs.showOptionalMessageDialog("", "Recalculate Payroll?", "Recalculate", "Cancel", host, recalculateCallback);
			
		} else if (v == deleteImage) {

            AlertDialogs.showOptionalMessageDialog("Are you sure you want to delete this payroll?", "Delete Payroll?", "Delete", "Cancel", host, deleteCallback);
        }
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuIds.view_payroll_menu, menu);
        super.onCreateOptionsMenu(menu,inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.view_payroll_report, container,
				false);
		
		// Arguments and saved state use the same keys, because onSaveInstanceState writes the
		// report and flag back under ARG_REPORT and ARG_IS_LAST_REPORT.
		if (savedInstanceState == null) {
			if (getArguments() != null) {
				// regular initialization
				report = getArguments().getParcelable(ARG_REPORT);
				isLastReport = getArguments().getBoolean(ARG_IS_LAST_REPORT);
			}
		} else {

			// restore from the saved state rather than the arguments
			report = savedInstanceState.getParcelable(ARG_REPORT);
            isLastReport = savedInstanceState.getBoolean(ARG_IS_LAST_REPORT);
		}

		// Binding must come before the listeners, tinting and updateViews, which all use the bound
		// views.
		bindViews();
        setClickListeners();

		applyAccentColor();
		updateViews();

		setupActionBar();

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Export starts only if ensureStoragePermission reports the permission as held. The method
		// returns true for every item, the share item included, after calling super.
		if (item.getItemId() == ViewIds.payroll_menu_share && ensureStoragePermission(219)){
            exportReport();
        }

		super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// A null report is left out, so getParcelable gives null for it on restore.
		if (report != null) {
			outState.putParcelable(ARG_REPORT, report);
		}

        outState.putBoolean(ARG_IS_LAST_REPORT, isLastReport);
	}

    /**
     * On confirming deletion, sends the report id, converted to a string, in a BaseIdCommand to
     * the host's task fragment; cancel does nothing.
     */
    public FavoriteToggleListener deleteCallback = new FavoriteToggleListener() {

        @Override
        public void onFavoriteToggle() {

            host.startTaskFragment(IdCommandFragment.newInstance(new BaseIdCommand(String.valueOf(report.getId()))));

        }

        @Override
        public void onFavoriteCancel() {
            // do nothing
        }
    };

    /**
     * On confirming, runs the payroll again with a RunPayrollCommand built from the whole report
     * instead of from picked dates.
     */
    public FavoriteToggleListener recalculateCallback = new FavoriteToggleListener() {

        @Override
        public void onFavoriteToggle() {

            host.startTaskFragment(RunPayrollFragment.newInstance(new RunPayrollCommand(report)));

        }

        @Override
        public void onFavoriteCancel() {
            // do nothing
        }
    };

	/**
	 * Implemented by the host activity; it receives the row of the employee tapped in the list.
	 */
	public interface PayrollReportListener {

		void onEmployeeSelected(PayrollReportRowList row);
	}

}
