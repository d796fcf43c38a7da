/*
 * Computes sets of edges or vertices whose removal breaks cycles, and related cycle and component
 * queries, on a GraphLibrary: a GR ordering heuristic, iterated sifting of a vertex order, a
 * weight-subtracting cycle cover (combFAS), a degree-weighted vertex set (fvs2APX), Tarjan
 * strongly connected components and directed and undirected cycle searches. The nested
 * GraphAlgorithm classes are the script entry points; each runs one routine and wraps its result
 * as original edges or vertices, a count or a boolean. The routines share the graph's per-vertex
 * data slot, which holds Context counters in GR and Integer list positions in sifting, and they
 * share the graph's deletion marks. GR and sifting write the vertex data they read before reading
 * it, combFAS keeps remaining weights in edge data, and gIndex is the only field of the enclosing
 * class.
 */
package operations.graphoperations.algorithms;

import global.Debug;

import graphana.UserInterface;
import graphana.graphs.GraphLibrary;
import graphana.operationsystem.GraphAlgorithm;
import graphana.operationsystem.GraphOperation;
import graphana.operationsystem.Operation;
import graphana.operationsystem.OperationArguments;
import graphana.operationsystem.OperationDescFile;
import graphana.operationsystem.OperationGroup;
import graphana.util.DegreeLists;
import graphana.util.QuickList;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import scriptinterface.defaulttypes.GBoolean;
import scriptinterface.defaulttypes.GInteger;
import scriptinterface.execution.returnvalues.ExecutionReturn;

public class AlgoFeedbackArcSet extends OperationGroup implements OperationDescFile {

    /**
     * Pairs a neighbour's position in the sifting order with whether that neighbour is a
     * predecessor (in) or a successor; findPosition sorts these pairs in a TreeSet.
     */
    public class InOut implements Comparable<InOut> {
        int value;
        boolean in;

        public InOut(int val, boolean in) {
            this.value = val;
            this.in = in;
        }

        /**
         * Orders by value only, so two entries at the same position compare equal and a TreeSet
         * keeps just the first one added, whatever the direction of the second.
         */
        @Override
        public int compareTo(InOut o) {
            if (this.value < o.value) {
                return -1;
            }
            if (this.value == o.value) {
                return 0;
            }
            return 1;
        }
    }

    /**
     * Marks for the undirected depth-first search: Visited while a vertex is on the current
     * recursion path, Finished once all its neighbours are done; an absent map entry means
     * unvisited.
     */
    public enum Status {

        Visited, Finished
    }

    /**
     * Remaining ingoing and outgoing edge counts of a vertex in the GR heuristic, counting only
     * edges whose other end is not yet marked deleted; stored as vertex data and replaced by a new
     * object on each update.
     */
    public class Context {

        int in;
        int out;

        public Context(int in, int out) {
            this.in = in;
            this.out = out;
        }
    }

    /**
     * Orders vertices by peeling: sinks go to the front of s2, sources to the end of s1, and when
     * neither exists the vertex with the largest out minus in goes to s1. The order is s1 followed
     * by s2, and the result is every outgoing edge that points to a vertex at or before its start
     * in that order. Each removed vertex gets the graph's deletion mark, and this method does not
     * clear those marks.
     */
    public <VertexType, EdgeType> Vector<EdgeType> fasGR(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface) {
        userInterface.setProgressMessage("Feedback Arc Set heuristic: GR");

        // Counts start from the graph's full in and out degrees and are lowered as neighbours are
        // removed.
        for (VertexType vt : graph.getVertices()) {
            int in = graph.getIngoingEdgeCount(vt);
            int out = graph.getOutgoingEdgeCount(vt);
            graph.setVertexData(vt, new Context(in, out));
        }

        LinkedList<VertexType> s2 = new LinkedList<VertexType>();
        ArrayList<VertexType> s1 = new ArrayList<VertexType>();

        int count = graph.getVertexCount();
        VertexType sink, source;
        // Each pass removes all current sinks, then all current sources, then at most one
        // max-delta vertex; removing a source or that vertex can create new sinks, which the next
        // pass picks up.
        while (graph.getMarkedVertexCount() < count) {
            while ((sink = getSink(graph)) != null) {
                // Prepending puts each sink before the sinks removed earlier, and those earlier
                // sinks include all of its successors that went into s2.
                s2.addFirst(sink);
                graph.markVertexAsDeleted(sink, false);
                updateIngoingCounts(graph, sink);
            }

            while ((source = getSource(graph)) != null) {
                // Appending places each source after everything already in s1; all its
                // predecessors are already removed, so those that went to s1 lie before it.
                s1.add(source);
                graph.markVertexAsDeleted(source, false);
                updateOutgoingCounts(graph, source);
            }

            // Reached only when getSink and getSource both returned null, so every remaining
            // vertex has in and out counts of at least 1 and maxDelta can pick one.
            if (graph.getMarkedVertexCount() < count) {
                source = maxDelta(graph);
                // The vertex is marked before both updates, so an edge from it to itself does not
                // lower its own counters, which are no longer read.
                graph.markVertexAsDeleted(source, false);
                s1.add(source);
                updateIngoingCounts(graph, source);
                updateOutgoingCounts(graph, source);
            }
        }

        // For a cycle a→b→c→a with vertices listed a, b, c, no vertex starts as sink or source,
        // every delta is 0 and maxDelta puts a into s1; that leaves c with out 0 and b with in 0,
        // so c and then b are prepended to s2, giving the order a, b, c and the single back arc
        // c→a.
        Vector<EdgeType> fas = new Vector<EdgeType>();
        HashSet<VertexType> known = new HashSet<VertexType>();
        VertexType source2;
        for (VertexType vt : s1) {
            // vt enters known before its edges are read, so an edge from vt to itself is
            // collected. An outgoing edge to a known vertex points backwards in the order.
            known.add(vt);
            for (EdgeType outnbr : graph.getOutgoingEdges(vt)) {
                source2 = graph.getEndVertex(outnbr);
                if (known.contains(source2)) {
                    fas.add(outnbr);
                }
            }

        }

        VertexType sink2;
        // known already holds every s1 vertex, so an edge from a vertex of s2 into s1 is
        // collected, as is one to an earlier vertex of s2.
        for (VertexType vt : s2) {
            known.add(vt);
            for (EdgeType outnbr : graph.getOutgoingEdges(vt)) {
                sink2 = graph.getEndVertex(outnbr);
                if (known.contains(sink2)) {
                    fas.add(outnbr);
                }
            }
        }

        return fas;
    }

