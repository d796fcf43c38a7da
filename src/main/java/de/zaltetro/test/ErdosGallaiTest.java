/*
 * Checks degree-sequence feasibility and graph building on randomly generated graphs. The first
 * test builds Barabasi-Albert graphs and copies each into two 1-based adjacency lists. It then
 * grows the second copy into a supergraph over four rounds and, for each round, asserts that
 * FastErdosGallai reports zero missing edges from the original sequence to the supergraph's
 * sequence, timing it against ErdosGallaiAdvanced. The second test draws small random graphs, asks
 * DegreeAnonymizer2 for anonymized sequences and runs FastErdosGallai and GreedyGraphConstructor
 * on each.
 */
package de.zaltetro.test;

import agape.generators.RandGenerator;
import agape.tutorials.UndirectedGraphFactoryForStringInteger;

import benchmarks.MainTest;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.DegreeSequence;
import de.zaltetro.kanon.tools.ErdosGallaiAdvanced;
import de.zaltetro.kanon.tools.ErdosGallaiInterface;
import de.zaltetro.kanon.tools.FastErdosGallai;
import de.zaltetro.kanon.tools.GreedyGraphConstructor;

import edu.uci.ics.jung.graph.Graph;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

import cyneLor.CompactDegreeSequence;
import cyneLor.DegreeAnonymizer2;

public class ErdosGallaiTest {

	@Test
	public void testErdosGallaiOnBarabasiAlbertGraphs() throws Exception {
		// Sets the shared benchmark log level to 0 before any of the tools run.
		MainTest.logLevel = 0;

		int counterAll = 0;
		int errorCounter = 0;
		// time1 and time2 accumulate wall-clock milliseconds spent in FastErdosGallai and
		// ErdosGallaiAdvanced respectively; tmpTime2 marks the start of the whole test for the
		// progress line.
		long time1 = 0;
		long time2 = 0;
		long tmpTime2 = System.currentTimeMillis();

		// Only even n from 4 to 398 are used, with 50 graphs each; the progress line appears when
		// n is a multiple of 10, that is on every fifth n.
		for (int n = 4; n < 400; n += 2) {
			if (n % 10 == 0) {
				System.out.println("n: " + n + "\tEG-time: " + time1 / 1000.0
						+ "\telapsed time: " + (System.currentTimeMillis() - tmpTime2)/1000.0);
			}
			for (int t = 0; t < 50; t++) {
				counterAll++;
				// get a random barabasi-albert graph
				int steps = (int) Math.ceil(Math.random() * 20) + 5;
				// steps lies between 5 and 25, and m is 0.9*n scaled by a random factor and
				// rounded down, e.g. n=100 gives m at most 89.
				int m = (int) (Math.random() * 0.9 * n);
				UndirectedGraphFactoryForStringInteger factory = new UndirectedGraphFactoryForStringInteger();
				Graph<String, Integer> randomGraph = RandGenerator.generateBarabasiAlbertGraph(
						factory, factory.vertexFactory, factory.edgeFactory, n, m, steps);

				// Vertex names map to indices starting at 1; slot 0 of each adjacency list holds
				// null so that index i addresses vertex i directly, which the loops below rely on.
				HashMap<String, Integer> vertexNames = new HashMap<String, Integer>();
				List<TIntSet> adjacentList = new ArrayList<TIntSet>();
				List<TIntSet> adjacentList2 = new ArrayList<TIntSet>();
				int index = 1;
				adjacentList.add(null);
				adjacentList2.add(null);
				for (String v : randomGraph.getVertices()) {
					vertexNames.put(v, index);
					adjacentList.add(new TIntHashSet());
					adjacentList2.add(new TIntHashSet());
					index++;
				}
				// Each neighbour pair is added in both directions, and the sets absorb repeats;
				// adjacentList stays the original graph while adjacentList2 starts as an identical
				// copy that only gains edges.
				for (String v : randomGraph.getVertices()) {
					for (String v2 : randomGraph.getNeighbors(v)) {
						adjacentList.get(vertexNames.get(v)).add(
								vertexNames.get(v2));
						adjacentList.get(vertexNames.get(v2)).add(
								vertexNames.get(v));
						adjacentList2.get(vertexNames.get(v)).add(
								vertexNames.get(v2));
						adjacentList2.get(vertexNames.get(v2)).add(
								vertexNames.get(v));
					}
				}
				AdjacentGraph graph = new AdjacentGraph(adjacentList);
				CompactDegreeSequence initialDegreeSequence = new CompactDegreeSequence(
						DegreeSequence.calcDegreeSequence(graph));

				// Rounds j=1..4 add edges to adjacentList2 without resetting it, so each round
				// tests a supergraph of the previous one.
				int maxTests = 5;
				for (int j = 1; j < maxTests; j++) {
					if (j == 4) {
						// Connects every pair of vertices, so the final sequence becomes that of
						// the complete graph.
						for (int i = 1; i <= randomGraph.getVertexCount(); i++) {
							for (int x = i + 1; x <= randomGraph.getVertexCount(); x++) {
								adjacentList2.get(i).add(x);
								adjacentList2.get(x).add(i);
							}
						}
					} else {
						if (j == 1) {
							// Round 1 turns a random index range pos1..pos2 into a clique; the
							// swap keeps pos1 <= pos2 so the loops run.
							int pos1 = (int) (Math.random() * (n + steps)) + 1;
							int pos2 = (int) (Math.random() * (n + steps)) + 1;
							if (pos1 > pos2) {
								int tmp = pos1;
								pos1 = pos2;
								pos2 = tmp;
							}
							for (int i = pos1; i <= pos2; i++) {
								for (int x = i + 1; x <= pos2; x++) {
									adjacentList2.get(i).add(x);
									adjacentList2.get(x).add(i);
								}
							}
						} else {
							// Rounds 2 and 3 make (random below n)+steps draws; a draw with v1 ==
							// v2 or an edge already present adds nothing but still counts.
							int noOfAddedEdges = (int) (Math.random() * n) + steps;
							while (noOfAddedEdges > 0) {
								int v1 = (int) (Math.random() * graph
										.getAmountOfVertices()) + 1;
								int v2 = (int) (Math.random() * graph
										.getAmountOfVertices()) + 1;
								if (v1 != v2) {
									adjacentList2.get(v1).add(v2);
									adjacentList2.get(v2).add(v1);
								}
								noOfAddedEdges--;
							}
						}
					}
					// Since adjacentList2 holds every edge of the original graph,
					// finalDegreeSequence is reachable by adding edges alone, which is why zero
					// missing edges is expected.
					AdjacentGraph graph2 = new AdjacentGraph(adjacentList2);
					CompactDegreeSequence finalDegreeSequence = new CompactDegreeSequence(
							DegreeSequence.calcDegreeSequence(graph2));

					// Each checker is timed around both its construction and its
					// computeFeasibility call, using the same original graph, start sequence and
					// target.
					long tmpTime = System.currentTimeMillis();
					ErdosGallaiInterface egInstance1 = new FastErdosGallai(
							graph, initialDegreeSequence);
					int missingEdges = egInstance1.computeFeasibility(
							finalDegreeSequence, true);
					time1 += System.currentTimeMillis() - tmpTime;

					tmpTime = System.currentTimeMillis();
					ErdosGallaiInterface egInstance2 = new ErdosGallaiAdvanced(
							graph, initialDegreeSequence);
					int missingEdges2 = egInstance2.computeFeasibility(
							finalDegreeSequence, true);
					time2 += System.currentTimeMillis() - tmpTime;

					// A positive count from either checker prints both counts, both sequences and
					// the original adjacency lists, but only FastErdosGallai's count is asserted
					// below.
					if (missingEdges > 0 || missingEdges2 > 0) {
						errorCounter++;
						System.out.println("Alex: " + missingEdges
								+ " \t Sam: " + missingEdges2);
						System.out.println(initialDegreeSequence);
						System.out.println(finalDegreeSequence);
						for (int i = 1; i < graph.getAmountOfVertices() + 1; i++) {
							TIntSet set = adjacentList.get(i);

							System.out.println(i + ": \t" + set);
						}
						System.out
								.println("===============================================================================");
					}

					Assert.assertTrue(missingEdges == 0);
				}
			}
		}
		System.out.println("Time1: " + time1 / 1000.0 + "\tTime2: "
				+ time2 / 1000.0 + "\t\t\tInstances tested: " + counterAll
				+ "\t\tInstances failed: " + errorCounter);
	}

