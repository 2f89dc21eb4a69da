/*
 * Reads an EMV configuration from a streaming JSON object into an EmvConfig and checks it with
 * three abstract verify methods that a subclass supplies. parseConfig walks the top-level keys,
 * passes "terminal", "aid" and "capk" to the static parsers, logs the results and stores them;
 * unknown keys are skipped. Each static parser consumes exactly one JSON value, which leaves the
 * reader on the next key for its caller. validateConfig converts the stored strings to bytes and
 * succeeds only when every verify call returns 0.
 */
package app.emv.config;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import app.device.CardBuffer;
import app.device.ReaderProtocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ConfigParser {

    /**
     * A missing key leaves "" in place, and a repeated key keeps its last value; unknown keys are
     * skipped so that endObject finds the reader at the closing brace.
     */
    static public Aid parseAid(JsonReader jsonReader) throws IOException {
        String name = "";
        String value = "";

        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();

            if (key.equals("name")) {
                name = jsonReader.nextString();
            } else if (key.equals("value")) {
                value = jsonReader.nextString();
            } else {
                jsonReader.skipValue();
            }
        }

        jsonReader.endObject();

        return new Aid(name, value);
    }

    static public List<Aid> parseAids(JsonReader jsonReader) throws IOException {
        // Anything other than an array, such as null or an object, is skipped and gives an empty
        // list instead of failing.
        JsonToken token = jsonReader.peek();
        List<Aid> aids = new ArrayList<>();

        if (token == JsonToken.BEGIN_ARRAY) {
            jsonReader.beginArray();

            while (jsonReader.hasNext()) {
                Aid aid = ConfigParser.parseAid(jsonReader);

                aids.add(aid);
            }

            jsonReader.endArray();
        } else {
            jsonReader.skipValue();
        }

        return aids;
    }

    /**
     * A key that is absent leaves an empty string, which then adds nothing to Capk.getFullCapk.
     */
    static public Capk parseCapk(JsonReader jsonReader) throws IOException {
        String name = "";
        String exponent = "";
        String encryptionAlgorithm = "";
        String hashAlgorithm = "";
        String hashValue = "";
        String modulus = "";
        String modulusLength = "";
        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();

            switch (key) {
                case "name":
                    name = jsonReader.nextString();
                    break;
                case "exponent":
                    exponent = jsonReader.nextString();
                    break;
                case "encryption_algorithm":
                    encryptionAlgorithm = jsonReader.nextString();
                    break;
                case "hash_algorithm":
                    hashAlgorithm = jsonReader.nextString();
                    break;
                case "hash_value":
                    hashValue = jsonReader.nextString();
                    break;
                case "modulus":
                    modulus = jsonReader.nextString();
                    break;
                case "modulus_length":
                    modulusLength = jsonReader.nextString();
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }

        jsonReader.endObject();

        return new Capk(
                name,
                exponent,
                encryptionAlgorithm,
                hashAlgorithm,
                hashValue,
                modulus,
                modulusLength
        );
    }

    static public List<Capk> parseCapks(JsonReader jsonReader) throws IOException {
        JsonToken token = jsonReader.peek();
        List<Capk> capks = new ArrayList<>();

        if (token == JsonToken.BEGIN_ARRAY) {
            jsonReader.beginArray();

            while (jsonReader.hasNext()) {
                Capk capk = ConfigParser.parseCapk(jsonReader);

                capks.add(capk);
            }

            jsonReader.endArray();
        } else {
            jsonReader.skipValue();
        }

        return capks;
    }

    static public String parseTerminalData(JsonReader jsonReader) throws IOException {
        JsonToken token = jsonReader.peek();
        // Stays null when the value is not an object or has no "data" key; the hex string is
        // returned unconverted.
        String terminalData = null;


        if (token == JsonToken.BEGIN_OBJECT) {
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();

                if (key.equals("data")) {
                    terminalData = jsonReader.nextString();
                } else {
                    jsonReader.skipValue();
                }
            }

            jsonReader.endObject();
        } else {
            jsonReader.skipValue();
        }

        return terminalData;
    }

    /**
     * A key that appears twice replaces what its first occurrence stored, since each case calls
     * the setter again; a key that is absent leaves the matching EmvConfig field unset.
     */
    public EmvConfig parseConfig(JsonReader jsonReader) throws IOException {
        String tag = "ConfigManager";
        EmvConfig config = new EmvConfig();

        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();

            switch (key) {
                case "terminal":
                    String terminalData = ConfigParser.parseTerminalData(jsonReader);
                    // The bytes are used only for logging; the config keeps the hex string.
                    byte[] bytes = ReaderProtocol.hexToBytes(terminalData);

                    Log.d(tag, "Reading in Terminal Data...");
                    Log.d(tag, "====================");
                    Log.d(tag, String.format("Terminal Data: %s", terminalData));
                    Log.d(tag, String.format("Terminal Data Array: %s", Arrays.toString(bytes)));
                    Log.d(tag, "----------");

                    config.setTerminalData(terminalData);

                    break;
                case "aid":
                    List<Aid> aids = ConfigParser.parseAids(jsonReader);

                    Log.d(tag, "Reading in Aids...");
                    Log.d(tag, "====================");

                    for (Aid aid : aids) {
                        byte[] nameBytes = aid.getNameBytes();
                        byte[] valueBytes = aid.getValueBytes();

                        Log.d(tag, String.format("Aid Name: %s", aid.getName()));
                        Log.d(tag, String.format("Aid Value: %s", aid.getValue()));
                        Log.d(tag, String.format("Aid Name Byte: %s", Arrays.toString(nameBytes)));
                        Log.d(tag, String.format("Aid Value Byte: %s", Arrays.toString(valueBytes)));
                        Log.d(tag, "----------");
                    }

                    config.setAids(aids);

                    break;
                case "capk":
                    List<Capk> capks = ConfigParser.parseCapks(jsonReader);

                    Log.d(tag, "Reading in Capks...");
                    Log.d(tag, "====================");

                    for (Capk capk : capks) {
                        Log.d(tag, String.format("Capk Name: %s", capk.getName()));
                        Log.d(tag, String.format("Capk Hash Algorithm: %s", capk.getHashAlgorithm()));
                        Log.d(tag, String.format("Capk Encyption Algorithm: %s", capk.getEncryptionAlgorithm()));
                        Log.d(tag, String.format("Capk Exponent: %s", capk.getExponent()));
                        Log.d(tag, String.format("Capk Hash: %s", capk.getHashValue()));
                        Log.d(tag, String.format("Capk Modulus Length: %s", capk.getModulusLength()));
                        Log.d(tag, String.format("Capk Modulus: %s", capk.getModulus()));
                        Log.d(tag, String.format("Full Capk: %s", capk.getFullCapk()));
                        Log.d(tag, String.format("Full Capk Array: %s", Arrays.toString(capk.getFullCapkBytes())));
                        Log.d(tag, "----------");
                    }

                    config.setCapks(capks);

                    break;
                default:
                    jsonReader.skipValue();
            }
        }

        jsonReader.endObject();

        return config;
    }

    public boolean validateConfig(EmvConfig config) {
        boolean isAidsValid = true;
        boolean isTerminalValid = true;
        boolean isCapksValid = true;

        // Each check gets a fresh CardBuffer, so no state passes from one verify call to the next.
        int validTerminalData = verifyTerminalData(
                ReaderProtocol.hexToBytes(config.getTerminalData()),
                new CardBuffer()
        );

        if (validTerminalData != 0) {
            isTerminalValid = false;
        }

        for (Aid aid : config.getAids()) {
            CardBuffer aidCardBuffer = new CardBuffer();
            // The name goes in as text, while the value is passed as bytes.
            int validAid = verifyAid(aid.getName(), aid.getValueBytes(), aidCardBuffer);

            // The loop carries on after a failure, so verifyAid sees every entry; the flag only
            // records that one returned nonzero. Results 0 then 5 leave isAidsValid false.
            if (validAid != 0 && isAidsValid) {
                isAidsValid = false;
            }
        }

        for (Capk capk : config.getCapks()) {
            CardBuffer capkCardBuffer = new CardBuffer();
            int validCapk = verifyCapk(capk.getFullCapkBytes(), capkCardBuffer);

            if (validCapk != 0 && isCapksValid) {
                isCapksValid = false;
            }
        }

        // True only if the terminal check and every aid and capk check returned 0.
        if (isAidsValid && isTerminalValid && isCapksValid) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Subclasses return 0 for a valid entry; any other value makes validateConfig return false.
     */
    public abstract int verifyAid(String name, byte[] valueArray, CardBuffer cardBuffer);

    public abstract int verifyCapk(byte[] fullCapkArray, CardBuffer cardBuffer);

    public abstract int verifyTerminalData(byte[] terminalDataArray, CardBuffer cardBuffer);
}
