/*
 * Turns a server payload of campaign metadata into loaded promotion objects and keeps per-session
 * lists of them. The constructor registers the context from "__ctx__" and filters the "*" campaign
 * array by enabled flag, impression cap, interval and last CTA. It then adds back campaigns that
 * carry an API trigger key, and either reads every allowed campaign from promotionCache or, per
 * campaign, fetches it from the server or reads the cache. Each result goes through
 * storeFetchedPromotion, which puts it in the static or launcher list, preloads images, registers
 * onboarding goals and follows links to other promotions. When fetchedCount reaches expectedCount,
 * the lists are sorted by priority and the controller is told that loading ended. Linked
 * promotions are fetched once per id through requestedPromotionIds and cached, but they are not
 * counted.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.ContentRequest;
import abbi.io.abbisdk.model.LaunchSource;
import abbi.io.abbisdk.model.PromotionType;
import abbi.io.abbisdk.model.TriggerType;
import abbi.io.abbisdk.model.WMPromotionObject;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instance state is filled during and after construction, partly from HTTP callbacks. The id lists
 * are synchronized wrappers, while the maps and sets are plain hash collections.
 */
public class PromotionLoader {
    /**
     * Set from the context tags after they are registered; it stays null if the payload has no
     * "__ctx__" object, because construction then stops at the catch.
     */
    @Nullable
    public String contextId;
    /**
     * Number of allowed campaigns. storeFetchedPromotion compares fetchedCount against it, so it
     * must be set before any load starts, which the constructor does.
     */
    public int expectedCount;
    /**
     * Maps a source promotion id to the ids of promotions whose events data name it as linked. A
     * target is appended once per stored promotion, so repeats are possible.
     */
    @NonNull
    public final Map<String, List<String>> linkedPromotions = new HashMap<>();
    /**
     * Ids of loaded campaigns with a static trigger that had not hit their cap. They are sorted by
     * descending priority once all loads finish and are paired with staticPromotionStates.
     */
    @NonNull
    public final List<String> staticPromotionIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Ids of launcher-class campaigns, sorted the same way against launcherPromotionStates.
     */
    @NonNull
    public final List<String> launcherPromotionIds = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Counts finished loads, whether or not they succeeded; reaching expectedCount triggers the
     * final sort and the loaded notification.
     */
    public final AtomicInteger fetchedCount = new AtomicInteger();
    /**
     * Keyed by a map from onboarding item key to completion goal, with the owning promotion id as
     * value. A HashMap key's hash follows its contents, so the inner maps must not be changed
     * after insertion.
     */
    public final Map<Map<String, String>, String> onboardingGoalMap = new HashMap<>();
    /**
     * Priority, in-session cap and runtime value or text per static id; the state accessors below
     * act only on this map.
     */
    @NonNull
    public final Map<String, PromotionState> staticPromotionStates = new HashMap<>();
    /**
     * Launcher states are used here only for priority sorting.
     */
    @NonNull
    public final Map<String, PromotionState> launcherPromotionStates = new HashMap<>();
    /**
     * Ids already loaded or requested. It blocks duplicate linked fetches and is the key set saved
     * to promotionCache after loading ends.
     */
    @NonNull
    public final Set<String> requestedPromotionIds = new HashSet<>();
    /**
     * Holds promotion JSON per id and revision; linked promotions are stored under revision "-1".
     */
    @NonNull
    public final ContentStorage promotionCache = new ContentStorage();

    /**
     * Construction starts the whole load, so the lists fill in as fetch callbacks arrive, or
     * during the constructor itself when every campaign comes from the cache.
     */
    public PromotionLoader(@NonNull JSONObject data, boolean performReload) {
        try {
            // getJSONObject throws when "__ctx__" is missing, so the catch below logs and nothing
            // is loaded or broadcast.
            JSONObject ctxJson = data.getJSONObject("__ctx__");
            Tags ctx = new Tags(ctxJson);

            // The tags are recorded with the view mapping tracker and registered globally before
            // the context id is read from them.
            registerContext(ctx);
            ContextRegistry.getInstance().register(ctx);
            contextId = ctx.getContextId();
            // optJSONArray yields null when "*" is absent or not an array; that case only
            // broadcasts that data was fetched.
            JSONArray campaignArray = data.optJSONArray("*");

            if (campaignArray != null) {
                List<JSONObject> campaigns = new ArrayList<>();
                StringBuilder log = new StringBuilder();
                log.append("List of campaigns received:\n");
                for (int i = 0; i < campaignArray.length(); ++i) {
                    JSONObject campaign = campaignArray.getJSONObject(i);
                    // Each campaign's summary is built before filtering, so the log lists every
                    // received campaign, including ones that are dropped later.
                    log.append(describeCampaign(i, campaign));
                    campaigns.add(campaign);
                }

                if (campaigns.size() > 0) {
                    Logger.info(log.toString());
                }

                List<JSONObject> regularCampaigns = filterCampaigns(campaigns);
                List<JSONObject> apiTriggeredCampaigns = filterKeyedCampaigns(campaigns);
                // Campaigns carrying an API trigger key are kept even when filterCampaigns drops
                // them for caps, intervals or CTAs; the union keeps one entry per JSONObject
                // instance.
                List<JSONObject> allowedCampaigns = unionCampaigns(regularCampaigns, apiTriggeredCampaigns);

                // Assigned before any load, because storeFetchedPromotion can run synchronously
                // from the cache branches below and compares against this value.
                expectedCount = allowedCampaigns.size();

                // With nothing allowed, no load ever completes the count, so the fetched broadcast
                // is sent here instead.
                if (allowedCampaigns.isEmpty()) {
                    notifyDataFetched();
                } else if (performReload && !BackButtonGuard.getInstance().isEnabled()) {
                    storeCachedPromotions(allowedCampaigns);
                } else {
                    loadPromotions(allowedCampaigns);
                }

                // Uses the full received list, not only the allowed campaigns, so an oblist
                // attribute survives while its campaign is still sent, even if that campaign was
                // filtered out.
                removeStaleOnboardingAttrs(campaigns);
            } else {
                notifyDataFetched();
            }
        } catch (Exception e) {
            Logger.error("failed to get data " + e.getMessage());
        }
    }

