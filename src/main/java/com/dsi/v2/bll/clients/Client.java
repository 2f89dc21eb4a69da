/*
 * Holds one client's profile: names, contact address, flags, counters, money totals, and lists of
 * pets, notes, warnings, checklist items, tickets and vaccinations. Loading code fills it through
 * setters and add methods. toNode turns the client into a "client" XML element that includes pet
 * and note records. isSameAs compares the editable details of two clients, and copy() clones a
 * client through a Parcel round trip. That round trip, like Android parceling, depends on
 * writeToParcel and the Parcel constructor listing fields in the same order.
 */
package com.dsi.v2.bll.clients;

import io.realm.RealmObject;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.enumerations.DefaultVaccination;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.pets.Breed;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.pets.PetSimple;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.TicketSimple;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class Client implements Parcelable {

    public ArrayList<DsiListItem> getChecklist() {
        return checklist;
    }

    public void setSendAppointmentNotificationEmails(boolean sendAppointmentNotificationEmails) {
        this.sendAppointmentNotificationEmails = sendAppointmentNotificationEmails;
    }

    public String getReferral() {
        return referral;
    }

    public void setAptSms(boolean aptSms) {
        this.aptSms = aptSms;
    }

    public boolean isSendAppointmentNotificationEmails() {
        return sendAppointmentNotificationEmails;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean isAptSms() {
        return aptSms;
    }

    public void setServiceDiscount(Double deposit) {
        this.deposit = deposit;
    }

    public String getMemo() {
        return memo;
    }

    public void setTotalSpent(Double balance) {
        this.balance = balance;
    }

    public Double getServiceDiscount() {
        return deposit;
    }

    public void setTotalVisits(int totalVisits) {
        this.totalVisits = totalVisits;
    }

    /**
     * Counts distinct getSavedTicketId() values, not tickets: ids 5, 5, 7 give 2. Returns 0 when there
     * are no tickets.
     */
    public int getDistinctTicketCount() {
        int count = 0;

        if (!AppUtils.isEmptyArrayList(tickets)) {
            HashSet<Integer> seatSet = new HashSet<>();

            for (TicketSimple ticketSimple : tickets) {
                seatSet.add(ticketSimple.getSavedTicketId());
            }

            count = seatSet.size();
        }
        return count;
    }

    /**
     * Replaces the tickets by copying the given list's contents into this client's own list. The
     * list is created on first use because the no-argument constructor leaves tickets null. Later
     * changes to the caller's list do not show here, and a null argument leaves an empty list
     * rather than null.
     */
    public void setTickets(ArrayList<TicketSimple> tickets) {
        if (this.tickets == null) {
            this.tickets = new ArrayList<>();
        }
        this.tickets.clear();
        if (tickets != null) {
            this.tickets.addAll(tickets);
        }
    }

    public int getTotalVisits() {
        return totalVisits;
    }

    public ArrayList<TicketSimple> getTickets() {
        return tickets;
    }

    /**
     * Builds a "client" element with one child per field in fixed order. It dereferences address,
     * pets and clientNotes, so all three must be non-null when it is called.
     */
    public XmlNode toNode() {
        XmlElement clientNode = new XmlElement("client");
        int i;

        // The id and the inactive flag go out as text through String.valueOf; for example 42
        // becomes "42" and false becomes "false".
        clientNode.addString("client_id", String.valueOf(clientId));
        clientNode.addString("client_first_name", firstName);
        clientNode.addString("client_last_name", lastName);
        clientNode.addString("client_home_phone", address.getHomePhone());
        clientNode.addString("client_work_phone", address.getWorkPhone());
        clientNode.addString("client_cell_phone", address.getCellPhone());
        clientNode.addString("client_e_mail", address.getEmail());
        clientNode.addString("client_class_type", classType);
        clientNode.addString("client_referral", referral);
        clientNode.addString("client_comment", comment);
        clientNode.addString("client_inactive", String.valueOf(inactive));
        clientNode.addString("client_address", address.getLine1());
        clientNode.addString("client_address2", address.getLine2());
        clientNode.addString("client_city", address.getCity());
        clientNode.addString("client_state", address.getState());
        clientNode.addString("client_zip", address.getPostalCode());
        clientNode.addString("client_guid", guid);
        clientNode.addInteger("client_total_visits", totalVisits);
        clientNode.addDateTime("client_first_visit", firstVisit);
        clientNode.addDateTime("client_last_visit", lastVisit);
        clientNode.addBoolean("client_send_appointment_notification_emails",
                sendAppointmentNotificationEmails);
        clientNode.addBoolean("client_apt_sms", aptSms);
        clientNode.addDateTime("client_date_created", dateCreated);
        // The modified date is written only when one was stamped; otherwise the element has no
        // client_date_modified child at all.
        if (modifiedDate != null) {
            clientNode.addDateTime("client_date_modified", modifiedDate);
        }

        // The primary picture guid is included only while the client has no guid (isNew), so
        // clients with a guid never carry it in their XML.
        if (isNew()) {
            clientNode.addString("client_primary_picture_guid", primaryPictureGuid);
        }

        clientNode.addDateTime("client_dob", dob);

        // Pets and notes become nested list elements only when non-empty, so an empty list adds no
        // wrapper element. Each entry comes from that item's own toRecord().
        if (pets.size() > 0) {
            XmlElement petsNode = new XmlElement("client_pet_list");
            for (i = 0; i < pets.size(); i++) {
                petsNode.addElement("pet", pets.get(i).toRecord());
            }
            clientNode.addElement("client_pet_list", petsNode);
        }

        if (clientNotes.size() > 0) {
            XmlElement notesNode = new XmlElement("client_note_list");
            for (i = 0; i < clientNotes.size(); ++i) {
                notesNode.addElement("client_note", clientNotes.get(i).toRecord());
            }
            clientNode.addElement("client_note_list", notesNode);
        }

        return clientNode;
    }

    /**
     * Starts a client from an appointment's id and names and builds the address from the same
     * appointment. Unlike the no-argument constructor it creates none of the lists, so pets, notes
     * and the rest stay null until set.
     */
    public Client(Appointment apt) {
        clientId = apt.getClientId();
        firstName = apt.getFirstName();
        lastName = apt.getLastName();

        setAddress(new DsiAddress(apt));
    }

    /**
     * True when at least one name is non-blank; first name "Ann" with no last name counts as
     * having a name.
     */
    public boolean hasName() {
        return !AppUtils.isBlank(firstName) ||
                !AppUtils.isBlank(lastName);
    }

    public boolean isInactive() {
        return inactive;
    }

    public boolean isNoShow() {
        return syncPending;
    }

    /**
     * A blank guid marks the client as new; toNode relies on this to decide whether to include the
     * primary picture guid.
     */
    public boolean isNew() {
        return AppUtils.isBlank(guid);
    }

    /**
     * Compares names, referral, address, class type, comment, the inactive, SMS and
     * notification-email flags and date of birth, returning false at the first difference. Id,
     * guid, memo, money fields, counters and all lists are not compared, so two clients differing
     * only there count as the same. The argument must not be null.
     */
    public boolean isSameAs(Client client) {
        if (!AppUtils.equalStrings(firstName, client.getFirstName(), true)) {
            return false;
        }

        if (!AppUtils.equalStrings(lastName, client.getLastName(), true)) {
            return false;
        }

        if (!AppUtils.equalStrings(referral, client.getReferral(), true)) {
            return false;
        }

        // Address comparison is left to DsiAddress.isSameAddress; this client's address must be
        // non-null here.
        if (!address.isSameAddress(client.getAddress())) {
            return false;
        }

        if (!AppUtils.equalStrings(classType, client.getClassType(), true)) {
            return false;
        }
        if (!AppUtils.equalStrings(comment, client.getComment(), true)) {
            return false;
        }

        if (inactive != client.isInactive()) {
            return false;
        }
        if (aptSms != client.isAptSms()) {
            return false;
        }
        if (sendAppointmentNotificationEmails != client.isSendAppointmentNotificationEmails()) {
            return false;
        }

        if (!AppUtils.areDatesEqual(dob, client.getDob())) {
            return false;
        }

        return true;
    }

    /**
     * Makes a deep copy by writing this client into a pooled Parcel and reading it back through
     * CREATOR, so nested parcelables and lists come back as new objects. Any field writeToParcel
     * skips is null in the copy.
     */
    public Client copy() {
        Parcel p = Parcel.obtain();
        p.writeValue(this);
        // Rewinds to the start so readValue reads what writeValue just wrote; without it the read
        // would begin after the data.
        p.setDataPosition(0);

        Client c = (Client) p.readValue(Client.class.getClassLoader());
        // Returns the Parcel to the pool once the copy exists; p must not be touched after this.
        p.recycle();

        return c;
    }

    public int clientId;
    public String firstName;
    public String lastName;
    /**
     * Both toNode and isSameAs dereference this; the no-argument and appointment constructors set
     * it, while the Parcel constructor takes whatever was written.
     */
    public DsiAddress address;

    public void setAddress(DsiAddress address) {
        this.address = address;
    }

    public String classType;
    public String memo;
    public DsiDateTime lastVisit;

    public boolean inactive;
    public Photo picture;
    public boolean emailOptIn;
    public boolean phoneOptIn;
    public boolean mailOptIn;
    public boolean sendAppointmentNotificationEmails;
    public boolean aptSms;
    public boolean syncPending;
    /**
     * The money fields are boxed Doubles, so they can hold null, and writeValue/readValue carry
     * that null through a parcel. They start at zero.
     */
    public Double balance = 0D;
    public Double credit = 0D;
    public Double discount = 0D;
    public Double deposit = 0D;
    public DsiDateTime dob;
    public DsiDateTime firstVisit;
    public DsiDateTime dateCreated;
    public int totalVisits;
    public int appointmentCount;
    public int noShowCount;
    public int cancelCount;
    public int lateCount;
    public int missedCount;
    public int rating;
    public int loyaltyPoints;

    public void setBalance(Double credit) {
        this.credit = credit;
    }

    public void setBalanceComment(String alias) {
        this.alias = alias;
    }

    public String comment;
    public String source;

    public void setDob(DsiDateTime dob) {
        this.dob = dob;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDateCreated(DsiDateTime dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * When the client was last changed on the device; stamped before the client is sent with a
     * ticket (update_client_on_ticket). Not parcelled.
     */
    public DsiDateTime modifiedDate;

    public void setModifiedDate(DsiDateTime modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setVaccinations(ArrayList<DefaultVaccination> vaccinations) {
        this.vaccinations = vaccinations;
    }

    public void setFirstEmployeeId(int noShowCount) {
        this.noShowCount = noShowCount;
    }

    public void addListItem(DsiListItem listItem) {
        listItems.add(listItem);
    }

    public void setFirstEmployeeName(String source) {
        this.source = source;
    }

    public void addClientNote(ClientNote clientNote) {
        clientNotes.add(clientNote);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void addPet(Pet pet) {
        pets.add(pet);
    }

    public void setFirstVisit(DsiDateTime firstVisit) {
        this.firstVisit = firstVisit;
    }

    public void addWarning(DsiListItem warning) {
        warnings.add(warning);
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void addChecklistItem(DsiListItem checklistItem) {
        checklist.add(checklistItem);
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public DsiAddress getAddress() {
        return address;
    }

    public void setLastEmployeeId(int cancelCount) {
        this.cancelCount = cancelCount;
    }

    public String occupation;
    public String employer;

    public DsiDateTime getDob() {
        return dob;
    }

    public void setLastEmployeeName(String employer) {
        this.employer = employer;
    }

    public String getClassType() {
        return classType;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public ArrayList<DsiListItem> getListItems() {
        return listItems;
    }

    public void setLastVisit(DsiDateTime lastVisit) {
        this.lastVisit = lastVisit;
    }

    public int getClientId() {
        return clientId;
    }

    public void setNoShow(boolean syncPending) {
        this.syncPending = syncPending;
    }

    public String getComment() {
        return comment;
    }

    public void setLoyaltyPoints(int rating) {
        this.rating = rating;
    }

    public ArrayList<DefaultVaccination> getVaccinations() {
        return vaccinations;
    }

    public void setDoNotCall(boolean mailOptIn) {
        this.mailOptIn = mailOptIn;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setEmailOptIn(boolean emailOptIn) {
        this.emailOptIn = emailOptIn;
    }

    public DsiDateTime getFirstVisit() {
        return firstVisit;
    }

    public void setDoNotPostalMail(boolean phoneOptIn) {
        this.phoneOptIn = phoneOptIn;
    }

    /**
     * Joins the non-blank names with a space and trims the result. "Ann" and "Lee" give "Ann Lee";
     * only "Lee" gives " Lee", trimmed to "Lee"; two blank names give an empty string.
     */
    public String getFullName() {
        String name = "";

        if (!AppUtils.isBlank(firstName)) {
            name += firstName;
        }

        if (!AppUtils.isBlank(lastName)) {
            name += " " + lastName;
        }

        return name.trim();
    }

    public void setNoShowReport(String externalId) {
        this.externalId = externalId;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Replaces the notes by copying the given list's contents into this client's own list, reusing
     * that list when it exists. The argument must not be null, because addAll is called on it in
     * every case.
     */
    public void setClientNotes(ArrayList<ClientNote> clientNotes) {
        if (this.clientNotes == null) {
            this.clientNotes = new ArrayList<>();
        } else {
            this.clientNotes.clear();
        }
        this.clientNotes.addAll(clientNotes);
    }

    /**
     * Takes the first character of each non-blank name as stored, without changing case: "ann" and
     * "Lee" give "aL". With only one name the result has one character, and with neither it is
     * empty.
     */
    public String getInitials() {
        String initials = "";

        if (!AppUtils.isBlank(firstName)) {
            initials += firstName.substring(0, 1);
        }

        if (!AppUtils.isBlank(lastName)) {
            initials += lastName.substring(0, 1);
        }
        return initials;
    }

    /**
     * Stores the caller's list itself, so later changes to it, including the in-place sort done by
     * getSortedPets, are seen by both sides.
     */
    public void setPets(ArrayList<Pet> pets) {
        this.pets = pets;
    }

    public String getLastName() {
        return lastName;
    }

    public void setPreferredEmployeeId(int lateCount) {
        this.lateCount = lateCount;
    }

    public DsiDateTime getLastVisit() {
        return lastVisit;
    }

    public void setPreferredEmployeeName(String occupation) {
        this.occupation = occupation;
    }

    public int getLoyaltyPoints() {
        return rating;
    }

    public void setPrimaryPhone(int appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    /**
     * Returns the tickets whose getSavedTicketId() equals the first ticket's, sorted by TicketSimple's
     * natural order. With seats 7, 5, 7 the group is the two 7s. This is always a new list, empty
     * when there are no tickets.
     */
    public ArrayList<TicketSimple> getFirstTicketGroup() {
        ArrayList<TicketSimple> group = new ArrayList<>();

        if (!AppUtils.isEmptyArrayList(tickets)) {
            int seats = tickets.get(0).getSavedTicketId();

            for (TicketSimple ticketSimple : tickets) {

                if (ticketSimple.getSavedTicketId() == seats) {
                    group.add(ticketSimple);
                }
            }
            // Sorting happens after filtering into the new list, so only the group is reordered
            // and the tickets field keeps its own order. TicketSimple must be Comparable for this
            // to compile.
            Collections.sort(group);
        }

        return group;
    }

    public void setPicture(Photo picture) {
        this.picture = picture;
    }

    public ArrayList<ClientNote> getClientNotes() {
        return clientNotes;
    }

    public void setPrimaryPictureGuid(String primaryPictureGuid) {
        this.primaryPictureGuid = primaryPictureGuid;
    }

    /**
     * Sorts the pets field in place by Pet's natural ordering and returns that same list, so the
     * stored order changes for every later reader too.
     */
    public ArrayList<Pet> getSortedPets() {
        Collections.sort(pets);
        return pets;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String externalId;
    public String referral;
    public String primaryPictureGuid;

    // -- Pets --

    public ArrayList<Pet> pets;
    public ArrayList<DsiListItem> listItems;

    // -- Warnings --

    public ArrayList<DsiListItem> warnings;
    public ArrayList<Breed> breeds;

    // -- Notes --

    public ArrayList<ClientNote> clientNotes;
    public ArrayList<DsiListItem> checklist;

    // -- Ticket history --

    public ArrayList<TicketSimple> tickets;
    /**
     * Like tickets, this stays null after the no-argument constructor until a setter assigns it.
     */
    public ArrayList<DefaultVaccination> vaccinations;

    public String alias;
    public String website;
    /**
     * Blank until one is assigned; isNew treats a blank guid as a new client.
     */
    public String guid;

    /**
     * Creates an empty address and empty lists for pets, list items, warnings, breeds, notes and
     * checklist, so the add methods and toNode work at once. Tickets and vaccinations stay null.
     */
    public Client() {
        pets = new ArrayList<>();
        address = new DsiAddress();
        listItems = new ArrayList<>();
        warnings = new ArrayList<>();
        breeds = new ArrayList<>();
        clientNotes = new ArrayList<>();
        checklist = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side only would shift every later read and corrupt the object. Each boolean
     * comes back from one byte, where any non-zero value means true.
     */
    public Client(Parcel in) {
        clientId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        classType = in.readString();
        memo = in.readString();
        lastVisit = in.readParcelable(DsiDateTime.class.getClassLoader());
        inactive = in.readByte() != 0;
        picture = in.readParcelable(Photo.class.getClassLoader());
        address = in.readParcelable(DsiAddress.class.getClassLoader());
        emailOptIn = in.readByte() != 0;
        phoneOptIn = in.readByte() != 0;
        mailOptIn = in.readByte() != 0;
        sendAppointmentNotificationEmails = in.readByte() != 0;
        aptSms = in.readByte() != 0;
        syncPending = in.readByte() != 0;
        // Doubles use readValue, so a null written by writeValue comes back as null instead of
        // failing.
        balance = (Double) in.readValue(Double.class.getClassLoader());
        credit = (Double) in.readValue(Double.class.getClassLoader());
        discount = (Double) in.readValue(Double.class.getClassLoader());
        deposit = (Double) in.readValue(Double.class.getClassLoader());
        dob = in.readParcelable(DsiDateTime.class.getClassLoader());
        firstVisit = in.readParcelable(DsiDateTime.class.getClassLoader());
        dateCreated = in.readParcelable(DsiDateTime.class.getClassLoader());
        totalVisits = in.readInt();
        appointmentCount = in.readInt();
        noShowCount = in.readInt();
        cancelCount = in.readInt();
        lateCount = in.readInt();
        missedCount = in.readInt();
        rating = in.readInt();
        loyaltyPoints = in.readInt();
        comment = in.readString();
        source = in.readString();
        occupation = in.readString();
        employer = in.readString();
        alias = in.readString();
        website = in.readString();
        guid = in.readString();
        externalId = in.readString();
        referral = in.readString();
        primaryPictureGuid = in.readString();
        // Each list is rebuilt with its element type's CREATOR; a list written as null comes back
        // as null, not empty.
        pets = in.createTypedArrayList(Pet.CREATOR);
        listItems = in.createTypedArrayList(DsiListItem.CREATOR);
        warnings = in.createTypedArrayList(DsiListItem.CREATOR);
        breeds = in.createTypedArrayList(Breed.CREATOR);
        clientNotes = in.createTypedArrayList(ClientNote.CREATOR);
        checklist = in.createTypedArrayList(DsiListItem.CREATOR);
        tickets = in.createTypedArrayList(TicketSimple.CREATOR);
        vaccinations = in.createTypedArrayList(DefaultVaccination.CREATOR);

    }

    /**
     * Required by Parcelable: Android and copy() use it to rebuild a Client from a Parcel and to
     * allocate arrays of clients.
     */
    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each parcelled field in the same order the Parcel constructor reads them. Booleans go
     * out as one byte, 1 or 0, to match the non-zero reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clientId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(classType);
        dest.writeString(memo);
        dest.writeParcelable(lastVisit, flags);
        dest.writeByte((byte) (inactive ? 1 : 0));
        dest.writeParcelable(picture, flags);
        dest.writeParcelable(address, flags);
        dest.writeByte((byte) (emailOptIn ? 1 : 0));
        dest.writeByte((byte) (phoneOptIn ? 1 : 0));
        dest.writeByte((byte) (mailOptIn ? 1 : 0));
        dest.writeByte((byte) (sendAppointmentNotificationEmails ? 1 : 0));
        dest.writeByte((byte) (aptSms ? 1 : 0));
        dest.writeByte((byte) (syncPending ? 1 : 0));
        // writeValue tags each Double with its type, so null totals survive the round trip.
        dest.writeValue(balance);
        dest.writeValue(credit);
        dest.writeValue(discount);
        dest.writeValue(deposit);
        dest.writeParcelable(dob, flags);
        dest.writeParcelable(firstVisit, flags);
        dest.writeParcelable(dateCreated, flags);
        dest.writeInt(totalVisits);
        dest.writeInt(appointmentCount);
        dest.writeInt(noShowCount);
        dest.writeInt(cancelCount);
        dest.writeInt(lateCount);
        dest.writeInt(missedCount);
        dest.writeInt(rating);
        dest.writeInt(loyaltyPoints);
        dest.writeString(comment);
        dest.writeString(source);
        dest.writeString(occupation);
        dest.writeString(employer);
        dest.writeString(alias);
        dest.writeString(website);
        dest.writeString(guid);
        dest.writeString(externalId);
        dest.writeString(referral);
        dest.writeString(primaryPictureGuid);
        // writeTypedList stores only each element's data, not its class, which is why the reader
        // must pass the matching CREATOR for each list.
        dest.writeTypedList(pets);
        dest.writeTypedList(listItems);
        dest.writeTypedList(warnings);
        dest.writeTypedList(breeds);
        dest.writeTypedList(clientNotes);
        dest.writeTypedList(checklist);
        dest.writeTypedList(tickets);
        dest.writeTypedList(vaccinations);
    }

    /**
     * Wraps each pet, in list order, in a new PetSimple tied to this client and returns them in a
     * fresh list typed as RealmObject. Empty pets give an empty result, and pets must be non-null.
     */
    public ArrayList<RealmObject> getPetSimples() {
        ArrayList<RealmObject> pets = new ArrayList<>();
        for (Pet pet : this.pets) {
            pets.add(new PetSimple(pet, this));
        }

        return pets;
    }

    public void setReferId(int missedCount) {
        this.missedCount = missedCount;
    }

    public Photo getPicture() {
        return picture;
    }

    public void setReferName(String website) {
        this.website = website;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }
}
