/*
 * Builds one Client object graph from a stream of XML element events. pushElement creates a fresh
 * pet, note, option item, vaccination, vaccination list or photo when its wrapper element opens.
 * popElement copies each closing element's text into whichever of these objects is current, and
 * closing a wrapper attaches the finished object to the client or the current pet. Address and
 * contact elements collect in a separate DsiAddress that finish() joins to the client. reset()
 * must run before any client element closes, because the client field starts null.
 */
package app.client.load;

import app.util.AppUtils;
import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientNote;
import com.dsi.v2.bll.clients.DsiAddress;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.pets.Vaccination;
import com.dsi.v2.bll.photos.Photo;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

/**
 * ClientLoader registers an instance as one of its listeners; all working state lives in the
 * public fields below, each pointing at the object currently being filled.
 */
public class ClientDetailsLoader extends ElementStack
{
    /**
     * Null until reset() runs; every client_* branch in popElement dereferences it, so a document
     * read before reset() fails with a NullPointerException on its first client field.
     */
    public Client client;

    /**
     * Starts as a usable instance so pet_* text arriving before any pet element opens still has a
     * target; each opening pet element replaces it, and the closing one hands this same instance
     * to the client.
     */
    public Pet pet = new Pet();
    /**
     * Current vaccination and the list receiving it; both stay null until pet_vaccination and
     * pet_vaccination_list open, so their child elements must be nested inside those wrappers.
     */
    public Vaccination vaccination;
    public ArrayList<Vaccination> vaccinations;

    /**
     * Option items, each created when its wrapper element opens, filled from its _item, _order and
     * _guid children, then passed to the client when the wrapper closes; each is null until its
     * first wrapper opens.
     */
    public DsiListItem referralOption;
    public DsiListItem classOption;
    public DsiListItem typeOption;

    /**
     * Note under construction; created when client_note opens and added to the client when it
     * closes, so client_note_* elements outside a client_note would hit null.
     */
    public ClientNote note;

    /**
     * One field serves both the pet and the client primary photo: whichever display element opens
     * gets a fresh Photo, and its closing tag attaches that instance to the current pet or to the
     * client.
     */
    public Photo photo;

    /**
     * Replaced by reset(), so each client this loader produces is given its own address instance.
     */
    public DsiAddress address = new DsiAddress();


    /**
     * Contact and address text is collected apart from the client and joined only here, so callers
     * should read the client after finish(); the null check covers a finish() with no prior
     * reset().
     */
    @Override
    public void finish()
    {
        super.finish();
        if (client != null) {
            client.setAddress(address);
        }
    }

