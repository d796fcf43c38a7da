package de.zaltetro.kanon.tools;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.IntTupel;
import de.zaltetro.kanon.data.ModifyListEntry;
import de.zaltetro.kanon.data.Node;
import de.zaltetro.tools.IntTripel;

import java.util.Arrays;
import java.util.Set;

import cyneLor.CompactDegreeSequence;

/**
 * Adds edges to a graph so that its vertices reach the degrees of a target sequence.
 */
public class GreedyGraphConstructor extends ModifyListTransferer {

	private final AdjacentGraph graph;

	public GreedyGraphConstructor(AdjacentGraph graph) {
		super(graph);
		this.graph = graph;
	}

	/**
	 * Raises every vertex to the degree its node has in the solution; nodes are matched by
	 * position (the vertex id).
	 * 
	 * @param initial
	 *            the current degrees, slot 0 unused
	 * @param solution
	 *            the target degrees, slot 0 unused
	 * @param simulate
	 *            if true, the graph is left unchanged
	 * @return the added edges, or null if they could not be found
	 */
	public Set<IntTupel> constructGraph(Node[] initial, Node[] solution, boolean simulate) {
		int[] current = new int[initial.length];
		for (int i = 1; i < initial.length; i++)
			current[initial[i].getPosition()] = initial[i].getDegree();
		ModifyList modifyList = new ModifyList();
		for (int i = 1; i < solution.length; i++) {
			int vertex = solution[i].getPosition();
			// Vertices already at their target need no entry.
			if (solution[i].getDegree() != current[vertex])
				modifyList.add(new ModifyListEntry(vertex, current[vertex], solution[i].getDegree() - current[vertex], true));
		}
		return transfer(simulate, modifyList);
	}

	/**
	 * Raises the vertices block by block (see {@link BlockRaiseListComputer}), taking the raised
	 * vertices of each degree in ascending order of their ids. The two int arguments are not used.
	 * 
	 * @param init
	 *            the degree sequence of the graph
	 * @param sol
	 *            the target sequence
	 * @param simulate
	 *            if true, the graph is left unchanged
	 * @return the added edges, or null if they could not be found
	 */
	public Set<IntTupel> constructGraph(CompactDegreeSequence init, CompactDegreeSequence sol, boolean simulate, int unused1, int unused2) {
		ModifyList modifyList = new ModifyList();
		// taken[d] counts the vertices of degree d already given to earlier blocks. Blocks of one
		// degree come by ascending target, so lower ids get the lower targets.
		int[] taken = new int[init.getMaxValue() + 1];
		for (IntTripel raise : new BlockRaiseListComputer().generateBlockRaiseListBottomUp(init, sol)) {
			int[] vertices = graph.getAllNodesWithDegree(raise.getFirst()).toArray();
			// Sorting makes the choice of vertices depend only on their ids, not on the order the
			// graph returns them in.
			Arrays.sort(vertices);
			// The vertices of this degree raised by an earlier block are skipped.
			int from = taken[raise.getFirst()];
			// fixed is true only when this block holds every vertex of its degree.
			boolean fixed = raise.getThird() == vertices.length;
			for (int v = from; v < from + raise.getThird(); v++)
				modifyList.add(new ModifyListEntry(vertices[v], raise.getFirst(), raise.getSecond() - raise.getFirst(), fixed));
			taken[raise.getFirst()] += raise.getThird();
		}
		return transfer(simulate, modifyList);
	}

	/**
	 * Transfers the list with the largest raises first, so that they find partners first.
	 */
	private Set<IntTupel> transfer(boolean simulate, ModifyList modifyList) {
		// Differences are degree gains and not negative, so the subtraction cannot overflow.
		// List.sort is stable, so equal raises keep their list order.
		modifyList.sort((a, b) -> b.getDegreeDifference() - a.getDegreeDifference());
		return transferModifylistToGraph(simulate, modifyList);
	}
}
