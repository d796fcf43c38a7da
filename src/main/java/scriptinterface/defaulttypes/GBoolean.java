package scriptinterface.defaulttypes;

import scriptinterface.execution.returnvalues.ExecutionReturn;

/** A boolean value; there are only the two instances TRUE and FALSE. */
public final class GBoolean extends ExecutionReturn {
    /**
     * The constructor is private, so these are the only instances and they can be compared with
     * ==.
     */
    public static final GBoolean TRUE = new GBoolean(true);
    public static final GBoolean FALSE = new GBoolean(false);
    private final boolean value;

    private GBoolean(final boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}