    /**
     * Copies scheduling and identity fields from the campaign metadata onto the fetched content,
     * mutating and returning content. Metadata wins for cap, priority, trigger, type, _id, name
     * and enabled, with the opt defaults (0, empty string, false) when a field is absent. Content
     * keeps its own actions, and the three object fields are copied only when the metadata has
     * them. A JSON failure returns a new empty object instead of the half-updated one.
     */
    @NonNull
    public static JSONObject mergePromotionMeta(@NonNull JSONObject promotionMeta, @NonNull JSONObject content) {
        try {
            content.put("cap", promotionMeta.optInt("cap"));
            content.put("priority", promotionMeta.optInt("priority"));
            content.put("trigger", promotionMeta.optInt("trigger"));
            content.put("type", promotionMeta.optInt("type"));
            content.put("_id", promotionMeta.optLong("_id"));
            content.put("name", promotionMeta.optString("name"));
            content.put("enabled", promotionMeta.optBoolean("enabled"));
            if (content.optJSONArray("actions") == null)
                content.put("actions", promotionMeta.optJSONArray("actions"));
            if (promotionMeta.optJSONObject("steps_filter") != null)
                content.put("steps_filter", promotionMeta.optJSONObject("steps_filter"));
            if (promotionMeta.optJSONObject("start_point") != null)
                content.put("start_point", promotionMeta.optJSONObject("start_point"));
            if (promotionMeta.optJSONObject("elements") != null)
                content.put("elements", promotionMeta.optJSONObject("elements"));
        } catch (Exception e) {
            Logger.error("Problem inserting promotion meta data to promotion object: " + e.getMessage());
            return new JSONObject();
        }
        return content;
    }

    /**
     * Builds the log lines for one received campaign. A missing cap defaults to 1 and -1 reads as
     * unlimited. For index 0, id 42, cap 3, no key and priority 1 seen twice, the first line is
     * "1. \tCampaign 42 with impression limit 3 with priority 1 was seen 2 times". Extra lines
     * follow when the controller reports a previous-session view or when CTAs were tapped.
     */
    @NonNull
    public final String describeCampaign(int index, @NonNull JSONObject campaign) {
        StringBuilder result = new StringBuilder();
        String id = campaign.optString("_id");
        int cap = campaign.optInt("cap", 1);
        String capDescription = (cap == -1 ? "unlimited impressions" : "impression limit " + cap);
        String apiTriggerKey = campaign.optString("key");
        String apiTrigger = (TextUtils.isEmpty(apiTriggerKey) ? "" : " with API trigger key " + apiTriggerKey);
        String priority = " with priority " + campaign.optInt("priority", 1);
        int displayCount = SdkConfig.getInstance().getImpressionCount(id);
        result.append(index + 1).
                append(". \tCampaign ").
                append(id).
                append(" with ").
                append(capDescription).
                append(apiTrigger).
                append(priority).
                append(" was seen ").append(displayCount).append(" times\n");

        if (PromotionController.getInstance().wasSeenPreviousSession(id)) {
            result.
                    append("\tCampaign ").
                    append(id).
                    append(" was seen in a previous session\n");
        }

        ArrayList<String> interactions = CtaManager.getInstance().getTriggeredCampaigns(id);
        if (!interactions.isEmpty()) {
            result.
                    append("\tCampaign ").
                    append(id).
                    append(" was interacted by these CTAs: ").
                    append(interactions).
                    append("\n");
        }

        return result.toString();
    }

    /**
     * Reads only static states, so a launcher or unknown id gives null.
     */
    @Nullable
    public String getStateName(String promotionId) {
        PromotionState state = staticPromotionStates.get(promotionId);
        return (state != null ? state.getText() : null);
    }

