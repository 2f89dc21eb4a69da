/*
 * Shows one week of schedule entries, starting at currentDate, for a single employee or for all
 * active employees when employeeId is 0. reloadData refreshes the header range and checks
 * permission 14, then loadSchedule hands a GetEmployeeScheduleListCommand to the host's task
 * runner. setScheduleData takes the loaded data and rebuilds the adapter, adding per-date sections
 * when several employees are shown. The week moves through the date picker (request 111) or the
 * forward and back buttons, and anchorDate keeps the week shown before each move. Tapping an entry
 * opens the schedule editor, and its result replaces the matching entry in place.
 */
package app.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.employee.task.TimeClockStatusFragment;
import app.employee.view.SectionedListAdapter;
import app.employee.view.SectionedListAdapter.Section;
import app.employeeschedule.fragments.GetEmployeeScheduleListFragment;
import c.g.u.a.schedule.EmployeeScheduleData;
import app.reports.callbacks.EmployeeSelectListener;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.settings.fragment.BusinessHoursFragment;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.EmployeeDialogs;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.employeeschedule.EmployeeScheduleEntry;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.application.DsiRecyclerView;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.employees.commands.GetTimeClockStatusCommand;
import com.dsi.v2.ui.employeeschedule.EmployeeScheduleActivity;
import com.dsi.v2.ui.employeeschedule.commands.GetEmployeeScheduleListCommand;

import java.util.ArrayList;
import java.util.List;

