package operations.graphoperations.algorithms;

import global.Debug;

import graphana.UserInterface;
import graphana.graphs.GraphLibrary;
import graphana.operationsystem.GraphAlgorithm;
import graphana.operationsystem.Operation;
import graphana.operationsystem.OperationArguments;
import graphana.operationsystem.OperationDescFile;
import graphana.operationsystem.OperationGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

import scriptinterface.defaulttypes.GFloat;
import scriptinterface.defaulttypes.GInteger;
import scriptinterface.execution.returnvalues.ExecutionReturn;

public class AlgoConnectivity extends OperationGroup implements OperationDescFile {

	public class CF {
		double flow;
		double capacity;

		public CF(double flow, double capacity) {
			this.flow = flow;
			this.capacity = capacity;
		}
	}

	// Maximum flow from s to t within the induced subgraph

	public <VertexType, EdgeType> double edmondsKarp(
			GraphLibrary<VertexType, EdgeType> graph,
			VertexType s, VertexType t, HashSet<VertexType> induced) {

		// initial capacity for the parent and min value maps
		int count = graph.getVertexCount() * 2;

		// Every outgoing edge of an induced vertex gets a fresh CF (flow 0, capacity = weight),
		// which clears any flow left from an earlier call. Edges that start outside the induced
		// set are never read.
		for (VertexType vt : induced) {
			for (EdgeType et : graph.getOutgoingEdges(vt)) {
				graph.setEdgeData(et, new CF(0.0, graph.getEdgeWeight(et)));
			}
		}

		HashMap<VertexType, VertexType> parent = null;
		HashMap<VertexType, Double> minFlow = null;
		Queue<VertexType> queue = null;

		do {
			// breadth first search

			parent = new HashMap<VertexType, VertexType>(count + 1, 1);
			parent.put(s, s);
			HashMap<VertexType, EdgeType> parentEdge = new HashMap<VertexType, EdgeType>(count + 1, 1);

			minFlow = new HashMap<VertexType, Double>(count + 1, 1);
			// The source starts with an unlimited bottleneck, so the first edge's residual
			// capacity becomes the path minimum. For example, residuals 5 then 3 give min(MAX, 5,
			// 3) = 3.
			minFlow.put(s, Double.MAX_VALUE);

			queue = new LinkedList<VertexType>();
			queue.offer(s);

			bfsloop:
			while (!queue.isEmpty()) {
				VertexType u = queue.poll();

				for (EdgeType et : residualEdges(graph, u, induced)) {
					VertexType v = graph.getStartVertex(et) == u ? graph.getEndVertex(et) : graph.getStartVertex(et);
					double residual = residualCapacity(graph, et, u);

					// Only vertices not yet labelled are entered, so each vertex gets one parent
					// per round and the parent chain cannot loop.
					if (residual > 0 && !parent.containsKey(v)) {
						parent.put(v, u);
						parentEdge.put(v, et);
						minFlow.put(v, Math.min(minFlow.get(u), residual));
						if (v != t) {
							queue.offer(v);
						} else {

							// Use parent to find augmenting path
							// and fill flow		
							while (parent.get(v) != v) {
								u = parent.get(v);
								CF uv = (CF) graph.getEdgeData(parentEdge.get(v));
								// An edge that the path uses backwards gets its flow cancelled.
								uv.flow += graph.getStartVertex(parentEdge.get(v)) == u ? minFlow.get(t) : -minFlow.get(t);
								v = u;
							}
							break bfsloop;
						}
					}
				}
			}

			// repeat as long as an augmenting path to t was found; with s = t there is none
		} while (s != t && parent.containsKey(t));

		// sum up the flow leaving the source
		double sum = 0.0;
		CF tmp = null;
		for (EdgeType et : graph.getOutgoingEdges(s)) {
			tmp = (CF) graph.getEdgeData(et);
			sum += tmp.flow;
		}
		return sum;
	}

	public <VertexType, EdgeType> double subgraph(
			GraphLibrary<VertexType, EdgeType> graph,
			VertexType source, VertexType sink) {
		int count = graph.getVertexCount();
		HashSet<VertexType> induced = new HashSet<VertexType>(count + 1, 1);

		for (VertexType vt : graph.getVertices()) {
			induced.add(vt);
		}
		return edmondsKarp(graph, source, sink, induced);
	}

