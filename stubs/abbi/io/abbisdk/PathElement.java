// Stand-in for the in-app guide SDK's view path element (abbi.io.abbisdk.PathElement): the SDK
// can't be had here. One view on the path from an element up to the root: its class, id name, the
// index of the path's child inside it, whether it scrolls and whether its children are list items,
// and the kind of list parent it is. Elements are equal when class, id name and index are.
package abbi.io.abbisdk;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PathElement {
    private final String className;
    @Nullable
    private final String idName;
    private final int index;
    private final boolean scrollable;
    private final boolean indexed;
    private int parentType;

    /** The element itself; index is its place among its parent's children. */
    public PathElement(View view) {
        this(view, view.getParent() instanceof ViewGroup ? ((ViewGroup) view.getParent()).indexOfChild(view) : -1);
    }

    /** A parent on the path; index is the place of the path's child inside it. */
    public PathElement(View view, int index) {
        String name = view.getClass().getCanonicalName();
        this.className = name != null ? name : view.getClass().getName();
        this.idName = idName(view);
        this.index = index;
        this.scrollable = view instanceof AdapterView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof HorizontalScrollView || view instanceof ViewPager;
        this.indexed = view instanceof AdapterView || view instanceof RecyclerView;
    }

    private PathElement(JSONObject json) {
        className = json.optString("class");
        idName = json.optString("id_name", null);
        index = json.optInt("index", -1);
        scrollable = json.optBoolean("scrollable");
        indexed = json.optBoolean("indexed");
        parentType = json.optInt("parent_type");
    }

    @Nullable
    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static List<PathElement> fromJsonArray(JSONArray array) {
        List<PathElement> path = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                path.add(new PathElement(json));
            }
        }
        return path;
    }

    public static JSONArray toJsonArray(List<PathElement> path) {
        JSONArray array = new JSONArray();
        for (PathElement element : path) {
            JSONObject json = new JSONObject();
            try {
                json.put("class", element.className);
                json.put("id_name", element.idName);
                json.put("index", element.index);
                json.put("scrollable", element.scrollable);
                json.put("indexed", element.indexed);
                json.put("parent_type", element.parentType);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            array.put(json);
        }
        return array;
    }

    public String getClassName() {
        return className;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public boolean isIndexed() {
        return indexed;
    }

    /** The kind of list parent: 10 adapter view, 20 recycler view, 30 bottom navigation. */
    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public int getParentType() {
        return parentType;
    }

    /** The view of the fragment this element describes, or null. */
    @Nullable
    public View findInFragment(Activity activity, Fragment fragment) {
        View root = fragment.getView();
        return root == null ? null : find(root);
    }

    @Nullable
    private View find(View view) {
        String name = view.getClass().getCanonicalName();
        if (className.equals(name != null ? name : view.getClass().getName())
                && (idName == null || idName.equals(idName(view)))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PathElement)) {
            return false;
        }
        PathElement other = (PathElement) obj;
        return className.equals(other.className) && index == other.index
                && (idName == null ? other.idName == null : idName.equals(other.idName));
    }

    @Override
    public int hashCode() {
        return className.hashCode() * 31 + index;
    }
}
