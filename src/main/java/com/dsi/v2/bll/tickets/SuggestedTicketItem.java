package com.dsi.v2.bll.tickets;

import app.util.AppUtils;

/**
 * An item suggested for a client's ticket, read from one suggested_ticket_item element by
 * SuggestedTicketItemParser: the product or service id (psid), its type code (ps_type), its name,
 * the colours of its chip and the kind of suggestion (type_value: 1 for a favourite, anything
 * else for an item from the client's history).
 */
public class SuggestedTicketItem
{
    public String psid;
    public String psType;
    public String name;
    public String backgroundColor;
    public String borderColor;
    public String textColor;
    public int typeValue;

    public SuggestedTicketItem()
    {
    }

    /**
     * Called when the element closes. Text is kept trimmed, and an item that came without a name
     * shows its id instead.
     */
    public void complete()
    {
        if (psid != null) psid = psid.trim();
        if (psType != null) psType = psType.trim();
        if (name != null) name = name.trim();
        if (AppUtils.isBlank(name))
        {
            name = psid;
        }
    }

    public void setPsid(String psid)
    {
        this.psid = psid;
    }

    public void setPsType(String psType)
    {
        this.psType = psType;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(String borderColor)
    {
        this.borderColor = borderColor;
    }

    public void setTextColor(String textColor)
    {
        this.textColor = textColor;
    }

    public void setTypeValue(int typeValue)
    {
        this.typeValue = typeValue;
    }

    /**
     * The product or service id, which becomes the new ticket item's id.
     */
    public String getId()
    {
        return psid;
    }

    /**
     * The item type code ("S" service, "P" product ...).
     */
    public String getTypeCode()
    {
        return psType;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return name;
    }

    /**
     * 1 for a favourite, any other value for an item from the client's history.
     */
    public int getType()
    {
        return typeValue;
    }

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public String getBorderColor()
    {
        return borderColor;
    }

    public String getTextColor()
    {
        return textColor;
    }
}
