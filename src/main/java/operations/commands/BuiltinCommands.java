/*
 * Offers two commands as one registrable group: one replaces the current graph with a graph read
 * from a file, the other answers the quit signal.
 */
package operations.commands;

import graphana.MainControl;
import graphana.graphs.JungGraph;
import graphana.operationsystem.Operation;
import graphana.operationsystem.OperationArguments;
import graphana.operationsystem.OperationGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import scriptinterface.defaulttypes.GFile;
import scriptinterface.defaulttypes.GString;
import scriptinterface.execution.returnvalues.ExecutionError;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * The built-in commands: loading a graph and quitting.
 */
public class BuiltinCommands extends OperationGroup {

    /** Reads a graph file and makes it the current graph. */
    public static class LoadGraph extends Operation {

        @Override
        protected String getSignatureString() {
            // A File parameter receives a quoted path string that the script system converts into
            // a GFile relative to the current directory.
            return "loadGraph (file:File) : String";
        }

        @Override
        public ExecutionReturn invoke(final MainControl mainControl, final OperationArguments args) {
            File file = ((GFile) args.getArg(0)).getValue();
            JungGraph graph;
            try {
                graph = JungGraph.readFromFile(file);
            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so it is caught first to get
                // its own FILE_NOT_FOUND answer.
                return new ExecutionError("FILE_NOT_FOUND").setInputKey(file.getPath());
            } catch (IOException e) {
                return new ExecutionError("FILE_FORMAT").setInputKey(e.getMessage());
            }
            // The current graph is replaced only after a successful read, so a failed load keeps
            // the previous graph.
            mainControl.setCurrentGraph(graph);
            // For instance, a file g.txt with 5 vertices and 7 edges gives "Loaded g.txt: 5
            // vertices, 7 edges".
            return new GString("Loaded " + file.getName() + ": " + graph.getVertexCount() + " vertices, " + graph.getEdgeCount() + " edges");
        }
    }

    /** Ends the program. */
    public static class Quit extends Operation {

        @Override
        protected String getSignatureString() {
            return "quit : Void";
        }

        @Override
        public ExecutionReturn invoke(final MainControl mainControl, final OperationArguments args) {
            return ExecutionReturn.QUIT;
        }
    }

    @Override
    public Operation[] getOperations() {
        return new Operation[]{new LoadGraph(), new Quit()};
    }
}