    /**
     * Called after vt is marked deleted: each undeleted predecessor loses one outgoing count per
     * edge into vt, so parallel edges lower it once each.
     */
    public <VertexType, EdgeType> void updateIngoingCounts(GraphLibrary<VertexType, EdgeType> graph, VertexType vt) {
        VertexType tmpvt;
        for (EdgeType innbr : graph.getIngoingEdges(vt)) {
            tmpvt = graph.getStartVertex(innbr);
            if (graph.isVertexMarkedAsDeleted(tmpvt)) {
                continue;
            }
            Context tmp = (Context) graph.getVertexData(tmpvt);
            graph.setVertexData(tmpvt, new Context(tmp.in, tmp.out - 1));
        }
    }

    /**
     * Mirror of updateIngoingCounts: each undeleted successor loses one ingoing count per edge
     * from vt.
     */
    public <VertexType, EdgeType> void updateOutgoingCounts(GraphLibrary<VertexType, EdgeType> graph, VertexType vt) {
        VertexType tmpvt;
        for (EdgeType outnbr : graph.getOutgoingEdges(vt)) {
            tmpvt = graph.getEndVertex(outnbr);
            if (graph.isVertexMarkedAsDeleted(tmpvt)) {
                continue;
            }
            Context tmp = (Context) graph.getVertexData(tmpvt);
            graph.setVertexData(tmpvt, new Context(tmp.in - 1, tmp.out));
        }
    }

