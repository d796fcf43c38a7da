/*
 * Thread that times two computations on one graph and k and prints each result with its seconds as
 * soon as it is done.
 */
package benchmarks;

import de.zaltetro.kanon.data.AdjacentGraph;

import cyneLor.CompactDegreeSequence;

/** Runs the clustering heuristic and the upper bound computation and prints their results */
public class TestHeuristic extends Thread {
	private final AdjacentGraph g;
	private final int k;

	public TestHeuristic(AdjacentGraph g, int k) {
		this.g = g;
		this.k = k;
	}

	@Override
	public void run() {
		long t = System.currentTimeMillis();
		System.out.print("clustering-heuristic:" + (SeppsMain.getFKDAHeuristicResult(k, g)) + "\t("
				+ (System.currentTimeMillis() - t) / 1000.0 + "s)");
		// Flushing here lets the first result appear even if the thread is stopped during the
		// upper-bound step.
		System.out.flush();
		t = System.currentTimeMillis();
		System.out.print("\t,#upperbound:"
				+ CompactDegreeSequence.getUpperBoundForKAnonAndRealizable(g, k)
				+ "\t(" + (System.currentTimeMillis() - t) / 1000.0 + "s)");
	}
}
