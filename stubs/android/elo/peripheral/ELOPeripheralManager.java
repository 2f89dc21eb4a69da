// Stand-in for the Elo peripheral SDK's manager (android.elo.peripheral.ELOPeripheralManager,
// the "elo" system service): the Elo hardware and its service can't be had here. It keeps the
// state the calls set (cash drawer, customer display lines, barcode reader, GPIO levels, printer
// and USB serial output) so the project's code runs against it; nothing reaches real hardware.
package android.elo.peripheral;

import android.os.Message;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ELOPeripheralManager {
    public final List<ELOPeripheralEventListener> listeners = new ArrayList<>();
    public boolean inputEventsEnabled = true;
    public boolean brightnessTimerEnabled = false;
    public int brightness = -1;
    public int[] brightnessTimer;
    public double[] fakeLocation;
    public final Map<String, String> sysProperties = new HashMap<>();
    public boolean uartOn = false;

    public final BCR mBCR_APIs = new BCR();
    public final IDLE mIDLE_APIs = new IDLE();
    public final CFD mCFD_APIs = new CFD();
    public final Printer mPrinter_APIs = new Printer();
    public final GPIO mGPIO_APIs = new GPIO();
    public final CD mCD_APIs = new CD();
    public final PoE mPoE_APIs = new PoE();
    public final TTYUSB mTTYUSB_APIs = new TTYUSB();
    public final UsbPort mUsbPort_APIs = new UsbPort();

    public ELOPeripheralManager() {
    }

    public synchronized void registerListener(ELOPeripheralEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(ELOPeripheralEventListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<ELOPeripheralEventListener> currentListeners() {
        return new ArrayList<>(listeners);
    }

    public void enableInputEvents() {
        inputEventsEnabled = true;
    }

    public void disableInputEvents() {
        inputEventsEnabled = false;
    }

    public void enableBrightnessTimer(boolean enable) {
        brightnessTimerEnabled = enable;
    }

    public void setBrightness(int value) {
        brightness = value;
    }

    public void setBrightnessTimer(int minimum, int maximum, int desired, int timeRiseMs, int timeFallMs) {
        brightnessTimer = new int[]{minimum, maximum, desired, timeRiseMs, timeFallMs};
    }

    public void setFakeLocation(double latitude, double longitude) {
        fakeLocation = new double[]{latitude, longitude};
    }

    public void setSysProperty(String name, String value) {
        sysProperties.put(name, value);
    }

    public boolean isUARTOn() throws RemoteException {
        return uartOn;
    }

    public void switchUART(boolean on) {
        uartOn = on;
    }

    /** Barcode reader. */
    public class BCR {
        public boolean on = false;

        public void activeBCR() throws RemoteException {
            on = true;
        }

        public void disactiveBCR() throws RemoteException {
            on = false;
        }

        public boolean isBCROn() throws RemoteException {
            return on;
        }

        /** A code scanned: listeners hear it as "data received" while the reader is on. */
        public void scan(String code) {
            if (!on) {
                return;
            }
            for (ELOPeripheralEventListener l : currentListeners()) {
                l.onBCR_StateChange(4, code);
            }
        }
    }

    /** Idle (screen saver) mode. */
    public class IDLE {
        public boolean idle = false;

        public boolean activeIdleMode() {
            idle = true;
            return true;
        }

        public boolean disactiveIdleMode() {
            idle = false;
            return true;
        }
    }

    /** Customer facing display. */
    public class CFD {
        public final Map<Integer, String> lines = new HashMap<>();
        public boolean backlight = false;
        public boolean allPixels = false;
        public boolean oneCharPixels = false;
        public int baudrate = 0;
        public int shift = 0;
        public boolean showingFirmwareVersion = false;

        public void clearCFDDisplay() throws RemoteException {
            lines.clear();
            showingFirmwareVersion = false;
        }

        public void setCFDText(int line, String value) throws RemoteException {
            lines.put(line, value);
        }

        public void setCFDBacklight(boolean on) throws RemoteException {
            backlight = on;
        }

        public void setCFDAllPixels(boolean on) throws RemoteException {
            allPixels = on;
        }

        public void setCFDOneCharPixels(boolean on) throws RemoteException {
            oneCharPixels = on;
        }

        public void setCFDBaudrate(int rate) throws RemoteException {
            baudrate = rate;
        }

        public void setCFDShiftDisplay(int direction) throws RemoteException {
            shift = direction;
        }

        public void showCFDFWVersion() throws RemoteException {
            showingFirmwareVersion = true;
        }
    }

    /** Receipt printer ports: each open port keeps what is written to it. */
    public class Printer {
        public final Map<Integer, ByteArrayOutputStream> output = new HashMap<>();
        private int nextFd = 3;

        public synchronized int openPrinter(String name, int port, int baudrate) throws RemoteException {
            int fd = nextFd++;
            output.put(fd, new ByteArrayOutputStream());
            return fd;
        }

        public synchronized void writePrinter(int fd, byte[] buffer, int size) throws RemoteException {
            ByteArrayOutputStream out = output.get(fd);
            if (out == null) {
                throw new RemoteException("Printer " + fd + " is not open");
            }
            out.write(buffer, 0, Math.min(size, buffer.length));
        }

        /** The printer sends nothing back: no bytes are read. */
        public synchronized int readPrinter(int fd, byte[] buffer) throws RemoteException {
            if (!output.containsKey(fd)) {
                throw new RemoteException("Printer " + fd + " is not open");
            }
            return 0;
        }

        public synchronized void closePrinter(int fd) throws RemoteException {
            output.remove(fd);
        }
    }

    /** General-purpose inputs and outputs. */
    public class GPIO {
        public final Map<String, Integer> levels = new HashMap<>();

        public int getGPIO(String name) throws RemoteException {
            Integer level = levels.get(name);
            return level == null ? 0 : level;
        }

        public String[] getGPIOInterafces() throws RemoteException {
            return levels.keySet().toArray(new String[0]);
        }

        public void pullHighGPIO(String name) throws RemoteException {
            levels.put(name, 1);
        }

        public void pullLowGPIO(String name) throws RemoteException {
            levels.put(name, 0);
        }

        /** An input changes level: listeners hear it. */
        public void setInput(String name, int level) {
            levels.put(name, level);
            for (ELOPeripheralEventListener l : currentListeners()) {
                l.onGPIO_StateChange(level, name);
            }
        }
    }

    /** Cash drawer. */
    public class CD {
        public boolean open = false;
        public int openCount = 0;

        public void openCD() throws RemoteException {
            open = true;
            openCount++;
        }

        public boolean isCDOpen() throws RemoteException {
            return open;
        }

        public void isCDOpenAsync() throws RemoteException {
            int state = open ? 1 : 0;
            for (ELOPeripheralEventListener l : currentListeners()) {
                l.onCD_StateChange(state);
            }
        }

        /** Someone pushes the drawer shut. */
        public void close() {
            open = false;
        }
    }

    /** Power over Ethernet. */
    public class PoE {
        public boolean on = false;

        public boolean isPoeOn() {
            return on;
        }
    }

    /** USB serial devices: each open device keeps what is written to it. */
    public class TTYUSB {
        public final List<String> devices = new ArrayList<>();
        public final Map<Integer, ByteArrayOutputStream> output = new HashMap<>();
        private int nextFd = 100;

        public String[] ttyUSB_getDevicesList() throws RemoteException {
            return devices.toArray(new String[0]);
        }

        public synchronized int ttyUSB_open(String device, int baudrate, int flags) throws RemoteException {
            if (!devices.contains(device)) {
                return -1;
            }
            int fd = nextFd++;
            output.put(fd, new ByteArrayOutputStream());
            return fd;
        }

        public synchronized int ttyUSB_read(int fd, byte[] buffer) throws RemoteException {
            if (!output.containsKey(fd)) {
                throw new RemoteException("Device " + fd + " is not open");
            }
            return 0;
        }

        public synchronized void ttyUSB_write(int fd, byte[] buffer, int size) throws RemoteException {
            ByteArrayOutputStream out = output.get(fd);
            if (out == null) {
                throw new RemoteException("Device " + fd + " is not open");
            }
            out.write(buffer, 0, Math.min(size, buffer.length));
        }

        public synchronized void ttyUSB_close(int fd) throws RemoteException {
            output.remove(fd);
        }
    }

    /** The user USB ports, numbered from 1. */
    public class UsbPort {
        public final boolean[] enabled = {true, true, true, true, true, true};

        public void enableAllUsbPorts(boolean enable, Message msg) {
            java.util.Arrays.fill(enabled, enable);
            reply(msg);
        }

        public void enableUsbPort(int portIndex, boolean enable, Message msg) {
            if (portIndex >= 1 && portIndex <= enabled.length) {
                enabled[portIndex - 1] = enable;
            }
            reply(msg);
        }

        public boolean[] getUsbPortStatus() {
            return enabled.clone();
        }

        public boolean isUsbPortEnabled(int portIndex) {
            return portIndex >= 1 && portIndex <= enabled.length && enabled[portIndex - 1];
        }

        private void reply(Message msg) {
            if (msg != null && msg.getTarget() != null) {
                msg.sendToTarget();
            }
        }
    }
}
