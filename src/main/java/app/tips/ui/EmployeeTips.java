/*
 * Collects one employee's tip amounts under an id and a name, and getTotal sums every amount added
 * so far.
 */
package app.tips.ui;

import java.math.BigDecimal;
import java.util.ArrayList;

public class EmployeeTips {

    public int employeeId;
    public String employeeName="";
    public ArrayList<BigDecimal> amounts=new ArrayList<BigDecimal>();

    public void addAmount(BigDecimal amount){
        amounts.add(amount);
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    /**
     * Starts from zero, so an employee with no amounts totals 0. Adding 2.50 and 1.25 gives
     * exactly 3.75, because BigDecimal keeps decimal digits.
     */
    public BigDecimal getTotal() {
        BigDecimal total = (new BigDecimal(0));
        for (BigDecimal amount : amounts){
            total = total.add(amount);
        }

        return total;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }
}
