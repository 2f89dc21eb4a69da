// Stand-in for the service SDK's metrics provider (com.sdk.android.service.core.util.metrics):
// the SDK can't be had here. A state that names the metrics it covers.
package com.sdk.android.service.core.util.metrics;

public interface MetricsProvider<T> {
    T[] getMetrics();
}
