/*
 * Represents an integer in an expression tree, paired with a status code, and evaluates binary
 * operators against another operand. compute dispatches on the right operand's type. Integer
 * arithmetic yields a new NumericValue whose status is merged from both sides, while a double
 * right operand yields a DoubleValue. Visitors reach it through accept.
 */
package app.crawler;

public class NumericValue extends ExprValue
{
    protected long value;
    protected int status;
    
    public NumericValue(long value, int status)
    {
        this.value = value;
        this.status = status;
    }
    
    public long getValue()
    {
        return value;
    }
    
    public void setValue(long value)
    {
        this.value = value;
    }
    
    public int getStatus()
    {
        return status;
    }
    
    @Override
    public String toString()
    {
        return Long.toString(value);
    }
    
    @Override
    public void accept(ExprVisitor exprvisitor)
    {
        exprvisitor.visitNumeric(this);
    }
    
    /**
     * The operator is a character code such as 43 for '+'. Any other right-operand type, or an
     * unsupported operator, yields null.
     */
    public ExprValue compute(int i, ExprValue rightOperand)
    {
        if(rightOperand instanceof NumericValue)
            return computeInteger(i, (NumericValue)rightOperand);
        if(rightOperand instanceof DoubleValue)
            return computeDouble(i, (DoubleValue)rightOperand);
        else
            return null;
    }
    
    private NumericValue computeInteger(int i, NumericValue rightValue)
    {
        int i1 = status;
        int j = rightValue.status;
        int k;
        // Merged status is 403 if either side has 403, and 401 only if both have 401; otherwise it
        // is 402. For example, statuses 401 and 402 give 402.
        if(i1 == 403 || j == 403)
            k = 403;
        else
        if(i1 == 401 && j == 401)
            k = 401;
        else
            k = 402;
        long l = value;
        long l1 = rightValue.value;
        long l2;
        switch(i)
        {
        case 43: // '+'
            l2 = l + l1;
            break;

        case 45: // '-'
            l2 = l - l1;
            break;

        case 42: // '*'
            l2 = l * l1;
            break;

        case 47: // '/'
            // A zero right operand makes long division and remainder throw ArithmeticException.
            l2 = l / l1;
            break;

        case 37: // '%'
            l2 = l % l1;
            break;

        default:
            return null;

        // Shift cases keep the left operand's status instead of the merged one. Only the low six
        // bits of the count matter for a long, so value 1 shifted by 65 gives 2.
        case 364: 
            l2 = value << (int)l1;
            k = i1;
            break;

        case 366: 
            l2 = value >> (int)l1;
            k = i1;
            break;

        case 370: 
            l2 = value >>> (int)l1;
            k = i1;
            break;

        case 38: // '&'
            l2 = l & l1;
            break;

        case 124: // '|'
            l2 = l | l1;
            break;

        case 94: // '^'
            l2 = l ^ l1;
            break;
        }
        return new NumericValue(l2, k);
    }
    
    private DoubleValue computeDouble(int i, DoubleValue rightValue)
    {
        double d = value;
        double d1 = rightValue.value;
        double d2;
        switch(i)
        {
        case 43: // '+'
            d2 = d + d1;
            break;

        case 45: // '-'
            d2 = d - d1;
            break;

        case 42: // '*'
            d2 = d * d1;
            break;

        case 47: // '/'
            d2 = d / d1;
            break;

        case 37: // '%'
            d2 = d % d1;
            break;

        default:
            return null;
        }
        // The result takes the right operand's code. Division by zero here gives infinity or NaN
        // instead of throwing.
        return new DoubleValue(d2, rightValue.code);
    }
}
