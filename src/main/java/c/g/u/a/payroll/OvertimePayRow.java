/*
 * Builds one inflated row view for a PayrollHours entry, showing its rate multiplier, an effective
 * hourly rate, the hours worked and the total wage.
 */
package c.g.u.a.payroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.payroll.PayrollHours;

public class OvertimePayRow {
	public View rowView;
	public TextView rateMultiplierText;
	public TextView rateText;
	public TextView hoursText;
	public TextView totalText;
	
	public OvertimePayRow(Context context, PayrollHours hours) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rowView = inflater.inflate(LayoutIds.payroll_overtime_pay_layout, null);
		rateMultiplierText = (TextView)rowView.findViewById(ViewIds.PayrollOvertimePayRateMultiplierTextView);
		rateText = (TextView)rowView.findViewById(ViewIds.PayrollOvertimePayRateTextView);
		hoursText = (TextView)rowView.findViewById(ViewIds.PayrollOvertimePayHoursTextView);
		totalText = (TextView)rowView.findViewById(ViewIds.PayrollOvertimePayTotalTextView);
		
		// A multiplier of 1.5 shows as "(1.5x)".
		rateMultiplierText.setText("(" + String.valueOf(hours.getHourlyRateMultiplier()) + "x)");
		// The rate is derived as total wage over hours, so 150 over 10 hours gives 15, formatted
		// as currency; zero hours shows a zero rate instead of dividing by zero.
		if(hours.getHoursWorked() != 0) {
			rateText.setText(AppUtils.formatCurrency(hours.getTotalWage()/hours.getHoursWorked()));
		} else {
			rateText.setText(AppUtils.formatCurrency(0));
		}
		// Hours are shown unformatted, through String.valueOf.
		hoursText.setText(String.valueOf(hours.getHoursWorked()));
		totalText.setText(AppUtils.formatCurrency(hours.getTotalWage()));
	}

	public View getView() {
		return rowView;
	}
}
