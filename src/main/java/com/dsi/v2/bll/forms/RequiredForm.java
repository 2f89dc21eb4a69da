/*
 * Works out which form templates still need a submitted form, from a GetRequiredFormsResponse plus
 * the command that asked for it, or from a Parcel. The template list is the set of required forms,
 * and the scanned short-code forms mark which of them are done. getPendingUlids subtracts the done
 * ones, and countPending and getPendingTemplates build on its result. The flags and counters
 * travel through the Parcel along with both lists.
 */
package com.dsi.v2.bll.forms;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.StringUtils;
import app.util.AppUtils;

import com.dsi.v2.ui.forms.commands.GetRequiredFormsCommand;

import java.util.ArrayList;
import java.util.HashSet;

public class RequiredForm implements Parcelable {
    public boolean enabled = false;
    public boolean locked = false;
    public int formCount = 0;
    public int limit = 0;

    public ArrayList<ShortCodeForm> shortCodeForms;
    public ArrayList<FormTemplate> formTemplates;

    public RequiredForm() {}

    public int getFormCount() {
        return formCount;
    }

    public ArrayList<FormTemplate> getFormTemplates() {
        return formTemplates;
    }

    /**
     * Counts the distinct pending ULIDs; for example, three templates with one submitted form give
     * 2.
     */
    public int countPending() {
        HashSet<String> pendingUlids = getPendingUlids();
        if(pendingUlids == null) {
            return 0;
        }
        return pendingUlids.size();
    }

    /**
     * Shows us which form templates have a new form that still needs to be filled out
     */
    public final HashSet<String> getPendingUlids() {
        HashSet<String> ulids = new HashSet<>();

        // Start with the template ULIDs
        if(formTemplates != null) {
            for(FormTemplate template : formTemplates) {
                // Duplicate template ULIDs collapse into one entry because the result is a set.
                ulids.add(template.getUlid());
            }
        }

        // Let scanned forms remove template ULIDs (remove if it has a submittedAt)
        if(shortCodeForms != null) {
            for(ShortCodeForm form : shortCodeForms) {
                if(!StringUtils.isEmpty(form.getSubmittedAt())) {
                    // Only forms with a non-empty submittedAt count as done, and HashSet.remove
                    // matches the ULID string exactly. Example: templates A, B and C, with form A
                    // submitted and form B lacking submittedAt, leave {B, C}.
                    ulids.remove(form.getFormTemplate().getUlid());
                }
            }
        }

        return ulids;
    }

    public ArrayList<FormTemplate> getPendingTemplates() {
        HashSet<String> ulids = getPendingUlids();
        // The HashSet uses FormTemplate's ULID-based equals, so templates sharing a ULID end up as
        // one entry. The returned list has no defined order.
        HashSet<FormTemplate> pendingTemplates = new HashSet<>();

        if(ulids == null) {
            return new ArrayList<>();
        } else if(formTemplates != null) {
            for(String ulid : ulids) {
                for(FormTemplate template : formTemplates) {
                    if(AppUtils.equalStrings(ulid, template.getUlid(), true)) {
                        pendingTemplates.add(template);
                    }
                }
            }
        }

        return new ArrayList<>(pendingTemplates);
    }

    public int getLimit() {
        return limit;
    }

    public void setShortCodeForms(ArrayList<ShortCodeForm> shortCodeForms) {
        this.shortCodeForms = shortCodeForms;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /* Begin Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte (1 for true, 0 for false) and is read back with != 0.
        // The field order here must match the Parcel constructor.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeInt(formCount);
        dest.writeInt(limit);
        dest.writeTypedList(this.shortCodeForms);
        dest.writeTypedList(this.formTemplates);
    }

    public RequiredForm(GetRequiredFormsResponse response, GetRequiredFormsCommand getCommand) {
        this.formCount = getCommand.getClientId();
        this.limit = getCommand.getTicketId();
        this.shortCodeForms = new ArrayList<>();
        // Both lists start empty, not null, so the pending methods still work when the response
        // carries neither list.
        this.formTemplates = new ArrayList<>();

        // Add Form Templates
        if((response.getShortCode() != null) && (response.getShortCode().getShortCodeForms() != null)) {
            this.shortCodeForms.addAll(response.getShortCode().getShortCodeForms());
        }

        if(response.getFormTemplates() != null) {
            this.formTemplates.addAll(response.getFormTemplates());
        }
    }

    public RequiredForm(Parcel in) {
        this.enabled = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.formCount = in.readInt();
        this.limit = in.readInt();
        this.shortCodeForms = in.createTypedArrayList(ShortCodeForm.CREATOR);
        this.formTemplates = in.createTypedArrayList(FormTemplate.CREATOR);
    }

    public static final Creator<RequiredForm> CREATOR = new Creator<RequiredForm>() {
        @Override
        public RequiredForm createFromParcel(Parcel in) {
            return new RequiredForm(in);
        }

        @Override
        public RequiredForm[] newArray(int size) {
            return new RequiredForm[size];
        }
    };

    /* End Parcelable */
}
