package app.strings.factory;

import app.core.model.Blurb;

import java.util.ArrayList;
import java.util.List;

/**
 * What a ResultFactory builds: the primary and secondary values and the blurbs shown with them.
 */
public class Result {

    public final String primaryValue;
    public final String secondaryValue;
    public final List<Blurb> blurbs;

    public Result(String primaryValue, String secondaryValue, List<Blurb> blurbs) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.blurbs = blurbs != null ? new ArrayList<>(blurbs) : new ArrayList<Blurb>();
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public List<Blurb> getBlurbs() {
        return blurbs;
    }
}
