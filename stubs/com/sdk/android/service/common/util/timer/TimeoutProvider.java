// Stand-in for the service SDK's timeout provider (com.sdk.android.service.common.util.timer): the
// SDK can't be had here. A state that may carry a timeout in milliseconds (null for none).
package com.sdk.android.service.common.util.timer;

public interface TimeoutProvider {
    Integer getTimeoutMs();
}
