package graphana;

import graphana.graphs.GraphLibrary;
import graphana.model.InputHistory;
import graphana.operationsystem.ExecuterThread;
import graphana.operationsystem.OperationThread;

import scriptinterface.execution.CallMetadata;
import scriptinterface.execution.returnvalues.ExecutionError;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * The user interface of the graph-analysis program: it reads statements, has them executed by
 * the main control and shows their answers.
 */
public abstract class UserInterface {
    /** The statements entered so far. */
    protected InputHistory inputHistory;
    /** The object whose progress is shown, compared by identity. */
    protected Object progressSender = null;
    private MainControl mainControl;
    private ExecuterThread scriptThread = null;
    private OperationThread operationThread = null;

    /**
     * Initializes this user interface.
     * @param mainControl main control
     */
    public void init(final MainControl mainControl) {
        this.mainControl = mainControl;
        // inputHistory exists only after init, which simulateUserInput with print needs.
        inputHistory = new InputHistory();
    }

    public MainControl getMainControl() {
        return mainControl;
    }

    /** Reads and executes statements until the user quits. */
    public abstract void mainLoop();

    /**
     * Waits for a line of user input.
     * @return the input
     */
    public abstract String userInput();

    /**
     * Shows the text exactly as given.
     * @param message text
     */
    protected abstract void derivedUserOutput(String message);

    /**
     * Shows the text exactly as given; callers supply their own line ends.
     * @param message text
     */
    public void userOutput(final String message) {
        derivedUserOutput(message);
    }

    /**
     * Shows the text exactly as given.
     * @param message text
     * @param prompt  whether the text is a prompt; it is shown the same way
     */
    public void userOutput(final String message, final boolean prompt) {
        // The prompt flag makes no difference here.
        derivedUserOutput(message);
    }

    /**
     * Shows the answer of a statement on its own line: an error as {@code Error: KEY}, followed by
     * the input key where one is set. Null and QUIT show nothing.
     * @param result answer
     */
    public void resultOutput(final ExecutionReturn result) {
        // QUIT is compared by identity, as one shared value.
        if (result == null || result == ExecutionReturn.QUIT) {
            return;
        }
        if (result instanceof ExecutionError) {
            ExecutionError error = (ExecutionError) result;
            CallMetadata call = error.getCallMetadata();
            // The key is quoted after the error key, e.g. Error: UNKNOWN_OPERATION 'foo'. Without
            // a key only Error: UNKNOWN_OPERATION is shown.
            String inputKey = call == null || call.getInputKey() == null ? "" : " '" + call.getInputKey() + "'";
            errorOutput("Error: " + error.getErrorKey() + inputKey);
        } else {
            // Other answers get a line end appended here.
            userOutput(result.getStringRepresentation() + "\n");
        }
    }

    /**
     * Shows an error message on its own line.
     * @param message message
     */
    public void errorOutput(final String message) {
        userOutput(message + "\n");
    }

    /** Tells the user that the program is initializing. */
    public abstract void initializeMessage();

    /** Tells the user that the program is ready. */
    public void startMessage() {
        userOutput("Ready. Enter a statement, or quit to end.\n");
    }

    /**
     * Shows that input is awaited.
     * @param prefix text before the prompt
     */
    public abstract void signalUserInput(String prefix);

    /** Builds what needs the registered operations, for instance menus. */
    public abstract void startInitialization();

    /**
     * Shows the graph file set window.
     * @return false: this user interface has none
     */
    public boolean showGraphFilesFrame() {
        return false;
    }

    /**
     * Handles a statement as if the user had entered it.
     * @param input   statement
     * @param print   whether it is shown and added to the input history
     * @param execute whether it is executed and its answer shown
     */
    public void simulateUserInput(final String input, final boolean print, final boolean execute) {
        if (print) {
            // The echo starts with '>' to set input apart from output.
            userOutput(">" + input + "\n");
            inputHistory.add(input, false);
        }
        if (execute) {
            // Executed as interactive input, like a statement the user entered.
            resultOutput(getMainControl().execute(input, true));
        }
    }

    /**
     * Offers a statement for editing; here it is only shown.
     * @param input statement
     */
    public void insertInput(final String input) {
        userOutput(input + "\n");
    }

    public void setProgressSender(final Object sender) {
        progressSender = sender;
    }

    /**
     * Shows the progress of a sender, between 0 and 1; nothing here.
     * @param sender   sender
     * @param progress progress
     */
    public void setProgress(final Object sender, final double progress) {
    }

    /**
     * Hides the progress of a sender; nothing here.
     * @param sender sender
     */
    public void hideProgressOutput(final Object sender) {
    }

    /**
     * Shows a progress text of a sender; nothing here.
     * @param sender  sender
     * @param message text
     */
    public void setProgressMessage(final Object sender, final String message) {
    }

    /**
     * Shows a progress text of the current progress sender.
     * @param message text
     */
    public void setProgressMessage(final String message) {
        // Null when no operation runs, since runOperationThread clears the sender after the thread
        // ends.
        setProgressMessage(progressSender, message);
    }

    /**
     * Starts showing an algorithm's steps; algorithm visualization is not available.
     * @param graph graph
     * @param title algorithm title
     */
    public void startAlgorithmOutput(final GraphLibrary<?, ?> graph, final String title) {
    }

    /**
     * Shows one step of an algorithm; algorithm visualization is not available.
     * @param title   algorithm title
     * @param message step
     */
    public void algorithmOutputStep(final String title, final String message) {
    }

    /**
     * Whether algorithm steps are shown.
     * @return false
     */
    public boolean isAlgorithmVisualizationActive() {
        return false;
    }

    public void setScriptThread(final ExecuterThread thread) {
        scriptThread = thread;
    }

    public void removeScriptThread() {
        scriptThread = null;
    }

    public boolean hasScriptThread() {
        // True only between setScriptThread and removeScriptThread.
        return scriptThread != null;
    }

    public void setOperationThread(final OperationThread thread) {
        operationThread = thread;
    }

    public OperationThread getOperationThread() {
        // Null when no operation runs, since runOperationThread removes the thread after it ends.
        return operationThread;
    }

    public void removeOperationThread() {
        operationThread = null;
    }

    /** Releases the user interface before the program ends. */
    public void close() {
    }
}
