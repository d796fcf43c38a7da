/*
 * Checks the console's input history: entered lines are recorded, the up and down keys walk them
 * in the input field, and the history is written to a file that a new panel reads back.
 */
package view.guicomponents.guiconsole;

import static org.junit.Assert.assertEquals;

import graphana.MainControl;

import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import view.userinterfaces.ConsoleInteraction;

public class ConsolePanelHistoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ConsolePanel panel;

    /**
     * The history file is set before any input; its folder "user" does not exist when the test
     * starts.
     */
    private ConsolePanel newPanel(final File historyFile) {
        ConsoleInteraction ui = new ConsoleInteraction();
        MainControl mainControl = new MainControl(ui);
        ui.init(mainControl);
        ConsolePanel result = new ConsolePanel(mainControl, ui.getArgumentComponentManager());
        result.setInputHistoryFile(historyFile);
        return result;
    }

    /**
     * Sends a key-pressed event straight to the panel's handler and returns what the input field
     * then shows.
     */
    private String press(final int keyCode) {
        ConsoleInputField field = panel.getConsoleInputField();
        panel.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        return field.getText();
    }

    @Test
    public void upAndDownWalkTheHistoryKeptInItsFile() throws Exception {
        File file = new File(folder.getRoot(), "user/inputhistory");
        panel = newPanel(file);
        // Only "a" and "b" are kept, as the size of 2 after reloading shows: the repeated "b", the
        // blank line and "quit" are not stored.
        for (String input : new String[] {"a", "b", "b", " ", "quit"}) {
            panel.enterInput(input, true, false);
        }
        panel.getConsoleInputField().setText("typing");
        // Trace from the typed text: up gives b, then a, and stays at a at the oldest entry; down
        // gives b, then the typed text again, and stays there.
        assertEquals("b", press(KeyEvent.VK_UP));
        assertEquals("a", press(KeyEvent.VK_UP));
        assertEquals("a", press(KeyEvent.VK_UP));
        assertEquals("b", press(KeyEvent.VK_DOWN));
        assertEquals("typing", press(KeyEvent.VK_DOWN));
        assertEquals("typing", press(KeyEvent.VK_DOWN));
        panel.saveHistory();

        panel = newPanel(file);
        assertEquals(2, panel.getInputHistory().size());
        assertEquals("b", press(KeyEvent.VK_UP));
        assertEquals("a", press(KeyEvent.VK_UP));
    }
}
