package cyneLor.oldDynProgramming;

import java.util.BitSet;

import cyneLor.CompactDegreeSequence;

/**
 * Reads the dynamic programming table of {@link cyneLor.DegreeAnonymizer2}.
 */
public class DegreeAnonymizer {

	/**
	 * Tells whether bags 0..j can be grouped at cost exactly c while t elements of bag j move up
	 * into a higher group. The table holds t &lt; k; for a whole bag of k or more elements the
	 * table's recurrence is applied: the bag is carried and the rest t - size comes from bag j-1.
	 * 
	 * @return the entry; false for a negative cost
	 */
	public static boolean getTableEntry(CompactDegreeSequence ds, BitSet[][] table, int k, int j, int t, int c) {
		if (c < 0)
			return false;
		if (t < k)
			return table[j][t].get(c);
		if (j == 0)
			return c == 0 && (t == ds.get(0) || ds.get(0) - t >= k);
		// Bag j is carried whole, so cost is unchanged.
		return getTableEntry(ds, table, k, j - 1, t - ds.get(j), c);
	}
}
