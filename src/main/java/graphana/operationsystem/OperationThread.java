package graphana.operationsystem;

import global.Debug;
import graphana.UserInterface;
import graphana.graphs.GraphLibrary;

import scriptinterface.execution.returnvalues.ExecutionError;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * Runs a graph operation on its working copy.
 */
public class OperationThread extends ExecuterThread {
    private final GraphOperation operation;
    private final GraphLibrary<?, ?> graph;
    private final UserInterface userInterface;
    private final OperationArguments args;
    private volatile ExecutionReturn result = null;
    private volatile Throwable exception = null;

    public OperationThread(final GraphOperation operation, final GraphLibrary<?, ?> graph, final UserInterface userInterface,
                           final OperationArguments args) {
        // The thread is named after the operation's main key.
        super(operation.getSignature().getMainKey());
        this.operation = operation;
        this.graph = graph;
        this.userInterface = userInterface;
        this.args = args;
    }

    @Override
    public void run() {
        try {
            result = operation.execute(graph, userInterface, args);
        } catch (Throwable e) {
            exception = e;
        }
    }

    /**
     * The operation's answer once the thread has ended: STOPPED after a stop, EXCEPTION (with the
     * exception as input key) if the operation failed.
     * @return the answer
     */
    public ExecutionReturn getResult() {
        // Checked first: a stop can end run through the catch above, so the stop reason takes
        // precedence over any stored exception.
        if (getFinishType() == FinishType.STOPPEDBYUSER) {
            return new ExecutionError("STOPPED");
        }
        if (exception != null) {
            if (Debug.printExceptionStackTraces) {
                exception.printStackTrace();
            }
            return new ExecutionError("EXCEPTION").setInputKey(exception.toString());
        }
        return result;
    }
}
