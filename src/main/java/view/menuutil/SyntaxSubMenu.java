package view.menuutil;

import view.argumentcomponents.ArgumentComponentManager;
import view.guicomponents.mainmenu.GraphanaMainMenu;
import view.guicomponents.mainmenu.SyntaxMenu;

/** A MacroMenu of operation syntax templates. **/
public class SyntaxSubMenu extends MacroMenu {
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * @param title  title
     * @param main_menu   mainMenu
     * @param argument_component_manager ArgumentComponentManager
     */
    public SyntaxSubMenu(final String title, final GraphanaMainMenu main_menu,
                         final ArgumentComponentManager argument_component_manager) {
        super(title, main_menu, argument_component_manager, SyntaxMenu.ARGUMENT_SETTINGS);
    }

    /**
     * Add a syntax item.
     * @param title title
     * @param sign sign
     */
    public void addSyntaxItem(final String title, final String sign) {
        // The sign is both shown before the title and used as the statement, so clicking inserts
        // or runs the bare sign.
        super.addItem(sign + " " + title, sign);
    }
}
