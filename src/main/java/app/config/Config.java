package app.config;

/**
 * The two values a result is built from.
 */
public class Config {

    public String primaryValue;
    public String secondaryValue;

    public Config(String primaryValue, String secondaryValue) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }
}
