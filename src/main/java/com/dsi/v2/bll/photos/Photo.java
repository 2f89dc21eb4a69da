/*
 * Models one photo tied to a client, employee, pet or ticket and carries it in three forms.
 * writeToParcel and readFromParcel move it through a Parcel, and copy reuses that pair for a deep
 * clone. toRecord builds an XML photo element, and localPath points at the image bytes on the
 * device, which getBase64 reads and deleteLocalFile removes. createImageUri and saveShareImage
 * produce new image locations, one for a fresh picture and one for a bitmap to share. compareTo
 * orders photos by id, highest first.
 */
package com.dsi.v2.bll.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import androidx.core.content.FileProvider;

import app.util.AppApplication;
import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.enumerations.Enumeration;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Photo implements Parcelable, Comparable<Photo> {

    public int clientId;
    public int employeeId;
    public int petId;
    public boolean primaryClientPhoto;
    public boolean primaryPetPhoto;
    public int sequence;
    public int ticketId;
    public int id;
    public String guid;
    public String type;
    public boolean clientPhoto;
    public boolean ticketPhoto;
    public boolean employeePhoto;
    public boolean petPhoto;
    public boolean validPhoto;
    public boolean newPhoto;
    public String url;
    public String thumbnailUrl;
    public String clientName;
    public String employeeName;
    public String petName;
    public String storageType;
    public DsiDateTime dateCreated;
    /**
     * Holds a URI string: both deleteLocalFile and getBase64 pass it to Uri.parse.
     */
    public String localPath;
    public String thumbnailKey;
    public ArrayList<Enumeration> enumerations;
    public ArrayList<EmployeeSimple> employees;

    public static Uri createImageUri() throws IOException {

        // Computes a location only. The directory under the shared Pictures folder, named after
        // the display name plus " Pictures", is created, but mkdirs' result is not checked. The
        // jpg file itself is not created; its name is img_ plus the current millisecond count. The
        // FileProvider authority is the package name plus .provider, which must match a provider
        // declared for the app or getUriForFile throws IllegalArgumentException.
        String dirName = AppApplication.getInstance().settings.getDisplayName() + " Pictures";
        File myImageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + dirName + File.separator);
        myImageDir.mkdirs();
        String fileName = "img_"+ System.currentTimeMillis() +".jpg";
        File imgFile = new File(myImageDir, fileName);

        Uri uri = FileProvider.getUriForFile(AppApplication.getInstance(), AppApplication.getInstance().settings.getPackageName() + ".provider", imgFile);

        return uri;
    }


    // Constructor.
    public Photo() {
    }

    public boolean isEquivalentTo(Photo photo) {
        // Compares only the two primary flags, employeeId, type and dateCreated. Ids, guid, urls
        // and names are not looked at, so two different photos with matching values count as
        // equivalent.
        if (primaryClientPhoto != photo.isPrimaryClientPhoto()) {
            return false;
        }
        if (primaryPetPhoto != photo.isPrimaryPetPhoto()) {
            return false;
        }
        if (employeeId != photo.getEmployeeId()) {
            return false;
        }
        if (!AppUtils.equalStrings(type, photo.getType(), true)) {
            return false;
        }
        if (!AppUtils.areDatesEqual(dateCreated, photo.getDateCreated())) {
            return false;
        }

        return true;
    }

    public boolean isPrimaryPetPhoto() {
        return primaryPetPhoto;
    }
    public boolean isTicketPhoto() {
        return ticketPhoto;
    }
    public boolean isPrimaryClientPhoto() {
        return primaryClientPhoto;
    }
    // True when the guid is blank.
    public boolean hasGuid() { return AppUtils.isBlank(guid); }
    public boolean isPetPhoto() {
        return petPhoto;
    }
    public boolean isClientPhoto() {
        return clientPhoto;
    }
    public boolean isValidPhoto() { return validPhoto; }

    public Photo copy() {
    // Deep-copies by round-tripping through a Parcel. writeValue records the class and the fields,
    // rewinding to position 0 lets readValue rebuild a new Photo through CREATOR, and recycle
    // comes only after the read. The two lists come back as new ArrayList objects.
    Parcel parcel = Parcel.obtain();
    parcel.writeValue(this);
    parcel.setDataPosition(0);
    Photo photo = (Photo) parcel.readValue(Photo.class.getClassLoader());
    parcel.recycle();
    return photo;
}

    // Reconstructor.
    public Photo(Parcel parcel) {

        readFromParcel(parcel);
    }

    public void readFromParcel(Parcel parcel) {

        // Must mirror writeToParcel field for field, in the same order.
        clientId = parcel.readInt();
        employeeId = parcel.readInt();
        petId = parcel.readInt();
        id = parcel.readInt();
        ticketId = parcel.readInt();
        sequence = parcel.readInt();
        // Booleans use an inverted encoding: writeToParcel stores 0 for true and 1 for false, so
        // == 0 decodes them. Changing one side alone flips every flag.
        primaryClientPhoto = parcel.readInt() == 0;
        primaryPetPhoto = parcel.readInt() == 0;
        clientPhoto = parcel.readInt() == 0;
        employeePhoto = parcel.readInt() == 0;
        petPhoto = parcel.readInt() == 0;
        ticketPhoto = parcel.readInt() == 0;
        validPhoto = parcel.readInt() == 0;
        newPhoto = parcel.readInt() == 0;
        guid = parcel.readString();
        type = parcel.readString();
        url = parcel.readString();
        thumbnailUrl = parcel.readString();
        clientName = parcel.readString();
        employeeName = parcel.readString();
        petName = parcel.readString();
        localPath = parcel.readString();
        storageType = parcel.readString();
        thumbnailKey = parcel.readString();
        try {
            // An unset date is written as a null string. If constructing DsiDateTime from what was
            // read throws, the exception is swallowed and dateCreated keeps its previous value,
            // which is null on a freshly constructed Photo.
            dateCreated = new DsiDateTime(parcel.readString());
        } catch (Exception ex) {
            // Leave the date unset when it cannot be parsed.
        }
        // Both lists are allocated here before reading, so after this method they are non-null
        // objects.
        parcel.readTypedList(enumerations = new ArrayList<Enumeration>(), Enumeration.CREATOR);
        parcel.readTypedList(employees = new ArrayList<EmployeeSimple>(), EmployeeSimple.CREATOR);
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientPhoto(boolean clientPhoto) {
        this.clientPhoto = clientPhoto;
    }

    public void setPrimaryClientPhoto(boolean primaryClientPhoto) {
        this.primaryClientPhoto = primaryClientPhoto;
    }

    public void setDateCreated(DsiDateTime dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setEmployees(ArrayList<EmployeeSimple> employees) {
        this.employees = employees;
    }

    public void setEmployeePhoto(boolean employeePhoto) {
        this.employeePhoto = employeePhoto;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setNewPhoto(boolean newPhoto) {
        this.newPhoto = newPhoto;
    }

    public void setPetId(int petId) {
        this.petId = petId;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public void setPetPhoto(boolean petPhoto) {
        this.petPhoto = petPhoto;
    }

    public void setPrimaryPetPhoto(boolean primaryPetPhoto) {
        this.primaryPetPhoto = primaryPetPhoto;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSequence(int sequence) {this.sequence = sequence;}

    public void setEnumerations(ArrayList<Enumeration> enumerations) {
        this.enumerations = enumerations;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public int compareTo(Photo photo) {

        // The arguments are reversed, giving descending order by id: photos with ids 5 and 9 sort
        // as 9 then 5.
        return Integer.compare(photo.getId(), this.id);
    }

    public void setThumbnailKey(String thumbnailKey) {
        this.thumbnailKey = thumbnailKey;
    }

    public void deleteLocalFile() {
        if(AppUtils.isBlank(localPath)) return;

        try {
            Uri uri;
            uri = Uri.parse(localPath);
            File localFile = new File(uri.getPath());
            if(localFile.exists()){
                localFile.delete();
            }
        } catch (Exception ex){
            // Failures to delete are ignored.
        }

    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public int getClientId() {
        return clientId;
    }

    public void setTicketPhoto(boolean ticketPhoto) {
        this.ticketPhoto = ticketPhoto;
    }

    public String getClientName() {

        return clientName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DsiDateTime getDateCreated() {
        return dateCreated;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getEmployeeId() { return employeeId; }

    public void setValidPhoto(boolean validPhoto) {
        this.validPhoto = validPhoto;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public ArrayList<EmployeeSimple> getEmployees() {
        // Mutates the stored list. When it has entries and the first id is not 0, an "(none)"
        // placeholder with id 0 is inserted at the front. Later calls then see id 0 first and add
        // nothing, so the placeholder appears once. An empty list comes back as is.
        if (!AppUtils.isEmptyArrayList(employees) && employees.get(0).getId() != 0) {
            employees.add(0,new EmployeeSimple(0,"(none)"));
        }

        return employees;
    }

    public String getLocalPath() { return localPath; }

    public String getGuid() { return guid; }

    public String getBase64(){

        InputStream inputStream = null;

        String result = "";

        if(localPath != null) {
            Uri uri = Uri.parse(localPath);

            try {
                inputStream = AppApplication.getInstance().getApplicationContext().getContentResolver().openInputStream(uri);
                byte[] bytes;
                byte[] buffer = new byte[8192];
                int bytesRead;
                ByteArrayOutputStream output = new ByteArrayOutputStream();

                try {
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        output.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
                bytes = output.toByteArray();
                result = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (FileNotFoundException e1) {
                // Nothing to encode when the file cannot be opened.
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // Ignore close failures.
                    }
                }
            }
        }
        // Base64.DEFAULT inserts a newline every 76 output characters; removing them leaves one
        // unbroken string.
        result = result.replace("\n", "");
        return result;
    }


    public Uri saveShareImage(Bitmap bitmap, Context context){
        Uri uri = null;
        try {
            File file = new File(
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "share_image_" +System.currentTimeMillis()+ ".jpeg");

            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();
            uri = Uri.fromFile(file);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }

      public int getPetId() {
        return petId;
    }

    public String getPetName() { return petName; }

    public int getId() { return id; }

    public int getSequence() { return sequence; }

    public ArrayList<Enumeration> getEnumerations() { return enumerations; }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getTicketId() { return ticketId; }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(clientId);
        dest.writeInt(employeeId);
        dest.writeInt(petId);
        dest.writeInt(id);
        dest.writeInt(ticketId);
        dest.writeInt(sequence);
        // Booleans are written inverted, 0 for true and 1 for false, matching readFromParcel's ==
        // 0 test. Every write here must stay in the order readFromParcel reads.
        dest.writeInt(primaryClientPhoto ? 0 : 1);
        dest.writeInt(primaryPetPhoto ? 0 : 1);
        dest.writeInt(clientPhoto ? 0 : 1);
        dest.writeInt(employeePhoto ? 0 : 1);
        dest.writeInt(petPhoto ? 0 : 1);
        dest.writeInt(ticketPhoto ? 0 : 1);
        dest.writeInt(validPhoto ? 0 : 1);
        dest.writeInt(newPhoto ? 0 : 1);
        dest.writeString(guid);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeString(clientName);
        dest.writeString(employeeName);
        dest.writeString(petName);
        dest.writeString(localPath);
        dest.writeString(storageType);
        dest.writeString(thumbnailKey);
        // The date travels as an ISO string, or as null when unset, and readFromParcel parses it
        // back.
        dest.writeString(dateCreated == null ? null : dateCreated.toIsoString());
        dest.writeTypedList(enumerations);
        dest.writeTypedList(employees);
    }

    /**
     * Declared with the raw Creator type, but createFromParcel still returns a Photo. readValue in
     * copy rebuilds the object through this CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public XmlNode toRecord() {

        XmlElement recordNode = new XmlElement("photo");
        recordNode.addInteger("photo_client_id", clientId);
        recordNode.addDateTime("photo_date_created", dateCreated);
        recordNode.addInteger("photo_employee_id", employeeId);
        // guid is left out entirely when blank rather than sent empty. sequence, localPath,
        // enumerations and employees never become part of the record.
        if (!AppUtils.isBlank(guid)) {
            recordNode.addString("photo_guid", guid);
        }
        recordNode.addInteger("photo_pet_id", petId);
        recordNode.addInteger("photo_id", id);
        recordNode.addBoolean("photo_primary_client_photo", primaryClientPhoto);
        recordNode.addBoolean("photo_primary_pet_photo", primaryPetPhoto);
        recordNode.addInteger("photo_ticket_id", ticketId);
        recordNode.addString("photo_type", type);
        recordNode.addBoolean("photo_is_client_photo", clientPhoto);
        recordNode.addBoolean("photo_is_employee_photo", employeePhoto);
        recordNode.addBoolean("photo_is_pet_photo", petPhoto);
        recordNode.addBoolean("photo_is_ticket_photo", ticketPhoto);
        recordNode.addString("photo_url", url);
        recordNode.addString("photo_thumbnail_url", thumbnailUrl);
        recordNode.addString("photo_client_name", clientName);
        recordNode.addString("photo_employee_name", employeeName);
        recordNode.addString("photo_pet_name", petName);
        recordNode.addBoolean("photo_is_valid_photo", validPhoto);
        recordNode.addBoolean("photo_new_photo", newPhoto);
        recordNode.addString("photo_storage_type", storageType);
        recordNode.addString("photo_thumbnail_key", thumbnailKey);
        return recordNode;
    }
}