public class EmployeeScheduleFragment extends BaseFragment 
	implements View.OnClickListener, EmployeeSelectListener, EmployeeScheduleAdapter.EntryClickListener, ListViewEmptyState.EmptyStateListener{
	
	public LinearLayout emptyStateLayout;
	public ImageView forwardButton, backButton;
	public Button businessHoursButton, clockInOutButton;
	/**
	 * Start of the displayed week; onCreateView moves it to the start of its week, and the range
	 * text covers it plus 6 days.
	 */
	public DsiDateTime currentDate = new DsiDateTime();
	/**
	 * Week shown before the latest date change; revertEmployeeSelection returns currentDate to it.
	 */
	public DsiDateTime anchorDate = new DsiDateTime();
	public DsiRecyclerView recyclerView;
	public SwipeRefreshLayout swipeRefresh;
	public View rootView;
	public MainActivity2 callbacks;
	public TextView dateRangeText;
	public EmployeeScheduleData scheduleData;
	public EmployeeScheduleAdapter adapter;
	/**
	 * 0 selects every active employee; any other value loads that one employee's schedule.
	 */
	public int employeeId;
	/**
	 * Previous selection, restored by revertEmployeeSelection.
	 */
	public int savedEmployeeId;
	/**
	 * First visible row recorded before opening the editor, and scrolled back to in
	 * setScheduleData after the list is rebuilt.
	 */
	public int scrollPosition;
	
	public EmployeeScheduleFragment(){}
	
	@Override
	public void onEntryClick(EmployeeScheduleEntry scheduleEntry) 
	{
		// Permission 15 gates editing. Employees that are not visible lead to the account-required
		// prompt instead of the editor.
		if (ApiConfig.checkPermission(15, getSession(), callbacks, true)) 
		{
			EmployeeSimple employee = DataAccess.getEmployeeById(scheduleEntry.getEmployeeId(),  getSession());
			if (employee != null && employee.isVisible() == false)
			{
				showAccountRequired("edit the schedule");
			} else
			{
				if (ApiConfig.checkPermission(15, getSession(), callbacks, true)) 
				{
					Intent intent = new Intent(callbacks, EmployeeScheduleActivity.class);
					intent.putExtra("employee_schedule", scheduleEntry);
					// Saved before leaving so the rebuilt list reopens at the same spot.
					scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
					// The editor receives the week's business hours along with the entry.
					intent.putExtra("business_hours", scheduleData.getBusinessHours());
					startActivityForResult(intent, EntityKey.EMPLOYEE_SCHEDULE.getRequestCode());
				}
			}
		}
	}
	
	/**
	 * Called on every visible refresh, pull-to-refresh, week change and employee change. The
	 * spinner is stopped at once, and the permission check decides between a connection empty
	 * state and a fresh load.
	 */
	public void reloadData(){
		
		updateDateRangeText();
		
		if (swipeRefresh != null){
			swipeRefresh.setRefreshing(false);
		}
		
		if (!ApiConfig.checkPermission(14, getSession(), callbacks, false)){
			// The empty state gets this fragment as its listener, so a tap on it calls
			// onTapAction, which retries reloadData.
			showEmptyState(new ListViewEmptyState.ConnectionEmptyState(3, this));
		} else {
			loadSchedule();
		}
	}
	
	/**
	 * Drops only ListViewEmptyState children, leaving any other views in the layout in place.
	 */
	public void removeEmptyStateViews(){
		if (emptyStateLayout != null){
			for (int i = 0; i < emptyStateLayout.getChildCount(); i++){
				if (emptyStateLayout.getChildAt(i) instanceof ListViewEmptyState){
					emptyStateLayout.removeViewAt(i);
				}
			}
		}
	}
	
	
	/**
	 * The account's getNotes flag chooses between the account-active and the plain active employee
	 * lists for the picker dialog; a null account uses the plain list.
	 */
	public ArrayList<EmployeeSimple> getVisibleEmployees(){
		if (getAccount() != null && getAccount().getNotes()){
			return DataAccess.getEmployeesWithAllAccountActive(getSession());
		} else {
			return DataAccess.getActiveEmployeesWithAll(getSession());
		}
	}
	
	@Override
	public void onVisibleRefresh() {
		
		setUpActionBar();
		
		reloadData();
		
	}
	
	/**
	 * The same getNotes flag picks the employee list when all employees are requested. A single id
	 * is sent on its own, and both commands carry currentDate as the week start.
	 */
	public void loadSchedule(){
		if (employeeId == 0) {
		    if (getAccount().getNotes()) {
                callbacks.startTaskFragment(GetEmployeeScheduleListFragment.newInstance(
                        new GetEmployeeScheduleListCommand(DataAccess.getAccountActiveEmployees(getSession()), currentDate)));
            } else {
                callbacks.startTaskFragment(GetEmployeeScheduleListFragment.newInstance(
                        new GetEmployeeScheduleListCommand(DataAccess.getActiveEmployees(getSession()), currentDate)));
            }

		} else {
			callbacks.startTaskFragment(GetEmployeeScheduleListFragment.newInstance(
					new GetEmployeeScheduleListCommand(employeeId, currentDate)));
		}
	}
	
	/**
	 * Restores both the week and the employee, and writes the id back to AppState so other screens
	 * agree. It updates only the header text and starts no load.
	 */
	public void revertEmployeeSelection(){
		currentDate = DsiDateTime.plusDays(this.anchorDate, 0);
		employeeId = this.savedEmployeeId;
		AppState.setSelectedEmployeeId(employeeId);
		updateDateRangeText();
	}
	
	public void setupRecyclerView(){
		
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this.callbacks));
		
	}
	
	/**
	 * Builds a new adapter on each call, so the rows always match the latest scheduleData.
	 */
	public void bindScheduleList(){
		
		removeEmptyStateViews();
		
		adapter = new EmployeeScheduleAdapter(callbacks, this, scheduleData);
		
		List<Section> sections =  new ArrayList<SectionedListAdapter.Section>();
		
		// Sections assume each date holds exactly employeeCount rows. For example, 3 employees
		// over 7 sorted dates give headers at rows 0, 3, 6 and so on up to 18. With a single
		// employee no sections are added.
		if (scheduleData.getEmployeeCount() > 1){
			 
			int sectionStart = 0;
			
			for (DsiDateTime date : scheduleData.getSortedDates()){
				sections.add(new Section(sectionStart, date.formatFullDate()));
				sectionStart += scheduleData.getEmployeeCount();
			}
			
		} 
		
		// Sized to the list so toArray fills this array instead of allocating another.
		Section[] sectionArray = new Section[sections.size()];

		SectionedListAdapter mSectionedAdapter = new SectionedListAdapter(callbacks, LayoutIds.list_employee_schedule_date_header,
			ViewIds.section_text, adapter);
		
		mSectionedAdapter.setSections(sections.toArray(sectionArray));
		
		recyclerView.setAdapter(mSectionedAdapter);
		
		// A count of 0 adds the empty-state view on top of the empty list.
		if (scheduleData.getEmployeeCount() == 0){
			showEmptyState(new ListViewEmptyState.GenericEmptyState("Schedule Entries", ""));
		}
		
	}
	
	public void updateDateRangeText(){
		
		// The range is inclusive: a week starting on the 1st reads "1st - 7th".
		DsiDateTime toDate = DsiDateTime.plusDays(currentDate, 6);
		dateRangeText.setText(currentDate.formatShortMonthDay() + " - " + toDate.formatShortMonthDay());
		
	}
	
	/**
	 * Replaces any previous empty state, then shows the layout; it does nothing when the layout
	 * was not found.
	 */
	public void showEmptyState(ListViewEmptyState.EmptyStateModel model){
		if (this.emptyStateLayout != null){
			this.emptyStateLayout.removeAllViews();
			ListViewEmptyState emptyState = new ListViewEmptyState(callbacks, model);
			this.emptyStateLayout.addView(emptyState);
			this.emptyStateLayout.setVisibility(View.VISIBLE);
		}
	}

	public void findViews(){
		recyclerView = (DsiRecyclerView) rootView.findViewById(ViewIds.SwipeRecyclerView);
		emptyStateLayout = (LinearLayout) rootView.findViewById(ViewIds.SwipeRecyclerEmptyLayout);
		
		// The shared recycler layout's add button has no use on this screen.
		rootView.findViewById(ViewIds.BaseRecyclerAddButton).setVisibility(View.GONE);
	}
	
	@Override
	public void onShowAllClick() {
		reloadData();
	}
	
	/**
	 * A pull calls reloadData, which clears the spinner itself before loading.
	 */
	public void setupSwipeRefresh(){
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.SwipeRecyclerSwipeLayout);
		if (swipeRefresh != null){
	        swipeRefresh.setColorSchemeResources(ColorResources.primary_accent_color);
	        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	            @Override
	            public void onRefresh() {
	            	reloadData();
	            }
	        });
		}
        
	}
	
	@Override
	public void onTapAction() {
		reloadData();
	}
	
	/**
	 * Must run before reloadData, because updateDateRangeText uses the dateRangeText found here;
	 * onVisibleRefresh keeps that order.
	 */
	public void setUpActionBar(){
		ActionBar actionBar = callbacks.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(LayoutIds.employee_schedule_date_selector);
			// The bar gives a custom view its content's width; the selector takes the bar's width.
			actionBar.getCustomView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			dateRangeText = (TextView) actionBar.getCustomView().findViewById(ViewIds.EmployeeScheduleDates);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

			// Sets the range text right away, since the custom view was just replaced and its text
			// view is new.
			DsiDateTime toDate = DsiDateTime.plusDays(currentDate, 6);
			dateRangeText.setText(currentDate.formatShortMonthDay() + " - " + toDate.formatShortMonthDay());
			forwardButton = (ImageView) callbacks.getSupportActionBar().getCustomView().findViewById(ViewIds.EmployeeScheduleGoForward);
			backButton = (ImageView) callbacks.getSupportActionBar().getCustomView().findViewById(ViewIds.EmployeeScheduleGoBack);
			dateRangeText.setOnClickListener(this);
			forwardButton.setOnClickListener(this);
			backButton.setOnClickListener(this);

			// The business-hours and clock buttons are only looked up and wired once setup is
			// complete; until then their fields stay null.
			if (isSetupComplete()) {
				businessHoursButton = (Button) callbacks.getSupportActionBar().getCustomView().findViewById(ViewIds.BusinessHoursButton);
				clockInOutButton = (Button) callbacks.getSupportActionBar().getCustomView().findViewById(ViewIds.ClockInOutButton);
				businessHoursButton.setOnClickListener(this);
				clockInOutButton.setOnClickListener(this);

				// The buttons (gone in the layout) are wired and shown only here; the clock button
				// when the time-clock feature tag is visible for the data context.
				boolean isTimeClockVisible = DataAccess.isFeatureVisible(AppUtils.parseIntOrDefault(getResources().getString(StringResources.TimeClockFeatureTag)), getSession());
				clockInOutButton.setVisibility(isTimeClockVisible ? View.VISIBLE : View.GONE);
                businessHoursButton.setVisibility(getAccount().getNotes() ? View.VISIBLE : View.GONE);
            }
		}
	}
	
	/**
	 * Rebinds the whole list from the given data, then restores the row saved before the editor
	 * was opened.
	 */
	public void setScheduleData(EmployeeScheduleData data){
		this.scheduleData = data;
		bindScheduleList();
		recyclerView.scrollToPosition(this.scrollPosition);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {  
        super.onActivityResult(requestCode, resultCode, data);   
        
        // A picked date moves to the start of its week. The week shown before is kept in
        // anchorDate, and the new week is loaded.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data.hasExtra("date_selected"))
        {
            DsiDateTime date = new DsiDateTime(data.getStringExtra("date_selected"));
            date.startOfWeek();
            
            this.anchorDate = DsiDateTime.plusDays(currentDate, 0);
            this.currentDate = DsiDateTime.plusDays(date, 0);
            reloadData();
        }
        
        // The returned entry is matched by both day and employee id. The first match is replaced
        // in place, the adapter is told, and the data is reloaded; with no match nothing changes.
        if (requestCode == EntityKey.EMPLOYEE_SCHEDULE.getRequestCode() && resultCode == Activity.RESULT_OK && data.hasExtra(EntityKey.EMPLOYEE_SCHEDULE.getExtraKey())){
        	
        	EmployeeScheduleEntry entry = (EmployeeScheduleEntry) data.getParcelableExtra(EntityKey.EMPLOYEE_SCHEDULE.getExtraKey());
        	
        	// Without loaded data there is nothing to patch, so the result is dropped.
        	if (scheduleData == null){
        		return;
        	}
        	
        	for (int i = 0; i < scheduleData.getScheduleEntries().size(); i++){
        		if (scheduleData.getScheduleEntries().get(i).getScheduleDate().isSameDay(entry.getScheduleDate())
        			&& scheduleData.getScheduleEntries().get(i).getEmployeeId() == entry.getEmployeeId()){
        			scheduleData.getScheduleEntries().set(i, entry);
        			if (adapter != null){
        				adapter.notifyDataSetChanged();
                        reloadData();
        			}
        			return;
        		}
        	}
        }
    }	
	
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The host must be a MainActivity2, or the cast throws ClassCastException.
		callbacks = (MainActivity2)activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Read access (permission 14) gates every header and button action.
		if (checkAccess(14, true)) 
		{
			if (v == dateRangeText) 
			{
				showDatePicker(111, currentDate, false);
			}
			if (v == forwardButton) 
			{
				// Saves the current week before stepping. For example, a week starting on the 1st
				// moves to the 8th, and back would return to the 1st.
				this.anchorDate = DsiDateTime.plusDays(currentDate, 0);
				currentDate.addDays(7);
				
				this.reloadData();
				
			}
			if (v == backButton) 
			{
				this.anchorDate = DsiDateTime.plusDays(currentDate, 0);
				currentDate.addDays(-7);
				
				this.reloadData();
			}
			if (v == businessHoursButton && callbacks != null && isAdded())
			{
				callbacks.startTaskFragment(BusinessHoursFragment.newInstance());
			}
			// Checks time-clock status for the current employee as of now.
			if (v == clockInOutButton) 
			{
				/**Launch TimeClock status call**/
				callbacks.startTaskFragment(TimeClockStatusFragment.newInstance(
					new GetTimeClockStatusCommand(getEmployee().getEmployeeId(),new DsiDateTime())));
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{	
		inflater.inflate(MenuIds.employee_schedule_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(LayoutIds.base_recycler_view, container, false);
		findViews();
		setupRecyclerView();
		setupSwipeRefresh();
		// Both ids start from the app-wide selection, so a revert before any change keeps the same
		// employee.
		employeeId = AppState.getSelectedEmployeeId();
        savedEmployeeId = AppState.getSelectedEmployeeId();
		
		// A restored date replaces the default of now; a NullPointerException while reading it
		// leaves the default in place.
		if (savedInstanceState != null && savedInstanceState.containsKey("current_date")){
			try{
				currentDate = (DsiDateTime) savedInstanceState.getParcelable("current_date");
			} catch (NullPointerException e){}
		}
		
		// Keeps the displayed week aligned to its first day whatever date was stored or defaulted.
		currentDate.startOfWeek();
		
		anchorDate = DsiDateTime.plusDays(currentDate, 0);
		
        // In the Staff tab's pager data loads here only when the active page is 0; opened on its
        // own (More -> Scheduling, no parent fragment) it always loads.
        if (getParentFragment() == null || AppState.getActivePage() == 0){
        	onVisibleRefresh();
		}
		
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Home goes back, and the employee item opens a picker whose choice arrives in
		// onEmployeeSelected. Every item is reported as handled.
		if (item.getItemId() == android.R.id.home) {
			callbacks.onBackPressed();
		}
		
		if (item.getItemId() == ViewIds.employee_schedule_menu_employee){
			EmployeeDialogs.showEmployeeDialog(callbacks, this, getVisibleEmployees(), getEmployee());
		}
		super.onOptionsItemSelected(item);
		return true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// The saved date is read back in onCreateView.
		if (currentDate != null){
			outState.putParcelable("current_date", currentDate);
		}
	}

	@Override
	public void onEmployeeSelected(EmployeeSimple employee) {
		// Keeps the current id first, so revertEmployeeSelection can return to it.
		this.savedEmployeeId = this.employeeId;
		this.employeeId = employee.getId();
		AppState.setSelectedEmployeeId(employeeId);
		reloadData();
	}

}
