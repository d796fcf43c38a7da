/*
 * Finds paths on four vertices (P4s) in a graph in two ways and exposes them as graph operations.
 * findInducedP4 scans edges greedily, takes the first induced P4 through each edge, and marks its
 * four vertices deleted so that later P4s are vertex-disjoint. findP4Max repeatedly takes the
 * vertex that the degree list gives for its maximum degree and runs dfsBL from it, keeping the
 * start vertices that reach a 3-edge path; getP4Max runs findP4Max on a worker thread. The
 * operations run both approaches and return the smaller vertex list. The shared field curUI must
 * be set before findInducedP4 is called.
 */
package operations.graphoperations.algorithms;

import graphana.UserInterface;
import graphana.graphs.GraphLibrary;
import graphana.operationsystem.GraphAlgorithm;
import graphana.operationsystem.Operation;
import graphana.operationsystem.OperationArguments;
import graphana.operationsystem.OperationGroup;
import graphana.util.LegacyDegreeList;

import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import scriptinterface.defaulttypes.GColor;
import scriptinterface.defaulttypes.GInteger;
import scriptinterface.execution.returnvalues.ExecutionReturn;

public class AlgosCoGraph extends OperationGroup {

	public class AlgoGetInducedP4 extends GraphAlgorithm {

		@Override
		protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface,
				OperationArguments args) {
			// findInducedP4 reads curUI for every output step, so it has to be set first.
			curUI = userInterface;
			LinkedList<VertexType> result = findInducedP4(graph);
			
			return args.getOriginalVerticesAsGSet(graph, result);
		}

