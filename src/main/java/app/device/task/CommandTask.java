/*
 * Runs one reader command synchronously on the caller's thread. finish() stops any tone, sends the
 * command through the host and optionally stores the reply in a CardBuffer. It then releases the
 * device and posts the manager's reset.
 */
package app.device.task;

import app.device.CardBuffer;
import app.device.ReaderProtocol;
import sdk.comm.CommChannel;
import sdk.comm.Logger;
import app.modem.tone.ReaderChannel;

public class CommandTask extends BaseTask {

    public final byte[] command;

    public CommandTask(TaskManager manager, CommChannel host, byte[] command) {
        super(manager, host);
        this.command = command;
    }

    @Override
    public void onDetected() {
        Logger.debug(tag, "command detected");
    }

    @Override
    public TaskManager.TaskKind getKind() {
        return TaskManager.TaskKind.Command;
    }

    public boolean finish(CardBuffer cb) {
        prepare();
        if (cb != null) {
            // Flag 0 allows two extra seconds over the protocol timeout. The stored reply may be
            // null, a one-byte zero array or the first frame.
            cb.data = this.getResponse(0);
        } else {
            this.getResponse(1);
        }
        super.cleanup();
        Logger.debug(tag, " to do task_signalStoppedStatus.");
        manager.resetOnMainThread();

        Logger.debug(tag, "task_signalStoppedStatus ok.");
        return true;
    }

    /**
     * Returns null when the read was cancelled or gave no frame list. Returns a one-byte zero
     * array when the read failed, had no data or had an empty frame list. Otherwise returns the
     * first frame. Any flag other than 1 takes the longer timeout.
     */
    public byte[] getResponse(int flag) {

        ReaderChannel.ReadResult readResult = null;
        if (flag == 1) {
            readResult = this.host.readCardData(command, ReaderProtocol.timeoutSeconds, this, this);

        } else {
            readResult = this.host.readCardData(command, ReaderProtocol.timeoutSeconds + 2.0, this, this);
        }
        if (readResult.isCancelled()) {
            return null;
        }

        if (readResult.isFailed()) {
            return new byte[1];
        }
        boolean retBoolean = false;
        if (readResult.frames == null) {
            return null;
        }
        byte[] tagArrays = null;
        try {
            retBoolean = readResult.hasData();
            if (retBoolean) {
                tagArrays = readResult.frames.get(0);
            } else {
                byte[] uBuf = new byte[1];
                tagArrays = uBuf;
            }
            Logger.debug("**getResponse**", ReaderProtocol.toHex(tagArrays));
        } catch (IndexOutOfBoundsException e) {
            byte[] uBuf = new byte[1];
            tagArrays = uBuf;
        }
        return tagArrays;
    }

    @Override
    public Runnable createCallback() {
        return null;
    }
}
