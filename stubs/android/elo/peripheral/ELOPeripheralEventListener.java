// Stand-in for the Elo peripheral SDK's event listener (android.elo.peripheral): the Elo system
// service can't be had here. A listener overrides the events it wants.
package android.elo.peripheral;

public class ELOPeripheralEventListener {
    public ELOPeripheralEventListener() {
    }

    /** Barcode reader state (1 connected, 2 disconnected, 4 data received, 8 auto-disabled). */
    public void onBCR_StateChange(int state, String value) {
    }

    /** A general-purpose input changed; gpioInterface names it ("extio1"...). */
    public void onGPIO_StateChange(int state, String gpioInterface) {
    }

    /** Cash drawer state, answering isCDOpenAsync (1 open, 0 closed). */
    public void onCD_StateChange(int state) {
    }
}
