package graphana.operationsystem;

import cyrinix.CyriNix;
import cyrinix.HelpFileException;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered operations, found by key or alias ignoring case.
 */
public class OperationSet {
    private final List<Operation> operations = new ArrayList<Operation>();
    private final CyriNix descFiles = new CyriNix();

    /**
     * Registers the operations of a group. Each signature is parsed here, which makes the
     * operation's settings; an operation without its own description file gets the group's.
     * @param group operation group
     */
    public void addOperationGroup(final OperationGroup group) {
        for (Operation operation : group.getOperations()) {
            // Called for its side effect: parsing runs getSignatureString, which makes the
            // operation's settings. This must happen before the description file name is read
            // below.
            operation.getSignature();
            // A file name the operation set itself takes precedence over the group's.
            if (operation.getDescFilename() == null && group instanceof OperationDescFile) {
                operation.setDescFilename(((OperationDescFile) group).getDescriptionFilename());
            }
            operations.add(operation);
        }
    }

    /**
     * The operation with this key or alias.
     * @param key key, compared ignoring case
     * @return the operation or null
     */
    public Operation getOperation(final String key) {
        for (Operation operation : operations) {
            // The first registered operation with the key wins. A later operation with the same
            // key or alias is never found.
            if (operation.getSignature().hasKey(key)) {
                return operation;
            }
        }
        return null;
    }

    /**
     * Loads the description files that the registered operations name, each once.
     * @throws HelpFileException if a file cannot be read
     */
    public void loadDescFiles() throws HelpFileException {
        for (Operation operation : operations) {
            if (operation.getDescFilename() != null) {
                // loadFile is called once per operation that names a file, so a shared group file
                // is passed more than once.
                descFiles.loadFile(operation.getDescFilename());
            }
        }
    }

    public List<Operation> getOperations() {
        return operations;
    }

    /**
     * The loaded description files.
     * @return the descriptions
     */
    public CyriNix getDescFiles() {
        return descFiles;
    }
}
