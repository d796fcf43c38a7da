package graphana.operationsystem;

import graphana.MainControl;
import graphana.UserInterface;
import graphana.graphs.GraphLibrary;
import graphana.graphs.JungGraph;

import scriptinterface.ParameterTuple;
import scriptinterface.defaulttypes.GString;
import scriptinterface.execution.returnvalues.ExecutionError;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * An operation on the current graph. It runs in an operation thread on a working copy, so the
 * current graph stays as it is.
 */
public abstract class GraphOperation extends Operation {
    private boolean allowDirected = true;
    private boolean allowEmpty = true;
    private boolean allowUndirected = true;
    private boolean convertToDirected = false;

    /**
     * Runs the operation.
     * @param graph         the working copy of the current graph
     * @param userInterface the user interface
     * @param args          the arguments; vertex arguments are vertices of the working copy
     * @return the answer
     */
    protected abstract <VertexType, EdgeType> ExecutionReturn execute(GraphLibrary<VertexType, EdgeType> graph, UserInterface userInterface,
                                                                      OperationArguments args);

    /**
     * Sets which graphs the operation accepts; others answer GRAPH_CONFIG.
     * @param allowDirected   whether directed graphs are accepted
     * @param allowEmpty      whether a graph without vertices is accepted
     * @param allowUndirected whether undirected graphs are accepted
     */
    protected void setAllowedGraphConfig(final boolean allowDirected, final boolean allowEmpty, final boolean allowUndirected) {
        this.allowDirected = allowDirected;
        this.allowEmpty = allowEmpty;
        this.allowUndirected = allowUndirected;
    }

    /**
     * The working copy of an undirected graph gets two opposite arcs for each edge.
     */
    protected void setAlwaysConvertToDirected() {
        convertToDirected = true;
    }

    @Override
    public ExecutionReturn invoke(final MainControl mainControl, final OperationArguments args) {
        JungGraph graph = mainControl.getCurrentGraph();
        if (graph == null) {
            return new ExecutionError("NO_GRAPH");
        }
        // A directed graph needs allowDirected and an undirected one needs allowUndirected. A
        // graph without vertices is refused only when allowEmpty is false.
        if (!(graph.isDirected() ? allowDirected : allowUndirected) || (!allowEmpty && graph.getVertexCount() == 0)) {
            return new ExecutionError("GRAPH_CONFIG");
        }
        // Every Vertex argument must name a vertex of the current graph. This is checked before
        // the copy is made, so getVertexArg finds its vertex in the copy. The cast expects the
        // GString that a vertex parameter holds.
        ParameterTuple params = getSignature().getParameterTuple();
        for (int i = 0; i < params.getParamCount(false); i++) {
            if (params.getParamType(i).equalsIgnoreCase("vertex")) {
                String name = ((GString) args.getArg(i)).getValue();
                if (graph.getVertexByIdent(name) == null) {
                    return new ExecutionError("UNKNOWN_VERTEX").setInputKey(name);
                }
            }
        }
        // The operation works only on the copy. setGraphs lets its results be mapped back to the
        // current graph by vertex name.
        JungGraph copy = graph.copy(convertToDirected);
        args.setGraphs(graph, copy);
        // The operation runs in its own thread, so it can be stopped without ending the caller.
        return mainControl.runOperationThread(new OperationThread(this, copy, mainControl.getUserInterface(), args));
    }
}
