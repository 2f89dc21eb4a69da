// Stand-in for the card tokenizing SDK's reader battery states (com.mirivo.consumersdk.swiper.enums):
// the real SDK can't be had here. Same order as the reader SDK's BatteryStatus, which the
// project's swiper maps by position.
package com.mirivo.consumersdk.swiper.enums;

public enum BatteryState {
    LOW,
    CRITICALLY_LOW
}
