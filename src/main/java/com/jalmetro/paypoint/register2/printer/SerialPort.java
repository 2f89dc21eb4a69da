/*
 * Wraps a printer device that EloPeripheralManager opens and identifies by an int descriptor. The
 * constructor creates the manager, opens the device by its absolute path with the given baud rate
 * and flags, and keeps the returned descriptor in mIntFd. readPrinter, writePrinter and close each
 * hand that descriptor back to the same manager instance. Read and write treat a descriptor of -1
 * as an unopened printer and skip the manager call.
 */
package com.jalmetro.paypoint.register2.printer;

import android.content.Context;
import android.util.Log;

import com.jalmetro.library.EloPeripheralManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *此为printer(打印机)驱动读写接口
 */
@SuppressWarnings("all")
public class SerialPort {

    /**
     * Logged and returned by getVersion.
     */
    public static final String VERSION = "1.0.0";

    // 开关量
    public static final boolean USE_SDK_API = true;
    /**
     * Shared log tag for every Log.d call in this class.
     */
    public static final String TAG = "SDK_API_PRINTER";
    // EloPeripehralManager的对象
    public EloPeripheralManager mEloManager;
    // mFd表示printer设备的文件描述符；
    public FileDescriptor mFd;
    // mFileInPutStream表示printer的输入流；
    public FileInputStream mFileInputStream;
    // mFileOutPutStream表示printer的输出流。
    public FileOutputStream mFileOutputStream;

    // 从EloSdk传递过来的文件描述符
    public int mIntFd;

    /**
     * native的接口open,完成文件描述符的打开操作
     * @param path: 文件绝对路径
     * @param baudrate 波特率
     * @param flags 参数
     * @return 文件描述符
     */
    public static native FileDescriptor nativeOpen(String path, int baudrate, int flags);

    /**
     *native声明的close借口，完成文件描述符的关闭操作
     */
    private native void nativeClose();

    /**
     * 此为Printer的构造函数，通过EloPeripheralManager打开printer并获取对应的文件描述符
     * @param device
     * @param baudrate
     * @param flags
     * @throws SecurityException
     * @throws IOException
     */
    public SerialPort(Context context, File device,
                      int baudrate, int flags) throws SecurityException, IOException {

        // 初始化
        mEloManager = new EloPeripheralManager(context, null);
        // 打开文件并获取对应的文件描述符号
        mIntFd = mEloManager.openPrinter(device.getAbsolutePath(), baudrate, flags);
        // Called only so the version is logged once per construction; the returned string is
        // discarded.
        this.getVersion();
        Log.d(TAG, "SerialPort(), mIntFd: " + mIntFd);
    }

    /**
     * 实现printer输入流的获取
     * @return 返回印表机输入流的值
     */
    public InputStream getInputStream() {

        return mFileInputStream;
    }

    /**
     * 实现printer输出流的获取
     * @return 返回印表机输出流的值
     */
    public OutputStream getOutputStream() {

        return mFileOutputStream;
    }

    /**
     * 通过EloPeripheralManager关闭printer的文件描述符
     */
    public void close() {

        Log.d(TAG, "closePrinter: " + mIntFd);
        // Passes the stored descriptor to the manager that opened it; mIntFd keeps its value
        // afterwards.
        mEloManager.closePrinter(mIntFd);
    }

    // Gets the printer version SDK_API PRINTER Layer Driver
    public String getVersion() {
        Log.d(TAG, "SDK API's PRINTER layer version: " + VERSION);
        return VERSION;
    }

    /**
     * 读取打印机返回的信息，写入buffer里
     * @param buffer
     * @return 读取结果，printer未打开时返回-1
     */
    public int readPrinter(byte[] buffer) {
        // Starting at -1 means an unopened printer yields -1 without touching the manager, e.g.
        // mIntFd == -1 returns -1 at once.
        int rtn = -1;
        Log.d(TAG, "readPrinter: " + mIntFd);
        int value = mIntFd;
        if (value != -1) {
            // Otherwise the manager's own result is returned unchanged.
            rtn = mEloManager.readPrinter(mIntFd, buffer);
        }
        return rtn;
    }

    /**
     * Nothing is returned, so a caller cannot tell whether a write was skipped because mIntFd was
     * -1.
     */
    public void writePrinter(byte[] buffer, int size) {
        Log.d(TAG, "writePrinter: " + mIntFd);
        int value = mIntFd;
        if (value != -1) {
            mEloManager.writePrinter(mIntFd,buffer,size);
        }
    }

}
