package app.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Default implementation to provide Inflaters to the MessageFeedAdapter.
 */
public class InflaterProvider {

    /**
     * Override to supply a different inflater; the adapter asks once for each holder it creates.
     */
    public LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }
}
