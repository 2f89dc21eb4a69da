/*
 * Holds one vaccination record of a pet and converts it between three forms. toRecord builds an
 * XML pet_vaccination element, writeToParcel and the Parcel constructor carry it through an
 * Android Parcel, and instances start either empty and filled by setters or from a
 * DefaultVaccination entry. compareTo orders records by name ignoring case, hasPdfUrl inspects the
 * url's extension, and isEquivalentTo compares only the expiration date and the required flag.
 */
package com.dsi.v2.bll.pets;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.enumerations.DefaultVaccination;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class Vaccination implements Parcelable, Comparable<Vaccination> {
    public DsiDateTime expirationDate;
    public String storedDocumentFilePath;
    public String url;
    public int petId;
    public int petVaccinationId;
    public boolean required;
    public String guid;
    public int vaccinationId;
    public String defaultMasterVaccinationName;
    public int defaultMasterVaccinationValue;
    public String vaccinationName;

    public Vaccination() {
    }

    @Override
    public int compareTo(Vaccination vaccination) {
        // Orders alphabetically ignoring case, so "rabies" and "Rabies" compare as 0. Both records
        // need a non-null vaccinationName, or the call throws NullPointerException.
        return getVaccinationName().compareToIgnoreCase(vaccination.getVaccinationName());
    }

    public int getPetId() {
        return petId;
    }

    public int getPetVaccinationId() {
        return petVaccinationId;
    }

    public String getUrl() {
        return url;
    }

    public DsiDateTime getExpirationDate() {return expirationDate;}

    public String getGuid() {return guid;}

    public String getDefaultMasterVaccinationName() {return defaultMasterVaccinationName;}

    public int getDefaultMasterVaccinationValue() {return defaultMasterVaccinationValue;}

    public String getVaccinationName() {return vaccinationName;}

    /**
     * Every field, storedDocumentFilePath included, becomes a child of one pet_vaccination
     * element. The tag names are the record format, so changing one changes what the record
     * contains.
     */
    public XmlNode toRecord() {
        XmlElement element = new XmlElement("pet_vaccination");
        element.addDateTime("pet_vaccination_expiration", expirationDate);
        element.addInteger("pet_vaccination_pet_id", petId);
        element.addString("pet_vaccination_guid", guid);
        element.addInteger("pet_vaccination_pets_vaccination_id", petVaccinationId);
        element.addBoolean("pet_vaccination_required", required);
        element.addInteger("pet_vaccination_vaccination_id", vaccinationId);
        element.addString("pet_vaccination_default_master_vaccination_name", defaultMasterVaccinationName);
        element.addInteger("pet_vaccination_default_master_vaccination_value", defaultMasterVaccinationValue);
        element.addString("pet_vaccination_url", url);
        element.addString("pet_vaccination_vaccination_name", vaccinationName);
        element.addString("pet_vaccination_stored_document_file_path", storedDocumentFilePath);
        return element;
    }

    public boolean hasPdfUrl() {
        boolean result = false;
        // A blank url yields false without inspecting anything. Otherwise the text from the last
        // dot to the end is compared with .pdf ignoring case: "card.PDF" gives ".PDF" and true,
        // while "scan.pdf.jpg" gives ".jpg" and false.
        if (!AppUtils.isBlank(url)) {
            String fileExt = this.url.substring(url.lastIndexOf("."));
            if (fileExt.equalsIgnoreCase(".pdf")) {
                result = true;
            }
        }
        return result;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isEquivalentTo(Vaccination vaccination) {
        // Ids, names, guid and url are not looked at. Two records with equal expiration dates (as
        // judged by AppUtils.areDatesEqual) and the same required flag count as equivalent, even
        // for different vaccinations.
        if (!AppUtils.areDatesEqual(this.getExpirationDate(), vaccination.getExpirationDate())) {
            return false;
        }
        return this.isRequired() == vaccination.isRequired();
    }

    public void setStoredDocumentFilePath(String storedDocumentFilePath) {
        this.storedDocumentFilePath = storedDocumentFilePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExpirationDate(DsiDateTime expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setGuid(String guid) {this.guid = guid;}

    public void setDefaultMasterVaccinationName(String defaultMasterVaccinationName) {this.defaultMasterVaccinationName = defaultMasterVaccinationName;}

    public void setDefaultMasterVaccinationValue(int defaultMasterVaccinationValue) {this.defaultMasterVaccinationValue = defaultMasterVaccinationValue;}

    public void setPetId(int petId) {
        this.petId = petId;
    }

    public void setPetVaccinationId(int petVaccinationId) {
        this.petVaccinationId = petVaccinationId;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setVaccinationId(int vaccinationId) {
        this.vaccinationId = vaccinationId;
    }

    public void setVaccinationName(String vaccinationName) {this.vaccinationName = vaccinationName;}

    // IPARCELABLE

    public static final Parcelable.Creator<Vaccination> CREATOR = new Parcelable.Creator<Vaccination>() {
        public Vaccination createFromParcel(Parcel in) {
            return new Vaccination(in);
        }

        public Vaccination[] newArray(int size) {
            return new Vaccination[size];
        }
    };

    // Constructor when selected from enumeration of default master vaccinations.
    public Vaccination(DefaultVaccination defaultVaccination, int petId) {
        this.petId = petId;
        // Vaccinations picked from the default list start out required. The default's name fills
        // both the master name and vaccinationName, which compareTo sorts on.
        this.required = true;
        this.defaultMasterVaccinationName = defaultVaccination.getName();
        this.defaultMasterVaccinationValue = Integer.valueOf(defaultVaccination.getCode());
        this.vaccinationName = defaultVaccination.getName();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read.
     */
    public Vaccination(Parcel in) {
        expirationDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        petId = in.readInt();
        petVaccinationId = in.readInt();
        guid = in.readString();
        // required travels as one byte: 1 for true, 0 for false.
        required = in.readByte() != 0;
        vaccinationId = in.readInt();
        defaultMasterVaccinationName = in.readString();
        defaultMasterVaccinationValue = in.readInt();
        url = in.readString();
        storedDocumentFilePath = in.readString();
        vaccinationName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // expirationDate goes first as a nested Parcelable, so the reading constructor needs
        // DsiDateTime's class loader to rebuild it before any other field.
        dest.writeParcelable(expirationDate, flags);
        dest.writeInt(petId);
        dest.writeInt(petVaccinationId);
        dest.writeString(guid);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeInt(vaccinationId);
        dest.writeString(defaultMasterVaccinationName);
        dest.writeInt(defaultMasterVaccinationValue);
        dest.writeString(url);
        dest.writeString(storedDocumentFilePath);
        dest.writeString(vaccinationName);
    }
}
