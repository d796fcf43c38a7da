/*
 * Generates random degree histograms, where init[i] counts the vertices of degree i, and keeps
 * those whose expanded sequence passes DegreeAnonymizer's simple Erdos-Gallai check. For each kept
 * histogram it compares a DegreeAnonymizer2 solution with the block raise list that
 * BlockRaiseListComputer derives between the two histograms. One test replays the list on the
 * start histogram and requires it to reproduce the solution; the other requires the list's total
 * degree increase to equal the minimum solution size.
 */
package de.zaltetro.test;

import de.zaltetro.kanon.tools.BlockRaiseListComputer;
import de.zaltetro.kanon.tools.DegreeAnonymizer;
import de.zaltetro.tools.IntTripel;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

import cyneLor.CompactDegreeSequence;
import cyneLor.DegreeAnonymizer2;

public class GreedyGraphConstructorTest {

	@Test
	public void testIfBlockRaiseListIsCorrect() {

		int counter = 0;
		while (counter < 10000) {
			// init[0] is drawn but skipped by the sums below, so only degrees 1..49 receive
			// vertices, with 0..7 vertices each.
			int[] init = new int[50];
			for (int i = 0; i < 50; i++) {
				init[i] = new Random().nextInt(8);
			}
			int sumOfVertices = 0;
			for (int i = 1; i < init.length; i++) {
				sumOfVertices += init[i];
			}
			// Expands the histogram into an ascending degree list, e.g. init[1]=2 and init[3]=1
			// give [1, 1, 3].
			int[] degSeq = new int[sumOfVertices];
			int c = 0;
			for (int i = 1; i < init.length; i++) {
				for (int j = init[i]; j > 0; j--) {
					degSeq[c++] = i;
				}
			}

			// Rejected instances do not increment counter, so the loop keeps drawing until 10000
			// instances have passed the check.
			if (new DegreeAnonymizer(null, null, 0)
					.simpleErdosGallaiConstraint(degSeq)) {
				System.out.println("-------- new instance-------");
				System.out.println("Sequence length: " + degSeq.length);
				// k lies between 2 and 11.
				int k = new Random().nextInt(10) + 2;
				System.out.println("k = " + k);
				System.out.println(Arrays.toString(init));

				// calculating a solution
				CompactDegreeSequence cInit = new CompactDegreeSequence(init);

				CompactDegreeSequence solution = new DegreeAnonymizer2(null,
						new CompactDegreeSequence(init), k)
						.getAllkAnonRealSequences().iterator().next();
				// Each triple (first, second, third) moves third vertices from degree first to
				// degree second.
				List<IntTripel> degreeRaiseList = new BlockRaiseListComputer()
						.generateBlockRaiseListBottomUp(cInit, solution);

				// Replaying the list on a copy of init must yield solution.degrees entry by entry,
				// e.g. triple (2, 5, 3) subtracts 3 at index 2 and adds 3 at index 5.
				int[] testSequence = new int[solution.degrees.length];
				// testing the correctness of the block raise list over a random
				// sequence.

				for (int i = 0; i < init.length; i++) {
					testSequence[i] = init[i];
				}

				for (IntTripel t : degreeRaiseList) {
					int raise = t.getThird();
					testSequence[t.getFirst()] -= raise;
					testSequence[t.getSecond()] += raise;

				}
				boolean failure = false;
				for (int i = 0; i < testSequence.length; i++) {
					if (testSequence[i] != solution.degrees[i]) {
						failure = true;
						System.out.println("Hier ging etwas schief");
						System.out.println("Init sequence: "
								+ Arrays.toString(cInit.degrees));
						System.out.println("Solu sequence: "
								+ Arrays.toString(solution.degrees));
						System.out
								.println("Degree Raise List: " + degreeRaiseList);
						System.out
								.println("Costum sequen: " + Arrays.toString(testSequence));
					}
				}
				Assert.assertTrue(!failure);
				counter++;
			}
		}
	}

	@Test
	public void testIfSolutionSizeEqualsBlockRaiseListSize() {
		// künstliche Testgraphen selber schreiben: D.h. Me methode, die ein
		// Array an ganzzahlen bekommt, welches signalisiert, dass es soviele
		// Knoten eines grade gibt

		int counter = 0;
		while (counter < 10000) {
			int[] init = new int[50];
			for (int i = 0; i < 50; i++) {
				init[i] = new Random().nextInt(8);
			}
			int sumOfVertices = 0;
			for (int i = 1; i < init.length; i++) {
				sumOfVertices += init[i];
			}
			int[] degSeq = new int[sumOfVertices];
			int c = 0;
			int degsum = 0;
			for (int i = 1; i < init.length; i++) {
				for (int j = init[i]; j > 0; j--) {
					degSeq[c++] = i;
					degsum += i;
				}
			}

			// Also requires an even degree sum, which the degree sequence of any graph has because
			// each edge adds 2.
			if (degsum % 2 == 0
					&& new DegreeAnonymizer(null, null, 0)
							.simpleErdosGallaiConstraint(degSeq)) {
				System.out.println("-------- new instance-------");
				System.out.println("Sequence length: " + degSeq.length);
				int k = new Random().nextInt(10) + 2;
				System.out.println("k = " + k);
				System.out.println(Arrays.toString(init));

				// calculating a solution
				CompactDegreeSequence cInit = new CompactDegreeSequence(init);
				// Two separate DegreeAnonymizer2 instances supply the minimum cost and one
				// solution from the same start histogram and k.
				int cost = new DegreeAnonymizer2(null,
						new CompactDegreeSequence(init), k)
						.getSizeOfMinimumSolution();
				CompactDegreeSequence solution = new DegreeAnonymizer2(null,
						new CompactDegreeSequence(init), k)
						.getAllkAnonRealSequences().iterator().next();

				List<IntTripel> degreeRaiseList = new BlockRaiseListComputer()
						.generateBlockRaiseListBottomUp(cInit, solution);

				// calculate cost of the BlockRaiseList
				int sum = 0;
				// Raising third vertices from degree first to degree second adds
				// third*(second-first) degrees, e.g. (2, 5, 3) contributes 9, and the total must
				// match the minimum solution size.
				for (IntTripel t : degreeRaiseList) {
					sum += t.getThird() * (t.getSecond() - t.getFirst());
				}

				if (sum != cost) {
					System.out.println("Hier ging etwas schief");
					System.out.println(Arrays.toString(init));
					System.out.println("Init sequence: "
							+ Arrays.toString(cInit.degrees));
					System.out.println("Solu sequence: "
							+ Arrays.toString(solution.degrees));
					System.out
							.println("Degree Raise List: " + degreeRaiseList);
					System.out.println(sum + ", " + cost);
				} else {
					System.out.println("Durchgang " + counter + " erfolgreich");
				}
				Assert.assertTrue(sum == cost);
				counter++;
			}

		}
	}
}
