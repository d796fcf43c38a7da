package view.userinterfaces;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import scriptinterface.execution.returnvalues.ExecutionReturn;

import view.VisualizingUserInterface;

/**
 * This class implements a text based user interface.
 *
 */
public class ConsoleInteraction extends VisualizingUserInterface {

    /** The one reader of standard input, shared by mainLoop and userInput. */
    private final BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

    /**
     * Outputs a user prompt to the standard output.
     * @param prefix   prefix to print before the prompt
     */
    public void signalUserInput(final String prefix) {
        userOutput(prefix + ">", true);
    }

    /**
     * Infinite loop that reads and executes console commands.
     * It aborts when the execute(...) returns ExecutionReturn.QUIT
     * or null.
     *
     */
    public void mainLoop() {
        String curLine = null;
        while (true) {
            try {
                ExecutionReturn execResult;
                do {
                    signalUserInput("");
                    curLine = reader.readLine();
                    // End of input on stdin ends the loop as a normal quit.
                    if (curLine == null) {
                        return;
                    }
                    // Leading prompt characters are stripped repeatedly, so pasted lines like ">>
                    // cmd" run as "cmd".
                    while (curLine.trim().startsWith(">")) {
                        curLine = curLine.trim().substring(1);
                    }
                    // The line is echoed with the prompt and a CRLF to the main control's input
                    // stream before execution.
                    super.getMainControl().writeInputStream(">" + curLine + "\r\n");
                    execResult = getMainControl().execute(curLine, true);
                    resultOutput(execResult);
                    inputHistory.add(curLine, false);
                } while (execResult != ExecutionReturn.QUIT && execResult != null);
                // Reached only after QUIT or a null result; an IOException instead prints its
                // trace and restarts the read loop.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Displays the string on the standard output.
     * @param message   text to output to the standard output
     */
    protected void derivedUserOutput(final String message) {
        System.out.print(message);
    }

    /**
     * Waits for and returns a string read from the command line.
     * In case of a fault, an empty string is returned.
     * @return the read string
     */
    public String userInput() {
        try {
            return reader.readLine();
        } catch (IOException e) {
            // An IOException yields "" rather than null; end of stream still returns null from
            // readLine.
            return "";
        }
    }

    /**
     * Prompts the user that the program is initialised.
     */
    public void initializeMessage() {
        userOutput("Initialize program ...\n");
    }

    @Override
    public void startInitialization() {
        // ignore
    }
}
