package scriptinterface;

/**
 * A script type made of named, typed parts, for instance {@code Point (x:Integer; y:Integer)}. A
 * parameter of this type is edited part by part.
 */
public class ScriptComplexType {
    private final String name;
    private final ParameterTuple parts;

    /**
     * @param name  the type name, as parameters name it
     * @param parts the parts
     */
    public ScriptComplexType(final String name, final ParameterTuple parts) {
        // ScriptSystem registers the name lower-cased, so parameter types find it ignoring case.
        this.name = name;
        this.parts = parts;
    }

    public String getName() {
        return name;
    }

    public ParameterTuple getParts() {
        return parts;
    }
}
