/*
 * Tests the graph construction tools: cloning ModifyList, GreedyGraphConstructor in simulation and
 * with an unrealizable target, BlockRaiseListComputer's raise list, DegreeAnonymizer's simple
 * Erdős–Gallai constraint, and ComplementGraph's neighbour lists. Several tests compare
 * g.toString() before and after a call, to check that construction leaves the input graph as it
 * was.
 */
package de.zaltetro.kanon.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.zaltetro.kanon.GraphFixture;
import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.ComplementGraph;
import de.zaltetro.kanon.data.DegreeSequence;
import de.zaltetro.kanon.data.IntTupel;
import de.zaltetro.kanon.data.ModifyListEntry;
import de.zaltetro.kanon.data.Node;
import de.zaltetro.tools.IntTripel;

import java.util.Set;

import org.junit.Test;

import cyneLor.CompactDegreeSequence;
import cyneLor.DegreeAnonymizer2;

public class GraphConstructionTest {

	@Test
	public void modifyListCloneIsIndependent() {
		ModifyList list = new ModifyList();
		list.add(new ModifyListEntry(1, 2, 3, false));
		// The clone must be deep: lowering the copy's entry by 3 leaves the original entry at 3.
		ModifyList copy = list.clone();
		copy.get(0).reduceDegreeDifference(3);
		assertEquals(3, list.get(0).getDegreeDifference());
		assertEquals(0, copy.get(0).getDegreeDifference());
	}

	@Test
	public void simulationLeavesTheGraphAndUnrealizableListsAnswerNull() {
		AdjacentGraph g = GraphFixture.graph(7, GraphFixture.KITE);
		String before = g.toString();
		CompactDegreeSequence init = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(g));
		CompactDegreeSequence sol = new DegreeAnonymizer2(g, init, 3).getAllkAnonRealSequences().iterator().next();
		Set<IntTupel> edges = new GreedyGraphConstructor(g).constructGraph(init, sol, true, 0, 0);
		assertTrue(GraphFixture.anonymityWith(g, edges) >= 3);
		// The same text before and after shows that simulation does not add the constructed edges
		// to g.
		assertEquals(before, g.toString());

		// Vertices 2 and 3 are adjacent and are the only ones to gain a degree.
		Node[] initial = DegreeSequence.calcDegreeSequence(g);
		Node[] target = new Node[initial.length];
		// The loop starts at 1, so slot 0 of target stays null.
		for (int i = 1; i < initial.length; i++) {
			int v = initial[i].getPosition();
			target[i] = new Node(v, initial[i].getDegree() + (v == 2 || v == 3 ? 1 : 0));
		}
		// The only way to raise just vertices 2 and 3 by one each is the edge between them, which
		// the kite already has, so the constructor answers null.
		assertNull(new GreedyGraphConstructor(g).constructGraph(initial, target, false));
		assertEquals(before, g.toString());
	}

	@Test
	public void blockRaiseListReproducesTheSolutionAndItsCost() {
		// Counts per degree: one vertex of degree 0, three of degree 1, two of degree 3, four of
		// degree 4, one of degree 6 and one of degree 7; the graph passed is null.
		int[] counts = { 1, 3, 0, 2, 4, 0, 1, 1 };
		CompactDegreeSequence init = new CompactDegreeSequence(counts);
		CompactDegreeSequence sol = new DegreeAnonymizer2(null, init, 3).getAllkAnonRealSequences().iterator().next();
		int cost = new DegreeAnonymizer2(null, init, 3).getSizeOfMinimumSolution();
		// The solution's array may be longer than counts when degrees rise past 7, so moved takes
		// its length and gets counts copied into its start.
		int[] moved = new int[sol.degrees.length];
		System.arraycopy(counts, 0, moved, 0, counts.length);
		int sum = 0;
		int last = -1;
		// Each triple moves its third value of vertices from the first degree up to the second;
		// the triple (1, 3, 2) would cost 2 * (3 - 1) = 4. The first degrees may not fall along
		// the list.
		for (IntTripel t : new BlockRaiseListComputer().generateBlockRaiseListBottomUp(init, sol)) {
			assertTrue(t.getSecond() > t.getFirst() && t.getThird() > 0 && t.getFirst() >= last);
			last = t.getFirst();
			moved[t.getFirst()] -= t.getThird();
			moved[t.getSecond()] += t.getThird();
			sum += t.getThird() * (t.getSecond() - t.getFirst());
		}
		// Replaying every move must give exactly the solution's counts, and the costs must add up
		// to the minimum size.
		assertArrayEquals(sol.degrees, moved);
		assertEquals(cost, sum);
		// If init is already the target, there is nothing to raise.
		assertTrue(new BlockRaiseListComputer().generateBlockRaiseListBottomUp(init, init).isEmpty());
	}

	@Test
	public void erdosGallaiConstraintRejectsNonGraphicSequences() {
		DegreeAnonymizer anonymizer = new DegreeAnonymizer(null, null, 0);
		assertTrue(anonymizer.simpleErdosGallaiConstraint(new int[] { 1, 2, 1 }));
		assertFalse(anonymizer.simpleErdosGallaiConstraint(new int[] { 1, 1, 1 }));
		assertFalse(anonymizer.simpleErdosGallaiConstraint(new int[] { 1, 1, 3, 3 }));
	}

	@Test
	public void complementListsEveryNonNeighbourInOrder() {
		AdjacentGraph g = GraphFixture.graph(7, GraphFixture.KITE);
		// In the kite, vertex 6 touches only 5 and 7, so its complement neighbours are 1 to 4 in
		// ascending order, without itself.
		assertEquals("{1, 2, 3, 4}", new ComplementGraph(g).getAdjacentNodes(6).toString());
		// Vertex 1 touches 2 to 5, which leaves 6 and 7, so its complement degree is 2.
		assertEquals("{6, 7}", new ComplementGraph(g).getAdjacentNodes(1).toString());
		assertEquals(2, new ComplementGraph(g).getDegree(1));
	}
}
