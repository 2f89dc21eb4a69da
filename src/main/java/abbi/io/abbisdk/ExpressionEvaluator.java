/*
 * Evaluates segmentation expressions through one ExpressionEngine that is created when the class
 * loads and shared by all calls. An empty expression counts as true. If the engine throws, or the
 * expression is null, the error is logged and the default false result is returned instead of
 * propagating.
 */
package abbi.io.abbisdk;

public class ExpressionEvaluator {

    public static final ExpressionEngine engine;
    static {
        engine = new ExpressionEngine();
    }

    public static ExpressionEngine.EvalResult evaluateExpression(String expression) {
        ExpressionEngine.EvalResult value = new ExpressionEngine.EvalResult(false, "", false);
        try {
            if (expression.isEmpty()) {
                Logger.info(Logger.LogCategory.SEGMENTATION, "Expression is empty, return true");
                value.setResult(true);
            } else {
                try {
                    value = engine.evaluate(expression);
                } catch (Exception ex) {
                    Logger.error(Logger.LogCategory.SEGMENTATION, "Failed to eval : " + ex.getLocalizedMessage());
                }
            }
        } catch (Exception ex) {
            Logger.logException(ex);
            Logger.error(Logger.LogCategory.SEGMENTATION, "===ERR eval " + expression + " , " + ex.getLocalizedMessage());

        }
        return value;
    }

}
