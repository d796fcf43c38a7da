package graphana;

import view.userinterfaces.ConsoleInteraction;

/**
 * Starts the graph-analysis program.
 */
public final class Main {

    private Main() {
    }

    /**
     * Starts the program with the text console.
     * @param args unused
     */
    public static void main(final String[] args) {
        UserInterface userInterface = new ConsoleInteraction();
        MainControl mainControl = new MainControl(userInterface);
        userInterface.init(mainControl);
        userInterface.initializeMessage();
        mainControl.loadOperations();
        userInterface.startInitialization();
        userInterface.startMessage();
        userInterface.mainLoop();
        userInterface.close();
        System.exit(0);
    }
}
