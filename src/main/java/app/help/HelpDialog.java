/*
 * Defines help pop-ups for the main screens. Each entry has a title, an icon, button text, a
 * preferences key and four message variants. getMessage picks a variant from two run-time checks,
 * AppState.isRaApp and AppUtils.isIrisApp. shouldShow asks AppPreferences.consumeHelpDialogFlag
 * about the entry's dataKey.
 */
package app.help;

import android.content.Context;

import app.resources.DrawableRes;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;

public enum HelpDialog {
    APPOINTMENT_BOOK("Appointment Book", "This is where you can see and manage your appointments. To make your first appointment, tap the spot where you want it to start.", DrawableRes.ic_apptbook, "OK", "help_dialog_appointment_book"),
    CLIENT_LIST("Clients",
        "This is where you enter client information. Tap on a client to view upcoming appointments, formula info, and purchase history.",
        "This is where you enter client information. Tap on a client to view upcoming appointments, notes, and purchase history.",
        DrawableRes.ic_clients_outline, "OK", "help_dialog_client_list"),
    SERVICE_LIST("Services", "Here you can customize your services list. Add a service using the plus sign or tap one to change its price or duration.",
        DrawableRes.ic_services_outline, "OK", "help_dialog_service_list"),
    REPORTS_LIST("Reports", "Reports show you sales totals and productivity metrics. Tap on a report to run it or view more under \"Advanced Reporting.\"",
        DrawableRes.ic_reports_outline, "OK", "help_dialog_report_list"),
    MORE_SCREEN("More!", "Add products, edit your business profile, set up online booking, adjust schedules, turn on appointment reminders, and more!",
        "Add products, set up online booking, adjust schedules, and more!",
        "OK", "help_dialog_more_screen");

    public String title;
    public String irisMessage;
    public String otherMessage;
    public String raIrisMessage;
    public String raOtherMessage;

    /**
     * This is 0 for MORE_SCREEN, whose constructor passes no drawable.
     */
    public int icon;
    public String buttonText;
    public String dataKey;

    /**
     * Single-message form, used by APPOINTMENT_BOOK, SERVICE_LIST and REPORTS_LIST: all four
     * variants get the same text.
     */
    HelpDialog(String title, String message, int icon, String buttonText, String dataKey) {
        this.title = title;
        this.irisMessage = message;
        this.otherMessage = message;

        this.raIrisMessage = message;
        this.raOtherMessage = message;

        this.icon = icon;
        this.buttonText = buttonText;
        this.dataKey = dataKey;
    }

    /**
     * Used by CLIENT_LIST. The RA variants copy the iris and other texts, so only the isIrisApp
     * check changes the message.
     */
    HelpDialog(String title, String irisMessage, String otherMessage, int icon, String buttonText, String dataKey) {
        this.title = title;
        this.irisMessage = irisMessage;
        this.otherMessage = otherMessage;

        this.raIrisMessage = irisMessage;
        this.raOtherMessage = otherMessage;

        this.icon = icon;
        this.buttonText = buttonText;
        this.dataKey = dataKey;
    }

    /**
     * Used by MORE_SCREEN. It delegates with icon 0, which sets both non-RA variants to
     * irisMessage, then overwrites both RA variants with irisRAMessage. The message therefore
     * depends only on isRaApp.
     */
    HelpDialog(String title, String irisMessage, String irisRAMessage, String buttonText, String dataKey) {
        this(title, irisMessage, 0, buttonText, dataKey);

        this.raIrisMessage = irisRAMessage;
        this.raOtherMessage = irisRAMessage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDataKey() {
        return dataKey;
    }

    public int getIcon() {
        return this.icon;
    }

    /**
     * For example, CLIENT_LIST in an app that is neither RA nor iris returns otherMessage, the
     * text that mentions notes instead of formula info.
     */
    public String getMessage() {
        if(AppState.isRaApp()) {
            return AppUtils.isIrisApp() ? this.raIrisMessage : this.raOtherMessage;
        } else {
            return AppUtils.isIrisApp() ? this.irisMessage : this.otherMessage;
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns whatever consumeHelpDialogFlag reports for dataKey under appKey. Any effect on
     * stored preferences comes from that call.
     */
    public boolean shouldShow(Context context, String appKey) {
        return AppPreferences.consumeHelpDialogFlag(context, appKey, dataKey);
    }
}
