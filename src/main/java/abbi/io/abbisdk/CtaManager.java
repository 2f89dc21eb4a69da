/*
 * Records which call-to-action triggers fired, as "ctaId,groupId" strings, in a current-session
 * set and an accumulated previous-session set. When the app config allows it, both sets are
 * persisted through SdkConfig under one storage key. recordTrigger adds to the current set,
 * endSession moves everything from current into previous and clears current, and each query method
 * reads one set. The constructor restores both sets from storage, so triggers survive a restart
 * only while persistence is on.
 */
package abbi.io.abbisdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CtaManager {
    @NonNull
    public static String ctaManagerKey = "CTA_MANAGER";
    @NonNull
    public static String currentSessionKey = "CTA_TRIGGERED_CURRENT_SESSION";
    @NonNull
    public static String previousSessionKey = "CTA_TRIGGERED_PREVIOUS_SESSION";

    @Nullable
    public static CtaManager instance = null;
    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    @NonNull
    public static CtaManager getInstance(){
        if(instance == null)
            instance = new CtaManager();

        return instance;
    }

    public Set<String> previousSessionTriggers = new HashSet<>();
    public Set<String> currentSessionTriggers = new HashSet<>();
    /**
     * Stays true when no app config is available, so later writes still go to storage even though
     * nothing was loaded.
     */
    public boolean persistenceEnabled = true;


    public CtaManager() {
        // Any failure while loading is logged, and the sets stay empty.
        try {
            AppConfig appConfig = ConfigManager.getInstance().getAppConfig();
            if(appConfig != null) {
                persistenceEnabled = appConfig.isCtaManagerStorageEnabled();
                if(persistenceEnabled){
                    Object previousSessionTriggers = SdkConfig.getInstance().getValue(ctaManagerKey, previousSessionKey);
                    if (previousSessionTriggers != null) {
                        this.previousSessionTriggers = parseStringSet(previousSessionTriggers);
                    }
                    Object currentSessionTriggers = SdkConfig.getInstance().getValue(ctaManagerKey, currentSessionKey);
                    if (currentSessionTriggers != null) {
                        this.currentSessionTriggers = parseStringSet(currentSessionTriggers);
                    }
                }
            }
        }catch(Exception e){
            Logger.error(e.getMessage());
        }
    }

    // Parses a set stored as its toString() form, e.g. "[a, b]"
    @NonNull
    public final HashSet<String> parseStringSet(@NonNull Object obj){
        try {
            // Strips the first and last characters and splits on ", ", so "[7,42, 7,ANY]" becomes
            // {"7,42", "7,ANY"}, and "[]" leaves an empty string that yields an empty set.
            String response = obj.toString().substring(1, obj.toString().length() - 1);
            if (!TextUtils.isEmpty(response)) {
                String[] items = response.split(", ");
                return new HashSet<String>(Arrays.asList(items));
            }
        }catch (Exception e) {
            Logger.error("failed to convert Object to hashSet " + e.getMessage());
        }
        return new HashSet<>();
    }

    public void recordTrigger(String ctaId, String redirectGroupId){
        try {
            // Stores two keys per trigger, the exact group and an "ANY" wildcard.
            // recordTrigger("7","42") adds "7,42" and "7,ANY", so a later check for "7,ANY"
            // succeeds whichever group fired.
            String item = String.format("%s,%s", ctaId, redirectGroupId);
            String any = String.format("%s,%s", ctaId, "ANY");
            this.currentSessionTriggers.add(item);
            this.currentSessionTriggers.add(any);
            // The whole current set is written after every trigger, not only the new entries.
            if (persistenceEnabled)
                SdkConfig.getInstance().putValue(ctaManagerKey, currentSessionKey, currentSessionTriggers);
        }catch (Exception e){
            Logger.error(e.getMessage());
        }
    }

    /**
     * Expects a full key such as "7,42" or "7,ANY", not a bare ctaId.
     */
    public boolean isTriggeredCurrentSession(String triggerId){
        return this.currentSessionTriggers != null
                && this.currentSessionTriggers.contains(triggerId);
    }

    public void endSession(){
        if (this.currentSessionTriggers != null) {
            // Previous triggers accumulate across sessions; nothing here removes them.
            this.previousSessionTriggers.addAll(this.currentSessionTriggers);
            this.currentSessionTriggers.clear();
        }

        // Runs after the move, so storage holds an empty current set and the merged previous set.
        if(persistenceEnabled) {
            SdkConfig.getInstance().putValue(ctaManagerKey, currentSessionKey, currentSessionTriggers);
            SdkConfig.getInstance().putValue(ctaManagerKey, previousSessionKey, previousSessionTriggers);
        }
    }

    public boolean isTriggeredPreviousSession(String triggerId){
        return this.previousSessionTriggers != null
                && this.previousSessionTriggers.contains(triggerId);
    }

    @NonNull
    public ArrayList<String> getTriggeredCampaigns(String ctaId){
        ArrayList<String> triggedCampaigns = new ArrayList<>();
        for(String trigger: previousSessionTriggers){

            // Matching on ctaId plus a comma keeps "7" from picking up "70,5". With previous
            // {"7,42", "7,ANY", "70,5"} the result is ["42"], in HashSet iteration order.
            if(trigger.startsWith(ctaId + ",")){
                String[] campaignGroup = trigger.split(",");
                if(campaignGroup.length > 1 && !campaignGroup[1].equals("ANY")){
                    triggedCampaigns.add(campaignGroup[1]);
                }
            }

        }

        return triggedCampaigns;
    }
}
