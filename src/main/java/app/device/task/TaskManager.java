/*
 * Starts reader tasks and tracks the one in progress through currentTask, currentType and
 * taskThread. Connect requests pass precondition checks, wake the reader channel and launch a
 * ConnectTask on a new worker thread. Command requests instead run a CommandTask to completion on
 * the caller's thread. A task clears the tracking fields by posting a reset to the main looper
 * when it ends, while stopTask() cancels the task, joins its thread and clears them directly. The
 * SDK_BUSY check reads currentTask, so the checked start methods refuse a new task until the
 * fields are cleared.
 */
package app.device.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.device.CardBuffer;
import app.device.CardReader;
import app.device.DeviceModel;
import app.device.EmvListener;
import app.device.ReaderProtocol;
import sdk.comm.CommChannel;
import sdk.comm.Logger;
import app.modem.tone.ReaderChannel;

/**
 * Task Manager – runs one reader task at a time on a worker thread.
 */
public class TaskManager {

    /**
     * Enumeration of possible reader task types that can be active at a
     * time.
     */
    public enum TaskType {
        NONE_TASK, TASK_MSR, TASK_PIN, TASK_EMVL2, TASK_CONNECT, TASK_COMMAND, TASK_AUTO_CONFIG, TASK_POWER, TASK_FW_UPDATE, TASK_RKI
    }

    /**
     * Represents high-level kinds of reader operations.
     */
    public enum TaskKind {
        Connect, Swipe, Command, FwUpdate, RemoteKeyInjection, AutoConfig, EMVL2
    }

    /**
     * Outcome of precondition checks before starting a task.
     */
    public enum TaskResult {
        SUCCESS, NO_READER, SDK_BUSY, NO_CONFIG, NOT_CONNECTED, NOT_SUPPORTED, NO_RESPONSE, BLE_CMD_OVERFLOW
    }

    // Core references
    public final EmvListener listener;           // Listener for task events
    public CommChannel host;           // Active host channel
    /**
     * Replaced on every command call; after the call returns it holds the last command run.
     */
    public CommandTask commandTask;    // Last command task
    /**
     * Null when idle; tested by the SDK_BUSY check and compared by the posted reset.
     */
    public volatile BaseTask currentTask;       // Currently active task
    public volatile TaskType currentType;       // TaskType.NONE_TASK when idle
    public volatile Thread taskThread;          // Worker thread
    public CardReader.DeviceState deviceType;
    /**
     * Passed as baudSearch to the ConnectTask built by startConnect().
     */
    public boolean autoDetect = true;
    public double defaultTimeout;

    public TaskManager(EmvListener listener, Context appContext, CardReader.DeviceState device) {
        this.currentTask = null;
        this.host = null;
        this.taskThread = null;

        this.listener = listener;
        this.deviceType = device;
        this.currentType = TaskType.NONE_TASK;
        this.defaultTimeout = 32.0;

        this.autoDetect = true;

    }

    /**
     * Used by the posted reset to write the fields from inside its anonymous Runnable.
     */
    public static void setCurrentTask(TaskManager manager, BaseTask task) {
        manager.currentTask = task;
    }

    public static void setCurrentType(TaskManager manager, TaskType type) {
        manager.currentType = type;
    }

    public static void setTaskThread(TaskManager manager, Thread thread) {
        manager.taskThread = thread;
    }

    /**
     * Map current task type to a status code.
     */
    public int getStatusCode() {
        // Codes: 5 for TASK_MSR, 6 for TASK_PIN, 7 for TASK_EMVL2, 19 for the other task types,
        // and 0 for NONE_TASK.
        switch (currentType) {
            case TASK_MSR:
                return 5;
            case TASK_PIN:
                return 6;
            case TASK_EMVL2:
                return 7;
            case TASK_CONNECT:
            case TASK_COMMAND:
            case TASK_AUTO_CONFIG:
            case TASK_POWER:
            case TASK_FW_UPDATE:
            case TASK_RKI:
                return 19;
            default:
                return 0;
        }
    }

    /**
     * Return the TaskType associated with this manager.
     */
    public TaskType getCurrentType() {
        return currentType;
    }

    public void setAutoDetect(boolean autoDetect) {
        this.autoDetect = autoDetect;
    }

    // ---------------------------
    // Host and Task Lifecycle
    // ---------------------------
    public void setHost(CommChannel host) {
        this.host = host;
    }

