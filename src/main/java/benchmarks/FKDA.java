package benchmarks;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.IntTupel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Clustering heuristic for k-degree anonymization by adding edges.
 */
public class FKDA {

	/**
	 * Orders the vertices by descending degree and cuts them into consecutive groups of at least
	 * k, each to be raised to the highest degree in it. Then, again and again, the vertex that
	 * lacks most degree gets an edge to the first non-adjacent vertex that still lacks degree,
	 * trying partners in descending (FORWARD), ascending (BACKWARD) or shuffled (RANDOM) degree
	 * order. If the lacking degrees sum up odd, or a vertex finds no partner, a group's target is
	 * raised by one and the edges are chosen anew; the complete graph always ends this. The graph
	 * is not changed.
	 * 
	 * @return the edges to add
	 */
	public Set<IntTupel> fkda(AdjacentGraph g, int k, TestforKolja.Heuristic heuristic) {
		// The graph is only read. The groups, needs and chosen edges live in local structures, and
		// each round starts again from the original degrees.
		int n = g.getAmountOfVertices();
		List<TestforKolja.NodeDegree> order = new ArrayList<TestforKolja.NodeDegree>();
		for (int v = 1; v <= n; v++)
			order.add(new TestforKolja.NodeDegree(v, g.getDegree(v)));
		Collections.sort(order);

		// group[i] is the group of order[i]; target[group] its degree.
		int[] group = new int[n];
		List<Integer> target = new ArrayList<Integer>();
		List<Integer> size = new ArrayList<Integer>();
		for (int i = 0; i < n;) {
			// A group takes k vertices unless fewer than 2k remain; then it takes all the rest. No
			// group is smaller than k. Example: n = 7, k = 3 gives groups of 3 and 4.
			int end = n - i < 2 * k ? n : i + k;
			for (int j = i; j < end; j++)
				group[j] = target.size();
			// The group's first vertex in the order sets its target.
			target.add(order.get(i).degree);
			size.add(end - i);
			i = end;
		}

		List<TestforKolja.NodeDegree> partners = new ArrayList<TestforKolja.NodeDegree>(order);
		if (heuristic == TestforKolja.Heuristic.BACKWARD)
			Collections.reverse(partners);
		// Maps a vertex id back to its index in order, so a stuck vertex leads to its group.
		int[] rank = new int[n + 1];
		for (int i = 0; i < n; i++)
			rank[order.get(i).vertex] = i;

		while (true) {
			if (heuristic == TestforKolja.Heuristic.RANDOM)
				Collections.shuffle(partners);
			// Needs are recomputed from the targets every round, and edges of a failed round are
			// dropped.
			int[] need = new int[n + 1];
			for (int i = 0; i < n; i++)
				need[order.get(i).vertex] = target.get(group[i]) - order.get(i).degree;
			Set<IntTupel> edges = new HashSet<IntTupel>();
			int sum = 0;
			for (int v = 1; v <= n; v++)
				sum += need[v];
			int wanting = -1;
			// An odd sum of needs cannot be met; the first group of odd size is raised.
			for (int i = 0; i < n && sum % 2 == 1 && wanting < 0; i++)
				if (size.get(group[i]) % 2 == 1 && target.get(group[i]) < n - 1)
					wanting = i;
			while (wanting < 0) {
				// The vertex that lacks most goes first; ties in degree order.
				int u = 0;
				for (TestforKolja.NodeDegree p : order)
					if (need[p.vertex] > need[u])
						u = p.vertex;
				if (u == 0)
					break;
				// One edge at a time, to the first partner in the heuristic's order.
				boolean joined = false;
				for (TestforKolja.NodeDegree p : partners) {
					int v = p.vertex;
					// edges.add refuses an edge already chosen this round, in either direction,
					// because IntTupel equality ignores order.
					if (v != u && need[v] > 0 && !g.isAdjacent(u, v) && edges.add(new IntTupel(u, v))) {
						need[u]--;
						need[v]--;
						joined = true;
						break;
					}
				}
				if (!joined)
					wanting = rank[u];
			}
			if (wanting < 0)
				return edges;
			// Odd sum: the odd group found above. Else the group after the wanting vertex's group
			// (its own if it is the last), so that the vertex finds partners.
			int raise = sum % 2 == 1 ? group[wanting] : Math.min(group[wanting] + 1, target.size() - 1);
			// If the chosen group is already at n - 1, the groups are tried from the last one
			// backwards.
			for (int x = target.size() - 1; target.get(raise) >= n - 1; x--)
				raise = x;
			target.set(raise, target.get(raise) + 1);
		}
	}
}
