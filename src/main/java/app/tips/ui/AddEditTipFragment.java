/*
 * Shows one tip of a ticket for adding or editing. It reads the ticket and tip from saved state or
 * arguments, binds the layout views, wires click handling, fills the fields, and then hides or
 * disables controls based on the tip's status, its withholding type and the user's access to the
 * ticket. Save, delete, settle and unsettle each wrap the current tip and ticket in a TipCommand
 * and pass it to the host activity's startTaskFragment. A tip counts as new when its id is not
 * among the ticket's tips, and that choice picks between the create and update fragments.
 */
package app.tips.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.reports.callbacks.EmployeeSelectListener;
import app.reports.callbacks.FavoriteToggleListener;
import app.resources.ArrayIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.tips.TipSettlementStatus;
import app.tips.fragments.TipCommandFragment;
import app.tips.fragments.DeleteTipFragment;
import app.tips.fragments.UpdateTipFragment;
import app.tips.fragments.SettleTipFragment;
import app.tips.fragments.UnsettleTipFragment;
import app.ui.base.BaseFragment;
import app.ui.base.CurrencyTextWatcher;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.EmployeeDialogs;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tips.Tip;
import com.dsi.v2.ui.tips.commands.TipCommand;

public class AddEditTipFragment extends BaseFragment implements View.OnClickListener, EmployeeSelectListener {

    LinearLayout deleteLayout;
    LinearLayout actionsHeader;
    LinearLayout actionsSection;
    LinearLayout settlementDetailsView;
    LinearLayout settleNowLayout;
    EditText employeeEdit;
    EditText withholdingTypeEdit;
    EditText settlementEdit;
    EditText settlementDateEdit;
    EditText amountEdit;
    TextView settleNowLabel;
    Button saveButton;
    /**
     * The tip and ticket are the state every handler shares. The pickers change them in place, and
     * each command is built from them at the moment it starts.
     */
    Tip tip;
    Ticket ticket;
    TextView titleView;
    private View rootView;

    /**
     * Set in onAttach by casting the context, so the host must be a MainActivity2. The command
     * callbacks check it for null before starting a fragment.
     */
    private MainActivity2 mainActivity;
    /**
     * True when validation runs from the save button and false when it runs from the settle row.
     * It only chooses which toast validateTipInput shows when no employee is set.
     */
    private boolean saveAction;

    /**
     * Stores the ticket under "ticket" and the tip under "tip_list". onCreateView reads these keys
     * back, and onSaveInstanceState writes under the same keys.
     */
    public static AddEditTipFragment newInstance(Ticket ticket, Tip tip) {
        AddEditTipFragment fragment = new AddEditTipFragment();
        Bundle args = new Bundle();
        args.putParcelable("ticket",ticket);
        args.putParcelable("tip_list", tip);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Confirmation callback for the delete dialog. The command is built inside onFavoriteToggle,
     * so it carries the tip as it stands when the user confirms. Cancelling does nothing.
     */
    FavoriteToggleListener deleteListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            if(mainActivity != null){
                mainActivity.startTaskFragment(DeleteTipFragment.newInstance(new TipCommand(tip,ticket)));
            }
        }

