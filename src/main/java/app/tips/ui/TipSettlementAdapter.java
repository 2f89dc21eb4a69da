/*
 * Shows one row per EmployeeTips in the settle dialog's list, with the employee's name and the
 * formatted tip total.
 */
package app.tips.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.util.AppUtils;

import java.util.ArrayList;

public class TipSettlementAdapter extends ArrayAdapter<EmployeeTips> {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<EmployeeTips> rows;

    public TipSettlementAdapter(Context context, ArrayList<EmployeeTips> rows) {
        // Passing rows to ArrayAdapter and also keeping the field lets getView index the same list
        // that the base class counts.
        super(context, 0, rows);
        this.rows = rows;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmployeeTips guide = rows.get(position);

        if (guide != null) {
            // Inflates a new row on every call, and a null entry returns convertView as given. The
            // amount line joins the amount label, a space and the formatted total.
            convertView = inflater.inflate(LayoutIds.list_tip_settlement_row, null);
            ( (TextView)  convertView.findViewById(ViewIds.TipSettlementListEmployeeNameText)).setText(guide.getEmployeeName());
            ( (TextView)  convertView.findViewById(ViewIds.TipSettlementListAmountText)).setText(context.getString(StringResources.settle_tips_amount_label) + " " + AppUtils.formatCurrencyDecimal(guide.getTotal()));

        }
        return convertView;
    }
}
