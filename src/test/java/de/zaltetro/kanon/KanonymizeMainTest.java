/*
 * Runs the kanonymize command-line main and the graph Reader end to end. run swaps System.out for
 * a buffer during Main.main and restores it in finally, so a failing run never leaves output
 * redirected. pairFile writes the kite as a % line and then one edge pair per line. The tests
 * check the anonymity and timing lines, the edges logged after #Solution:, reading from paths,
 * URLs and streams with mixed whitespace, and the messages for too large k and too few arguments.
 */
package de.zaltetro.kanon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.IntTupel;
import de.zaltetro.kanon.tools.Reader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KanonymizeMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			Main.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	private File pairFile() throws Exception {
		StringBuilder text = new StringBuilder("% kite\n");
		for (int i = 0; i < GraphFixture.KITE.length; i += 2)
			text.append(GraphFixture.KITE[i]).append(' ').append(GraphFixture.KITE[i + 1]).append('\n');
		File input = tmp.newFile("kite.txt");
		Files.write(input.toPath(), text.toString().getBytes());
		return input;
	}

	@Test
	public void anonymizesTheGraphAndLogsTheAddedEdges() throws Exception {
		File input = pairFile();
		File outDir = new File(tmp.getRoot(), "out");
		// The arguments are input file, k and output directory, in the order the usage message
		// names.
		String stdout = run(input.getPath(), "3", outDir.getPath());

		Matcher m = Pattern.compile("Graph is (\\d+)-anonym").matcher(stdout);
		assertTrue(stdout, m.find());
		assertTrue(Integer.parseInt(m.group(1)) >= 3);
		assertTrue(stdout, Pattern.compile("#DP-Algorithmus finished in \\d+\\.\\d+ seconds").matcher(stdout).find());

		// The log is named after the input file with .log appended and lies in the output
		// directory.
		List<String> log = Files.readAllLines(new File(outDir, "kite.txt.log").toPath());
		List<IntTupel> edges = new ArrayList<IntTupel>();
		// Only the lines after #Solution: hold edges, each as two numbers split on one space;
		// blank lines are skipped.
		for (String line : log.subList(log.indexOf("#Solution:") + 1, log.size()))
			if (!line.isEmpty())
				edges.add(new IntTupel(Integer.parseInt(line.split(" ")[0]), Integer.parseInt(line.split(" ")[1])));
		// The input is read again, so the logged edges are checked against a separate reading of
		// the file.
		AdjacentGraph graph = new Reader(input.getPath()).readInputGraphAlternateFormat();
		assertTrue(GraphFixture.anonymityWith(graph, edges) >= 3);
	}

	@Test
	public void readerTakesAnyWhitespaceStreamsAndFileUrls() throws Exception {
		// Each text must give 3 vertices and 3 edges, whatever its spacing, tabs or number of
		// columns.
		String[] texts = { "1  2 1\n2\t 3 1\n3 1 1\n", "1  2\n2\t3\n3 1\n", " 3\t3\n2 3\n1 3\n1 2\n" };
		for (String text : texts) {
			// Names hold a space and the text length (20, 13 and 17), so each file is distinct and
			// its URL form has to encode the space.
			File input = tmp.newFile("a b" + text.length() + ".txt");
			Files.write(input.toPath(), text.getBytes());
			for (Reader reader : new Reader[] { new Reader(input.getPath()), new Reader(input.toURI().toURL()),
					new Reader(new ByteArrayInputStream(text.getBytes())) }) {
				AdjacentGraph graph = reader.readInputGraphAlternateFormat();
				assertEquals(text, 3, graph.getAmountOfVertices());
				assertEquals(text, 3, graph.getAmountOfEdges());
			}
		}
	}

	@Test
	public void reportsNoSolutionForKAboveTheVertexCount() throws Exception {
		File outDir = new File(tmp.getRoot(), "out");
		// k = 8 is more than the kite's seven vertices, so no degree can be shared by 8 of them.
		String stdout = run(pairFile().getPath(), "8", outDir.getPath());
		assertTrue(stdout, stdout.contains("Could not find any realizable solution."));
		List<String> log = Files.readAllLines(new File(outDir, "kite.txt.log").toPath());
		assertEquals("#No solution found.", log.get(log.size() - 1));
		// A single argument is too few, so main prints the usage line.
		assertTrue(run("x").contains("#Invalid arguments. usage: kanonymize inputfile k outputpath"));
	}
}
