package view.menuutil.keymainmenu;

/**
 * A Listener for the MainMenu.
 *
 */
public interface MainMenuListener {
    /**
     * The method that is called whenever an item is selected.
     *
     * @param item name of the selected item
     */
    void itemSelected(String item);
}
