/*
 * Gson model of the merge reply that MergedClientTask parses: the resulting client plus a status
 * code and message.
 */
package app.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientResponse {

    @Expose
    @SerializedName("Client")
    public Client2 client;

    @Expose
    @SerializedName("StatusCode")
    public int statusCode;

    @Expose
    @SerializedName("StatusMessage")
    public String statusMessage;

    /**
     * Null when the reply has no Client key.
     */
    public Client2 getClient() {
        return client;
    }
}
