/*
 * Edits one expense. The fragment takes the expense from its arguments, keeps a copy as the
 * baseline for change detection, binds views, sets which of edit, void and delete are available,
 * and then fills the fields. User input flows back into the expense through readFieldsIntoExpense
 * and saveSplitAmounts, which run before each action, picker and pause so typed values survive
 * when views are rebuilt. Item 0 is the main line shown in the amount and category fields, and
 * items from index 1 on are splits drawn as child views of splitsLayout. Pickers report back
 * through onActivityResult by request code, and save, delete and void hand commands to the host's
 * task fragment.
 */
package app.expense.ui;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.expense.ExpenseSplitRow.SplitRowListener;
import app.util.AppUtils;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.reports.callbacks.FavoriteToggleListener;
import app.expense.picker.BaseIdFragment;
import app.expense.picker.BaseIdListFragment;
import app.expense.picker.ExpenseSaveFragment;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.expense.Expense;
import com.dsi.v2.bll.expense.ExpenseCategory;
import com.dsi.v2.bll.expense.ExpenseItem;
import com.dsi.v2.bll.expense.ExpensePayee;
import com.dsi.v2.bll.expense.ExpensePaymentMethod;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.suppliers.SupplierSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.application.CurrencyInputEditText;
import com.dsi.v2.ui.application.commands.BaseIdCommand;
import com.dsi.v2.ui.application.commands.BaseIdListCommand;
import com.dsi.v2.ui.expenses.ExpenseSplitView;
import com.dsi.v2.ui.expenses.commands.ExpenseCommand;
import com.dsi.v2.ui.lists.OptionListActivity;

import java.util.ArrayList;

/**
 * Receives clicks from its own views, category and delete events from split rows, and selections
 * from the transaction-type popup.
 */
public class EditExpenseFragment extends BaseFragment implements View.OnClickListener, SplitRowListener, PopupMenu.OnMenuItemClickListener{
	
	/**
	 * Implemented by the hosting activity, which onAttach casts to this type; onPayeeClick is
	 * called when the payee field is tapped.
	 */
	public interface PayeeListener {
		void onPayeeClick();

	}

public View rootView;
	
	public EditText dateEdit;
	public CurrencyInputEditText amountEdit;
	public EditText categoryEdit;
	public EditText payeeEdit;
	public EditText paymentMethodEdit;	
	public EditText transactionTypeEdit;
	public EditText referenceEdit;
	public EditText commentEdit;
	public LinearLayout moreOptionsLayout;
	public TextView moreOptionsText;
	public LinearLayout splitsLayout;
	public LinearLayout addSplitLayout;
	public TextView addSplitText;
	public TextView voidedDateText;
	public Button deleteButton;
	public Button voidButton;
	
	/*
	 * Index of the item whose category is being changed
	 * (0 is the main category, otherwise a split)
	 */
	public int categoryIndex;
	/**
	 * Set in onAttach; used as the context for pickers and dialogs and to start task fragments.
	 */
	public MainActivity2 host;
	/**
	 * Working expense that every read, edit and command goes through.
	 */
	public Expense expense;	
	
	public PayeeListener payeeListener;
	
	// Copy of the expense as it was loaded, used to detect changes
	public Expense originalExpense; 
	
