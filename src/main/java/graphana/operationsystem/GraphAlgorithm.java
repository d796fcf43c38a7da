package graphana.operationsystem;

/**
 * A graph operation that computes something about the graph. Subclasses implement
 * {@code execute} and {@code getSignatureString}.
 */
public abstract class GraphAlgorithm extends GraphOperation {
}
