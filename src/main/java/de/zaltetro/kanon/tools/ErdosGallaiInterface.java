package de.zaltetro.kanon.tools;

import de.zaltetro.kanon.data.AdjacentGraph;

import cyneLor.CompactDegreeSequence;

/**
 * An interface for the Erdos Gallai Implementations
 *
 */
public interface ErdosGallaiInterface {

	/**
	 * Returns 0 if sol passes the check against the current graph, otherwise a positive violation
	 * amount.
	 */
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll);
	
	/**
	 * When getMaxDiff is true, implementations may return the largest violation over all prefixes
	 * instead of the first.
	 */
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll, boolean getMaxDiff);
	
	/**
	 * get the maximal Rfail
	 * @return
	 */
	public long getMaxRFail();
	
	/**
	 * how often has the EG criterion been called?
	 * @return Number of Calls
	 */
	public long getNoOfEGCalls();

	/**
	 * gets the first measured time in the EG implementation
	 * @return
	 */
	public long getTime1();

	/**
	 * gets the second measured time in the EG implementation
	 * @return
	 */
	public long getTime2();
	
	/**
	 * gets the third measured time in the EG implementation
	 * @return
	 */
	public long getTime3();
	
	/**
	 * a method for changing the graph
	 * @param graph
	 * 			the new graph
	 * @param init
	 * 			the new initial degree sequence			
	 */
	public void setGraph(AdjacentGraph graph, CompactDegreeSequence init);

}
