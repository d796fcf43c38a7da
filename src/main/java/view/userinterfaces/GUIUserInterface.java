/*
 * Runs the program through a Swing console window. init must run first, because the console panel,
 * its input history and the status bar are null until it takes them from the frame. mainLoop then
 * blocks in userInput on the panel's shared ConsoleUserInput object, executes and prints each
 * entered line, and stops once a statement returns QUIT. Progress calls change the status bar only
 * for the current progressSender, and the status bar also holds the operation and script threads.
 */
package view.userinterfaces;

import graphana.MainControl;
import graphana.operationsystem.ExecuterThread;
import graphana.operationsystem.OperationThread;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import scriptinterface.execution.returnvalues.ExecutionReturn;

import view.VisualizingUserInterface;
import view.guicomponents.guiconsole.ConsoleFrame;
import view.guicomponents.guiconsole.ConsolePanel;
import view.guicomponents.guiconsole.ConsoleUserInput;
import view.guicomponents.guiconsole.StatusBar;

/**
 * This class implements a GUI.
 *
 */
public class GUIUserInterface extends VisualizingUserInterface {
    /**
     * The frame exists from construction, but its panel and status bar are only taken from it in
     * init.
     */
    private ConsoleFrame consoleFrame = new ConsoleFrame("Graphana");
    private ConsolePanel consolePanel;
    /** The status bar. */
    private StatusBar statusBar;

    /**
     * Initializes this UserInterface.
     * @param mainControl   mainControl
     */
    public void init(final MainControl mainControl) {
        super.init(mainControl);
        consoleFrame.init(mainControl, true, super.getArgumentComponentManager());
        consolePanel = consoleFrame.getConsolePanel();
        // The inherited inputHistory field is pointed at the panel's own history, so the history
        // that close saves through the panel is the one in use.
        inputHistory = consolePanel.getInputHistory();
        statusBar = consoleFrame.getStatusBar();
        // The relative path is resolved against the process working directory.
        consoleFrame.setInputHistoryFile(new File("user/inputhistory"));
    }

    @Override
    public void startInitialization() {
        consoleFrame.setMainMenu();
        consoleFrame.start(800, 800);
        consoleFrame.setInputFocus();
    }

    @Override
    public boolean showGraphFilesFrame() {
        final int FILES_WIDTH = 480;
        // The files frame sits directly left of the console and is as tall as it; a console at
        // x=1000, y=50 with height 800 passes 520, 50, 1000 and 850.
        return super.showGraphFilesFrame(consoleFrame.getLocation().x - FILES_WIDTH, consoleFrame.getLocation().y,
                consoleFrame.getLocation().x, consoleFrame.getLocation().y + consoleFrame.getHeight());
    }

    /** Main program method.
     *
     * Reads the entered input and eventually executes it.
     * Repeats the calling of the execute method as long as the program has not been finished.
     */
    public void mainLoop() {
        String line;
        ExecutionReturn result;
        // Only QUIT ends the loop, so a null result leads to another read.
        do {
            line = userInput();
            result = consolePanel.executeAndPrint(line);
        } while (result != ExecutionReturn.QUIT);
    }

    public void derivedUserOutput(final String message) {
        consolePanel.appendOutput(message);
    }

    public String userInput() {
        ConsoleUserInput input = consolePanel.getEnteredInput();
        // wait needs the monitor of input, so the thread blocks here until code holding the same
        // object calls notify; awaiting is true only while it waits.
        synchronized (input) {
            try {
                input.setAwaiting(true);
                input.wait(); // wait until entering finished
                input.setAwaiting(false);
            } catch (InterruptedException e) {
                // On interruption the empty string is returned, and mainLoop executes it like any
                // entered line.
                return "";
            }
            return input.getInput();
        }
    }

    public void initializeMessage() {
        // nothing
    }

    public void startMessage() {
        // nothing
    }

    public void signalUserInput(final String prefix) {
        // nothing
    }

    @Override
    public void simulateUserInput(final String input, final boolean print, final boolean execute) {
        consolePanel.enterInput(input, print, execute);
    }

    @Override
    public void setProgress(final Object sender, final double progress) {
        // Calls from any sender other than progressSender are ignored; the same check guards the
        // two methods below.
        if (sender == progressSender) {
            statusBar.setProgress(progress);
        }
    }

    @Override
    public void hideProgressOutput(final Object sender) {
        if (sender == progressSender) {
            statusBar.hideProgressBar();
        }
    }

    @Override
    public void setProgressMessage(final Object sender, final String message) {
        if (sender == progressSender) {
            statusBar.setProgressMessage(message);
        }
    }

    public void setOperationThread(final OperationThread operationThread) {
        statusBar.setOperationThread(operationThread);
    }

    public OperationThread getOperationThread() {
        return statusBar.getOperationThread();
    }

    public void removeOperationThread() {
        statusBar.removeOperationThread();
    }

    @Override
    public void setScriptThread(final ExecuterThread thread) {
        statusBar.setScriptThread(thread);
    }

    @Override
    public void removeScriptThread() {
        statusBar.removeScriptThread();
    }

    @Override
    public boolean hasScriptThread() {
        // True exactly when the status bar currently holds a script thread.
        if (statusBar.getScriptThread() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void insertInput(final String input) {
        consolePanel.getConsoleInputField().insert(input);
    }

    @Override
    public void close() {
        // The superclass close runs first; a failed history save is shown in a dialog and is not
        // rethrown.
        super.close();
        try {
            consolePanel.saveHistory();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(consoleFrame, "The input history could not be saved: " + e.getMessage(),
                    consoleFrame.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
