// Stand-in for the service SDK's timeout spec (com.sdk.android.service.core.util.metrics): the
// SDK can't be had here. A metric that may carry a timeout in milliseconds (null for none).
package com.sdk.android.service.core.util.metrics;

public interface TimeoutSpec {
    Integer getTimeoutMs();
}