	public <VertexType, EdgeType> Vector<EdgeType> subgraphCut(
			GraphLibrary<VertexType, EdgeType> graph,
			VertexType source, VertexType sink) {

		int count = graph.getVertexCount();
		HashSet<VertexType> induced = new HashSet<VertexType>(count + 1, 1);

		for (VertexType vt : graph.getVertices()) {
			induced.add(vt);
		}

		// The flow changes only the CF data on the edges; the residual DFS below depends on that
		// data.
		edmondsKarp(graph, source, sink, induced);
		// Query algorithm to get all reachable vertices and return edges from reachable to unreachable ones
		HashSet<VertexType> visited = new HashSet<VertexType>(count + 1, 1);
		// Vertices still reachable through edges with capacity left form the source side of a
		// minimum cut. Each edge from this side to the other side is saturated and goes into the
		// cut set.
		inducedDFS(graph, induced, visited, source);

		Vector<EdgeType> cutSet = new Vector<EdgeType>();

		VertexType tmp;
		for (VertexType vt : induced) {
			if (!visited.contains(vt)) {
				continue;
			}
			for (EdgeType et : graph.getOutgoingEdges(vt)) {
				tmp = graph.getEndVertex(et);
				if (!visited.contains(tmp)) {
					cutSet.add(et);
				}
			}
		}

		return cutSet;
	}

	/**
	 * Computes the size of a minimum vertex separator between source and sink
	 * by splitting every vertex and running a maximum flow on the result.
	 */
	public <VertexType, EdgeType> int seperator(
			GraphLibrary<VertexType, EdgeType> graph,
			VertexType source, VertexType sink) {
		// This is the vertex count before splitting. minimumVertexCut uses it to size a set over
		// the graph after splitting, which is about twice as large.
		int count = graph.getVertexCount();

		HashSet<VertexType> induced = new HashSet<VertexType>(count + 1, 1);

		/* put all original vertices in a map and all edge in an arraylist */
		HashMap<VertexType, String> origV = new HashMap<VertexType, String>(count + 1, 1);
		ArrayList<EdgeType> orig = new ArrayList<EdgeType>();

		for (VertexType vt : graph.getVertices()) {
			origV.put(vt, graph.getVertexIdent(vt));
			for (EdgeType et : graph.getOutgoingEdges(vt)) {
				orig.add(et);
			}
		}

		String ident = null;
		VertexType vtp = null;
		VertexType vtpp = null;

		/* Split every vertex V into V' -> V'' with capacity 1 */
		for (VertexType vt : origV.keySet()) {
			ident = graph.getVertexIdent(vt);

			vtp = graph.addVertex(ident + "'");
			vtpp = graph.addVertex(ident + "''");

			EdgeType etmp = graph.addEdge(vtp, vtpp);
			graph.setEdgeWeight(etmp, 1.0);

			induced.add(vtp);
			induced.add(vtpp);
		}

		/* Replace every original edge U->V by U''->V' */
		for (EdgeType et : orig) {
			VertexType start = graph.getStartVertex(et);
			VertexType end = graph.getEndVertex(et);

			// connect with infinite capacity
			vtp = graph.getVertexByIdent(graph.getVertexIdent(end) + "'");
			vtpp = graph.getVertexByIdent(graph.getVertexIdent(start) + "''");

			graph.addEdge(vtpp, vtp, Double.POSITIVE_INFINITY);
		}

		/* Remove original vertices and edges */
		for (VertexType vt : origV.keySet()) {
			graph.removeVertex(vt);
		}

		/* Exclude the split copies of source and sink from the induced subgraph */
		String sourceident = origV.get(source);
		induced.remove(graph.getVertexByIdent(sourceident + "'"));
		induced.remove(graph.getVertexByIdent(sourceident + "''"));

		String sinkident = origV.get(sink);
		induced.remove(graph.getVertexByIdent(sinkident + "'"));
		induced.remove(graph.getVertexByIdent(sinkident + "''"));

		/* Merge s' and s'' and t' and t'' to new vertices s* and t* */
		VertexType newSource = contract(graph, source, origV);
		VertexType newSink = contract(graph, sink, origV);
		induced.add(newSource);
		induced.add(newSink);

		HashSet<VertexType> minVertexCut = minimumVertexCut(count, graph, induced, newSource, newSink);

		// every separating vertex is represented by its two split copies
		return (minVertexCut.size() / 2);
	}

	public <VertexType, EdgeType> HashSet<VertexType> minimumVertexCut(int count,
			GraphLibrary<VertexType, EdgeType> graph, HashSet<VertexType> induced,
			VertexType source, VertexType sink) {

		edmondsKarp(graph, source, sink, induced);
		// Query algorithm to get all reachable vertices and return edges from reachable to unreachable ones
		HashSet<VertexType> visited = new HashSet<VertexType>(count + 1, 1);
		inducedDFS(graph, induced, visited, source);

		return getVertexCut(graph, induced, visited);
	}

