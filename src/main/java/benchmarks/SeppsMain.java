/*
 * Benchmark driver that, for a slice of a fixed list of k values chosen by the two command-line
 * arguments, loads every graph file from three directories and runs two timed threads on each. A
 * TestHeuristic thread prints heuristic results and an upper bound, then a TestAnonymizerCaller
 * thread runs the exact anonymization and realization test. Each thread gets one hour before it is
 * stopped. The static log levels of MainTest and DegreeAnonymizer2 are silenced during the
 * heuristic and restored afterwards. Each file yields one tab-separated line on standard output.
 */
package benchmarks;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.tools.Reader;

import java.io.File;
import java.util.Arrays;

import cyneLor.DegreeAnonymizer2;
import cyneLor.GraphRealizer;

public class SeppsMain {
	public static final int logLevel = 1;

	/**
	 * Each of the n+1 entries is, with even odds, either a random value capped by 1.1 raised to
	 * the number of entries from i to the end, which shrinks toward the tail, or a random value in
	 * [0, k]; for n = 9 the exponential branch gives at most 3 for the first entry and at most 1
	 * for the last.
	 */
	public static int[] getRandomDegreeSequence(int n, int k) {
		int[] degreeSequence = new int[n + 1];
		for (int i = 0; i < degreeSequence.length; i++) {
			if (Math.random() > .5)
				degreeSequence[i] = (int) Math.round(Math.random() * Math.pow(1.1f, degreeSequence.length - i));
			else
				degreeSequence[i] = (int) Math.round(Math.random() * k);
		}
		return degreeSequence;
	}

	/**
	 * Marks each index with probability one half, then adds random pairs of marked indices until
	 * the budget is spent, so the sum of the result is always even; u and v may coincide, raising
	 * one entry by two, and a budget of 5 takes three steps and gives a sum of 6.
	 */
	public static int[] getRandomkAnonDegreeSequence(int n, int k) {
		int[] sequence = new int[n + 1];

		boolean[] c = new boolean[n + 1];
		boolean anyMarked = false;
		for (int i = 0; i < sequence.length; i++)
			anyMarked |= c[i] = Math.random() >= .5;
		// Budget lies in [0, 2*k*n]; with a budget of 0 or no marked index the loop is skipped and
		// an all-zero sequence is returned.
		int remainingCost = (int) Math.round(Math.random() * 2 * k * n);

		// Each edge costs two degrees.
		while (anyMarked && remainingCost > 0) {
			int u, v;
			// Retries until both ends are marked.
			do {
				u = (int) Math.round(Math.random() * (sequence.length - 1));
				v = (int) Math.round(Math.random() * (sequence.length - 1));
			} while (!c[u] || !c[v]);
			sequence[u]++;
			sequence[v]++;
			remainingCost -= 2;
		}
		return sequence;
	}

	public static void main(String[] args) {
		System.out.println(Arrays.toString(args));
		MainTest.logLevel = 0;
		DegreeAnonymizer2.logDR = 1;
		GraphRealizer.log = 0;

		for (boolean applyDataReduction : new boolean[] { true }) {
			System.out.println("\napplyRules=" + applyDataReduction);

			int[] ks = new int[] { 2, 3, 5, 10, 15, 20, 30, 50, 100, 150, 200, 4, 7, 9, 25, 40, 75 };
			// args[0] is inclusive and args[1] exclusive positions in ks, so both must be given
			// and lie within 0..17.
			int from = Integer.parseInt(args[0]);
			int to = Integer.parseInt(args[1]);
			for (int ik = from; ik < to; ik++) {
				int k = ks[ik];
				System.out.println("k = " + k + "\t");

				for (String path : new String[] { "graphs/graphConference/", "graphs/10thDimacs/", "graphs/stanford/" }) {
					String[] files = new File(path).list();
					// list() returns null for a missing directory, so each of the three paths must
					// exist for the sort to succeed; sorting fixes the output order by file name.
					Arrays.sort(files);
					for (String filePath : files) {
						System.out.print(filePath + "\t");

						Reader reader = new Reader(path + filePath);
						AdjacentGraph g = reader.readInputGraphAlternateFormat();
						MainTest.timeStamp = System.currentTimeMillis();

						int tmpLogLvl = MainTest.logLevel;
						MainTest.logLevel = 0;
						int tmpDrLogLvl = DegreeAnonymizer2.logDR;
						DegreeAnonymizer2.logDR = 0;

						TestHeuristic th = new TestHeuristic(g, k);
						th.start();// get heuristic solution + upper bound
						try {// wait for termination
							// The limit is 3,600,000 ms, one hour; an interrupt of the main thread
							// only ends the wait early and processing continues.
							th.join(1 * 60 * 60 * 1000);
						} catch (InterruptedException e1) {
						}
						if (th.isAlive()) {// take over time
							System.out.print("\t\tUBheuristic aborted");
							th.interrupt();
							@SuppressWarnings("deprecation")
							Thread x = th;
							x.stop();
						}

						System.gc();
						MainTest.logLevel = tmpLogLvl;
						DegreeAnonymizer2.logDR = tmpDrLogLvl;

						TestAnonymizerCaller tac = new TestAnonymizerCaller(g, k, applyDataReduction);
						tac.start();
						try {
							tac.join(1 * 60 * 60 * 1000);
						} catch (InterruptedException e) {
						}
						System.out.print(tac.output);
						if (tac.isAlive()) {// take over time
							// Pads with tabs so aborted lines keep the same columns: if output
							// splits into 3 tab-separated fields, i runs from 3 to 8 and prints 6
							// tabs.
							for (int i = tac.output.split("\t").length; i <= 8; i++)
								System.out.print("\t");
							tac.interrupt();
							@SuppressWarnings("deprecation")
							Thread x = tac;
							x.stop();
							System.out.print("aborted,\t#testRealSol:" + tac.testedToRealizeSolutions);
							// anonymizer is null if the thread was stopped before applyTest
							// assigned it.
							if (tac.anonymizer != null) {
								System.out.print("\t lastCostValue:" + (tac.anonymizer.lastExaminedCost
										+ tac.anonymizer.preprocessCost));
								System.out.print("\t, lastUpperBoundInSolutionIterator:"
										+ tac.anonymizer.solutionDegreeIterator.getCurrentUpperbound());
							}
						}
						System.out.println();
						System.out.flush();
						System.gc();
					}
				}

			}
		}
	}

	/**
	 * Runs FKDA with the random, backward and forward heuristics and returns twice the smallest
	 * result size; sizes 4, 6 and 5 give 8.
	 */
	public static int getFKDAHeuristicResult(int k, AdjacentGraph g) {
		FKDA fkda = new FKDA();
		int min = Math.min(fkda.fkda(g, k, TestforKolja.Heuristic.RANDOM).size(),
				fkda.fkda(g, k, TestforKolja.Heuristic.BACKWARD).size());
		int upperbound = Math.min(min, fkda.fkda(g, k, TestforKolja.Heuristic.FORWARD).size());
		return upperbound * 2;
	}

	public static int sum(int[] values) {
		int s = 0;
		for (int i = 0; i < values.length; i++)
			s += values[i];
		return s;
	}
}
