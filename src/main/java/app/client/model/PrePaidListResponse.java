package app.client.model;

import c.k.b.y.a;
import c.k.b.y.c_2;

import java.util.List;

public class PrePaidListResponse {

    @a
    @c_2("StatusCode")
    public int statusCode;

    @a
    @c_2("StatusMessage")
    public String statusMessage;

    /**
     * Starts null, so getPrePaidList can return null rather than an empty list.
     */
    @a
    @c_2("PrePaidList")
    public List<PrePaidItem> prePaidList = null;

    /**
     * Kept apart from the list, so it need not equal the list's size.
     */
    @a
    @c_2("TotalCount")
    public int totalCount;

    public List<PrePaidItem> getPrePaidList() {
        return prePaidList;
    }
}
