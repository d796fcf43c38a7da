package view.menuutil;

import cyrinix.Description;

import graphana.model.HelpSystem;
import graphana.operationsystem.Operation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import scriptinterface.ParameterTuple;
import scriptinterface.ScriptCallSignature;
import scriptinterface.execution.parseerrors.ParameterParseException;

import view.argumentcomponents.ArgumentComponentManager;
import view.argumentcomponents.ArgumentsPanelSettings;
import view.callassistant.ArgumentsPanel;
import view.callassistant.UpdateArgumentsMode;
import view.guicomponents.mainmenu.GraphanaMainMenu;

/**
 * Menu that can manage special MacroItems and TaskItems.
 *
 */
public class MacroMenu extends GraphanaMenu implements ActionListener {
    private static final long serialVersionUID = 1L;
    /** Reference to the MainMenu. **/
    protected GraphanaMainMenu mainMenu;
    /** Default argument panel settings for this menu. **/
    private ArgumentsPanelSettings defaultArgSettings;

    /**
     * Constructs a new MacroMenu.
     *
     * @param title  title
     * @param mainMenu   mainMenu
     * @param argument_component_manager ArgumentComponentManager
     * @param argSettings argSettings
     */
    public MacroMenu(final String title, final GraphanaMainMenu mainMenu, final ArgumentComponentManager argument_component_manager,
                     final ArgumentsPanelSettings argSettings) {
        super(title, mainMenu.getMainControl(), argument_component_manager);
        this.mainMenu = mainMenu;
        this.defaultArgSettings = argSettings;
    }

    /**
     * Adds an Operation item to this menu.
     *
     * @param title      title
     * @param parameters the format of the parameters
     * @param statement  the statement
     * @param shortCut   shortCut
     * @param settings   argument panel settings
     * @return the added MacroItem
     */
    public MacroItem addOperationItem(final String title, final ParameterTuple parameters, final String statement, final char shortCut, final ArgumentsPanelSettings settings) {
        MacroItem item;
        item = new MacroItem(title, parameters, statement, settings);
        super.addItem(item, shortCut);
        return item;
    }

    /**
     * Adds an Operation item to this menu with default ArgumentsPanelSettings.
     *
     * @param title      title
     * @param parameters the format of the parameters
     * @param statement  the statement
     * @param shortCut   shortCut
     * @return the added MacroItem
     */
    public MacroItem addOperationItem(final String title, final ParameterTuple parameters, final String statement, final char shortCut) {
        return addOperationItem(title, parameters, statement, shortCut, defaultArgSettings);
    }

    /**
     * Adds an Operation item to this menu.
     *
     * @param title           title
     * @param parameters      the format of the parameters, which will be used for the ParameterTuple
     * @param statement       the statement
     * @param shortCut        shortCut
     * @param argument_settings argument panel settings
     * @return the added MacroItem
     */
    public MacroItem addOperationItem(final String title, final String parameters, final String statement, final char shortCut, final ArgumentsPanelSettings argument_settings) {
        ParameterTuple tempTuple = new ParameterTuple();
        try {
            // A malformed parameter string is a programming error in menu setup, so it is rethrown
            // unchecked and stops menu construction.
            tempTuple.createFromString(parameters, mainControl.getScriptSystem());
        } catch (ParameterParseException e) {
            throw new RuntimeException(e);
        }
        return addOperationItem(title, tempTuple, statement, shortCut, argument_settings);
    }

    /**
     * Adds an Operation item to this menu with default ArgumentsPanelSettings.
     *
     * @param title           title
     * @param parameters      the format of the parameters, which will be used for the ParameterTuple
     * @param statement       the statement
     * @param shortCut        shortCut
     * @return the added MacroItem
     */
    public MacroItem addOperationItem(final String title, final String parameters, final String statement, final char shortCut) {
        return addOperationItem(title, parameters, statement, shortCut, defaultArgSettings);
    }

    /**
     * Adds an item without parameters to this menu.
     *
     * @param title    title
     * @param statement the statement
     * @param shortCut  shortCut
     * @return the added MacroItem
     */
    public MacroItem addItem(final String title, final String statement, final char shortCut) {
        // An empty tuple is not null, so the click handler still queries the help system; the
        // assistant only opens if a description is found.
        return addOperationItem(title, new ParameterTuple(), statement, shortCut);
    }

    /**
     * Adds an item without parameters and without shortcut to this menu.
     *
     * @param title    title
     * @param statement statement
     * @return the added MacroItem
     */
    public MacroItem addItem(final String title, final String statement) {
        return addItem(title, statement, NO_SHORTCUT);
    }

