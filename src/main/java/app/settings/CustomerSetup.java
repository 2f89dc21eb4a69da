/*
 * Holds the feature list that Gson maps from the CustomerSetupFeatureList key. The list stays null
 * when that key is absent.
 */
package app.settings;

import java.util.List;

public class CustomerSetup {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("CustomerSetupFeatureList")
    public List<CustomerSetupFeature> setupFeatures = null;

    public List<CustomerSetupFeature> getSetupFeatures() {
        return setupFeatures;
    }
}
