/*
 * Drives a card reader over a serial device node at 115200 baud. It opens and closes the port,
 * retries connecting from a monitor thread, and runs a listening thread that turns incoming card
 * data into TransactionResult callbacks; it also sends commands and reassembles their replies.
 * Traffic moves in 64-byte frames whose first byte is a marker: writeData puts a marker in front
 * of each 63-byte slice of payload, and each read path strips that byte before copying. A reply's
 * length is a two-byte big-endian header field plus 16. The flags stopped, reading and busy are
 * shared across threads: closePort raises stopped and then waits for reading to drop. openPort
 * must succeed first, because each send and read method returns early while serialPort is null.
 */
package device.link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import android_serialport_api.SerialPort;

import app.device.CardBuffer;
import app.device.CardReader;
import app.device.ReaderProtocol;
import app.device.TransactionResult;
import sdk.comm.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class Rs232Controller {
    private static final String TAG = "SDK::RS232 Controller";
    /**
     * When false, openPort reports failure even after the SerialPort object has been constructed,
     * and it drops that object.
     */
    public static boolean sdkPortReady = true;
	/**
	 * Bound to the main looper in the constructor, so deviceAttachedTask posted by tryConnect runs
	 * callback.onOpened on the main thread.
	 */
	public Handler mainHandler = null;

    /**
     * serialPort and its two streams are set together in openPort and cleared together in
     * closePort; the read and write methods check both before use.
     */
    public SerialPort serialPort = null;
	public InputStream inputStream = null;
	public OutputStream outputStream = null;

    /**
     * Receives onOpened after a monitored connect and onClosed when connectOrFail cannot open the
     * port.
     */
    public ConnectionListener callback = null;
    /**
     * Gets onStatus with parsed card results from ListenThread and onData with raw replies from
     * waitForResponse and sendAndReceive.
     */
    public ReaderCallback responseListener = null;
	public PollingTask pollingTask;
    /**
     * The send methods refuse to work while this is true, but they reset it to false on refusal,
     * so the next call goes through.
     */
    public boolean busy = false;
    /**
     * Raised around each stream read or write; closePort sleeps until it falls back to false
     * before closing the port.
     */
    public boolean reading = false;
    /**
     * Set by closePort and cleared by openPort; every read and write loop returns 0 once it sees
     * it set.
     */
    public boolean stopped = false;
    public byte[] readBuffer;
	/**
	 * readAll and readResponse zero this at the start of each call, and readResponse gathers raw
	 * frames in it, markers included, before unpacking them.
	 */
	public byte[] responseBuffer;

	public int timeoutMs;
	public int retryCount = 0;
	public ReaderMonitor monitorThread;
    /**
     * Static, so overlapping tryConnect calls on any instance return false instead of opening the
     * port twice.
     */
    public static boolean connecting = false;
	/**
	 * sendAndReceive and sendOnly sleep for preSendDelayMs before writing; only sendAndReceive
	 * also sleeps for postSendDelayMs afterwards.
	 */
	public static int preSendDelayMs = 0;
	public static int postSendDelayMs = 0;
	
	/**
	 * Created only when null by startListening; the thread sets it back to null as it exits, so a
	 * later start makes a fresh thread.
	 */
	public ListenThread listenThread = null;

	public Runnable deviceAttachedTask = new Runnable() {
		@Override
		public void run() {
			Logger.debug(TAG, "Sending attached for device_filter");
			callback.onOpened();
		}
	};
	
	public boolean receiverRegistered = false;
	
	/**
	 * Allocates the two 4096-byte buffers and binds mainHandler to the context's main looper; the
	 * string and int arguments are not stored.
	 */
	public Rs232Controller(Context ctx, ReaderCallback listener, ConnectionListener callback, String arg1, String arg2, int arg3)
    {
        new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context arg0, Intent arg1)
            {
                arg1.getAction();
            }
        };
		responseListener = listener;
		this.callback = callback;		
		readBuffer = new byte[4096];
		responseBuffer = new byte[4096];
		timeoutMs = 200;
		mainHandler = new Handler(ctx.getMainLooper());		
	}

	/**
	 * Thread type for card polling; stopPolling relies only on its release method.
	 */
	public abstract class PollingTask extends Thread {
		public abstract void release();
	}
	
	/**
	 * In debug mode only the flag is cleared and the port stays open; otherwise closePort blocks
	 * until any in-flight read or write ends.
	 */
	public void unregisterReceiver()
    {
		if(CardReader.isDebugMode()) {
            receiverRegistered = false;
            return;
        }
		Logger.debug(TAG, "A Broadcast receiver unregistered.");
		closePort();
		receiverRegistered = false;
	}
	
	/**
	 * Waits 300 ms, then calls tryConnect every 2 s until a call succeeds. It also exits at once
	 * if some other path has already opened the port.
	 */
	public class ReaderMonitor extends Thread
    {
		public boolean running = false;

		public ReaderMonitor()
        {
		}

		@Override
		public void run()
        {
			try {
                super.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
			while(!running) {
				if(serialPort != null) {
					return;
				}
				
				// tryConnect also returns false while another connect is in progress, so the loop
				// simply tries again on the next pass.
				running = tryConnect();
				try {
                    super.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
			}
		}
	}
	
	public void startMonitor()
    {
		// No monitor runs in debug mode, and isReady then always reports true.
		if(CardReader.isDebugMode()) return;

        Logger.debug(TAG, "SDK starts monitoring if reader is connected.");
		monitorThread = new ReaderMonitor();
		// Each call starts a new monitor thread; earlier ones are not stopped.
		monitorThread.start();
	}
	
	public boolean isReady()
    {
		if(CardReader.isDebugMode()) return true;
		return receiverRegistered;
	}
	
	public void markRegistered()
    {
		receiverRegistered =  true;
	}

	public void markUnregistered()
    {
		receiverRegistered = false;
	}

    /**
     * Synchronous variant of tryConnect: on failure it calls onClosed straight from the caller's
     * thread instead of posting to the main handler, and on success it sends no attached notice.
     */
    public boolean connectOrFail()
    {
		if (openPort())
        {
            Logger.debug(TAG, "RS232 device is found.");
        } else {
            Logger.debug(TAG, "RS232 device is not found.");
            ConnectionListener callback = Rs232Controller.this.callback;
            callback.onClosed();
            return false;
        }
        return true;
    }

	public boolean tryConnect()
    {
		// The flag is checked and then set without locking; both exit paths below reset it.
		if(connecting) return false;
        connecting = true;
		if(openPort()) {				
			Logger.debug(TAG, "RS232 device is found.");
			Logger.debug(TAG, "Sending attached for device_filter");
			mainHandler.post(deviceAttachedTask);
			connecting = false;
			return true;
		}

		connecting = false;
		return false;
	}

    /**
     * Idempotent: when a port is already open it returns true without reopening it. Both
     * SecurityException and IOException from opening the device end up as false with serialPort
     * null.
     */
    public boolean openPort()
    {
        File device = new File("/dev/ttyHSL3");
        if(serialPort != null) return true;
        try {
            serialPort = new SerialPort(device, 115200, 0);
            if(!sdkPortReady) {
                serialPort = null;
                return false;
            }
        } catch (SecurityException se){
            serialPort = null;
            return false;
        } catch (IOException e1) {
            serialPort = null;
            return false;
        }
        inputStream = serialPort.getInputStream();
        outputStream = serialPort.getOutputStream();
        // Clearing stopped lets the read and write loops run again after an earlier closePort.
        stopped = false;
        return true;
    }

    /**
     * Raises stopped first so that no new read or write starts. The do-while always sleeps at
     * least 50 ms, and then keeps sleeping until the current stream operation clears reading. It
     * always returns true.
     */
    public boolean closePort()
    {
    	stopped = true;
        // wait until a pending read or write has finished
        do {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } while (reading);
    	
        if(serialPort != null)
        {
            serialPort.close();
            serialPort = null;
            inputStream = null;
            outputStream = null;
        }
        System.gc();
        return true;
    }
	
	public void stopPolling()
    {
        Logger.debug(TAG, "SDK stops polling card data from reader.");

		if(pollingTask != null)
        {
			pollingTask.release();
        }
		busy = false;
	}
	
	/**
	 * Returns false when no port is open. A second call while the thread exists starts nothing new
	 * but still returns true.
	 */
	public boolean startListening()
    {
        if(serialPort == null) return false;
        Logger.debug(TAG, "SDK starts listening card data from reader.");
		if(listenThread == null)
        {
			listenThread = new ListenThread();
			listenThread.listening = true;
			listenThread.start();
		}
		return true;
	}
	
	/**
	 * Polls on a 30 ms cycle. In the encrypted, busy branch it reads whatever frames arrived and
	 * reports them as status results. In the unencrypted, busy branch it waits about a second and
	 * then either sends a fixed command or reports code 0xeea4.
	 */
	public class ListenThread extends Thread
    {
		public boolean listening = true;
		
		@Override
		public void run()
        {
			// Local buffer that shadows the outer readBuffer field, so reads here never touch the
			// controller's own buffer.
			byte[] readBuffer = new byte[4096];
			byte[] data;
			while(listening)
            {
				byte[] res;
				// This branch runs only when cardEncrypted and busyFlag are set, busy3 is clear
				// and ReaderProtocol debug is off; otherwise the thread just sleeps below.
				if(CardReader.cardEncrypted && CardReader.busyFlag && !CardReader.busy3 && !ReaderProtocol.isDebugEnabled()){
					CardReader.pendingRetry = true;
					try {
                        super.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
					// keyLoaded is raised only for the duration of the blocking readAll call.
					CardReader.keyLoaded = true;
					int len_data = Rs232Controller.this.readAll(readBuffer);
					CardReader.keyLoaded = false;

                    if(len_data > 0) {
                        // readAll has already stripped the frame markers, so offsets 10 and 11
                        // refer to payload bytes. These two byte pairs produce bare status codes
                        // with no parsed card data.
                        if (len_data > 12 && readBuffer[10] == 2 && readBuffer[11] == -96) {
							TransactionResult tresult = new TransactionResult();
							tresult.code = 0xeea0;
							Rs232Controller.this.responseListener.onStatus(tresult);
							try {
								super.sleep(30);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							// The continue skips the reset of pendingRetry at the end of this
							// branch, so the flag stays true until a later pass finishes normally.
							continue;
                        }else if(len_data > 12 && readBuffer[10] == -18 && readBuffer[11] == -16) {
                            TransactionResult tresult = new TransactionResult();
                            tresult.code = 0xeef0;
                            Rs232Controller.this.responseListener.onStatus(tresult);try {
                                super.sleep(30);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            continue;
                        }
                        data = new byte[len_data];
                        System.arraycopy(readBuffer, 0, data, 0, len_data);
                        TransactionResult tresult = new TransactionResult();
                        // Any other non-empty read is copied to an exact-length array and handed
                        // to parseMsrData.
                        ReaderProtocol.parseMsrData(data, tresult);
                        Logger.debug("listenForDataOnThread", "got: "+ReaderProtocol.describeBytes(data));
                        Rs232Controller.this.responseListener.onStatus(tresult);
                    }

					try {
                        super.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    CardReader.pendingRetry = false;
				}			
				else {
					try {
                        super.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
					if(!CardReader.cardEncrypted && CardReader.busyFlag){
						try {
                            // The 950 ms wait plus the 30 ms above means the reader is queried
                            // about once a second while busyFlag stays set.
                            super.sleep(950);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
						if (CardReader.busy3 != true) {
							TransactionResult tresult;
							if(CardReader.autoSwipe) {
								tresult = new TransactionResult();
								byte[] data1 = ReaderProtocol.hexStringToBytes("5669564F7465636832000340000096E2");
								// Fixed command bytes sent through sendAndReceive. A timeout there
								// yields a one-byte array and a busy refusal yields null; both
								// leave len_res at 0 and end up reporting code 0xeea4.
								res = Rs232Controller.this.sendAndReceive(data1, 1);
								int len_res = 0;
								if (res != null && res.length > 13) {
									// Payload length is big-endian at offsets 12 and 13 of the
									// stripped reply, e.g. 0x00 and 0x20 give 32. The length check
									// above keeps index 13 in range.
									len_res = (res[12] & 0xff) * 256 + (res[13] & 0xff);
								}
								if (len_res > 7) {
									ReaderProtocol.parseCardData(res, tresult);
									Logger.debug("listenForDataOnThread", "got: " + ReaderProtocol.describeBytes(res));
									Rs232Controller.this.responseListener.onStatus(tresult);
								} else {
									tresult.code = 0xeea4;
									Rs232Controller.this.responseListener.onStatus(tresult);
								}
							}else{
								tresult = new TransactionResult();
								tresult.code = 0xeea4;
								Rs232Controller.this.responseListener.onStatus(tresult);
							}
						}						
					}
				}
			}

			listenThread = null;
		}
	}

	/**
	 * timeout is in seconds and time is a start stamp in milliseconds chosen by the caller, so
	 * time already spent before this call counts against the budget. It returns true with a
	 * one-byte placeholder in resultBuffer.data when a cancel or audio flag is seen while
	 * connected.
	 */
	public boolean waitForResponse(int timeout, long time, CardBuffer resultBuffer, boolean fragmented)
    {
        if(serialPort == null) return false;

        // Placeholder, so callers see a non-null array even when no reply arrives.
        resultBuffer.data = new byte[1];
        int res = 0;

        byte[] readBuf = new byte[4096];
        long galaxy = System.currentTimeMillis();
        long diff = galaxy - time;
        long timeOut = timeout*1000;

        while(diff <= timeOut) {
            if (CardReader.connected && (CardReader.cancelRequested || CardReader.audioActive)) {
				Log.i(TAG, "## Transaction Cancelled ");
                return true;
            }
            // readPacket itself can block for up to about 300 ms while waiting for data, on top of
            // the 100 ms sleep between empty polls.
            res = Rs232Controller.this.readPacket(readBuf);

            if(res > 0) break;
			else {
				try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
				galaxy = System.currentTimeMillis();
				// Elapsed time is recomputed only after an empty poll; a successful read breaks
				// out with the previous value.
				diff = galaxy - time;
			}
        }

        if(diff>timeOut) return false;

        if(res > 0)
        {
            resultBuffer.data = null;
            resultBuffer.data = new byte[res];
            System.arraycopy(readBuf, 0, resultBuffer.data, 0, res);
            Logger.debug("**getResponse**", ReaderProtocol.bytesToHex(resultBuffer.data));
            Rs232Controller.this.responseListener.onData(resultBuffer.data);
            return true;
        }
        else {
            return false;
        }
   }

	/**
	 * Collects every frame that arrives until the line goes quiet. The first empty availability
	 * check after some data has been stored ends the read, and about 300 ms of silence before any
	 * data returns 0. It drops each frame's marker byte and trims trailing zero bytes from the
	 * result.
	 */
	public final int readAll(byte[] rxBuf)
    {
        int i, res = 0, total_data = 0;
        byte[] readByte = new byte[64];
		boolean exit = false;

        if(serialPort != null && inputStream != null) {
			Arrays.fill(responseBuffer, (byte)0);
            for (; res != -1; ) {
            
				if(stopped) return 0;
                reading = true;
                int availBytess = 0;
                boolean ioError = false;
                // Up to six checks 50 ms apart. The exit test comes before the sleep, so once data
                // has been gathered the first empty check ends the read without waiting.
                for(i=0; availBytess == 0 && i<6; i++){
                    try {
                        availBytess = inputStream.available();
						if(availBytess > 0) Logger.debug(TAG, "availbytes > 0");
						if(availBytess == 0 && total_data > 0) {
							exit = true;
							break;
						}
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ie){
                        }
                    } catch (IOException e) {
                        ioError = true;
                        break;
                    }
                }

                if(ioError) {
                    // An IOException from available() counts as an idle pass, and the outer loop
                    // tries again.
                    res = 0;
                } else {
					if(exit) { reading = false; break; }
					if(i >= 6) { reading = false; return 0; }
					try {
						res = inputStream.read(readByte);
					}
					catch (IOException e) {
						res = 0;
					}
                }
                
                reading = false;
				// A full 64-byte frame adds 63 payload bytes: bytes 1 to 63 after the marker.
				if(res == 64)
				{
					if (total_data + 63 > rxBuf.length) break;
					System.arraycopy(readByte, 1, rxBuf, total_data, 63);
					total_data += 63;

				}
				else if(res == -1) break;
				else if(res == 0)
				{
					//idle state
				}
				else if(res > 0){
					// A short read of res bytes advances by res-1 because its first byte is also a
					// marker; the extra copied byte gets overwritten by the next chunk.
					if (total_data + res > rxBuf.length) break;
					System.arraycopy(readByte, 1, rxBuf, total_data, res);
					total_data += (res-1);
				}				
            }

			// drop trailing zero padding
			int j = total_data-1;

			// Scans back from the end past the 0x00 padding of the last frame, e.g. 126 bytes
			// whose last 10 are zero return 116. Payloads that really end in 0x00 get shortened
			// too.
			while(j >= 0){
				if(rxBuf[j] != 0x00) break;
				j--;
			}

			return j+1;
        }

		return 0;
    } // end of readAll()
	
	/**
	 * Reads one framed message. The first frame carries the length field at frame offsets 13 and
	 * 14; the total is that value plus 16. Further frames are read until that many payload bytes
	 * are stored. A timeout or a stop part-way through returns 0, and the partial data is dropped.
	 */
	public final int readPacket(byte[] buf)
    {
        int i = 0, res = 0, len = 0;
        byte[] readByte = new byte[64];

        if(serialPort != null && inputStream != null) {
            if(stopped) return 0;
            reading = true;
            int availBytess = 0;
            boolean ioError = false;
            for (i = 0; availBytess == 0 && i < 6; i++) {
                try {
                    availBytess = inputStream.available();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ie) {
                    }
                } catch (IOException e) {
                    ioError = true;
                    break;
                }
            }

            if (!ioError) {
				// Six empty checks 50 ms apart, about 300 ms, count as no message.
				if (i >= 6) { reading = false; return 0; }

				try {
					res = inputStream.read(readByte);
				} catch (IOException e1) {
					res = 0;
				}
            }

			reading = false;

            if(res > 0) {

				// Frame offsets 13 and 14 are the same bytes as payload offsets 12 and 13 once the
				// marker is removed.
				len = (readByte[13] & 0xff) * 256 + (readByte[14] & 0xff);

                len = len + 16;

                // Example: a field of 150 gives 166 bytes. The first frame supplies 63, the loop
                // reads one more frame for bytes 63 to 125, and the remaining 40 come from a third
                // frame. A field of 100 gives 116 bytes, which skips the loop and takes the final
                // 53 bytes from a second frame.
                if(len > 63) {
                    System.arraycopy(readByte, 1, buf, 0, 63);

                    int j = 63;
                    for(; (len-j) > 63; j=j+63) {
                        if(stopped) return 0;
						reading = true;
                        availBytess = 0;
                        ioError = false;
                        for(i=0; availBytess == 0 && i<6; i++){
                            try {
                                availBytess = inputStream.available();
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException ie){
                                }
                            } catch (IOException e) {
                                ioError = true;
                                break;
                            }
                        }

                        if (!ioError) {
							if(i >= 6) { reading = false; return 0; }

							try {
								res = inputStream.read(readByte);
							}
							catch (IOException e) {
								res = 0;
							}
                        }

						reading = false;
                        // Refuses to write past the caller's buffer and discards the whole
                        // message.
                        if (j + 63 > buf.length){
                            return 0;
                        }

                        System.arraycopy(readByte, 1, buf, j, 63);

                    }
                    int remains = len - j;
                    if(remains > 0) {
                        if(stopped) return 0;
						reading = true;
                        availBytess = 0;
                        ioError = false;
                        for(i=0; availBytess == 0 && i<6; i++){
                            try {
                                availBytess = inputStream.available();
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException ie){
                                }
                            } catch (IOException e) {
                                ioError = true;
                                break;
                            }
                        }

                        if (!ioError) {
							if(i >= 6) { reading = false; return 0; }

							try {
								res = inputStream.read(readByte);
							}
							catch (IOException e) {
								res = 0;
							}
                        }

						reading = false;
                        if (len > buf.length){
                            return 0;
                        }

                        System.arraycopy(readByte, 1, buf, j, remains);
                    }
                } else {
					// Short message: everything after the marker in the first frame, at most 63
					// bytes, since len is at most 63 here.
					System.arraycopy(readByte, 1, buf, 0, len);
				}
            }
        }
		
		return len;

	}

    /**
     * Writes the command with a 10 ms pause on each side and never waits for a reply; it always
     * returns null.
     */
    public byte[] sendCommandAsync(byte[] data, int maxResLength)
    {
        if(serialPort == null || busy == true) {
            Logger.debug(TAG, "Failed to send a command: ");
            busy = false;
            return null;
        }

        try {
            Thread.sleep(10);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(data!= null)
            writeData(data, data.length);

        try {
            Thread.sleep(10);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * Writes a command and waits up to ReaderProtocol.timeoutSeconds for a reply whose command
	 * byte matches. It returns the reply bytes on success and a one-byte {0} array on timeout. It
	 * returns null when refused, when CardReader.isConnected() is true, or when the wait ended
	 * without a usable reply.
	 */
	public byte[] sendAndReceive(byte[] data, int maxResLength)
	{
		int len = 0;        
		byte[] res;
		byte[] readByte = new byte[4096];
		if(serialPort == null || busy == true) {
			Logger.debug(TAG, "Failed to send a command: ");
			busy = false;
			return null;
		}

        try {
            Thread.sleep(preSendDelayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(data!= null)
        	writeData(data, data.length);
		
        Logger.debug("**send command**", ReaderProtocol.bytesToHex(data));
        // The timer starts before the post-send delay, so postSendDelayMs uses up part of the
        // reply timeout.
        long galaxy = System.currentTimeMillis();
        long time = galaxy;

        try {
            Thread.sleep(postSendDelayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        while(time-galaxy <= ReaderProtocol.timeoutSeconds*1000.0){						
			if (CardReader.isConnected())
            {
					busy = false;
					return null;
            }
			len = Rs232Controller.this.readResponse(readByte);

            if(len>0){
                // skip responses that do not answer this command
                if(len > 12 && readByte[10] != data[11]) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    len = 0;
                }else {
                    break;
                }
            }else{
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
			time = System.currentTimeMillis();
		}

        if (time-galaxy>ReaderProtocol.timeoutSeconds*1000.0) {
            // Timeout returns {0} rather than null, so callers can tell it apart from a refusal or
            // an empty reply.
            return new byte[]{0};
        }
        if(len>0)
        {
        	res = new byte[len];
        	System.arraycopy(readByte, 0, res, 0, len);
        	busy = false;
        	Logger.debug("**getResponse**", ReaderProtocol.bytesToHex(res));
        	Rs232Controller.this.responseListener.onData(res);
        	return res;
        }
        else
        {
        	Logger.debug("**getResponse**", "NULL");
        	busy = false;
        	return null;
        }

	}	

	/**
	 * Write-only command: it applies only the pre-send delay, clears busy and always returns null.
	 */
	public byte[] sendOnly(byte[] data, int maxResLength)
	{
		if(serialPort == null || busy == true) {
			Logger.debug(TAG, "Failed to send a command: ");
			busy = false;
			return null;
		}

        try {
            Thread.sleep(preSendDelayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		if(data!= null)
        	writeData(data, data.length);		
        
		busy = false;
		return null;
	}
	
	/**
	 * Splits data into 64-byte frames. Index 0 of data is never sent as payload: it is replaced by
	 * a marker, 0x01 for a single frame, or by 0x02, 0x03 and 0x04 for the first, middle and last
	 * frames. Returns 0 for an empty length or a closed port.
	 */
	public int writeData(byte[] data, int length)
    {
		int res = 0;
        byte[] writeData = null;

        if (length <= 0) {
            return 0;
        }
        if(serialPort != null && outputStream != null) {
			
			if(length > 64)
			{
				// one marker byte per 63 payload bytes
                int total = (length+61)/63 + (length-1);
				int packets = (total+63)/64;
                writeData = new byte[total];

				for(int i=0;i<packets;i++)
				{
					if(i == packets-1)
					{						
						writeData[i*64] = 0x04; //EOT
                        // The last frame carries the leftover payload, (length-1)-63*i bytes, e.g.
                        // 36 bytes starting at data[64] when length is 100.
                        System.arraycopy(data, 63 * i + 1, writeData, i * 64 + 1, (length - 1) - (63 * i));
					}else
					{
						if(i == 0)
						{
							writeData[0] = 0x02; // STX
							System.arraycopy(data, 1, writeData, 1, 63);
						}
						else
						{
							writeData[i*64] = 0x03; //ETX
							System.arraycopy(data, i*63+1, writeData, i*64+1, 63);
						}
					}
				}
				int to = 0;                
				int from = 0;
				do{
					to = from + 64;			
					byte[] p2Data = new byte[64];
                    if(to > total){
                        System.arraycopy(writeData, from, p2Data, 0, total-from);
                    }else {
                        System.arraycopy(writeData, from, p2Data, 0, 64);
                    }
					// A stop part-way through returns 0 even though earlier slices have already
					// gone out.
					if(stopped) return 0;
                    reading = true;
                    try{
                        if(to > total){
                            // After the loop, res holds only the size of the last slice written,
                            // and that is what gets returned.
                            res = total-from;
                            outputStream.write(p2Data, 0, res);
                        }else {
                            outputStream.write(p2Data, 0, 64);
                            res = 64;
                        }
                    } catch (IOException e1) {
                        res = 0;
                    }
                    reading = false;
					Logger.debug("**RS232 bulkTransfer 1**", "write res="+res);
					from = to;
				} while(to < total);
			}else{
				if(stopped) return 0;
				reading = true;
				try{
				    // Single-frame path: this overwrites the caller's first byte with the 0x01
				    // marker, so callers must reserve index 0. A length of exactly 64 also takes
				    // this path.
				    data[0] = 0x01;
					outputStream.write(data, 0, length);
					res = length;
				} catch (IOException e1) {
					res = 0;
				}
				reading = false;
				Logger.debug("**USB bulkTransfer 2**", "write res="+res);
				
			}
			Logger.debug("**RS232 SEND**", "write res="+res );
			
			return res;
			
        }
		return 0;
	} // end of writeData()

	/**
	 * Flushes the output stream while holding the reading flag; IOException is ignored and 0 is
	 * always returned.
	 */
	public int flush()
    {
        int res = 0;
        if(serialPort != null && outputStream != null) {
            if(stopped) return 0;
			reading = true;
            try {
            outputStream.flush();
            } catch (IOException e1) {
            
            }
			reading = false;
			Logger.debug("**RS232 bulkTransfer**", "write res="+res);				
        }
        return 0;
    } // end of flush()

	/**
	 * Gathers raw frames, markers included, in responseBuffer until the header length plus 16 fits
	 * in what has been read, the buffer is full, or about 300 ms pass with no data, which returns
	 * 0. It then unpacks payload into readBytes. How it unpacks depends on
	 * ReaderProtocol.isEncrypting().
	 */
	public final int readResponse(byte[] readBytes)
	{
		int len = 0;
		byte[] readByte = new byte[4096];
		int res = 0;
		boolean boolT;
		
        if(serialPort != null && inputStream != null) {
            Arrays.fill(responseBuffer, (byte)0);
            int total_len = 0, i = 0, real_len = 0;
            for(; res != -1; ) {               
                if(stopped) return 0;
                reading = true;
                int availBytess = 0;
                boolean ioError = false;
                for(i=0; availBytess == 0 && i<6; i++){
                    try {
                        availBytess = inputStream.available();
                        Logger.debug(TAG, "availbytes: "+availBytess);
                        try {
                                Thread.sleep(50);
                        } catch (InterruptedException ie){
                        }
                    } catch (IOException e) {
                        ioError = true;
                        break;
                    }
                }

                if(ioError) {
                    res = 0;
                } else {
					if(i >= 6) { reading = false; return 0; }

					try {
						Arrays.fill(readByte, (byte)0);
						res = inputStream.read(readByte);
						Logger.debug(TAG, "res: "+res+ "\ndata: "+ ReaderProtocol.bytesToHex(readByte));
					} catch (IOException e1) {
						 res = 0;
					}
                }
                
                reading = false;
                if(res > 0) {
                        if (total_len + res > responseBuffer.length) {
                            break;
                        }
                        System.arraycopy(readByte, 0, responseBuffer, total_len, res);
                        if (total_len == 0)
                        {
                            // The length field is read only from the first chunk. Example: a field
                            // of 20 needs 36 raw bytes, so a single 64-byte frame ends the loop.
                            real_len = (responseBuffer[13] & 0xff) * 256 + (responseBuffer[14] & 0xff);
                        }
                        total_len += res;

                        if (real_len + 16 <= total_len) break;
				}
            }
            // Counts only whole 64-byte frames; a trailing partial frame is ignored.
            int packets = total_len/64;
			
            if(ReaderProtocol.isEncrypting()) {
				//**Encrypt
                real_len = (responseBuffer[13] & 0xff) * 256 + (responseBuffer[14] & 0xff);
				if(packets > 0){
					// Example: a field of 100 gives 116 bytes from two frames, 63 from the first
					// frame and the remaining 53 from the second.
					len = real_len + 14 + 2;
				}else
				{
					return 0;
				}

                    for(int j=0; j<packets; j++)
                    {                    	
                        if(packets == 1)
                        {
                            boolT = true;
                            for(int k =0; k<64; k++)
                            {
                                if(responseBuffer[k] != 0) boolT = false;
                            }
                            // A lone frame of all zero bytes counts as no reply.
                            if(boolT) return 0;
                        }
                        
                        if(j == packets - 1)
                        {

                          // Gives up with 0 instead of copying past either buffer.
                          if (len > responseBuffer.length
                                  || len > readBytes.length
                                  || j * 64 + 1 + (len - 63 * j) > responseBuffer.length){
                              return  0;
                          }

                            if (len - 63 * j <= 0)
                            {
                                len=0;
                            }else{
                                System.arraycopy(responseBuffer, j * 64 + 1, readBytes, 63 * j, len - 63 * j);
                            }
                        }
                        else {
                            System.arraycopy(responseBuffer, j*64+1, readBytes, j*63, 63);

                        }
                    }
                } else
//**Non-encrypt
                {
                    if (packets == 1) {
                        // With a single frame this path always returns exactly 16 bytes after the
                        // marker, whatever the length field says.
                        System.arraycopy(responseBuffer, 1, readBytes, 0, 16);
                        return 16;
                    }else if(packets > 1){

                        int msg_len = (responseBuffer[13] & 0xff) * 256 + (responseBuffer[14] & 0xff);
                        msg_len = msg_len + 16;
                        if (msg_len > readBytes.length) {
                            return 0;
                        }

                        System.arraycopy(responseBuffer, 1, readBytes, 0, 14);
                        int dataLen = msg_len - 14;
                        // The data bytes are copied only when frame two's offset 10 holds 0x44;
                        // otherwise just the 14 header bytes are filled in and msg_len is still
                        // returned.
                        if(responseBuffer[74] == 0x44)
                        {
                        	// Frame two supplies up to 53 data bytes, from offset 11 to the
                        	// frame's end. Example: a field of 80 gives msg_len 96 and dataLen 82:
                        	// 53 come from frame two and 29 from frame three.
                        	if(dataLen <= 53) {
                                System.arraycopy(responseBuffer, 75, readBytes, 14, dataLen);
                                return msg_len;
							}else
							{
                                System.arraycopy(responseBuffer, 75, readBytes, 14, 53);
                                dataLen -= 53;
								int distance = 14 + 53;
								for(int q=2; q<packets; q++){
									// True when the rest fits in this frame's 63 payload bytes,
									// which ends the copy.
									if (63-dataLen >= 0){
                                        System.arraycopy(responseBuffer, q * 64 + 1, readBytes, distance, dataLen);
                                        break;
									}
                                    System.arraycopy(responseBuffer, q*64+1, readBytes, distance, 63);
                                    dataLen -= 63;
                                    distance = distance + 63;
								}
                            }                        	
                        }

                        return msg_len;
                    }
                } 
        } 

            // Holds the encrypted-path length, or 0 when fewer than 64 bytes arrived on the
            // non-encrypted path or no port is open.
            return len;
		
	}

}
