/*
 * Tests the degree anonymization library on the kite and on small sequences given as vertex counts
 * per degree. For k = 3, every sequence DegreeAnonymizer2 returns must be 3-anonymous, cost
 * exactly the minimum size, pass both Erdős–Gallai checks with result 0, and be realizable as new
 * edges by GraphRealizer. The other tests cover realizability on large prefixes and the table
 * lookup of the old dynamic program.
 */
package cyneLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zaltetro.kanon.GraphFixture;
import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.DegreeSequence;
import de.zaltetro.kanon.data.IntTupel;
import de.zaltetro.kanon.tools.ErdosGallaiAdvanced;
import de.zaltetro.kanon.tools.FastErdosGallai;

import java.util.BitSet;
import java.util.Set;

import org.junit.Test;

import cyneLor.oldDynProgramming.DegreeAnonymizer;

public class AnonymizationLibraryTest {

	@Test
	public void solutionsAreAnonymousFeasibleAndRealizable() throws Exception {
		AdjacentGraph g = GraphFixture.graph(7, GraphFixture.KITE);
		CompactDegreeSequence init = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(g));
		int k = 3;
		int size = new DegreeAnonymizer2(g, init, k).getSizeOfMinimumSolution();
		Set<CompactDegreeSequence> solutions = new DegreeAnonymizer2(g, init, k).getAllkAnonRealSequences();
		assertFalse(solutions.isEmpty());
		for (CompactDegreeSequence sol : solutions) {
			assertTrue(sol.getLevelOfAnonymity() >= k);
			// The cost of a solution is the total degree it adds over the initial sequence.
			assertEquals(size, sol.difference(init).getTotalDegreeSum());
			assertEquals(0, new FastErdosGallai(g, init).computeFeasibility(sol, true));
			assertEquals(0, new ErdosGallaiAdvanced(g, init).computeFeasibility(sol, true));
		}
		CompactDegreeSequence sol = solutions.iterator().next();
		Set<IntTupel> edges = new GraphRealizer(g, init, sol).constructGraph();
		// Each new edge raises two degrees by one, so the minimum size is twice the number of
		// edges.
		assertEquals(size, 2 * edges.size());
		assertTrue(GraphFixture.anonymityWith(g, edges) >= k);
		// The upper bound from CompactDegreeSequence may not fall below the true minimum.
		assertTrue(CompactDegreeSequence.getUpperBoundForKAnonAndRealizable(g, k) >= size);
	}

	@Test
	public void realizabilityChecksCoverLargePrefixesAndTheLastRaise() {
		// A perfect matching on 50000 vertices: r * (r - 1) exceeds the int range.
		assertTrue(new CompactDegreeSequence(new int[] { 0, 50000 }).isRealizable());
		// Two isolated vertices raised by 1 and 3: only the prefix of both raises fails.
		AdjacentGraph g = GraphFixture.graph(2);
		CompactDegreeSequence init = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(g));
		// The target counts ask for one vertex of degree 1 and one of degree 3, which two vertices
		// cannot carry.
		assertEquals(2, new ErdosGallaiAdvanced(g, init).computeFeasibility(new CompactDegreeSequence(new int[] { 0, 1, 0, 1 }), true));
	}

	@Test
	public void tableEntryOfAWholeBagFollowsTheRecurrence() {
		// Bags: 4 vertices of degree 0, 5 of degree 1; k = 3, so t = 5 is not in the table.
		CompactDegreeSequence ds = new CompactDegreeSequence(new int[] { 4, 5 });
		// The table has one row for each bag and columns t = 0 to k - 1, each holding a BitSet.
		BitSet[][] table = new BitSet[2][3];
		for (BitSet[] row : table)
			for (int t = 0; t < 3; t++)
				row[t] = new BitSet();
		table[0][0].set(2);
		table[1][2].set(1);
		assertTrue(DegreeAnonymizer.getTableEntry(ds, table, 3, 1, 2, 1));
		assertTrue(DegreeAnonymizer.getTableEntry(ds, table, 3, 1, 5, 2));
		assertFalse(DegreeAnonymizer.getTableEntry(ds, table, 3, 1, 5, 1));
		assertTrue(DegreeAnonymizer.getTableEntry(ds, table, 3, 0, 4, 0));
		assertFalse(DegreeAnonymizer.getTableEntry(ds, table, 3, 0, 4, 1));
		// A negative last argument gives false even though the table has set bits.
		assertFalse(DegreeAnonymizer.getTableEntry(ds, table, 3, 1, 2, -1));
	}
}