    /**
     * The statement becomes a call with "##" as its argument list, which actionPerformed replaces
     * with the assistant's full argument string.
     */
    public MacroItem addOperationItem(final String title, final Operation operation, final char shortCut) {
        return addOperationItem(title, operation.getSignature().getParameterTuple(),
                mainControl.getScriptSystem().callToString(operation.getSignature().getMainKey(), "##"), shortCut);
    }

    public MacroItem addOperationItem(final String title, final String operationKey, final char shortCut) {
        // If the key is unknown and getOperation returns null, the next call fails when reading
        // its signature.
        return addOperationItem(title, mainControl.getOperationSet().getOperation(operationKey), shortCut);
    }

    /**
     * Add a Script item.
     *
     * @param title    title
     * @param signature signature
     * @param shortCut  shortCut
     */
    public void addScriptItem(final String title, final ScriptCallSignature signature, final char shortCut) {
        TaskItem item = new TaskItem(title, signature);
        super.addItem(item, shortCut);
    }

    /**
     * Reacts to the activation of a macro or task item.
     *
     * @param ev The ActionEvent
     */
    @Override
    public void actionPerformed(final ActionEvent ev) {
        if (ev.getSource() instanceof TaskItem) {
            // task item
            TaskItem item = (TaskItem) ev.getSource();
            ScriptCallSignature scriptSignature = item.getScriptSignature();
            // A TaskItem can be built with a null signature; the error is reported only when it is
            // clicked.
            if (scriptSignature == null) {
                mainControl.getUserInterface().errorOutput("Script not found.");
            } else {
                // Scripts with no parameters run immediately without opening the assistant.
                if (scriptSignature.getSignature().getParameterTuple().getParamCount(false) == 0) {
                    // no arguments
                    mainControl.getUserInterface().simulateUserInput(scriptSignature.callToString(null), true, true);
                } else {
                    String scriptCall = argumentComponentManager.openScriptCallAssistant(scriptSignature, this);
                    // Null means the assistant was cancelled; nothing is run.
                    if (scriptCall != null) {
                        // The assistant's result is printed and run first without echo, then the
                        // script call itself is echoed and run, so the user sees the script call
                        // rather than the setup text.
                        mainControl.getUserInterface().simulateUserInput(scriptCall, true, false);
                        mainControl.getUserInterface().simulateUserInput(scriptSignature.callToString(null), false, true);
                    }
                }
            }
        } else if (ev.getSource() instanceof MacroItem) {
            // macro item
            MacroItem item = (MacroItem) ev.getSource();
            String statement = item.getStatement();
            ParameterTuple parameters = item.getParameterTuple();
            ArgumentsPanel argPanel = null;
            // open call assistant?
            boolean insert;
            if (item.getParameterTuple() != null) {
                // item has parameters
                Description desc = null;
                // Items that are not operations have no description; a failed lookup leaves desc
                // null and is not an error.
                try {
                    desc = HelpSystem.getOperationDescription(mainControl, item.getHelpKey());
                } catch (Exception e) {
                    // not found, this is OK for non-operation items
                }
                // The assistant opens when there is either help text or at least one parameter to
                // fill in.
                if (desc != null || !parameters.isEmpty()) {
                    argPanel = argumentComponentManager.openCallAssistant(desc, item.getArgumentsPanelSettings(), item.getText(), parameters, this, UpdateArgumentsMode.BOTH);
                    // Null panel means the user cancelled; nothing is inserted or executed.
                    if (argPanel == null) {
                        return;
                    }
                    // Without "##", each "#name" placeholder is replaced by the matching argument
                    // in order. For example, "f(#a,#b)" with args "1","2" gives "f(1,2)".
                    // Replacement is plain text, so a name like "a" also hits "#ab".
                    if (!statement.contains("##")) {
                        Vector<String> args = argPanel.getStringArguments();
                        // Assumes getStringArguments has at least getParamCount(false) entries;
                        // fewer throws ArrayIndexOutOfBoundsException.
                        for (int i = 0; i < parameters.getParamCount(false); i++) {
                            statement = statement.replace("#" + parameters.getParamName(i), args.get(i));
                        }
                    } else {
                        statement = statement.replace("##", argPanel.argumentsToString());
                    }
                    // Return value INSERT from the panel selects insert instead of execute.
                    insert = argPanel.getReturnValue() == ArgumentsPanel.INSERT;
                } else {
                    insert = defaultArgSettings.isInsertOption();
                }
            } else {
                insert = defaultArgSettings.isInsertOption();
            }
            if (insert) {
                // Focus moves to the console input before inserting so the user can edit the
                // inserted statement directly.
                mainMenu.getConsoleInput().requestFocus();
                mainControl.getUserInterface().insertInput(statement);
            } else {
                execute(statement);
            }
        }
    }
}
