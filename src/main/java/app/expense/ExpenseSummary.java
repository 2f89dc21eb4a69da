/*
 * Flattens an Expense into display fields for a list row: a description taken from item
 * categories, the total, the id, two dates, payee text and the type. compareTo puts the other
 * summary's date first, which reverses the order DsiDateTime.compareTo would give.
 */
package app.expense;

import app.util.AppUtils;

import com.dsi.v2.bll.expense.Expense;
import com.dsi.v2.bll.expense.ExpenseItem;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class ExpenseSummary implements Comparable<ExpenseSummary>{
	
	public String description;
    public double amount;
    public int expenseNumber;
    public DsiDateTime date;
    public String payee;
    public DsiDateTime payDate;
    public int type;
    
    @Override
	public int compareTo(ExpenseSummary e){
    	DsiDateTime otherDate = e.getDate();
		// Swapping the receiver and the argument is what reverses the order; the argument's date
		// must not be null.
		return otherDate.compareTo(this.getDate());
	}
    
	public ExpenseSummary(Expense expense){
		
		// description stays null when there are no items or the first item has no category.
		if (!AppUtils.isEmptyList(expense.getItems()) && expense.getItems().get(0).getCategory() != null) {
			
        	description = expense.getItems().get(0).getCategory().getName();

            if(expense.getItems().size() >1){
            	for(ExpenseItem item : expense.getItems()){
            		// Example: items with categories Fuel and Fuel keep "Fuel". Items with Fuel
            		// and Meals, or any item without a category, give "Split". Once it is "Split",
            		// later items keep it "Split".
            		if(item.getCategory() == null || !AppUtils.equalStrings(description, item.getCategory().getName(), true)){
            			description = "Split";
            		}
            	}
            }
        }
		amount = expense.getTotal();
        expenseNumber = expense.getId();
        date = new DsiDateTime(expense.getDateTime());
        if(expense.getPayee() != null) {
        	// payee stays null when the expense has no payee; otherwise it holds ready-made
        	// display text.
        	payee = "Paid to " + expense.getPayee().getName();
        }
        if(expense.getDateTimeVoided() != null){
        	// payDate is taken from the voided time and stays null when there is none.
        	payDate = new DsiDateTime(expense.getDateTimeVoided());
        }
        type = expense.getType();
	}
	
	public double getAmount() {
		return amount;
	}
	
	public String getDescription() {
		return description;
	}
	
	public DsiDateTime getDate() {
		return date;
	}
	
	public DsiDateTime getPayDate() {
		return payDate;
	}
	
	public String getPayee() {
		return payee;
	}
	
	public int getType() {
		return type;
	}
	
	public int getExpenseNumber() {
		return expenseNumber;
	}
	
	
}
