/*
 * Parameter sweep for GraphRealizer: main reads one graph, takes the sequences DegreeAnonymizer2
 * returns for the argument 2, keeps at most 10000 of them and tries to realize each under every
 * combination of inner and outer iteration counts and two static GraphRealizer settings. For each
 * combination it prints successes out of attempts and their total seconds, held in static
 * counters. The whole run repeats twice. getGraph and getGraph2 build small fixed graphs through
 * addEdge.
 */
package benchmarks;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.DegreeSequence;
import de.zaltetro.kanon.tools.Reader;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import cyneLor.CompactDegreeSequence;
import cyneLor.DegreeAnonymizer2;
import cyneLor.GraphRealizer;

public class TestRealizer {
	private static int real = 0, total = 0;
	private static double time = 0;

	/**
	 * Adds b to a's set and a to b's, keeping adjacency symmetric; a repeated edge is absorbed by
	 * the sets.
	 */
	public static void addEdge(List<TIntSet> g, int a, int b) {
		g.get(a).add(b);
		g.get(b).add(a);
	}

	public static AdjacentGraph getGraph() {
		List<TIntSet> g = new ArrayList<TIntSet>();
		// Slot 0 is null so vertex ids run from 1 and match list indices.
		g.add(null);
		for (int i = 1; i <= 26; i++) {
			g.add(new TIntHashSet());
		}
		// Vertex 26 ends with degree 9, and vertices 24 and 25 each with 7: four leaves plus 21,
		// 22 and 23.
		for (int i = 1; i <= 9; i++) {
			addEdge(g, i, 26);
		}
		for (int i = 10; i <= 13; i++) {
			addEdge(g, i, 24);
		}
		for (int i = 14; i <= 17; i++) {
			addEdge(g, i, 25);
		}
		addEdge(g, 18, 19);
		addEdge(g, 18, 20);
		addEdge(g, 19, 20);
		addEdge(g, 18, 21);
		addEdge(g, 19, 22);
		addEdge(g, 20, 23);
		addEdge(g, 21, 23);
		addEdge(g, 22, 23);
		addEdge(g, 21, 24);
		addEdge(g, 21, 25);
		addEdge(g, 22, 24);
		addEdge(g, 22, 25);
		addEdge(g, 23, 24);
		addEdge(g, 23, 25);
		return new AdjacentGraph(g);
	}

	public static AdjacentGraph getGraph2() {
		List<TIntSet> g = new ArrayList<TIntSet>();
		// Three vertices with one edge 1-2, leaving vertex 3 isolated.
		g.add(null);
		for (int i = 1; i <= 3; i++) {
			g.add(new TIntHashSet());
		}
		addEdge(g, 1, 2);
		return new AdjacentGraph(g);
	}

	public static void main(String[] args) throws Exception {
		GraphRealizer.log = 0;
		for (int i = 0; i <= 1; i++) {
			String filePath = "coAuthorsCiteseer.graph";
			Reader r = new Reader("graphs/" + filePath);
			AdjacentGraph g = r.readInputGraphAlternateFormat();

			// produce solutions to instance
			DegreeAnonymizer2 da = new DegreeAnonymizer2(g, 2, true, true);
			Set<CompactDegreeSequence> allkAnonRealSequences = da.getAllkAnonRealSequences();

			Vector<CompactDegreeSequence> partAnonRealSequences = new Vector<CompactDegreeSequence>();
			int addedSolutions = 0;
			Iterator<CompactDegreeSequence> iter = allkAnonRealSequences.iterator();
			// The post-increment compares the count before adding, so at most 10000 sequences are
			// kept, chosen by the set's iteration order.
			while (iter.hasNext() && addedSolutions++ < 10000)
				partAnonRealSequences.add(iter.next());

			// 4 inner × 4 outer × 3 sort × 4 shuffle values give 192 printed lines per pass.
			for (int innerIter = 25; innerIter <= 100; innerIter += 25)
				for (int outerIter = 50; outerIter <= 200; outerIter += 50) {
					// The loops assign GraphRealizer's static fields directly; afterwards
					// sortVerticesRealize is left at 3 and shuffleMapping at 4.
					for (GraphRealizer.sortVerticesRealize = 0; GraphRealizer.sortVerticesRealize <= 2; GraphRealizer.sortVerticesRealize++) {
						for (GraphRealizer.shuffleMapping = 0; GraphRealizer.shuffleMapping <= 3; GraphRealizer.shuffleMapping++) {
							System.out.print("innerIter:" + innerIter);
							System.out.print(",\touterIter:" + outerIter);
							System.out.print(",\tshuffleMapping:" + GraphRealizer.shuffleMapping);
							System.out.print(",\tsort:" + GraphRealizer.sortVerticesRealize);
							time = 0;
							real = 0;
							total = 0;
							for (CompactDegreeSequence sol : partAnonRealSequences) {
								long t = System.currentTimeMillis();
								try {
									total++;
									GraphRealizer gr = new GraphRealizer(g,
											new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(g)),
											sol, 100, innerIter, outerIter);
									gr.constructGraph();
									real++;
								} catch (Exception e) {
								}
								time += (System.currentTimeMillis() - t) / 1000.0;
							}
							// Prints the tally as successes/attempts followed by seconds, e.g.
							// 7/10 (1.5s).
							System.out.println(",\t" + real + "/" + total + "\t(" + time + "s)");
						}
					}
				}
		}
	}
}
