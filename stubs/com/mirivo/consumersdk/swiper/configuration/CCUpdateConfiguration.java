// Stand-in for the card tokenizing SDK's reader update settings
// (com.mirivo.consumersdk.swiper.configuration): the real SDK can't be had here.
package com.mirivo.consumersdk.swiper.configuration;

public interface CCUpdateConfiguration {
    /** Whether the update server of the test environment is used. */
    boolean isDevelopmentEnvironment();

    /** Whether the update runs even when the reader is up to date. */
    boolean isForceUpdate();
}
