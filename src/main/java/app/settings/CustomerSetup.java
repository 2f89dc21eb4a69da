package app.settings;

import java.util.List;

public class CustomerSetup {

    @c.k.b.y.a
    @c.k.b.y.c_2("CustomerSetupFeatureList")
    public List<CustomerSetupFeature> setupFeatures = null;

    public List<CustomerSetupFeature> getSetupFeatures() {
        return setupFeatures;
    }
}
