/*
 * Builds one row pairing an employee level's name with a price. The default price is always shown
 * as the hint. The price list's price is set as the text only when a price list exists and its
 * price differs. For example, a default of 20 with a list price of 25 shows 25 over the hint of
 * 20, while a list price of 20 leaves the text empty, so the hint shows. Each createView call
 * inflates a new row.
 */
package app.service.exception;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.services.EmployeeLevel;
import com.dsi.v2.bll.services.LevelPriceList;

public class LevelPriceRow
{
    public EmployeeLevel level;
    public LevelPriceList priceList;
    public double price;

    public View view;
    public LayoutInflater inflater;

    public LevelPriceRow(Context context, EmployeeLevel level, LevelPriceList priceList, double price)
    {
        this.level     = level;
        this.priceList = priceList;
        this.price     = price;

        // A placeholder until createView replaces it.
        view     = new View(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View createView()
    {
        // Inflated with no parent, so the caller must add the row to a container itself.
        view = inflater.inflate(LayoutIds.simple_ticket_item_single_row, null);

        TextView levelText = view.findViewById(ViewIds.TicketItemSingleRowLeftText);
        TextView priceText = view.findViewById(ViewIds.TicketItemSingleRowRightText);

        priceText.setHint(AppUtils.formatCurrency(price));
        levelText.setText(level.getName());

        // Only show the list price when it differs from the default price
        if (priceList != null && !AppUtils.equalDoubles(priceList.getPrice(), price))
        {
            priceText.setText(AppUtils.formatCurrency(priceList.getPrice()));
        }

        return view;
    }
}