    /**
     * Start connecting with default auto-detect.
     */
    public TaskResult startConnect() {
        // Checks run in the order given. NO_READER comes before NO_CONFIG because NO_CONFIG reads
        // host.getReader().
        TaskResult ok = checkPreconditions(TaskResult.NO_READER, TaskResult.SDK_BUSY, TaskResult.NO_CONFIG);
        if (ok != TaskResult.SUCCESS) {
            return ok;
        }

        // An already ready host is disconnected first. An inactive channel is initialized and
        // activated before the task starts.
        ReaderChannel readerChannel = this.host.getChannel();
        if (this.host.isReady()) {
            this.host.disconnect();
        }
        if (readerChannel != null && !readerChannel.isActive()) {
            readerChannel.initialize();
            readerChannel.activate();
            Logger.debug("SDK::TaskManager", "TaskManager -> task_start_connect");
        }

        // Recomputed on every call. It is false only for DEVICE_UNIMAG_PRO, which makes the
        // ConnectTask probe with a tone instead of status commands.
        autoDetect = true;
        if (this.deviceType.getDeviceType() == DeviceModel.DEVICE_UNIMAG_PRO) {
            autoDetect = false;
        }
        startTask(new ConnectTask(this, host, autoDetect, this.deviceType), TaskType.TASK_CONNECT);
        // The listener is told after the worker thread has started; startConnectWith tells it
        // before.
        listener.msgToConnectDevice();

        return TaskResult.SUCCESS;
    }

    /**
     * Start connecting to a specific reader type.
     */
    public TaskResult startConnectWith(ReaderProtocol.ReaderType reader) {
        // A null reader falls back to the auto-detect path.
        if (reader == null) {
            return startConnect();
        }
        TaskResult ok = checkPreconditions(TaskResult.NO_READER, TaskResult.SDK_BUSY, TaskResult.NO_CONFIG);
        if (ok != TaskResult.SUCCESS) {
            return ok;
        }
        ReaderChannel readerChannel = this.host.getChannel();
        if (this.host.isReady()) {
            this.host.disconnect();
        }

        if (readerChannel != null && !readerChannel.isActive()) {
            readerChannel.initialize();
            readerChannel.activate();
            Logger.debug("SDK::TaskManager", "TaskManager -> task_start_connect");
        }

        autoDetect = true;
        if (this.deviceType.getDeviceType() == DeviceModel.DEVICE_UNIMAG_PRO) {
            autoDetect = false;
        }
        listener.msgToConnectDevice();
        // The ConnectTask built here is given the reader directly and reports it without probing.
        startTask(new ConnectTask(this, host, reader), TaskType.TASK_CONNECT);
        return TaskResult.SUCCESS;
    }

