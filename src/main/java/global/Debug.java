package global;

/**
 * Global debugging switches.
 */
public final class Debug {
    /** Whether the stack trace of an exception raised while an operation runs is printed. */
    public static boolean printExceptionStackTraces = false;

    /**
     * Only static switches, so no instances.
     */
    private Debug() {
    }
}
