package view.menuutil.keymainmenu;

import java.awt.event.InputEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A menu item of a KeyMainMenu, known by its key.
 *
 */
public class KeyMenuItem extends JMenuItem {
    private static final long serialVersionUID = 1L;
    /** The key that the listener gets. **/
    private String key;

    /**
     * Constructor.
     * @param key   key
     * @param title title
     */
    public KeyMenuItem(final String key, final String title) {
        super(title);
        this.key = key;
    }

    /**
     * Returns the key.
     * @return key
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets Ctrl and the letter or digit as the item's shortcut; the case of the letter does not
     * matter.
     * @param shortCut letter or digit
     */
    public void setShortCut(final char shortCut) {
        // getKeyStroke(int, int) takes a virtual key code. For letters and digits that code equals
        // the upper-case character, while a lower-case letter's code names a different key.
        setAccelerator(KeyStroke.getKeyStroke(Character.toUpperCase(shortCut), InputEvent.CTRL_DOWN_MASK));
    }
}
