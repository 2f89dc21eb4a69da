package app.util;

import android.content.Context;

/**
 * Brand settings of the body art (tattoo studio) build, set by InkBookApplication. Studios have
 * artists rather than booth renters and keep consent notes with each client.
 */
public class BodyArtAppState extends AppState {

    public BodyArtAppState(Context context) {
        super(context);
    }

    @Override
    public String getProgramCode() {
        return "INK";
    }

    @Override
    public String getNotesLabel() {
        return "Client Notes";
    }

    @Override
    public boolean isMainBrand() {
        return false;
    }

    @Override
    public boolean usesBoothRenterLabels() {
        return false;
    }
}
