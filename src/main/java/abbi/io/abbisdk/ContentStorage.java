/*
 * Stores encoded content and a revision id for each id in a Room database named "walkme", with
 * PrefsCache encoding on write and decoding on read. The database is built lazily from the current
 * activity. Until one exists, getValue returns null, putValue stores nothing and isAllowed returns
 * true. isAllowed uses the stored revision to refuse a revision that is already held.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.db.WMDatabase;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ContentStorage {
    public final PrefsCache store;
    @Nullable
    public WMDatabase database;

    public ContentStorage() {
        Activity context = AppContext.getInstance().getCurrentActivity();
        store = new PrefsCache(context);
    }

    @Nullable
    public final WMDatabase getDatabase() {
        // With no current activity the field stays null, and the build is tried again on the next
        // call.
        if (database == null) {
            try {
                Activity context = AppContext.getInstance().getCurrentActivity();
                if (context != null) {
                    database = Room.databaseBuilder(context, WMDatabase.class, "walkme").build();
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        return database;
    }

    @Nullable
    public String getValue(String id) {
        String ret = null;
        WMDatabase db = getDatabase();
        if (db != null) {
            try {
                PromotionContent pc = null;
                List<PromotionContent> promos = db.contentDao().findById(id);
                int size = promos.size();
                // When several rows match, only the first one is used.
                if (size > 0) pc = promos.get(0);
                ret = pc == null ? null : store.decode(pc.getContent());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }

        }
        return ret;
    }

    public synchronized void putValue(String id, @Nullable String newRev, String value) {
        try {
            WMDatabase db = getDatabase();
            String e = store.encode(value);
            // Nothing is written when encoding yields null.
            if (e == null) return;
            PromotionContent pc = null;
            if (db != null) {
                List<PromotionContent> promos = db.contentDao().findById(id);
                int size = promos.size();
                if (size > 0) pc = promos.get(0);
                if (pc == null) {
                    // A null revision is stored as "-1", the marker isAllowed treats as having no
                    // known revision.
                    db.contentDao().insert(new PromotionContent(id, newRev == null ? "-1" : newRev, e));
                } else {
                    pc.setRevisionId(newRev == null ? "-1" : newRev);
                    pc.setContent(e);
                    db.contentDao().update(pc);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public void saveKeys(Set<String> keys) {
        WMDatabase db = getDatabase();
        if (db != null) {
            // The set is copied into a list for the DAO call.
            db.contentDao().updateKeys(new ArrayList<>(keys));
        }
    }

    public boolean isAllowed(@NonNull String id, @NonNull String newRev) {
        WMDatabase db = getDatabase();
        if (db == null) return true;

        List<PromotionContent> promos = db.contentDao().findById(id);
        PromotionContent pc = null;
        int size = promos.size();
        if (size > 0) pc = promos.get(0);

        String current = pc == null ? null : pc.getRevisionId();

        // Refuses only when a real revision is stored and the new one matches it or is "-1". For
        // example, stored "5" with new "5" or "-1" returns false, stored "5" with new "6" returns
        // true, and stored "-1" always returns true. DAO exceptions are not caught here.
        if (current != null && !current.equals("-1") && (current.equals(newRev) || newRev.equals("-1"))) {
            return false;
        }

        return true;
    }
}
