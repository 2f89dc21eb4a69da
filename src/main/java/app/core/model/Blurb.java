package app.core.model;

/**
 * A short text shown as one part of a result.
 */
public class Blurb {

    public String text;

    public Blurb(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
