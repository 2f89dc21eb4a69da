/*
 * Finds and connects a reader on a worker thread, ending with a callback that reports either the
 * connection or a timeout. With a known reader type it only selects the channel and reports that
 * reader. Otherwise it makes up to six attempts, each being either a model-specific status command
 * (baud search) or a played tone followed by a read, with a 0.4 s pause between attempts. The
 * first reply that parses to a reader type ends the loop; a cancelled read or pause yields no
 * callback.
 */
package app.device.task;

import app.device.CardReader;
import app.device.DeviceModel;
import app.device.ReaderProtocol;
import sdk.comm.CommChannel;
import sdk.comm.Logger;
import app.modem.tone.ReaderChannel;
import app.modem.tone.Tone;

public class ConnectTask extends BaseTask {

    /**
     * Chooses the probe: true sends status commands, false plays a tone and listens.
     */
    public final boolean baudSearch;
    /**
     * Set only by the second constructor; when it is non-null, createCallback() skips probing.
     */
    public ReaderProtocol.ReaderType reader;
    public CardReader.DeviceState deviceType;

    public ConnectTask(TaskManager mgr, CommChannel comm, boolean baudSearch, CardReader.DeviceState deviceType) {
        super(mgr, comm);
        this.baudSearch = baudSearch;
        this.deviceType = deviceType;
    }

    public ConnectTask(TaskManager mgr, CommChannel comm, ReaderProtocol.ReaderType reader) {
        super(mgr, comm);
        this.baudSearch = false;
        this.reader = reader;
        this.deviceType = null;

    }

    @Override
    public TaskManager.TaskKind getKind() {
        return TaskManager.TaskKind.Connect;
    }

    /**
     * Unlike the base version, this releases the device without logging.
     */
    @Override
    public void cleanup() {
        if (this.device != null) {
            this.device.release();
        }
    }

