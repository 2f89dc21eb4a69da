/*
 * Wraps the SDK's backend calls: it builds endpoint URLs from the network client's base URLs,
 * posts requests, and hands parsed results to small callback interfaces. The promotion, label and
 * language fetches reset the matching public collection, send through sendRequest, let a parse
 * method append into that collection on success, and pass the same collection to the callback.
 * Segmentation fetches parse elements, views and goals into new lists instead. Capture, login and
 * upload methods pass responses or errors straight through. Parse failures are logged and leave
 * partial or empty results rather than throwing.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionRepository {

    //**
    // region Listeners
    //**
    public interface PromotionsCallback {
        void onError(@Nullable Error error);
        void onPromotions(ArrayList<WMPromotionObject> promotions);
    }
    /**
     * Unlike the other callbacks, its error method carries no Error.
     */
    public interface LabelsCallback {
        void onLabelsError();
        void onLabels(ArrayList<PromotionLabel> labels);
    }

    public interface LanguagesCallback {
        void onError(@Nullable Error error);
        void onLanguages(HashMap<String, String> languages);
    }

    public interface ElementsCallback {
        void onError(@Nullable Error error);
        void onElementsAndViews(List<ContentModel> elements, List<View2> views);
    }

    public interface GoalsCallback {
        void onError(@Nullable Error error);
        void onGoals(List<Goal> goals);
    }

    /**
     * Receives the raw response JSON from the capture, re-capture and login posts.
     */
    public interface ResultCallback {
        void onError(@Nullable Error err);
        void onResult(@Nullable JSONObject json);
    }

    public interface PowerModeCallback {
        void onSuccess();
        void onFailure();
    }
    //**
    // endregion
    //**

    //**
    // region Properties
    //**
    public ArrayList<WMPromotionObject> promotions = new ArrayList<>();
    /**
     * The private getters return the live collections, so a callback receives the same object its
     * parse method filled.
     */
    private ArrayList<WMPromotionObject> getPromotions(){return promotions;}
    public ArrayList<PromotionLabel> labels = new ArrayList<>();
    private ArrayList<PromotionLabel> getLabels(){return labels;}
    public HashMap<String, String> languages = new HashMap<String, String>();
    private HashMap<String, String> getLanguages(){return languages;}
    //**
    // endregion
    //**

    //**
    // region Utilities
    //**
    @Nullable
    public static WMPromotionObject createPromotion(@NonNull JSONObject json){
        WMPromotionObject newPromo = null;
        try{

            // "content" holds a string that ImageFactory.toJson turns into an object. When that
            // gives null, an empty object is merged instead, so the merge still runs with the
            // outer metadata alone.
            JSONObject c = ImageFactory.toJson(json.optString("content"));
            JSONObject data = PromotionLoader.mergePromotionMeta(json, c != null ? c : new JSONObject());
            if (data != null){
                // Copies the campaign labels, the context and the revision id, renamed to
                // campaign_revision_id, from the outer JSON onto the merged data.
                data.put("campaign_labels",json.optJSONArray("campaign_labels"));
                data.put("context", json.optJSONObject("context"));
                data.put("campaign_revision_id",json.optString("revision_id"));
            }
            // Null when the merge yields nothing or any step throws.
            newPromo = data != null ? WMPromotionObject.promotionWithData(data) : null;

        }catch(Exception ex){
            Logger.error("failed to create WMPromotionObject "+ex.getMessage());
        }

        return newPromo;

    }
    //**
    // endregion
    //**

    //**
    // region Services
    //**
    public void fetchElementsAndViews(@Nullable String apiKey,
                                      @Nullable String token,
                                      @NonNull ElementsCallback callback){
        String BASE_URL = PromotionController.getInstance().getNetworkClient().getApiBaseUrl();
        // A null apiKey leaves an empty path segment. The categories filter asks for elements and
        // views in one response.
        String segments = BASE_URL+"private/apps/"+(apiKey != null ? apiKey : "")+"/segmentations?qsrc=sdk&categories=[\"element\",\"view\"]";
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject json, @Nullable Error err) {
                Logger.debug("getPromotions httpCallCompletedWithOk");
                callback.onError(err);
            }

            @Override
            public void onSuccess(@NonNull JSONObject json, Map<String, List<String>> headerFields) {
                Logger.debug("getPromotions httpCallCompletedWithOk");
                // Both lists come from the same response, and each parser reads data[0].
                List<ContentModel> elements = parseElements(json);
                List<View2> views = parseViews(json);
                callback.onElementsAndViews(elements, views);
            }
        };
        // apiKey goes only into the URL here, so sendRequest adds no x-abbi-key field.
        sendRequest(segments, null, token, httpCallback);

    }

    public void fetchGoals(String apiKey,
                           @Nullable String token,
                           @NonNull GoalsCallback callback){
        String BASE_URL = PromotionController.getInstance().getNetworkClient().getApiBaseUrl();
        // Same segmentation endpoint as fetchElementsAndViews, filtered to goals.
        String segments = BASE_URL+"private/apps/"+apiKey+"/segmentations?qsrc=sdk&categories=[\"goal\"]";
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject json, @Nullable Error err) {
                Logger.debug("getPromotions httpCallCompletedWithOk");
                callback.onError(err);
            }

            @Override
            public void onSuccess(@NonNull JSONObject json, Map<String, List<String>> headerFields) {
                Logger.debug("getPromotions httpCallCompletedWithOk");
                List<Goal> goals = parseGoals(json);
                callback.onGoals(goals);
            }
        };
        sendRequest(segments, null, token, httpCallback);
    }

    public void fetchPromotions(@Nullable String promotionId,
                                @Nullable String apiKey,
                                @Nullable String token,
                                @NonNull PromotionsCallback callback){
        // Uses the protected base URL. With a promotionId the path becomes
        // protected/promotions/<id>; otherwise the whole list is requested.
        String BASE_URL = PromotionController.getInstance().getNetworkClient().getProtectedApiBaseUrl();
        StringBuilder getPromotionsEndpoint = new StringBuilder();
        getPromotionsEndpoint.append(BASE_URL).append("protected/promotions");
        if (promotionId != null) getPromotionsEndpoint.append("/").append(promotionId);
        String targetUrl =  getPromotionsEndpoint.toString();
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject json, @Nullable Error err) {
                callback.onError(err);
            }
            @Override
            public void onSuccess(JSONObject json, Map<String, List<String>> headerFields) {
                Logger.debug("getPromotions httpCallCompletedWithOk");
                parsePromotions(json);
                callback.onPromotions(getPromotions());
            }
        };
        // Reset before the request, so parsePromotions appends into a fresh list and the callback
        // gets only this response's promotions.
        promotions = new ArrayList<>();
        sendRequest(targetUrl, apiKey, token, httpCallback);
    }

    public void fetchLabels(@Nullable String apiKey,
                            @Nullable String token,
                            @NonNull LabelsCallback callback){
        String BASE_URL = PromotionController.getInstance().getNetworkClient().getProtectedApiBaseUrl();
        String targetUrl = BASE_URL+"protected/campaignlabels";
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject json, @Nullable Error err) {
                // The Error and the response body are not passed on; the callback only learns that
                // the call failed.
                callback.onLabelsError();
            }
            @Override
            public void onSuccess(JSONObject json, Map<String, List<String>> headerFields) {
                Logger.debug("getLabels httpCallCompletedWithOk");
                parseLabels(json);
                callback.onLabels(getLabels());

            }
        };
        // Reset before sending, for the same reason as promotions in fetchPromotions.
        labels = new ArrayList<>();
        sendRequest(targetUrl, apiKey, token,httpCallback);
    }

    public void fetchLanguages(@Nullable String apiKey,
                               @Nullable String token,
                               @NonNull LanguagesCallback callback){


        String BASE_URL = PromotionController.getInstance().getNetworkClient().getProtectedApiBaseUrl();
        String targetUrl = BASE_URL+"protected/languages";
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject json, @Nullable Error err) {
                callback.onError(err);
            }
            @Override
            public void onSuccess(JSONObject json, Map<String, List<String>> headerFields) {
                Logger.debug("getLanguages httpCallCompletedWithOk");
                parseLanguages(json);
                callback.onLanguages(getLanguages());
            }
        };
        // Reset before sending, so the map holds only this response's languages.
        languages = new HashMap<>();
        sendRequest(targetUrl, apiKey ,token ,httpCallback);
    }

    public void sendCaptureResult(@NonNull String url, JSONObject json, @NonNull ResultCallback callback){
        // Rewrites every "segmentations" in the URL to "promotions", so .../apps/k/segmentations
        // posts to .../apps/k/promotions.
        url = url.replace("segmentations","promotions");
        // Uses the postJson overload without the boolean flag, unlike sendCaptureResultNoAuth and
        // powerModeLogin.
        PromotionController.getInstance().getNetworkClient().postJson(json, url, new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject json, @Nullable Error err) {
                Logger.error("sendCaptureResult FAILED");
                callback.onError(err);
            }

            @Override
            public void onSuccess(JSONObject json, Map<String, List<String>> headerFields) {
                Logger.debug("sendCaptureResult Success");
                callback.onResult(json);
            }
        });
    }

    public void sendReCaptureResult(String url, JSONObject json, @NonNull ResultCallback callback){

        PromotionController.getInstance().getNetworkClient().postJson(json, url, new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject json, @Nullable Error err) {
                Logger.error("sendReCaptureResult FAILED");
                callback.onError(err);
            }

            @Override
            public void onSuccess(@Nullable JSONObject json, Map<String, List<String>> headerFields) {
                Logger.debug("sendReCaptureResult Success");
                // A success whose body has status 101 is reported through onError with the message
                // "101". Any other body, including null, goes to onResult.
                if(json != null && json.optInt("status") == 101){
                    callback.onError(new Error("101"));
                    return;
                }
                callback.onResult(json);
            }
        });
    }

    public void uploadBytes(@Nullable String url, @Nullable byte[] bytes, String token, @Nullable String authUser, @Nullable String authPassword){
        // A null url or null bytes makes the call a silent no-op. Otherwise the bytes pass through
        // ImageFactory.fromBytes before the upload.
        if (url == null || bytes == null){
            return;
        }
        PromotionController.getInstance().getNetworkClient().uploadData(url,
            ImageFactory.fromBytes(bytes),
             token,
             authUser,
             authPassword);
    }

    public void uploadFile(@Nullable String url, @Nullable File file, @Nullable String token, @Nullable String referer){
        // A null url or null file returns without uploading.
        if (url == null || file == null){
            return;
        }
        PromotionController.getInstance().getNetworkClient().uploadFile(url, file, token,referer);
    }

    public void fetchWhoAmI(@NonNull PowerModeCallback callback, String token){
        String BASE_URL = PromotionController.getInstance().getNetworkClient().getApiBaseUrl();
        // The token goes both into the path and into the auth query parameter.
        String w = "private/whoAmI/"+token+"?auth="+token;
        String targetUrl = BASE_URL+w;
        // Only success or failure is reported; the response body is not handed to the callback.
        PromotionController.getInstance().getNetworkClient().request(targetUrl, new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject json, @Nullable Error err) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(JSONObject json, Map<String, List<String>> headerFields) {
                callback.onSuccess();
            }
        });
    }

    public void powerModeLogin(@Nullable JSONObject jsonObject, @NonNull ResultCallback callback, @Nullable String url){
        String BASE_URL = PromotionController.getInstance().getNetworkClient().getApiBaseUrl();
        // Defaults to the API base URL plus "auth" when no url is given.
        url = url != null ? url : (BASE_URL + "auth");

        PromotionController.getInstance().getNetworkClient().postJson(jsonObject, url, true, new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject json, @Nullable Error err) {
                Logger.error("getPowerModeLogin FAILED");
                // The message stays empty when there is no body. It takes the fixed text when the
                // body has no data object, because the null dereference is caught after the
                // fallback was set. Otherwise it takes data.msg, which is empty when msg is
                // absent.
                String msg = "";
                if(json != null){
                    try {
                        msg = "connection failed please try again";
                        msg = json.optJSONObject("data").optString("msg");
                    }catch (Exception ignored){}
                }
                callback.onError(new Error(msg));
            }

            @Override
            public void onSuccess(JSONObject json, Map<String, List<String>> headerFields) {
                Logger.debug("getPowerModeLogin Success");
                callback.onResult(json);
            }
        });
    }

    public void sendCaptureResultNoAuth(String url, JSONObject json, @NonNull ResultCallback callback){

        // Posts to the URL as given, without the rewrite done by sendCaptureResult, and with the
        // false flag passed to postJson.
        PromotionController.getInstance().getNetworkClient().postJson(json, url, false, new HttpCallback() {
            @Override
            public void onFailure(@Nullable JSONObject json, @Nullable Error err) {
                Logger.error("sendCaptureResult FAILED");
                callback.onError(err);
            }

            @Override
            public void onSuccess(JSONObject json, Map<String, List<String>> headerFields) {
                Logger.debug("sendCaptureResult Success");
                callback.onResult(json);
            }
        });
    }

    public final void sendRequest(String targetUrl, @Nullable String apiKey, @Nullable String token, @NonNull HttpCallback callback){
        // Starts from the base request JSON and adds auth, qsrc=sdk and, only when apiKey is set,
        // x-abbi-key. Android's JSONObject.put with a null value removes the key, so a null token
        // leaves no auth field.
        JSONObject data = ConfigManager.getInstance().getBaseRequestJson();
        if(data!=null) {
            try {
                data.put("auth", token);
                data.put("qsrc", "sdk");
                if (apiKey != null) data.put("x-abbi-key", apiKey);
            }catch (Exception ex){
                Logger.error(ex.toString());
            }
        }
        // postJson still runs when the base JSON is null, with null data.
        PromotionController.getInstance().getNetworkClient().postJson(data, targetUrl, false, callback);
    }
    //**
    // endregion
    //**

    //**
    // region Parsing
    //**
    public final void parseLabels(@Nullable JSONObject res){
        try{
            if(res!=null){
                Logger.debug("==========getAllLabels Success.");
                JSONArray resultData = res.optJSONArray("data");
                if (resultData != null) {
                    // Reads only data[0].campaignLabels[0]. Each key of that object becomes a
                    // PromotionLabel with its nested object, so {"vip":{...},"new":{...}} yields
                    // two labels in key iteration order.
                    JSONObject jobj = resultData.getJSONObject(0);
                    JSONArray labelJsons = jobj.optJSONArray("campaignLabels");
                    if (labelJsons.length() > 0) {
                        JSONObject ll = labelJsons.getJSONObject(0);
                        if ( ll != null) {
                            Iterator<String> keys = ll.keys();
                            while (keys.hasNext()){
                                String k = keys.next();
                                labels.add(new PromotionLabel(k,ll.optJSONObject(k)));
                            }
                        }
                    }
                }
            }else{
                Logger.error("content promotion of id %s returned empty.");
            }
        }catch(Exception ex){
            // A malformed response ends here, and labels added before the failure are kept.
            Logger.error("===ERR getAllCampaigns "+ex.getLocalizedMessage());
        }

    }

    public final void parseLanguages(@Nullable JSONObject res){
        try{
            if(res!=null){
                Logger.debug("==========GetAllLanguages Success.");
                JSONArray resultData = res.optJSONArray("languages");
                if (resultData != null) {
                    for (int i = 0; i<resultData.length(); i++){

                        // Each entry maps its name to its url, and a repeated name overwrites the
                        // earlier url. An entry that is not an object throws, which ends the loop
                        // and keeps the earlier entries.
                        JSONObject lng = (JSONObject) resultData.get(i);
                        if (lng != null) {
                            languages.put(lng.optString("name"), lng.optString("url"));
                        }
                    }

                }
            }else{
                Logger.error("languages returned empty.");
            }
        }catch(Exception ex){
            Logger.error("===ERR getAllLanguages "+ex.getLocalizedMessage());
        }
    }

    public final void parsePromotions(@Nullable JSONObject res){
        try{
            if(res!=null){
                Logger.debug("==========getAllCampaigns Success.");
                // Accepts two shapes: data[0].promotions when that array exists, otherwise data
                // itself as the promotion array.
                JSONArray resultData = res.optJSONArray("data").getJSONObject(0).optJSONArray("promotions");
                if (resultData == null){
                    resultData = res.optJSONArray("data");
                }
                for (int i = 0; i<resultData.length(); i++){
                    JSONObject json = resultData.getJSONObject(i);
                    // Each entry goes through createPromotion, and the list gets whatever that
                    // returns.
                    WMPromotionObject newPromo = createPromotion(json);
                    promotions.add(newPromo);
                }
                // Fires only after every entry has been parsed; a failure mid-loop skips the
                // broadcast.
                EventBroadcaster.getInstance().broadcast("walkme.sdk.START_POWER_USER_MODE", null);
            }else{
                Logger.error("content promotion of id %s returned empty.");
            }
        }catch(Exception ex){
            Logger.error("===ERR getAllCampaigns "+ex.getLocalizedMessage());
        }
    }

    @NonNull
    public final List<ContentModel> parseElements(@NonNull JSONObject elementsAndViews) {
        List<ContentModel>  pElements = new ArrayList<ContentModel>();
        try {
            // Reads the data[0].elements object and builds a ContentModel from each value. The
            // keys themselves are not passed on, and the order follows JSON key iteration.
            JSONObject elements = elementsAndViews.optJSONArray("data").optJSONObject(0).optJSONObject("elements");
            if (elements != null) {
                Iterator<String> keys = elements.keys();
                while (keys.hasNext()){
                    String elementId = keys.next();
                    JSONObject e = elements.optJSONObject(elementId);
                    pElements.add(new ContentModel(e));
                }
            }

        } catch (Exception ex) {
            Logger.error(ex.toString());
        }

        return pElements;
    }

    @NonNull
    public List<Goal> parseGoals(@NonNull JSONObject elementsAndViews) {
        List<Goal>  goals = new ArrayList<>();
        try {

            JSONArray jsonArrayGoals = elementsAndViews.optJSONArray("data").optJSONObject(0).optJSONArray("goals");

            if (jsonArrayGoals != null && jsonArrayGoals.length() != 0){
                for (int i = 0 ;i < jsonArrayGoals.length(); i++){
                    Goal goal = new Goal();
                    goal.setId(jsonArrayGoals.optJSONObject(i).optString("id"));
                    goal.setName(jsonArrayGoals.optJSONObject(i).optString("name"));
                    goal.setType(jsonArrayGoals.optJSONObject(i).optString("type"));
                    // Read as text, so a JSON true or the string "true" in any case gives true,
                    // while a missing value or anything else gives false.
                    goal.setEnabled(Boolean.parseBoolean(jsonArrayGoals.optJSONObject(i).optString("enabled")));
                    goals.add(goal);
                }
            }

        } catch (Exception ex) {
            Logger.error("Can't add screensObject object from JSON - "+ex.getMessage());
        }

        return goals;
    }

    @NonNull
    public final List<View2> parseViews(@NonNull JSONObject elementsAndViews) {
        List<View2> views = new ArrayList<>();
        try {
            JSONArray jsonArrayViews = elementsAndViews.optJSONArray("data").optJSONObject(0).optJSONArray("views");
            if (jsonArrayViews != null && jsonArrayViews.length() != 0){
                for (int i = 0 ;i < jsonArrayViews.length(); i++){
                    View2 view = new View2();
                    view.setId(jsonArrayViews.optJSONObject(i).optString("id"));
                    view.setName(jsonArrayViews.optJSONObject(i).optString("name"));
                    // Kept as text, so a nested object is stored as its JSON string.
                    view.setData(jsonArrayViews.optJSONObject(i).optString("data"));
                    views.add(view);
                }
            }

        } catch (Exception ex) {
            Logger.error("Can't add screensObject object from JSON - "+ex.getMessage());
        }

        return views;
    }
    //**
    // endregion
    //**

}
