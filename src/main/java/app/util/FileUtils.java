package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads documents the user picked (content or file Uris) for upload.
 *
 * The two readers are named the other way round from what they return, and the vaccination
 * upload relies on that: getFileData gives the file's display name (sent as "file_name") and
 * getFileName gives its content as Base64 (sent as "file_stream").
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The display name of the document, e.g. "rabies.pdf"; the last path segment when the
     * provider gives none.
     */
    public static String getFileData(Context context, Uri uri) {
        String name = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        name = cursor.getString(index);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (AppUtils.isBlank(name)) {
            name = uri.getLastPathSegment();
        }
        return name;
    }

    /**
     * The whole content of the document, Base64 encoded without line breaks.
     */
    public static String getFileName(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    /**
     * True for documents served by Google Drive, which the app cannot read directly.
     */
    public static boolean isGoogleDriveUri(Uri uri) {
        String authority = uri == null ? null : uri.getAuthority();
        return authority != null
                && (authority.startsWith("com.google.android.apps.docs.storage")
                || authority.equals("com.google.android.apps.docs.files"));
    }
}
