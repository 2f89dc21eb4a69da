package app.device;

import android.content.Context;

/**
 * Reader command building and response parsing helpers.
 */
public class ReaderProtocol {

    public static Context appContext;

    public enum ReaderType {
        INVALID
    }

    public static class ResponseParser {
    }
}
