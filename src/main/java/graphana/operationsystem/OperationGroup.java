package graphana.operationsystem;

/**
 * A group of operations that is registered as a whole.
 */
public abstract class OperationGroup {

    /**
     * The operations of this group.
     * @return the operations
     */
    public abstract Operation[] getOperations();
}
