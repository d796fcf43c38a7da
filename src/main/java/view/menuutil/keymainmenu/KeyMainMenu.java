package view.menuutil.keymainmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Builds the menus of a menu bar whose items are known by keys: selecting an item passes its key
 * to the listener. Items and separators go into the menu opened last.
 *
 */
public class KeyMainMenu implements ActionListener {
    /** The menu bar that gets the top-level menus. **/
    private JMenuBar menuBar;
    /** The listener that gets the keys of the selected items. **/
    private MainMenuListener listener;
    /** The open menus, the newest first. **/
    private Deque<JMenu> openMenus = new ArrayDeque<JMenu>();
    /** The items by key. **/
    private Map<String, KeyMenuItem> items = new HashMap<String, KeyMenuItem>();

    /**
     * Constructor.
     * @param menuBar  menu bar
     * @param listener listener
     */
    public KeyMainMenu(final JMenuBar menuBar, final MainMenuListener listener) {
        this.menuBar = menuBar;
        this.listener = listener;
    }

    /**
     * Opens a new menu: a submenu of the open menu, or a menu of the bar if none is open.
     * @param title title
     * @return the menu
     */
    public JMenu createSubMenu(final String title) {
        JMenu menu = new JMenu(title);
        if (openMenus.isEmpty()) {
            menuBar.add(menu);
        } else {
            openMenus.peek().add(menu);
        }
        // The new menu stays open, so the following items and separators go into it until
        // nextSubMenu closes it.
        openMenus.push(menu);
        return menu;
    }

    /**
     * Closes the open menu and opens a new one beside it.
     * @param title title
     * @return the menu
     */
    public JMenu nextSubMenu(final String title) {
        // poll rather than pop: it does nothing when no menu is open, and the new menu then goes
        // on the bar. Only one level is closed, so after a nested menu the new one becomes its
        // sibling.
        openMenus.poll();
        return createSubMenu(title);
    }

    /**
     * Adds an item to the open menu.
     * @param key   the key that the listener gets
     * @param title title
     * @return the item
     */
    public KeyMenuItem addItem(final String key, final String title) {
        KeyMenuItem item = new KeyMenuItem(key, title);
        item.addActionListener(this);
        // With no open menu peek gives null and this throws NullPointerException, so createSubMenu
        // must come first.
        openMenus.peek().add(item);
        // A reused key replaces the earlier map entry. Both items stay in their menus and both
        // still report the key.
        items.put(key, item);
        return item;
    }

    /** Adds a separator to the open menu. **/
    public void addSeparator() {
        openMenus.peek().addSeparator();
    }

    /**
     * Returns an item.
     * @param key key
     * @return the item, or null
     */
    public KeyMenuItem getItem(final String key) {
        return items.get(key);
    }

    @Override
    public void actionPerformed(final ActionEvent ev) {
        // Every item made by addItem registers this listener, so its events come from a
        // KeyMenuItem.
        listener.itemSelected(((KeyMenuItem) ev.getSource()).getKey());
    }
}
