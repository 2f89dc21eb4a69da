package app.bridge;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.bbpos.bbdevice001.DeviceHost;
import com.bbpos.bbdevice001.f_2;
import com.bbpos.bbdevice001.f_2.h_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Hashtable;

/**
 * The link to one reader (the static DeviceCommands.link). Packets go out over whichever transport
 * the session was made with: a Bluetooth socket, a BLE characteristic, the given output stream,
 * the TDI pipe, or audio through AudioSender. Bytes that come back (from the socket or stream
 * reader, the pipe drainers, BLE notifications via onDataReceived, or the audio jack decoded by
 * SwipeDecoder) are cut into frames (5 header bytes, payload, check byte) and handed to
 * DeviceCommands.onResponse.
 */
public class CommSession implements DeviceHost {
    /** Doubles the audio lead for this run, like ModemSettings.longLead. */
    public static boolean extendedLead = false;

    /**
     * The largest packet each link takes; sent to the reader in tag DF39. Values not given by the
     * code.
     */
    public static final Hashtable<h_2, Integer> packetSizes = new Hashtable<h_2, Integer>();
    /** The same DF39 packet sizes, under the names other commands read them by. */
    public static final Hashtable<h_2, Integer> modeCodes = packetSizes;
    public static final Hashtable<h_2, Integer> connectionModeValues = packetSizes;

    static {
        packetSizes.put(h_2.AUDIO, 256);
        packetSizes.put(h_2.SERIAL, 1024);
        packetSizes.put(h_2.USB, 1024);
        packetSizes.put(h_2.NONE, 1024);
    }

    private static final int AUDIO_SAMPLE_RATE = 44100;
    /** Bit rate of the reader's replies on the audio jack. Value not given by the code. */
    private static final int AUDIO_REPLY_RATE = 1200;

    public final f_2 device;
    public final DeviceCommands commands;
    public final h_2 channelType;
    public final BluetoothSocket bluetoothSocket;
    public final BluetoothGatt bluetoothGatt;
    public final BluetoothGattCharacteristic bluetoothGattCharacteristic;
    public final boolean usbInitialOutputEmpty;
    public final Object usbManager;
    public final Hashtable<String, String> usbCdcSupportInfo;
    public OutputStream output;
    public final PipedOutputStream tdiOutput;

    /** Audio link state; the three names are read by different commands and always agree. */
    public volatile boolean audioConnected = false;
    public volatile boolean audioReady = false;
    public volatile boolean connected = false;
    /** Sends audio on the carrier frequency instead of 3 kHz. */
    public boolean useCarrierFrequency = false;

    public final java.util.List<Worker> readers = new java.util.ArrayList<Worker>();
    public AudioSender audioSender;
    public AudioRecord recorder;
    public volatile boolean listening = false;
    /** Until when (ms clock) audio input is our own playback and is ignored. */
    public volatile long playbackUntil = 0L;

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public CommSession(f_2 device, DeviceCommands commands, h_2 channelType,
                       BluetoothSocket bluetoothSocket, BluetoothGatt bluetoothGatt,
                       BluetoothGattCharacteristic bluetoothGattCharacteristic,
                       PipedInputStream usbInputStream, boolean isUSBInitialOutputEmpty,
                       Object usbManager, Hashtable<String, String> usbCDCSupportInfo,
                       InputStream inputStream, OutputStream outputStream,
                       PipedInputStream tdiInputStream, PipedOutputStream tdiOutputStream) {
        this.device = device;
        this.commands = commands;
        this.channelType = channelType == null ? h_2.NONE : channelType;
        this.bluetoothSocket = bluetoothSocket;
        this.bluetoothGatt = bluetoothGatt;
        this.bluetoothGattCharacteristic = bluetoothGattCharacteristic;
        this.usbInitialOutputEmpty = isUSBInitialOutputEmpty;
        this.usbManager = usbManager;
        this.usbCdcSupportInfo = usbCDCSupportInfo;
        this.output = outputStream;
        this.tdiOutput = tdiOutputStream;

        if (bluetoothSocket != null) {
            try {
                this.output = bluetoothSocket.getOutputStream();
                readers.add(new StreamReader(this, bluetoothSocket.getInputStream()));
            } catch (IOException e) {
                device.aaa000(f_2.t.COMM_ERROR, e.getMessage() == null ? "" : e.getMessage());
            }
        }
        if (inputStream != null) {
            readers.add(new StreamReader(this, inputStream));
        }
        if (usbInputStream != null) {
            readers.add(new PipeDrainer(this, usbInputStream));
        }
        if (tdiInputStream != null) {
            readers.add(new PipeDrainer(this, tdiInputStream));
        }
        for (Worker reader : readers) {
            reader.start2();
        }
        if (this.channelType == h_2.AUDIO) {
            audioSender = new AudioSender(this, this);
        } else {
            connected = output != null || tdiOutput != null
                    || (bluetoothGatt != null && bluetoothGattCharacteristic != null);
        }
    }

    public h_2 getCommMode() {
        return channelType;
    }

    public h_2 getConnectionMode() {
        return channelType;
    }

    public h_2 getConnectionType() {
        return channelType;
    }

    public h_2 getMode() {
        return channelType;
    }

