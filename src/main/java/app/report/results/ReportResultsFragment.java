/*
 * Shows a Report's current table as a grid made of two TableLayouts: a visible header table and a
 * rows table that starts with a hidden copy of the headers. After layout, a posted pass measures
 * the cells and copies each column's widest width onto the header cells before both tables are
 * shown. Sortable reports use the report's own view instead, and a table with no rows shows an
 * empty-state view whose actions ask the host to refresh. With more than one table, an action-bar
 * spinner sets currentTableIndex and showReport rebuilds the grid. Menu items can confirm a
 * favorite change, start a refresh task, or write the table to CSV and share it.
 */
package app.report.results;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.ViewIds;
import app.util.AppApplication;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.ConfirmDialogFragment;
import app.ui.reports.fetch.ReportDetailFragment;
import app.ui.reports.fetch.ReportFavoriteFragment;

import com.dsi.v2.bll.reports.Report;
import com.dsi.v2.bll.reports.ReportTable;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.reports.commands.SetReportFavoriteCommand;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import static androidx.core.content.ContextCompat.getColor;
import static app.util.AppUtils.dpToPx;
import static app.util.AppUtils.formatCurrency;
import static app.util.AppUtils.formatPercent;
import static app.util.AppUtils.getScreenHeight;
import static app.util.AppUtils.getScreenWidth;
import static app.util.AppUtils.isBlank;
import static app.util.AppUtils.isEmptyArrayList;
import static app.util.AppUtils.parseLocalizedDouble;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

public class ReportResultsFragment extends BaseFragment implements ListViewEmptyState.EmptyStateListener
{

