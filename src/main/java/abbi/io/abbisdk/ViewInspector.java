/*
 * Describes a view by walking from it up through its ancestors, recording one PathElement per
 * level, then trims that path around a scrollable container and adds the visible fragment and
 * dialog state. The constructor drives every step: inspectParentView2 appends parents recursively
 * and returns an item position found in an adapter, recycler or bottom-navigation container.
 * mergePathNode or findScrollableIndex then cut viewPath in place and return an index.
 * findVisibleFragment reads the last path element, so it has to run after trimming. viewPath is
 * the shared mutable state all these methods read and shorten.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.BaselineLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import com.dsi.v2.R;

/**
 * Collects the path from a given view up through its parent views and wraps it,
 * together with the visible fragment and the dialog state, in an {@link ElementDescription}.
 */
public final class ViewInspector extends hyperView {

    /**
     * Index 0 is the inspected view and higher indices are its ancestors; trimming replaces the
     * list with a subList view of it.
     */
    public List<PathElement> viewPath = new ArrayList<>();
    @NonNull public final ElementDescription viewCapture;

    /**
     * Initializes the ViewInspector and retrieves the identifier path of the provided view.
     */
    public ViewInspector(@NonNull View view, @NonNull Activity activity, boolean openWMMode) {

        // The view itself goes in first, so every ancestor is appended after it in order.
        PathElement viewId = new PathElement(view);
        viewPath.add(viewId);

        // Returns the view's position inside an indexed container, or -1 when no position was
        // found or the walk stopped early.
        int indexOfScrollableView = inspectParentView2(view);

        // In openWMMode the view's own scrollability decides how the path is trimmed; otherwise
        // only the indexed/scrollable scan in findScrollableIndex is applied.
        int formerScrollableIndex = openWMMode ? mergePathNode(viewId, indexOfScrollableView) : findScrollableIndex();

        Fragment visibleFragment = findVisibleFragment(activity);

        String viewTreeObserverKey = ViewUtils.getViewKey(new WeakReference<View>(view));

        // Check whether the view lays on a dialog
        boolean isOnDialog = false;
        // A tag value of 2 marks the view as on a dialog directly; any other positive value falls
        // back to checking whether the root view is a dialog root; a missing or non-positive tag
        // leaves it false.
        Object hierObj = view.getTag(R.id.abbi_CaptureViewsMapperAndTouchListener_onTouch_isOnDialog);
        int containsDialog;

        if (hierObj!=null && (containsDialog=(int) hierObj)>0) {

            if (containsDialog == 2) {
                isOnDialog = true;
            }
            else {
                Boolean isRootByName = ViewUtils.isDialogRoot(view.getRootView());

                if(isRootByName){
                    isOnDialog = true;
                }
            }
        }

        this.viewCapture = new ElementDescription(
                activity,
                visibleFragment,
                viewPath,
                formerScrollableIndex,
                indexOfScrollableView,
        viewTreeObserverKey,
                    isOnDialog );
    }

    @NonNull
    public ElementDescription getViewCapture() {
        return viewCapture;
    }

    /**
     * A scrollable view with a parent index of -1 reduces the path to the view alone. A
     * non-scrollable view with -1 cuts the path after its first scrollable ancestor, e.g. [Button,
     * LinearLayout, ScrollView, FrameLayout] becomes its first three elements. Both cases return
     * -1; with any other index the regular scan decides.
     */
    public final int mergePathNode(@NonNull PathElement pathNode, int parentScrollableIndex) {
        final boolean scrollable = pathNode.isScrollable();
        final boolean hasScrollableParent = parentScrollableIndex != -1;

        if (scrollable) {
            if (!hasScrollableParent) {
                viewPath.clear();
                viewPath.add(pathNode);
                return -1;
            }
            return findScrollableIndex();
        }

        if (!hasScrollableParent) {
            for (int i = 1; i < viewPath.size(); i++) {
                if (viewPath.get(i).isScrollable()) {
                    viewPath = viewPath.subList(0, i + 1);
                    break;
                }
            }
            return -1;
        }

        return findScrollableIndex();
    }

