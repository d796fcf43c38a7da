/*
 * Holds a double as a script value; Double.toString gives its text, so 2 shows as 2.0.
 */
package scriptinterface.defaulttypes;

import scriptinterface.execution.returnvalues.ExecutionReturn;

/** A floating point value. */
public class GFloat extends ExecutionReturn {
    private final double value;

    public GFloat(final double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }
}