    /**
     * Returns the given elements followed by every descendant of each group, depth first per
     * group. For [A, G(B, H(C))] the result is [A, G, B, H, C]. Groups stay in the output, and
     * null child lists are skipped.
     */
    @NonNull
    public final List<ContentElement> flattenSteps(@NonNull List<ContentElement> sourceList) {
        List<ContentElement> flattened = new ArrayList<>(sourceList);
        for (ContentElement element : sourceList) {
            if (element instanceof ElementGroup) {
                List<ContentElement> children = ((ElementGroup) element).getChildren();
                if (children != null) {
                    flattened.addAll(flattenSteps(children));
                }
            }
        }
        return flattened;
    }

    /**
     * JSONObject does not override equals, so the set removes only the same instance appearing in
     * both lists; the order of the result is unspecified.
     */
    @NonNull
    public final List<JSONObject> unionCampaigns(List<JSONObject> regular, List<JSONObject> apiTriggered) {
        Set<JSONObject> result = new HashSet<>();
        result.addAll(regular);
        result.addAll(apiTriggered);
        return new ArrayList<>(result);
    }

    /**
     * Empties both id lists but leaves the state maps, requestedPromotionIds and fetchedCount
     * untouched.
     */
    public void clearPromotionLists() {
        try {
            staticPromotionIds.clear();
            launcherPromotionIds.clear();
        } catch (Exception e) {
            Logger.error("Couldn't clearAllPromotionArrays %s", e.getMessage());
        }
    }