    /**
     * Scans from index 1 and remembers the last indexed element; at the first scrollable,
     * non-indexed element after one, the path is cut just after it. E.g. element 2 indexed and
     * element 4 scrollable keeps elements 0–4 and returns 2. The result is -1 when nothing is
     * indexed.
     */
    public final int findScrollableIndex() {
        int startIdx = -1;
        PathElement currentElem;

        for (int idx = 1; idx < viewPath.size(); idx++) {
            currentElem = viewPath.get(idx);

            if (currentElem.isIndexed()) {
                startIdx = idx;
            } else if (startIdx !=-1 && currentElem.isScrollable()) {
                viewPath = viewPath.subList(0, idx + 1);
                break;
            }
        }

        return startIdx;
    }

    public final int resolveScrollableIndex(int position, @NonNull PathElement pathNode, @NonNull ViewGroup viewGroup) {
        // Drop-down lists keep the position reported for the view
        if (viewGroup.getClass().toString().contains("DropDownListView")) {
            return position;
        }

        if (pathNode.isIndexed() && position != -1 && pathNode.isScrollable()) {
            return position;
        }

        // An indexed but non-scrollable element continues the walk upward from this group; the
        // remaining -1 case stops the walk, so higher ancestors are never added to the path.
        if (!pathNode.isScrollable() && pathNode.isIndexed()) {
            return inspectParentView2(viewGroup);
        }

        return -1;
    }

    /**
     * Recurses until a parent is not a ViewGroup, adding the parent together with the child's
     * index at each level. Adapter, recycler and bottom-navigation parents end or redirect the
     * walk through their positions; any other group just continues upward.
     */
    public final int inspectParentView2(@NonNull View view) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof ViewGroup)) {
            return -1;
        }

        ViewGroup viewGroup = (ViewGroup) parent;
        int indexOfChild = viewGroup.indexOfChild(view);
        PathElement parentElement = new PathElement(viewGroup, indexOfChild);
        viewPath.add(parentElement);

        if (viewGroup instanceof AdapterView) {
            parentElement.setParentType(10);
            return resolveScrollableIndex(((AdapterView) viewGroup).getPositionForView(view), parentElement, viewGroup);
        }

        if (RecyclerView.class.isAssignableFrom(viewGroup.getClass())) {
            try {
                parentElement.setParentType(20);
                int position = getChildLayoutPosition(view, viewGroup);
                Logger.debug("inspectParentView() position of view inside recycler-adapter: %s", Integer.valueOf(position));
                return resolveScrollableIndex(position, parentElement, viewGroup);
            } catch (Exception e) {
                // After a reflection failure control drops to the final recursive call, so the
                // walk continues as if this were a plain ViewGroup.
                Logger.error("inspectParentView() reflection error: " + e.getMessage());
            }
        } else if (BottomNavigationView.class.isAssignableFrom(viewGroup.getClass())) {
            // The walk ends here and returns the child index; the path already holds at least the
            // view and this parent, so get(1) is in range.
            parentElement.setParentType(30);
            // Start the path at the BaselineLayout instead of its child
            if (!viewPath.get(0).getClassName().equals(BaselineLayout.class.getCanonicalName())
                    && viewPath.get(1).getClassName().equals(BaselineLayout.class.getCanonicalName())) {
                viewPath.remove(0);
            }
            return viewGroup.indexOfChild(view);
        }

        return inspectParentView2(viewGroup);
    }

    public final int getChildLayoutPosition(View view, @NonNull ViewGroup viewGroup) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        // Looks up the public method by name on the runtime class, so subclasses resolve too;
        // lookup or invocation errors propagate to the caller.
        return (Integer) viewGroup.getClass().getMethod("getChildLayoutPosition", View.class).invoke(viewGroup, view);
    }

    /**
     * Returns the first attached fragment that has a view in which the last path element is found,
     * or null for a non-FragmentActivity or when none matches.
     */
    @Nullable
    public final Fragment findVisibleFragment(Activity activity) {
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                PathElement lastElement = viewPath.get(viewPath.size() - 1);
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment != null && fragment.getView() != null
                            && lastElement.findInFragment(activity, fragment) != null) {
                        return fragment;
                    }
                }
            }
        }
        return null;
    }
}
