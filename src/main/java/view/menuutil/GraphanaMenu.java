package view.menuutil;

import graphana.MainControl;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import view.argumentcomponents.ArgumentComponentManager;

/**
 * Basic menu for Graphana.
 * It implements a few helpful methods.
 *
 */
public abstract class GraphanaMenu extends JMenu implements ActionListener {
    /** Constant, if no key shortcut is present. **/
    protected static final char NO_SHORTCUT = (char) 0;
    /**
     * NO_SHORTCUT is the zero char, so a real shortcut of char 0 cannot be registered; addItem
     * treats it as "no accelerator".
     */
    private static final long serialVersionUID = 1L;
    /** Instance of a MainControl. **/
    protected MainControl mainControl;
    /** The ArgumentComponentManager. **/
    protected ArgumentComponentManager argumentComponentManager;

    /**
     * Constructor.
     *
     * @param title   title
     * @param mainControl     mainControl
     * @param argument_component_manager ArgumentComponentManager
     */
    public GraphanaMenu(final String title, final MainControl mainControl, final ArgumentComponentManager argument_component_manager) {
        super(title);
        this.mainControl = mainControl;
        this.argumentComponentManager = argument_component_manager;
    }

    /**
     * Executes a statement in the console.
     * @param statement statement
     */
    protected void execute(final String statement) {
        // Runs through the user interface as if typed, so the statement is both printed and
        // executed.
        mainControl.getUserInterface().simulateUserInput(statement, true, true);
    }

    /**
     * Adds an item and registers a keyboard shortcut.
     * @param item item
     * @param shortCut shortCut
     */
    public void addItem(final JMenuItem item, final char shortCut) {
        // The item is added and wired to this menu's actionPerformed even without a shortcut, so
        // every item routes its clicks through the subclass handler.
        super.add(item);
        if (shortCut != NO_SHORTCUT) {
            item.setAccelerator(KeyStroke.getKeyStroke(shortCut, InputEvent.CTRL_DOWN_MASK));
        }
        // Registering this as listener means calling addItem twice on one item would fire
        // actionPerformed twice per click.
        item.addActionListener(this);
    }

    /**
     * Adds an item without a keyboard shortcut.
     * @param item item
     */
    public void addItem(final JMenuItem item) {
        addItem(item, NO_SHORTCUT);
    }
}
