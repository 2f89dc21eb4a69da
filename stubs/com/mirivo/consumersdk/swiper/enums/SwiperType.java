// Stand-in for the card tokenizing SDK's reader kinds (com.mirivo.consumersdk.swiper.enums): the
// real SDK can't be had here. BBPosDevice is the audio-jack reader, IDTech the Bluetooth one.
package com.mirivo.consumersdk.swiper.enums;

public enum SwiperType {
    BBPosDevice,
    IDTech
}
