/*
 * Dialog for naming a new or existing supplier. onCreate takes the supplier from the arguments
 * before onCreateDialog builds the view, which reads it. An empty GUID marks a new supplier: the
 * title becomes Add Supplier and save goes through SupplierCommandFragment. Otherwise the title
 * stays Edit Supplier and save goes through SimpleCommandFragment, with both paths passing a
 * SupplierCommand built from the edited supplier to the host.
 */
package app.expense.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.suppliers.SimpleCommandFragment;
import app.ui.suppliers.SupplierCommandFragment;

import com.dsi.v2.bll.suppliers.SupplierSimple;
import com.dsi.v2.ui.suppliers.commands.SupplierCommand;

public class SupplierDialogFragment extends BaseDialogFragment implements View.OnClickListener{

	public static String SUPPLIER_KEY = "supplier";

	public View rootView;
	public Button saveButton;
	public Button cancelButton;
	public EditText nameEdit;
	public MainActivity2 host;
 
	
	public SupplierSimple supplier;	
	
	public static SupplierDialogFragment newInstance(SupplierSimple supplier) {
		SupplierDialogFragment fragment = new SupplierDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable(SUPPLIER_KEY, supplier);		
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);		
		// The cast throws unless the dialog is shown from a MainActivity2.
		host = (MainActivity2) context;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Get the supplier from the bundle
		if (getArguments() != null) {
			supplier = getArguments().getParcelable(SUPPLIER_KEY);
		}		

		setupDialog();
	}	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// Use the Builder class for convenient dialog construction
		
		LayoutInflater inflater = host.getLayoutInflater();
		// Inflated without a parent because the dialog builder attaches both the title and the
		// body views.
		View view = inflater.inflate(LayoutIds.dialog_title, null);
		TextView title = (TextView) view.findViewById(ViewIds.DialogTitleText);
		title.setText("Edit Supplier");
		
		if (supplier.isGuidEmpty()) {
			title.setText("Add Supplier");
		}						
		
		rootView = inflater.inflate(LayoutIds.edit_supplier_dialog, null);					
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(host);
	    builder.setCustomTitle(view);
	    // Views are bound and filled before setView, so the dialog opens showing the current name.
	    bindViews();
	    bindListeners();
        populateName();
	    builder.setView(rootView);
		
		return builder.create();
	}
	
	public final void populateName() {
		nameEdit.setText(supplier.getName());	
	}	
	
	public final void bindListeners() {
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);	
	}

	public final void bindViews() {		
		
		saveButton = (Button) rootView.findViewById(ViewIds.EditSupplierSaveButton);
		cancelButton = (Button) rootView.findViewById(ViewIds.EditSupplierCancelButton);
		nameEdit = (EditText) rootView.findViewById(ViewIds.EditSupplierNameEditText);		
	}

	@Override
	public void onClick(View v) {
		
		if (v == saveButton) {
			// The typed name is written into the supplier before either command is built; cancel
			// dismisses without changing it.
			supplier.setName(nameEdit.getText().toString());	
			
			if (supplier.isGuidEmpty()) {
				host.startTaskFragment(SupplierCommandFragment.newInstance(
						new SupplierCommand(supplier)));
				
			} else {
				host.startTaskFragment(SimpleCommandFragment.newInstance(
						new SupplierCommand(supplier)));
			}
			
		} else if (v == cancelButton) {			
			dismiss();
		}		
	}	
}
