package scriptinterface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import scriptinterface.defaulttypes.GBoolean;
import scriptinterface.defaulttypes.GFile;
import scriptinterface.defaulttypes.GFloat;
import scriptinterface.defaulttypes.GInteger;
import scriptinterface.defaulttypes.GString;
import scriptinterface.execution.CallMetadata;
import scriptinterface.execution.parseerrors.ParameterParseException;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * The statement syntax: {@code name} or {@code name(arg, arg, ...)} with literal arguments
 * (integers, floats, {@code true}/{@code false} and strings in single quotes).
 */
public class ScriptSystem {
    private final Map<String, ScriptComplexType> complexTypes = new HashMap<String, ScriptComplexType>();

    /**
     * Makes a complex type known, so that parameters of its name are edited part by part.
     * @param type complex type
     */
    public void addComplexType(final ScriptComplexType type) {
        // Keys are lower-cased here and in getComplexType, so "Point" and "point" are the same
        // type. A later type with the same name replaces the earlier one.
        complexTypes.put(type.getName().toLowerCase(), type);
    }

    /**
     * The complex type of a type name.
     * @param typeName type name, compared ignoring case
     * @return the complex type, or null if the name is no complex type
     */
    public ScriptComplexType getComplexType(final String typeName) {
        return complexTypes.get(typeName.toLowerCase());
    }

    /**
     * Builds a call statement.
     * @param mainKey  the operation's key
     * @param argsText the argument list, without parentheses
     * @return the statement
     */
    public String callToString(final String mainKey, final String argsText) {
        return mainKey + "(" + argsText + ")";
    }

    /**
     * Whether the text is a name: a letter or underscore, then letters, digits or underscores.
     * @param text text
     * @return true for a name
     */
    public boolean isName(final String text) {
        // matches requires the whole text to fit the pattern, so "a b" or "1a" is no name.
        return text.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    /**
     * Parses a statement into its key and literal arguments.
     * @param statement the statement, not blank
     * @return the parsed call
     * @throws ParameterParseException if the statement does not follow the syntax
     */
    public CallMetadata parseCall(final String statement) throws ParameterParseException {
        CallMetadata call = new CallMetadata(statement);
        String text = statement.trim();
        int open = text.indexOf('(');
        // Without '(' the whole text is the key, and the call has no arguments, the same as
        // "key()".
        String key = (open < 0 ? text : text.substring(0, open)).trim();
        // Text after the closing parenthesis is refused here; for example "f(1) x" fails.
        if (!isName(key) || (open >= 0 && !text.endsWith(")"))) {
            throw new ParameterParseException("Statement expected as name(arg, ...)", statement);
        }
        call.setKey(key);
        if (open >= 0) {
            // Cuts off the '(' and the final ')'. A ')' inside quotes, as in f('a)'), is left to
            // the literal parser.
            String args = text.substring(open + 1, text.length() - 1);
            int pos = skipBlanks(args, 0);
            while (pos < args.length()) {
                pos = skipBlanks(args, parseLiteral(args, pos, call));
                if (pos < args.length()) {
                    if (args.charAt(pos) != ',') {
                        throw new ParameterParseException("',' expected", statement);
                    }
                    pos = skipBlanks(args, pos + 1);
                    // A trailing comma, as in f(1, ), is refused here.
                    if (pos == args.length()) {
                        throw new ParameterParseException("Argument expected after ','", statement);
                    }
                }
            }
        }
        return call;
    }

    private int skipBlanks(final String text, int pos) {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos;
    }

    /** Parses the literal at pos into the call's arguments and returns the position after it. */
    private int parseLiteral(final String text, final int pos, final CallMetadata call) throws ParameterParseException {
        if (text.charAt(pos) == '\'') {
            // A string ends at the next quote. There is no escape, so a string cannot contain a
            // single quote.
            int end = text.indexOf('\'', pos + 1);
            if (end < 0) {
                throw new ParameterParseException("Unterminated string", text.substring(pos));
            }
            call.getArguments().add(new GString(text.substring(pos + 1, end)));
            return end + 1;
        }
        int end = pos;
        // An unquoted token ends at a comma or a blank, so f(1 2) reads 1 and then fails on the
        // missing comma.
        while (end < text.length() && text.charAt(end) != ',' && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        String token = text.substring(pos, end);
        try {
            if (token.equals("true") || token.equals("false")) {
                call.getArguments().add(token.equals("true") ? GBoolean.TRUE : GBoolean.FALSE);
            } else if (token.matches("-?[0-9]+")) {
                call.getArguments().add(new GInteger(Integer.parseInt(token)));
            } else if (token.matches("-?[0-9]+(\\.[0-9]+)?([eE][-+]?[0-9]+)?")) {
                call.getArguments().add(new GFloat(Double.parseDouble(token)));
            } else {
                throw new ParameterParseException("Literal expected", token);
            }
        } catch (NumberFormatException e) {
            // Only the integer branch can throw here: 99999999999 fits the pattern but not an int.
            // A very large float becomes infinity instead.
            throw new ParameterParseException("Number out of range", token);
        }
        return end;
    }

    /**
     * Converts a literal into a value of the parameter type, or answers null when it does not fit.
     * A Vertex takes a string (the vertex name), a File a string path relative to the current
     * directory, a Float also an integer. Other types take any value.
     * @param value literal
     * @param type  parameter type name, compared ignoring case
     * @return the value for the parameter or null
     */
    public ExecutionReturn convertArgument(final ExecutionReturn value, final String type) {
        switch (type.toLowerCase()) {
            case "integer":
                return value instanceof GInteger ? value : null;
            case "float":
                // Widening an Integer lets f(3) fill a Float parameter.
                if (value instanceof GInteger) {
                    return new GFloat(((GInteger) value).getValue());
                }
                return value instanceof GFloat ? value : null;
            case "boolean":
                return value instanceof GBoolean ? value : null;
            case "string":
            case "vertex":
                return value instanceof GString ? value : null;
            case "file":
                // A relative path resolves against the working directory when the file is opened.
                return value instanceof GString ? new GFile(new File(((GString) value).getValue())) : null;
            default:
                // Unknown type names, complex types included, accept any literal unchanged.
                return value;
        }
    }
}