    /**
     * Called as each element closes, with its text. Names are compared case-insensitively along
     * one else-if chain, so only the first matching branch runs and unknown names are ignored.
     * Numeric branches use Integer.parseInt, Integer.valueOf or Double.parseDouble, which throw on
     * empty or non-numeric text and are not caught here; boolean branches give true only for
     * "true" in any letter case, so "1", "yes", empty text or null all give false.
     */
    @Override
    public void popElement(String element, String content)
    {
        super.popElement(element, content);

        // Phone, e-mail and street fields go into the separate address object rather than onto the
        // client; finish() attaches them.
        if (element.equalsIgnoreCase("client_cell_phone")) {
            address.setCellPhone(content);

        } else if (element.equalsIgnoreCase("client_e_mail")) {
            address.setEmail(content);

        } else if (element.equalsIgnoreCase("client_first_name")) {
            client.setFirstName(content);

        } else if (element.equalsIgnoreCase("client_home_phone")) {
            address.setHomePhone(content);

        } else if (element.equalsIgnoreCase("client_id")) {
            // Example: "1024" stores 1024, while " 1024" with a leading space or an empty string
            // throws NumberFormatException out of popElement.
            client.setClientId(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_last_name")) {
            client.setLastName(content);

        } else if (element.equalsIgnoreCase("client_work_phone")) {
            address.setWorkPhone(content);

        } else if (element.equalsIgnoreCase("client_address")) {
            address.setLine1(content);

        } else if (element.equalsIgnoreCase("client_address2")) {
            address.setLine2(content);

        } else if (element.equalsIgnoreCase("client_city")) {
            address.setCity(content);

        } else if (element.equalsIgnoreCase("client_state")) {
            address.setState(content);

        } else if (element.equalsIgnoreCase("client_zip")) {
            address.setPostalCode(content);

        } else if (element.equalsIgnoreCase("client_send_appointment_notification_emails")) {
            client.setSendAppointmentNotificationEmails(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("client_apt_sms")) {
            client.setAptSms(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("client_balance")) {
            // Example: "12.50" becomes 12.5; null content here throws NullPointerException from
            // Double.parseDouble rather than NumberFormatException.
            client.setBalance(Double.parseDouble(content));

        } else if (element.equalsIgnoreCase("client_class_type")) {
            client.setClassType(content);

        } else if (element.equalsIgnoreCase("client_referral")) {
            client.setReferral(content);

        } else if (element.equalsIgnoreCase("client_comment")) {
            client.setComment(content);

        } else if (element.equalsIgnoreCase("client_balance_comment")) {
            client.setBalanceComment(content);

        } else if (element.equalsIgnoreCase("client_dob")) {
            // Only null content is skipped here, so an empty string still reaches the DsiDateTime
            // constructor; the other date branches test with AppUtils.isBlank instead.
            if (content != null) {
                client.setDob(new DsiDateTime(content));
            }
        } else if (element.equalsIgnoreCase("client_do_not_call")) {
            client.setDoNotCall(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("client_do_not_postal_mail")) {
            client.setDoNotPostalMail(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("client_first_employee_id")) {
            client.setFirstEmployeeId(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_first_employee_name")) {
            client.setFirstEmployeeName(content);

        } else if (element.equalsIgnoreCase("client_first_visit")) {
            // Blank dates are skipped, leaving whatever value the client already holds instead of
            // clearing it.
            if (!AppUtils.isBlank(content)) {
                client.setFirstVisit(new DsiDateTime(content));
            }

        } else if (element.equalsIgnoreCase("client_last_employee_id")) {
            client.setLastEmployeeId(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_last_employee_name")) {
            client.setLastEmployeeName(content);

        } else if (element.equalsIgnoreCase("client_last_visit")) {
            if (!AppUtils.isBlank(content)) {
                client.setLastVisit(new DsiDateTime(content));
            }
        } else if (element.equalsIgnoreCase("client_loyalty_points")) {
            client.setLoyaltyPoints(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_mailing")) {
            client.setEmailOptIn(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("client_preferred_employee_id")) {
            client.setPreferredEmployeeId(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_preferred_employee_name")) {
            client.setPreferredEmployeeName(content);

        } else if (element.equalsIgnoreCase("client_primary_phone")) {
            client.setPrimaryPhone(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_refer_id")) {
            client.setReferId(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_inactive")) {
            client.setInactive(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("client_refer_name")) {
            client.setReferName(content);

        } else if (element.equalsIgnoreCase("client_total_visits")) {
            client.setTotalVisits(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_total_spent")) {
            client.setTotalSpent(Double.parseDouble(content));

        } else if (element.equalsIgnoreCase("client_no_show_report")) {
            client.setNoShowReport(content);

        } else if (element.equalsIgnoreCase("client_p_discount")) {
            client.setDiscount(Double.parseDouble(content));

        } else if (element.equalsIgnoreCase("client_s_discount")) {
            client.setServiceDiscount(Double.parseDouble(content));

        } else if (element.equalsIgnoreCase("client_no_show")) {
            // Boolean.valueOf follows the same rule as parseBoolean: only "true", ignoring case,
            // yields true.
            client.setNoShow(Boolean.valueOf(content));

        } else if (element.equalsIgnoreCase("pet_breed")) {
            pet.setBreed(content);

        } else if (element.equalsIgnoreCase("pet_type")) {
            pet.setType(content);

        } else if (element.equalsIgnoreCase("pet_name")) {
            pet.setName(content);

        } else if (element.equalsIgnoreCase("pet_id")) {
            pet.setId(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("pet_guid")) {
            pet.setGuid(content);

        } else if (element.equalsIgnoreCase("pet_client_id")) {
            pet.setClientId(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("pet_ag_with_animals")) {
            pet.setAgWithAnimals(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_ag_with_people")) {
            pet.setAgWithPeople(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_blind")) {
            pet.setBlind(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_breeding")) {
            pet.setBreeding(content);

        } else if (element.equalsIgnoreCase("pet_burns")) {
            pet.setBurns(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_color")) {
            pet.setColor(content);

        } else if (element.equalsIgnoreCase("pet_comments")) {
            pet.setComments(content);

        } else if (element.equalsIgnoreCase("pet_personality_comments")) {
            pet.setPersonalityComments(content);

        } else if (element.equalsIgnoreCase("pet_dead")) {
            pet.setDead(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_deaf")) {
            pet.setDeaf(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_inactive")) {
            pet.setInactive(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_diabetic")) {
            pet.setDiabetic(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_dob")) {
            if (!AppUtils.isBlank(content)) {
                pet.setDob(new DsiDateTime(content));
            }

        } else if (element.equalsIgnoreCase("pet_last_visit")) {
            if (!AppUtils.isBlank(content)) {
                pet.setLastVisit(new DsiDateTime(content));
            }

        } else if (element.equalsIgnoreCase("pet_epileptic")) {
            pet.setEpileptic(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_gender")) {
            pet.setGender(content);

        } else if (element.equalsIgnoreCase("pet_groom_comments")) {
            pet.setGroomComments(content);

        } else if (element.equalsIgnoreCase("pet_groom_level")) {
            pet.setGroomLevel(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("pet_hair_dryer")) {
            pet.setHairDryer(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_heart")) {
            pet.setHeart(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_length")) {
            pet.setLength(content);

        } else if (element.equalsIgnoreCase("pet_medical_comments")) {
            pet.setMedicalComments(content);

        } else if (element.equalsIgnoreCase("pet_rabies")) {
            pet.setRabies(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_sensitive_skin")) {
            pet.setSensitiveSkin(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_texture")) {
            pet.setTexture(content);

        } else if (element.equalsIgnoreCase("pet_vet")) {
            pet.setVet(content);

        } else if (element.equalsIgnoreCase("pet_weight")) {
            pet.setWeight(content);

        } else if (element.equalsIgnoreCase("pet_barker")) {
            pet.setBarker(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_biter")) {
            pet.setBiter(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_chews")) {
            pet.setChews(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_hyper")) {
            pet.setHyper(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_leash_on")) {
            pet.setLeashOn(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet_shy")) {
            pet.setShy(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("pet")) {
            // add pet to client
            client.addPet(pet);

        } else if (element.equalsIgnoreCase("pet_photo_count")) {
            pet.setAge(Integer.valueOf(content));

        } else if (element.equalsIgnoreCase("pet_type_option_item")) {
            // Option children write to the item created when its wrapper opened; one appearing
            // before any such wrapper finds the field null and the call throws.
            typeOption.setName(content);

        } else if (element.equalsIgnoreCase("pet_type_option_order")) {
            typeOption.setOrder(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("pet_type_option_guid")) {
            typeOption.setGuid(content);

        } else if (element.equalsIgnoreCase("pet_type_option")) {
            // Passes the completed item to the client; the field still points at it until the next
            // wrapper of this kind opens.
            client.addWarning(typeOption);

        } else if (element.equalsIgnoreCase("client_class_option_item")) {
            classOption.setName(content);

        } else if (element.equalsIgnoreCase("client_class_option_order")) {
            classOption.setOrder(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_class_option_guid")) {
            classOption.setGuid(content);

        } else if (element.equalsIgnoreCase("client_class_option")) {
            client.addListItem(classOption);

        } else if (element.equalsIgnoreCase("client_referral_option_item")) {
            referralOption.setName(content);

        } else if (element.equalsIgnoreCase("client_referral_option_order")) {
            referralOption.setOrder(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_referral_option_guid")) {
            referralOption.setGuid(content);

        } else if (element.equalsIgnoreCase("client_referral_option")) {
            client.addChecklistItem(referralOption);

        } else if (element.equalsIgnoreCase("client_guid")) {
            client.setGuid(content);

        } else if (element.equalsIgnoreCase("client_note_client_id")) {
            // Note children fill the note created by the most recent client_note open.
            note.setClientId(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_note_date_created")) {
            if (!AppUtils.isBlank(content)) {
                note.setDateCreated(new DsiDateTime(content));
            }

        } else if (element.equalsIgnoreCase("client_note_note")) {
            note.setNote(content);

        } else if (element.equalsIgnoreCase("client_note_guid")) {
            note.setGuid(content);

        } else if (element.equalsIgnoreCase("client_note_include_to_print")) {
            note.setIncludeToPrint(Boolean.parseBoolean(content));

        } else if (element.equalsIgnoreCase("client_note_last_edit")) {
            // Unlike the other date branches, any exception thrown while building the DsiDateTime
            // is swallowed, so bad text leaves the last-edit date unchanged rather than aborting
            // the parse.
            try {
                note.setLastEdit(new DsiDateTime(content));
            } catch (Exception ex) {
                // Invalid date
            }
        } else if (element.equalsIgnoreCase("client_note_last_edit_employee")) {
            note.setTitle(content);

        } else if (element.equalsIgnoreCase("client_note_last_edit_employee_id")) {
            note.setPriority(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("client_note")) {
            // Adds the note filled since client_note opened to the client.
            client.addClientNote(note);

        } else if (element.equalsIgnoreCase("client_date_created")) {
            if (!AppUtils.isBlank(content)) {
                client.setDateCreated(new DsiDateTime(content));
            }

        } else if (element.equalsIgnoreCase("photo_client_id")) {
            // Photo children fill the Photo created when a primary photo display element opened;
            // Integer.valueOf here throws NumberFormatException on empty or non-numeric ids.
            photo.setClientId(Integer.parseInt(content));

        } else if (element.equalsIgnoreCase("photo_date_created")) {
            if (!AppUtils.isBlank(content)) {
                photo.setDateCreated(new DsiDateTime(content));
            }

        } else if (element.equalsIgnoreCase("photo_employee_id")) {
            photo.setEmployeeId(Integer.valueOf(content));

        } else if (element.equalsIgnoreCase("photo_guid")) {
            photo.setGuid(content);

        } else if (element.equalsIgnoreCase("photo_pet_id")) {
            photo.setPetId(Integer.valueOf(content));

        } else if (element.equalsIgnoreCase("photo_id")) {
            photo.setId(Integer.valueOf(content));

        } else if (element.equalsIgnoreCase("photo_primary_client_photo")) {
            photo.setPrimaryClientPhoto(Boolean.valueOf(content));

        } else if (element.equalsIgnoreCase("photo_primary_pet_photo")) {
            photo.setPrimaryPetPhoto(Boolean.valueOf(content));

        } else if (element.equalsIgnoreCase("photo_ticket_id")) {
            photo.setTicketId(Integer.valueOf(content));

        } else if (element.equalsIgnoreCase("photo_type")) {
            photo.setType(content);

        } else if (element.equalsIgnoreCase("photo_is_client_photo")) {
            photo.setClientPhoto(Boolean.valueOf(content));

        } else if (element.equalsIgnoreCase("photo_is_employee_photo")) {
            photo.setEmployeePhoto(Boolean.valueOf(content));

        } else if (element.equalsIgnoreCase("photo_is_pet_photo")) {
            photo.setPetPhoto(Boolean.valueOf(content));

        } else if (element.equalsIgnoreCase("photo_is_ticket_photo")) {
            photo.setTicketPhoto(Boolean.valueOf(content));

        } else if (element.equalsIgnoreCase("photo_url")) {
            photo.setUrl(content);

        } else if (element.equalsIgnoreCase("photo_thumbnail_url")) {
            photo.setThumbnailUrl(content);

        } else if (element.equalsIgnoreCase("photo_is_valid_photo")) {
            photo.setValidPhoto(Boolean.valueOf(content));

        } else if (element.equalsIgnoreCase("photo_pet_name")) {
            photo.setPetName(content);

        } else if (element.equalsIgnoreCase("photo_client_name")) {
            photo.setClientName(content);

        } else if (element.equalsIgnoreCase("photo_employee_name")) {
            photo.setEmployeeName(content);

        } else if (element.equalsIgnoreCase("photo_pet_name")) {
            photo.setPetName(content);

        } else if (element.equalsIgnoreCase("pet_primary_photo_display")) {
            // Closing the display element attaches the photo just filled: the pet variant goes to
            // the current pet, the client variant below goes to the client, and each display
            // element opens with its own new Photo.
            pet.setPhoto(photo);

        } else if (element.equalsIgnoreCase("client_primary_photo_display")) {
            client.setPicture(photo);

        } else if (element.equalsIgnoreCase("client_primary_picture_guid")) {
            client.setPrimaryPictureGuid(content);

        } else if (element.equalsIgnoreCase("client_search_string")) {
            client.setMemo(content);

        } else if (element.equalsIgnoreCase("pet_search_string")) {
            pet.setProfileUrl(content);

        } else if (element.equalsIgnoreCase("pet_vaccination_expiration")) {
            // Blank expiration text is skipped, so the vaccination keeps its prior expiration
            // value.
            if (!AppUtils.isBlank(content)) {
                vaccination.setExpirationDate(new DsiDateTime(content));
            }

        } else if (element.equalsIgnoreCase("pet_vaccination_pet_id")) {
            vaccination.setPetId(Integer.valueOf(content));

        } else if (element.equalsIgnoreCase("pet_vaccination_pets_vaccination_id")) {
            vaccination.setPetVaccinationId(Integer.valueOf(content));

        } else if (element.equalsIgnoreCase("pet_vaccination_guid")) {
            vaccination.setGuid(content);

        } else if (element.equalsIgnoreCase("pet_vaccination_required")) {
            vaccination.setRequired(Boolean.valueOf(content));

        } else if (element.equalsIgnoreCase("pet_vaccination_vaccination_id")) {
            vaccination.setVaccinationId(Integer.valueOf(content));

        } else if (element.equalsIgnoreCase("pet_vaccination_default_master_vaccination_name")) {
            vaccination.setDefaultMasterVaccinationName(content);

        } else if (element.equalsIgnoreCase("pet_vaccination_default_master_vaccination_value")) {
            vaccination.setDefaultMasterVaccinationValue(Integer.valueOf(content));

        } else if (element.equalsIgnoreCase("pet_vaccination_url")) {
            vaccination.setUrl(content);

        } else if (element.equalsIgnoreCase("pet_vaccination_vaccination_name")) {
            vaccination.setVaccinationName(content);

        } else if (element.equalsIgnoreCase("pet_vaccination_stored_document_file_path")) {
            vaccination.setStoredDocumentFilePath(content);

        } else if (element.equalsIgnoreCase("pet_vaccination")) {
            // Adds the vaccination just closed to the list opened by pet_vaccination_list.
            vaccinations.add(vaccination);

        } else if (element.equalsIgnoreCase("pet_vaccination_list")) {
            // Hands the whole list to whichever pet is current, so the list element must sit
            // inside its pet for the vaccinations to land on the right one.
            pet.setVaccinations(vaccinations);
        }
    }

    /**
     * Starts a new Client and address for the next document. The pet and option fields are not
     * reset here.
     */
    @Override
    public void reset()
    {
        // Base state is reset first, then a new client and address are made, so objects returned
        // earlier by getClient() are not touched by the next document.
        super.reset();
        client = new Client();
        address = new DsiAddress();
    }

    /**
     * Called as each element opens, before its children; it replaces the working object only for
     * wrapper elements, so the popElement branches for their children write into a fresh instance.
     */
    @Override
    public void pushElement(String element, String content)
    {
        super.pushElement(element, content);

        if (element.equalsIgnoreCase("pet")) {
            // The pet previously added to the client keeps its reference; only this field moves to
            // the new one.
            pet = new Pet();
        }
        if (element.equalsIgnoreCase("client_class_option")) {
            classOption = new DsiListItem();
        }
        if (element.equalsIgnoreCase("pet_type_option")) {
            typeOption = new DsiListItem();
        }
        if (element.equalsIgnoreCase("client_note")) {
            note = new ClientNote();
        }
        if (element.equalsIgnoreCase("client_referral_option")) {
            referralOption = new DsiListItem();
        }
        if (element.equalsIgnoreCase("client_referral_option")) {
            referralOption = new DsiListItem();
        }
        if (element.equalsIgnoreCase("pet_vaccination_list")) {
            // A new list per pet_vaccination_list keeps one pet's vaccinations from being shared
            // with the next.
            vaccinations = new ArrayList<Vaccination>();
        }
        if (element.equalsIgnoreCase("pet_vaccination")) {
            vaccination = new Vaccination();
        }
        if (element.equalsIgnoreCase("pet_primary_photo_display") || element.equalsIgnoreCase("client_primary_photo_display")) {
            // Either display element gets a fresh Photo, so a pet photo and a client photo read in
            // sequence are separate objects.
            photo = new Photo();
        }
    }


    // ============================================================
    // Getters
    // ============================================================

    public Client getClient()
    {
        // Returns the client built since the last reset(), or null before the first one; its
        // address is set only once finish() has run.
        return client;
    }

}
