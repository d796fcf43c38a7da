/*
 * Stores a degree sequence as an array indexed by degree that counts the vertices of each degree,
 * and answers range queries over those counts and their degree sums from suffix caches. The range
 * queries feed getRightSum, which gives the right side of the Erdős–Gallai inequality for a prefix
 * of the descending sequence. That in turn drives isRealizable, the shortfall count
 * noOfAddDegreeOneVerticesForBeingRealizableWRSimpleErdös and the graph-aware
 * isExtendedRealizable. difference, differenceWithDegrees and getAllChanges share one greedy
 * matching that maps each original bag onto the lowest bags of a dominating sequence, telling how
 * many vertices rise by how much. getUpperBoundWithSolForKAnon greedily raises degrees until every
 * non-empty bag holds at least k vertices, and the upper-bound methods combine that result, the
 * shortfall count and CostWaster or GraphRealizer to cost a sequence that is both k-anonymous and
 * realizable.
 */
package cyneLor;

import benchmarks.MainTest;

import dataStructures.Store;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.data.DegreeSequence;
import de.zaltetro.kanon.data.DegreesChangeList;
import de.zaltetro.kanon.data.Node;
import de.zaltetro.tools.IntTripel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Degree sequence stored as the number of vertices per degree (index = degree).
 */
