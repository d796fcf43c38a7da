package view.menuutil;

import cyrinix.DescSection;
import cyrinix.Description;
import cyrinix.CyriNix;

import graphana.model.HelpSystem;
import graphana.operationsystem.Operation;

import java.awt.event.ActionEvent;

import view.argumentcomponents.ArgumentComponentManager;
import view.argumentcomponents.ArgumentsPanelSettings;
import view.guicomponents.mainmenu.GraphanaMainMenu;

/** A menu of MacroMenus that is built from sections in the HelpSystem. **/
public class OperationSectionMenu extends GraphanaMenu {
    private static final long serialVersionUID = 1L;
    /** The DescFiles. **/
    private CyriNix descFiles;
    /** The main menu. **/
    private GraphanaMainMenu mainMenu;
    /** Argument settings for the submenus of this menu. **/
    private static final ArgumentsPanelSettings ARGUMENT_SETTINGS = new ArgumentsPanelSettings(true, true);

    /**
     * Constructor.
     * @param title  title
     * @param main_menu   mainMenu
     * @param argument_component_manager ArgumentComponentManager
     */
    public OperationSectionMenu(final String title, final GraphanaMainMenu main_menu,
                                final ArgumentComponentManager argument_component_manager) {
        super(title, main_menu.getMainControl(), argument_component_manager);
        this.mainMenu = main_menu;
        descFiles = mainControl.getOperationSet().getDescFiles();
    }

    /**
     * creates this menu.
     * @param sectionFilename name of the filename to build the menu from
     */
    public void create(final String sectionFilename) {
        // Each section title becomes a submenu; titles must also exist in descFiles, because
        // getSection's result is used without a null check.
        for (String sectionTitle : HelpSystem.iterateSections(sectionFilename)) {
            MacroMenu subMenu = new MacroMenu(sectionTitle, mainMenu, argumentComponentManager, ARGUMENT_SETTINGS);
            // get DescSection
            DescSection section = descFiles.getSection(sectionTitle);
            // add MacroItems to subMenu
            for (Description desc : section.getDescriptions()) {
                // Terms are descriptions without an operation, so they get no menu item.
                if (!(desc.isTerm())) {
                    Operation operation = mainControl.getOperationSet().getOperation(desc.getKey());
                    if (operation == null) {
                        // A listed operation missing from the operation set is a setup error and
                        // aborts menu building.
                        throw new RuntimeException("Operation not found: '" + desc.getKey() + "'");
                    }
                    subMenu.addOperationItem(desc.getKey(), operation, NO_SHORTCUT);
                }
            }
            // add subMenu as submenu in this menu
            super.add(subMenu);
        }
    }

    /**
     * Empty on purpose: items here are submenus, whose own MacroMenu handles the clicks.
     */
    @Override
    public void actionPerformed(final ActionEvent ev) {
    }
}
