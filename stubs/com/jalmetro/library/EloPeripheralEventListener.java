// Stand-in for the Elo peripheral library's event listener (com.jalmetro.library): that library
// file can't be had here. EloPeripheralManager hands barcode reader events (state, data) and
// GPIO input changes (input number, level) to it.
package com.jalmetro.library;

public interface EloPeripheralEventListener {
    /** A barcode reader event: state 1 connected, 2 disconnected, 4 data received. */
    void onEvent(int state, String value);

    /** A GPIO input (1, 2 or 10) changed to the given level. */
    void onEvent(int input, int state);
}
