package app.core.modules.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * Headless fragment that keeps values for its activity by key. It is retained across
 * configuration changes, so the values outlive a rotation without being parcelled.
 */
public class DataFragment extends Fragment {

    public final HashMap<String, Object> values = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * The value stored under the key, or null when there is none.
     */
    public Object getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }
}
