/*
 * Hosts an AddEditTimeBlockFragment that edits the TimeBlock passed in the "time_block" intent
 * extra, and forwards employee or resource picks from the dialogs into that fragment. The fragment
 * is looked up again by its "time block" tag after recreation, so the tags in both branches must
 * match. Adding, updating, or onDrawerOpened2 each finish the activity with RESULT_OK.
 */
package com.dsi.v2.ui.timeblocks;

import android.content.Intent;
import android.os.Bundle;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.ui.base.MainActivity2;
import app.ui.dialogs.EmployeeSelectDialog;
import app.ui.dialogs.ResourceDialogFragment;
import timeblock.ui.addedit.AddEditTimeBlockFragment;

import app.data.DataAccess;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.resources.ResourceSimple;
import com.dsi.v2.bll.timeblocks.TimeBlock;

public class EditTimeBlockActivity extends MainActivity2
    implements ResourceDialogFragment.ResourceSelectListener, EmployeeSelectDialog.EmployeeDialogListener {

  public AddEditTimeBlockFragment timeBlockFragment;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.fragment_base);

    // On first launch only, the extra must hold a TimeBlock, because its employee id is read
    // without a null check. If the lookup returns null, the loaded flag passed to the fragment is
    // false.
    if (savedInstanceState == null) {
      TimeBlock timeBlock = getIntent().getParcelableExtra("time_block");
      EmployeeSimple employee = DataAccess.getEmployeeOrResourceById(timeBlock.getEmployeeId(), getSession());
      this.timeBlockFragment = AddEditTimeBlockFragment.newInstance(timeBlock, employee != null ? employee.isLoaded() : false);

      getSupportFragmentManager().beginTransaction()
          .add(ViewIds.fragment_container, this.timeBlockFragment, "time block")
          .commit();
    } else {
      // After recreation the fragment manager has already restored the fragment, so only the
      // reference is refreshed.
      this.timeBlockFragment = (AddEditTimeBlockFragment) getSupportFragmentManager().findFragmentByTag("time block");
    }
  }

  @Override public void onTimeBlockAdded(TimeBlock timeBlock) {
    finishWithResult();
  }

  @Override public void onTimeBlockUpdated(TimeBlock timeBlock) {
    finishWithResult();
  }

  @Override public void onDrawerOpened2() {
    finishWithResult();
  }

  public void finishWithResult() {
    setResult(RESULT_OK, new Intent());
    finish();
  }

  @Override public void onDialogEmployeeSelected(EmployeeSimple employee) {
    timeBlockFragment.setEmployee(employee);
  }

  @Override public void onResourceSelected(ResourceSimple resource) {
    // A chosen resource is wrapped as an EmployeeSimple so the fragment receives both kinds of
    // pick through the same setter.
    timeBlockFragment.setEmployee(new EmployeeSimple(resource));
  }
}
