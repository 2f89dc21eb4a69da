/*
 * Holds one shared, mutable record of a pending send of a form to a client: which client and form,
 * whether email and text are marked, the destination address and number, whether to send after
 * scheduling, and whether each message has already gone out. The three send methods set the marks
 * and destinations together so a marked channel always has its destination set and an unmarked one
 * is cleared to null. reset clears the selection but keeps the two has-been-sent flags.
 */
package c.g.u.a.clipboard;

import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.forms.RequiredForm;

/**
 * The single constant works as a process-wide instance: every caller that uses CLIPBOARD reads and
 * writes the same public fields.
 */
public enum ClipboardSendState {
    CLIPBOARD;

    public ClientSimple client;
    public RequiredForm form;
    public boolean markSendEmail;
    public boolean markSendText;
    public boolean sendAfterScheduling;
    public String email;
    public String textNumber;
    public boolean emailHasBeenSent;
    public boolean textHasBeenSent;

    public ClientSimple getClient() {
        return client;
    }

    public String getEmail() {
        return email;
    }

    public RequiredForm getForm() {
        return form;
    }

    public String getTextNumber() {
        return textNumber;
    }

    public boolean isEmailHasBeenSent() {
        return emailHasBeenSent;
    }

    public boolean isMarkSendEmail() {
        return markSendEmail;
    }

    public boolean isMarkSendText() {
        return markSendText;
    }

    public boolean isTextHasBeenSent() {
        return textHasBeenSent;
    }

    /**
     * The emailHasBeenSent and textHasBeenSent flags are not cleared here, so they keep their
     * values across a reset until their setters are called.
     */
    public void reset() {
        form = null;
        client = null;
        markSendEmail = false;
        markSendText = false;
        sendAfterScheduling = false;
        email = null;
        textNumber = null;
    }

    /**
     * Marks both channels and stores both destinations as given; null or empty values are not
     * checked.
     */
    public void sendEmailAndText(String email, String phoneNumber) {
        setMarkSendText(true);
        setMarkSendEmail(true);
        this.email = email;
        this.textNumber = phoneNumber;

    }

    /**
     * Clears the text mark and number so a destination from an earlier send does not carry over.
     */
    public void sendJustEmail(String email) {
        setMarkSendText(false);
        setMarkSendEmail(true);
        this.email = email;
        this.textNumber = null;
    }

    /**
     * Mirror of sendJustEmail: clears the email mark and address and keeps only the phone number.
     */
    public void sendJustText(String phoneNumber) {
        setMarkSendText(true);
        setMarkSendEmail(false);
        this.email = null;
        this.textNumber = phoneNumber;
    }

    public void setClient(ClientSimple client) {
        this.client = client;
    }

    public void setEmailHasBeenSent(boolean emailHasBeenSent) {
        this.emailHasBeenSent = emailHasBeenSent;
    }

    public void setForm(RequiredForm form) {
        this.form = form;
    }

    public void setMarkSendEmail(boolean markSendEmail) {
        this.markSendEmail = markSendEmail;
    }

    public void setMarkSendText(boolean markSendText) {
        this.markSendText = markSendText;
    }

    public void setSendAfterScheduling(boolean sendAfterScheduling) {
        this.sendAfterScheduling = sendAfterScheduling;
    }

    public void setTextHasBeenSent(boolean textHasBeenSent) {
        this.textHasBeenSent = textHasBeenSent;
    }

    public boolean shouldSendAfterScheduling() {
        return sendAfterScheduling;
    }
}
