/*
 * Command-line entry point that reads a graph and computes its degree sequence and statistics. It
 * asks DegreeAnonymizer for a k-anonymous target sequence, has GreedyGraphConstructor realize it,
 * and writes a log file. Arguments are checked in order (count, input file existence, k, output
 * directory), and any failure prints a message and stops before reading. Timing starts when
 * reading begins and is split into build, anonymization and overall times. The log always gets the
 * header statistics; the edge list follows only when a solution sequence was found.
 */
package de.zaltetro.kanon;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.DegreeSequence;
import de.zaltetro.kanon.data.IntTupel;
import de.zaltetro.kanon.data.Node;
import de.zaltetro.kanon.tools.DegreeAnonymizer;
import de.zaltetro.kanon.tools.GreedyGraphConstructor;
import de.zaltetro.kanon.tools.Reader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

public class Main {

	public static void main(String[] args) {
		System.out.println("#Graph k-anonymization tool by Max Sample");

		// Exactly three arguments are expected: input file, k and output directory.
		if (args.length != 3) {
			System.out.println("#Invalid arguments. usage: kanonymize inputfile k outputpath");
			return;
		}

		File inputFile = new File(args[0]);

		if (!inputFile.exists()) {
			System.out.println("#File " + args[0] + " doesn't exist.");
			return;
		} else
			System.out.println("#Input file: " + inputFile.getName());

		int k;
		try {
			k = Integer.valueOf(args[1]);
		} catch (NumberFormatException e) {
			System.out.println("#Invalid arguments. usage: kanonymize inputfile k outputpath");
			return;
		}

		// k must be positive; zero or negative values stop here even though they parse.
		if (k <= 0) {
			System.out.println("#Argument k must be valid integers.");
			return;
		} else
			System.out.println("#k = " + k);

		File outputPath = new File(args[2]);
		// Proceeds when the path is already a directory or could be created; a plain file at that
		// path fails both tests and ends the program.
		if (outputPath.exists() && outputPath.isDirectory() || outputPath.mkdirs()) {
		} else {
			System.out.println("#Can't create output directory. Aborting");
			System.exit(0);
		}
		
		System.out.println("#Saving result to " + outputPath.getAbsolutePath() + "/" + inputFile.getName() + ".log");

		long time = System.currentTimeMillis();
		Reader reader = new Reader(args[0]);
		AdjacentGraph graph = reader.readInputGraphAlternateFormat();

		Node[] initialDegreeSequence = DegreeSequence.calcDegreeSequence(graph);

		long graphBuildTime = System.currentTimeMillis() - time;
		System.out.println("#Building graph and initial sequence done in " + graphBuildTime);

		int graphSize = graph.getAmountOfVertices();
		int edgeSetSize = graph.getAmountOfEdges();
		System.out.println("#Size of graph = " + graphSize);
		System.out.println("#Amount of edges = " + edgeSetSize);

		int delta = DegreeSequence.getDelta(initialDegreeSequence);
		System.out.println("#Delta = " + delta);

		int anonymity = DegreeSequence.getAnonymity(initialDegreeSequence);
		System.out.println("#Sequence is " + anonymity + "-anonym");

		DegreeAnonymizer anonymizer = new DegreeAnonymizer(graph, initialDegreeSequence, delta);
		Node[] solutionSequence = anonymizer.startSequenceCalculation(k, false);

		// Subtracting graphBuildTime leaves only the time spent in the anonymizer; dividing by
		// 1000.0 reports seconds.
		long anonymizationTime = System.currentTimeMillis() - time - graphBuildTime;
		System.out.println("#DP-Algorithmus finished in " + (anonymizationTime / 1000.0) + " seconds");
		
		Set<IntTupel> edgeSet = null;
		if (solutionSequence == null) {
			System.out.println("Could not find any realizable solution.");
		} else {
			GreedyGraphConstructor constructor = new GreedyGraphConstructor(graph);
			edgeSet = constructor.constructGraph(initialDegreeSequence, solutionSequence, false);
			
			// The degree sequence is recomputed from graph after construction, so the printed
			// anonymity reflects the graph as it stands at that point.
			Node[] finalSequence = DegreeSequence.calcDegreeSequence(graph);
			System.out.println("Graph is " + DegreeSequence.getAnonymity(finalSequence) +"-anonym");
		}

		long overallTime = System.currentTimeMillis() - time;
		
		File outputFile = new File(outputPath + "/" +inputFile.getName()	+ ".log");
		try (FileOutputStream fos = new FileOutputStream(outputFile)) {
			fos.write(("#Input file: " + inputFile.getName() + "\n").getBytes());
			fos.write(("#Amount od nodes = " + graphSize + "\n").getBytes());
			fos.write(("#Amount of edge = " + edgeSetSize + "\n").getBytes());
			fos.write(("#k = " + k + "\n").getBytes());
			fos.write(("#Delta = " + delta + "\n").getBytes());
			fos.write(("#Anonymity = " + anonymity + "\n").getBytes());
			fos.write(("#Processing time = " + (overallTime / 1000.0) + " seconds \n").getBytes());
			// edgeSet was assigned only when solutionSequence is non-null, so the same check
			// guards the loop over it.
			if (solutionSequence != null) {
				fos.write("#Solution:\n".getBytes());
				for (IntTupel edge : edgeSet)
					fos.write((edge.getFirst() + " " + edge.getSecond() + "\n").getBytes());
				fos.write("\n".getBytes());
			} else {
				fos.write("#No solution found.\n".getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
