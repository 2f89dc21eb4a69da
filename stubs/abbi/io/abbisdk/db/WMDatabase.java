// Stand-in for the in-app guide SDK's campaign cache database (abbi.io.abbisdk.db.WMDatabase): the
// SDK can't be had here. A Room database of the project's PromotionContent rows. The build runs no
// annotation processing, so Room finds no generated implementation and ContentStorage works
// without a database (every campaign is fetched from the server).
package abbi.io.abbisdk.db;

import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.room.Update;

import abbi.io.abbisdk.PromotionContent;

import java.util.List;

@Database(entities = {PromotionContent.class}, version = 1, exportSchema = false)
public abstract class WMDatabase extends RoomDatabase {
    public abstract ContentDao contentDao();

    @Dao
    public interface ContentDao {
        @Query("SELECT * FROM PromotionContent WHERE promotion_id = :id")
        List<PromotionContent> findById(String id);

        @Insert
        void insert(PromotionContent content);

        @Update
        void update(PromotionContent content);

        /** Keeps the rows of the given campaigns only. */
        @Query("DELETE FROM PromotionContent WHERE promotion_id NOT IN (:keys)")
        void updateKeys(List<String> keys);
    }
}