    /**
     * Skips recording when the tags have no values; any failure is logged here, so construction
     * continues.
     */
    public final void registerContext(@NonNull Tags tags) {
        try {
            if (tags.getValues() != null) {
                ViewMappingTracker.getInstance().record(tags.getName(), tags.getValues(), 0);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * Preloads the assets of each step of a walkthrough; a null step list does nothing.
     */
    public final void processWalkthrough(@NonNull WalkthroughPromotion promotion) {
        List<ContentRequest> steps = promotion.getSteps();
        if (steps != null) {
            for (ContentRequest step : steps) {
                preloadStepAssets(step);
            }
        }
    }

    /**
     * The casts rely on isWalkthrough: a walkthrough must be a WalkthroughPromotion and anything
     * else a ContentRequest, otherwise the cast throws to the caller.
     */
    public void processPromotion(@NonNull WMPromotionObject promotion) {
        if (promotion.isWalkthrough()) {
            processWalkthrough((WalkthroughPromotion) promotion);
        } else {
            preloadStepAssets((ContentRequest) promotion);
        }
    }

    /**
     * Walks every element of a step, including nested group children. Each element's rich-text
     * link attributes and its own id are checked as possible promotion links. Then the image cache
     * is warmed, with no target view, for "img" urls and "btn" icon urls.
     */
    public final void preloadStepAssets(@NonNull ContentRequest step) {
        try {
            List<ContentElement> elements = new ArrayList<>();
            if (step.getElements() != null) {
                elements.addAll(step.getElements());
            }

            if (!elements.isEmpty()) {
                // Flattened so that images and links inside groups are reached as well.
                elements = flattenSteps(elements);
                for (ContentElement element : elements) {
                    String key = element.getId();
                    if(element.getRichText() != null) {
                        // A bad op stops scanning the remaining ops of this element only; this
                        // inner catch keeps the element's id and image handling running.
                        try {
                            JSONArray ops = element.getRichText().optJSONArray("ops");
                            if(ops != null) {
                                for (int i = 0; i < ops.length(); i++) {
                                    JSONObject obj = ops.getJSONObject(i);
                                    if(obj != null){
                                        JSONObject attr = obj.optJSONObject("attributes");
                                        if(attr != null && !attr.optString("link").isEmpty()) {
                                            registerLinkedPromotion(attr.optString("link"));
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            Logger.error("failed to get link from rich text " + e.getMessage());
                        }
                    }
                    // The element id goes through the same link check, so an id that LinkMatcher
                    // accepts starts a fetch.
                    registerLinkedPromotion(key);
                    if (element.getType().equals("img")) {
                        String imgUrl = element.getImageUrl();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            AssetCache.getInstance().loadImage(imgUrl, (ImageView) null);
                        }
                    } else if (element.getType().equals("btn")) {
                        try {
                            JSONObject icon = element.getProperties().optJSONObject("icon");
                            String iconUrl = icon.optString("url");
                            if (!TextUtils.isEmpty(iconUrl)) {
                                AssetCache.getInstance().loadImage(iconUrl, (ImageView) null);
                            }
                        } catch (Exception e) {
                            // a button without an icon has nothing to preload
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Error: %s" + e.getMessage());
        }
    }

    /**
     * Silently ignores ids without a static state, including launcher ids.
     */
    public void setStateValue(String promotionId, long value) {
        PromotionState state = staticPromotionStates.get(promotionId);
        if (state != null) {
            state.setValue(value);
        }
    }

    /**
     * The id is marked as requested before the request goes out, so a second link to the same
     * promotion is skipped. Success and failure both end in buildPromotion, the failure path only
     * when a cached copy exists; neither path touches fetchedCount.
     */
    public final void fetchLinkedPromotion(final String promotionId, final LaunchSource.Kind source) {
        try {
            if (requestedPromotionIds.contains(promotionId)) return;
            requestedPromotionIds.add(promotionId);
            PromotionController.getInstance().fetch(promotionId, "-1", new HttpCallback() {
                @Override
                public void onFailure(@Nullable JSONObject response, @Nullable Error error) {
                    Logger.error("Couldn't get promotion: " + promotionId);
                    final JSONObject json = loadCachedJson(promotionId);
                    if (json != null) {
                        buildPromotion(json, promotionId, source);
                    }
                }

                @Override
                public void onSuccess(JSONObject jsonOriginal, Map<String, List<String>> headers) {
                    buildPromotion(jsonOriginal, promotionId, source);
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
            Logger.error("==ERR Failed to parse linked promotion" + e.getLocalizedMessage());
        }
    }

    /**
     * Only an "onboarding-list" group counts. Each "onboarding-list-item" child adds its key
     * mapped to its completionGoal (empty when absent), and the whole map is stored with the
     * promotion id as value. The user attribute "oblist_<id>" is seeded from the onboarding store
     * only when storage has no value for it, so a stored value is not overwritten.
     */
    @SuppressLint("DefaultLocale")
    public final void registerOnboardingGoal(String promotionId, ContentElement element) {
        try {
            if (element instanceof ElementGroup) {
                String tagName = ((ElementGroup) element).getTagName();
                if (tagName != null && tagName.equals("onboarding-list")) {
                    List<ContentElement> children = ((ElementGroup) element).getChildren();
                    Map<String, String> mapGoal = new HashMap<>();
                    if (children != null) {
                        for (ContentElement child : children) {
                            String tgName = ((ElementGroup) child).getTagName();
                            if (tgName != null && tgName.equals("onboarding-list-item")) {
                                String goal = child.getProperties().optString("completionGoal", "");
                                mapGoal.put(child.getKey(), goal);
                            }
                        }
                    }
                    onboardingGoalMap.put(mapGoal, promotionId);
                    if(ConfigManager.getInstance().getStorage().getValue("oblist_" + promotionId) == null) {
                        ABBI.setUserAttribute("oblist_" + promotionId, OnboardingStore.getInstance().getOnboardingValue(promotionId));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Failed to parse goals " + e.getMessage());
        }
    }

    /**
     * A null or empty source is ignored; otherwise the target is appended to the source's list,
     * which is created on first use, with no duplicate check.
     */
    public final void addLinkedPromotion(@Nullable String sourceId, @NonNull String targetId) {
        if (!TextUtils.isEmpty(sourceId)) {
            if (linkedPromotions.containsKey(sourceId)) {
                linkedPromotions.get(sourceId).add(targetId);
            } else {
                List<String> data = new ArrayList<>();
                data.add(targetId);
                linkedPromotions.put(sourceId, data);
            }
        }
    }

    /**
     * Bubble sort in place into descending priority. With priorities [1, 3, 2], the first pass
     * swaps twice to give [3, 2, 1]. Neighbours are compared only when both have a state, and
     * equal priorities never swap, so their order is kept.
     */
    public final void sortByPriority(@NonNull List<String> promotions, Map<String, PromotionState> stateMap) {
        try {
            int len = promotions.size();
            for (int i = 0; i < len; i++) {
                for (int j = 0; j < len - 1; j++) {
                    final PromotionState curState = stateMap.get(promotions.get(j));
                    final PromotionState nextState = stateMap.get(promotions.get(j + 1));
                    if (curState != null && nextState != null && nextState.getPriority() > curState.getPriority()) {
                        String changePromotion = promotions.get(j + 1);
                        promotions.set(j + 1, promotions.get(j));
                        promotions.set(j, changePromotion);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Requests the current content for one campaign. On success, storeFetchedPromotion handles the
     * result with caching on and does its own counting. On failure the fetch is only counted and,
     * if it was the last one expected, the controller is told that loading ended, so a failed
     * campaign never blocks completion.
     */
    public final void fetchUpdatedPromotion(@NonNull final JSONObject promotionMetaData) {
        try {
            final String promotionId = promotionMetaData.optString("_id");
            Logger.debug("promotion : " + promotionId + " has new revisionId, taking promotion from the server");
            PromotionController.getInstance().fetch(promotionId, "-1", new HttpCallback() {
                @Override
                public void onFailure(@Nullable JSONObject response, @Nullable Error error) {
                    Logger.error("getPromotionContent#httpCallCompletedWithError() error. res: " + (response != null ? response.toString() : "no json"));
                    final int fetches = fetchedCount.incrementAndGet();
                    if (fetches == expectedCount) {
                        PromotionController.getInstance().onPromotionsLoaded();
                    }
                }

                @Override
                public void onSuccess(JSONObject jsonOriginal, Map<String, List<String>> headers) {
                    storeFetchedPromotion(jsonOriginal, promotionMetaData, true);
                }
            });
        } catch (Exception e) {
            Logger.logException(e);
            Logger.error("==ERR Failed to parse promotion" + e.getLocalizedMessage());
        }
    }

    /**
     * Handles a linked promotion: both id fields are forced to the requested id, and the JSON is
     * cached under revision "-1" before promotionWithData is tried, so the cache is written even
     * when that returns null. A parsed promotion is tagged with its launch source, its assets are
     * preloaded and its action links followed. It is never added to the static or launcher lists,
     * nor counted.
     */
    public final void buildPromotion(@Nullable JSONObject json, String promotionId, LaunchSource.Kind source) {
        try {
            if (json != null) {
                json.put("_id", promotionId);
                json.put("promotion_id", promotionId);

                promotionCache.putValue(promotionId, "-1", json.toString());
                WMPromotionObject promotion = WMPromotionObject.promotionWithData(json);

                if (promotion != null) {
                    promotion.setPromotionId(promotionId);
                    promotion.getPromotionEventsData().setSource(source);
                    processPromotion(promotion);
                    registerActionLinks(promotion);
                }
            } else {
                Logger.error("content promotion of id %s returned empty.", promotionId);
            }
        } catch (Exception e) {
            Logger.error("Get promotion data by ID error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Each call counts exactly one load, whether the response is null, parsing fails or the
     * promotion is stored. A parsed promotion is remembered as requested and cached when cacheNow
     * is set. It goes into the launcher list if its class is launcher, or else into the static
     * list only if it has a static trigger and is below its cap. In every case its assets,
     * onboarding goals and links are processed.
     */
    public final void storeFetchedPromotion(@Nullable JSONObject response, @NonNull JSONObject metaData, boolean cacheNow) {
        // A null response, such as a missing cache entry, counts without further work; the finally
        // below belongs only to the else branch, so the count is not doubled.
        if (response == null) {
            fetchedCount.incrementAndGet();
        } else try {
            final String promotionId = metaData.optString("_id");
            response.put("promotion_id", promotionId);
            final JSONObject json = mergePromotionMeta(metaData, response);
            final WMPromotionObject promotion = WMPromotionObject.promotionWithData(json);
            if (promotion != null) {
                requestedPromotionIds.add(promotionId);
                if (cacheNow) {
                    // Cached under the metadata's revision id, which the next load passes to
                    // promotionCache.isAllowed.
                    promotionCache.putValue(promotionId, metaData.optString("revision_id"), json.toString());
                }
                // Launcher class is checked first, so a launcher is never added to the static
                // list, even with a static trigger.
                if (promotion.getCls() == PromotionType.LAUNCHER) {
                    launcherPromotionIds.add(promotionId);
                    launcherPromotionStates.put(promotionId, new PromotionState(promotion.getPriority(), promotion.getInSessionCap()));
                } else if (promotion.getTrigger() == TriggerType.STATIC && !promotion.didReachCappingLimit()) {
                    staticPromotionIds.add(promotionId);
                    staticPromotionStates.put(promotionId, new PromotionState(promotion.getPriority(), promotion.getInSessionCap()));
                }
                // Records this promotion under the promotion named in its events data, when there
                // is one, for getLinkedIds.
                addLinkedPromotion(promotion.getPromotionEventsData().getLinkedPromotionId(), promotionId);

                processPromotion(promotion);
                registerOnboardingGoals(promotion);
                registerActionLinks(promotion);

                Logger.info("Campaign " +
                        promotion.getPromotionId() +
                        " was fetched from server:" + "\n" +
                        "Campaign type - " + (promotion.getCls() != null ? promotion.getCls().getLabel() : "") + " ; " +
                        "Campaign trigger - " + (promotion.getTrigger() != null ? promotion.getTrigger().getLabel() : "") +
                        "\n");
            }
        } catch (Exception e) {
            Logger.error("===ERR getPromotionContent " + e.getLocalizedMessage());
        } finally {
            fetchedCount.incrementAndGet();
        }

        // Checked with ==, so only the call that brings the count to expectedCount finishes the
        // load. The keys saved after the 3000 ms delay are read when the runnable runs, so linked
        // ids requested before then are included.
        if (fetchedCount.get() == expectedCount) {
            sortByPriority(staticPromotionIds, staticPromotionStates);
            sortByPriority(launcherPromotionIds, launcherPromotionStates);
            PromotionController.getInstance().onPromotionsLoaded();
            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    promotionCache.saveKeys(requestedPromotionIds);
                }
            }, 3000L);
        }
    }

    /**
     * A true result makes loadPromotions fetch from the server. An empty revision id always yields
     * true, and any exception also yields true, so a failure here falls back to a network fetch.
     */
    public final boolean isCachedRevisionCurrent(String promotionId, @NonNull JSONObject metaData) {
        try {
            final String revisionId = metaData.optString("revision_id");
            return TextUtils.isEmpty(revisionId) || promotionCache.isAllowed(promotionId, revisionId);
        } catch (Exception e) {
            Logger.error("Failed to handle with cached promotion");
            return true;
        }
    }

    /**
     * Returns 0 for ids without a static state.
     */
    public long getStateValue(String promotionId) {
        PromotionState state = staticPromotionStates.get(promotionId);
        return (state != null ? state.getValue() : 0L);
    }

    /**
     * Returns the live synchronized list, not a copy, so callers see later sorting and removals.
     */
    @NonNull
    public List<String> getLauncherIds() {
        return launcherPromotionIds;
    }

    /**
     * Passes only the top-level elements of each step, so an onboarding list nested inside another
     * group is not found.
     */
    public final void registerOnboardingGoals(@NonNull WMPromotionObject promotion) {
        try {
            if (promotion.isWalkthrough()) {
                WalkthroughPromotion promotionSWT = ((WalkthroughPromotion) promotion);
                List<ContentRequest> steps = promotionSWT.getSteps();
                for (ContentRequest req : steps) {
                    if (req.getElements() != null) {
                        for (ContentElement element : req.getElements()) {
                            registerOnboardingGoal(promotion.getPromotionId(), element);
                        }
                    }
                }
            } else {
                List<ContentElement> elements = ((ContentRequest) promotion).getElements();
                if (elements != null) {
                    for (ContentElement element : elements) {
                        registerOnboardingGoal(promotion.getPromotionId(), element);
                    }
                }
            }
        } catch (Exception e){
            Logger.error("Failed to handle with OnBoarding Goals " + e.getMessage());
        }
    }

    /**
     * Like setStateValue, a no-op for ids without a static state.
     */
    public void setStateText(String promotionId, String text) {
        PromotionState state = staticPromotionStates.get(promotionId);
        if (state != null) {
            state.setText(text);
        }
    }

    /**
     * For each allowed campaign, a true result from isCachedRevisionCurrent fetches from the
     * server; otherwise the cached JSON is stored without being cached again.
     */
    public final void loadPromotions(@NonNull List<JSONObject> promotionMetas) {
        for (JSONObject meta : promotionMetas) {
            final String promotionId = meta.optString("_id");
            if (isCachedRevisionCurrent(promotionId, meta)) {
                fetchUpdatedPromotion(meta);
            } else {
                try {
                    // A missing or unreadable cache entry still counts toward expectedCount, with
                    // no network fallback.
                    storeFetchedPromotion(loadCachedJson(promotionId), meta, false);
                } catch (Exception e){
                    Logger.error("failed to loadPromotionContent " + e.getMessage());
                }
            }
        }
    }

    /**
     * Rebuilds a promotion from the cache whatever its revision; returns null when nothing is
     * cached or the JSON cannot be parsed.
     */
    @Nullable
    public WMPromotionObject loadPromotion(String promotionId) {
        String data = promotionCache.getValue(promotionId);
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                return WMPromotionObject.promotionWithData(json);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Keeps campaigns with a non-empty "key"; these reach the load even when filterCampaigns
     * rejects them, because the constructor unions both results.
     */
    @NonNull
    public final List<JSONObject> filterKeyedCampaigns(@NonNull List<JSONObject> promotions) {
        List<JSONObject> allowedCampaigns = new ArrayList<>();
        for (JSONObject campaignObject : promotions) {
            if (!TextUtils.isEmpty(campaignObject.optString("key"))) {
                allowedCampaigns.add(campaignObject);
            }
        }
        return allowedCampaigns;
    }

    /**
     * Live map, not a copy.
     */
    @NonNull
    public Map<Map<String, String>, String> getOnboardingGoals() {
        return onboardingGoalMap;
    }

    /**
     * Follows three link sources: every action's link, the content request's own link and, for a
     * walkthrough, the url of each step whose type is 7. registerLinkedPromotion decides which of
     * them are promotion links.
     */
    public void registerActionLinks(@NonNull WMPromotionObject promotion) {
        try {
            for (ActionItem actionItem : promotion.getActions()) {
                final String link = actionItem.getLink();
                if (link != null) {
                    registerLinkedPromotion(link);
                }
            }

            if(promotion instanceof ContentRequest) {
                if(((ContentRequest) promotion).getLink() != null) {
                    registerLinkedPromotion(((ContentRequest) promotion).getLink());
                }
            }

            if (promotion.isSWT() && promotion instanceof WalkthroughPromotion) {
                for (ContentRequest step : ((WalkthroughPromotion) promotion).getSteps()) {
                    if (step.getType() == 7) {
                        registerLinkedPromotion(step.getUrl());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Error: %s" + e.getMessage());
        }
    }

    @Nullable
    public String getContextId() {
        return contextId;
    }

    /**
     * Null when no stored promotion has named this id as its linked source.
     */
    @Nullable
    public List<String> getLinkedIds(@NonNull String promotionId) {
        return linkedPromotions.get(promotionId);
    }

    /**
     * When the guard is bypassed, the input list itself is returned with no checks at all, not
     * even the grouping step.
     */
    @NonNull
    public final List<JSONObject> filterCampaigns(@NonNull List<JSONObject> promotionMetas) {
        if (BackButtonGuard.getInstance().isBypassed()) return promotionMetas;

        List<JSONObject> allowedCampaigns = new ArrayList<>();

        for (JSONObject promotionObject : promotionMetas) {
            // With the guard enabled, disabled campaigns are checked like enabled ones; otherwise
            // "enabled" defaults to false when absent.
            if (BackButtonGuard.getInstance().isEnabled() || promotionObject.optBoolean("enabled", false)) {
                String id = promotionObject.optString("_id");
                // Cap defaults to 1, and -1 becomes Integer.MAX_VALUE, so unlimited campaigns
                // never fail the count test; a campaign with cap 3 and 3 impressions is excluded.
                int cap = promotionObject.optInt("cap", 1);
                if (cap == -1) cap = Integer.MAX_VALUE;
                // Without a frequency.betweenSessions object the interval stays 1 with an empty
                // type; if that object lacks "interval", optInt yields 0.
                int interval = 1;
                String intervalType = "";
                try {
                    JSONObject frequency = promotionObject.optJSONObject("frequency") != null ? promotionObject.optJSONObject("frequency") : null;
                    if (frequency != null) {
                        JSONObject betweenSessions = frequency.optJSONObject("betweenSessions") != null ? frequency.optJSONObject("betweenSessions") : null;
                        if (betweenSessions != null) {
                            interval = betweenSessions.optInt("interval");
                            intervalType = betweenSessions.optString("type");
                        }
                    }
                } catch (Exception e) {
                    Logger.error("" + e.getMessage());
                }

                final SdkConfig sdkConfig = SdkConfig.getInstance();
                // An empty action means no CTA was recorded for the campaign, so only the count
                // and interval tests apply.
                String action = sdkConfig.getCtaAction(id);
                int displayCount = sdkConfig.getImpressionCount(id);

                if (TextUtils.isEmpty(action)) {
                    if (displayCount >= cap || !CampaignTiming.isIntervalElapsed(id, interval, intervalType)) {
                        Logger.info(String.format("Campaign %s will not be shown because it reached its impression limit", id));
                        continue;
                    }
                } else {
                    // the last CTA tapped decides; anything but "never" still has to pass the impression limit
                    switch (action) {
                        case "abbi://maybe":
                            if (!CampaignTiming.isMaybePeriodElapsed(id)) {
                                Logger.info(String.format("Campaign %s will not be shown because it is waiting for maybe period to pass", id));
                                continue;
                            }
                            // fall through
                        case "abbi://ok":
                        case "abbi://close":
                        default: {
                            if (displayCount >= cap || !CampaignTiming.isIntervalElapsed(id, interval, intervalType)) {
                                Logger.info(String.format("Campaign %s will not be shown because it reached its impression limit", id));
                                continue;
                            }
                        }
                        break;
                        case "abbi://never": {
                            Logger.info(String.format("Campaign %s will not be shown because CTA never was tapped", id));
                            continue;
                        }
                    }
                }
                allowedCampaigns.add(promotionObject);
            }
        }

        try {
            // Grouping runs over every received campaign, not only the allowed ones. Each returned
            // object is removed by equality, which for JSONObject is identity, and objects not in
            // the allowed list are ignored.
            List<JSONObject> conflictingCampaigns = PromotionGrouper.selectPromotions(promotionMetas);
            for (JSONObject notAppropriate : conflictingCampaigns) {
                allowedCampaigns.remove(notAppropriate);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        return allowedCampaigns;
    }

    /**
     * Live list, like getLauncherIds.
     */
    @NonNull
    public List<String> getStaticIds() {
        return staticPromotionIds;
    }

    /**
     * Marks only ids still in the static list that have a state, so a removed or launcher
     * promotion is left alone.
     */
    public void markStaticPromotionSeen(String promotionId) {
        PromotionState state = staticPromotionStates.get(promotionId);
        if (staticPromotionIds.contains(promotionId) && state != null) {
            state.markSeen();
        }
    }

    /**
     * Reload path: each allowed campaign is built from its cached JSON only, without caching it
     * again, and a missing entry still counts toward expectedCount.
     */
    public final void storeCachedPromotions(@NonNull List<JSONObject> promotions) {
        try {
            for (JSONObject metaData : promotions) {
                final JSONObject json = loadCachedJson(metaData.optString("_id"));
                storeFetchedPromotion(json, metaData, false);
            }
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
    }

    /**
     * Returns null for a missing entry or unparseable text, logging only the parse error.
     */
    @Nullable
    public final JSONObject loadCachedJson(String promotionId) {
        final String data = promotionCache.getValue(promotionId);
        if(data != null) {
            try {
                return new JSONObject(data);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Broadcast with no payload; the constructor calls it only when there is nothing to load.
     */
    public void notifyDataFetched() {
        EventBroadcaster.getInstance().broadcast("walkme.sdk.DATA_FETCHED", null);
    }

    /**
     * Runs on a new thread so the storage scan stays off the caller's thread. Every stored key
     * "oblist_<id>" whose id is not among the received campaigns has its user attribute cleared;
     * with keys oblist_5 and oblist_7 and campaigns 5 and 9, only oblist_7 is set to null.
     * Campaign ids are compared as Long.toString(optLong("_id")), so a missing id reads as "0".
     */
    public final void removeStaleOnboardingAttrs(@NonNull final List<JSONObject> campaignArray) {
        if(!campaignArray.isEmpty()) {
            final Thread removeStaleOnboardingAttribsThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Map<String, Object> map = ConfigManager.getInstance().getStorage().getAllValues();
                        boolean hasURIs = false;
                        final Set<String> oblistUris = new HashSet<>();
                        if(!map.isEmpty()) {
                            for (String key : map.keySet()) {
                                if (key.startsWith("oblist_")) {
                                    hasURIs = true;
                                    // Splitting "oblist_5" on the prefix gives ["", "5"]; a bare
                                    // "oblist_" gives fewer than two parts and is skipped.
                                    final String[] promoId = key.split("oblist_");
                                    if (promoId.length > 1) {
                                        oblistUris.add(promoId[1]);
                                    }
                                }
                            }

                            if (hasURIs) {
                                final Set<String> activeCampaigns = new HashSet<>();
                                for (JSONObject campaign : campaignArray) {
                                    activeCampaigns.add(Long.toString(campaign.optLong("_id")));
                                }

                                for (String oblistUri : oblistUris) {
                                    if (!activeCampaigns.contains(oblistUri)) {
                                        ABBI.setUserAttribute("oblist_" + oblistUri, null);
                                    }
                                }
                            }
                        }
                    } catch (Exception e){
                        Logger.error("failed to remove unnecessary onBoarding attribute " + e.getMessage());
                    }
                }
            });
            removeStaleOnboardingAttribsThread.start();
        }
    }

    /**
     * Accepts links that LinkMatcher classes as linked-promotion or safe-start links. For a linked
     * one the id is the part after "promotion/", so a link ending in promotion/123 yields "123"; a
     * safe-start link's id comes from SafeStartLink. Only ids that parse to a positive long are
     * fetched, so "0" is dropped, while an empty id or text such as "123/x" is logged as invalid.
     */
    public final void registerLinkedPromotion(@Nullable String link){
        if (link != null) {
            if (LinkMatcher.isLinkedPromotion(link) || LinkMatcher.isSafeStartLink(link)) {
                String promotionToFetch;
                LaunchSource.Kind sourceType;
                if (LinkMatcher.isLinkedPromotion(link)) {
                    promotionToFetch = "";
                    sourceType = LaunchSource.Kind.LINKED_PROMOTION;
                    final String[] promotionIdValueArray = link.split("promotion/");
                    if (promotionIdValueArray.length > 1) {
                        promotionToFetch = promotionIdValueArray[1];
                    }
                } else {
                    promotionToFetch = "";
                    sourceType = LaunchSource.Kind.SAFE_START;
                    final SafeStartLink safeStartLinkObject = new SafeStartLink(link);
                    if (safeStartLinkObject.getPromotionId() != null) {
                        promotionToFetch = safeStartLinkObject.getPromotionId();
                    }
                }
                try {
                    if (Long.parseLong(promotionToFetch) > 0) {
                        fetchLinkedPromotion(promotionToFetch, sourceType);
                    }
                } catch (NumberFormatException e) {
                    Logger.error("invalid promotion id in link " + link);
                }
            }
        }
    }

    /**
     * Removes the id from the launcher list only; its launcher state entry stays.
     */
    public void removeLauncherPromotion(String promotionId) {
        try {
            launcherPromotionIds.remove(promotionId);
        } catch (Exception e) {
            Logger.error("Can't remove promotion from list: " + e.toString());
        }
    }

    /**
     * Removes a static promotion, together with its state, only once that state reports the
     * in-session cap reached; otherwise the call does nothing.
     */
    public void removeStaticPromotion(String promotionId) {
        try { // in session capping process
            final PromotionState state = staticPromotionStates.get(promotionId);
            if (staticPromotionIds.contains(promotionId) && state != null && state.isCapReached()) {
                staticPromotionIds.remove(promotionId);
                staticPromotionStates.remove(promotionId);
            }
        } catch (Exception e) {
            Logger.error("Can't remove promotion from list: " + e.toString());
        }
    }
}
