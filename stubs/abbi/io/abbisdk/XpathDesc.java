// Stand-in for the in-app guide SDK's xpath description (abbi.io.abbisdk.XpathDesc): the SDK can't
// be had here. The element's path in the view tree as text; equal paths describe the same element.
package abbi.io.abbisdk;

import org.json.JSONObject;

public class XpathDesc {
    private final String path;

    public XpathDesc(JSONObject json) {
        path = json.optString("path");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("path", path);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return json;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof XpathDesc && path.equals(((XpathDesc) obj).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
