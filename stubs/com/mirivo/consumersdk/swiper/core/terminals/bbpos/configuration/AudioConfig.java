// Stand-in for the card tokenizing SDK's per-phone audio settings for the audio-jack reader
// (com.mirivo.consumersdk.swiper.core.terminals.bbpos.configuration): the real SDK and its table
// of tuned phone models can't be had here, so the table starts empty; a model's setting can be
// added with putConfiguration.
package com.mirivo.consumersdk.swiper.core.terminals.bbpos.configuration;

import java.util.HashMap;
import java.util.Map;

public final class AudioConfig {
    private static final Map<String, String> configurations = new HashMap<>();
    private static boolean deviceAudioConfigurationChecked = false;

    private AudioConfig() {
    }

    /**
     * The audio setting string for the phone model, or null when the model has none.
     */
    public static String getConfigurationByDevice(String model) {
        synchronized (configurations) {
            return model == null ? null : configurations.get(model);
        }
    }

    public static void putConfiguration(String model, String configuration) {
        synchronized (configurations) {
            configurations.put(model, configuration);
        }
    }

    public static boolean isDeviceAudioConfigurationChecked() {
        return deviceAudioConfigurationChecked;
    }

    public static void setDeviceAudioConfigurationChecked(boolean checked) {
        deviceAudioConfigurationChecked = checked;
    }
}
