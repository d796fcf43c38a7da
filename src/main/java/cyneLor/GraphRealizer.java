/*
 * Computes the set of new edges to add to an existing graph so that its vertex degrees match a
 * target degree sequence, without adding loops or edges that already exist. constructGraph first
 * plans, by walking both compact sequences from low to high degree, which old vertices are raised
 * to which target degree (DegreeIncrease entries held in a DegreeIncreaseCollection). It then
 * binds each plan entry to a concrete graph vertex of that original degree and greedily pairs
 * vertices that still need edges, swapping existing new edges when it gets stuck. Failed attempts
 * are retried on fresh copies of the plan; after each block of retries, the jump fields enumerate
 * alternative plans.
 */
package cyneLor;

import dataStructures.Store;
import dataStructures.utils.IntStore;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.DegreeSequence;
import de.zaltetro.kanon.data.IntTupel;

import gnu.trove.iterator.TIntIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class GraphRealizer
{
    /**
     * One planned raise of a single vertex: its degree in the current graph, how many edges it
     * still has to gain, and the graph vertex it is bound to. realizeMapping decrements
     * degreeIncrease in place as it adds edges.
     */
    class DegreeIncrease implements Cloneable {
        private int degreeIncrease;

        private final int originalDegree;

        /**
         * Integer.MAX_VALUE marks an entry not yet bound to a vertex; toString hides the vertex
         * part while it holds this value.
         */
        private int vertex = Integer.MAX_VALUE;

        public DegreeIncrease(final int originalDegree) {
            this.originalDegree = originalDegree;
            this.degreeIncrease = 0;
        }

        @Override
        protected DegreeIncrease clone() {
            final DegreeIncrease s = new DegreeIncrease(this.originalDegree);
            s.degreeIncrease = this.degreeIncrease;
            s.vertex = this.vertex;
            return s;
        }

        public int getDegreeIncrease() {
            return this.degreeIncrease;
        }

        public int getOriginalDegree() {
            return this.originalDegree;
        }

        public void setDegreeIncrease(final int increase) {
            this.degreeIncrease = increase;
        }

        public void setVertex(final int vertex) {
            this.vertex = vertex;
        }

        @Override
        public String toString() {
            // Prints the target degree (original plus increase), so after realizeMapping has
            // consumed the increase it shows the original degree again.
            return "[" + this.originalDegree + "->" + (this.degreeIncrease + this.originalDegree)
                    + (this.vertex != Integer.MAX_VALUE ? ", vert:" + this.vertex : "") + "]";
        }
    }

    /**
     * Holds the plan while it is built: vec keeps opened vertices that still wait for a target
     * degree, in the order they were opened, and finalDegreeIncreases keeps entries whose target
     * is fixed.
     */
    class DegreeIncreaseCollection implements Cloneable {
        private final Vector<DegreeIncrease> vec;

        private final Vector<DegreeIncrease> finalDegreeIncreases;

        public DegreeIncreaseCollection() {
            this.vec = new Vector<>();
            this.finalDegreeIncreases = new Vector<>();
        }

        /**
         * Copies every entry, because getDegreeVertexMapping and realizeMapping change the entries
         * of the copy they work on, and constructGraph must reuse the untouched plan for the next
         * attempt.
         */
        @Override
        protected DegreeIncreaseCollection clone() {
            final DegreeIncreaseCollection coll = new DegreeIncreaseCollection();
            for (final DegreeIncrease in : this.vec)
                coll.vec.add(in.clone());

            for (final DegreeIncrease in : this.finalDegreeIncreases)
                coll.finalDegreeIncreases.add(in.clone());

            return coll;
        }

        /**
         * Takes up to numberVerticesToFinalize entries from the front of vec, which are the lowest
         * original degrees because vertices are opened in ascending degree order, and fixes their
         * target to degree. This two-int overload is not Object.finalize().
         */
        public void finalize(final int degree, final int numberVerticesToFinalize) {
            final Iterator<DegreeIncrease> iterator = this.vec.iterator();
            int i = 1;
            // A count of zero or less moves nothing, since i starts at 1.
            while (iterator.hasNext() && i++ <= numberVerticesToFinalize) {
                final DegreeIncrease in = iterator.next();
                iterator.remove();
                in.setDegreeIncrease(degree - in.getOriginalDegree());
                this.finalDegreeIncreases.add(in);
            }
        }

        public Vector<DegreeIncrease> getFinializedDegrees() {
            return this.finalDegreeIncreases;
        }

        public int getNoOpenedVertices() {
            return this.vec.size();
        }

        /**
         * A zero or negative count opens nothing.
         */
        public void openVertices(final int degree, final int noOfVerticesToOpen) {
            for (int i = 0; i < noOfVerticesToOpen; i++)
                this.vec.add(new DegreeIncrease(degree));
        }

        @Override
        public String toString() {
            return "DegreeIncreaseCollection [vec=" + Arrays.toString(this.vec.toArray())
                    + ", finalDegreeIncreases=" + Arrays.toString(this.finalDegreeIncreases.toArray())
                    + "]";
        }
    }

    /**
     * Values above 0 print the success message, and values above 1 also print progress and the
     * jump candidates.
     */
    public static int log = 1;

    public final int innerIteration;
    public final int outerIter;

    private final AdjacentGraph graph;
    private final CompactDegreeSequence initialSeq;
    private final CompactDegreeSequence solutionSeq;
    /**
     * Budget of stuck entries per realizeMapping call that may try reorganizeSolution.
     */
    final int maxReorg;
    /**
     * Strictly increasing indices into degreesWithPossibleJumps that say at which degrees
     * getAdaptiveDegreeIncreaseList2 applies jumps. It is null until the first adaptive call, and
     * its state carries over between calls so that each call yields the next variant.
     */
    private int[] jumpDegreePosition;
    /**
     * Per index into degreesWithPossibleJumps, the largest jump count, min(opened, finalized) at
     * that degree in the initial plan.
     */
    private Integer[] maxAmountOfJumps;
    /**
     * Jump count per entry of jumpDegreePosition; each count runs from 1 up to its maximum.
     */
    private int[] numberOfJumps;
    /**
     * Degrees where the initial plan both finalized and opened vertices; set by
     * getInitialDegreeIncreaseList, which must run before any adaptive call.
     */
    private Integer[] degreesWithPossibleJumps;
    private static final Random rnd = new Random();

    /**
     * 0 shuffles candidate vertices, 1 sorts them by IntStore order over their count of already
     * assigned neighbours, and 2 sorts and then perturbs them.
     */
    public static int shuffleMapping = 0;
    /**
     * 0 sorts entries by descending increase and perturbs them, 1 only sorts, and any other value
     * shuffles.
     */
    public static int sortVerticesRealize = 2;

    public GraphRealizer(final AdjacentGraph graph, final CompactDegreeSequence iniSeq, final CompactDegreeSequence solutionSeq, final int maxReorg, final int innerIter, final int outerIter) {
        this.graph = graph;
        this.initialSeq = iniSeq;
        this.solutionSeq = solutionSeq;
        this.maxReorg = maxReorg;
        this.innerIteration = innerIter;
        this.outerIter = outerIter;
    }

    public GraphRealizer(final AdjacentGraph graph, final CompactDegreeSequence iniSeq, final CompactDegreeSequence solutionSeq, final int maxReorg) {
        this(graph, iniSeq, solutionSeq, maxReorg, 25, 100);
    }

    public GraphRealizer(final AdjacentGraph graph, final CompactDegreeSequence iniSeq, final CompactDegreeSequence solutionSeq) {
        // Default reorganisation budget: 10% of the total degree sum of the sequence difference,
        // but at least 100. A difference sum of 3000 gives 300, and 500 gives 100.
        this(graph, iniSeq, solutionSeq, Math.max(100, (int) (0.1 * solutionSeq.difference(iniSeq).getTotalDegreeSum())));
    }

    public GraphRealizer(final AdjacentGraph graph, final CompactDegreeSequence solutionSeq) {
        // Takes the graph's own degree sequence as the starting sequence.
        this(graph, new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(graph)), solutionSeq);
    }

    /**
     * Each position below size - range swaps, with probability one half, with a position at most
     * range ahead. range is 10% of the size, at least 1. For size 30, range is 3, so i runs 0..26
     * and i + 3 never passes index 29.
     */
    private static void disturbOrderALittleBit(final Vector finalDegreeIncreases) {
        final int size = finalDegreeIncreases.size();
        if (size <= 2)
            return;
        final int range = Math.max((int) (size * 0.1f), 1);
        for (int i = 0; i < size - range; i++)
            if (rnd.nextBoolean())
                Collections.swap(finalDegreeIncreases, i, i + rnd.nextInt(range + 1));
    }

    /**
     * Adapts a vector of nested stores into an iteration over the DegreeIncrease in
     * getS2().getS1() of each element.
     */
    private Iterable<DegreeIncrease> getIncreaseIter(final Vector<IntStore<Store<DegreeIncrease, Vector<DegreeIncrease>>>> degreeIncreases) {
        class IncreaseIterable implements Iterable<DegreeIncrease>
        {
            private final Iterator<IntStore<Store<DegreeIncrease, Vector<DegreeIncrease>>>> storeIterator;

            public IncreaseIterable(final Vector<IntStore<Store<DegreeIncrease, Vector<DegreeIncrease>>>> degreeIncreases) {
                this.storeIterator = degreeIncreases.iterator();
            }

            @Override
            public Iterator<DegreeIncrease> iterator() {
                // Every iterator shares the single store iterator created by the constructor, so
                // the iterable can be walked only once; remove is not supported.
                class Iter implements Iterator<DegreeIncrease>
                {
                    @Override
                    public boolean hasNext() {
                        return IncreaseIterable.this.storeIterator.hasNext();
                    }

                    @Override
                    public DegreeIncrease next() {
                        return IncreaseIterable.this.storeIterator.next().getS2().getS1();
                    }

                    @Override
                    public void remove() {
                        throw new NotImplementedException();
                    }
                }
                ;
                return new Iter();
            }
        }
        return new IncreaseIterable(degreeIncreases);
    }

    /**
     * Returns the numbers 0..j-1 in random order.
     */
    private static ArrayList<Integer> getShuffeldIndexRange(final int j) {
        final ArrayList<Integer> indices = new ArrayList<>();
        for (int i = 0; i < j; i++)
            indices.add(i);

        Collections.shuffle(indices);
        return indices;
    }

    /**
     * Each outer trial runs up to innerIteration attempts on a copy of the current plan, each with
     * a new vertex binding and edge order. If all of them fail, it switches to the next adaptive
     * plan that isRealizable accepts. The first successful realizeMapping result is returned.
     */
    public Set<IntTupel> constructGraph() throws CannotRealize {
        DegreeIncreaseCollection iniColl = this.getInitialDegreeIncreaseList(this.initialSeq, this.solutionSeq);
        // The candidate lists are built once from the initial plan and are reused, and possibly
        // reordered, by every attempt.
        final TreeMap<Integer, Vector<Integer>> degreeToPossibleVertices = this.getPossibleDegreeToVertexMapping(iniColl);

        int trials = 0;

        long time = System.currentTimeMillis();
        while (true) {
            trials++;
            int inner = 0;
            while (inner++ < this.innerIteration) {
                final DegreeIncreaseCollection coll = iniColl.clone();
                this.getDegreeVertexMapping(coll, degreeToPossibleVertices);

                try {
                    final Set<IntTupel> realizeMapping = this.realizeMapping(coll.finalDegreeIncreases);
                    if (log > 0)
                        System.out.print("sucess realize:" + trials + " (inner:" + inner + ")\n");
                    return realizeMapping;
                } catch (final CannotRealize e) {
                    if (log > 1 && trials % 2 == 0 && inner % this.innerIteration == 0) {
                        System.out.println("trials:" + trials + ", inner:" + inner + " (" + ((System.currentTimeMillis() - time) / 1000.0)
                                + "s)");
                        time = System.currentTimeMillis();
                    }
                    // Throws only on the last attempt of the outerIter-th trial; every earlier
                    // failure goes on to the next attempt or trial.
                    if (trials < this.outerIter || inner < this.innerIteration)
                        continue;
                    throw e;
                }
            }
            boolean realizable = false;
            // Skips adaptive plans whose multiset of increases is rejected. Running out of
            // variants raises IllegalAccessError, which ends the search as CannotRealize.
            while (!realizable) {
                try {
                    iniColl = this.getAdaptiveDegreeIncreaseList2(this.solutionSeq);

                } catch (final IllegalAccessError e) {
                    throw new CannotRealize(this, -1, -1);
                }
                realizable = this.isRealizable(iniColl);
            }
        }
    }

    /**
     * Rebuilds the plan as getInitialDegreeIncreaseList does, but at the selected degrees it
     * lowers both the finalized and the opened count by the jump count, so that lower vertices
     * stay open and reach a higher target. Before building, it advances the jump state: the count
     * odometer first, then the positions as the next combination, then combinations with one more
     * position.
     */
    private DegreeIncreaseCollection getAdaptiveDegreeIncreaseList2(final CompactDegreeSequence solutionSeq) {
        if (this.degreesWithPossibleJumps == null || this.degreesWithPossibleJumps.length == 0)
            throw new IllegalAccessError();

        // First call: one jump of size 1 at the first candidate degree.
        if (this.jumpDegreePosition == null) {
            this.jumpDegreePosition = new int[1];
            this.numberOfJumps = new int[1];
            Arrays.fill(this.numberOfJumps, 1);
        }
        else if (!this.increaseInNumberOfJumpsPossible()) {
            boolean success = false;
            // Finds the rightmost position that can still move right without reaching the end or
            // its right neighbour, advances it, and packs all later positions directly behind it.
            // With 3 candidates, [0,2] becomes [1,2], and after that no position can move.
            for (int k = this.jumpDegreePosition.length - 1; k >= 0; k--)
                if ((k == this.jumpDegreePosition.length - 1 && this.jumpDegreePosition[k] < this.degreesWithPossibleJumps.length - 1)
                        || (k < this.jumpDegreePosition.length - 1 && this.jumpDegreePosition[k] < this.jumpDegreePosition[k + 1] - 1)) {
                    this.jumpDegreePosition[k] += 1;
                    this.numberOfJumps[k] = 1;
                    for (int k2 = k + 1; k2 < this.jumpDegreePosition.length; k2++) {
                        this.jumpDegreePosition[k2] = this.jumpDegreePosition[k2 - 1] + 1; // new jump on all larger
                                                                                           // postions
                        this.numberOfJumps[k2] = 1;
                    }
                    success = true;
                    break;
                }
            if (!success) {
                // All combinations of this size are used up, so the next size starts at [0..n].
                // For example, [1,2] becomes [0,1,2]; when the size already equals the number of
                // candidates, no variant is left.
                if (this.jumpDegreePosition.length < this.degreesWithPossibleJumps.length) {
                    this.jumpDegreePosition = new int[this.jumpDegreePosition.length + 1];
                    for (int l = 0; l < this.jumpDegreePosition.length; l++)
                        this.jumpDegreePosition[l] = l;
                    this.numberOfJumps = new int[this.jumpDegreePosition.length];
                    Arrays.fill(this.numberOfJumps, 1);
                }
                else
                    throw new IllegalAccessError();
            }
        }

        int pCount = 0;
        final DegreeIncreaseCollection coll = new DegreeIncreaseCollection();
        for (int deg = 0; deg <= solutionSeq.getMaxValue(); deg++) {
            int verticesToFinalize = Math.min(solutionSeq.get(deg), coll.getNoOpenedVertices());
            // Uses the unreduced finalize count, so a jump keeps that many extra vertices of this
            // degree unchanged. Example: initial counts deg1:2, deg2:1 and target deg2:1, deg3:2,
            // with one jump at degree 2. Nothing is finalized or opened at 2, and both degree-1
            // vertices are raised to 3 by 2 each.
            int noOfVerticesToOpen = (deg <= this.initialSeq.getMaxValue() ? this.initialSeq.get(deg) : 0)
                    - (solutionSeq.get(deg) - verticesToFinalize);

            // Positions ascend and degrees are visited in ascending order, so pCount only needs to
            // advance.
            if (pCount < this.jumpDegreePosition.length && deg == this.degreesWithPossibleJumps[this.jumpDegreePosition[pCount]]) {
                verticesToFinalize -= this.numberOfJumps[pCount];
                noOfVerticesToOpen -= this.numberOfJumps[pCount];
                pCount++;
            }
            coll.finalize(deg, verticesToFinalize);
            coll.openVertices(deg, noOfVerticesToOpen);
        }
        return coll;
    }

    /**
     * Binds each finalized entry, in list order, to the next unused candidate vertex of its
     * original degree. The number of entries with original degree d must not exceed the number of
     * graph vertices of degree d.
     */
    private void getDegreeVertexMapping(final DegreeIncreaseCollection coll, final TreeMap<Integer, Vector<Integer>> degreeToPossibleVertices) {
        final HashSet<Integer> assignedVertices = new HashSet<>(coll.finalDegreeIncreases.size());
        final int[] indexCounter = new int[this.initialSeq.getMaxValue() + 1];
        Arrays.fill(indexCounter, 0);

        for (final DegreeIncrease deg : coll.getFinializedDegrees()) {
            Vector<Integer> s = degreeToPossibleVertices.get(deg.originalDegree);
            // The candidate list for a degree is reordered only on its first use within this call.
            // Sorting then counts neighbours among the vertices assigned so far.
            if (indexCounter[deg.originalDegree] == 0) {
                if (shuffleMapping == 0)
                    Collections.shuffle(s);
                else if (shuffleMapping == 1 || shuffleMapping == 2) {
                    final Vector<IntStore<Integer>> sVec = new Vector<>();
                    for (final int v : s)
                        sVec.add(new IntStore<>(this.getNoVertices(assignedVertices, v), v));
                    Collections.sort(sVec);
                    final Vector<Integer> newVec = new Vector<>();
                    for (final IntStore<Integer> vec : sVec)
                        newVec.add(vec.getS2());
                    // Stores the sorted list back, so later attempts start from this order just as
                    // an in-place shuffle persists.
                    degreeToPossibleVertices.put(deg.originalDegree, newVec);
                    s = newVec;
                }
                if (shuffleMapping == 2)
                    disturbOrderALittleBit(s);
            }

            final Integer vertex = s.get(indexCounter[deg.originalDegree]++);
            assignedVertices.add(vertex);
            deg.setVertex(vertex);
        }
    }

    /**
     * Plans greedily in ascending degree order: opened vertices fill target slots at each degree
     * first, and the rest of that degree's target is taken by vertices that keep their degree. The
     * remaining vertices of that degree are opened. Example: initial deg1:2, deg2:1 and target
     * deg2:1, deg3:2 give increases 1 at degree 2 and 2, 1 at degree 3.
     */
    private DegreeIncreaseCollection getInitialDegreeIncreaseList(final CompactDegreeSequence initialSeq, final CompactDegreeSequence solutionSeq) {
        final DegreeIncreaseCollection coll = new DegreeIncreaseCollection();
        final ArrayList<Integer> indices = new ArrayList<>();
        final ArrayList<Integer> amoungOfJumpsT = new ArrayList<>();
        for (int deg = 0; deg <= solutionSeq.getMaxValue(); deg++) {
            final int verticesToFinalize = Math.min(solutionSeq.get(deg), coll.getNoOpenedVertices());
            coll.finalize(deg, verticesToFinalize);

            // Initial vertices of this degree minus the target slots still free after finalizing;
            // degrees above the initial maximum contribute none.
            final int noOfVerticesToOpen = (deg <= initialSeq.getMaxValue() ? initialSeq.get(deg) : 0)
                    - (solutionSeq.get(deg) - verticesToFinalize);
            coll.openVertices(deg, noOfVerticesToOpen);

            // Records a degree as a jump candidate only when vertices were both finalized and
            // opened there, with at most min of the two jumps.
            if (noOfVerticesToOpen <= 0 || verticesToFinalize <= 0)
                continue;
            indices.add(deg);
            amoungOfJumpsT.add(Math.min(noOfVerticesToOpen, verticesToFinalize));
        }
        this.degreesWithPossibleJumps = indices.toArray(new Integer[0]);

        this.maxAmountOfJumps = amoungOfJumpsT.toArray(new Integer[0]);
        if (log > 1)
            System.out.println("poss:" + this.degreesWithPossibleJumps.length + "_" + Arrays.toString(this.degreesWithPossibleJumps)
                    + "_amount of Jumps:" + Arrays.toString(this.maxAmountOfJumps));
        return coll;
    }

    /**
     * Counts finalized entries per original degree; the array length comes from the initial
     * sequence's maximum degree.
     */
    private int[] getNeededVerticesPerDegree(final DegreeIncreaseCollection coll) {
        final int[] neededVertices = new int[this.initialSeq.getMaxValue() + 1];
        Arrays.fill(neededVertices, 0);
        for (final DegreeIncrease deg : coll.getFinializedDegrees())
            neededVertices[deg.originalDegree] += 1;
        return neededVertices;
    }

    /**
     * Counts how many already assigned vertices are adjacent to vertex, looping over whichever is
     * smaller: the assigned set or the adjacency list.
     */
    private int getNoVertices(final HashSet<Integer> assignedVertices, final int vertex) {
        int i = 0;
        if (assignedVertices.size() < this.graph.getDegree(vertex)) {
            for (final int v : assignedVertices)
                if (this.graph.isAdjacent(v, vertex))
                    i++;
            return i;
        }
        final TIntIterator iter = this.graph.getAdjacentNodes(vertex).iterator();
        while (iter.hasNext())
            if (assignedVertices.contains(iter.next()))
                i++;
        return i;
    }

    /**
     * For each original degree used in the plan, lists all graph vertices with that degree, once
     * per degree.
     */
    private TreeMap<Integer, Vector<Integer>> getPossibleDegreeToVertexMapping(final DegreeIncreaseCollection coll) {
        final TreeMap<Integer, Vector<Integer>> degreeToPossibleVertices = new TreeMap<>();
        for (final DegreeIncrease co : coll.finalDegreeIncreases)
            if (!degreeToPossibleVertices.containsKey(co.originalDegree)) {
                final Vector<Integer> possibleVertices = new Vector<>();
                final TIntIterator iter = this.graph.getAllNodesWithDegree(co.originalDegree).iterator();
                while (iter.hasNext())
                    possibleVertices.add(iter.next());
                degreeToPossibleVertices.put(co.originalDegree, possibleVertices);
            }
        return degreeToPossibleVertices;
    }

    private boolean increaseInNumberOfJumpsPossible() {
        // Counts like an odometer: the first jump whose count is below its maximum is raised and
        // the counts before it go back to 1. A true result means this call already produced a new
        // variant without moving any position.
        for (int i = 0; i < this.numberOfJumps.length; i++)
            if (this.numberOfJumps[i] < this.maxAmountOfJumps[this.jumpDegreePosition[i]]) {
                this.numberOfJumps[i]++;
                return true;
            } else
                this.numberOfJumps[i] = 1;
        return false;
    }

    /**
     * Builds a compact sequence in which index k counts finalized entries that must gain k edges,
     * growing the array when needed, and asks that sequence whether it is realizable. Entries with
     * increase 0 are counted at index 0.
     */
    private boolean isRealizable(final DegreeIncreaseCollection iniColl) {
        int[] intArray = new int[10];
        for (final DegreeIncrease deg : iniColl.finalDegreeIncreases) {
            if (deg.degreeIncrease >= intArray.length)
                intArray = Arrays.copyOf(intArray, deg.degreeIncrease + 1);
            intArray[deg.degreeIncrease]++;
        }
        return new CompactDegreeSequence(intArray).isRealizable();
    }

    private Vector<DegreeIncrease> possibleNewNeighbors(final Vector<DegreeIncrease> verticesThatNeedNeighbors, final int vertex) {
        final Vector<DegreeIncrease> p = new Vector<>();
        for (final DegreeIncrease v : verticesThatNeedNeighbors)
            if (vertex != v.originalDegree && !this.graph.isAdjacent(vertex, v.originalDegree))
                p.add(v);
        return p;
    }

    /**
     * Rejects loops, edges already chosen in newEdges, and edges already in the graph.
     */
    private boolean possibleToInsertEdge(final Set<IntTupel> newEdges, final int vertex1, final int vertex2) {
        if (vertex1 == vertex2 || newEdges.contains(new IntTupel(vertex1, vertex2)) || this.graph.isAdjacent(vertex1, vertex2))
            return false;
        return true;
    }

    /**
     * After ordering the entries, each entry with remaining need is paired greedily with later
     * entries. Earlier entries never have need left, because each processed entry ends at zero or
     * the method throws. The entries are changed in place and their increases are consumed.
     */
    private Set<IntTupel> realizeMapping(final Vector<DegreeIncrease> finalDegreeIncreases) throws CannotRealize {
        final Set<IntTupel> newEdges = new HashSet<>();

        final Comparator<? super DegreeIncrease> byIncreaseDescending = new Comparator<DegreeIncrease>() {
            @Override
            public int compare(final DegreeIncrease o1, final DegreeIncrease o2) {
                return o2.degreeIncrease - o1.degreeIncrease;
            }
        };
        if (sortVerticesRealize == 0) {
            Collections.sort(finalDegreeIncreases, byIncreaseDescending);
            disturbOrderALittleBit(finalDegreeIncreases);
        }
        else if (sortVerticesRealize == 1)
            Collections.sort(finalDegreeIncreases, byIncreaseDescending);
        else
            Collections.shuffle(finalDegreeIncreases);
        int reorg = 0;

        final int numberOfIncreaseVertices = finalDegreeIncreases.size();
        // Every new edge lowers the need of both ends by 1, so finishing needs an even total
        // increase.
        for (int i = 0; i < numberOfIncreaseVertices; i++) {
            final DegreeIncrease e1 = finalDegreeIncreases.get(i);
            if (e1.degreeIncrease <= 0)
                continue;

            for (int j = i + 1; j < numberOfIncreaseVertices; j++) {
                final DegreeIncrease e2 = finalDegreeIncreases.get(j);
                if (e2.degreeIncrease <= 0 || !this.possibleToInsertEdge(newEdges, e1.vertex, e2.vertex))
                    continue;
                e1.degreeIncrease = e1.degreeIncrease - 1;
                e2.degreeIncrease = e2.degreeIncrease - 1;
                newEdges.add(new IntTupel(e1.vertex, e2.vertex));
                if (e1.degreeIncrease == 0)
                    break;
            }
            // reorg rises once per stuck entry, not once per swap. With maxReorg 100, the
            // hundredth stuck entry already finds the budget used up and gets no reorganisation.
            if (e1.degreeIncrease > 0) {
                reorg++;
            }
            // Repeats swaps until the entry is satisfied, the budget is reached, or no swap
            // applies.
            while (e1.degreeIncrease > 0 && reorg < this.maxReorg
                    && this.reorganizeSolution(e1, finalDegreeIncreases, newEdges))
                ;
            if (e1.degreeIncrease > 0)
                throw new CannotRealize();
        }
        return newEdges;
    }

    /**
     * Frees need by replacing a chosen new edge a-b: both ends keep their degree, while the stuck
     * entry and possibly another entry each gain one. Only edges from newEdges are swapped, never
     * edges of the graph.
     */
    private boolean reorganizeSolution(final DegreeIncrease e1, final Vector<DegreeIncrease> degreeIncreases, final Set<IntTupel> newEdges) throws CannotRealize {
        // With a need of at least 2, an edge a-b becomes e1-a and e1-b, which raises e1 by 2 at
        // once.
        if (e1.degreeIncrease >= 2)
            for (final IntTupel tup : newEdges)
                if (this.possibleToInsertEdge(newEdges, e1.vertex, tup.getFirst()) && this.possibleToInsertEdge(newEdges, e1.vertex, tup.getSecond())) {
                    // Returns right after changing the set, so the loop over newEdges never
                    // continues after the modification.
                    newEdges.remove(tup);
                    newEdges.add(new IntTupel(e1.vertex, tup.getFirst()));
                    newEdges.add(new IntTupel(e1.vertex, tup.getSecond()));
                    e1.degreeIncrease = e1.degreeIncrease - 2;
                    return true;
                }

        // Otherwise it looks for an entry deg2 with remaining need and an edge a-b that it can
        // turn into e1-a plus deg2-b, or crosswise, which raises each by 1.
        for (final DegreeIncrease deg2 : degreeIncreases)
            if (deg2 != e1 && deg2.degreeIncrease > 0)
                for (final IntTupel tup : newEdges)
                    if (this.possibleToInsertEdge(newEdges, e1.vertex, tup.getFirst()) && this.possibleToInsertEdge(newEdges, deg2.vertex, tup.getSecond())) {
                        newEdges.remove(tup);

                        newEdges.add(new IntTupel(e1.vertex, tup.getFirst()));
                        newEdges.add(new IntTupel(deg2.vertex, tup.getSecond()));
                        e1.degreeIncrease = e1.degreeIncrease - 1;
                        deg2.degreeIncrease = deg2.degreeIncrease - 1;
                        return true;
                    }
                    else if (this.possibleToInsertEdge(newEdges, e1.vertex, tup.getSecond()) && this.possibleToInsertEdge(newEdges, deg2.vertex, tup.getFirst())) {
                        newEdges.remove(tup);
                        newEdges.add(new IntTupel(e1.vertex, tup.getSecond()));
                        newEdges.add(new IntTupel(deg2.vertex, tup.getFirst()));
                        e1.degreeIncrease = e1.degreeIncrease - 1;
                        deg2.degreeIncrease = deg2.degreeIncrease - 1;
                        return true;
                    }
        return false;
    }
}