	// Whether the user expanded the more options section
	public boolean optionsExpanded;
	
	
	/*
	 * Static factory method
	 */
	public static EditExpenseFragment newInstance(Expense expense) {
		// The expense is stored in the arguments bundle under the key that onCreateView reads
		// back.
		EditExpenseFragment fragment = new EditExpenseFragment();
		Bundle args = new Bundle();
		args.putParcelable("expense", expense);		
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);		
		// Both casts throw ClassCastException unless the activity is a MainActivity2 that also
		// implements PayeeListener.
		host = (MainActivity2) context;
		payeeListener = (PayeeListener) context;
	}
		
		
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		
		// The save item is added only when the expense is non-null and isNotVoided() is true; in
		// every other case this fragment adds nothing to the menu.
		if (expense != null && expense.isNotVoided()) {
			inflater.inflate(MenuIds.save_menu, menu);
			super.onCreateOptionsMenu(menu, inflater);

		}
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Fields are read first so that validation and the save command see what is on screen. If
		// validation fails, an alert is shown and nothing is started. Any item id is reported as
		// handled.
		if (item.getItemId() == ViewIds.menu_save) {
			readFieldsIntoExpense();
			if (validateExpense()) {
				host.startTaskFragment(
						ExpenseSaveFragment.newInstance(new ExpenseCommand(expense)));
			}			
		}
	

		super.onOptionsItemSelected(item);
		return true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(LayoutIds.edit_expense, container, false);

		// Get the expense from the bundle
		if (getArguments() != null) {
			expense = getArguments().getParcelable("expense");
			
			// Only set the backup expense if it does not already exist
			if (expense != null && originalExpense == null) {
				// This copy is the baseline that isSaveEnabled compares against.
				originalExpense = expense.copy();
			}
			// Ensures there is at least one item with a non-null category, because
			// readFieldsIntoExpense and populateFields both use item 0.
			if (AppUtils.isEmptyList(expense.getItems())) {
				expense.setItems(new ArrayList<ExpenseItem>());
				expense.getItems().add(new ExpenseItem());
				expense.getItems().get(0).setCategory(new ExpenseCategory());			
			}
		}
		
		// Restore the state saved in onSaveInstanceState()
		if (savedInstanceState != null) {
			// Saved state replaces the copy just taken, so after recreation the baseline is still
			// the expense as it was first loaded.
			optionsExpanded = savedInstanceState.getBoolean("mOptionsExpanded");			
			originalExpense = savedInstanceState.getParcelable("mOriginalExpense");		
		}

		// bindViews must run first because the next three calls use the view fields.
		bindViews();
		bindListeners();
		applyExpenseState();		
		populateFields();

		return rootView;
	}
	
	
	
	public void bindListeners() {
		
		moreOptionsText.setOnClickListener(this);
		dateEdit.setOnClickListener(this);
		categoryEdit.setOnClickListener(this);
		addSplitLayout.setOnClickListener(this);
		voidButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		payeeEdit.setOnClickListener(this);
		paymentMethodEdit.setOnClickListener(this);
		transactionTypeEdit.setOnClickListener(this);
		
		// The payment method text is set here and in onActivityResult; populateFields does not set
		// it.
		if (expense.getPaymentMethod() != null) {
			paymentMethodEdit.setText(expense.getPaymentMethod().getName());
		}
	}

	public void bindViews() {

		dateEdit = (EditText) rootView.findViewById(ViewIds.EditExpenseDateEditText);		
		amountEdit = (CurrencyInputEditText) rootView.findViewById(ViewIds.EditExpenseAmountEditText);
		categoryEdit = (EditText) rootView.findViewById(ViewIds.EditExpenseCategoryEditText);		
		payeeEdit = (EditText) rootView.findViewById(ViewIds.EditExpensePayeeEditText);
		paymentMethodEdit = (EditText) rootView.findViewById(ViewIds.EditExpensePaymentMethodEditText);
		transactionTypeEdit = (EditText) rootView.findViewById(ViewIds.EditExpenseTransactionTypeEditText);
		referenceEdit = (EditText) rootView.findViewById(ViewIds.EditExpenseReferenceEditText);
		commentEdit = (EditText) rootView.findViewById(ViewIds.EditExpenseCommentEditText);
		moreOptionsText = (TextView) rootView.findViewById(ViewIds.MoreOptionsText);
		moreOptionsLayout = (LinearLayout) rootView.findViewById(ViewIds.MoreOptionsLayout);
		splitsLayout = (LinearLayout) rootView.findViewById(ViewIds.SplitsLayout);
		addSplitLayout = (LinearLayout) rootView.findViewById(ViewIds.AddSplitLayout);
		addSplitText = (TextView) rootView.findViewById(ViewIds.AddSplitText);
		deleteButton = (Button) rootView.findViewById(ViewIds.DeleteExpenseButton);
		voidButton = (Button) rootView.findViewById(ViewIds.VoidExpenseButton);
		voidedDateText = (TextView) rootView.findViewById(ViewIds.EditExpenseDateVoidedText);
		
	}

	public void populateFields() {
		
		dateEdit.setText(expense.getFormattedDate());

		if (!AppUtils.isEmptyList(expense.getItems())) {
			amountEdit.setText(
					AppUtils.formatCurrency(expense.getItems().get(0).getAmount()));

			categoryEdit.setText(
					expense.getItems().get(0).getCategory().getName());	
		}

		if (expense.getPayee() != null) {
			payeeEdit.setText(expense.getPayee().getName());
		}	
		

		updateTransactionType();
		referenceEdit.setText(expense.getReferenceNumber());
		commentEdit.setText(expense.getComment());
		
		// The voided-date label is filled only when a void time exists; applyExpenseState decides
		// whether it is visible.
		if (expense.getDateTimeVoided() != null) {			
			voidedDateText.setText("Voided on " + expense.getFormattedDateVoided());							
		}
		
		refreshSplits();
	}	
	
	public void applyExpenseState() {
		
		// A voided expense cannot be edited
		if (expense.getDateTimeVoided() != null) {
			disableFields();
			voidedDateText.setVisibility(View.VISIBLE);
		} else {			
			voidedDateText.setVisibility(View.GONE);
		}
		
		// An existing expense always shows the more-options section expanded. Its delete button
		// keeps the visibility from the layout, and the void button appears only while the expense
		// is not voided.
		if (!expense.isNew()) {
			applyToolbar("Edit Expense", false);
			moreOptionsText.setVisibility(View.GONE);
			moreOptionsLayout.setVisibility(View.VISIBLE);
			
			voidButton.setVisibility(expense.isNotVoided() ? View.VISIBLE : View.GONE);
		} else {
			// A new expense cannot be deleted or voided
			applyToolbar("Add Expense", false);
			deleteButton.setVisibility(View.GONE);
			voidButton.setVisibility(View.GONE);				
			
			if (optionsExpanded) {
		        moreOptionsText.setVisibility(View.GONE);    	
		        moreOptionsLayout.setVisibility(View.VISIBLE);		    		  
			}		
		}
	}	
	
	
	public final void openCategoryPicker() {
		
		// 17 is the request code. The same value goes to createIntent and is checked in
		// onActivityResult, which uses categoryIndex to pick the item that gets the category.
		Intent intent = DsiListItem.createIntent(host, 
				OptionListActivity.class,
				DataAccess.getExpenseCategoryItems(
						getSession()), 17);			
		
		startActivityForResult(intent, 17);

		
	}
	
	public boolean validateExpense() {
		
		// Checks run in order and stop at the first failure, so only one alert appears; a bad
		// total is reported even when categories are also missing.
		if (!expense.hasNonNegativeTotal()) {
			MessageAlerts.showAlertFragment(
					"The net total can't be less than 0.", 
					"Invalid Total", 
					host.getSupportFragmentManager());
							
			return false;
		
		} else if (!expense.areItemsComplete()) {

			MessageAlerts.showAlertFragment(
					"All entries must have a category selected.", 
					"Missing Expense Category", 
					host.getSupportFragmentManager());		
			
			return false;
		} else {		
			return true;
		}
	}	
	
	@Override
	public void onClick(View v) {

		// Clearing focus and reading the fields first keeps typed amounts and text in the expense
		// before any picker, dialog or split rebuild runs.
		amountEdit.clearFocus();
		readFieldsIntoExpense();
		
		if (v == moreOptionsText) {
			moreOptionsLayout.setVisibility(View.VISIBLE);
			moreOptionsText.setVisibility(View.GONE);
			optionsExpanded = true;
		
		} else if (v == dateEdit) {
			
			// The first argument, 0, is the request code that the date branch of onActivityResult
			// checks.
			showDatePicker(0, 
					new DsiDateTime(expense.getDateTime()), false);	
			
		} else if (v == categoryEdit) {
			// Index 0 tells onActivityResult to update the main item and the category field.
			categoryIndex = 0;
			openCategoryPicker();

			
		} else if (v == addSplitLayout) {
			// Split amounts are saved before the new empty item is added, because refreshSplits
			// throws away and recreates every split view.
			saveSplitAmounts();
			expense.getItems().add(new ExpenseItem());
			refreshSplits();

			
		} else if (v == payeeEdit) {
			// isAdded stops the callback when a click arrives after the fragment has left its
			// activity.
			if (payeeListener != null && this.isAdded()) {
				payeeListener.onPayeeClick();
			}

		} else if (v == paymentMethodEdit) {
			
			// Request code 18 sends the chosen item to the payment-method branch of
			// onActivityResult.
			startActivityForResult(DsiListItem.createIntent(host,
					OptionListActivity.class,
					DataAccess.getExpensePaymentMethodItems(
							getSession()), 18), 18);

		} else if (v == deleteButton) {
			// On confirmation the dialog calls deleteListener; the void button below works the
			// same way with voidListener.
			AlertDialogs.showOptionalMessageDialog("",
					"Delete Expense?",
					"Delete",
					"Cancel",
					host,
					deleteListener);
			
		} else if (v == voidButton) {
			AlertDialogs.showOptionalMessageDialog("",
					"Void Expense?",
					"Void",
					"Cancel",
					host,
					voidListener);
			
		} else if (v == transactionTypeEdit) {
			// The popup is themed through a context wrapper, and its selection arrives in
			// onMenuItemClick.
			ContextThemeWrapper pmWrapper = new ContextThemeWrapper(host, StyleIds.popup_menu);
			PopupMenu popup = new PopupMenu(pmWrapper, transactionTypeEdit);
			popup.setOnMenuItemClickListener(this);
			popup.inflate(MenuIds.expense_type_menu);
			popup.show();			
		}			

	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The expense entry sets type 1 and the income entry sets type 2. Other ids leave the type
		// unchanged but are still reported as handled.
		if (item.getItemId() == ViewIds.expense_type_menu_expense) {
			expense.setType(1);
			updateTransactionType();				
		} 
		if (item.getItemId() == ViewIds.expense_type_menu_income) {
			expense.setType(2);	
			updateTransactionType();
		}

		
		return true;
	}	
	
	/**
	 * Update the view with the actual transaction type descriptor	
	 */
	public final void updateTransactionType() {
		// Any type other than 1, including 2, is shown as Income.
		transactionTypeEdit.setText(expense.getType() == 1 ? "Expense" : "Income");
	}		
	
	/**
	 * Runs when the delete dialog is confirmed. The host and isAdded check skips the work once the
	 * fragment is detached, and the id is sent in a one-element array.
	 */
	public FavoriteToggleListener deleteListener = new FavoriteToggleListener() {

		@Override
		public void onFavoriteToggle() {
			if (host == null || !isAdded()) {
				return;
			}
			
			host.startTaskFragment(
					BaseIdListFragment.newInstance(new BaseIdListCommand(
							new int[]{expense.getId()})));
									
		}

		@Override
		public void onFavoriteCancel() {
			
		}
	};
	
	public FavoriteToggleListener voidListener = new FavoriteToggleListener() {

		@Override
		public void onFavoriteToggle() {
		
			if (host == null || !isAdded()) {
				return;
			}			
			
			// Void sends the same expense id as a string rather than as an array.
			host.startTaskFragment(
					BaseIdFragment.newInstance(new BaseIdCommand(
							String.valueOf(expense.getId()))));
								
		}

		@Override
		public void onFavoriteCancel() {
			
		}
	};		

	
	/**
	 * Used for voided expenses. It blocks the amount field and adding splits as well as the picker
	 * fields, and hides the compound drawable at position 2 on each picker field; split rows get
	 * the voided state separately in refreshSplits.
	 */
	public final void disableFields() {
		dateEdit.setEnabled(false);
		categoryEdit.setEnabled(false);
		amountEdit.setEnabled(false);		
		addSplitLayout.setVisibility(View.GONE);	
		
		payeeEdit.setEnabled(false);
		paymentMethodEdit.setEnabled(false);
		transactionTypeEdit.setEnabled(false);
		referenceEdit.setEnabled(false);
		commentEdit.setEnabled(false);

		AppUtils.hideCompoundDrawable(dateEdit, 2);		
		AppUtils.hideCompoundDrawable(categoryEdit, 2);
		AppUtils.hideCompoundDrawable(payeeEdit, 2);
		AppUtils.hideCompoundDrawable(paymentMethodEdit, 2);
		AppUtils.hideCompoundDrawable(transactionTypeEdit, 2);		
		
	}
	
	/**
	 * Read data from the 
	 * text fields back into the expense object
	 */
	public void readFieldsIntoExpense() {
		// Split amounts are read first, then item 0 takes the main amount. Item 0 must exist,
		// which onCreateView ensures when the list arrives empty.
		saveSplitAmounts();
		expense.getItems().get(0).setAmount(
				AppUtils.parseSignedDouble(amountEdit.getText().toString()));
		expense.setReferenceNumber(referenceEdit.getText().toString());
		expense.setComment(commentEdit.getText().toString());		
	}	
	
	public boolean isSaveEnabled() {
		// The screen is read first so the comparison reflects current input; a voided expense
		// never enables saving.
		readFieldsIntoExpense();
		return expense.isNotVoided() && expense.differsFrom(originalExpense);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);

		// Branches match on request code: 0 for the date, 17 for a category and 18 for a payment
		// method. Results that are not RESULT_OK change nothing.
		if (requestCode == 0 
				&& resultCode == Activity.RESULT_OK) {

			if (data.hasExtra("date_selected")) {

				expense.setDateTime(new DsiDateTime(
						data.getStringExtra("date_selected")));
				dateEdit.setText(expense.getFormattedDate());
			
			} 
		}
		if (requestCode == 17 
				&& resultCode == Activity.RESULT_OK) {
		
			DsiListItem item = data.getParcelableExtra(
					DsiListItem.getTypeKey(requestCode));
		
			// A missing selection ends the method and leaves the category unchanged.
			if (item == null) {
				return;
			}

			if (categoryIndex == 0) {
				expense.getItems().get(0).setCategory(new ExpenseCategory(item));
				categoryEdit.setText(item.getName());
			} else {
				// A split pick replaces that item's category and rebuilds the split rows so the
				// new name shows.
				if (expense.getItems().size() >= categoryIndex) {
					expense.getItems().get(categoryIndex).setCategory(new ExpenseCategory(item));
					refreshSplits();
				}
			}
		}
		
		if (requestCode == 18 
				&& resultCode == Activity.RESULT_OK) {
			
			DsiListItem item = data.getParcelableExtra(
					DsiListItem.getTypeKey(requestCode));				
			
			expense.setPaymentMethod(new ExpensePaymentMethod(item));
			paymentMethodEdit.setText(expense.getPaymentMethod().getName());
		}

	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		// Reading the fields on pause keeps the expense in step with the screen before the
		// fragment can be stopped or recreated.
		readFieldsIntoExpense();
	}

	public void setPayeeEmployee(EmployeeSimple employee) {
		expense.setPayee(new ExpensePayee(employee));
		payeeEdit.setText(expense.getPayee().getName());
		
	}

	public void setPayeeSupplier(SupplierSimple item) {
		
		// A blank supplier id clears the payee and its field instead of storing a payee built from
		// that supplier.
		if (AppUtils.isBlank(item.getId())) {
			expense.setPayee(null);
			payeeEdit.setText("");
		} else {
			expense.setPayee(new ExpensePayee(item));
			payeeEdit.setText(expense.getPayee().getName());			
		}
		
	}	
	
	
	/**
	 * Keep track if the user toggled the more options view
	 * and of the original expense across configuration changes
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {		
	
		super.onSaveInstanceState(outState);
		outState.putBoolean("mOptionsExpanded", optionsExpanded);
		outState.putParcelable("mOriginalExpense", originalExpense);	
		
	}
	
	public final void refreshSplits() {
		// Every split view is rebuilt from the items, so any typed amount that saveSplitAmounts
		// has not saved is lost. For example, with three items, rows are made for items 1 and 2
		// and the label reads Add Another Split; with one item there are no rows and it reads Add
		// a Split.
		splitsLayout.removeAllViews();

		if (expense.getItems() != null 
		&& expense.getItems().size() > 1) {
			for (int i = 1; i < expense.getItems().size(); i++) {
				// Each row gets its item index, which comes back through onCategoryClick and
				// onDeleteClick, and is told whether the expense is not voided.
				ExpenseSplitView se = new ExpenseSplitView(expense.getItems().get(i), host, i, this, expense.isNotVoided());
				splitsLayout.addView(se.getView());
			}
		}
		
		
		if (expense.getItems() != null 
		&& expense.getItems().size() > 1) {
			addSplitText.setText("+ Add Another Split");
		} else {
			addSplitText.setText("+ Add a Split");
		}	
	}


	@Override
	public void onCategoryClick(int index) {
		// Amounts are saved first because a later refreshSplits would drop them; categoryIndex
		// records which item the picker result updates.
		saveSplitAmounts();
		categoryIndex = index;
		openCategoryPicker();
		amountEdit.clearFocus();
		
	}
	
	@Override
	public void onDeleteClick(int index) {		
		// index is the item index, not the child position, so removing it shifts later splits down
		// before the rows are rebuilt.
		saveSplitAmounts();		
		expense.getItems().remove(index);
		refreshSplits();
	}
	
	// Split views are shown for items 1..n, so child i belongs to item i + 1
	public final void saveSplitAmounts() {
		if (splitsLayout.getChildCount() > 0) {
			for (int i = 0; i < splitsLayout.getChildCount(); i++) {
				EditText amount = (EditText) splitsLayout.getChildAt(i)
					.findViewById(ViewIds.ExpensePaymentAmountEditText);
				// For example, with items 0, 1 and 2 there are two children: child 0 writes item 1
				// and child 1 writes item 2.
				double amountValue = AppUtils.parseSignedDouble(amount.getText().toString());
				expense.getItems().get(i + 1).setAmount(amountValue);				
			}
		}
	}
	
}
