// Stand-in for the in-app guide SDK's segmentation expression engine (abbi.io.abbisdk
// ExpressionEngine): the SDK can't be had here. Evaluates true/false, !, && and ||, parentheses,
// and calls of registered rules, name(arg, ...), whose result 1 counts as true.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionEngine {
    private final Map<String, Rule> rules = new HashMap<>();
    private String text;
    private int pos;

    public ExpressionEngine() {
        rules.put("weekly", AvailabilityRule.createWeeklyRule());
        rules.put("timeWindow", AvailabilityRule.createTimeWindowRule());
    }

    public void register(String name, Rule rule) {
        rules.put(name, rule);
    }

    public synchronized EvalResult evaluate(String expression) {
        text = expression;
        pos = 0;
        boolean result = or();
        skip();
        if (pos != text.length()) {
            throw new IllegalArgumentException("Unexpected text at " + pos + ": " + expression);
        }
        return new EvalResult(result, expression, false);
    }

    private boolean or() {
        boolean value = and();
        while (take("||")) {
            value = and() | value;
        }
        return value;
    }

    private boolean and() {
        boolean value = factor();
        while (take("&&")) {
            value = factor() & value;
        }
        return value;
    }

    private boolean factor() {
        if (take("!")) {
            return !factor();
        }
        if (take("(")) {
            boolean value = or();
            expect(")");
            return value;
        }
        if (take("true")) {
            return true;
        }
        if (take("false")) {
            return false;
        }
        skip();
        int start = pos;
        while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos))) {
            pos++;
        }
        String name = text.substring(start, pos);
        Rule rule = rules.get(name);
        if (name.isEmpty() || rule == null) {
            throw new IllegalArgumentException("Unknown rule '" + name + "'");
        }
        expect("(");
        List<RuleItem> args = new ArrayList<>();
        int close = text.indexOf(')', pos);
        if (close < 0) {
            throw new IllegalArgumentException("Missing ) in " + text);
        }
        String inner = text.substring(pos, close).trim();
        if (!inner.isEmpty()) {
            for (String arg : inner.split(",")) {
                args.add(new RuleItem(arg.trim()));
            }
        }
        pos = close + 1;
        return rule.evaluate(args) == 1;
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean take(String token) {
        skip();
        if (text.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    private void expect(String token) {
        if (!take(token)) {
            throw new IllegalArgumentException("Expected " + token + " at " + pos + " in " + text);
        }
    }

    /** One rule argument. */
    public static class RuleItem {
        @Nullable
        private final String value;

        public RuleItem(@Nullable String value) {
            this.value = value;
        }

        @Nullable
        public String getValue() {
            return value;
        }
    }

    /** The outcome of an expression. */
    public static class EvalResult {
        private boolean result;
        private final String expression;
        private final boolean cached;

        public EvalResult(boolean result, String expression, boolean cached) {
            this.result = result;
            this.expression = expression;
            this.cached = cached;
        }

        public boolean getResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public String getExpression() {
            return expression;
        }

        public boolean isCached() {
            return cached;
        }
    }
}
