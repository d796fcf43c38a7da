package view.menuutil;

import javax.swing.JMenuItem;

import scriptinterface.ParameterTuple;

import view.argumentcomponents.ArgumentsPanelSettings;

/**
 * A MacroItem represents an item in the MacroMenu, which holds a statement to run or insert when clicked.
 *
 */
public class MacroItem extends JMenuItem {
    private static final long serialVersionUID = 1L;
    /**
     * May be null; MacroMenu then skips the call assistant and uses the menu's default insert
     * option.
     */
    private ParameterTuple parameters;
    private String statement;
    private ArgumentsPanelSettings argSettings;
    private String helpKey;
    /**
     * Constructs a new MacroItem.
     *
     * @param title      title
     * @param parameters the ParameterTuple for this statement
     * @param statement  the statement
     * @param argSettings argument panel settings
     */
    public MacroItem(final String title, final ParameterTuple parameters, final String statement, final ArgumentsPanelSettings argSettings) {
        super(title);
        this.parameters = parameters;
        this.statement = statement;
        this.argSettings = argSettings;
        // The help key defaults to the title, so HelpSystem lookups use the visible text unless
        // setHelpKey overrides it.
        helpKey = title;
    }

    /**
     * Returns the parameter tuple.
     * @return the parameter tuple
     */
    public ParameterTuple getParameterTuple() {
        return parameters;
    }

    /**
     * Returns the statement.
     * @return the statement
     */
    public String getStatement() {
        return statement;
    }

    /**
     * Returns the ArgumentsPanelSettings.
     * @return ArgumentsPanelSettings
     */
    public ArgumentsPanelSettings getArgumentsPanelSettings() {
        return argSettings;
    }

    /**
     * Sets the help key to be used to retrieve the operation description in the HelpSystem.
     *
     * @param helpKey helpKey
     * @return this MacroItem
     */
    public MacroItem setHelpKey(final String helpKey) {
        // Returns this so the call can be chained right after addOperationItem.
        this.helpKey = helpKey;
        return this;
    }

    /**
     * Returns the help key.
     *
     * @return help key
     */
    public String getHelpKey() {
        return helpKey;
    }
}
