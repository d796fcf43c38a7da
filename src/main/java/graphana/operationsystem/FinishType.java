package graphana.operationsystem;

/**
 * How an executer thread was ended before its work was done.
 */
public enum FinishType {
    /** The user pressed Stop. */
    STOPPEDBYUSER
}
