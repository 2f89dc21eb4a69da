/*
 * Describes a UI element so it can be found again. It records the activity, fragment and screen
 * names, a view path or list position, text, numeric and named ids, class name, index on the
 * parent, an optional xpath, a web-element description and a nested description of the enclosing
 * list. Instances are built from live views, from another instance or from JSON, and toJson writes
 * them back under mostly the same keys. The path-based constructor sets version 1 and the
 * id/xpath-based constructor sets version 2. equals matches leniently and ignores most fields that
 * either side leaves empty.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElementDescription {

    public boolean isInput = false;
    @Nullable
    public String screen;
    @Nullable
    public String activity;
    @Nullable
    public String fragment;
    @Nullable
    public List<PathElement> path;
    /**
     * hasListIndex treats -1 as "no list in the path". The field is 0 unless a constructor or JSON
     * sets it, so hasListIndex returns true unless -1 is assigned explicitly.
     */
    public int indexOfListInPath;
    public int viewPositionInList;
    @Nullable
    public ElementDescription listDesc;
    @Nullable
    public String text;
    // Elements fields is part of the description
    public int id;
    @Nullable
    public String accessibilityId;
    @Nullable
    public String idName;
    @Nullable
    public String className;
    public int indexOnParent;

    @Nullable
    public WebElementDesc webElemDesc;
    // ElementDescription version indicator, to get backwards compatibility
    // with old ElementDescription style, set the value to 1, default will be 1
    public int version;

    @Nullable
    public XpathDesc xpath;
    public boolean isOnDialog;

    /**
     * Stays null until setResolvedIndex is called. It is not copied by the copy constructor and is
     * not written by toJson.
     */
    @Nullable
    public Integer resolvedIndex = null;

    /**
     * Set when the element's content (for example an icon) is held by the server and must be
     * downloaded before the element can be matched; the downloaded content is kept in content.
     */
    public boolean remote;
    @Nullable
    public String content;

    public ElementDescription() {
        this.version = 1;
    }

    /**
     * This constructor does not chain to the default one. A null argument therefore leaves every
     * field at its Java default, including version 0. path, webElemDesc and xpath are copied by
     * reference, so both instances share the same list and objects.
     */
    public ElementDescription(@Nullable ElementDescription other) {
        if (other != null) {
            this.screen = other.getScreen();
            this.activity = other.getActivity();
            this.isInput = other.isInput();
            this.fragment = other.getFragment();
            this.path = other.getPath();
            this.indexOfListInPath = other.getIndexOfListInPath();
            this.viewPositionInList = other.getViewPositionInList();
            // listDesc is copied recursively through this constructor, so a chain of nested list
            // descriptions is duplicated level by level.
            if (other.getListDesc() != null)
                this.listDesc = new ElementDescription(other.getListDesc());
            this.text = other.getText();
            this.webElemDesc = other.getWebElemDesc();
            this.isOnDialog = other.isOnDialog();
            this.version = other.getVersion();
            this.idName = other.getIdName();
            this.id = other.getId();
            this.accessibilityId = other.getAccessibilityId();
            this.className = other.getClassName();
            this.indexOnParent = other.getIndexOnParent();
            if (other.getXpath() != null)
                this.xpath = other.getXpath();
            this.remote = other.isRemote();
            this.content = other.getContent();
        }
    }

    /**
     * Version 1, path-based description taken from a live screen. Activity and fragment are stored
     * as class canonical names, and a null fragment stays null.
     */
    public ElementDescription(@NonNull Activity activity, @Nullable Fragment fragment, List<PathElement> path, int indexOfListInPath, int viewPositionInList, @Nullable String text, boolean isOnDialog) {
        this.activity = activity.getClass().getCanonicalName();
        this.fragment = fragment != null ? fragment.getClass().getCanonicalName() : null;
        this.path = path;
        this.indexOfListInPath = indexOfListInPath;
        this.viewPositionInList = viewPositionInList;
        this.text = text;
        this.isOnDialog = isOnDialog;
        this.version = 1;
    }

    /**
     * Version 2 description: it identifies the element by ids, class name, index on the parent and
     * xpath instead of a view path. Its list position comes from listDesc plus viewPositionInList.
     */
    public ElementDescription(@Nullable String activity, @Nullable String fragment, @Nullable String text,
                              int id, @Nullable String accessibilityId, @Nullable String idName, @Nullable String className, int viewIndexOnParent, boolean isOnDialog, @Nullable XpathDesc xpath, @Nullable ElementDescription listDesc, int viewPositionInList) {
        this.id = id;
        this.accessibilityId = accessibilityId;
        this.idName = idName;
        this.className = className;
        this.text = text;
        this.isOnDialog = isOnDialog;
        this.activity = activity;
        this.fragment = fragment;
        this.indexOnParent = viewIndexOnParent;
        this.version = 2;
        this.xpath = xpath;
        this.listDesc = listDesc;
        this.viewPositionInList = viewPositionInList;
    }

    /**
     * optString with no default returns an empty string for a missing key. A missing screen,
     * activity, fragment, text, id_name or class_name therefore becomes "", while accessibilityId
     * and content fall back to null. Any exception is logged, and the fields parsed before the
     * failure keep their values.
     */
    public ElementDescription(@NonNull JSONObject jsonModel) {
        try {
            this.screen = jsonModel.optString("screen");
            this.activity = jsonModel.optString("activity");
            this.isInput = jsonModel.optBoolean("isInput");
            this.fragment = jsonModel.optString("fragment");
            JSONArray array = jsonModel.optJSONArray("path");
            if (array != null) {
                this.path = PathElement.fromJsonArray(array);
            }
            this.indexOfListInPath = jsonModel.optInt("indexOfListInPath");
            this.viewPositionInList = jsonModel.optInt("viewPositionInList");
            this.text = jsonModel.optString("text");
            this.isOnDialog = jsonModel.optBoolean("isOnDialog");
            // A missing version means 1, the path-based style. A missing id becomes -1, whereas
            // the Java constructors leave id at 0 unless it is given.
            this.version = jsonModel.optInt("version", 1);
            this.id = jsonModel.optInt("id", -1);
            this.accessibilityId = jsonModel.optString("accessibilityId", null);
            this.idName = jsonModel.optString("id_name");
            this.className = jsonModel.optString("class_name");
            this.indexOnParent = jsonModel.optInt("index_on_parent");
            this.remote = jsonModel.optBoolean("remote");
            this.content = jsonModel.optString("content", null);
            // toJson stores the web description as a serialised JSON string, so it is read here as
            // a string and not as an object. An empty or missing value leaves webElemDesc null.
            String webElemDescString = jsonModel.optString("webElemDesc");
            if (!TextUtils.isEmpty(webElemDescString))
                webElemDesc = new WebElementDesc(webElemDescString, null);

            JSONObject jsonXpath = jsonModel.optJSONObject("xpath");
            xpath = jsonXpath != null? new XpathDesc(jsonXpath) : null;
            JSONObject jsonList = jsonModel.optJSONObject("list_desc");
            // Nested list descriptions are parsed recursively through this same constructor.
            listDesc = jsonList != null ? new ElementDescription(jsonList) : null;
        } catch (Exception ex) {
            Logger.error(ex.toString());
        }
    }
    
    @Nullable
    public String getAccessibilityId() {
        return this.accessibilityId;
    }
    
    public boolean isRemote() {
        return remote;
    }

    @Nullable
    public String getContent() {
        return content;
    }

    public void setContent(@Nullable String content) {
        this.content = content;
    }

    public void setResolvedIndex(int index) {
        this.resolvedIndex = index;
    }

    /**
     * Forwards the listener only to the web-element description. Without one, the call has no
     * effect.
     */
    public void attachListener(@NonNull FeatureFlags.ElementListener dependentListener) {
        if (webElemDesc != null) {
            webElemDesc.setElementListener(dependentListener);
        }
    }

    public void setWebElemDesc(@Nullable WebElementDesc webElemDesc) {
        this.webElemDesc = webElemDesc;
    }

    public void setActivity(String activityResourceName) {
        this.activity = activityResourceName;
    }

    /**
     * True only when both paths exist and every element of this path appears somewhere in the
     * other path, compared with PathElement.equals. Order and repeat counts are ignored, so [A, B]
     * counts as a subset of [B, C, A]. An empty path here is a subset of any non-null path.
     */
    public boolean isPathSubsetOf(@Nullable ElementDescription other) {
        return (other != null && other.path != null && this.path != null && other.path.containsAll(this.path));
    }

    @Nullable
    public String getActivity() {
        return activity;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    @Nullable
    public String getClassName() {
        return className;
    }

    @Nullable
    public String getFragment() {
        return fragment;
    }

    public int getId() {
        return id;
    }

    /**
     * Each string field blocks equality only when both sides are non-empty and differ, so a
     * missing value on either side matches anything. For example, className "Button" against ""
     * passes, while idName "a" against "b" fails. xpath and listDesc follow the same rule using
     * null. indexOnParent and isOnDialog must match exactly. id, accessibilityId, path, screen,
     * version and the web description are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ElementDescription)) {
            return false;
        }
        ElementDescription other = (ElementDescription)obj;

        // class name is equal.
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(other.getClassName()) && !className.equals(other.getClassName())) {
            return false;
        }

        // text is equal.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(other.getText()) && !text.equals(other.getText())) {
            return false;
        }

        // idName is equal.
        if (!TextUtils.isEmpty(idName) && !TextUtils.isEmpty(other.getIdName()) && !idName.equals(other.getIdName())) {
            return false;
        }

        // Check xpath.
        if (xpath != null && other.getXpath() != null && !xpath.equals(other.getXpath())) {
            return false;
        }

        // Check list desc.
        if (listDesc != null && other.getListDesc() != null && !listDesc.equals(other.getListDesc())) {
            return false;
        }

        // activity is equal.
        if (!TextUtils.isEmpty(activity) && !TextUtils.isEmpty(other.getActivity()) && !activity.equals(other.getActivity())) {
            return false;
        }

        // fragment is equal.
        if (!TextUtils.isEmpty(fragment) && !TextUtils.isEmpty(other.getFragment()) && !fragment.equals(other.getFragment())) {
            return false;
        }

        // indexOnParent is equal.
        if (indexOnParent != other.getIndexOnParent()) {
            return false;
        }

        return isOnDialog == other.isOnDialog();
    }

    @Nullable
    public String getIdName() {
        return idName;
    }

    public int getIndexOfListInPath() {
        return indexOfListInPath;
    }
    
    @Nullable
    public Integer getResolvedIndex() {
        return resolvedIndex;
    }

    /**
     * Uses only indexOnParent and isOnDialog, the two fields that equals always compares exactly,
     * so equal objects get equal hashes. Example: index 2 on a dialog gives 31 * 2 + 1 = 63.
     */
    @Override
    public int hashCode() {
        return 31 * indexOnParent + (isOnDialog ? 1 : 0);
    }

    /**
     * When a web-element description is present, its own input flag takes precedence over the
     * stored isInput field.
     */
    public boolean isInput() {
        return webElemDesc != null ? webElemDesc.isInput() : isInput;
    }

    @Nullable
    public ElementDescription getListDesc() {
        return listDesc;
    }

    @Nullable
    public List<PathElement> getPath() {
        return path;
    }

    @Nullable
    public String getScreen() {
        return screen;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public int getVersion() {
        return version;
    }

    public int getIndexOnParent() {
        return indexOnParent;
    }

    public int getViewPositionInList() {
        return viewPositionInList;
    }

    @Nullable
    public WebElementDesc getWebElemDesc() {
        return webElemDesc;
    }

    @Nullable
    public XpathDesc getXpath() {
        return xpath;
    }

    /**
     * -1 is the marker for "no list". See the note on the field about its default of 0.
     */
    public boolean hasListIndex() {
        return indexOfListInPath != -1;
    }

    public boolean isOnDialog() {
        return isOnDialog;
    }

    /**
     * Leaves out path, xpath, listDesc, the web description and remote/content.
     */
    @Override
    public @NonNull String toString() {
        return "WMElementDescription {" +
                "mScreen=" + screen +
                ", mActivityCanonicalName=" + activity + '\'' +
                ", mIsInput='" + isInput + '\'' +
                ", mFragmentCanonicalName='" + fragment + '\'' +
                ", mIndexOfListInPath='" + indexOfListInPath + '\'' +
                ", mViewPositionInList='" + viewPositionInList + '\'' +
                ", mText='" + text + '\'' +
                ", mId='" + id + '\'' +
                ", mAccessibilityId='" + accessibilityId + '\'' +
                ", mIdName='" + idName + '\'' +
                ", mClassName='" + className + '\'' +
                ", mVersion='" + version + '\'' +
                ", mViewIndexOnParent='" + indexOnParent + '\'' +
                '}';
    }

    public boolean hasWebElemDesc() {
        return webElemDesc != null;
    }

    /**
     * The keys mirror the JSON constructor (id_name, class_name, index_on_parent, list_desc), plus
     * sdk_ver, which the constructor does not read. org.json's put with a null value removes the
     * key, so null screen, text, accessibilityId or className are simply absent. remote, content
     * and resolvedIndex are not written.
     */
    @NonNull public JSONObject toJson() {
        JSONObject jsonModel = new JSONObject();
        try {
            jsonModel.put("screen", screen);
            jsonModel.put("activity", activity);
            jsonModel.put("isInput", isInput);
            if (!TextUtils.isEmpty(fragment))
                jsonModel.put("fragment", fragment);
            if (path != null)
                jsonModel.put("path", PathElement.toJsonArray(path));
            jsonModel.put("indexOfListInPath", indexOfListInPath);
            jsonModel.put("viewPositionInList", viewPositionInList);
            jsonModel.put("text", text);
            // Stored as a string holding the nested JSON, matching the string read in the JSON
            // constructor.
            if (webElemDesc != null)
                jsonModel.put("webElemDesc", webElemDesc.toJson().toString());
            jsonModel.put("isOnDialog", isOnDialog);
            jsonModel.put("sdk_ver", ConfigManager.getInstance().getSdkVersion());
            jsonModel.put("version", version);
            jsonModel.put("id", id);
            if (!TextUtils.isEmpty(this.idName))
                jsonModel.put("id_name", idName);
            jsonModel.put("accessibilityId", accessibilityId);
            jsonModel.put("class_name", className);
            jsonModel.put("index_on_parent", indexOnParent);
            if (this.xpath != null)
                jsonModel.put("xpath", xpath.toJson());
            // The nested list description is serialised recursively, and therefore also gets its
            // own sdk_ver key.
            if (listDesc != null)
                jsonModel.put("list_desc", listDesc.toJson());
        } catch (Exception ex) {
            Logger.error(ex.toString());
        }
        return jsonModel;
    }
}