    /**
     * Launches a new BaseTask on a worker thread and assigns it to currentTask.
     */
    public final void startTask(BaseTask task, TaskType type) {
        // Does no busy check of its own; the start methods run checkPreconditions with SDK_BUSY
        // before calling it.
        currentTask = task;
        currentType = type;
        taskThread = new Thread(currentTask);
        // The thread name is UMTask_ plus the task kind, for example UMTask_Connect.
        taskThread.setName("UMTask_" + currentTask.getKind().toString());
        taskThread.start();
    }
    // ---------------------------
    // Handler Messaging
    // ---------------------------
    /**
     * Reset task references (called at the end of BaseTask run).
     */
    public void resetOnMainThread() {
        // The task is captured at call time, on whichever thread ends it. For a CommandTask run by
        // sendCommand, currentTask is null here, so the reset clears the fields only while no task
        // has been started since.
        final BaseTask finished = currentTask;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentTask != finished) {
                    return;
                }
                setCurrentTask(TaskManager.this, null);
                setCurrentType(TaskManager.this, TaskType.NONE_TASK);
                setTaskThread(TaskManager.this, null);
            }
        });
    }

    // ---------------------------
    // Public Command Dispatch
    // ---------------------------
    public TaskResult sendCommand(byte[] cmd) {
        TaskResult ok = checkPreconditions(TaskResult.NO_READER, TaskResult.SDK_BUSY, TaskResult.NO_CONFIG);

        if (ok != TaskResult.SUCCESS) {
            return ok;
        }
        // Leading 0x55 bytes are left out of the log only; the command is sent unchanged
        byte[] shown = cmd;
        if (cmd != null) {

            byte bt = 85;
            int index = 0;
            // Counts leading 0x55 bytes. For {0x55, 0x55, 0x02}, index ends at 2 and only the
            // final byte is logged. If every byte is 0x55, index equals the length and the whole
            // command is logged.
            while (index < cmd.length) {
                if (cmd[index] == bt) {
                    index++;
                    continue;
                } else {
                    break;
                }
            }
            if (cmd.length - index > 0) {
                byte[] ret = new byte[cmd.length - index];
                System.arraycopy(cmd, index, ret, 0, ret.length);
                shown = ret;
            }

        }

        String msgString = null;
        if (cmd != null && shown != null) {
            msgString = ReaderProtocol.bytesToHex(shown);

        } else {
            msgString = "null";
        }
        Logger.debug("**sendCommand**", msgString);

        // Runs on the caller's thread and blocks until the read ends. currentTask is not set for
        // it, so stopTask() sees no task.
        commandTask = new CommandTask(this, host, cmd);
        commandTask.finish(null); // executes command, getResponse, and notifies handler

        return TaskResult.SUCCESS;
    }

    public TaskResult sendCommandAndReceive(byte[] cmd, CardBuffer cb) {
        // Same checks and logging as sendCommand, but the reply is kept in cb and echoed to the
        // listener's dataInOutMonitor.
        TaskResult ok = checkPreconditions(TaskResult.NO_READER, TaskResult.SDK_BUSY, TaskResult.NO_CONFIG);
        if (ok != TaskResult.SUCCESS) {
            return ok;
        }

        // Leading 0x55 bytes are left out of the log only; the command is sent unchanged
        byte[] shown = cmd;
        if (cmd != null) {

            byte bt = 85;
            int index = 0;
            while (index < cmd.length) {
                if (cmd[index] == bt) {
                    index++;
                    continue;
                } else {
                    break;
                }
            }
            if (cmd.length - index > 0) {
                byte[] ret = new byte[cmd.length - index];
                System.arraycopy(cmd, index, ret, 0, ret.length);
                shown = ret;
            }

        }
        String msgString = null;
        if (cmd != null && shown != null) {
            msgString = ReaderProtocol.bytesToHex(shown);

        } else {
            msgString = "null";
        }
        Logger.debug("**sendCommand**", msgString);
        commandTask = new CommandTask(this, host, cmd);
        // cb must be non-null, because cb.data is passed to the listener next. finish() stores the
        // reply, which may be null or a one-byte zero array.
        commandTask.finish(cb); // executes command, getResponse, and notifies handler
        Logger.debug("**getResponse**", "okay");
        listener.dataInOutMonitor(cb.data, true);

        return TaskResult.SUCCESS;
    }

    // ---------------------------
    // Shutdown
    // ---------------------------
    /**
     * Stop current task and wait for thread completion.
     */
    public void stopTask() {

        Logger.debug("===task_stop=====", "====  1 ====");
        // With no task, only CardReader.busy3 is cleared.
        if (currentTask == null) {
            CardReader.busy3 = false;
            return;
        }
        Logger.debug("===task_stop=====", "====  2 ====");
        if (currentTask != null) {
            // cancel() sets the flag, aborts the device and wakes any waitSeconds() pause, so the
            // worker can reach its end.
            currentTask.cancel(); // signal cancellation
        }
        Logger.debug("===task_stop=====", "====  3 ====");
        // Wait for worker thread to finish
        if (taskThread != null) {
            // Joins until the thread is dead, retrying after interrupts. This method must not be
            // called from the task's own thread, where join() would never return.
            while (taskThread != null && taskThread.isAlive()) {
                try {
                    taskThread.join();
                } catch (InterruptedException ignored) {
                }
            }
        }

        Logger.debug("===task_stop=====", "====  4 ====");
        // Cleared directly here as well. A reset the task already posted may still run later, but
        // it leaves the fields alone once they no longer hold that task.
        currentTask = null;
        currentType = TaskType.NONE_TASK;
        taskThread = null;

    }

    /**
     * Runs the given checks in order and returns the first that fails, or SUCCESS when all pass or
     * none are given. Passing SUCCESS throws IllegalArgumentException, and NO_RESPONSE and
     * BLE_CMD_OVERFLOW are ignored.
     */
    public final TaskResult checkPreconditions(TaskResult... checks) {
        for (TaskResult check : checks) {
            switch (check) {
                case SUCCESS:
                    throw new IllegalArgumentException();

                case NO_READER:
                    if (host == null || !host.isHeadsetAttached()) {
                        Logger.warn("SDK::TaskManager", "Task not started: Reader not attached");
                        return check;
                    }
                    break;

                // NOT_CONNECTED and NO_CONFIG read host without a null test, so NO_READER must be
                // listed before them.
                case NOT_CONNECTED:
                    if (!host.isReady()) {
                        Logger.warn("SDK::TaskManager", "Task not started: SDK connection state is disconnected");
                        return check;
                    }
                    break;

                case SDK_BUSY:
                    if (currentTask != null) {
                        Logger.warn("SDK::TaskManager", "Task not started: SDK busy");
                        return check;
                    }
                    break;

                case NO_CONFIG:
                    if (host.getReader() == null) {
                        Logger.warn("SDK::TaskManager", "Task not started: SDK config not loaded");
                        return check;
                    }
                    break;

                // Fails only for DEVICE_UNIPAY_USB.
                case NOT_SUPPORTED:
                    if (this.deviceType.getDeviceType() == DeviceModel.DEVICE_UNIPAY_USB) {
                        Logger.warn("SDK::TaskManager", "Task not started: SDK connection state is disconnected");
                        return check;
                    }
                    break;

                default:
                    break;
            }
        }
        return TaskResult.SUCCESS;
    }

}
