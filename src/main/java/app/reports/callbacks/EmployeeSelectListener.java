/*
 * Callback receiving the chosen employee; EmployeePerformanceDialog implements it.
 */
package app.reports.callbacks;

import com.dsi.v2.bll.employees.EmployeeSimple;

public interface EmployeeSelectListener {
    public void onEmployeeSelected(EmployeeSimple employee);
}
