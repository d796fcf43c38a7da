/*
 * Round-trips a graph file set through saving and loading, then loads each listed graph into
 * MainControl. System.out is redirected while graphs load so the console output can be checked,
 * and it is restored in the finally block so later tests print normally.
 */
package view.fileset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import graphana.MainControl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import view.userinterfaces.ConsoleInteraction;

public class GraphFilesPanelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedSetOpensAgainAndLoadsTheSelectedGraph() throws Exception {
        ConsoleInteraction ui = new ConsoleInteraction();
        MainControl mainControl = new MainControl(ui);
        ui.init(mainControl);
        mainControl.loadOperations();
        GraphFilesPanel panel = new GraphFilesPanel(mainControl, null);
        // The apostrophe in this name is what the first load is checked against.
        File quoted = folder.newFile("it's.txt");
        File plain = folder.newFile("g.txt");
        Files.write(quoted.toPath(), "a b\n".getBytes());
        Files.write(plain.toPath(), "a b\nb c\n".getBytes());
        panel.addFile(quoted);
        panel.addFile(plain);
        File set = new File(folder.getRoot(), "set.txt");
        panel.saveToFile(set);
        panel.loadFromFile(set);
        // After reloading the saved set, the list holds exactly the two added files.
        assertEquals(2, panel.getGraphList().getModel().getSize());

        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            // A string literal has no escapes, so the quoted path is not put into a statement.
            panel.getGraphList().setSelectedIndex(0);
            panel.loadSelected();
            // The quoted path loads no graph, yet the output must name that path and show no
            // syntax error.
            assertNull(mainControl.getCurrentGraph());
            assertTrue(buffer.toString(), buffer.toString().contains(quoted.getAbsolutePath()));
            assertFalse(buffer.toString(), buffer.toString().contains("SYNTAX"));
            panel.getGraphList().setSelectedIndex(1);
            panel.loadSelected();
        } finally {
            System.setOut(out);
        }
        // g.txt holds the edges a-b and b-c, so the loaded graph has 3 vertices.
        assertEquals(3, mainControl.getCurrentGraph().getVertexCount());
    }
}
