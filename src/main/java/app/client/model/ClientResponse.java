package app.client.model;

import c.k.b.y.a;
import c.k.b.y.c_2;

public class ClientResponse {

    @a
    @c_2("Client")
    public Client2 client;

    @a
    @c_2("StatusCode")
    public int statusCode;

    @a
    @c_2("StatusMessage")
    public String statusMessage;

    /**
     * May return null; callers check it before use.
     */
    public Client2 getClient() {
        return client;
    }
}