        @Override
        public void onFavoriteCancel() {

        }
    };

    /**
     * Confirmation callback for settling. onClick only shows this dialog when the tip's status is
     * WITHHELD_UNSETTLED.
     */
    FavoriteToggleListener settleListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            if(mainActivity != null){
                mainActivity.startTaskFragment(SettleTipFragment.newInstance(new TipCommand(tip,ticket)));
            }
        }

        @Override
        public void onFavoriteCancel() {

        }
    };

    /**
     * Confirmation callback for unsettling. onClick uses it for any status other than
     * WITHHELD_UNSETTLED when the settle row is tapped.
     */
    FavoriteToggleListener unsettleListener = new FavoriteToggleListener() {
        @Override
        public void onFavoriteToggle() {
            if(mainActivity != null){
                mainActivity.startTaskFragment(UnsettleTipFragment.newInstance(new TipCommand(tip,ticket)));
            }
        }

        @Override
        public void onFavoriteCancel() {

        }
    };

    /**
     * Locks the whole form when the ticket has items the session cannot see, or when the logged-in
     * employee is not on the ticket and permission 204 fails. refreshTipData calls this last, so
     * it overrides earlier visibility choices. Nothing changes when there is no ticket.
     */
    private void disableEditingIfRestricted(){
        if(ticket !=null){
            if (ticket.hasItemsNotVisibleTo(getSession()) || (!ticket.isEmployeeOnTicket(DataAccess.getLoggedInEmployee(getSession()))
                    && !ApiConfig.checkPermission(204,getSession(),mainActivity,false))) {
                actionsSection.setVisibility(View.GONE);
                applyToolbar("Editing Disabled",false);
                deleteLayout.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                amountEdit.setEnabled(false);
                amountEdit.setFocusable(false);
                employeeEdit.setEnabled(false);
                withholdingTypeEdit.setEnabled(false);
                AppUtils.hideCompoundDrawable(employeeEdit,2);
                AppUtils.hideCompoundDrawable(withholdingTypeEdit,2);
            }
        }
    }

    /**
     * The selected index serves both as the label shown from the array resource and as the value
     * passed to setWithholdingType. loadWithholdingType indexes the same array by the type, so the
     * array order and the type values are tied together.
     */
    private void showTipTypeMenu(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(getString(StringResources.tip_list_tip_type_menu_title));
        builder.setItems(ArrayIds.tip_withholding_type_context_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selected) {
                withholdingTypeEdit.setText(getResources().getStringArray(ArrayIds.tip_withholding_type_context_menu)[selected]);
                tip.setWithholdingType(selected);
                tip.refreshStatus();
                // With withholding type 1, the settle row is hidden and made non-clickable. For a
                // new tip the actions header is hidden too, since loadWithholdingType has already
                // hidden the delete row.
                if(tip.getWithholdingType() == 1){
                    settleNowLayout.setClickable(false);
                    settleNowLayout.setFocusable(false);
                    settleNowLayout.setVisibility(View.GONE);
                    if(isNewTip()){
                        actionsHeader.setVisibility(View.GONE);
                    }
                }else{
                    settleNowLayout.setClickable(true);
                    settleNowLayout.setFocusable(true);
                    settleNowLayout.setVisibility(View.VISIBLE);
                    actionsHeader.setVisibility(View.VISIBLE);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Leaves an open tip untouched. Otherwise it removes the actions, makes the amount
     * non-focusable, disables both pickers and hides their compound drawable at index 2, and hides
     * delete and save.
     */
    public void lockTipFields(){
        if(!isOpenTip()){
            actionsSection.setVisibility(View.GONE);
            amountEdit.setFocusable(false);
            employeeEdit.setEnabled(false);
            withholdingTypeEdit.setEnabled(false);
            AppUtils.hideCompoundDrawable(employeeEdit,2);
            AppUtils.hideCompoundDrawable(withholdingTypeEdit,2);
            deleteLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
    }

    public void lockEmployeeField(){
        employeeEdit.setEnabled(false);
        AppUtils.hideCompoundDrawable(employeeEdit,2);
    }

    /**
     * Used only for new tips. It shows the label for the current type, copies the ticket number
     * onto the tip, and hides the settlement details and the delete row.
     */
    public void loadWithholdingType(){
        withholdingTypeEdit.setText(getResources().getStringArray(ArrayIds.tip_withholding_type_context_menu)[tip.getWithholdingType()]);
        tip.setTicketNumber(ticket.getTicketNumber());
        hideSettlementDetails();
        deleteLayout.setVisibility(View.GONE);
    }

    public void showSettledDetails(){
        settlementEdit.setText(tip.getSettlementInfo());
        // A missing settlement date makes this chain throw NullPointerException. The exception is
        // swallowed, so the date field keeps whatever text it had.
        try {
            settlementDateEdit.setText(tip.getSettlementDate().formatShortMonthDayYear());
        }catch (NullPointerException e){

        }
        settleNowLabel.setText(StringResources.edit_tip_settlebutton_unsettle_text);
        // A settled tip that is not open gets the same locking as lockTipFields, except that the
        // actions section stays visible.
        if(!isOpenTip()){
            amountEdit.setFocusable(false);
            employeeEdit.setEnabled(false);
            withholdingTypeEdit.setEnabled(false);
            AppUtils.hideCompoundDrawable(employeeEdit,2);
            AppUtils.hideCompoundDrawable(withholdingTypeEdit,2);
            deleteLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the settlement details and, for a tip that is not open, locks the fields as
     * showSettledDetails does.
     */
    public void showLockedDetails(){
        hideSettlementDetails();
        if(!isOpenTip()) {
            amountEdit.setFocusable(false);
            employeeEdit.setEnabled(false);
            withholdingTypeEdit.setEnabled(false);
            AppUtils.hideCompoundDrawable(employeeEdit, 2);
            AppUtils.hideCompoundDrawable(withholdingTypeEdit, 2);
            deleteLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Used for existing tips. DIRECT status locks the fields. WITHHELD_SETTLED shows the
     * settlement details, and any other status hides them. Both of those paths also lock a
     * non-open tip.
     */
    public void bindTipState(){
        withholdingTypeEdit.setText(getResources().getStringArray(ArrayIds.tip_withholding_type_context_menu)[tip.getWithholdingType()]);
        if (tip.getStatusId() == TipSettlementStatus.DIRECT.getId()) {
            lockTipFields();
        }
        if (tip.getStatusId() == TipSettlementStatus.WITHHELD_SETTLED.getId()) {
            showSettledDetails();
        }else{
            showLockedDetails();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity2)context;
    }

    @Override
    public void onClick(View v) {
        // Only offered when there is a ticket. The dialog lists the account's active employees,
        // with getEmployee() passed as the current choice.
        if(v == employeeEdit && ticket != null){
            EmployeeDialogs.showEmployeeDialog(mainActivity,this,DataAccess.getAccountActiveEmployees(getSession()),getEmployee());
        }

        if(v == withholdingTypeEdit){
            showTipTypeMenu();
        }
        if(v == saveButton){
            saveAction = true;
            hideKeyboard();
            if(validateTipInput(saveAction)){
                // The amount is copied into the tip only after validation passes, so a rejected
                // save leaves the tip's amount unchanged.
                applyAmountFromInput();
                // isNewTip picks between the create fragment and the update fragment.
                if(isNewTip()){
                    if(mainActivity != null){
                        mainActivity.startTaskFragment(TipCommandFragment.newInstance(new TipCommand(tip,ticket)));

                    }
                }else{
                    if(mainActivity != null){
                        mainActivity.startTaskFragment(UpdateTipFragment.newInstance(new TipCommand(tip,ticket)));
                    }
                }
            }
        }
        if(v == deleteLayout){
            // Permission 202 is checked before the confirmation dialog is shown.
            if(hasPermission(202,true)) {
                AlertDialogs.showTwoButtonDialog("Delete Tip?","Delete","Cancel",mainActivity,deleteListener);
            }
        }
        if(v == settleNowLayout){
            // Runs the same validation as save but with saveAction false, so a missing employee
            // gets the settle-specific toast. The amount is applied before the dialog so the
            // command carries it.
            saveAction = false;
            if(validateTipInput(saveAction)){
                applyAmountFromInput();
                if(tip.getStatusId() == TipSettlementStatus.WITHHELD_UNSETTLED.getId()){
                    AlertDialogs.showTwoButtonDialog("Settle Tip?", "Settle", "Cancel", mainActivity, settleListener);
                }
                else{
                    AlertDialogs.showTwoButtonDialog("Unsettle Tip?", "Unsettle", "Cancel", mainActivity, unsettleListener);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.add_edit_tip, container, false);
        // Saved state takes precedence over the arguments, so the tip and ticket as saved in
        // onSaveInstanceState survive recreation.
        if(savedInstanceState != null) {
            tip = savedInstanceState.getParcelable("tip_list");
            ticket = savedInstanceState.getParcelable("ticket");
        }else if(getArguments() != null) {
            ticket = getArguments().getParcelable("ticket");
            tip = getArguments().getParcelable("tip_list");
        }
        // The order matters. Views must be bound before listeners are attached. setupActionBar
        // finds saveButton and titleView, which setupTitle, refreshTipData and the locking methods
        // then use.
        bindViews();
        setupListeners(); //most listeners
        setupActionBar();
        setupTitle(); //set initial text for views
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Each value is stored only when present, so a missing one is simply absent from the
        // bundle.
        if(tip != null) {
            savedInstanceState.putParcelable("tip_list", tip);
        }
        if(ticket != null){
            savedInstanceState.putParcelable("ticket",ticket);
        }
    }

    public void hideSettlementDetails(){
        settlementDetailsView.setVisibility(View.GONE);
    }

    /**
     * Fills the employee name and formatted amount from the tip. A new tip then gets its defaults.
     * An existing tip gets its employee locked and its status bound. The access check runs last.
     */
    public void refreshTipData() {
        employeeEdit.setText(tip.getEmployeeName());
        amountEdit.setText(AppUtils.formatCurrencyDecimal(tip.getAmount()));
        if(isNewTip()){//if its a new tip, fill in some valued
            loadWithholdingType();
            // A new tip is attributed to the employee returned by getOrAssignEmployee for the
            // session, and the field is refreshed to show that name.
            tip.setEmployeeId(ticket.getOrAssignEmployee(getSession()).getId());
            tip.setEmployeeName(ticket.getOrAssignEmployee(getSession()).getFullName());
            employeeEdit.setText(tip.getEmployeeName());
            if(tip.getWithholdingType() == 1){
                actionsHeader.setVisibility(View.GONE);
            }
        }else{ //hide the strange location of edit text icon since its not editable
            lockEmployeeField();
            bindTipState();
        }
        disableEditingIfRestricted();
    }

    /**
     * The save button and title live in a custom action bar layout, not in rootView. If there is
     * no action bar, both fields stay unset.
     */
    public void setupActionBar() {
        ActionBar ab = mainActivity.getSupportActionBar();
        if (ab != null) {
            //noinspection ConstantConditions
            setCustomActionBarView(mainActivity,LayoutIds.save_actionbar_layout);
            saveButton = (Button)ab.getCustomView().findViewById(ViewIds.save_button);
            saveButton.setOnClickListener(this);
            titleView = (TextView)ab.getCustomView().findViewById(ViewIds.activity_title);
        }
        // A DIRECT tip never shows the settle row.
        if (tip.getStatusId() == TipSettlementStatus.DIRECT.getId()) {
            settleNowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Status text "Open" in any letter case, or an empty status, counts as open.
     */
    public boolean isOpenTip(){
        return tip.getStatusText().equalsIgnoreCase("Open") || tip.getStatusText().equalsIgnoreCase("");
    }

    /**
     * Returns false when there is no ticket. It returns true when the ticket has no tips or when
     * none has this tip's id. Example: with ticket tips 5 and 7, a tip with id 0 is new and a tip
     * with id 7 is not.
     */
    private boolean isNewTip(){
        if(ticket == null){
            return false;
        }
        if(AppUtils.isEmptyArrayList(ticket.getTips())){
            return true;
        }
        for(Tip t : ticket.getTips()){
            if(t.getId() == tip.getId()){
                return false;
            }
        }
        return true;
    }

    /**
     * Employee id 0 fails first, with a toast chosen by closing. Next, an amount that parses to 0
     * fails, for example "0.00". Otherwise input is valid.
     */
    public boolean validateTipInput(boolean closing){
        if(tip.getEmployeeId() == 0){
            if(closing){
                showToast(getString(StringResources.add_edit_tip_no_employee_entered_toast));
            }else{
                showToast("An employee is required to settle this tip");
            }
            return false;
        }else if(AppUtils.parseLocalizedDouble(amountEdit.getText().toString()) == 0){
            showToast(getString(StringResources.add_edit_tip_no_amount_entered_toast));
            return false;
        }
        return true;
    }

    public void setupTitle(){
        titleView.setText("Tip");
        refreshTipData();
    }

    public void setupListeners(){
        employeeEdit.setOnClickListener(this);
        withholdingTypeEdit.setOnClickListener(this);
        settleNowLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        amountEdit.addTextChangedListener(new CurrencyTextWatcher(amountEdit));
    }

    /**
     * Parses the text as formatted by CurrencyTextWatcher into the tip's amount.
     */
    public void applyAmountFromInput(){
        tip.setAmount(AppUtils.parseBigDecimal(amountEdit.getText().toString()));
    }

    /**
     * Updates the field, the tip's name and id, and the ticket's employee, so the next command
     * carries the chosen employee.
     */
    @Override
    public void onEmployeeSelected(EmployeeSimple employee) {
        employeeEdit.setText(employee.getFullName());
        tip.setEmployeeName(employee.getFullName());
        tip.setEmployeeId(employee.getId());
        ticket.setEmployee(employee);
    }

    /**
     * Finds views in rootView only. saveButton and titleView are found later in setupActionBar.
     */
    public void bindViews(){
        settlementDetailsView = (LinearLayout)rootView.findViewById(ViewIds.TipSettlementDetailsView);
        actionsHeader = (LinearLayout)rootView.findViewById(ViewIds.TipActionsHeader);
        actionsSection = (LinearLayout)rootView.findViewById(ViewIds.TipActionsSection);
        employeeEdit = (EditText)rootView.findViewById(ViewIds.TipEmployeeEditText);
        withholdingTypeEdit = (EditText)rootView.findViewById(ViewIds.TipWithholdingTypeEditText);
        settlementEdit = (EditText)rootView.findViewById(ViewIds.TipSettlementEditText);
        settlementDateEdit = (EditText)rootView.findViewById(ViewIds.TipSettlementDateEditText);
        settleNowLabel = (TextView)rootView.findViewById(ViewIds.TipSettleNowLabel);
        settleNowLayout = (LinearLayout)rootView.findViewById(ViewIds.TipSettleNowLayout);
        deleteLayout = (LinearLayout)rootView.findViewById(ViewIds.TipDeleteLayout);
        amountEdit = (EditText)rootView.findViewById(ViewIds.TipAmountEditText);
    }

}
