// Stand-in for the chat SDK's avatar provider (app.sdk.client.chat.ui.internal.image): the SDK
// can't be had here. An agent's avatar is a round badge in a colour taken from the agent's id,
// with the agent's initials (from the names registered with setAgentName); a picture loaded from
// an avatar URL is kept per URL once loadAvatar has fetched it.
package app.sdk.client.chat.ui.internal.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageProvider {
    private static final int[] COLORS = {
            0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFF8E24AA, 0xFFFB8C00, 0xFF00897B
    };

    private final Map<String, String> names = new ConcurrentHashMap<>();
    private final Map<String, Bitmap> pictures = new ConcurrentHashMap<>();

    public ImageProvider() {
    }

    public void setAgentName(String agentId, String name) {
        if (agentId != null && name != null) {
            names.put(agentId, name);
        }
    }

    /** The agent's initials (up to two letters), or null when the agent's name is not known. */
    public String getInitials(String agentId) {
        String name = agentId == null ? null : names.get(agentId);
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        StringBuilder initials = new StringBuilder();
        for (String part : name.trim().split("\\s+")) {
            if (!part.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(part.charAt(0)));
            }
        }
        return initials.toString();
    }

    public int getAvatarColor(String agentId) {
        int hash = agentId == null ? 0 : agentId.hashCode();
        return COLORS[(hash & 0x7FFFFFFF) % COLORS.length];
    }

    /** A round badge in the agent's colour, for behind the initials. */
    public Drawable getAvatarBackground(String agentId) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getAvatarColor(agentId));
        return circle;
    }

    /** The agent's avatar: the badge in the agent's colour. */
    public Drawable getAvatarDrawable(String agentId) {
        return getAvatarBackground(agentId);
    }

    /** The picture loaded from the URL, or null until loadAvatar has fetched it. */
    public Drawable getLoadedAvatar(String url) {
        Bitmap bitmap = url == null ? null : pictures.get(url);
        return bitmap == null ? null : new BitmapDrawable(null, bitmap);
    }

    /** Fetches the picture at the URL in the background and keeps it for getLoadedAvatar. */
    public void loadAvatar(final String url) {
        if (url == null || pictures.containsKey(url)) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        pictures.put(url, bitmap);
                    }
                } catch (Exception e) {
                    // no picture: the badge stays
                }
            }
        });
    }
}
