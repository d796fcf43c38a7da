package view.guicomponents.mainmenu;

import javax.swing.JMenu;

import view.argumentcomponents.ArgumentComponentManager;
import view.argumentcomponents.ArgumentsPanelSettings;
import view.menuutil.SyntaxSubMenu;

/** A menu of templates of the statement syntax, which its items insert into the input. **/
public class SyntaxMenu extends JMenu {
    private static final long serialVersionUID = 1L;
    /** Syntax items insert their template; they are never executed. **/
    public static final ArgumentsPanelSettings ARGUMENT_SETTINGS = new ArgumentsPanelSettings(true, false);

    /**
     * Constructor.
     * @param mainMenu                 mainMenu
     * @param argumentComponentManager ArgumentComponentManager
     */
    public SyntaxMenu(final GraphanaMainMenu mainMenu, final ArgumentComponentManager argumentComponentManager) {
        super("Syntax");
        // Each submenu gets its items before it is added to this menu.
        SyntaxSubMenu statements = new SyntaxSubMenu("Statements", mainMenu, argumentComponentManager);
        statements.addSyntaxItem("Call without arguments", "name");
        // Arguments go in parentheses and are separated by commas.
        statements.addSyntaxItem("Call with arguments", "name(arg, arg)");
        add(statements);
        SyntaxSubMenu arguments = new SyntaxSubMenu("Arguments", mainMenu, argumentComponentManager);
        arguments.addSyntaxItem("Integer", "3");
        arguments.addSyntaxItem("Float", "2.5");
        arguments.addSyntaxItem("Boolean", "true");
        // Strings, vertex names and file paths share the single-quoted form.
        arguments.addSyntaxItem("String, vertex name or file path", "'text'");
        add(arguments);
    }
}
