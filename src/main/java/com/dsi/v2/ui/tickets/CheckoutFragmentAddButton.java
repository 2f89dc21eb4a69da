/*
 * Builds one tile of a checkout "add" grid for a given AddItem kind. The three-argument
 * constructor inflates the tile layout against a GridLayout, finds its title and icon views, gives
 * the tile stretchable grid params, and fills it through bindItem. The content lives in the
 * inflated view returned by getView, because this LinearLayout never adds that view as a child.
 */
package com.dsi.v2.ui.tickets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.EntityKey;

import java.io.Serializable;

public class CheckoutFragmentAddButton extends LinearLayout
{
    /**
     * Each kind pairs a two-line label (split at \n), an icon drawable and an EntityKey value,
     * which callers read through getSerializableTag.
     */
    public enum AddItem
    {
        SERVICE("Add\nService", DrawableRes.ic_services_outline, EntityKey.service.getKey()),
        PRODUCT("Add\nProduct", DrawableRes.ic_products_outline, EntityKey.product.getKey()),
        PACKAGE("Add\nPackage", DrawableRes.ic_packages, EntityKey.packageItem.getKey()),
        PURCHASE_GIFT_CARD("Add\nGift Card", DrawableRes.ic_gift_card, EntityKey.purchaseGiftCard.getKey()),
        RETURN_PRODUCT("Return\nProduct", DrawableRes.ic_return_product, EntityKey.returnProduct.getKey()),
        REFUND_SERVICE("Refund\nService", DrawableRes.ic_refund_service, EntityKey.refundService.getKey()),
        REWARD("Add Loyalty\nReward", DrawableRes.ic_loyalty_points, EntityKey.reward.getKey()),
        MEMBERSHIP("Purchase\nMembership", DrawableRes.ic_membership, EntityKey.membership.getKey());

        public String title;
        public int drawable;
        public Serializable tag;
        AddItem(String title, int drawable, Serializable tag)
        {
            this.title = title;
            this.drawable = drawable;
            this.tag = tag;
        }

        public Serializable getSerializableTag()
        {
            return tag;
        }
    }
    public TextView titleView;
    public ImageView iconView;
    public AddItem addItem;
    public View view;
    public Context context;

    /**
     * Leaves every field null; only the three-argument constructor prepares the fields that
     * bindItem and getView rely on.
     */
    public CheckoutFragmentAddButton(Context context)
    {
        super(context);
    }

    public CheckoutFragmentAddButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Needs context, addItem, iconView and titleView to be set, which only the three-argument
     * constructor does.
     */
    public final void bindItem()
    {
        iconView.setImageDrawable(ContextCompat.getDrawable(context, addItem.drawable));
        titleView.setText(addItem.title);
    }

    public CheckoutFragmentAddButton(final Context context, GridLayout rootLayout, AddItem addItem)
    {
        super(context);
        this.addItem = addItem;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing rootLayout as the parent lets layout params be generated for it, while
        // attachToRoot false leaves the actual attaching to the caller.
        view = inflater.inflate(LayoutIds.checkout_add_item_button, rootLayout, false);
        titleView = (TextView)view.findViewById(ViewIds.CheckoutAddItemText);
        iconView = (ImageView)view.findViewById(ViewIds.CheckoutAddItemIcon);

        // Row and column specs use UNDEFINED position for automatic placement, FILL alignment and
        // weight 1f. Together with width and height set to 0, every tile takes an equal share of
        // the grid's space.
        ViewGroup.MarginLayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED,
                GridLayout.FILL, 1f), GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));
        params.height = 0;
        params.width = 0;

        // These params go on the inflated view that getView() returns.
        view.setLayoutParams(params);
        bindItem();
    }

    public AddItem getAddItem(){
        return addItem;
    }

    public View getView(){
        return view;
    }

}
