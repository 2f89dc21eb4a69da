/*
 * Wraps one Rs232Controller, built in the constructor with the callback and a ListenerBridge, so
 * the port's open and close events come back into this session. When connectOrFail succeeds,
 * connect() and the bridge's onOpened both set listening, report the device type to deviceModel
 * and call callback.onSessionEnd. Command sends require listening and stop port polling first. For
 * partner devices they pause the wakeup thread around the exchange. WakeupThread and stopWakeup
 * share the volatile wakeupEnabled flag, which starts and ends the keep-alive loop.
 */
package device.link;

import android.content.Context;

import app.device.CardBuffer;
import app.device.CardReader;
import app.device.DeviceModel;
import app.device.ReaderProtocol;
import sdk.comm.Logger;

public class ReaderSession {
    
    public final ReaderCallback callback;
    public Rs232Controller port = null;
    /**
     * Set true only after a successful connectOrFail and cleared by disconnect; while false, sends
     * return null and enableListen returns false.
     */
    public volatile boolean listening;
    /**
     * Read by WakeupThread on every pass; volatile so a false written by stopWakeup is seen and
     * ends its loop.
     */
    public volatile boolean wakeupEnabled = false;
    public WakeupThread wakeupThread=null;
    public CardReader.DeviceState deviceModel;
    /**
     * The port is created here but not connected, so connect() or a bridge onOpened is needed
     * before listening becomes true.
     */
    public ReaderSession(ReaderCallback callback, Context context, CardReader.DeviceState deviceModel,String portPath, String settings, int readTimeoutMax) {
        super();
        this.callback = callback;
        this.listening = false;
        this.deviceModel=deviceModel;

        if(deviceModel.getDeviceType()==DeviceModel.DEVICE_VP3300_COM) {
            this.port = new Rs232Controller(context, this.callback, new ListenerBridge(), portPath,
                    settings, readTimeoutMax);
        }else {
            this.port = new Rs232Controller(context, this.callback, new ListenerBridge(), portPath,
                    settings, readTimeoutMax);
        }
    }

    /**
     * Halts polling and flushes the port; the flush result is only logged.
     */
    public void writeNothing(){
        port.stopPolling();
        int ret=port.flush();
        Logger.debug("**writeNothing:"," ret = "+ret);
    }
    public class ListenerBridge implements ConnectionListener {
        public ListenerBridge() {}

        @Override
        public void onOpened() {
            if (port.connectOrFail()) {
                listening = true ;
                if(deviceModel.getDeviceType()==DeviceModel.DEVICE_VP3300_COM) {
                    deviceModel.onDeviceChanged(DeviceModel.DEVICE_VP3300_COM);
                }
                callback.onSessionEnd();
            }
        }
        @Override
        public void onClosed() {
            // The port field is still null while the Rs232Controller constructor runs, so a close
            // reported during construction is ignored.
            if (port != null) {
                port.startMonitor();
            }
        }
    }

    /**
     * Any running thread is stopped first so only one WakeupThread exists, and the flag is set
     * before start so the loop's first check passes.
     */
    public void startWakeup(){
        if(wakeupEnabled) stopWakeup();
        wakeupEnabled=true;
        wakeupThread =new WakeupThread();
        wakeupThread.start();
    }

    public void stopWakeup(){
        if(!wakeupEnabled) return;
        wakeupEnabled=false;
        try {
            // After the flag is cleared, the loop notices it within one 300 ms sleep.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(wakeupThread!=null){
            // Join is retried while the thread is alive, because an interrupt during join is
            // caught and ignored.
            while(wakeupThread.isAlive()) {
                try {
                    wakeupThread.join();
                } catch (InterruptedException e) {
                }
            }
            wakeupThread =null;
        }
    }

    public boolean isListening(){
        return listening;
    }
    public boolean receive(int responseKeyIndex, long startNs,CardBuffer cardBuffer, boolean isTransparent){
       return port.waitForResponse(responseKeyIndex, startNs,cardBuffer,isTransparent);
    }

    /**
     * A port that is not ready is marked unregistered before the connect attempt.
     */
    public void connect() {
        if (!port.isReady()) {
            port.markUnregistered();
        }
        if (port.connectOrFail()) {
            listening=true;
            if( ReaderProtocol.getDeviceType()==DeviceModel.DEVICE_VP3300_COM) {
                deviceModel.onDeviceChanged(DeviceModel.DEVICE_VP3300_COM);
            }else {
                deviceModel.onDeviceChanged(DeviceModel.DEVICE_VP3300_COM);
            }
            callback.onSessionEnd();
        }
    }

    public byte[] sendHexCommand(String hex, int timeout) {
        if (!listening) return null;
        if(ReaderProtocol.isPartnerDevice()){
            stopWakeup();
        }
        port.stopPolling();
        byte[] bytes= ReaderProtocol.buildCommand(hex);
        Logger.debug("**sendCommand**" , ReaderProtocol.bytesToHex(bytes)+" timeout: "+timeout);
        byte[] response= port.sendAndReceive(bytes, timeout);
        if(ReaderProtocol.isPartnerDevice()){
            startWakeup();
        }
        return response;
        
    }
    public byte[] sendHexCommandDirect(String hex, int timeout) {
        if (!listening) return null;
        if(ReaderProtocol.isPartnerDevice()){
            stopWakeup();
        }
        port.stopPolling();
        byte[] bytes= ReaderProtocol.buildCommand(hex);
        Logger.debug("**sendCommand**" , ReaderProtocol.bytesToHex(bytes)+" timeout: "+timeout);
        // Same flow as sendHexCommand, but the frame goes through sendOnly instead of
        // sendAndReceive.
        byte[] response= port.sendOnly(bytes, timeout);
        if(ReaderProtocol.isPartnerDevice()){
            startWakeup();
        }
        return response;

    }
    public boolean enableListen(){
        Logger.debug("SDK::RS232", "To enable Listen...");
        if(!listening) return false;
        return port.startListening();
    }

    public void disconnect(){
        if(port.isReady()){
            port.unregisterReceiver();
        }
        // Clearing listening afterwards makes later sends return null until connect succeeds
        // again.
        stopWakeup();
        listening=false;
    }

    
    public class WakeupThread extends Thread {

        @Override
        public void run(){
            this.setName("Wakeup PAT-110 Thread Background");
            try{
                long lastTime=System.currentTimeMillis();
                // Sends a zero byte every 4 seconds to keep the reader awake
                wakeupLoop:
                while(wakeupEnabled) {
                    while (wakeupEnabled) {
                        try {
                            long deltaTime = System.currentTimeMillis() - lastTime;
                            // The first packet goes out once more than 4000 ms have passed since
                            // the thread started; because the loop sleeps 300 ms between checks,
                            // packets are spaced roughly 4.0 to 4.3 seconds apart.
                            if (deltaTime > 4000) {
                                lastTime = System.currentTimeMillis();
                                port.stopPolling();
                                byte[] zeroPacket = {0};
                                port.sendCommandAsync(zeroPacket, 5);
                                Logger.debug("**Wakeup: Zero Packet **" + deltaTime, " Zero Packet  ");
                            } else {
                                Thread.sleep(300);
                            }
                    
                        } catch (InterruptedException e) {
                            // The labelled break leaves both loops at once when the thread is
                            // interrupted.
                            break wakeupLoop;
                        }
                    }
                }
            }catch(Exception ex) {
                ex.printStackTrace();
            }
            finally{
                // Clearing the flag here means a thread that ended on an exception leaves
                // wakeupEnabled false, so the next startWakeup does not call stopWakeup first.
                wakeupEnabled=false;
            }
            
            
            
        }
  }

}
