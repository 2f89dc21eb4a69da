/*
 * Collects a list of suppliers from XML element events. Opening a supplier element starts a new
 * SupplierSimple, and the id, name and guid elements fill it in as they close. Closing the
 * supplier element appends it to the list that reset created. Tag names are matched without regard
 * to case.
 */
package app.supplier.xml;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.suppliers.SupplierSimple;

import java.util.ArrayList;

public class SupplierListParser extends ElementStack {

    public ArrayList<SupplierSimple> suppliers;
    public SupplierSimple supplier;

    @Override
    public void finish() {

    }

    @Override
    public void popElement(String name, String value) {
        // The supplier is appended at its closing tag, after all its child fields have been set.
        if (name.equalsIgnoreCase("supplier")) {
            suppliers.add(supplier);
        } else if (name.equalsIgnoreCase("supplier_id")) {
            supplier.setId(value);
        } else if (name.equalsIgnoreCase("supplier_name")) {
            supplier.setName(value);
        } else if (name.equalsIgnoreCase("supplier_guid")) {
            supplier.setGuid(value);
        }

    }

    @Override
    public void reset() {
        suppliers = new ArrayList<>();
    }

    @Override
    public void pushElement(String name, String value) {
        if (name.equalsIgnoreCase("supplier")) {
            supplier = new SupplierSimple();
        }
    }

    public ArrayList<SupplierSimple> getSuppliers() {
        return suppliers;
    }
}
