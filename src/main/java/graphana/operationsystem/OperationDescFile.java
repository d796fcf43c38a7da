package graphana.operationsystem;

import java.io.File;

/**
 * An operation group whose operations are described in one description file.
 */
public interface OperationDescFile {
    /** The folder of the algorithms' description files, relative to the description root. */
    String ALGODIR = "algorithms" + File.separator;

    /**
     * The description file of the group's operations that name none themselves.
     * @return file name relative to the description root
     */
    String getDescriptionFilename();
}
