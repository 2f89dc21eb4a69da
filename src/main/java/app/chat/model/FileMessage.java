/*
 * Carries the state of a file or link preview shown in the feed. The id, sender and date are given
 * at construction. The optional title, subtitle, MIME type, caption, thumbnail and preview images
 * and the link fields are all filled in later by setters. The file id doubles as the feed id, and
 * markDownloaded only ever sets the download flag to true. FileState marks an entry as DEFAULT or
 * KB.
 */
package app.chat.model;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.core.FeedMessage;

import java.util.Date;

/**
 * The model class that represents a file in the chat feed
 */

public class FileMessage implements FeedMessage {
    /**
     * Also returned by getId, so it identifies this entry among feed messages.
     */
    public String fileId;
    @Nullable
    public String caption;
    public Date date;
    public String sender;
    public String mimeType;
    public String title;
    public String subtitle;
    public Bitmap thumbnail;
    public Bitmap preview;
    public boolean downloaded;
    /**
     * Starts as DEFAULT; no method here changes it, so a KB state has to be written to the field
     * directly.
     */
    public FileState state;
    /** Link preview: the address the preview opens. */
    public String url;
    /** Link preview: the knowledge article id, for a KB preview. */
    public String linkId;
    /** Link preview: the text under the title. */
    public String description;
    /** Link preview: the address as shown. */
    public String urlText;
    /** Link preview: the site's icon. */
    public Bitmap favicon;

    /**
     * Optional fields stay null until their setters run, and isDownloaded returns false until
     * markDownloaded is called.
     */
    public FileMessage(@NonNull String fileId, @NonNull Date date, @NonNull String sender) {
        this.fileId = fileId;
        this.date = date;
        this.downloaded = false;
        this.sender = sender;
        this.state = FileState.DEFAULT;
    }

    @Override
    public Date getTimestamp() {
        return date;
    }

    @Nullable
    public String getCaption() {
        return this.caption;
    }

    @Nullable
    public Bitmap getPreview() {
        return preview;
    }

    @Nullable
    public String getMimeType() {
        return mimeType;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getId() {
        return this.fileId;
    }

    @Nullable
    public String getSender() {
        return sender;
    }

    public String getFileId() {
        return fileId;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    @Nullable
    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(@Nullable String linkId) {
        this.linkId = linkId;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    @Nullable
    public String getUrlText() {
        return urlText;
    }

    public void setUrlText(@Nullable String urlText) {
        this.urlText = urlText;
    }

    @Nullable
    public Bitmap getFavicon() {
        return favicon;
    }

    public void setFavicon(@Nullable Bitmap favicon) {
        this.favicon = favicon;
    }

    public FileState getState() {
        return this.state;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setCaption(@Nullable String caption) {
        this.caption = caption;
    }

    /**
     * No method here sets the flag back to false.
     */
    public void markDownloaded() {
        downloaded = true;
    }

    public void setPreview(@Nullable Bitmap preview) {
        this.preview = preview;
    }

    public void setMimeType(@Nullable String mimeType) {
        this.mimeType = mimeType;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    public void setThumbnail(@Nullable Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
    }

    public void onTitleChanged(@Nullable String title) {

    }

    public enum FileState {
        /**
         * KB goes with a knowledge-article linkId on a link preview.
         */
        DEFAULT, KB;
    }
}
