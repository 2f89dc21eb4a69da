// Stand-in for the in-app guide SDK's goal definition (abbi.io.abbisdk.Goal): the SDK can't be had
// here. A goal the guide server tracks: id, name, type and whether it is on.
package abbi.io.abbisdk;

public class Goal {
    private String id;
    private String name;
    private String type;
    private boolean enabled;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
