/*
 * Checks that ArgumentsPanel turns typed field contents into script literals. setUp parses a
 * five-parameter tuple (vertex, integer, float, string, file) and builds the panel's input
 * components from it; the first four are plain text fields and the last is a FileTextField
 * wrapping one. A final test covers how a call signature renders a call with and without a new
 * argument list.
 */
package view.callassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import graphana.MainControl;

import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import scriptinterface.ParameterTuple;
import scriptinterface.ScriptCallSignature;
import view.guicomponents.FileTextField;
import view.userinterfaces.ConsoleInteraction;

public class ArgumentsPanelTest {
    private MainControl mainControl;
    private ArgumentsPanel panel;

    @Before
    public void setUp() throws Exception {
        ConsoleInteraction ui = new ConsoleInteraction();
        mainControl = new MainControl(ui);
        ui.init(mainControl);
        mainControl.loadOperations();
        ParameterTuple params = new ParameterTuple();
        params.createFromString("v:Vertex; n:Integer; x:Float; s:String; f:File", mainControl.getScriptSystem());
        panel = new ArgumentsPanel();
        panel.init(params, ui.getArgumentComponentManager(), null);
    }

    /**
     * Always fills all five components, so callers must pass exactly five texts.
     */
    private void fill(final String... texts) {
        for (int i = 0; i < 4; i++) {
            ((JTextField) panel.getArgumentComponent(i)).setText(texts[i]);
        }
        ((FileTextField) panel.getArgumentComponent(4)).getTextField().setText(texts[4]);
    }

    @Test
    public void argumentStringsQuoteStringsAndPaths() {
        // Trace: the vertex name is quoted as 'a', " 3 " is trimmed to 3, the float text 2 stays
        // 2, the empty string becomes '' and the path with a space is quoted whole.
        fill("a", " 3 ", "2", "", "/g 1.txt");
        assertTrue(panel.updateArguments(UpdateArgumentsMode.BOTH));
        assertEquals("'a', 3, 2, '', '/g 1.txt'", panel.argumentsToString());
        assertEquals(Arrays.asList("'a'", "3", "2", "''", "'/g 1.txt'"), panel.getStringArguments());
        // This form prefixes each value with its parameter name and uses the given separators.
        assertEquals("v = 'a'; n = 3; x = 2; s = ''; f = '/g 1.txt'", panel.argumentsToString(true, "; ", " = "));
    }

    @Test
    public void valueThatDoesNotFitKeepsTheArguments() {
        fill("a", "3", "2", "s", "g");
        assertTrue(panel.updateArguments(UpdateArgumentsMode.BOTH));
        // Each row breaks one field: a fraction for the integer, an empty integer, an apostrophe
        // in the vertex name, a boolean for the float and a blank file path; every update fails
        // and the last accepted values stay.
        String[][] bad = {{"a", "2.5", "2", "s", "g"}, {"a", "", "2", "s", "g"}, {"it's", "3", "2", "s", "g"},
            {"a", "3", "true", "s", "g"}, {"a", "3", "2", "s", " "}};
        for (String[] texts : bad) {
            fill(texts);
            assertFalse(Arrays.toString(texts), panel.updateArguments(UpdateArgumentsMode.BOTH));
        }
        assertEquals("'a', 3, 2, 's', 'g'", panel.argumentsToString());
    }

    @Test
    public void callToStringKeepsTheLastArguments() {
        ScriptCallSignature call = new ScriptCallSignature(
            mainControl.getOperationSet().getOperation("seperatorNumber").getSignature(), mainControl.getScriptSystem());
        // With no list, the last given arguments are reused, and before any were given the
        // parentheses stay empty.
        assertEquals("seperatorNumber()", call.callToString(null));
        assertEquals("seperatorNumber('a', 'b')", call.callToString(Arrays.asList("'a'", "'b'")));
        assertEquals("seperatorNumber('a', 'b')", call.callToString(null));
        assertEquals("seperatorNumber(1, 2)", call.callToString(Arrays.asList("1", "2")));
    }
}
