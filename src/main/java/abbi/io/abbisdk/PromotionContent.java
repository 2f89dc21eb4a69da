package abbi.io.abbisdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class PromotionContent {

     @NonNull
     @ColumnInfo(name = "promotion_id")
    public final String promotionId;

    @NonNull()
    @ColumnInfo(name = "revision_id")
    public String revisionId;

    @PrimaryKey(autoGenerate = true)
    public int id;

    @NonNull
    @ColumnInfo(name = "content")
    public String content;

     /**
      * Nulls are replaced so the non-null columns always hold a value: "" for promotion and
      * content, and "-1" for the revision.
      */
     public PromotionContent(@Nullable String promotionId, @Nullable String revisionId, @Nullable String content) {
        this.promotionId = promotionId != null ? promotionId : "";
        this.revisionId = revisionId != null ? revisionId : "-1";
        this.content = content != null ? content : "";
    }

    @NonNull
    public String getContent() {
        return content;
    }

    public void setContent(@NonNull String content) {
        this.content = content;
    }

    @NonNull
    public String getPromotionId() {
        return promotionId;
    }

     public void setRevisionId(@NonNull String revisionId) {
        this.revisionId = revisionId;
    }

    @NonNull
    public String getRevisionId() {
        return revisionId;
    }
}
