// Stand-in for the chat SDK's bottom sheet menu (com.salesforce.android.service.common.ui.views):
// the SDK can't be had here. A vertical list whose rows an adapter (c_2) builds; a() collapses
// the menu and expand() shows it again.
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SalesforceBottomSheetMenu extends LinearLayout {
    private c_2 adapter;

    public SalesforceBottomSheetMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SalesforceBottomSheetMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SalesforceBottomSheetMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdapter(c_2 adapter) {
        this.adapter = adapter;
        refresh();
    }

    /** Rebuilds the rows from the adapter. */
    public void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = adapter.a(this, i);
            if (row != null) {
                addView(row);
            }
        }
    }

    /** Collapses (hides) the menu. */
    public void a() {
        setVisibility(GONE);
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    /** Builds the menu's rows. */
    public interface c_2 {
        int getItemCount();

        View a(SalesforceBottomSheetMenu menu, int position);
    }
}