	public <VertexType, EdgeType> HashSet<VertexType> getVertexCut(
			GraphLibrary<VertexType, EdgeType> graph, HashSet<VertexType> induced,
			HashSet<VertexType> visited) {
		HashSet<VertexType> cutSet = new HashSet<VertexType>();

		VertexType tmp;
		String otherIdent = null;



		for (VertexType vt : induced) {
			if (!visited.contains(vt)) {
				continue;
			}
			// The last character is dropped from the visited vertex's name and the last two from
			// the unvisited end's name. An edge V' -> V'' therefore matches on V, which marks a
			// split edge that was cut.
			String baseIdent = graph.getVertexIdent(vt);
			if (baseIdent.length() > 1) {
				baseIdent = baseIdent.substring(0, baseIdent.length() - 1);
			}
			for (EdgeType et : graph.getOutgoingEdges(vt)) {
				tmp = graph.getEndVertex(et);

				if (!visited.contains(tmp)) {
					System.out.println("Edge: " + vt + " " + tmp);
					otherIdent = graph.getVertexIdent(tmp);
					if (otherIdent.length() > 2) {
						otherIdent = otherIdent.substring(0, otherIdent.length() - 2);
					}
					System.out.println("Edge: " + baseIdent + " " + otherIdent);
					if (baseIdent.equals(otherIdent)) {
						cutSet.add(vt);
						cutSet.add(tmp);
						break;
					}
				}
			}
		}

		return cutSet;
	}

	public <VertexType, EdgeType> Vector<EdgeType> subgraphCut2(
			GraphLibrary<VertexType, EdgeType> graph,
			VertexType source, VertexType sink) {
		int count = graph.getVertexCount();

		HashSet<VertexType> induced = new HashSet<VertexType>(count + 1, 1);

		for (VertexType vt : graph.getVertices()) {
			induced.add(vt);
		}

		edmondsKarp(graph, source, sink, induced);
		// Query algorithm to get all reachable vertices and return edges from reachable to unreachable ones
		HashSet<VertexType> visited = new HashSet<VertexType>(count + 1, 1);
		inducedDFS(graph, induced, visited, source);

		Vector<EdgeType> cutSet = new Vector<EdgeType>();

		VertexType tmp;
		for (VertexType vt : induced) {
			if (!visited.contains(vt)) {
				continue;
			}
			for (EdgeType et : graph.getOutgoingEdges(vt)) {
				tmp = graph.getEndVertex(et);
				if (!visited.contains(tmp)) {
					cutSet.add(et);
				}
			}
		}

		return cutSet;
	}

	public <VertexType, EdgeType> VertexType contract(
			GraphLibrary<VertexType, EdgeType> graph, VertexType vt, HashMap<VertexType, String> mapping) {

		String ident = mapping.get(vt);
		VertexType vtp = graph.getVertexByIdent(ident + "'");
		VertexType vtpp = graph.getVertexByIdent(ident + "''");

		// The new vertex reuses the original identifier. This works because the original vertex
		// has already been removed.
		VertexType vtn = graph.addVertex(ident);

		// remove edge s'->s''
		graph.removeEdge(vtp, vtpp);

		VertexType tmp;

		// edges ending at s' now end at s*
		for (EdgeType et : graph.getIncidentEdges(vtp)) {
			tmp = graph.getStartVertex(et);
			graph.addEdge(tmp, vtn, graph.getEdgeWeight(et));
		}

		// edges starting at s'' now start at s*
		for (EdgeType et : graph.getOutgoingEdges(vtpp)) {
			tmp = graph.getEndVertex(et);
			graph.addEdge(vtn, tmp, graph.getEdgeWeight(et));
		}

		graph.removeVertex(vtp);
		graph.removeVertex(vtpp);

		return vtn;
	}

	public <VertexType, EdgeType> void split(
			GraphLibrary<VertexType, EdgeType> graph, VertexType vt, HashMap<VertexType, String> mapping) {


		String ident = mapping.get(vt);

		VertexType vtp = graph.addVertex(ident + "'");
		VertexType vtpp = graph.addVertex(ident + "''");

		graph.addEdge(vtp, vtpp);

		VertexType tmp;

		// In-edges are redirected to V' and out-edges to V''. Weight MAX_VALUE stands in for
		// unlimited capacity.
		for (EdgeType et : graph.getIngoingEdges(vt)) {
			tmp = graph.getStartVertex(et);
			EdgeType etmp = graph.addEdge(tmp, vtp);
			graph.setEdgeWeight(etmp, Double.MAX_VALUE);
		}

		for (EdgeType et : graph.getOutgoingEdges(vt)) {
			tmp = graph.getEndVertex(et);
			EdgeType etmp = graph.addEdge(vtpp, tmp);
			graph.setEdgeWeight(etmp, Double.MAX_VALUE);
		}
		graph.removeVertex(vt);
	}