	/**
	 * Stores the report under the "report" key; onCreate reads it from there when there is no
	 * saved state.
	 */
	public static ReportResultsFragment newInstance(Report report)
	{
		final ReportResultsFragment fragment = new ReportResultsFragment();
		final Bundle args = new Bundle();

		args.putParcelable("report", report);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Report being shown; comes from the arguments or saved state and is replaced by showReport.
	 */
	public Report report;

	/**
	 * Starts as an empty ReportTable, so bindReport and the share action can read its rows even if
	 * no table was picked.
	 */
	public ReportTable currentTable = new ReportTable();
	public View rootView;
	public TableLayout headerTable;
	public TableLayout rowsTable;
	public TextView titleView;
	public TextView descriptionView;

	/**
	 * Set by buildTable; fitColumnWidths divides spare screen width by it.
	 */
	public int columnCount;
	public int rowCount;
	public ReportResultsListener listener;
	public FrameLayout emptyStateContainer;
	public ListViewEmptyState emptyState;
	public TableRow.LayoutParams headerCellParams;
	public HorizontalScrollView horizontalScroll;
	public TableRow.LayoutParams rowCellParams;
	public MainActivity2 hostActivity;
	public Spinner tableSpinner;
	/**
	 * Position in report.getTables(); saved under "reportCurrentTableNumber" and set by the table
	 * spinner.
	 */
	public int currentTableIndex;
	/**
	 * Set at the start of buildTable and cleared by fitColumnWidths. Posted runnables fit widths
	 * only while it is true, so sortable or empty reports skip fitting.
	 */
	public boolean building;
	public DsiDateTime dateTime = new DsiDateTime();
	public Double lastParsedNumber;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Both casts throw ClassCastException unless the host implements ReportResultsListener and
		// is a MainActivity2.
		listener = (ReportResultsListener) context;
		hostActivity = (MainActivity2) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Saved state wins over arguments, so a recreated fragment keeps the report showReport
		// last set rather than the one it was created with.
		if (nonNull(savedInstanceState) || isNull(getArguments()))
		{
			if (savedInstanceState.containsKey("report"))
				report = savedInstanceState.getParcelable("report");
		}
		else
			report = getArguments().getParcelable("report");

		if (nonNull(savedInstanceState))
			currentTableIndex = savedInstanceState.getInt("reportCurrentTableNumber");

		// If the saved index is past the end of the list, currentTable stays as it was and a toast
		// reports the error.
		if (!isEmptyArrayList(report.getTables()))
		{
			try
			{
				currentTable = report.getTables().get(currentTableIndex);
			}
			catch (IndexOutOfBoundsException exception)
			{
				showToast("Error loading report");
			}
		}

		applyToolbar("", false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(MenuIds.report_results_menu, menu);

		final MenuItem favoriteMenuItem = menu.findItem(ViewIds.report_results_favorite);
		// A full star means the report is a favorite.
		if (nonNull(report) && report.isFavorite())
		{
			favoriteMenuItem.setIcon(DrawableRes.ic_star_full);
		}
		else
		{
			favoriteMenuItem.setIcon(DrawableRes.ic_star_empty);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(LayoutIds.report_results_grid, container, false);

		findViews();
		// Order matters: findViews fills the view fields, resetLayout then creates the cell layout
		// params, and bindReport sets margins on those params before building.
		resetLayout();
		bindReport();

		// Deferred until after layout so fitColumnWidths reads real widths. For multi-table
		// reports the selection reaches tableSelectedListener, which rebuilds the grid through
		// showReport.
		rootView.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (building) fitColumnWidths();
				if (report.getTables().size() > 1)
				{
					setupTableSpinner();
					tableSpinner.setSelection(currentTableIndex);
				}
				else
				{
					applyToolbar("", false);
				}
			}
		});
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Posted runnables and showReport dereference rootView, so they must not run after this
		// point.
		rootView = null;
	}

	@Override
	public void onFileAttachDone()
	{
		// Resumes the CSV share after the base fragment's file-attach step finishes; the share
		// menu item asks ensureStoragePermission first.
		shareCsv();
	}

	/**
	 * Cells get their width from the fit pass, their background colors from the row type, and
	 * their text and alignment from the column's header format. Both tables stay invisible until
	 * fitColumnWidths reveals them.
	 */
	public void buildTable()
	{
		building = true;
		TableRow row;
		TableRow headerRow;
		TextView textRow;
		headerTable.setVisibility(View.INVISIBLE);
		rowsTable.setVisibility(View.INVISIBLE);
		if (nonNull(currentTable))
		{
			columnCount = currentTable.getHeaders().size();
			rowCount = currentTable.getRows().size();

			row = new TableRow(hostActivity);
			headerRow = new TableRow(hostActivity);
			row.setPadding(4, 0, 4, 1);
			for (int i = 0; i < columnCount; i++)
			{
				textRow = new TextView(hostActivity);
				textRow.setBackgroundColor(getColor(hostActivity, ColorResources.appointmentbook_line_heavy_color));
				textRow.setTextColor(getColor(hostActivity, ColorResources.White));
				textRow.setSingleLine();
				textRow.setTextSize(16);
				textRow.setText(currentTable.getHeaders().get(i).getName());
				textRow.setPadding(4, 0, 4, 3);
				textRow.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
				textRow.setLayoutParams(headerCellParams);
				row.addView(textRow);

				// This copy draws its text in its own background color, so it cannot be seen but
				// still takes width, keeping each rows column at least as wide as its header name.
				textRow = new TextView(hostActivity);
				textRow.setBackgroundColor(getColor(hostActivity, ColorResources.text_color));
				textRow.setTextColor(getColor(hostActivity, ColorResources.text_color));
				textRow.setSingleLine();
				textRow.setTextSize(16);
				textRow.setText(currentTable.getHeaders().get(i).getName());
				textRow.setPadding(4, 0, 4, 3);
				textRow.setLayoutParams(rowCellParams);
				headerRow.addView(textRow);
			}
			headerTable.addView(row);
			rowsTable.addView(headerRow);

			for (int i = 0; i < rowCount; i++)
			{
				row = new TableRow(hostActivity);

				// Only the last data row gets bottom padding of 2.
				if (i == rowCount - 1)
					row.setPadding(4, 0, 4, 2);
				else
					row.setPadding(4, 0, 4, 0);

				for (int j = 0; j < columnCount; j++)
				{
					textRow = new TextView(hostActivity);
					// A non-zero row type marks a total row, and a first cell equal to "Grand
					// Total" (any case) picks the darker color. Plain rows alternate by index: row
					// 0 gets the even color and row 1 the odd color.
					boolean total = currentTable.getRows().get(i).getType() != 0;

					if (total)
					{
						if (currentTable.getRows().get(i).getCells().get(0).equalsIgnoreCase("Grand Total"))
						{
							textRow.setBackgroundColor(getColor(hostActivity, ColorResources.report_grand_total_row_color));
						}
						else
						{
							textRow.setBackgroundColor(getColor(hostActivity, ColorResources.report_total_row_color));
						}
					}
					else
					{
						if (i % 2 == 0)
						{
							textRow.setBackgroundColor(getColor(hostActivity, ColorResources.report_even_row_color));
						}
						else
						{
							textRow.setBackgroundColor(getColor(hostActivity, ColorResources.report_odd_row_color));
						}
					}
					// Data cells share headerCellParams, so they get the same 40dp height and 2px
					// right margin as header cells.
					textRow.setLayoutParams(headerCellParams);
					textRow.setTextColor(getColor(hostActivity, ColorResources.text_color));
					textRow.setTextSize(16);
					
					// An exception here, such as a row with fewer cells than headers, is
					// swallowed. The cell is still added, so every row keeps columnCount children
					// for fitColumnWidths.
					try
					{
						if (currentTable.getHeaders().get(j).getFormat().equalsIgnoreCase("Integer"))
						{
							textRow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							textRow.setText(currentTable.getRows().get(i).getCells().get(j));

						}
						else if (currentTable.getHeaders().get(j).getFormat().equalsIgnoreCase("Currency"))
						{
							textRow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							// A blank currency cell shows formatted zero, and text that fails to
							// parse is shown as it came.
							if (isBlank(currentTable.getRows().get(i).getCells().get(j)))
							{
								textRow.setText(formatCurrency(0));
							}
							else
							{
								try
								{
									lastParsedNumber = parseLocalizedDouble(currentTable.getRows().get(i).getCells().get(j));
									textRow.setText(formatCurrency(lastParsedNumber));
								}
								catch (Exception ex)
								{
									textRow.setText(currentTable.getRows().get(i).getCells().get(j));
								}
							}
						}
						else if (currentTable.getHeaders().get(j).getFormat().equalsIgnoreCase("Date"))
						{
							textRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
							try
							{
								// A NumberFormatException from DsiDateTime falls back to the raw
								// text; any other exception goes to the outer catch and leaves the
								// cell empty.
								dateTime = new DsiDateTime(currentTable.getRows().get(i).getCells().get(j));
								textRow.setText(dateTime.formatLocalDate());
							}
							catch (NumberFormatException e)
							{
								textRow.setText(currentTable.getRows().get(i).getCells().get(j));
							}
						}
						else if (currentTable.getHeaders().get(j).getFormat().equalsIgnoreCase("Time"))
						{
							textRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
							try
							{
								dateTime = new DsiDateTime(currentTable.getRows().get(i).getCells().get(j));
								textRow.setText(dateTime.formatTime());
							}
							catch (NumberFormatException e)
							{
								textRow.setText(currentTable.getRows().get(i).getCells().get(j));
							}
						}
						else if (currentTable.getHeaders().get(j).getFormat().equalsIgnoreCase("String"))
						{
							textRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
							// Only in the first column: an empty group label reads "(none)", and a
							// bare "Total for" reads "Total for (none)".
							if ((currentTable.getRows().get(i).getCells().get(j)).trim().length() == 0 && j == 0)
								textRow.setText("(none)");
							else if ((currentTable.getRows().get(i).getCells().get(j)).trim().equalsIgnoreCase("Total for") && j == 0)
								textRow.setText("Total for (none)");								
							else textRow.setText(currentTable.getRows().get(i).getCells().get(j));
						}
						else if (currentTable.getHeaders().get(j).getFormat().equalsIgnoreCase("Double"))
						{
							textRow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							textRow.setText(currentTable.getRows().get(i).getCells().get(j));
						}

						// This second chain runs after the first one. Each chain compares the same
						// single format, so at most one branch runs overall, and a format matching
						// none leaves the cell blank. "None" maps True and False, in any case, to
						// Yes and No.
						if (currentTable.getHeaders().get(j).getFormat().equalsIgnoreCase("Percent"))
						{
							textRow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							textRow.setText(formatPercent((currentTable.getRows().get(i).getCells().get(j)), 2));
						}
						else if (currentTable.getHeaders().get(j).getFormat().equalsIgnoreCase("None"))
						{
							textRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
							if (currentTable.getRows().get(i).getCells().get(j).equalsIgnoreCase("False"))
								textRow.setText("No");
							else if (currentTable.getRows().get(i).getCells().get(j).equalsIgnoreCase("True"))
								textRow.setText("Yes");
							else
								textRow.setText(currentTable.getRows().get(i).getCells().get(j));
						}
					}
					catch (Exception e)
					{
					}

					textRow.setPadding(4, 0, 4, 3);
					textRow.setSingleLine();
					textRow.setPadding(12, 0, 12, 3);
					row.addView(textRow);
				}

				rowsTable.addView(row);
			}
		}
	}

	/**
	 * Only the first ListViewEmptyState child is removed; resetLayout calls this so a rebuild
	 * doesn't stack empty-state views.
	 */
	public final void removeEmptyState()
	{
		for (int i = 0; i < emptyStateContainer.getChildCount(); i++)
		{
			if (emptyStateContainer.getChildAt(i) instanceof ListViewEmptyState)
			{
				emptyStateContainer.removeViewAt(i);
				break;
			}
		}
	}

	/**
	 * Clears the first ScrollView child from the container before the report adds its own view.
	 */
	public final void removeScrollView()
	{
		for (int i = 0; i < emptyStateContainer.getChildCount(); i++)
		{
			if (emptyStateContainer.getChildAt(i) instanceof ScrollView)
			{
				emptyStateContainer.removeViewAt(i);
				break;
			}
		}
	}

	/**
	 * The 2px right margins leave gaps where the black table backgrounds set in findViews show
	 * through as column lines. An OutOfMemoryError from building a large table is caught and shown
	 * as an alert instead of crashing.
	 */
	public void bindReport()
	{
		if (nonNull(report))
		{
			titleView.setText(report.getTitle());
			descriptionView.setText(report.getDescription());

			rowCellParams.setMargins(0, 0, 2, 0);
			headerCellParams.setMargins(0, 0, 2, 0);


			try
			{
				if (currentTable.getRows().size() == 0)
				{
					showEmptyState();
				}
				else
				{
					if (report.isSortable())
					{
						showReportView();
					}
					else
					{
						buildTable();
					}
				}
			}
			catch (OutOfMemoryError e)
			{
				MessageAlerts.showAlertFragment("This report contains too much information to display on this device.", "Oh Boy", hostActivity.getSupportFragmentManager());
			}
		}
	}

	// Widens each column to its widest cell and applies those widths to the header row.
	public void fitColumnWidths()
	{
		// Slot j holds the largest width seen so far in column j across all rows of the rows
		// table.
		List<Integer> fitWithAlignedValues = new LinkedList<Integer>();

		// Fetched again from rootView; the fields with the same names are used only to reveal the
		// tables at the end.
		TableLayout headerTable = ((TableLayout) rootView.findViewById(ViewIds.header));
		TableLayout rowsTable = ((TableLayout) rootView.findViewById(ViewIds.rows));

		for (int i = 0; i < rowsTable.getChildCount(); i++)
		{
			TableRow row = (TableRow) rowsTable.getChildAt(i);
			int rowWidth = row.getWidth();
			for (int j = 0; j < row.getChildCount(); j++)
			{
				View textRow = row.getChildAt(j);
				Integer childWidth = textRow.getWidth();

				Integer aligned;

				// If rows are narrower than the screen, the spare width is split evenly: with a
				// screen of 1080, a row of 780 and 3 columns, each cell gets 100 added. Otherwise
				// each cell gets 30 added.
				if (rowWidth < getScreenWidth(hostActivity))
				{
					aligned = childWidth + (getScreenWidth(hostActivity) - rowWidth) / columnCount;
				}
				else
				{
					aligned = childWidth + 30;
				}

				textRow.setMinimumWidth(aligned);

				// The hidden header copy is the first row of the rows table, so it creates one
				// slot per column; later rows only raise a slot to a larger value.
				if (fitWithAlignedValues.size() <= j)
				{
					fitWithAlignedValues.add(aligned);
				}
				else
				{
					Integer previousWidth = fitWithAlignedValues.get(j);
					if (aligned > previousWidth)
					{
						fitWithAlignedValues.remove(j);
						fitWithAlignedValues.add(j, aligned);
					}
				}
			}
		}

		for (int i = 0; i < headerTable.getChildCount(); ++i)
		{
			TableRow row = (TableRow) headerTable.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); ++j)
			{
				View cell = row.getChildAt(j);
				TableRow.LayoutParams cellLayoutProperties = (TableRow.LayoutParams) cell.getLayoutParams();
				// Pins each header cell to column j. get(j) relies on the header row having no
				// more cells than the rows table has columns, which buildTable ensures by adding
				// the same count to both.
				cellLayoutProperties.column = j;
				cell.setMinimumWidth(fitWithAlignedValues.get(j));
			}
		}
		this.headerTable.setVisibility(View.VISIBLE);
		this.rowsTable.setVisibility(View.VISIBLE);
		building = false;
	}

	public void showReportView()
	{
		removeScrollView();
		// A null view from the report adds nothing, leaving the container empty.
		View view = report.createView(hostActivity);
		if (nonNull(view))
			emptyStateContainer.addView(view);
	}

	public final void showEmptyState()
	{
		// Passing this makes the empty state's actions call onTapAction and onShowAllClick, which
		// both ask the host to refresh.
		emptyState = new ListViewEmptyState(hostActivity, new ListViewEmptyState.ReportResultsEmptyState(0, this));
		emptyStateContainer.addView(emptyState);
	}

	@Override
	public void onTapAction()
	{
		notifyListener();
	}

	@Override
	public void onShowAllClick()
	{
		notifyListener();
	}

	public void notifyListener()
	{
		// Skips the callback once the fragment is detached or not yet added.
		if (nonNull(listener) && isAdded())
			listener.refresh();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// onCreate reads both values back and prefers them over the creation arguments.
		outState.putParcelable("report", report);
		outState.putInt("reportCurrentTableNumber", currentTableIndex);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == ViewIds.report_results_favorite)
		{
			// Wording follows the current favorite state. Request code 45 routes the answer to
			// onActivityResult.
			ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance(report.isFavorite() ? "Remove From Favorites?" : "Add to Favorites?",
				report.isFavorite() ? "This report will be removed from your list of favorites." : "This report will be added to your favorites.",
				report.isFavorite() ? "Remove" : "Add", "Cancel");

			fragment.setTargetFragment(this, 45);
			fragment.show(hostActivity.getSupportFragmentManager(), "yes_no");
		}
		else if (item.getItemId() == ViewIds.report_results_refresh)
		{
			// Refresh starts a detail task for the same report id rather than reloading in place.
			hostActivity.startTaskFragment(ReportDetailFragment.newInstance(report.getReportId()));
		}
		else if (item.getItemId() == ViewIds.report_results_share)
		{
			// An empty table is blocked with an alert. If ensureStoragePermission(219) returns
			// false, nothing is shared here.
			if (currentTable.getRows().size() == 0)
			{
				MessageAlerts.showAlertFragment("There isn't any data in this report to share.", "No Results Found", hostActivity.getSupportFragmentManager());
				return true;
			}
			else if (ensureStoragePermission(219))
			{
				shareCsv();
			}
		}
		super.onOptionsItemSelected(item);

		return true;
	}

	public void shareCsv()
	{
		try
		{
			final String fileName = currentTable.getTitle() + ".csv";
			// A single-table report writes "<table title>.csv"; multi-table reports write "<report
			// title> - <table title>.csv", e.g. "Sales - Q1.csv". The file sits in the external
			// storage root and FileWriter replaces any earlier contents.
			final String csvFilename = report.getTables().size() > 1 ? report.getTitle() + " - " + currentTable.getTitle() + ".csv" : fileName;
			final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + csvFilename;
			final File csvFile = new File(path);
			if (csvFile.exists() == false)
				csvFile.createNewFile();
			FileWriter write = new FileWriter(csvFile.getAbsoluteFile());
			BufferedWriter buffered = new BufferedWriter(write);
			try
			{
				// The finally block closes the writer even if toCsv or the write throws. An
				// IOException is only printed, and no share sheet opens.
				buffered.write(currentTable.toCsv());
			}
			finally
			{
				buffered.close();
			}

			// The authority is the package name plus ".provider"; the read-grant flag lets the
			// chosen app open the content URI.
			Uri fileUri = FileProvider.getUriForFile(AppApplication.getInstance(),
				AppApplication.getInstance().settings.getPackageName() + ".provider", csvFile);
			final Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, fileUri);
			intent.setType("text/csv");
			startActivity(Intent.createChooser(intent, "Share with"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 45:
			if (resultCode == Activity.RESULT_OK)
			{
				// Only a confirmed dialog acts. The command carries the inverse of the current
				// flag, and the local report is left unchanged here.
				hostActivity.startTaskFragment(ReportFavoriteFragment.newInstance(new SetReportFavoriteCommand(report.getReportId(), !report.isFavorite())));
			}
			break;
		}

	}

	public void toggleFavorite()
	{
		// Flips only the in-memory flag and toasts the new state.
		report.setFavorite(!report.isFavorite());
		showToast(report.isFavorite() ? "This report was added to your favorites." : "This report was removed from your favorites.");
	}

	public void findViews()
	{
		headerTable = (TableLayout) rootView.findViewById(ViewIds.header);
		rowsTable = (TableLayout) rootView.findViewById(ViewIds.rows);
		// The black shows through the cell margins as grid lines.
		rowsTable.setBackgroundColor(Color.BLACK);
		headerTable.setBackgroundColor(Color.BLACK);
		emptyStateContainer = (FrameLayout)rootView.findViewById(ViewIds.EmptyStateLayout);
		horizontalScroll = (HorizontalScrollView)rootView.findViewById(ViewIds.ReportResultsHorizontalScrollView);
		titleView = (TextView)rootView.findViewById(ViewIds.ReportResultsTitle);
		descriptionView = (TextView)rootView.findViewById(ViewIds.ReportResultsDescription);
	}

	public void resetLayout()
	{
		// Recreated on every rebuild, so the margins bindReport sets apply to fresh params.
		// Header-style cells are fixed at 40dp tall.
		headerCellParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, (int) dpToPx(40.0F));
		rowCellParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0);

		dateTime = new DsiDateTime();

		headerTable.removeAllViews();
		rowsTable.removeAllViews();
		if (nonNull(hostActivity))
			horizontalScroll.setMinimumHeight(getScreenHeight(hostActivity));
		removeEmptyState();
	}

	/**
	 * Puts the selector into the action bar's custom view. Titles are added in table order, so a
	 * spinner position equals a table index.
	 */
	public void setupTableSpinner()
	{
		ActionBar actionBar = hostActivity.getSupportActionBar();
		if(nonNull(actionBar))
		{
			setCustomActionBarView(hostActivity, LayoutIds.report_table_actionbar_selector);
			tableSpinner = (Spinner)actionBar.getCustomView().findViewById(ViewIds.ReportTableSelectorSpinner);
		}

		ArrayList<String> items = new ArrayList<String>();
		for(int i = 0; i < report.getTables().size(); i++)
		{
			items.add(report.getTables().get(i).getTitle());
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(hostActivity, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tableSpinner.setAdapter(adapter);
		tableSpinner.setOnItemSelectedListener(tableSelectedListener);
	}

	public AdapterView.OnItemSelectedListener tableSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int posNum, long id)
		{
			// Styles the chosen item as a single 18sp marquee line, stores its position as the
			// table index, and rebuilds the grid.
			TextView selectedText = (TextView)view;
			selectedText.setSingleLine(true);
			selectedText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			selectedText.setTextSize(18);
			currentTableIndex = posNum;
			showReport(report);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView)
		{

		}
	};

	/**
	 * Repeats the onCreateView build for the table at currentTableIndex, then posts the width fit
	 * so it runs after the new cells are laid out.
	 */
	public void showReport(Report calledFromReport)
	{
		report = calledFromReport;
		if(!isEmptyArrayList(report.getTables()))
		{
			currentTable = report.getTables().get(currentTableIndex);
			findViews();
			resetLayout();
			bindReport();

			rootView.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (building) fitColumnWidths();
				}
			});
		}
	}

	/**
	 * Implemented by the host activity; notifyListener calls refresh when the empty state's
	 * actions are used.
	 */
	public interface ReportResultsListener
	{
		void refresh();
	}
}
