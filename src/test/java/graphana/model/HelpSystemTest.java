/*
 * Checks the operation help texts. setUp builds a MainControl wired to a console interface and
 * loads the operations before any lookup, since the description files are reached through the
 * loaded operation set. The tests look up descriptions by operation name, render them as plain
 * text and as LaTeX, walk the sections named in sections.txt, and load a description file with an
 * unknown type.
 */
package graphana.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cyrinix.CyriNix;
import cyrinix.DescSection;
import cyrinix.DescSourceType;
import cyrinix.Description;
import cyrinix.HelpFileException;

import graphana.MainControl;

import org.junit.Before;
import org.junit.Test;

import view.userinterfaces.ConsoleInteraction;

public class HelpSystemTest {
    private MainControl mainControl;

    /**
     * The interface and the control are created first and then joined through ui.init, so each
     * refers to the other before operations are loaded.
     */
    @Before
    public void setUp() {
        ConsoleInteraction ui = new ConsoleInteraction();
        mainControl = new MainControl(ui);
        ui.init(mainControl);
        mainControl.loadOperations();
    }

    @Test
    public void operationDescriptionsAndSections() {
        Description desc = HelpSystem.getOperationDescription(mainControl, "feedbackArcSetGR");
        assertEquals("feedbackArcSetGR", desc.getKey());
        assertTrue(desc.isOperation());
        String plain = desc.getDescText(DescSourceType.PLAIN);
        assertTrue(plain, plain.startsWith("Answers a feedback arc set of the graph as a list of edges: without"));
        assertTrue(plain, plain.contains("largest out-degree minus in-degree next;"));
        assertTrue(desc.getAsLatex().contains("largest $d^+(v) - d^-(v)$ next;"));
        // The lookup ignores case and accepts any alias, and it answers with the description's
        // main key.
        assertEquals("getStronglyConnectedComponentCount",
                HelpSystem.getOperationDescription(mainControl, "GETSCCCOUNT").getKey());
        // A null result is expected for getP4 as well as for a name that matches nothing.
        assertNull(HelpSystem.getOperationDescription(mainControl, "getP4"));
        assertNull(HelpSystem.getOperationDescription(mainControl, "nothing"));

        CyriNix files = mainControl.getOperationSet().getDescFiles();
        int count = 0;
        // Each title read from sections.txt names a section, and every description in it must
        // belong to a loaded operation; 12 descriptions are counted over all sections.
        for (String title : HelpSystem.iterateSections("sections.txt")) {
            DescSection section = files.getSection(title);
            for (Description d : section.getDescriptions()) {
                assertNotNull(d.getKey(), mainControl.getOperationSet().getOperation(d.getKey()));
                count++;
            }
        }
        assertEquals(12, count);
    }

    @Test
    public void plainAndLatexForms() {
        Description desc = HelpSystem.getOperationDescription(mainControl, "getCycle");
        assertTrue(desc.getAsPlain().contains("of its vertices v1, v2, ..., vk, v1, whose"));
        assertTrue(desc.getDescText(DescSourceType.LATEX).contains("of its vertices $v_1$, $v_2$, \\ldots, $v_k$, $v_1$, whose"));
    }

    @Test
    public void unknownTypeInFile() {
        try {
            // The error message names the file and quotes the unknown type.
            new CyriNix().loadFile("badtype.xml");
            fail();
        } catch (HelpFileException e) {
            assertEquals("badtype.xml: Unknown type: 'NONSENSE'", e.getMessage());
        }
    }
}
