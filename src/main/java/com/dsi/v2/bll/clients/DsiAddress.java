/*
 * Holds a postal address plus four contact values, with every field starting as an empty string.
 * An instance is built empty, from an Appointment's client fields, or from a Parcel.
 * getFormattedAddress and getSingleLineAddress render only the postal fields. The email and the
 * cell, home and work phones live in the fields building, latitude, longitude and directions,
 * which getEmail, getCellPhone, getHomePhone and getWorkPhone read. The two emptiness checks and
 * isSameAddress work on these same field groups.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import com.dsi.v2.bll.appointments.Appointment;

public class DsiAddress implements Parcelable {
    /**
     * These defaults mean a fresh instance has no null fields. Setters store whatever they are
     * given, including null.
     */
    public String line1 = "";
    public String line2 = "";
    public String city = "";
    public String state = "";
    public String postalCode = "";
    public String county = "";
    public String building = "";
    public String latitude = "";
    public String longitude = "";
    public String directions = "";

    public DsiAddress() {
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    /**
     * Returns building, which setEmail and the Appointment constructor fill with the client email.
     */
    public String getEmail() {
        return building;
    }

    /**
     * Trace: line1 "12 Main St", blank line2, city "Springfield", state "IL" and postal "62701"
     * give "12 Main St\nSpringfield IL\n62701". With a blank state the result is "12 Main
     * St\nSpringfield\n62701".
     */
    public String getFormattedAddress(){

        String address = "";
        if (!AppUtils.isBlank(line1)) {
            address += line1 + '\n';
        }

        if (!AppUtils.isBlank(line2)) {
            address += line2 + '\n';
        }

        if (!AppUtils.isBlank(city)) {
            address += city + " ";
        }

        if (!AppUtils.isBlank(state)) {
            address += state + '\n';
        } else {
            // Drops the space left after the city so the city line ends cleanly. If every earlier
            // part was blank, this leaves only "\n", which the final trim removes.
            address = address.trim() + '\n';
        }

        if (!AppUtils.isBlank(postalCode)) {
            address += postalCode;
        }

        // Removes the trailing newline that the state branch leaves when the postal code is blank.
        address = address.trim();

        return address;
    }

    /**
     * line1, line2 and city are tested only for null, so an empty line2 still adds a space. Trace:
     * "12 Main St", "", "Springfield", "IL", "62701" give "12 Main St  Springfield, IL 62701". The
     * result is not trimmed.
     */
    public String getSingleLineAddress(){
        String address = "";

        if (line1 != null) {
            address += line1 + ' ';
        }

        if (line2 != null) {
            address += line2 + ' ';
        }

        String comma = "";

        // The comma appears only when both city and state are non-blank, so a lone city gives
        // "Springfield" with no comma.
        if (!AppUtils.isBlank(city) && !AppUtils.isBlank(state)) {
            comma = ", ";
        }

        if (city != null) {
            address += city + comma;
        }

        if (!AppUtils.isBlank(state)) {
            address += state + ' ';
        }

        if (!AppUtils.isBlank(postalCode)) {
            address += postalCode;
        }

        return address;
    }

    /**
     * Returns longitude, which the Appointment constructor fills with the client home phone.
     */
    public String getHomePhone(){
        return longitude;
    }

    /**
     * Returns latitude, which the Appointment constructor fills with the client cell phone.
     */
    public String getCellPhone(){
        return latitude;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns directions, which the Appointment constructor fills with the client work phone.
     */
    public String getWorkPhone(){
        return directions;
    }

    /**
     * Covers only the five postal fields. Building, coordinates and directions belong to
     * isContactEmpty, and neither method checks county.
     */
    public boolean isAddressEmpty() {
        return AppUtils.isBlank(line1) && AppUtils.isBlank(line2) && AppUtils.isBlank(city)
                && AppUtils.isBlank(state) && AppUtils.isBlank(postalCode);
    }

    public boolean isContactEmpty(){
        return AppUtils.isBlank(building) && AppUtils.isBlank(latitude)
                && AppUtils.isBlank(longitude) && AppUtils.isBlank(directions);
    }

    /**
     * Returns false for null, and stops at the first field that AppUtils.equalStrings, called with
     * true as its third argument, reports as different. County is not compared, so two addresses
     * that differ only in county count as the same.
     */
    public boolean isSameAddress(DsiAddress address) {
        if (address == null) return false;

        if (!AppUtils.equalStrings(line1, address.getLine1(), true))    return false;
        if (!AppUtils.equalStrings(line2, address.getLine2(), true))    return false;
        if (!AppUtils.equalStrings(city, address.getCity(), true))      return false;
        if (!AppUtils.equalStrings(state, address.getState(), true))    return false;
        if (!AppUtils.equalStrings(postalCode, address.getPostalCode(), true)) return false;
        if (!AppUtils.equalStrings(building, address.getEmail(), true))     return false;
        if (!AppUtils.equalStrings(latitude, address.getCellPhone(), true))     return false;
        if (!AppUtils.equalStrings(longitude, address.getHomePhone(), true))   return false;
        if (!AppUtils.equalStrings(directions, address.getWorkPhone(), true)) return false;

        return true;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county){
        this.county = county;
    }

    /**
     * Stores into building, the same field that getEmail reads.
     */
    public void setEmail(String building){
        this.building = building;
    }

    public void setHomePhone(String longitude){
        this.longitude = longitude;
    }

    public void setCellPhone(String latitude){
        this.latitude = latitude;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setWorkPhone(String directions){
        this.directions = directions;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all ten strings, county included, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.line1);
        dest.writeString(this.line2);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.postalCode);
        dest.writeString(this.county);
        dest.writeString(this.building);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.directions);
    }

    /**
     * Postal fields are copied only when non-null, so missing ones keep the "" default. line2
     * takes the appointment memo. The four contact values are copied without a null check and may
     * become null. County stays "".
     */
    public DsiAddress(Appointment appointment){
        if(appointment.getClientAddress() != null){
            this.line1 = appointment.getClientAddress();
        }
        if(appointment.getMemo() != null){
            this.line2 = appointment.getMemo();
        }
        if(appointment.getClientCity() != null){
            this.city = appointment.getClientCity();
        }
        if(appointment.getClientState() != null){
            this.state = appointment.getClientState();
        }
        if(appointment.getClientZip() != null){
            this.postalCode = appointment.getClientZip();
        }

        this.latitude = appointment.getClientCellPhone();
        this.longitude = appointment.getClientHomePhone();
        this.directions = appointment.getClientWorkPhone();
        this.building = appointment.getClientEmail();
    }

    public DsiAddress(Parcel in) {
        this.line1 = in.readString();
        this.line2 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.postalCode = in.readString();
        this.county = in.readString();
        this.building = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.directions = in.readString();
    }

    /**
     * Raw Creator type; Android calls it to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public DsiAddress createFromParcel(Parcel source) {
            return new DsiAddress(source);
        }

        @Override
        public DsiAddress[] newArray(int size) {
            return new DsiAddress[size];
        }
    };
}
