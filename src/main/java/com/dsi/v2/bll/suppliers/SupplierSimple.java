/*
 * Holds a supplier's id, name and guid as a Realm record keyed by id. It also carries the same
 * three strings between Android components through a Parcel, and out as an XML element. The public
 * accessors all go through the *Value methods of the Realm proxy interface rather than the fields.
 * Instances sort by name, ignoring letter case.
 */
package com.dsi.v2.bll.suppliers;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dsi_v2_bll_suppliers_SupplierSimpleRealmProxyInterface;

public class SupplierSimple extends RealmObject implements Comparable<SupplierSimple>, Parcelable, com_dsi_v2_bll_suppliers_SupplierSimpleRealmProxyInterface {


    @PrimaryKey
    public String id;
    public String name;
    public String guid;

    public SupplierSimple() { };

    /**
     * Reads the three strings in the order writeToParcel wrote them: id, name, guid. Reordering
     * either side would shift values into the wrong fields.
     */
    public SupplierSimple(Parcel source) {
        setIdValue(source.readString());
        setNameValue(source.readString());
        setGuidValue(source.readString());
    }

    /**
     * Lower-cases both names before comparing, so "apple" and "Banana" compare as "apple" and
     * "banana" and apple sorts first. Both names must be non-null.
     */
    @Override
    public int compareTo(SupplierSimple supplier) {
        return getNameValue().toLowerCase().compareTo(supplier.getName().toLowerCase());
    }

    public String getId() {
        return getIdValue();
    }

    public String getName() {
        return getNameValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a "supplier" element with one child string per field, so the supplier can be sent or
     * stored as XML.
     */
    public XmlNode toContentValues() {
        XmlElement xml = new XmlElement("supplier");
        xml.addString("supplier_id", getIdValue());
        xml.addString("supplier_name", getNameValue());
        xml.addString("supplier_guid", getGuidValue());
        return xml;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getIdValue());
        dest.writeString(getNameValue());
        dest.writeString(getGuidValue());
    }

    /**
     * True when AppUtils.isBlank reports the guid blank.
     */
    public boolean isGuidEmpty() {
        return AppUtils.isBlank(getGuidValue());
    }

    @Override
    public void setIdValue(String value) {
        id = value;
    }

    @Override
    public String getIdValue() {
        return id;
    }

    @Override
    public String getGuidValue() {
        return guid;
    }

    @Override
    public String getNameValue() {
        return name;
    }

    @Override
    public void setGuidValue(String value) {
        guid = value;
    }

    @Override
    public void setNameValue(String value) {
        name = value;
    }

    public void setGuid(String value) {
        setGuidValue(value);
    }

    public void setId(String value) {
        setIdValue(value);
    }

    public void setName(String value) {
        setNameValue(value);
    }

    public static final Parcelable.Creator<SupplierSimple> CREATOR = new Parcelable.Creator<SupplierSimple>() {
        public SupplierSimple createFromParcel(Parcel source) {
            return new SupplierSimple(source);
        }

        public SupplierSimple[] newArray(int size) {
            return new SupplierSimple[size];
        }
    };

}