    /**
     * Tests the graph's own out-degree and ignores deletion marks; the GR loop uses isSink2, which
     * reads the Context counters instead.
     */
    public <VertexType, EdgeType> boolean isSink(GraphLibrary<VertexType, EdgeType> graph, VertexType vt) {
        if (graph.getOutgoingEdgeCount(vt) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Needs the vertex data to be a Context, as fasGR sets at its start; other data makes the cast
     * throw ClassCastException.
     */
    public <VertexType, EdgeType> boolean isSink2(GraphLibrary<VertexType, EdgeType> graph, VertexType vt) {
        if (((Context) graph.getVertexData(vt)).out == 0) {
            return true;
        }
        return false;
    }

    /**
     * Tests the graph's own in-degree and ignores deletion marks, unlike isSource2.
     */
    public <VertexType, EdgeType> boolean isSource(GraphLibrary<VertexType, EdgeType> graph, VertexType vt) {
        if (graph.getIngoingEdgeCount(vt) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Same Context requirement as isSink2, testing the remaining ingoing count.
     */
    public <VertexType, EdgeType> boolean isSource2(GraphLibrary<VertexType, EdgeType> graph, VertexType vt) {
        if (((Context) graph.getVertexData(vt)).in == 0) {
            return true;
        }
        return false;
    }

    /**
     * Linear scan returning the first undeleted vertex in getVertices order whose Context shows no
     * remaining outgoing edges, or null when there is none; every call costs a pass over all
     * vertices.
     */
    public <VertexType, EdgeType> VertexType getSink(GraphLibrary<VertexType, EdgeType> graph) {
        for (VertexType vt : graph.getVertices()) {
            if (graph.isVertexMarkedAsDeleted(vt)) {
                continue;
            }
            if (isSink2(graph, vt)) {
                return vt;
            }
        }
        return null;
    }

    /**
     * Linear scan returning the first undeleted vertex in getVertices order with no remaining
     * ingoing edges, or null.
     */
    public <VertexType, EdgeType> VertexType getSource(GraphLibrary<VertexType, EdgeType> graph) {
        for (VertexType vt : graph.getVertices()) {
            if (graph.isVertexMarkedAsDeleted(vt)) {
                continue;
            }
            if (isSource2(graph, vt)) {
                return vt;
            }
        }
        return null;
    }

    /**
     * Returns the first undeleted vertex in getVertices order with the largest out minus in; a
     * later tie does not pass the strict comparison.
     */
    public <VertexType, EdgeType> VertexType maxDelta(GraphLibrary<VertexType, EdgeType> graph) {
        // The start lies below any delta the GR loop can meet: a remaining vertex there has out of
        // at least 1 and in of at most the edge count E, so out minus in is at least 1 - E, which
        // beats -E. With no edges the start is 0 and curr can stay null.
        int deg = 0;
        if (graph.getEdgeCount() > 0) {
            deg = -graph.getEdgeCount();
        }
        VertexType curr = null;
        Context tmp;
        int count;
        for (VertexType vt : graph.getVertices()) {
            if (graph.isVertexMarkedAsDeleted(vt)) {
                continue;
            }
            tmp = (Context) graph.getVertexData(vt);
            count = tmp.out - tmp.in;
            if (count > deg) {
                deg = count;
                curr = vt;
            }
        }
        return curr;
    }

    /**
     * Runs sifting passes until a round fails to cut the back-arc count, mirrors the order and
     * repeats, and returns the smallest back-arc list seen. Vertex data is overwritten with each
     * vertex's Integer index in the order, which every later step reads.
     */
    public <VertexType, EdgeType> LinkedList<EdgeType> startSifting(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface) {
        int pos = 0;
        LinkedList<VertexType> nodes = new LinkedList<VertexType>();
        LinkedList<VertexType> rev = new LinkedList<VertexType>();

        // nodes is the working order and rev keeps the starting order for siftingR; both begin in
        // getVertices order with positions 0 to n-1.
        for (VertexType vt : graph.getVertices()) {
            graph.setVertexData(vt, new Integer(pos));
            pos++;
            nodes.add(vt);
            rev.add(vt);
        }

        LinkedList<VertexType> best = null;
        LinkedList<EdgeType> bestB = null;
        LinkedList<VertexType> curr = null;

        // sifting moves vertices within the list it is given and returns that list, while
        // getBackArcs builds a new list on each call, so bestB holds the arcs counted at the
        // moment it was assigned.
        best = sifting(graph, nodes);
        LinkedList<EdgeType> currB = null;
        bestB = getBackArcs(graph);

        boolean better = true;
        // Each round that continues lowers the size of bestB, a nonnegative count, so the loop
        // stops after at most that initial count plus one rounds.
        while (better) {

            better = false;
            curr = sifting(graph, best);
            currB = getBackArcs(graph);

            if (currB.size() < bestB.size()) {
                bestB = currB;
                best = curr;
                better = true;
            }
            // siftingR visits the vertices of rev from last to first, the opposite of the forward
            // pass.
            curr = siftingR(graph, best, rev);
            currB = getBackArcs(graph);

            if (currB.size() < bestB.size()) {
                bestB = currB;
                best = curr;
                better = true;
            }
        }

        // Mirroring the order turns every forward arc into a backward one and back, giving a
        // different start for the second round of passes.
        LinkedList<VertexType> tmp = reverse(graph, best);
        curr = sifting(graph, tmp);
        currB = getBackArcs(graph);
        if (currB.size() < bestB.size()) {
            bestB = currB;
            best = curr;
        }

        better = true;
        while (better) {

            better = false;
            curr = sifting(graph, curr);
            currB = getBackArcs(graph);

            if (currB.size() < bestB.size()) {
                bestB = currB;
                best = curr;
                better = true;
            }
            curr = siftingR(graph, curr, rev);
            currB = getBackArcs(graph);

            if (currB.size() < bestB.size()) {
                bestB = currB;
                best = curr;
                better = true;
            }
        }

        return bestB;
    }

    /**
     * Builds the mirrored list and rewrites each position p to n - 1 - p, which matches the new
     * index only if the data held the index in nodes beforehand; with 5 vertices, the vertex at 1
     * moves to 3.
     */
    public <VertexType, EdgeType> LinkedList<VertexType> reverse(GraphLibrary<VertexType, EdgeType> graph, LinkedList<VertexType> nodes) {
        int max = graph.getVertexCount();
        int tmppos = 0;
        LinkedList<VertexType> rev = new LinkedList<VertexType>();

        ListIterator<VertexType> it = nodes.listIterator(nodes.size());
        VertexType vt = null;
        while (it.hasPrevious()) {
            vt = it.previous();
            tmppos = (Integer) graph.getVertexData(vt);
            graph.setVertexData(vt, new Integer((max - 1) - tmppos));
            rev.add(vt);
        }
        return rev;
    }

    /**
     * Rewrites each vertex's data to its index in nodes; it runs after every move so findPosition
     * and getBackArcs see the current order.
     */
    public <VertexType, EdgeType> void updatePositions(GraphLibrary<VertexType, EdgeType> graph, LinkedList<VertexType> nodes) {
        int pos = 0;

        for (VertexType vt : nodes) {
            graph.setVertexData(vt, new Integer(pos));
            pos++;
        }
    }

    /**
     * Moves each vertex, in getVertices order, to the slot findPosition picks and returns the
     * reordered list. Slot s means the place just before the vertex now at index s, counted while
     * vt is still in the list.
     */
    public <VertexType, EdgeType> LinkedList<VertexType> sifting(GraphLibrary<VertexType, EdgeType> graph, LinkedList<VertexType> nodes) {
        int newpos = 0;
        int oldpos = 0;

        for (VertexType vt : graph.getVertices()) {
            newpos = findPosition(graph, vt);
            oldpos = (Integer) graph.getVertexData(vt);
            // oldpos is an int, so this calls LinkedList.remove(int) and removes by index, which
            // relies on the vertex data matching the list.
            nodes.remove(oldpos);
            // A slot past the last index is appended.
            if (newpos >= graph.getVertexCount()) {
                nodes.addLast(vt);
            } else if (oldpos < newpos) {
                nodes.add(newpos - 1, vt);
            } else {
                nodes.add(newpos, vt);
            }
            // Each move costs a full renumbering plus index-based LinkedList access, so one pass
            // is at least quadratic in the vertex count.
            updatePositions(graph, nodes);
        }
        return nodes;
    }

    /**
     * Makes the same moves as sifting, but takes the vertices from rev starting at its end; nodes
     * is changed and returned, while rev is only read.
     */
    public <VertexType, EdgeType> LinkedList<VertexType> siftingR(GraphLibrary<VertexType, EdgeType> graph, LinkedList<VertexType> nodes, LinkedList<VertexType> rev) {
        int newpos = 0;
        int tmppos = 0;

        ListIterator<VertexType> it = rev.listIterator(rev.size());
        VertexType vt = null;
        while (it.hasPrevious()) {
            vt = it.previous();
            newpos = findPosition(graph, vt);
            tmppos = (Integer) graph.getVertexData(vt);
            nodes.remove(tmppos);
            // Only a slot equal to the vertex count is appended; findPosition never returns more
            // than one past the highest position, which is at most the vertex count.
            if (newpos == graph.getVertexCount()) {
                nodes.addLast(vt);
            } else if (tmppos < newpos) {
                nodes.add(newpos - 1, vt);
            } else {
                nodes.add(newpos, vt);
            }
            updatePositions(graph, nodes);
        }
        return nodes;
    }

    /**
     * Collects each edge whose end vertex has a smaller position than its start; a self-loop has
     * equal positions and is left out. Every vertex must hold an Integer position.
     */
    public <VertexType, EdgeType> LinkedList<EdgeType> getBackArcs(GraphLibrary<VertexType, EdgeType> graph) {
        VertexType tmp = null;
        int pos = 0;
        LinkedList<EdgeType> result = new LinkedList<EdgeType>();
        for (VertexType vt : graph.getVertices()) {
            pos = (Integer) graph.getVertexData(vt);
            for (EdgeType outgoing : graph.getOutgoingEdges(vt)) {
                tmp = graph.getEndVertex(outgoing);
                if (((Integer) graph.getVertexData(tmp)).intValue() < pos) {
                    result.add(outgoing);
                }
            }
        }
        return result;
    }

    /**
     * Chooses a slot for vt from its neighbours' positions alone while vt keeps its current place,
     * aiming for the fewest of vt's arcs that point backwards.
     */
    public <VertexType, EdgeType> int findPosition(GraphLibrary<VertexType, EdgeType> graph, VertexType vt) {
        TreeSet<InOut> arcs = new TreeSet<InOut>();
        // minOut starts at the vertex count, one past any real position, so a vertex without
        // successors always passes the early-return test below.
        int maxIn = 0;
        int minOut = graph.getVertexCount();
        int pos = 0;
        for (EdgeType et : graph.getIngoingEdges(vt)) {
            VertexType tmp = graph.getStartVertex(et);
            pos = ((Integer) graph.getVertexData(tmp)).intValue();
            if (pos > maxIn) {
                maxIn = pos;
            }
            arcs.add(new InOut(pos, true));
        }
        // Placed before every neighbour, every predecessor arc points backwards; back counts the
        // distinct predecessor positions, because the TreeSet merges equal ones.
        int back = arcs.size();
        for (EdgeType et : graph.getOutgoingEdges(vt)) {
            VertexType tmp = graph.getEndVertex(et);
            pos = ((Integer) graph.getVertexData(tmp)).intValue();
            if (pos < minOut) {
                minOut = pos;
            }
            arcs.add(new InOut(pos, false));
        }
        // When every successor lies after every predecessor, the slot right after the last
        // predecessor makes all arcs forward: predecessors at 1 and 4 with a successor at 6 give
        // slot 5.
        if (minOut > maxIn) {
            return maxIn + 1;
        }

        // Sweep the neighbour positions and keep the one with the fewest back arcs
        pos = 0;
        int best = arcs.size();

        // Passing a predecessor turns its arc forward and passing a successor turns its arc
        // backward. Each entry is tested before it is passed, so the candidate slot is just before
        // that neighbour, and the slot after the last neighbour is tested at the end; ties keep the
        // earliest slot. For example predecessors at 2 and 5 and a successor at 3 give counts 2, 1,
        // 2, 1 and the result 3.
        for (InOut arc : arcs) {
            if (best > back) {
                best = back;
                pos = arc.value;
            }
            if (arc.in) {
                back--;
            } else {
                back++;
            }
        }
        // Reached when passing the last entry still lowers the count, as when the last neighbour
        // is a predecessor; the chosen slot then follows that neighbour.
        if (best > back) {
            pos = arcs.last().value + 1;
        }

        return pos;
    }

    /**
     * Tarjan bookkeeping per vertex: index is its visiting order, and lowlink is the smallest
     * index it reaches through its subtree and through edges to vertices still on the stack.
     */
    public class Index {

        int index;
        int lowlink;

        public Index(int index, int lowlink) {
            this.index = index;
            this.lowlink = lowlink;
        }
    }

    /**
     * Runs Tarjan's algorithm from every vertex not yet visited and returns only components with
     * more than one vertex, so a single vertex is not included, even one with an edge to itself.
     */
    public <VertexType, EdgeType> ArrayList<LinkedList<VertexType>> findStronglyConnectedComponents(GraphLibrary<VertexType, EdgeType> graph) {
        // The stack, index map and on-stack set are sized for all vertices; capacity n + 1 with
        // load factor 1 keeps the maps from resizing.
        ArrayDeque<VertexType> s = new ArrayDeque<VertexType>(graph.getVertexCount() + 1);
        HashMap<VertexType, Index> mapping = new HashMap<VertexType, Index>(graph.getVertexCount() + 1, 1);
        ArrayList<LinkedList<VertexType>> res = new ArrayList<LinkedList<VertexType>>();
        HashSet<VertexType> inS = new HashSet<VertexType>(graph.getVertexCount() + 1, 1);

        for (VertexType vt : graph.getVertices()) {
            if (!mapping.containsKey(vt)) {
                res.addAll(strongconnect(graph, vt, s, mapping, inS));
            }
        }

        return res;
    }
    /**
     * Next Tarjan index handed out by strongconnect; indices only have to increase in visiting
     * order.
     */
    int gIndex = 0;

    /**
     * Recursive Tarjan step that goes one level deeper per vertex on the current search path. The
     * lowlink of vt drops through tree edges to the child's lowlink and through edges to vertices
     * still on the stack to their index; edges into finished components are ignored.
     */
    public <VertexType, EdgeType> ArrayList<LinkedList<VertexType>> strongconnect(GraphLibrary<VertexType, EdgeType> graph, VertexType vt, ArrayDeque<VertexType> s, HashMap<VertexType, Index> mapping, HashSet<VertexType> inS) {
        Index tmp = new Index(gIndex, gIndex);
        mapping.put(vt, tmp);
        gIndex++;
        s.push(vt);

        VertexType w = null;
        Index wi = null;
        inS.add(vt);
        // Components completed in the recursive calls are collected with vt's own.
        ArrayList<LinkedList<VertexType>> components = new ArrayList<LinkedList<VertexType>>();
        for (EdgeType et : graph.getOutgoingEdges(vt)) {
            w = graph.getEndVertex(et);
            if (!mapping.containsKey(w)) {
                components.addAll(strongconnect(graph, w, s, mapping, inS));
                wi = mapping.get(w);
                if (tmp.lowlink > wi.lowlink) {
                    tmp.lowlink = wi.lowlink;
                }
            } else if (inS.contains(w)) {
                wi = mapping.get(w);
                if (tmp.lowlink > wi.index) {
                    tmp.lowlink = wi.index;
                }
            }
        }

        // vt roots a component when nothing below it reaches an earlier vertex still on the stack;
        // the stack down to vt is that component.
        if (tmp.index == tmp.lowlink) {
            LinkedList<VertexType> component = new LinkedList<VertexType>();
            do {
                w = s.pop();
                component.add(w);
                inS.remove(w);
            } while (w != vt);
            if (component.size() > 1) {
                components.add(component);
            }
        }
        return components;
    }

    /**
     * Repeatedly finds a cycle among undeleted edges, subtracts the cycle's least remaining weight
     * from its edges and deletes those that reach zero, then tries to put each deleted edge back.
     * Edge data holds each edge's remaining weight as a Double, starting at its weight, and the
     * edges in the result stay marked as deleted.
     */
    public <VertexType, EdgeType> Vector<EdgeType> combFAS(GraphLibrary<VertexType, EdgeType> graph) {
        // f gathers edges in the order they reach zero remaining weight, and the restoring pass
        // follows that order.
        ArrayList<EdgeType> f = new ArrayList<EdgeType>();
        ArrayList<VertexType> cycle = null;

        // Each round deletes at least the minimum edge, because its weight minus itself is exactly
        // 0.0, so the loop ends once the undeleted edges hold no cycle.
        while (!(cycle = findCycleFAS(graph)).isEmpty()) {
            ArrayList<EdgeType> edges = new ArrayList<EdgeType>();
            int size = cycle.size();
            EdgeType minWeighted = null;
            double minWeight = 0.0;
            double tmpWeight = 0.0;
            // The cycle list repeats its first vertex at the end, so k vertices give k + 1 entries
            // and k edges: [a, b, c, a] yields a→b, b→c and c→a.
            for (int i = 0; i < size - 1; i++) {
                EdgeType et = graph.getEdge(cycle.get(i), cycle.get(i + 1));
                edges.add(et);
                // A remaining weight is created from the edge weight the first time the edge lies
                // on a found cycle.
                if (!(graph.getEdgeData(et) instanceof Double)) {
                    graph.setEdgeData(et, graph.getEdgeWeight(et));
                }
                tmpWeight = ((Double) graph.getEdgeData(et)).doubleValue();
                if ((minWeighted == null) || (tmpWeight < minWeight)) {
                    minWeighted = et;
                    minWeight = tmpWeight;
                }
            }
            double newWeight = 0.0;
            // Remaining weights of 3, 1 and 2 become 2, 0 and 1, and the edge left at 0 is
            // deleted.
            for (EdgeType et : edges) {
                tmpWeight = ((Double) graph.getEdgeData(et)).doubleValue();
                newWeight = tmpWeight - minWeight;
                graph.setEdgeData(et, newWeight);
                if (newWeight == 0.0) {
                    f.add(et);
                    graph.markEdgeAsDeleted(et);
                }
            }
        }

        Vector<EdgeType> newF = new Vector<EdgeType>();

        // Restore each removed edge and keep it only if it closes a cycle again
        for (EdgeType et : f) {
            // The undeleted edges are acyclic before this loop, and an edge stays back only when
            // no cycle appears, so any cycle found here passes through et and the graph is acyclic
            // again afterwards.
            graph.removeEdgeDeletionMark(et);
            if (findCycleFAS(graph).size() > 0) {
                newF.add(et);
                graph.markEdgeAsDeleted(et);
            }
        }

        return newF;
    }

    /**
     * Iterative depth-first search that follows only undeleted edges into undeleted vertices and
     * returns the first directed cycle it meets as a vertex list closed by its first vertex, or an
     * empty list when there is none.
     */
    public <VertexType, EdgeType> ArrayList<VertexType> findCycleFAS(GraphLibrary<VertexType, EdgeType> graph) {
        VertexType root = null;
        // nodes holds vertices not yet reached; each one becomes a search root in turn, and a
        // vertex reached from an earlier root is removed so it is not searched again.
        ArrayDeque<VertexType> nodes = new ArrayDeque<VertexType>();
        for (VertexType vt : graph.getVertices()) {
            nodes.add(vt);
        }

        while (!nodes.isEmpty()) {
            root = nodes.pop();

            // path keeps the current search path in insertion order and maps each vertex to the
            // targets it still has to try, so its last entry is the vertex being expanded.
            LinkedHashMap<VertexType, ArrayDeque<VertexType>> path = new LinkedHashMap<VertexType, ArrayDeque<VertexType>>(graph.getVertexCount() + 1, 1);
            path.put(root, linksFAS(graph, root));
            ListIterator<java.util.Map.Entry<VertexType, ArrayDeque<VertexType>>> iter = null;

            while (!path.isEmpty()) {
                // The last entry is found by copying the entries into a list, which costs time
                // linear in the path length on every step.
                iter = (new ArrayList<java.util.Map.Entry<VertexType, ArrayDeque<VertexType>>>(path.entrySet())).listIterator(path.size());

                Map.Entry<VertexType, ArrayDeque<VertexType>> tmp = iter.previous();
                ArrayDeque<VertexType> children = tmp.getValue();
                VertexType child = null;
                boolean exitOk = true;

                while (!children.isEmpty()) {

                    // A target already on path closes a cycle, a target still in nodes is entered,
                    // and any other target was finished earlier and is skipped.
                    child = children.pollLast();
                    exitOk = true;
                    if (path.containsKey(child)) {
                        // The cycle runs from child's place in path to the last path vertex and
                        // back to child: with path a, b, c, d and child b it is [b, c, d, b].
                        ArrayList<VertexType> cyclePath = new ArrayList<VertexType>();
                        Iterator<VertexType> it = path.keySet().iterator();
                        VertexType curr = null;

                        while (it.hasNext()) {
                            curr = it.next();
                            if (curr == child) {
                                cyclePath.add(curr);
                                break;
                            }
                        }

                        while (it.hasNext()) {
                            curr = it.next();
                            cyclePath.add(curr);
                        }

                        cyclePath.add(child);

                        return cyclePath;
                    }

                    // contains and remove on the ArrayDeque are linear scans.
                    if (nodes.contains(child)) {
                        path.put(child, linksFAS(graph, child));
                        nodes.remove(child);
                        exitOk = false;
                        break;
                    }
                }
                // exitOk stays true when children ran out without entering a new vertex; a descent
                // sets it false so the new last entry is expanded next.
                if (exitOk) {

                    // All children handled: drop the last vertex of the path
                    ListIterator<Map.Entry<VertexType, ArrayDeque<VertexType>>> it = (new ArrayList<java.util.Map.Entry<VertexType, ArrayDeque<VertexType>>>(path.entrySet())).listIterator(path.size());
                    if (it.hasPrevious()) {
                        path.remove(it.previous().getKey());
                    }
                }
            }
        }

        return new ArrayList<VertexType>();
    }

    /**
     * Lists the targets of vt's outgoing edges, skipping deleted edges and deleted targets; there
     * is one entry per edge, and a repeated target is skipped later as finished.
     */
    public <VertexType, EdgeType> ArrayDeque<VertexType> linksFAS(GraphLibrary<VertexType, EdgeType> graph, VertexType vt) {
        VertexType t = null;
        ArrayDeque<VertexType> links = new ArrayDeque<VertexType>();
        for (EdgeType et : graph.getOutgoingEdges(vt)) {
            t = graph.getEndVertex(et);
            if (!graph.isVertexMarkedAsDeleted(t) && !graph.isEdgeMarkedAsDeleted(et)) {
                links.add(t);
            }
        }
        return links;
    }

    /**
     * Same search as findCycleFAS, but it follows every outgoing edge regardless of deletion
     * marks.
     */
    public <VertexType, EdgeType> ArrayList<VertexType> findCycle2(GraphLibrary<VertexType, EdgeType> graph) {
        VertexType root = null;
        ArrayDeque<VertexType> nodes = new ArrayDeque<VertexType>();
        for (VertexType vt : graph.getVertices()) {
            nodes.add(vt);
        }

        while (!nodes.isEmpty()) {
            root = nodes.pop();

            LinkedHashMap<VertexType, ArrayDeque<VertexType>> path = new LinkedHashMap<VertexType, ArrayDeque<VertexType>>(graph.getVertexCount() + 1, 1);
            path.put(root, links(graph, root));
            ListIterator<java.util.Map.Entry<VertexType, ArrayDeque<VertexType>>> iter = null;

            while (!path.isEmpty()) {
                iter = (new ArrayList<java.util.Map.Entry<VertexType, ArrayDeque<VertexType>>>(path.entrySet())).listIterator(path.size());

                Map.Entry<VertexType, ArrayDeque<VertexType>> tmp = iter.previous();
                ArrayDeque<VertexType> children = tmp.getValue();
                VertexType child = null;
                boolean exitOk = true;

                while (!children.isEmpty()) {

                    child = children.pollLast();
                    exitOk = true;
                    if (path.containsKey(child)) {
                        ArrayList<VertexType> cyclePath = new ArrayList<VertexType>();
                        Iterator<VertexType> it = path.keySet().iterator();
                        VertexType curr = null;

                        while (it.hasNext()) {
                            curr = it.next();
                            if (curr == child) {
                                cyclePath.add(curr);
                                break;
                            }
                        }

                        while (it.hasNext()) {
                            curr = it.next();
                            cyclePath.add(curr);
                        }

                        cyclePath.add(child);

                        return cyclePath;
                    }

                    if (nodes.contains(child)) {
                        path.put(child, links(graph, child));
                        nodes.remove(child);
                        exitOk = false;
                        break;
                    }
                }
                if (exitOk) {

                    // All children handled: drop the last vertex of the path
                    ListIterator<Map.Entry<VertexType, ArrayDeque<VertexType>>> it = (new ArrayList<java.util.Map.Entry<VertexType, ArrayDeque<VertexType>>>(path.entrySet())).listIterator(path.size());
                    if (it.hasPrevious()) {
                        path.remove(it.previous().getKey());
                    }
                }
            }
        }

        return new ArrayList<VertexType>();
    }

    /**
     * Lists the targets of all of vt's outgoing edges, one entry per edge, with no deletion
     * checks.
     */
    public <VertexType, EdgeType> ArrayDeque<VertexType> links(GraphLibrary<VertexType, EdgeType> graph, VertexType vt) {
        VertexType t = null;
        ArrayDeque<VertexType> links = new ArrayDeque<VertexType>();
        for (EdgeType et : graph.getOutgoingEdges(vt)) {
            t = graph.getEndVertex(et);
            links.add(t);
        }
        return links;
    }

    /**
     * Searches the undeleted vertices for a cycle in the undirected sense, using getNeighbors and
     * never stepping straight back to the vertex a step came from.
     */
    public <VertexType, EdgeType> boolean cycleDFS(GraphLibrary<VertexType, EdgeType> graph) {
        int vc = graph.getVertexCount();
        HashMap<VertexType, Status> mapping = new HashMap<VertexType, Status>(vc + 1, 1);

        for (VertexType vt : graph.getVertices()) {
            if (graph.isVertexMarkedAsDeleted(vt)) {
                continue;
            }
            // The root is passed as its own predecessor, so at the start only an edge from the
            // root to itself is excluded.
            if (mapping.get(vt) == null && dfsVisit(graph, mapping, vt, vt)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when an allowed neighbour is still Visited, meaning the walk came back to a
     * vertex on the current path; for a triangle a, b, c the search goes a, b, c and then sees a
     * from c.
     */
    public <VertexType, EdgeType> boolean dfsVisit(GraphLibrary<VertexType, EdgeType> graph, HashMap<VertexType, Status> mapping, VertexType vt, VertexType pred) {
        Status s = mapping.get(vt);
        // A Finished vertex was fully searched without finding a cycle, so reaching it again
        // returns false.
        if (s != null && s == Status.Finished) {
            return false;
        }
        if (s != null && s == Status.Visited) {
            return true;
        }

        mapping.put(vt, Status.Visited);

        for (VertexType nbr : graph.getNeighbors(vt)) {
            if (graph.isVertexMarkedAsDeleted(nbr)) {
                continue;
            }

            // Comparing with pred by reference skips every neighbour entry that is the vertex the
            // step came from.
            if (nbr != pred && dfsVisit(graph, mapping, nbr, vt)) {
                return true;
            }
        }

        mapping.put(vt, Status.Finished);

        return false;
    }

    /**
     * Weights start at 1, and each round lowers them either on a cycle found by findDisjointCycle
     * or in proportion to degree minus 1; vertices that reach 0 join f. A final pass, in reverse
     * order of joining, drops each member whose return leaves cycleDFS without a cycle. The
     * returned vertices stay marked deleted in the graph.
     */
    public <VertexType, EdgeType> ArrayList<VertexType> fvs2APX(GraphLibrary<VertexType, EdgeType> graph) {
        DegreeLists<VertexType> degreeList = new DegreeLists<VertexType>(graph, true, true);
        degreeList.sort();

        // cleanUp runs before any weight is read, so every vertex left in degreeList has degree at
        // least 2 and the degree - 1 divisor below is at least 1.
        cleanUp(degreeList);

        int count = graph.getVertexCount();
        HashSet<VertexType> cycle = null;
        double min = 0.0;
        ArrayDeque<VertexType> stack = new ArrayDeque<VertexType>();
        ArrayList<VertexType> f = new ArrayList<VertexType>();

        HashMap<VertexType, Double> weights = new HashMap<VertexType, Double>(count + 1, 1.0f);
        for (VertexType vt : graph.getVertices()) {
            weights.put(vt, 1.0);
        }
        double tmpWeight = 0.0;

        // Ends when the graph's marked count reaches count; inside this loop vertices leave only
        // through degreeList.remove and cleanUp, so the loop relies on those calls marking them.
        while (graph.getMarkedVertexCount() < count) {

            min = Double.MAX_VALUE;

            // A found cycle gets the plain rule: its lightest vertex falls to exactly 0 and the
            // others drop by the same amount.
            if ((cycle = findDisjointCycle(degreeList, graph)) != null) {
                for (VertexType vt : cycle) {
                    tmpWeight = weights.get(vt).doubleValue();
                    if (tmpWeight < min) {
                        min = tmpWeight;
                    }
                }

                for (VertexType vt : cycle) {
                    tmpWeight = weights.get(vt).doubleValue();
                    weights.put(vt, tmpWeight - min);
                }

            } else {
                // Without such a cycle, min is the smallest weight per extra neighbour: weights 1,
                // 1 and 0.5 at degrees 3, 2 and 2 give ratios 0.5, 1 and 0.5, so min is 0.5 and
                // the weights become 0, 0.5 and 0.
                for (VertexType vt : graph.getVertices()) {
                    if (graph.isVertexMarkedAsDeleted(vt)) {
                        continue;
                    }
                    tmpWeight = weights.get(vt).doubleValue() / (degreeList.getVertexDegree(vt) - 1);
                    if (tmpWeight < min) {
                        min = tmpWeight;
                    }
                }

                // Each vertex loses min per neighbour beyond the first, so the vertex that gave
                // min drops to exactly 0.
                for (VertexType vt : graph.getVertices()) {
                    if (graph.isVertexMarkedAsDeleted(vt)) {
                        continue;
                    }
                    tmpWeight = weights.get(vt).doubleValue();
                    weights.put(vt, tmpWeight - min * (degreeList.getVertexDegree(vt) - 1));
                }

            }

            for (VertexType vt : graph.getVertices()) {
                if (graph.isVertexMarkedAsDeleted(vt)) {
                    continue;
                }
                tmpWeight = weights.get(vt).doubleValue();

                // Every vertex at or below 0 leaves in the same round, in getVertices order, and
                // is pushed so the final pass sees the latest one first.
                if (tmpWeight <= 0.0) {
                    degreeList.remove(vt);
                    stack.push(vt);
                    f.add(vt);
                }
            }

            cleanUp(degreeList);
        }

        VertexType u = null;

        // The vertices pruned by cleanUp are restored, so only f stays marked.
        for (VertexType vt : graph.getVertices()) {
            graph.removeVertexDeletionMark(vt, false);
        }
        for (VertexType vt : f) {
            graph.markVertexAsDeleted(vt, false);
        }
        // Drop vertices from the solution that are not needed to break all cycles
        while (!stack.isEmpty()) {
            // For a triangle a, b, c pushed in that order, c and then b are dropped because the
            // rest is then a path, while restoring a closes the triangle, so f ends as [a].
            u = stack.pop();

            graph.removeVertexDeletionMark(u, false);
            if (cycleDFS(graph)) {
                graph.markVertexAsDeleted(u, false);
            } else {
                f.remove(u);
            }
        }
        return f;
    }

    /**
     * Calls deleteDegree for degrees 1 and then 0 until the smallest degree is at least 2 or
     * degreeList is empty; one round can create new low degrees, hence the loop.
     */
    public <VertexType, EdgeType> void cleanUp(DegreeLists<VertexType> degreeList) {
        while (degreeList.getMinDegree() < 2 && !degreeList.isEmpty()) {
            degreeList.deleteDegree(1);
            degreeList.deleteDegree(0);
        }
    }

    /**
     * Looks for a cycle in which every vertex has degree 2 except at most one. A degree-2 vertex
     * next to exactly one higher-degree vertex is walked back to that vertex, and vertices whose
     * two neighbours both have degree 2 are tried afterwards. Returns the cycle's vertex set, or
     * null.
     */
    public <VertexType, EdgeType> HashSet<VertexType> findDisjointCycle(DegreeLists<VertexType> degreeList, GraphLibrary<VertexType, EdgeType> graph) {
        QuickList<VertexType> l = degreeList.getDegreeList(2);
        ArrayList<VertexType> innerNodes = new ArrayList<VertexType>();
        Iterator<VertexType> it = null;
        VertexType nbr2 = null;
        int deg2 = 0;
        HashSet<VertexType> cycle = null;

        for (VertexType vt : l) {
            it = graph.getNeighbors(vt).iterator();
            VertexType nbr1;
            // The scan expects vt to have two undeleted neighbours, matching its degree of 2.
            do {
                nbr1 = it.next();
            } while (graph.isVertexMarkedAsDeleted(nbr1));
            do {
                nbr2 = it.next();
            } while (graph.isVertexMarkedAsDeleted(nbr2));

            int deg1 = degreeList.getVertexDegree(nbr1);
            deg2 = degreeList.getVertexDegree(nbr2);

            // A degree-2 vertex between two higher-degree vertices cannot lie on such a cycle,
            // since that cycle would hold two vertices of degree above 2.
            if (deg1 > 2 && deg2 > 2) {
                continue;
            }

            // The walk runs only once nbr1 has another degree-2 neighbour besides vt, since a
            // cycle through nbr1 and vt must return to nbr1 through such a vertex.
            if (deg1 > 2) {
                for (VertexType nbr : graph.getNeighbors(nbr1)) {
                    if (graph.isVertexMarkedAsDeleted(nbr)) {
                        continue;
                    }

                    if (degreeList.getVertexDegree(nbr) == 2 && nbr != vt) {
                        cycle = walk2DegPath(degreeList, graph, nbr1, vt);
                        if (cycle != null) {
                            return cycle;
                        }
                        // Only the first such neighbour triggers a walk; the walk starts at vt and
                        // does not use nbr.
                        break;
                    }
                }
                continue;
            }

            if (deg2 > 2) {
                for (VertexType nbr : graph.getNeighbors(nbr2)) {
                    if (graph.isVertexMarkedAsDeleted(nbr)) {
                        continue;
                    }

                    if (degreeList.getVertexDegree(nbr) == 2 && nbr != vt) {
                        cycle = walk2DegPath(degreeList, graph, nbr2, vt);
                        if (cycle != null) {
                            return cycle;
                        }
                        break;
                    }
                }
                continue;
            }

            innerNodes.add(vt);
        }

        VertexType nbr1;
        // Walking from nbr1 with vt as the end either goes round a cycle made only of degree-2
        // vertices or stops at a vertex of higher degree.
        for (VertexType vt : innerNodes) {
            it = graph.getNeighbors(vt).iterator();
            do {
                nbr1 = it.next();
            } while (graph.isVertexMarkedAsDeleted(nbr1));

            cycle = walk2DegPath(degreeList, graph, vt, nbr1);
            if (cycle != null) {
                return cycle;
            }
        }

        return null;
    }

    /**
     * Follows the path from start away from end through undeleted vertices, adding each to the
     * set, and returns the set once end is reached again; it returns null on meeting a vertex of
     * degree above 2. The degree of start itself is not tested.
     */
    public <VertexType, EdgeType> HashSet<VertexType> walk2DegPath(DegreeLists<VertexType> degreeList, GraphLibrary<VertexType, EdgeType> graph, VertexType end, VertexType start) {

        HashSet<VertexType> cycle = new HashSet<VertexType>();
        cycle.add(end);
        cycle.add(start);

        VertexType curr = null;
        VertexType prev2 = null;

        // prev is the vertex being left and prev2 the one before it; prev2 starts as end so the
        // first step from start goes the other way.
        VertexType prev = start;
        prev2 = end;
        Iterator<VertexType> it = graph.getNeighbors(start).iterator();

        while (true) {
            curr = it.next();
            if (graph.isVertexMarkedAsDeleted(curr)) {
                continue;
            }

            // Skipping both the vertex itself and the one just left picks the continuing neighbour
            // of a degree-2 vertex; another undeleted neighbour entry must exist for it.next() to
            // return.
            if (prev == curr || prev2 == curr) {
                while (true) {
                    curr = it.next();
                    if (!graph.isVertexMarkedAsDeleted(curr)) {
                        break;
                    }
                }
            }

            if (graph.isVertexMarkedAsDeleted(curr)) {
                return null;
            }

            cycle.add(curr);

            // Reaching end closes the cycle; this check comes before the degree test, so end may
            // have degree above 2.
            if (curr == end) {
                return cycle;
            }

            if (degreeList.getVertexDegree(curr) > 2) {
                return null;
            }

            it = graph.getNeighbors(curr).iterator();

            prev2 = prev;
            prev = curr;
        }
    }

    /**
     * Script operation returning the GR edge set as the graph's original edges.
     */
    public class AlgoGetGR extends GraphAlgorithm {

        @Override
        protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
            Vector<EdgeType> res = fasGR(graph, userInterface);
            return args.getOriginalEdgesAsGVector(graph, res);
        }

        @Override
        protected String getSignatureString() {
            setAllowedGraphConfig(true, false, true);
            setDescFilename("algorithms" + File.separatorChar + "feedbacksets.xml");
            return "feedbackArcSetGR : List";
        }
    }

    /**
     * Returns only the number of edges in the GR result.
     */
    public class AlgoGetGRSize extends GraphAlgorithm {

        @Override
        protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
            Vector<EdgeType> res = fasGR(graph, userInterface);
            return new GInteger(res.size());
        }

        @Override
        protected String getSignatureString() {
            setAllowedGraphConfig(true, false, true);
            setDescFilename("algorithms" + File.separatorChar + "feedbacksets.xml");
            return "feedbackArcSetGRSize : Integer";
        }
    }

    /**
     * Copies the sifting result into a Vector so it goes to getOriginalEdgesAsGVector in the same
     * form as the other edge results.
     */
    public class AlgoSifting extends GraphAlgorithm {

        @Override
        protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
            LinkedList<EdgeType> res = startSifting(graph, userInterface);
            Vector<EdgeType> res2 = new Vector<EdgeType>();
            for (EdgeType et : res) {
                res2.add(et);
            }
            return args.getOriginalEdgesAsGVector(graph, res2);
        }

        @Override
        protected String getSignatureString() {
            setAllowedGraphConfig(true, false, true);
            setDescFilename("algorithms" + File.separatorChar + "feedbacksets.xml");
            return "feedbackArcSet : List";
        }
    }

    /**
     * Reports whether cycleDFS finds an undirected cycle among the undeleted vertices.
     */
    public class UCycle extends GraphAlgorithm {

        @Override
        protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
            if (cycleDFS(graph)) {
                return GBoolean.TRUE;
            }
            return GBoolean.FALSE;
        }

        @Override
        protected String getSignatureString() {
            setAllowedGraphConfig(true, false, true);
            return "ucycle: Boolean";
        }
    }

    /**
     * Sets the global Debug.printExceptionStackTraces flag, which stays set after the call, then
     * returns the fvs2APX vertices as original vertices.
     */
    public class AlgoFVS2APX extends GraphAlgorithm {

        @Override
        protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
            Debug.printExceptionStackTraces = true;
            return args.getOriginalVerticesAsGArray(graph, fvs2APX(graph));
        }

        @Override
        protected String getSignatureString() {
            setAllowedGraphConfig(true, false, true);
            setDescFilename("algorithms" + File.separatorChar + "feedbacksets.xml");
            return "fvs2APX : List";
        }
    }

    /**
     * Returns only the number of vertices fvs2APX selects, after setting the same global Debug
     * flag.
     */
    public class AlgoFVS2APXSize extends GraphAlgorithm {

        @Override
        protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
            Debug.printExceptionStackTraces = true;
            return new GInteger(fvs2APX(graph).size());
        }

        @Override
        protected String getSignatureString() {
            setAllowedGraphConfig(true, false, true);
            setDescFilename("algorithms" + File.separatorChar + "feedbacksets.xml");
            return "fvs2APXSize : Integer";
        }
    }

    /**
     * Counts only the strongly connected components with more than one vertex, since those are all
     * findStronglyConnectedComponents returns.
     */
    public class AlgoSCCCount extends GraphAlgorithm {

        @Override
        protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {

            ArrayList<LinkedList<VertexType>> components = findStronglyConnectedComponents(graph);

            return new GInteger(components.size());
        }

        @Override
        protected String getSignatureString() {
            setAllowedGraphConfig(true, false, true);
            setDescFilename("algorithms" + File.separatorChar + "connectedcomponents.xml");
            return "getStronglyConnectedComponentCount|getSCCCount : Integer";
        }
    }

    /**
     * Returns the first directed cycle findCycle2 finds, with its first vertex repeated at the
     * end, or an empty list for an acyclic graph.
     */
    public class AlgoGetCycle extends GraphAlgorithm {

        @Override
        protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
            Debug.printExceptionStackTraces = true;

            ArrayList<VertexType> cycle = findCycle2(graph);

            return args.getOriginalVerticesAsGArray(graph, cycle);
        }

        @Override
        protected String getSignatureString() {
            setAllowedGraphConfig(true, false, true);
            return "getCycle : List";
        }
    }

