/*
 * Holds a Java string as a script value; getValue and toString both hand back the same stored
 * string.
 */
package scriptinterface.defaulttypes;

import scriptinterface.execution.returnvalues.ExecutionReturn;

/** A string value; it is shown without quotes. */
public class GString extends ExecutionReturn {
    private final String value;

    public GString(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
