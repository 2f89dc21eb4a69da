/*
 * Pairs an ExpenseItem with the split-row view it creates from the given index, listener and
 * checked flag; the view is only stored in a field, not added to this layout.
 */
package com.dsi.v2.ui.expenses;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.expense.ExpenseSplitRow;

import com.dsi.v2.bll.expense.ExpenseItem;

public class ExpenseSplitView extends LinearLayout {

    public View view;
    public ExpenseItem expense;

    public ExpenseSplitView(Context context) {
        super(context);
    }

    public ExpenseSplitView(ExpenseItem expense, Context context, int theIndex, ExpenseSplitRow.SplitRowListener listener, boolean checked) {
        super(context);
        this.expense = expense;
        this.view = expense.createView(context, theIndex, listener, checked);
    }


    public ExpenseItem getExpense() {
        return expense;
    }

    public View getView() {
        return view;
    }

}
