/*
 * Builds the console window's menu bar and turns clicks on its keyed items into actions on the
 * main control. The constructor only stores the console input field, the main control and the
 * argument component manager, so init must run before the bar has any menus. File and Help are
 * built through a KeyMainMenu that hands each selected item's key back to itemSelected, while
 * Algorithms and Syntax are menus of their own classes added between them. Loading a graph and
 * quitting are sent as simulated user input, so they run like typed statements.
 */
package view.guicomponents.mainmenu;

import graphana.MainControl;
import graphana.model.HelpSystem;

import javax.swing.JMenuBar;

import scriptinterface.ParameterTuple;

import view.argumentcomponents.ArgumentComponentManager;
import view.argumentcomponents.ArgumentsPanelSettings;
import view.callassistant.ArgumentsPanel;
import view.callassistant.UpdateArgumentsMode;
import view.guicomponents.AboutFrame;
import view.guicomponents.guiconsole.ConsoleInputField;
import view.menuutil.OperationSectionMenu;
import view.menuutil.keymainmenu.KeyMainMenu;
import view.menuutil.keymainmenu.MainMenuListener;

/**
 * The menu bar of the console window: File, Algorithms (one submenu a description section), Syntax
 * and Help.
 *
 */
public class GraphanaMainMenu extends JMenuBar implements MainMenuListener {
    private static final long serialVersionUID = 1L;
    /** The file that lists the sections of the Algorithms menu. **/
    private static final String SECTION_FILE = "sections.txt";
    /** Load graph only executes. **/
    private static final ArgumentsPanelSettings LOAD_GRAPH_SETTINGS = new ArgumentsPanelSettings(false, true);
    private ConsoleInputField consoleInput;
    private MainControl mainControl;
    private ArgumentComponentManager argumentComponentManager;
    private AboutFrame aboutFrame = null;

    /**
     * Constructor. The menus are built by init, once the operations are loaded.
     * @param consoleInput             the console's input field
     * @param mainControl              mainControl
     * @param argumentComponentManager ArgumentComponentManager
     */
    public GraphanaMainMenu(final ConsoleInputField consoleInput, final MainControl mainControl,
                            final ArgumentComponentManager argumentComponentManager) {
        this.consoleInput = consoleInput;
        this.mainControl = mainControl;
        this.argumentComponentManager = argumentComponentManager;
    }

    /**
     * Builds the menus.
     * @return this menu bar
     */
    public JMenuBar init() {
        // No menu is open yet, so the File menu goes straight onto this bar; the bar is also the
        // listener, so every item key comes back to itemSelected.
        KeyMainMenu keyMenu = new KeyMainMenu(this, this);
        keyMenu.createSubMenu("File");
        keyMenu.addItem("LOAD_GRAPH", "Load graph...").setShortCut('L');
        keyMenu.addItem("GRAPH_FILES", "Graph file set...").setShortCut('G');
        keyMenu.addSeparator();
        keyMenu.addItem("QUIT", "Quit").setShortCut('Q');
        OperationSectionMenu algorithms = new OperationSectionMenu("Algorithms", this, argumentComponentManager);
        algorithms.create(SECTION_FILE);
        add(algorithms);
        add(new SyntaxMenu(this, argumentComponentManager));
        // nextSubMenu closes File, leaving no open menu, so Help becomes a new top-level menu;
        // JMenuBar.add appends, which puts it after Algorithms and Syntax.
        keyMenu.nextSubMenu("Help");
        keyMenu.addItem("ABOUT", "About");
        return this;
    }

    public MainControl getMainControl() {
        return mainControl;
    }

    public ConsoleInputField getConsoleInput() {
        return consoleInput;
    }

    @Override
    public void itemSelected(final String key) {
        if (key.equals("LOAD_GRAPH")) {
            // The call assistant gets loadGraph's parameter tuple, so it shows one field for each
            // parameter of that operation.
            ParameterTuple parameters = mainControl.getOperationSet().getOperation("loadGraph").getSignature().getParameterTuple();
            ArgumentsPanel argumentsPanel = argumentComponentManager.openCallAssistant(HelpSystem.getOperationDescription(mainControl, "loadGraph"),
                    LOAD_GRAPH_SETTINGS, "Load graph", parameters, this, UpdateArgumentsMode.BOTH);
            // A null panel means the assistant gave no arguments, and then nothing is run.
            if (argumentsPanel != null) {
                // The script system builds the call text from the panel's arguments, and it is fed
                // in as if typed, so it takes the same path as a console statement.
                mainControl.getUserInterface().simulateUserInput(
                        mainControl.getScriptSystem().callToString("loadGraph", argumentsPanel.argumentsToString()), true, true);
            }
        } else if (key.equals("GRAPH_FILES")) {
            mainControl.getUserInterface().showGraphFilesFrame();
        } else if (key.equals("QUIT")) {
            // Quitting is also sent as the typed statement quit instead of leaving directly.
            mainControl.getUserInterface().simulateUserInput("quit", true, true);
        } else if (key.equals("ABOUT")) {
            // The about frame is created on first use and reused, so later selections only
            // reposition and show it.
            if (aboutFrame == null) {
                aboutFrame = new AboutFrame();
            }
            aboutFrame.setLocationRelativeTo(getTopLevelAncestor());
            aboutFrame.setVisible(true);
        }
    }
}