	/* DFS over edges with remaining capacity inside the induced subgraph */
	public <VertexType, EdgeType> void inducedDFS(
			GraphLibrary<VertexType, EdgeType> graph, HashSet<VertexType> induced,
			HashSet<VertexType> visited, VertexType vt) {

		visited.add(vt);

		// Every edge followed must carry CF data set by edmondsKarp over the same induced set, or
		// the cast fails.
		for (EdgeType et : residualEdges(graph, vt, induced)) {
			VertexType end = graph.getStartVertex(et) == vt ? graph.getEndVertex(et) : graph.getStartVertex(et);

			if (residualCapacity(graph, et, vt) > 0 && !visited.contains(end)) {
				inducedDFS(graph, induced, visited, end);
			}
		}
	}

	/* The edges of u inside the induced subgraph: outgoing ones, and ingoing ones, which are
	 * followed backwards to cancel their flow */
	private <VertexType, EdgeType> ArrayList<EdgeType> residualEdges(
			GraphLibrary<VertexType, EdgeType> graph, VertexType u, HashSet<VertexType> induced) {
		ArrayList<EdgeType> edges = new ArrayList<EdgeType>();
		for (EdgeType et : graph.getOutgoingEdges(u)) {
			if (induced.contains(graph.getEndVertex(et))) {
				edges.add(et);
			}
		}
		for (EdgeType et : graph.getIngoingEdges(u)) {
			if (induced.contains(graph.getStartVertex(et))) {
				edges.add(et);
			}
		}
		return edges;
	}

	/* The capacity left on an edge followed from u: forwards what the flow leaves, backwards the flow */
	private <VertexType, EdgeType> double residualCapacity(
			GraphLibrary<VertexType, EdgeType> graph, EdgeType et, VertexType u) {
		CF cf = (CF) graph.getEdgeData(et);
		return graph.getStartVertex(et) == u ? cf.capacity - cf.flow : cf.flow;
	}

	public <VertexType, EdgeType> HashSet<VertexType> inducedBFS(
			VertexType node, GraphLibrary<VertexType, EdgeType> graph, HashSet<VertexType> induced, HashSet<VertexType> visited) {

		HashSet<VertexType> res = new HashSet<VertexType>();
		Queue<VertexType> q = new LinkedList<VertexType>();

		q.add(node);

		visited.add(node);

		while (!q.isEmpty()) {
			VertexType u = q.poll();

			// The start node is not checked when it is queued, so this test leaves it out of the
			// result if it is outside the induced set.
			if (!induced.contains(u)) {
				continue;
			}

			res.add(u);

			for (VertexType v : graph.getNeighbors(u)) {
				if (induced.contains(v) && !visited.contains(v)) {
					q.add(v);
					visited.add(v);
				}
			}
		}

		return res;
	}

	private class AlgoSubgraph extends GraphAlgorithm {

		@Override
		public <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
			VertexType source = args.getVertexArg(0);
			VertexType sink = args.getVertexArg(1);

			return new GFloat(AlgoConnectivity.this.subgraph(graph, source, sink));
		}

		@Override
		public String getSignatureString() {
			// The flow and the split construction both need directed edges, so the graph is
			// converted to directed first.
			setAlwaysConvertToDirected();
			return "subgraphCutSetNumber (source:Vertex; sink:Vertex) : Float";
		}
	}

	private class AlgoSubgraphCut extends GraphAlgorithm {

		@Override
		public <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
			VertexType source = args.getVertexArg(0);
			VertexType sink = args.getVertexArg(1);

			return args.getOriginalEdgesAsGVector(graph, AlgoConnectivity.this.subgraphCut(graph, source, sink));
		}

		@Override
		public String getSignatureString() {
			setAlwaysConvertToDirected();
			return "subgraphCutSet (source:Vertex; sink:Vertex) : List";
		}
	}

	private class AlgoSeperator extends GraphAlgorithm {

		@Override
		public <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface, OperationArguments args) {
			VertexType source = args.getVertexArg(0);
			VertexType sink = args.getVertexArg(1);
			Debug.printExceptionStackTraces = true;
			return new GInteger(AlgoConnectivity.this.seperator(graph, source, sink));
		}

		@Override
		public String getSignatureString() {
			setAlwaysConvertToDirected();
			return "seperatorNumber (source:Vertex; sink:Vertex) : Integer";
		}
	}

	@Override
	public String getDescriptionFilename() {
		return ALGODIR + "cuts.xml";
	}

	@Override
	public Operation[] getOperations() {
		return new Operation[]{
					new AlgoSubgraph(),
					new AlgoSubgraphCut(),
					new AlgoSeperator()
				};
	}
}
