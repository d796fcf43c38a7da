package scriptinterface.execution.returnvalues;

/**
 * The answer of an executed statement. Values, errors and the quit signal are subclasses or
 * instances of this class.
 */
public class ExecutionReturn {

    /** Returned by the quit command: the user interface ends its main loop. */
    public static final ExecutionReturn QUIT = new ExecutionReturn() {
        // This is an anonymous singleton, so it is recognised by identity only.
        @Override
        public String toString() {
            return "QUIT";
        }
    };

    /**
     * Whether this answer stops the execution. Only errors do.
     * @return false
     */
    public boolean isStopExecution() {
        return false;
    }

    /**
     * The text the user interface shows for this answer.
     * @return the string representation
     */
    public String getStringRepresentation() {
        // Subclasses change the shown text by overriding toString.
        return toString();
    }
}