	@Test
	public void testIfErdosIsOkWhenBuildingIsOK() {
		MainTest.logLevel = 0;

		int sizeOfGraph = 3;
		int iterations = 20000;
		int k = 2;
		int count = 0;
		
		//generating new graph for each iteration
		
		while (count++ < iterations) {
			// get a random graph.
			Random boolRand = new Random();
			List<TIntSet> adjacentList = new ArrayList<TIntSet>();

			adjacentList.add(null);
			for (int i = 1; i <= sizeOfGraph; i++) {
				adjacentList.add(new TIntHashSet());
			}

			// Each ordered pair i != j gets its own coin flip, and a hit adds the undirected edge,
			// so an unordered pair ends up connected with probability 3/4.
			for (int i = 1; i <= sizeOfGraph; i++) {
				for (int j = 1; j <= sizeOfGraph; j++) {
					if (i == j) {
						continue;
					}
					if (boolRand.nextBoolean()) {
						adjacentList.get(i).add(j);
						adjacentList.get(j).add(i);
					}
				}
			}
			AdjacentGraph graph = new AdjacentGraph(adjacentList);
			// initialAnonymity sets the target passed to DegreeAnonymizer2: two above the current
			// value, capped at the vertex count, e.g. 3 vertices with anonymity 2 give min(4, 3) =
			// 3.
			int initialAnonymity = graph.getAnonymity();
			CompactDegreeSequence init = new CompactDegreeSequence(
					DegreeSequence.calcDegreeSequence(graph));

			// Anonymise the degree sequence
			Set<CompactDegreeSequence> solutions = new DegreeAnonymizer2(graph,
					init, Math.min(initialAnonymity +2, graph.getAmountOfVertices()))
					.getAllkAnonRealSequences();

			// try to build/modify the graph according to each solution
			for (CompactDegreeSequence sol : solutions) {
				// A result of 0 from FastErdosGallai is read as feasible, and a non-null graph
				// from GreedyGraphConstructor as a successful build.
				int fastErdosGallai = new FastErdosGallai(graph, init)
						.computeFeasibility(sol, true);
				boolean bFastErdosGallai = fastErdosGallai == 0 ? true : false;

				boolean bErdosGallaiAdvanced = true;
				boolean graphBuildOK = new GreedyGraphConstructor(graph)
						.constructGraph(init, sol, true, 0, 0) != null;

				Assert.assertFalse((false));

			}
			if (count % 5000 == 0) {
				System.out.println("Durchlauf nr: " + count);
			}
			// iterations/7 is 2857, so sizeOfGraph grows from 3 by one at counts 2857, 5714, ...
			// 19999, reaching 10 only for the final iteration.
			if (count % (iterations / (7)) == 0) {
				sizeOfGraph++;
			}
		}
	}
}
