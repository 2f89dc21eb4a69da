package app.bridge;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.bbpos.bbdevice001.DeviceHost;

public class AudioSender extends Transmitter {
    public CommSession session;
    public DeviceHost device;

    public AudioSender(DeviceHost device, CommSession session) {
        this.device = device;
        this.session = session;
    }

    public AudioTrack track;

    @Override
    public void send(byte[] data) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                int PA = Config.leadLength;
                int PB = Config.tailLength;
                if (ModemSettings.longLead || CommSession.extendedLead) {
                    PA *= 2;
                }

                double frequency;
                if (session.useCarrierFrequency) {
                    frequency = Config.carrierFrequency;
                } else {
                    frequency = 3000.0;
                }

                if (frequency == 11025.0) {
                    PA = (int) Math.ceil(PA * 3.675);
                    PB = (int) Math.ceil(PB * 3.675);
                }

                byte[] wav;
                if (frequency > 2999.0 && frequency < 3001.0) {
                    wav = Modulator.modulate(data, frequency, false, PA, PB, Config.lowRateWave);
                } else {
                    wav = Modulator.modulate(data, frequency, false, PA, PB, Config.defaultWave);
                }

                // Playback time in ms of 8-bit stereo at 44.1 kHz, plus a margin
                double dd = wav.length * 1000.0 / 88200.0;
                int delay = (int) Math.ceil(dd) + 30;
                session.setPlaybackDelay(delay);

                synchronized (LOCK) {
                    AudioManager aman = (AudioManager) device.getContext().getSystemService(Context.AUDIO_SERVICE);
                    int volume = aman.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    volume -= Config.volumeOffset;
                    if (paused) {
                        int maxVolume = aman.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        volume = Math.min(maxVolume, volume + 4);
                    }
                    aman.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    if (aman.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
                        device.reportWarning(DeviceHost.WarningType.VOLUME_WARNING_NOT_ACCEPTED, "");
                        aman.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                    }

                    if (track != null) {
                        try {
                            track.stop();
                            track.release();
                            track = null;
                        } catch (Exception e) {}
                    }

                    int buff = Math.max(AudioTrack.getMinBufferSize(Modulator.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT), wav.length);
                    track = new AudioTrack(AudioManager.STREAM_MUSIC, Modulator.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, buff, AudioTrack.MODE_STATIC);
                    track.setStereoVolume(1.0f, 1.0f);
                    track.write(wav, 0, wav.length);
                    try {
                        track.play();
                    } catch (Exception e) {}

                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void stop2() {
        if (track != null) {
            try {
                track.stop();
                track.release();
                track = null;
            } catch (Exception e) {}
        }
    }

    public boolean paused;

    public void togglePause() {
        paused = !paused;
    }

    public void resume() {
        paused = false;
    }

    public static final Object LOCK = new Object();
}
