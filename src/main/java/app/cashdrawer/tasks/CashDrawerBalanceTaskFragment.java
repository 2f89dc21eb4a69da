package app.cashdrawer.tasks;

import app.cashdrawer2.CashDrawerBalanceFragment;

/**
 * The cash drawer balance load under the name the report screen's activity starts it by
 * (FragmentContainerActivity, after the opening balance was saved): the same task as
 * app.cashdrawer2.CashDrawerBalanceFragment, whose result reaches onDrawerBalanceLoaded.
 */
public class CashDrawerBalanceTaskFragment extends CashDrawerBalanceFragment {
}
