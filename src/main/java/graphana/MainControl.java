package graphana;

import cyrinix.HelpFileException;

import graphana.graphs.JungGraph;
import graphana.operationsystem.Operation;
import graphana.operationsystem.OperationArguments;
import graphana.operationsystem.OperationSet;
import graphana.operationsystem.OperationThread;

import operations.commands.BuiltinCommands;
import operations.graphoperations.algorithms.AlgoConnectivity;
import operations.graphoperations.algorithms.AlgoFeedbackArcSet;
import operations.graphoperations.algorithms.AlgosCoGraph;

import scriptinterface.ParameterTuple;
import scriptinterface.ScriptSystem;
import scriptinterface.execution.CallMetadata;
import scriptinterface.execution.parseerrors.ParameterParseException;
import scriptinterface.execution.returnvalues.ExecutionError;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * Executes statements: it parses them, finds their operation, checks the arguments and runs the
 * operation. It holds the current graph.
 */
public class MainControl {
    private final UserInterface userInterface;
    private final ScriptSystem scriptSystem = new ScriptSystem();
    private final OperationSet operationSet = new OperationSet();
    private JungGraph currentGraph = null;

    public MainControl(final UserInterface userInterface) {
        this.userInterface = userInterface;
    }

    /** Registers the operation groups and loads the description files they name. */
    public void loadOperations() {
        operationSet.addOperationGroup(new BuiltinCommands());
        operationSet.addOperationGroup(new AlgosCoGraph());
        operationSet.addOperationGroup(new AlgoFeedbackArcSet());
        operationSet.addOperationGroup(new AlgoConnectivity());
        // A description file error is only shown; the operation groups stay registered.
        try {
            operationSet.loadDescFiles();
        } catch (HelpFileException e) {
            userInterface.errorOutput(e.getMessage());
        }
    }

    /**
     * Executes a statement.
     * @param statement   {@code name} or {@code name(arg, ...)}
     * @param interactive the statement comes from the user (all statements do)
     * @return the answer, an ExecutionError, QUIT, or null for an empty statement
     */
    public ExecutionReturn execute(final String statement, final boolean interactive) {
        // Null for a blank statement, which resultOutput shows as nothing.
        if (statement == null || statement.trim().isEmpty()) {
            return null;
        }
        CallMetadata call;
        try {
            call = scriptSystem.parseCall(statement);
        } catch (ParameterParseException e) {
            // Parsing gave no metadata, so the error carries one built from the raw statement.
            return new ExecutionError("SYNTAX").setCallMetadata(new CallMetadata(statement));
        }
        ExecutionReturn result = executeCall(call);
        // The error is tied to the statement so that its input key can be shown with it.
        if (result instanceof ExecutionError) {
            ((ExecutionError) result).setCallMetadata(call);
        }
        return result;
    }

    private ExecutionReturn executeCall(final CallMetadata call) {
        Operation operation = operationSet.getOperation(call.getKey());
        if (operation == null) {
            return new ExecutionError("UNKNOWN_OPERATION").setInputKey(call.getKey());
        }
        ParameterTuple params = operation.getSignature().getParameterTuple();
        // The number of arguments must match exactly; checking before conversion keeps
        // getParamType in range.
        if (call.getArguments().size() != params.getParamCount(false)) {
            return new ExecutionError("ARGUMENT_COUNT").setInputKey(operation.getSignature().getMainKey());
        }
        ExecutionReturn[] args = new ExecutionReturn[params.getParamCount(false)];
        for (int i = 0; i < args.length; i++) {
            args[i] = scriptSystem.convertArgument(call.getArguments().get(i), params.getParamType(i));
            // Null means the argument does not fit the parameter type. The first such parameter is
            // named, and the operation is not run.
            if (args[i] == null) {
                return new ExecutionError("ARGUMENT_TYPE").setInputKey(params.getParamName(i));
            }
        }
        return operation.invoke(this, new OperationArguments(args));
    }

    /**
     * Runs an operation thread and waits for it. While it runs, the user interface shows it as
     * the operation that can be stopped and whose progress is shown.
     * @param thread operation thread
     * @return its answer
     */
    public ExecutionReturn runOperationThread(final OperationThread thread) {
        // The user interface learns of the thread before it starts, so progress from its first
        // moment goes to it.
        userInterface.setProgressSender(thread);
        userInterface.setOperationThread(thread);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // The interrupt flag is set again for callers. The user interface is still reset, and
            // the result is read as it stands.
            Thread.currentThread().interrupt();
        }
        userInterface.hideProgressOutput(thread);
        userInterface.removeOperationThread();
        userInterface.setProgressSender(null);
        return thread.getResult();
    }

    /**
     * Shows the echoed input on standard output when standard input is not a terminal, so that a
     * piped session shows each statement.
     * @param text echoed input
     */
    public void writeInputStream(final String text) {
        // System.console() is null when input or output is redirected.
        if (System.console() == null) {
            System.out.print(text);
        }
    }

    public UserInterface getUserInterface() {
        return userInterface;
    }

    public ScriptSystem getScriptSystem() {
        return scriptSystem;
    }

    public OperationSet getOperationSet() {
        return operationSet;
    }

    public String getCurrentDirectory() {
        // user.dir is the directory the JVM was started in.
        return System.getProperty("user.dir");
    }

    public JungGraph getCurrentGraph() {
        return currentGraph;
    }

    public void setCurrentGraph(final JungGraph graph) {
        currentGraph = graph;
    }
}