    @Override
    public Runnable createCallback() {
        if (reader != null) {
            Logger.debug(tag, "connected " + reader.name);
            if (this.linkConfig.getHeight() > 1) {
                device.selectChannel(1);
            }
            // This runs after cleanup and the manager reset. It passes the reader's device model
            // when one is set, clears scaledTiming, reports a connection with the 2000 Hz tone and
            // stamps the time.
            return new Runnable() {
                @Override
                public void run() {
                    DeviceModel type = reader.readerType;
                    if (type != null) {
                        ConnectTask.this.host.onDeviceTypeChanged(type);
                    }
                    ReaderProtocol.scaledTiming = false;
                    ConnectTask.this.host.onDeviceConnect(Tone.T_2000Hz);
                    ReaderProtocol.timestamp = ReaderProtocol.nowMillis();
                }
            };
        }
        ReaderProtocol.ReaderType parsedReader = null;
        ReaderProtocol.timestamp = ReaderProtocol.nowMillis();
        // An unknown model is treated as DEVICE_UNIMAG, and the channel applies that type before
        // any probe.
        if (deviceType.getDeviceType() == DeviceModel.DEVICE_UNKNOWN) {
            deviceType.onDeviceChanged(DeviceModel.DEVICE_UNIMAG);
            device.applyDeviceType(); 
        }
        
        // These two models first get two fixed commands, with 1.5 s each. The replies are cleared
        // without being parsed.
        if (deviceType.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ || deviceType.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V) {
            
            String iCommand = ReaderProtocol.prefixSync("5669564F7465636832000501000092EF");
            byte[] offCommand = ReaderProtocol.parseHexString(iCommand);
            ReaderChannel.ReadResult result = this.host.readCardData(offCommand, 1.5, this, this);
            if (result != null && result.frames != null) {
                result.frames.clear();
            }
            iCommand = ReaderProtocol.prefixSync("5669564F7465636832002C01000100380D");
            byte[] onCommand = ReaderProtocol.parseHexString(iCommand);            
            result = this.host.readCardData(onCommand, 1.5, this, this);
            CardReader.busyFlag2=false;
            if (result != null && result.frames != null) {
                result.frames.clear();
            }
        }

        // At most six attempts. If each read runs to its timeout, a 1.5 s status probe plus the
        // 0.4 s pause takes about 6 × 1.9 = 11.4 s, and a tone probe about 6 × 2.4 = 14.4 s.
        for (int chanLevel = 1; chanLevel <= 6; chanLevel++) {
            // On the last attempt, except for the two models above, the config status is flipped:
            // flags of 1 give status 0, and any other value gives 1. The config is then reapplied
            // to the device.
            if (chanLevel == 6 && deviceType.getDeviceType() != DeviceModel.DEVICE_VP3300_AJ && deviceType.getDeviceType() != DeviceModel.DEVICE_UNIPAY_I_V) {
                Logger.debug(tag, "Connect Task: changing output wave direction");
                linkConfig.setStatus((short) (linkConfig.getFlags() == 1 ? 0 : 1));
                device.applyConfig(linkConfig);
            }
            ReaderChannel.ReadResult result;
            if (baudSearch) {
                Logger.debug(tag, "set baud rate and channel level. baudrate = " + linkConfig.getLength() + " , level = " + (int) linkConfig.getChecksum());
                byte[] cmd;
                // Probes use readCardDataOnce with a per-model timeout of 1.5, 1.0, 1.5 or 3.0
                // seconds.
                if (deviceType.getDeviceType() == DeviceModel.DEVICE_UNIMAG) {
                    Logger.debug(tag, "Try to connect for UNIMAG with " + linkConfig.getLength() + " baud rate");
                    cmd = ReaderProtocol.buildStatusCommand(linkConfig);
                    result = this.host.readCardDataOnce(cmd, 1.5, this, this);
                } else if (deviceType.getDeviceType() == DeviceModel.DEVICE_UNIJACK) {
                    Logger.debug(tag, "Try to connect for UNIJACK with " + linkConfig.getLength() + " baud rate");
                    cmd = ReaderProtocol.buildAltStatusCommand(linkConfig);
                    result = this.host.readCardDataOnce(cmd, 1.0, this, this);
                } else if(deviceType.getDeviceType() == DeviceModel.DEVICE_VP3300_AJ || deviceType.getDeviceType() == DeviceModel.DEVICE_UNIPAY_I_V) {
                    Logger.debug(tag, "Try to connect for VP3300 AJ with " + linkConfig.getLength() + " baud rate");
                    result = this.host.readCardDataOnce(ReaderProtocol.buildUniPayCommand(linkConfig, linkConfig.getLength()), 1.5, this, this);
                    
                    // For these models, only an exact match of the first frame's hex against the
                    // fixed reply counts as connected. The callback then reports with no tone and
                    // skips channel selection; any other reply falls through to the general parse
                    // below.
                    if(result!=null) {
                        if (result.frames != null && result.frames.size()>0) {
                            if (result.frames.get(0) != null) {
                                if ( ReaderProtocol.toHex(result.frames.get(0)).equalsIgnoreCase("5669564F74656368320030000000480E") ) {
                                    Logger.debug(tag, "connected");
                                    return new Runnable() {
                                        @Override
                                        public void run() {
                                            ConnectTask.this.host.onDeviceConnect(null);
                                        }
                                    };
                                }
                            }
                        }
                    }
      
                } else {
                    Logger.debug(tag, "Try to connect for UNIPAY with " + linkConfig.getLength() + " baud rate");
                    result = this.host.readCardDataOnce(ReaderProtocol.buildUniPayCommand(linkConfig, linkConfig.getLength()), 3.0, this, this);
                }

            } else {
                Logger.debug(tag, "tone");
                // The 2400 Hz tone is set for the read and cleared afterwards, whatever the read
                // returned.
                this.tonePlayer.setTone(Tone.T_2400Hz);
                device.startPlayback();
                result = this.host.readCardData(null, 2.0, this, this);
                this.tonePlayer.setTone(null);
            }

            
            // A cancelled read ends the task with no callback, so no timeout is reported either.
            if (result.isCancelled()) {
                return null;
            }
            // parsedReader is assigned only when the reply has data; a parse to INVALID keeps the
            // loop going.
            if (result.hasData() && (parsedReader = ReaderProtocol.ReaderType.parse(result.frames)) != ReaderProtocol.ReaderType.INVALID) {
                break;
            }
            

            // True means the pause ended early, as when cancel() wakes it.
            if (waitSeconds(0.4) == true) {
                return null;
            }
        }
        if (isCancelled()) {
            return null;
        }
        // For the two special models, only the exact-match path above reports a connection; a
        // parsed reply alone leads to the timeout.
        if (parsedReader != null && deviceType.getDeviceType() != DeviceModel.DEVICE_VP3300_AJ && deviceType.getDeviceType() != DeviceModel.DEVICE_UNIPAY_I_V) {
            Logger.debug(tag, "connected " + parsedReader.name);
            if (this.linkConfig.getHeight() > 1) {
                device.selectChannel(1);
            }

            final ReaderProtocol.ReaderType type = parsedReader;
            return new Runnable() {
                @Override
                public void run() {
                    DeviceModel prodId = type.readerType;
                    if (prodId != null) {
                        ConnectTask.this.host.onDeviceTypeChanged(prodId);
                    }
                    ReaderProtocol.scaledTiming = false;
                    ConnectTask.this.host.onDeviceConnect(Tone.T_2000Hz);
                    ReaderProtocol.timestamp = ReaderProtocol.nowMillis();
                }
            };
        }
        Logger.debug(tag, "timed out");
        // Reached after six unsuccessful attempts, or for the two special models without an exact
        // match. The callback stamps the time and passes timeout code 23 to the listener.
        return new Runnable() {
            @Override
            public void run() {
                ReaderProtocol.timestamp = ReaderProtocol.nowMillis();
                ConnectTask.this.emvListener.timeout(23);
            }
        };
    }

}