public class CompactDegreeSequence
        implements Serializable
{

    private static final long   serialVersionUID = 8241107201328591868L;
    /**
     * Index d holds how many vertices have degree d, and getMaxValue is the last index, so
     * trailing empty bags still count toward the length. The caches below are filled on first use
     * and never refreshed, so entries must not change once a range query has run.
     */
    public final int[]          degrees;

    /**
     * Lazily filled suffix counts: numberOfEntries[i] is the number of vertices with degree i or
     * more, so any bag range is the difference of two entries.
     */
    private int[]               numberOfEntries;
    /**
     * Lazily filled suffix sums of i * degrees[i]; for {0,1,1,3} it becomes [12,12,11,9].
     */
    private int[]               degreeSum;

    /**
     * Orders triples by their third component, largest first, by subtracting the two values.
     */
    private static class DescendingByThirdComparator implements Comparator<IntTripel>
    {

        @Override
        public int compare( IntTripel o1, IntTripel o2 )
        {
            return o2.getThird() - o1.getThird();
        }

    }

    /**
     * Groups the triples (original degree, new degree, count) that share one degree increase;
     * getAllChanges stores the group for increase d at index d. The group counts as fixed when
     * each of its triples moves an entire original bag.
     */
    private static class DegreeChange
    {
        /**
         * Stays false until checkWhetherAllVerticesFixed runs, so isFixed only means something
         * after getAllChanges.
         */
        private boolean             allVerticesFixed = false;
        /**
         * Amount by which every triple in the group raises degrees; here it only decides whether
         * the diagnostic print in getMinimumNumberOfEdgesWithFixedVertices fires.
         */
        private final int           degreeIncrease;

        private final Set<IntTripel> triples;

        public DegreeChange( int deg )
        {
            super();
            this.triples = new HashSet<>();
            degreeIncrease = deg;
        }

        public void add( IntTripel intTripel )
        {
            this.triples.add( intTripel );
        }

        /**
         * A triple passes when its count equals the size of the original bag named by its first
         * component, that is, when every vertex of that degree is raised by this amount. An empty
         * group is fixed by default but is not printed.
         */
        public void checkWhetherAllVerticesFixed( CompactDegreeSequence origCompactDegreeSequence )
        {
            boolean allFixed = true;
            for( IntTripel tripel : triples )
            {
                allFixed = allFixed && ( tripel.getThird() == origCompactDegreeSequence.get( tripel.getFirst() ) );
            }
            if( allFixed && triples.size() > 0 )
            {
                System.out.println( "fixed " + this );
            }
            this.allVerticesFixed = allFixed;
        }

        public Set<IntTripel> getIntTriples()
        {
            return triples;
        }

        /**
         * Combines, through MainTest.sum, the per-triple minima; isExtendedRealizable adds this
         * value to its running charge of degree units between fixed vertices.
         */
        public int getMaximumIntersectionWithFixedVertices( AdjacentGraph graph, Set<Integer> fixedVertices )
        {
            return MainTest.sum( getMinimumNumberOfEdgesWithFixedVertices( graph, fixedVertices ) );
        }

        /**
         * A fixed group returns the combined value because all vertices of its bags are used;
         * otherwise the smallest single per-triple minimum serves as the optimistic bound.
         */
        public int getMinimumIntersectionWithFixedVertices( AdjacentGraph graph, Set<Integer> fixedVertices )
        {
            if( isFixed() )
            {
                return getMaximumIntersectionWithFixedVertices( graph, fixedVertices );
            }
            else
            {
                int min = Integer.MAX_VALUE;
                for( int edges : getMinimumNumberOfEdgesWithFixedVertices( graph, fixedVertices ) )
                {
                    min = Math.min( min, edges );
                }
                return min;
            }
        }

        /**
         * For each triple, scans the graph vertices whose current degree equals the triple's
         * original degree and keeps the fewest adjacencies to the fixed set, stopping at zero
         * since nothing lower exists. Slots follow the HashSet iteration order of the triples, and
         * a slot stays Integer.MAX_VALUE when no vertex has that degree.
         */
        private int[] getMinimumNumberOfEdgesWithFixedVertices( AdjacentGraph graph, Set<Integer> fixedVertices )
        {
            int[] arr = new int[triples.size()];
            Arrays.fill( arr, Integer.MAX_VALUE );
            int i = 0;
            for( IntTripel tripel : triples )
            {
                for( Integer bagVertex : getAllVerticesFromBag( graph, tripel.getFirst() ) )
                {
                    int c = 0;
                    for( Integer fixedV : fixedVertices )
                    {
                        c += graph.isAdjacent( fixedV, bagVertex ) ? 1 : 0;
                    }
                    arr[i] = Math.min( arr[i], c );
                    if( arr[i] == 0 )
                    {
                        if( degreeIncrease > 1 )
                        {
                            System.out.println( "take " + bagVertex + " for " + tripel + " \t(" + fixedVertices + ")" );
                        }
                        break;
                    }
                }
                ++i;
            }
            return arr;
        }

        public boolean isFixed()
        {
            return allVerticesFixed;
        }

        @Override
        public String toString()
        {
            return "DegreeChange [allVerticesFixed=" + allVerticesFixed + ", degreeIncrease=" + degreeIncrease + ", s=" + Arrays.toString( triples.toArray() ) + "]";
        }

    }

    /**
     * Returns twice the number of fixed vertices adjacent to vertex, since each such edge uses one
     * degree unit at both ends. Graph vertices are numbered from 1, so a non-positive vertex
     * yields 0 without querying the graph.
     */
    private static int addDegrees( AdjacentGraph graph, Set<Integer> fixedVertices, int vertex )
    {
        int noOfEdgesBetweenFixedVertices = 0;
        if( vertex > 0 )
        {
            for( Integer vert : fixedVertices )
            {
                if( graph.isAdjacent( vert, vertex ) )
                {
                    noOfEdgesBetweenFixedVertices = noOfEdgesBetweenFixedVertices + 2;
                }
            }
        }
        return noOfEdgesBetweenFixedVertices;
    }

    /**
     * Runs the same greedy matching as difference but keeps each move of r vertices from degree i
     * to a higher degree j as a triple (i, j, r) in slot j - i, with one slot per index of
     * anonSequence. Each group's fixed flag is settled before returning. Example: original {0,2}
     * and anon {0,1,1} give triple (1,2,1) in slot 1, and since only one of the two degree-1
     * vertices moves, slot 1 is not fixed.
     */
    private static DegreeChange[] getAllChanges( CompactDegreeSequence orginalSequence, CompactDegreeSequence anonSequence )
    {
        DegreeChange[] degreeChanges = new DegreeChange[anonSequence.degrees.length];
        for( int i = 0 ; i < anonSequence.degrees.length ; i++ )
        {
            degreeChanges[i] = new DegreeChange( i );
        }
        int[] newSeq = Arrays.copyOf( anonSequence.degrees, anonSequence.degrees.length );
        for( int i = 0 ; i < orginalSequence.degrees.length ; i++ )
        {
            int c = orginalSequence.get( i );
            for( int j = i ; j < anonSequence.degrees.length && c > 0 ; j++ )
            {
                int r = Math.min( c, newSeq[j] );
                newSeq[j] -= r;
                c -= r;
                if( j > i && r > 0 )
                {
                    IntTripel intTripel = new IntTripel( i, j, r );
                    System.out.println( intTripel );
                    degreeChanges[j - i].add( intTripel );
                }
            }
        }
        for( int i = 0 ; i < anonSequence.degrees.length ; i++ )
        {
            degreeChanges[i].checkWhetherAllVerticesFixed( orginalSequence );
        }
        return degreeChanges;
    }

    /**
     * Returns -1 for a group that is not fixed, and also when its bags contain no vertex.
     * Otherwise it returns the bag vertex with the fewest edges to the fixed set, and a tie goes
     * to the first vertex the HashSet yields.
     */
    private static int findFixedVertexInBag( AdjacentGraph graph, DegreeChange[] changes, Set<Integer> fixedVertices, int bagIndex, CompactDegreeSequence orginalSequence, CompactDegreeSequence anonSequence )
    {
        DegreeChange degreeChange = changes[bagIndex];
        if( !degreeChange.isFixed() )
        {
            return -1;
        }
        Set<Integer> vertices = getAllVerticesFromBag( graph, degreeChange );
        int min = Integer.MAX_VALUE;
        int minVert = -1;
        for( Integer vert : vertices )
        {
            int addDegrees = addDegrees( graph, fixedVertices, vert );
            if( addDegrees < min )
            {
                minVert = vert;
                min = addDegrees;
            }
        }
        return minVert;
    }

    /**
     * Collects the original degrees named by the group's triples and returns every graph vertex,
     * numbered 1 to getAmountOfVertices, whose current degree is one of them.
     */
    private static Set<Integer> getAllVerticesFromBag( AdjacentGraph graph, DegreeChange bag )
    {
        SortedSet<Integer> bagIndices = new TreeSet<>();
        for( IntTripel t : bag.getIntTriples() )
        {
            bagIndices.add( t.getFirst() );
        }
        HashSet<Integer> vertices = new HashSet<>();
        for( int j = 1 ; j < graph.getAmountOfVertices() + 1 ; j++ )
        {
            if( bagIndices.contains( graph.getDegree( j ) ) )
            {
                vertices.add( j );
            }
        }
        return vertices;
    }

    /**
     * Same scan for a single degree value; an empty set means no vertex has it.
     */
    private static Set<Integer> getAllVerticesFromBag( AdjacentGraph graph, int degree )
    {
        HashSet<Integer> vertices = new HashSet<>();
        for( int j = 1 ; j < graph.getAmountOfVertices() + 1 ; j++ )
        {
            if( graph.getDegree( j ) == degree )
            {
                vertices.add( j );
            }
        }
        return vertices;
    }

    /**
     * Runs the bag-wise Erdős–Gallai check of isRealizable on the degree increases. Each right
     * side is lowered by a charge of 2 per existing edge among fixed vertices, as counted by
     * addDegrees, plus the overlap estimates of DegreeChange. It also prints both sequences and
     * their difference.
     */
    public static boolean isExtendedRealizable( AdjacentGraph graph, CompactDegreeSequence orginalSequence, CompactDegreeSequence anonSequence )
    {
        System.out.println( orginalSequence );
        System.out.println( anonSequence );
        System.out.println( "diff:" + anonSequence.difference( orginalSequence ) );

        boolean[] dif = new boolean[orginalSequence.degrees.length];
        for( int i = 0 ; i < orginalSequence.degrees.length ; i++ )
        {
            dif[i] = orginalSequence.getNumberOfVerticesInBags( 0, i ) - anonSequence.getNumberOfVerticesInBags( 0, i ) >= orginalSequence.get( i );
        }
        // diffSequence[d] counts the vertices that rise by d; an odd total increase cannot be made
        // of whole edges, so the check fails at once.
        CompactDegreeSequence diffSequence = anonSequence.difference( orginalSequence );
        if( diffSequence.getTotalDegreeSum() % 2 == 1 )
        {
            return false;
        }

        // Vertices and degree sum of the bags already passed, kept exactly as in isRealizable.
        int entryCounter = 0;
        int degreeCounter = 0;
        Set<Integer> fixedVertices = new HashSet<>();
        int noOfEdgesBetweenFixedVertices = 0;
        DegreeChange[] changes = getAllChanges( orginalSequence, anonSequence );

        // policy: first dedicate as many vertices as possible with fixed neighborhoods
        // if there is not an already saturated bag (containing only fixed vertices!)

        for( int i = diffSequence.degrees.length - 1 ; i >= 1 ; i-- )
        {
            if( diffSequence.degrees[i] > 0 )
            {
                // First position of bag i: the right side is also lowered by the most optimistic
                // overlap of this bag's vertices with the fixed set.
                int r1 = entryCounter + 1;

                long rightSide1 = diffSequence.getRightSum( i, r1 ) - ( noOfEdgesBetweenFixedVertices + changes[i].getMinimumIntersectionWithFixedVertices( graph, fixedVertices ) );
                long leftside1 = degreeCounter + i;
                if( rightSide1 < leftside1 )
                {
                    return false;
                }

                // A fixed group moves whole original bags, so all its graph vertices join the
                // fixed set. Each is added only after its edges to the vertices already fixed are
                // counted, so each edge inside the bag is charged once, at 2 units.
                if( changes[i].isFixed() )
                {
                    Set<Integer> verticesInBag = getAllVerticesFromBag( graph, changes[i] );
                    System.out.println( "fix all:" + Arrays.toString( verticesInBag.toArray() ) );
                    for( Integer vert : verticesInBag )
                    {
                        noOfEdgesBetweenFixedVertices += addDegrees( graph, fixedVertices, vert );
                        fixedVertices.add( vert );
                    }
                }
                else
                {
                    // Otherwise only the combined per-triple minimum is charged, and no vertex
                    // becomes fixed.
                    noOfEdgesBetweenFixedVertices += changes[i].getMaximumIntersectionWithFixedVertices( graph, fixedVertices );
                }

                // Last position of bag i, checked against the updated charge; unlike isRealizable
                // there is no early accept once the prefix reaches i.
                int r2 = entryCounter + diffSequence.degrees[i];
                long rightSide2 = diffSequence.getRightSum( i, r2 ) - ( noOfEdgesBetweenFixedVertices );
                long leftside2 = degreeCounter + diffSequence.degrees[i] * i;
                if( rightSide2 < leftside2 )
                {
                    return false;
                }

                entryCounter += diffSequence.degrees[i];
                degreeCounter += i * diffSequence.degrees[i];
            }
        }
        return true;
    }

    /**
     * Copies the counts into an array of the given length, cutting off higher degrees or padding
     * with empty bags.
     */
    public CompactDegreeSequence( CompactDegreeSequence sequence, int length )
    {
        degrees = Arrays.copyOf( sequence.degrees, length );
    }

    /**
     * Arrays.copyOf copies values, so later changes to the caller's array do not reach this
     * sequence.
     */
    public CompactDegreeSequence( int[] values )
    {
        degrees = Arrays.copyOf( values, values.length );
    }

    /**
     * Sized by DegreeSequence.getDelta plus one and filled from nodes[1] onward, so slot 0 of
     * nodes is skipped and each node's degree must fit that size.
     */
    public CompactDegreeSequence( Node[] nodes )
    {
        degrees = new int[DegreeSequence.getDelta( nodes ) + 1];
        Arrays.fill( degrees, 0 );
        for( int i = 1 ; i < nodes.length ; ++i )
        {
            degrees[nodes[i].getDegree()]++;
        }
    }

    /**
     * Marks bag i in remainingBlocks when it holds at least 2k - 1 vertices, or at least k while
     * the next bag holds 2k - 1; the top bag needs only k. Scanning upward, each bag with at least
     * 2k - 1 vertices whose next bag is marked adds its surplus over 2k - 1, and true returns as
     * soon as the total reaches minAddCost. Example: k = 2 and counts {5,3}: bag 1 is marked, bag
     * 0 adds 5 - 3 = 2, so any minAddCost up to 2 gives true. A single-bag sequence gives false.
     */
    boolean canYouWasteDegreeOneVertices( int minAddCost, int k )
    {
        int limit = 2 * k - 1;
        boolean[] remainingBlocks = new boolean[degrees.length];
        for( int i = 0 ; i <= getMaxValue() ; i++ )
        {
            if( i == getMaxValue() )
            {
                remainingBlocks[i] = get( i ) >= k;
                continue;
            }
            remainingBlocks[i] = get( i ) >= limit || ( get( i + 1 ) >= limit && get( i ) >= k );
        }
        int c = 0;
        for( int i = 0 ; i < getMaxValue() ; i++ )
        {
            if( get( i ) >= limit && remainingBlocks[i + 1] )
            {
                c += get( i ) - limit;
            }
            if( c >= minAddCost )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @param oldSeq
     *            a degree sequence that must be "uniquely" dominated (with smallest possible sum)
     *            by this object
     * @return A degree sequence which shows the necessary changes to obtain this sequence given
     *         oldSeq
     */
    public CompactDegreeSequence difference( CompactDegreeSequence oldSeq )
    {
        // Same greedy matching as getAllChanges. result[d] counts the vertices whose degree
        // rises by d. Example: old {0,2}, new {0,1,1} gives {1,1}.
        int[] newSeq = Arrays.copyOf( degrees, degrees.length );
        int[] result = new int[degrees.length];
        Arrays.fill( result, 0 );
        for( int i = 0 ; i < oldSeq.degrees.length ; i++ )
        {
            int c = oldSeq.degrees[i];
            for( int j = i ; j < degrees.length && c > 0 ; j++ )
            {
                int r = Math.min( c, newSeq[j] );
                newSeq[j] -= r;
                c -= r;
                result[j - i] += r;
            }
        }
        return new CompactDegreeSequence( result );
    }

    /**
     * 
     * @param oldSeq
     *            a degree sequence that must be "uniquely" dominated (with smallest possible sum)
     *            by this object
     * @return A list of the degree changes necessary to obtain this sequence given oldSeq
     */
    public DegreesChangeList differenceWithDegrees( CompactDegreeSequence oldSeq )
    {
        // Same greedy matching as difference; each move of r vertices from degree i up by j - i
        // becomes add(j - i, i, r), and vertices that keep their degree are left out.
        int[] newSeq = Arrays.copyOf( degrees, degrees.length );
        DegreesChangeList result = new DegreesChangeList();
        for( int i = 0 ; i < oldSeq.degrees.length ; i++ )
        {
            int c = oldSeq.degrees[i];
            for( int j = i ; j < degrees.length && c > 0 ; j++ )
            {
                int r = Math.min( c, newSeq[j] );
                newSeq[j] -= r;
                c -= r;
                if( j - i > 0 && r > 0 )
                {
                    result.add( j - i, i, r );
                }
            }
        }
        return result;
    }

    /**
     * Equality and hashCode depend only on the counts array, so trailing empty bags make two
     * sequences differ and the caches play no part.
     */
    @Override
    public boolean equals( Object obj )
    {
        if( this == obj )
            return true;
        if( obj == null )
            return false;
        if( getClass() != obj.getClass() )
            return false;
        CompactDegreeSequence other = (CompactDegreeSequence) obj;
        if( !Arrays.equals( degrees, other.degrees ) )
            return false;
        return true;
    }

    public int get( int i )
    {
        return degrees[i];
    }

    /**
     * Bags from lastFullBag inclusive to nextFullBag exclusive; indices past the end come back as
     * zero counts.
     */
    public int[] getCopy( int lastFullBag, int nextFullBag )
    {
        return Arrays.copyOfRange( degrees, lastFullBag, nextFullBag );
    }

    /**
     * Sum of d * degrees[d] over the inclusive range, read as degreeSum[from] minus degreeSum[end
     * + 1]. With {0,1,1,3}, bags 1..2 give 12 - 9 = 3.
     */
    public int getDegreeSumsInBags( int fromBagIndex, int endBagIndex )
    {
        if( fromBagIndex > endBagIndex || fromBagIndex < 0 || endBagIndex >= degrees.length )
        {
            throw new IllegalArgumentException();
        }
        if( degreeSum == null )
        {
            degreeSum = new int[degrees.length];
            for( int i = degrees.length - 1 ; i >= 0 ; i-- )
            {
                degreeSum[i] = i * degrees[i] + ( i < degrees.length - 1 ? degreeSum[i + 1] : 0 );
            }
        }
        return degreeSum[fromBagIndex] - ( endBagIndex < degrees.length - 1 ? degreeSum[endBagIndex + 1] : 0 );
    }

    /**
     * Highest degree index, not the largest count.
     */
    public int getMaxValue()
    {
        return degrees.length - 1;
    }

    /**
     * Returns number of vertices within a given range of bags.
     */
    public int getNumberOfVerticesInBags( int fromBagIndex, int endBagIndex )
    {
        // Inclusive range, read from a suffix cache built like the one in getDegreeSumsInBags; for
        // {0,1,1,3} the cache is [5,5,4,3] and bags 1..2 give 5 - 3 = 2.
        if( fromBagIndex > endBagIndex || fromBagIndex < 0 || endBagIndex >= degrees.length )
        {
            throw new IllegalArgumentException();
        }
        if( numberOfEntries == null )
        {
            numberOfEntries = new int[degrees.length];
            for( int i = degrees.length - 1 ; i >= 0 ; i-- )
            {
                numberOfEntries[i] = degrees[i] + ( i < degrees.length - 1 ? numberOfEntries[i + 1] : 0 );
            }
        }
        return numberOfEntries[fromBagIndex] - ( endBagIndex < degrees.length - 1 ? numberOfEntries[endBagIndex + 1] : 0 );
    }

    /**
     * Right side of the Erdős–Gallai inequality for the first r1 vertices of the descending
     * sequence when that prefix ends inside bag i. It is r1(r1 - 1), plus min(r1, i) for each
     * vertex of bag i and above beyond the prefix, plus min(d, r1) for each lower vertex. It
     * requires i >= 1, r1 >= 1 and r1 at least the number of vertices above bag i.
     */
    private long getRightSum( int i, int r1 )
    {
        long rightSide1 = (long) r1 * ( r1 - 1 ) + (long) ( getNumberOfVerticesInBags( i, getMaxValue() ) - r1 ) * Math.min( r1, i );
        // When r1 >= i - 1 every lower degree is at most r1, so the lower bags add their plain
        // degree sum. Otherwise bags r1..i-1 add r1 each and bags below r1 add their degrees.
        // Example: i = 3 and r1 = 1 add the count of bags 1..2 times 1 plus the degree sum of bag
        // 0.
        if( r1 >= i - 1 )
        {
            rightSide1 += getDegreeSumsInBags( 0, i - 1 );
        }
        else
        {
            rightSide1 += (long) getNumberOfVerticesInBags( r1, i - 1 ) * r1;
            rightSide1 += getDegreeSumsInBags( 0, r1 - 1 );
        }
        return rightSide1;
    }

    /**
     * Sum of all degrees, which equals twice the edge count of any graph with this sequence.
     */
    public int getTotalDegreeSum()
    {
        return getDegreeSumsInBags( 0, degrees.length - 1 );
    }

    public int getTotalEntrySum()
    {
        return getNumberOfVerticesInBags( 0, degrees.length - 1 );
    }

    /**
     * Only the cost part, the total degree increase, of the greedy solution.
     */
    public int getUpperBoundForKAnon( int k )
    {
        return getUpperBoundWithSolForKAnon( k ).getS1();
    }

    /**
     * Builds the graph's own sequence, asks DegreeAnonymizer2 for its set of k-anonymous candidate
     * sequences, and for each one searches the cheapest padding that GraphRealizer can actually
     * build on graph. The first candidate's cost serves as the base cost for all, so at least one
     * candidate is required. Integer.MAX_VALUE means nothing was built.
     */
    public static int getUpperBoundForKAnonAndRealizable( AdjacentGraph graph, int k )
    {
        CompactDegreeSequence origSeq = new CompactDegreeSequence( DegreeSequence.calcDegreeSequence( graph ) );
        Set<CompactDegreeSequence> allSolutions = new DegreeAnonymizer2( graph, origSeq, k, false, true ).getAllkAnonRealSequences();// TODO:
                                                                                                                                   // This
                                                                                                                                   // gives
                                                                                                                                   // a
                                                                                                                                   // deterministic
                                                                                                                                   // way
                                                                                                                                   // to
                                                                                                                                   // construct
                                                                                                                                   // a
                                                                                                                                   // seqeunce.
                                                                                                                                   // it can
                                                                                                                                   // be
                                                                                                                                   // better
        int solutionDiffToOrig = allSolutions.iterator().next().difference( origSeq ).getTotalDegreeSum();
        // Smallest shortfall seen so far; candidates that need more added degree are skipped.
        int minAddCostErdös = Integer.MAX_VALUE;
        int minSol = Integer.MAX_VALUE;
        l1: for( CompactDegreeSequence sol : allSolutions )
        {
            int minAddSol = sol.difference( origSeq ).noOfAddDegreeOneVerticesForBeingRealizableWRSimpleErdös();
            if( minAddSol <= minAddCostErdös )
            {
                minAddCostErdös = minAddSol;
                boolean foundNewMinSol = false;
                // The extra cost grows by 2 to keep the parity of the degree sum, and stops once
                // the total can no longer beat the best built solution.
                for( int addCost = minAddSol ; addCost + solutionDiffToOrig < minSol ; addCost += 2 )
                {
                    CostWaster waster = new CostWaster( origSeq, sol, addCost, k );
                    for( CompactDegreeSequence realSol : waster.getAllRealizableSequences() )
                    {
                        try
                        {
                            int c = addCost + solutionDiffToOrig;
                            // The three tuning arguments of GraphRealizer shrink as the total cost
                            // c grows: c = 50 gives 100, 25, 100 and c = 2000 gives 10, 2, 2.
                            GraphRealizer realizer = new GraphRealizer( graph, origSeq, realSol, c < 1000 ? 100 : 10, c < 100 ? 25 : c < 1000 ? 5 : c < 10000 ? 2 : 1, c < 100 ? 100 : c < 1000 ? 10 : c < 5000 ? 2 : 1 );
                            if( realizer.constructGraph() != null )
                            {
                                // minSol takes the real difference of the built sequence, which
                                // may differ from addCost plus the base cost.
                                minSol = Math.min( minSol, realSol.difference( origSeq ).getTotalDegreeSum() );
                                foundNewMinSol = true;
                            }
                        }
                        catch( CannotRealize realize )
                        {
                            // A failed realization only drops this candidate sequence.
                            continue;
                        }
                    }
                    if( foundNewMinSol )
                    {
                        // Once some sequence at this cost has been built, larger costs for the
                        // same candidate are not tried.
                        continue l1;
                    }
                }
            }
        }
        return minSol;
    }

    /**
     * Takes the greedy k-anonymous sequence and computes the Erdős–Gallai shortfall of its
     * degree-increase sequence. If the shortfall is positive, extra costs from it up to k times it
     * are tried in steps of 2, returning the first that CostWaster accepts plus the greedy cost,
     * or Integer.MAX_VALUE if none does. A zero shortfall returns the greedy cost unchanged.
     */
    public int getUpperBoundForKAnonAndSimpleErdösRealizable( int k )
    {
        Store<Integer, CompactDegreeSequence> s = getUpperBoundWithSolForKAnon( k );
        int minAddCost = s.getS2().difference( this ).noOfAddDegreeOneVerticesForBeingRealizableWRSimpleErdös();
        if( minAddCost > 0 )
        {
            for( int addCost = minAddCost ; addCost <= k * minAddCost ; addCost += 2 )
            {
                CostWaster waster = new CostWaster( this, s.getS2(), addCost, k );
                if( waster.isThereARealizableSequences() )
                {
                    return addCost + s.getS2().difference( this ).getTotalDegreeSum();
                }
            }
            return Integer.MAX_VALUE;
        }
        else
        {
            return s.getS2().difference( this ).getTotalDegreeSum();
        }
    }

    /**
     * Smallest non-zero bag size; Integer.MAX_VALUE when every bag is empty.
     */
    public int getLevelOfAnonymity()
    {
        int min = Integer.MAX_VALUE;
        for( int i = 0 ; i < degrees.length ; i++ )
        {
            if( degrees[i] > 0 )
            {
                min = Math.min( min, degrees[i] );
            }
        }
        return min;
    }

    /**
     * Walks bags from the top down, building in arr a sequence where degrees only rise and each
     * non-empty bag ends with at least k vertices. It returns that sequence together with its
     * cost, the total degree increase from difference. IllegalArgumentException is thrown when
     * fewer than k vertices exist in total.
     */
    Store<Integer, CompactDegreeSequence> getUpperBoundWithSolForKAnon( int k )
    {// This gives a deterministic way to solve the problem maybe a better "knob" should be added
     // here to leave flexibility
        int[] arr = new int[degrees.length];
        int lastFullBag = -1;
        int currentBag = getMaxValue();
        while( currentBag >= 0 )
        {
            if( get( currentBag ) > 0 )
            {
                int l;
                // l ends as the highest bag such that bags l..currentBag hold at least k vertices,
                // or -1 when all remaining bags together are too few.
                for( l = currentBag; l >= 0; l-- )
                {
                    if( getNumberOfVerticesInBags( l, currentBag ) >= k )
                    {// (l,currentBag) has now k entries
                        break;
                    }
                }// (l,currentBag) contains all up to the least l, which has at least k entries
                 // l:= the number of the last un-merged interval
                if( l < 0 ) // in this case merge this one with the last full bag Bj
                {// Assertion lastFullBag>=0
                    if( lastFullBag < 0 )
                    {
                        throw new IllegalArgumentException(); // input does not contains bags with
                                                              // enough vertices
                    }
                    // All remaining vertices, from bag 0 to currentBag, are raised into the last
                    // block and the walk ends.
                    arr[lastFullBag] += getNumberOfVerticesInBags( 0, currentBag );
                    currentBag = -1;
                    continue;
                }

                if( l < currentBag )
                {// L contains  more than k nodes but is not yet a complete bag
                    // c is the cost of raising this bag's vertices to the last block. c2 is the
                    // cost of raising bags l+1..currentBag to currentBag, plus neededVertices
                    // taken from bag l. neededVertices is positive because l is the highest bag
                    // reaching k.
                    int c = degrees[currentBag] * ( lastFullBag - currentBag );
                    int neededVertices = k - getNumberOfVerticesInBags( l + 1, currentBag );// we
                                                                                            // need
                                                                                            // neededVertices
                                                                                            // more
                                                                                            // vertices
                                                                                            // of
                                                                                            // our
                                                                                            // adaptable
                                                                                            // level
                    int c2 = getNumberOfVerticesInBags( l + 1, currentBag ) * ( currentBag ) - getDegreeSumsInBags( l + 1, currentBag );
                    c2 += neededVertices * ( currentBag - l );
                    // A new block is chosen when there is no earlier block or when c is at least
                    // half of c2. Example: {0,1,1,3} with k = 2: bag 3 forms a block; at bag 2, l
                    // = 1, c = 1, neededVertices = 1 and c2 = 1, so a new block forms; bag 1 keeps
                    // nothing, arr becomes {0,0,2,3} and the cost is 1.
                    if( lastFullBag < 0 || 2 * c >= c2 )
                    {// build a new block from the bags l..currentBag
                        // A leftover in bag l of fewer than k, zero included, would break the
                        // rule, so all of bag l is raised; otherwise bag l keeps at least k
                        // vertices as its own block.
                        if( degrees[l] - neededVertices < k )
                        {// we cannot finish l, so we take whole l
                            arr[currentBag] = getNumberOfVerticesInBags( l, currentBag );
                            lastFullBag = currentBag;// level(currentBag) is our new block
                            currentBag = l - 1;
                        }
                        else
                        {
                            arr[currentBag] = getNumberOfVerticesInBags( l + 1, currentBag ) + neededVertices;
                            arr[l] = get( l ) - neededVertices;
                            lastFullBag = l;// l is our new block
                            currentBag = l - 1;
                        }
                    }
                    else
                    {// merge currentBag into the last full bag
                        // Only this bag is merged; the walk goes on to the next lower bag with the
                        // same lastFullBag.
                        arr[lastFullBag] += degrees[currentBag];
                        currentBag = currentBag - 1;
                    }
                    continue;
                }

                // The bag already holds k or more, so it stays unchanged as its own block.
                arr[currentBag] = get( currentBag );
                lastFullBag = currentBag;// currentBag(i) is now a new block
                currentBag = currentBag - 1;
                continue;
            }
            else
            {
                currentBag = currentBag - 1;
            }
        }// end while
        CompactDegreeSequence compactDegreeSequence = new CompactDegreeSequence( arr );
        return new Store<>( compactDegreeSequence.difference( this ).getTotalDegreeSum(), compactDegreeSequence );
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode( degrees );
        return result;
    }

    /**
     * Erdős–Gallai check made only at the first and last position of each non-empty bag, from the
     * highest degree down. Example: {0,2}, two degree-1 vertices, gives right sides 1 and 2
     * against left sides 1 and 2, so it passes.
     */
    public boolean isRealizable()
    {
        if( getTotalDegreeSum() % 2 == 1 )
        {
            return false;
        }

        int entryCounter = 0;
        int degreeCounter = 0;
        for( int i = degrees.length - 1 ; i >= 1 ; i-- )
        {
            if( degrees[i] > 0 )
            {
                int r1 = entryCounter + 1;
                int r2 = entryCounter + degrees[i];
                long rightSide1 = getRightSum( i, r1 );
                long rightSide2 = getRightSum( i, r2 );
                long leftside1 = degreeCounter + i;
                long leftside2 = degreeCounter + degrees[i] * i;
                if( rightSide1 < leftside1 || rightSide2 < leftside2 )
                {
                    return false;
                }
                // Once the prefix length reaches the current degree, the remaining positions are
                // not checked and the sequence is accepted.
                if( r1 >= i )
                {
                    return true;
                }
                entryCounter += degrees[i];
                degreeCounter += i * degrees[i];
            }
        }
        return true;
    }

    /**
     * Same bag-wise check as isRealizable, but instead of failing it records the largest gap
     * between left and right side and stops at the same point. The result is raised by one when
     * the gap plus the total degree sum would be odd, so adding that many degree-one vertices
     * keeps the sum even; a sum of 5 and a gap of 2 give 3.
     */
    public int noOfAddDegreeOneVerticesForBeingRealizableWRSimpleErdös()
    {
        int neededVertices = 0;
        int entryCounter = 0;
        int degreeCounter = 0;
        for( int i = degrees.length - 1 ; i >= 1 ; i-- )
        {
            if( degrees[i] > 0 )
            {
                int r1 = entryCounter + 1;
                int r2 = entryCounter + degrees[i];
                long rightSide1 = getRightSum( i, r1 );
                long rightSide2 = getRightSum( i, r2 );
                long leftside1 = degreeCounter + i;
                long leftside2 = degreeCounter + degrees[i] * i;
                if( rightSide1 < leftside1 )
                {
                    neededVertices = (int) Math.max( leftside1 - rightSide1, neededVertices );
                }
                if( rightSide2 < leftside2 )
                {
                    neededVertices = (int) Math.max( leftside2 - rightSide2, neededVertices );
                }
                if( r1 >= i )
                {
                    break;
                }
                entryCounter += degrees[i];
                degreeCounter += i * degrees[i];
            }
        }

        if( ( getTotalDegreeSum() % 2 + neededVertices % 2 ) % 2 == 0 )
        {
            return neededVertices;
        }
        else
        {
            return neededVertices + 1;
        }
    }

    /**
     * Checks the Erdős–Gallai inequality at every vertex position, from the highest degree down,
     * recomputing the lower bags' part each time. It accepts early once 2r >= i and r(r - 1)
     * already covers the left side with an even total. After the loop, sumFrom_i_plus1 equals the
     * total degree sum, so the last test is its parity.
     */
    public boolean OldisRealizable()
    {
        long sumFrom_i_plus1 = 0;
        long r = 0;
        for( int i = degrees.length - 1 ; i >= 0 ; i-- )
        {
            for( int j = 1 ; j <= degrees[i] ; j++ )
            {
                r += 1;
                long leftside = ( sumFrom_i_plus1 ) + j * i;
                if( 2 * r >= i && r * ( r - 1 ) >= leftside && getTotalDegreeSum() % 2 == 0 )
                {
                    return true;
                }

                long rightside = ( ( r * ( r - 1 ) ) + ( degrees[i] - j ) * Math.min( r, i ) );
                for( int idx = i - 1 ; idx >= 0 ; idx-- )
                {
                    rightside += degrees[idx] * ( Math.min( idx, r ) );
                }
                if( leftside > rightside )
                {
                    return false;
                }
            }
            sumFrom_i_plus1 += degrees[i] * i;
        }

        if( sumFrom_i_plus1 % 2 == 0 )
        {
            return true;
        }
        return false;
    }

    /**
     * Per-position variant of the shortfall count: the lower bags join the right side only when
     * the upper part alone falls short. On the early-accept condition it returns the gap so far,
     * adjusted for parity as in noOfAddDegreeOneVerticesForBeingRealizableWRSimpleErdös.
     */
    public int OldnoOfAddDegreeOneVerticesForBeingRealizable()
    {
        int neededVertices = 0;
        long sumFrom_i_plus1 = 0;
        long r = 0;
        for( int i = degrees.length - 1 ; i >= 0 ; i-- )
        {
            for( int j = 1 ; j <= degrees[i] ; j++ )
            {
                r += 1;
                long leftside = ( sumFrom_i_plus1 ) + j * i;
                if( 2 * r >= i && r * ( r - 1 ) >= leftside )
                {
                    return ( getTotalDegreeSum() % 2 + neededVertices % 2 ) % 2 == 0 ? neededVertices : neededVertices + 1;
                }
                long rightside = ( ( r * ( r - 1 ) ) + ( degrees[i] - j ) * Math.min( r, i ) );
                if( leftside > rightside )
                {
                    for( int idx = i - 1 ; idx >= 0 ; idx-- )
                    {
                        rightside += degrees[idx] * ( Math.min( idx, r ) );
                    }
                }
                if( leftside > rightside )
                {
                    neededVertices = Math.max( neededVertices, (int) ( leftside - rightside ) );
                }
            }
            sumFrom_i_plus1 += degrees[i] * i;
        }
        if( ( sumFrom_i_plus1 % 2 + neededVertices % 2 ) % 2 == 0 )
        {
            return neededVertices;
        }
        else
        {
            return neededVertices + 1;
        }
    }

    /**
     * Lists only non-empty bags as (degree, #:count); {0,2,0,1} prints [(1, #:2)(3, #:1)].
     */
    @Override
    public String toString()
    {
        String s = "[";
        for( int i = 0 ; i < degrees.length ; i++ )
        {
            if( degrees[i] > 0 )
            {
                s = s + "(" + i + ", #:" + degrees[i] + ")";
            }
        }
        s = s + "]";
        return s;
    }

    /**
     * Shows every bag, empty ones included, in index order.
     */
    public String toStringFull()
    {
        return Arrays.toString( degrees );
    }

}
