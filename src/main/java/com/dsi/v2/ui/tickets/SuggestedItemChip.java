/*
 * Builds a chip for one SuggestedTicketItem. The two-argument constructor inflates the chip
 * layout, shows the item's name, picks a leading icon from the item's type, and centres the chip
 * with flow-layout params. The content lives in the inflated view returned by getView, because
 * this LinearLayout itself never adds it as a child.
 */
package com.dsi.v2.ui.tickets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.dsi.v2.bll.tickets.SuggestedTicketItem;

import org.apmem.tools.layouts.FlowLayout;

public class SuggestedItemChip extends LinearLayout
{
    public View view;
    public TextView chipText;
    public LinearLayout chipLayout;
    public SuggestedTicketItem suggestedItem;

    /**
     * Leaves every field null, so getView and getSuggestedItem return null.
     */
    public SuggestedItemChip(Context context)
    {
        super(context);
    }

    public SuggestedTicketItem getSuggestedItem()
    {
        return suggestedItem;
    }

    public View getView()
    {
        return view;
    }

    public SuggestedItemChip(Context context, SuggestedTicketItem suggestedItem)
    {
        super(context);
        this.suggestedItem = suggestedItem;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the XML root gets no parent-generated layout params,
        // so params are set on chipLayout by hand below.
        view = inflater.inflate(LayoutIds.suggested_item_chip, null);
        chipText = (TextView) view.findViewById(ViewIds.ChipText);
        chipLayout = (LinearLayout) view.findViewById(ViewIds.ChipLayout);
        chipText.setText(suggestedItem.getName());

        // A type of 1 shows the star icon; any other value shows the history icon.
        if (suggestedItem.getType() == 1) {
            chipText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_star_full, 0, 0, 0);
        }
        else {
            chipText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.ic_history, 0, 0, 0);
        }

        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so each side gets 8 pixels whatever the screen density.
        params.setMargins(8, 8, 8, 8);
        chipLayout.setGravity(Gravity.CENTER);
        chipLayout.setLayoutParams(params);
    }
}
