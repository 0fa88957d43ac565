/*
 * Wraps a double with an int code and does binary arithmetic with another value. combine picks a
 * path by the operand's type, that path decides the result's code, and applyOperator computes the
 * number and returns a new DoubleValue, so neither input is changed.
 */
package app.crawler;

/**
 * <p/>
 * This class contains a numeric value.
 */
public class DoubleValue extends ExprValue {
    protected double value;
    protected int code;

    public DoubleValue(double value, int code) {
        this.value = value;
        this.code = code;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }

    @Override
    public void accept(ExprVisitor visitor) {
        visitor.visitDouble(this);
    }

    /**
     * Returns null when the operand is neither a NumericValue nor a DoubleValue, or when the
     * operator is not one of + - * / %.
     */
    public ExprValue combine(int operator, ExprValue operand) {
        if (operand instanceof NumericValue) return combineWithOperand(operator, (NumericValue) operand);
        if (operand instanceof DoubleValue) return combineNumeric(operator, (DoubleValue) operand);
        return null;
    }

    private DoubleValue combineNumeric(int operator, DoubleValue operand) {
        int resultCode;

        // code 405 wins if either side carries it, otherwise the result is 404
        if (code == 405 || operand.code == 405) {
            resultCode = 405;
        } else {
            resultCode = 404;
        }

        return applyOperator(operator, value, operand.value, resultCode);
    }

    /**
     * Against a NumericValue the result keeps this value's own code, unlike combineNumeric, which
     * works the code out again.
     */
    private DoubleValue combineWithOperand(int operator, NumericValue operand) {
        return applyOperator(operator, value, operand.value, code);
    }

    /**
     * Operators are compared as char codes, and double arithmetic never throws here: 1.0 / 0 gives
     * Infinity, 0.0 / 0 gives NaN, and 7.5 % 2 gives 1.5.
     */
    private static DoubleValue applyOperator(int operator, double v1, double v2, int rcode) {
        double result;

        switch (operator) {
            case '+':
                result = v1 + v2;
                break;
            case '-':
                result = v1 - v2;
                break;
            case '/':
                result = v1 / v2;
                break;
            case '*':
                result = v1 * v2;
                break;
            case '%':
                result = v1 % v2;
                break;
            default:
                return null;
        }

        return new DoubleValue(result, rcode);
    }
}
