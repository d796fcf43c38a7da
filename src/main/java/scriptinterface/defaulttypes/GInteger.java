/*
 * Holds an int as a script value, shown in plain decimal by Integer.toString, with a minus sign
 * when negative.
 */
package scriptinterface.defaulttypes;

import scriptinterface.execution.returnvalues.ExecutionReturn;

/** An integer value. */
public class GInteger extends ExecutionReturn {
    private final int value;

    public GInteger(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
