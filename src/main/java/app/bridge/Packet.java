package app.bridge;

import java.io.ByteArrayOutputStream;

public class Packet {
    public byte[] data;
    public byte type;
    public byte index;
    public byte[] payload;

    public Packet(byte[] data, byte type, byte index, byte[] payload) {
        this.data = data;
        this.type = type;
        this.index = index;
        this.payload = payload;

        int devType = ((int) data[1] & 0xFF) % 2;
        if (devType == 1) {
            this.oddHeader = true;
        }
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public byte[] getData() {
        return this.data;
    }

    /** The two-byte command or event code. */
    public byte[] getCommand() {
        return this.data;
    }

    /** A reply's response code travels in the index bits. */
    public byte getResponseCode() {
        return this.index;
    }

    public byte getType() {
        return this.type;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public byte getIndex() {
        return this.index;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    /** 0 normal, 1 low, 2 critically low (replies only; 0 for packets built here). */
    public byte getBatteryStatus() {
        return this.batteryStatus;
    }

    public boolean isOddHeader() {
        return this.oddHeader;
    }

    // Layout: header, type/index byte, 16-bit payload length, payload, checksum
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        out.write(this.data, 0, this.data.length);
        out.write(((this.type & 3) << 6) | (this.index & 15));
        if (this.payload != null) {
            out.write((this.payload.length >> 8) & 0xFF);
            out.write(this.payload.length & 0xFF);
            out.write(this.payload, 0, this.payload.length);
        } else {
            out.write(0);
            out.write(0);
        }
        out.write(Checksum.calculate(out.toByteArray()));

        return out.toByteArray();
    }

    public Packet copy() {
        byte[] dataCopy = new byte[this.data.length];
        System.arraycopy(this.data, 0, dataCopy, 0, this.data.length);
        byte[] payloadCopy = null;
        if (this.payload != null) {
            payloadCopy = new byte[this.payload.length];
            System.arraycopy(this.payload, 0, payloadCopy, 0, this.payload.length);
        }
        Packet copy = new Packet(dataCopy, this.type, this.index, payloadCopy);
        copy.batteryStatus = this.batteryStatus;
        return copy;
    }

    public Packet(byte[] packet) {
        if (packet == null || packet.length < 5) {
            throw new IllegalArgumentException("packet too short");
        }
        this.data = new byte[2];
        System.arraycopy(packet, 0, this.data, 0, this.data.length);

        this.type = (byte) ((packet[2] >> 6) & 3);
        this.index = (byte) (packet[2] & 15);
        // Bits 4-5 of the type/index byte carry the reader's battery state in replies
        this.batteryStatus = (byte) ((packet[2] >> 4) & 3);

        int payloadLength = (((int) packet[3] & 0xFF) << 8) | ((int) packet[4] & 0xFF);
        if (payloadLength > packet.length - 5) {
            throw new IllegalArgumentException("payload length exceeds packet size");
        }
        this.payload = new byte[payloadLength];
        System.arraycopy(packet, 5, this.payload, 0, this.payload.length);

        int devType = ((int) this.data[1] & 0xFF) % 2;
        if (devType == 1) {
            this.oddHeader = true;
        }
    }

    public boolean oddHeader;
    public byte batteryStatus;
}
