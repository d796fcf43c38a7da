/*
 * Tests the benchmark drivers on the seven-vertex kite fixture. They compare the heuristic bound
 * with the optimum a caller prints, check the sums of random degree sequences, and run FKDA for
 * every k from 1 to 7 with every heuristic.
 */
package benchmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zaltetro.kanon.GraphFixture;
import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.IntTupel;

import java.util.Set;

import org.junit.Test;

public class BenchmarkDriversTest {

	@Test
	public void driverComputesTheHeuristicBoundAndARealizedSolution() {
		AdjacentGraph g = GraphFixture.graph(7, GraphFixture.KITE);
		int bound = SeppsMain.getFKDAHeuristicResult(3, g);
		TestAnonymizerCaller caller = new TestAnonymizerCaller(g, 3, true);
		assertTrue(caller.applyTest(true, g, 3));
		// The optimum is the number after OPT= in the caller's output; (?s) lets .* match across
		// lines, so other lines may surround it.
		int opt = Integer.parseInt(caller.output.replaceAll("(?s).*OPT=(\\d+).*", "$1"));
		assertTrue(bound + " < " + opt, bound >= opt);
	}

	@Test(timeout = 10000)
	public void randomSequencesEndWithinTheirBudget() {
		for (int i = 0; i < 50; i++) {
			// For n = i % 5 the sum may be at most 2 * 3 * n + 1; for n = 4 that is 25.
			assertTrue(SeppsMain.sum(SeppsMain.getRandomkAnonDegreeSequence(i % 5, 3)) <= 2 * 3 * (i % 5) + 1);
		}
	}

	@Test
	public void fkdaReachesKAnonymityWithoutChangingTheGraph() {
		AdjacentGraph g = GraphFixture.graph(7, GraphFixture.KITE);
		String before = g.toString();
		for (int k = 1; k <= 7; k++)
			for (TestforKolja.Heuristic h : TestforKolja.Heuristic.values()) {
				Set<IntTupel> edges = new FKDA().fkda(g, k, h);
				assertTrue(GraphFixture.anonymityWith(g, edges) >= k);
				// FKDA must return the edges without adding them to g.
				assertEquals(before, g.toString());
			}
		// With k = 1 every graph is already anonymous, so no edges are needed.
		assertTrue(new FKDA().fkda(g, 1, TestforKolja.Heuristic.FORWARD).isEmpty());
	}
}
