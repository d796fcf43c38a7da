package scriptinterface;

import java.util.ArrayList;
import java.util.List;

import scriptinterface.execution.parseerrors.ParameterParseException;

/**
 * The signature of an operation, parsed from {@code name|alias... [(p:Type; ...)] : Ret}. The first
 * name is the main key; spacing is free.
 */
public class Signature {
    /**
     * The first key is the main key; the rest are aliases, stored with their case as given.
     */
    private final List<String> keys = new ArrayList<String>();
    private final ParameterTuple parameterTuple = new ParameterTuple();
    private final String returnType;

    public Signature(final String signatureString, final ScriptSystem scriptSystem) throws ParameterParseException {
        String head = signatureString;
        int open = signatureString.indexOf('(');
        int close = signatureString.lastIndexOf(')');
        // The parameter list is taken only when a '(' comes before the last ')'; otherwise the
        // whole string is the head.
        if (open >= 0 && close > open) {
            parameterTuple.createFromString(signatureString.substring(open + 1, close), scriptSystem);
            // Removing the parameter list leaves only the colon before the return type. For
            // instance "add|plus (a:Int; b:Int) : Int" gives the head "add|plus  : Int".
            head = signatureString.substring(0, open) + signatureString.substring(close + 1);
        }
        String[] parts = head.split(":");
        // Exactly one colon may remain outside the parentheses.
        if (parts.length != 2 || !scriptSystem.isName(parts[1].trim())) {
            throw new ParameterParseException("Signature expected as name (p:Type; ...) : Ret", signatureString);
        }
        // The bar is escaped because split takes a regular expression.
        for (String key : parts[0].split("\\|")) {
            if (!scriptSystem.isName(key.trim())) {
                throw new ParameterParseException("Invalid operation name", signatureString);
            }
            keys.add(key.trim());
        }
        returnType = parts[1].trim();
    }

    public String getMainKey() {
        return keys.get(0);
    }

    public List<String> getKeys() {
        return keys;
    }

    /**
     * Whether the key is the main key or an alias, ignoring case.
     * @param key key
     * @return true if it names this operation
     */
    public boolean hasKey(final String key) {
        // Keys are compared ignoring case, so "Add" also finds "add".
        for (String k : keys) {
            if (k.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    public ParameterTuple getParameterTuple() {
        return parameterTuple;
    }

    public String getReturnType() {
        return returnType;
    }
}
