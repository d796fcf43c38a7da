package graphana.operationsystem;

/**
 * A thread whose work can be stopped from outside.
 */
public class ExecuterThread extends Thread {
    private volatile FinishType finishType = null;

    public ExecuterThread(final String name) {
        super(name);
    }

    /**
     * Ends the thread's work at once (the work does not poll for a stop request), and records why.
     * Returns without waiting for the thread.
     * @param type why the thread ends
     */
    @SuppressWarnings({"deprecation", "removal"})
    public void stop(final FinishType type) {
        // The reason is set before stop() so that getFinishType already reports it once the thread
        // has ended. Volatile makes it visible to other threads.
        finishType = type;
        stop();
    }

    /**
     * Why the thread was ended, or null if it was not stopped.
     * @return the finish type
     */
    public FinishType getFinishType() {
        return finishType;
    }
}
