/*
 * Thread that runs one anonymization test for a graph and k and leaves its results in public
 * fields, so a caller that joins with a timeout can read them even if the run was stopped. run
 * only passes the constructor's values to applyTest, which fills output, counts realization
 * attempts and publishes the DegreeAnonymizer2 it uses.
 */
package benchmarks;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.DegreeSequence;

import java.util.Set;

import cyneLor.CannotRealize;
import cyneLor.CompactDegreeSequence;
import cyneLor.DegreeAnonymizer2;
import cyneLor.GraphRealizer;

public class TestAnonymizerCaller extends Thread {
	private AdjacentGraph g;
	public int testedToRealizeSolutions = 0;
	private int k;
	private boolean applyDataReduction;
	/**
	 * Assigned before the solution search starts, so partial progress can be read after a timeout.
	 */
	public DegreeAnonymizer2 anonymizer;

	public TestAnonymizerCaller(AdjacentGraph g, int k, boolean applyDataReduction) {
		this.g = g;
		this.k = k;
		this.applyDataReduction = applyDataReduction;
	}

	public String output = "";

	@Override
	public void run() {
		applyTest(applyDataReduction, g, k);
	}

	/**
	 * Computes the k-anonymous degree sequences of the graph, appends statistics to {@link #output} and
	 * tries to realize the solutions one after another.
	 * 
	 * @return whether one of the solutions could be realized
	 */
	boolean applyTest(boolean applyDataReduction, AdjacentGraph g, int k) {
		long t = System.currentTimeMillis();
		CompactDegreeSequence initialDegreeSequence = new CompactDegreeSequence(
				DegreeSequence.calcDegreeSequence(g));
		anonymizer = new DegreeAnonymizer2(g, initialDegreeSequence, k, true, applyDataReduction);
		Set<CompactDegreeSequence> solutions = anonymizer.getAllkAnonRealSequences();

		double timeNeeded = (System.currentTimeMillis() - t) / 1000.0;
		int noSolutions = solutions.size();
		// OPT comes from whichever solution the set's iterator yields first; an empty set makes
		// next() throw NoSuchElementException.
		int OPT = solutions.iterator().next().difference(initialDegreeSequence).getTotalDegreeSum();

		output += ",\t time:" + timeNeeded + "s,\t OPT=" + OPT + ",\t noSolutions:" + noSolutions;
		// Percentage of destroyed hope tests: 30 of 120 prints 25.0, and 0 of 0 gives NaN from the
		// float division.
		output += "\t, (hopeforSuccussRate: "
				+ 100.0f * ((float) anonymizer.getLastSolutionDegreeIterator().getNoOfAEGHopeDestroyed()
						/ anonymizer.getLastSolutionDegreeIterator().getNoOfAEGHopeTests())
				+ "%,\t total: " + anonymizer.getLastSolutionDegreeIterator().getNoOfAEGHopeTests() + ")";

		boolean solFound = false;
		// Stops at the first sequence that realizes; the counter includes that success, so
		// #testSol:3 means two failures then one success, and only CannotRealize is caught.
		for (CompactDegreeSequence sol : solutions) {
			try {
				GraphRealizer gr = new GraphRealizer(g, sol);
				gr.constructGraph();
				this.testedToRealizeSolutions++;
				solFound = true;
				break;
			} catch (CannotRealize e) {
				this.testedToRealizeSolutions++;
			}
		}
		if (solFound) {
			output += "\t, real";
			output += ",\t#testSol:" + testedToRealizeSolutions;
			return true;
		} else {
			output += "\t, Nreal";
			output += ",\t#testSol:" + testedToRealizeSolutions;
			return false;
		}
	}
}
