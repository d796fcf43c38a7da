package de.zaltetro.kanon.tools;

import de.zaltetro.tools.IntTripel;

import java.util.ArrayList;
import java.util.List;

import cyneLor.CompactDegreeSequence;

/**
 * Computes which blocks of vertices are raised to which degree to turn one degree sequence into
 * another.
 */
public class BlockRaiseListComputer {

	/**
	 * Matches the vertices of init greedily, lowest degree first, to the lowest free degrees of
	 * sol that are not smaller. Each triple (i, j, r) moves r vertices from degree i to degree
	 * j &gt; i; the list is ordered by ascending i, then ascending j. Vertices that keep their
	 * degree are not listed.
	 * 
	 * @param init
	 *            the initial sequence
	 * @param sol
	 *            the target sequence, dominating init
	 * @return the raises
	 */
	public List<IntTripel> generateBlockRaiseListBottomUp(CompactDegreeSequence init, CompactDegreeSequence sol) {
		List<IntTripel> raises = new ArrayList<IntTripel>();
		// free[d] counts the target slots of degree d not yet taken.
		int[] free = sol.getCopy(0, sol.getMaxValue() + 1);
		for (int i = 0; i <= init.getMaxValue(); i++) {
			int c = init.get(i);
			// Starting at j = i lets a vertex keep its degree where possible; degrees are never
			// lowered. Example: init has two vertices of degree 1, and sol has one of degree 1 and
			// one of degree 3. The result is the single triple (1, 3, 1). Vertices that find no
			// free slot are not listed.
			for (int j = i; j < free.length && c > 0; j++) {
				int r = Math.min(c, free[j]);
				free[j] -= r;
				c -= r;
				if (j > i && r > 0)
					raises.add(new IntTripel(i, j, r));
			}
		}
		return raises;
	}
}
