// Stand-in for the in-app guide SDK's app view definition (abbi.io.abbisdk.View2): the SDK can't be
// had here. A screen of the app known to the guide server: id, name and its data (JSON text).
package abbi.io.abbisdk;

public class View2 {
    private String id;
    private String name;
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
