// Stand-in for the service SDK's intent factory (app.sdk.mobile.service.common.util.intents.factory):
// the SDK can't be had here.
package app.sdk.mobile.service.common.util.intents.factory;

import android.content.Context;
import android.content.Intent;

public class IntentFactory {
    /** An explicit intent for the activity class. */
    public Intent intentFor(Context context, Class<?> activityClass) {
        return new Intent(context, activityClass);
    }
}
