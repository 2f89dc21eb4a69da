/*
 * Sends GET and POST requests with HttpURLConnection and reports every outcome as a
 * CCConsumerResponse instead of throwing. sendGet puts the params in the query string; sendPost
 * puts a fixed source parameter in the query and the params in a JSON body. Both open the
 * connection through openConnection, pass it to parseResponse and disconnect in finally.
 * parseResponse reads the body only on status 200 and parses it with Gson into the requested
 * class.
 */
package garvetor.client;

import android.text.TextUtils;

import com.mirivo.consumersdk.domain.CCConsumerObject;
import com.mirivo.consumersdk.network.dataobjects.CCConsumerResponse;
import com.mirivo.consumersdk.utils.LogHelper;
import com.mirivo.consumersdk.utils.UriUtils;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class GarveTorHttpClient {
    public static final String TAG = "a";

    /**
     * A null map adds nothing. addRequestProperty appends, so a repeated header name gets several
     * values.
     */
    public static void setRequestHeaders(HttpURLConnection httpURLConnection, Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                httpURLConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Each line is appended with "\n", so a non-empty body always ends with a newline and "\r\n"
     * endings become "\n". Both streams are closed once the end is reached.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder sb = new StringBuilder();
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine != null) {
                sb.append(readLine);
                sb.append("\n");
            } else {
                bufferedReader.close();
                inputStream.close();
                return sb.toString();
            }
        }
    }

    /**
     * HttpURLConnection connects lazily, so nothing is sent here. The 60-second connect and read
     * timeouts apply once a later call triggers the request.
     */
    public static HttpURLConnection openConnection(String url, HashMap<String, String> headers) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setConnectTimeout(60000);
        httpURLConnection.setReadTimeout(60000);
        setRequestHeaders(httpURLConnection, headers);
        return httpURLConnection;
    }

    public static CCConsumerResponse parseResponse(HttpURLConnection httpURLConnection, Class<? extends CCConsumerObject> cls) throws IOException {
        CCConsumerResponse response = new CCConsumerResponse();
        // getResponseCode is the call that actually sends the request and waits for the reply.
        response.setHttpResponseCode(httpURLConnection.getResponseCode());
        response.setHttpResponseMessage(httpURLConnection.getResponseMessage());
        // A non-200 reply keeps only the status code and message, with no raw body and no parsed
        // object, which toConsumerError treats as an error.
        if (response.getHttpResponseCode() == 200) {
            String readStream = readStream(httpURLConnection.getInputStream());
            response.setRawResponse(readStream);
            // An empty body leaves the parsed object null.
            if (!TextUtils.isEmpty(readStream)) {
                // Unwrap a JSONP-style "processToken(...)" body before parsing
                if (readStream.startsWith("processToken(")) {
                    // Cutting two characters drops the closing ")" and the newline added by
                    // readStream. For example, processToken({"a":1}) plus "\n" has its
                    // 13-character prefix removed and yields {"a":1}.
                    readStream = readStream.substring("processToken(".length(), readStream.length() - 2);
                }
                String json = readStream;
                try {
                    response.setCCConsumerObjectResponse(new GsonBuilder().create().fromJson(json, cls));
                } catch (Exception e) {
                    // On a parse failure the status and raw body are discarded, and only the
                    // exception message is kept.
                    response = new CCConsumerResponse();
                    response.setExceptionMessage(e.getMessage());
                }
            }
        }
        return response;
    }

    public static CCConsumerResponse sendGet(String url, HashMap<String, String> headers, HashMap<String, String> params, Class<? extends CCConsumerObject> cls) {
        HttpURLConnection httpURLConnection = null;
        CCConsumerResponse response;
        try {
            if (params != null) {
                url = UriUtils.addUrlParamsToUrl(url, params);
            }
            httpURLConnection = openConnection(url, headers);
            httpURLConnection.setRequestMethod("GET");
            LogHelper.write(TAG, "GET", url, headers);
            // Any IOException from sending or reading is handled below.
            response = parseResponse(httpURLConnection, cls);
            LogHelper.write(TAG, "GET", httpURLConnection.getHeaderFields(), response.getHttpResponseCode(), response.getHttpResponseMessage(), response.getRawResponse());
        } catch (MalformedURLException e) {
            response = new CCConsumerResponse();
            response.setExceptionMessage("Invalid url.");
            LogHelper.write(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.write(TAG, e.getMessage(), e);
            response = new CCConsumerResponse();
            response.setExceptionMessage(e.getMessage());
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return response;
    }

    public static CCConsumerResponse sendPost(String url, HashMap<String, String> headers, HashMap<String, String> params, Class<? extends CCConsumerObject> cls) {
        HttpURLConnection httpURLConnection = null;
        CCConsumerResponse response;
        try {
            JSONObject jsonObject = new JSONObject();
            HashMap<String, String> urlParams = new HashMap<>();
            // The source parameter always goes in the query string, in addition to any copy inside
            // the body.
            urlParams.put("source", "AndroidSdk");
            url = UriUtils.addUrlParamsToUrl(url, urlParams);
            if (params != null) {
                jsonObject = UriUtils.addUrlParamsToJSON(jsonObject, params);
            }
            httpURLConnection = openConnection(url, headers);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/json; utf-8");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            httpURLConnection.setDoOutput(true);
            // getOutputStream connects. The body has to be written before parseResponse reads the
            // status, after which no more can be sent.
            OutputStream outputStream = httpURLConnection.getOutputStream();
            // The body is encoded as UTF-8 to match the declared content type.
            byte[] bytes = jsonObject.toString().getBytes("utf-8");
            outputStream.write(bytes, 0, bytes.length);
            LogHelper.write(TAG, "POST", url, headers);
            response = parseResponse(httpURLConnection, cls);
            LogHelper.write(TAG, "POST", httpURLConnection.getHeaderFields(), response.getHttpResponseCode(), response.getHttpResponseMessage(), response.getRawResponse());
        } catch (MalformedURLException e) {
            response = new CCConsumerResponse();
            response.setExceptionMessage("Invalid url.");
            LogHelper.write(TAG, e.getMessage(), e);
        } catch (IOException e) {
            LogHelper.write(TAG, e.getMessage(), e);
            response = new CCConsumerResponse();
            response.setExceptionMessage(e.getMessage());
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return response;
    }
}
