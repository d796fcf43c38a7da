/*
 * Checks completion of operation names at a caret position, after loading the operation set the
 * names come from.
 */
package view;

import static org.junit.Assert.assertEquals;

import graphana.MainControl;

import org.junit.Test;

import view.userinterfaces.ConsoleInteraction;

public class AutoCompletionTest {

    @Test
    public void completesUniqueAndSharedPrefixes() {
        ConsoleInteraction ui = new ConsoleInteraction();
        MainControl mainControl = new MainControl(ui);
        ui.init(mainControl);
        mainControl.loadOperations();
        AutoCompletion completion = new AutoCompletion(mainControl);
        // With the caret after "getp4c" the word is replaced by the matching name in its stored
        // case, and the last position is 12, the 2 characters of "x " plus the 10 of "getP4Count".
        assertEquals("x getP4Count y", completion.completeStringAt("x getp4c y", 8, null, null));
        assertEquals(12, completion.getLastCompletetionPos());
        // "feedb" fits more than one name, so it grows only to their shared prefix, ending at
        // position 14.
        assertEquals("feedbackArcSet", completion.completeStringAt("feedb", 5, null, null));
        assertEquals(14, completion.getLastCompletetionPos());
        // a complete name without parameters, an unknown prefix and no name at the caret stay as they are
        for (String text : new String[] {"getP4", "zz", "getP4 "}) {
            assertEquals(text, completion.completeStringAt(text, text.length(), null, null));
            assertEquals(text.length(), completion.getLastCompletetionPos());
        }
    }
}
