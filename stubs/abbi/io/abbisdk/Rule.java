// Stand-in for the in-app guide SDK's segmentation rule base (abbi.io.abbisdk.Rule): the SDK can't
// be had here. A rule takes a number of arguments and gives 1 (true) or 0; by default it reads
// each argument as a number and combines them (all non-zero gives 1).
package abbi.io.abbisdk;

import java.util.ArrayList;
import java.util.List;

public class Rule {
    private final int argCount;

    public Rule(int argCount) {
        this.argCount = argCount;
    }

    public int getArgCount() {
        return argCount;
    }

    public Integer evaluate(List<ExpressionEngine.RuleItem> args) {
        List<Integer> values = new ArrayList<>();
        for (ExpressionEngine.RuleItem item : args) {
            try {
                values.add(Integer.parseInt(item.getValue().trim()));
            } catch (RuntimeException e) {
                values.add(0);
            }
        }
        return combine(values);
    }

    public Integer combine(List<Integer> args) {
        for (Integer value : args) {
            if (value == null || value == 0) {
                return 0;
            }
        }
        return args.isEmpty() ? 0 : 1;
    }

    public boolean isInverted() {
        return false;
    }

    public boolean isCacheable() {
        return false;
    }
}
