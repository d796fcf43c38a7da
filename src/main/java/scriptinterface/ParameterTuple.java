package scriptinterface;

import java.util.ArrayList;
import java.util.List;

import scriptinterface.execution.parseerrors.ParameterParseException;

/**
 * The parameters of an operation: names with type names. Type names are compared ignoring case.
 */
public class ParameterTuple {
    private final List<String> names = new ArrayList<String>();
    private final List<String> types = new ArrayList<String>();

    /**
     * Adds the parameters of a format such as {@code source:Vertex; sink:Vertex}. Blanks around the
     * names, types and separators are ignored; an empty format adds nothing.
     * @param format       the parameter list
     * @param scriptSystem the script system that checks the names
     * @throws ParameterParseException if an entry is not {@code name:Type}
     */
    public void createFromString(final String format, final ScriptSystem scriptSystem) throws ParameterParseException {
        // Without this check, splitting a blank format would give one empty entry, which would
        // then throw.
        if (format.trim().isEmpty()) {
            return;
        }
        for (String entry : format.split(";")) {
            // An entry with more than one colon splits into more than two parts and is refused.
            // split drops trailing empty entries, so a final ';' is accepted, but "a:B; " throws.
            String[] parts = entry.split(":");
            if (parts.length != 2 || !scriptSystem.isName(parts[0].trim()) || !scriptSystem.isName(parts[1].trim())) {
                throw new ParameterParseException("Parameter expected as name:Type", entry);
            }
            names.add(parts[0].trim());
            types.add(parts[1].trim());
        }
    }

    /**
     * The number of parameters.
     * @param withOptional ignored: there are no optional parameters
     * @return the number of parameters
     */
    public int getParamCount(final boolean withOptional) {
        // withOptional has no effect.
        return names.size();
    }

    public String getParamName(final int index) {
        return names.get(index);
    }

    public String getParamType(final int index) {
        return types.get(index);
    }

    public boolean isEmpty() {
        return names.isEmpty();
    }
}
