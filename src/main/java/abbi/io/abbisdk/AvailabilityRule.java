/*
 * Decides from the current clock whether content is available and answers 1 for yes or 0 for no.
 * Two factory methods build anonymous subclasses: one checks a window given by two
 * epoch-millisecond bounds, the other checks the current hour against a weekly hour mask. Missing,
 * null or unparsable arguments, and any exception, are logged where thrown and give 0. All of
 * these rules report themselves cacheable, and combine ignores its input.
 */
package abbi.io.abbisdk;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.List;

public class AvailabilityRule extends Rule {

    public AvailabilityRule(int i) {
        super(i);
    }

    @Override
    @NonNull
    public Integer combine(List<Integer> args) {
        // Always 0, whatever the list holds, including an empty or null list.
        return 0;
    }

    public static AvailabilityRule createTimeWindowRule()
    {
        return new AvailabilityRule(2) {
            @NonNull
            @Override
            public Integer evaluate(@NonNull List<ExpressionEngine.RuleItem> args) {
                try {
                    // Fewer than two items skips the check and falls through to 0.
                    if (args.size() > 1) {
                        String mFrom = args.get(0).getValue();
                        String mTo = args.get(1).getValue();
                        if (mFrom != null && mTo != null) {
                            long currentTime = System.currentTimeMillis();
                            // Both bounds are inclusive. For example, from "1000", to "2000" and a
                            // clock of 1500 gives 1, while a clock of 2001 gives 0. A non-numeric
                            // bound throws NumberFormatException, which is caught and gives 0.
                            return !(currentTime >= Long.parseLong(mFrom) && currentTime <= Long.parseLong(mTo)) ? 0 : 1;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                return 0;
            }
        };
    }

    public static AvailabilityRule createWeeklyRule() {
        return new AvailabilityRule(1) {
            @NonNull
            @Override
            public Integer evaluate(@NonNull List<ExpressionEngine.RuleItem> args) {
                try {
                    if (args.size() > 0) {
                        String exp = args.get(0).getValue();
                        // one character per hour of the week, '1' marks an active hour
                        if (exp != null && exp.length() == 24 * 7) {
                            Calendar c = Calendar.getInstance();
                            // DAY_OF_WEEK runs from 1 for Sunday to 7, so weekday is 0 to 6
                            // starting on Sunday. For Tuesday at 14:00 the index is 2*24+14 = 62.
                            int weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
                            int hour = c.get(Calendar.HOUR_OF_DAY);
                            Logger.debug("innerExp - " + exp);
                            Logger.debug("weekday*24 - " + (weekday * 24));
                            Logger.debug("hour - " + hour);
                            Logger.debug("(exp.charAt((weekday*24)+hour))) - " + exp.charAt((weekday * 24) + hour));
                            // Any character other than '1' at that index counts as inactive.
                            return exp.charAt((weekday * 24) + hour) != '1' ? 0 : 1;
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                return 0;
            }

            @Override
            public boolean isInverted() {
                return true;
            }
        };
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