		@Override
		protected String getSignatureString() {
			setAllowedGraphConfig(false, false, true);
			// The part before the colon lists the operation name and its alias, separated by |;
			// the part after the colon is the return type.
			return "getInducedP4|getP4 : set";
		}
	}
	
	public class AlgoGetInducedP4Size extends GraphAlgorithm {

		@Override
		protected <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface,
				OperationArguments args) {
			curUI = userInterface;
			LinkedList<VertexType> result = findInducedP4(graph);
			// Each P4 found adds exactly four vertices, so this count is a multiple of four.
			return new GInteger(result.size());
		}

		@Override
		protected String getSignatureString() {
			setAllowedGraphConfig(false, false, true);
			return "getInducedP4Count|getP4Count : Integer";
		}
	}
	
	/**
	 * Per-vertex data that dfsBL stores in the graph: c marks a vertex as visited when it is
	 * BLACK, and depth is the vertex's position on the current search path, with 0 for the start
	 * vertex.
	 */
	public class Status {
		public GColor c;
		public int depth;
		public int count;
		public Status (GColor c, int depth){
			this.c = c;
			this.depth = depth;
			this.count = -1;
		}
		/**
		 * Leaves c null and depth 0; dfsBL treats any status whose color is not BLACK as unvisited
		 * and reuses it.
		 */
		public Status (int count){
			this.count = count;
		}
	}
	
	/**
	 * Depth-first search that stops once the vertex on top of the stack has depth 3. res mirrors
	 * the stack, so at that point it holds a path of four vertices in order from node. Visited
	 * vertices stay BLACK for the rest of the call, so each vertex enters the path at most once.
	 * Example: on the path a-b-c-d from a, the search pushes b, c and d, and res is [a,b,c,d]. On
	 * a star searched from its centre, every leaf is a dead end, the centre is popped, and null is
	 * returned.
	 */
	public <VertexType, EdgeType> LinkedList<VertexType> dfsBL (VertexType node, GraphLibrary<VertexType, EdgeType> graph, LegacyDegreeList<VertexType> dl){
		Deque<VertexType> s = new LinkedList<VertexType>();
		s.push(node);
		graph.setVertexData(node, new Status(GColor.BLACK,0));
		LinkedList<VertexType> res = new LinkedList<VertexType>();
		LinkedList<VertexType> toClean = new LinkedList<VertexType>();
		res.add(node);
		toClean.add(node);
		while (!s.isEmpty()){
			VertexType vt = s.peek();
			Status svt = ((Status)graph.getVertexData(vt));
			if (svt.depth == 3){//path of length 4 (of 3 edges)
				break;
			}
			VertexType unvisited = null;
			for (VertexType v : graph.getNeighbors(vt)) {
				if (graph.isVertexMarkedAsDeleted(v)){
					continue;
				}
				Status sv = ((Status)graph.getVertexData(v));
				if (sv == null){ //this vertex is unvisited
					graph.setVertexData(v, new Status(GColor.BLACK, svt.depth+1));
					s.push(v);
					toClean.add(v);
					unvisited = v;
					res.add(v);
					break;
				} 
				// The neighbour is either on the path or was already explored and popped, so it is
				// skipped.
				if (sv.c == GColor.BLACK){
					continue;
				}
				else {
					// A non-black status that is already present is recoloured and reused instead
					// of being replaced.
					sv.c = GColor.BLACK;
					sv.depth = svt.depth+1;
					s.push(v);
					toClean.add(v);
					unvisited = v;
					res.add(v);
					break;
				}

			}     
			// Dead end: backtrack. The popped vertex appears only once in res, so remove drops
			// exactly that entry.
			if (unvisited == null){
				res.remove(s.pop());
			}

		}

		// Clears every status set in this call, so these vertices can be used again by later
		// searches.
		for (VertexType vt : toClean){
			graph.clearVertexData(vt, false);
		}
		// Re-marks the start vertex after cleanup, so later searches from findP4Max never route a
		// path through it.
		graph.setVertexData(node, new Status(GColor.BLACK, 0));
		if (!res.isEmpty()){
			return res;
		} else{
			// res is empty only when node itself was popped, meaning no 3-edge path starts there;
			// node leaves dl here.
			dl.deleteVertex(node);
			return null;
		}


	}


	/**
	 * Returns only the start vertices whose search succeeded, not the paths found. In either
	 * outcome the vertex is taken out of dl, through dl.remove here or dl.deleteVertex inside
	 * dfsBL. Start vertices keep their BLACK status as vertex data after the method returns.
	 */
	public <VertexType, EdgeType> LinkedList<VertexType> findP4Max(GraphLibrary<VertexType, EdgeType> graph){
		LinkedList<VertexType> res = new LinkedList<VertexType>();
		LegacyDegreeList<VertexType> dl = new LegacyDegreeList<VertexType>(graph,true, false, true);
		dl.sort(null);
		VertexType vt;
		while (!dl.isEmpty()){
			vt = dl.peek(dl.getMaxDegree());
			LinkedList<VertexType> r = dfsBL(vt, graph, dl);
			if (r != null){
				res.add(vt);
				dl.remove(vt);
			}
		}
		return res;
	}


	/**
	 * Shared by all operations of the group; each execute method overwrites it before calling
	 * findInducedP4.
	 */
	UserInterface curUI;

	public class AlgoGetP4Size extends GraphAlgorithm {

		@Override
		protected <VertexType, EdgeType> ExecutionReturn execute(final GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface,
				OperationArguments args) {
			curUI = userInterface;
			LinkedList<VertexType> result1 = findInducedP4(graph);
			userInterface.setProgressMessage("currently best solution: " + result1.size());
			// The start vertices from getP4Max are combined with the vertices from a second greedy
			// scan.
			LinkedList<VertexType> result = getP4Max(graph);
			if (result != null) {
				result.addAll(findInducedP4(graph));

				// The operation returns the smaller size. On a tie, or when getP4Max returned
				// null, result1 is used. Example: 8 greedy vertices against a combined list of 6
				// gives 6.
				if (result1.size() > result.size())
					return new GInteger(result.size());
			}
			return new GInteger(result1.size());
		}

		@Override
		protected String getSignatureString() {
			setAllowedGraphConfig(false, false, true);
			return "getInducedP4Count|getP4Count  : Integer";
		}
	}
	
	public class AlgoGetP4 extends GraphAlgorithm {

		@Override
		protected <VertexType, EdgeType> ExecutionReturn execute(final GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface,
				OperationArguments args) {
			curUI = userInterface;
			LinkedList<VertexType> result1 = findInducedP4(graph);
			userInterface.setProgressMessage("currently best solution: " + result1.size());
			LinkedList<VertexType> result = getP4Max(graph);
			if (result != null) {
				result.addAll(findInducedP4(graph));

				// The smaller of the two lists is returned, with the same tie and null rules as
				// AlgoGetP4Size.
				if (result1.size() > result.size())
					return args.getOriginalVerticesAsGSet(graph, result);
			}
			return args.getOriginalVerticesAsGSet(graph, result1);
		}

		@Override
		protected String getSignatureString() {
			setAllowedGraphConfig(false, false, true);
			return "getInducedP4|getP4 : set";
		}
	}

	/**
	 * Runs findP4Max on a single worker thread and blocks on get() until it finishes. Any
	 * exception is printed and turned into null, such as one thrown by findP4Max (wrapped in
	 * ExecutionException) or an interruption while waiting.
	 */
	public <VertexType, EdgeType> LinkedList<VertexType> getP4Max(final GraphLibrary<VertexType, EdgeType> graph) {
		ExecutorService executor = Executors.newFixedThreadPool(1);
		FutureTask<LinkedList<VertexType>> future = new FutureTask<>(
				new Callable<LinkedList<VertexType>>() {
					public LinkedList<VertexType> call() {
						return findP4Max(graph);
					}
				});
		try {
			executor.execute(future);
			return future.get();
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}  
		finally {
			// Runs on success and failure alike, so the worker thread can end after its one task.
			executor.shutdown();
		}
	}

	/**
	 * For each edge u-v still present, this tries neighbours a of u and b of v in order and takes
	 * the first pair for which a-u-v-b is induced. It then appends u, a, v and b to the result in
	 * that order.
	 */
	public <VertexType, EdgeType> LinkedList<VertexType> findInducedP4(GraphLibrary<VertexType, EdgeType> graph) {

		// This list receives all vertices which are part of a P4
		LinkedList<VertexType> result = new LinkedList<VertexType>();

		curUI.startAlgorithmOutput(graph, ALGOTITLE);
		curUI.algorithmOutputStep(ALGOTITLE, "Input graph");

		for (EdgeType edge : graph.getEdges()) {
			if (graph.isEdgeMarkedAsDeleted(edge)) // Only use still existing edges
				continue;

			if (curUI.isAlgorithmVisualizationActive()) {
				graph.setEdgeStatus(edge, GColor.GREEN);
				curUI.algorithmOutputStep(ALGOTITLE, "Check " + graph.edgeToString(edge));
			}

			final VertexType vertex1 = graph.getStartVertex(edge);
			final VertexType vertex2 = graph.getEndVertex(edge);
			boolean foundP4 = false;
			for (VertexType neighbor1 : graph.getNeighbors(vertex1)) {
				// Only the first P4 per edge is taken; the flag carries the inner break out to
				// this loop.
				if (foundP4)
					break;
				if (graph.isVertexMarkedAsDeleted(neighbor1))
					continue;
				for (VertexType neighbor2 : graph.getNeighbors(vertex2)) {
					if (neighbor1 == neighbor2)
						continue;
					if (graph.isVertexMarkedAsDeleted(neighbor2)) // Only use still existing vertices
						continue;

					// Induced: besides the path's own edges, no two of its vertices are adjacent.
					if (!graph.edgeExists(neighbor1, neighbor2) && !graph.edgeExists(neighbor1, vertex2)
							&& !graph.edgeExists(neighbor2, vertex1)) {
						if (curUI.isAlgorithmVisualizationActive()) {
							graph.setEdgeStatus(edge, GColor.RED);
							graph.setEdgeStatus(graph.getEdge(vertex1, neighbor1), GColor.RED);
							graph.setEdgeStatus(graph.getEdge(vertex2, neighbor2), GColor.RED);
							curUI.algorithmOutputStep(ALGOTITLE, graph.vertexToString(neighbor1) + " and " + graph.vertexToString(neighbor2) + " not connected => Found P4");
						}
						// Marking the vertices deleted makes later edges and neighbour checks skip
						// them, which keeps the P4s found vertex-disjoint.
						graph.markVertexAsDeleted(vertex1, true);
						graph.markVertexAsDeleted(neighbor1, true);
						graph.markVertexAsDeleted(vertex2, true);
						graph.markVertexAsDeleted(neighbor2, true);
						result.add(vertex1);
						result.add(neighbor1);
						result.add(vertex2);
						result.add(neighbor2);
						curUI.algorithmOutputStep(ALGOTITLE, "Remove P4");
						foundP4 = true;
						break;
					}
				}
			}

			if (curUI.isAlgorithmVisualizationActive()) {
				if (!graph.isEdgeMarkedAsDeleted(edge)) // Only clear edge if it will be used later
					graph.clearEdgeStatus(edge);
			}
		}

		graph.clearStates(true);
		if (curUI.isAlgorithmVisualizationActive()) {
			for (VertexType vertex : result)
				graph.setVertexStatus(vertex, GColor.GREEN);
			curUI.algorithmOutputStep(ALGOTITLE, "Finished");

			return result;
		}

		return result;
	}

	@Override
	public Operation[] getOperations() {
		return new Operation[] {
				new AlgoGetP4(), 
				new AlgoGetP4Size()
		};
	}
	/**
	 * Title passed to every algorithm output step of findInducedP4.
	 */
	public final String ALGOTITLE = "P4 search";
}
