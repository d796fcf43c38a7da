package agape.tutorials;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import org.apache.commons.collections15.Factory;

/**
 * Stand-in for the agape library's graph factory, which no package registry serves: new empty
 * undirected JUNG graphs, with factories for distinct vertex names and edge numbers.
 */
public class UndirectedGraphFactoryForStringInteger implements Factory<Graph<String, Integer>> {

	private int vertexCount = 0;
	private int edgeCount = 0;

	public Factory<String> vertexFactory = new Factory<String>() {
		@Override
		public String create() {
			return "v" + vertexCount++;
		}
	};

	public Factory<Integer> edgeFactory = new Factory<Integer>() {
		@Override
		public Integer create() {
			return edgeCount++;
		}
	};

	@Override
	public Graph<String, Integer> create() {
		return new UndirectedSparseGraph<String, Integer>();
	}
}