    /**
     * Returns the combFAS edges as original edges; those edges stay marked deleted in the working
     * graph.
     */
    public class AlgoCombFAS extends GraphAlgorithm {

        @Override
        protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
            Debug.printExceptionStackTraces = true;
            Vector<EdgeType> fas = combFAS(graph);
            return args.getOriginalEdgesAsGVector(graph, fas);
        }

        @Override
        protected String getSignatureString() {
            setAllowedGraphConfig(true, false, true);
            return "combFAS : List";
        }
    }

    /**
     * Returns only the number of edges combFAS keeps.
     */
    public class AlgoCombFASSize extends GraphAlgorithm {

        @Override
        protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
            Debug.printExceptionStackTraces = true;
            return new GInteger(combFAS(graph).size());
        }

        @Override
        protected String getSignatureString() {
            setAllowedGraphConfig(true, false, true);
            return "combFASSize : Integer";
        }
    }

    /**
     * Returns only the size of the smallest back-arc list that startSifting saw.
     */
    public class AlgoSiftingSize extends GraphAlgorithm {

        @Override
        protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
            LinkedList<EdgeType> res = startSifting(graph, userInterface);
            return new GInteger(res.size());
        }

        @Override
        protected String getSignatureString() {
            setAllowedGraphConfig(true, false, true);
            setDescFilename("algorithms" + File.separatorChar + "feedbacksets.xml");
            return "feedbackArcSetSize : Integer";
        }
    }

    @Override
    public String getDescriptionFilename() {
        return ALGODIR + "feedbacksets.xml";
    }

    /**
     * Each operation is an inner instance, so all of them share this object's gIndex counter.
     */
    @Override
    public Operation[] getOperations() {
        return new GraphOperation[]{new AlgoGetGR(), new AlgoGetGRSize(), new AlgoSifting(), new AlgoSiftingSize(), new AlgoSCCCount(),
                new AlgoGetCycle(), new AlgoCombFAS(), new AlgoCombFASSize(), new UCycle()
                };
    }
}
