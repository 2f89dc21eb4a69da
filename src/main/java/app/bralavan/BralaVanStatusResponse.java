/*
 * Holds a status reply mapped by Gson from the JSON keys StatusCode, StatusMessage and Transaction
 * into a code, a message and a transaction.
 */
package app.bralavan;

import com.dsi.v2.bll.creditcard.BralaVanRemoteTransactionResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BralaVanStatusResponse {
    @Expose
    @SerializedName("StatusCode")
    public int statusCode;

    @Expose
    @SerializedName("StatusMessage")
    public String statusMessage;

    @Expose
    @SerializedName("Transaction")
    public BralaVanRemoteTransactionResponse transaction;
}
