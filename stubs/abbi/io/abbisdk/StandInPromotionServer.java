// Stand-in for the in-app guide SDK's promotions (campaigns) server: that server can't be had here.
// It answers the SDK's requests in process (NetworkClient), per app key, from what it holds: the
// campaigns published for the app (their list entry and content), the goals reported and the files
// uploaded. Nothing is published unless a test or a demo publishes it, so an app starts with an
// empty campaign list. Paths: sdk/definition (the app definition and campaign list),
// protected/promotions[/<id>], protected/campaignlabels, protected/languages,
// private/apps/<key>/segmentations, goals.
package abbi.io.abbisdk;

import android.net.Uri;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInPromotionServer {
    private static final StandInPromotionServer INSTANCE = new StandInPromotionServer();

    private final Map<String, Map<String, JSONObject>> metas = new LinkedHashMap<>();
    private final Map<String, JSONObject> contents = new LinkedHashMap<>();
    private final List<JSONObject> goals = new ArrayList<>();
    private final List<String> uploads = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    public static StandInPromotionServer getInstance() {
        return INSTANCE;
    }

    /** Publishes a campaign for the app: its list entry (with "_id") and its content. */
    public synchronized void publish(String appKey, JSONObject meta, JSONObject content) {
        Map<String, JSONObject> list = metas.get(appKey);
        if (list == null) {
            list = new LinkedHashMap<>();
            metas.put(appKey, list);
        }
        String id = meta.optString("_id");
        list.put(id, meta);
        contents.put(id, content);
    }

    public synchronized List<JSONObject> getReportedGoals() {
        return new ArrayList<>(goals);
    }

    /** The method and path of every request answered, in order. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public synchronized void reset() {
        metas.clear();
        contents.clear();
        goals.clear();
        uploads.clear();
        requests.clear();
    }

    synchronized void upload(String url, byte[] data) {
        uploads.add(url + " (" + data.length + " bytes)");
    }

    /** One answer: the HTTP status and the JSON body. */
    public static class Answer {
        public final int status;
        @Nullable
        public final JSONObject body;

        Answer(int status, @Nullable JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    public synchronized Answer handle(String method, String url, @Nullable JSONObject body) {
        String path = Uri.parse(url).getPath();
        path = path == null ? "" : path.replaceAll("^/+", "");
        requests.add(method + " " + path);
        String appKey = body == null ? "" : body.optString("x-abbi-key", body.optString("app_key"));
        try {
            if (path.endsWith("sdk/definition")) {
                return new Answer(200, definition(appKey));
            }
            int at = path.indexOf("protected/promotions");
            if (at >= 0) {
                String rest = path.substring(at + "protected/promotions".length());
                if (rest.startsWith("/") && rest.length() > 1) {
                    JSONObject content = contents.get(rest.substring(1));
                    return content == null ? new Answer(404, null) : new Answer(200, new JSONObject(content.toString()));
                }
                return new Answer(200, promotionList(appKey));
            }
            if (path.endsWith("protected/campaignlabels")) {
                return new Answer(200, new JSONObject().put("data", new JSONArray().put(
                        new JSONObject().put("campaignLabels", new JSONArray().put(new JSONObject())))));
            }
            if (path.endsWith("protected/languages")) {
                return new Answer(200, new JSONObject().put("languages", new JSONArray()));
            }
            if (path.contains("/segmentations")) {
                JSONArray goalList = new JSONArray();
                for (JSONObject goal : goals) {
                    goalList.put(goal);
                }
                return new Answer(200, new JSONObject().put("data", new JSONArray().put(new JSONObject()
                        .put("elements", new JSONObject()).put("views", new JSONArray()).put("goals", goalList))));
            }
            if (path.endsWith("goals") && body != null) {
                goals.add(body);
                return new Answer(200, new JSONObject().put("status", 0));
            }
        } catch (Exception e) {
            return new Answer(500, null);
        }
        return new Answer(404, null);
    }

    private JSONObject definition(String appKey) throws Exception {
        JSONObject ctx = new JSONObject();
        ctx.put("id", appKey);
        ctx.put("name", appKey);
        ctx.put("app", new JSONObject());
        JSONArray campaigns = new JSONArray();
        Map<String, JSONObject> list = metas.get(appKey);
        if (list != null) {
            for (JSONObject meta : list.values()) {
                campaigns.put(new JSONObject(meta.toString()));
            }
        }
        JSONObject json = new JSONObject();
        json.put("enabled", true);
        json.put("__ctx__", ctx);
        json.put("*", campaigns);
        return json;
    }

    private JSONObject promotionList(String appKey) throws Exception {
        JSONArray promotions = new JSONArray();
        Map<String, JSONObject> list = metas.get(appKey);
        if (list != null) {
            for (JSONObject meta : list.values()) {
                JSONObject entry = new JSONObject(meta.toString());
                JSONObject content = contents.get(meta.optString("_id"));
                entry.put("content", content == null ? "{}" : content.toString());
                promotions.put(entry);
            }
        }
        return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("promotions", promotions)));
    }
}
