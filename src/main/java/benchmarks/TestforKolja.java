/*
 * Holds the Heuristic choices that FKDA is called with, a degree-ordered vertex record, and a main
 * method that reads one graph and prints the FKDA result size under the random heuristic for k
 * from 1 to 24.
 */
package benchmarks;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.tools.Reader;

public class TestforKolja {
	public enum Heuristic {
		FORWARD,
		BACKWARD,
		RANDOM
	}

	static class NodeDegree implements Comparable<NodeDegree> {
		public NodeDegree(int vertex, int degree) {
			this.vertex = vertex;
			this.degree = degree;
		}

		int vertex;
		int degree;

		/**
		 * Orders by descending degree: degree 5 sorts before 3, and equal degrees compare as 0
		 * whatever the vertex.
		 */
		@Override
		public int compareTo(NodeDegree o) {
			if (degree > o.degree)
				return -1;
			else if (degree < o.degree)
				return 1;
			else return 0;
		}

		@Override
		public String toString() {
			return "NodeDegree [vertex=" + vertex + ", degree=" + degree + "]";
		}
	}

	public static void main(String[] args) {
		Reader r = new Reader("graphs/coAuthorsDBLP.graph");
		AdjacentGraph g = r.readInputGraphAlternateFormat();
		FKDA fkda = new FKDA();
		for (int k = 1; k < 25; k++) {
			System.out.println("k: " + k);
			// opt stays 0, so the printed minimum solution is always 0.
			int opt = 0;
			System.out.println("min solution: " + (opt / 2));
			int min = fkda.fkda(g, k, Heuristic.RANDOM).size();
			System.out.println("fdka solution: " + min);
			if (opt / 2 > min)
				System.out.println("bei k: " + k + " fkda kleinere loesung");
			System.out.println("-------");
		}
	}
}
