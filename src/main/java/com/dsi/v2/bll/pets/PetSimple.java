/*
 * Stores a compact, Realm-persisted summary of a pet, keyed by the pet id, together with the
 * owning client's name and a photo thumbnail url. It is filled either from a full Pet plus its
 * Client, or as a "No Pets Entered" placeholder for a client with no pets. It can also be passed
 * between Android components as a parcel. Public getters and setters go through
 * realmGet$/realmSet$ pairs, which here read and write the fields directly.
 */
package com.dsi.v2.bll.pets;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientSimple;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

/**
 * Realm model holding the summary of a pet.
 */
public class PetSimple
        extends RealmObject
        implements Parcelable, Comparable<PetSimple> {

    /**
     * Pet id
     */
    @PrimaryKey
    @RealmField(name = "petId")
    public int id;

    /**
     * clientId comes from the pet, or from the client for a placeholder, and is not part of the
     * primary key.
     */
    public int clientId;

    public String guid;

    @RealmField(name = "petName")
    public String name;

    public String breed;

    public String gender;

    public String type;

    @RealmField(name = "petInactive")
    public boolean inactive;

    // pet_search_string, which DataAccess searches word by word.
    @RealmField(name = "petSearchString")
    public String profileUrl;

    /**
     * clientName is copied from the client's full name when the summary is built, so it holds the
     * name as of that moment.
     */
    public String clientName;

    // pet_primary_photo_display_thumbnail_url.
    @RealmField(name = "thumbnailPhotoUrl")
    public String photoUrl;

    /**
     * Getters and setters go through the realmGet$/realmSet$ methods rather than the fields,
     * giving each column a single access path.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getBreed() {
        return realmGet$breed();
    }

    public void setBreed(String breed) {
        realmSet$breed(breed);
    }

    public String getGender() {
        return realmGet$gender();
    }

    public void setGender(String gender) {
        realmSet$gender(gender);
    }

    public int getClientId() {
        return realmGet$clientId();
    }

    public void setClientId(int clientId) {
        realmSet$clientId(clientId);
    }

    public void setInactive(boolean inactive) {
        realmSet$inactive(inactive);
    }

    public void setGuid(String guid) {
        realmSet$guid(guid);
    }

    public String getClientName() {
        return realmGet$clientName();
    }

    public void setClientName(String clientName) {
        realmSet$clientName(clientName);
    }

    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$photoUrl(photoUrl);
    }

    public void setProfileUrl(String profileUrl) {
        realmSet$profileUrl(profileUrl);
    }

    /**
     * Puts null names first and compares other names case-sensitively, giving an order such as
     * null, "Bella", "Max", "bella". Unlike Pet.compareTo, case is not ignored.
     */
    @Override
    public int compareTo(PetSimple aThat) {
        if (this.getName() == null) {
            if (aThat.getName() == null) {
                return 0;
            } else {
                return -1;
            }
        } else {
            if (aThat.getName() == null) {
                return 1;
            } else {
                return this.getName().compareTo(aThat.getName());
            }
        }
    }

    /**
     * Copies the listed pet fields plus the client's full name, and the client must be non-null.
     * photoUrl is set to the photo's thumbnail url only when the pet has a photo; otherwise it
     * stays null.
     */
    public PetSimple(Pet pet, Client client) {
        realmSet$id(pet.getId());
        realmSet$name(pet.getName());
        realmSet$clientId(pet.getClientId());
        realmSet$guid(pet.getGuid());
        realmSet$breed(pet.getBreed());
        realmSet$gender(pet.getGender());
        realmSet$type(pet.getType());
        realmSet$inactive(pet.isInactive());
        realmSet$profileUrl(pet.getProfileUrl());
        this.setClientName(client.getFullName());
        if (pet.getPhoto() != null) {
            setPhotoUrl(pet.getPhoto().getThumbnailUrl());
        }
    }

    public PetSimple() {
    }

    /**
     * Sets only name, clientId and clientName, so the primary-key id stays 0, and guid, breed,
     * gender, type and photoUrl stay null.
     */
    public PetSimple(ClientSimple client) {
        realmSet$name("No Pets Entered");
        realmSet$clientId(client.getId());
        realmSet$clientName(client.getFullName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match PetSimple(Parcel) exactly, and inactive travels as a single
        // byte, 1 or 0.
        dest.writeInt(this.realmGet$id());
        dest.writeInt(this.realmGet$clientId());
        dest.writeString(this.realmGet$guid());
        dest.writeString(this.realmGet$name());
        dest.writeString(this.realmGet$breed());
        dest.writeString(this.realmGet$gender());
        dest.writeString(this.realmGet$type());
        dest.writeByte(this.realmGet$inactive() ? (byte) 1 : (byte) 0);
        dest.writeString(this.realmGet$profileUrl());
        dest.writeString(this.realmGet$clientName());
        dest.writeString(this.realmGet$photoUrl());
    }

    public PetSimple(Parcel in) {
        this.realmSet$id(in.readInt());
        this.realmSet$clientId(in.readInt());
        this.realmSet$guid(in.readString());
        this.realmSet$name(in.readString());
        this.realmSet$breed(in.readString());
        this.realmSet$gender(in.readString());
        this.realmSet$type(in.readString());
        this.realmSet$inactive(in.readByte() != 0);
        this.realmSet$profileUrl(in.readString());
        this.realmSet$clientName(in.readString());
        this.realmSet$photoUrl(in.readString());
    }

    /**
     * Lets Android rebuild a PetSimple from a parcel through the Parcel constructor.
     */
    public static final Creator<PetSimple> CREATOR = new Creator<PetSimple>() {
        public PetSimple createFromParcel(Parcel source) {
            return new PetSimple(source);
        }

        public PetSimple[] newArray(int size) {
            return new PetSimple[size];
        }
    };


    /**
     * These realmGet$/realmSet$ pairs are plain field accessors, and every other member reads and
     * writes the fields through them.
     */
    public String realmGet$breed() {
        return breed;
    }

    public void realmSet$breed(String breed) {
        this.breed = breed;
    }

    public int realmGet$clientId() {
        return clientId;
    }

    public void realmSet$clientId(int clientId) {
        this.clientId = clientId;
    }

    public String realmGet$gender() {
        return gender;
    }

    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    public String realmGet$clientName() {
        return clientName;
    }

    public void realmSet$clientName(String clientName) {
        this.clientName = clientName;
    }

    public String realmGet$guid() {
        return guid;
    }

    public void realmSet$guid(String guid) {
        this.guid = guid;
    }

    public boolean realmGet$inactive() {
        return inactive;
    }

    public void realmSet$inactive(boolean inactive) {
        this.inactive = inactive;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String realmGet$photoUrl() {
        return photoUrl;
    }

    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String realmGet$profileUrl() {
        return profileUrl;
    }

    public void realmSet$profileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String realmGet$type() {
        return type;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }
}
