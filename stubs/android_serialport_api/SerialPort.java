// Stand-in for the serial port library (android_serialport_api.SerialPort): its native part can't
// be had here. It opens the device node as a plain file, with no line settings, so a device node
// that is not there (as on a machine without the reader's serial port) fails to open with an
// IOException, the way a missing port does.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final File device;
    private final int baudrate;
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        this.device = device;
        this.baudrate = baudrate;
        if (!device.exists()) {
            throw new IOException("No serial device " + device);
        }
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("No access to serial device " + device);
        }
        inputStream = new FileInputStream(device);
        outputStream = new FileOutputStream(device, true);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void close() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            // already closed
        }
        inputStream = null;
        outputStream = null;
    }
}
