/*
 * Checks that KeyMainMenu builds JMenus on a JMenuBar and that clicking an item passes that item's
 * key to the listener given to the constructor, collected here into a list. createSubMenu starts
 * the first menu, nextSubMenu starts another and returns it, and addItem adds to whichever menu is
 * current.
 */
package view.menuutil.keymainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

import org.junit.Test;

public class KeyMainMenuTest {

    @Test
    public void itemsSendTheirKeys() {
        JMenuBar bar = new JMenuBar();
        List<String> keys = new ArrayList<String>();
        KeyMainMenu menu = new KeyMainMenu(bar, keys::add);
        menu.createSubMenu("File");
        // setShortCut('o') becomes the Ctrl+O accelerator checked at the end.
        menu.addItem("LOAD", "Load file set").setShortCut('o');
        JMenu edit = menu.nextSubMenu("Edit");
        menu.addItem("ADD", "Add graph files");
        assertEquals(2, bar.getMenuCount());
        assertSame(edit, bar.getMenu(1));
        assertSame(menu.getItem("ADD"), edit.getItem(0));
        menu.getItem("ADD").doClick(0);
        menu.getItem("LOAD").doClick(0);
        assertEquals(Arrays.asList("ADD", "LOAD"), keys);
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK), menu.getItem("LOAD").getAccelerator());
    }
}
