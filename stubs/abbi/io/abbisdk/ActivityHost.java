// Stand-in for the in-app guide SDK's activity host type (abbi.io.abbisdk.ActivityHost): the SDK
// can't be had here. Whoever knows the activity on screen (AppContext).
package abbi.io.abbisdk;

import android.app.Activity;

import androidx.annotation.Nullable;

public interface ActivityHost {
    @Nullable
    Activity getCurrentActivity();
}