    // ---- audio ----

    /** Starts listening on the audio jack; audioConnected tells whether the microphone opened. */
    public synchronized void connectAudio() {
        if (channelType != h_2.AUDIO || listening) {
            return;
        }
        int minBuffer = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096));
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not initialized");
            }
            recorder.startRecording();
        } catch (Exception e) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            setAudioState(false);
            device.aaa000(f_2.t.FAIL_TO_START_AUDIO, "");
            return;
        }
        listening = true;
        SessionState.active = true;
        setAudioState(true);
        final AudioRecord source = recorder;
        new Thread(new Runnable() {
            public void run() {
                SwipeDecoder decoder = new SwipeDecoder(SwipeDecoder.StatusCode.SILENCE, AUDIO_SAMPLE_RATE,
                        AUDIO_REPLY_RATE, SwipeDecoder.DecoderType.NORMAL, null, 2);
                short[] samples = new short[1024];
                while (listening && source.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    int count = source.read(samples, 0, samples.length);
                    if (count <= 0) {
                        continue;
                    }
                    if (System.currentTimeMillis() < playbackUntil) {
                        continue;
                    }
                    for (int i = 0; i < count; i++) {
                        decoder.processSample(samples[i]);
                        if (decoder.isFrameReady()) {
                            processBytes(decoder.getData());
                        }
                    }
                }
            }
        }).start();
    }

    public void connect() {
        connectAudio();
    }

    public void prepareAudio() {
        connectAudio();
    }

    public void startAudio() {
        connectAudio();
    }

    private void setAudioState(boolean up) {
        audioConnected = up;
        audioReady = up;
        connected = up;
    }

    /** AudioSender reports how long its frame plays; replies are listened for after it. */
    public void setPlaybackDelay(int delayMs) {
        playbackUntil = System.currentTimeMillis() + delayMs;
    }

    @Override
    public Context getContext() {
        return device.context;
    }

    @Override
    public void reportWarning(DeviceHost.WarningType type, String message) {
        device.aaa000(f_2.t.VOLUME_WARNING_NOT_ACCEPTED, message);
    }

    // ---- sending ----

    public void send(Packet packet) {
        write(packet.toBytes());
    }

    public void sendCommand(Packet packet) {
        send(packet);
    }

    public void sendPacket(Packet packet) {
        send(packet);
    }

    /** The vendor token goes out as its raw bytes, outside any packet. */
    public void writeVendorToken(String hexToken) {
        write(HexUtil.hexToBytes(hexToken));
    }

    /** Writes bytes over the session's transport; a failure is reported as COMM_ERROR. */
    public void write(byte[] data) {
        try {
            if (channelType == h_2.AUDIO && audioSender != null) {
                audioSender.send(data);
            } else if (bluetoothGatt != null && bluetoothGattCharacteristic != null) {
                bluetoothGattCharacteristic.setValue(data);
                bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
            } else if (output != null) {
                output.write(data);
                output.flush();
            } else if (tdiOutput != null) {
                tdiOutput.write(data);
                tdiOutput.flush();
            } else {
                device.aaa000(f_2.t.COMM_LINK_UNINITIALIZED, "");
            }
        } catch (IOException e) {
            device.aaa000(f_2.t.COMM_ERROR, e.getMessage() == null ? "" : e.getMessage());
        }
    }

    // ---- receiving ----

    public void onDataReceived(byte[] data) {
        processBytes(data);
    }

    /** Adds bytes to the receive buffer and hands each complete frame to DeviceCommands. */
    public void processBytes(byte[] data) {
        java.util.List<byte[]> frames = new java.util.ArrayList<byte[]>();
        synchronized (received) {
            received.write(data, 0, data.length);
            byte[] pending = received.toByteArray();
            int start = 0;
            while (pending.length - start >= 5) {
                int payloadLength = ((pending[start + 3] & 0xFF) << 8) | (pending[start + 4] & 0xFF);
                int frameLength = payloadLength + 6;
                if (pending.length - start < frameLength) {
                    break;
                }
                byte[] frame = new byte[frameLength];
                System.arraycopy(pending, start, frame, 0, frameLength);
                frames.add(frame);
                start += frameLength;
            }
            received.reset();
            received.write(pending, start, pending.length - start);
        }
        for (byte[] frame : frames) {
            commands.onResponse(frame, false);
        }
    }

    // ---- ending ----

    /** Drops bytes received but not yet framed. */
    public void reset() {
        synchronized (received) {
            received.reset();
        }
    }

    /** Stops audio playback and listening; the other transports stay open. */
    public synchronized void stop() {
        listening = false;
        if (audioSender != null) {
            audioSender.stop2();
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.release();
            recorder = null;
        }
        if (channelType == h_2.AUDIO) {
            setAudioState(false);
        }
    }

    /** Stops every reader and closes the transport. */
    public void close() {
        stop();
        for (Worker reader : readers) {
            reader.stop();
        }
        readers.clear();
        try {
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
            if (output != null) {
                output.close();
            }
            if (tdiOutput != null) {
                tdiOutput.close();
            }
        } catch (IOException ignored) {
        }
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        setAudioState(false);
        reset();
    }
}
