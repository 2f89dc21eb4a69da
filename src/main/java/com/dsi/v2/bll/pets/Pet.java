/*
 * Models one client's pet profile: identity and ownership ids, descriptive text, grooming
 * settings, behavior and medical flags, and a list of vaccinations. The same object moves through
 * three formats. writeToParcel and the Pet(Parcel) constructor form an Android parcel, which
 * deepCopy also uses. toRecord builds an XML element tree. matches compares two pets field by
 * field. The summary predicates and getMissingVaccinations only read the flags, comment fields and
 * vaccination list. Each format covers a different subset of fields, so a new field has to be
 * wired into each one separately.
 */
package com.dsi.v2.bll.pets;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import c.g.u.a.pets.Difficulty;
import c.g.u.a.pets.PetListItemView;
import app.util.AppState;
import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.enumerations.DefaultVaccination;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class Pet
        implements Parcelable, Comparable<Pet> {

    /**
     * Id of the pet's client
     */
    public int clientId;
    /**
     * Pet id
     */
    public int id;

    /**
     * name and type start as the empty string, so a pet made with the no-argument constructor
     * holds non-null values for them until a setter or the parcel constructor replaces them.
     */
    public String name = "";

    public String type = "";

    public String breed;

    public String weight;

    /**
     * age has a setter and is parcelled, but toRecord and matches both leave it out.
     */
    public int age;

    public String guid;

    public boolean inactive;

    /**
     * flagged is carried only through the parcel: it has no accessor here and is neither written
     * by toRecord nor compared by matches.
     */
    public boolean flagged = false;

    /**
     * Date of Birth
     */
    public DsiDateTime dob;

    /**
     * Last Visit
     */
    public DsiDateTime lastVisit;

    /**
     * Each boolean flag from here down to shy is parcelled as one byte, written by toRecord and
     * compared by matches.
     */
    public boolean agWithPeople;

    public boolean agWithAnimals;

    /**
     * burns, hairDryer and sensitiveSkin are the only flags counted by none of hasAnyDetail,
     * hasMedicalInfo or hasBehaviorInfo.
     */
    public boolean burns;

    public boolean hairDryer;

    public boolean sensitiveSkin;

    public boolean diabetic;

    public boolean deaf;

    /**
     * dead is counted by hasMedicalInfo, not by hasAnyDetail.
     */
    public boolean dead;

    public boolean blind;

    public boolean heart;

    public boolean epileptic;

    public boolean rabies;

    public boolean barker;

    public boolean biter;

    public boolean chews;

    public boolean hyper;

    public boolean leashOn;

    public boolean shy;


    /**
     * Grooming Information
     * Id of the Groom Level
     */
    public int groomLevel = 0;

    /**
     * groomFrequency is parcelled but has only a setter here, and toRecord and matches both ignore
     * it.
     */
    public int groomFrequency;

    public String length;

    public String color;

    public String texture;

    public String groomComments;

    public String vet;

    public String breeding;

    public String medicalComments;

    public String gender;

    public String comments;

    public String personalityComments;

    /**
     * toRecord sends primaryPictureGuid only when the pet's own guid is blank.
     */
    public String primaryPictureGuid;

    /**
     * profileUrl is parcelled and copied into PetSimple, but toRecord does not write it.
     */
    public String profileUrl;

    public Photo photo;

    /**
     * holder for the list of vaccinations of the pet
     */
    public ArrayList<Vaccination> vaccinations;


    /**
     * Builds a PetListItemView bound to this pet and the given context, then returns whatever its
     * createView produces; each call makes a new view object.
     */
    public View inflateView(Context context) {
        PetListItemView view = new PetListItemView(this, context);
        return view.createView();
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The pet's row key on the server (pet_pk in a ticket's client pets). Not parcelled.
     */
    public int pk;

    public void setPk(int pk) {
        this.pk = pk;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBreed() {
        return breed;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public DsiDateTime getDob() {
        return dob;
    }

    public void setDob(DsiDateTime dob) {
        this.dob = dob;
    }

    public DsiDateTime getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(DsiDateTime lastVisit) {
        this.lastVisit = lastVisit;
    }

    public boolean isAgWithPeople() {
        return agWithPeople;
    }

    public void setAgWithPeople(boolean agWithPeople) {
        this.agWithPeople = agWithPeople;
    }

    public boolean isAgWithAnimals() {
        return agWithAnimals;
    }

    public void setAgWithAnimals(boolean agWithAnimals) {
        this.agWithAnimals = agWithAnimals;
    }

    public boolean isBurns() {
        return burns;
    }

    public void setBurns(boolean burns) {
        this.burns = burns;
    }

    public boolean isHairDryer() {
        return hairDryer;
    }

    public void setHairDryer(boolean hairDryer) {
        this.hairDryer = hairDryer;
    }

    public boolean isSensitiveSkin() {
        return sensitiveSkin;
    }

    public void setSensitiveSkin(boolean sensitiveSkin) {
        this.sensitiveSkin = sensitiveSkin;
    }

    public boolean isDiabetic() {
        return diabetic;
    }

    public void setDiabetic(boolean diabetic) {
        this.diabetic = diabetic;
    }

    public boolean isDeaf() {
        return deaf;
    }

    public void setDeaf(boolean deaf) {
        this.deaf = deaf;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public boolean isBlind() {
        return blind;
    }

    public void setBlind(boolean blind) {
        this.blind = blind;
    }

    public boolean isHeart() {
        return heart;
    }

    public void setHeart(boolean heart) {
        this.heart = heart;
    }

    public boolean isEpileptic() {
        return epileptic;
    }

    public void setEpileptic(boolean epileptic) {
        this.epileptic = epileptic;
    }

    public boolean isRabies() {
        return rabies;
    }

    public void setRabies(boolean rabies) {
        this.rabies = rabies;
    }

    public boolean isBarker() {
        return barker;
    }

    public void setBarker(boolean barker) {
        this.barker = barker;
    }

    public boolean isBiter() {
        return biter;
    }

    public void setBiter(boolean biter) {
        this.biter = biter;
    }

    public boolean isChews() {
        return chews;
    }

    public void setChews(boolean chews) {
        this.chews = chews;
    }

    public boolean isHyper() {
        return hyper;
    }

    public void setHyper(boolean hyper) {
        this.hyper = hyper;
    }

    public boolean isShy() {
        return shy;
    }

    public void setShy(boolean shy) {
        this.shy = shy;
    }

    public boolean isLeashOn() {
        return leashOn;
    }

    public void setLeashOn(boolean leashOn) {
        this.leashOn = leashOn;
    }

    public int getGroomLevel() {
        return groomLevel;
    }

    public void setGroomLevel(int groomLevel) {
        this.groomLevel = groomLevel;
    }

    /**
     * Looks up the stored groomLevel id through Difficulty.findById and returns that entry's name,
     * so groomLevel must hold an id that lookup recognizes.
     */
    public String getGroomLevelName() {
        return Difficulty.findById(groomLevel).getName();
    }

    public void setGroomFrequency(int groomFrequency) {
        this.groomFrequency = groomFrequency;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getGroomComments() {
        return groomComments;
    }

    public void setGroomComments(String groomComments) {
        this.groomComments = groomComments;
    }

    public String getVet() {
        return vet;
    }

    public void setVet(String vet) {
        this.vet = vet;
    }

    public String getBreeding() {
        return breeding;
    }

    public void setBreeding(String breeding) {
        this.breeding = breeding;
    }

    public String getMedicalComments() {
        return medicalComments;
    }

    public void setMedicalComments(String medicalComments) {
        this.medicalComments = medicalComments;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPersonalityComments() {
        return personalityComments;
    }

    public void setPersonalityComments(String personalityComments) {
        this.personalityComments = personalityComments;
    }

    public void setPrimaryPictureGuid(String guid) {
        primaryPictureGuid = guid;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        // The photo goes to AppState.addPetPhoto before it is stored, so every call passes through
        // that shared state, even a call with null. Assigning the field directly, as the parcel
        // constructor does, skips AppState.addPetPhoto.
        AppState.addPetPhoto(photo);
        this.photo = photo;
    }

    public ArrayList<Vaccination> getVaccinations() {
        return vaccinations;
    }

    public void setVaccinations(ArrayList<Vaccination> vaccinations) {
        this.vaccinations = vaccinations;
    }

    /**
     * Returns true at the first vaccination whose url AppUtils.isBlank rejects. If
     * AppUtils.isEmptyArrayList reports the list empty, the result is false.
     */
    public boolean hasVaccinationNotes() {
        boolean vaccinationNotes = false;
        if (!AppUtils.isEmptyArrayList(getVaccinations())) {
            for (Vaccination vaccination : getVaccinations()) {
                if (!AppUtils.isBlank(vaccination.getUrl())) {
                    vaccinationNotes = true;
                    break;
                }
            }
        }
        return vaccinationNotes;
    }

    /**
     * Returns true at the first vaccination marked required. If AppUtils.isEmptyArrayList reports
     * the list empty, the result is false.
     */
    public boolean hasDueVaccination() {
        boolean vaccinationDue = false;
        if (!AppUtils.isEmptyArrayList(getVaccinations())) {
            for (Vaccination vaccination : getVaccinations()) {
                if (vaccination.isRequired()) {
                    vaccinationDue = true;
                    break;
                }
            }
        }
        return vaccinationDue;
    }

    /**
     * Sorted names of the default vaccinations that apply to this pet's type
     * and are not matched by one of the pet's required vaccinations.
     */
    public List<String> getMissingVaccinations(ArrayList<DefaultVaccination> vaccinationsList) {
        // The HashSet keeps each default name once, so two defaults with the same name give one
        // entry. It is copied into this list and sorted at the end because a HashSet has no stable
        // order.
        ArrayList<String> vaccinations = new ArrayList<>();
        HashSet<String> missingVaccinations = new HashSet<>();
        // Example: the defaults are Rabies (no pet type), Bordetella (type Dog) and FVRCP (type
        // Cat), and the pet's type is Dog. The set starts as {Rabies, Bordetella}. A required
        // vaccination whose default master name is rabies then strikes Rabies, and the result is
        // ["Bordetella"].
        for (DefaultVaccination vaccination : vaccinationsList) {
            //check if vaccination applies to the pet
            if ((vaccination.getPetType() == null) || (AppUtils.equalStrings(vaccination.getPetType().getName(), this.type, true))) {
                //add vaccination to list
                missingVaccinations.add(vaccination.getName());
            }
        }
        //remove existing vaccinations
        for (Vaccination vaccination : this.vaccinations != null ? this.vaccinations : new ArrayList<Vaccination>()) {
            // Only required vaccinations strike names off; a recorded vaccination that is not
            // required leaves its default listed. Names are matched ignoring case, so one match
            // removes every spelling of that name. A null vaccination list removes nothing.
            if (vaccination.isRequired()) {
                for (Iterator<String> i = missingVaccinations.iterator(); i.hasNext(); ) {
                    String item = i.next();
                    if (item.equalsIgnoreCase(vaccination.getDefaultMasterVaccinationName())) {
                        i.remove();
                    }
                }
            }
        }
        vaccinations.addAll(missingVaccinations);
        // Collections.sort uses natural String order, which is case-sensitive, so names starting
        // with an uppercase letter come before names starting with a lowercase one.
        Collections.sort(vaccinations);
        //return remaining list
        return vaccinations;
    }

    public boolean hasName() {
        return !AppUtils.isBlank(name);
    }

    /**
     * The name, grooming fields, id and guid do not count here, so a pet with only a name and a
     * groom level reports no detail.
     */
    public boolean hasAnyDetail() {
        return (
                !AppUtils.isBlank(comments) ||
                        !AppUtils.isBlank(type) ||
                        !AppUtils.isBlank(breed) ||
                        !AppUtils.isBlank(weight) ||
                        !AppUtils.isBlank(gender) ||
                        dob != null ||
                        lastVisit != null ||
                        inactive);
    }

    /**
     * Vet and breeding text count as medical info alongside the medical flags, including dead.
     */
    public boolean hasMedicalInfo() {
        return (
                !AppUtils.isBlank(medicalComments) ||
                        !AppUtils.isBlank(vet) ||
                        !AppUtils.isBlank(breeding) ||
                        diabetic ||
                        heart ||
                        deaf ||
                        epileptic ||
                        rabies ||
                        blind ||
                        dead);
    }

    /**
     * Only personality comments and the eight behavior flags count; grooming-related flags such as
     * burns are ignored.
     */
    public boolean hasBehaviorInfo() {
        return (
                !AppUtils.isBlank(personalityComments) ||
                        agWithAnimals ||
                        agWithPeople ||
                        shy ||
                        biter ||
                        barker ||
                        chews ||
                        hyper ||
                        leashOn
        );
    }

    public boolean hasNoGuid() {
        return AppUtils.isBlank(guid);
    }

    /**
     * Leaves vaccinations, dob, lastVisit and photo null. The parcel constructor, by contrast,
     * always creates a vaccination list.
     */
    public Pet() {
    }

    /**
     * Deep copy of the pet, made by writing it to a parcel and reading it back.
     */
    public Pet deepCopy() {
        // writeValue records the class name with the parcelled fields, and readValue uses this
        // class loader to find CREATOR and rebuild the pet through Pet(Parcel). Only parcelled
        // fields survive the copy: pk comes back as 0, and a null vaccination list comes back
        // empty.
        Pet pet;
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        // Jump back to the beginning of the parcel.
        parcel.setDataPosition(0);
        // The cast holds because the parcel contains exactly the Pet written just above.
        pet = (Pet) parcel.readValue(Pet.class.getClassLoader());
        // Recycling returns the parcel to Android's pool, so it has to come after the read; the
        // copy no longer depends on the parcel.
        parcel.recycle();
        return pet;
    }

    /**
     * Builds an element named pet with one pet_-prefixed child per field. age, flagged,
     * groomFrequency, profileUrl, photo and pk are not written.
     */
    public XmlNode toRecord() {
        XmlElement pet = new XmlElement("pet");
        pet.addInteger("pet_id", id);
        pet.addString("pet_name", name);
        pet.addInteger("pet_client_id", clientId);
        // pet_guid is added for any non-null guid. The primary picture guid below is added only
        // when AppUtils.isBlank(guid) holds, so a pet without a usable guid sends its picture guid
        // instead.
        if (guid != null) {
            pet.addString("pet_guid", guid);
        }
        if (AppUtils.isBlank(guid)) {
            pet.addString("pet_primary_picture_guid", primaryPictureGuid);
        }
        pet.addString("pet_breed", breed);
        pet.addString("pet_type", type);
        pet.addBoolean("pet_ag_with_animals", agWithAnimals);
        pet.addBoolean("pet_ag_with_people", agWithPeople);
        pet.addBoolean("pet_blind", blind);
        pet.addString("pet_breeding", breeding);
        pet.addBoolean("pet_burns", burns);
        pet.addString("pet_color", color);
        pet.addString("pet_comments", comments);
        pet.addBoolean("pet_dead", dead);
        pet.addBoolean("pet_deaf", deaf);
        pet.addBoolean("pet_diabetic", diabetic);
        pet.addBoolean("pet_biter", biter);
        pet.addBoolean("pet_barker", barker);
        pet.addBoolean("pet_chews", chews);
        pet.addBoolean("pet_hyper", hyper);
        pet.addBoolean("pet_shy", shy);
        pet.addBoolean("pet_leash_on", leashOn);
        pet.addBoolean("pet_inactive", inactive);
        pet.addDateTime("pet_dob", dob);
        pet.addDateTime("pet_last_visit", lastVisit);
        pet.addBoolean("pet_epileptic", epileptic);
        pet.addString("pet_gender", gender);
        pet.addString("pet_groom_comments", groomComments);
        pet.addInteger("pet_groom_level", groomLevel);
        pet.addBoolean("pet_hair_dryer", hairDryer);
        pet.addBoolean("pet_heart", heart);
        pet.addString("pet_length", length);
        pet.addString("pet_medical_comments", medicalComments);
        pet.addString("pet_personality_comments", personalityComments);
        pet.addBoolean("pet_rabies", rabies);
        pet.addBoolean("pet_sensitive_skin", sensitiveSkin);
        pet.addString("pet_texture", texture);
        pet.addString("pet_vet", vet);
        pet.addString("pet_weight", weight);

        // The pet_vaccination_list element is added even when vaccinations is null or empty, so
        // every record carries it, possibly with no children. Each child element comes from
        // Vaccination.toRecord.
        XmlElement vaccinationsList = new XmlElement("pet_vaccination_list");
        if (vaccinations != null) {
            for (Vaccination vaccination : vaccinations) {
                vaccinationsList.addElement("pet_vaccination", vaccination.toRecord());
            }
        }
        pet.addElement("pet_vaccination_list", vaccinationsList);
        return pet;
    }

    @Override
    public int compareTo(Pet pet1) {
        // Compares lowercased names, so "bella" sorts before "Max", whereas plain String order
        // would put "Max" first. Both names must be non-null.
        return name.toLowerCase().compareTo(pet1.getName().toLowerCase());
    }

    /**
     * Checks whether the fields of this pet match those of the given pet.
     * Vaccinations are compared only when both lists are present.
     */
    public boolean matches(Pet pet) {

        // Text fields are compared with AppUtils.equalStrings passing true, dates with
        // AppUtils.areDatesEqual, and primitives with !=, and the first difference returns false.
        // id, clientId, guid, age, flagged, groomFrequency, photo, profileUrl, primaryPictureGuid
        // and pk are never compared, so two pets with different ids can match.
        if (!AppUtils.equalStrings(this.name, pet.getName(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.type, pet.getType(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.breed, pet.getBreed(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.weight, pet.getWeight(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.gender, pet.getGender(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.comments, pet.getComments(), true)) {
            return false;
        }
        if (!AppUtils.areDatesEqual(this.dob, pet.getDob())) {
            return false;
        }
        if (!AppUtils.areDatesEqual(this.lastVisit, pet.getLastVisit())) {
            return false;
        }
        if (this.inactive != pet.isInactive()) {
            return false;
        }
        if (this.groomLevel != pet.getGroomLevel()) {
            return false;
        }
        if (!AppUtils.equalStrings(this.length, pet.getLength(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.color, pet.getColor(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.texture, pet.getTexture(), true)) {
            return false;
        }
        if (this.sensitiveSkin != pet.isSensitiveSkin()) {
            return false;
        }
        if (this.burns != pet.isBurns()) {
            return false;
        }
        if (this.hairDryer != pet.isHairDryer()) {
            return false;
        }
        if (!AppUtils.equalStrings(this.groomComments, pet.getGroomComments(), true)) {
            return false;
        }

        if (this.agWithAnimals != pet.isAgWithAnimals()) {
            return false;
        }
        if (this.agWithPeople != pet.isAgWithPeople()) {
            return false;
        }
        if (this.barker != pet.isBarker()) {
            return false;
        }
        if (this.biter != pet.isBiter()) {
            return false;
        }
        if (this.chews != pet.isChews()) {
            return false;
        }
        if (this.shy != pet.isShy()) {
            return false;
        }
        if (this.hyper != pet.isHyper()) {
            return false;
        }
        if (this.leashOn != pet.isLeashOn()) {
            return false;
        }
        if (!AppUtils.equalStrings(this.personalityComments, pet.getPersonalityComments(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.vet, pet.getVet(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(this.breeding, pet.getBreeding(), true)) {
            return false;
        }
        if (this.diabetic != pet.isDiabetic()) {
            return false;
        }
        if (this.heart != pet.isHeart()) {
            return false;
        }
        if (this.deaf != pet.isDeaf()) {
            return false;
        }
        if (this.epileptic != pet.isEpileptic()) {
            return false;
        }
        if (this.rabies != pet.isRabies()) {
            return false;
        }
        if (this.blind != pet.isBlind()) {
            return false;
        }
        if (this.dead != pet.isDead()) {
            return false;
        }
        if (!AppUtils.equalStrings(this.medicalComments, pet.getMedicalComments(), true)) {
            return false;
        }

        // The lists must have equal sizes, and each pair sharing a petVaccinationId must pass
        // isEquivalentTo. An entry whose id has no counterpart is not checked, so lists with ids
        // [1, 2] and [1, 3] match if the two id-1 entries are equivalent.
        if (vaccinations != null && pet.getVaccinations() != null) {
            if (vaccinations.size() != pet.getVaccinations().size()) {
                return false;
            }
            for (Vaccination vaccination : vaccinations) {
                for (Vaccination newVac : pet.getVaccinations()) {
                    if (vaccination.getPetVaccinationId() == newVac.getPetVaccinationId()) {
                        if (!vaccination.isEquivalentTo(newVac)) {
                            return false;
                        }
                    }
                }
            }
        }


        return true;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must mirror the read order in Pet(Parcel) exactly, because a parcel
        // stores values without names; changing one side alone shifts every later read. Booleans
        // are packed as a single byte, 1 or 0, and pk is not written.
        dest.writeInt(this.clientId);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.breed);
        dest.writeString(this.weight);
        dest.writeInt(this.age);
        dest.writeString(this.guid);
        dest.writeByte(this.inactive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.dob, flags);
        dest.writeParcelable(this.lastVisit, flags);
        dest.writeByte(this.agWithPeople ? (byte) 1 : (byte) 0);
        dest.writeByte(this.agWithAnimals ? (byte) 1 : (byte) 0);
        dest.writeByte(this.burns ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hairDryer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sensitiveSkin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.diabetic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deaf ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.blind ? (byte) 1 : (byte) 0);
        dest.writeByte(this.heart ? (byte) 1 : (byte) 0);
        dest.writeByte(this.epileptic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rabies ? (byte) 1 : (byte) 0);
        dest.writeByte(this.barker ? (byte) 1 : (byte) 0);
        dest.writeByte(this.biter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.chews ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hyper ? (byte) 1 : (byte) 0);
        dest.writeByte(this.leashOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shy ? (byte) 1 : (byte) 0);
        dest.writeInt(this.groomLevel);
        dest.writeInt(this.groomFrequency);
        dest.writeString(this.length);
        dest.writeString(this.color);
        dest.writeString(this.texture);
        dest.writeString(this.groomComments);
        dest.writeString(this.vet);
        dest.writeString(this.breeding);
        dest.writeString(this.medicalComments);
        dest.writeString(this.gender);
        dest.writeString(this.comments);
        dest.writeString(this.personalityComments);
        dest.writeString(this.primaryPictureGuid);
        dest.writeString(this.profileUrl);
        // writeParcelable records the photo's class, so the constructor can rebuild it with
        // Photo's class loader; a null photo is written as null.
        dest.writeParcelable(this.photo, flags);
        // writeTypedList also accepts a null list, which the reading side turns into an empty
        // list.
        dest.writeTypedList(this.vaccinations);
    }

    public Pet(Parcel in) {
        this.clientId = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.type = in.readString();
        this.breed = in.readString();
        this.weight = in.readString();
        this.age = in.readInt();
        this.guid = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 written by writeToParcel.
        this.inactive = in.readByte() != 0;
        this.flagged = in.readByte() != 0;
        this.dob = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.lastVisit = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.agWithPeople = in.readByte() != 0;
        this.agWithAnimals = in.readByte() != 0;
        this.burns = in.readByte() != 0;
        this.hairDryer = in.readByte() != 0;
        this.sensitiveSkin = in.readByte() != 0;
        this.diabetic = in.readByte() != 0;
        this.deaf = in.readByte() != 0;
        this.dead = in.readByte() != 0;
        this.blind = in.readByte() != 0;
        this.heart = in.readByte() != 0;
        this.epileptic = in.readByte() != 0;
        this.rabies = in.readByte() != 0;
        this.barker = in.readByte() != 0;
        this.biter = in.readByte() != 0;
        this.chews = in.readByte() != 0;
        this.hyper = in.readByte() != 0;
        this.leashOn = in.readByte() != 0;
        this.shy = in.readByte() != 0;
        this.groomLevel = in.readInt();
        this.groomFrequency = in.readInt();
        this.length = in.readString();
        this.color = in.readString();
        this.texture = in.readString();
        this.groomComments = in.readString();
        this.vet = in.readString();
        this.breeding = in.readString();
        this.medicalComments = in.readString();
        this.gender = in.readString();
        this.comments = in.readString();
        this.personalityComments = in.readString();
        this.primaryPictureGuid = in.readString();
        this.profileUrl = in.readString();
        // The field is assigned directly, so unparcelling a pet does not call
        // AppState.addPetPhoto.
        this.photo = in.readParcelable(Photo.class.getClassLoader());
        // The list is created before readTypedList fills it, so an unparcelled pet never has null
        // vaccinations, even when null was written.
        this.vaccinations = new ArrayList<>();
        in.readTypedList(vaccinations, Vaccination.CREATOR);
    }

    /**
     * Android finds this static field by name when readValue or readParcelable rebuilds a Pet, and
     * deepCopy depends on it.
     */
    public static final Parcelable.Creator<Pet> CREATOR = new Parcelable.Creator<Pet>() {
        public Pet createFromParcel(Parcel source) {
            return new Pet(source);
        }

        public Pet[] newArray(int size) {
            return new Pet[size];
        }
    };
}
