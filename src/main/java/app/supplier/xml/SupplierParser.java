/*
 * Builds one supplier from XML element events. Reset creates a fresh SupplierSimple, and so does
 * each opening supplier element. The id, name and guid elements then set its fields as they close,
 * with tag names matched without regard to case.
 */
package app.supplier.xml;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.suppliers.SupplierSimple;

public class SupplierParser extends ElementStack {

    public SupplierSimple supplier;

    @Override
    public void finish() {

    }

    @Override
    public void popElement(String name, String value) {
        if (name.equalsIgnoreCase("supplier_id")) {
            supplier.setId(value);
        } else if (name.equalsIgnoreCase("supplier_name")) {
            supplier.setName(value);
        } else if (name.equalsIgnoreCase("supplier_guid")) {
            supplier.setGuid(value);
        }

    }

    @Override
    public void reset() {
        // After reset, the getter returns an empty supplier even when the body contains no
        // supplier element.
        supplier = new SupplierSimple();
    }

    @Override
    public void pushElement(String name, String value) {
        if (name.equalsIgnoreCase("supplier")) {
            supplier = new SupplierSimple();
        }
    }

    public SupplierSimple getSupplier() {
        return supplier;
    }

}
