// Stand-in for the in-app guide SDK's selector answer reader (abbi.io.abbisdk.SelectorParser): the
// SDK can't be had here. An answer is "true"/"false" or JSON with a "match" flag.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public final class SelectorParser {
    private SelectorParser() {
    }

    public static Result parse(@Nullable String answer) {
        JSONObject json = ImageFactory.toJson(answer);
        return new Result(json != null ? json.optBoolean("match") : Boolean.parseBoolean(answer));
    }

    public static class Result {
        private final boolean match;

        Result(boolean match) {
            this.match = match;
        }

        public boolean isMatch() {
            return match;
        }
    }
}
