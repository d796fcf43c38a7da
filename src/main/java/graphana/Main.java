package graphana;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;

import view.userinterfaces.ConsoleInteraction;
import view.userinterfaces.GUIUserInterface;

/**
 * Starts the graph-analysis program.
 */
public final class Main {

    private Main() {
    }

    /**
     * Starts the program: with the text console when {@code -console} is given or there is no
     * display, else with the GUI.
     * @param args {@code -console} or nothing
     */
    public static void main(final String[] args) {
        UserInterface userInterface;
        // Without a display the GUI cannot open, so the console is chosen then even without the
        // flag.
        if (Arrays.asList(args).contains("-console") || GraphicsEnvironment.isHeadless()) {
            userInterface = new ConsoleInteraction();
        } else {
            userInterface = new GUIUserInterface();
        }
        MainControl mainControl = new MainControl(userInterface);
        userInterface.init(mainControl);
        userInterface.initializeMessage();
        // Operations are loaded before startInitialization because that builds what needs them.
        mainControl.loadOperations();
        userInterface.startInitialization();
        userInterface.startMessage();
        userInterface.mainLoop();
        userInterface.close();
        // Ends the process even if other non-daemon threads, such as the GUI's, are still running.
        System.exit(0);
    }
}
